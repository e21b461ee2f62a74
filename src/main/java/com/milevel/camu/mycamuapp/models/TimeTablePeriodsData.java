/*
 * Holds one entry's fifteen strings plus an AddLoc list of TimeTableAddLocation objects, each with
 * a plain getter and setter and no checks. TimeTableData keeps a list of these in its Periods
 * field.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class TimeTablePeriodsData {

    /**
     * start, end and pStart are three separate strings stored as given. Setting one leaves the
     * others unchanged, and nothing parses or orders them, so code comparing times must do that
     * itself.
     */
    private String start,end,pStart,FacID,StaffNm, SubID,SubNa,LocID,Location;
    private String SecID,InId,PrID,SemID,DeptID;
    /**
     * The setter stores the caller's list, not a copy. It is null until set, so code that walks
     * getAddLoc() must check for null first.
     */
    private List<TimeTableAddLocation> AddLoc;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * The accessors keep the field's lowercase p, so they are spelled getpStart and setpStart
     * rather than getPStart.
     */
    public String getpStart() {
        return pStart;
    }

    public void setpStart(String pStart) {
        this.pStart = pStart;
    }

    public String getFacID() {
        return FacID;
    }

    public void setFacID(String facID) {
        FacID = facID;
    }

    public String getStaffNm() {
        return StaffNm;
    }

    public void setStaffNm(String staffNm) {
        StaffNm = staffNm;
    }

    public String getSubID() {
        return SubID;
    }

    public void setSubID(String subID) {
        SubID = subID;
    }

    public String getSubNa() {
        return SubNa;
    }

    public void setSubNa(String subNa) {
        SubNa = subNa;
    }

    public List<TimeTableAddLocation> getAddLoc() {
        return AddLoc;
    }

    public void setAddLoc(List<TimeTableAddLocation> addLoc) {
        AddLoc = addLoc;
    }

    public String getLocID() {
        return LocID;
    }

    public void setLocID(String locID) {
        LocID = locID;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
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

    public String getSemID() {
        return SemID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public String getPrID() {
        return PrID;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    public String getSecID() {
        return SecID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public String getCrID() {
        return CrID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    /**
     * Declared last but is an ordinary field like the rest, null until setCrID runs.
     */
    private String CrID;
}
