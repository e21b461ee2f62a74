/*
 * Measures as an ordinary ImageView, then replaces the measured height with the measured width, so
 * the view is always square whatever height the parent offers.
 */
package com.milevel.camu.mycamuapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height equals its measured width.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height spec is not consulted; a measured width of 0 gives a 0 by 0 view.
        setMeasuredDimension(width, width);
    }
}
