package com.milevel.camu.mycamuapp.models;

/**
 * One blood group: code is what the profile stores, text is what the spinner shows.
 */
public class BloodGroups {
    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
