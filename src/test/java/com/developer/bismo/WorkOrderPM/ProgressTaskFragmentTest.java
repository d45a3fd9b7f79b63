/*
 * Completes task 20 of PM-0001 through ProgressTaskFragment. The finish button refuses first
 * because photos are missing, then because the after text is missing, and then it completes the
 * task. Afterwards, both photos must sit in the session's upload queue in the right order, with
 * their descriptions and status codes. The queued after photo must point at the newest server-side
 * update of the task.
 */
package com.developer.bismo.WorkOrderPM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.Constant.Code;
import com.developer.bismo.utility.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Finishing a task without an asset: a finding photo with its text, and at least one "after" photo with its text. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTaskFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTaskIsCompletedWithAnAfterPhotoAndText() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        PmDriver.detail(activity, "PM-0001");
        // PmDriver.act opens task 20's action, which for this task is the progress form.
        assertTrue(PmDriver.act(activity, "20") instanceof ProgressTaskFragment);
        // With no photos yet, the finish button answers with image_check.
        assertEquals(activity.getString(R.string.image_check), PmDriver.toast(activity, R.id.ll_button2_progresstask));

        PmDriver.type(activity, R.id.et_description_finding_progresstask, "Two cords without labels");
        addPhoto(activity, R.id.recycle_photos_finding_progresstask);
        addPhoto(activity, R.id.recycle_photos_after_progresstask);
        // One picture brings the after strip to two items, because the add tile that addPhoto taps
        // at position 0 is counted too.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycle_photos_after_progresstask)).getAdapter().getItemCount());
        // Once photos are present, the refusal moves on to the empty after text and becomes
        // description_check.
        assertEquals(activity.getString(R.string.description_check), PmDriver.toast(activity, R.id.ll_button2_progresstask));

        PmDriver.type(activity, R.id.et_description_after_progresstask, "Cords labelled and tied");
        assertEquals("Task 20 is now Completed", PmDriver.toast(activity, R.id.ll_button2_progresstask));
        assertTrue(PmDriver.taskRow(activity, "20").contains("|Completed|"));
        // The upload queue is a JSON array string kept in the session under array_uploadfoto. The
        // finding photo is queued first and the after photo second.
        JSONArray queue = new JSONArray(new SessionManager(activity).getArrayUploadFoto().get("array_uploadfoto"));
        assertEquals(2, queue.length());
        assertEquals("Two cords without labels", queue.getJSONObject(0).getString("description"));
        assertEquals(String.valueOf(Code.StatusImageTaskFinding), queue.getJSONObject(0).getString("status_image"));
        assertEquals("Cords labelled and tied", queue.getJSONObject(1).getString("description"));
        assertEquals(String.valueOf(Code.StatusImageTaskCompleted), queue.getJSONObject(1).getString("status_image"));
        // The after photo's id_update_status must equal the id of the last pm_task_updates row for
        // task id 2, which is the update written by this completion.
        List<JSONObject> updates = server.store().where("pm_task_updates", "id_task", "2");
        assertEquals(updates.get(updates.size() - 1).getString("id"), queue.getJSONObject(1).getString("id_update_status"));
    }

    /** Taps the add tile of the photo strip and takes a picture. */
    private static void addPhoto(WorkOrderPMActivity activity, int strip) throws Exception {
        // Position 0 of the strip is the add tile; takePicture then answers the camera request it
        // starts.
        PmDriver.click(activity.findViewById(strip), 0, R.id.ll_add_image_custom_uploadfoto);
        PmDriver.takePicture(activity);
    }
}
