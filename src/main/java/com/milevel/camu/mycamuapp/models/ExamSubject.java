/*
 * Holds one subject row of an exam: date and times, names, code, mark and maximum mark, an absence
 * flag, grade text, grade description and range, a percentage and a colour. Every field except the
 * absence flag is a package-private string, read through getters only. Nothing here converts marks
 * or percentages to numbers, so callers parse them if they need arithmetic.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class ExamSubject implements Serializable {
    String grade;
    String ExDate;
    String ExEdTime;
    String ExStTime;
    String ExSubjNm;
    String MExNm;
    String ExCode;
    String MaxMark;
    String Mark;
    boolean IsAbs;
    String GDesc;
    String percent;
    String colour;

    public String getGradeRange() {
        return gradeRange;
    }

    String gradeRange;

    public String getGDesc() {
        return GDesc;
    }

    public String getPercent() {
        return percent;
    }

    public String getExDate() {
        return ExDate;
    }

    public String getExEdTime() {
        return ExEdTime;
    }

    public String getExStTime() {
        return ExStTime;
    }

    public String getExSubjNm() {
        return ExSubjNm;
    }

    public String getMExNm() {
        return MExNm;
    }

    public String getExCode() {
        return ExCode;
    }

    public String getMaxMark() {
        return MaxMark;
    }

    public String getMark() {
        return Mark;
    }

    public boolean isAbs() {
        return IsAbs;
    }

    public String getGrade() {
        return grade;
    }

    public String getColour() {
        return colour;
    }
}
