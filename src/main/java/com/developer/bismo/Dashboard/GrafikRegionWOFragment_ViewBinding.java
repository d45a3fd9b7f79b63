/*
 * Connects GrafikRegionWOFragment's package-visible view fields to the views of its inflated
 * layout, and clears them again. The constructor looks up each id in source and casts the result
 * to the field's type. unbind nulls the same fields and can run only once, after which this
 * instance holds no fragment.
 */
package com.developer.bismo.Dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;
import com.github.mikephil.charting.charts.BarChart;

public class GrafikRegionWOFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private GrafikRegionWOFragment target;

    @UiThread
    public GrafikRegionWOFragment_ViewBinding(GrafikRegionWOFragment target, View source) {
        this.target = target;

        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart_wo_region_grafik, "field 'mChart'", BarChart.class);
        target.tv_all_wo = Utils.findRequiredViewAsType(source, R.id.tv_all_wo_region_grafik, "field 'tv_all_wo'", TextView.class);
        target.tv_wo_open = Utils.findRequiredViewAsType(source, R.id.tv_wo_open_region_grafik, "field 'tv_wo_open'", TextView.class);
        target.tv_wo_closed = Utils.findRequiredViewAsType(source, R.id.tv_wo_closed_region_grafik, "field 'tv_wo_closed'", TextView.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_region_grafik, "field 'tv_error'", TextView.class);
        target.tv_try = Utils.findRequiredViewAsType(source, R.id.tv_try_region_grafik, "field 'tv_try'", TextView.class);
        target.tv_name_grafik = Utils.findRequiredViewAsType(source, R.id.tv_name_region_grafik, "field 'tv_name_grafik'", TextView.class);
        target.recycle_wo = Utils.findRequiredViewAsType(source, R.id.recycle_wo_region_grafik, "field 'recycle_wo'", RecyclerView.class);
        target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress_region_grafik, "field 'll_progress'", LinearLayout.class);
        target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_region_grafik, "field 'll_error'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_region_grafik, "field 'progressBar'", ProgressBar.class);
        target.spin_valuation = Utils.findRequiredViewAsType(source, R.id.spinner_valuation_region_grafik, "field 'spin_valuation'", Spinner.class);
        target.iv_choose_valuation = Utils.findRequiredViewAsType(source, R.id.iv_choose_valuation_region_grafik, "field 'iv_choose_valuation'", ImageView.class);
        target.rl_valuation = Utils.findRequiredViewAsType(source, R.id.rl_valuation_region_grafik, "field 'rl_valuation'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GrafikRegionWOFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset so that any repeated call fails at the check above.
        this.target = null;

        target.mChart = null;
        target.tv_all_wo = null;
        target.tv_wo_open = null;
        target.tv_wo_closed = null;
        target.tv_error = null;
        target.tv_try = null;
        target.tv_name_grafik = null;
        target.recycle_wo = null;
        target.ll_progress = null;
        target.ll_error = null;
        target.progressBar = null;
        target.spin_valuation = null;
        target.iv_choose_valuation = null;
        target.rl_valuation = null;
    }
}
