/*
 * Carries a chosen date string and a list position to whatever consumes the event; the
 * one-argument constructor leaves position at zero until setPosition is called.
 */
package com.milevel.camu.mycamuapp.events;

public class AppntDatePickedEvent {

    /**
     * Kept as plain text; nothing here parses or checks its format.
     */
    private String dateChosen;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDateChosen() {
        return dateChosen;
    }

    public void setDateChosen(String dateChosen) {
        this.dateChosen = dateChosen;
    }

    public AppntDatePickedEvent(String dateChosen) {
        this.dateChosen = dateChosen;
    }


    public AppntDatePickedEvent(String dateChosen,int position) {
        this.dateChosen = dateChosen;
        this.position = position;
    }
}
