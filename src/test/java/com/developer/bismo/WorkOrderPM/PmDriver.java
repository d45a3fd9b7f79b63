package com.developer.bismo.WorkOrderPM;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.row;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.SessionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Drives the preventive-maintenance screens as the user does, from the login onwards. */
final class PmDriver {
    private PmDriver() {
    }

    /** Logs the technician in (service point 1) and taps the Preventive Maintenance tile. */
    static WorkOrderPMActivity open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new SessionManager(RuntimeEnvironment.getApplication()).setLocation("Jl. Melati 1, Jakarta", "-6.2400", "106.7800");
        Activity home = Host.login("tech@example.com", "tech123");
        RecyclerView menu = home.findViewById(R.id.recycle_menu);
        tap(menu, row(menu, home.getString(R.string.menu_pm)));
        WorkOrderPMActivity activity = (WorkOrderPMActivity) Host.follow(home, 300);
        Host.until(() -> list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The in-progress list (the completed one is recycle_wo_progress). */
    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycle_wo_completed);
    }

    /** Taps the order's row in the list with that id and waits for its detail. */
    static WorkOrderPMDetailFragment detail(WorkOrderPMActivity activity, int listId, String codeWo) throws Exception {
        Host.until(() -> shown(activity) instanceof WorkOrderPMTabFragment
                && ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount() > 0);
        RecyclerView list = activity.findViewById(listId);
        tap(list, row(list, "#" + codeWo + "|"));
        Host.until(() -> activity.findViewById(R.id.tv_wo_code_wopm_detail) != null);
        return (WorkOrderPMDetailFragment) shown(activity);
    }

    static WorkOrderPMDetailFragment detail(WorkOrderPMActivity activity, String codeWo) throws Exception {
        return detail(activity, R.id.recycle_wo_completed, codeWo);
    }

    /** Shows the detail's task tab and waits for its rows. */
    static RecyclerView tasks(WorkOrderPMActivity activity) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewpager_wopm_detail)).setCurrentItem(1);
        Host.step();
        RecyclerView tasks = activity.findViewById(R.id.recycle_wo_tasklist);
        Host.until(() -> tasks.getAdapter().getItemCount() > 0);
        return tasks;
    }

    /** From the order's detail, taps the task with that operation number and its action button; returns the screen it opens. */
    static Fragment act(WorkOrderPMActivity activity, String operationNo) throws Exception {
        open(activity, operationNo);
        activity.findViewById(R.id.ll_btn_task_action).performClick();
        Host.step();
        return shown(activity);
    }

    /** From the order's detail, taps the task with that operation number. */
    static void open(WorkOrderPMActivity activity, String operationNo) throws Exception {
        RecyclerView tasks = tasks(activity);
        tap(tasks, row(tasks, operationNo + "|"));
    }

    /** The texts of the task's row, once the detail shows again. */
    static String taskRow(WorkOrderPMActivity activity, String operationNo) throws Exception {
        Host.until(() -> shown(activity) instanceof WorkOrderPMDetailFragment);
        RecyclerView tasks = tasks(activity);
        return rowTexts(tasks, row(tasks, operationNo + "|"));
    }

    static Fragment shown(WorkOrderPMActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.form_work_order);
    }

    /** Taps the view and returns the toast it brings (after the server's answer, if any). */
    static String toast(Activity activity, int id) throws Exception {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** What the user's pull on a list does. */
    static void refresh(SwipeRefreshLayout swipe) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Host.step();
    }

    /** Picks "Take picture" in the photo chooser that the last tap opened; the camera writes its picture and answers. */
    static void takePicture(Activity activity) throws Exception {
        Host.step();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Host.step();
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "1");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Host.step();
    }

    /** Clicks the view with that id in the list's row at the position. */
    static void click(RecyclerView list, int position, int id) throws Exception {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        Host.step();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
