/*
 * Fills ListDeliveryOrderFragment's recycler, error, progress, floating-button and swipe-refresh
 * fields from the inflated layout and loads its three text labels from resources. Views are found
 * by id with a required, typed lookup that fails when the view is absent or of another class.
 * unbind sets only the six view fields back to null and refuses a second call with
 * IllegalStateException, leaving the copied strings in place.
 */
package com.developer.bismo.threepl;

import android.content.Context;
import android.content.res.Resources;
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

public class ListDeliveryOrderFragment_ViewBinding implements Unbinder {
  private ListDeliveryOrderFragment target;

  @UiThread
  public ListDeliveryOrderFragment_ViewBinding(ListDeliveryOrderFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recyclerView'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    // Labels come from the context of the layout's root view, so they match that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.scan_barcode = res.getString(R.string.scan_barcode);
    target.scan_ocr = res.getString(R.string.scan_ocr);
    target.cancel = res.getString(R.string.cancel_middle);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDeliveryOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first lets a later unbind detect that the bindings are already
    // cleared.
    this.target = null;

    target.recyclerView = null;
    target.ll_error = null;
    target.ll_progress = null;
    target.tv_error = null;
    target.fab = null;
    target.swipe_refresh = null;
  }
}
