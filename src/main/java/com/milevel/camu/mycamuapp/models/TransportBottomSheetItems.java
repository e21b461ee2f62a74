/*
 * Pairs a name string with a time string; both are set by the constructor, can be changed by the
 * setters, and are stored without null checks, so either may be null.
 */
package com.milevel.camu.mycamuapp.models;

public class TransportBottomSheetItems {
    private String nameBrdpnt;
    private String timeBrdpnt;

    public TransportBottomSheetItems(String name, String time) {
        nameBrdpnt=name;
        timeBrdpnt=time;
    }

    public String getNameBrdpnt() {
        return nameBrdpnt;
    }

    public void setNameBrdpnt(String name) {
        this.nameBrdpnt = name;
    }

    public String getTimeBrdpnt() {
        return timeBrdpnt;
    }

    public void setTimeBrdpnt(String timeBrdpnt) {
        this.timeBrdpnt = timeBrdpnt;
    }
}
