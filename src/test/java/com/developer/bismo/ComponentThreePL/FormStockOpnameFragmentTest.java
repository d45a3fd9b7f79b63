/*
 * Fills the stock-opname form inside the 3PL activity twice, then checks both the on-screen draft
 * list and the local database. The first entry is a counted material: it is validated against its
 * notes and its available stock before it saves. The second is a serialized material: its serial
 * list ignores a repeated pick and keeps a removal across pause/resume. Its saved quantity is the
 * number of serials left, and the serials are stored as a JSON array.
 */
package com.developer.bismo.ComponentThreePL;

import static com.developer.bismo.ComponentThreePL.ListTransactionStockOpnameFragmentTest.visible;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableStockOpname;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The stock-opname entry form: a counted material, then a serialized one, each saved as a local draft. */
@RunWith(RobolectricTestRunner.class)
public class FormStockOpnameFragmentTest {
    /**
     * A fresh stub server per test instance, stopped in `tearDown`.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCountWithinTheStockAndPickedSerialsAreSavedWithTheirNotes() throws Exception {
        ActivityController<ThreePLActivity> controller = StockDriver.threePL("tech@example.com", "tech123");
        ThreePLActivity activity = controller.get();
        click(activity, R.id.ll_stock_opname_threepl);
        click(activity, R.id.fab);
        click(activity, R.id.fab);
        choose(activity, 0);
        assertEquals("Supreme|", text(activity, R.id.tv_material_form_stock));
        assertEquals("100|", text(activity, R.id.tv_stock_available_form_stock));
        // Each plus tap adds one to the count field, so two taps from empty give "2".
        click(activity, R.id.ll_plus_stock);
        click(activity, R.id.ll_plus_stock);
        EditText count = activity.findViewById(R.id.et_count_material_stock);
        assertEquals("2", count.getText().toString());
        click(activity, R.id.bt_save_form_stock);
        // Saving without notes is refused with the `check_notes` toast, even though the count is
        // valid.
        assertEquals(activity.getString(R.string.check_notes), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_description_stock_opname)).setText("Cut for drop cables");
        // The available stock is 100, so a count of 101 is refused with
        // `amount_material_equals_check`. The limit itself, 100, is accepted.
        count.setText("101");
        click(activity, R.id.bt_save_form_stock);
        assertEquals(activity.getString(R.string.amount_material_equals_check), ShadowToast.getTextOfLatestToast());
        count.setText("100");
        click(activity, R.id.bt_save_form_stock);
        RecyclerView drafts = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(drafts, 1));
        // The draft row shows the material, the counted amount with its unit and movement type,
        // the quantity type, the notes, and a delete action.
        assertEquals("Supreme|Fiber cable 12 core|100 Meter (Stock opname credit)|Unrestricted|Cut for drop cables|Delete|",
                visible(drafts, 0));

        click(activity, R.id.fab);
        choose(activity, 1);
        click(activity, R.id.bt_save_form_stock);
        assertEquals(activity.getString(R.string.check_serial_number), ShadowToast.getTextOfLatestToast());
        serial(activity, 0);
        serial(activity, 1);
        // Picking serial 1 a second time does not add a row. Three picks give two serials.
        serial(activity, 1);
        RecyclerView serials = activity.findViewById(R.id.recycle_list_asset_stock_opname);
        assertEquals(2, serials.getAdapter().getItemCount());
        // Removing row 0 drops SN-0001, and the removal must survive pause/resume: one serial,
        // SN-0002, remains.
        StockDriver.click(serials, 0, R.id.ll_remove_asset_stockopname);
        controller.pause().resume();
        Host.step();
        assertEquals(1, serials.getAdapter().getItemCount());
        assertEquals("Serial number: SN-0002|", rowTexts(serials, 0));
        ((EditText) activity.findViewById(R.id.et_description_stock_opname)).setText("Card burnt");
        click(activity, R.id.bt_save_form_stock);
        assertTrue(StockDriver.rows(activity.findViewById(R.id.recycle_list), 2));

        List<TableStockOpname> saved = new DataBaseHelper(activity).GetAllStockOpname();
        // `GetAllStockOpname` returns the drafts in the order they were saved. Entry 0 is the
        // counted material, with quantity and existing quantity both 100.
        assertEquals("1", saved.get(0).getId_stock());
        assertEquals("100", saved.get(0).getQuantity());
        assertEquals("100", saved.get(0).getQuantity_axist());
        assertEquals(Constant.Code.TipeMovementStockOpnameCredit, saved.get(1).getMovement_tipe());
        assertEquals(Constant.Code.TipeQtyUnrestricted, saved.get(1).getTipe_quantity_stock());
        // For the serialized draft, the quantity is "1", the number of remaining serials, and the
        // serial field is a JSON array of their codes.
        assertEquals("1", saved.get(1).getQuantity());
        assertEquals("[\"SN-0002\"]", saved.get(1).getSerial());
    }

    /** Opens the material picker from the form and takes the stock row at the position. */
    private static void choose(ThreePLActivity activity, int position) throws Exception {
        // The material picker reuses the `recycle_list` id and holds two stock rows. The row is
        // taken with its get-material button.
        click(activity, R.id.tv_material_form_stock);
        RecyclerView stock = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(stock, 2));
        StockDriver.click(stock, position, R.id.ll_get_material_stock);
    }

    /** Opens the serial picker from the form and takes the serial at the position. */
    private static void serial(ThreePLActivity activity, int position) throws Exception {
        // The serial picker also appears under the `recycle_list` id, with two serials to choose
        // from.
        click(activity, R.id.ll_add_asset_stock_opname);
        RecyclerView serials = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(serials, 2));
        StockDriver.pick(serials, position);
    }

    private static void click(ThreePLActivity activity, int id) throws Exception {
        // Every tap in this class is followed by `Host.step`, so the next lookup or assertion sees
        // the screen after the click's effects.
        activity.findViewById(id).performClick();
        Host.step();
    }
}
