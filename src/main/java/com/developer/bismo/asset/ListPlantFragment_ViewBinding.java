/*
 * ButterKnife binding for the fragment: the constructor finds the four annotated views in the
 * inflated layout and assigns them to its fields, and unbind clears those fields once.
 */
package com.developer.bismo.asset;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ListPlantFragment_ViewBinding implements Unbinder {
    private ListPlantFragment target;

    @UiThread
    public ListPlantFragment_ViewBinding(ListPlantFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.recycle_plant = Utils.findRequiredViewAsType(source, R.id.recycle_plant_asset, "field 'recycle_plant'", RecyclerView.class);
        target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_plant_asset, "field 'll_error'", LinearLayout.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_plant_asset, "field 'tv_error'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_plant_asset, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListPlantFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle_plant = null;
        target.ll_error = null;
        target.tv_error = null;
        target.progressBar = null;
    }
}
