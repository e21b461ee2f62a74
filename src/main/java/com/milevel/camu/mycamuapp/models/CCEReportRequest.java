package com.milevel.camu.mycamuapp.models;

/**
 * Carries the parameters of a report request: student, section and two schedule ids, plus a mobile
 * flag. It offers setters only, with no getters to read the values back.
 */
public class CCEReportRequest {
    private String StuID;
    private String SecID;
    private String CmSchdlID;
    private String SchdlId;
    /**
     * Starts true, so a request built without calling setIsMob still has the mobile flag on.
     */
    private boolean isMob = true;

    public void setCmSchdlID(String cmSchdlID) {
        CmSchdlID = cmSchdlID;
    }

    public void setSchdlId(String schdlId) {
        SchdlId = schdlId;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public void setIsMob(boolean isMob) {
        this.isMob = isMob;
    }
}
