/*
 * Fills the seven view fields of DetailMaterialStockFragment from the inflated layout, and clears
 * them again on unbind.
 */
package com.developer.bismo.ComponentThreePL;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.developer.bismo.R;

public class DetailMaterialStockFragment_ViewBinding implements Unbinder {
  private DetailMaterialStockFragment target;

  @UiThread
  public DetailMaterialStockFragment_ViewBinding(DetailMaterialStockFragment target, View source) {
    this.target = target;

    target.mDemoSlider = Utils.findRequiredViewAsType(source, R.id.slider_home, "field 'mDemoSlider'", SliderLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator_home, "field 'indicator'", PagerIndicator.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs_material_stock, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_material_stock, "field 'viewPager'", ViewPager.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailMaterialStockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDemoSlider = null;
    target.indicator = null;
    target.tabs = null;
    target.viewPager = null;
    target.ll_error = null;
    target.ll_progress = null;
    target.tv_error = null;
  }
}
