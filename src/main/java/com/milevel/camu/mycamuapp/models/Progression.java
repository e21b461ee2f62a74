/*
 * Carries one record of string fields and boolean flags, read and written through plain getters
 * and setters with no validation, parsing or derived values. Some fields have both accessors and
 * some have only a getter. Package-private fields can also be assigned directly by other classes
 * in this package. The only non-default starting values are editPay, which begins as "N", and
 * isGetCurrent, which begins true; every other reference field starts null and every other flag
 * false.
 */
package com.milevel.camu.mycamuapp.models;

public class Progression {
    /**
     * These fields have no access modifier, so any class in com.milevel.camu.mycamuapp.models can
     * read or assign them directly, bypassing the accessors. FNa, LNa, DOB, FatNa, MotNa, Rlig,
     * ComntyCtgry, AplnNum, AdmNum, CnAdStat, CnAdCn and CurSymb have getters but no setters in
     * this class.
     */
    String DepName;
    String CrName;
    String PrName;
    String AcYrNm;
    String SecName;
    String SemName;
    String CurSymb;
    String Community;
    String CmProgID;
    String AdmNum;
    String FNa;
    String LNa;
    String DOB;
    String FatNa;
    String MotNa;
    String Rlig;
    String ComntyCtgry;
    String CnAdCty;
    String CnAdStat;
    String CnAdCn;
    String CnAdL1;
    String CnAdL2;
    String CnAdL3;
    String AplnNum;
    String SecID;
    String SemID;
    String InId;
    String InName;
    String CrID;
    String DeptID;
    String PrID;
    String AcYr;
    String StuID;
    String _id;
    /**
     * isFE() and getIsFE() both return this same field, and setIsFE is its one setter, so after
     * setIsFE(true) either getter returns true.
     */
    boolean isFE;
    String BloGp;
    String CnAdMob;
    String CnAdTel;
    String CnEmail;
    /**
     * Starts as "N" rather than null, and no method here assigns it, so getEditPay() on a new
     * object returns "N".
     */
    private String editPay="N";

    private String ReceiptImgID;
    /**
     * StudID is a separate private field from the package-private StuID and _id, so setStudID
     * leaves getStuID and get_id unchanged, and the reverse.
     */
    private String payGateway,StudID;

    public boolean isGetRepCrd() {
        return isGetRepCrd;
    }

    public String getSchdlTyp() {
        return schdlTyp;
    }

