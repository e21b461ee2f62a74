/*
 * Holds a name, an address object, a staff name and phone, a receipt image id, eight groups of
 * contact-name, email and phone strings, and eight Boolean show flags. Every member is private and
 * reached only through a plain getter and setter. Nothing is validated, so whatever is stored,
 * null or empty strings included, comes back as is. No code here links a show flag to any contact
 * group; any pairing lives with the callers.
 */
package com.milevel.camu.mycamuapp.models;

public class InstitueDetails {
    private String Name;
    /**
     * Billing, Admsn, Chrmn, Enqry, Transpt, Grvnce, Raging and Plcmnt each get a phone, email and
     * contact-name string. Field spelling varies, for example BlingPhnNo against BillingEmail, and
     * every getter and setter follows its field's exact spelling.
     */
    private String BlingPhnNo;
    private String BillingEmail;
    private String BillingcntNm;
    private String AdmsnPhnNo;
    private String AdmsnEmail;
    private String AdmsncntNm;
    private String ChrmnPhnNo;
    private String ChrmnEmail;
    private String ChrmnCntNm;
    private String EnqryPhnNo;
    private String EnqryEmail;
    private String EnqrycntNm;
    private String TransptPhnNo;
    private String TransptCntNm;
    private String TransptEmail;
    /**
     * Stored by reference, so getAddress returns the same AddressDetails object and changes to it
     * are seen by every holder.
     */
    private AddressDetails address;
    /**
     * StaffNm and StaffPhNo stand alone, with no email field and no show flag of their own.
     */
    private String StaffNm;
    private String StaffPhNo;
    /**
     * Kept as an id string only; nothing here resolves it to an image.
     */
    private String ReceiptImgID;
    private String GrvncecntNm;
    private String GrvnceEmail;
    private String GrvncePhnNo;
    private String RagingCntNm;
    private String RagingEmail;
    private String RagingPhnNo;
    private String PlcmntCntNm;
    private String PlcmntEmail;
    private String PlcmntPhnNo;
    /**
     * The eight flags are boxed Boolean values that all start true. A setter can store null, and a
     * caller that then writes if (details.getIsshowBilling()) gets a NullPointerException on
     * unboxing, so test for null or use Boolean.TRUE.equals when reading.
     */
    private Boolean IsshowBilling=true;
    private Boolean IsshowAdmsn=true;
    private Boolean IsshowChrmn=true;
    private Boolean IsshowEnqry=true;
    /**
     * Flag names do not match the nearby contact fields letter for letter: IsshowGrivnce,
     * IsshowRagport and Isshowplcmsnt stand against Grvnce, Raging and Plcmnt, and no code ties
     * them together.
     */
    private Boolean IsshowGrivnce=true;
    private Boolean IsshowRagport=true;
    private Boolean IsshowTranspt=true;
    private Boolean Isshowplcmsnt=true;

    public String getTransptEmail() {
        return TransptEmail;
    }

    public void setTransptEmail(String transptEmail) {
        TransptEmail = transptEmail;
    }

    public String getBillingEmail() {
        return BillingEmail;
    }

    public void setBillingEmail(String billingEmail) {
        BillingEmail = billingEmail;
    }

    public String getAdmsncntNm() {
        return AdmsncntNm;
    }

    public void setAdmsncntNm(String admsncntNm) {
        AdmsncntNm = admsncntNm;
    }

    public String getAdmsnEmail() {
        return AdmsnEmail;
    }

    public void setAdmsnEmail(String admsnEmail) {
        AdmsnEmail = admsnEmail;
    }

    public String getAdmsnPhnNo() {
        return AdmsnPhnNo;
    }

    public void setAdmsnPhnNo(String admsnPhnNo) {
        AdmsnPhnNo = admsnPhnNo;
    }

    public String getChrmnCntNm() {
        return ChrmnCntNm;
    }

    public void setChrmnCntNm(String chrmnCntNm) {
        ChrmnCntNm = chrmnCntNm;
    }

    public String getChrmnEmail() {
        return ChrmnEmail;
    }

    public void setChrmnEmail(String chrmnEmail) {
        ChrmnEmail = chrmnEmail;
    }

    public String getChrmnPhnNo() {
        return ChrmnPhnNo;
    }

    public void setChrmnPhnNo(String chrmnPhnNo) {
        ChrmnPhnNo = chrmnPhnNo;
    }

    public String getEnqrycntNm() {
        return EnqrycntNm;
    }

    public void setEnqrycntNm(String enqrycntNm) {
        EnqrycntNm = enqrycntNm;
    }

    public String getEnqryEmail() {
        return EnqryEmail;
    }

    public void setEnqryEmail(String enqryEmail) {
        EnqryEmail = enqryEmail;
    }

    public String getEnqryPhnNo() {
        return EnqryPhnNo;
    }

