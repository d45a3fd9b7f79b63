/*
 * Wires the views of a form layout into the fields of a FormAddStockFragment and later lets them
 * go. The constructor runs first, on the UI thread, with the inflated root view: it looks up each
 * view by resource id and stores it in the matching fragment field. unbind then sets those same
 * fields and the kept target back to null, so both methods must change together whenever a view
 * field is added or removed.
 */
package com.developer.bismo.ComponentThreePL;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class FormAddStockFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and later cleared; it becomes null after unbind, which is how
   * a repeated unbind is detected.
   */
  private FormAddStockFragment target;

  /**
   * Must run on the UI thread. Each lookup searches source for the id, casts the view to the given
   * class and throws IllegalStateException naming the quoted field if the view is absent or of
   * another type, so the layout must contain all twenty-one ids.
   */
  @UiThread
  public FormAddStockFragment_ViewBinding(FormAddStockFragment target, View source) {
    this.target = target;

    target.tv_material = Utils.findRequiredViewAsType(source, R.id.tv_material_form_stock, "field 'tv_material'", TextView.class);
    target.tv_asset_stock = Utils.findRequiredViewAsType(source, R.id.tv_asset_stock_form_stock, "field 'tv_asset_stock'", TextView.class);
    target.tv_superior_asset_stock = Utils.findRequiredViewAsType(source, R.id.tv_superior_asset_stock_form_stock, "field 'tv_superior_asset_stock'", TextView.class);
    target.tv_replace_asset = Utils.findRequiredViewAsType(source, R.id.tv_replace_asset_stock_form_stock, "field 'tv_replace_asset'", TextView.class);
    target.tv_serial = Utils.findRequiredViewAsType(source, R.id.tv_serial_stock_form_stock, "field 'tv_serial'", TextView.class);
    target.tv_create_asset = Utils.findRequiredViewAsType(source, R.id.tv_create_asset_form_stock, "field 'tv_create_asset'", TextView.class);
    target.iv_create_asset = Utils.findRequiredViewAsType(source, R.id.iv_create_asset_form_stock, "field 'iv_create_asset'", ImageView.class);
    target.ll_minus = Utils.findRequiredViewAsType(source, R.id.ll_minus_stock, "field 'll_minus'", LinearLayout.class);
    target.ll_plus = Utils.findRequiredViewAsType(source, R.id.ll_plus_stock, "field 'll_plus'", LinearLayout.class);
    target.ll_select_count = Utils.findRequiredViewAsType(source, R.id.ll_select_count_stock, "field 'll_select_count'", LinearLayout.class);
    target.ll_superior_asset_stock = Utils.findRequiredViewAsType(source, R.id.ll_superior_asset_stock_form_asset, "field 'll_superior_asset_stock'", LinearLayout.class);
    target.ll_asset_stock = Utils.findRequiredViewAsType(source, R.id.ll_asset_stock_form_asset, "field 'll_asset_stock'", LinearLayout.class);
    target.ll_replace_asset_stock = Utils.findRequiredViewAsType(source, R.id.ll_replace_asset_stock_form_asset, "field 'll_replace_asset_stock'", LinearLayout.class);
    target.ll_serial = Utils.findRequiredViewAsType(source, R.id.ll_serial_stock_form_asset, "field 'll_serial'", LinearLayout.class);
    target.ll_create_asset = Utils.findRequiredViewAsType(source, R.id.ll_create_asset_form_asset, "field 'll_create_asset'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.et_count_material = Utils.findRequiredViewAsType(source, R.id.et_count_material_stock, "field 'et_count_material'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.group_radio_form_stock, "field 'radioGroup'", RadioGroup.class);
    target.radio_new = Utils.findRequiredViewAsType(source, R.id.radio_new_form_stock, "field 'radio_new'", RadioButton.class);
    target.radio_replace = Utils.findRequiredViewAsType(source, R.id.radio_replace_form_stock, "field 'radio_replace'", RadioButton.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save_form_stock, "field 'bt_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field before clearing the views means a second
    // call hits the check below and throws instead of clearing twice.
    FormAddStockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each view field drops the fragment's references to the old view tree, so views from
    // a destroyed layout are not kept alive through the fragment.
    target.tv_material = null;
    target.tv_asset_stock = null;
    target.tv_superior_asset_stock = null;
    target.tv_replace_asset = null;
    target.tv_serial = null;
    target.tv_create_asset = null;
    target.iv_create_asset = null;
    target.ll_minus = null;
    target.ll_plus = null;
    target.ll_select_count = null;
    target.ll_superior_asset_stock = null;
    target.ll_asset_stock = null;
    target.ll_replace_asset_stock = null;
    target.ll_serial = null;
    target.ll_create_asset = null;
    target.ll_progress = null;
    target.et_count_material = null;
    target.radioGroup = null;
    target.radio_new = null;
    target.radio_replace = null;
    target.bt_save = null;
  }
}
