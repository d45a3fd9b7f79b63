/*
 * Tests the components used on corrective work order WO-0001. StockDriver.workOrder opens the
 * order's detail, the stock icon opens the used-components list, and the list's fab opens the
 * form. There, choose picks a stock row, the plus and minus buttons change the quantity, and
 * saving writes a movement to the local database. The detail's badge counts the saved movements,
 * and deleting the row empties the list and the table.
 */
package com.developer.bismo.ComponentThreePL;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableMovement;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The components used on a corrective work order: the list behind the detail's stock icon, its badge, adding by quantity, deleting. */
@RunWith(RobolectricTestRunner.class)
public class UseStockFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aComponentIsAddedByQuantityCountedOnTheBadgeAndDeleted() throws Exception {
        WorkOrderActivity activity = StockDriver.workOrder("WO-0001").get();
        // No component is recorded for the order yet, so the badge is hidden.
        assertEquals(View.GONE, activity.badge_stock.getVisibility());
        click(activity, R.id.iv_add_wo_pm);
        RecyclerView used = activity.findViewById(R.id.recycle_list);
        assertEquals(0, used.getAdapter().getItemCount());
        click(activity, R.id.fab);

        // a serialized material first, then the cable: the form leaves serial mode for a quantity
        choose(activity, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_serial_stock_form_asset).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_select_count_stock).getVisibility());
        choose(activity, 0);
        assertEquals("Supreme|", text(activity, R.id.tv_material_form_stock));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_serial_stock_form_asset).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select_count_stock).getVisibility());

        // the buttons keep the quantity within 0..100, and nothing is saved at 0
        EditText quantity = activity.findViewById(R.id.et_count_material_stock);
        // Minus at 0 leaves 0, and saving at 0 shows the amount_material_check toast.
        click(activity, R.id.ll_minus_stock);
        assertEquals("0", quantity.getText().toString());
        click(activity, R.id.bt_save_form_stock);
        assertEquals(activity.getString(R.string.amount_material_check), ShadowToast.getTextOfLatestToast());
        quantity.setText("100");
        // Plus at 100 leaves 100, and minus from there gives 99.
        click(activity, R.id.ll_plus_stock);
        assertEquals("100", quantity.getText().toString());
        click(activity, R.id.ll_minus_stock);
        assertEquals("99", quantity.getText().toString());
        quantity.setText("30");
        click(activity, R.id.bt_save_form_stock);

        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(list, 1));
        assertTrue(rowTexts(list, 0).startsWith("Supreme|30 Meter|"));
        List<TableMovement> stored = new DataBaseHelper(activity).getAllMovement();
        // The saved movement is tied to stock id 1 and order WO-0001.
        assertEquals("1", stored.get(0).getId_stock());
        assertEquals("WO-0001", stored.get(0).getCode_wo());
        activity.onBackPressed();
        Host.step();
        // Back on the detail, the badge shows the one saved movement.
        assertEquals(View.VISIBLE, activity.badge_stock.getVisibility());
        assertEquals("1", activity.badge_stock.getText().toString());

        click(activity, R.id.iv_add_wo_pm);
        RecyclerView again = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(again, 1));
        StockDriver.click(again, 0, R.id.ll_delete_movement);
        assertEquals(0, again.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.empty_data) + "|", text(activity, R.id.tv_error));
        // A pull still finds no rows, and the table is empty, so the delete reached the database.
        StockDriver.pull(activity);
        assertEquals(0, again.getAdapter().getItemCount());
        assertTrue(new DataBaseHelper(activity).getAllMovement().isEmpty());
    }

    /** Opens the material picker from the form and takes the stock row at the position. */
    static void choose(WorkOrderActivity activity, int position) throws Exception {
        // The picker always lists the two stock rows; the pick comes from the row's
        // ll_get_material_stock view.
        click(activity, R.id.tv_material_form_stock);
        RecyclerView stock = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(stock, 2));
        StockDriver.click(stock, position, R.id.ll_get_material_stock);
    }

    /**
     * A click followed by one step, so the screen it opens has been drawn before the next check.
     */
    static void click(WorkOrderActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Host.step();
    }
}
