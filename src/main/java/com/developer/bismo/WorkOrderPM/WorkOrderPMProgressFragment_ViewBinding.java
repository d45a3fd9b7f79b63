/*
 * Binds six views of a WorkOrderPMProgressFragment's layout to its fields, and later clears them.
 * The constructor looks up each view by id inside the given root view and casts it to the field's
 * type. unbind sets those fields back to null and drops the target, so it can succeed only once
 * per binding.
 */
package com.developer.bismo.WorkOrderPM;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class WorkOrderPMProgressFragment_ViewBinding implements Unbinder {
  private WorkOrderPMProgressFragment target;

  @UiThread
  public WorkOrderPMProgressFragment_ViewBinding(WorkOrderPMProgressFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is not inside source or the view
    // found has a different type. The ids looked up here all end in "_completed", apart from
    // ll_progress.
    target.recycler_wo = Utils.findRequiredViewAsType(source, R.id.recycle_wo_completed, "field 'recycler_wo'", RecyclerView.class);
    target.swipe_wo = Utils.findRequiredViewAsType(source, R.id.swipe_wo_completed, "field 'swipe_wo'", SwipeRefreshLayout.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_wo_completed, "field 'll_error'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_wo_completed, "field 'tv_error'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search_wo_completed, "field 'et_search'", EditText.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderPMProgressFragment target = this.target;
    // The first unbind sets target to null, so any later call fails here instead of clearing the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding on to them; code that
    // runs after unbind must not touch these fields.
    target.recycler_wo = null;
    target.swipe_wo = null;
    target.ll_error = null;
    target.tv_error = null;
    target.et_search = null;
    target.llProgress = null;
  }
}
