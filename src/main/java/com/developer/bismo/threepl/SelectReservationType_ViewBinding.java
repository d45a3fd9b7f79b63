/*
 * Binds SelectReservationType's three public LinearLayout rows to views from an inflated layout,
 * and clears them on unbind. Each lookup throws if its id is missing or the view is not a
 * LinearLayout, naming the field in the message.
 */
package com.developer.bismo.threepl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class SelectReservationType_ViewBinding implements Unbinder {
  private SelectReservationType target;

  @UiThread
  public SelectReservationType_ViewBinding(SelectReservationType target, View source) {
    this.target = target;

    target.mLLRequestSupplier = Utils.findRequiredViewAsType(source, R.id.request_supplier, "field 'mLLRequestSupplier'", LinearLayout.class);
    target.mLLTransferStorage = Utils.findRequiredViewAsType(source, R.id.transfer_storage, "field 'mLLTransferStorage'", LinearLayout.class);
    target.mLLTransferSerpo = Utils.findRequiredViewAsType(source, R.id.transfer_serpo, "field 'mLLTransferSerpo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectReservationType target = this.target;
    // Clearing target before the fields makes a repeated unbind fail fast with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLRequestSupplier = null;
    target.mLLTransferStorage = null;
    target.mLLTransferSerpo = null;
  }
}
