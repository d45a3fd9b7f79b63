/*
 * Exercises the component form for a serialized material inside work order WO-0001, against the
 * stub backend. A serial is picked from a searchable list, and the form then looks up the asset
 * carrying that serial. If no asset exists, the form starts the asset activity; the test instead
 * registers the asset in the store and pauses and resumes the activity, so the lookup runs again.
 * Saving adds a row to the work order's component list and a movement to the local database. The
 * movement records the serial, the asset, and an optional asset to replace.
 */
package com.developer.bismo.ComponentThreePL;

import static com.developer.bismo.ComponentThreePL.UseStockFragmentTest.choose;
import static com.developer.bismo.ComponentThreePL.UseStockFragmentTest.click;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableMovement;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.asset.AssetActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A serialized component: its serial picked from the storage, the serial's asset found or registered, new or replacing. */
@RunWith(RobolectricTestRunner.class)
public class FormAddStockFragmentTest {
    /**
     * JUnit makes a new instance per test, so each test starts with a fresh server and store.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The asset is registered before the work order opens, so picking SN-0002 immediately finds
     * AST-0013 and the "check asset" step never happens.
     */
    @Test
    public void aSerialWithItsAssetIsUsedAsANewAsset() throws Exception {
        register("13", "SN-0002");
        WorkOrderActivity activity = StockDriver.workOrder("WO-0001").get();
        click(activity, R.id.iv_add_wo_pm);
        click(activity, R.id.fab);
        // Position 1 of the material picker is the serialized material. The serial field and asset
        // field on this form belong to it.
        choose(activity, 1);
        click(activity, R.id.bt_save_form_stock);
        // Saving with no serial picked is refused with the `check_serial_number` toast, and
        // nothing is added.
        assertEquals(activity.getString(R.string.check_serial_number), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.tv_serial_stock_form_stock);
        RecyclerView serials = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(serials, 2));
        ((SearchView) activity.findViewById(R.id.searchView_wo_pm)).setQuery("0002", false);
        assertTrue(StockDriver.rows(serials, 1));
        assertEquals("SN-0002|", rowTexts(serials, 0));
        StockDriver.pick(serials, 0);
        assertEquals("SN-0002|", text(activity, R.id.tv_serial_stock_form_stock));
        // The asset field fills in only after a lookup by serial, so the test polls until it shows
        // AST-0013 instead of reading it at once.
        assertTrue(Host.until(() -> text(activity, R.id.tv_create_asset_form_stock).equals("AST-0013|")));
        click(activity, R.id.bt_save_form_stock);

        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(list, 1));
        // The segment between "AST-0013|" and the next "|" is empty because no asset to replace
        // was chosen. That matches the empty `asset_replace` in the stored movement.
        assertTrue(rowTexts(list, 0).startsWith("ZTE|1 Piece|Asset: AST-0013||"));
        // The saved movement is the first, and here the only, entry in the local database.
        TableMovement used = new DataBaseHelper(activity).getAllMovement().get(0);
        assertEquals("SN-0002", used.getSerial());
        assertEquals("13", used.getAsset_stock());
        assertEquals("", used.getAsset_replace());
    }

    /**
     * SN-0001 has no asset at first. Saving is refused with `check_asset` until one exists for it.
     */
    @Test
    public void aSerialWithoutAssetIsRegisteredThenReplacesAnAsset() throws Exception {
        ActivityController<WorkOrderActivity> controller = StockDriver.workOrder("WO-0001");
        WorkOrderActivity activity = controller.get();
        click(activity, R.id.iv_add_wo_pm);
        click(activity, R.id.fab);
        choose(activity, 1);
        click(activity, R.id.tv_serial_stock_form_stock);
        RecyclerView serials = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(serials, 2));
        StockDriver.pick(serials, 0);
        click(activity, R.id.bt_save_form_stock);
        assertEquals(activity.getString(R.string.check_asset), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.tv_create_asset_form_stock);
        // Tapping the asset field starts `AssetActivity` with extras: the form type, serial id 1,
        // material id 5 and the serial code. The test only inspects that intent and does not run
        // the activity.
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssetActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("threepl_add", form.getStringExtra("tipe_form"));
        assertEquals("1", form.getStringExtra("id_serial"));
        assertEquals("5", form.getStringExtra("id_material"));
        assertEquals("SN-0001", form.getStringExtra("serial_code"));
        // This stands in for the asset form's result: the asset appears in the store, and
        // pause/resume makes the fragment look up SN-0001 again, so it finds AST-0013.
        register("13", "SN-0001");
        controller.pause().resume();
        assertTrue(Host.until(() -> text(activity, R.id.tv_create_asset_form_stock).equals("AST-0013|")));

        click(activity, R.id.radio_replace_form_stock);
        click(activity, R.id.bt_save_form_stock);
        // Once "replace" is selected, saving is refused with the `replace_stock` toast until an
        // asset to replace is picked.
        assertEquals(activity.getString(R.string.replace_stock), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_replace_asset_stock_form_stock);
        RecyclerView assets = activity.findViewById(R.id.recycle_superior_asset);
        // The replace picker lists four assets, with AST-0008 first. Picking it stores asset id 8
        // in the movement.
        assertTrue(StockDriver.rows(assets, 4));
        assertTrue(rowTexts(assets, 0).contains("AST-0008"));
        StockDriver.pick(assets, 0);
        assertEquals("AST-0008|", text(activity, R.id.tv_replace_asset_stock_form_stock));
        // Picking the asset to replace is followed by another wait until the created asset shows
        // AST-0013 in the field.
        assertTrue(Host.until(() -> text(activity, R.id.tv_create_asset_form_stock).equals("AST-0013|")));
        click(activity, R.id.bt_save_form_stock);

        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(list, 1));
        assertTrue(rowTexts(list, 0).startsWith("ZTE|1 Piece|Asset: AST-0013|Asset to replace AST-0008|"));
        TableMovement used = new DataBaseHelper(activity).getAllMovement().get(0);
        assertEquals("SN-0001", used.getSerial());
        // `asset_replace` holds the id of the replaced asset (8), not its code, while `serial`
        // holds the serial code.
        assertEquals("8", used.getAsset_replace());
    }

    @Test
    public void theAssetToReplaceIsKeptWhenTheFormPausesAndResumes() throws Exception {
        ActivityController<WorkOrderActivity> controller = StockDriver.workOrder("WO-0001");
        WorkOrderActivity activity = controller.get();
        click(activity, R.id.iv_add_wo_pm);
        click(activity, R.id.fab);
        choose(activity, 1);
        click(activity, R.id.tv_serial_stock_form_stock);
        RecyclerView serials = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(serials, 2));
        StockDriver.pick(serials, 0);
        click(activity, R.id.tv_create_asset_form_stock);
        register("13", "SN-0001");
        controller.pause().resume();
        // Here the asset is registered right after the create-asset tap, without checking the
        // started intent. The resume alone must bring AST-0013 into the field.
        assertTrue(Host.until(() -> text(activity, R.id.tv_create_asset_form_stock).equals("AST-0013|")));

        click(activity, R.id.radio_replace_form_stock);
        click(activity, R.id.tv_replace_asset_stock_form_stock);
        RecyclerView assets = activity.findViewById(R.id.recycle_superior_asset);
        assertTrue(StockDriver.rows(assets, 4));
        StockDriver.pick(assets, 0);
        assertEquals("AST-0008|", text(activity, R.id.tv_replace_asset_stock_form_stock));
        // the phone is locked and unlocked on the form
        controller.pause().resume();
        // After the resume, `Host.step` runs before the replacement field is read again. The field
        // must still hold AST-0008.
        Host.step();
        assertEquals("AST-0008|", text(activity, R.id.tv_replace_asset_stock_form_stock));
        assertTrue(Host.until(() -> text(activity, R.id.tv_create_asset_form_stock).equals("AST-0013|")));
        click(activity, R.id.bt_save_form_stock);

        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(list, 1));
        assertTrue(rowTexts(list, 0).startsWith("ZTE|1 Piece|Asset: AST-0013|Asset to replace AST-0008|"));
        assertEquals("8", new DataBaseHelper(activity).getAllMovement().get(0).getAsset_replace());
    }

    /** The asset that the 3PL asset form registers for the GPON card with that serial. */
    private void register(String id, String serial) throws Exception {
        // Builds the asset code as "AST-00" plus the id, so id "13" becomes AST-0013. Material id
        // "5" matches the `id_material` the form passes to the asset activity.
        server.store().list("assets").add(new JSONObject().put("id_asset", id).put("code_asset", "AST-00" + id)
                .put("description_asset", "GPON card from stock").put("id_material", "5").put("serial_number", serial)
                .put("level_asset", "1").put("region", "JAKARTA").put("status", "1").put("deleted", "0"));
    }
}
