// Stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, pre-2.2 API; a
// renderer, not served here): a value axis; keeps its maximum (NaN when not set, the data then decides).
package com.github.mikephil.charting.components;

public class YAxis {

    private float axisMaxValue = Float.NaN;

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
