/*
 * Turns a float chart value into a label through Math.round, so 99.5 shows as "100%" and 0.4 as
 * "0%".
 */
package com.milevel.camu.mycamuapp.util;

import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * Labels chart values as whole percents, rounded to the nearest integer: 72.6 gives "73%". The
 * same shape as the attendance pie's centre text ("Overall 87%").
 */
public class MyCamuPercentFormatter implements ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return Math.round(value) + "%";
    }
}
