/*
 * Collects the parameters of one assignment query: ids DeptID, InId, SemID, CrID, SecID, StuID,
 * PrID and LginId, the AcYr, AcyrFrDt and AcyrToDt strings, getRange and getVerified strings, an
 * isFE flag and paging settings. Only the paging values and isFE have defaults; every string reads
 * null until its setter runs.
 */
package com.milevel.camu.mycamuapp.models;

public class AssignmentRequest {

    String DeptID, InId, SemID, CrID, SecID, StuID, AcYr, AcyrFrDt, AcyrToDt, getRange, getVerified, LginId;
    String PrID;
    /**
     * Defaults give pageNo 0 with docsPerPage 10; nothing here bounds either value, so zero or
     * negative numbers pass through unchanged.
     */
    int docsPerPage = 10;
    int pageNo=0;
    boolean isFE = false;

    public String getLginId() {
        return LginId;
    }

    public void setLginId(String lginId) {
        LginId = lginId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getDocsPerPage() {
        return docsPerPage;
    }

    public void setDocsPerPage(int docsPerPage) {
        this.docsPerPage = docsPerPage;
    }

    public String getPrID() {
        return PrID;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    public String getAcYr() {
        return AcYr;
    }

    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public String getAcyrFrDt() {
        return AcyrFrDt;
    }

    public void setAcyrFrDt(String acyrFrDt) {
        AcyrFrDt = acyrFrDt;
    }

    public String getAcyrToDt() {
        return AcyrToDt;
    }

    public void setAcyrToDt(String acyrToDt) {
        AcyrToDt = acyrToDt;
    }

    public String getCrID() {
        return CrID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public String getSemID() {
        return SemID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public String getSecID() {
        return SecID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public String getStudID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    /**
     * getGetRange and getGetVerified return the string fields named getRange and getVerified;
     * those names are fields, not methods.
     */
    public String getGetRange() {
        return getRange;
    }

    public void setGetRange(String getRange) {
        this.getRange = getRange;
    }

    public String getGetVerified() {
        return getVerified;
    }

    public void setGetVerified(String getVerified) {
        this.getVerified = getVerified;
    }

    public boolean getIsFE() {
        return isFE;
    }

    /**
     * Assigns isFE by bare name because the parameter is called FE.
     */
    public void setIsFE(boolean FE) {
        isFE = FE;
    }

}
