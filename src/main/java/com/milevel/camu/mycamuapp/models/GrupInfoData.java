/*
 * Groups a string _id and GrpNm with two lists, one of GrupStuInfos entries and one of
 * GrupAdminInfo entries, exposed through plain accessors.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class GrupInfoData {
    private String _id;
    private String GrpNm;
    /**
     * Both lists stay null until their setters run, and the getters hand back the stored list
     * itself rather than a copy.
     */
    private List<GrupStuInfos> StuIDs;
    private List<GrupAdminInfo> AdmnID;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getGrpNm() {
        return GrpNm;
    }

    public void setGrpNm(String grpNm) {
        GrpNm = grpNm;
    }

    public List<GrupStuInfos> getStuIDs() {
        return StuIDs;
    }

    public void setStuIDs(List<GrupStuInfos> stuIDs) {
        StuIDs = stuIDs;
    }

    public List<GrupAdminInfo> getAdmnID() {
        return AdmnID;
    }

    public void setAdmnID(List<GrupAdminInfo> admnID) {
        AdmnID = admnID;
    }
}
