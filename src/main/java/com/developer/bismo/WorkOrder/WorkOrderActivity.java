/*
 * Hosts the work-order screens in a single container, R.id.form_work_order, starting with the tab
 * fragment and swapping in detail, asset-hierarchy, stock-use and material-detail fragments
 * through public Push methods that other screens call on this activity. Each Push method packs its
 * string arguments into a Bundle, replaces the container's fragment with a slide animation and
 * adds the change to the back stack, so Back or the toolbar's up arrow returns to the previous
 * screen. Shared state lives in the application-wide GlobalVariable and in DataBaseHelper: opening
 * a work order wipes movement rows and several asset fields, and listing asset children resets
 * paging state. The add-asset form opens as a separate activity rather than a fragment.
 */
package com.developer.bismo.WorkOrder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.ComponentThreePL.DetailMaterialStockFragment;
import com.developer.bismo.ComponentThreePL.UseStockFragment;
import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.R;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.asset_cable.ListHirarkyAssetFragment;
import com.developer.bismo.utility.BadgeView;
import com.developer.bismo.utility.GlobalVariable;

public class WorkOrderActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_work_order)
    Toolbar toolbar_work_order;

    /**
     * The title, search and add-icon views sit in the activity's toolbar, outside the fragment
     * container, so the screen shown in the container can toggle them for itself.
     */
    @BindView(R.id.tv_title_wo_pm)
    public TextView tvTitleWoPm;

    @BindView(R.id.ll_title_wo_pm)
    public LinearLayout llTitleWoPm;

    @BindView(R.id.searchView_wo_pm)
    public SearchView searchViewWoPm;

    @BindView(R.id.iv_add_wo_pm)
    public ImageView ivAddWoPm;

    private DataBaseHelper db;
    private GlobalVariable gv;
    private Animation Bounce;
    /**
     * Red badge anchored to ivAddWoPm; created hidden here and hidden again by
     * WorkOrderTabFragment, which reads this public field.
     */
    public BadgeView badge_stock;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order);
        // Binding must follow setContentView, since ButterKnife looks the annotated views up in
        // the inflated layout, and the toolbar must be non-null for setSupportActionBar below.
        ButterKnife.bind(this);
        // The cast succeeds only when the app's Application class is GlobalVariable; otherwise it
        // throws ClassCastException.
        gv = (GlobalVariable)getApplicationContext();
        db = new DataBaseHelper(getApplicationContext());
        // Status bar colouring needs API 21, and setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.black));
        }
        setSupportActionBar(toolbar_work_order);
        // getSupportActionBar returns non-null here only because setSupportActionBar ran on the
        // line above.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.work_order));

        Bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.expand_in);
        // Overrides whatever duration the expand_in resource declares with 100 ms.
        Bounce.setDuration(100);
        badge_stock = new BadgeView(WorkOrderActivity.this, ivAddWoPm);
        badge_stock.setBadgeBackgroundColor(Color.RED);
        badge_stock.hide();
        // On recreation the fragment manager restores the current fragment and back stack itself,
        // so the tab fragment is added only on first launch, leaving the restored screen in place.
        if (savedInstanceState == null) {
            WorkOrderTabFragment fragment = new WorkOrderTabFragment();
            // Not added to the back stack, so Back from this first screen finishes the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.form_work_order, fragment).commit();
        }
    }

    /**
     * Opens WorkOrderDetailFragment for one work order. Each parameter is stored under a Bundle
     * key equal to its own name, and a null argument is stored as a null string.
     */
    public void PushWorkOrderDetail(String code_wo, String created_date, String wo_address, String wo_lat,
                                    String wo_long, String id_status, String status_name, String description_wo, String id_room, String reason, String id_status_temp,
                                    String prob_id, String prob_desc, String ar_createdate, String ar_id, String status_level, String wo_duration,
                                    String code_asset){
        Fragment fragment = new WorkOrderDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putString("code_wo",code_wo);
        bundle.putString("created_date",created_date);
        bundle.putString("wo_address",wo_address);
        bundle.putString("wo_lat",wo_lat);
        bundle.putString("wo_long",wo_long);
        bundle.putString("id_status",id_status);
        bundle.putString("status_name",status_name);
        bundle.putString("description_wo",description_wo);
        bundle.putString("id_room",id_room);
        bundle.putString("reason",reason);
        bundle.putString("id_status_temp",id_status_temp);
        bundle.putString("prob_id",prob_id);
        bundle.putString("prob_desc",prob_desc);
        bundle.putString("ar_createdate",ar_createdate);
        bundle.putString("ar_id",ar_id);
        bundle.putString("status_level",status_level);
        bundle.putString("wo_duration",wo_duration);
        bundle.putString("code_asset",code_asset);
        fragment.setArguments(bundle);

        // Opening a detail starts from a clean slate: stored movement rows are deleted and the
        // old-asset, superior-asset and serial-number fields in GlobalVariable are emptied, so
        // values left by a previously opened work order are not seen.
        db.deleteAllMovement();
        gv.setId_old_asset("");
        gv.setName_old_asset("");
        gv.setId_superior_asset("");
        gv.setSuperior_asset("");
        gv.setSerial_number("");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Four animations: enter and exit for this forward step, then the pop-enter and pop-exit
        // used when Back reverses it.
        fragmentTransaction.setCustomAnimations( R.anim.enter_from_right,R.anim.exit_to_left, R.anim.enter_from_left,R.anim.exit_to_right );
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        // Null entry name, so each Back press pops one screen at a time.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Shows the asset hierarchy below code_asset. Before the fragment reads it, GlobalVariable's
     * level type is set to "asset_cm" and its child-page counter is reset to 0.
     */
    public void PushChildFragment(String code_asset, String tipe_class){
        Fragment fragment = new ListHirarkyAssetFragment();
        Bundle bundle=new Bundle();
        bundle.putString("code_asset",code_asset);
        bundle.putString("tipe_class",tipe_class);
        gv.setTipe_level_asset("asset_cm");
        gv.setCount_child_page_asset(0);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations( R.anim.enter_from_right,R.anim.exit_to_left, R.anim.enter_from_left,R.anim.exit_to_right );
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Shows the stock used by one work order, always tagged with tipe_class "wo_cm".
     */
    public void PushListComponent(String code_wo){
        Fragment fragment = new UseStockFragment();
        Bundle bundle=new Bundle();
        bundle.putString("code_wo",code_wo);
        bundle.putString("tipe_class","wo_cm");
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations( R.anim.enter_from_right,R.anim.exit_to_left, R.anim.enter_from_left,R.anim.exit_to_right );
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Shows one stock item's material detail, passing tipe_class through unchanged.
     */
    public void PushDetailMaterialFragment(String id_stock, String tipe_class){
        Fragment fragment = new DetailMaterialStockFragment();
        Bundle bundle=new Bundle();
        bundle.putString("id_stock",id_stock);
        bundle.putString("tipe_class",tipe_class);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations( R.anim.enter_from_right,R.anim.exit_to_left, R.anim.enter_from_left,R.anim.exit_to_right );
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Launches AssetActivity in "threepl_add" form mode, which sits outside this activity's
     * fragment back stack; the stored OCR search text is cleared first. The parameter
     * name_matreial is sent under the key name_material.
     */
    public void PushFormAddAssetFragment(String id_serial, String id_material, String code_material, String name_matreial, String serial_code){
        gv.setSearch_ocr_asset("");
        Intent i = new Intent(getApplicationContext(), AssetActivity.class);
        i.putExtra("id_serial",id_serial);
        i.putExtra("id_material",id_material);
        i.putExtra("code_material",code_material);
        i.putExtra("name_material",name_matreial);
        i.putExtra("serial_code",serial_code);
        i.putExtra("tipe_form","threepl_add");
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow (android.R.id.home) behaves exactly like the Back key, so it pops
        // the fragment back stack before it finishes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
