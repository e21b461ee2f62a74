package com.milevel.camu.mycamuapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Hosts GroupChatListFragment, which sets its own toolbar. A "RELOAD_GRP_LIST" broadcast from the
 * push service, sent while this screen is on top, reloads the list.
 */
public class GroupChatListActivity extends AppCompatActivity {

    private GroupChatListFragment groupChatListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_list);

        groupChatListFragment = new GroupChatListFragment();
        groupChatListFragment.intiFragment(this, getIntent());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.group_chat_list_container, groupChatListFragment)
                .commit();
    }

    private BroadcastReceiver mGroupListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            groupChatListFragment.onRefresh();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(mGroupListReceiver, new IntentFilter("RELOAD_GRP_LIST"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGroupListReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment's toolbar shows the Up arrow.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
