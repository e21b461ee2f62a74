/*
 * Carries the parameters for a profile lookup: an InId, a student id, a staff id, a group id and a
 * type string, each with a plain getter and setter. It implements Serializable, so it can be
 * written through Java serialization. Every field starts as null and nothing here checks which ids
 * are set.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class ProfileInfoRequest implements Serializable {
    private String InId;
    private  String StudID;
    private  String StaffID;
    private String GrpId;
    /**
     * The type is free text. Nothing in this class ties it to whether StudID or StaffID is filled
     * in.
     */
    private String type;

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public String getStudID() {
        return StudID;
    }

    public void setStudID(String studID) {
        StudID = studID;
    }

    public String getStaffID() {
        return StaffID;
    }

    public void setStaffID(String staffID) {
        StaffID = staffID;
    }

    public String getGrpId() {
        return GrpId;
    }

    public void setGrpId(String grpId) {
        GrpId = grpId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
