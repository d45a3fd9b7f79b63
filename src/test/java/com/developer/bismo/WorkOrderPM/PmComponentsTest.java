package com.developer.bismo.WorkOrderPM;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.row;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.developer.bismo.ComponentThreePL.DetailMaterialStockFragment;
import com.developer.bismo.ComponentThreePL.FormAddStockFragment;
import com.developer.bismo.ComponentThreePL.ListStockComponentFragment;
import com.developer.bismo.ComponentThreePL.UseStockFragment;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.entity.SerialNumber;
import com.developer.bismo.utility.GlobalVariable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The stock screens reached from a preventive order: material detail, components used, asset registration. */
@RunWith(RobolectricTestRunner.class)
public class PmComponentsTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theOrdersStockScreensOpenOnThePmHost() throws Exception {
        WorkOrderPMActivity activity = PmDriver.open();
        PmDriver.detail(activity, "PM-0001");
        ((ViewPager) activity.findViewById(R.id.viewpager_wopm_detail)).setCurrentItem(2);
        Host.step();
        RecyclerView stock = activity.findViewById(R.id.recycle_list);
        assertTrue(Host.until(() -> stock.getAdapter().getItemCount() == 2));
        PmDriver.click(stock, row(stock, "Fiber cable 12 core"), R.id.ll_detail_stock);
        assertTrue(PmDriver.shown(activity) instanceof DetailMaterialStockFragment);
        assertEquals("wo_pm_component", PmDriver.shown(activity).getArguments().getString("tipe_class"));
        activity.onBackPressed();
        Host.step();

        activity.findViewById(R.id.iv_add_wo_pm).performClick(); // the stock icon of an order at work
        Host.step();
        assertTrue(PmDriver.shown(activity) instanceof UseStockFragment);
        assertEquals("PM-0001", PmDriver.shown(activity).getArguments().getString("code_wo"));
        activity.findViewById(R.id.fab).performClick();
        Host.step();
        assertTrue(PmDriver.shown(activity) instanceof FormAddStockFragment);

        // a serialised component: the serial as its picker hands it on, the stock picked from the storage
        ((GlobalVariable) activity.getApplicationContext()).setSerialNumber(new SerialNumber("1", "5", "SN-0001", "0", "1", ""));
        activity.findViewById(R.id.tv_material_form_stock).performClick();
        Host.step();
        assertTrue(PmDriver.shown(activity) instanceof ListStockComponentFragment);
        RecyclerView pick = activity.findViewById(R.id.recycle_list);
        assertTrue(Host.until(() -> pick.getAdapter().getItemCount() == 2));
        PmDriver.click(pick, row(pick, "GTGO 8-port GPON card"), R.id.ll_get_material_stock);
        assertEquals("SN-0001|", text(activity, R.id.tv_serial_stock_form_stock));
        activity.findViewById(R.id.tv_create_asset_form_stock).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssetActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("threepl_add", register.getStringExtra("tipe_form"));
        assertEquals("SN-0001", register.getStringExtra("serial_code"));
        assertEquals("5", register.getStringExtra("id_material"));
    }
}
