/*
 * Connects ListMenuThreePLFragment's seven LinearLayout row fields to views in an inflated layout,
 * and clears them again. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * throws if a view is missing or of another type, naming the field in the message. unbind nulls
 * the same seven fields.
 */
package com.developer.bismo.threepl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ListMenuThreePLFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Null afterwards marks the binding as cleared.
   */
  private ListMenuThreePLFragment target;

  @UiThread
  public ListMenuThreePLFragment_ViewBinding(ListMenuThreePLFragment target, View source) {
    this.target = target;

    target.ll_reservation = Utils.findRequiredViewAsType(source, R.id.ll_reservation_threepl, "field 'll_reservation'", LinearLayout.class);
    target.ll_approval = Utils.findRequiredViewAsType(source, R.id.ll_approval_threepl, "field 'll_approval'", LinearLayout.class);
    target.ll_stock = Utils.findRequiredViewAsType(source, R.id.ll_stock_threepl, "field 'll_stock'", LinearLayout.class);
    target.ll_stock_opname = Utils.findRequiredViewAsType(source, R.id.ll_stock_opname_threepl, "field 'll_stock_opname'", LinearLayout.class);
    target.ll_delivery = Utils.findRequiredViewAsType(source, R.id.ll_delivery_threepl, "field 'll_delivery'", LinearLayout.class);
    target.ll_good_receive = Utils.findRequiredViewAsType(source, R.id.ll_good_receive_threepl, "field 'll_good_receive'", LinearLayout.class);
    target.ll_stock_opname_approve = Utils.findRequiredViewAsType(source, R.id.ll_stock_opname_approve_threepl, "field 'll_stock_opname_approve'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListMenuThreePLFragment target = this.target;
    // A second unbind throws IllegalStateException because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_reservation = null;
    target.ll_approval = null;
    target.ll_stock = null;
    target.ll_stock_opname = null;
    target.ll_delivery = null;
    target.ll_good_receive = null;
    target.ll_stock_opname_approve = null;
  }
}
