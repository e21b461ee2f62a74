package com.milevel.camu.mycamuapp.events;

/**
 * Carries the time text of the picked appointment slot.
 */
public class AppointmentSlotSelectionEvent {

    private String slot;

    public String getSlot() {
        return slot;
    }

    public AppointmentSlotSelectionEvent(String slot) {
        this.slot = slot;
    }
}
