/*
 * Attaches ListSupplierFragment's four annotated view fields to the matching views in its inflated
 * layout and detaches them again on unbind.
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

public class ListSupplierFragment_ViewBinding implements Unbinder {
  private ListSupplierFragment target;

  /**
   * Each lookup finds the view by id under source and casts it to the field's type. The quoted
   * field name is used in the exception message if the view is missing or of another type.
   */
  @UiThread
  public ListSupplierFragment_ViewBinding(ListSupplierFragment target, View source) {
    this.target = target;

    target.recycle_supplier = Utils.findRequiredViewAsType(source, R.id.recycle_supplier_asset, "field 'recycle_supplier'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_supplier_asset, "field 'll_error'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_supplier_asset, "field 'tv_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_supplier_asset, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Clearing target first makes a second unbind throw, and nulling the fields drops the fragment's
   * references to the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ListSupplierFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_supplier = null;
    target.ll_error = null;
    target.tv_error = null;
    target.progressBar = null;
  }
}
