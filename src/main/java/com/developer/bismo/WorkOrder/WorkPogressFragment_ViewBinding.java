/*
 * Looks up sixteen views of WorkPogressFragment by ID in the root view it is given and stores each
 * in the matching fragment field. unbind sets all sixteen to null and then refuses to run a second
 * time.
 */
package com.developer.bismo.WorkOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class WorkPogressFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until the first unbind; null afterwards, which is how a repeated unbind
   * is detected.
   */
  private WorkPogressFragment target;

  /**
   * Runs on the UI thread; source must be the inflated root that contains every ID listed below.
   */
  @UiThread
  public WorkPogressFragment_ViewBinding(WorkPogressFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is not of the named type, so a layout
    // that drops or retypes one of these views fails here rather than at first use.
    target.iv_workimage = Utils.findRequiredViewAsType(source, R.id.iv_workimage_wo_detail_action, "field 'iv_workimage'", ImageView.class);
    target.ll_tap_image = Utils.findRequiredViewAsType(source, R.id.ll_tap_image_wo_detail_action, "field 'll_tap_image'", LinearLayout.class);
    target.ll_datepick = Utils.findRequiredViewAsType(source, R.id.ll_datepick_wo_detail_action, "field 'll_datepick'", LinearLayout.class);
    target.ll_date_start = Utils.findRequiredViewAsType(source, R.id.ll_datestart_wo_detail_action, "field 'll_date_start'", LinearLayout.class);
    target.ll_date_end = Utils.findRequiredViewAsType(source, R.id.ll_dateend_wo_detail_action, "field 'll_date_end'", LinearLayout.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button_wo_detail_action, "field 'll_button'", LinearLayout.class);
    target.ll_button_color = Utils.findRequiredViewAsType(source, R.id.ll_button_color, "field 'll_button_color'", LinearLayout.class);
    target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count_wo_detail_action, "field 'll_count'", LinearLayout.class);
    target.ll_asset = Utils.findRequiredViewAsType(source, R.id.ll_asset_wo_detail_action, "field 'll_asset'", LinearLayout.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count_wo_detail_action, "field 'tv_count'", TextView.class);
    target.tv_datestart = Utils.findRequiredViewAsType(source, R.id.tv_datestart_wo_detail_action, "field 'tv_datestart'", TextView.class);
    target.tv_dateend = Utils.findRequiredViewAsType(source, R.id.tv_dateend_wo_detail_action, "field 'tv_dateend'", TextView.class);
    target.tv_button = Utils.findRequiredViewAsType(source, R.id.tv_button_wo_detail_action, "field 'tv_button'", TextView.class);
    target.tv_asset = Utils.findRequiredViewAsType(source, R.id.tv_asset_wo_detail_action, "field 'tv_asset'", TextView.class);
    target.et_description = Utils.findRequiredViewAsType(source, R.id.et_description_wo_detail_action, "field 'et_description'", EditText.class);

    // Bound the same way as the others and cleared last in unbind.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkPogressFragment target = this.target;
    // A second call lands here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_workimage = null;
    target.ll_tap_image = null;
    target.ll_datepick = null;
    target.ll_date_start = null;
    target.ll_date_end = null;
    target.ll_button = null;
    target.ll_button_color = null;
    target.ll_count = null;
    target.ll_asset = null;
    target.tv_count = null;
    target.tv_datestart = null;
    target.tv_dateend = null;
    target.tv_button = null;
    target.tv_asset = null;
    target.et_description = null;

    // After this point every bound view field is null, so fragment code that touches these views
    // after unbind gets a NullPointerException.
    target.llProgress = null;
  }
}
