/*
 * Binds five view fields of a WorkOrderActivity to views found by id, and clears them on unbind.
 * The one-argument constructor searches the whole window's decor view, while the two-argument one
 * searches any given root. Both fill all the fields in one pass and fail if a view is missing or
 * of the wrong type.
 */
package com.developer.bismo.WorkOrder;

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

public class WorkOrderActivity_ViewBinding implements Unbinder {
  private WorkOrderActivity target;

  @UiThread
  public WorkOrderActivity_ViewBinding(WorkOrderActivity target) {
    // The decor view spans the whole window, so this form needs the activity's content view to be
    // set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderActivity_ViewBinding(WorkOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws with an error naming the quoted field if the id is absent or the view has
    // another type.
    target.toolbar_work_order = Utils.findRequiredViewAsType(source, R.id.toolbar_work_order, "field 'toolbar_work_order'", Toolbar.class);
    target.tvTitleWoPm = Utils.findRequiredViewAsType(source, R.id.tv_title_wo_pm, "field 'tvTitleWoPm'", TextView.class);
    target.llTitleWoPm = Utils.findRequiredViewAsType(source, R.id.ll_title_wo_pm, "field 'llTitleWoPm'", LinearLayout.class);
    target.searchViewWoPm = Utils.findRequiredViewAsType(source, R.id.searchView_wo_pm, "field 'searchViewWoPm'", SearchView.class);
    target.ivAddWoPm = Utils.findRequiredViewAsType(source, R.id.iv_add_wo_pm, "field 'ivAddWoPm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderActivity target = this.target;
    // A second unbind finds target null and throws, because the line below nulls it on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_work_order = null;
    target.tvTitleWoPm = null;
    target.llTitleWoPm = null;
    target.searchViewWoPm = null;
    target.ivAddWoPm = null;
  }
}
