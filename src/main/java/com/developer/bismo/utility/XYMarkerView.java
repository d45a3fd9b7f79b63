/*
 * Marker popup for a bar or line chart that shows the highlighted entry's x-axis label and y value
 * in the tvContent view of custom_marker_view. refreshContent builds that text before the chart
 * library draws the marker, and getOffset positions it.
 */
package com.developer.bismo.utility;

import android.content.Context;
import android.widget.TextView;

import com.developer.bismo.R;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

public class XYMarkerView extends MarkerView {

    private TextView tvContent;
    private BarLineChartBase<?> chart;
    private DecimalFormat format;

    public XYMarkerView(Context context, BarLineChartBase<?> chart) {
        super(context, R.layout.custom_marker_view);

        this.chart = chart;
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        System.out.println("get x "+e.getX());
        String hourval  = chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), chart.getXAxis());
        // If the axis formatter returns "" for the exact x, the label for x minus 0.47 is used
        // instead; e.g. x = 5.0 falls back to the label at 4.53.
        double minx = e.getX()-0.47;
        System.out.println("min x double "+minx);
        System.out.println("min x "+((float) minx));
        String minval  = chart.getXAxis().getValueFormatter().getFormattedValue(((float) minx), chart.getXAxis());
        String x;
        if(hourval.equalsIgnoreCase("")){
            x=minval;
        }else{
            x=hourval;
        }
        tvContent.setText(x + " (" + e.getY() + ")");
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Integer halving centres the marker and the height lifts it above the point: width 101,
        // height 40 gives (-50, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
