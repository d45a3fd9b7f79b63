/*
 * Connects a ListWOFindingCompletedFragment to its inflated layout through ButterKnife. The
 * constructor looks up six views by resource id and stores each one in a field of the fragment,
 * and unbind sets those fields back to null. The constructor can only run once the layout exists,
 * because Utils.findRequiredViewAsType throws when an id is absent or the view has another type.
 */
package com.developer.bismo.WorkOrderFinding;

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

public class ListWOFindingCompletedFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs. A null here means the bindings were already cleared.
   */
  private ListWOFindingCompletedFragment target;

  @UiThread
  public ListWOFindingCompletedFragment_ViewBinding(ListWOFindingCompletedFragment target,
      View source) {
    this.target = target;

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
    ListWOFindingCompletedFragment target = this.target;
    // A second call to unbind fails here, so the fields are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views that belong to a layout that is
    // being torn down.
    target.recyclerView = null;
    target.ll_error = null;
    target.ll_progress = null;
    target.tv_error = null;
    target.fab = null;
    target.swipe_refresh = null;
  }
}
