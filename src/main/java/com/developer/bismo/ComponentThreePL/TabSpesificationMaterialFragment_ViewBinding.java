/*
 * Connects the specification list fragment to its inflated layout. The constructor finds the list,
 * the error and progress panels, the error text, the floating button and the swipe container by ID
 * and stores each in the fragment. unbind clears the stored target and nulls those fields, and it
 * fails on a second call.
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

public class TabSpesificationMaterialFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null means the bindings were already cleared.
   */
  private TabSpesificationMaterialFragment target;

  @UiThread
  public TabSpesificationMaterialFragment_ViewBinding(TabSpesificationMaterialFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is absent from the layout or the view is not the expected
    // class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recyclerView'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    // The floating button must exist in the layout even though the fragment hides it right after
    // binding.
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabSpesificationMaterialFragment target = this.target;
    // Calling unbind twice throws instead of repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so any late use of them would hit null
    // references.
    target.recyclerView = null;
    target.ll_error = null;
    target.ll_progress = null;
    target.tv_error = null;
    target.fab = null;
    target.swipe_refresh = null;
  }
}
