package com.milevel.camu.mycamuapp.presenters;

import android.view.View;

import com.milevel.camu.mycamuapp.models.ProfileInfoRequest;

/**
 * Called when a chat message is long-pressed, with the sender's profile request and the pressed
 * view.
 */
public interface RecyclerItemLongClickListener {
    void onLongClick(ProfileInfoRequest profileInfoRequest, View view);
}
