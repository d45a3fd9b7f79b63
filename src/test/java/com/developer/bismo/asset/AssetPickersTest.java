/*
 * Walks the add-asset form through each picker: material, superior, plant and valuation. It then
 * registers the asset and reads it back from the server to see every pick stored. Each picker
 * replaces the form with a list loaded from the server, and tapping a row returns the value to
 * FormAddAssetFragment. The pick helper wraps that round trip for the plain lists. The
 * StreetGeocoder shadow gives the form an address once the location fix arrives, and the photo
 * helpers come from FormAddAssetFragmentTest.
 */
package com.developer.bismo.asset;

import static com.developer.bismo.asset.Assets.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.asset_cable.ListHirarkyAssetFragment;
import com.developer.bismo.utility.GlobalVariable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The add form's pickers, each a list from the server that hands the pick back to the form. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FormAddAssetFragmentTest.StreetGeocoder.class)
public class AssetPickersTest {
    /**
     * Started per test instance and stopped in tearDown.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachPickIsRegisteredWithTheNewAsset() throws Exception {
        ActivityController<AssetActivity> controller = Assets.openFromHome();
        AssetActivity activity = controller.get();
        // a scanned code that is not found leaves the add button, and must not leak into the pickers
        ((GlobalVariable) activity.getApplicationContext()).setSearch_ocr_asset("AST-9999");
        controller.pause().resume();
        assertTrue(Host.until(() -> text(activity, R.id.tv_error_list_asset).endsWith("ast-9999")));
        Assets.click(activity, R.id.bt_add_asset_list_asset);

        Assets.click(activity, R.id.tv_material_form_asset);
        RecyclerView materials = activity.findViewById(R.id.recycle_material_asset);
        // the first page, and the load-more that it starts, are shown before the search is typed
        assertTrue(Host.until(() -> materials.getAdapter().getItemCount() > 0));
        // Gives the app 1500 ms so the load-more finishes before the query replaces the list
        // contents.
        Host.follow(activity, 1500);
        ((SearchView) activity.findViewById(R.id.searchView_asset)).setQuery("zte", false);
        // The zte query leaves two laid-out rows. Tapping the second puts "brand - name" into the
        // material field.
        assertTrue(Host.until(() -> materials.getChildCount() == 2));
        Assets.tap(materials, 1);
        assertEquals("ZTE - GTGO 8-port GPON card", text(activity, R.id.tv_material_form_asset));

        // superiors page by ten; the spare card kept in the supplier's storage is not offered
        Assets.click(activity, R.id.tv_superior_form_asset);
        RecyclerView superiors = activity.findViewById(R.id.recycle_superior_asset);
        assertTrue(Host.until(() -> superiors.getAdapter().getItemCount() == 10));
        // Scrolling far past the end loads the second page, which holds one row, so the list grows
        // from ten to eleven.
        superiors.scrollBy(0, 100000);
        Host.follow(activity, 1500);
        assertEquals(11, superiors.getAdapter().getItemCount());
        // Opening the first superior's children switches to ListHirarkyAssetFragment with three
        // rows. Updating from the first child sets AST-0003 as the superior.
        Assets.click(Assets.row(superiors, 0), R.id.ll_child_custom_superior);
        assertTrue(Assets.shown(activity) instanceof ListHirarkyAssetFragment);
        RecyclerView children = activity.findViewById(R.id.recycle_list);
        assertTrue(Host.until(() -> children.getAdapter().getItemCount() == 3));
        Assets.click(Assets.row(children, 0), R.id.ll_update_custom_superior);
        assertEquals("AST-0003", text(activity, R.id.tv_superior_form_asset));

        // Plant and valuation each list three rows; the second plant row is JABAR and the third
        // valuation row is Spare parts.
        pick(activity, R.id.tv_plant_form_asset, R.id.recycle_plant_asset, 3, 1);
        assertEquals("JABAR", text(activity, R.id.tv_plant_form_asset));
        pick(activity, R.id.tv_valuation_form_asset, R.id.recycle_valuation_asset, 3, 2);
        assertEquals("Spare parts", text(activity, R.id.tv_valuation_form_asset));

        ((EditText) activity.findViewById(R.id.et_desc_asset_form_asset)).setText("GPON card slot 3 OLT Kebayoran");
        // The form needs a location before it accepts an asset. This fix, turned into an address
        // by the shadow geocoder, provides it.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-6.2440);
        fix.setLongitude(106.7825);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Writing an image file at the camera intent's output path and then returning RESULT_OK
        // adds the photo to the form.
        Intent camera = FormAddAssetFragmentTest.addPhoto(activity, activity.findViewById(R.id.recycle_photos_form_asset), 0);
        FormAddAssetFragmentTest.image(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Assets.click(activity, R.id.iv_add_asset);
        // Submit returns to ListAssetFragment once the server accepts the asset.
        assertTrue(Host.until(() -> Assets.shown(activity) instanceof ListAssetFragment));

        // The asset is read back by its description. Each pick appears in the stored row: material
        // id 5, superior AST-0003, plant JABAR as region, and the valuation group name.
        JSONObject stored = Assets.stored("slot 3");
        assertEquals("5", stored.getString("id_material"));
        assertEquals("AST-0003", stored.getString("spa_code_asset"));
        assertEquals("3", stored.getString("level_asset"));
        assertEquals("JABAR", stored.getString("region"));
        assertEquals("Spare parts", stored.getString("name_valuation_group_join"));
    }

    /** Opens a picker, waits for its whole list (no search: nothing scanned is carried in) and taps a row. */
    private static void pick(AssetActivity activity, int field, int rows, int count, int position) throws Exception {
        Assets.click(activity, field);
        RecyclerView list = activity.findViewById(rows);
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > position));
        Assets.tap(list, position);
        assertTrue(Host.until(() -> Assets.shown(activity) instanceof FormAddAssetFragment));
    }
}
