/*
 * Keeps its own zoom level and Matrix: a ScaleGestureDetector fed from onTouchEvent scales the
 * matrix around the pinch focus between 1x and 4x, and single-finger moves translate it while
 * zoomed. Dropping back to 1x or loading a new drawable clears the matrix and returns to
 * FIT_CENTER. onTouchEvent also asks the parent not to intercept while zoomed or multi-touched,
 * and turns the final UP of a gesture that moved into a CANCEL so the click listener does not
 * fire.
 */
package com.milevel.camu.mycamuapp.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch and, while zoomed, pans with one finger. A tap still
 * reaches the click listener. A new image starts fitted again.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    /**
     * Relative to the fitted picture, not to the image's pixels: 1 means FIT_CENTER is showing.
     */
    private float scale = MIN_SCALE;
    private float lastX, lastY;
    /**
     * Set once a second finger lands or a pan moves the image, and stays set until the next
     * ACTION_DOWN.
     */
    private boolean dragged;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total: at scale 3 a gesture factor of 2 gives min(6, 4) = 4, so
                // the matrix is only multiplied by 4/3.
                float newScale = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                float factor = newScale / scale;
                scale = newScale;
                if (getScaleType() != ScaleType.MATRIX) {
                    // start from the fitted picture
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Reaching 1x throws away the accumulated matrix and refits, so the picture cannot
                // stay shifted at its fitted size.
                if (scale <= MIN_SCALE) {
                    resetZoom();
                } else {
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // the ImageView constructor may set a drawable before init has run
        if (matrix != null) {
            resetZoom();
        }
    }

    private void resetZoom() {
        scale = MIN_SCALE;
        matrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, including those handled below, so it can track all
        // pointers.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragged = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // carry on panning from the finger that stays down
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs zoom, no pinch in progress and exactly one finger, so a pinch's
                // own movement is never applied as a translation.
                if (scale > MIN_SCALE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                    dragged = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // while zoomed, keep a surrounding pager from taking the drag
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE || event.getPointerCount() > 1);
        }
        if (dragged) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // a zoom or pan is not a click
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        // super still handles press state and clicks; returning true keeps this view receiving the
        // rest of the gesture even when ImageView would not consume it.
        super.onTouchEvent(event);
        return true;
    }
}
