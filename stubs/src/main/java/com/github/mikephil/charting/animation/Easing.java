// Stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, pre-2.2 API; a
// renderer, not served here): the easing options the app passes to the chart animations.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
