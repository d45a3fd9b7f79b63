/*
 * Binds seven view fields of a WorkOrderPMDetailFragment to views found by id under a given root
 * view, and sets them back to null on unbind. The constructor fills the fields, and unbind empties
 * them. Unbind works only once, because a second call finds the target already cleared and throws.
 */
package com.developer.bismo.WorkOrderPM;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class WorkOrderPMDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private WorkOrderPMDetailFragment target;

  @UiThread
  public WorkOrderPMDetailFragment_ViewBinding(WorkOrderPMDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view has
    // another type.
    target.progress_load = Utils.findRequiredViewAsType(source, R.id.progress_wopm_detail, "field 'progress_load'", ProgressBar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs_wopm_detail, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_wopm_detail, "field 'viewPager'", ViewPager.class);
    target.ll_button_action = Utils.findRequiredViewAsType(source, R.id.ll_button_wopm_detail, "field 'll_button_action'", LinearLayout.class);
    target.tv_button_action = Utils.findRequiredViewAsType(source, R.id.tv_button_wopm_detail, "field 'tv_button_action'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llButtonColor = Utils.findRequiredViewAsType(source, R.id.ll_button_color, "field 'llButtonColor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderPMDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails the check above.
    this.target = null;

    // Dropping these references lets the fragment's views be released while the fragment itself
    // lives on.
    target.progress_load = null;
    target.tabs = null;
    target.viewPager = null;
    target.ll_button_action = null;
    target.tv_button_action = null;
    target.llProgress = null;
    target.llButtonColor = null;
  }
}
