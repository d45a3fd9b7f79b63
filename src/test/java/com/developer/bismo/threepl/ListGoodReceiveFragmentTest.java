/*
 * Tests drive the goods-receive screen of ThreePLActivity against a StubServer that each test gets
 * and stops. The first test opens the single delivery DO-0002, checks its materials and serial,
 * and checks that a scan started from the toolbar neither filters the list nor shows a toast. It
 * then receives the delivery through the row's own scan and confirm dialog, and checks stock,
 * serial storage and that the reservation history opened afterwards is left unfiltered. The second
 * test returns a delivery: a scanned code that differs from the row's order is refused with a
 * toast naming both codes, and the matching code leads through the dialog's negative button to the
 * return records. scanned holds the tap, scan and resume steps.
 */
package com.developer.bismo.threepl;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.developer.bismo.ComponentThreePL.StockDriver;
import com.developer.bismo.Host;
import com.developer.bismo.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Goods receive: incoming deliveries with their materials and serials, checked by the scanned document, received or sent back. */
@RunWith(RobolectricTestRunner.class)
public class ListGoodReceiveFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theScannedDeliveryIsReceivedIntoTheStorage() throws Exception {
        ActivityController<ThreePLActivity> controller = ThreePl.open("tech@example.com", "tech123", R.id.ll_good_receive_threepl);
        ThreePLActivity activity = controller.get();
        RecyclerView list = ThreePl.list(activity);
        assertTrue(ThreePl.rows(list, 1));
        // ThreePl.all joins the list's row texts; the first row must show the delivery code,
        // region and location.
        assertTrue(ThreePl.all(list).startsWith("DO-0002|Region: JAKARTA|Location: Basecamp Kebayoran store|"));
        ThreePl.click(list, "DO-0002", R.id.iv_show_material_reservation);
        RecyclerView materials = ThreePl.dialog().findViewById(R.id.recycle_list);
        assertTrue(texts(materials).contains("ZTE (GTGO 8-port GPON card)|Qty: 1 Piece|Supply from: Supplier warehouse Bandung|"));
        // The GPON line's add-asset button lists its one serial.
        ThreePl.click(materials, "GPON", R.id.ll_add_asset_material);
        assertEquals("ZTE-GTGO-0012|", texts(ThreePl.dialog().findViewById(R.id.list_view)));

        // a scan from the toolbar searches nothing here and checks no delivery
        StockDriver.slowNetwork(server, () -> ((SearchView) activity.findViewById(R.id.searchView)).setQuery("do-0002", true));
        // The toolbar opens an AlertDialog list, and the item at position 1 is clicked before the
        // scan.
        ThreePl.click(activity, R.id.iv_toolbar);
        ((AlertDialog) ThreePl.dialog()).getListView().performItemClick(null, 1, 1);
        ThreePl.scan(activity, "DO-0002");
        // Resuming the paused activity delivers the toolbar scan; the progress view must end
        // hidden and no toast may appear, so nothing was searched or checked.
        StockDriver.slowNetwork(server, () -> controller.pause().resume());
        assertTrue(Host.until(() -> activity.findViewById(R.id.ll_progress).getVisibility() == View.GONE));
        assertNull(ShadowToast.getTextOfLatestToast());

        // The delivery is still listed, so the row's own receive button can be scanned next.
        assertTrue(ThreePl.rows(list, 1));
        // Scanning the matching code on the receive button opens a dialog whose positive button
        // confirms the receipt.
        scanned(controller, list, R.id.ll_good_receive_reservation, "DO-0002");
        ((AlertDialog) ThreePl.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once received, the list is empty and shows the "No goods to receive" text.
        assertTrue(Host.until(() -> text(activity, R.id.tv_error).startsWith("No goods to receive")));
        assertEquals(activity.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        JSONObject stock = server.store().find("stock", "id", "2");
        // Stock row 2 ends with 3 unrestricted and nothing in transit.
        assertEquals("3|0", stock.getString("qty_unrestricted") + "|" + stock.getString("qty_transit"));
        // The received serial now belongs to storage 1.
        assertEquals("1", server.store().find("serial_numbers", "serial", "ZTE-GTGO-0012").getString("id_storage"));

        // the scan taken here does not filter the reservation history that opens next
        activity.onBackPressed();
        // The reservation history is opened after the scan to check that the scanned code does not
        // act as its search.
        ThreePl.click(activity, R.id.ll_reservation_threepl);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        Host.step();
        RecyclerView history = ThreePl.list(activity);
        assertTrue(ThreePl.rows(history, 2));
        Host.follow(activity, 1500);
        assertEquals("|", text(activity, R.id.tv_error)); // no "Reservation not found"
        assertEquals("RSV-0005 Approved, RSV-0004 Rejected, ", TabReservationFragmentTest.statuses(history));
    }

    @Test
    public void aReturnedDeliveryGoesBackToTheSender() throws Exception {
        ActivityController<ThreePLActivity> controller = ThreePl.open("supplier@example.com", "supplier123", R.id.ll_good_receive_threepl);
        RecyclerView list = ThreePl.list(controller.get());
        assertTrue(ThreePl.rows(list, 1));
        scanned(controller, list, R.id.ll_good_return_reservation, "DO-9999");
        assertTrue(Host.until(() -> "Material document DO-9999 is not delivery order DO-0003".equals(ShadowToast.getTextOfLatestToast())));
        scanned(controller, list, R.id.ll_good_return_reservation, "DO-0003");
        ((AlertDialog) ThreePl.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.until(() -> controller.get().getString(R.string.reject_success).equals(ShadowToast.getTextOfLatestToast())));

        // The return is stored as a goods receipt for delivery order 3 with activity GOODS_RETURN
        // and status 2.
        JSONObject receipt = server.store().find("goods_receipts", "id_delivery_order", "3");
        assertEquals("GOODS_RETURN|2", receipt.getString("activity") + "|" + receipt.getString("status"));
        // Stock row 7 holds 2000 unrestricted and nothing in transit, storage 6 holds 500, and the
        // reservation line's delivery_quantity is back to 0.
        assertEquals("2000|0", server.store().find("stock", "id", "7").getString("qty_unrestricted") + "|"
                + server.store().find("stock", "id", "7").getString("qty_transit"));
        assertEquals("500", server.store().find("stock", "id_storage", "6").getString("qty_unrestricted"));
        assertEquals("0", server.store().find("reservation_materials", "id", "9").getString("delivery_quantity"));
    }

    /** Taps the row's button, scans the code with the reader it opens and comes back to the list, which checks it. */
    private void scanned(ActivityController<ThreePLActivity> controller, RecyclerView list, int button, String code) throws Exception {
        // "DO-" matches the first row whose text contains it, which is the single delivery in both
        // tests.
        ThreePl.click(list, "DO-", button);
        ThreePl.scan(controller.get(), code);
        // Pausing and resuming hands the scan back to the list, which checks the code; the
        // progress view going away marks the check as done.
        controller.pause().resume();
        assertTrue(Host.until(() -> controller.get().findViewById(R.id.ll_progress).getVisibility() == View.GONE));
    }
}
