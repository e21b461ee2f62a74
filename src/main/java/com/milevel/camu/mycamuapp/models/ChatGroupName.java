/*
 * Describes one chat group: its identity and name, the academic scope fields it belongs to, a
 * summary of the last message, a left flag and an unread count. It implements Serializable, so all
 * of this, including the local left and unRead values, goes with an instance when it is
 * serialized. The constructor sets only four fields, and the rest stay null until their setters
 * run.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class ChatGroupName implements Serializable {

    private String _id, InId, GrpNm, SecID, SemID, AcYr, PrId, CrId, DeptID, lMsgTm, lMsg, SubjID, lMsgFr, DelAt, GpImId;

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    /**
     * Defaults to false, so a newly built group reads as not left until setLeft(true) is called.
     */
    private boolean left = false;

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    /**
     * Starts at 0; setUnRead replaces the count rather than adding to it.
     */
    private int unRead;

    public String getSubjID() {
        return SubjID;
    }

    public void setSubjID(String subjID) {
        SubjID = subjID;
    }

    public String getDelAt() {
        return DelAt;
    }

    public void setDelAt(String delAt) {
        DelAt = delAt;
    }

    /**
     * Fills only the id, InId, group name and image id; section, semester, last-message and the
     * other fields remain null, so callers reading them must handle null.
     */
    public ChatGroupName(String _id, String inId, String grpNm, String gpImId) {
        this._id = _id;
        InId = inId;
        GrpNm = grpNm;
        GpImId = gpImId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAcYr() {
        return AcYr;
    }

    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public String getSecID() {
        return SecID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public String getSemID() {
        return SemID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }


    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getCrId() {
        return CrId;
    }

    public void setCrId(String crId) {
        CrId = crId;
    }

    public String getPrId() {
        return PrId;
    }

    public void setPrId(String prId) {
        PrId = prId;
    }

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public String getGrpNm() {
        return GrpNm;
    }

    public void setGrpNm(String grpNm) {
        GrpNm = grpNm;
    }

    public String getlMsgTm() {
        return lMsgTm;
    }

    public void setlMsgTm(String lMsgTm) {
        this.lMsgTm = lMsgTm;
    }

    public String getlMsg() {
        return lMsg;
    }

    public void setlMsg(String lMsg) {
        this.lMsg = lMsg;
    }

    public String getlMsgFr() {
        return lMsgFr;
    }

    public void setlMsgFr(String lMsgFr) {
        this.lMsgFr = lMsgFr;
    }

    public String getGpImId() {
        return GpImId;
    }

    public void setGpImId(String gpImId) {
        GpImId = gpImId;
    }
}
