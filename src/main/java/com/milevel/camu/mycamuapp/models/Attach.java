/*
 * Holds one attachment's AttNm, AttTyp, AttUrl and AttDur as four independent strings, each null
 * until set; unlike Attachment.getAttchType, nothing here derives one value from another.
 */
package com.milevel.camu.mycamuapp.models;

public class Attach {


    String AttNm,AttTyp,AttUrl,AttDur;

    public String getAttUrl() {
        return AttUrl;
    }

    public void setAttUrl(String attUrl) {
        AttUrl = attUrl;
    }

    public String getAttNm() {
        return AttNm;
    }

    public void setAttNm(String attNm) {
        AttNm = attNm;
    }

    public String getAttTyp() {
        return AttTyp;
    }

    public void setAttTyp(String attTyp) {
        AttTyp = attTyp;
    }

    public String getAttDur() {
        return AttDur;
    }

    public void setAttDur(String attDur) {
        AttDur = attDur;
    }
}
