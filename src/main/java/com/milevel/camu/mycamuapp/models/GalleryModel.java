/*
 * One gallery entry: an id, description and name, several other string fields, a date, and its
 * list of GalleryImageModel images. It is Serializable, and its image type is Serializable too, so
 * an entry and its images can be serialized together. Every field except Img is a private string,
 * and each field has its own getter and setter.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class GalleryModel implements Serializable  {

    private String _id ;
    private String Desc;
    private String Nm;
    private String CmId;
    private String MdBy;
    private String CrBy;
    private String MoAt;
    private String CrAt;
    private String StFI;
    /**
     * setImg stores the list reference it is given, so later changes to that list show through
     * getImg; the field is null until it is set.
     */
    private List<GalleryImageModel> Img;
    /**
     * Dt is a separate field from CrAt and MoAt; setting one does not fill the others.
     */
    private String Dt;

    public String getDt() {
        return Dt;
    }

    public void setDt(String dt) {
        Dt = dt;
    }

    public String get_id() {
        return _id;
    }

    public String getDesc() {
        return Desc;
    }

    public String getNm() {
        return Nm;
    }

    public String getCmId() {
        return CmId;
    }

    public String getMdBy() {
        return MdBy;
    }

    public String getCrBy() {
        return CrBy;
    }

    public String getMoAt() {
        return MoAt;
    }

    public String getCrAt() {
        return CrAt;
    }

    public String getStFI() {
        return StFI;
    }

    public List<GalleryImageModel> getImg() {
        return Img;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setNm(String nm) {
        Nm = nm;
    }

    public void setCmId(String cmId) {
        CmId = cmId;
    }

    public void setMdBy(String mdBy) {
        MdBy = mdBy;
    }

    public void setCrBy(String crBy) {
        CrBy = crBy;
    }

    public void setMoAt(String moAt) {
        MoAt = moAt;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public void setStFI(String stFI) {
        StFI = stFI;
    }

    public void setImg(List<GalleryImageModel> img) {
        Img = img;
    }

}
