package com.developer.bismo.WorkOrderPM;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.row;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.tap;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.asset.SuperiorAssetFragment;
import com.developer.bismo.asset_cable.ListHirarkyAssetFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A preventive order's task list, and a task added to it with an asset picked among the order asset's children. */
@RunWith(RobolectricTestRunner.class)
public class DetailTaskListFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tasksOpenOnlyAtWorkAndARefreshShowsTheirNewStatus() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        PmDriver.detail(activity, "PM-0002");
        RecyclerView tasks = PmDriver.tasks(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.fab_wo_tasklist).getVisibility());
        ShadowToast.reset();
        tap(tasks, 0);
        assertEquals(activity.getString(R.string.error_task_click), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();

        PmDriver.detail(activity, "PM-0001");
        PmDriver.tasks(activity);
        RecyclerView list = activity.findViewById(R.id.recycle_wo_tasklist);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 1);
        assertEquals("Assets (5/3)|", text(activity, R.id.tv_count_asset_child));
        assertEquals("30|Inspect the OLT|Not started|AST-0003|OLT Kebayoran|1 Jam|", rowTexts(list, row(list, "30|")));
        assertTrue(rowTexts(list, row(list, "60|")).startsWith("60|Repaint the rack door|Skipped|"));

        server.store().find("pm_tasks", "id", "3").put("status", "1"); // started on another device
        PmDriver.refresh(activity.findViewById(R.id.swipe_wo_tasklist));
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 6));
        assertTrue(rowTexts(list, row(list, "30|")).contains("In progress|"));
        tap(list, row(list, "30|"));
        assertTrue(PmDriver.shown(activity) instanceof DetailTaskFragment);
        assertEquals("In progress|", text(activity, R.id.tv_taskdetail_status));
    }

    @Test
    public void aTaskIsAddedWithItsEstimateAndAnAssetFromTheDrillDown() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        PmDriver.detail(activity, "PM-0001");
        PmDriver.tasks(activity);
        activity.findViewById(R.id.fab_wo_tasklist).performClick();
        Host.step();
        assertTrue(PmDriver.shown(activity) instanceof FormAddTaskFragment);
        PmDriver.type(activity, R.id.et_opr_desc_form_task, "Check the OLT fans");
        assertEquals(activity.getString(R.string.estimated_tasklist_check), PmDriver.toast(activity, R.id.iv_add_wo_pm));
        PmDriver.type(activity, R.id.et_est_work_form_task, "2");
        ((Spinner) activity.findViewById(R.id.spinner_est_work_form_task)).setSelection(1);

        activity.findViewById(R.id.ll_asset_form_task).performClick();
        Host.step();
        assertTrue(PmDriver.shown(activity) instanceof SuperiorAssetFragment);
        RecyclerView children = activity.findViewById(R.id.recycle_superior_asset);
        assertTrue(Host.until(() -> children.getAdapter().getItemCount() == 3));
        PmDriver.click(children, row(children, "AST-0003"), R.id.ll_child_custom_superior);
        assertTrue(PmDriver.shown(activity) instanceof ListHirarkyAssetFragment);
        RecyclerView below = activity.findViewById(R.id.recycle_list);
        assertTrue(Host.until(() -> below.getAdapter().getItemCount() == 2));
        PmDriver.click(below, row(below, "AST-0009"), R.id.ll_update_custom_superior);
        assertEquals("AST-0009|", text(activity, R.id.tv_asset_form_task));

        assertEquals(activity.getString(R.string.success_add_task), PmDriver.toast(activity, R.id.iv_add_wo_pm));
        JSONObject added = server.store().find("pm_tasks", "description", "Check the OLT fans");
        assertEquals("70", added.getString("operation_no"));
        RecyclerView list = PmDriver.tasks(activity);
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 7));
        assertEquals("70|Check the OLT fans|Not started|AST-0009|GPON card slot 2 OLT Kebayoran|2 Hari|", rowTexts(list, row(list, "70|")));
        assertEquals("Assets (5/4)|", text(activity, R.id.tv_count_asset_child));
    }
}
