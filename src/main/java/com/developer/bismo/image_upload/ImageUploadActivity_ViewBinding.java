/*
 * Binds an ImageUploadActivity's toolbar, title text and title layout to its views, and clears
 * those fields again on unbind. The one-argument constructor searches from the window's decor
 * view, so it works only after the activity's content view is set. unbind can run only once per
 * binding, because a second call throws.
 */
package com.developer.bismo.image_upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ImageUploadActivity_ViewBinding implements Unbinder {
  private ImageUploadActivity target;

  @UiThread
  public ImageUploadActivity_ViewBinding(ImageUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageUploadActivity_ViewBinding(ImageUploadActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id has no matching view of the given class, an error is
    // raised and the quoted field name labels it.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_image_upload, "field 'toolbar'", Toolbar.class);
    target.tvTitleWoPm = Utils.findRequiredViewAsType(source, R.id.tv_title_wo_pm, "field 'tvTitleWoPm'", TextView.class);
    target.llTitleWoPm = Utils.findRequiredViewAsType(source, R.id.ll_title_wo_pm, "field 'llTitleWoPm'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call fails at the guard above
    // instead of touching the activity again.
    this.target = null;

    target.toolbar = null;
    target.tvTitleWoPm = null;
    target.llTitleWoPm = null;
  }
}
