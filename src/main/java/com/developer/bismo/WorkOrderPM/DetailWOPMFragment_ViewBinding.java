/*
 * Wires the detail fragment's layout views into the fields of the DetailWOPMFragment passed in,
 * and clears them again when the binding is released. The constructor looks up each view in the
 * given root by resource id, checks its type, and stores it on the fragment. unbind() later sets
 * every one of those fields back to null. A binding is used once: unbind() may run only after the
 * constructor has filled the fields, and a second call fails.
 */
package com.developer.bismo.WorkOrderPM;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

/**
 * Holds one fragment's view references between construction and unbind(), so the fragment can drop
 * its views without keeping the layout alive through this object.
 */
public class DetailWOPMFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind(); a null value marks the binding as
   * already released.
   */
  private DetailWOPMFragment target;

  /**
   * Runs on the UI thread against an inflated layout; every lookup must succeed, so the layout
   * must contain all the ids listed below.
   */
  @UiThread
  public DetailWOPMFragment_ViewBinding(DetailWOPMFragment target, View source) {
    this.target = target;

    // Each lookup searches the source view tree by id and casts to the given widget class; a
    // missing id or a wrong widget type raises an exception whose message includes the quoted
    // field description.
    target.tv_wo_code = Utils.findRequiredViewAsType(source, R.id.tv_wo_code_wopm_detail, "field 'tv_wo_code'", TextView.class);
    target.tv_wo_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime_wopm_detail, "field 'tv_wo_datetime'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status_wopm_detail, "field 'tv_status'", TextView.class);
    target.tv_wo_address = Utils.findRequiredViewAsType(source, R.id.tv_address_wopm_detail, "field 'tv_wo_address'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description_wopm_detail, "field 'tv_description'", TextView.class);
    target.tv_reason_detail = Utils.findRequiredViewAsType(source, R.id.tv_reason_wopm_detail, "field 'tv_reason_detail'", TextView.class);
    target.tv_title_reason = Utils.findRequiredViewAsType(source, R.id.tv_title_reason_wopm_detail, "field 'tv_title_reason'", TextView.class);
    target.tv_status_level = Utils.findRequiredViewAsType(source, R.id.tv_status_level_wopm_detail, "field 'tv_status_level'", TextView.class);
    // The LinearLayout fields are row containers that the fragment can show or hide as a group,
    // separate from the TextViews inside them.
    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status_wopm_detail, "field 'll_status'", LinearLayout.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address_wopm_detail, "field 'll_address'", LinearLayout.class);
    target.ll_reason = Utils.findRequiredViewAsType(source, R.id.ll_reason_wopm_detail, "field 'll_reason'", LinearLayout.class);
    target.ll_description = Utils.findRequiredViewAsType(source, R.id.ll_description_wopm_detail, "field 'll_description'", LinearLayout.class);
    target.ll_status_level = Utils.findRequiredViewAsType(source, R.id.ll_status_level_wopm_detail, "field 'll_status_level'", LinearLayout.class);
    target.ll_duration = Utils.findRequiredViewAsType(source, R.id.ll_duration_wopm_detail, "field 'll_duration'", LinearLayout.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration_wopm_detail, "field 'tv_duration'", TextView.class);
    target.iv_group_chat = Utils.findRequiredViewAsType(source, R.id.iv_group_chat_wopm_detail, "field 'iv_group_chat'", ImageView.class);
    target.iv_status_level = Utils.findRequiredViewAsType(source, R.id.iv_status_level_wopm_detail, "field 'iv_status_level'", ImageView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar_wopm_detail, "field 'll_progress'", LinearLayout.class);
    target.ll_error_map = Utils.findRequiredViewAsType(source, R.id.ll_error_map_wopm_detail, "field 'll_error_map'", LinearLayout.class);
    target.tv_button = Utils.findRequiredViewAsType(source, R.id.tv_button_wopm_detail, "field 'tv_button'", TextView.class);
    target.tv_button2 = Utils.findRequiredViewAsType(source, R.id.tv_button2_wopm_detail, "field 'tv_button2'", TextView.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button_wopm_detail, "field 'll_button'", LinearLayout.class);
    target.ll_button2 = Utils.findRequiredViewAsType(source, R.id.ll_button2_wopm_detail, "field 'll_button2'", LinearLayout.class);
    // llProgress uses the shared ll_progress id, while ll_progress above is bound to the
    // fragment-specific progress bar id, so the two fields hold two different views.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llButtonWopmDetailColor = Utils.findRequiredViewAsType(source, R.id.ll_button_wopm_detail_color, "field 'llButtonWopmDetailColor'", LinearLayout.class);
    target.llButton2WopmDetailColor = Utils.findRequiredViewAsType(source, R.id.ll_button2_wopm_detail_color, "field 'llButton2WopmDetailColor'", LinearLayout.class);
  }

  /**
   * Must run on the UI thread and only once; overrides must call this version so the fragment's
   * fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the views are nulled, so a repeated call
    // sees null and throws instead of clearing twice.
    DetailWOPMFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view tree once its
    // views are destroyed; any access to these fields after this returns null.
    target.tv_wo_code = null;
    target.tv_wo_datetime = null;
    target.tv_status = null;
    target.tv_wo_address = null;
    target.tv_description = null;
    target.tv_reason_detail = null;
    target.tv_title_reason = null;
    target.tv_status_level = null;
    target.ll_status = null;
    target.ll_address = null;
    target.ll_reason = null;
    target.ll_description = null;
    target.ll_status_level = null;
    target.ll_duration = null;
    target.tv_duration = null;
    target.iv_group_chat = null;
    target.iv_status_level = null;
    target.ll_progress = null;
    target.ll_error_map = null;
    target.tv_button = null;
    target.tv_button2 = null;
    target.ll_button = null;
    target.ll_button2 = null;
    target.llProgress = null;
    target.llButtonWopmDetailColor = null;
    target.llButton2WopmDetailColor = null;
  }
}
