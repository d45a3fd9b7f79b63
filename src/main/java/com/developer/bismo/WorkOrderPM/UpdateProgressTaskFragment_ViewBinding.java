/*
 * Binds seven views from an inflated layout onto fields of UpdateProgressTaskFragment, and later
 * clears them. The constructor looks each view up by id inside the given source view and casts it
 * to TextView or LinearLayout. The unbind method nulls the same fields and drops the stored
 * target. Unbinding works once per binding, after the constructor has run.
 */
package com.developer.bismo.WorkOrderPM;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class UpdateProgressTaskFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled; it is set to null on unbind, and that null marks
   * the binding as cleared.
   */
  private UpdateProgressTaskFragment target;

  @UiThread
  public UpdateProgressTaskFragment_ViewBinding(UpdateProgressTaskFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has another type, so the
    // layout must contain all seven ids with these view types.
    target.tv_taskdetail_op = Utils.findRequiredViewAsType(source, R.id.tv_taskdetail_op, "field 'tv_taskdetail_op'", TextView.class);
    target.tv_taskdetail_asset = Utils.findRequiredViewAsType(source, R.id.tv_taskdetail_asset, "field 'tv_taskdetail_asset'", TextView.class);
    target.tv_taskdetail_estimated = Utils.findRequiredViewAsType(source, R.id.tv_taskdetail_estimated, "field 'tv_taskdetail_estimated'", TextView.class);
    target.tv_taskdetail_status = Utils.findRequiredViewAsType(source, R.id.tv_taskdetail_status, "field 'tv_taskdetail_status'", TextView.class);
    target.tv_taskdetail_desc = Utils.findRequiredViewAsType(source, R.id.tv_taskdetail_desc, "field 'tv_taskdetail_desc'", TextView.class);
    target.ll_btn_task_skip = Utils.findRequiredViewAsType(source, R.id.ll_btn_task_skip, "field 'll_btn_task_skip'", LinearLayout.class);
    target.ll_btn_task_action = Utils.findRequiredViewAsType(source, R.id.ll_btn_task_action, "field 'll_btn_task_action'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateProgressTaskFragment target = this.target;
    // A second call finds target already null and throws, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so a second call fails fast even though
    // the work below cannot fail.
    this.target = null;

    target.tv_taskdetail_op = null;
    target.tv_taskdetail_asset = null;
    target.tv_taskdetail_estimated = null;
    target.tv_taskdetail_status = null;
    target.tv_taskdetail_desc = null;
    target.ll_btn_task_skip = null;
    target.ll_btn_task_action = null;
  }
}
