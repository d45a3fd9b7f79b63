/*
 * Connects the material detail fragment to its inflated layout. The constructor looks up each view
 * by ID in the given root and stores it in the matching fragment field. unbind drops the fragment
 * reference and nulls those fields, and it can succeed only once per binding object.
 */
package com.developer.bismo.ComponentThreePL;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class TabDetailDataMaterialFragment_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind; a null value marks the binding as already cleared.
   */
  private TabDetailDataMaterialFragment target;

  @UiThread
  public TabDetailDataMaterialFragment_ViewBinding(TabDetailDataMaterialFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view is not of the
    // given class; the quoted field name appears in that error.
    target.tv_material_code = Utils.findRequiredViewAsType(source, R.id.tv_material_code_detail_material, "field 'tv_material_code'", TextView.class);
    target.tv_material_name = Utils.findRequiredViewAsType(source, R.id.tv_material_name_detail_material, "field 'tv_material_name'", TextView.class);
    target.tv_material_tipe = Utils.findRequiredViewAsType(source, R.id.tv_material_tipe_detail_material, "field 'tv_material_tipe'", TextView.class);
    target.tv_storage = Utils.findRequiredViewAsType(source, R.id.tv_storage_detail_material, "field 'tv_storage'", TextView.class);
    target.tv_available_stock = Utils.findRequiredViewAsType(source, R.id.tv_available_stock_detail_material, "field 'tv_available_stock'", TextView.class);
    target.tv_transit_stock = Utils.findRequiredViewAsType(source, R.id.tv_transit_stock_detail_material, "field 'tv_transit_stock'", TextView.class);
    target.tv_qa_stock = Utils.findRequiredViewAsType(source, R.id.tv_qa_stock_detail_material, "field 'tv_qa_stock'", TextView.class);
    target.tv_blocked_stock = Utils.findRequiredViewAsType(source, R.id.tv_blocked_stock_detail_material, "field 'tv_blocked_stock'", TextView.class);
    target.tv_minimum_stock = Utils.findRequiredViewAsType(source, R.id.tv_minimum_stock_detail_material, "field 'tv_minimum_stock'", TextView.class);
    // The minimum-stock container is bound as a LinearLayout, so the layout's view with this ID
    // must be one.
    target.ll_minimum_stock = Utils.findRequiredViewAsType(source, R.id.ll_stock_minimum, "field 'll_minimum_stock'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabDetailDataMaterialFragment target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so any later unbind call is caught by the check
    // above.
    this.target = null;

    // Nulling each field lets the views be released while the fragment object lives on.
    target.tv_material_code = null;
    target.tv_material_name = null;
    target.tv_material_tipe = null;
    target.tv_storage = null;
    target.tv_available_stock = null;
    target.tv_transit_stock = null;
    target.tv_qa_stock = null;
    target.tv_blocked_stock = null;
    target.tv_minimum_stock = null;
    target.ll_minimum_stock = null;
  }
}
