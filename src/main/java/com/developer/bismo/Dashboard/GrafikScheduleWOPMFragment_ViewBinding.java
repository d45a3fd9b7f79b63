/*
 * Binds GrafikScheduleWOPMFragment's ten view fields to views in its inflated layout and sets them
 * back to null on unbind. The constructor must run after the layout is inflated, and unbind can be
 * called only once.
 */
package com.developer.bismo.Dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;
import com.github.mikephil.charting.charts.BarChart;

public class GrafikScheduleWOPMFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private GrafikScheduleWOPMFragment target;

  @UiThread
  public GrafikScheduleWOPMFragment_ViewBinding(GrafikScheduleWOPMFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is of
    // another class; the quoted field name appears in that message.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart_wo_region_grafik, "field 'mChart'", BarChart.class);
    target.tv_all_wo = Utils.findRequiredViewAsType(source, R.id.tv_all_wo_region_grafik, "field 'tv_all_wo'", TextView.class);
    target.tv_schedule = Utils.findRequiredViewAsType(source, R.id.tv_wo_open_region_grafik, "field 'tv_schedule'", TextView.class);
    target.tv_wo = Utils.findRequiredViewAsType(source, R.id.tv_wo_closed_region_grafik, "field 'tv_wo'", TextView.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_region_grafik, "field 'tv_error'", TextView.class);
    target.tv_try = Utils.findRequiredViewAsType(source, R.id.tv_try_region_grafik, "field 'tv_try'", TextView.class);
    target.recycle_wo = Utils.findRequiredViewAsType(source, R.id.recycle_wo_region_grafik, "field 'recycle_wo'", RecyclerView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress_region_grafik, "field 'll_progress'", LinearLayout.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_region_grafik, "field 'll_error'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_region_grafik, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrafikScheduleWOPMFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to the old view hierarchy.
    target.mChart = null;
    target.tv_all_wo = null;
    target.tv_schedule = null;
    target.tv_wo = null;
    target.tv_error = null;
    target.tv_try = null;
    target.recycle_wo = null;
    target.ll_progress = null;
    target.ll_error = null;
    target.progressBar = null;
  }
}
