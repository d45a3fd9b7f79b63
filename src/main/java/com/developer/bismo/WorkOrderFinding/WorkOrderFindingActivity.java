/*
 * Runs the finding work order flow in one activity. onCreate sets up the action-bar toolbar, the
 * stock badge and the database and app-state helpers, then puts the tab screen into R.id.form. The
 * hosted fragments call the Push methods; each builds a Bundle of string arguments and hands the
 * new screen to PushFragment, which swaps R.id.form and records the swap on the back stack.
 * PushFormAddAssetFragment is the exception and starts another activity instead. State shared with
 * other screens lives in GlobalVariable and in the DataBaseHelper movement data, which
 * PushWorkOrderDetail resets before it opens a work order.
 */
package com.developer.bismo.WorkOrderFinding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.bismo.ComponentThreePL.DetailMaterialStockFragment;
import com.developer.bismo.ComponentThreePL.UseStockFragment;
import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.R;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.asset_cable.ListHirarkyAssetFragment;
import com.developer.bismo.utility.BadgeView;
import com.developer.bismo.utility.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the finding work order screens in R.id.form: the in-progress and completed lists on two
 * tabs, then the detail, stock and asset screens the Push methods open. The fragments use the
 * public toolbar views and badge_stock.
 */
public class WorkOrderFindingActivity extends AppCompatActivity {

    /**
     * Public so that the hosted fragments can set the title, search and icon views directly. The
     * first five are looked up in onCreate, and badge_stock is built there after them.
     */
    public Toolbar toolbar;
    public LinearLayout ll_title;
    public ImageView iv_toolbar;
    public TextView tv_title;
    public SearchView searchView;
    public BadgeView badge_stock;

