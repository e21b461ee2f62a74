// Stand-in for the wishlist library's ActivityUtils (com.github.kevinsawicki:wishlist; only an
// apklib is served, and it has no shwInfo): shows an information message as a Toast.
package com.github.kevinsawicki.wishlist;

import android.app.Activity;
import android.widget.Toast;

public class ActivityUtils {

    private ActivityUtils() {
    }

    /** Shows the message as a long Toast, on the UI thread whatever thread calls it. */
    public static void shwInfo(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
