/*
 * Stores one group-chat message as a Room entity, so each instance maps to a table row whose key
 * Room fills in on insert. Callers build it with the no-argument constructor plus setters, or with
 * one of two field-by-field constructors. The longer constructor also sets the upload flag and
 * local file path; the shorter one leaves both at their defaults. GroupchatProfileInfo carries
 * lists of these objects.
 */
package com.milevel.camu.mycamuapp.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class GroupChatsMsg {

    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and assigns a new value, so
     * leave it 0 for new rows; the string _id below is a separate value and not the table key.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String date;
    public String _id;
    public String Msg;
    public String CrBy;
    public String SndTyp;
    public String CrAt;
    public String SntBy;
    public String SntImId;
    public String SntTm;
    public String SndID;
    public String GrpID;
    public Attach Attch;
    /**
     * Starts as "Y" for every object; only the longer constructor or setSentToServer changes it,
     * and passing null there replaces the default with null.
     */
    public String SentToServer="Y";
    /**
     * Stays null unless the longer constructor or setLocalFilePath supplies a path.
     */
    public String localFilePath=null;

    public GroupChatsMsg() {
    }

    /**
     * Leaves SentToServer at "Y", localFilePath at null and id at 0, so inserting the result gets
     * a fresh key.
     */
    public GroupChatsMsg(String date, String _id, String msg, String crBy, String sndTyp, String crAt, String sntBy, String sntImId, String sntTm, String sndID, String grpID, Attach attch) {
        this.date = date;
        this._id = _id;
        Msg = msg;
        CrBy = crBy;
        SndTyp = sndTyp;
        CrAt = crAt;
        SntBy = sntBy;
        SntImId = sntImId;
        SntTm = sntTm;
        SndID = sndID;
        GrpID = grpID;
        Attch = attch;
    }

    /**
     * Makes the same assignments as the shorter constructor, then stores the last two arguments as
     * given, null included, with no check.
     */
    public GroupChatsMsg(String date, String _id, String msg, String crBy, String sndTyp, String crAt, String sntBy, String sntImId, String sntTm, String sndID, String grpID, Attach attch,String SentToServer,String localFilePath) {
        this.date = date;
        this._id = _id;
        Msg = msg;
        CrBy = crBy;
        SndTyp = sndTyp;
        CrAt = crAt;
        SntBy = sntBy;
        SntImId = sntImId;
        SntTm = sntTm;
        SndID = sndID;
        GrpID = grpID;
        Attch = attch;
        this.SentToServer=SentToServer;
        this.localFilePath=localFilePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getCrBy() {
        return CrBy;
    }

    public void setCrBy(String crBy) {
        CrBy = crBy;
    }

    public String getSndTyp() {
        return SndTyp;
    }

    public void setSndTyp(String sndTyp) {
        SndTyp = sndTyp;
    }

    public String getCrAt() {
        return CrAt;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public String getSntBy() {
        return SntBy;
    }

    public void setSntBy(String sntBy) {
        SntBy = sntBy;
    }

    public String getSntImId() {
        return SntImId;
    }

    public void setSntImId(String sntImId) {
        SntImId = sntImId;
    }

    public String getSntTm() {
        return SntTm;
    }

    public void setSntTm(String sntTm) {
        SntTm = sntTm;
    }

    public String getSndID() {
        return SndID;
    }

    public void setSndID(String sndID) {
        SndID = sndID;
    }

    public String getGrpID() {
        return GrpID;
    }

    public void setGrpID(String grpID) {
        GrpID = grpID;
    }

    public Attach getAttch() {
        return Attch;
    }

    public void setAttch(Attach attch) {
        Attch = attch;
    }

    public long getId() {
        return id;
    }

    /**
     * Changing id on a stored object points later Room updates or deletes keyed on the primary key
     * at a different row.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getSentToServer() {
        return SentToServer;
    }

    public void setSentToServer(String sentToServer) {
        SentToServer = sentToServer;
    }
}
