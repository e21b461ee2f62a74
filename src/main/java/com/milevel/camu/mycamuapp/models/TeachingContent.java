/*
 * Holds sixteen strings plus an isFE flag, all behind plain getters and setters that store values
 * unchanged. Some fields are declared before the methods and some after; Java treats them the
 * same, so their position carries no meaning.
 */
package com.milevel.camu.mycamuapp.models;

public class TeachingContent {
    private String SubjCode;
    private String InId;
    private String DeptID;
    private String SemID;
    private String PrID;
    private String CrID;
    /**
     * date, TargDt and CompDt are plain strings; nothing parses them or relates one to another.
     */
    private String date;
    private String TargDt;
    private String CompDt;
    private String StudID;

    public String getCrID() {
        return CrID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public String getPrID() {
        return PrID;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    /**
     * SubjCode and subjId are separate fields, so setSubjCode does not change getSubjId, and the
     * reverse.
     */
    public String getSubjCode() {
        return SubjCode;
    }

    public void setSubjCode(String subjCode) {
        SubjCode = subjCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTargDt() {
        return TargDt;
    }

    public void setTargDt(String targDt) {
        TargDt = targDt;
    }

    public String getCompDt() {
        return CompDt;
    }

    public void setCompDt(String compDt) {
        CompDt = compDt;
    }

    public String getStudID() {
        return StudID;
    }

    public void setStudID(String studID) {
        StudID = studID;
    }

    public boolean isFE() {
        return isFE;
    }

    public void setFE(boolean FE) {
        isFE = FE;
    }

    private boolean isFE;

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getSemID() {
        return SemID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public String getSubjId() {
        return subjId;
    }

    public void setSubjId(String subjId) {
        this.subjId = subjId;
    }

    public String getSubjNm() {
        return subjNm;
    }

    public void setSubjNm(String subjNm) {
        this.subjNm = subjNm;
    }

    public String getChapNm() {
        return ChapNm;
    }

    public void setChapNm(String chapNm) {
        ChapNm = chapNm;
    }

    public String getSubChapNm() {
        return SubChapNm;
    }

    public void setSubChapNm(String subChapNm) {
        SubChapNm = subChapNm;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Sets isFE to false, which is already the default for a boolean field. A new object therefore
     * reports isFE() false until setFE(true) is called, and every string field stays null.
     */
    public TeachingContent(){
        this.isFE = false;
    }

    private String subjId;
    private String subjNm;
    private String ChapNm;
    private String SubChapNm;
    /**
     * status is free text; no method limits it to a fixed set of values.
     */
    private String status;
    private String SecID;

    public String getSecID() {
        return SecID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }
}
