package com.developer.bismo.WorkOrderPM;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.Constant.Code;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Which buttons a preventive order's detail offers in each status. */
@RunWith(RobolectricTestRunner.class)
public class PmStatusRulesTest {
    private final StubServer server = Host.startServer();
    private WorkOrderPMActivity activity;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachStatusOffersItsButtons() throws Exception {
        activity = PmDriver.open();
        buttons(Code.StatusWOPreparation, "", true, R.string.start_driving);
        buttons(Code.StatusWOOnTheWay, "", true, R.string.start_work);
        buttons(Code.StatusWOStartWork, "", true, R.string.finish);
        buttons(Code.StatusWORejectCompleted, "", false, R.string.start_work);
        buttons(Code.StatusWOStopClock, Code.StatusWOOnTheWay, false, R.string.start_driving);
        buttons(Code.StatusWORejectStopClock, Code.StatusWOStartWork, false, R.string.start_work);
        buttons(Code.StatusWOWaitingStopClock, Code.StatusWOOnTheWay, false, 0);
        buttons(Code.StatusWOWaitingCompleted, "", false, 0);
    }

    /** Puts PM-0002 in the status, opens it, checks the stop-clock button and the second button's label (0: hidden). */
    private void buttons(String status, String before, boolean stopClock, int label) throws Exception {
        JSONObject wo = server.store().find("pm_work_orders", "code_wo", "PM-0002");
        wo.put("id_status", status).put("id_status_temp", before);
        PmDriver.refresh(activity.findViewById(R.id.swipe_wo_completed));
        Host.until(() -> PmDriver.list(activity).getAdapter().getItemCount() == 3);
        PmDriver.detail(activity, "PM-0002");
        assertEquals(status, stopClock ? View.VISIBLE : View.GONE, activity.findViewById(R.id.ll_button_wopm_detail).getVisibility());
        assertEquals(status, label == 0 ? View.GONE : View.VISIBLE, activity.findViewById(R.id.ll_button2_wopm_detail).getVisibility());
        if (label != 0) {
            assertEquals(activity.getString(label) + "|", text(activity, R.id.tv_button2_wopm_detail));
        }
        activity.onBackPressed();
        Host.step();
    }
}
