/*
 * Copies a SettingActivity's toolbar and its title row views into the activity's fields, and
 * clears them on unbind. The one-argument constructor searches the whole window; the two-argument
 * one searches any given root. unbind works only once, because the second call finds target
 * already null and throws.
 */
package com.developer.bismo.UserManagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the window's root, so any id in the activity's content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.toolbar_setting = Utils.findRequiredViewAsType(source, R.id.toolbar_setting, "field 'toolbar_setting'", Toolbar.class);
    target.tvTitleWoPm = Utils.findRequiredViewAsType(source, R.id.tv_title_wo_pm, "field 'tvTitleWoPm'", TextView.class);
    target.llTitleWoPm = Utils.findRequiredViewAsType(source, R.id.ll_title_wo_pm, "field 'llTitleWoPm'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_setting = null;
    target.tvTitleWoPm = null;
    target.llTitleWoPm = null;
  }
}
