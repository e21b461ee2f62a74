package com.milevel.camu.mycamuapp.models;

import java.util.List;

/**
 * Carries the parameters for a notification request: a login id, a student id, a list of ids and a
 * date as text. All four have setters, but only the login id and student id have getters, so the
 * list and the date can be written here but not read back through methods.
 */
public class NotificationRequest {
    String LginId;
    String StuID;
    /**
     * The list is stored as given, so changes the caller makes to it afterwards show up here too.
     */
    List<String> InIds;
    String date;

    public String getLginId() {
        return LginId;
    }

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public void setLginId(String lginId) {
        LginId = lginId;
    }

    public void setInIds(List<String> inIds) {
        InIds = inIds;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
