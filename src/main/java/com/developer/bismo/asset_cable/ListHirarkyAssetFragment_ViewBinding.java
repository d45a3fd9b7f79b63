/*
 * Wires a ListHirarkyAssetFragment to its layout. The constructor looks up eleven views in the
 * root view and three string resources, storing each in a fragment field. Unbind sets the eleven
 * view fields back to null, while the strings stay. The constructor runs on the UI thread and must
 * come before any use of those fields, and after unbind those fields read as null.
 */
package com.developer.bismo.asset_cable;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ListHirarkyAssetFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null means the binding has already been
     * released.
     */
    private ListHirarkyAssetFragment target;

    @UiThread
    public ListHirarkyAssetFragment_ViewBinding(ListHirarkyAssetFragment target, View source) {
        this.target = target;

        // Six text views use ids ending in _custom_superior while their fields drop that suffix,
        // so a renamed id in the layout must be changed here too. Any missing id throws when the
        // binding is built.
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code_custom_superior, "field 'tv_code'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc_custom_superior, "field 'tv_desc'", TextView.class);
        target.tv_brand = Utils.findRequiredViewAsType(source, R.id.tv_brand_custom_superior, "field 'tv_brand'", TextView.class);
        target.tv_model = Utils.findRequiredViewAsType(source, R.id.tv_model_number_custom_superior, "field 'tv_model'", TextView.class);
        target.tv_serial = Utils.findRequiredViewAsType(source, R.id.tv_serial_number_custom_superior, "field 'tv_serial'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address_custom_superior, "field 'tv_address'", TextView.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
        target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address_custom_superior, "field 'll_address'", LinearLayout.class);
        target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
        target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recyclerView'", RecyclerView.class);

        // The strings are resolved once, at bind time, from the root view's context, and nothing
        // here updates these fields afterwards.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.scan_barcode = res.getString(R.string.scan_barcode);
        target.scan_ocr = res.getString(R.string.scan_ocr);
        target.cancel = res.getString(R.string.cancel_middle);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListHirarkyAssetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_code = null;
        target.tv_desc = null;
        target.tv_brand = null;
        target.tv_model = null;
        target.tv_serial = null;
        target.tv_address = null;
        target.tv_error = null;
        target.ll_address = null;
        target.ll_error = null;
        target.ll_progress = null;
        target.recyclerView = null;
    }
}
