/*
 * Connects FormAddAssetFragment's form views and five text resources to a root view supplied by
 * the caller, then clears the views on unbind. The constructor first looks up each view field by
 * id in source, then reads the strings from source's context. unbind drops the view references but
 * leaves the strings. The field list, the constructor and unbind must stay in step: a field set
 * here but not cleared keeps its view reachable after unbind.
 */
package com.developer.bismo.asset;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class FormAddAssetFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private FormAddAssetFragment target;

  /**
   * There is only one constructor. A fragment has no window, so the caller must pass the root view
   * to search.
   */
  @UiThread
  public FormAddAssetFragment_ViewBinding(FormAddAssetFragment target, View source) {
    this.target = target;

    // The ll_ fields are LinearLayout containers and are looked up before the text, edit, spinner
    // and list fields. A missing id throws IllegalStateException naming the quoted field.
    target.ll_material = Utils.findRequiredViewAsType(source, R.id.ll_material_asset_form, "field 'll_material'", LinearLayout.class);
    target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_description_form_asset, "field 'll_desc'", LinearLayout.class);
    target.ll_asset_number = Utils.findRequiredViewAsType(source, R.id.ll_asset_number_form_asset, "field 'll_asset_number'", LinearLayout.class);
    target.ll_serial_number = Utils.findRequiredViewAsType(source, R.id.ll_serial_number_form_asset, "field 'll_serial_number'", LinearLayout.class);
    target.ll_superior_asset = Utils.findRequiredViewAsType(source, R.id.ll_superior_asset_form_asset, "field 'll_superior_asset'", LinearLayout.class);
    // Each quoted description names the field, not the id, and appears only in the exception
    // message. Keep it matched to the field name when renaming.
    target.ll_old_asset_number = Utils.findRequiredViewAsType(source, R.id.ll_old_asset_number_form_asset, "field 'll_old_asset_number'", LinearLayout.class);
    target.ll_vendor_asset = Utils.findRequiredViewAsType(source, R.id.ll_vendor_asset_form_asset, "field 'll_vendor_asset'", LinearLayout.class);
    target.ll_plant = Utils.findRequiredViewAsType(source, R.id.ll_plant_form_asset, "field 'll_plant'", LinearLayout.class);
    target.ll_valuation = Utils.findRequiredViewAsType(source, R.id.ll_valuation_form_asset, "field 'll_valuation'", LinearLayout.class);
    target.ll_asset_tipe = Utils.findRequiredViewAsType(source, R.id.ll_asset_tipe_form_asset, "field 'll_asset_tipe'", LinearLayout.class);
    target.ll_responsible = Utils.findRequiredViewAsType(source, R.id.ll_responsible_form_asset, "field 'll_responsible'", LinearLayout.class);
    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status_form_asset, "field 'll_status'", LinearLayout.class);
    target.ll_purchase_date = Utils.findRequiredViewAsType(source, R.id.ll_purchase_date_form_asset, "field 'll_purchase_date'", LinearLayout.class);
    target.ll_purchase_price = Utils.findRequiredViewAsType(source, R.id.ll_purchase_price_form_asset, "field 'll_purchase_price'", LinearLayout.class);
    target.ll_waranty_end = Utils.findRequiredViewAsType(source, R.id.ll_waranty_end_form_asset, "field 'll_waranty_end'", LinearLayout.class);
    target.ll_maintenance_cycle = Utils.findRequiredViewAsType(source, R.id.ll_maintenance_cycle_form_asset, "field 'll_maintenance_cycle'", LinearLayout.class);
    target.ll_last_maintenance = Utils.findRequiredViewAsType(source, R.id.ll_last_maintenance_form_asset, "field 'll_last_maintenance'", LinearLayout.class);
    target.ll_next_maintenance = Utils.findRequiredViewAsType(source, R.id.ll_next_maintenance_form_asset, "field 'll_next_maintenance'", LinearLayout.class);
    target.ll_retired = Utils.findRequiredViewAsType(source, R.id.ll_retired_form_asset, "field 'll_retired'", LinearLayout.class);
    target.ll_retired_reason = Utils.findRequiredViewAsType(source, R.id.ll_retired_reason_form_asset, "field 'll_retired_reason'", LinearLayout.class);
    target.ll_remarks = Utils.findRequiredViewAsType(source, R.id.ll_remarks_form_asset, "field 'll_remarks'", LinearLayout.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location_form_asset, "field 'll_location'", LinearLayout.class);
    target.ll_building = Utils.findRequiredViewAsType(source, R.id.ll_building_form_asset, "field 'll_building'", LinearLayout.class);
    target.ll_unit = Utils.findRequiredViewAsType(source, R.id.ll_unit_form_asset, "field 'll_unit'", LinearLayout.class);
    // TextView fields start here. A subclass of TextView at the id also passes the type check,
    // because the view is cast to the requested class.
    target.tv_material = Utils.findRequiredViewAsType(source, R.id.tv_material_form_asset, "field 'tv_material'", TextView.class);
    target.tv_superior = Utils.findRequiredViewAsType(source, R.id.tv_superior_form_asset, "field 'tv_superior'", TextView.class);
    target.tv_vendor = Utils.findRequiredViewAsType(source, R.id.tv_vendor_form_asset, "field 'tv_vendor'", TextView.class);
    target.tv_purchase_date = Utils.findRequiredViewAsType(source, R.id.tv_purchase_date_form_asset, "field 'tv_purchase_date'", TextView.class);
    target.tv_waranty_end = Utils.findRequiredViewAsType(source, R.id.tv_waranty_end_form_asset, "field 'tv_waranty_end'", TextView.class);
    target.tv_plant = Utils.findRequiredViewAsType(source, R.id.tv_plant_form_asset, "field 'tv_plant'", TextView.class);
    target.tv_valuation = Utils.findRequiredViewAsType(source, R.id.tv_valuation_form_asset, "field 'tv_valuation'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location_form_asset, "field 'tv_location'", TextView.class);
    // Some ids differ from their field names: tv_responsible_person reads
    // tv_responsible_form_asset and tv_tipe_asset reads tv_tipe_form_asset. Search by id, not by
    // field name, when editing the layout.
    target.tv_responsible_person = Utils.findRequiredViewAsType(source, R.id.tv_responsible_form_asset, "field 'tv_responsible_person'", TextView.class);
    target.tv_old_asset = Utils.findRequiredViewAsType(source, R.id.tv_old_asset_form_asset, "field 'tv_old_asset'", TextView.class);
    target.tv_tipe_asset = Utils.findRequiredViewAsType(source, R.id.tv_tipe_form_asset, "field 'tv_tipe_asset'", TextView.class);
    target.tv_last_maintenance = Utils.findRequiredViewAsType(source, R.id.tv_last_maintenance_form_asset, "field 'tv_last_maintenance'", TextView.class);
    target.tv_next_maintenance = Utils.findRequiredViewAsType(source, R.id.tv_next_maintenance_form_asset, "field 'tv_next_maintenance'", TextView.class);
    target.tv_retired_date = Utils.findRequiredViewAsType(source, R.id.tv_retired_date_form_asset, "field 'tv_retired_date'", TextView.class);
    target.et_code_asset = Utils.findRequiredViewAsType(source, R.id.et_code_asset_form_asset, "field 'et_code_asset'", EditText.class);
    target.et_desc_asset = Utils.findRequiredViewAsType(source, R.id.et_desc_asset_form_asset, "field 'et_desc_asset'", EditText.class);
    // et_purchase_cost is bound to et_purchasecost_form_asset and et_maintenance_cycle to
    // et_maintenance_form_asset. Those ids lack the underscore and the word cycle respectively.
    target.et_purchase_cost = Utils.findRequiredViewAsType(source, R.id.et_purchasecost_form_asset, "field 'et_purchase_cost'", EditText.class);
    target.et_serial_number = Utils.findRequiredViewAsType(source, R.id.et_serial_number_form_asset, "field 'et_serial_number'", EditText.class);
    target.et_responsible_person = Utils.findRequiredViewAsType(source, R.id.et_responsible_form_asset, "field 'et_responsible_person'", EditText.class);
    target.et_maintenance_cycle = Utils.findRequiredViewAsType(source, R.id.et_maintenance_form_asset, "field 'et_maintenance_cycle'", EditText.class);
    target.et_retired_remarks = Utils.findRequiredViewAsType(source, R.id.et_retired_remarks_form_asset, "field 'et_retired_remarks'", EditText.class);
    target.et_building = Utils.findRequiredViewAsType(source, R.id.et_building_form_asset, "field 'et_building'", EditText.class);
    target.et_unit = Utils.findRequiredViewAsType(source, R.id.et_unit_form_asset, "field 'et_unit'", EditText.class);
    // Four spinners follow. Binding only locates them and sets no adapter or listener.
    target.spinner_status = Utils.findRequiredViewAsType(source, R.id.spinner_status_form_asset, "field 'spinner_status'", Spinner.class);
    target.spinner_tipe_purchase = Utils.findRequiredViewAsType(source, R.id.spinner_tipe_purchase_form_asset, "field 'spinner_tipe_purchase'", Spinner.class);
    // spinner_maintenance_cycle is bound to spinner_maintenance_form_asset, the same stem as the
    // et_maintenance_cycle edit text.
    target.spinner_maintenance_cycle = Utils.findRequiredViewAsType(source, R.id.spinner_maintenance_form_asset, "field 'spinner_maintenance_cycle'", Spinner.class);
    target.spinner_retired_reason = Utils.findRequiredViewAsType(source, R.id.spinner_retired_reason_form_asset, "field 'spinner_retired_reason'", Spinner.class);
    // These are the two photo lists; recycle_photo360 is bound to the plural id
    // recycle_photos360_form_asset.
    target.recycle_photos = Utils.findRequiredViewAsType(source, R.id.recycle_photos_form_asset, "field 'recycle_photos'", RecyclerView.class);
    target.recycle_photo360 = Utils.findRequiredViewAsType(source, R.id.recycle_photos360_form_asset, "field 'recycle_photo360'", RecyclerView.class);
    // llProgress uses ll_progress with no form suffix, so the layout must contain exactly that id.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);

    // The strings come from the source view's context, so they follow that context's
    // configuration, such as its locale, at the moment of binding. They do not change until the
    // next bind.
    Resources res = source.getContext().getResources();
    // These five fields are plain strings, not views, so unbind below does not clear them.
    target.take_picture = res.getString(R.string.take_picture);
    target.choose_gallery = res.getString(R.string.choose_gallery);
    target.cancel = res.getString(R.string.cancel_middle);
    target.yes = res.getString(R.string.yes_middle);
    target.no = res.getString(R.string.no_middle);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before nulling the field lets the method clear the fragment's
    // fields after this binder has let go of it.
    FormAddAssetFragment target = this.target;
    // Calling unbind twice throws IllegalStateException here, so the owner must call it at most
    // once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the view tree be collected after the fragment's view is
    // destroyed while the fragment itself lives on, for example on the back stack.
    target.ll_material = null;
    target.ll_desc = null;
    target.ll_asset_number = null;
    target.ll_serial_number = null;
    target.ll_superior_asset = null;
    target.ll_old_asset_number = null;
    target.ll_vendor_asset = null;
    target.ll_plant = null;
    target.ll_valuation = null;
    target.ll_asset_tipe = null;
    target.ll_responsible = null;
    target.ll_status = null;
    target.ll_purchase_date = null;
    target.ll_purchase_price = null;
    target.ll_waranty_end = null;
    target.ll_maintenance_cycle = null;
    target.ll_last_maintenance = null;
    target.ll_next_maintenance = null;
    target.ll_retired = null;
    target.ll_retired_reason = null;
    target.ll_remarks = null;
    target.ll_location = null;
    target.ll_building = null;
    target.ll_unit = null;
    target.tv_material = null;
    target.tv_superior = null;
    target.tv_vendor = null;
    target.tv_purchase_date = null;
    target.tv_waranty_end = null;
    target.tv_plant = null;
    target.tv_valuation = null;
    target.tv_location = null;
    target.tv_responsible_person = null;
    target.tv_old_asset = null;
    target.tv_tipe_asset = null;
    target.tv_last_maintenance = null;
    target.tv_next_maintenance = null;
    target.tv_retired_date = null;
    target.et_code_asset = null;
    target.et_desc_asset = null;
    target.et_purchase_cost = null;
    target.et_serial_number = null;
    target.et_responsible_person = null;
    target.et_maintenance_cycle = null;
    target.et_retired_remarks = null;
    target.et_building = null;
    target.et_unit = null;
    target.spinner_status = null;
    target.spinner_tipe_purchase = null;
    target.spinner_maintenance_cycle = null;
    target.spinner_retired_reason = null;
    // Only the fragment's references to the RecyclerViews are dropped; their adapters are not
    // touched here.
    target.recycle_photos = null;
    target.recycle_photo360 = null;
    target.llProgress = null;
  }
}
