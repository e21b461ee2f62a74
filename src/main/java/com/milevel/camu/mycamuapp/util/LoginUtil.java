/*
 * Re-authenticates silently with stored credentials, and logs the user out if that fails. The
 * e-mail comes from the "session" shared preferences and the password from the "mycamux" user data
 * of the first account of this app's account type. Both must be present, and makeLogin must return
 * more than 1; otherwise MainActivity's logout runs with the session-expired message.
 * signInFragment and mainActivity are fetched once, when a LoginUtil is constructed.
 */
package com.milevel.camu.mycamuapp.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.milevel.camu.mycamuapp.MainActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.SignInFragment;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;

public class LoginUtil {

    private static final MyCamuApplication appContext = MyCamuApplication.getInstance();
    private static final SharedPreferences pref = appContext.getSharedPreferences("session", Context.MODE_PRIVATE);

    private static final String TAG = LoginUtil.class.getSimpleName();

    private SignInFragment signInFragment = SignInFragment.getInstance();
    private MainActivity mainActivity = MainActivity.getInstance();


    public void doLoginSilentLogin(){
        // get username from shared preferences and password from the account saved at sign-in
        String eMail = pref.getString("Name",null);
        Account[] accounts = AccountManager.get(appContext).getAccountsByType(appContext.getString(R.string.applicationId));
        String pwd = accounts.length > 0 ? AccountManager.get(appContext).getUserData(accounts[0], "mycamux") : null;
        if(eMail != null && pwd != null){
            int response = signInFragment.makeLogin(eMail, pwd);
            // Only a response of 2 or more counts as a session; for example 1, 0 or a negative
            // value leads to logout.
            if (response > 1) {
                Log.i(TAG, "Successfully session created");

            } else {
                logout(R.string.your_session_has_been_expired_please_login_again);
            }
        }else {
            logout(R.string.your_session_has_been_expired_please_login_again);
        }
    }


    public void logout(int messageResID) {
        // A zero or negative resource id skips the logout entirely.
        if (messageResID > 0) {
            mainActivity.logout(messageResID);
        }
    }

}
