/*
 * Builds one bold, centred TextView per page title of a ViewPager's adapter and lays them in a
 * horizontal LinearLayout strip inside this scroll view, keeping the strip in step with the pager.
 * setViewPager is the entry point: it clears old tabs, registers a page-change listener and builds
 * the tabs, so distributeEvenly must be set before it to affect tab widths. Scroll callbacks store
 * the page position and fraction in TabStrip, whose onDraw interpolates the bar between the
 * current and the next tab. Selecting a page marks one tab selected and scrolls it into view, and
 * a tap on a tab goes back through viewPager.setCurrentItem, so both paths meet in the same
 * listener.
 */
package com.milevel.camu.mycamuapp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles for a ViewPager, one per page title of its adapter. Tapping a tab selects
 * its page, and a bar under the selected tab follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the bar drawn under the tab at a position.
     */
    public interface TabColorizer {
        /**
         * Called on every indicator draw with the strip's selected position, so it runs often; the
         * returned int goes straight to Paint.setColor.
         */
        int getIndicatorColor(int position);
    }

    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Read only in createTab, so changing it after setViewPager leaves the existing tabs' layout
     * params as they were.
     */
    private boolean distributeEvenly;
    private TabColorizer tabColorizer;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // fillViewport makes the strip at least as wide as this view, which is what lets weight-1
        // tabs share the whole width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * When true, the tabs share the width equally instead of taking their text width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        // A redraw is enough because TabStrip.onDraw looks the colorizer up on every draw.
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Dropping the old tabs first means a second call rebuilds the row from the adapter's
        // current titles.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // An offset of 0 pins the bar on the chosen tab, even when a tap jumps several
                // pages at once.
                tabStrip.onPageScrolled(position, 0f);
                selectTab(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // An adapter with no pages leaves the strip empty; selectTab and onDraw then find no
            // child and do nothing.
            for (int i = 0; i < adapter.getCount(); i++) {
                tabStrip.addView(createTab(adapter.getPageTitle(i), i));
            }
        }
        // Draws the bar and highlights the current page at once, because no callback fires until
        // the pager moves.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
        selectTab(viewPager.getCurrentItem());
    }

    private TextView createTab(CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dp(14);
        tab.setPadding(padding, padding, padding, padding);
        // Evenly, each tab gets width 0 and weight 1, so three tabs get a third of the strip each;
        // otherwise a tab is its text width plus 14dp of padding on each side.
        LinearLayout.LayoutParams params = distributeEvenly
                ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tab.setLayoutParams(params);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the tab is made and equals its adapter index i.
                viewPager.setCurrentItem(position);
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // setSelected lets a state-list text colour mark the current tab.
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the selected tab's left edge sits at the left of the view;
            // HorizontalScrollView clamps the scroll at the end of the content.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    private int dp(int value) {
        // Truncates toward zero: 14dp at density 1.5 is 21px, and 3dp at density 1.33 is 3 (3.99
        // cut down).
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private int indicatorColor(int position) {
        return tabColorizer != null ? tabColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
    }

    /**
     * The row of tabs; it draws the bar under the selected tab.
     */
    private class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default; without this the bar would never be drawn.
            setWillNotDraw(false);
            indicatorHeight = dp(3);
        }

        void onPageScrolled(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            // On the last tab there is no next view, so the bar stays on the selected tab.
            View next = getChildAt(selectedPosition + 1);
            if (next != null && selectionOffset > 0f) {
                // slide the bar towards the next tab while the pager moves
                left += selectionOffset * (next.getLeft() - left);
                // Example: selected tab spans 0..100, next spans 100..250, offset 0.4 gives left 0
                // + 0.4*100 = 40 and right 100 + 0.4*150 = 160.
                right += selectionOffset * (next.getRight() - right);
            }
            indicatorPaint.setColor(indicatorColor(selectedPosition));
            // The bar is indicatorHeight pixels tall, flush with the strip's bottom edge.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
