package com.milevel.camu.mycamuapp.core;

/**
 * No setters or constructor, so these private fields are only filled by reflection and read as
 * null otherwise.
 */
public class Student {
    private String _id,StuID;
    private String Pin;
    private String FNa,LNa,PhotoImgID;

    public String get_id() {
        return _id;
    }

    public String getStuID() {
        return StuID;
    }

    public String getPin() {
        return Pin;
    }

    public String getFNa() {
        return FNa;
    }

    public String getLNa() {
        return LNa;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }
}
