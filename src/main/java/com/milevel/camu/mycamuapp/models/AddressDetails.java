/*
 * Plain holder for one address with contact details: AdL1, AdL2, CyTn, Stat, Cnty, EmAd, PhNo and
 * a postcode. Each value is an independent string with its own getter and setter; none is
 * validated or defaulted, so any part never set reads as null.
 */
package com.milevel.camu.mycamuapp.models;

public class AddressDetails {

    private String AdL1;
    private String AdL2;
    private String CyTn;
    private String Stat;
    private String Cnty;
    private String EmAd;
    private String PhNo;
    /**
     * Unlike the other fields this one is lower-case, so its setter assigns through this.postcode
     * while the others assign by bare field name.
     */
    private String postcode;

    public String getAdL1() {
        return AdL1;
    }

    public void setAdL1(String adL1) {
        AdL1 = adL1;
    }

    public String getAdL2() {
        return AdL2;
    }

    public void setAdL2(String adL2) {
        AdL2 = adL2;
    }

    public String getCyTn() {
        return CyTn;
    }

    public void setCyTn(String cyTn) {
        CyTn = cyTn;
    }

    public String getStat() {
        return Stat;
    }

    public void setStat(String stat) {
        Stat = stat;
    }

    public String getCnty() {
        return Cnty;
    }

    public void setCnty(String cnty) {
        Cnty = cnty;
    }

    public String getEmAd() {
        return EmAd;
    }

    public void setEmAd(String emAd) {
        EmAd = emAd;
    }

    public String getPhNo() {
        return PhNo;
    }

    public void setPhNo(String phNo) {
        PhNo = phNo;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

}
