// Stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, pre-2.2 API; a
// renderer, not served here): the x labels and data sets of a chart, with how values are labelled.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> xVals;
    private final List<T> dataSets;
    private ValueFormatter valueFormatter;
    private float valueTextSize = 10f;
    private int valueTextColor = 0xff000000;
    private boolean drawValues = true;

    /**
     * This stub only stores both lists, turning null into an empty list, while the library's
     * constructor also works out the y minimum, maximum and value count from the data sets.
     */
    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSets = dataSets != null ? dataSets : new ArrayList<T>();
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
