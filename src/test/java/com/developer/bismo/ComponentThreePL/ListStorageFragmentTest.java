/*
 * Tests the reservation form's storage picker for a supplier whose user record loses id_storage,
 * with nine more storages of supplier 1 added in JABAR. The test reaches the form through the
 * reservation entry, its fab and the transfer option. The storage field refuses to open before a
 * plant is picked. After JABAR is picked, the storage list pages, filters by search and writes the
 * tapped storage into the form.
 */
package com.developer.bismo.ComponentThreePL;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderDriver;
import com.developer.bismo.threepl.ThreePLActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The reservation form's storage picker: the storages of the chosen plant, paged and searched; the pick fills the form. */
@RunWith(RobolectricTestRunner.class)
public class ListStorageFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSupplierWithoutStoragePicksOneOfItsStoragesInThePlant() throws Exception {
        JSONObject supplier = server.store().find("users", "email", "supplier@example.com");
        // Without id_storage the supplier has no storage of its own, so the form has to offer the
        // supplier's storages in the plant.
        supplier.remove("id_storage");
        // Nine inserts plus two storages from the stub's data make eleven, one more than the first
        // page of ten.
        for (int i = 0; i < 9; i++) {
            server.store().insert("storages", new JSONObject().put("id_storage", "2" + i).put("region_bismo", "JABAR")
                    .put("storage_code", "ST-SUP-2" + i).put("storage_description", "Supplier depot " + i).put("id_supplier", "1"));
        }
        ThreePLActivity activity = StockDriver.threePL("supplier@example.com", "supplier123").get();
        activity.findViewById(R.id.ll_reservation_threepl).performClick();
        Host.step();
        activity.findViewById(R.id.fab).performClick();
        Host.step();
        activity.findViewById(R.id.transfer_storage).performClick();
        Host.step();

        activity.findViewById(R.id.tv_storage_reservation).performClick();
        Host.step();
        // With no plant chosen, tapping the storage field only shows the check_region_first toast.
        assertEquals(activity.getString(R.string.check_region_first), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_plant_reservation).performClick();
        Host.step();
        RecyclerView plants = activity.findViewById(R.id.recycle_plant_asset);
        assertTrue(StockDriver.rows(plants, 3));
        // WorkOrderDriver.row finds the plant row whose text is JABAR, and tapping it fills the
        // plant field.
        WorkOrderDriver.tap(plants, WorkOrderDriver.row(plants, "JABAR"));
        assertEquals("JABAR|", text(activity, R.id.tv_plant_reservation));

        activity.findViewById(R.id.tv_storage_reservation).performClick();
        Host.step();
        RecyclerView storages = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(storages, 10));
        // The first row is one of the stub's own storages; the inserted depots come after it.
        assertTrue(rowTexts(storages, 0).startsWith("Supplier warehouse Bandung|Basecamp Bandung|Jl. Asia Afrika 20, Bandung|"));
        StockDriver.scrollToEnd(storages);
        assertTrue(StockDriver.rows(storages, 11));
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("cimahi", false);
        assertTrue(StockDriver.rows(storages, 1));
        assertTrue(rowTexts(storages, 0).startsWith("Supplier warehouse Cimahi|"));
        // The pick comes from the row's ll_customer view and writes the storage name into the
        // form.
        StockDriver.click(storages, 0, R.id.ll_customer);
        assertEquals("Supplier warehouse Cimahi|", text(activity, R.id.tv_storage_reservation));
    }
}
