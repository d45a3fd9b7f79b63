package com.developer.bismo.WorkOrderPM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.asset.SuperiorAssetFragment;
import com.developer.bismo.utility.Constant.Code;
import com.developer.bismo.utility.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** A task's detail: skipping it with a reason, starting it, and its "before" step with photo, text and asset. */
@RunWith(RobolectricTestRunner.class)
public class DetailTaskFragmentTest {
    private final StubServer server = Host.startServer();
    private final Store store = server.store();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSkipNeedsAReasonAndAnAssetsTaskStartsAtOnce() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        PmDriver.detail(activity, "PM-0001");
        PmDriver.open(activity, "10");
        activity.findViewById(R.id.ll_btn_task_skip).performClick();
        Host.step();
        AlertDialog skip = (AlertDialog) PmDriver.dialog();
        assertFalse(skip.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) skip.findViewById(R.id.skip_dialog_et_desc)).setText("Rectifier is switched off for works");
        skip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PmDriver.taskRow(activity, "10").contains("|Skipped|"));
        assertEquals("Rectifier is switched off for works", store.find("pm_task_updates", "id_task", "1").getString("description"));

        PmDriver.act(activity, "30");
        assertTrue(PmDriver.taskRow(activity, "30").contains("|In progress|"));
        assertEquals(String.valueOf(Code.taskStatusCodeInProgress), store.find("pm_tasks", "id", "3").getString("status"));
    }

    @Test
    public void aSkipReasonWithAccentsReachesTheServerIntact() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        PmDriver.detail(activity, "PM-0001");
        PmDriver.open(activity, "10");
        activity.findViewById(R.id.ll_btn_task_skip).performClick();
        Host.step();
        AlertDialog skip = (AlertDialog) PmDriver.dialog();
        ((EditText) skip.findViewById(R.id.skip_dialog_et_desc)).setText("Rectifier off — 45 °C");
        skip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PmDriver.taskRow(activity, "10").contains("|Skipped|"));
        assertEquals("Rectifier off — 45 °C", store.find("pm_task_updates", "id_task", "1").getString("description"));
    }

    @Test
    public void theBeforeStepNeedsAPhotoAndATextAndItsPhotoIsUploaded() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        PmDriver.detail(activity, "PM-0001");
        assertTrue(PmDriver.act(activity, "10") instanceof WorkInputProgressBeforeFragment);
        assertEquals(activity.getString(R.string.image_check), PmDriver.toast(activity, R.id.ll_button_wo_detail_action));

        activity.findViewById(R.id.ll_tap_image_wo_detail_action).performClick();
        Host.step();
        activity.findViewById(R.id.button_add_foto_wo_uploadfoto).performClick();
        PmDriver.takePicture(activity);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycle_foto_wo_uploadfoto)).getAdapter().getItemCount());
        activity.onBackPressed();
        Host.step();
        assertEquals(activity.getString(R.string.description_check), PmDriver.toast(activity, R.id.ll_button_wo_detail_action));

        // the assets under the order's rack that are of the task's classification: the rectifier
        activity.findViewById(R.id.ll_asset_wo_detail_action).performClick();
        Host.step();
        assertTrue(PmDriver.shown(activity) instanceof SuperiorAssetFragment);
        RecyclerView assets = activity.findViewById(R.id.recycle_superior_asset);
        assertTrue(Host.until(() -> assets.getAdapter().getItemCount() == 1));
        PmDriver.click(assets, 0, R.id.ll_update_custom_superior);
        PmDriver.type(activity, R.id.et_description_wo_detail_action, "Fan of module 2 is noisy");
        assertEquals("Task 10 is now In progress", PmDriver.toast(activity, R.id.ll_button_wo_detail_action));
        assertTrue(PmDriver.taskRow(activity, "10").contains("|In progress|AST-0005|"));

        JSONObject update = store.find("pm_task_updates", "id_task", "1");
        JSONObject queued = new JSONArray(new SessionManager(activity).getArrayUploadFoto().get("array_uploadfoto")).getJSONObject(0);
        assertEquals(update.getString("id"), queued.getString("id_update_status"));
        assertEquals("Fan of module 2 is noisy", queued.getString("description"));
        long end = System.currentTimeMillis() + 12000; // the upload service's next tick
        while (store.list("uploaded_images").isEmpty() && System.currentTimeMillis() < end) {
            Host.step();
        }
        JSONObject uploaded = store.find("uploaded_images", "image_name", queued.getString("name_image"));
        assertEquals(Code.Tipe_Image_Task, uploaded.getString("tipe_image"));
        assertEquals("1", uploaded.getString("code_wo"));
        assertEquals(String.valueOf(Code.StatusImageTaskBefore), uploaded.getString("status_image"));
    }
}
