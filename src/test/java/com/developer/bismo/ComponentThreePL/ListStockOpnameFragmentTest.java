/*
 * Tests the local stock-opname drafts. draft writes rows straight into the app database; the test
 * opens the opname entry and its fab to reach the draft list, and send taps the toolbar icon and
 * waits for the toast. The server's stock is lowered before the first send, so that send is
 * refused and all drafts stay. After one draft is removed and the list is pulled, a second send
 * succeeds: the local table empties, the server holds the new request and its lines, and Back
 * shows that request first.
 */
package com.developer.bismo.ComponentThreePL;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableStockOpname;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.Constant.Code;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The local stock-opname drafts: listed, removed one by one, and sent together as one request. */
@RunWith(RobolectricTestRunner.class)
public class ListStockOpnameFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void draftsAreSentAsOneRequestAndKeptWhenTheServerRefusesThem() throws Exception {
        // Two credits of the same cable row, 100 and 5 Meter, then a credit of one serialized
        // card.
        draft("1", "100", "Supreme", "100", "", "Fiber cable 12 core", "All used");
        draft("1", "100", "Supreme", "5", "", "Fiber cable 12 core", "Cut for drop cables");
        draft("2", "5", "ZTE", "1", "[\"SN-0001\"]", "GTGO 8-port GPON card", "Card burnt");
        ThreePLActivity activity = StockDriver.threePL("tech@example.com", "tech123").get();
        activity.findViewById(R.id.ll_stock_opname_threepl).performClick();
        Host.step();
        activity.findViewById(R.id.fab).performClick();
        Host.step();
        RecyclerView drafts = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(drafts, 3));
        // The card's serial array is shown in parentheses on its row.
        assertTrue(rowTexts(drafts, 2).contains("|Serial number: (SN-0001)|"));

        // the cable was counted at 100 m, but 50 m are left now
        server.store().find("stock", "id", "1").put("qty_unrestricted", "50");
        // Against 50 m left, the 100 m credit is refused; the toast gives the server's quantity
        // and all three drafts stay.
        send(activity);
        assertEquals("Only 50 Meter in stock", ShadowToast.getTextOfLatestToast());
        assertEquals(3, drafts.getAdapter().getItemCount());
        // Row 0 is the 100 m credit; removing it leaves the 5 m credit first.
        StockDriver.click(drafts, 0, R.id.ll_remove_stock);
        assertEquals(2, drafts.getAdapter().getItemCount());
        // After the pull the list still has two drafts, so the removal holds when the list is
        // reloaded.
        StockDriver.pull(activity);
        assertTrue(StockDriver.rows(drafts, 2));
        assertTrue(rowTexts(drafts, 0).contains("|5 Meter (Stock opname credit)|"));

        send(activity);
        assertEquals("Stock opname request SO-0004 sent", ShadowToast.getTextOfLatestToast());
        assertEquals(0, drafts.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.empty_data) + "|", text(activity, R.id.tv_error));
        assertTrue(new DataBaseHelper(activity).GetAllStockOpname().isEmpty());
        // The lines are stored under request id 4, in draft order: the 5 m cable credit, then the
        // card with SN-0001.
        List<JSONObject> lines = server.store().where("stock_opname_lines", "id_stock_req", "4");
        assertEquals(2, lines.size());
        assertEquals("Cut for drop cables", lines.get(0).getString("note"));
        assertEquals("SN-0001", lines.get(1).getJSONArray("serial").getString(0));
        assertEquals("1", server.store().find("stock_opname_requests", "id", "4").getString("created_by"));

        activity.onBackPressed();
        Host.step();
        RecyclerView requests = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(requests, 3));
        String first = rowTexts(requests, 0);
        // The message argument prints the row text if the check fails; the new request shows its
        // two lines and Waiting.
        assertTrue(first, first.startsWith("#SO-0004|") && first.endsWith("|2 requested||||Waiting|"));
    }

    /** A credit of the storage's stock row, as the entry form saves it. */
    private static void draft(String idStock, String idMaterial, String brand, String quantity, String serial, String model,
                              String notes) {
        // The serial.isEmpty() branches choose between the cable row's values (Meter, "100") and
        // the card row's values (Piece, "2", a serial flag of "1").
        new DataBaseHelper(RuntimeEnvironment.getApplication()).InsertTableStockOpname(new TableStockOpname(idStock,
                "JAKARTA", "1", Code.TipeMovementStockOpnameCredit, idMaterial, brand, quantity, "1", serial, "", "",
                serial.isEmpty() ? "" : "1", serial.isEmpty() ? "Meter" : "Piece", "", model, Code.TipeQtyUnrestricted,
                serial.isEmpty() ? "100" : "2", notes));
    }

    /** Taps the toolbar's send icon and waits for the answer's toast. */
    private static void send(ThreePLActivity activity) throws Exception {
        // Older toasts are cleared so that the wait ends only on this send's answer; the step
        // after it lets the list apply the result.
        ShadowToast.reset();
        activity.findViewById(R.id.iv_toolbar).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        Host.step();
    }
}
