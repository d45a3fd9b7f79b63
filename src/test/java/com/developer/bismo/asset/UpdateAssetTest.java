/*
 * Changes a stored asset through the update form its card opens, and checks its read-only detail
 * form and photo viewers. The update test sets every kind of input: text fields, spinners, the
 * date-time picker, the supplier, type and old-asset pickers, and a gallery photo passed through
 * the cropper. It then saves with the toolbar icon and checks the list, the record read back
 * through Assets.stored, and the photo upload queue kept by SessionManager. The detail test checks
 * the form is disabled and that each photo opens in its own viewer. The hierarchy test saves a
 * child unchanged and checks that no stored value was reset.
 */
package com.developer.bismo.asset;

import static com.developer.bismo.asset.Assets.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.developer.bismo.Host;
import com.developer.bismo.ImageAdapter.ViewImageFragment;
import com.developer.bismo.R;
import com.developer.bismo.asset_cable.ListHirarkyAssetFragment;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Changing a stored asset through its card's update form, and its read-only detail with the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAssetTest {
    /**
     * Each test gets its own stub server, started with the instance and stopped in tearDown.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyFieldIsChangedAndTheNextSearchShowsIt() throws Exception {
        AssetActivity activity = Assets.openFromHome().get();
        // Searching the exact code leaves AST-0003 as row 0; its update area opens the form filled
        // from that card.
        Assets.click(Assets.row(Assets.search(activity, "AST-0003"), 0), R.id.ll_update_custom_superior);
        // prefilled from the card: Active, USD, every year
        assertEquals(1, spinner(activity, R.id.spinner_status_form_asset).getSelectedItemPosition());
        assertEquals(1, spinner(activity, R.id.spinner_tipe_purchase_form_asset).getSelectedItemPosition());
        assertEquals(3, spinner(activity, R.id.spinner_maintenance_form_asset).getSelectedItemPosition());
        // The form shows the date as "02 May 2022 10:00", but it is stored as "2022-05-02
        // 10:00:00", so saving must convert it back unchanged, as checked near the end.
        assertEquals("02 May 2022 10:00", text(activity, R.id.tv_purchase_date_form_asset));
        assertEquals("Network equipment", text(activity, R.id.tv_valuation_form_asset));

        ((EditText) activity.findViewById(R.id.et_desc_asset_form_asset)).setText("OLT Kebayoran (retired)");
        ((EditText) activity.findViewById(R.id.et_purchasecost_form_asset)).setText("150000000");
        ((EditText) activity.findViewById(R.id.et_maintenance_form_asset)).setText("6");
        ((EditText) activity.findViewById(R.id.et_retired_remarks_form_asset)).setText("Moved to spares");
        // Each position maps to a stored code, checked after saving: status 2 gives
        // StatusAssetRetired, purchase type 0 gives CurencyIDR, maintenance 1 gives
        // MaintenanceTimeWeek and retired reason 3 gives RetiredReasonLost.
        spinner(activity, R.id.spinner_status_form_asset).setSelection(2);
        spinner(activity, R.id.spinner_tipe_purchase_form_asset).setSelection(0);
        spinner(activity, R.id.spinner_maintenance_form_asset).setSelection(1);
        spinner(activity, R.id.spinner_retired_reason_form_asset).setSelection(3);
        // Tapping the retired date adds the SlideDateTimePicker fragment under the tag looked up
        // next.
        Assets.click(activity, R.id.tv_retired_date_form_asset);
        SlideDateTimePicker.PickerFragment picker = (SlideDateTimePicker.PickerFragment)
                activity.getSupportFragmentManager().findFragmentByTag("slide_date_time_picker");
        // The picker callbacks are called directly; the month is zero-based, so 5 is June, and it
        // is stored as 2024-06-30.
        picker.onDateSet(null, 2024, 5, 30);
        // With the date above this gives "2024-06-30 16:45:00", with seconds added.
        picker.onTimeSet(null, 16, 45);
        // Supplier row 2 is "CV Daya Listrik" and type row 1 is "Passive equipment", as the form
        // shows below.
        pick(activity, R.id.tv_vendor_form_asset, R.id.recycle_supplier_asset, 2);
        pick(activity, R.id.tv_tipe_form_asset, R.id.recycle_tipe_asset, 1);
        // The old-asset field opens a search over other assets; "replaced" must match exactly one.
        Assets.click(activity, R.id.tv_old_asset_form_asset);
        ((SearchView) activity.findViewById(R.id.searchView_asset)).setQuery("replaced", false);
        RecyclerView olds = activity.findViewById(R.id.recycle_superior_asset);
        assertTrue(Host.until(() -> olds.getAdapter().getItemCount() == 1));
        // In this picker the row's update area selects the asset and returns to the form instead
        // of opening an editor.
        Assets.click(Assets.row(olds, 0), R.id.ll_update_custom_superior);
        assertEquals("AST-0012", text(activity, R.id.tv_old_asset_form_asset));
        assertEquals("CV Daya Listrik", text(activity, R.id.tv_vendor_form_asset));
        assertEquals("Passive equipment", text(activity, R.id.tv_tipe_form_asset));

        RecyclerView photos = activity.findViewById(R.id.recycle_photos_form_asset);
        Intent gallery = FormAddAssetFragmentTest.addPhoto(activity, photos, 1);
        Uri picked = Uri.fromFile(FormAddAssetFragmentTest.image("picked.png"));
        // The picked file comes back as the gallery's result, and the form answers by starting the
        // cropper for a result.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Host.start(CropImageActivity.class, crop);
        // The cropper's first content view is used by child position; its child 1 is a row of
        // buttons, and that row's child 1 finishes the crop and sets the result intent.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        // The cropper's result is handed back to the form as the answer to its crop request.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        Host.step();
        // The photo list holds 2 items once the cropped picture is added.
        assertEquals(2, photos.getAdapter().getItemCount());

        // On the form, the toolbar icon saves; a successful update returns to the asset list with
        // the toast.
        Assets.click(activity, R.id.iv_add_asset);
        assertTrue(Host.until(() -> Assets.shown(activity) instanceof ListAssetFragment));
        assertEquals("Asset updated", ShadowToast.getTextOfLatestToast());
        // A fresh search has to show the saved description, so the card was reloaded and not kept
        // from before.
        RecyclerView list = Assets.search(activity, "AST-0003");
        assertEquals("OLT Kebayoran (retired)", text(Assets.row(list, 0), R.id.tv_desc_custom_superior));
        JSONObject stored = Assets.stored("AST-0003");
        assertEquals(Constant.Code.StatusAssetRetired, stored.getString("status"));
        assertEquals(Constant.Code.CurencyIDR, stored.getString("curency"));
        assertEquals(Constant.Code.MaintenanceTimeWeek, stored.getString("unit_schedule"));
        assertEquals(Constant.Code.RetiredReasonLost, stored.getString("retired_reason"));
        // Free-text fields are stored as the strings typed: 6 for the schedule count and the cost
        // without separators.
        assertEquals("6", stored.getString("count_schedule"));
        assertEquals("150000000", stored.getString("purchase_cost"));
        assertEquals("2024-06-30 16:45:00", stored.getString("retired_date"));
        assertEquals("Moved to spares", stored.getString("retired_ramarks"));
        assertEquals("CV Daya Listrik", stored.getString("name_supplier_join"));
        assertEquals("Passive equipment", stored.getString("name_asset_tipe_join"));
        assertEquals("AST-0012", stored.getString("old_code_asset"));
        // The purchase date was not touched and comes back exactly as it was.
        assertEquals("2022-05-02 10:00:00", stored.getString("purchase_date"));
        // untouched: the superior and the level under it
        assertEquals("AST-0001", stored.getString("spa_code_asset"));
        assertEquals("2", stored.getString("level_asset"));
        // The queue is a JSON array kept as a string under "array_uploadfoto"; the newest entry is
        // last, so the check reads index length - 1.
        JSONArray queue = new JSONArray(new SessionManager(activity).getArrayUploadFoto().get("array_uploadfoto"));
        assertEquals("3", queue.getJSONObject(queue.length() - 1).getString("id_update_status"));
    }

    @Test
    public void detailIsReadOnlyAndShowsEachPhotoInItsViewer() throws Exception {
        AssetActivity activity = Assets.openFromHome().get();
        // The detail area opens the same form, filled from AST-0001 but locked.
        Assets.click(Assets.row(Assets.search(activity, "AST-0001"), 0), R.id.ll_detail_custom_superior);
        assertEquals("Budi Santoso", text(activity, R.id.et_responsible_form_asset));
        assertEquals("25000000", text(activity, R.id.et_purchasecost_form_asset));
        assertEquals("PT Optik Jaya", text(activity, R.id.tv_vendor_form_asset));
        assertEquals(2, spinner(activity, R.id.spinner_maintenance_form_asset).getSelectedItemPosition());
        assertFalse(activity.findViewById(R.id.et_desc_asset_form_asset).isEnabled());
        assertFalse(spinner(activity, R.id.spinner_status_form_asset).isEnabled());
        // Hiding the toolbar icon removes the save action from the detail view.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_add_asset).getVisibility());

        RecyclerView photos = activity.findViewById(R.id.recycle_photos_form_asset);
        assertEquals(1, photos.getAdapter().getItemCount());
        // the viewer fetches the photo again (as once it has left the memory cache); Picasso holds its Target weakly
        Picasso.with(activity).invalidate(Constant.API.GETIMAGEASSET + "AST-0001-front.jpg");
        // Tapping a photo replaces the form with ViewImageFragment.
        Assets.click(photos.getChildAt(0), R.id.iv_foto_custom_uploadfoto);
        assertTrue(Assets.shown(activity) instanceof ViewImageFragment);
        ImageView zoom = activity.findViewById(R.id.iv_zoom_photo);
        // Collecting garbage on every poll checks that the image still arrives even if only weak
        // references are left to its load's target.
        assertTrue(Host.until(() -> { System.gc(); return zoom.getDrawable() != null; }));

        // Back returns to the detail form, which must stay read-only, with its save icon still
        // hidden.
        activity.onBackPressed();
        Host.step();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_add_asset).getVisibility());
        RecyclerView photos360 = activity.findViewById(R.id.recycle_photos360_form_asset);
        Picasso.with(activity).invalidate(Constant.API.GETIMAGEASSET + "AST-0001-room.jpg");
        // A photo in the 360 list opens the panorama view instead of the flat zoom view.
        Assets.click(photos360.getChildAt(0), R.id.iv_foto_custom_uploadfoto);
        ViewGroup pano = activity.findViewById(R.id.pano_view);
        assertEquals(View.VISIBLE, pano.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_zoom_photo).getVisibility());
        assertTrue(Host.until(() -> { System.gc(); return ((ImageView) pano.getChildAt(0)).getDrawable() != null; }));
    }

    @Test
    public void anUpdateFromTheHierarchyKeepsWhatItDoesNotChange() throws Exception {
        AssetActivity activity = Assets.openFromHome().get();
        // AST-0001's children open; row 0 is AST-0003, the asset changed in the first test.
        Assets.click(Assets.row(Assets.search(activity, "AST-0001"), 0), R.id.ll_child_custom_superior);
        RecyclerView children = activity.findViewById(R.id.recycle_list);
        assertTrue(Host.until(() -> children.getAdapter().getItemCount() == 3));
        Assets.click(Assets.row(children, 0), R.id.ll_update_custom_superior);
        assertEquals(1, spinner(activity, R.id.spinner_tipe_purchase_form_asset).getSelectedItemPosition());
        // Saving with no change returns to the hierarchy list, not to the search list.
        Assets.click(activity, R.id.iv_add_asset);
        assertTrue(Host.until(() -> Assets.shown(activity) instanceof ListHirarkyAssetFragment));

        // Each value below must keep what the record held, so the form must send back the values
        // it loaded.
        JSONObject stored = Assets.stored("AST-0003");
        assertEquals(Constant.Code.StatusAssetActive, stored.getString("status"));
        assertEquals(Constant.Code.CurencyUSD, stored.getString("curency"));
        assertEquals("2022-05-02 10:00:00", stored.getString("purchase_date"));
        assertEquals("PT Optik Jaya", stored.getString("name_supplier_join"));
        assertEquals("Network element", stored.getString("name_asset_tipe_join"));
        assertEquals("2", stored.getString("level_asset"));
    }

    private static Spinner spinner(AssetActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** Opens a picker from the form field and taps its row; the form shows again. */
    private static void pick(AssetActivity activity, int field, int rows, int position) throws Exception {
        // The field opens its picker in place of the form.
        Assets.click(activity, field);
        RecyclerView list = activity.findViewById(rows);
        // Waits until enough rows are laid out for the tapped position to exist.
        assertTrue(Host.until(() -> list.getChildCount() > position));
        Assets.tap(list, position);
        // After the tap the picker closes and the form is shown again.
        assertTrue(Host.until(() -> Assets.shown(activity) instanceof FormAddAssetFragment));
    }
}
