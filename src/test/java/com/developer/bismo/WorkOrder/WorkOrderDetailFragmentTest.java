/*
 * Tests the work-order detail screen reached through WorkOrderDriver. It covers the texts on its
 * tabs, the stock list, the map after a location fix, status changes from the second button and
 * the order's chat room. Texts are read through the driver, which ends each TextView's text with
 * "|", hence the "|" in the expected strings. Location fixes are passed straight to the fragment's
 * location callback. The map is taken from the child map fragment to count its markers and
 * polylines. Each test logs in and opens the screen again.
 */
package com.developer.bismo.WorkOrder;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.list;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.chating.CustomChatActivity;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The detail of an order: its data, incident and component tabs, the map with the route, its chat and its status buttons. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderDetailFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailShowsTheOrderTheIncidentTheStockAndTheRoute() throws Exception {
        WorkOrderActivity activity = WorkOrderDriver.open();
        WorkOrderDetailFragment detail = WorkOrderDriver.detail(activity, "WO-0003");
        assertEquals("#WO-0003|", text(activity, R.id.tv_wo_code_wo_detail));
        assertEquals("Preparation|", text(activity, R.id.tv_status_wo_detail));
        assertEquals("High|", text(activity, R.id.tv_status_level_wo_detail));
        assertEquals("AST-0002|", text(activity, R.id.tv_code_asset_wo_detail));
        assertEquals("# AR-0003|", text(activity, R.id.tv_ar_code_ar_detail));
        assertEquals("Cabinet on battery power|", text(activity, R.id.tv_description_ar_detail));
        ((ViewPager) activity.findViewById(R.id.viewpager_wo_detail)).setCurrentItem(2);
        RecyclerView stock = list(activity, R.id.recycle_list);
        // The stock rows load asynchronously, so the test waits for the two expected ones.
        assertTrue(Host.until(() -> stock.getAdapter().getItemCount() == 2));
        assertTrue(rowTexts(stock, 0).contains("Fiber cable 12 core"));

        // the location provider reports the technician in Kebayoran
        Location here = new Location("fused");
        here.setLatitude(-6.2400);
        here.setLongitude(106.7800);
        // Calls the callback directly, with a single fix, instead of going through a location
        // provider.
        detail.mLocationCallback.onLocationResult(LocationResult.create(Collections.singletonList(here)));
        GoogleMap map = map(detail);
        // Two markers are expected after one fix.
        assertEquals(2, map.getMarkers().size());
        // The route is drawn later than the markers, so the test waits for it.
        assertTrue(Host.until(() -> map.getPolylines().size() == 1));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // The route starts at the reported fix, -6.24 and 106.78, and ends at -6.265 and 106.784,
        // each within 1e-5.
        assertEquals(-6.24, route.get(0).latitude, 1e-5);
        assertEquals(106.78, route.get(0).longitude, 1e-5);
        assertEquals(-6.265, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(106.784, route.get(route.size() - 1).longitude, 1e-5);
    }

    @Test
    public void aSecondFixReplacesTheSiteMarkerAndTheRoute() throws Exception {
        WorkOrderActivity activity = WorkOrderDriver.open();
        WorkOrderDetailFragment detail = WorkOrderDriver.detail(activity, "WO-0003");
        GoogleMap map = map(detail);
        // After each fix the progress bar has to be gone before the next fix is sent, so the two
        // route requests do not overlap.
        for (double lat : new double[]{-6.2400, -6.2500}) {
            Location here = new Location("fused");
            here.setLatitude(lat);
            here.setLongitude(106.7800);
            detail.mLocationCallback.onLocationResult(LocationResult.create(Collections.singletonList(here)));
            assertTrue(Host.until(() -> activity.findViewById(R.id.ll_progress_bar_wo_detail).getVisibility() == View.GONE));
        }
        // Still two markers and one polyline, so the second fix replaced them rather than adding
        // to them.
        assertEquals(2, map.getMarkers().size());
        assertEquals(1, map.getPolylines().size());
        // The remaining route starts at the second fix's latitude, -6.25.
        assertEquals(-6.25, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-5);
    }

    @Test
    public void startDrivingThenStartWorkMoveTheOrder() throws Exception {
        WorkOrderActivity activity = WorkOrderDriver.open();
        WorkOrderDriver.detail(activity, "WO-0003");
        // Before any change the second button reads Start Driving.
        assertEquals(activity.getString(R.string.start_driving) + "|", text(activity, R.id.tv_button2_wo_detail));
        // press() strips "Work order " from the toast, leaving "WO-0003 is now On The Way".
        assertEquals("WO-0003 is now On The Way", press(activity));
        // The list row for the order now shows the new status between "|" marks.
        assertTrue(WorkOrderDriver.inList(activity, "WO-0003").contains("|On The Way|"));

        // Reopens the detail, where the same button now offers Start Work.
        WorkOrderDriver.detail(activity, "WO-0003");
        assertEquals(activity.getString(R.string.start_work) + "|", text(activity, R.id.tv_button2_wo_detail));
        assertEquals("WO-0003 is now Start Work", press(activity));
        assertTrue(WorkOrderDriver.inList(activity, "WO-0003").contains("|Start Work|"));
    }

    @Test
    public void chatIconOpensTheOrdersRoom() throws Exception {
        WorkOrderActivity activity = WorkOrderDriver.open();
        WorkOrderDriver.detail(activity, "WO-0004");
        activity.findViewById(R.id.iv_group_chat_wo_detail).performClick();
        // Follows the activity the chat icon started, waiting up to 1500 for it.
        Activity chat = Host.follow(activity, 1500);
        assertEquals(CustomChatActivity.class, chat.getClass());
        RecyclerView messages = chat.findViewById(R.id.recycle_custom_chat);
        int before = messages.getAdapter().getItemCount();
        ((TextView) chat.findViewById(R.id.et_message_custom_chat)).setText("On my way to Gandaria");
        chat.findViewById(R.id.iv_send_custom_chat).performClick();
        // Sending adds exactly one row to the message list.
        assertTrue(Host.until(() -> messages.getAdapter().getItemCount() == before + 1));
    }

    /** Taps the second button and returns the toast, once the list shows again. */
    private static String press(WorkOrderActivity activity) throws Exception {
        ShadowToast.reset();
        activity.findViewById(R.id.ll_button2_wo_detail).performClick();
        // If no toast appears in time, the latest toast is null and the replace call below throws.
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().replace("Work order ", "");
    }

    private static GoogleMap map(WorkOrderDetailFragment detail) throws Exception {
        // A one-element array lets the lambda hand the map back out.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The map may be delivered on a later step, so one step runs first; map[0] stays null if
        // it has not arrived.
        Host.step();
        return map[0];
    }
}
