/*
 * Connects a GroupChatFragment to the views of its inflated layout and later lets them go. The
 * constructor finds five views by id under the given root and writes them straight into the
 * fragment's fields. unbind clears those fields and the stored fragment reference, so each call is
 * meant to run once, in that order.
 */
package com.developer.bismo.chating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class GroupChatFragment_ViewBinding implements Unbinder {
  private GroupChatFragment target;

  @UiThread
  public GroupChatFragment_ViewBinding(GroupChatFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the layout must contain all five ids.
    target.swipe_groupchat = Utils.findRequiredViewAsType(source, R.id.swipe_group_chat, "field 'swipe_groupchat'", SwipeRefreshLayout.class);
    target.recycle_groupchat = Utils.findRequiredViewAsType(source, R.id.recycle_group_chat, "field 'recycle_groupchat'", RecyclerView.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_group_chat, "field 'll_error'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_group_chat, "field 'tv_error'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatFragment target = this.target;
    // A second unbind finds the reference already null and fails loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_groupchat = null;
    target.recycle_groupchat = null;
    target.ll_error = null;
    target.tv_error = null;
    target.llProgress = null;
  }
}
