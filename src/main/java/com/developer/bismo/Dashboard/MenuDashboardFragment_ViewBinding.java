/*
 * Binds MenuDashboardFragment's one RecyclerView field to its layout view and sets it back to null
 * on unbind. A second unbind throws IllegalStateException because target is already null.
 */
package com.developer.bismo.Dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class MenuDashboardFragment_ViewBinding implements Unbinder {
  private MenuDashboardFragment target;

  @UiThread
  public MenuDashboardFragment_ViewBinding(MenuDashboardFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout has no view with this id or that view is not a
    // RecyclerView.
    target.recycle_dashboard = Utils.findRequiredViewAsType(source, R.id.recycle_dashboard, "field 'recycle_dashboard'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuDashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_dashboard = null;
  }
}
