/*
 * Summarises attendance for one StuID: an AttenTy list of AttendanceType, an isPerAttPrst flag,
 * the OvrAllPrcntg and CurMnthPrcntg values and a list of AttendanceSubject entries.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class Attendance implements Serializable{

    String StuID;
    List<AttendanceType> AttenTy;
    boolean isPerAttPrst;
    Double OvrAllPrcntg;
    Double CurMnthPrcntg;
    /**
     * Null until set; no empty list is created here.
     */
    List<AttendanceSubject> subjectList;

    public List<AttendanceSubject> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<AttendanceSubject> subjectList) {
        this.subjectList = subjectList;
    }

    /**
     * Starts both percentages at 0.0 so their getters return a number rather than null before any
     * setter runs; a setter can still store null, and unboxing that into a double would throw.
     */
    public Attendance(){
        OvrAllPrcntg=0.0;
        CurMnthPrcntg=0.0;
    }

    public boolean getIsPerAttPrst() {
        return isPerAttPrst;
    }

    public void setIsPerAttPrst(boolean perAttPrst) {
        isPerAttPrst = perAttPrst;
    }

    public List<AttendanceType> getAttenTy() {
        return AttenTy;
    }

    public void setAttenTy(List<AttendanceType> attenTy) {
        AttenTy = attenTy;
    }

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public Double getOvrAllPrcntg() {
        return OvrAllPrcntg;
    }

    public void setOvrAllPrcntg(Double ovrAllPrcntg) {
        OvrAllPrcntg = ovrAllPrcntg;
    }

    public Double getCurMnthPrcntg() {
        return CurMnthPrcntg;
    }

    public void setCurMnthPrcntg(Double curMnthPrcntg) {
        CurMnthPrcntg = curMnthPrcntg;
    }

}
