/*
 * Carries a student id, a schedule id and a report-card id for a details request, plus an isFE
 * flag that starts false. Values go in only through setters.
 */
package com.milevel.camu.mycamuapp.models;

public class ExamScheduleDetailsRequest {
    boolean isFE = false;
    String StuID;

    public void setIsFE(boolean isFE) {
        this.isFE = isFE;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public void setCmSchdlID(String cmSchdlID) {
        CmSchdlID = cmSchdlID;
    }

    public void setRepCrdID(String repCrdID) {
        RepCrdID = repCrdID;
    }

    String CmSchdlID;
    String RepCrdID;
}
