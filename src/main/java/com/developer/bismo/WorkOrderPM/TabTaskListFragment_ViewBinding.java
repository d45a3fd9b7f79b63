/*
 * Binds TabTaskListFragment's five view fields to views found by ID in its inflated layout and
 * clears those fields again on unbind.
 */
package com.developer.bismo.WorkOrderPM;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class TabTaskListFragment_ViewBinding implements Unbinder {
  private TabTaskListFragment target;

  @UiThread
  public TabTaskListFragment_ViewBinding(TabTaskListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or has another type; the
    // quoted text names the field in that error.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs_tasklist, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_tasklist, "field 'viewPager'", ViewPager.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_button_progresstask, "field 'll_progress'", LinearLayout.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llButtonProgresstaskColor = Utils.findRequiredViewAsType(source, R.id.ll_button_progresstask_color, "field 'llButtonProgresstaskColor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabTaskListFragment target = this.target;
    // Unbinding is one-shot: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first makes any later unbind fail instead of clearing fields
    // twice.
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
    target.ll_progress = null;
    target.llProgress = null;
    target.llButtonProgresstaskColor = null;
  }
}
