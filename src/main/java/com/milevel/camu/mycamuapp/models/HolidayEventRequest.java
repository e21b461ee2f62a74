/*
 * Collects request parameters through setters only; with no getters, code outside the package
 * cannot read the values back through ordinary method calls.
 */
package com.milevel.camu.mycamuapp.models;

public class HolidayEventRequest {
    String SecID;
    String AcYr;
    String AcyrFrDt;
    String AcyrToDt;
    String CrID;
    String DeptID;
    String InId;
    String PrID;
    String SemID;
    String StuID;
    String getRange;
    String lang_code;
    /**
     * isFE starts false and can be changed with setIsFE; isForMobile starts true and has no
     * setter, so every instance keeps true unless code in the package assigns the field directly.
     */
    boolean isFE = false;
    boolean isForMobile = true;

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public void setAcyrFrDt(String acyrFrDt) {
        AcyrFrDt = acyrFrDt;
    }

    public void setAcyrToDt(String acyrToDt) {
        AcyrToDt = acyrToDt;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public void setGetRange(String getRange) {
        this.getRange = getRange;
    }

    public void setIsFE(boolean isFE) {
        this.isFE = isFE;
    }

}
