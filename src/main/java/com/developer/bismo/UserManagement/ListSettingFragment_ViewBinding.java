/*
 * Binds ListSettingFragment's views by id from the given root view: four LinearLayout rows
 * (profile, change password, about, send error) and three TextView labels. unbind drops the
 * binding's own reference and sets all seven fields back to null, so the fragment stops
 * referencing those views.
 */
package com.developer.bismo.UserManagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ListSettingFragment_ViewBinding implements Unbinder {
  private ListSettingFragment target;

  @UiThread
  public ListSettingFragment_ViewBinding(ListSettingFragment target, View source) {
    this.target = target;

    // A missing id or a mismatched view type raises an IllegalStateException at bind time, naming
    // the field in quotes.
    target.ll_profile = Utils.findRequiredViewAsType(source, R.id.ll_profile_setting, "field 'll_profile'", LinearLayout.class);
    target.ll_changepass = Utils.findRequiredViewAsType(source, R.id.ll_changepass_setting, "field 'll_changepass'", LinearLayout.class);
    target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about_setting, "field 'll_about'", LinearLayout.class);
    target.ll_send_error = Utils.findRequiredViewAsType(source, R.id.ll_send_error_setting, "field 'll_send_error'", LinearLayout.class);
    target.tv_textprofile = Utils.findRequiredViewAsType(source, R.id.tv_textprofile_setting, "field 'tv_textprofile'", TextView.class);
    target.tv_textchangepass = Utils.findRequiredViewAsType(source, R.id.tv_textchangepass_setting, "field 'tv_textchangepass'", TextView.class);
    target.tv_textabout = Utils.findRequiredViewAsType(source, R.id.tv_textabout_setting, "field 'tv_textabout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSettingFragment target = this.target;
    // Guards against a double unbind: the first call clears target, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_profile = null;
    target.ll_changepass = null;
    target.ll_about = null;
    target.ll_send_error = null;
    target.tv_textprofile = null;
    target.tv_textchangepass = null;
    target.tv_textabout = null;
  }
}
