package com.developer.bismo.WorkOrderPM;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.row;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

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

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The detail of a preventive order: its data, the route on the map, its chat, and the status it moves to. */
@RunWith(RobolectricTestRunner.class)
public class DetailWOPMFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailShowsTheOrderTheRouteAndItsChat() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        DetailWOPMFragment data = data(PmDriver.detail(activity, "PM-0002"));
        assertEquals("#PM-0002|", text(activity, R.id.tv_wo_code_wopm_detail));
        assertEquals("3 May 2024|", text(activity, R.id.tv_datetime_wopm_detail));
        assertEquals("Preparation|", text(activity, R.id.tv_status_wopm_detail));
        assertEquals("Jl. Cilandak KKO 2, Jakarta|", text(activity, R.id.tv_address_wopm_detail));
        assertEquals("4 h|", text(activity, R.id.tv_duration_wopm_detail));

        Location here = new Location("fused");
        here.setLatitude(-6.2400);
        here.setLongitude(106.7800);
        data.mLocationCallback.onLocationResult(LocationResult.create(Collections.singletonList(here)));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) data.getChildFragmentManager().findFragmentById(R.id.mappm)).getMapAsync(m -> map[0] = m);
        Host.step();
        assertEquals(2, map[0].getMarkers().size());
        assertTrue(Host.until(() -> map[0].getPolylines().size() == 1));
        List<LatLng> route = map[0].getPolylines().get(0).getPoints();
        assertEquals(-6.29, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(106.81, route.get(route.size() - 1).longitude, 1e-5);

        activity.findViewById(R.id.iv_group_chat_wopm_detail).performClick();
        Activity chat = Host.follow(activity, 1500);
        assertEquals(CustomChatActivity.class, chat.getClass());
        assertTrue(text(chat, R.id.tv_title_custom_chat).contains("PM-0002"));
    }

    @Test
    public void startDrivingStartWorkAndResumeMoveTheOrder() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        assertEquals("On The Way", press(activity, "PM-0002", R.string.start_driving));
        assertEquals("Start Work", press(activity, "PM-0002", R.string.start_work));
        // the clock of PM-0003 was stopped at work: the work resumes
        assertEquals("Start Work", press(activity, "PM-0003", R.string.start_work));
        assertEquals("pm_work_orders", server.store().find("wo_status_history", "code_wo", "PM-0003").getString("order_table"));
    }

    /** Opens the order, taps its next-step button (labelled so) and returns the order's status in the list that shows again. */
    private static String press(WorkOrderPMActivity activity, String code, int label) throws Exception {
        PmDriver.detail(activity, code);
        assertEquals(activity.getString(label) + "|", text(activity, R.id.tv_button2_wopm_detail));
        activity.findViewById(R.id.ll_button2_wopm_detail).performClick();
        Host.until(() -> PmDriver.shown(activity) instanceof WorkOrderPMTabFragment);
        RecyclerView list = PmDriver.list(activity);
        Host.until(() -> list.getAdapter().getItemCount() == 3);
        String row = rowTexts(list, row(list, "#" + code + "|"));
        return row.contains("|On The Way|") ? "On The Way" : row.contains("|Start Work|") ? "Start Work" : row;
    }

    static DetailWOPMFragment data(WorkOrderPMDetailFragment detail) {
        for (Fragment page : detail.getChildFragmentManager().getFragments()) {
            if (page instanceof DetailWOPMFragment) {
                return (DetailWOPMFragment) page;
            }
        }
        throw new AssertionError("no work order data tab");
    }
}
