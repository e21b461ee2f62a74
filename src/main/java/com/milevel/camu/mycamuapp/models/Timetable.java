/*
 * Holds a head list of TimetableHead and a body whose elements are themselves lists of
 * TimetableBody.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class Timetable {
    private ArrayList<TimetableHead> head;

    public ArrayList<TimetableHead> getHead() {
        return head;
    }

    public void setHead(ArrayList<TimetableHead> head) {
        this.head = head;
    }

    public ArrayList<ArrayList<TimetableBody>> getBody() {
        return body;
    }

    public void setBody(ArrayList<ArrayList<TimetableBody>> body) {
        this.body = body;
    }

    /**
     * The setters store the caller's lists rather than copies, and both fields read null until
     * set.
     */
    private  ArrayList<ArrayList<TimetableBody>> body;


}
