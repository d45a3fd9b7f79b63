/*
 * Tests drive the requester's reservation tabs against a StubServer that each test gets and stops.
 * The first test checks the order and status labels of the open list and the requested and
 * delivered amounts in a material dialog. It then checks search and that a status changed on the
 * server drops the row after a pull refresh, and reads the history tab. The second test checks
 * that clearing a search restores paging through all of the user's reservations. The third test
 * checks that a scanned code replaces a typed search in the history tab. statuses and scrollToEnd
 * are package-visible and also used by the other 3PL tests.
 */
package com.developer.bismo.threepl;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.developer.bismo.ComponentThreePL.StockDriver;
import com.developer.bismo.Host;
import com.developer.bismo.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The requester's reservations: open ones and the history, with statuses, materials, search, paging, refresh and scan. */
@RunWith(RobolectricTestRunner.class)
public class TabReservationFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openReservationsAndTheHistoryShowTheirStatusesAndMaterials() throws Exception {
        ThreePLActivity activity = ThreePl.open("tech@example.com", "tech123", R.id.ll_reservation_threepl).get();
        RecyclerView list = ThreePl.list(activity);
        assertTrue(ThreePl.rows(list, 5));
        // Five open reservations are listed with the newest code first.
        assertEquals("RSV-0008 Approved, RSV-0007 Waiting, RSV-0003 Approved, RSV-0002 Approved, RSV-0001 Waiting, ", statuses(list));
        ThreePl.click(list, "RSV-0003", R.id.iv_show_material_reservation);
        String materials = texts(ThreePl.dialog().findViewById(R.id.recycle_list));
        // The joined material text is the assertion message, so a failure shows what the dialog
        // held.
        assertTrue(materials, materials.contains("ZTE (GTGO 8-port GPON card)|Requested: 2 Piece Delivered: 1 Piece|Supply from: Supplier warehouse Bandung|"));
        assertTrue(materials, materials.contains("Supreme (Fiber cable 12 core)|Requested: 100 Meter Delivered: 0 Meter|"));
        ThreePl.dialog().dismiss();

        SearchView search = activity.findViewById(R.id.searchView);
        // "gpon" keeps the two reservations with that material, and clearing the query brings back
        // all five.
        search.setQuery("gpon", false);
        assertTrue(ThreePl.rows(list, 2));
        assertEquals("RSV-0007 Waiting, RSV-0003 Approved, ", statuses(list));
        search.setQuery("", false);
        assertTrue(ThreePl.rows(list, 5));
        // Reservation 8 is rejected on the server only; the pull refresh drops it from the open
        // list.
        server.store().find("reservations", "id", "8").put("status", "2");
        StockDriver.pull(activity);
        assertTrue(ThreePl.rows(list, 4));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        Host.step();
        RecyclerView history = ThreePl.list(activity);
        assertTrue(ThreePl.rows(history, 3));
        // The rejected RSV-0008 now heads the history.
        assertEquals("RSV-0008 Rejected, RSV-0005 Approved, RSV-0004 Rejected, ", statuses(history));
    }

    @Test
    public void aClearedSearchPagesThroughEveryReservation() throws Exception {
        // Twelve inserts plus the five seeded open reservations give this user 17, and the first
        // page shows 10.
        for (int i = 1; i <= 12; i++) {
            server.store().insert("reservations", new JSONObject().put("code_reservation", "RSV-B" + i).put("user_id", "1")
                    .put("id_storage", "1").put("notes", "Batch " + i).put("status", "0"));
        }
        ThreePLActivity activity = ThreePl.open("tech@example.com", "tech123", R.id.ll_reservation_threepl).get();
        RecyclerView list = ThreePl.list(activity);
        assertTrue(ThreePl.rows(list, 10));
        SearchView search = activity.findViewById(R.id.searchView);
        // "batch 1" matches the notes Batch 1, 10, 11 and 12, hence four rows.
        search.setQuery("batch 1", false);
        assertTrue(ThreePl.rows(list, 4));
        search.setQuery("", false);
        assertTrue(ThreePl.rows(list, 10));
        scrollToEnd(list);
        // After the search is cleared, scrolling to the end must load the remaining seven and show
        // all 17 rows.
        assertTrue(ThreePl.rows(list, 17));
    }

    @Test
    public void aScannedCodeIsSearchedInTheHistory() throws Exception {
        ActivityController<ThreePLActivity> controller = ThreePl.open("tech@example.com", "tech123", R.id.ll_reservation_threepl);
        ThreePLActivity activity = controller.get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        Host.step();
        RecyclerView history = ThreePl.list(activity);
        assertTrue(ThreePl.rows(history, 2));
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("rsv", true);
        ThreePl.click(activity, R.id.iv_toolbar);
        ((AlertDialog) ThreePl.dialog()).getListView().performItemClick(null, 1, 1);
        ThreePl.scan(activity, "RSV-0004");
        // The scan takes effect when the activity resumes, and the history then shows only
        // RSV-0004.
        StockDriver.slowNetwork(server, () -> controller.pause().resume());
        assertTrue(ThreePl.rows(history, 1));
        assertEquals("RSV-0004 Rejected, ", statuses(history));
    }

    /** Each row's code and status label. */
    static String statuses(RecyclerView list) throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A view holder exists only for a row that is laid out, so each position is scrolled
            // to and stepped before it is read.
            list.scrollToPosition(i);
            Host.step();
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The code's trailing "|" becomes a space and the status's becomes ", ", so
            // "RSV-0001|" and "Waiting|" give "RSV-0001 Waiting, ".
            rows.append(texts(row.findViewById(R.id.tv_reservation_code)).replace("|", " "))
                    .append(texts(row.findViewById(R.id.tv_status_custom_reservation)).replace("|", ", "));
        }
        return rows.toString();
    }

    static void scrollToEnd(RecyclerView list) throws Exception {
        // Scrolling to the last position and then far past it reaches the end of the list, where
        // the next page is requested.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 100000);
        // Fifteen steps give the next page time to load and bind before the caller counts rows.
        for (int i = 0; i < 15; i++) {
            Host.step();
        }
    }
}
