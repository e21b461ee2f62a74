// Stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, pre-2.2 API; a
// renderer, not served here): a horizontal bar chart View that keeps its data and axes and draws one plain bar
// per entry with its x label and value label (animations are kept as requests, drawn at once).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class HorizontalBarChart extends Chart<BarData> {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Both durations are ignored in this stub, which only redraws at once. MPAndroidChart grows
     * the bars in over the given times.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarData data = getData();
        int rows = 0;
        float maxVal = 0f;
        if (data != null) {
            rows = data.getXVals().size();
            for (BarDataSet set : data.getDataSets()) {
                for (BarEntry e : set.getYVals()) {
                    rows = Math.max(rows, e.getXIndex() + 1);
                    maxVal = Math.max(maxVal, e.getVal());
                }
            }
        }
        if (data == null || rows == 0) {
            drawNoData(canvas);
            return;
        }
        float max = Float.isNaN(axisLeft.getAxisMaxValue()) ? maxVal : axisLeft.getAxisMaxValue();
        if (max <= 0f) {
            max = 1f;
        }

        textPaint.setTextSize(dp(data.getValueTextSize()));
        float labelWidth = 0f;
        for (String label : data.getXVals()) {
            if (label != null) {
                labelWidth = Math.max(labelWidth, textPaint.measureText(label));
            }
        }
        float left = getPaddingLeft() + labelWidth + dp(6);
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float rowHeight = (getHeight() - getPaddingBottom() - top) / rows;
        if (width <= 0 || rowHeight <= 0) {
            return;
        }

        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < data.getXVals().size(); i++) {
            String label = data.getXVals().get(i);
            if (label != null) {
                float y = top + rowHeight * (i + 0.5f) - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(label, left - dp(3), y, textPaint);
            }
        }

        int sets = data.getDataSets().size();
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getYVals().size(); i++) {
                BarEntry e = set.getYVals().get(i);
                float barHeight = rowHeight * 0.8f / sets;
                float barTop = top + rowHeight * e.getXIndex() + rowHeight * 0.1f + barHeight * s;
                float length = Math.max(0f, Math.min(e.getVal(), max)) / max * width;
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(left, barTop, left + length, barTop + barHeight, barPaint);
                if (data.isDrawValuesEnabled()) {
                    textPaint.setColor(data.getValueTextColor());
                    float y = barTop + barHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                    canvas.drawText(formatValue(e.getVal()), left + length + dp(3), y, textPaint);
                }
            }
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        drawDescription(canvas);
    }
}
