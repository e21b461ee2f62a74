/*
 * Describes one bill item with CmID, BillNo, DueDate, several amounts and status fields held
 * mostly as strings, a Double Amnt, a selection flag and the list of BillOutstandingPayer entries
 * owed against it. It is Serializable, as is BillOutstandingPayer, so a bill can be written
 * together with its payer list.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bill implements Serializable {

    private String CmID, BillNo, DueDate, PendingAmount, SchdAmount, BillItemId
            , BillItemDesc, Rsn, SchdStatus, BillItemCtgry, MoAt,isOverDue,isView,onPaySt;
    /**
     * Amnt is the only numeric amount; PendingAmount, SchdAmount and MoAt remain strings, so any
     * arithmetic needs parsing first, and a null Amnt must be checked before unboxing.
     */
    private Double Amnt;
    /**
     * Starts true, so a newly built bill counts as selected until setSelected(false) is called.
     */
    private boolean isSelected = true;
    /**
     * Starts as an empty ArrayList, so getOutstandingPayer returns an empty list rather than null
     * for a fresh bill; setOutstandingPayer replaces it outright and can store null.
     */
    private List<BillOutstandingPayer> OutstandingPayer = new ArrayList<>();

    public String getIsView() {
        return isView;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    public String getSchdStatus() {
        return SchdStatus;
    }

    public void setSchdStatus(String schdStatus) {
        SchdStatus = schdStatus;
    }

    public String getBillItemDesc() {
        return BillItemDesc;
    }

    public void setBillItemDesc(String billItemDesc) {
        BillItemDesc = billItemDesc;
    }

    public String getBillItemId() {
        return BillItemId;
    }

    public void setBillItemId(String billItemId) {
        BillItemId = billItemId;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public String getCmID() {
        return CmID;
    }

    public void setCmID(String cmID) {
        CmID = cmID;
    }


    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public String getPendingAmount() {
        return PendingAmount;
    }

    public void setPendingAmount(String pendingAmount) {
        PendingAmount = pendingAmount;
    }

    public String getSchdAmount() {
        return SchdAmount;
    }

    public void setSchdAmount(String schdAmount) {
        SchdAmount = schdAmount;
    }

    public String getRsn() {
        return Rsn;
    }

    public void setRsn(String rsn) {
        Rsn = rsn;
    }

    public List<BillOutstandingPayer> getOutstandingPayer() {
        return OutstandingPayer;
    }

    public void setOutstandingPayer(List<BillOutstandingPayer> outstandingPayer) {
        OutstandingPayer = outstandingPayer;
    }

    public String getBillItemCtgry() {
        return BillItemCtgry;
    }

    public void setBillItemCtgry(String billItemCtgry) {
        BillItemCtgry = billItemCtgry;
    }

    public Double getAmnt() {
        return Amnt;
    }

    public void setAmnt(Double amnt) {
        Amnt = amnt;
    }

    /**
     * onPaySt, like MoAt, has a getter but no setter in this class.
     */
    public String getOnPaySt() {
        return onPaySt;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMoAt() {
        return MoAt;
    }

    public String getIsOverDue() {
        return isOverDue;
    }

    public void setIsOverDue(String isOverDue) {
        this.isOverDue = isOverDue;
    }
}
