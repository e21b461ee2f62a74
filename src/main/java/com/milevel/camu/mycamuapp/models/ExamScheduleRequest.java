/*
 * Carries the student's scope ids, academic-year start and end dates, a range string and several
 * flags for an exam-schedule request. Every value is set through a setter, and LginId is the only
 * one that can also be read back.
 */
package com.milevel.camu.mycamuapp.models;

public class ExamScheduleRequest {
    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public void setLginId(String lginId) {
        LginId = lginId;
    }

    public String getLginId() {
        return LginId;
    }

    private String LginId;
    String  StuID;
    String  AcYr;
    String  SecID;
    String  SemID;
    String  DeptID;
    String  CrID;
    String  InId;
    String  PrID;
    /**
     * A string field named getRange, written by setGetRange; it is a field, not a method.
     */
    String  getRange;
    /**
     * Stays false unless setIsFE changes it.
     */
    boolean isFE = false;
    String  AcyrFrDt;
    String  AcyrToDt;
    /**
     * Starts true and, like isForMobile, has no setter, so no method of this class changes it.
     */
    boolean isGetRepCrd=true;

    public void setAcyrFrDt(String acyrFrDt) {
        AcyrFrDt = acyrFrDt;
    }

    public void setAcyrToDt(String acyrToDt) {
        AcyrToDt = acyrToDt;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public void setGetRange(String getRange) {
        this.getRange = getRange;
    }

    public void setIsFE(boolean isFE) {
        this.isFE = isFE;
    }

    boolean isForMobile = true;
}
