package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of Attendance.AttenTy. The server sends code; name, SubID and AttenTy are set by the
 * detail screen when it builds its spinner entries and log requests.
 */
public class AttendanceType implements Serializable {
    private String code;
    private String name;
    private String SubID;
    private List<String> AttenTy;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubID() {
        return SubID;
    }

    public void setSubID(String subID) {
        SubID = subID;
    }

    public List<String> getAttenTy() {
        return AttenTy;
    }

    public void setAttenTy(List<String> attenTy) {
        AttenTy = attenTy;
    }
}
