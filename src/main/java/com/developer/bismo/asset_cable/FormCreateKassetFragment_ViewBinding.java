/*
 * Binds the two cable text views and the progress container of the kasset form into
 * FormCreateKassetFragment, and nulls them again on unbind. Each id is required, so binding throws
 * if the layout lacks one or holds a view of another type.
 */
package com.developer.bismo.asset_cable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class FormCreateKassetFragment_ViewBinding implements Unbinder {
  private FormCreateKassetFragment target;

  @UiThread
  public FormCreateKassetFragment_ViewBinding(FormCreateKassetFragment target, View source) {
    this.target = target;

    target.tv_input_cable = Utils.findRequiredViewAsType(source, R.id.tv_input_cable_form_kasset, "field 'tv_input_cable'", TextView.class);
    target.tv_output_cable = Utils.findRequiredViewAsType(source, R.id.tv_output_cable_form_kasset, "field 'tv_output_cable'", TextView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
  }

  /**
   * Works once only: target is cleared first, so a repeated call throws before any field is
   * touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    FormCreateKassetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_input_cable = null;
    target.tv_output_cable = null;
    target.ll_progress = null;
  }
}
