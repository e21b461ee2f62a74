/*
 * Holds two separate lists of HolidayEvent, Events and Holidays; both are null until set, and
 * neither setter touches the other list.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class Event {
    List<HolidayEvent> Events;

    public List<HolidayEvent> getEvents() {
        return Events;
    }

    public void setEvents(List<HolidayEvent> events) {
        Events = events;
    }

    public List<HolidayEvent> getHolidays() {
        return Holidays;
    }

    public void setHolidays(List<HolidayEvent> holidays) {
        Holidays = holidays;
    }

    List<HolidayEvent> Holidays;
}
