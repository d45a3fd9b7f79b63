/*
 * Binds the fragment's four @BindView fields to views in the inflated layout and clears them
 * again. The constructor, reached through ButterKnife.bind, looks up each id and checks its type,
 * and unbind nulls the same fields.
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

public class ListAssetTypeFragment_ViewBinding implements Unbinder {
  private ListAssetTypeFragment target;

  @UiThread
  public ListAssetTypeFragment_ViewBinding(ListAssetTypeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type.
    target.recycle_tipe = Utils.findRequiredViewAsType(source, R.id.recycle_tipe_asset, "field 'recycle_tipe'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_tipe_asset, "field 'll_error'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_tipe_asset, "field 'tv_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_tipe_asset, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListAssetTypeFragment target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_tipe = null;
    target.ll_error = null;
    target.tv_error = null;
    target.progressBar = null;
  }
}
