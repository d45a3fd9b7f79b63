/*
 * Drives the cable-route screen from Home's Cable Route tile through the Cables helper, against a
 * stub server. The first test reads the first card on each of the three tabs. It then searches,
 * pages, refreshes and scans on the network-entity tab, with each step waiting for rows or an
 * error view. A second test makes the next-page request fail on the server and checks that the
 * next scroll asks for it again. The third opens the category dialog and checks that its form and
 * material picker follow the chosen category.
 */
package com.developer.bismo.asset_cable;

import static com.developer.bismo.asset_cable.Cables.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.asset.MaterialAssetFragment;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.utility.Constant;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import info.androidhive.barcode.BarcodeReader;
import stubserver.StubServer;

/** The cable-route home: its three tabs, the network-entity list with paging, search and scan, and the category dialog. */
@RunWith(RobolectricTestRunner.class)
public class AssetCableListTest {
    /**
     * Not final because aNextPageThatFailedIsAskedForAgainAtTheNextScroll replaces it with a
     * restarted server; tearDown then stops whichever server is current.
     */
    private StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsAndTheEntityListPageSearchAndRefresh() throws Exception {
        ActivityController<AssetCableActivity> controller = Cables.openFromHome();
        AssetCableActivity activity = controller.get();
        RecyclerView list = Cables.rows(activity);
        // The first load holds 10 entities; 12 come only after paging.
        assertEquals(10, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertEquals("MH-0201", text(card, R.id.tv_code_custom_superior));
        assertEquals("Steel pole Melawai 1", text(card, R.id.tv_desc_custom_superior));
        assertTrue(text(card, R.id.tv_brand_custom_superior).endsWith("Krakatau"));
        assertEquals("Jl. Melawai Raya 1, Jakarta", text(card, R.id.tv_address_custom_superior));
        assertEquals("1", text(card, R.id.tv_count_child));
        // On the route tab the card's code view holds the route's name.
        assertEquals("Melawai - Senopati feeder", text(Cables.tab(activity, 1).getChildAt(0), R.id.tv_code_custom_superior));
        assertEquals("SC-0211", text(Cables.tab(activity, 2).getChildAt(0), R.id.tv_code_custom_superior));

        list = Cables.tab(activity, 0);
        // "melawai" matches 5 entities, within a single page.
        assertEquals(5, Cables.search(activity, "melawai").getAdapter().getItemCount());
        // A one-letter query empties the list instead of searching.
        Cables.search(activity, "m");
        assertEquals(0, list.getAdapter().getItemCount());
        Cables.search(activity, "pump");
        assertTrue(Host.until(() -> activity.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE));
        // The message is "Network entity not found", a newline, then " Not found " followed by the
        // query.
        assertEquals("Network entity not found\n Not found pump", text(activity, R.id.tv_error));
        // cleared, the list pages through every entity again, not through the last search
        list = Cables.search(activity, "");
        list.scrollBy(0, 100000);
        Host.follow(activity, 1500);
        // The first page's 10 and the next page's 2 make 12, so the scroll pages through every
        // entity, not through the "pump" search.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("CBL-0224", text(Cables.row(list, 11), R.id.tv_code_custom_superior));
        // Refreshing reloads only the first page, so the count drops from 12 back to 10.
        assertEquals(10, Cables.refresh(activity).getAdapter().getItemCount());

        // a scanned code becomes the search
        Cables.click(activity, R.id.iv_toolbar);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Option 1 of the toolbar dialog starts the barcode scanner.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        BarcodeActivity scanner = Host.start(BarcodeActivity.class, shadowOf(activity).getNextStartedActivity());
        Barcode barcode = new Barcode();
        barcode.displayValue = "SC-0212";
        ((BarcodeReader) scanner.getSupportFragmentManager().findFragmentById(R.id.barcode_fragment)).getListener().onScanned(barcode);
        // Pausing and then resuming stands for the scanner closing over the list, which then
        // searches the scanned code.
        controller.pause().resume();
        assertTrue(Host.until(() -> Cables.list(activity).getAdapter().getItemCount() == 1));
        assertEquals("SC-0212", text(Cables.rows(activity).getChildAt(0), R.id.tv_code_custom_superior));
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainAtTheNextScroll() throws Exception {
        AssetCableActivity activity = Cables.openFromHome().get();
        RecyclerView list = Cables.rows(activity);
        // The stub route is the endpoint's URL path without its leading slash; a 500 reply makes
        // the next-page request fail.
        server.on("POST", URI.create(Constant.API.POST_ROUTE_CABLE).getPath().substring(1), r -> {
            throw new StubServer.Fail(500, "Busy");
        });
        list.scrollBy(0, 100000);
        Host.follow(activity, 1500);
        // A failed page adds nothing, so the count stays at the first 10.
        assertEquals(10, list.getAdapter().getItemCount());

        server.stop();
        // The new server on the same port still serves the app's URLs but no longer has the
        // failing route.
        server = StubServer.start(server.port());
        // Scrolling back a little first lets the next long scroll reach the end again and ask for
        // the page once more.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        Host.follow(activity, 1500);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void theCategoryDialogOpensTheFormForItsCategory() throws Exception {
        AssetCableActivity activity = Cables.openFromHome().get();
        // Waits for the list to load before opening the dialog.
        Cables.rows(activity);
        Cables.click(activity, R.id.fab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView categories = dialog.findViewById(R.id.list_view);
        // The dialog's adapter is set once the categories load, so the wait covers both its
        // absence and its count of 3.
        assertTrue(Host.until(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3));
        // Row 2 is MEDIA_HOLDER; its built view carries the click itself, so performClick on it
        // chooses that category.
        View mediaHolder = categories.getAdapter().getView(2, null, categories);
        assertEquals("MEDIA_HOLDER", text(mediaHolder, R.id.tv_code_category));
        mediaHolder.performClick();
        Host.step();
        assertTrue(Cables.shown(activity) instanceof FormAddAssetCableFragment);
        assertEquals(activity.getString(R.string.form_network_entity_asset_title), text(activity, R.id.tv_title));

        // the form's material picker offers the materials of that category only
        Cables.click(activity, R.id.tv_material_form_asset);
        assertTrue(Cables.shown(activity) instanceof MaterialAssetFragment);
        RecyclerView materials = activity.findViewById(R.id.recycle_material_asset);
        // The picker shows 2 materials for this category.
        assertTrue(Host.until(() -> materials.getChildCount() == 2));
        assertEquals("Krakatau - Steel pole 7 m", text(materials.getChildAt(0), R.id.tv_material_custom_material));
    }
}
