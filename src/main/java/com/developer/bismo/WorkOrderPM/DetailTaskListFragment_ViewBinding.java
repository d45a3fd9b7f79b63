/*
 * Fills DetailTaskListFragment's seven view fields from the inflated layout and clears them again
 * on unbind. The constructor looks up each field's ID under source and fails at once if a view is
 * missing or of the wrong type; unbind nulls every field and works only once.
 */
package com.developer.bismo.WorkOrderPM;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class DetailTaskListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled on the first unbind, which makes a second unbind detectable.
   */
  private DetailTaskListFragment target;

  @UiThread
  public DetailTaskListFragment_ViewBinding(DetailTaskListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is absent or the view is not of the given class,
    // naming the field in the message.
    target.recycle_wo_tasklist = Utils.findRequiredViewAsType(source, R.id.recycle_wo_tasklist, "field 'recycle_wo_tasklist'", RecyclerView.class);
    target.swipe_wo_tasklist = Utils.findRequiredViewAsType(source, R.id.swipe_wo_tasklist, "field 'swipe_wo_tasklist'", SwipeRefreshLayout.class);
    target.ll_error_wo_tasklist = Utils.findRequiredViewAsType(source, R.id.ll_error_wo_tasklist, "field 'll_error_wo_tasklist'", LinearLayout.class);
    target.tv_error_wo_tasklist = Utils.findRequiredViewAsType(source, R.id.tv_error_wo_tasklist, "field 'tv_error_wo_tasklist'", TextView.class);
    // The field name differs from the layout ID: fab_wo_tasklist fills float_add_tasklist.
    target.float_add_tasklist = Utils.findRequiredViewAsType(source, R.id.fab_wo_tasklist, "field 'float_add_tasklist'", FloatingActionButton.class);
    target.tv_count_asset_child = Utils.findRequiredViewAsType(source, R.id.tv_count_asset_child, "field 'tv_count_asset_child'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTaskListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on the destroyed view tree.
    target.recycle_wo_tasklist = null;
    target.swipe_wo_tasklist = null;
    target.ll_error_wo_tasklist = null;
    target.tv_error_wo_tasklist = null;
    target.float_add_tasklist = null;
    target.tv_count_asset_child = null;
    target.llProgress = null;
  }
}
