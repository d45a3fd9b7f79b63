// Stand-in for MPAndroidChart's BarLineChartBase (com.github.mikephil.charting.charts): a view drawing bars, axes, labels, legend and marker.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BarLineChartBase<T extends BarData> extends View {

    private static final int Y_STEPS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final RectF bar = new RectF();
    private final DecimalFormat yFormat = new DecimalFormat("#.#");
    private final float dp;

    private T data;
    private MarkerView marker;
    private float phaseY = 1f;
    private int highlightSet = -1;
    private int highlightEntry = -1;

    // bounds of the data, set by computeRange()
    private float xMin, xMax, yMin, yMax, yStep;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * dp);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(T data) {
        this.data = data;
        highlightSet = -1;
        highlightEntry = -1;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Grows the bars from the axis to their height over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the left axis, bars, x labels, legend and marker are drawn; the description is
        // never drawn, whatever its switch, and there is no right axis, unlike MPAndroidChart,
        // which draws both by default.
        if (data == null || !computeRange()) {
            return;
        }
        float textHeight = paint.getTextSize();
        drawYAxis(canvas);
        drawBars(canvas);
        drawXLabels(canvas, content.bottom + textHeight * 1.3f);
        drawLegend(canvas, getHeight() - textHeight * 0.6f);
        if (marker != null && highlightSet >= 0) {
            List<BarEntry> entries = data.getDataSets().get(highlightSet).getEntries();
            if (highlightEntry < entries.size()) {
                BarEntry e = entries.get(highlightEntry);
                marker.refreshContent(e, new Highlight(e.getX(), e.getY(), highlightSet));
                marker.draw(canvas, px(e.getX()), py(e.getY() * phaseY));
            }
        }
    }

    /** Highlights the bar under a tap (and shows the marker on it); a tap beside the bars clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch only sets the highlight on a tap; there is no drag, pinch zoom or double-tap zoom,
        // unlike MPAndroidChart, where these are on by default.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && data != null && computeRange()) {
            highlightSet = -1;
            highlightEntry = -1;
            float half = data.getBarWidth() / 2f;
            List<BarDataSet> sets = data.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                List<BarEntry> entries = sets.get(s).getEntries();
                for (int i = 0; i < entries.size(); i++) {
                    float x = entries.get(i).getX();
                    if (event.getX() >= px(x - half) && event.getX() <= px(x + half)) {
                        highlightSet = s;
                        highlightEntry = i;
                    }
                }
            }
            invalidate();
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Sets the data bounds and the plot area; false when there is nothing to draw. */
    private boolean computeRange() {
        content.set(40 * dp, 8 * dp, getWidth() - 8 * dp, getHeight() - paint.getTextSize() * 3.5f);
        if (content.width() <= 0 || content.height() <= 0) {
            return false;
        }
        float dxMin = Float.MAX_VALUE, dxMax = -Float.MAX_VALUE, dyMin = Float.MAX_VALUE, dyMax = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                dxMin = Math.min(dxMin, e.getX());
                dxMax = Math.max(dxMax, e.getX());
                dyMin = Math.min(dyMin, e.getY());
                dyMax = Math.max(dyMax, e.getY());
            }
        }
        if (dxMin > dxMax) {
            return false;
        }
        float half = data.getBarWidth() / 2f;
        xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : dxMin - half;
        xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : dxMax + half;
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        yMin = axisLeft.isStartAtZero() ? Math.min(0f, dyMin) : dyMin;
        yMax = Math.max(dyMax, 0f);
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float space = (yMax - yMin) * 0.1f;
        yMax += space;
        if (!axisLeft.isStartAtZero()) {
            yMin -= space;
        }
        // round the range out to a whole number of plain steps (1, 2, 2.5 or 5 times a power of ten)
        float raw = (yMax - yMin) / Y_STEPS;
        // The range is rounded out to whole label steps, so the axis ends on a gridline: a data
        // top of 37 starting at zero gives yMax 40.7, raw 8.14, step 10, axis 0 to 50.
        // MPAndroidChart instead keeps the axis at the data bounds plus its spacing and places the
        // labels inside it.
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float step = magnitude * 10;
        for (float f : new float[]{1f, 2f, 2.5f, 5f}) {
            if (raw <= f * magnitude) {
                step = f * magnitude;
                break;
            }
        }
        yStep = step;
        yMin = (float) Math.floor(yMin / step) * step;
        yMax = (float) Math.ceil(yMax / step) * step;
        return true;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private void drawYAxis(Canvas canvas) {
        paint.setTextAlign(Paint.Align.RIGHT);
        int steps = Math.round((yMax - yMin) / yStep);
        for (int i = 0; i <= steps; i++) {
            float value = yMin + yStep * i;
            float y = py(value);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(content.left, y, content.right, y, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(yFormat.format(value), content.left - 4 * dp, y + paint.getTextSize() / 3f, paint);
        }
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
    }

    private void drawBars(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        float base = py(Math.max(yMin, 0f));
        int count = canvas.save();
        canvas.clipRect(content);
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float top = py(e.getY() * phaseY);
                bar.set(px(e.getX() - half), Math.min(top, base), px(e.getX() + half), Math.max(top, base));
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
            }
        }
        canvas.restoreToCount(count);
    }

    private void drawXLabels(Canvas canvas, float baseline) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        float shift = xAxis.isCenterAxisLabelsEnabled() ? 0.5f : 0f;
        for (int i = (int) Math.ceil(xMin - shift); i + shift <= xMax; i++) {
            String label = xAxis.getValueFormatter() != null
                    ? xAxis.getValueFormatter().getFormattedValue(i, xAxis) : String.valueOf(i);
            if (label != null && !label.isEmpty()) {
                canvas.drawText(label, px(i + shift), baseline, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float baseline) {
        paint.setTextAlign(Paint.Align.LEFT);
        float x = content.left;
        float box = paint.getTextSize();
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, baseline - box * 0.85f, x + box, baseline + box * 0.15f, paint);
            x += box * 1.4f;
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + box * 1.5f;
        }
    }
}
