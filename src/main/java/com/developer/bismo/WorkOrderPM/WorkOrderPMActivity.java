/*
 * Hosts the work order PM screens in one container, swapping fragments into form_work_order as the
 * user moves from the tab list to task details, progress forms, the asset hierarchy and stock
 * pages. Each navigation method packs its inputs into an argument Bundle and may first reset
 * shared values in GlobalVariable or the local database. It then commits a replace that is added
 * to the back stack, so the toolbar's up arrow and the system back key walk back through the same
 * stack. One method leaves for AssetActivity instead of swapping a fragment.
 */
package com.developer.bismo.WorkOrderPM;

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
import com.developer.bismo.WorkOrder.WorkPogressFragment;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.asset_cable.ListHirarkyAssetFragment;
import com.developer.bismo.entity.WorkOrderPMTaskList;
import com.developer.bismo.utility.BadgeView;
import com.developer.bismo.utility.GlobalVariable;

public class WorkOrderPMActivity extends AppCompatActivity {

    @BindView(R.id.tv_title_wo_pm)
    public TextView tv_title;

    @BindView(R.id.ll_title_wo_pm)
    public LinearLayout ll_title;

    @BindView(R.id.searchView_wo_pm)
    public SearchView search_wo;

    @BindView(R.id.iv_add_wo_pm)
    public ImageView iv_toolbar;

    @BindView(R.id.toolbar_work_order)
    Toolbar toolbar_work_order;

    /**
     * Loaded in onCreate, with its duration cut to 100 ms.
     */
    private Animation Bounce;

    /**
     * Application-wide object shared across screens; several methods below blank its asset fields
     * before opening forms that fill them.
     */
    private GlobalVariable gv;

    /**
     * Local database helper; in this class it is only used to clear tables before certain screens
     * open.
     */
    private DataBaseHelper db;

