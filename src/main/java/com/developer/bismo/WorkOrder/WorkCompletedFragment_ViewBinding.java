/*
 * Binds six view fields of a WorkCompletedFragment to views found by id in a given root view, and
 * clears them again on unbind. The constructor fills every field in one pass, so a missing or
 * mistyped view fails construction. unbind may run only once per binding, because it drops the
 * stored target and a second call finds it null.
 */
package com.developer.bismo.WorkOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.developer.bismo.R;

public class WorkCompletedFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards, which is how a repeated
   * unbind is detected.
   */
  private WorkCompletedFragment target;

  @UiThread
  public WorkCompletedFragment_ViewBinding(WorkCompletedFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view found is not of the given class; the
    // quoted string names the field in that error message.
    target.recycler_wo = Utils.findRequiredViewAsType(source, R.id.recycle_wo_progress, "field 'recycler_wo'", RecyclerView.class);
    target.swipe_wo = Utils.findRequiredViewAsType(source, R.id.swipe_wo_progress, "field 'swipe_wo'", SwipeRefreshLayout.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error_wo_progress, "field 'll_error'", LinearLayout.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error_wo_progress, "field 'tv_error'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search_wo_progress, "field 'et_search'", EditText.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkCompletedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the null check above rejects any later call instead of clearing
    // twice.
    this.target = null;

    target.recycler_wo = null;
    target.swipe_wo = null;
    target.ll_error = null;
    target.tv_error = null;
    target.et_search = null;
    target.llProgress = null;
  }
}
