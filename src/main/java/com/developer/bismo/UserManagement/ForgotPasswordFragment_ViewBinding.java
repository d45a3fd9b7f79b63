/*
 * Fills ForgotPasswordFragment's email field, reset button and progress layout from its inflated
 * view, and unbind clears those three references again.
 */
package com.developer.bismo.UserManagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // missing or the view has a different type.
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email_forgot_pass, "field 'et_email'", EditText.class);
    target.bt_reset_pass = Utils.findRequiredViewAsType(source, R.id.bt_reset_pass_forgot_pass, "field 'bt_reset_pass'", Button.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // The first unbind nulls target, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_email = null;
    target.bt_reset_pass = null;
    target.llProgress = null;
  }
}
