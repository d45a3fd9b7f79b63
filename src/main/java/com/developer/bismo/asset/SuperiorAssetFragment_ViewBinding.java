/*
 * Binds SuperiorAssetFragment's list, error panel, progress container and error text to views in
 * its layout and copies three string resources into its fields; unbind clears only the view
 * fields.
 */
package com.developer.bismo.asset;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class SuperiorAssetFragment_ViewBinding implements Unbinder {
  private SuperiorAssetFragment target;

  @UiThread
  public SuperiorAssetFragment_ViewBinding(SuperiorAssetFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has the wrong class.
    target.recycle_superiot_asset = Utils.findRequiredViewAsType(source, R.id.recycle_superior_asset, "field 'recycle_superiot_asset'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_superior_asset, "field 'll_error'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress_superior_asset, "field 'll_progress'", LinearLayout.class);
    // The error text uses the id tv_error_material_asset, so the superior layout must contain a
    // view with that id.
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_material_asset, "field 'tv_error'", TextView.class);
    // The strings come from the resources of the root view's context and are set once, at bind
    // time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.scan_barcode = res.getString(R.string.scan_barcode);
    target.scan_ocr = res.getString(R.string.scan_ocr);
    target.cancel = res.getString(R.string.cancel_middle);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperiorAssetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_superiot_asset = null;
    target.ll_error = null;
    target.ll_progress = null;
    target.tv_error = null;
  }
}
