/*
 * Copies five views of an inflated login layout into a LoginFragment's fields and clears them
 * again. The constructor looks each view up by id with Utils.findRequiredViewAsType, which fails
 * at bind time if an id is missing or the view has another type. unbind nulls the stored target
 * first and then every field.
 */
package com.developer.bismo.UserManagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.et_pass = Utils.findRequiredViewAsType(source, R.id.et_pass_login_fragment, "field 'et_pass'", ShowHidePasswordEditText.class);
    target.et_user_name = Utils.findRequiredViewAsType(source, R.id.et_username_login_fragment, "field 'et_user_name'", EditText.class);
    target.bt_login = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'bt_login'", Button.class);
    target.tv_forgot_pass = Utils.findRequiredViewAsType(source, R.id.tv_forgot_pass_login, "field 'tv_forgot_pass'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);

  }

  @Override
  @CallSuper public void unbind() {
    LoginFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_pass = null;
    target.et_user_name = null;
    target.bt_login = null;
    target.tv_forgot_pass = null;
    target.llProgress = null;
  }
}
