package com.developer.bismo.threepl;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.bismo.ComponentThreePL.DetailMaterialStockFragment;
import com.developer.bismo.ComponentThreePL.FormStockOpnameFragment;
import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.R;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.entity.ReservationRequest;
import com.developer.bismo.utility.GlobalVariable;

/**
 * Hosts the 3PL screens in R.id.form: the module menu first, then the lists, forms and stock
 * screens that the Push methods open. The screens share the toolbar views (ll_title, tv_title,
 * iv_toolbar, searchView) and set them for themselves.
 */
public class ThreePLActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public LinearLayout ll_title;
    public ImageView iv_toolbar;
    public TextView tv_title;
    public SearchView searchView;

    private GlobalVariable gv;
    private DataBaseHelper db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_pl);
        gv = (GlobalVariable) getApplicationContext();
        db = new DataBaseHelper(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        ll_title = findViewById(R.id.ll_title);
        iv_toolbar = findViewById(R.id.iv_toolbar);
        tv_title = findViewById(R.id.tv_title);
        searchView = findViewById(R.id.searchView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // The menu is the root and not on the back stack, so Back from it leaves the module.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.form, new ListMenuThreePLFragment()).commit();
        }
    }

    /**
     * Lets the user pick which kind of reservation to create.
     */
    public void selectReservationType() {
        PushFragment(new SelectReservationType());
    }

    /**
     * New reservation; tipe_reservasi is 1 request to supplier, 2 transfer storage, 3 transfer
     * serpo.
     */
    public void PushFormAddFragment(int tipe_reservasi) {
        Fragment fragment = new FormAddReservationRequest();
        Bundle bundle = new Bundle();
        bundle.putString("tipe_form", "create");
        bundle.putInt("tipe_reservasi", tipe_reservasi);
        fragment.setArguments(bundle);
        PushFragment(fragment);
    }

    /**
     * Edits a reservation; delivery_date is yyyy-MM-dd.
     */
    public void PushFormAddFragment(String wo_code, String project, String notes, String delivery_date) {
        Fragment fragment = new FormAddReservationRequest();
        Bundle bundle = new Bundle();
        bundle.putString("tipe_form", "update");
        bundle.putString("wo_code", wo_code);
        bundle.putString("project", project);
        bundle.putString("notes", notes);
        bundle.putString("delivery_date", delivery_date);
        fragment.setArguments(bundle);
        PushFragment(fragment);
    }

    /**
     * Sends the material of a requested reservation. The form loads the reservation's lines into
     * the delivery order table and sends every row of it, so the rows of an earlier reservation
     * are removed first.
     */
    public void PushFormSendFragment(int position, ReservationRequest reservationRequest) {
        db.deleteAllDeliveryOrder();
        Fragment fragment = new FormAddReservationRequest();
        Bundle bundle = new Bundle();
        bundle.putString("tipe_form", "send");
        bundle.putString("code_wo", reservationRequest.getWo_code());
        bundle.putString("project", reservationRequest.getProject());
        bundle.putString("delivery_date", reservationRequest.getDelivery_date());
        bundle.putString("id_reservation", reservationRequest.getReservation_id());
        bundle.putString("id_storage", reservationRequest.getStorage_id());
        fragment.setArguments(bundle);
        PushFragment(fragment);
    }

    /**
     * Starts AssetActivity in its "threepl_add" form for a serial that has no asset yet.
     */
    public void PushFormAddAssetFragment(String id_serial, String id_material, String code_material, String name_material, String serial_code) {
        gv.setSearch_ocr_asset("");
        Intent i = new Intent(getApplicationContext(), AssetActivity.class);
        i.putExtra("id_serial", id_serial);
        i.putExtra("id_material", id_material);
        i.putExtra("code_material", code_material);
        i.putExtra("name_material", name_material);
        i.putExtra("serial_code", serial_code);
        i.putExtra("tipe_form", "threepl_add");
        startActivity(i);
    }

    public void PushDetailMaterialFragment(String id_stock, String tipe_class) {
        Fragment fragment = new DetailMaterialStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id_stock", id_stock);
        bundle.putString("tipe_class", tipe_class);
        fragment.setArguments(bundle);
        PushFragment(fragment);
    }

    public void PushFormStockOpnameFragment(String id_storage) {
        Fragment fragment = new FormStockOpnameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id_storage", id_storage);
        fragment.setArguments(bundle);
        PushFragment(fragment);
    }

    private void PushFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.form, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
