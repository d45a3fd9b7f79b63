/*
 * Tests the finding detail screen against the stub server. It covers the header fields, the two
 * tabs and the component tab's rows. It checks the map markers and the route, drawn once a
 * location result is fed straight to the fragment's callback. It also checks the second button
 * moving findings through their statuses, and the chat icon opening a room where a sent message
 * reaches the server. The helpers press the status button and read the toast, and fetch the
 * GoogleMap from the child map fragment.
 */
package com.developer.bismo.WorkOrderFinding;

import static com.developer.bismo.WorkOrderFinding.Findings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Location;
import android.support.design.widget.TabLayout;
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

/** The detail of a finding: its data and component tabs, the map with the route, its status buttons and its chat. */
@RunWith(RobolectricTestRunner.class)
public class WOFindingDetailFragmentTest {
    /**
     * A new server per test instance, stopped in tearDown.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailShowsTheFindingItsComponentsAndTheRoute() throws Exception {
        WorkOrderFindingActivity activity = Findings.open();
        WOFindingDetailFragment detail = Findings.detail(activity, false, "FD-0001");
        assertEquals(activity.getString(R.string.work_order), activity.tv_title.getText().toString());
        assertEquals("#FD-0001|", text(activity, R.id.tv_wo_code_wo_detail));
        assertEquals("Preparation|", text(activity, R.id.tv_status_wo_detail));
        assertEquals("Standard|", text(activity, R.id.tv_status_level_wo_detail));
        assertEquals("AST-0010|", text(activity, R.id.tv_code_asset_wo_detail));
        assertEquals("Cabinet door of ODC Cilandak left open|", text(activity, R.id.tv_description_wo_detail));
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs_wo_detail)).getTabCount());
        ((ViewPager) activity.findViewById(R.id.viewpager_wo_detail)).setCurrentItem(1);
        // The second tab holds the components; Host.until only waits for its list to load, and the
        // count is asserted separately because the wait's result is unchecked.
        RecyclerView stock = activity.findViewById(R.id.recycle_list);
        Host.until(() -> stock.getAdapter().getItemCount() == 2);
        assertEquals(2, stock.getAdapter().getItemCount());
        assertTrue(Findings.rowTexts(stock, 1).contains("GTGO 8-port GPON card"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_button_wo_detail).getVisibility());
        assertEquals(activity.getString(R.string.start_driving) + "|", text(activity, R.id.tv_button2_wo_detail));

        // the location provider reports the technician in Kebayoran
        Location here = new Location("fused");
        here.setLatitude(-6.2400);
        here.setLongitude(106.7800);
        // Calling mLocationCallback directly takes the place of a location provider; the map then
        // shows two markers, and the route runs from the fed latitude -6.24 to -6.291, 106.805
        // within 1e-5.
        detail.mLocationCallback.onLocationResult(LocationResult.create(Collections.singletonList(here)));
        GoogleMap map = map(detail);
        assertEquals(2, map.getMarkers().size());
        assertTrue(Host.until(() -> map.getPolylines().size() == 1));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(-6.24, route.get(0).latitude, 1e-5);
        assertEquals(-6.291, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(106.805, route.get(route.size() - 1).longitude, 1e-5);
    }

    @Test
    public void startDrivingStartWorkAndResumeAfterTheStopClockMoveTheFinding() throws Exception {
        WorkOrderFindingActivity activity = Findings.open();
        Findings.detail(activity, false, "FD-0001");
        // FD-0001 starts in Preparation; the second button moves it to On The Way, and after
        // reopening, with the label now start_work, to Start Work.
        assertEquals("FD-0001 is now On The Way", press(activity));
        assertTrue(Findings.inList(activity, "FD-0001").contains("|On The Way|"));

        Findings.detail(activity, false, "FD-0001");
        assertEquals(activity.getString(R.string.start_work) + "|", text(activity, R.id.tv_button2_wo_detail));
        assertEquals("FD-0001 is now Start Work", press(activity));
        assertTrue(Findings.inList(activity, "FD-0001").contains("|Start Work|"));

        // the clock of FD-0004 was stopped at work: the work resumes
        Findings.detail(activity, false, "FD-0004");
        // FD-0004 shows no first button, and its second button resumes it to Start Work.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_button_wo_detail).getVisibility());
        assertEquals("FD-0004 is now Start Work", press(activity));
        assertTrue(Findings.inList(activity, "FD-0004").contains("|Start Work|"));
    }

    @Test
    public void chatIconOpensTheFindingsRoom() throws Exception {
        WorkOrderFindingActivity activity = Findings.open();
        Findings.detail(activity, false, "FD-0002");
        activity.findViewById(R.id.iv_group_chat_wo_detail).performClick();
        // Host.follow gives the activity that the icon starts, here the chat.
        Activity chat = Host.follow(activity, 1500);
        assertEquals(CustomChatActivity.class, chat.getClass());
        RecyclerView messages = chat.findViewById(R.id.recycle_custom_chat);
        // The count before sending lets the test wait for exactly one more message, which the stub
        // stores with room_id 202.
        int before = messages.getAdapter().getItemCount();
        ((TextView) chat.findViewById(R.id.et_message_custom_chat)).setText("The pole at Pejaten is secured");
        chat.findViewById(R.id.iv_send_custom_chat).performClick();
        assertTrue(Host.until(() -> messages.getAdapter().getItemCount() == before + 1));
        assertEquals("202", server.store().find("chat_messages", "text", "The pole at Pejaten is secured").getString("room_id"));
    }

    /** Taps the second button and returns the toast, once the list shows again. */
    private static String press(WorkOrderFindingActivity activity) throws Exception {
        // The reset means only this press's toast is read; Host.until's result is ignored, so a
        // missing toast throws NullPointerException on replace.
        ShadowToast.reset();
        activity.findViewById(R.id.ll_button2_wo_detail).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().replace("Work order ", "");
    }

    static GoogleMap map(WOFindingDetailFragment detail) throws Exception {
        // getMapAsync delivers the map through a callback, so a one-element array captures it;
        // Host.step lets the callback run, and null is returned if it has not.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Host.step();
        return map[0];
    }
}
