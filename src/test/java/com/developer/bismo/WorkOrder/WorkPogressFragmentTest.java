/*
 * Robolectric tests of the stop-clock and finish forms opened from a work order's detail, run
 * against a per-test stub server whose store is inspected after sending. Each test opens the
 * detail through WorkOrderDriver and fills in the form. It then attaches a photo by handing
 * Robolectric's shadow a result for the Intent the app started: a camera shot in one test, a
 * gallery pick followed by a crop in the other. send types the description, taps the form's button
 * and returns the toast. The tests then check the stored status history, stock, serial numbers and
 * movements, and the photo queue kept in SessionManager, whose entries carry the id of the status
 * update they belong to.
 */
package com.developer.bismo.WorkOrder;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableMovement;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.entity.UploadFoto;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;
import stubserver.StubServer;

/** The stop-clock and finish forms: description, times, asset, photos and used components, sent with the new status. */
@RunWith(RobolectricTestRunner.class)
public class WorkPogressFragmentTest {
    private final StubServer server = Host.startServer();
    private final Store store = server.store();
    /**
     * Built on the same application context the app uses, so it reads the photo queue the app
     * stores.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stopClockNeedsADescriptionAndItsCameraPhotoArrivesUnderTheUpdate() throws Exception {
        WorkOrderActivity activity = WorkOrderDriver.open();
        WorkOrderDriver.detail(activity, "WO-0004");
        // WO-0004 is On The Way, and the first button of its detail opens the stop-clock form.
        activity.findViewById(R.id.ll_button_wo_detail).performClick();
        Host.step();
        // The stop-clock form hides the asset picker, while the finish form at 345 hides the date
        // picker instead.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_asset_wo_detail_action).getVisibility());
        // An empty description is refused with a toast, and the next line shows the server's order
        // is unchanged.
        assertEquals(activity.getString(R.string.description_required), send(activity, ""));
        assertEquals("On The Way", wo("WO-0004").getString("status_name"));

        // The date dialog comes first and the time dialog only after it is accepted, so each
        // getLatestDialog call finds the one just opened. Accepting the defaults fills the start
        // time that 317 checks against the yyyy-MM-dd HH:mm:ss pattern.
        activity.findViewById(R.id.ll_datestart_wo_detail_action).performClick();
        Host.step();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.step();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.step();

        // The image is written before the result is delivered, because the camera result carries
        // no data Intent.
        Intent camera = choosePhoto(activity, R.string.take_picture);
        writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "1"));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // One photo now sits in the form's photo list.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycle_foto_wo_uploadfoto)).getAdapter().getItemCount());
        activity.onBackPressed();
        Host.step();
        // Back on the form after a photo was added, its tap area for photos is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tap_image_wo_detail_action).getVisibility());

        assertEquals("Work order WO-0004 is now Waiting Stop Clock", send(activity, "Road to Gandaria is flooded"));
        assertTrue(WorkOrderDriver.inList(activity, "WO-0004").contains("|Waiting Stop Clock|"));
        JSONObject update = store.find("wo_status_history", "code_wo", "WO-0004");
        // id_status_temp keeps the status the order had before the stop clock, On The Way here, on
        // both the history row and the order.
        assertEquals(Constant.Code.StatusWOOnTheWay, update.getString("id_status_temp"));
        assertEquals(Constant.Code.StatusWOOnTheWay, wo("WO-0004").getString("id_status_temp"));
        assertTrue(update.getString("start_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The first queued photo points at the history row just written through id_update_status.
        JSONObject queued = new JSONArray(session.getArrayUploadFoto().get("array_uploadfoto")).getJSONObject(0);
        assertEquals(update.getString("id"), queued.getString("id_update_status"));

        // The loop ends as soon as the image row appears or 12 seconds pass; if it never appears,
        // find returns null and the getString below fails with a NullPointerException.
        long end = System.currentTimeMillis() + 12000; // the upload service's next tick
        while (store.find("uploaded_images", "image_name", queued.getString("name_image")) == null && System.currentTimeMillis() < end) {
            Host.step();
        }
        JSONObject uploaded = store.find("uploaded_images", "image_name", queued.getString("name_image"));
        assertEquals(update.getString("id"), uploaded.getString("id_update_status"));
        assertEquals("WO-0004", uploaded.getString("code_wo"));
    }

    @Test
    public void finishSendsTheComponentsWhichTheServerIssuesFromStock() throws Exception {
        WorkOrderActivity activity = WorkOrderDriver.open();
        WorkOrderDriver.detail(activity, "WO-0001");
        // a photo left from a stop clock abandoned on another order
        session.CreateArrayUploadFotoTemp(new JSONArray().put(new UploadFoto("AAAA", "left.jpg", "WO-0003", "left",
                Constant.Code.StatusWOPreparation, "1", Constant.Code.Tipe_Image_CM, "", "", "", "").getJSONObject()).toString());
        DataBaseHelper db = new DataBaseHelper(activity);
        // Two components used on WO-0001 go into the local movement table: 30 meters of cable
        // without a serial, and one closure with serial SN-0001 and asset AST-0001.
        db.InsertTableMovement(new TableMovement("1", "JAKARTA", "1", "D", "WO-0001", "1", "Fiber cable 12 core", "30",
                "1", "", "", "", "", "", "", "", "", "", "Meter", ""));
        db.InsertTableMovement(new TableMovement("2", "JAKARTA", "1", "D", "WO-0001", "2", "Splice closure 24 core", "1",
                "2", "SN-0001", "AST-0001", "AST-0001", "", "", "", "", "", "1", "Piece", ""));
        // In Start Work the second button reads Finish.
        assertEquals(activity.getString(R.string.finish) + "|", text(activity, R.id.tv_button2_wo_detail));
        activity.findViewById(R.id.ll_button2_wo_detail).performClick();
        Host.step();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_datepick_wo_detail_action).getVisibility());

        // The gallery result makes the app start a crop screen. The test builds CropImageActivity
        // from that Intent, taps Crop, and passes its result code and Intent back to the app.
        Intent gallery = choosePhoto(activity, R.string.choose_gallery);
        File picked = new File(activity.getCacheDir(), "picked.png");
        writeImage(picked);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Taken straight after the gallery result, so the next started activity is the crop
        // request.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        WorkOrderDriver.withText(cropper.getWindow().getDecorView(), "Crop").performClick();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycle_foto_wo_uploadfoto)).getAdapter().getItemCount());
        activity.onBackPressed();
        Host.step();
        activity.findViewById(R.id.tv_asset_wo_detail_action).performClick();
        Host.step();
        RecyclerView assets = activity.findViewById(R.id.recycle_superior_asset);
        // Waits until the asset list has more than one row, then picks the second; its code must
        // reappear, without the "|", in the form's asset field.
        assertTrue(Host.until(() -> assets.getChildCount() > 1));
        String asset = ((TextView) assets.getChildAt(1).findViewById(R.id.tv_code_custom_superior)).getText().toString();
        assets.getChildAt(1).findViewById(R.id.ll_update_custom_superior).performClick();
        Host.step();
        assertEquals(asset, text(activity, R.id.tv_asset_wo_detail_action).replace("|", ""));

        assertEquals("Work order WO-0001 is now Waiting Completed", send(activity, "Fiber spliced and closure replaced"));
        assertTrue(WorkOrderDriver.inList(activity, "WO-0001").contains("|Waiting Completed|"));
        JSONObject update = store.find("wo_status_history", "code_wo", "WO-0001");
        // A finish with components is sent as a Good Issue activity.
        assertEquals(Constant.Code.TipeActivityGoodIssue, update.getString("activity"));
        assertEquals(asset, update.getString("code_asset"));
        // After the 30 meters are issued the cable's stock reads 70. The closure's serial loses
        // its storage, and each of the two components leaves one movement under the update.
        assertEquals("70", store.find("stock", "id", "1").getString("qty_unrestricted"));
        assertEquals("1", store.find("stock", "id", "2").getString("qty_unrestricted"));
        assertEquals("", store.find("serial_numbers", "serial", "SN-0001").getString("id_storage"));
        assertEquals(2, store.where("stock_movements", "id_update_status", update.getString("id")).size());
        JSONArray queue = new JSONArray(session.getArrayUploadFoto().get("array_uploadfoto"));
        assertEquals(1, queue.length());
        assertEquals("WO-0001", queue.getJSONObject(0).getString("code_wo"));
        assertEquals(update.getString("id"), queue.getJSONObject(0).getString("id_update_status"));
    }

    private JSONObject wo(String code) {
        // Returns the live stored object, so later reads see the server's changes.
        return store.find("work_orders", "code_wo", code);
    }

    /** Types the description, taps the form's button and returns the toast. */
    private static String send(WorkOrderActivity activity, String description) throws Exception {
        ((EditText) activity.findViewById(R.id.et_description_wo_detail_action)).setText(description);
        // Resetting first means the wait ends only on a toast raised by this send. If none
        // appears, getTextOfLatestToast returns null.
        ShadowToast.reset();
        activity.findViewById(R.id.ll_button_wo_detail_action).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the photo screen from the form, taps Add and the option; returns the Intent the app starts for it. */
    private static Intent choosePhoto(WorkOrderActivity activity, int option) throws Exception {
        // From the form to the photo screen, then Add, which shows a dialog listing the options.
        activity.findViewById(R.id.ll_tap_image_wo_detail_action).performClick();
        Host.step();
        activity.findViewById(R.id.button_add_foto_wo_uploadfoto).performClick();
        Host.step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] options = {activity.getString(R.string.take_picture), activity.getString(R.string.choose_gallery)};
        ((AlertDialog) dialog).getListView().performItemClick(null, activity.getString(option).equals(options[0]) ? 0 : 1, 0);
        Host.step();
        // getNextStartedActivityForResult consumes the started Intent; the caller needs it to
        // deliver the matching result.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void writeImage(File file) throws Exception {
        // mkdirs because the public Pictures directory may not exist yet in the test file system.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 PNG is enough for the photo list and the crop screen to load.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
