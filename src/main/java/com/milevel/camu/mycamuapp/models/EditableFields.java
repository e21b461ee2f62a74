/*
 * Holds nine independent boolean flags, each with its own is/set pair, plus an approval status
 * string in AprvSts. Nothing ties the flags to one another or to the status.
 */
package com.milevel.camu.mycamuapp.models;

public class EditableFields {
    /**
     * Every flag defaults to false, so a flag that is never set reads as false through its is
     * method.
     */
    private boolean Propic;
    private boolean FNa;
    private boolean DOB;
    private boolean BloGp;
    private boolean Cmnty;
    private boolean CnAdMob;
    private boolean CnAdTel;
    private boolean CnEmail;
    private boolean Addrs;

    public String getAprvSts() {
        return AprvSts;
    }

    public void setAprvSts(String aprvSts) {
        AprvSts = aprvSts;
    }

    /**
     * A free string with no fixed set of values in this class; it is null until setAprvSts runs.
     */
    private String AprvSts;


    public boolean isPropic() {
        return Propic;
    }

    public void setPropic(boolean propic) {
        Propic = propic;
    }


    public boolean isFNa() {
        return FNa;
    }

    /**
     * The parameter has the same name as the field, so the setter must write this.FNa; a bare
     * assignment would only reassign the parameter. setDOB follows the same rule.
     */
    public void setFNa(boolean FNa) {
        this.FNa = FNa;
    }


    public boolean isDOB() {
        return DOB;
    }

    public void setDOB(boolean DOB) {
        this.DOB = DOB;
    }


    public boolean isBloGp() {
        return BloGp;
    }

    public void setBloGp(boolean bloGp) {
        BloGp = bloGp;
    }


    public boolean isCmnty() {
        return Cmnty;
    }

    public void setCmnty(boolean cmnty) {
        Cmnty = cmnty;
    }

    public boolean isCnAdMob() {
        return CnAdMob;
    }

    public void setCnAdMob(boolean cnAdMob) {
        CnAdMob = cnAdMob;
    }

    public boolean isCnAdTel() {
        return CnAdTel;
    }

    public void setCnAdTel(boolean cnAdTel) {
        CnAdTel = cnAdTel;
    }

    public boolean isCnEmail() {
        return CnEmail;
    }

    public void setCnEmail(boolean cnEmail) {
        CnEmail = cnEmail;
    }

    public boolean isAddrs() {
        return Addrs;
    }

    public void setAddrs(boolean addrs) {
        Addrs = addrs;
    }


}
