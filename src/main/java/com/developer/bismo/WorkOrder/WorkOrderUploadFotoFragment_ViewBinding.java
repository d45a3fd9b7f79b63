/*
 * Attaches WorkOrderUploadFotoFragment's add button and photo grid by ID and loads its five dialog
 * labels from the resources of the root view's context; unbind detaches only the two views.
 */
package com.developer.bismo.WorkOrder;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class WorkOrderUploadFotoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind clears it, so a second unbind throws.
   */
  private WorkOrderUploadFotoFragment target;

  @UiThread
  public WorkOrderUploadFotoFragment_ViewBinding(WorkOrderUploadFotoFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this ID or the view found there is of another type, so a bad
    // layout fails at bind time.
    target.button_add_foto = Utils.findRequiredViewAsType(source, R.id.button_add_foto_wo_uploadfoto, "field 'button_add_foto'", Button.class);
    target.recycle_foto = Utils.findRequiredViewAsType(source, R.id.recycle_foto_wo_uploadfoto, "field 'recycle_foto'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are resolved once, so they follow the locale that was active at bind time.
    target.take_picture = res.getString(R.string.take_picture);
    target.choose_gallery = res.getString(R.string.choose_gallery);
    target.cancel = res.getString(R.string.cancel_middle);
    target.yes = res.getString(R.string.yes_middle);
    target.no = res.getString(R.string.no_middle);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderUploadFotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the five strings remain on the fragment.
    target.button_add_foto = null;
    target.recycle_foto = null;
  }
}
