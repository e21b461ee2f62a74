/*
 * Describes one audio attachment on a message: its duration, attachment name, attachment id and
 * its own id, all as text. Message holds a list of these through getAudio and setAudio.
 */
package com.milevel.camu.mycamuapp.models;

public class MessageAudioModel {
    /**
     * Duration is a String, so any numeric or time format is left to whoever reads it.
     */
    String Duration;
    String AttchName;
    String AttchID;
    String _id;

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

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
