/*
 * Drives the asset list against a stub server, opening the asset screen from Home through the
 * Assets helper for each test. Each test types or scans a query, then waits with Host.until for
 * the adapter to reach an expected count before it checks card text and visibility. Paging is
 * exercised by scrolling far past the end and letting Host.follow run the app for a span. The
 * scanner tests leave for CameraPreview or BarcodeActivity and come back by pausing and resuming
 * the same controller.
 */
package com.developer.bismo.asset;

import static com.developer.bismo.asset.Assets.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.asset_cable.ListHirarkyAssetFragment;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.ocr.CameraPreview;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import info.androidhive.barcode.BarcodeReader;
import stubserver.StubServer;

/** The asset list: search with paging, the scanners' search, and an asset's children. */
@RunWith(RobolectricTestRunner.class)
public class ListAssetFragmentTest {
    /**
     * Set as a field initializer, so the fresh instance JUnit makes for each test method starts
     * its own stub server, and tearDown stops it.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With 12 "AST" matches shown 10 at a time, the first scroll should bring the last 2 and the
     * second should add nothing, so the count stops at 12.
     */
    @Test
    public void searchShowsCardsPageByPageUntilTheCount() throws Exception {
        AssetActivity activity = Assets.openFromHome().get();
        RecyclerView list = Assets.search(activity, "olt"); // all on one page: no more to load for it
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 5));
        // A new query replaces the 5 "olt" cards rather than adding to them, so the count becomes
        // 10, not 15.
        Assets.search(activity, "AST");
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 10));
        // Child 0 is adapter position 0 only while the list is still at the top, which holds here
        // because nothing has scrolled yet.
        View card = list.getChildAt(0);
        assertEquals("AST-0001", text(card, R.id.tv_code_custom_superior));
        assertEquals("Kebayoran POP rack", text(card, R.id.tv_desc_custom_superior));
        // endsWith leaves room for any label these views put before the value.
        assertTrue(text(card, R.id.tv_brand_custom_superior).endsWith("Schneider"));
        assertTrue(text(card, R.id.tv_model_number_custom_superior).endsWith("Rack 42U"));
        assertTrue(text(card, R.id.tv_serial_number_custom_superior).endsWith("SCH-42U-0001"));
        assertEquals("Jl. Kebayoran Lama 50, Jakarta", text(card, R.id.tv_address_custom_superior));
        // Three children, the same three that aCardOpensItsChildrenUnderTheParent opens for this
        // card.
        assertEquals("3", text(card, R.id.tv_count_child));

        // Each pass scrolls far beyond the end, then runs the app for 1500 ms so a page request
        // can finish before the next scroll.
        for (int scroll = 0; scroll < 2; scroll++) {
            list.scrollBy(0, 100000);
            Host.follow(activity, 1500);
        }
        assertEquals(12, list.getAdapter().getItemCount());
        // Reaching the end of the results must not raise the error row.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_error_list_asset).getVisibility());
    }

    @Test
    public void oneCharacterStaysIdleAndASearchWithoutHitSaysNotFound() throws Exception {
        AssetActivity activity = Assets.openFromHome().get();
        // A single character is expected to start no load, so the checks below read the state at
        // once, without a wait.
        Assets.search(activity, "a");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycle_list_asset)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_add_asset_list_asset).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_error_list_asset).getVisibility());

        Assets.search(activity, "pump");
        assertTrue(Host.until(() -> activity.findViewById(R.id.tv_error_list_asset).getVisibility() == View.VISIBLE));
        // The message is "Asset not found", a newline, then " Not found " followed by the query.
        assertEquals("Asset not found\n Not found pump", text(activity, R.id.tv_error_list_asset));
    }

    @Test
    public void theScannedCodeIsSearched() throws Exception {
        // The controller is kept because assertFoundAfterReturning must pause and resume this same
        // activity.
        ActivityController<AssetActivity> controller = Assets.openFromHome();
        AssetActivity activity = controller.get();

        // Reader 0 is the text reader, which starts CameraPreview.
        Intent reader = choose(activity, 0);
        assertEquals(CameraPreview.class.getName(), reader.getComponent().getClassName());
        CameraPreview camera = Host.start(CameraPreview.class, reader);
        // The reader's first content view is used by child position: child 1 is the text field and
        // child 2 is the button that submits it.
        ViewGroup root = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("AST-0007");
        root.getChildAt(2).performClick();
        assertFoundAfterReturning(controller, "AST-0007");

        // Reader 1 starts the barcode scanner.
        reader = choose(activity, 1);
        BarcodeActivity scanner = Host.start(BarcodeActivity.class, reader);
        // A Barcode is built by hand, with only displayValue set, and handed to the reader
        // fragment's listener as if it had been scanned.
        Barcode barcode = new Barcode();
        barcode.displayValue = "AST-0012";
        ((BarcodeReader) scanner.getSupportFragmentManager().findFragmentById(R.id.barcode_fragment)).getListener().onScanned(barcode);
        // The scanner closes itself after one scan.
        assertTrue(scanner.isFinishing());
        // The scanned code is left on the application's GlobalVariable, and the list shows it
        // after it resumes, as assertFoundAfterReturning checks.
        assertEquals("AST-0012", ((GlobalVariable) scanner.getApplication()).getMaterial_document());
        assertFoundAfterReturning(controller, "AST-0012");

        // once searched, the code is not searched again among an asset's children
        RecyclerView list = Assets.search(activity, "Kebayoran POP");
        // Waits until the first card is AST-0001, whose child link is used next.
        assertTrue(Host.until(() -> list.getChildCount() > 0 && "AST-0001".equals(text(list.getChildAt(0), R.id.tv_code_custom_superior))));
        Assets.click(list.getChildAt(0), R.id.ll_child_custom_superior);
        RecyclerView children = Assets.shown(activity).getView().findViewById(R.id.recycle_list);
        assertTrue(Host.until(() -> children.getAdapter().getItemCount() == 3));
        // Running the app a further 1500 ms gives any pending search time to fire; the child count
        // must still be 3.
        Host.follow(activity, 1500);
        assertEquals(3, children.getAdapter().getItemCount());
        assertEquals(View.GONE, Assets.shown(activity).getView().findViewById(R.id.ll_error).getVisibility()); // no "not found"
    }

    @Test
    public void aCardOpensItsChildrenUnderTheParent() throws Exception {
        AssetActivity activity = Assets.openFromHome().get();
        // "Kebayoran" matches several cards; row 2, AST-0004, has no children, and row 0,
        // AST-0001, has three.
        RecyclerView list = Assets.search(activity, "Kebayoran");
        assertEquals("AST-0004", text(Assets.row(list, 2), R.id.tv_code_custom_superior));
        Assets.click(Assets.row(list, 2), R.id.ll_child_custom_superior);
        // A card without children only shows the no_child toast and opens nothing.
        assertEquals(activity.getString(R.string.no_child), ShadowToast.getTextOfLatestToast());

        Assets.click(Assets.row(list, 0), R.id.ll_child_custom_superior);
        assertTrue(Assets.shown(activity) instanceof ListHirarkyAssetFragment);
        View page = Assets.shown(activity).getView();
        RecyclerView children = page.findViewById(R.id.recycle_list);
        assertTrue(Host.until(() -> children.getAdapter().getItemCount() == 3));
        // The hierarchy page heads its list with the parent's own card.
        assertEquals("Kebayoran POP rack", text(page, R.id.tv_desc_custom_superior));
        assertEquals("AST-0003", text(Assets.row(children, 0), R.id.tv_code_custom_superior));
        assertEquals("AST-0005", text(Assets.row(children, 2), R.id.tv_code_custom_superior));
    }

    @Test
    public void clearingTheSearchWhileTheNextPageIsPendingGoesIdle() throws Exception {
        AssetActivity activity = Assets.openFromHome().get();
        RecyclerView list = Assets.search(activity, "AST");
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 10));
        list.scrollBy(0, 100000); // the next page is queued behind a loading row
        // One step lets the scroll queue its page request before the query is cleared.
        Host.step();
        ((SearchView) activity.findViewById(R.id.searchView_asset)).setQuery("", false);
        // 1500 ms covers both the cleared search and the pending page; the late page must not
        // refill the list, so the count stays 0.
        Host.follow(activity, 1500);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_add_asset_list_asset).getVisibility());
    }

    /** Taps the toolbar's scan icon and picks the reader (0 = text, 1 = barcode); returns the started reader. */
    private static Intent choose(AssetActivity activity, int reader) throws Exception {
        // The toolbar icon opens a dialog that lists the readers.
        Assets.click(activity, R.id.iv_add_asset);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is built from the adapter; the position and
        // the id are both the reader index.
        options.performItemClick(options.getAdapter().getView(reader, null, options), reader, reader);
        // getNextStartedActivity takes the intent off the queue, so each call to choose sees only
        // the start it caused.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The list comes back to the front after the reader closes and shows what it found. */
    private static void assertFoundAfterReturning(ActivityController<AssetActivity> controller, String code) throws Exception {
        // Pausing and then resuming stands for the reader covering the list and then closing.
        controller.pause().resume();
        RecyclerView list = controller.get().findViewById(R.id.recycle_list_asset);
        // Exactly one card must show, and it must carry the scanned code.
        assertTrue(Host.until(() -> list.getChildCount() == 1 && code.equals(text(list.getChildAt(0), R.id.tv_code_custom_superior))));
    }
}
