package com.milevel.camu.mycamuapp.models;

/**
 * output.data of a sent group message: id is the local MsgID the request sent, echoed back, and
 * _id is the id the server gave the message.
 */
public class GroupChatPushResponse {
    private String id;
    private String _id;

    public String getId() {
        return id;
    }

    public String get_id() {
        return _id;
    }
}
