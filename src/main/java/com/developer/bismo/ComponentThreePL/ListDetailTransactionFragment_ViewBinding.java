/*
 * Binds ListDetailTransactionFragment's list, error, progress, refresh and button fields to views
 * found under an inflated layout, and clears them on unbind, following ButterKnife's Unbinder
 * contract. The constructor must run with a layout that holds all six ids. unbind releases the
 * fragment's references to those views and can be called just once.
 */
package com.developer.bismo.ComponentThreePL;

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

public class ListDetailTransactionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; the null check there relies on this field being cleared
   * before the views.
   */
  private ListDetailTransactionFragment target;

  @UiThread
  public ListDetailTransactionFragment_ViewBinding(ListDetailTransactionFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, so the layout and the field
    // types must match.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recyclerView'", RecyclerView.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDetailTransactionFragment target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_error = null;
    target.ll_progress = null;
    target.ll_error = null;
    target.swipe_refresh = null;
    target.fab = null;
  }
}
