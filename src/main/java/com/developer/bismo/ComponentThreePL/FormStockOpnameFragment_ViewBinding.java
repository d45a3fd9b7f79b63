/*
 * Fills the view fields of a FormStockOpnameFragment from an inflated layout and clears them again
 * on unbind. The constructor stores the fragment and assigns fifteen views by resource id; unbind
 * nulls the same fifteen fields and the stored fragment, so it can succeed only once per binding.
 */
package com.developer.bismo.ComponentThreePL;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class FormStockOpnameFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind; a null value marks the binding as
   * released.
   */
  private FormStockOpnameFragment target;

  /**
   * Each lookup throws IllegalStateException with the quoted field name if the id is missing from
   * source or the view is not of the requested class, so a layout change that drops an id fails
   * here, at bind time, rather than at first use.
   */
  @UiThread
  public FormStockOpnameFragment_ViewBinding(FormStockOpnameFragment target, View source) {
    this.target = target;

    target.tv_material = Utils.findRequiredViewAsType(source, R.id.tv_material_form_stock, "field 'tv_material'", TextView.class);
    target.tv_stock_available = Utils.findRequiredViewAsType(source, R.id.tv_stock_available_form_stock, "field 'tv_stock_available'", TextView.class);
    target.tv_text_available = Utils.findRequiredViewAsType(source, R.id.tv_text_available_form_stock, "field 'tv_text_available'", TextView.class);
    target.tv_uom = Utils.findRequiredViewAsType(source, R.id.tv_uom_form_stock, "field 'tv_uom'", TextView.class);
    target.ll_minus = Utils.findRequiredViewAsType(source, R.id.ll_minus_stock, "field 'll_minus'", LinearLayout.class);
    target.ll_plus = Utils.findRequiredViewAsType(source, R.id.ll_plus_stock, "field 'll_plus'", LinearLayout.class);
    target.ll_select_count = Utils.findRequiredViewAsType(source, R.id.ll_select_count_stock, "field 'll_select_count'", LinearLayout.class);
    target.ll_list_asset = Utils.findRequiredViewAsType(source, R.id.ll_list_asset_stock_opname, "field 'll_list_asset'", LinearLayout.class);
    target.ll_add_asset = Utils.findRequiredViewAsType(source, R.id.ll_add_asset_stock_opname, "field 'll_add_asset'", LinearLayout.class);
    target.ll_movement = Utils.findRequiredViewAsType(source, R.id.ll_movement_tipe_stock, "field 'll_movement'", LinearLayout.class);
    target.ll_notes = Utils.findRequiredViewAsType(source, R.id.ll_notes_stock_opname, "field 'll_notes'", LinearLayout.class);
    // recyclerView is typed as the support library RecyclerView, so the layout must use that class
    // for this id or the type check fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_list_asset_stock_opname, "field 'recyclerView'", RecyclerView.class);
    target.et_count_material = Utils.findRequiredViewAsType(source, R.id.et_count_material_stock, "field 'et_count_material'", EditText.class);
    target.et_notes = Utils.findRequiredViewAsType(source, R.id.et_description_stock_opname, "field 'et_notes'", EditText.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save_form_stock, "field 'bt_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormStockOpnameFragment target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_material = null;
    target.tv_stock_available = null;
    target.tv_text_available = null;
    target.tv_uom = null;
    target.ll_minus = null;
    target.ll_plus = null;
    target.ll_select_count = null;
    target.ll_list_asset = null;
    target.ll_add_asset = null;
    target.ll_movement = null;
    target.ll_notes = null;
    target.recyclerView = null;
    target.et_count_material = null;
    target.et_notes = null;
    target.bt_save = null;
  }
}
