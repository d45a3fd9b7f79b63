/*
 * Binds eleven view fields of a WorkOrderDetailFragment to views found by id in the fragment's
 * root view, and clears them on unbind. The fields cover two action buttons with their text and
 * colour containers, the map-error and progress panels, and the tab strip with its pager.
 * Construction fills all fields together and fails on the first id that is missing or of an
 * unexpected type, and unbind is allowed only once per binding.
 */
package com.developer.bismo.WorkOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class WorkOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks a binding already released.
   */
  private WorkOrderDetailFragment target;

  @UiThread
  public WorkOrderDetailFragment_ViewBinding(WorkOrderDetailFragment target, View source) {
    this.target = target;

    // Lookups run in field order, so a failure names the first bad field and leaves the fields
    // after it unset.
    target.tv_button = Utils.findRequiredViewAsType(source, R.id.tv_button_wo_detail, "field 'tv_button'", TextView.class);
    target.tv_button2 = Utils.findRequiredViewAsType(source, R.id.tv_button2_wo_detail, "field 'tv_button2'", TextView.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button_wo_detail, "field 'll_button'", LinearLayout.class);
    target.ll_button2 = Utils.findRequiredViewAsType(source, R.id.ll_button2_wo_detail, "field 'll_button2'", LinearLayout.class);
    target.ll_error_map = Utils.findRequiredViewAsType(source, R.id.ll_error_map_wo_detail, "field 'll_error_map'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar_wo_detail, "field 'll_progress'", LinearLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs_wo_detail, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_wo_detail, "field 'viewPager'", ViewPager.class);
    // llProgress uses the unsuffixed id R.id.ll_progress, which the list-fragment bindings also
    // use; it resolves only within this fragment's own source view.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llButtonWoDetailColor = Utils.findRequiredViewAsType(source, R.id.ll_button_wo_detail_color, "field 'llButtonWoDetailColor'", LinearLayout.class);
    target.llButton2WoDetailColor = Utils.findRequiredViewAsType(source, R.id.ll_button2_wo_detail_color, "field 'llButton2WoDetailColor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that a repeat call hits the guard above instead of clearing twice.
    this.target = null;

    // Dropping these references lets the destroyed view hierarchy be garbage-collected while the
    // fragment instance itself stays alive.
    target.tv_button = null;
    target.tv_button2 = null;
    target.ll_button = null;
    target.ll_button2 = null;
    target.ll_error_map = null;
    target.ll_progress = null;
    target.tabs = null;
    target.viewPager = null;
    target.llProgress = null;
    target.llButtonWoDetailColor = null;
    target.llButton2WoDetailColor = null;
  }
}
