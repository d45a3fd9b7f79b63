/*
 * Drives the finding forms end to end under Robolectric against a stub server. Each test opens the
 * findings activity through the Findings helpers and walks the UI with clicks, each followed by
 * Host.step. It then reads back what the stub Store recorded and what SessionManager queued for
 * photo upload. The stop-clock test covers the description rule, the end date and time pickers and
 * a camera photo tied to the status update. The finish test covers recorded components, the asset
 * hierarchy picker and a cropped gallery photo, and the last test checks that an asset picked for
 * a component returns to the use-component screen.
 */
package com.developer.bismo.WorkOrderFinding;

import static com.developer.bismo.WorkOrderFinding.Findings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.developer.bismo.ComponentThreePL.UseStockFragment;
import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableMovement;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.asset.SuperiorAssetFragment;
import com.developer.bismo.asset_cable.ListHirarkyAssetFragment;
import com.developer.bismo.entity.UploadFoto;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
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

/** The stop-clock and finish forms of a finding: description, times, asset, photos and components, sent with the new status. */
@RunWith(RobolectricTestRunner.class)
public class FormWOFindingFragmentTest {
    /**
     * JUnit builds a new instance for every test, so each test starts its own server through Host,
     * and tearDown stops it afterwards.
     */
    private final StubServer server = Host.startServer();
    private final Store store = server.store();
    /**
     * Used here to read the photo upload queue that the app fills, and in the finish test to seed
     * a temporary upload entry.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stopClockNeedsADescriptionAndItsCameraPhotoArrivesUnderTheUpdate() throws Exception {
        WorkOrderFindingActivity activity = Findings.open();
        Findings.detail(activity, false, "FD-0002");
        // The first detail button opens the stop-clock form, in which the asset row is hidden.
        activity.findViewById(R.id.ll_button_wo_detail).performClick();
        Host.step();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_asset_wo_detail_action).getVisibility());
        // An empty description is refused with a toast, and the store shows the finding still On
        // The Way, so nothing was sent.
        assertEquals(activity.getString(R.string.description_required), send(activity, ""));
        assertEquals("On The Way", finding("FD-0002").getString("status_name"));

        // The end date is picked first, and the time picker read from ShadowDialog only exists
        // once the date picker's positive button has been pressed; both keep their preset values.
        activity.findViewById(R.id.ll_dateend_wo_detail_action).performClick();
        Host.step();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.step();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.step();

        // Option 0 of the photo dialog is the camera; the returned Intent is the one the app
        // started for a result, answered below with RESULT_OK and no data.
        Intent camera = choosePhoto(activity, 0);
        // The result Intent carries no data, so a small PNG named 1 is written into the public
        // pictures directory before the result is delivered.
        writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "1"));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycle_foto_wo_uploadfoto)).getAdapter().getItemCount());
        // Back leaves the photo screen for the form, where on a stop clock the tap-image row is
        // then hidden.
        activity.onBackPressed();
        Host.step();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tap_image_wo_detail_action).getVisibility());

        // A valid description sends the update: the toast names the new status, and the finding's
        // list row shows it.
        assertEquals("Work order FD-0002 is now Waiting Stop Clock", send(activity, "The pole needs a crane"));
        assertTrue(Findings.inList(activity, "FD-0002").contains("|Waiting Stop Clock|"));
        // The history row is tied to the findings table, and both it and the finding keep the
        // previous status, On The Way, in id_status_temp.
        JSONObject update = store.find("wo_status_history", "code_wo", "FD-0002");
        assertEquals("work_order_findings", update.getString("order_table"));
        assertEquals(Constant.Code.StatusWOOnTheWay, update.getString("id_status_temp"));
        assertEquals(Constant.Code.StatusWOOnTheWay, finding("FD-0002").getString("id_status_temp"));
        // Only an end time was picked, so start_time is empty and end_time has the yyyy-MM-dd
        // HH:mm:ss shape.
        assertEquals("", update.getString("start_time"));
        assertTrue(update.getString("end_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The first queued photo carries the history row's id, which ties it to this update.
        JSONObject queued = new JSONArray(session.getArrayUploadFoto().get("array_uploadfoto")).getJSONObject(0);
        assertEquals(update.getString("id"), queued.getString("id_update_status"));

        // Polls for at most 12 seconds of wall time until the upload service posts the queued
        // image to the store; if it never arrives, the find below returns null and the assertions
        // fail.
        long end = System.currentTimeMillis() + 12000; // the upload service's next tick
        while (store.find("uploaded_images", "image_name", queued.getString("name_image")) == null && System.currentTimeMillis() < end) {
            Host.step();
        }
        JSONObject uploaded = store.find("uploaded_images", "image_name", queued.getString("name_image"));
        assertEquals(update.getString("id"), uploaded.getString("id_update_status"));
        assertEquals("FD-0002", uploaded.getString("code_wo"));
    }

    @Test
    public void finishTakesTheAssetFromTheHierarchyAndTheComponentsWhichTheServerIssues() throws Exception {
        WorkOrderFindingActivity activity = Findings.open();
        Findings.detail(activity, false, "FD-0003");
        // the components recorded on this finding, as the use-component form stores them
        DataBaseHelper db = new DataBaseHelper(activity);
        db.InsertTableMovement(new TableMovement("1", "JAKARTA", "1", "D", "FD-0003", "1", "Fiber cable 12 core", "30",
                "1", "", "", "", "", "", "", "", "", "", "Meter", ""));
        db.InsertTableMovement(new TableMovement("2", "JAKARTA", "1", "D", "FD-0003", "2", "Splice closure 24 core", "1",
                "2", "SN-0001", "AST-0003", "AST-0003", "", "", "", "", "", "1", "Piece", ""));
        // The toolbar icon opens the use-component list, which shows both movements; after back,
        // the badge counts them.
        activity.iv_toolbar.performClick();
        Host.step();
        assertTrue(Findings.shown(activity) instanceof UseStockFragment);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycle_list)).getAdapter().getItemCount());
        activity.onBackPressed();
        Host.step();
        assertEquals("2", activity.badge_stock.getText().toString());
        assertEquals(View.VISIBLE, activity.badge_stock.getVisibility());

        // a photo left from a stop clock abandoned on another finding
        session.CreateArrayUploadFotoTemp(new JSONArray().put(new UploadFoto("AAAA", "left.jpg", "FD-0001", "left",
                Constant.Code.StatusWOPreparation, "1", Constant.Code.Tipe_Image_CM, "", "", "", "").getJSONObject()).toString());
        // The second button opens the finish form, with no date row, a photo row, and the asset
        // prefilled from the finding.
        activity.findViewById(R.id.ll_button2_wo_detail).performClick();
        Host.step();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_datepick_wo_detail_action).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tap_image_wo_detail_action).getVisibility());
        assertEquals("AST-0003|", text(activity, R.id.tv_asset_wo_detail_action));

        // the asset: Kebayoran POP rack, then its OLT, then the OLT's second card
        activity.findViewById(R.id.tv_asset_wo_detail_action).performClick();
        // In the hierarchy rows, ll_child_custom_superior opens a row's children, while
        // ll_update_custom_superior picks the row as the asset and returns to the form.
        Host.step();
        RecyclerView superiors = activity.findViewById(R.id.recycle_superior_asset);
        assertTrue(Host.until(() -> superiors.getAdapter().getItemCount() > 0));
        click(superiors, Findings.row(superiors, "AST-0001|"), R.id.ll_child_custom_superior);
        assertTrue(Findings.shown(activity) instanceof ListHirarkyAssetFragment);
        RecyclerView children = activity.findViewById(R.id.recycle_list);
        assertTrue(Host.until(() -> children.getAdapter().getItemCount() == 3));
        click(children, Findings.row(children, "AST-0003|"), R.id.ll_child_custom_superior);
        RecyclerView cards = activity.findViewById(R.id.recycle_list);
        // The reference check confirms that findViewById found a new list for the card level
        // rather than the OLT list it replaced.
        assertTrue(Host.until(() -> cards != children && cards.getAdapter().getItemCount() == 2));
        click(cards, Findings.row(cards, "AST-0009|"), R.id.ll_update_custom_superior);
        assertTrue(Findings.shown(activity) instanceof FormWOFindingFragment);
        assertEquals("AST-0009|", text(activity, R.id.tv_asset_wo_detail_action));

        // Option 1 is the gallery: the picked file's Uri is returned, and the app then starts the
        // cropper for a result.
        Intent gallery = choosePhoto(activity, 1);
        File picked = new File(activity.getCacheDir(), "picked.png");
        writeImage(picked);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The crop activity is run from the exact Intent the app started; its result code and
        // Intent are handed back unchanged.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        clickText(cropper.getWindow().getDecorView(), "Crop");
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycle_foto_wo_uploadfoto)).getAdapter().getItemCount());
        activity.onBackPressed();
        Host.step();

        assertEquals("Work order FD-0003 is now Waiting Completed", send(activity, "Closure replaced and card swapped"));
        assertTrue(Findings.inList(activity, "FD-0003").contains("|Waiting Completed|"));
        // The update carries the picked asset, which is also saved on the finding, along with both
        // movements in array_use_stock.
        JSONObject update = store.find("wo_status_history", "code_wo", "FD-0003");
        assertEquals("AST-0009", update.getString("code_asset"));
        assertEquals("AST-0009", finding("FD-0003").getString("code_asset"));
        assertEquals(2, update.getJSONArray("array_use_stock").length());
        // The remaining quantities follow from the stub's seeded stock less the two movements;
        // SN-0001 is left with no storage id, and one stock movement per component is stored
        // against the update.
        assertEquals("70", store.find("stock", "id", "1").getString("qty_unrestricted"));
        assertEquals("1", store.find("stock", "id", "2").getString("qty_unrestricted"));
        assertEquals("", store.find("serial_numbers", "serial", "SN-0001").getString("id_storage"));
        assertEquals(2, store.where("stock_movements", "id_update_status", update.getString("id")).size());
        // Only one entry is queued and it belongs to FD-0003, so the seeded FD-0001 leftover was
        // not sent with this update.
        JSONArray queue = new JSONArray(session.getArrayUploadFoto().get("array_uploadfoto"));
        assertEquals(1, queue.length());
        assertEquals("FD-0003", queue.getJSONObject(0).getString("code_wo"));
        assertEquals(update.getString("id"), queue.getJSONObject(0).getString("id_update_status"));
    }

    @Test
    public void anAssetPickedForAComponentReturnsToTheFindingsScreens() throws Exception {
        // Signs in directly with a full set of session values instead of using Findings.open, then
        // starts the activity with an empty Intent.
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        WorkOrderFindingActivity activity = Host.start(WorkOrderFindingActivity.class, new Intent());
        // Puts the use-component screen for FD-0003 in place, so the picker is pushed above it.
        activity.PushListComponent("FD-0003");
        Host.step();
        // the asset a splice closure replaces, picked as the use-component form opens the picker
        Bundle args = new Bundle();
        args.putString("tipe_asset", "asset_stock");
        args.putString("tipe_form_asset", "form_stock");
        args.putString("tipe_class", "wo_finding");
        args.putString("code_asset", "2");
        Fragment picker = new SuperiorAssetFragment();
        picker.setArguments(args);
        // addToBackStack lets the pick pop back to the use-component fragment, which the test
        // asserts after the tap.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.form, picker).addToBackStack(null).commit();
        Host.step();
        RecyclerView assets = activity.findViewById(R.id.recycle_superior_asset);
        assertTrue(Host.until(() -> assets.getAdapter().getItemCount() == 3));
        // Tapping the row selects it, and its code is kept in the application's GlobalVariable as
        // the old asset.
        Findings.tap(assets, Findings.row(assets, "AST-0012|"));
        assertTrue(Findings.shown(activity) instanceof UseStockFragment);
        assertEquals("AST-0012", ((GlobalVariable) activity.getApplicationContext()).getName_old_asset());
    }

    /**
     * Reads the finding row from the stub store by its code, to check what the server saved.
     */
    private JSONObject finding(String code) {
        return store.find("work_order_findings", "code_wo", code);
    }

