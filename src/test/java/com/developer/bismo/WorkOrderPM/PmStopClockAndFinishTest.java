/*
 * Runs two corrective forms reached from a preventive order's detail. The stop-clock form is sent
 * for PM-0002, and the finish form for PM-0001, which picks an asset and issues a locally recorded
 * component. Each step is checked on screen, in the list row, and in the stub server's store. The
 * server and its store are created per test instance and stopped after each test. inList makes the
 * test wait for the tab fragment and its list to come back after every submit before a row is
 * read.
 */
package com.developer.bismo.WorkOrderPM;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.row;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableMovement;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkPogressFragment;
import com.developer.bismo.utility.Constant.Code;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** The stop-clock and finish forms of the corrective orders, opened from a preventive order's detail. */
@RunWith(RobolectricTestRunner.class)
public class PmStopClockAndFinishTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a freshly started
     * server, and the store field belongs to that same server.
     */
    private final StubServer server = Host.startServer();
    private final Store store = server.store();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stopClockNeedsADescriptionAndFinishIssuesTheComponentsUsed() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        PmDriver.detail(activity, "PM-0002");
        // The first detail button opens the stop-clock form, which is a WorkPogressFragment.
        activity.findViewById(R.id.ll_button_wopm_detail).performClick();
        Host.step();
        assertTrue(PmDriver.shown(activity) instanceof WorkPogressFragment);
        // Submitting with the description still empty is refused with the description_required
        // toast.
        assertEquals(activity.getString(R.string.description_required), PmDriver.toast(activity, R.id.ll_button_wo_detail_action));
        PmDriver.type(activity, R.id.et_description_wo_detail_action, "Cabinet key is missing");
        assertEquals("Work order PM-0002 is now Waiting Stop Clock", PmDriver.toast(activity, R.id.ll_button_wo_detail_action));
        // Besides the row showing the new status, the server keeps the preparation status code in
        // the order's id_status_temp field.
        assertTrue(inList(activity, "PM-0002").contains("|Waiting Stop Clock|"));
        assertEquals(Code.StatusWOPreparation, store.find("pm_work_orders", "code_wo", "PM-0002").getString("id_status_temp"));

        PmDriver.detail(activity, "PM-0001");
        // A movement row for 30 meters of cable on PM-0001 is written to the local database before
        // the finish form opens, so the form has a component to issue; the stock check at the end
        // expects server stock row 1 at 70 once this issue is applied.
        new DataBaseHelper(activity).InsertTableMovement(new TableMovement("1", "JAKARTA", "1", "D", "PM-0001", "1",
                "Fiber cable 12 core", "30", "1", "", "", "", "", "", "", "", "", "", "Meter", ""));
        // The second detail button opens the finish form.
        activity.findViewById(R.id.ll_button2_wopm_detail).performClick();
        Host.step();
        // the asset, through the corrective asset list on this host: the POP rack, then its OLT
        activity.findViewById(R.id.tv_asset_wo_detail_action).performClick();
        Host.step();
        RecyclerView assets = activity.findViewById(R.id.recycle_superior_asset);
        // The superior list loads from the server, so the test waits until it has rows before
        // looking one up.
        assertTrue(Host.until(() -> assets.getAdapter().getItemCount() > 0));
        // Opening AST-0001's children shows three rows, and updating from AST-0003 writes that
        // code into the form's asset field.
        PmDriver.click(assets, row(assets, "AST-0001|"), R.id.ll_child_custom_superior);
        RecyclerView children = activity.findViewById(R.id.recycle_list);
        assertTrue(Host.until(() -> children.getAdapter().getItemCount() == 3));
        PmDriver.click(children, row(children, "AST-0003|"), R.id.ll_update_custom_superior);
        assertEquals("AST-0003", ((TextView) activity.findViewById(R.id.tv_asset_wo_detail_action)).getText().toString());
        PmDriver.type(activity, R.id.et_description_wo_detail_action, "Rack cleaned, all tasks done");
        assertEquals("Work order PM-0001 is now Waiting Completed", PmDriver.toast(activity, R.id.ll_button_wo_detail_action));
        assertTrue(inList(activity, "PM-0001").contains("|Waiting Completed|"));
        // Finishing sends the issued component, which brings server stock to 70, and saves the
        // chosen asset on the order.
        assertEquals("70", store.find("stock", "id", "1").getString("qty_unrestricted"));
        assertEquals("AST-0003", store.find("pm_work_orders", "code_wo", "PM-0001").getString("code_asset"));
    }

    /**
     * Returns the joined texts of the row whose text starts with "#code|". It first waits for the
     * tab fragment to be shown again and for its list to reload to three rows. The wait results
     * are not checked here; if a wait runs out, the row lookup fails instead.
     */
    private static String inList(WorkOrderPMActivity activity, String code) throws Exception {
        Host.until(() -> PmDriver.shown(activity) instanceof WorkOrderPMTabFragment);
        RecyclerView list = PmDriver.list(activity);
        Host.until(() -> list.getAdapter().getItemCount() == 3);
        return rowTexts(list, row(list, "#" + code + "|"));
    }
}
