/*
 * Drives the network-entity form of AssetCableActivity under Robolectric, against a server that is
 * started for each test and stopped after it. The first test walks the add flow. Each press of the
 * toolbar save icon before a required field is filled must keep the form shown and raise that
 * field's toast. It then fills the text fields, a simulated GPS fix, one photo in each photo list,
 * the material with its classification answers (one read through CameraPreview), and the superior,
 * plant and valuation pickers. Last, it checks the stored record and the photo upload queue. The
 * second test edits an existing entity, then opens its detail view.
 */
package com.developer.bismo.asset_cable;

import static com.developer.bismo.asset_cable.Cables.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.asset.FormAddAssetFragmentTest;
import com.developer.bismo.ocr.CameraPreview;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The network-entity form: registering one of a category with its pickers, answers and photos; updating one; its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FormAddAssetFragmentTest.StreetGeocoder.class)
public class FormAddAssetCableTest {
    /**
     * A field initializer, so JUnit builds a new server for every test method; tearDown stops it,
     * and each test reads only the store it filled.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewCableNeedsItsMaterialAndIsStoredWithItsAnswersAndPhotos() throws Exception {
        ActivityController<AssetCableActivity> controller = Cables.openFromHome();
        AssetCableActivity activity = controller.get();
        Cables.rows(activity);
        Cables.click(activity, R.id.fab);
        // The FAB opens a dialog listing categories; the test waits until its adapter holds three
        // of them, then takes the first.
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertTrue(Host.until(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3));
        // The click goes through the row view the adapter builds, not through the ListView's
        // item-click path.
        categories.getAdapter().getView(0, null, categories).performClick();
        Host.step();

        // The refusals come in the order the form checks its fields: description first, then
        // location, and the length answer later on.
        assertRefused(activity, activity.getString(R.string.description_asset_check));
        ((EditText) activity.findViewById(R.id.et_desc_asset_form_asset)).setText("Drop cable Gunawarman");
        ((EditText) activity.findViewById(R.id.et_code_asset_form_asset)).setText("CBL-0230");
        assertRefused(activity, activity.getString(R.string.location_asset_check));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.2421);
        fix.setLongitude(106.7982);
        // Simulating the fix delivers it to the form's location listeners; the address asserted
        // next is the one the form shows for this fix.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Host.step();
        assertEquals("Jl. Melati 1 Kebayoran Jakarta", text(activity, R.id.tv_location_form_asset));
        RecyclerView photos = activity.findViewById(R.id.recycle_photos_form_asset);
        Intent camera = addPhoto(activity, photos, 0);
        // Cables.image is given the file path the camera intent named in EXTRA_OUTPUT, before an
        // empty RESULT_OK result is delivered for that intent.
        Cables.image(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent gallery = addPhoto(activity, activity.findViewById(R.id.recycle_photos360_form_asset), 0);
        // The second list is the 360 photo list; its result carries a file Uri as data rather than
        // an output path.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Cables.image("street.png"))));
        Host.step();
        // the category comes from the material, which the server asks for
        Cables.click(activity, R.id.iv_toolbar);
        // The toast is awaited with Host.until rather than read at once, because this refusal
        // comes after the server call.
        assertTrue(Host.until(() -> "Material is required".equals(ShadowToast.getTextOfLatestToast())));

        Cables.click(activity, R.id.tv_material_form_asset);
        RecyclerView materials = activity.findViewById(R.id.recycle_material_asset);
        // The picker lists two materials; tapping index 1 fills the material field and loads the
        // two classification parameters.
        assertTrue(Host.until(() -> materials.getChildCount() == 2));
        Cables.tap(materials, 1);
        assertEquals("Fujikura - Fiber cable 12 core", text(activity, R.id.tv_material_form_asset));
        RecyclerView parameters = activity.findViewById(R.id.recycle_classification_parameter);
        assertTrue(Host.until(() -> parameters.getChildCount() == 2));
        ((EditText) parameters.getChildAt(0).findViewById(R.id.et_value_asset_class)).setText("123456");
        // With 123456 typed into the first parameter, save is refused with the length message and
        // the form stays shown.
        assertRefused(activity, activity.getString(R.string.length_data_check));
        // the length is read from the drum label instead
        Cables.click(parameters.getChildAt(0), R.id.iv_scan_asset_class);
        // Host.start opens CameraPreview from the Intent the scan tap started. Its content root's
        // children are used by position: child 1 takes the text and child 2 confirms it.
        CameraPreview reader = Host.start(CameraPreview.class, shadowOf(activity).getNextStartedActivity());
        ViewGroup form = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("75");
        form.getChildAt(2).performClick();
        // The form is paused and resumed, as on coming back from the reader. The row is then read
        // again through Cables.row, not through the earlier getChildAt reference.
        controller.pause().resume();
        Host.step();
        assertEquals("75", ((EditText) Cables.row(parameters, 0).findViewById(R.id.et_value_asset_class)).getText().toString());
        ((Spinner) Cables.row(parameters, 1).findViewById(R.id.spinner_value_asset_class)).setSelection(2);
        // Spinner position 2 on the second parameter is what the store later holds as the answer
        // PVC.
        Host.step();

        Cables.click(activity, R.id.tv_superior_form_asset);
        RecyclerView superiors = activity.findViewById(R.id.recycle_superior_asset);
        assertTrue(Host.until(() -> superiors.getChildCount() > 0));
        // Tapping the update area of the first superior row sets the superior field to that
        // entity's code.
        Cables.click(superiors.getChildAt(0), R.id.ll_update_custom_superior);
        assertEquals("AST-0001", text(activity, R.id.tv_superior_form_asset));
        pick(activity, R.id.tv_plant_form_asset, R.id.recycle_plant_asset, 1);
        // Valuation row position 2 reads Spare parts, and the store later holds valuation_group 3.
        pick(activity, R.id.tv_valuation_form_asset, R.id.recycle_valuation_asset, 2);
        assertEquals("Spare parts", text(activity, R.id.tv_valuation_form_asset));
        // The classification list must still be visible after the pickers have come and gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycle_classification_parameter).getVisibility());

        Cables.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof TabAssetCableFragment));
        assertEquals("Network entity registered", ShadowToast.getTextOfLatestToast());
        assertEquals("CBL-0230", text(Cables.search(activity, "CBL-0230").getChildAt(0), R.id.tv_code_custom_superior));
        JSONObject stored = server.store().find("assets", "code_asset", "CBL-0230");
        assertEquals("1", stored.getString("id_category"));
        assertEquals("1", stored.getString("id_superior_asset"));
        assertEquals("2", stored.getString("level_asset"));
        assertEquals("JABAR", stored.getString("region"));
        assertEquals("3", stored.getString("valuation_group"));
        assertEquals("75", stored.getJSONArray("clasification").getJSONObject(0).getString("value_answer"));
        assertEquals("PVC", stored.getJSONArray("clasification").getJSONObject(1).getString("value_answer"));
        // both photos wait in the upload queue under the new entity
        JSONArray queue = new JSONArray(new SessionManager(RuntimeEnvironment.getApplication()).getArrayUploadFoto().get("array_uploadfoto"));
        // Two entries, in order: the first from the ordinary photo list and the second from the
        // 360 list, each tied to the new id_asset through code_wo.
        assertEquals(2, queue.length());
        assertEquals(stored.getString("id_asset"), queue.getJSONObject(0).getString("code_wo"));
        assertEquals(Constant.Code.Tipe_Image_Asset, queue.getJSONObject(0).getString("tipe_image"));
        assertEquals(Constant.Code.Tipe_Image_Asset_360, queue.getJSONObject(1).getString("tipe_image"));
    }

    @Test
    public void anUpdateKeepsTheLevelAndTheDetailIsReadOnly() throws Exception {
        AssetCableActivity activity = Cables.openFromHome().get();
        // Row 5 is the sixth entity in the list; its update area opens the same form, filled with
        // the stored values.
        Cables.click(Cables.row(Cables.rows(activity), 5), R.id.ll_update_custom_superior);
        EditText description = activity.findViewById(R.id.et_desc_asset_form_asset);
        assertEquals("Dome closure Melawai", description.getText().toString());
        assertEquals("3M - Dome closure 48 core", text(activity, R.id.tv_material_form_asset));
        RecyclerView parameters = activity.findViewById(R.id.recycle_classification_parameter);
        assertTrue(Host.until(() -> parameters.getChildCount() == 1));
        EditText seal = parameters.getChildAt(0).findViewById(R.id.et_value_asset_class);
        assertEquals("ST-0211", seal.getText().toString());
        description.setText("Dome closure Melawai 1");
        seal.setText("ST-9");
        Cables.click(activity, R.id.iv_toolbar);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof TabAssetCableFragment));
        assertEquals("Network entity updated", ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.store().find("assets", "code_asset", "SC-0211");
        assertEquals("Dome closure Melawai 1", stored.getString("description_asset"));
        // Neither the level nor the superior was touched, so the update must send both back
        // unchanged.
        assertEquals("2", stored.getString("level_asset"));
        assertEquals("201", stored.getString("id_superior_asset"));
        assertEquals("ST-9", stored.getJSONArray("clasification").getJSONObject(0).getString("value_answer"));

        // The detail view shows the saved description in a disabled field, and there is no save
        // icon.
        Cables.click(Cables.row(Cables.rows(activity), 5), R.id.ll_detail_custom_superior);
        assertEquals("Dome closure Melawai 1", text(activity, R.id.et_desc_asset_form_asset));
        assertFalse(activity.findViewById(R.id.et_desc_asset_form_asset).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_toolbar).getVisibility());
    }

    /**
     * Resetting ShadowToast first means a toast left over from an earlier step cannot pass the
     * check. The toast is read right after the tap, so the refusal must come without a server
     * round trip.
     */
    private static void assertRefused(AssetCableActivity activity, String message) throws Exception {
        ShadowToast.reset();
        Cables.click(activity, R.id.iv_toolbar);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(Cables.shown(activity) instanceof FormAddAssetCableFragment);
    }

    /** Taps the add tile of a photo list and the source offered at the position; returns the Intent the form started. */
    private static Intent addPhoto(AssetCableActivity activity, RecyclerView photos, int source) throws Exception {
        // The add tile is the photo list's first child.
        Cables.click(photos.getChildAt(0), R.id.ll_add_image_custom_uploadfoto);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView options = ((AlertDialog) chooser).getListView();
        // Position and id are both given as source, and the Intent the form then started is read
        // from the activity's shadow.
        options.performItemClick(options.getAdapter().getView(source, null, options), source, source);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Waits until the list holds more rows than the position, taps that row, then waits for the
     * form to be shown again.
     */
    private static void pick(AssetCableActivity activity, int field, int rows, int position) throws Exception {
        Cables.click(activity, field);
        RecyclerView list = activity.findViewById(rows);
        assertTrue(Host.until(() -> list.getChildCount() > position));
        Cables.tap(list, position);
        assertTrue(Host.until(() -> Cables.shown(activity) instanceof FormAddAssetCableFragment));
    }
}
