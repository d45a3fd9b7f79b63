/*
 * Binds the toolbar, title row, title text, search box and add icon of the work order activity to
 * its fields, and clears them again on unbind.
 */
package com.developer.bismo.WorkOrderPM;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class WorkOrderPMActivity_ViewBinding implements Unbinder {
  private WorkOrderPMActivity target;

  @UiThread
  public WorkOrderPMActivity_ViewBinding(WorkOrderPMActivity target) {
    // Searching from the window's decor view covers the whole content set by setContentView, so
    // binding has to come after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderPMActivity_ViewBinding(WorkOrderPMActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another class.
    target.toolbar_work_order = Utils.findRequiredViewAsType(source, R.id.toolbar_work_order, "field 'toolbar_work_order'", Toolbar.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title_wo_pm, "field 'll_title'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_wo_pm, "field 'tv_title'", TextView.class);
    target.search_wo = Utils.findRequiredViewAsType(source, R.id.searchView_wo_pm, "field 'search_wo'", SearchView.class);
    target.iv_toolbar = Utils.findRequiredViewAsType(source, R.id.iv_add_wo_pm, "field 'iv_toolbar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because target was already nulled by the first.
    WorkOrderPMActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_work_order = null;
    target.ll_title = null;
    target.tv_title = null;
    target.search_wo = null;
    target.iv_toolbar = null;
  }
}
