/*
 * Binds three views and six menu label strings into HomeActivity, and clears only the views on
 * unbind.
 */
package com.developer.bismo;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location_home, "field 'tv_location'", TextView.class);
    target.recycle_menu = Utils.findRequiredViewAsType(source, R.id.recycle_menu, "field 'recycle_menu'", RecyclerView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    // The labels are read from the resources of the root view's context, so they follow that
    // context's locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.menu_pm = res.getString(R.string.menu_pm);
    target.menu_cm = res.getString(R.string.menu_cm);
    target.menu_asset = res.getString(R.string.menu_asset);
    target.menu_cable_route = res.getString(R.string.menu_cable_route);
    target.menu_findings = res.getString(R.string.menu_findings);
    target.menu_3pl = res.getString(R.string.menu_3pl);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_location = null;
    target.recycle_menu = null;
    target.llProgress = null;
  }
}
