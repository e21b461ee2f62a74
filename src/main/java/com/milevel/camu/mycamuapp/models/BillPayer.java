/*
 * Read-only view of a payer entry: PayerId, Amt, AddedBy and DtAdd have getters but no setters or
 * constructor here.
 */
package com.milevel.camu.mycamuapp.models;

public class BillPayer {

    String PayerId,Amt,AddedBy,DtAdd;

    public String getAddedBy() {
        return AddedBy;
    }

    public String getDtAdd() {
        return DtAdd;
    }

    public String getPayerId() {
        return PayerId;
    }

    public String getAmt() {
        return Amt;
    }
}
