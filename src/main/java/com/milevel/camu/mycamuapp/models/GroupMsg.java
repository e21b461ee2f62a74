/*
 * Holds a single Msg string behind a plain getter and setter.
 */
package com.milevel.camu.mycamuapp.models;

public class GroupMsg {
    private String Msg;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
