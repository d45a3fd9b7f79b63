// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils): a ready set of bar colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 60, 60), Color.rgb(240, 160, 40), Color.rgb(230, 210, 60),
            Color.rgb(70, 160, 90), Color.rgb(60, 110, 200)
    };
}
