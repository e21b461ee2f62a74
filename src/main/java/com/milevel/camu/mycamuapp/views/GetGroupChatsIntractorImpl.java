/*
 * Loads a chat group's messages from the server and posts outgoing group messages and attachments,
 * each over its own AsyncTask whose result is handled on the main thread. For loading,
 * sentGroupChatsReq stores the group, then getGroupChats reads the group's IDs plus the current
 * student and login IDs, posts them as JSON and hands the parsed message list to the listener. For
 * sending, sendMessageRequest or sentAttachMentRequest fills the shared sendMessageRequest field,
 * and sendChatMsgs must follow to post it and, on an OK reply, update the queued row in the local
 * database. The ID fields are shared by both paths, so a call may see values that an earlier call
 * left.
 */
package com.milevel.camu.mycamuapp.views;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatPushResponse;
import com.milevel.camu.mycamuapp.models.GroupChatPushResponseWrapper;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.models.SendMessageRequest;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GetGroupChatsIntractorImpl implements  MainContract.GetGroupChatsIntrator, MainContract.SendChatMessageIntrator{

    /**
     * stuId is written by getGroupChats and by both send builders, so a value set on one path can
     * reach the other.
     */
    private String stuId, inId, grupId, lgnID;
    private MyCamuApplication myCamu = MyCamuApplication.getInstance();
    private GrupChatsWrapper grupChatsWrapper;
    private Constants constants = new Constants();
    /**
     * Starts as an empty list and is replaced only by a non-null parsed list, so it is never null
     * and holds the last successful fetch for this instance.
     */
    private List<GroupChatsMsg> mGroupChatsMsg = new ArrayList<>();

    private ChatGroupName chatGroup;
    /**
     * inID is filled from the current user by the send builders; inId above comes from the chat
     * group during a fetch.
     */
    private String sendMsgGrupId, sendMsg, inID, MsgID;

    /**
     * Rebuilt by each sendMessageRequest or sentAttachMentRequest call and read by sendChatMsgs
     * when it starts.
     */
    private SendMessageRequest sendMessageRequest;

    /**
     * Stores the group that getGroupChats will load; without it getGroupChats posts nothing and
     * only hands on the current list.
     */
    @Override
    public void sentGroupChatsReq(ChatGroupName chatGroupDt) {
        chatGroup = chatGroupDt;
    }

    /**
     * The IDs are copied on the calling thread before the task starts; doInBackground then reads
     * these fields.
     */
    @Override
    public void getGroupChats(final OnGroupChatsFinishedListener onGroupChatsFinishedListener) {

        // Get the group IDs and the current student and login IDs
        if (chatGroup!=null){
            // When there is no current student or student ID, the ID fields keep what earlier
            // calls left, which is null on a first call.
            if (MyCamuApplication.getInstance().getCurrentStudent() != null && MyCamuApplication.getInstance().getCurrentStudent().getStuID() != null) {
                inId = chatGroup.getInId();
                grupId = chatGroup.get_id();
                stuId = MyCamuApplication.getInstance().getCurrentStudent().getStuID();
                lgnID = MyCamuApplication.getInstance().getCurrentUser().get_id();
            }
        }

        try {

            // doInBackground runs off the main thread and onPostExecute runs on it, so the
            // listener is always called on the main thread.
            AsyncTask<String, Integer, Integer> getGroupChats = new AsyncTask<String, Integer, Integer>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Integer doInBackground(String... strings) {

                    // The result is 1 whenever the network is up, even if the post failed or
                    // threw, and 0 only when it is down.
                    Integer result = 0;
                    if (NetworkUtil.isInternetAvailable()) {
                        try {
                            if (chatGroup != null && stuId != null) {
                                JSONObject jsonObject = new JSONObject();
                                // String.valueOf turns a null ID into the text "null", so the key
                                // is still sent.
                                jsonObject.put("InId", String.valueOf(inId));
                                jsonObject.put("GrpID", String.valueOf(grupId));
                                jsonObject.put("stuID", String.valueOf(stuId));
                                jsonObject.put("DelAt", String.valueOf(chatGroup.getDelAt()));
                                jsonObject.put("lgnID", String.valueOf(lgnID));
                                HttpRequest httpRequest= HttpRequest.post(constants.getURL_GET_CHATS_BY_GROUPID())
                                        .header("token","YOUR_API_TOKEN")
                                        .contentType("application/json").send(jsonObject.toString());

                                // A non-OK status leaves mGroupChatsMsg as it was.
                                if(httpRequest.ok()){
                                    Gson gson= new GsonBuilder().create();
                                    String resValue= httpRequest.body();
                                    grupChatsWrapper = gson.fromJson(resValue, GrupChatsWrapper.class);
                                    // The reply is expected as {"output":{"data":[...]}}; if any
                                    // level is missing the earlier list is kept.
                                    if (grupChatsWrapper != null
                                            &&grupChatsWrapper.getOutput() != null &&grupChatsWrapper.getOutput().getData() != null) {
                                        mGroupChatsMsg = grupChatsWrapper.getOutput().getData();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        result = 1; // Network available
                    } else {
                        result = 0; // No network
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // With no network, onCheckChatsNetwork runs first and then, because
                    // mGroupChatsMsg is never null, onFinished still runs with the earlier list;
                    // the check below passes after every fetch.
                    if(result==0){
                        onGroupChatsFinishedListener.onCheckChatsNetwork();
                    }

                    if(mGroupChatsMsg!=null){
                        onGroupChatsFinishedListener.onFinished(mGroupChatsMsg);
                    }
                }
            };
            // execute must be called from the main thread, and a new task is created on each call
            // because an AsyncTask can run only once.
            getGroupChats.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only builds the request; sendChatMsgs must be called afterwards to post it. A null group ID
     * or message leaves a fresh request with no fields set. SndTyp is "P" when the user type is
     * "parent" and "S" otherwise, including when there is no user.
     */
    @Override
    public void sendMessageRequest(String grupId, String msg, String msgID) {

        String sndTyp="S";
        // A new request replaces the previous one on every call, even when the checks below fail.
        sendMessageRequest = new SendMessageRequest();
        if(grupId!=null&& msg!=null) {
            // If user or student data is missing, LgnID stays unset while stuId and inID keep
            // values from earlier calls.
            if (myCamu.getCurrentUser()!=null && myCamu.getCurrentUser().getInId() != null && myCamu.getCurrentStudent() != null && myCamu.getCurrentStudent().getStuID() != null) {

                stuId = myCamu.getCurrentStudent().getStuID();
                inID = myCamu.getCurrentUser().getInId();
                if ("parent".equals(myCamu.getCurrentUser().getType())) {
                    sndTyp = "P";
                }
                sendMessageRequest.setLgnID(myCamu.getCurrentUser().get_id());
            }
            sendMessageRequest.setGrpID(grupId);
            sendMessageRequest.setMsg(msg);
            sendMessageRequest.setInId(inID);
            sendMessageRequest.setCrBy(stuId);
            sendMessageRequest.setSndTyp(sndTyp);
            sendMessageRequest.setMsgID(msgID);
            // CrAt holds only the device-local short time, such as "3:45 PM" in a US locale, with
            // no date.
            sendMessageRequest.setCrAt(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));

        }
    }

    /**
     * Works like sendMessageRequest but without the null check on group ID and message, and also
     * sets the attachment URL, type and duration.
     */
    @Override
    public void sentAttachMentRequest(String grupId, String attach, String msg, String attTyp, String AttDur, String MsgID) {
        String sndTyp="S";
        sendMessageRequest = new SendMessageRequest();
            if (myCamu.getCurrentUser()!=null && myCamu.getCurrentUser().getInId() != null && myCamu.getCurrentStudent() != null
                    && myCamu.getCurrentStudent().getStuID() != null) {

                stuId = myCamu.getCurrentStudent().getStuID();
                inID = myCamu.getCurrentUser().getInId();
                if ("parent".equals(myCamu.getCurrentUser().getType())) {
                    sndTyp = "P";
                }
                sendMessageRequest.setLgnID(myCamu.getCurrentUser().get_id());
            }
            sendMessageRequest.setGrpID(grupId);
            sendMessageRequest.setMsg(msg);
            sendMessageRequest.setInId(inID);
            sendMessageRequest.setCrBy(stuId);
            sendMessageRequest.setSndTyp(sndTyp);
            sendMessageRequest.setAttUrl(attach);
            sendMessageRequest.setAttTyp(attTyp);
            sendMessageRequest.setAttDur(AttDur);
            sendMessageRequest.setMsgID(MsgID);
            sendMessageRequest.setCrAt(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
    }

    /**
     * Posts the request built just before; on an OK reply it passes the reply's getId() and
     * get_id() to updateCompletedQueueByID.
     */
    @Override
    public void sendChatMsgs(final OnSendChatMessageFinishedListener onSendChatMessageFinishedListener) {
        // The database handle is taken on the calling thread and then used from doInBackground.
        final AppDatabase appDatabase = AppDatabase.getDatabase(myCamu.getApplicationContext());
        // Taken now, so a request built by a later call cannot replace this one before it is sent.
        final SendMessageRequest request = sendMessageRequest;

        try {

            AsyncTask<String, Integer, Integer> sendMessage = new AsyncTask<String, Integer, Integer>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Integer doInBackground(String... strings) {

                    Integer result = 0;
                    if (NetworkUtil.isInternetAvailable()) {
                        try {
                            Gson gson = new Gson();
                            // Posts what the sendMessageRequest or sentAttachMentRequest call just
                            // before this one built.
                            String JsonReq = gson.toJson(request,SendMessageRequest.class);
                            HttpRequest httpRequest= HttpRequest.post(constants.getURL_POST_GROUP_CHAT_SENT_MSG())
                                    .header("token","YOUR_API_TOKEN")
                                    .contentType("application/json").send(JsonReq);
                            if(httpRequest.ok()){
                                    String response = httpRequest.body();
                                    // A reply without output or data makes this line throw, which
                                    // the catch below turns into -1, so the queue row is not
                                    // updated.
                                    GroupChatPushResponseWrapper groupChatPushResponseWrapper = new Gson().fromJson(response, GroupChatPushResponseWrapper.class);
                                    GroupChatPushResponse groupChatPushResponse = groupChatPushResponseWrapper.getOutput().getData();
                                    appDatabase.groupChatMessageDao().updateCompletedQueueByID(groupChatPushResponse.getId(), groupChatPushResponse.get_id());
                                    result=1;
                            }else{
                                // 2 is a non-OK status, -1 an exception, 0 no network. 0 and 2
                                // reach the listener.
                                result=2;
                            }
                        }catch (Exception e){
                            // A -1 produces no callback, so the caller hears nothing when the post
                            // or the parsing throws.
                            result=-1;
                        }
                    } else {
                        result = 0;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    if(result==0){
                        AppDatabase appDatabase = AppDatabase.getDatabase(myCamu.getApplicationContext());
                        onSendChatMessageFinishedListener.onCheckSentMsgNetwork();
                    }

                    // Results 1 and -1 reach neither branch.
                    if(result==2){
                        onSendChatMessageFinishedListener.msgNotSentAlart();
                    }
                }
            };
            sendMessage.execute();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Gson target for the top level of the fetch reply; output holds a GroupChatsOutput.
     */
    private class GrupChatsWrapper{
        GroupChatsOutput output;

        public GroupChatsOutput getOutput() {
            return output;
        }

        public void setOutput(GroupChatsOutput output) {
            this.output = output;
        }
    }

    /**
     * Holds the reply's data array as GroupChatsMsg items.
     */
    private class GroupChatsOutput {
        List<GroupChatsMsg> data;

        public List<GroupChatsMsg> getData() {
            return data;
        }

        public void setData(List<GroupChatsMsg> data) {
            this.data = data;
        }
    }

}
