/*
 * Holds the id of one appointment to cancel, given at construction and replaceable through the
 * setter.
 */
package com.milevel.camu.mycamuapp.events;

public class AppointmentCancelEvent {

    private String appntId;

    public String getAppntId() {
        return appntId;
    }

    public void setAppntId(String appntId) {
        this.appntId = appntId;
    }

    public AppointmentCancelEvent(String appntId) {
        this.appntId = appntId;
    }
}
