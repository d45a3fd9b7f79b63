/*
 * Connects MaterialAssetFragment's four @BindView fields to views found by id in the fragment's
 * inflated layout, and sets them back to null on unbind.
 */
package com.developer.bismo.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class MaterialAssetFragment_ViewBinding implements Unbinder {
  private MaterialAssetFragment target;

  @UiThread
  public MaterialAssetFragment_ViewBinding(MaterialAssetFragment target, View source) {
    this.target = target;

    target.recycle_material = Utils.findRequiredViewAsType(source, R.id.recycle_material_asset, "field 'recycle_material'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_material_asset, "field 'll_error'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_material_asset, "field 'tv_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_material_asset, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialAssetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_material = null;
    target.ll_error = null;
    target.tv_error = null;
    target.progressBar = null;
  }
}
