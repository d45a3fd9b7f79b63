package com.developer.bismo.WorkOrder;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.Constant.Code;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** Which buttons each status shows on the detail, and the status each button sends. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderStatusRulesTest {
    private final StubServer server = Host.startServer();
    private final Store store = server.store();
    private WorkOrderActivity activity;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachStatusOffersItsButtonsAndEachButtonSendsTheNextStatus() throws Exception {
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        activity = Host.start(WorkOrderActivity.class, new Intent());
        press("WO-0003", true, R.string.start_driving, Code.StatusWOOnTheWay);
        press("WO-0004", true, R.string.start_work, Code.StatusWOStartWork);
        press("WO-0005", false, R.string.start_work, Code.StatusWOStartWork);       // finish rejected
        press("WO-0006", false, R.string.start_driving, Code.StatusWOOnTheWay);     // clock stopped on the way
        press("WO-0008", false, R.string.start_driving, Code.StatusWOOnTheWay);     // rejected while preparing
        press("WO-0009", false, R.string.start_work, Code.StatusWOStartWork);       // released at work
        store.find("work_orders", "code_wo", "WO-0007").put("room_id", "null");     // an order without chat room
        press("WO-0007", false, R.string.start_work, Code.StatusWOStartWork);

        // finishing is offered in Start Work only, and opens the form instead of sending a status
        open("WO-0001");
        buttons(true, R.string.finish);
        activity.findViewById(R.id.ll_button2_wo_detail).performClick();
        Host.step();
        assertTrue(WorkOrderDriver.shown(activity) instanceof WorkPogressFragment);
        activity.onBackPressed();
        Host.step();
        open("WO-0010");
        buttons(false, 0);
        store.find("work_orders", "code_wo", "WO-0003").put("id_status", Code.StatusWOWaitingStopClock);
        open("WO-0003");
        buttons(false, 0);
    }

    /** Opens the order, checks its buttons, taps the second and waits for the status it sends. */
    private void press(String code, boolean stopClock, int label, String next) throws Exception {
        JSONObject wo = open(code);
        buttons(stopClock, label);
        activity.findViewById(R.id.ll_button2_wo_detail).performClick();
        assertTrue(code, Host.until(() -> next.equals(wo.optString("id_status"))));
        Host.until(() -> WorkOrderDriver.shown(activity) instanceof WorkOrderTabFragment);
    }

    /** The stop-clock button shown or not, and the second button's label (0: hidden). */
    private void buttons(boolean stopClock, int label) {
        assertEquals(stopClock ? View.VISIBLE : View.GONE, activity.findViewById(R.id.ll_button_wo_detail).getVisibility());
        assertEquals(label == 0 ? View.GONE : View.VISIBLE, activity.findViewById(R.id.ll_button2_wo_detail).getVisibility());
        if (label != 0) {
            assertEquals(activity.getString(label) + "|", text(activity, R.id.tv_button2_wo_detail));
        }
    }

    /** Opens the detail as a tap on the order's row in the list does. */
    private JSONObject open(String code) throws Exception {
        JSONObject wo = store.find("work_orders", "code_wo", code);
        String[] keys = {"code_wo", "created_at", "wo_address", "wo_lat", "wo_long", "id_status", "status_name",
                "description_wo", "room_id", "reason", "id_status_temp", "prob_id", "prob_description", "ftimestap",
                "ar_id", "id_level_wo", "wo_duration", "code_asset"};
        String[] v = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            v[i] = wo.getString(keys[i]);
        }
        activity.PushWorkOrderDetail(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12],
                v[13], v[14], v[15], v[16], v[17]);
        Host.step();
        return wo;
    }
}