    /**
     * Built on the application context. PushWorkOrderDetail uses it to clear stock movements.
     */
    private DataBaseHelper db;
    /**
     * The application object cast to GlobalVariable. The cast throws unless the app runs with that
     * class as its Application.
     */
    private GlobalVariable gv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_finding);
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

        // Here the toolbar becomes the action bar, so its up arrow arrives as android.R.id.home in
        // onOptionsItemSelected. The empty title leaves tv_title as the only visible heading.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Created before any fragment is added, because the detail and stock screens read it in
        // their onCreateView.
        badge_stock = new BadgeView(WorkOrderFindingActivity.this, iv_toolbar);
        badge_stock.setBadgeBackgroundColor(Color.RED);
        badge_stock.hide();

        // The tab screen is the root and not on the back stack, so Back from it leaves the
        // activity.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.form, new TabFindingFragment()).commit();
        }
    }

    /**
     * Opens the detail of one finding work order; each argument goes under the key named like
     * the parameter.
     */
    public void PushWorkOrderDetail(String code_wo, String created_date, String wo_address, String wo_lat,
                                    String wo_long, String id_status, String status_name, String description_wo, String id_room, String reason, String id_status_temp,
                                    String prob_id, String prob_desc, String ar_createdate, String ar_id, String status_level, String wo_duration,
                                    String code_asset) {
        Fragment fragment = new WOFindingDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code_wo", code_wo);
        bundle.putString("created_date", created_date);
        bundle.putString("wo_address", wo_address);
        bundle.putString("wo_lat", wo_lat);
        bundle.putString("wo_long", wo_long);
        bundle.putString("id_status", id_status);
        bundle.putString("status_name", status_name);
        bundle.putString("description_wo", description_wo);
        bundle.putString("id_room", id_room);
        bundle.putString("reason", reason);
        bundle.putString("id_status_temp", id_status_temp);
        bundle.putString("prob_id", prob_id);
        bundle.putString("prob_desc", prob_desc);
        bundle.putString("ar_createdate", ar_createdate);
        bundle.putString("ar_id", ar_id);
        bundle.putString("status_level", status_level);
        bundle.putString("wo_duration", wo_duration);
        bundle.putString("code_asset", code_asset);
        // Arguments set with setArguments are saved with the fragment, so they are still there if
        // it is recreated.
        fragment.setArguments(bundle);

        // A new work order starts without the stock movements and asset picks of the previous one.
        db.deleteAllMovement();
        gv.setId_old_asset("");
        gv.setName_old_asset("");
        gv.setId_superior_asset("");
        gv.setSuperior_asset("");
        gv.setSerial_number("");

        // The resets above run synchronously before the commit, so they are done before the detail
        // screen is created.
        PushFragment(fragment);
    }

    /**
     * Opens the asset hierarchy below code_asset.
     */
    public void PushChildFragment(String code_asset, String tipe_class) {
        Fragment fragment = new ListHirarkyAssetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code_asset", code_asset);
        bundle.putString("tipe_class", tipe_class);
        // Sets tipe_level_asset to "asset_finding" and count_child_page_asset to 0 in the app-wide
        // GlobalVariable before the hierarchy screen is pushed.
        gv.setTipe_level_asset("asset_finding");
        gv.setCount_child_page_asset(0);
        fragment.setArguments(bundle);
        PushFragment(fragment);
    }

    /**
     * Opens the stock used by a finding work order.
     */
    public void PushListComponent(String code_wo) {
        Fragment fragment = new UseStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code_wo", code_wo);
        // tipe_class is fixed to "wo_finding" here, while the other Push methods take it from the
        // caller.
        bundle.putString("tipe_class", "wo_finding");
        fragment.setArguments(bundle);
        PushFragment(fragment);
    }

    /**
     * Opens the detail of one stock item; the caller's tipe_class is passed through unchanged.
     */
    public void PushDetailMaterialFragment(String id_stock, String tipe_class) {
        Fragment fragment = new DetailMaterialStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id_stock", id_stock);
        bundle.putString("tipe_class", tipe_class);
        fragment.setArguments(bundle);
        PushFragment(fragment);
    }

    /**
     * Starts AssetActivity in its "threepl_add" form for a serial that has no asset yet.
     */
    public void PushFormAddAssetFragment(String id_serial, String id_material, String code_material, String name_material, String serial_code) {
        // Cleared in GlobalVariable before AssetActivity starts, so no earlier OCR search value is
        // carried into the form.
        gv.setSearch_ocr_asset("");
        // This starts an activity and does not swap a fragment, so nothing goes on this activity's
        // back stack; Back from that activity returns here to the screen that was showing.
        Intent i = new Intent(getApplicationContext(), AssetActivity.class);
        i.putExtra("id_serial", id_serial);
        i.putExtra("id_material", id_material);
        i.putExtra("code_material", code_material);
        i.putExtra("name_material", name_material);
        i.putExtra("serial_code", serial_code);
        i.putExtra("tipe_form", "threepl_add");
        startActivity(i);
    }

    /**
     * The custom animations slide the new screen in from the right and, on Back, slide the old one
     * in from the left. addToBackStack(null) lets Back undo the replace.
     */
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
                // The up arrow acts as Back: it pops one screen, or finishes the activity when the
                // tab screen is showing, because that screen is not on the back stack.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The root screen: in-progress and completed finding work orders on two tabs. Both lists
     * search through the activity's searchView, which this screen shows again each time it comes
     * back, since the detail and stock screens hide it.
     */
    public static class TabFindingFragment extends Fragment {

        /**
         * The fragment manager needs a public no-argument constructor to recreate this fragment
         * after the process has been killed.
         */
        public TabFindingFragment() {
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_work_order_tab, container, false);
            TabLayout tabs = view.findViewById(R.id.tabs_work_order);
            ViewPager viewPager = view.findViewById(R.id.viewpager_work_order);

            // The cast ties this screen to WorkOrderFindingActivity and throws under any other
            // host.
            WorkOrderFindingActivity activity = (WorkOrderFindingActivity) getActivity();
            // A replace with the back stack destroys this view, and Back recreates it. The toolbar
            // is therefore reset to the list state on every onCreateView.
            activity.ll_title.setVisibility(View.VISIBLE);
            activity.searchView.setVisibility(View.VISIBLE);
            activity.iv_toolbar.setVisibility(View.GONE);
            activity.badge_stock.hide();
            activity.tv_title.setText(getString(R.string.menu_findings));

            // The child fragment manager makes the tab pages belong to this fragment, so they are
            // torn down along with it.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            // The page order is fixed: index 0 is in progress and index 1 is completed.
            // setupWithViewPager builds the tabs in this order from getPageTitle.
            adapter.addFragment(new ListWOFindingProgressFragment(), getString(R.string.in_progress_title));
            adapter.addFragment(new ListWOFindingCompletedFragment(), getString(R.string.complete_progress_title));
            viewPager.setAdapter(adapter);
            tabs.setupWithViewPager(viewPager);
            return view;
        }
    }

    /**
     * A FragmentPagerAdapter over two parallel lists. addFragment appends to both, so position i
     * of one list matches position i of the other. The pager calls getItem only when its fragment
     * manager has no page stored for that position.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is set on the ViewPager, since nothing calls
         * notifyDataSetChanged after adding.
         */
        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws IndexOutOfBoundsException for a position with no added page.
            return mFragmentTitleList.get(position);
        }
    }
}
