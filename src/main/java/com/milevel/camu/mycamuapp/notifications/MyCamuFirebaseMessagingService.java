/*
 * Receives FCM data messages and turns each into either a system notification or an in-app reload
 * broadcast. Messages with data and a code other than GRP_MSG go to sendNotification, which opens
 * LoginActivity with a pageToGo extra chosen from click_action. Everything else checks the app's
 * top activity: if a group list or message list screen is in front, a local broadcast asks it to
 * reload. Otherwise sendGroupChatNotification posts a notification whose tap opens LoginActivity
 * with the group's extras. Both notification paths create the same channel on Android O and later
 * before posting.
 */
package com.milevel.camu.mycamuapp.notifications;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.milevel.camu.mycamuapp.LoginActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import java.util.List;
import java.util.Random;

/**
 * Handles incoming FCM messages. It shows a notification, or, for a group chat message while a
 * chat screen is on top, broadcasts a reload instead.
 */
public class MyCamuFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyCamuFirebaseMessaging";
    /**
     * Both builders and both channel creations use this ID; on O and later, a notification whose
     * channel was never created is not shown, so these must stay equal.
     */
    private String CHANNEL_ID = "mycamu_channel";
    private CharSequence CHANNEL_NAME = "MyCamu";
    /**
     * Set in onCreate and used by onMessageReceived for the reload broadcasts.
     */
    private LocalBroadcastManager broadcaster;
    /**
     * These fully qualified names are compared with the top activity's class name. If either
     * activity is renamed or moved, the match fails and group messages fall through to
     * notifications.
     */
    private final String groupChatListActivity = "com.milevel.camu.mycamuapp.GroupChatListActivity";
    private final String groupMsgListActivity = "com.milevel.camu.mycamuapp.MessageListActivity";
    /**
     * User-visible name given to the NotificationChannel created in both notification methods.
     */
    private CharSequence name = "Mycamu";
    /**
     * Re-creating an existing channel does not raise its importance, so changing this value has no
     * effect on installs where the channel already exists.
     */
    int importance = NotificationManager.IMPORTANCE_HIGH;

    @Override
    public void onCreate() {
        // LocalBroadcastManager delivers only to receivers registered in this process, so the
        // RELOAD_* intents stay inside the app.
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data payload that is not a group chat message: show a regular notification.
        if (remoteMessage.getData().size() > 0&&!"GRP_MSG".equals(remoteMessage.getData().get("code"))) {

            // Reached for any non-empty data map whose code is anything but GRP_MSG; a missing
            // code also lands here, because equals on null returns false.
            sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage.getData().get("click_action"));

        }else{
            // This branch runs when the data map is empty or its code is GRP_MSG.
            ActivityManager mActivityManager = (ActivityManager) MyCamuApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks only reports this app's own tasks; with none, no chat screen is on top.
            List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
            ComponentName cn = tasks.isEmpty() ? new ComponentName("", "") : tasks.get(0).topActivity;
            // Example: a GRP_MSG message arrives while the group list screen is on top, so
            // RELOAD_GRP_LIST is broadcast with no extras and no notification is shown.
            if (cn.getClassName().equals(groupChatListActivity)) {
                Intent intent = new Intent("RELOAD_GRP_LIST");
                broadcaster.sendBroadcast(intent);
            }else if(cn.getClassName().equals(groupMsgListActivity)){
                Intent intent = new Intent("RELOAD_MSG_LIST");
                // GrpID is copied as-is and is null when the payload lacks it.
                intent.putExtra("GrpID",remoteMessage.getData().get("GrpID"));
                broadcaster.sendBroadcast(intent);
            }else{
                // The size is tested again because this branch is also reached for an empty data
                // map; an empty payload with no chat screen on top produces nothing.
                if (remoteMessage.getData().size() > 0) {
                    sendGroupChatNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage.getData().get("InId"), remoteMessage.getData().get("GrpID"),remoteMessage.getData().get("GpImId"));

                }
            }
        }
    }

    /**
     * Applies the same top-activity test as onMessageReceived, returning true when either chat
     * screen is in front.
     */
    private boolean isGroupMsg() {
        ActivityManager mActivityManager = (ActivityManager) MyCamuApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
        ComponentName cn = tasks.isEmpty() ? new ComponentName("", "") : tasks.get(0).topActivity;
        return cn.getClassName().equals(groupChatListActivity) || cn.getClassName().equals(groupMsgListActivity);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title,String messageBody,String click_action) {
        // A payload missing its title or body shows nothing, even if click_action is set.
        if(title!=null && messageBody !=null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A null click_action leaves pageToGo unset, and an unknown value maps to
            // MainActivity; for example, ASSGNMNT gives pageToGo "Assignment".
            if (click_action != null) {
                switch (click_action) {
                    case "MSG":
                        intent.putExtra("pageToGo", "Message");

                        break;
                    case "ANNCEMNT":
                        intent.putExtra("pageToGo", "Notifications");

                        break;
                    case "ASSGNMNT":
                        intent.putExtra("pageToGo", "Assignment");
                        break;
                    default:
                        intent.putExtra("pageToGo", "MainActivity");
                }
            }
            Random rand = new Random();

            // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
            // not overwrite the pageToGo of an earlier notification that is still showing; two
            // equal random draws would share one intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, rand.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_status_mycamu)
                            .setContentTitle(title)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                            .setChannelId(CHANNEL_ID)
                            .setContentIntent(pendingIntent)
                    ;

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On O and later this must run before notify, because a notification on a channel that
            // was never created is not shown; repeating it on every message keeps the existing
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                notificationManager.createNotificationChannel(mChannel);

            }
            if (notificationManager != null) {
                // A fresh random ID, drawn separately from the request code, gives each message
                // its own notification instead of replacing the previous one.
                notificationManager.notify(rand.nextInt(), notificationBuilder.build());
            }
        }
    }

    private void sendGroupChatNotification(String title,String body,String InId,String GrpID, String GpImId) {
        // GpImId is the only value allowed to be null; without a title, body, GrpID or InId,
        // nothing is posted.
        if(title!=null && body !=null && GrpID!=null && InId!=null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("GrpID", GrpID);
            intent.putExtra("InId", InId);
            intent.putExtra("GpImId", GpImId);
            intent.putExtra("title", title);
            intent.putExtra("pageToGo", "GroupChat");
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            // One request code per group, so FLAG_UPDATE_CURRENT replaces only that group's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, GrpID.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // This constructor takes no channel, so setChannelId below supplies it; with no
            // BigTextStyle, a long body is cut to one line.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_status_mycamu)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setChannelId(CHANNEL_ID)
                            .setContentIntent(pendingIntent)
            ;


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                notificationManager.createNotificationChannel(mChannel);

            }
            Random rand = new Random();
            // The random ID lets several messages from one group each post their own notification,
            // while their PendingIntents share one request code and so all carry the latest
            // extras.
            notificationManager.notify(rand.nextInt(), notificationBuilder.build());
        }
    }

}
