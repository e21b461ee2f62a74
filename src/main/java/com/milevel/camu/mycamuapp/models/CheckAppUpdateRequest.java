package com.milevel.camu.mycamuapp.models;

/**
 * Body of the app-update check, serialized by Gson: {"v":...}.
 */
public class CheckAppUpdateRequest {
    private String v;

    public void setV(String v) {
        this.v = v;
    }
}
