package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

/**
 * What the payment screen is started with (extra "toPayBillDetails"): the outstanding total and
 * the unpaid bills it covers.
 */
public class ToPayBillDetails implements Serializable {
    private Double OutStandingAmount;
    private List<Bill> UnpaidBills;

    public Double getOutStandingAmount() {
        return OutStandingAmount;
    }

    public void setOutStandingAmount(Double outStandingAmount) {
        OutStandingAmount = outStandingAmount;
    }

    public List<Bill> getUnpaidBills() {
        return UnpaidBills;
    }

    public void setUnpaidBills(List<Bill> unpaidBills) {
        UnpaidBills = unpaidBills;
    }
}
