/*
 * Holds four strings, GStfNm, GstfId, SlotDur and VisConId, plus a list of Codes in VstData, each
 * with a getter and setter. SlotDur is kept as a String, so any numeric use must parse it. The
 * list is stored and returned by reference without copying, and every field is null until set.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class VisConfigData {
    private String GStfNm;
    private String GstfId;
    private String SlotDur;
    private String VisConId;
    private List<Codes> VstData;

    public String getGStfNm() {
        return GStfNm;
    }

    public void setGStfNm(String GStfNm) {
        this.GStfNm = GStfNm;
    }

    public String getGstfId() {
        return GstfId;
    }

    public void setGstfId(String gstfId) {
        GstfId = gstfId;
    }

    public String getSlotDur() {
        return SlotDur;
    }

    public void setSlotDur(String slotDur) {
        SlotDur = slotDur;
    }

    public String getVisConId() {
        return VisConId;
    }

    public void setVisConId(String visConId) {
        VisConId = visConId;
    }

    public List<Codes> getVstData() {
        return VstData;
    }

    public void setVstData(List<Codes> vstData) {
        VstData = vstData;
    }
}
