/*
 * Runs in the background and, once a minute, sends group chat messages still queued in the local
 * database to the server. onCreate opens the database and starts a timer whose task calls
 * pushPendingChatsToServer, and onDestroy stops it. Each pass reads the pending rows and posts
 * each one as JSON while the network is up. A row is marked completed only after the server
 * replies with success.
 */
package com.milevel.camu.mycamuapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.GroupChatPushResponse;
import com.milevel.camu.mycamuapp.models.GroupChatPushResponseWrapper;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.models.SendMessageRequest;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupChatService extends Service {


    /**
     * Milliseconds between passes: 60000, which is one minute.
     */
    private static final long CHECK_PENDING_QUEUE_FREQ = 60000;

    MyCamuApplication application;
    AppDatabase appDatabase;

    private Timer mTimer = null;
    private boolean isPushing = false;

    @Override
    public void onCreate() {
        super.onCreate();

        application = MyCamuApplication.getInstance();
        appDatabase = AppDatabase.getDatabase(getApplicationContext());

        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mTimer = new Timer();
        }

        // The first pass runs at once (delay 0). A Timer runs its tasks on one thread, so passes
        // never overlap. With fixed-rate scheduling, a slow pass is followed by catch-up runs.
        mTimer.scheduleAtFixedRate(new GroupChatService.PushPendingChatsToServerTask(), 0, CHECK_PENDING_QUEUE_FREQ);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the one-minute passes with the service, so the timer thread does not outlive it.
        mTimer.cancel();
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private class PushPendingChatsToServerTask extends TimerTask {

        @Override
        public void run() {
            pushPendingChatsToServer();
        }
    }

    private void pushPendingChatsToServer () {
        Constants constants = new Constants();
        try {
            // Rows that fail, or are skipped while offline, stay pending and are retried on the
            // next pass.
            List<GroupChatsMsg> groupChatsMsgs = appDatabase.groupChatMessageDao().getPendingQueues();

            if (groupChatsMsgs.size() > 0) {
                for (GroupChatsMsg eachMsg : groupChatsMsgs) {
                    isPushing = true;

                    // Connectivity is checked for each message, so a connection lost mid-pass
                    // leaves the remaining rows for later.
                    if (NetworkUtil.isInternetAvailable()) {
                        SendMessageRequest requestData = new SendMessageRequest();

                        if (eachMsg.getAttch() != null) {
                            requestData.setAttDur(eachMsg.getAttch().getAttDur());
                            requestData.setAttNm(eachMsg.getAttch().getAttNm());
                            requestData.setAttTyp(eachMsg.getAttch().getAttTyp());
                            requestData.setAttUrl(eachMsg.getAttch().getAttUrl());
                        }

                        requestData.setCrAt(eachMsg.getCrAt());
                        requestData.setCrBy(eachMsg.getCrBy());
                        requestData.setGrpID(eachMsg.getGrpID());
                        requestData.setInId(application.getCurrentUser().getInId());
                        requestData.setMsg(eachMsg.getMsg());
                        requestData.setSndTyp(eachMsg.getSndTyp());
                        // The local row id is sent as the message id. The id in the reply is what
                        // selects the row to mark.
                        requestData.setMsgID(String.valueOf(eachMsg.getId()));


                        String query = new Gson().toJson(requestData, SendMessageRequest.class);

                        HttpRequest sendMsgRequest = HttpRequest.post(constants.getURL_POST_GROUP_CHAT_SENT_MSG())
                                .contentType("application/json")
                                .header("token", "YOUR_API_TOKEN")
                                .send(query);
                        if (sendMsgRequest.ok()) {
                            String response = sendMsgRequest.body();

                            GroupChatPushResponseWrapper groupChatPushResponseWrapper
                                    = new Gson().fromJson(response, GroupChatPushResponseWrapper.class);

                            GroupChatPushResponse groupChatPushResponse = groupChatPushResponseWrapper.getOutput().getData();

                            // Marks the row by the returned local id and stores the server's _id
                            // with it.
                            appDatabase.groupChatMessageDao()
                                    .updateCompletedQueueByID(groupChatPushResponse.getId(),groupChatPushResponse.get_id());
                        }
                    }

                }

                isPushing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
