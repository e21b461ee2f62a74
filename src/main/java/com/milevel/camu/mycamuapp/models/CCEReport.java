/*
 * Holds one report result: a remarks string, a total-percentage string, a grade flag and
 * per-subject ExamSubject rows. It offers getters only, so no method here changes a field, and
 * each keeps its default (null or false) unless filled by other means.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class CCEReport {

    private String Remarks;
    private String TotPer;
    private boolean isGrade;
    private List<ExamSubject> Exams;

    public String getRemarks() {
        return Remarks;
    }

    public String getTotPer() {
        return TotPer;
    }

    public boolean isGrade() {
        return isGrade;
    }

    public List<ExamSubject> getExams() {
        return Exams;
    }
}
