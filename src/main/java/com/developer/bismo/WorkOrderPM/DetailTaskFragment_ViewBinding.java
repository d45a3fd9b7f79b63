/*
 * Binds a DetailTaskFragment to its inflated layout. The constructor looks up eleven required
 * views by id and stores them in the fragment's fields. unbind nulls those same eleven fields and
 * drops the target, so each binding can be unbound only once.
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

public class DetailTaskFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here marks the bindings as already cleared.
   */
  private DetailTaskFragment target;

  @UiThread
  public DetailTaskFragment_ViewBinding(DetailTaskFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, naming the quoted field in the message.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llBtnTaskActionColor = Utils.findRequiredViewAsType(source, R.id.ll_btn_task_action_color, "field 'llBtnTaskActionColor'", LinearLayout.class);
    target.llBtnTaskSkipColor = Utils.findRequiredViewAsType(source, R.id.ll_btn_task_skip_color, "field 'llBtnTaskSkipColor'", LinearLayout.class);
    target.tv_taskdetail_op = Utils.findRequiredViewAsType(source, R.id.tv_taskdetail_op, "field 'tv_taskdetail_op'", TextView.class);
    target.tv_taskdetail_asset = Utils.findRequiredViewAsType(source, R.id.tv_taskdetail_asset, "field 'tv_taskdetail_asset'", TextView.class);
    target.tv_taskdetail_estimated = Utils.findRequiredViewAsType(source, R.id.tv_taskdetail_estimated, "field 'tv_taskdetail_estimated'", TextView.class);
    target.tv_taskdetail_status = Utils.findRequiredViewAsType(source, R.id.tv_taskdetail_status, "field 'tv_taskdetail_status'", TextView.class);
    target.tv_taskdetail_desc = Utils.findRequiredViewAsType(source, R.id.tv_taskdetail_desc, "field 'tv_taskdetail_desc'", TextView.class);
    target.tv_btn_task_action = Utils.findRequiredViewAsType(source, R.id.tv_btn_task_action, "field 'tv_btn_task_action'", TextView.class);
    target.ll_btn_task_skip = Utils.findRequiredViewAsType(source, R.id.ll_btn_task_skip, "field 'll_btn_task_skip'", LinearLayout.class);
    target.ll_btn_task_action = Utils.findRequiredViewAsType(source, R.id.ll_btn_task_action, "field 'll_btn_task_action'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the null check above
    // instead of running twice.
    this.target = null;

    // After this the fragment's view fields are null, so any use of them needs a fresh bind first.
    target.llProgress = null;
    target.llBtnTaskActionColor = null;
    target.llBtnTaskSkipColor = null;
    target.tv_taskdetail_op = null;
    target.tv_taskdetail_asset = null;
    target.tv_taskdetail_estimated = null;
    target.tv_taskdetail_status = null;
    target.tv_taskdetail_desc = null;
    target.tv_btn_task_action = null;
    target.ll_btn_task_skip = null;
    target.ll_btn_task_action = null;
  }
}
