/*
 * Records one attendance entry: AttType, AttDate, SubCd, SubID, SubNm, FrTime and ForDate as
 * strings plus a present flag. Every string is null until set and present starts false, so an
 * entry never marked reads as absent through getPresent.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class AttendanceLog implements Serializable{

    /**
     * AttDate and ForDate are separate fields with separate accessors; nothing here keeps them in
     * step.
     */
    String AttType,AttDate,SubCd, SubID, SubNm, FrTime, ForDate;
    boolean present;
    public String getFrTime() {
        return FrTime;
    }

    public void setFrTime(String frTime) {
        FrTime = frTime;
    }

    public String getSubNm() {
        return SubNm;
    }

    public void setSubNm(String subNm) {
        SubNm = subNm;
    }

    public String getForDate() {
        return ForDate;
    }

    public void setForDate(String forDate) {
        ForDate = forDate;
    }

    public boolean getPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public String getSubID() {
        return SubID;
    }

    public void setSubID(String subID) {
        SubID = subID;
    }

    public String getAttDate() {
        return AttDate;
    }

    public void setAttDate(String attDate) {
        AttDate = attDate;
    }

    public String getAttType() {
        return AttType;
    }

    public void setAttType(String attType) {
        AttType = attType;
    }

    public String getSubCd() {
        return SubCd;
    }

    public void setSubCd(String subCd) {
        SubCd = subCd;
    }


}
