/*
 * Binds the add button and photo grid of a WorkOrderPMUploadFotoFragment, and fills its five
 * string fields from resources when the binding is created. unbind sets only the two view fields
 * back to null and leaves the strings in place; a second unbind call throws.
 */
package com.developer.bismo.WorkOrderPM;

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

public class WorkOrderPMUploadFotoFragment_ViewBinding implements Unbinder {
  private WorkOrderPMUploadFotoFragment target;

  @UiThread
  public WorkOrderPMUploadFotoFragment_ViewBinding(WorkOrderPMUploadFotoFragment target,
      View source) {
    this.target = target;

    // Each view lookup throws, naming the field, if the id is missing from source or the view has
    // another type.
    target.button_add_foto = Utils.findRequiredViewAsType(source, R.id.button_add_foto_wo_uploadfoto, "field 'button_add_foto'", Button.class);
    target.recycle_foto = Utils.findRequiredViewAsType(source, R.id.recycle_foto_wo_uploadfoto, "field 'recycle_foto'", RecyclerView.class);
    // The strings come from the resources of the source view's context, so they follow that
    // context's language and configuration.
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
    WorkOrderPMUploadFotoFragment target = this.target;
    // The first unbind clears target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_add_foto = null;
    target.recycle_foto = null;
  }
}
