/*
 * Binds an AssetClassificationDataFragment to its inflated layout. The constructor looks up seven
 * required views by id and writes them into the fragment's fields. It then reads six strings from
 * the resources of the view's context into further fields. unbind clears only the view fields and
 * drops the target, so each binding can be unbound once.
 */
package com.developer.bismo.WorkOrderPM;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class AssetClassificationDataFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value afterwards marks the binding as
   * already cleared.
   */
  private AssetClassificationDataFragment target;

  @UiThread
  public AssetClassificationDataFragment_ViewBinding(AssetClassificationDataFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view found is not of the requested
    // class. The quoted field name goes into that error message.
    target.recycle_classification = Utils.findRequiredViewAsType(source, R.id.recycle_asset_classification, "field 'recycle_classification'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_asset_classification, "field 'll_error'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_asset_classification, "field 'tv_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_asset_classification, "field 'progressBar'", ProgressBar.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button_asset_classification, "field 'll_button'", LinearLayout.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.ll_button_color = Utils.findRequiredViewAsType(source, R.id.ll_button_asset_classification_color, "field 'll_button_color'", LinearLayout.class);
    // The strings come from the view's context, so they follow that context's configuration, such
    // as locale, at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.take_picture = res.getString(R.string.take_picture);
    target.choose_gallery = res.getString(R.string.choose_gallery);
    target.cancel = res.getString(R.string.cancel_middle);
    target.yes = res.getString(R.string.yes_middle);
    target.no = res.getString(R.string.no_middle);
    target.remove_image = res.getString(R.string.remove_image);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetClassificationDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    // Only view references are nulled here; the six string fields keep their values.
    target.recycle_classification = null;
    target.ll_error = null;
    target.tv_error = null;
    target.progressBar = null;
    target.ll_button = null;
    target.llProgress = null;
    target.ll_button_color = null;
  }
}
