/*
 * Binds the tab-strip and pager fields of a WorkOrderTabFragment to views found by id in its root
 * view, failing if either is missing or of another type. It nulls both fields on unbind, which may
 * run only once.
 */
package com.developer.bismo.WorkOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class WorkOrderTabFragment_ViewBinding implements Unbinder {
  private WorkOrderTabFragment target;

  @UiThread
  public WorkOrderTabFragment_ViewBinding(WorkOrderTabFragment target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs_work_order, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_work_order, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
  }
}
