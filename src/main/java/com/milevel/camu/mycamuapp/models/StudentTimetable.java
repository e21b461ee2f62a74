package com.milevel.camu.mycamuapp.models;

import java.util.List;

/**
 * output.data of the student timetable request: one body entry per weekday.
 */
public class StudentTimetable {
    private List<StudentTimetableBody> body;

    public List<StudentTimetableBody> getBody() {
        return body;
    }
}
