package com.milevel.camu.mycamuapp.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The lists' item animator: the support library's fade in/out and move animations, played a
 * little slower than its defaults.
 */
public class CustomRecyclerAnimation extends DefaultItemAnimator {

    public CustomRecyclerAnimation() {
        setAddDuration(300);
        setRemoveDuration(300);
        setMoveDuration(300);
        setChangeDuration(300);
    }
}