    public void setSchdlTyp(String schdlTyp) {
        this.schdlTyp = schdlTyp;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * These fields are declared after the methods that use them; Java allows this, and all three
     * stay null until their setters run.
     */
    private String schdlTyp,start,end;
    private boolean isGetRepCrd;
    private boolean isGetCurrent = true;
    /**
     * These flags start false and no method here changes them except their setters. The setters
     * take parameters named fromMobile and getIdsFromMobile, which differ from the field names, so
     * the assignments need no this. qualifier.
     */
    private boolean isGetIdsFromMobile,isFromMobile;
    private String date;

    public boolean isFromMobile() {
        return isFromMobile;
    }

    public void setFromMobile(boolean fromMobile) {
        isFromMobile = fromMobile;
    }
    public void setGetRepCrd(boolean getRepCrd) {
        isGetRepCrd = getRepCrd;
    }
    public boolean isGetIdsFromMobile() {
        return isGetIdsFromMobile;
    }

    public void setGetIdsFromMobile(boolean getIdsFromMobile) {
        isGetIdsFromMobile = getIdsFromMobile;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShwNotifyRecord() {
        return shwNotifyRecord;
    }

    public String getShwNotifyAprvl() {
        return shwNotifyAprvl;
    }

    /**
     * shwNotifyRecord, shwNotifyAprvl and lang_code further down have getters but no setters;
     * being package-private, they can still be assigned directly by other classes in the package.
     */
    String shwNotifyRecord;
    String shwNotifyAprvl;



    public boolean isFE() {
        return isFE;
    }

    public String getBrdPntNm() {
        return BrdPntNm;
    }

    public void setBrdPntNm(String brdPntNm) {
        BrdPntNm = brdPntNm;
    }

    String BrdPntNm;

    public void setRtNm(String rtNm) {
        RtNm = rtNm;
    }

    public String getRtNm() {
        return RtNm;
    }

    String RtNm;

    public String getFNa() {
        return FNa;
    }

    public String getLNa() {
        return LNa;
    }

    public String getDOB() {
        return DOB;
    }

    public String getFatNa() {
        return FatNa;
    }

    public String getMotNa() {
        return MotNa;
    }

    public String getRlig() {
        return Rlig;
    }

    public String getBloGp() {
        return BloGp;
    }

    public void setBloGp(String bloGp) {
        BloGp = bloGp;
    }

    public String getCnAdMob() {
        return CnAdMob;
    }

    public void setCnAdMob(String cnAdMob) {
        CnAdMob = cnAdMob;
    }

    public String getCnAdTel() {
        return CnAdTel;
    }

    public void setCnAdTel(String cnAdTel) {
        CnAdTel = cnAdTel;
    }

    public String getCnAdL1() {
        return CnAdL1;
    }

    public void setCnAdL1(String cnAdL1) {
        CnAdL1 = cnAdL1;
    }

    public String getCnAdL2() {
        return CnAdL2;
    }

    public void setCnAdL2(String cnAdL2) {
        CnAdL2 = cnAdL2;
    }

    public String getCnAdL3() {
        return CnAdL3;
    }

    public void setCnAdL3(String cnAdL3) {
        CnAdL3 = cnAdL3;
    }

    public String getCnAdCty() {
        return CnAdCty;
    }

    public void setCnAdCty(String cnAdCty) {
        CnAdCty = cnAdCty;
    }

    public String getComntyCtgry() {
        return ComntyCtgry;
    }

    public String getCommunity() {
        return Community;
    }

    public void setCommunity(String community) {
        Community = community;
    }

    public String getAplnNum() {
        return AplnNum;
    }

    public String getAdmNum() {
        return AdmNum;
    }

    public String getCnAdStat() {
        return CnAdStat;
    }

    public String getCnAdCn() {
        return CnAdCn;
    }

    public String getCurSymb() {
        return CurSymb;
    }

    public String getLang_code() {
        return lang_code;
    }

    String lang_code;
    /**
     * The field has the same name as its type. Inside this class, a bare Menus in an expression
     * resolves to the field, which obscures the type. getMenus returns this stored reference, and
     * it is null until something assigns it.
     */
    Menus Menus;

    public String getAcYr() {
        return AcYr;
    }

    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public String getAcYrNm() {
        return AcYrNm;
    }

    public void setAcYrNm(String acYrNm) {
        AcYrNm = acYrNm;
    }

    public String getAcyrFrDt() {
        return AcyrFrDt;
    }

    public void setAcyrFrDt(String acyrFrDt) {
        AcyrFrDt = acyrFrDt;
    }

    public String getAcyrToDt() {
        return AcyrToDt;
    }

    public void setAcyrToDt(String acyrToDt) {
        AcyrToDt = acyrToDt;
    }

    /**
     * Both are plain strings with no parsing, so nothing here checks their format or that AcyrFrDt
     * comes before AcyrToDt.
     */
    String AcyrFrDt;
    String AcyrToDt;

    public String getCmProgID() {
        return CmProgID;
    }

    public void setCmProgID(String cmProgID) {
        CmProgID = cmProgID;
    }

    public String getCrName() {
        return CrName;
    }

    public void setCrName(String crName) {
        CrName = crName;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public String getInName() {
        return InName;
    }

    public void setInName(String inName) {
        InName = inName;
    }

    public String getPrID() {
        return PrID;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    public String getPrName() {
        return PrName;
    }

    public void setPrName(String prName) {
        PrName = prName;
    }

    public String getSecID() {
        return SecID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public String getSecName() {
        return SecName;
    }

    public void setSecName(String secName) {
        SecName = secName;
    }

    public String getSemID() {
        return SemID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public String getSemName() {
        return SemName;
    }

    public void setSemName(String semName) {
        SemName = semName;
    }

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean getIsFE() {
        return isFE;
    }

    public void setIsFE(boolean isFE) {
        this.isFE = isFE;
    }

    public String getCrID() {
        return CrID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public void setCnEmail(String cnEmail) {
        CnEmail = cnEmail;
    }

    public String getCnEmail() {
        return CnEmail;
    }

    public Menus getMenus() {
        return Menus;
    }

    /**
     * BP, payGatewayID, payGateway and ReceiptImgID are private and have only getters, so no
     * method in this class sets them, and each reads null on a new object.
     */
    private String BP;
    private String payGatewayID;

    public String getBP() {
        return BP;
    }

    public String getPayGateway() {
        return payGateway;
    }

    public String getPayGatewayID() {
        return payGatewayID;
    }

    public String getReceiptImgID() {
        return ReceiptImgID;
    }

    public String getEditPay() {
        return editPay;
    }

    public String getStudID() {
        return StudID;
    }

    public void setStudID(String studID) {
        StudID = studID;
    }
}
