/*
 * Exercises FormAddAssetFragment against the stub server in two scenarios. In the plain
 * registration, submit is refused in turn for missing description, location and photo, then the
 * server rejects a taken code. The stored asset is then checked, along with how its photos move
 * through the session upload queue. In the second scenario the form is opened from a work order
 * with a 3PL serial; material and serial are locked and the activity finishes on success. Camera
 * photos work by writing a PNG where the camera intent's output Uri points and then handing the
 * activity RESULT_OK. StreetGeocoder, addPhoto and image are shared with AssetPickersTest.
 */
package com.developer.bismo.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** Registering an asset: the checks before sending, the photos, and the 3PL serial's registration. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FormAddAssetFragmentTest.StreetGeocoder.class)
public class FormAddAssetFragmentTest {
    /**
     * The session is built on the same application the activity uses, so the test can read the
     * photo upload queue the form writes.
     */
    private final StubServer server = Host.startServer();
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    /** The platform's geocoder as a device with a map service answers: one street address. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Jl. Melati 1, Kebayoran, Jakarta, Indonesia");
            return Collections.singletonList(address);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewAssetNeedsDescriptionLocationAndPhotoAndIsStoredWithThem() throws Exception {
        AssetActivity activity = Assets.openFromHome().get();
        Assets.click(activity, R.id.bt_add_asset_list_asset);
        assertTrue(Assets.shown(activity) instanceof FormAddAssetFragment);

        // Refusals come in a fixed order: description, then location, then photo, each checked
        // after the one before is satisfied. The code AST-0001 is filled in now so the later
        // submit hits the server's code check.
        assertRefused(activity, R.string.description_asset_check);
        ((EditText) activity.findViewById(R.id.et_desc_asset_form_asset)).setText("ODC Kebayoran Baru");
        ((EditText) activity.findViewById(R.id.et_code_asset_form_asset)).setText("AST-0001");
        assertRefused(activity, R.string.location_asset_check);
        locate();
        assertEquals("Jl. Melati 1 Kebayoran Jakarta", Assets.text(activity, R.id.tv_location_form_asset));
        assertRefused(activity, R.string.foto_asset_check);

        RecyclerView photos = activity.findViewById(R.id.recycle_photos_form_asset);
        // On the main strip, source 0 is the camera: an ACTION_IMAGE_CAPTURE intent whose
        // EXTRA_OUTPUT gives the file path the form will read.
        Intent camera = addPhoto(activity, photos, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        image(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        RecyclerView photos360 = activity.findViewById(R.id.recycle_photos360_form_asset);
        // On the 360 strip, source 0 is the gallery (ACTION_PICK). Its result carries a file Uri
        // to room.png, written into the cache directory.
        Intent gallery = addPhoto(activity, photos360, 0);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("room.png"))));
        Host.step();
        // Each strip counts two items after one photo, because its add tile is included.
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(2, photos360.getAdapter().getItemCount());

        // the server refuses a code that is taken; the form stays for another one
        Assets.click(activity, R.id.iv_add_asset);
        // With AST-0001 the server's refusal text comes back as a toast and the form stays open.
        assertTrue(Host.until(() -> "Asset code AST-0001 is already registered".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Assets.shown(activity) instanceof FormAddAssetFragment);
        ((EditText) activity.findViewById(R.id.et_code_asset_form_asset)).setText("AST-0100");
        Assets.click(activity, R.id.iv_add_asset);
        assertTrue(Host.until(() -> Assets.shown(activity) instanceof ListAssetFragment));
        assertEquals("Asset registered", ShadowToast.getTextOfLatestToast());
        JSONObject stored = Assets.stored("AST-0100");
        String id = stored.getString("id_asset");
        assertEquals("ODC Kebayoran Baru", stored.getString("description_asset"));
        assertEquals("Jl. Melati 1 Kebayoran Jakarta", stored.getString("address_location"));
        // The latitude comes from the GPS fix in locate, not from the geocoder.
        assertEquals("-6.25", stored.getString("latitude"));
        assertEquals(Constant.Code.StatusAssetDraft, stored.getString("status"));
        assertEquals("JAKARTA", stored.getString("region"));

        // both photos are queued under the new asset (the upload service, ticking every 10 s, may have sent the
        // first already); the service sends the first
        JSONArray queue = new JSONArray(session.getArrayUploadFoto().get("array_uploadfoto"));
        JSONObject photo360 = queue.getJSONObject(queue.length() - 1);
        assertEquals(id, photo360.getString("code_wo"));
        assertEquals(id, photo360.getString("id_update_status"));
        assertEquals(Constant.Code.Tipe_Image_Asset_360, photo360.getString("tipe_image"));
        // With two entries the camera photo is still queued first. With one, it has been uploaded,
        // and its row is read from the store's uploaded_images instead.
        JSONObject sent = queue.length() == 2 ? queue.getJSONObject(0)
                : server.store().find("uploaded_images", "id_update_status", id);
        assertEquals(id, sent.getString("code_wo"));
        assertEquals(Constant.Code.Tipe_Image_Asset, sent.getString("tipe_image"));
        // A queue entry names the file name_image, while the uploaded row uses image_name.
        String name = sent.has("name_image") ? sent.getString("name_image") : sent.getString("image_name");
        // Allows up to three waits of 5000 ms each for the server's picture list to include the
        // file. The final assert looks for the name in quotes, so a partial match does not pass.
        for (int wait = 0; wait < 3 && !Assets.stored("AST-0100").getJSONArray("picture").toString().contains(name); wait++) {
            Host.follow(activity, 5000);
        }
        assertTrue(Assets.stored("AST-0100").getJSONArray("picture").toString().contains("\"" + name + "\""));
    }

    @Test
    public void aThreePlSerialIsRegisteredWithItsMaterialAndTheScreenCloses() throws Exception {
        // openFromHome is called only for its sign-in and permission grants; its activity is not
        // used.
        Assets.openFromHome();
        WorkOrderActivity workOrders = Host.start(WorkOrderActivity.class, new Intent());
        // The work order screen starts AssetActivity with the serial and material data, and the
        // test starts that same intent.
        workOrders.PushFormAddAssetFragment("77", "5", "ZTE", "GTGO 8-port GPON card", "ZTE-GTGO-0077");
        AssetActivity activity = Host.start(AssetActivity.class, shadowOf(workOrders).getNextStartedActivity());

        TextView material = activity.findViewById(R.id.tv_material_form_asset);
        // From a work order the material reads "name - brand", and both the material and serial
        // fields are disabled.
        assertEquals("GTGO 8-port GPON card - ZTE", material.getText().toString());
        assertFalse(material.isEnabled());
        assertFalse(activity.findViewById(R.id.et_serial_number_form_asset).isEnabled());
        ((EditText) activity.findViewById(R.id.et_desc_asset_form_asset)).setText("GPON card from 3PL");
        locate();
        Intent camera = addPhoto(activity, activity.findViewById(R.id.recycle_photos_form_asset), 0);
        image(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Assets.click(activity, R.id.iv_add_asset);

        // Success finishes the activity instead of returning to the list.
        assertTrue(Host.until(activity::isFinishing));
        JSONObject stored = Assets.stored("GPON card from 3PL");
        assertEquals("5", stored.getString("id_material"));
        assertEquals("ZTE-GTGO-0077", stored.getString("serial_number"));
        assertEquals(Constant.Code.StatusAssetDraft, stored.getString("status"));
    }

    private static void assertRefused(AssetActivity activity, int message) throws Exception {
        // Resetting first ensures the toast read below comes from this submit.
        ShadowToast.reset();
        Assets.click(activity, R.id.iv_add_asset);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(Assets.shown(activity) instanceof FormAddAssetFragment);
    }

    /** A GPS fix arrives; the form asks the geocoder for its address. */
    private static void locate() throws Exception {
        // GPS fix at -6.25, 106.78, stamped with the current time. Host.step lets the form receive
        // it and query the geocoder.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.25);
        fix.setLongitude(106.78);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix);
        Host.step();
    }

    /** Taps the add tile of a photo list and the first source offered; returns the Intent the form started. */
    static Intent addPhoto(AssetActivity activity, RecyclerView photos, int source) throws Exception {
        // Position 0 is the add tile, which opens a dialog of sources. The chosen row is clicked
        // through the ListView so its item listener runs. The intent started for a result is
        // returned so the test can answer it.
        Assets.click(photos.getChildAt(0), R.id.ll_add_image_custom_uploadfoto);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(source, null, options), source, source);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** A small picture file, as a camera or gallery leaves it. */
    static File image(String path) throws Exception {
        // An absolute path, such as camera output, is used as it is, while a bare name goes into
        // the cache directory. Parent directories are created, and a 40x30 PNG is written so the
        // app decodes a real image.
        File file = path.startsWith("/") ? new File(path) : new File(RuntimeEnvironment.getApplication().getCacheDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
