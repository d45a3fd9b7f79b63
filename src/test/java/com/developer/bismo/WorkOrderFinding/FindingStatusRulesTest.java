/*
 * Robolectric tests of a finding's detail screen against a per-test stub server. For each seeded
 * finding they push the detail with the stored fields and check which of the two buttons show and
 * what the second button's label says. They then tap it and poll the live stored record until its
 * id_status holds the next status. A second test feeds a device fix straight into the detail's
 * location callback while the site latitude is not a number.
 */
package com.developer.bismo.WorkOrderFinding;

import static com.developer.bismo.WorkOrderFinding.Findings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.Constant.Code;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.Store;
import stubserver.StubServer;

/** Which buttons each status shows on a finding's detail, the status each button sends, and a bad site location. */
@RunWith(RobolectricTestRunner.class)
public class FindingStatusRulesTest {
    private final StubServer server = Host.startServer();
    private final Store store = server.store();
    private WorkOrderFindingActivity activity;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachStatusOffersItsButtonsAndEachButtonSendsTheNextStatus() throws Exception {
        // Signing in by session and starting WorkOrderFindingActivity directly skips the login and
        // Home screens that Findings.open goes through.
        signIn();
        press("FD-0001", true, R.string.start_driving, Code.StatusWOOnTheWay);
        press("FD-0002", true, R.string.start_work, Code.StatusWOStartWork);
        press("FD-0005", false, R.string.start_work, Code.StatusWOStartWork);       // finish rejected
        press("FD-0004", false, R.string.start_work, Code.StatusWOStartWork);       // clock stopped at work
        // FD-0006 first shows no buttons. Once edited to an admin stop clock with Preparation kept
        // in id_status_temp, it offers Start Driving, even without a chat room.
        JSONObject noRoom = store.find("work_order_findings", "code_wo", "FD-0006"); // a finding without chat room
        open("FD-0006");
        buttons(false, 0);                                                           // waiting for the stop clock
        noRoom.put("id_status", Code.StatusWOStopClockAdmin).put("room_id", "null").put("id_status_temp", Code.StatusWOPreparation);
        press("FD-0006", false, R.string.start_driving, Code.StatusWOOnTheWay);

        // finishing is offered in Start Work only, and opens the form instead of sending a status
        open("FD-0003");
        // In Start Work both buttons show, the second reading Finish, and tapping it opens
        // FormWOFindingFragment rather than sending a status.
        buttons(true, R.string.finish);
        activity.findViewById(R.id.ll_button2_wo_detail).performClick();
        Host.step();
        assertTrue(Findings.shown(activity) instanceof FormWOFindingFragment);
        activity.onBackPressed();
        Host.step();
        // FD-0007 offers no buttons at all.
        open("FD-0007");
        buttons(false, 0);
    }

    @Test
    public void aSiteLocationThatIsNotANumberDrawsNoRoute() throws Exception {
        signIn();
        // "6.25 S" cannot be read as a number, so no route to the site can be drawn.
        store.find("work_order_findings", "code_wo", "FD-0003").put("wo_lat", "6.25 S");
        open("FD-0003");
        WOFindingDetailFragment detail = (WOFindingDetailFragment) Findings.shown(activity);
        Location here = new Location("fused");
        here.setLatitude(-6.2400);
        here.setLongitude(106.7800);
        ShadowToast.reset();
        // Calls the fragment's location callback directly, with a single fix, instead of waiting
        // for a location provider.
        detail.mLocationCallback.onLocationResult(LocationResult.create(Collections.singletonList(here)));
        GoogleMap map = WOFindingDetailFragmentTest.map(detail);
        // Only one marker is placed. The failed-route toast still shows, and the camera is still
        // set to zoom 15.
        assertEquals(1, map.getMarkers().size());
        assertEquals(activity.getString(R.string.failed_route), ShadowToast.getTextOfLatestToast());
        assertEquals(15f, map.getCamera().zoom, 0);
    }

    private void signIn() {
        // The sign-in values are those of the seeded technician, including the token the stub
        // server accepts.
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        activity = Host.start(WorkOrderFindingActivity.class, new Intent());
    }

    /** Opens the finding, checks its buttons, taps the second and waits for the status it sends. */
    private void press(String code, boolean stopClock, int label, String next) throws Exception {
        // The returned record is the store's live object, so the poll below sees the status the
        // server writes.
        JSONObject finding = open(code);
        buttons(stopClock, label);
        activity.findViewById(R.id.ll_button2_wo_detail).performClick();
        assertTrue(code, Host.until(() -> next.equals(finding.optString("id_status"))));
        // Waits for the list tabs to come back before the next finding is opened; the result of
        // this wait is not checked.
        Host.until(() -> Findings.shown(activity) instanceof WorkOrderFindingActivity.TabFindingFragment);
    }

    /** The stop-clock button shown or not, and the second button's label (0: hidden). */
    private void buttons(boolean stopClock, int label) {
        // The first button is expected visible only when stopClock is true; a label of 0 means the
        // second button is hidden and its text is not read.
        assertEquals(stopClock ? View.VISIBLE : View.GONE, activity.findViewById(R.id.ll_button_wo_detail).getVisibility());
        assertEquals(label == 0 ? View.GONE : View.VISIBLE, activity.findViewById(R.id.ll_button2_wo_detail).getVisibility());
        if (label != 0) {
            assertEquals(activity.getString(label) + "|", text(activity, R.id.tv_button2_wo_detail));
        }
    }

    /** Opens the detail as a tap on the finding's row in the list does. */
    private JSONObject open(String code) throws Exception {
        JSONObject f = store.find("work_order_findings", "code_wo", code);
        // The three empty arguments sit where WorkOrderStatusRulesTest passes prob_id,
        // prob_description and ftimestap.
        activity.PushWorkOrderDetail(f.getString("code_wo"), f.getString("created_at"), f.getString("wo_address"),
                f.getString("wo_lat"), f.getString("wo_long"), f.getString("id_status"), f.getString("status_name"),
                f.getString("description_wo"), f.getString("room_id"), f.getString("reason"), f.getString("id_status_temp"),
                "", "", "", f.getString("ar_id"), f.getString("id_level_wo"), f.getString("wo_duration"), f.getString("code_asset"));
        // Lets the fragment transaction that shows the detail run before the buttons are read.
        Host.step();
        return f;
    }
}
