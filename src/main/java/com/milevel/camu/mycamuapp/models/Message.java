/*
 * Holds one message as text fields: subject, body, sender name, sender photo id and creation time.
 * It also carries the recipient status list, replies, a parent id and attached audio entries. The
 * constructor fills every field except audio, which stays null until setAudio is called. After
 * that, getters and setters read and replace fields one at a time.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class Message {

    private String Subj;
    private String Body;
    private String FrNm;

    private String PhotoImgID;
    /**
     * The creation time is kept as a String, so no date parsing or validation happens here.
     */
    private String CrAt;
    private List<MessageStatus> ToIds;
    private String _id;
    private String dateLable;
    private String ParentID;
    /**
     * The view state is a String rather than a boolean, so callers compare its text.
     */
    private String isView;
    private String CmId;
    private List<ReplyMessage> Reply;
    private List<MessageAudioModel> audio;
    public List<MessageAudioModel> getAudio() {
        return audio;
    }

    public void setAudio(List<MessageAudioModel> audio) {
        this.audio = audio;
    }

    public String getCmId() {
        return CmId;
    }

    public void setCmId(String cmId) {
        CmId = cmId;
    }


    public String getIsView() {
        return isView;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    /**
     * The parameters run in a different order from the field declarations: _Id comes after reply,
     * and isview comes before cmId. Passing arguments positionally in field order would store
     * values in the wrong fields. The audio list is not set here.
     */
    public Message(String subj, String body, String frNm, String photoImgID, String crAt, List<MessageStatus> toIds,String DateLable, String parentID,List<ReplyMessage> reply, String _Id,String isview,String cmId) {
        Subj = subj;
        Body = body;
        FrNm = frNm;
        PhotoImgID = photoImgID;
        CrAt = crAt;
        ToIds=toIds;
        dateLable=DateLable;
        ParentID=parentID;
        Reply=  reply;
        _id = _Id;
        isView=isview;

        CmId=cmId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDateLable() {
        return dateLable;
    }

    public void setDateLable(String dateLable) {
        this.dateLable = dateLable;
    }

    public List<MessageStatus> getToIds() {
        return ToIds;
    }

    public void setToIds(List<MessageStatus> toIds) {
        ToIds = toIds;
    }




    /**
     * Always returns false, so a Message is never treated as a section header by any caller that
     * checks this.
     */
    public boolean isSection() {
        return false;
    }


    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public List<ReplyMessage> getReply() {
        return Reply;
    }

    public void setReply(List<ReplyMessage> reply) {
        Reply = reply;
    }

    public void setFrNm(String frNm) {
        FrNm = frNm;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public String getCrAt() {

        return CrAt;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public void setPhotoImgID(String photoImgID) {
        PhotoImgID = photoImgID;
    }

    public String getFrNm() {
        return FrNm;
    }

    public String getSubj() {
        return Subj;
    }

    public void setSubj(String subj) {
        Subj = subj;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }
}
