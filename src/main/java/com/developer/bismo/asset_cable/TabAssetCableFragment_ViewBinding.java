/*
 * Binds TabAssetCableFragment's tabs and viewPager fields to the views with ids tabs and viewpager
 * under the given root. It throws if either view is absent or of another type. unbind clears both
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.developer.bismo.asset_cable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class TabAssetCableFragment_ViewBinding implements Unbinder {
  private TabAssetCableFragment target;

  @UiThread
  public TabAssetCableFragment_ViewBinding(TabAssetCableFragment target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabAssetCableFragment target = this.target;
    // Because target is nulled first, any later unbind fails at once instead of clearing a
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
  }
}
