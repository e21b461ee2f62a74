/*
 * Holds one notification with its title, description, date range, type, view state and an optional
 * attachment, and it can be serialized. The only constructor takes just the attachment name and id
 * and leaves every other field null until its setter is called. getAttchType works out the file
 * extension from the attachment name alone.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class Notification implements Serializable {
    String CmAnID;
    String Title;
    String Descri;
    String expires;

    public String getIsView() {
        return isView;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    String isView;
    String AttachID;
    String AttachNm;
    String Type;
    String FromDt;
    String ToDt;
    /**
     * getAttchType does not read this field. It works the extension out from AttachNm each time.
     */
    String AttachType;

    List<String> Data;


    /**
     * The argument order is name then id, the reverse of the field order just above, so swapping
     * the two arguments stores the id as the name.
     */
    public Notification(String attchName,String attchID) {
        AttachID=attchID;
        AttachNm=attchName;
    }

    public String getCmAnID() {
        return CmAnID;
    }

    public void setCmAnID(String cmAnID) {
        CmAnID = cmAnID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescri() {
        return Descri;
    }

    public void setDescri(String descri) {
        Descri = descri;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String Expires) {
        this.expires = Expires;
    }


    public String getAttachID() {
        return AttachID;
    }

    public void setAttachID(String attachID) {
        AttachID = attachID;
    }

    public String getAttachNm() {
        return AttachNm;
    }

    public void setAttachNm(String attachNm) {
        AttachNm = attachNm;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getFromDt() {
        return FromDt;
    }

    public void setFromDt(String fromDt) {
        FromDt = fromDt;
    }

    public String getToDt() {
        return ToDt;
    }

    public void setToDt(String toDt) {
        ToDt = toDt;
    }

    public List<String> getData() {
        return Data;
    }

    public void setData(List<String> data) {
        Data = data;
    }

    // Extension after the last dot of the attachment name, or "(*)" if there is none
    public String getAttchType() {
        String attchType="(*)";
        if(AttachNm!=null){
            // The lookahead splits only at a dot followed by one or more non-dot characters up to
            // the end of the string. For example, "report.final.pdf" gives ["report.final",
            // "pdf"], so the result is "pdf". "notes" gives a single element, so the result is
            // "(*)". "file." has no characters after its dot, so it is not split and the result is
            // "(*)".
            String arr[] = AttachNm.split("\\.(?=[^\\.]+$)");

            attchType="(*)";
            if(arr.length>1) {
                attchType = arr[1];
            }
        }
        return attchType;
    }

}
