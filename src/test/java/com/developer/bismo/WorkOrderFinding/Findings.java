package com.developer.bismo.WorkOrderFinding;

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

/** Drives the findings screens as the user does, from the login onwards. */
final class Findings {
    private Findings() {
    }

    /** Logs the technician in (service point 1) and taps Home's Findings tile. */
    static WorkOrderFindingActivity open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new SessionManager(RuntimeEnvironment.getApplication()).setLocation("Jl. Melati 1, Jakarta", "-6.2400", "106.7800");
        Activity home = Host.login("tech@example.com", "tech123");
        RecyclerView menu = home.findViewById(R.id.recycle_menu);
        tap(menu, row(menu, home.getString(R.string.menu_findings)));
        WorkOrderFindingActivity activity = (WorkOrderFindingActivity) Host.follow(home, 300);
        Host.until(() -> list(activity, false) != null && list(activity, false).getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The in-progress list, or the completed one (each sits on its own tab of the list screen). */
    static RecyclerView list(WorkOrderFindingActivity activity, boolean completed) {
        if (!(shown(activity) instanceof WorkOrderFindingActivity.TabFindingFragment)) {
            return null;
        }
        for (Fragment tab : shown(activity).getChildFragmentManager().getFragments()) {
            if ((tab instanceof ListWOFindingCompletedFragment) == completed && tab.getView() != null) {
                return tab.getView().findViewById(R.id.recycle_list);
            }
        }
        return null;
    }

    /** Taps the finding's row in the list and returns the detail that opens. */
    static WOFindingDetailFragment detail(WorkOrderFindingActivity activity, boolean completed, String code) throws Exception {
        RecyclerView list = list(activity, completed);
        tap(list, row(list, "#" + code + "|"));
        Host.until(() -> shown(activity) instanceof WOFindingDetailFragment && activity.findViewById(R.id.tv_wo_code_wo_detail) != null);
        return (WOFindingDetailFragment) shown(activity);
    }

    /** The texts of the finding's row in the in-progress list, once the list shows again. */
    static String inList(WorkOrderFindingActivity activity, String code) throws Exception {
        Host.until(() -> list(activity, false) != null && list(activity, false).getAdapter().getItemCount() > 0);
        RecyclerView list = list(activity, false);
        return rowTexts(list, row(list, "#" + code + "|"));
    }

    static Fragment shown(WorkOrderFindingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.form);
    }

    static String text(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }

    /** The position of the first row showing the text, or -1. */
    static int row(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (rowTexts(list, i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of the row at the position, scrolled into view. */
    static String rowTexts(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Host.step();
        return texts(list.getLayoutManager().findViewByPosition(position));
    }

    /** The texts of the view and all views inside it, joined by "|". */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** A finger tap on the row at the position. */
    static void tap(RecyclerView list, int position) throws Exception {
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
