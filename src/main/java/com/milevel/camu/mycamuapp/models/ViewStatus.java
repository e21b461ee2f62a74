/*
 * Holds four strings, StuID, RefId, LginId and Type, each with a plain getter and setter. Because
 * it implements Serializable and every field is a String, an instance can be passed as a
 * Serializable extra or saved to a Bundle.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class ViewStatus implements Serializable {
    private String StuID;
    private String RefId;
    private String LginId;
    private String Type;

    public String getRefId() {
        return RefId;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public String getLginId() {
        return LginId;
    }

    public void setLginId(String lginId) {
        LginId = lginId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
