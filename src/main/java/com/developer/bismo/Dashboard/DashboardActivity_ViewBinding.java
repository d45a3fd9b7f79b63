/*
 * Fills the activity's toolbar, title text and title layout fields with views found by id, and
 * clears them on unbind.
 */
package com.developer.bismo.Dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  @UiThread
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // With only the activity given, lookups search the window's whole decor view, so the toolbar
    // is found wherever it sits in the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
    this.target = target;

    target.toolbar_dashboard = Utils.findRequiredViewAsType(source, R.id.toolbar_dashboard, "field 'toolbar_dashboard'", Toolbar.class);
    target.tvTitleWoPm = Utils.findRequiredViewAsType(source, R.id.tv_title_wo_pm, "field 'tvTitleWoPm'", TextView.class);
    target.llTitleWoPm = Utils.findRequiredViewAsType(source, R.id.ll_title_wo_pm, "field 'llTitleWoPm'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardActivity target = this.target;
    // Reading target and then nulling it means a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_dashboard = null;
    target.tvTitleWoPm = null;
    target.llTitleWoPm = null;
  }
}
