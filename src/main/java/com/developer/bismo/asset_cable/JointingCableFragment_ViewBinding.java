/*
 * Wires a JointingCableFragment to its layout. The constructor looks up eight views in the given
 * root view by id and stores each one in a field of the fragment, and unbind later sets those same
 * fields to null. The constructor must run first. Unbind may run only once per binding, because a
 * second call finds no target and throws.
 */
package com.developer.bismo.asset_cable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class JointingCableFragment_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind, which uses null here to mark the binding as cleared.
     */
    private JointingCableFragment target;

    @UiThread
    public JointingCableFragment_ViewBinding(JointingCableFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, and the quoted text names the field in that error. Field and id names differ
        // here: ll_empty_color maps to ll_empty_select_color and ll_empty_color_2 maps to
        // ll_empty_unselect_color.
        target.ll_empty_color = Utils.findRequiredViewAsType(source, R.id.ll_empty_select_color, "field 'll_empty_color'", LinearLayout.class);
        target.ll_empty_color_2 = Utils.findRequiredViewAsType(source, R.id.ll_empty_unselect_color, "field 'll_empty_color_2'", LinearLayout.class);
        target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
        target.recycle_select_color = Utils.findRequiredViewAsType(source, R.id.recycle_select_color, "field 'recycle_select_color'", RecyclerView.class);
        target.recycle_unselect_color_input = Utils.findRequiredViewAsType(source, R.id.recycle_unselect_color_input, "field 'recycle_unselect_color_input'", RecyclerView.class);
        target.recycle_unselect_color_output = Utils.findRequiredViewAsType(source, R.id.recycle_unselect_color_output, "field 'recycle_unselect_color_output'", RecyclerView.class);
        target.spinner_tube_input = Utils.findRequiredViewAsType(source, R.id.spinner_tube_input, "field 'spinner_tube_input'", Spinner.class);
        target.spinner_tube_output = Utils.findRequiredViewAsType(source, R.id.spinner_tube_output, "field 'spinner_tube_output'", Spinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JointingCableFragment target = this.target;
        // Target is read and cleared before the fields are nulled, so any repeat call fails at
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_empty_color = null;
        target.ll_empty_color_2 = null;
        target.ll_progress = null;
        target.recycle_select_color = null;
        target.recycle_unselect_color_input = null;
        target.recycle_unselect_color_output = null;
        target.spinner_tube_input = null;
        target.spinner_tube_output = null;
    }
}
