package com.milevel.camu.mycamuapp.models;

/**
 * One ToIds entry of a message: the recipient id and its read flag, "R" or "UR".
 */
public class MessageStatus {
    private String ToId;
    private String Read;

    public String getToId() {
        return ToId;
    }

    public String getRead() {
        return Read;
    }
}
