/*
 * Drives the stock-detail fragment through two entry points against the stub backend: the 3PL
 * stock list, and the component tab of a work order. Each path taps a row's detail button, waits
 * until the detail fragment occupies the activity's form container, then checks the rendered texts
 * and pages. Changes to the stub store followed by `StockDriver.pull` show whether a list
 * refetches from the server on pull-to-refresh.
 */
package com.developer.bismo.ComponentThreePL;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A stock row's detail (pictures, data and specification), from the 3PL stock list and from a work order's component tab. */
@RunWith(RobolectricTestRunner.class)
public class DetailMaterialStockFragmentTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own freshly
     * started stub server and store.
     */
    private final StubServer server = Host.startServer();

    /**
     * Stops the server started for this instance, so the next test can start its own.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDetailShowsThePicturesTheStockAndTheSpecification() throws Exception {
        // Logs in as the technician and gets the 3PL activity that the login leads to.
        ThreePLActivity activity = StockDriver.threePL("tech@example.com", "tech123").get();
        activity.findViewById(R.id.ll_stock_threepl).performClick();
        Host.step();
        // The 3PL stock list is expected to hold two rows. The detail is opened from the second
        // row, index 1.
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(list, 2));
        StockDriver.click(list, 1, R.id.ll_detail_stock);
        // The wait has two conditions: the fragment must be in the container, and its stock view
        // must exist. Checking the fragment alone could read views that are not yet inflated.
        assertTrue(Host.until(() -> shown(activity, R.id.form) instanceof DetailMaterialStockFragment
                && activity.findViewById(R.id.tv_available_stock_detail_material) != null));

        // The expected strings end in "|", the form that `text` returns.
        assertEquals("ZTE|", text(activity, R.id.tv_title));
        SliderLayout slider = activity.findViewById(R.id.slider_home);
        // Slider images are built from `Constant.API.SERVER_WS` plus the material's picture path.
        // Position 0 is the front picture, and moving to position 1 shows the side picture.
        assertEquals(Constant.API.SERVER_WS + "material/gtgo-front.jpg", slider.getCurrentSlider().getUrl());
        slider.setCurrentPosition(1);
        assertEquals(Constant.API.SERVER_WS + "material/gtgo-side.jpg", slider.getCurrentSlider().getUrl());
        assertEquals("Material code: ZTE|", text(activity, R.id.tv_material_code_detail_material));
        assertEquals("Asset material|", text(activity, R.id.tv_material_tipe_detail_material));
        assertEquals("Storage: Basecamp Kebayoran store|", text(activity, R.id.tv_storage_detail_material));
        assertEquals("Available: 2 Piece|", text(activity, R.id.tv_available_stock_detail_material));
        // This material has a minimum stock, so the minimum row is visible here. The work-order
        // test checks that it is hidden for a non-asset material.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_stock_minimum).getVisibility());
        assertEquals("Minimum stock: 2 Piece|", text(activity, R.id.tv_minimum_stock_detail_material));

        ((ViewPager) activity.findViewById(R.id.viewpager_material_stock)).setCurrentItem(1);
        // After switching to page 1 of the pager, the specifications list is looked up under the
        // same `recycle_list` id as the stock list.
        RecyclerView specs = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(specs, 2));
        assertEquals("Ports|8 GPON|", rowTexts(specs, 0));
        // Removing the "Ports" specification from the store is only seen after a refresh. The drop
        // from two rows to one proves the tab reloads from the server and does not reuse its first
        // result.
        server.store().list("material_specifications").removeIf(spec -> spec.optString("key_parameter").equals("Ports"));
        StockDriver.pull(activity);
        assertTrue(StockDriver.rows(specs, 1));
        assertEquals("Standard|ITU-T G.984|", rowTexts(specs, 0));
    }

    @Test
    public void theComponentTabOfAWorkOrderPagesRefreshesAndOpensTheDetail() throws Exception {
        // Seeds ten stock rows for material 101 on top of the store's existing stock, so the
        // component list needs more than one page.
        StockDriver.receive(server.store(), "1", "101", 10);
        WorkOrderActivity activity = StockDriver.workOrder("WO-0003").get();
        ((ViewPager) activity.findViewById(R.id.viewpager_wo_detail)).setCurrentItem(2);
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        // The first page shows ten rows. The pick button is hidden here because this tab only
        // browses stock and does not select it.
        assertTrue(StockDriver.rows(list, 10));
        assertEquals(View.GONE, StockDriver.view(list, 0, R.id.ll_get_material_stock).getVisibility());
        StockDriver.scrollToEnd(list);
        // Scrolling to the end loads the next page: 12 rows, the ten seeded plus two existing
        // ones.
        assertTrue(StockDriver.rows(list, 12));
        server.store().list("stock").removeIf(row -> row.optString("id_material").equals("101"));
        StockDriver.pull(activity);
        // Deleting every material-101 row and refreshing leaves exactly the two rows that were
        // there before the seeding.
        assertTrue(StockDriver.rows(list, 2));

        StockDriver.click(list, 0, R.id.ll_detail_stock);
        // In a work order the detail goes into `form_work_order`, not the 3PL activity's `form`,
        // and the title is shown in `tv_title_wo_pm`.
        assertTrue(Host.until(() -> shown(activity, R.id.form_work_order) instanceof DetailMaterialStockFragment
                && activity.findViewById(R.id.tv_available_stock_detail_material) != null));
        assertEquals("Supreme|", text(activity, R.id.tv_title_wo_pm));
        assertEquals("Material name: Fiber cable 12 core|", text(activity, R.id.tv_material_name_detail_material));
        assertEquals("Non-asset material|", text(activity, R.id.tv_material_tipe_detail_material));
        // Unlike the 3PL case, this non-asset material hides the minimum-stock row.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_stock_minimum).getVisibility());
    }

    /**
     * Returns whatever fragment the support fragment manager currently holds in the given
     * container. The cast is needed because plain `Activity` has no support fragment manager.
     */
    private static Fragment shown(Activity activity, int container) {
        return ((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }
}
