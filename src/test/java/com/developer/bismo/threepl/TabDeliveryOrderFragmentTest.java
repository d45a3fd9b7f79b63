/*
 * Tests drive the delivery order screen against a StubServer that each test gets and stops, then
 * check stock, serials and delivery lines in the store. The agent test checks that notes are
 * required before quantities, then sends one rectifier with a serial chosen from a list and three
 * splice closures. It then checks that the reservation leaves the open list and that a new
 * delivery order appears In transit in the history tab. The supplier test checks a local quantity
 * warning and the server's limit on what remains to send, then sends a card on a chosen contract
 * with a typed serial. The history test reads the states of past deliveries and their requested
 * and delivered amounts. open, quantity and stock are shared helpers.
 */
package com.developer.bismo.threepl;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Delivery orders: approved reservations sent line by line with serials and contracts, and the history of what was sent. */
@RunWith(RobolectricTestRunner.class)
public class TabDeliveryOrderFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAgentSendsWithNotesAndChosenSerialsIntoTransit() throws Exception {
        ThreePLActivity activity = ThreePl.open("agen@example.com", "agen123", R.id.ll_delivery_threepl).get();
        RecyclerView list = ThreePl.list(activity);
        assertTrue(ThreePl.rows(list, 2));
        // open taps the reservation's send button and returns the form list once both lines are
        // shown.
        RecyclerView lines = open(activity, list, "RSV-0002", 2);
        // A submit with nothing entered fails first on notes and, once notes are typed, on empty
        // delivery quantities, so the form checks notes before quantities.
        ThreePl.click(activity, R.id.iv_toolbar);
        assertEquals(activity.getString(R.string.check_notes), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_note_reservation)).setText("Closures and rectifier");
        ThreePl.click(activity, R.id.iv_toolbar);
        assertEquals(activity.getString(R.string.check_delivery_quantity_is_empty), ShadowToast.getTextOfLatestToast());

        quantity(lines, "Rectifier", "1");
        ThreePl.click(lines, "Rectifier", R.id.bt_insert_serial);
        // The insert-serial button opens a dialog; its choose control opens a second dialog
        // listing the serials that can be picked.
        Dialog chosen = ThreePl.dialog();
        chosen.findViewById(R.id.ll_choose).performClick();
        Host.step();
        RecyclerView serials = ThreePl.dialog().findViewById(R.id.recycle_list);
        assertTrue(ThreePl.rows(serials, 1));
        // Tapping the only serial puts it on the first dialog's list, which is saved on the next
        // click.
        serials.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.step();
        assertEquals("DLT-48-0101|", texts(chosen.findViewById(R.id.list_view)));
        chosen.findViewById(R.id.iv_save_dialog_serial_number).performClick();
        // The splice closure line is sent with quantity 3 and no serials.
        quantity(lines, "Splice closure", "3");
        ThreePl.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> activity.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast())));
        // The sent reservation leaves the list, and one reservation is still open.
        assertTrue(ThreePl.rows(ThreePl.list(activity), 1));

        // In storage 2, material 101 now holds 9 unrestricted and material 6 holds 0.
        assertEquals("9|0", stock("2", "101") + "|" + stock("2", "6"));
        // The chosen serial no longer belongs to a storage once it is sent.
        assertEquals("", server.store().find("serial_numbers", "serial", "DLT-48-0101").getString("id_storage"));
        assertEquals("3|1", server.store().find("reservation_materials", "id", "3").getString("delivery_quantity") + "|"
                + server.store().find("reservation_materials", "id", "4").getString("delivery_quantity"));
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        Host.step();
        assertTrue(ThreePl.rows(ThreePl.list(activity), 3));
        // The new delivery DO-0005 heads the three history rows with the In transit label.
        assertTrue(TabReservationFragmentTest.statuses(ThreePl.list(activity)).startsWith("DO-0005 In transit, "));
    }

    @Test
    public void aSupplierSendsNoMoreThanRequestedOnTheChosenContract() throws Exception {
        ThreePLActivity activity = ThreePl.open("supplier@example.com", "supplier123", R.id.ll_delivery_threepl).get();
        RecyclerView list = ThreePl.list(activity);
        assertTrue(ThreePl.rows(list, 2));
        RecyclerView lines = open(activity, list, "RSV-0003", 2);
        // The GPON line's delivery quantity row is hidden at this point; the test enters its
        // quantity only after a contract is chosen.
        assertEquals(View.GONE, ThreePl.view(lines, "GPON", R.id.ll_delivery_qty).getVisibility());
        ((EditText) activity.findViewById(R.id.et_note_reservation)).setText("From Bandung");
        // Typing 150 raises the form's own quantity warning at once, and submitting gets the
        // server's reply that only 100 are left to send.
        quantity(lines, "Fiber cable", "150");
        assertEquals(activity.getString(R.string.check_quantity_delivery), ShadowToast.getTextOfLatestToast());
        ThreePl.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> "Only 100 Fiber cable 12 core left to send".equals(ShadowToast.getTextOfLatestToast())));
        quantity(lines, "Fiber cable", "100");

        // Each contract row shows its PO code and validity period, and the row with PO-2024-0007
        // is tapped.
        ThreePl.click(lines, "GPON", R.id.bt_choose_contract);
        RecyclerView contracts = ThreePl.dialog().findViewById(R.id.recycle_list);
        assertTrue(texts(contracts).contains("PO-2024-0007|1 Jun 2024 - 30 Jun 2026|"));
        WorkOrderDriver.tap(contracts, WorkOrderDriver.row(contracts, "PO-2024-0007"));
        quantity(lines, "GPON", "1");
        ThreePl.click(lines, "GPON", R.id.bt_insert_serial);
        Dialog typed = ThreePl.dialog();
        ((EditText) typed.findViewById(R.id.et_serial_number)).setText("ZTE-GTGO-0013");
        typed.findViewById(R.id.iv_add_serial_number).performClick();
        typed.findViewById(R.id.iv_save_dialog_serial_number).performClick();
        ThreePl.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> activity.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast())));

        JSONObject card = server.store().find("delivery_order_items", "id", "5");
        // Delivery item 5 holds quantity 1 with purchase header 2 and purchase item 3, the chosen
        // contract.
        assertEquals("1|2|3", card.getString("quantity") + "|" + card.getString("id_purchase_header") + "|" + card.getString("id_purchase_item"));
        assertEquals("5", server.store().find("serial_numbers", "serial", "ZTE-GTGO-0013").getString("id_delivery_order"));
        // In storage 3 material 5 drops to 0 and material 100 to 1900, while stock rows 2 and 1
        // hold 2 and 100 in transit.
        assertEquals("0|2|1900|100", stock("3", "5") + "|" + server.store().find("stock", "id", "2").getString("qty_transit")
                + "|" + stock("3", "100") + "|" + server.store().find("stock", "id", "1").getString("qty_transit"));
    }

    @Test
    public void theHistoryShowsWhatWasSentAndWhatBecameOfIt() throws Exception {
        ThreePLActivity activity = ThreePl.open("agen@example.com", "agen123", R.id.ll_delivery_threepl).get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        Host.step();
        RecyclerView history = ThreePl.list(activity);
        assertTrue(ThreePl.rows(history, 2));
        // The history lists DO-0004 Rejected before DO-0001 Received.
        assertEquals("DO-0004 Rejected, DO-0001 Received, ", TabReservationFragmentTest.statuses(history));
        ThreePl.click(history, "DO-0001", R.id.iv_show_material_reservation);
        // The material dialog shows requested and delivered amounts side by side.
        assertTrue(texts(ThreePl.dialog().findViewById(R.id.recycle_list))
                .contains("Supreme (Fiber cable 12 core)|Requested: 10 Meter Delivered: 10 Meter|"));
    }

    /** Taps the reservation's send button; the send form shows its lines. */
    private static RecyclerView open(ThreePLActivity activity, RecyclerView list, String code, int lines) throws Exception {
        ThreePl.click(list, code, R.id.ll_send_material);
        RecyclerView form = activity.findViewById(R.id.recycle_list_material_request);
        assertTrue(ThreePl.rows(form, lines));
        return form;
    }

    /**
     * Sets the delivery quantity of the line that shows the material text.
     */
    private static void quantity(RecyclerView lines, String material, String quantity) throws Exception {
        ((EditText) ThreePl.view(lines, material, R.id.et_qty_delivery)).setText(quantity);
        // The step lets the form react to the new text, such as the quantity warning above.
        Host.step();
    }

    /**
     * Returns qty_unrestricted of the first stock row in the storage with that material, or "none"
     * when no row matches, so a missing row fails the comparison with its own text.
     */
    private String stock(String idStorage, String idMaterial) {
        for (JSONObject row : server.store().where("stock", "id_storage", idStorage)) {
            if (row.optString("id_material").equals(idMaterial)) {
                return row.optString("qty_unrestricted");
            }
        }
        return "none";
    }
}
