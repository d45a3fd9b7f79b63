/*
 * Binds the views of the splice closure route form into fields of a FormAddSPFragment, and clears
 * every one of them on unbind. All lookups are required, so the layout must contain each listed id
 * with a matching view type, or binding throws.
 */
package com.developer.bismo.asset_cable;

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

public class FormAddSPFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set to null on unbind and marks the binding as spent.
   */
  private FormAddSPFragment target;

  /**
   * Must run on the UI thread after inflation, because the fragment fields are filled directly
   * from source.
   */
  @UiThread
  public FormAddSPFragment_ViewBinding(FormAddSPFragment target, View source) {
    this.target = target;

    target.ll_start_sc = Utils.findRequiredViewAsType(source, R.id.ll_start_pop_form, "field 'll_start_sc'", LinearLayout.class);
    target.ll_end_sc = Utils.findRequiredViewAsType(source, R.id.ll_end_pop_form, "field 'll_end_sc'", LinearLayout.class);
    target.ll_asset_cable = Utils.findRequiredViewAsType(source, R.id.ll_asset_cable_form, "field 'll_asset_cable'", LinearLayout.class);
    target.ll_add_sc = Utils.findRequiredViewAsType(source, R.id.ll_add_sc, "field 'll_add_sc'", LinearLayout.class);
    target.ll_name_route = Utils.findRequiredViewAsType(source, R.id.ll_name_form_asset, "field 'll_name_route'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    // The map error and map progress containers come from ids named for a route detail screen, so
    // the layout must include those ids as well.
    target.ll_error_map = Utils.findRequiredViewAsType(source, R.id.ll_error_map_route_detail, "field 'll_error_map'", LinearLayout.class);
    target.ll_progress_map = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar_route_detail, "field 'll_progress_map'", LinearLayout.class);

    target.tv_start_sc = Utils.findRequiredViewAsType(source, R.id.tv_start_pop_form_asset, "field 'tv_start_sc'", TextView.class);
    target.tv_end_sc = Utils.findRequiredViewAsType(source, R.id.tv_end_pop_form_asset, "field 'tv_end_sc'", TextView.class);
    target.tv_asset_cable_form = Utils.findRequiredViewAsType(source, R.id.tv_asset_cable_form, "field 'tv_asset_cable_form'", TextView.class);
    target.tv_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tv_title_1'", TextView.class);
    target.tv_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tv_title_2'", TextView.class);
    target.tv_title_3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tv_title_3'", TextView.class);

    target.et_name_route = Utils.findRequiredViewAsType(source, R.id.et_name_asset_route_cable, "field 'et_name_route'", EditText.class);

    // Only the RecyclerView is bound here; its adapter is set up elsewhere.
    target.recycle_list_splice_closure = Utils.findRequiredViewAsType(source, R.id.recycle_list_splice_closure, "field 'recycle_list_splice_closure'", RecyclerView.class);
  }

  /**
   * Clears the bound fields; a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    FormAddSPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before clearing the views is what makes a repeated unbind fail at the
    // check above.
    this.target = null;

    target.ll_start_sc = null;
    target.ll_end_sc = null;
    target.ll_asset_cable = null;
    target.ll_add_sc = null;
    target.ll_name_route = null;
    target.ll_progress = null;
    target.ll_error_map = null;
    target.ll_progress_map = null;

    target.tv_start_sc = null;
    target.tv_end_sc = null;
    target.tv_asset_cable_form = null;
    target.tv_title_1 = null;
    target.tv_title_2 = null;
    target.tv_title_3 = null;

    target.et_name_route = null;

    target.recycle_list_splice_closure = null;
  }
}
