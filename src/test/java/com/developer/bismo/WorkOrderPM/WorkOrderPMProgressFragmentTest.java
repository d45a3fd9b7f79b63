/*
 * Checks both preventive-order lists of the signed-in technician. The list from PmDriver.list is
 * searched through et_search_wo_completed and reloaded by its swipe layout. The
 * recycle_wo_progress list holds the completed orders and is searched through
 * et_search_wo_progress. A change made straight in the server store reaches the screen only
 * through that refresh. Opening PM-0004 from the completed list shows a detail without the first
 * action button.
 */
package com.developer.bismo.WorkOrderPM;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.row;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.Constant.Code;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The in-progress and completed preventive orders of the technician's service point. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderPMProgressFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsSearchRefreshAndOpenTheDetail() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        RecyclerView list = PmDriver.list(activity);
        assertEquals(3, list.getAdapter().getItemCount()); // PM-0006 belongs to the Bandung service point
        assertTrue(rowTexts(list, row(list, "#PM-0002|")).contains("Preparation|"));

        EditText search = activity.findViewById(R.id.et_search_wo_completed);
        // Typing filters the loaded rows; Host.step lets the filter apply, leaving PM-0002 as the
        // only match.
        search.setText("cilandak ODC");
        Host.step();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, 0).startsWith("#PM-0002|"));
        // Clearing the search brings back all three rows before the refresh check counts them.
        search.setText("");
        Host.step();

        // another device starts driving to PM-0002; a pull on the list shows it
        server.store().find("pm_work_orders", "code_wo", "PM-0002").put("id_status", Code.StatusWOOnTheWay).put("status_name", "On The Way");
        // Editing the store does not touch the shown rows. The swipe refresh reloads from the
        // server, and the wait covers that reload.
        PmDriver.refresh(activity.findViewById(R.id.swipe_wo_completed));
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 3));
        assertTrue(rowTexts(list, row(list, "#PM-0002|")).contains("On The Way|"));

        RecyclerView completed = activity.findViewById(R.id.recycle_wo_progress);
        // The completed list loads on its own, so the test waits for its two rows before searching
        // it.
        assertTrue(Host.until(() -> completed.getAdapter().getItemCount() == 2));
        ((EditText) activity.findViewById(R.id.et_search_wo_progress)).setText("rectifier");
        Host.step();
        assertEquals(1, completed.getAdapter().getItemCount());
        PmDriver.detail(activity, R.id.recycle_wo_progress, "PM-0004");
        assertEquals("#PM-0004|", text(activity, R.id.tv_wo_code_wopm_detail));
        assertEquals("Completed|", text(activity, R.id.tv_status_wopm_detail));
        // A completed order's detail hides the first action button.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_button_wopm_detail).getVisibility());
    }
}
