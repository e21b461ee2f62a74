// Stand-in for the wishlist library's Toaster (com.github.kevinsawicki:wishlist; only an apklib is
// served): shows a string resource as a Toast, on the UI thread whatever thread calls it.
package com.github.kevinsawicki.wishlist;

import android.app.Activity;
import android.widget.Toast;

public class Toaster {

    private Toaster() {
    }

    private static void show(final Activity activity, final int resId, final int duration) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, resId, duration).show();
            }
        });
    }

    public static void showShort(Activity activity, int resId) {
        show(activity, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Activity activity, int resId) {
        show(activity, resId, Toast.LENGTH_LONG);
    }
}
