/*
 * Binds the tab strip and view pager of a WorkOrderPMTabFragment to its fields, and unbind sets
 * both back to null. A second unbind call throws because the target has already been cleared.
 */
package com.developer.bismo.WorkOrderPM;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class WorkOrderPMTabFragment_ViewBinding implements Unbinder {
  private WorkOrderPMTabFragment target;

  @UiThread
  public WorkOrderPMTabFragment_ViewBinding(WorkOrderPMTabFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view has
    // another type.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs_work_order, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_work_order, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderPMTabFragment target = this.target;
    // A repeated unbind fails here, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
  }
}
