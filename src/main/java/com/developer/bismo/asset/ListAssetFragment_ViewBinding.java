/*
 * Connects ListAssetFragment's list, error panel, add button and progress bar to a root view
 * supplied by the caller. It also reads three strings from that view's context and clears the view
 * fields on unbind.
 */
package com.developer.bismo.asset;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ListAssetFragment_ViewBinding implements Unbinder {
  private ListAssetFragment target;

  @UiThread
  public ListAssetFragment_ViewBinding(ListAssetFragment target, View source) {
    this.target = target;

    // A missing id or a mismatched widget type throws IllegalStateException naming the quoted
    // field, so bind fails at once instead of leaving a null view.
    target.recycle_list_asset = Utils.findRequiredViewAsType(source, R.id.recycle_list_asset, "field 'recycle_list_asset'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_list_asset, "field 'll_error'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_list_asset, "field 'tv_error'", TextView.class);
    target.iv_error = Utils.findRequiredViewAsType(source, R.id.iv_error_list_asset, "field 'iv_error'", ImageView.class);
    target.bt_add_asset = Utils.findRequiredViewAsType(source, R.id.bt_add_asset_list_asset, "field 'bt_add_asset'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_list_asset, "field 'progressBar'", ProgressBar.class);

    // The three strings are read once at bind time and, unlike the six view fields, are not
    // cleared by unbind.
    Resources res = source.getContext().getResources();
    target.scan_barcode = res.getString(R.string.scan_barcode);
    target.scan_ocr = res.getString(R.string.scan_ocr);
    target.cancel = res.getString(R.string.cancel_middle);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListAssetFragment target = this.target;
    // Only the first unbind succeeds; a repeat throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_list_asset = null;
    target.ll_error = null;
    target.tv_error = null;
    target.iv_error = null;
    target.bt_add_asset = null;
    target.progressBar = null;
  }
}
