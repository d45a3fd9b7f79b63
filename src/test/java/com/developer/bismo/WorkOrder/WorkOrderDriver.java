package com.developer.bismo.WorkOrder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.SessionManager;

import org.robolectric.RuntimeEnvironment;

/** Drives the corrective work-order screens as the user does, from the login onwards. */
public final class WorkOrderDriver {
    private WorkOrderDriver() {
    }

    /** Logs the technician in (service point 1) and taps the Corrective Maintenance tile. */
    static WorkOrderActivity open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new SessionManager(RuntimeEnvironment.getApplication()).setLocation("Jl. Melati 1, Jakarta", "-6.2400", "106.7800");
        Activity home = Host.login("tech@example.com", "tech123");
        RecyclerView menu = home.findViewById(R.id.recycle_menu);
        tap(menu, row(menu, home.getString(R.string.menu_cm)));
        WorkOrderActivity activity = (WorkOrderActivity) Host.follow(home, 300);
        Host.until(() -> list(activity, R.id.recycle_wo_completed) != null
                && list(activity, R.id.recycle_wo_completed).getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Taps the order's row in the in-progress list and returns the detail that opens. */
    static WorkOrderDetailFragment detail(WorkOrderActivity activity, String codeWo) throws Exception {
        return detail(activity, R.id.recycle_wo_completed, codeWo);
    }

    /** The same from the list with that id (recycle_wo_progress: the completed list). */
    static WorkOrderDetailFragment detail(WorkOrderActivity activity, int listId, String codeWo) throws Exception {
        RecyclerView list = list(activity, listId);
        tap(list, row(list, "#" + codeWo + "|"));
        Host.until(() -> shown(activity) instanceof WorkOrderDetailFragment && activity.findViewById(R.id.tv_wo_code_wo_detail) != null);
        return (WorkOrderDetailFragment) shown(activity);
    }

    /** The texts of the order's row in the in-progress list. */
    static String inList(WorkOrderActivity activity, String codeWo) throws Exception {
        Host.until(() -> shown(activity) instanceof WorkOrderTabFragment
                && list(activity, R.id.recycle_wo_completed).getAdapter().getItemCount() > 0);
        RecyclerView list = list(activity, R.id.recycle_wo_completed);
        return rowTexts(list, row(list, "#" + codeWo + "|"));
    }

    static Fragment shown(WorkOrderActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.form_work_order);
    }

    public static String text(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }

    public static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The position of the first row showing the text, or -1. */
    public static int row(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (rowTexts(list, i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of the row at the position, scrolled into view. */
    public static String rowTexts(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Host.step();
        return texts(list.getLayoutManager().findViewByPosition(position));
    }

    /** The texts of the view and all views inside it, joined by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The first view inside the root whose text is the given one, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger tap on the row at the position. */
    public static void tap(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Host.step();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.step();
    }
}
