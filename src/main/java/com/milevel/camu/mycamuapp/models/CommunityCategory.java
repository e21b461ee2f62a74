package com.milevel.camu.mycamuapp.models;

/**
 * One community category: _id is what the profile stores, Ctgry is the shown name.
 */
public class CommunityCategory {
    private String _id;
    private String Ctgry;

    public String get_id() {
        return _id;
    }

    public String getCtgry() {
        return Ctgry;
    }
}
