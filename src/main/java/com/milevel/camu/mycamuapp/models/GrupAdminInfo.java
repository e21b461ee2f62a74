/*
 * Carries four strings per entry, StfID, StffNm, PhotoImgID and code, each behind a plain getter
 * and setter; GrupInfoData keeps a list of these in AdmnID.
 */
package com.milevel.camu.mycamuapp.models;

public class GrupAdminInfo {
    private String StfID;
    private String StffNm;
    private String PhotoImgID;
    private String code;

    public String getStfID() {
        return StfID;
    }

    public void setStfID(String stfID) {
        StfID = stfID;
    }

    public String getStffNm() {
        return StffNm;
    }

    public void setStffNm(String stffNm) {
        StffNm = stffNm;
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
