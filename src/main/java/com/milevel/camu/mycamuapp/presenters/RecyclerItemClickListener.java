package com.milevel.camu.mycamuapp.presenters;

import com.milevel.camu.mycamuapp.models.ChatGroupName;

/**
 * Called when a group row is tapped.
 */
public interface RecyclerItemClickListener {
    void onItemClick(ChatGroupName chatGroupDetails);
}
