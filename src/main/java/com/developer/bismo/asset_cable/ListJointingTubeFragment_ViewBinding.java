/*
 * Wires a ListJointingTubeFragment to six views in its layout and releases them on unbind. Unlike
 * the other list bindings shown, it reads no string resources. The constructor runs once, then
 * unbind may run at most once.
 */
package com.developer.bismo.asset_cable;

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

public class ListJointingTubeFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, and null afterwards marks a cleared binding.
   */
  private ListJointingTubeFragment target;

  @UiThread
  public ListJointingTubeFragment_ViewBinding(ListJointingTubeFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent from source or has a different view class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recyclerView'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets target be nulled first while the fields are still cleared through it.
    ListJointingTubeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ll_error = null;
    target.ll_progress = null;
    target.tv_error = null;
    target.fab = null;
    target.swipe_refresh = null;
  }
}
