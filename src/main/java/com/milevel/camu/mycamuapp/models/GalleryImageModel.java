/*
 * One attachment in a gallery entry, with name, attachment id and entry id kept as package-private
 * strings behind getters and setters. It is Serializable, so it can be carried inside a serialized
 * GalleryModel image list.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class GalleryImageModel implements Serializable {

    String AttchName ;
    String AttchID ;
    String _id ;
    public String getAttchName() {
        return AttchName;
    }

    public void setAttchName(String attchName) {
        AttchName = attchName;
    }

    public String getAttchID() {
        return AttchID;
    }

    public void setAttchID(String attchID) {
        AttchID = attchID;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
