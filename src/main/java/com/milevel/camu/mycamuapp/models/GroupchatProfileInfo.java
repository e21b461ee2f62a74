/*
 * Holds a set of profile strings together with a list of GroupChatsMsg objects, all set and read
 * through plain accessors with no checks.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class GroupchatProfileInfo {
    private String Typ;
    private String FNa;
    private String LNa;
    private String FatNa;
    private String MotNa;
    private String PhotoImgID;
    private String Dept;
    /**
     * Null until setMsgs runs; the getter and setter pass the same list reference through, so a
     * change made to that list through one holder shows up for every other holder.
     */
    private List<GroupChatsMsg> msgs;

    public String getTyp() {
        return Typ;
    }

    public void setTyp(String typ) {
        Typ = typ;
    }

    public String getFNa() {
        return FNa;
    }

    public void setFNa(String FNa) {
        this.FNa = FNa;
    }

    public String getLNa() {
        return LNa;
    }

    public void setLNa(String LNa) {
        this.LNa = LNa;
    }

    public String getFatNa() {
        return FatNa;
    }

    public void setFatNa(String fatNa) {
        FatNa = fatNa;
    }

    public String getMotNa() {
        return MotNa;
    }

    public void setMotNa(String motNa) {
        MotNa = motNa;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public void setPhotoImgID(String photoImgID) {
        PhotoImgID = photoImgID;
    }

    public String getDept() {
        return Dept;
    }

    public void setDept(String dept) {
        Dept = dept;
    }

    public List<GroupChatsMsg> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<GroupChatsMsg> msgs) {
        this.msgs = msgs;
    }
}
