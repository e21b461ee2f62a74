/*
 * Holds one payer's share of a bill: PayerId, PayerNm, Amt, Invoice, Refund, paid and toPay, all
 * as strings with getters and setters, and Bill keeps a list of these. No value is parsed or
 * cross-checked, so paid and toPay are not derived from Amt or Refund here.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class BillOutstandingPayer implements Serializable {

    String  PayerId , PayerNm, Amt, Invoice, Refund, paid, toPay;

    public String getPayerId() {
        return PayerId;
    }

    public void setPayerId(String payerId) {
        PayerId = payerId;
    }

    public String getPayerNm() {
        return PayerNm;
    }

    public void setPayerNm(String payerNm) {
        PayerNm = payerNm;
    }

    public String getAmt() {
        return Amt;
    }

    public void setAmt(String amt) {
        Amt = amt;
    }

    public String getRefund() {
        return Refund;
    }

    public void setRefund(String refund) {
        Refund = refund;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getToPay() {
        return toPay;
    }

    public void setToPay(String toPay) {
        this.toPay = toPay;
    }

    public String getInvoice() {
        return Invoice;
    }

    public void setInvoice(String invoice) {
        Invoice = invoice;
    }
}
