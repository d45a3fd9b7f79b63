/*
 * Connects FormAddSerialAssetFragment's five view fields to views in its inflated layout and
 * clears them again on unbind. Each field is filled by a required, typed lookup by id, which fails
 * if the view is missing or has another type; unbind nulls all five and throws
 * IllegalStateException when called a second time.
 */
package com.developer.bismo.threepl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class FormAddSerialAssetFragment_ViewBinding implements Unbinder {
  private FormAddSerialAssetFragment target;

  @UiThread
  public FormAddSerialAssetFragment_ViewBinding(FormAddSerialAssetFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised if the id is not found.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recyclerView'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormAddSerialAssetFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ll_error = null;
    target.ll_progress = null;
    target.tv_error = null;
    target.fab = null;
  }
}
