/*
 * Base activity that keeps a static count of resumed instances and shows at most one bottom
 * information dialog at a time.
 */
package com.milevel.camu.mycamuapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.github.javiersantos.bottomdialogs.BottomDialog;

public class MyCamuBaseActivity extends AppCompatActivity {
    private static String TAG = MyCamuBaseActivity.class.getSimpleName();
    /**
     * Static, so one count is shared by every instance of every subclass. It goes up in each
     * onResume and down in each onPause.
     */
    private static Integer activeActivityCount = 0;

    private BottomDialog bottomDialogInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "!!!!11 Inide OnREsume  activeActivityCount: " + activeActivityCount);
        activeActivityCount++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "!!!!11 Inide onPause  activeActivityCount: " + activeActivityCount);
        activeActivityCount--;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "!!!!11 Inide onDestroy  activeActivityCount: " + activeActivityCount);
    }

    /**
     * Dismisses any dialog this activity is already showing before building the new one, so
     * repeated calls don't stack dialogs. The dialog gets the given title, content and negative
     * button text.
     */
    public void showInfo(String title, String message, String negativeText) {
        if (bottomDialogInfo != null) {
            // Dismiss a BottomDialog
            bottomDialogInfo.dismiss();
        }

        // Create a new instance of BottomDialog.Builder
        bottomDialogInfo = new BottomDialog.Builder(this)
                .setTitle(title)
                .setContent(message)
                .setNegativeText(negativeText)
                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                .setPositiveTextColorResource(android.R.color.white)
                .show();
    }
}
