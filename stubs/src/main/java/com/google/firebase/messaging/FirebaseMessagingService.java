// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging; Google's push
// service, not reachable here): an android Service base whose onMessageReceived is called with
// each push message. Nothing delivers pushes here; a test calls onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    /** Called with a push message; the base does nothing. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
