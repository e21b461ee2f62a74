/*
 * Holds two strings, Body and CrAt, each read and written through a plain getter and setter with
 * no checks.
 */
package com.milevel.camu.mycamuapp.models;

public class ReplyMessage {
    private String Body,CrAt;

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getCrAt() {
        return CrAt;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }
}
