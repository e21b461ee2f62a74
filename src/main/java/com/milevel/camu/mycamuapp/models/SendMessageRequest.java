/*
 * Gathers the strings for one message send as fifteen package-private fields, each with a plain
 * getter and setter that store the value unchanged. Nothing checks, links or derives fields, so a
 * caller must set every field it needs before passing the object on; unset fields stay null.
 */
package com.milevel.camu.mycamuapp.models;

public class SendMessageRequest {

    String InId;
    String CrBy;
    String MdBy;
    String MoAt;
    String CrAt;
    String GrpID;
    String Msg;
    /**
     * AttID, AttNm, AttUrl, AttTyp and AttDur are independent strings, so setting one leaves the
     * others null. AttDur is held as text, not as a number.
     */
    String AttID,AttNm;
    String SndTyp,MsgID;
    String lgnID,AttUrl,AttTyp,AttDur;

    public String getMsgID() {
        return MsgID;
    }

    public void setMsgID(String msgID) {
        MsgID = msgID;
    }

    public String getAttUrl() {
        return AttUrl;
    }

    public void setAttUrl(String attUrl) {
        AttUrl = attUrl;
    }

    public String getAttTyp() {
        return AttTyp;
    }

    public void setAttTyp(String attTyp) {
        AttTyp = attTyp;
    }

    public String getAttDur() {
        return AttDur;
    }

    public void setAttDur(String attDur) {
        AttDur = attDur;
    }

    public String getGrpID() {
        return GrpID;
    }

    public void setGrpID(String grpID) {
        GrpID = grpID;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getAttID() {
        return AttID;
    }

    public void setAttID(String attID) {
        AttID = attID;
    }

    public String getAttNm() {
        return AttNm;
    }

    public void setAttNm(String attNm) {
        AttNm = attNm;
    }

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public String getMoAt() {
        return MoAt;
    }

    public void setMoAt(String moAt) {
        MoAt = moAt;
    }

    public String getCrAt() {
        return CrAt;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public String getMdBy() {
        return MdBy;
    }

    public void setMdBy(String mdBy) {
        MdBy = mdBy;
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

    public String getLgnID() {
        return lgnID;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it, the
     * assignment would write the parameter to itself and leave the field unchanged.
     */
    public void setLgnID(String lgnID) {
        this.lgnID = lgnID;
    }
}
