/*
 * Connects ProgressTaskFragment to its inflated layout: the constructor finds fourteen views by id
 * and loads five string resources into its fields, and unbind nulls those views so the fragment no
 * longer holds references into the layout. The finding section, finding photo list and finding
 * description use the same ids as the asset fragment's binding, alongside separate after-photo,
 * button and progress views.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ProgressTaskFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as already released.
   */
  private ProgressTaskFragment target;

  @UiThread
  public ProgressTaskFragment_ViewBinding(ProgressTaskFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, naming the field in
    // the message, so the layout must provide all fourteen views.
    target.ll_finding = Utils.findRequiredViewAsType(source, R.id.ll_finding_progresstask, "field 'll_finding'", LinearLayout.class);
    target.ll_after = Utils.findRequiredViewAsType(source, R.id.ll_after_progresstask, "field 'll_after'", LinearLayout.class);
    target.ll_button_parent = Utils.findRequiredViewAsType(source, R.id.ll_button_parent_progresstask, "field 'll_button_parent'", LinearLayout.class);
    target.ll_button = Utils.findRequiredViewAsType(source, R.id.ll_button_progresstask, "field 'll_button'", LinearLayout.class);
    target.ll_button2 = Utils.findRequiredViewAsType(source, R.id.ll_button2_progresstask, "field 'll_button2'", LinearLayout.class);
    target.recycle_photos_finding = Utils.findRequiredViewAsType(source, R.id.recycle_photos_finding_progresstask, "field 'recycle_photos_finding'", RecyclerView.class);
    target.recycle_photos_after = Utils.findRequiredViewAsType(source, R.id.recycle_photos_after_progresstask, "field 'recycle_photos_after'", RecyclerView.class);
    target.et_desc_finding = Utils.findRequiredViewAsType(source, R.id.et_description_finding_progresstask, "field 'et_desc_finding'", EditText.class);
    target.et_desc_after = Utils.findRequiredViewAsType(source, R.id.et_description_after_progresstask, "field 'et_desc_after'", EditText.class);
    target.tv_button = Utils.findRequiredViewAsType(source, R.id.tv_button_progresstask, "field 'tv_button'", TextView.class);
    target.tv_button2 = Utils.findRequiredViewAsType(source, R.id.tv_button2_progresstask, "field 'tv_button2'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llButtonProgresstaskColor = Utils.findRequiredViewAsType(source, R.id.ll_button_progresstask_color, "field 'llButtonProgresstaskColor'", LinearLayout.class);
    target.llButton2ProgresstaskColor = Utils.findRequiredViewAsType(source, R.id.ll_button2_progresstask_color, "field 'llButton2ProgresstaskColor'", LinearLayout.class);
    // The strings come from the source view's context, so they follow that context's current
    // configuration and locale.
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
    ProgressTaskFragment target = this.target;
    // Guards against a repeated unbind; the target reference is dropped before its fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are reset; take_picture and the other strings stay assigned.
    target.ll_finding = null;
    target.ll_after = null;
    target.ll_button_parent = null;
    target.ll_button = null;
    target.ll_button2 = null;
    target.recycle_photos_finding = null;
    target.recycle_photos_after = null;
    target.et_desc_finding = null;
    target.et_desc_after = null;
    target.tv_button = null;
    target.tv_button2 = null;
    target.llProgress = null;
    target.llButtonProgresstaskColor = null;
    target.llButton2ProgresstaskColor = null;
  }
}
