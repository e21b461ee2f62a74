/*
 * Checks and requests one runtime permission on behalf of an activity. hasPermission asks the
 * platform afresh on each call, and openGetPermissiondialog shows the system prompt only when the
 * permission is not yet granted, with the result going back to the activity under request code
 * 101.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionRequester {
    private Activity activity;
    private String permissionString;
    private int permission;
    private static final int PERMISSION_REQUEST_CODE = 101;

    public PermissionRequester(Activity activity, String permissionString)
    {
        this.permissionString=permissionString;
        this.activity=activity;
    }

    public  boolean hasPermission()
    {

        permission= ContextCompat.checkSelfPermission(activity, permissionString);
        // True only when the check returns PERMISSION_GRANTED.
        return (((permission!=PackageManager.PERMISSION_DENIED))&&(permission==PackageManager.PERMISSION_GRANTED));
    }

    public void  openGetPermissiondialog()
    {
        permission= ContextCompat.checkSelfPermission(activity, permissionString);
        // When already granted no prompt appears and no result callback follows.
        if(permission!=PackageManager.PERMISSION_GRANTED)
         ActivityCompat.requestPermissions(activity,new String[]{permissionString},PERMISSION_REQUEST_CODE);
    }
}