    /**
     * Red badge attached to the add icon; it is created hidden in onCreate.
     */
    public BadgeView badge_stock;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order);
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // layout, and a missing id throws.
        ButterKnife.bind(this);
        // The cast holds only when GlobalVariable is the app's Application class; otherwise it
        // throws ClassCastException.
        gv = (GlobalVariable) getApplicationContext();
        db = new DataBaseHelper(getApplicationContext());
        if(Build.VERSION.SDK_INT >= 21)
        {
            //API Level 21 required for these 3 next lines
            Window window = getWindow();
            // setStatusBarColor takes effect only when the window draws system bar backgrounds and
            // the status bar is not translucent, hence the two flag changes first.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        // The toolbar must be installed as the action bar first, because getSupportActionBar
        // returns null before that and the next three calls would throw.
        setSupportActionBar(toolbar_work_order);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.work_order));

        // Setting the duration after loading overrides the value from the animation resource.
        this.Bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.expand_in);
        Bounce.setDuration(100);
        badge_stock = new BadgeView(WorkOrderPMActivity.this, iv_toolbar);
        badge_stock.setBadgeBackgroundColor(Color.RED);
        badge_stock.hide();

        // On a fresh start, the tab fragment is placed without a back stack entry, so back from it
        // finishes the activity. After recreation, the fragment manager restores its own fragments
        // and stack, and replacing again would discard them.
        if (savedInstanceState == null) {
            Fragment fragment;
            fragment = new WorkOrderPMTabFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.form_work_order, fragment).commit();
        }

    }

    /**
     * Passes the task as a Parcelable under the key WorkOrderPMTaskList, so the entity must
     * implement Parcelable for putParcelable to accept it.
     */
    public void setContentTaskDetail(WorkOrderPMTaskList taskList){
        Fragment fragment = new DetailTaskFragment();
        Bundle args = new Bundle();
        args.putParcelable("WorkOrderPMTaskList", taskList);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first pair of animations plays on this replace, and the second pair plays when back
        // pops the entry; every navigation method here uses the same four.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        // commit runs asynchronously and throws if called after the activity has saved its state,
        // so these methods belong in calls made while the activity is active.
        fragmentTransaction.commit();
    }

    public void setContentUpdateTask(Integer tipe, WorkOrderPMTaskList taskList){

    }

    /**
     * Opens WorkPogressFragment with tipe set to finish; callers choose between this and
     * setContentStopClock, which fill the other keys the same way.
     */
    public void setContentUpdateWO(String code_wo, String status, String address, String latitude,
                                   String longitude, String id_status, String label_status,
                                   String desc_wo){
        Fragment fragment = new WorkPogressFragment();
        Bundle args = new Bundle();
        args.putString("tipe", "finish");
        args.putString("code_wo", code_wo);
        args.putString("created_date", status);
        args.putString("wo_address", address);
        args.putString("wo_lat", latitude);
        args.putString("wo_long", longitude);
        args.putString("id_status", id_status);
        args.putString("status_name", label_status);
        args.putString("description_wo", desc_wo);
        // As the corrective detail does: no asset yet, so that the form keeps the asset picked while it is shown.
        args.putString("code_asset", "");
        gv.setName_old_asset("");
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same arguments as setContentUpdateWO except that tipe is stopclock, and neither code_asset
     * nor the global asset name is touched.
     */
    public void setContentStopClock(String code_wo, String status, String address, String latitude,
                                    String longitude, String id_status, String label_status,
                                    String desc_wo){
        Fragment fragment = new WorkPogressFragment();
        Bundle args = new Bundle();
        args.putString("tipe", "stopclock");
        args.putString("code_wo", code_wo);
        args.putString("created_date", status);
        args.putString("wo_address", address);
        args.putString("wo_lat", latitude);
        args.putString("wo_long", longitude);
        args.putString("id_status", id_status);
        args.putString("status_name", label_status);
        args.putString("description_wo", desc_wo);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Eighteen strings go into the bundle, often under keys unlike their parameter names, for
     * example duration_wo under reason, taskCount under ar_id and is_updated under wo_duration.
     * The key strings are what the detail fragment receives, so a key changed here must change
     * where it is read.
     */
    public void PushWorkOrderDetail(String code_wo, String status, String address, String latitude,
                                    String longitude,String id_status, String label_status,
                                    String desc_wo,String id_asset, String duration_wo,
                                    String id_status_temp, String id_problem_desc,
                                    String problem_desc, String duration_leave_hk, String taskCount,
                                    String progress_range, String is_updated, String asset_parent){

        Fragment fragment = new WorkOrderPMDetailFragment();
        Bundle args = new Bundle();
        args.putString("code_wo", code_wo);
        args.putString("created_date", status);
        args.putString("wo_address", address);
        args.putString("wo_lat", latitude);
        args.putString("wo_long", longitude);
        args.putString("id_status", id_status);
        args.putString("status_name", label_status);
        args.putString("description_wo", desc_wo);
        args.putString("id_room", id_asset);
        args.putString("reason", duration_wo);
        args.putString("id_status_temp", id_status_temp);
        args.putString("prob_id", id_problem_desc);
        args.putString("prob_desc", problem_desc);
        args.putString("ar_createdate", duration_leave_hk);
        args.putString("ar_id", taskCount);
        args.putString("status_level", progress_range);
        args.putString("wo_duration", is_updated);
        args.putString("code_asset", asset_parent);
        fragment.setArguments(args);
        // Clears movement rows and the global asset, superior asset and serial number fields
        // before the detail appears, so values from a previously opened work order do not carry
        // over. The bundle is already built, so these resets do not alter the arguments.
        db.deleteAllMovement();
        gv.setId_old_asset("");
        gv.setName_old_asset("");
        gv.setId_superior_asset("");
        gv.setSuperior_asset("");
        gv.setSerial_number("");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Blanks the global old asset id and name so the add-task form starts with no asset chosen,
     * then passes the work order and asset codes.
     */
    public void FormaddTask(String code_wo,String code_asset){
        Fragment fragment = new FormAddTaskFragment();
        gv.setId_old_asset("");
        gv.setName_old_asset("");
        Bundle args = new Bundle();
        args.putString("code_wo", code_wo);
        args.putString("code_asset", code_asset);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Takes no arguments: it opens the asset classification list after clearing read indicators in
     * the database and emptying the global progress description.
     */
    public void  GetTabTaskList() {
        Fragment fragment = new AssetClassificationDataFragment();
        db.deleteAllReadIndicator();
        gv.setDescription_progress_task("");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Before opening the hierarchy list rooted at id_parent, sets the global level type to
     * asset_task and resets the global child page count to 0.
     */
    public void PushChildFragment(String id_parent, String tipe_class){
        Fragment fragment = new ListHirarkyAssetFragment();
        Bundle args = new Bundle();
        args.putString("code_asset", id_parent);
        args.putString("tipe_class", tipe_class);
        gv.setTipe_level_asset("asset_task");
        gv.setCount_child_page_asset(0);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * tipe_class is fixed to wo_pm here, unlike PushDetailMaterialFragment, which takes it from
     * the caller.
     */
    public void PushListComponent(String code_wo){
        Fragment fragment = new UseStockFragment();
        Bundle args = new Bundle();
        args.putString("code_wo", code_wo);
        args.putString("tipe_class", "wo_pm");
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void PushDetailMaterialFragment(String id_stock, String tipe_class){
        Fragment fragment = new DetailMaterialStockFragment();
        Bundle args = new Bundle();
        args.putString("id_stock", id_stock);
        args.putString("tipe_class", tipe_class);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form_work_order, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Despite the name, this starts AssetActivity rather than a fragment, so the form sits outside
     * this activity's fragment back stack. It clears the global OCR search first and passes
     * tipe_form threepl_add; name_material and serial_code are the keys for nama_material and
     * code_serial.
     */
    public void PushFormAddAssetFragment(String id_serial, String id_material, String code_material, String nama_material, String code_serial){
        gv.setSearch_ocr_asset("");
        Intent i = new Intent(getApplicationContext(), AssetActivity.class);
        i.putExtra("id_serial", id_serial);
        i.putExtra("id_material", id_material);
        i.putExtra("code_material", code_material);
        i.putExtra("name_material", nama_material);
        i.putExtra("serial_code", code_serial);
        i.putExtra("tipe_form", "threepl_add");
        startActivity(i);
    }

    /**
     * The toolbar up arrow behaves like back: it pops one fragment off the stack, or finishes the
     * activity when the stack is empty. Returning true marks the item as handled, and other items
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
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
