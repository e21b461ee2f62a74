package com.milevel.camu.mycamuapp.models;

/**
 * One appointment slot: its time text and whether it is still free.
 */
public class SlotsData {
    private String Slot;
    private boolean Avl;

    public String getSlot() {
        return Slot;
    }

    public boolean isAvl() {
        return Avl;
    }
}
