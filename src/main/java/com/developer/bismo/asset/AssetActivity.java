/*
 * Hosts the asset screens in one container, R.id.form_asset. On launch it shows an add form when
 * the intent carries all six form extras, and a list otherwise; PushChildFragment later swaps in a
 * hierarchy list on the back stack. Form state lives in the application-wide GlobalVariable and in
 * the session, so onCreate clears it only when a new form starts. The toolbar's up button goes
 * through onBackPressed, so it pops pushed fragments before it closes the activity.
 */
package com.developer.bismo.asset;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.developer.bismo.R;
import com.developer.bismo.asset_cable.ListHirarkyAssetFragment;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;

public class AssetActivity extends AppCompatActivity {
    /**
     * Bound views are public because AssetActivity_ViewBinding assigns them directly. They are
     * null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.toolbar_asset)
    public Toolbar toolbar_asset;
    @BindView(R.id.iv_add_asset)
    public ImageView iv_add;
    @BindView(R.id.tv_title_asset)
    public TextView tv_title;
    @BindView(R.id.ll_title_asset)
    public LinearLayout ll_title;
    @BindView(R.id.searchView_asset)
    public SearchView searchView_asset;

    private SessionManager session;
    /**
     * The application object cast to GlobalVariable. It outlives this activity, so values written
     * here stay visible to the fragments until something resets them.
     */
    private GlobalVariable gv;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        session = new SessionManager(AssetActivity.this);
        // This cast requires the app's Application class to be GlobalVariable; any other class
        // throws ClassCastException here.
        gv = (GlobalVariable) getApplicationContext();

        int build = Build.VERSION.SDK_INT;
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if(build >= 21) {
            // draw an opaque black status bar
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        setSupportActionBar(toolbar_asset);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Cleared on every creation, rotations included, so no earlier search text carries over.
        gv.setSearch_ocr_asset("");



        // All six keys must be present to count as the add form. This block runs on first creation,
        // or when a new process left gv empty, so the shared form state and the temporary photo list
        // survive a configuration change. The same check is repeated below, so keep both in step.
        if ((savedInstanceState == null || gv.getRegion() == null) && intent.hasExtra("id_serial") && intent.hasExtra("id_material")
                && intent.hasExtra("code_material") && intent.hasExtra("name_material")
                && intent.hasExtra("serial_code") && intent.hasExtra("tipe_form")) {

            // Region is set to an empty string rather than null. Once this block has run, later
            // recreations in the same process see a non-null region and skip the reset.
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
            gv.setId_old_asset("");
            gv.setName_old_asset("");

        session.CreateArrayUploadFotoTemp("");
        }

        // After a configuration change the FragmentManager restores the current fragment by
        // itself. Replacing it again would discard its state.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (intent.hasExtra("id_serial") && intent.hasExtra("id_material")
                    && intent.hasExtra("code_material") && intent.hasExtra("name_material")
                    && intent.hasExtra("serial_code") && intent.hasExtra("tipe_form")) {

                FormAddAssetFragment fragment = new FormAddAssetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id_serial", intent.getStringExtra("id_serial"));
                bundle.putString("id_material", intent.getStringExtra("id_material"));
                bundle.putString("code_material", intent.getStringExtra("code_material"));
                bundle.putString("name_material", intent.getStringExtra("name_material"));
                bundle.putString("serial_code", intent.getStringExtra("serial_code"));
                bundle.putString("tipe_form", intent.getStringExtra("tipe_form"));
                fragment.setArguments(bundle);
                ft.replace(R.id.form_asset, fragment).commit();
            } else {
                ft.replace(R.id.form_asset, new ListAssetFragment()).commit();
            }
        }
    }

    /**
     * Replaces the current fragment with a hierarchy list for Assetcode and tipeClass, and records
     * the swap on the back stack so back or up returns to the previous screen.
     */
    public void PushChildFragment(String Assetcode, String tipeClass) {
        ListHirarkyAssetFragment fm = new ListHirarkyAssetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code_asset",Assetcode);
        bundle.putString("tipe_class",tipeClass);
        // The count is shared through gv, so it is zeroed on every push rather than kept per
        // fragment.
        gv.setCount_child_page_asset(0);
        fm.setArguments(bundle);
        FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
        // Custom animations apply only to operations added after this call, so this call must stay
        // before replace. The last two animations play when the entry is popped.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.form_asset, fm);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
