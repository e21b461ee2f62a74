// Stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, pre-2.2 API; a
// renderer, not served here): the common part of the charts: a View that keeps its data, description and
// no-data text, and draws the no-data text when it has nothing to show.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private String description = "Description";
    private String noDataText = "No chart data available.";
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The label for a value: the data's formatter text, or the number itself without one. */
    protected String formatValue(float value) {
        if (data != null && data.getValueFormatter() != null) {
            return data.getValueFormatter().getFormattedValue(value);
        }
        return String.valueOf(value);
    }

    /** Draws the no-data text in the middle; subclasses call it when they have nothing to draw. */
    protected void drawNoData(Canvas canvas) {
        if (noDataText != null && noDataText.length() > 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (description != null && description.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(9));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(5),
                    getHeight() - getPaddingBottom() - dp(5), textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
