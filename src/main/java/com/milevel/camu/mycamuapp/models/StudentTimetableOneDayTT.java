/*
 * Holds sixteen private strings for one entry, with no logic beyond the accessors.
 */
package com.milevel.camu.mycamuapp.models;

public class StudentTimetableOneDayTT {
    /**
     * Only SubID, InId, CrID, PrID, SemID, SecID and DeptID have setters. PerNm, StaffNm, LocNm,
     * LocCd, SubNa, SubCd, CmTtID, FrTime and ToTime have getters only, so no method here assigns
     * them and each reads null on a new object.
     */
    private String  PerNm,StaffNm,LocNm,LocCd,SubNa,SubCd,SubID,
            InId,CrID,PrID,SemID,SecID,DeptID,CmTtID,FrTime,ToTime;

    public String getCmTtID() {
        return CmTtID;
    }

    /**
     * FrTime and ToTime are returned exactly as stored; nothing parses them or checks that FrTime
     * comes before ToTime.
     */
    public String getFrTime() {
        return FrTime;
    }

    public String getToTime() {
        return ToTime;
    }

    public String getSubNa() {
        return SubNa;
    }

    public String getSubCd() {
        return SubCd;
    }

    public String getSubID() {
        return SubID;
    }

    public void setSubID(String subID) {
        SubID = subID;
    }

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public String getCrID() {
        return CrID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public String getPrID() {
        return PrID;
    }

    public void setPrID(String prID) {
        PrID = prID;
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

    public String getPerNm() {
        return PerNm;
    }

    public String getStaffNm() {
        return StaffNm;
    }

    public String getLocNm() {
        return LocNm;
    }

    public String getLocCd() {
        return LocCd;
    }

    public String getSecID() {
        return SecID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }
}
