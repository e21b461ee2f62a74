/*
 * Holds one chat entry as plain text fields: message text, creator, sender type, creation time,
 * sender name, sender image id, sent time and sender id. Nothing is computed here; each getter
 * returns the field that its setter last stored, or null if it was never set.
 */
package com.milevel.camu.mycamuapp.models;

public class MsgChatsList {
    String  _id;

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

    /**
     * The fields are declared after their accessors and are package-private, so classes in the
     * same package can read or write them directly without the setters.
     */
    String Msg;
    String CrBy;
    String SndTyp;
    String CrAt;
    String SntBy;
    String SntImId;
    String SntTm;
    String SndID;
}
