/*
 * Looks up the activity's five view fields by id under a root view and assigns them, then sets
 * them back to null on unbind. A second unbind throws.
 */
package com.developer.bismo.asset_cable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class AssetCableActivity_ViewBinding implements Unbinder {
  private AssetCableActivity target;

  @UiThread
  public AssetCableActivity_ViewBinding(AssetCableActivity target) {
    // With no root given, it searches the activity window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetCableActivity_ViewBinding(AssetCableActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is of
    // another type. A layout without any of these ids cannot be bound.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_toolbar, "field 'iv_add'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.searchView_asset = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView_asset'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetCableActivity target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException instead of a
    // silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.iv_add = null;
    target.tv_title = null;
    target.ll_title = null;
    target.searchView_asset = null;
  }
}
