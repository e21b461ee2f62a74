package com.milevel.camu.mycamuapp.events;

/**
 * Carries the list position that was picked. It is 0 until setPosition is called.
 */
public class ShowOutstandingPayerClickEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