    public void setEnqryPhnNo(String enqryPhnNo) {
        EnqryPhnNo = enqryPhnNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTransptCntNm() {
        return TransptCntNm;
    }

    public void setTransptCntNm(String transptCntNm) {
        TransptCntNm = transptCntNm;
    }

    public String getTransptPhnNo() {
        return TransptPhnNo;
    }

    public void setTransptPhnNo(String transptPhnNo) {
        TransptPhnNo = transptPhnNo;
    }

    public String getBillingcntNm() {
        return BillingcntNm;
    }

    public void setBillingcntNm(String billingcntNm) {
        BillingcntNm = billingcntNm;
    }

    /**
     * Named after BlingPhnNo, so callers must use getBlingPhnNo for the phone while the billing
     * email and contact name use the Billing spelling.
     */
    public String getBlingPhnNo() {
        return BlingPhnNo;
    }

    public void setBlingPhnNo(String blingPhnNo) {
        BlingPhnNo = blingPhnNo;
    }

    public AddressDetails getAddress() {
        return address;
    }

    public void setAddress(AddressDetails address) {
        this.address = address;
    }

    public String getReceiptImgID() {
        return ReceiptImgID;
    }

    public void setReceiptImgID(String receiptImgID) {
        ReceiptImgID = receiptImgID;
    }

    public String getStaffNm() {
        return StaffNm;
    }

    public void setStaffNm(String staffNm) {
        StaffNm = staffNm;
    }

    public String getStaffPhNo() {
        return StaffPhNo;
    }

    public void setStaffPhNo(String staffPhNo) {
        StaffPhNo = staffPhNo;
    }

    public String getGrvncecntNm() {
        return GrvncecntNm;
    }

    public void setGrvncecntNm(String grvncecntNm) {
        GrvncecntNm = grvncecntNm;
    }

    public String getGrvnceEmail() {
        return GrvnceEmail;
    }

    public void setGrvnceEmail(String grvnceEmail) {
        GrvnceEmail = grvnceEmail;
    }

    public String getGrvncePhnNo() {
        return GrvncePhnNo;
    }

    public void setGrvncePhnNo(String grvncePhnNo) {
        GrvncePhnNo = grvncePhnNo;
    }

    public String getRagingCntNm() {
        return RagingCntNm;
    }

    public void setRagingCntNm(String ragingCntNm) {
        RagingCntNm = ragingCntNm;
    }

    public String getRagingEmail() {
        return RagingEmail;
    }

    public void setRagingEmail(String ragingEmail) {
        RagingEmail = ragingEmail;
    }

    public String getRagingPhnNo() {
        return RagingPhnNo;
    }

    public void setRagingPhnNo(String ragingPhnNo) {
        RagingPhnNo = ragingPhnNo;
    }

    public String getPlcmntCntNm() {
        return PlcmntCntNm;
    }

    public void setPlcmntCntNm(String plcmntCntNm) {
        PlcmntCntNm = plcmntCntNm;
    }

    public String getPlcmntEmail() {
        return PlcmntEmail;
    }

    public void setPlcmntEmail(String plcmntEmail) {
        PlcmntEmail = plcmntEmail;
    }

    public String getPlcmntPhnNo() {
        return PlcmntPhnNo;
    }

    public void setPlcmntPhnNo(String plcmntPhnNo) {
        PlcmntPhnNo = plcmntPhnNo;
    }

    /**
     * Returns the boxed value as stored, which is true by default but null if
     * setIsshowBilling(null) ran earlier.
     */
    public Boolean getIsshowBilling() {
        return IsshowBilling;
    }

    /**
     * Accepts null with no check; the unboxing rule on the flag fields applies to every reader.
     */
    public void setIsshowBilling(Boolean isshowBilling) {
        IsshowBilling = isshowBilling;
    }

    public Boolean getIsshowAdmsn() {
        return IsshowAdmsn;
    }

    public void setIsshowAdmsn(Boolean isshowAdmsn) {
        IsshowAdmsn = isshowAdmsn;
    }

    public Boolean getIsshowChrmn() {
        return IsshowChrmn;
    }

    public void setIsshowChrmn(Boolean isshowChrmn) {
        IsshowChrmn = isshowChrmn;
    }

    public Boolean getIsshowEnqry() {
        return IsshowEnqry;
    }

    public void setIsshowEnqry(Boolean isshowEnqry) {
        IsshowEnqry = isshowEnqry;
    }

    public Boolean getIsshowGrivnce() {
        return IsshowGrivnce;
    }

    public void setIsshowGrivnce(Boolean isshowGrivnce) {
        IsshowGrivnce = isshowGrivnce;
    }

    public Boolean getIsshowRagport() {
        return IsshowRagport;
    }

    public void setIsshowRagport(Boolean isshowRagport) {
        IsshowRagport = isshowRagport;
    }

    public Boolean getIsshowTranspt() {
        return IsshowTranspt;
    }

    public void setIsshowTranspt(Boolean isshowTranspt) {
        IsshowTranspt = isshowTranspt;
    }

    /**
     * The lower-case p in Isshowplcmsnt carries into the accessor names getIsshowplcmsnt and
     * setIsshowplcmsnt.
     */
    public Boolean getIsshowplcmsnt() {
        return Isshowplcmsnt;
    }

    /**
     * Like the other seven flag setters, it replaces the stored value outright and only changes
     * what the getter reports; acting on the flag is left to the caller.
     */
    public void setIsshowplcmsnt(Boolean isshowplcmsnt) {
        Isshowplcmsnt = isshowplcmsnt;
    }
}