    /** Clicks the view with the id inside the list's row at the position. */
    private static void click(RecyclerView list, int position, int id) throws Exception {
        // Scrolling and stepping first makes the layout manager lay out the row;
        // findViewByPosition returns null for a row that is not laid out.
        list.scrollToPosition(position);
        Host.step();
        list.getLayoutManager().findViewByPosition(position).findViewById(id).performClick();
        Host.step();
    }

    /**
     * Searches depth-first from root and clicks every TextView whose text equals the given text
     * exactly; it does not stop at the first match, so each matching view is clicked.
     */
    private static void clickText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            root.performClick();
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            clickText(((android.view.ViewGroup) root).getChildAt(i), text);
        }
    }

    /** Types the description, taps the form's button and returns the toast. */
    private static String send(WorkOrderFindingActivity activity, String description) throws Exception {
        ((EditText) activity.findViewById(R.id.et_description_wo_detail_action)).setText(description);
        // The reset makes the wait below see only this press's toast; Host.until's result is not
        // checked, so a missing toast makes the method return null.
        ShadowToast.reset();
        activity.findViewById(R.id.ll_button_wo_detail_action).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the photo screen from the form, taps Add and the option (0 camera, 1 gallery); returns the Intent started. */
    private static Intent choosePhoto(WorkOrderFindingActivity activity, int option) throws Exception {
        activity.findViewById(R.id.ll_tap_image_wo_detail_action).performClick();
        Host.step();
        // The Add dialog lists the photo sources, and performItemClick at the option's position
        // chooses one without a real row view.
        activity.findViewById(R.id.button_add_foto_wo_uploadfoto).performClick();
        Host.step();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, 0);
        Host.step();
        // getNextStartedActivityForResult consumes the started Intent, so each call returns a
        // later start.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void writeImage(File file) throws Exception {
        // Creates the parent directory, then writes a 40 by 30 ARGB_8888 bitmap as PNG at quality
        // 100; try-with-resources closes the stream even if writing throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
