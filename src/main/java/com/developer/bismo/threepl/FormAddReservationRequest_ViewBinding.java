/*
 * Binds the views of a FormAddReservationRequest to its fields and later releases them, in the
 * ButterKnife style. The constructor looks up each view by id in the given source view and assigns
 * it to the target. unbind clears the same fields. The two must be called in that order, and
 * unbind only once: a second call finds the target already cleared and throws.
 */
package com.developer.bismo.threepl;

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

public class FormAddReservationRequest_ViewBinding implements Unbinder {
  /**
   * The bound object. It is non-null from construction until unbind, and that is how a repeated
   * unbind is detected.
   */
  private FormAddReservationRequest target;

  /**
   * Must run on the UI thread, after the layout holding all these ids has been inflated into
   * source. Each lookup is required: if an id is missing from source, or its view is not of the
   * given class, Utils throws with the quoted field description in the message. The binding then
   * fails as a whole rather than leaving a field null.
   */
  @UiThread
  public FormAddReservationRequest_ViewBinding(FormAddReservationRequest target, View source) {
    this.target = target;

    target.tv_input_work_order = Utils.findRequiredViewAsType(source, R.id.tv_input_work_order, "field 'tv_input_work_order'", TextView.class);
    target.tv_input_delivery_date = Utils.findRequiredViewAsType(source, R.id.tv_input_delivery_date, "field 'tv_input_delivery_date'", TextView.class);
    // Several fields bind to ids with different names, for example tv_plant to
    // tv_plant_reservation and tv_storage_supply to tv_input_storage_supply. A renamed layout id
    // has to be changed here, not the field.
    target.tv_plant = Utils.findRequiredViewAsType(source, R.id.tv_plant_reservation, "field 'tv_plant'", TextView.class);
    target.tv_storage = Utils.findRequiredViewAsType(source, R.id.tv_storage_reservation, "field 'tv_storage'", TextView.class);
    target.et_note_reservation = Utils.findRequiredViewAsType(source, R.id.et_note_reservation, "field 'et_note_reservation'", EditText.class);
    target.et_project_reservation = Utils.findRequiredViewAsType(source, R.id.et_project_reservation, "field 'et_project_reservation'", EditText.class);
    target.recycle_list_material_request = Utils.findRequiredViewAsType(source, R.id.recycle_list_material_request, "field 'recycle_list_material_request'", RecyclerView.class);
    target.recycle_file_send_material = Utils.findRequiredViewAsType(source, R.id.recycle_file_send_material, "field 'recycle_file_send_material'", RecyclerView.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_input_wo_closed = Utils.findRequiredViewAsType(source, R.id.ll_input_wo_closed, "field 'll_input_wo_closed'", LinearLayout.class);
    target.ll_project_reservation = Utils.findRequiredViewAsType(source, R.id.ll_project_reservation, "field 'll_project_reservation'", LinearLayout.class);
    target.ll_add_delivery_notes = Utils.findRequiredViewAsType(source, R.id.ll_add_delivery_notes, "field 'll_add_delivery_notes'", LinearLayout.class);
    target.ll_delivery_date_reservation = Utils.findRequiredViewAsType(source, R.id.ll_delivery_date_reservation, "field 'll_delivery_date_reservation'", LinearLayout.class);
    target.ll_plant = Utils.findRequiredViewAsType(source, R.id.ll_plant_reservation, "field 'll_plant'", LinearLayout.class);
    target.ll_storage = Utils.findRequiredViewAsType(source, R.id.ll_storage_reservation, "field 'll_storage'", LinearLayout.class);
    target.ll_po_number = Utils.findRequiredViewAsType(source, R.id.ll_po_number, "field 'll_po_number'", LinearLayout.class);
    target.et_po_number = Utils.findRequiredViewAsType(source, R.id.et_po_number, "field 'et_po_number'", EditText.class);
    target.tv_storage_supply = Utils.findRequiredViewAsType(source, R.id.tv_input_storage_supply, "field 'tv_storage_supply'", TextView.class);
    target.tv_reservation_type = Utils.findRequiredViewAsType(source, R.id.tv_reservation_type, "field 'tv_reservation_type'", TextView.class);
    target.ll_po_document = Utils.findRequiredViewAsType(source, R.id.ll_po_document, "field 'll_po_document'", LinearLayout.class);
    target.tv_po_document = Utils.findRequiredViewAsType(source, R.id.tv_input_po_document, "field 'tv_po_document'", TextView.class);
    target.ll_mitra_3pl = Utils.findRequiredViewAsType(source, R.id.ll_mitra_3pl, "field 'll_mitra_3pl'", LinearLayout.class);
    target.tv_mitra_3pl = Utils.findRequiredViewAsType(source, R.id.tv_mitra_3pl, "field 'tv_mitra_3pl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormAddReservationRequest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Same fields in the same order as the constructor; a field added there needs a matching line
    // here.
    target.tv_input_work_order = null;
    target.tv_input_delivery_date = null;
    target.tv_plant = null;
    target.tv_storage = null;
    target.et_note_reservation = null;
    target.et_project_reservation = null;
    target.recycle_list_material_request = null;
    target.recycle_file_send_material = null;
    target.ll_progress = null;
    target.ll_input_wo_closed = null;
    target.ll_project_reservation = null;
    target.ll_add_delivery_notes = null;
    target.ll_delivery_date_reservation = null;
    target.ll_plant = null;
    target.ll_storage = null;
    target.ll_po_number = null;
    target.et_po_number = null;
    target.tv_storage_supply = null;
    target.tv_reservation_type = null;
    target.ll_po_document = null;
    target.tv_po_document = null;
    target.ll_mitra_3pl = null;
    target.tv_mitra_3pl = null;
  }
}
