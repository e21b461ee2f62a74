/*
 * Holds one subject's SubjCd, SubjId, SubjNm and OvrAllPrcntg; Attendance keeps a list of these.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class AttendanceSubject implements Serializable{

    String SubjCd;
    String SubjId;
    String SubjNm;
    Double OvrAllPrcntg;

    /**
     * Sets OvrAllPrcntg to 0.0 so a new entry reports zero rather than null; the three strings
     * stay null until set.
     */
    public AttendanceSubject(){
        OvrAllPrcntg = 0.0;
    }
    public Double getOvrAllPrcntg() {
        return OvrAllPrcntg;
    }

    public void setOvrAllPrcntg(Double ovrAllPrcntg) {
        OvrAllPrcntg = ovrAllPrcntg;
    }

    public String getSubjCd() {
        return SubjCd;
    }

    public void setSubjCd(String subjCd) {
        SubjCd = subjCd;
    }

    public String getSubjId() {
        return SubjId;
    }

    public void setSubjId(String subjId) {
        SubjId = subjId;
    }

    public String getSubjNm() {
        return SubjNm;
    }

    public void setSubjNm(String subjNm) {
        SubjNm = subjNm;
    }

}
