/*
 * Holds one leave record as package-private string fields plus a CancelBool flag, each with a
 * plain getter and setter.
 */
package com.milevel.camu.mycamuapp.models;

public class Leave {
    String _id;
    String LvTy;
    /**
     * start and end are raw strings; nothing here parses or orders them, so an end before start
     * passes through unchanged.
     */
    String start;
    String end;

    String Mer;
    String Stus;
    String Rson;
    /**
     * A primitive boolean, so it reads false until setCancelBool(true) runs and can never be null;
     * its getter is isCancelBool, not a get form.
     */
    boolean CancelBool;

    public String getRson() {
        return Rson;
    }

    public void setRson(String rson) {
        Rson = rson;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getLvTy() {
        return LvTy;
    }

    public void setLvTy(String lvTy) {
        LvTy = lvTy;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getMer() {
        return Mer;
    }

    public void setMer(String mer) {
        Mer = mer;
    }

    public String getStus() {
        return Stus;
    }

    public void setStus(String stus) {
        Stus = stus;
    }

    public boolean isCancelBool() {
        return CancelBool;
    }

    public void setCancelBool(boolean cancelBool) {
        CancelBool = cancelBool;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
