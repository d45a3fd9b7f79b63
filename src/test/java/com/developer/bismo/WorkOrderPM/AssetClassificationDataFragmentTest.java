/*
 * Tests the parameter readings of a task's asset through PmDriver: five rows, each filled through
 * its own input (text, number, date picker, time picker, spinner), and photos tied to readings.
 * The complete button's checks fail in a fixed order as data is added: photo, then completed data,
 * then length. Then the task turns Completed, the readings reach the store and the photo queue the
 * session. A second test rebuilds the activity from saved state during entry and checks that an
 * entered value and an earlier photo survive.
 */
package com.developer.bismo.WorkOrderPM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.ocr.CameraPreview;
import com.developer.bismo.utility.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** The reading indicators of an asset's task: each parameter edited by its type, photos, and the checks before completing. */
@RunWith(RobolectricTestRunner.class)
public class AssetClassificationDataFragmentTest {
    /**
     * A new server per test instance, stopped in tearDown.
     */
    private final StubServer server = Host.startServer();
    private final Store store = server.store();
    /**
     * Each test assigns activity and rows before using row, click and submit; the restore test
     * reassigns both after rebuilding.
     */
    private WorkOrderPMActivity activity;
    private RecyclerView rows;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachParameterIsReadAndThePhotoIsTiedToItsReading() throws Exception {
        activity = PmDriver.open();
        PmDriver.detail(activity, "PM-0001");
        // Acting on task 40 opens the reading form, and the list is awaited until its five
        // parameters load.
        assertTrue(PmDriver.act(activity, "40") instanceof AssetClassificationDataFragment);
        rows = activity.findViewById(R.id.recycle_asset_classification);
        assertTrue(Host.until(() -> rows.getAdapter().getItemCount() == 5));
        assertTrue(rows.getChildCount() > 1);
        // With no photo on any row, completing fails on the image check first.
        assertEquals(check(R.string.image_check), submit());

        // a photo taken, then removed again, is no photo
        click(0, R.id.ll_add_image_asset_class);
        PmDriver.takePicture(activity);
        // Choosing the first item of the dialog shown for the photo removes it, so the image check
        // fails again.
        click(0, R.id.iv_foto_asset_class);
        ((AlertDialog) PmDriver.dialog()).getListView().performItemClick(null, 0, 0);
        Host.step();
        assertEquals(check(R.string.image_check), submit());
        // A photo on row 1 passes the image check, and the still empty values now fail the
        // completed-data check.
        click(1, R.id.ll_add_image_asset_class);
        PmDriver.takePicture(activity);
        assertEquals(check(R.string.completed_data_check), submit());

        ((EditText) row(0).findViewById(R.id.et_value_asset_class)).setText("HW-1800-00040"); // 13 of 12 characters
        ((EditText) row(1).findViewById(R.id.et_value_asset_class)).setText("41.5");
        // Row 2 takes a date and row 3 a time, each confirmed with its picker's positive button,
        // and row 4's spinner gets its third entry.
        click(2, R.id.tv_value_asset_class);
        ((DatePickerDialog) PmDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.step();
        click(3, R.id.tv_value_asset_class);
        ((TimePickerDialog) PmDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.step();
        ((Spinner) row(4).findViewById(R.id.spinner_value_asset_class)).setSelection(2);
        Host.step();
        // Every row now has a value, and row 0's 13 characters fail the length check.
        assertEquals(check(R.string.length_data_check), submit());

        // the label is read through the camera instead
        click(0, R.id.iv_scan_asset_class);
        // The scan icon starts CameraPreview with the row's id_parameter 1; that activity is run
        // from the Intent, and its text field and button are reached as children 1 and 2 of the
        // content layout.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", scan.getStringExtra("id_parameter"));
        CameraPreview reader = Robolectric.buildActivity(CameraPreview.class, scan).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("HW18000004");
        ((Button) root.getChildAt(2)).performClick();
        // The scanned value only shows in row 0 once the activity has been paused and resumed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        Host.step();
        assertEquals("HW18000004", ((TextView) row(0).findViewById(R.id.et_value_asset_class)).getText().toString());
        // without a point the temperature has no decimals: 4150 is 4 digits of 3
        ((EditText) row(1).findViewById(R.id.et_value_asset_class)).setText("4150");
        assertEquals(check(R.string.length_data_check), submit());
        ((EditText) row(1).findViewById(R.id.et_value_asset_class)).setText("41.5");

        // With valid values the task completes: the temperature is stored as 41.5, the spinner as
        // Green and the date as yyyy-MM-dd.
        assertEquals("Task 40 is now Completed", submit());
        assertTrue(PmDriver.taskRow(activity, "40").contains("|Completed|"));
        JSONObject temperature = store.find("pm_task_readings", "id_parameter", "2");
        assertEquals("41.5", temperature.getString("value_parameter"));
        assertEquals("Green", store.find("pm_task_readings", "id_parameter", "5").getString("value_parameter"));
        assertTrue(store.find("pm_task_readings", "id_parameter", "3").getString("value_parameter").matches("\\d{4}-\\d\\d-\\d\\d"));
        // The queued photo belongs to parameter 2, row 1, and carries that reading's stored id as
        // id_classification.
        JSONObject queued = new JSONArray(new SessionManager(activity).getArrayUploadFoto().get("array_uploadfoto")).getJSONObject(0);
        assertEquals("2", queued.getString("id_parameter"));
        assertEquals(temperature.getString("id"), queued.getString("id_classification"));
    }

    @Test
    public void readingsAndPhotosOutlastTurningThePhone() throws Exception {
        activity = PmDriver.open();
        PmDriver.detail(activity, "PM-0001");
        PmDriver.act(activity, "40");
        rows = activity.findViewById(R.id.recycle_asset_classification);
        assertTrue(Host.until(() -> rows.getAdapter().getItemCount() == 5));
        click(1, R.id.ll_add_image_asset_class);
        PmDriver.takePicture(activity);
        ((EditText) row(1).findViewById(R.id.et_value_asset_class)).setText("41.5");

        // the screen is built again from its saved state
        Bundle saved = new Bundle();
        // State is saved after pause, then a new activity is built from the same Intent with
        // setup(saved).
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        activity = Robolectric.buildActivity(WorkOrderPMActivity.class, activity.getIntent()).setup(saved).get();
        rows = activity.findViewById(R.id.recycle_asset_classification);
        assertTrue(Host.until(() -> rows.getAdapter().getItemCount() == 5));
        assertEquals("41.5", ((TextView) row(1).findViewById(R.id.et_value_asset_class)).getText().toString());

        // After the rebuild the other rows are filled; completing stores five readings for the
        // asset and queues two photos, one taken before the rebuild and one after.
        click(0, R.id.ll_add_image_asset_class);
        PmDriver.takePicture(activity);
        ((EditText) row(0).findViewById(R.id.et_value_asset_class)).setText("HW18000004");
        click(2, R.id.tv_value_asset_class);
        ((DatePickerDialog) PmDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(3, R.id.tv_value_asset_class);
        ((TimePickerDialog) PmDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) row(4).findViewById(R.id.spinner_value_asset_class)).setSelection(2);
        Host.step();
        assertEquals("Task 40 is now Completed", submit());
        assertEquals(5, store.where("pm_task_readings", "code_asset", store.find("pm_task_readings", "id_parameter", "2").getString("code_asset")).size());
        JSONArray queued = new JSONArray(new SessionManager(activity).getArrayUploadFoto().get("array_uploadfoto"));
        assertEquals(2, queued.length());
    }

    /**
     * Scrolls to the row and binds it before returning its view; findViewHolderForAdapterPosition
     * gives null for an unbound row.
     */
    private View row(int position) throws Exception {
        rows.scrollToPosition(position);
        Host.step();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(int position, int id) throws Exception {
        row(position).findViewById(id).performClick();
        Host.step();
    }

    /**
     * Presses the complete button and returns the toast text through PmDriver.toast.
     */
    private String submit() throws Exception {
        return PmDriver.toast(activity, R.id.ll_button_asset_classification);
    }

    /**
     * Resolves the message against the current activity, which changes after the rebuild.
     */
    private String check(int message) {
        return activity.getString(message);
    }
}
