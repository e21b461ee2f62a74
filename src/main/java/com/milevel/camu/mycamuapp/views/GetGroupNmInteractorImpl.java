/*
 * Fetches the chat groups open to the current student and reports them to a listener.
 * getGrupChatArrayList copies the student, inId and login IDs from the current student and user.
 * An AsyncTask then posts them as JSON, maps the reply through GroupNmWarpper, GroupNameOutput and
 * ChatGroupData to a list of ChatGroupName, and calls the listener on the main thread. The list
 * field lives on the instance, so a later call starts from the previous result.
 */
package com.milevel.camu.mycamuapp.views;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetGroupNmInteractorImpl implements  MainContract.GetGrupNmIntractor{

    private String inId, stuId, lgnID;
    private MyCamuApplication mycamu = MyCamuApplication.getInstance();
    private GroupNmWarpper groupNmWarpper;
    Constants constants = new Constants();

    /**
     * Replaced only by a non-null parsed list, so a failed fetch reports the list from the
     * previous call on this instance.
     */
    private List<ChatGroupName> chatGroupNameList = new ArrayList<>();

    @Override
    public void getGrupChatArrayList(final OnFinishedListener onFinishedListener) {

        // If user or student data is missing, the ID fields keep earlier values; on a first call
        // they stay null and the guard in doInBackground skips the post.
        if (mycamu.getCurrentUser()!=null && mycamu.getCurrentUser().getInId() != null && mycamu.getCurrentStudent() != null && mycamu.getCurrentStudent().getStuID() != null) {
            stuId = mycamu.getCurrentStudent().getStuID();
            inId = mycamu.getCurrentUser().getInId();
            lgnID = mycamu.getCurrentUser().get_id();
        }
        try {
            AsyncTask<String, Integer, Integer> getGroupList = new AsyncTask<String, Integer, Integer>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Integer doInBackground(String... strings) {

                    Integer result = 0;
                    if (NetworkUtil.isInternetAvailable()) {
                        try {
                            // lgnID is not part of this guard; when it is null it is sent as the
                            // text "null".
                            if(stuId!=null && inId !=null){
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("InId", String.valueOf(inId));
                                jsonObject.put("StudID", String.valueOf(stuId));
                                jsonObject.put("lgnID", String.valueOf(lgnID));
                                HttpRequest httpRequest= HttpRequest.post(constants.getURL_GET_GROUPCHAT_LIST_BY_STUID())
                                        .header("token","YOUR_API_TOKEN")
                                        .contentType("application/json").send(jsonObject.toString());

                                if(httpRequest.ok()){
                                    Gson gson= new GsonBuilder().create();
                                    String resValue= httpRequest.body();
                                    groupNmWarpper = gson.fromJson(resValue, GroupNmWarpper.class);
                                    if (groupNmWarpper != null
                                            &&groupNmWarpper.getOutput() != null &&groupNmWarpper.getOutput().getData() != null
                                            && groupNmWarpper.getOutput().getData().getGrpLst()!= null) {
                                        chatGroupNameList = groupNmWarpper.getOutput().getData().getGrpLst();
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Set to 1 even when the post failed or threw.
                        result = 1; // Network available
                    } else {
                        result = 0; // No network
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // No network does not end the callbacks, because either onFinished or
                    // onCheckDataAvailable always follows. For example, a first call with no
                    // network gives onCheckNetwork and then onCheckDataAvailable, since the list
                    // is still empty.
                    if(result==0){
                        onFinishedListener.onCheckNetwork();
                    }
                    if(chatGroupNameList!=null &&chatGroupNameList.size()>0){
                        onFinishedListener.onFinished(chatGroupNameList);
                    }else {
                        onFinishedListener.onCheckDataAvailable();
                    }
                }
            };
            getGroupList.execute();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    //"data": {"grpLst": [...]}
    private class ChatGroupData{
        List<ChatGroupName> grpLst;

        public List<ChatGroupName> getGrpLst() {
            return grpLst;
        }

        public void setGrpLst(List<ChatGroupName> grpLst) {
            this.grpLst = grpLst;
        }
    }

    //"output": {"data": {...} }
    private class GroupNameOutput {
        ChatGroupData data;

        public ChatGroupData getData() {
            return data;
        }

        public void setData(ChatGroupData data) {
            this.data = data;
        }
    }

    /**
     * Root of the reply mapping: output, then data, then grpLst.
     */
    class GroupNmWarpper{
        private GroupNameOutput output;

        public GroupNameOutput getOutput() {
            return output;
        }

        public void setOutput(GroupNameOutput output) {
            this.output = output;
        }
    }
}
