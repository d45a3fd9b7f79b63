/*
 * Binding helper for ListValuationFragment: it fills the fragment's view fields from the inflated
 * layout and its string fields from resources, and unbind clears the view fields again.
 */
package com.developer.bismo.asset;

import android.content.Context;
import android.content.res.Resources;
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

public class ListValuationFragment_ViewBinding implements Unbinder {
    private ListValuationFragment target;

    @UiThread
    public ListValuationFragment_ViewBinding(ListValuationFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the layout lacks the id or the view has another
        // type, naming the field in the message.
        target.recycle_valuation = Utils.findRequiredViewAsType(source, R.id.recycle_valuation_asset, "field 'recycle_valuation'", RecyclerView.class);
        target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_valuation_asset, "field 'll_error'", LinearLayout.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_valuation_asset, "field 'tv_error'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_valuation_asset, "field 'progressBar'", ProgressBar.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // The three strings are resolved once, with the current locale, for ChooseModeScan to
        // build and match its options.
        target.scan_barcode = res.getString(R.string.scan_barcode);
        target.scan_ocr = res.getString(R.string.scan_ocr);
        target.cancel = res.getString(R.string.cancel_middle);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListValuationFragment target = this.target;
        // A second unbind throws, since the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the three strings stay set.
        target.recycle_valuation = null;
        target.ll_error = null;
        target.tv_error = null;
        target.progressBar = null;
    }
}
