/*
 * Binds the views of an inflated fragment layout into five fields of PopAssetFragment, and clears
 * them again on unbind. The constructor looks up each view in the given source view by id and
 * casts it to its expected widget type. unbind drops the target reference first, so a second call
 * fails fast instead of silently repeating.
 */
package com.developer.bismo.asset_cable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class PopAssetFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and unbind; null marks the bindings as already
     * cleared.
     */
    private PopAssetFragment target;

    @UiThread
    public PopAssetFragment_ViewBinding(PopAssetFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is of another
        // type, so the layout must contain all five ids.
        target.recycle_list_asset = Utils.findRequiredViewAsType(source, R.id.recycle_list_asset, "field 'recycle_list_asset'", RecyclerView.class);
        target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_list_asset, "field 'll_error'", LinearLayout.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_list_asset, "field 'tv_error'", TextView.class);
        target.iv_error = Utils.findRequiredViewAsType(source, R.id.iv_error_list_asset, "field 'iv_error'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_list_asset, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PopAssetFragment target = this.target;
        // A repeated unbind reaches here with target already null and throws rather than doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle_list_asset = null;
        target.ll_error = null;
        target.tv_error = null;
        target.iv_error = null;
        target.progressBar = null;
    }
}
