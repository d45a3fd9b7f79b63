/*
 * Connects DetailARFragment's view fields to the views of an inflated layout. The constructor
 * looks up each view by id, checks its type and writes it into the fragment's field. unbind sets
 * those fields back to null and drops the reference to the fragment, so each binding can be
 * cleared only once.
 */
package com.developer.bismo.WorkOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class DetailARFragment_ViewBinding implements Unbinder {
  private DetailARFragment target;

  @UiThread
  public DetailARFragment_ViewBinding(DetailARFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if source has no view with that id or
    // the view has a different type.
    target.tv_arcode = Utils.findRequiredViewAsType(source, R.id.tv_ar_code_ar_detail, "field 'tv_arcode'", TextView.class);
    target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime_ar_detail, "field 'tv_datetime'", TextView.class);
    target.tv_prob_id = Utils.findRequiredViewAsType(source, R.id.tv_prob_id_ar_detail, "field 'tv_prob_id'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description_ar_detail, "field 'tv_description'", TextView.class);
    target.ll_description = Utils.findRequiredViewAsType(source, R.id.ll_description_ar_detail, "field 'll_description'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailARFragment target = this.target;
    // Any unbind call after the first fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_arcode = null;
    target.tv_datetime = null;
    target.tv_prob_id = null;
    target.tv_description = null;
    target.ll_description = null;
  }
}
