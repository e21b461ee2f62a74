/*
 * Holds FoNa, SuNa and StaffID strings plus a SubjNm list, each with a plain getter and setter.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class Staff {

    private String FoNa,SuNa,StaffID;
    private List<String> SubjNm;

    public List<String> getSubjNm() {
        return SubjNm;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getSubjNm.
     */
    public void setSubjNm(List<String> subjNm) {
        SubjNm = subjNm;
    }

    public void setFoNa(String foNa) {
        FoNa = foNa;
    }

    public void setSuNa(String suNa) {
        SuNa = suNa;
    }

    public void setStaffID(String staffID) {
        StaffID = staffID;
    }



    public String getFoNa() {
        return FoNa;
    }

    public String getSuNa() {
        return SuNa;
    }

    public String getStaffID() {
        return StaffID;
    }
}
