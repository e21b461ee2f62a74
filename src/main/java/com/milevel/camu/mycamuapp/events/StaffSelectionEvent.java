/*
 * Pairs a staff id with stffNm for a staff pick; the constructor takes the id first and the name
 * second.
 */
package com.milevel.camu.mycamuapp.events;

public class StaffSelectionEvent {

    private String stffNm;
    private String StaffID;

    public StaffSelectionEvent(String staffID,String stffNm) {
        this.stffNm = stffNm;
        this.StaffID =staffID;
    }

    public String getStffNm() {
        return stffNm;
    }

    public String getStaffID() {
        return StaffID;
    }
}
