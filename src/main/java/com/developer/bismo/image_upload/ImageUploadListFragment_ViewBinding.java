/*
 * Sets the five view fields of an ImageUploadListFragment from a given root view, and nulls them
 * again on unbind. There is only the two-argument constructor, so the caller supplies the
 * fragment's inflated view, as the fragment's ButterKnife.bind(this, view) call does in
 * onCreateView.
 */
package com.developer.bismo.image_upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ImageUploadListFragment_ViewBinding implements Unbinder {
  private ImageUploadListFragment target;

  @UiThread
  public ImageUploadListFragment_ViewBinding(ImageUploadListFragment target, View source) {
    this.target = target;

    // Each lookup is required: an id with no matching view of the given class raises an error
    // labeled with the quoted field name, so the layout must contain all five views.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_image_upload, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_image_upload, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_image_upload, "field 'progressBar'", ProgressBar.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_image_upload, "field 'll_error'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_image_upload, "field 'tv_error'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageUploadListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind hits the guard above and throws,
    // rather than clearing the fields twice.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.ll_error = null;
    target.tv_error = null;
  }
}
