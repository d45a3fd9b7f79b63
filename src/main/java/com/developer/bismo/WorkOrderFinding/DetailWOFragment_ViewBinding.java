/*
 * Connects DetailWOFragment's @BindView fields to views in its inflated layout and later releases
 * them. The constructor looks each id up in the source view and casts it to the field's type.
 * unbind clears the stored target and nulls every one of those fields. ButterKnife.bind in
 * DetailWOFragment finds this class by the fragment's name plus _ViewBinding, so the fields set
 * here must match the annotated ones.
 */
package com.developer.bismo.WorkOrderFinding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class DetailWOFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null target means the bindings have been cleared.
   */
  private DetailWOFragment target;

  /**
   * Must run on the UI thread. findRequiredViewAsType throws IllegalStateException quoting the
   * field description if an id is missing from source or the view is not of the given class, so a
   * layout that lacks any of these ids fails when binding.
   */
  @UiThread
  public DetailWOFragment_ViewBinding(DetailWOFragment target, View source) {
    this.target = target;

    target.tv_wo_code = Utils.findRequiredViewAsType(source, R.id.tv_wo_code_wo_detail, "field 'tv_wo_code'", TextView.class);
    target.tv_wo_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime_wo_detail, "field 'tv_wo_datetime'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status_wo_detail, "field 'tv_status'", TextView.class);
    target.tv_wo_address = Utils.findRequiredViewAsType(source, R.id.tv_address_wo_detail, "field 'tv_wo_address'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description_wo_detail, "field 'tv_description'", TextView.class);
    target.tv_reason_detail = Utils.findRequiredViewAsType(source, R.id.tv_reason_wo_detail, "field 'tv_reason_detail'", TextView.class);
    target.tv_title_reason = Utils.findRequiredViewAsType(source, R.id.tv_title_reason_wo_detail, "field 'tv_title_reason'", TextView.class);
    target.tv_status_level = Utils.findRequiredViewAsType(source, R.id.tv_status_level_wo_detail, "field 'tv_status_level'", TextView.class);
    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status_wo_detail, "field 'll_status'", LinearLayout.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address_wo_detail, "field 'll_address'", LinearLayout.class);
    target.ll_reason = Utils.findRequiredViewAsType(source, R.id.ll_reason_wo_detail, "field 'll_reason'", LinearLayout.class);
    target.ll_description = Utils.findRequiredViewAsType(source, R.id.ll_description_wo_detail, "field 'll_description'", LinearLayout.class);
    target.ll_status_level = Utils.findRequiredViewAsType(source, R.id.ll_status_level_wo_detail, "field 'll_status_level'", LinearLayout.class);
    target.ll_duration = Utils.findRequiredViewAsType(source, R.id.ll_duration_wo_detail, "field 'll_duration'", LinearLayout.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration_wo_detail, "field 'tv_duration'", TextView.class);
    target.iv_group_chat = Utils.findRequiredViewAsType(source, R.id.iv_group_chat_wo_detail, "field 'iv_group_chat'", ImageView.class);
    target.iv_status_level = Utils.findRequiredViewAsType(source, R.id.iv_status_level_wo_detail, "field 'iv_status_level'", ImageView.class);
    target.ivCodeAssetWoDetail = Utils.findRequiredViewAsType(source, R.id.iv_code_asset_wo_detail, "field 'ivCodeAssetWoDetail'", ImageView.class);
    target.tvCodeAssetWoDetail = Utils.findRequiredViewAsType(source, R.id.tv_code_asset_wo_detail, "field 'tvCodeAssetWoDetail'", TextView.class);
    target.llCodeAssetWoDetail = Utils.findRequiredViewAsType(source, R.id.ll_code_asset_wo_detail, "field 'llCodeAssetWoDetail'", LinearLayout.class);
    // ll_progress has no screen-specific suffix, but it must still be present in this fragment's
    // layout.
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailWOFragment target = this.target;
    // Calling unbind a second time throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first to mark the bindings as released, then each field is nulled so
    // the fragment keeps no views after unbinding.
    this.target = null;

    target.tv_wo_code = null;
    target.tv_wo_datetime = null;
    target.tv_status = null;
    target.tv_wo_address = null;
    target.tv_description = null;
    target.tv_reason_detail = null;
    target.tv_title_reason = null;
    target.tv_status_level = null;
    target.ll_status = null;
    target.ll_address = null;
    target.ll_reason = null;
    target.ll_description = null;
    target.ll_status_level = null;
    target.ll_duration = null;
    target.tv_duration = null;
    target.iv_group_chat = null;
    target.iv_status_level = null;
    target.ivCodeAssetWoDetail = null;
    target.tvCodeAssetWoDetail = null;
    target.llCodeAssetWoDetail = null;
    target.llProgress = null;
  }
}
