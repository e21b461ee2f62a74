/*
 * Describes one exam schedule: dates, exam type, academic year, report-card and result identifiers
 * with their dates, per-subject ExamSubject rows, and several view and display flags. It is
 * Serializable, and ExamSubject is Serializable too, so the subject rows can go along with it.
 * Most fields are package-private with getters only; only the four view strings, isShowReportCard
 * and RepCrdID have setters.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class ExamSchedule implements Serializable {
    public String getCceRptIsView() {
        return cceRptIsView;
    }

    public void setCceRptIsView(String cceRptIsView) {
        this.cceRptIsView = cceRptIsView;
    }

    public String getRptCrdIsView() {
        return rptCrdIsView;
    }

    public void setRptCrdIsView(String rptCrdIsView) {
        this.rptCrdIsView = rptCrdIsView;
    }

    public String getExmRsltIsView() {
        return exmRsltIsView;
    }

    public void setExmRsltIsView(String exmRsltIsView) {
        this.exmRsltIsView = exmRsltIsView;
    }

    public String getIsView() {
        return isView;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    /**
     * The four view flags are strings, not booleans, so callers compare text; each is null until
     * it is set.
     */
    private String cceRptIsView;
    private String rptCrdIsView;
    private String exmRsltIsView;
    private String isView;

    String _id;
    String CmSchdlID;
    String StDate;
    String ExTypeNa;
    String EdDate;
    String AcYr;
    String RepCrdID;
    String RepPublishedDt;
    String cceRepCrdID;
    List<ExamSubject> Exams;
    /**
     * Starts false and has no setter; within this class only its initialiser assigns it.
     */
    boolean isGrade = false;
    /**
     * Starts false; setIsShowReportCard is the only method here that changes it.
     */
    boolean isShowReportCard=false;
    String ccePubDt;
    String resultReportCrdID;
    String resultReCrDt;

    public boolean isShwSubExm() {
        return shwSubExm;
    }

    /**
     * Starts false with no setter; isShwSubExm returns it.
     */
    boolean shwSubExm=false;

    public boolean isShowReportCard() {
        return isShowReportCard;
    }

    public void setIsShowReportCard(boolean isShowReportCard) {
        this.isShowReportCard = isShowReportCard;
    }

    public String get_id() {
        return _id;
    }

    public String getCmSchdlID() {
        return CmSchdlID;
    }

    public String getStDate() {
        return StDate;
    }

    public String getExTypeNa() {
        return ExTypeNa;
    }

    public String getEdDate() {
        return EdDate;
    }

    public String getAcYr() {
        return AcYr;
    }

    public List<ExamSubject> getExams() {
        return Exams;
    }

    public String getRepCrdID() {
        return RepCrdID;
    }

    public void setRepCrdID(String repCrdID) {
        RepCrdID = repCrdID;
    }

    public String getRepPublishedDt() {
        return RepPublishedDt;
    }

    public boolean isGrade() {
        return isGrade;
    }

    public String getCceRepCrdID() {
        return cceRepCrdID;
    }

    public String getCcePubDt() {
        return ccePubDt;
    }

    public String getResultReportCrdID() {
        return resultReportCrdID;
    }

    public String getResultReCrDt() {
        return resultReCrDt;
    }
}
