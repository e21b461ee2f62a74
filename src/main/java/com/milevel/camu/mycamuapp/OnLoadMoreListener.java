package com.milevel.camu.mycamuapp;

/**
 * Called when a list has been scrolled near its end and older items should be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
