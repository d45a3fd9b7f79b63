/*
 * Copies the views and strings of the asset cable form layout into fields of a
 * FormAddAssetCableFragment, and releases the view fields again. The constructor fills the target
 * right after the layout exists, and unbind is called once when the view goes away. Lookups go
 * through Utils.findRequiredViewAsType, so a layout without one of these ids, or with a view of
 * another type under it, fails at bind time and not later on first use.
 */
package com.developer.bismo.asset_cable;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class FormAddAssetCableFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null means the binding has already been cleared.
   */
  private FormAddAssetCableFragment target;

  /**
   * Runs on the UI thread with the inflated root as source. Each call below throws if the id is
   * absent or the view cannot be cast to the given class, and the quoted text names the field in
   * that error message.
   */
  @UiThread
  public FormAddAssetCableFragment_ViewBinding(FormAddAssetCableFragment target, View source) {
    this.target = target;

    target.ll_material = Utils.findRequiredViewAsType(source, R.id.ll_material_asset_form, "field 'll_material'", LinearLayout.class);
    target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_description_form_asset, "field 'll_desc'", LinearLayout.class);
    target.ll_asset_number = Utils.findRequiredViewAsType(source, R.id.ll_asset_number_form_asset, "field 'll_asset_number'", LinearLayout.class);
    target.ll_serial_number = Utils.findRequiredViewAsType(source, R.id.ll_serial_number_form_asset, "field 'll_serial_number'", LinearLayout.class);
    target.ll_superior_asset = Utils.findRequiredViewAsType(source, R.id.ll_superior_asset_form_asset, "field 'll_superior_asset'", LinearLayout.class);
    target.ll_plant = Utils.findRequiredViewAsType(source, R.id.ll_plant_form_asset, "field 'll_plant'", LinearLayout.class);
    target.ll_valuation = Utils.findRequiredViewAsType(source, R.id.ll_valuation_form_asset, "field 'll_valuation'", LinearLayout.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location_form_asset, "field 'll_location'", LinearLayout.class);
    target.ll_building = Utils.findRequiredViewAsType(source, R.id.ll_building_form_asset, "field 'll_building'", LinearLayout.class);
    target.ll_unit = Utils.findRequiredViewAsType(source, R.id.ll_unit_form_asset, "field 'll_unit'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);

    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc_asset_form_asset, "field 'et_desc'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code_asset_form_asset, "field 'et_code'", EditText.class);
    target.et_serial_number = Utils.findRequiredViewAsType(source, R.id.et_serial_number_form_asset, "field 'et_serial_number'", EditText.class);
    target.et_building = Utils.findRequiredViewAsType(source, R.id.et_building_form_asset, "field 'et_building'", EditText.class);
    target.et_unit = Utils.findRequiredViewAsType(source, R.id.et_unit_form_asset, "field 'et_unit'", EditText.class);

    target.tv_superior = Utils.findRequiredViewAsType(source, R.id.tv_superior_form_asset, "field 'tv_superior'", TextView.class);
    target.tv_plant = Utils.findRequiredViewAsType(source, R.id.tv_plant_form_asset, "field 'tv_plant'", TextView.class);
    target.tv_material = Utils.findRequiredViewAsType(source, R.id.tv_material_form_asset, "field 'tv_material'", TextView.class);
    target.tv_valuation = Utils.findRequiredViewAsType(source, R.id.tv_valuation_form_asset, "field 'tv_valuation'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location_form_asset, "field 'tv_location'", TextView.class);
    // Three RecyclerViews are bound here, for photos, 360 photos and classification parameters;
    // adapters and layout managers are left to the fragment.
    target.recycle_photos = Utils.findRequiredViewAsType(source, R.id.recycle_photos_form_asset, "field 'recycle_photos'", RecyclerView.class);
    target.recycle_photos360 = Utils.findRequiredViewAsType(source, R.id.recycle_photos360_form_asset, "field 'recycle_photos360'", RecyclerView.class);
    target.recycle_classification = Utils.findRequiredViewAsType(source, R.id.recycle_classification_parameter, "field 'recycle_classification'", RecyclerView.class);

    // Strings are read through the source view's context, so they follow that context's locale and
    // configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.take_picture = res.getString(R.string.take_picture);
    target.choose_gallery = res.getString(R.string.choose_gallery);
    target.cancel = res.getString(R.string.cancel_middle);
    target.yes = res.getString(R.string.yes_middle);
    target.no = res.getString(R.string.no_middle);
    target.remove_image = res.getString(R.string.remove_image);
  }

  /**
   * Releases the bound views; a second call throws because the first one has already set target to
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field before the nulling below makes any later call fail
    // fast at the check.
    FormAddAssetCableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field to null drops the fragment's references to the old view tree. The
    // string fields set in the constructor hold no views and are left as they were.
    target.ll_material = null;
    target.ll_desc = null;
    target.ll_asset_number = null;
    target.ll_serial_number = null;
    target.ll_superior_asset = null;
    target.ll_plant = null;
    target.ll_valuation = null;
    target.ll_location = null;
    target.ll_building = null;
    target.ll_unit = null;
    target.ll_progress = null;

    target.et_desc = null;
    target.et_code = null;
    target.et_serial_number = null;
    target.et_building = null;
    target.et_unit = null;

    target.tv_superior = null;
    target.tv_plant = null;
    target.tv_material = null;
    target.tv_valuation = null;
    target.tv_location = null;
    target.recycle_photos = null;
    target.recycle_photos360 = null;
    target.recycle_classification = null;
  }
}
