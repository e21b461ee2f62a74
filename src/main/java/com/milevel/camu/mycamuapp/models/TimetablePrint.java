/*
 * Exposes header entries and a grid of TimetableBody rows as nested lists; nothing here assigns
 * either field, so both getters return null unless something sets the fields.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class TimetablePrint {

    private ArrayList<TimetableHead> head;

    private ArrayList<ArrayList<TimetableBody>> body;


    public ArrayList<TimetableHead> getHead() {
        return head;
    }


    public ArrayList<ArrayList<TimetableBody>> getBody() {
        return body;
    }



}
