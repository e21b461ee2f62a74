/*
 * Identifies one attachment by name and id, given to the constructor name first; url and t have
 * getters but no setters here.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class Attachment implements Serializable {

    String AttchID, AttchName, AttchType,url,t;

    public Attachment(String attchName, String attchID){
        this.AttchID = attchID;
        this.AttchName = attchName;
    }

    public String getAttchID() {
        return AttchID;
    }

    public void setAttchID(String attchID) {
        AttchID = attchID;
    }

    public String getAttchName() {
        return AttchName;
    }

    public void setAttchName(String attchName) {
        AttchName = attchName;
    }

    /**
     * Derives the type from AttchName rather than reading the AttchType field: the split falls at
     * the last dot with at least one non-dot character after it, so "notes.v2.pdf" gives "pdf",
     * while a null name, "README" or "file." gives "(*)".
     */
    public String getAttchType() {
        String attchType = "(*)";
        if(AttchName !=null){
            String[] type = AttchName.split("\\.(?=[^\\.]+$)");
            if(type.length>1) {
                attchType = type[1];
            }
        }
        return attchType;
    }

    public String getUrl() {
        return url;
    }

    public String getT() {
        return t;
    }
}
