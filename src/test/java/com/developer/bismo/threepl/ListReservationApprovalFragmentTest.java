/*
 * Tests drive the reservation approval screen against a StubServer that each test gets and stops.
 * The first test checks the waiting list and a reservation's materials, then a reject with empty
 * notes, which the server refuses with status left at 0, and then an approval with notes, which
 * removes the row and is stored. It then signs in as the requesting technician in a new activity
 * and checks that the reservation shows as Approved there. The second test adds ten waiting
 * reservations in the same region, approves one and checks that scrolling still loads the next
 * page. notes holds the approve or reject dialog steps.
 */
package com.developer.bismo.threepl;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.developer.bismo.Host;
import com.developer.bismo.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Approval: the waiting reservations of the region, approved or rejected with notes; the requester sees the result. */
@RunWith(RobolectricTestRunner.class)
public class ListReservationApprovalFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void notesAreRequiredAndTheRequesterSeesTheApproval() throws Exception {
        ThreePLActivity activity = ThreePl.open("agen@example.com", "agen123", R.id.ll_approval_threepl).get();
        RecyclerView list = ThreePl.list(activity);
        assertTrue(ThreePl.rows(list, 2));
        // Two reservations wait for this agent, and RSV-0007 is listed first.
        assertTrue(ThreePl.all(list).startsWith("RSV-0007|JAKARTA|Storage: Basecamp Kebayoran store|"));
        ThreePl.click(list, "RSV-0001", R.id.iv_show_material_reservation);
        assertTrue(texts(ThreePl.dialog().findViewById(R.id.recycle_list)).contains(
                "Supreme (Fiber cable 12 core)|Qty: 50 Meter|Supply from: Jakarta agent warehouse|"));
        // The materials dialog is dismissed so the next tap reaches the list.
        ThreePl.dialog().dismiss();

        // Empty notes on reject bring back the server's validation message as the end of the
        // toast, and the reservation stays at status 0.
        notes(list, "RSV-0001", R.id.ll_reject_reservation, "");
        assertTrue(Host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("- The notes field is required.")));
        assertEquals("0", server.store().find("reservations", "id", "1").getString("status"));
        // An approval with notes removes the row, leaving one, and stores status 1 with the notes.
        notes(list, "RSV-0001", R.id.ll_approve_reservation, "Take them from shelf 3");
        assertTrue(ThreePl.rows(list, 1));
        assertEquals(activity.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("1|Take them from shelf 3", server.store().find("reservations", "id", "1").getString("status") + "|"
                + server.store().find("reservations", "id", "1").getString("approval_notes"));

        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        // A new ThreePLActivity is started under the requester's session, so its list is loaded
        // for that user.
        ThreePLActivity requester = Host.start(ThreePLActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThreePLActivity.class));
        ThreePl.click(requester, R.id.ll_reservation_threepl);
        RecyclerView mine = ThreePl.list(requester);
        assertTrue(ThreePl.rows(mine, 5));
        // RSV-0001 is the last of the requester's five rows and now reads Approved.
        assertTrue(TabReservationFragmentTest.statuses(mine).endsWith("RSV-0001 Approved, "));
    }

    @Test
    public void afterAnApprovalTheRestStillPages() throws Exception {
        // Using the region of reservation 1 puts the inserted reservations on the same approval
        // list as the seeded ones.
        String region = server.store().find("reservations", "id", "1").getString("region_bismo");
        // Ten inserts plus the two seeded waiting reservations make twelve, more than the ten rows
        // the first page shows.
        for (int i = 1; i <= 10; i++) {
            server.store().insert("reservations", new JSONObject().put("code_reservation", "RSV-A" + i).put("type", "2")
                    .put("user_id", "1").put("id_storage", "1").put("id_storage_supply", "2").put("region_bismo", region)
                    .put("status", "0"));
        }
        ThreePLActivity activity = ThreePl.open("agen@example.com", "agen123", R.id.ll_approval_threepl).get();
        RecyclerView list = ThreePl.list(activity);
        assertTrue(ThreePl.rows(list, 10));
        // Approving RSV-A10 leaves eleven waiting; the list still shows ten rows.
        notes(list, "RSV-A10", R.id.ll_approve_reservation, "ok");
        assertTrue(Host.until(() -> activity.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ThreePl.rows(list, 10));
        TabReservationFragmentTest.scrollToEnd(list);
        // eleven wait now: the eleventh comes with the next page
        assertTrue(ThreePl.rows(list, 11));
        // The added row is one of the seeded reservations, RSV-0001.
        assertTrue(ThreePl.all(list).contains("RSV-0001|"));
    }

    /** Taps the row's approve or reject button, types the notes and saves them. */
    private static void notes(RecyclerView list, String code, int button, String notes) throws Exception {
        ThreePl.click(list, code, button);
        // The button opens a dialog with the notes field and a save control.
        Dialog dialog = ThreePl.dialog();
        ((EditText) dialog.findViewById(R.id.ta_notes)).setText(notes);
        dialog.findViewById(R.id.ll_save).performClick();
        // The step lets the save finish before the caller checks the toast or list.
        Host.step();
    }
}
