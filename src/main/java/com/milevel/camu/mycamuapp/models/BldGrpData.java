package com.milevel.camu.mycamuapp.models;

import java.util.List;

/**
 * output.data of the blood-group request: the list of codes under Ccodes.
 */
public class BldGrpData {
    private List<BloodGroups> Ccodes;

    public List<BloodGroups> getCcodes() {
        return Ccodes;
    }
}
