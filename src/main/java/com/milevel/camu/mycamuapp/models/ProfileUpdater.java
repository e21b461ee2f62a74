/*
 * Holds a student profile for editing: name, date of birth, blood group, phone numbers, email,
 * three address lines, photo id and community details, all as Strings. It also holds an
 * EditableFields object and status strings for approval and editing. Fields are read and written
 * one at a time through getters and setters, and no validation or conversion is done. CmStudID can
 * be reached through two pairs of accessors.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class ProfileUpdater {

    private String CmStudID;
    private String InId;
    /**
     * Despite the "is" prefix, this holds an EditableFields object rather than a boolean, and it
     * stays null unless setIsEditable is called.
     */
    private EditableFields isEditable;
    private String FNa;
    private String DOB;
    private String BloGp;
    private String CnAdMob;
    private String CnAdTel;
    private String CnEmail;
    /**
     * Three separate address lines. Nothing joins them, so callers must combine them in order L1,
     * L2, L3 if they need one address.
     */
    private String CnAdL1;
    private String CnAdL2;
    private String CnAdL3;
    private String PhotoImgID;
    private String toCmu;
    private String aprSt;
    private String Cmnty;
    /**
     * The list is stored by reference, so edits the caller makes to it later show up in this
     * object.
     */
    private List<CommunityCategory> ComntyCtgryGrup;
    /**
     * Unlike the other fields, this one is package-private, so classes in the same package can
     * change it without going through setEditSt.
     */
    String EditSt;

    public String getCmStudID() {
        return CmStudID;
    }

    public void setCmStudID(String cmStudID) {
        CmStudID = cmStudID;
    }

    public EditableFields getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(EditableFields isEditable) {
        this.isEditable = isEditable;
    }

    public String getEditSt() {
        return EditSt;
    }

    public void setEditSt(String editSt) {
        EditSt = editSt;
    }

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    /**
     * This writes the same CmStudID field as setCmStudID, so the last call to either one wins, and
     * get_CmStudID and getCmStudID always return the same value.
     */
    public void set_CmStudID(String _id) {
        this.CmStudID = _id;
    }

    public String get_CmStudID() {
        return CmStudID;
    }

    public void setFNa(String FNa) {
        this.FNa = FNa;
    }

    public String getFNa() {
        return FNa;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getDOB() {
        return DOB;
    }

    public void setBloGp(String bloGp) {
        BloGp = bloGp;
    }

    public String getBloGp() {
        return BloGp;
    }

    public void setCnAdMob(String cnAdMob) {
        CnAdMob = cnAdMob;
    }

    public String getCnAdMob() {
        return CnAdMob;
    }

    public void setCnAdTel(String cnAdTel) {
        CnAdTel = cnAdTel;
    }

    public String getCnAdTel() {
        return CnAdTel;
    }

    public void setCnEmail(String cnEmail) {
        CnEmail = cnEmail;
    }

    public String getCnEmail() {
        return CnEmail;
    }

    public void setCnAdL1(String cnAdL1) {
        CnAdL1 = cnAdL1;
    }

    public String getCnAdL1() {
        return CnAdL1;
    }

    public void setCnAdL2(String cnAdL2) {
        CnAdL2 = cnAdL2;
    }

    public String getCnAdL2() {
        return CnAdL2;
    }

    public void setCnAdL3(String cnAdL3) {
        CnAdL3 = cnAdL3;
    }

    public String getCnAdL3() {
        return CnAdL3;
    }

    public void setPhotoImgID(String photoImgID) {
        PhotoImgID = photoImgID;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    /**
     * Like aprSt below, this is a plain String status with no fixed set of values enforced here.
     */
    public void setToCmu(String toCmu) {
        this.toCmu = toCmu;
    }


    public String getToCmu() {
        return toCmu;
    }

    public void setAprSt(String aprSt) {
        this.aprSt = aprSt;
    }

    public String getAprSt() {
        return aprSt;
    }

    public String getCmnty() {
        return Cmnty;
    }

    public void setCmnty(String cmnty) {
        Cmnty = cmnty;
    }

    public List<CommunityCategory> getComntyCtgryGrup() {
        return ComntyCtgryGrup;
    }

    public void setComntyCtgryGrup(List<CommunityCategory> comntyCtgryGrup) {
        ComntyCtgryGrup = comntyCtgryGrup;
    }
}
