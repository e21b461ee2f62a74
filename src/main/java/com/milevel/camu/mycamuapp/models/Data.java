/*
 * Groups several result sets under one object: attendance, an Event container of holidays and
 * events, and lists of assignments, progression rows and exam schedules. Each is a plain field
 * with a getter and setter, and any of them is null until it is set.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class Data {
    /**
     * The field has the same name as its type; in type positions that name still means the class.
     */
    Attendance Attendance;


    public Event getHolidayEvnts() {
        return HolidayEvnts;
    }

    public void setHolidayEvnts(Event holidayEvnts) {
        HolidayEvnts = holidayEvnts;
    }

    Event HolidayEvnts;

    List<Assignment> Assignment ;
    public Attendance getAttendance() {
        return Attendance;
    }

    public void setAttendance(Attendance attendance) {
        Attendance = attendance;
    }


    /**
     * The fully qualified return type names the model class directly rather than relying on how
     * the name Assignment resolves next to the field of the same name.
     */
    public List<com.milevel.camu.mycamuapp.models.Assignment> getAssignment() {
        return Assignment;
    }

    public void setAssignment(List<com.milevel.camu.mycamuapp.models.Assignment> assignment) {
        Assignment = assignment;
    }

    List<Progression> ProgrData;

    public List<Progression> getProgrData() {
        return ProgrData;
    }

    public void setProgrData(List<Progression> progrData) {
        ProgrData = progrData;
    }

    List<ExamSchedule> examScheduleSchdl;



    public List<ExamSchedule> getExamScheduleSchdl() {
        return examScheduleSchdl;
    }

    public void setExamScheduleSchdl(List<ExamSchedule> examScheduleSchdl) {
        this.examScheduleSchdl = examScheduleSchdl;
    }}
