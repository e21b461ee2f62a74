// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics; Google's service, not
// reachable here): logs each event and keeps a local record of the events, one record per
// application.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final Context appContext;
    private final List<String> eventNames = new ArrayList<String>();

    private FirebaseAnalytics(Context appContext) {
        this.appContext = appContext;
    }

    /** The instance for the context's application (a new application gets a fresh record). */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (eventNames) {
            // Any name is kept, even null; the real logEvent checks event names against its naming
            // rules and drops those that fail.
            eventNames.add(name);
        }
        Log.i(TAG, "event " + name + (params != null ? " " + params : ""));
    }

    /** The names of the events logged so far, oldest first. */
    public List<String> getLoggedEventNames() {
        synchronized (eventNames) {
            return new ArrayList<String>(eventNames);
        }
    }
}
