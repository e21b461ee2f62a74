/*
 * Holds one timetable entry as plain mutable fields: identifier strings, an int Day, from and to
 * times kept as strings, display names and codes, a list of TimeTableAddLocation and a Boolean
 * isFromMobile. Each member is a getter or setter that reads or writes one field directly, with no
 * validation or copying.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class TimetableBody {
    /**
     * Stored and returned by reference, so a change made to the list from getAddLoc also changes
     * this object's list; it is null until setAddLoc is called.
     */
    private List<TimeTableAddLocation> AddLoc;
    private String CmTtID;
    private String DeptID;
    private String PrID;
    private String CrID;
    private String SemID;
    private String SubID;
    /**
     * Primitive, so it reads 0 when never set, whereas every String field here reads null.
     */
    private int Day;
    /**
     * FrTime and ToTime are plain strings with no parsing, so nothing here checks their format or
     * that FrTime comes before ToTime.
     */
    private String FrTime;
    private String ToTime;
    private String SubNa;
    private String SubCd;
    private String PerNm;
    private String StaffNm;
    private String LocNm;
    private String LocCd;
    private String SecID;
    private String InId;
    private String FacilityNm;
    private String LocBtch;

    public String getFacilityNm() {
        return FacilityNm;
    }

    public void setFacilityNm(String facilityNm) {
        FacilityNm = facilityNm;
    }

    public String getLocBtch() {
        return LocBtch;
    }

    public void setLocBtch(String locBtch) {
        LocBtch = locBtch;
    }

    public List<TimeTableAddLocation> getAddLoc() {
        return AddLoc;
    }

    public void setAddLoc(List<TimeTableAddLocation> addLoc) {
        AddLoc = addLoc;
    }

    /**
     * Boxed Boolean, so getFromMobile returns null when unset, and unboxing that result into a
     * boolean throws NullPointerException.
     */
    private Boolean isFromMobile;

    public Boolean getFromMobile() {
        return isFromMobile;
    }

    public void setFromMobile(Boolean fromMobile) {
        isFromMobile = fromMobile;
    }

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }
    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getPrID() {
        return PrID;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    public String getCrID() {
        return CrID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public String getSemID() {
        return SemID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public String getSubID() {
        return SubID;
    }

    public void setSubID(String subID) {
        SubID = subID;
    }

    public int getDay() {
        return Day;
    }

    /**
     * Accepts any int; no range is enforced.
     */
    public void setDay(int day) {
        Day = day;
    }


    public String getCmTtID() {
        return CmTtID;
    }

    public void setCmTtID(String cmTtID) {
        CmTtID = cmTtID;
    }

    public String getFrTime() {
        return FrTime;
    }

    public void setFrTime(String frTime) {
        FrTime = frTime;
    }

    public String getToTime() {
        return ToTime;
    }

    public void setToTime(String toTime) {
        ToTime = toTime;
    }

    public String getSubNa() {
        return SubNa;
    }

    public void setSubNa(String subNa) {
        SubNa = subNa;
    }

    public String getSubCd() {
        return SubCd;
    }

    public void setSubCd(String subCd) {
        SubCd = subCd;
    }

    public String getPerNm() {
        return PerNm;
    }

    public void setPerNm(String perNm) {
        PerNm = perNm;
    }

    public String getStaffNm() {
        return StaffNm;
    }

    public void setStaffNm(String staffNm) {
        StaffNm = staffNm;
    }

    public String getLocNm() {
        return LocNm;
    }

    public void setLocNm(String locNm) {
        LocNm = locNm;
    }

    public String getLocCd() {
        return LocCd;
    }

    public void setLocCd(String locCd) {
        LocCd = locCd;
    }
    public String getSecID() {
        return SecID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

}
