/*
 * Checks connectivity through the system ConnectivityManager and shows a short no-network toast.
 * isInternetAvailable counts a network that is still connecting as available. It stores each
 * answer in the static connected flag, overwriting the value from the previous call.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.kevinsawicki.wishlist.Toaster;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;

public class NetworkUtil {

    public static final String TAG = "NetworkUtil";
    private static MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();

    private static boolean connected = true;




    public static boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) myCamuApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null)
             networkInfo = connectivityManager.getActiveNetworkInfo();


        // A missing ConnectivityManager or a missing active network both lead to false.
        if (networkInfo != null && (networkInfo.isConnectedOrConnecting())) {
            connected = true;
        } else {
            connected = false;
        }

        return connected;
    }





    public static void showNetworkNotAvailable ( Activity activity ) {
        Toaster.showShort(activity, R.string.no_network);
    }

}
