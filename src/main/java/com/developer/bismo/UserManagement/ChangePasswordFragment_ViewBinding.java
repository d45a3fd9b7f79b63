/*
 * Connects ChangePasswordFragment's annotated view fields to the views of its inflated layout. The
 * constructor looks up each id in the given root view and assigns the view to the matching field,
 * and unbind later clears them all. ButterKnife.bind(this, view) in the fragment creates this
 * object, and the Unbinder it returns is the way to clear the fields.
 */
package com.developer.bismo.UserManagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  @UiThread
  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent from
    // the layout or the view has another type, so a layout change fails here at bind time rather
    // than later.
    target.ti_newpass = Utils.findRequiredViewAsType(source, R.id.ti_newpassword_changepass, "field 'ti_newpass'", TextInputLayout.class);
    target.ti_confirmpass = Utils.findRequiredViewAsType(source, R.id.ti_confirmpassword_changepass, "field 'ti_confirmpass'", TextInputLayout.class);
    target.et_newpass = Utils.findRequiredViewAsType(source, R.id.et_newpassword_changepass, "field 'et_newpass'", ShowHidePasswordEditText.class);
    target.et_confirmpass = Utils.findRequiredViewAsType(source, R.id.et_confirmpassword_changepass, "field 'et_confirmpass'", ShowHidePasswordEditText.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.ll_root_view_changepass, "field 'root_view'", LinearLayout.class);
    target.bt_changepass = Utils.findRequiredViewAsType(source, R.id.bt_changepass, "field 'bt_changepass'", Button.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // The first call nulls target, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ti_newpass = null;
    target.ti_confirmpass = null;
    target.et_newpass = null;
    target.et_confirmpass = null;
    target.root_view = null;
    target.bt_changepass = null;
    target.llProgress = null;
  }
}
