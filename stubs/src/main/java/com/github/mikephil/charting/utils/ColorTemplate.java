// Stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, pre-2.2 API; a
// renderer, not served here): ready-made colour lists for data sets.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Five bright, distinct colours. */
    public static final int[] COLORFUL_COLORS = {
            0xffc0392b, 0xfff39c12, 0xfff1c40f, 0xff27ae60, 0xff2980b9
    };
}
