/*
 * Connects a WOFindingUploadFotoFragment to its layout through ButterKnife. The constructor binds
 * the add button and the photo grid as required views, and reads five option strings from the
 * resources of the view's context. unbind clears only the two views; the strings remain set on the
 * fragment.
 */
package com.developer.bismo.WorkOrderFinding;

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

public class WOFindingUploadFotoFragment_ViewBinding implements Unbinder {
  private WOFindingUploadFotoFragment target;

  @UiThread
  public WOFindingUploadFotoFragment_ViewBinding(WOFindingUploadFotoFragment target, View source) {
    this.target = target;

    target.button_add_foto = Utils.findRequiredViewAsType(source, R.id.button_add_foto_wo_uploadfoto, "field 'button_add_foto'", Button.class);
    target.recycle_foto = Utils.findRequiredViewAsType(source, R.id.recycle_foto_wo_uploadfoto, "field 'recycle_foto'", RecyclerView.class);
    // The strings come from the source view's context, so they follow that context's locale and
    // configuration.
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
    WOFindingUploadFotoFragment target = this.target;
    // A repeated unbind throws, because the target was released the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The string fields are not cleared, since they hold no reference to any view.
    target.button_add_foto = null;
    target.recycle_foto = null;
  }
}
