package com.developer.bismo.threepl;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderDriver;
import com.developer.bismo.barcode.BarcodeActivity;
import com.google.android.gms.vision.barcode.Barcode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import info.androidhive.barcode.BarcodeReader;

/** The 3PL tests' way in (login, Home's 3PL tile, a menu entry) and the gestures on the 3PL lists and dialogs. */
final class ThreePl {
    private ThreePl() {
    }

    /** Logs in, taps Home's 3PL tile and then the menu entry (0: none); the 3PL screen is kept under the test's control. */
    static ActivityController<ThreePLActivity> open(String email, String password, int entry) throws Exception {
        Activity home = Host.login(email, password);
        RecyclerView menu = home.findViewById(R.id.recycle_menu);
        WorkOrderDriver.tap(menu, WorkOrderDriver.row(menu, home.getString(R.string.menu_3pl)));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ThreePLActivity> controller = Robolectric.buildActivity(ThreePLActivity.class, intent).setup();
        if (entry != 0) {
            click(controller.get(), entry);
        }
        return controller;
    }

    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Host.step();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycle_list);
    }

    /** Waits until the list shows that many rows. */
    static boolean rows(RecyclerView list, int count) throws Exception {
        return Host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** The texts of every row, one line each. */
    static String all(RecyclerView list) throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.append(rowTexts(list, i)).append('\n');
        }
        return rows.toString();
    }

    /** Clicks the view with that id inside the first row showing the text. */
    static void click(RecyclerView list, String text, int id) throws Exception {
        int position = WorkOrderDriver.row(list, text);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        Host.step();
    }

    static View view(RecyclerView list, String text, int id) throws Exception {
        return list.findViewHolderForAdapterPosition(WorkOrderDriver.row(list, text)).itemView.findViewById(id);
    }

    /** The first EditText inside the view. */
    static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types the quantity into the latest dialog and taps OK. */
    static void quantity(String quantity) throws Exception {
        AlertDialog dialog = (AlertDialog) dialog();
        edit(dialog.getWindow().getDecorView()).setText(quantity);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.step();
    }

    /** Takes the started barcode reader and scans the code with it; the reader closes. */
    static void scan(Activity activity, String code) throws Exception {
        BarcodeActivity scanner = Host.start(BarcodeActivity.class, shadowOf(activity).getNextStartedActivity());
        Barcode barcode = new Barcode();
        barcode.displayValue = code;
        ((BarcodeReader) scanner.getSupportFragmentManager().findFragmentById(R.id.barcode_fragment)).getListener().onScanned(barcode);
    }
}
