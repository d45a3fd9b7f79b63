/*
 * Connects a WOFindingDetailFragment to its layout through ButterKnife. The constructor resolves
 * eleven views by resource id into fields of the fragment: two text buttons and their containers,
 * an error area, progress containers, a tab strip, a view pager and two colour containers. unbind
 * nulls every one of them. Each lookup is required, so a layout that lacks any of these ids makes
 * the constructor throw.
 */
package com.developer.bismo.WorkOrderFinding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class WOFindingDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  private WOFindingDetailFragment target;

  @UiThread
  public WOFindingDetailFragment_ViewBinding(WOFindingDetailFragment target, View source) {
    this.target = target;

    target.tv_button = Utils.findRequiredViewAsType(source, R.id.tv_button_wo_detail, "field 'tv_button'", TextView.class);
    target.tv_button2 = Utils.findRequiredViewAsType(source, R.id.tv_button2_wo_detail, "field 'tv_button2'", TextView.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button_wo_detail, "field 'll_button'", LinearLayout.class);
    target.ll_button2 = Utils.findRequiredViewAsType(source, R.id.ll_button2_wo_detail, "field 'll_button2'", LinearLayout.class);
    target.ll_error_map = Utils.findRequiredViewAsType(source, R.id.ll_error_map_wo_detail, "field 'll_error_map'", LinearLayout.class);
    // ll_progress and llProgress are separate fields bound to two different ids. Changing one does
    // not affect the other.
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar_wo_detail, "field 'll_progress'", LinearLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs_wo_detail, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_wo_detail, "field 'viewPager'", ViewPager.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llButtonWoDetailColor = Utils.findRequiredViewAsType(source, R.id.ll_button_wo_detail_color, "field 'llButtonWoDetailColor'", LinearLayout.class);
    target.llButton2WoDetailColor = Utils.findRequiredViewAsType(source, R.id.ll_button2_wo_detail_color, "field 'llButton2WoDetailColor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WOFindingDetailFragment target = this.target;
    // Stops a repeated unbind call, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so adding a binding there needs a
    // matching line here.
    target.tv_button = null;
    target.tv_button2 = null;
    target.ll_button = null;
    target.ll_button2 = null;
    target.ll_error_map = null;
    target.ll_progress = null;
    target.tabs = null;
    target.viewPager = null;
    target.llProgress = null;
    target.llButtonWoDetailColor = null;
    target.llButton2WoDetailColor = null;
  }
}
