/*
 * Binds ListReservationFragment's recycler list, error and progress panels, error text, floating
 * action button and swipe-refresh layout from an inflated view. It also copies three resource
 * strings into fields. Each view must exist with the expected class, or findRequiredViewAsType
 * throws with the field name. unbind nulls only the six view fields, keeps the strings, and may be
 * called just once.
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

public class ListReservationFragment_ViewBinding implements Unbinder {
  private ListReservationFragment target;

  @UiThread
  public ListReservationFragment_ViewBinding(ListReservationFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recyclerView'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    // The strings are resolved through the source view's context, so they use that context's
    // resources and locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.scan_barcode = res.getString(R.string.scan_barcode);
    target.scan_ocr = res.getString(R.string.scan_ocr);
    target.cancel = res.getString(R.string.cancel_middle);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListReservationFragment target = this.target;
    // A null target means unbind already ran, so the call throws instead of clearing twice.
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
