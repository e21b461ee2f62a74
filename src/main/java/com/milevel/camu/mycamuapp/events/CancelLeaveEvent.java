package com.milevel.camu.mycamuapp.events;

/**
 * Posted to the leave list. A set _id asks to cancel that leave; otherwise a set clearFilter
 * drops the filter; otherwise Stus, start and end (dd-MM-yyyy) are the new filter.
 */
public class CancelLeaveEvent {

    private String _id;
    private String clearFilter;
    private String Stus;
    private String start;
    private String end;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getClearFilter() {
        return clearFilter;
    }

    public void setClearFilter(String clearFilter) {
        this.clearFilter = clearFilter;
    }

    public String getStus() {
        return Stus;
    }

    public void setStus(String stus) {
        Stus = stus;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
