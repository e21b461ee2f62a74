/*
 * Wraps one AppntData record so that a selected appointment can travel as a single event object;
 * the record is fixed at construction.
 */
package com.milevel.camu.mycamuapp.events;

import com.milevel.camu.mycamuapp.models.AppntData;

public class AppointmentSelectionEvent {

    private AppntData appntData;

    public AppntData getAppntData() {
        return appntData;
    }

    public AppointmentSelectionEvent(AppntData appntData) {
        this.appntData = appntData;
    }
}
