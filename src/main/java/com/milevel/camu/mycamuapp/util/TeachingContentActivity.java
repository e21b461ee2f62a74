/*
 * Hosts TeachingContentFragment in a single frame under a toolbar with an up arrow. onCreate sets
 * the layout and toolbar and adds the fragment only when there is no saved state, so a recreated
 * activity keeps the fragment the system restores. Pressing up finishes the activity.
 */
package com.milevel.camu.mycamuapp.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.milevel.camu.mycamuapp.R;

public class TeachingContentActivity extends AppCompatActivity {
    /**
     * A new instance is created for each activity instance. It goes in the frame on a first start
     * only: after recreation the frame already holds the restored fragment.
     */
    private Fragment gCurFragment = new TeachingContentFragment();
    private FragmentManager fragmentManager;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_content_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolBar();
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    private void setToolBar() {
        // Layouts without a toolbar view skip the action bar setup.
        if(toolbar!=null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void loadFragment() {
        fragmentManager = getSupportFragmentManager();
        // Replace rather than add, so anything already in the frame is removed first.
        fragmentManager.beginTransaction()
                .replace(R.id.teachingContentFrame, gCurFragment).commit();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to whatever activity lies below it in the back stack.
        finish();
        return super.onSupportNavigateUp();
    }
}
