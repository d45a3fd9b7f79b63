/*
 * Fills FormAddTaskFragment's six form fields with views looked up by id from the inflated form
 * layout, checking each widget type, and nulls those fields in unbind(). The binding can be
 * released only once; a second unbind() throws because the target reference is already cleared.
 */
package com.developer.bismo.WorkOrderPM;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class FormAddTaskFragment_ViewBinding implements Unbinder {
  private FormAddTaskFragment target;

  @UiThread
  public FormAddTaskFragment_ViewBinding(FormAddTaskFragment target, View source) {
    // Every id below must exist in the source layout with the matching widget class, or
    // construction throws before the form can be used.
    this.target = target;

    target.et_opr_desc = Utils.findRequiredViewAsType(source, R.id.et_opr_desc_form_task, "field 'et_opr_desc'", EditText.class);
    target.et_est_work = Utils.findRequiredViewAsType(source, R.id.et_est_work_form_task, "field 'et_est_work'", EditText.class);
    target.ll_asset = Utils.findRequiredViewAsType(source, R.id.ll_asset_form_task, "field 'll_asset'", LinearLayout.class);
    target.tv_asset = Utils.findRequiredViewAsType(source, R.id.tv_asset_form_task, "field 'tv_asset'", TextView.class);
    target.spinner_est_work = Utils.findRequiredViewAsType(source, R.id.spinner_est_work_form_task, "field 'spinner_est_work'", Spinner.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is cleared before the fields are nulled, which is why a repeated call
    // reaches the exception above.
    FormAddTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_opr_desc = null;
    target.et_est_work = null;
    target.ll_asset = null;
    target.tv_asset = null;
    target.spinner_est_work = null;
    target.llProgress = null;
  }
}
