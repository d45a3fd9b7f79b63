/*
 * Covers the route tab of AssetCableActivity, which is tab index 1. The first test lists, searches
 * and refreshes routes, opens one read-only with its media holders and map, and updates its name.
 * The second builds a new route from a start closure, an end closure, a cable and media holders,
 * and gives one holder a new location through a picker activity. Map checks go through map(),
 * which takes the GoogleMap from the form's SupportMapFragment. assertMarkers then compares the
 * markers' snippets in order.
 */
package com.developer.bismo.asset_cable;

import static com.developer.bismo.asset_cable.Cables.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The route tab: its list, a route's form with the map, and a new route through its media holders. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * A new server per test method; tearDown stops it after each test.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void routesAreListedSearchedAndOpened() throws Exception {
        AssetCableActivity activity = Cables.openFromHome().get();
        RecyclerView routes = Cables.tab(activity, 1);
        assertEquals(2, routes.getAdapter().getItemCount());
        // A route row is labelled with the start_pop string followed by the start closure's code.
        assertEquals(activity.getString(R.string.start_pop) + " SC-0211", text(routes.getChildAt(0), R.id.tv_brand_custom_superior));
        assertEquals(1, Cables.search(activity, "senayan").getAdapter().getItemCount());
        Cables.search(activity, "");
        assertEquals(2, Cables.refresh(activity).getAdapter().getItemCount());

        Cables.click(Cables.list(activity).getChildAt(0), R.id.ll_detail_custom_superior);
        // The detail form shows the route's cable and no save icon. Its holder list starts with a
        // row showing an address, then a media holder with its code shown.
        assertEquals("CBL-0221", text(activity, R.id.tv_asset_cable_form));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_toolbar).getVisibility());
        RecyclerView holders = activity.findViewById(R.id.recycle_list_splice_closure);
        assertEquals("Jl. Melawai Raya 9, Jakarta", text(holders.getChildAt(0), R.id.tv_address_custom_sc));
        assertEquals("MH-0203", text(holders.getChildAt(1), R.id.tv_code_custom_sc));
        assertTrue(holders.getChildAt(1).findViewById(R.id.tv_code_custom_sc).isShown());
        // Start closure, the two media holders and the end closure give four markers, and the
        // polyline has one point for each.
        assertMarkers(activity, "SC-0211", "MH-0202", "MH-0203", "SC-0212");
        assertEquals(4, map(activity).getPolylines().get(0).getPoints().size());

        // a route whose end closure has no coordinates shows its start only
        activity.onBackPressed();
        Cables.click(Cables.tab(activity, 1).getChildAt(1), R.id.ll_detail_custom_superior);
        assertMarkers(activity, "SC-0212");

        activity.onBackPressed();
        Cables.click(Cables.tab(activity, 1).getChildAt(0), R.id.ll_update_custom_superior);
        ((EditText) activity.findViewById(R.id.et_name_asset_route_cable)).setText("Melawai - Senopati feeder 2");
        Cables.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof TabAssetCableFragment));
        assertEquals(activity.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Melawai - Senopati feeder 2", text(Cables.tab(activity, 1).getChildAt(0), R.id.tv_code_custom_superior));
        // Renaming the route keeps both of route 1's media holders in the store.
        assertEquals(2, server.store().find("routes", "id", "1").getJSONArray("mediaholder").length());
    }

    @Test
    public void aNewRouteRunsThroughItsMediaHoldersInOrder() throws Exception {
        ActivityController<AssetCableActivity> controller = Cables.openFromHome();
        AssetCableActivity activity = controller.get();
        Cables.tab(activity, 1);
        Cables.click(activity, R.id.fab);
        // Saving an empty form is refused; opening the end closure picker before a start is chosen
        // is refused with check_start_sc.
        Cables.click(activity, R.id.iv_toolbar);
        assertEquals(activity.getString(R.string.all_fields_required), ShadowToast.getTextOfLatestToast());
        Cables.click(activity, R.id.tv_end_pop_form_asset);
        assertEquals(activity.getString(R.string.check_start_sc), ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.tv_start_pop_form_asset, 0);
        // End row 1 is SC-0212, as asserted below; cable row 0 is the first cable.
        pick(activity, R.id.tv_end_pop_form_asset, 1);
        pick(activity, R.id.tv_asset_cable_form, 0);
        assertEquals("SC-0212", text(activity, R.id.tv_end_pop_form_asset));
        // Each pass uses the add tile in the first holder row and picks a holder by its picker
        // row, in the order 3, 1, 2.
        for (int pole : new int[]{3, 1, 2}) {
            Cables.click(holders(activity).getChildAt(0), R.id.ll_add_splice_closure);
            picked(activity, pole);
        }
        for (int i = 0; i < 3; i++) { // each holder shows its own code and delete
            assertTrue(holders(activity).getChildAt(i).findViewById(R.id.tv_code_custom_sc).isShown());
            assertTrue(holders(activity).getChildAt(i).findViewById(R.id.ll_delete_mediaholder).isShown());
        }
        // listed by the distance from the start closure, and each row acts on its own holder
        assertEquals("MH-0202", text(holders(activity).getChildAt(0), R.id.tv_code_custom_sc));
        // Deleting the first row removes MH-0202, leaving MH-0203 and then MH-0204.
        Cables.click(holders(activity).getChildAt(0), R.id.ll_delete_mediaholder);
        assertEquals("MH-0203", text(holders(activity).getChildAt(0), R.id.tv_code_custom_sc));
        assertEquals("MH-0204", text(holders(activity).getChildAt(1), R.id.tv_code_custom_sc));

        // The location area of the first holder row asks for confirmation; the positive button
        // starts a picker carrying that holder's latitude.
        Cables.click(holders(activity).getChildAt(0), R.id.rl_add_splice_closure);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.step();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(-6.2466, picker.getDoubleExtra("latitude", 0), 0.00001);
        // The form is paused before the result and resumed after it, as when returning from
        // another activity.
        controller.pause();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("latitude", -6.2490)
                .putExtra("longitude", 106.8060).putExtra("address", "Jl. Senopati 40, Kebayoran Baru, Jakarta"));
        controller.resume();
        assertTrue(Host.until(() -> activity.getString(R.string.update_loc_success).equals(ShadowToast.getTextOfLatestToast())));
        // The latitude is stored as a string: -6.2490 sent comes back as -6.249.
        assertEquals("-6.249", server.store().find("assets", "code_asset", "MH-0203").getString("latitude"));
        // After the move, MH-0203 sorts second with its new address, and the markers run SC-0211,
        // MH-0204, MH-0203, SC-0212.
        assertEquals("MH-0203", text(holders(activity).getChildAt(1), R.id.tv_code_custom_sc));
        assertEquals("Jl. Senopati 40, Kebayoran Baru, Jakarta", text(holders(activity).getChildAt(1), R.id.tv_address_custom_sc));
        assertMarkers(activity, "SC-0211", "MH-0204", "MH-0203", "SC-0212");

        ((EditText) activity.findViewById(R.id.et_name_asset_route_cable)).setText("Melawai - Senopati backbone");
        Cables.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof TabAssetCableFragment));
        assertEquals(activity.getString(R.string.insert_success), ShadowToast.getTextOfLatestToast());
        // The new route makes three rows on the tab.
        assertEquals(3, Cables.tab(activity, 1).getAdapter().getItemCount());
        JSONArray stored = server.store().find("routes", "name", "Melawai - Senopati backbone").getJSONArray("mediaholder");
        // The stored holders follow the list order: MH-0204 first, then the moved holder with its
        // new address.
        assertEquals("MH-0204", stored.getJSONObject(0).getString("code_asset"));
        assertEquals("Jl. Senopati 40, Kebayoran Baru, Jakarta", stored.getJSONObject(1).getString("address_asset"));
    }

    /** The form's media-holder rows (the form's view is made anew after each picker). */
    private static RecyclerView holders(AssetCableActivity activity) {
        return activity.findViewById(R.id.recycle_list_splice_closure);
    }

    /** Opens a closure or cable picker from the route form and taps a row. */
    private static void pick(AssetCableActivity activity, int field, int row) throws Exception {
        Cables.click(activity, field);
        picked(activity, row);
    }

    /** Taps a row of the closure, cable or media-holder picker once it has loaded. */
    private static void picked(AssetCableActivity activity, int row) throws Exception {
        // Closure, cable and holder pickers all use this same list id.
        RecyclerView list = activity.findViewById(R.id.recycle_superior_asset);
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() > row));
        Cables.row(list, row).performClick();
        Host.step();
    }

    private static GoogleMap map(AssetCableActivity activity) {
        SupportMapFragment fragment = (SupportMapFragment) Cables.shown(activity).getChildFragmentManager().findFragmentById(R.id.mappm);
        // A one-element array lets the callback hand the map out. Idling the main looper runs that
        // callback; if it has not run, null is returned.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The map's markers are the closures and media holders, in route order. */
    private static void assertMarkers(AssetCableActivity activity, String... snippets) throws Exception {
        Host.step();
        GoogleMap map = map(activity);
        // The count is checked first; each snippet is then compared at its own index, so order
        // matters as well as number.
        assertEquals(snippets.length, map.getMarkers().size());
        for (int i = 0; i < snippets.length; i++) {
            Marker marker = map.getMarkers().get(i);
            assertEquals(snippets[i], marker.getSnippet());
        }
    }
}
