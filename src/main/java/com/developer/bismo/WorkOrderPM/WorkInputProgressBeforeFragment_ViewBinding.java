/*
 * Copies eleven views from a fragment's inflated layout into that fragment's fields, and clears
 * those fields again later. The constructor looks up each view by id in the given root and casts
 * it to the field's type. unbind nulls the same fields, so the two lists must stay in step when a
 * view is added or removed. Each binding object serves one bind and one unbind.
 */
package com.developer.bismo.WorkOrderPM;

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

public class WorkInputProgressBeforeFragment_ViewBinding implements Unbinder {
  private WorkInputProgressBeforeFragment target;

  /**
   * If any of these ids is missing from source, or belongs to a view of another class,
   * findRequiredViewAsType throws, and the field name appears in the message. The layout must
   * therefore hold every id listed.
   */
  @UiThread
  public WorkInputProgressBeforeFragment_ViewBinding(WorkInputProgressBeforeFragment target,
      View source) {
    this.target = target;

    target.iv_workimage = Utils.findRequiredViewAsType(source, R.id.iv_workimage_wo_detail_action, "field 'iv_workimage'", ImageView.class);
    target.ll_tap_image = Utils.findRequiredViewAsType(source, R.id.ll_tap_image_wo_detail_action, "field 'll_tap_image'", LinearLayout.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button_wo_detail_action, "field 'll_button'", LinearLayout.class);
    target.ll_button_color = Utils.findRequiredViewAsType(source, R.id.ll_button_color, "field 'll_button_color'", LinearLayout.class);
    target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count_wo_detail_action, "field 'll_count'", LinearLayout.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count_wo_detail_action, "field 'tv_count'", TextView.class);
    target.tv_button = Utils.findRequiredViewAsType(source, R.id.tv_button_wo_detail_action, "field 'tv_button'", TextView.class);
    target.et_description = Utils.findRequiredViewAsType(source, R.id.et_description_wo_detail_action, "field 'et_description'", EditText.class);
    target.tv_asset = Utils.findRequiredViewAsType(source, R.id.tv_asset_wo_detail_action, "field 'tv_asset'", TextView.class);
    target.ll_asset = Utils.findRequiredViewAsType(source, R.id.ll_asset_wo_detail_action, "field 'll_asset'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress_wo_detail_action, "field 'll_progress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second call finds null and throws instead of
    // nulling twice. Dropping the view references lets the fragment outlive its views without
    // holding on to them.
    WorkInputProgressBeforeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_workimage = null;
    target.ll_tap_image = null;
    target.ll_button = null;
    target.ll_button_color = null;
    target.ll_count = null;
    target.tv_count = null;
    target.tv_button = null;
    target.et_description = null;
    target.tv_asset = null;
    target.ll_asset = null;
    target.ll_progress = null;
  }
}
