/*
 * Ties ListStockComponentFragment's list, refresh, button, progress and error fields to views
 * under an inflated layout, and copies the cancel and scan labels into the fragment from string
 * resources, as a ButterKnife Unbinder. The constructor needs a layout that holds all six ids with
 * matching view classes. unbind drops the six view references but leaves the three strings in
 * place, since they refer to no view.
 */
package com.developer.bismo.ComponentThreePL;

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

public class ListStockComponentFragment_ViewBinding implements Unbinder {
  private ListStockComponentFragment target;

  @UiThread
  public ListStockComponentFragment_ViewBinding(ListStockComponentFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if its id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recyclerView'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The cancel field takes the resource cancel_middle, not a resource named cancel.
    target.cancel = res.getString(R.string.cancel_middle);
    target.scan_barcode = res.getString(R.string.scan_barcode);
    target.scan_ocr = res.getString(R.string.scan_ocr);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and nulls the field before clearing the views, so a repeated
    // unbind throws instead of running twice.
    ListStockComponentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipe_refresh = null;
    target.fab = null;
    target.ll_progress = null;
    target.ll_error = null;
    target.tv_error = null;
  }
}
