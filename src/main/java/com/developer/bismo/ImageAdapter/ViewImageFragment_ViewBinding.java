/*
 * Fills the fragment's three view fields with views found by id in its inflated layout and sets
 * them back to null on unbind. Each instance serves exactly one bind and one unbind.
 */
package com.developer.bismo.ImageAdapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

public class ViewImageFragment_ViewBinding implements Unbinder {
  private ViewImageFragment target;

  @UiThread
  public ViewImageFragment_ViewBinding(ViewImageFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type. The
    // quoted text names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_view_image, "field 'progressBar'", ProgressBar.class);
    target.iv_zoom = Utils.findRequiredViewAsType(source, R.id.iv_zoom_photo, "field 'iv_zoom'", ZoomableImageView.class);
    target.panoramaView = Utils.findRequiredViewAsType(source, R.id.pano_view, "field 'panoramaView'", VrPanoramaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewImageFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.iv_zoom = null;
    target.panoramaView = null;
  }
}
