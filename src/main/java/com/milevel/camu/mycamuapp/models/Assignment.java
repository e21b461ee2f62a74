/*
 * Describes one assignment: CmAssID, ChapNa, SubChapNa, SubNa, Title, the assgndDt and assgnDueDt
 * strings, Rtng, Content, an isView string, submitted and verified flags and a list of Attachment
 * objects. It is Serializable and Attachment is too, so an assignment can be written with its
 * attachments as long as the list object assigned is itself serializable. With no serialVersionUID
 * declared, Java derives one from the class's fields, so adding or removing fields changes it.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class Assignment implements Serializable {

    String CmAssID, ChapNa, SubChapNa, SubNa, Title, assgnDueDt, assgndDt,Rtng, Content;
    /**
     * Both flags start false and are read through getSubmitted and getVerified rather than
     * is-style names.
     */
    boolean submitted, verified;

    private String isView;

    public String getIsView() {
        return isView;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    public String getCmAssID() {
        return CmAssID;
    }

    public void setCmAssID(String cmAssID) {
        CmAssID = cmAssID;
    }

    /**
     * Stays null until setAttachments is called; getAttachments returns that same list object, so
     * changes made to it show up in this assignment.
     */
    List<Attachment> Attachments;

    public String getChapNa() {
        return ChapNa;
    }

    public void setChapNa(String chapNa) {
        ChapNa = chapNa;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getSubChapNa() {
        return SubChapNa;
    }

    public void setSubChapNa(String subChapNa) {
        SubChapNa = subChapNa;
    }

    public String getSubNa() {
        return SubNa;
    }

    public void setSubNa(String subNa) {
        SubNa = subNa;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAssgnDueDt() {
        return assgnDueDt;
    }

    public void setAssgnDueDt(String assgnDueDt) {
        this.assgnDueDt = assgnDueDt;
    }

    public String getAssgndDt() {
        return assgndDt;
    }

    public void setAssgndDt(String assgndDt) {
        this.assgndDt = assgndDt;
    }

    public boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }


    public boolean getVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }


    public List<Attachment> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        Attachments = attachments;
    }

    public String getRtng() {
        return Rtng;
    }

    public void setRtng(String rtng) {
        Rtng = rtng;
    }

}
