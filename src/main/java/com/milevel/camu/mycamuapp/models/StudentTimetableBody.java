package com.milevel.camu.mycamuapp.models;

import java.util.List;

/**
 * One weekday of the student timetable: its name, its number and its periods.
 */
public class StudentTimetableBody {
    private String WhichDay;
    private int DayNo;
    private List<StudentTimetableOneDayTT> OneDayTT;

    public String getWhichDay() {
        return WhichDay;
    }

    public int getDayNo() {
        return DayNo;
    }

    public List<StudentTimetableOneDayTT> getOneDayTT() {
        return OneDayTT;
    }
}
