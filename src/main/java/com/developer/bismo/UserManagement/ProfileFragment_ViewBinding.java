/*
 * Fills a ProfileFragment's view fields and string fields from an inflated profile layout, and
 * clears the views again. The constructor finds eight views by id with
 * Utils.findRequiredViewAsType, which fails at bind time if an id is missing or the type differs.
 * It then resolves five string resources once through the layout's context. unbind nulls the
 * stored target and the view fields but leaves the strings set.
 */
package com.developer.bismo.UserManagement;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.iv_profile = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'iv_profile'", ImageView.class);
    target.ll_button_change = Utils.findRequiredViewAsType(source, R.id.ll_button_change_profile, "field 'll_button_change'", LinearLayout.class);
    target.tv_fullname = Utils.findRequiredViewAsType(source, R.id.tv_full_name_profile, "field 'tv_fullname'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email_profile, "field 'tv_email'", TextView.class);
    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber_profile, "field 'tv_phone_number'", TextView.class);
    target.tv_job = Utils.findRequiredViewAsType(source, R.id.tv_job_profile, "field 'tv_job'", TextView.class);
    target.tv_basecamp = Utils.findRequiredViewAsType(source, R.id.tv_basecamp_profile, "field 'tv_basecamp'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    // The strings are read through the source view's context, so they follow that context's locale
    // and configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.take_picture = res.getString(R.string.take_picture);
    target.choose_gallery = res.getString(R.string.choose_gallery);
    target.cancel = res.getString(R.string.cancel_middle);
    target.yes = res.getString(R.string.yes_middle);
    target.no = res.getString(R.string.no_middle);
  }

  @Override
  @CallSuper public void unbind() {
    ProfileFragment target = this.target;
    // Calling unbind a second time finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_profile = null;
    target.ll_button_change = null;
    target.tv_fullname = null;
    target.tv_email = null;
    target.tv_phone_number = null;
    target.tv_job = null;
    target.tv_basecamp = null;
    target.llProgress = null;
  }
}
