/*
 * Holds three private strings, addLocID, addBtch and addLocNm, each with a plain getter and
 * setter; TimeTablePeriodsData keeps a list of these objects in its AddLoc field.
 */
package com.milevel.camu.mycamuapp.models;

public class TimeTableAddLocation {

    private String addLocID, addBtch;

    public String getAddLocID() {
        return addLocID;
    }

    public void setAddLocID(String addLocID) {
        this.addLocID = addLocID;
    }

    public String getAddBtch() {
        return addBtch;
    }

    public void setAddBtch(String addBtch) {
        this.addBtch = addBtch;
    }

    public String getAddLocNm() {
        return addLocNm;
    }

    public void setAddLocNm(String addLocNm) {
        this.addLocNm = addLocNm;
    }

    private String addLocNm;
}
