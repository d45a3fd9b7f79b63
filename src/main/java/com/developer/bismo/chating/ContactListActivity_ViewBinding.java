/*
 * Binds the views of ContactListActivity's layout into five fields of the activity and clears them
 * on unbind. The one-argument constructor uses the window's decor view as the lookup root, so the
 * content view must already be set before binding. Each lookup throws if its id is missing or of
 * another type. unbind clears the target first, so a repeated call throws.
 */
package com.developer.bismo.chating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class ContactListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null.
     */
    private ContactListActivity target;

    @UiThread
    public ContactListActivity_ViewBinding(ContactListActivity target) {
        // Delegates with the decor view as root, which contains the whole view tree set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactListActivity_ViewBinding(ContactListActivity target, View source) {
        this.target = target;

        target.recycle_contactlist = Utils.findRequiredViewAsType(source, R.id.recycle_contactlist, "field 'recycle_contactlist'", RecyclerView.class);
        target.swipe_contactlist = Utils.findRequiredViewAsType(source, R.id.swipe_contactlist, "field 'swipe_contactlist'", SwipeRefreshLayout.class);
        target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_contactlist, "field 'll_error'", LinearLayout.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_contactlist, "field 'tv_error'", TextView.class);
        target.toolbar_contactlist = Utils.findRequiredViewAsType(source, R.id.toolbar_contactlist, "field 'toolbar_contactlist'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycle_contactlist = null;
        target.swipe_contactlist = null;
        target.ll_error = null;
        target.tv_error = null;
        // After this, any use of these fields in the activity will throw NullPointerException
        // until a new binding is made.
        target.toolbar_contactlist = null;
    }
}
