/*
 * Holds one exam-subject line under an exam type: type, schedule, subject and exam identifiers and
 * names, the date and code, a mark against a maximum mark, grade text, and absence and
 * ineligibility flags. Every field is private with a plain getter and setter. Marks stay strings,
 * and nothing here checks that a mark is within the maximum.
 */
package com.milevel.camu.mycamuapp.models;

public class ExamsDetails {
    private String MaxMark;

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    /**
     * Grade and Grd are separate fields with their own accessors; writing one leaves the other
     * unchanged, so callers must read whichever one the data fills.
     */
    private String Grade;
    private String Mark;
    private String ExTypeId, ExTypeNm, SchdlId, SubjId, MExId, MExNm, ExSubjId, ExSubjNm, ExDate, ExCode, Grd;

    public String getMark() {
        return Mark;
    }

    public void setMark(String mark) {
        Mark = mark;
    }

    public boolean isIneligible() {
        return Ineligible;
    }

    public void setIneligible(boolean ineligible) {
        Ineligible = ineligible;
    }

    /**
     * Defaults to false, so a row reads as eligible unless setIneligible(true) runs.
     */
    private boolean Ineligible;

    public boolean isAbs() {
        return IsAbs;
    }

    public void setAbs(boolean abs) {
        IsAbs = abs;
    }

    /**
     * The accessors drop the Is prefix: isAbs and setAbs are the ones that reach this field.
     */
    private boolean IsAbs;

    public String getExTypeId() {
        return ExTypeId;
    }

    public void setExTypeId(String exTypeId) {
        ExTypeId = exTypeId;
    }

    public String getExTypeNm() {
        return ExTypeNm;
    }

    public void setExTypeNm(String exTypeNm) {
        ExTypeNm = exTypeNm;
    }

    public String getSchdlId() {
        return SchdlId;
    }

    public void setSchdlId(String schdlId) {
        SchdlId = schdlId;
    }

    public String getSubjId() {
        return SubjId;
    }

    public void setSubjId(String subjId) {
        SubjId = subjId;
    }


    public String getMExId() {
        return MExId;
    }

    /**
     * The parameter has the same name as the field, hence the this. qualifier; setMExNm works the
     * same way.
     */
    public void setMExId(String MExId) {
        this.MExId = MExId;
    }

    public String getMExNm() {
        return MExNm;
    }

    public void setMExNm(String MExNm) {
        this.MExNm = MExNm;
    }

    public String getExSubjId() {
        return ExSubjId;
    }

    public void setExSubjId(String exSubjId) {
        ExSubjId = exSubjId;
    }

    public String getExSubjNm() {
        return ExSubjNm;
    }

    public void setExSubjNm(String exSubjNm) {
        ExSubjNm = exSubjNm;
    }

    public String getExDate() {
        return ExDate;
    }

    public void setExDate(String exDate) {
        ExDate = exDate;
    }

    public String getExCode() {
        return ExCode;
    }

    public void setExCode(String exCode) {
        ExCode = exCode;
    }

    public String getMaxMark() {
        return MaxMark;
    }

    public void setMaxMark(String maxMark) {
        MaxMark = maxMark;
    }

    public String getGrd() {
        return Grd;
    }

    public void setGrd(String grd) {
        Grd = grd;
    }


}
