/*
 * Drives the 3PL stock list through Robolectric against a stub server that each test starts and
 * stops. Each test logs in through StockDriver, opens the list with open, and reads rows from the
 * recycler to check paging, the minimum-stock marker, the serial dialog, search, a scanned code
 * and pull to refresh. The tests change the server's data in place through server.store(), so the
 * list shows the change only after a fresh request. Pulls and resumes run inside
 * StockDriver.slowNetwork, which keeps one stub request waiting while the step runs.
 */
package com.developer.bismo.ComponentThreePL;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.threepl.ThreePLActivity;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import info.androidhive.barcode.BarcodeReader;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The 3PL stock list: the session storage's stock, paged, marked at its minimum, searched, scanned and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class ListStockComponentFragmentTest {
    /**
     * Each test instance gets its own server, and tearDown stops it so the next test starts again
     * from the stub's own data.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStorageStockIsPagedMarkedAtItsMinimumAndShowsItsSerials() throws Exception {
        // Ten rows of material 102 in storage 1, 5 pieces each, make the list longer than one
        // page.
        StockDriver.receive(server.store(), "1", "102", 10);
        ThreePLActivity activity = open(StockDriver.threePL("tech@example.com", "tech123"));
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        // The first page holds ten rows; the twelve counted after the end scroll mean the next
        // page adds two.
        assertTrue(StockDriver.rows(list, 10));
        assertTrue(rowTexts(list, 0).startsWith("Supreme|Fiber cable 12 core|"));
        assertEquals("100", StockDriver.text(list, 0, R.id.tv_total_stock));
        assertEquals(View.GONE, StockDriver.view(list, 0, R.id.ll_minimum_stock).getVisibility());
        // two GPON cards left, two is the minimum
        assertTrue(rowTexts(list, 1).startsWith("ZTE|GTGO 8-port GPON card|"));
        assertEquals("1", StockDriver.text(list, 1, R.id.tv_total_transit_stock));
        assertEquals("2", StockDriver.text(list, 1, R.id.tv_minimum_stock));
        assertEquals(View.VISIBLE, StockDriver.view(list, 1, R.id.ll_minimum_stock).getVisibility());
        // This list hides the get-material button; the material picker in UseStockFragmentTest is
        // the one that clicks it.
        assertEquals(View.GONE, StockDriver.view(list, 1, R.id.ll_get_material_stock).getVisibility());

        // scrollToEnd scrolls past the last row and steps fifteen times so that the next page is
        // loaded.
        StockDriver.scrollToEnd(list);
        assertTrue(StockDriver.rows(list, 12));

        // Row 1 is the GPON card, which has serials, so picking it opens the serial dialog.
        StockDriver.pick(list, 1);
        Dialog serials = ShadowDialog.getLatestDialog();
        assertEquals("SN-0001|SN-0002|", texts(serials.findViewById(R.id.list_view)));
        serials.findViewById(R.id.tv_closed).performClick();
        StockDriver.pick(list, 0);
        // Picking the cable row opens no new dialog, since the latest dialog is still the closed
        // serial one.
        assertTrue(serials == ShadowDialog.getLatestDialog());

        // the patch cords leave the storage; a pull shows the first page again
        server.store().list("stock").removeIf(row -> row.optString("id_material").equals("102"));
        // The pull runs while slowNetwork keeps a request waiting, so the reload is checked with a
        // server that answers late.
        StockDriver.slowNetwork(server, () -> StockDriver.pull(activity));
        assertTrue(StockDriver.rows(list, 2));
    }

    @Test
    public void searchWaitsForTwoLettersAndAScannedCodeIsSearched() throws Exception {
        ActivityController<ThreePLActivity> controller = StockDriver.threePL("agen@example.com", "agen123");
        ThreePLActivity activity = open(controller);
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(list, 3));
        SearchView search = activity.findViewById(R.id.searchView);
        search.setQuery("s", false);
        Host.step();
        // One letter does not filter; after a step the list stays empty until the query has two
        // letters.
        assertEquals(0, list.getAdapter().getItemCount());
        search.setQuery("sp", false);
        assertTrue(StockDriver.rows(list, 1));
        assertTrue(rowTexts(list, 0).startsWith("3M|Splice closure 24 core|"));
        assertEquals("2", StockDriver.text(list, 0, R.id.tv_total_blocked_stock));
        // Submitting a query that matches nothing replaces the list with the error text.
        search.setQuery("pump", true);
        assertTrue(Host.until(() -> "Stock not found|".equals(texts(activity.findViewById(R.id.ll_error)))));

        activity.findViewById(R.id.iv_toolbar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        BarcodeActivity scanner = Host.start(BarcodeActivity.class, reader);
        Barcode barcode = new Barcode();
        barcode.displayValue = "Rectifier";
        ((BarcodeReader) scanner.getSupportFragmentManager().findFragmentById(R.id.barcode_fragment)).getListener().onScanned(barcode);
        // back on the list the scan is submitted
        StockDriver.slowNetwork(server, () -> controller.pause().resume());
        assertTrue(StockDriver.rows(list, 1));
        assertTrue(rowTexts(list, 0).startsWith("Delta|Rectifier 48V 100A|"));
    }

    @Test
    public void aPullWhileTheNextPageLoadsShowsTheFirstPage() throws Exception {
        StockDriver.receive(server.store(), "1", "102", 10);
        ThreePLActivity activity = open(StockDriver.threePL("tech@example.com", "tech123"));
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(list, 10));
        // the next page's loading row shows, then a pull comes before that page is asked for
        list.scrollToPosition(9);
        // Scrolling from row 9 by a large offset brings the loading row into view.
        list.scrollBy(0, 100000);
        Host.step();
        // Two steps, not scrollToEnd's fifteen, so the pull comes while the next page is still
        // pending.
        Host.step();
        // a crash during the pull is thrown once the held answers are let go
        RuntimeException[] crash = new RuntimeException[1];
        StockDriver.slowNetwork(server, () -> {
            try {
                StockDriver.pull(activity);
            } catch (RuntimeException e) {
                crash[0] = e;
            }
        });
        // The exception is rethrown only after slowNetwork has released the held request and
        // joined its thread, so the server is never left waiting.
        if (crash[0] != null) {
            throw crash[0];
        }
        // Ten more steps let a late page answer arrive; even so, the list must still show only the
        // first page of ten, starting with the cable.
        for (int i = 0; i < 10; i++) {
            Host.step();
        }
        assertTrue(StockDriver.rows(list, 10));
        assertTrue(rowTexts(list, 0).startsWith("Supreme|Fiber cable 12 core|"));
    }

    /** Taps the menu's Stock entry. */
    private static ThreePLActivity open(ActivityController<ThreePLActivity> controller) throws Exception {
        // StockDriver.threePL has already run setup on the controller, so the activity is live;
        // one click and one step show the stock list.
        ThreePLActivity activity = controller.get();
        activity.findViewById(R.id.ll_stock_threepl).performClick();
        Host.step();
        return activity;
    }
}
