/*
 * Hosts one container, R.id.form, and swaps fragments into it so that tabs, hierarchy lists,
 * pickers and forms share one screen and one toolbar. onCreate binds the views, sets up the status
 * bar and toolbar, and puts the tab fragment in place on a fresh start. Each Push method packs its
 * inputs into an argument Bundle and replaces the container, adding the step to the back stack
 * with slide animations. State shared with the fragments lives on the GlobalVariable application
 * object. One form overload clears that object before opening. onBackPressed lowers its child-page
 * counter only after PushDetailFragment has set tipe_class.
 */
package com.developer.bismo.asset_cable;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.R;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class AssetCableActivity extends AppCompatActivity {
    private SessionManager session;
    private DataBaseHelper db;
    private GlobalVariable gv;
    /**
     * Holds the text "Null" until PushDetailFragment sets it to "route_cable". Nothing here resets
     * it, so once set it stays for the life of the activity and onBackPressed keeps checking the
     * counter.
     */
    private String tipe_class = "Null";
    /**
     * These are filled by ButterKnife.bind in onCreate and are null before then. They are not
     * private because the binding class assigns them directly.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.iv_toolbar)
    public ImageView iv_add;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.ll_title)
    public LinearLayout ll_title;
    @BindView(R.id.searchView)
    public SearchView searchView_asset;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_toolbar);

        // This must run after setContentView so the bound ids exist in the layout. It must also
        // come before setSupportActionBar, which uses toolbar.
        ButterKnife.bind(this);
        // The cast only works if the application class is GlobalVariable; any other class throws
        // ClassCastException here.
        gv = (GlobalVariable) getApplicationContext();
        session = new SessionManager(this);
        db = new DataBaseHelper(getApplicationContext());

        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Clears any search text an earlier screen left in the shared object before the tabs read
        // it.
        gv.setSearch_ocr_asset("");
        tv_title.setText(getString(R.string.menu_cable_route));

        // On recreation the FragmentManager restores the fragment it had. Replacing it again would
        // throw that restored fragment away for a fresh one.
        if (savedInstanceState == null) {
            TabAssetCableFragment main_fragment = new TabAssetCableFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.form, main_fragment).commit();
        }
    }

    /**
     * Resets the shared child-page counter to 0 before showing the hierarchy list for pCodeAsset
     * and pTipeClass.
     */
    public void PushChildFragment(String pCodeAsset, String pTipeClass) {
        Fragment titleFragment = new ListHirarkyAssetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code_asset", pCodeAsset);
        bundle.putString("tipe_class", pTipeClass);
        gv.setCount_child_page_asset(0);
        titleFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The first two animations play when this fragment enters. The last two play when it is
        // popped by back.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form, titleFragment);
        // With a null back-stack name, back pops just this one step. Without it, back would finish
        // the activity instead of returning to the previous fragment.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Only "update", in any letter case, turns check_material on; "add" or any other value turns
     * it off. A null pTipeForm throws NullPointerException.
     */
    public void PushFormAddFragment(String pTipeForm, String pIdCategory, String pIdAsset, String pIDMaterial, String pCodeMaterial, String pNameMaterial,
                                    String pDescAsset, String pAssetNumber, String pSerialNumber, String pIdAssetSuperior, String pCodeAssetSuperior,
                                    String pIdOldAsset, String pCodeOldAsset, String pPlant, String pValuationGroup, String pNameValuation,
                                    String pAddressLocation, String pLatitude, String pLongitude, String pBuilding, String pUnit,
                                    JSONArray pPictureAsset, JSONArray pPictureAsset360, JSONArray pClassificationParameter) {
        Fragment titleFragment = new FormAddAssetCableFragment();

        if (pTipeForm.equalsIgnoreCase("update")) {
            gv.setCheck_material(true);
        } else {
            gv.setCheck_material(false);
        }

        // Resets every picker result in the shared object, such as material, superior asset,
        // valuation, supplier, type and old asset. This stops choices from an earlier form showing
        // up in the new one. The superior-asset level goes back to 1, not 0.
        gv.setMaterial("");
        gv.setId_material("");
        gv.setId_superior_asset("");
        gv.setSuperior_asset("");
        gv.setLevel_superior_asset(1);
        gv.setRegion("");
        gv.setValuationId("");
        gv.setValuationName("");
        gv.setId_supplier("");
        gv.setName_supplier("");
        gv.setId_asset_tipe("");
        gv.setName_asset_tipe("");
        gv.setSearch_ocr_asset("");
        gv.setId_old_asset("");
        gv.setName_old_asset("");
        // Empties the temporary photo-upload list in the session and deletes all read indicators
        // from the local database before the form opens.
        session.CreateArrayUploadFotoTemp("");
        db.deleteAllReadIndicator();

        Bundle bundle = new Bundle();
        bundle.putString("id_category", pIdCategory);
        bundle.putString("tipe_form", pTipeForm);
        bundle.putString("id_asset", pIdAsset);
        bundle.putString("id_material", pIDMaterial);
        bundle.putString("code_material", pCodeMaterial);
        bundle.putString("name_material", pNameMaterial);
        bundle.putString("description_asset", pDescAsset);
        bundle.putString("asset_number", pAssetNumber);
        bundle.putString("serial_number", pSerialNumber);
        bundle.putString("id_superior_asset", pIdAssetSuperior);
        bundle.putString("code_superior_asset", pCodeAssetSuperior);
        bundle.putString("id_old_asset", pIdOldAsset);
        bundle.putString("code_old_asset", pCodeOldAsset);
        bundle.putString("plant", pPlant);
        bundle.putString("valuation_group", pValuationGroup);
        bundle.putString("name_valuation", pNameValuation);
        bundle.putString("address_location", pAddressLocation);
        bundle.putString("latitude", pLatitude);
        bundle.putString("longitude", pLongitude);
        bundle.putString("building", pBuilding);
        bundle.putString("unit", pUnit);
        // The three JSON arrays go through the shared object rather than the Bundle. The form has
        // to read them from gv, not from its arguments.
        gv.setPicture_asset(pPictureAsset);
        gv.setPicture_asset360(pPictureAsset360);
        gv.setClassification_parameter(pClassificationParameter);

        titleFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form, titleFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens the picker fragment for pCategory and pInitial. pPosition is stored as an int so the
     * picker can tell which row it was opened for.
     */
    public void PushGetDataPop(String pCategory, String pInitial, int pPosition) {
        Fragment titleFragment = new PopAssetFragment();

        Bundle bundle = new Bundle();
        bundle.putString("category", pCategory);
        bundle.putString("initial", pInitial);
        bundle.putInt("position", pPosition);
        titleFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form, titleFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * This overload is chosen by its parameter list. It opens the route form and, unlike the asset
     * form above, leaves every shared global untouched.
     */
    public void PushFormAddFragment(String pIdRoute, String pIdClass, String pTipeForm, String pRouteName, String pAssetStart,
                                    String pAssetEnd, String pAssetCable, String pAssetStartLat, String pAssetStartLng,
                                    String pAssetEndLat, String pAssetEndLng, String pAssetStartId, String pAssetEndId,
                                    String pAssetCableID, ArrayList<String> pMediaHolders) {
        Fragment titleFragment = new FormAddSPFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id_route", pIdRoute);
        bundle.putString("id_class", pIdClass);
        bundle.putString("tipe_form", pTipeForm);
        bundle.putString("route_name", pRouteName);
        bundle.putString("asset_start", pAssetStart);
        bundle.putString("asset_end", pAssetEnd);
        bundle.putString("asset_cable", pAssetCable);
        bundle.putString("asset_start_lat", pAssetStartLat);
        bundle.putString("asset_start_lng", pAssetStartLng);
        bundle.putString("asset_end_lat", pAssetEndLat);
        bundle.putString("asset_end_lng", pAssetEndLng);
        bundle.putString("asset_start_id", pAssetStartId);
        bundle.putString("asset_end_id", pAssetEndId);
        bundle.putString("asset_cable_id", pAssetCableID);
        // The receiving fragment has to read the media-holder list under the "mediaholder" key.
        bundle.putStringArrayList("mediaholder", pMediaHolders);
        titleFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form, titleFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Setting tipe_class here turns on the counter decrement in onBackPressed from now on. The
     * bundle gets the same fixed "route_cable" value.
     */
    public void PushDetailFragment(String pCodeAsset, String pCategory, String pInitial) {
        Fragment titleFragment = new ListHirarkyAssetFragment();
        tipe_class = "route_cable";
        Bundle bundle = new Bundle();
        bundle.putString("tipe_class", "route_cable");
        bundle.putString("code_asset", pCodeAsset);
        bundle.putString("category", pCategory);
        bundle.putString("initial", pInitial);
        titleFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form, titleFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Opens the list fragment for one asset code. Only code_asset is passed.
     */
    public void PushKassetFragment(String pCodeAsset) {
        Fragment titleFragment = new ListKassetSCFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code_asset", pCodeAsset);
        titleFragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form, titleFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow is handled like the device back key, so it goes through the
            // same counter logic.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Pops one fragment, or finishes the activity if the back stack is empty, before the
        // counter is adjusted. The counter only drops while it is above 1: 3 becomes 2, while 1
        // and 0 stay as they are. With tipe_class still "Null" it is never touched.
        super.onBackPressed();
        if (tipe_class.equalsIgnoreCase("route_cable") && gv.getCount_child_page_asset() > 1) {
            gv.setCount_child_page_asset(gv.getCount_child_page_asset() - 1);
        }
    }
}
