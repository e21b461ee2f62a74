/*
 * Carries five strings per entry in the StuIDs list of GrupInfoData, each with a plain getter and
 * setter and no validation.
 */
package com.milevel.camu.mycamuapp.models;

public class GrupStuInfos {
    private String StudID;
    private String StuNm;
    private String PhotoImgID;
    /**
     * DelAt is kept as a raw string; nothing here parses it, so an empty or null value reaches
     * callers unchanged.
     */
    private String DelAt;
    private String code;

    public String getDelAt() {
        return DelAt;
    }

    public void setDelAt(String delAt) {
        DelAt = delAt;
    }

    public String getStudID() {
        return StudID;
    }

    public void setStudID(String studID) {
        StudID = studID;
    }

    public String getStuNm() {
        return StuNm;
    }

    public void setStuNm(String stuNm) {
        StuNm = stuNm;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public void setPhotoImgID(String photoImgID) {
        PhotoImgID = photoImgID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
