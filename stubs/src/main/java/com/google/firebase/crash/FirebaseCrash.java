// Stand-in for Firebase Crash Reporting (com.google.firebase:firebase-crash; Google's service, not
// reachable here): logs each reported Throwable and keeps the last one.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";
    private static volatile Throwable lastReported;

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        lastReported = throwable;
        Log.e(TAG, "reported", throwable);
    }

    /** The last Throwable reported, or null. */
    public static Throwable getLastReported() {
        return lastReported;
    }
}
