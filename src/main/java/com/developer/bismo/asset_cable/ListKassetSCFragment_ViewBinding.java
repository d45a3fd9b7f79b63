/*
 * Fills the view fields of a ListKassetSCFragment from an inflated layout and clears them again.
 * The constructor looks up each field by its id and casts it to the field's type, failing when a
 * view is missing. unbind sets the same fields back to null and may be called only once.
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

public class ListKassetSCFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment; unbind sets it to null to mark the bindings as cleared.
   */
  private ListKassetSCFragment target;

  /**
   * findRequiredViewAsType throws when the id is not in source or the view has another type, so
   * the layout must contain all eight ids.
   */
  @UiThread
  public ListKassetSCFragment_ViewBinding(ListKassetSCFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recyclerView'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_count_kasset = Utils.findRequiredViewAsType(source, R.id.ll_count_kasset, "field 'll_count_kasset'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.tv_count_kasset = Utils.findRequiredViewAsType(source, R.id.tv_count_kasset, "field 'tv_count_kasset'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  /**
   * Only the view fields are cleared; the fragment itself is not otherwise changed.
   */
  @Override
  @CallSuper
  public void unbind() {
    ListKassetSCFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ll_error = null;
    target.ll_progress = null;
    target.ll_count_kasset = null;
    target.tv_error = null;
    target.tv_count_kasset = null;
    target.fab = null;
    target.swipe_refresh = null;
  }
}
