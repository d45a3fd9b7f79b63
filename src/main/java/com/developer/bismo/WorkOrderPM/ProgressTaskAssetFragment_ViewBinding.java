/*
 * Wires the asset fragment to its layout: the constructor finds the finding section, photo list
 * and description field in the inflated view and reads five string resources into the fragment's
 * fields, and unbind clears the view references again.
 */
package com.developer.bismo.WorkOrderPM;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ProgressTaskAssetFragment_ViewBinding implements Unbinder {
  private ProgressTaskAssetFragment target;

  @UiThread
  public ProgressTaskAssetFragment_ViewBinding(ProgressTaskAssetFragment target, View source) {
    this.target = target;

    // A view that is missing or has another class makes this lookup throw, so the layout must
    // contain all three ids.
    target.ll_finding = Utils.findRequiredViewAsType(source, R.id.ll_finding_progresstask, "field 'll_finding'", LinearLayout.class);
    target.recycle_photos_finding = Utils.findRequiredViewAsType(source, R.id.recycle_photos_finding_progresstask, "field 'recycle_photos_finding'", RecyclerView.class);
    target.et_desc_finding = Utils.findRequiredViewAsType(source, R.id.et_description_finding_progresstask, "field 'et_desc_finding'", EditText.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.take_picture = res.getString(R.string.take_picture);
    target.choose_gallery = res.getString(R.string.choose_gallery);
    target.cancel = res.getString(R.string.cancel_middle);
    target.yes = res.getString(R.string.yes_middle);
    target.no = res.getString(R.string.no_middle);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressTaskAssetFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared; the string fields keep their values.
    target.ll_finding = null;
    target.recycle_photos_finding = null;
    target.et_desc_finding = null;
  }
}
