/*
 * Assigns AssetActivity's five view fields from the layout and clears them again on unbind, which
 * may run only once per binder.
 */
package com.developer.bismo.asset;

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

public class AssetActivity_ViewBinding implements Unbinder {
  private AssetActivity target;

  @UiThread
  public AssetActivity_ViewBinding(AssetActivity target) {
    // With no view given, the window's decor view is used as the root, so lookups search the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetActivity_ViewBinding(AssetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field text, when the id is
    // missing or the view has another type. The layout and the field types must therefore agree.
    target.toolbar_asset = Utils.findRequiredViewAsType(source, R.id.toolbar_asset, "field 'toolbar_asset'", Toolbar.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add_asset, "field 'iv_add'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_asset, "field 'tv_title'", TextView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title_asset, "field 'll_title'", LinearLayout.class);
    target.searchView_asset = Utils.findRequiredViewAsType(source, R.id.searchView_asset, "field 'searchView_asset'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetActivity target = this.target;
    // target is cleared first, so a second unbind fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_asset = null;
    target.iv_add = null;
    target.tv_title = null;
    target.ll_title = null;
    target.searchView_asset = null;
  }
}
