/*
 * One message in a group chat: ids, message text, sender and time fields, a group id and an Attach
 * value. It is a plain holder with a getter and setter for each field, and unlike ChatGroupName it
 * does not implement Serializable.
 */
package com.milevel.camu.mycamuapp.models;

public class GroupChatsData {

    String _id ;
    String Msg;
    String CrBy;
    String SndTyp;
    String CrAt;
    String SntBy;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * date is a field of its own, separate from CrAt and SntTm; none is derived from another here,
     * so setting one leaves the others unchanged.
     */
    String date ;
    String SntImId ;
    String SntTm;
    String SndID;
    String GrpID;
    /**
     * Null until setAttch runs, so getAttch returns null on any instance where it was never set.
     */
    Attach Attch;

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
}
