/*
 * Describes one exam type within a schedule: identifiers, a type name, a mark type, a status
 * string and the list of ExamsDetails rows under it. Every field is private with a plain getter
 * and setter, and no value is checked.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class ExamList {

    private String _id, ExTypeId, ExTypeNm, SchdlId, ReCrDt,MrkType;

    public String getMrkType() {
        return MrkType;
    }

    public void setMrkType(String mrkType) {
        MrkType = mrkType;
    }

    /**
     * Null until setStFl runs; it is kept as a string, not a boolean.
     */
    private String StFl;
    public String getExTypeId() {
        return ExTypeId;
    }

    /**
     * The parameter shadows the field, so this. is needed to write the field; the other setters in
     * this class that reuse the field name work the same way.
     */
    public void setExTypeId(String ExTypeId) {
        this.ExTypeId = ExTypeId;
    }

    public String getExTypeNm() {
        return ExTypeNm;
    }

    public void setExTypeNm(String ExTypeNm) {
        this.ExTypeNm = ExTypeNm;
    }

    public String getSchdlId() {
        return SchdlId;
    }

    public void setSchdlId(String SchdlId) {
        this.SchdlId = SchdlId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getReCrDt() {
        return ReCrDt;
    }

    public void setReCrDt(String ReCrDt) {
        this.ReCrDt = ReCrDt;
    }

    public String getStFl() {
        return StFl;
    }

    public void setStFl(String StFl) {
        this.StFl = StFl;
    }

    public List<ExamsDetails> getExams() {
        return Exams;
    }

    public void setExams(List<ExamsDetails> Exams) {
        this.Exams = Exams;
    }

    /**
     * Null until setExams is called, so code that iterates it needs a null check; the setter
     * stores the list reference it is given.
     */
    private List<ExamsDetails> Exams;


}
