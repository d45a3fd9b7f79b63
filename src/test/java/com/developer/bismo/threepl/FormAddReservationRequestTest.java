/*
 * Tests drive the 3PL reservation form in ThreePLActivity against a StubServer that each test gets
 * and stops, then read back what the server stored. The first test files a request to a supplier
 * with a partner and contract, a supply storage, a PO number, an attached PDF, one material and a
 * work order. It then checks the saved reservation, its material row and the bytes served for the
 * stored document. The second test submits a storage transfer and checks the validation toasts in
 * the order the form gives them before a valid save. The third test checks that the plant and
 * storage fields are blank when the form is opened again. pick and addMaterial hold the picker and
 * add-material steps the tests share.
 */
package com.developer.bismo.threepl;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderDriver;
import com.developer.bismo.utility.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

/** A new reservation: its type, supply storage, vendor and contract, PO document and materials; it waits for approval. */
@RunWith(RobolectricTestRunner.class)
public class FormAddReservationRequestTest {
    /**
     * These bytes become the content of the chosen document URI and are compared byte for byte
     * with what the server serves after the save, so any change to the upload shows up here.
     */
    private static final byte[] PDF = "%PDF-1.4 purchase order".getBytes();
    /**
     * As a field initializer this runs once per test method, and tearDown stops it, so each test
     * works on its own freshly started store.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRequestToTheSupplierIsSavedWithItsPoDocumentAndWaits() throws Exception {
        ThreePLActivity activity = ThreePl.open("tech@example.com", "tech123", R.id.ll_reservation_threepl).get();
        // Five reservations exist before the new one; the list is expected to show six once the
        // form closes.
        assertTrue(ThreePl.rows(ThreePl.list(activity), 5));
        ThreePl.click(activity, R.id.fab);
        ThreePl.click(activity, R.id.request_supplier);
        // The picker must show three rows first; the chosen field then shows the vendor with the
        // contract code in parentheses, and the expected text ends in "|" because that is how text
        // returns a view's content.
        pick(activity, R.id.tv_mitra_3pl, 3, "PO-2024-0001");
        assertEquals("PT Kabel Nusantara (PO-2024-0001)|", text(activity, R.id.tv_mitra_3pl));
        pick(activity, R.id.tv_input_storage_supply, 2, "Supplier warehouse Bandung");
        ((EditText) activity.findViewById(R.id.et_po_number)).setText("PO-2024-0001");
        ThreePl.click(activity, R.id.tv_input_po_document);
        Uri pdf = Uri.parse("content://com.android.providers.downloads.documents/document/po-0001.pdf");
        // The shadowed content resolver now returns the PDF bytes for this URI, so the form can
        // read the file as if a document provider had supplied it.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(pdf, () -> new ByteArrayInputStream(PDF));
        // Clicking the document field started an activity for result; sending its own intent back
        // with RESULT_OK and the URI answers it as a file chooser would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(pdf));
        // The result is handled only after a step; the field then shows the last path segment of
        // the URI, po-0001.pdf.
        Host.step();
        assertEquals("po-0001.pdf|", text(activity, R.id.tv_input_po_document));
        addMaterial(activity, 2, "GTGO 8-port GPON card", "2");
        pick(activity, R.id.tv_input_work_order, 2, "WO-0010");
        ((EditText) activity.findViewById(R.id.et_project_reservation)).setText("GPON expansion");
        ((EditText) activity.findViewById(R.id.et_note_reservation)).setText("Cards for the expansion");
        // The toolbar icon submits the form.
        ThreePl.click(activity, R.id.iv_toolbar);
        // Waiting for the "File uploaded!" toast before reading the store keeps the assertions
        // below from running ahead of the save.
        assertTrue(Host.until(() -> "File uploaded!".equals(ShadowToast.getTextOfLatestToast())));

        // The new reservation is expected under code RSV-0011, and its material row is looked up
        // below by id_reservation 11.
        JSONObject saved = server.store().find("reservations", "code_reservation", "RSV-0011");
        // Fields are joined with "|" so one assertion covers them all: type 1, storage 1, supply
        // storage 3, vendor 1, the PO number, work order, project and status 0, the status the
        // list later shows as Waiting.
        assertEquals("1|1|3|1|PO-2024-0001|WO-0010|GPON expansion|0", saved.getString("type") + "|" + saved.getString("id_storage")
                + "|" + saved.getString("id_storage_supply") + "|" + saved.getString("id_vendor") + "|" + saved.getString("po_number")
                + "|" + saved.getString("code_wo") + "|" + saved.getString("project") + "|" + saved.getString("status"));
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // po_document holds a path relative to SERVER_WS, so the file is fetched from the stub
        // server under that path.
        try (InputStream in = new URL(Constant.API.SERVER_WS + saved.getString("po_document")).openStream()) {
            // read returns -1 at the end of the stream, which ends the loop.
            for (int b; (b = in.read()) >= 0; ) {
                served.write(b);
            }
        }
        assertArrayEquals(PDF, served.toByteArray());
        assertEquals("2", server.store().find("reservation_materials", "id_reservation", "11").getString("quantity"));
        // Going back returns to the reservation list, which must now hold the new reservation
        // first and marked Waiting.
        activity.onBackPressed();
        RecyclerView list = ThreePl.list(activity);
        assertTrue(ThreePl.rows(list, 6));
        assertTrue(TabReservationFragmentTest.statuses(list).startsWith("RSV-0011 Waiting, "));
    }

    @Test
    public void anAgentTransfersFromAStorageThatHoldsTheMaterial() throws Exception {
        // The agent account opens the same form, this time as a storage transfer.
        ThreePLActivity activity = ThreePl.open("agen@example.com", "agen123", R.id.ll_reservation_threepl).get();
        ThreePl.click(activity, R.id.fab);
        ThreePl.click(activity, R.id.transfer_storage);
        // In transfer mode the work order row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_input_wo_closed).getVisibility());
        // An empty form is refused with the delivery-date-and-material toast before anything is
        // sent.
        ThreePl.click(activity, R.id.iv_toolbar);
        assertEquals(activity.getString(R.string.check_deliverydate_and_material), ShadowToast.getTextOfLatestToast());
        // Tapping add-material without a supply storage only raises "Please select storage!", and
        // no progress view appears.
        addMaterial(activity, -1, null, null);
        assertEquals("Please select storage!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_progress).getVisibility());
        activity.onBackPressed();
        Host.step();

        // Once the supply storage is chosen, the same add-material tap opens a picker with one
        // row.
        pick(activity, R.id.tv_input_storage_supply, 1, "Surabaya regional warehouse");
        addMaterial(activity, 1, "ODC 144 core", "1");
        // The added line shows the material's brand and quantity rather than the picked row text.
        assertTrue(Host.until(() -> text(activity, R.id.recycle_list_material_request).contains("Fiberhome|Qty: 1 Piece|")));
        ThreePl.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> activity.getString(R.string.insert_success).equals(ShadowToast.getTextOfLatestToast())));
        JSONObject line = server.store().find("reservation_materials", "id_reservation", "11");
        // The saved line carries material 3, quantity 1 and supply 5.
        assertEquals("3|1|5", line.getString("id_material") + "|" + line.getString("quantity") + "|" + line.getString("supply"));
        assertEquals("2", server.store().find("reservations", "id", "11").getString("id_storage"));
    }

    @Test
    public void theNextFormStartsWithoutThePreviousPlantAndStorage() throws Exception {
        // With id_storage removed from the supplier's user row, the test chooses a plant and
        // storage in the form itself.
        server.store().find("users", "email", "supplier@example.com").remove("id_storage");
        ThreePLActivity activity = ThreePl.open("supplier@example.com", "supplier123", R.id.ll_reservation_threepl).get();
        ThreePl.click(activity, R.id.fab);
        ThreePl.click(activity, R.id.transfer_storage);
        ThreePl.click(activity, R.id.tv_plant_reservation);
        RecyclerView plants = activity.findViewById(R.id.recycle_plant_asset);
        assertTrue(ThreePl.rows(plants, 3));
        // Three plants load, and the JABAR row is tapped.
        WorkOrderDriver.tap(plants, WorkOrderDriver.row(plants, "JABAR"));
        pick(activity, R.id.tv_storage_reservation, 2, "Supplier warehouse Cimahi");
        assertEquals("Supplier warehouse Cimahi|", text(activity, R.id.tv_storage_reservation));
        // Leaving and reopening the transfer form must not carry the chosen plant and storage
        // over: both fields read "|", the text of an empty view.
        activity.onBackPressed();
        Host.step();
        ThreePl.click(activity, R.id.transfer_storage);
        assertEquals("|", text(activity, R.id.tv_plant_reservation));
        assertEquals("|", text(activity, R.id.tv_storage_reservation));
    }

    /** Opens the form's picker, waits for its rows and picks the one showing the text. */
    private static void pick(Activity activity, int field, int rows, String row) throws Exception {
        // The field opens its picker, which ThreePl.list then returns.
        ThreePl.click(activity, field);
        RecyclerView list = ThreePl.list(activity);
        assertTrue(ThreePl.rows(list, rows));
        // The tap goes to the ll_customer view inside the row that shows the text.
        ThreePl.click(list, row, R.id.ll_customer);
    }

    /** Taps the form's add-material row; with a row to pick, picks it and gives the quantity. */
    private static void addMaterial(Activity activity, int rows, String material, String quantity) throws Exception {
        RecyclerView lines = activity.findViewById(R.id.recycle_list_material_request);
        // The add-material control sits in the view holder at adapter position 0, so that row must
        // be laid out before this line runs.
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_add_material_reservation).performClick();
        Host.step();
        // A null material only taps the add row, which lets a test see the toast raised before a
        // storage is chosen.
        if (material != null) {
            RecyclerView list = ThreePl.list(activity);
            assertTrue(ThreePl.rows(list, rows));
            ThreePl.click(list, material, R.id.ll_customer);
            // After a material is picked, its quantity is entered as the given string.
            ThreePl.quantity(quantity);
        }
    }
}
