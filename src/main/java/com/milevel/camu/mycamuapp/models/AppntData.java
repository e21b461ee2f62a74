/*
 * Describes one appointment: its _id, MeetSts, stffNm and VstngStfId, ForDate and MeetTime as
 * strings, passNo, Purpose and whether it can be cancelled. Being Serializable lets a whole record
 * be written through Java serialization, and AppointmentSelectionEvent carries one of these to its
 * consumers.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class AppntData implements Serializable {


    private String _id;
    private String MeetSts;
    private String stffNm;
    private String VstngStfId;
    /**
     * ForDate and MeetTime stay separate strings; nothing here combines or parses them.
     */
    private String ForDate;
    private String MeetTime;
    /**
     * Defaults to false, so isCancelable returns false until setCancelable(true) is called.
     */
    private boolean cancelable;
    private String passNo;
    private String Purpose;

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String purpose) {
        Purpose = purpose;
    }

    public String getPassNo() {
        return passNo;
    }

    public void setPassNo(String passNo) {
        this.passNo = passNo;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMeetSts() {
        return MeetSts;
    }

    public void setMeetSts(String meetSts) {
        MeetSts = meetSts;
    }

    public String getStffNm() {
        return stffNm;
    }

    public void setStffNm(String stffNm) {
        this.stffNm = stffNm;
    }

    public String getVstngStfId() {
        return VstngStfId;
    }

    public void setVstngStfId(String vstngStfId) {
        VstngStfId = vstngStfId;
    }

    public String getForDate() {
        return ForDate;
    }

    public void setForDate(String forDate) {
        ForDate = forDate;
    }

    public String getMeetTime() {
        return MeetTime;
    }

    public void setMeetTime(String meetTime) {
        MeetTime = meetTime;
    }


}
