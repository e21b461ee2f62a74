package com.milevel.camu.mycamuapp.models;

/**
 * The {"output":{"data":...}} reply of a sent group message.
 */
public class GroupChatPushResponseWrapper {
    private Output output;

    public Output getOutput() {
        return output;
    }

    public static class Output {
        private GroupChatPushResponse data;

        public GroupChatPushResponse getData() {
            return data;
        }
    }
}
