package com.milevel.camu.mycamuapp.models;

/**
 * A timetable day header: the day's name and its number, which TimetableBody.Day refers to.
 */
public class TimetableHead {
    private String Name;
    private int Num;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }
}
