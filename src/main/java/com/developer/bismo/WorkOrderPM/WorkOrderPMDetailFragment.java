/*
 * Builds the detail screen of one preventive maintenance work order inside WorkOrderPMActivity,
 * taking over that activity's toolbar views. onCreateView copies every work order string from the
 * arguments into the application-wide GlobalVariable before it builds the three-page ViewPager.
 * The pages therefore find the values in place. The status from the arguments decides whether the
 * stock icon and its badge appear, and a tap on the icon is passed back to the activity. onResume
 * clears GlobalVariable's completed flag and pops the back stack when that flag is set.
 */
package com.developer.bismo.WorkOrderPM;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.ComponentThreePL.ListComponentFragment;
import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.R;
import com.developer.bismo.utility.BadgeView;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one preventive maintenance work order. It hands the work order from its arguments to
 * GlobalVariable, where the tabs read it: work order data (with the map and the status buttons),
 * the task list and the stock components. While work has started, the toolbar icon opens the
 * stock used, with the number of items on the badge.
 */
public class WorkOrderPMDetailFragment extends Fragment {

    private static String TAG = WorkOrderPMDetailFragment.class.getSimpleName();

    /**
     * These are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.progress_wopm_detail)
    ProgressBar progress_load;
    @BindView(R.id.tabs_wopm_detail)
    TabLayout tabs;
    @BindView(R.id.viewpager_wopm_detail)
    ViewPager viewPager;
    @BindView(R.id.ll_button_wopm_detail)
    LinearLayout ll_button_action;
    @BindView(R.id.tv_button_wopm_detail)
    TextView tv_button_action;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.ll_button_color)
    LinearLayout llButtonColor;

    /**
     * This is the application object cast to GlobalVariable, so every value set on it stays
     * readable after this fragment is gone.
     */
    private GlobalVariable gv;
    /**
     * It is used here only to count use-stock rows for the badge.
     */
    private DataBaseHelper db;
    /**
     * These views belong to the host activity's toolbar, not to this fragment's layout, so the
     * visibility set here outlives the fragment.
     */
    private LinearLayout ll_title;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    private BadgeView badge_stock;
    /**
     * The badge entry animation is created only when the status is start work.
     */
    private Animation Bounce;

    /**
     * It stays 0 unless the arguments carry a numeric id_room.
     */
    private int group_chat_id = 0;
    /**
     * Each field starts as "", so it is non-null even when getArguments() returns null.
     */
    private String code_wo = "", created_date = "", wo_address = "", wo_lat = "", wo_long = "", id_status = "",
            status_name = "", description_wo = "", reason = "", id_status_temp = "", prob_id = "", prob_desc = "",
            ar_createdate = "", ar_id = "", status_level = "", wo_duration = "", code_asset = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_pm_detail, container, false);
        // Binding must come before any use of the @BindView fields below.
        ButterKnife.bind(this, view);
        // The cast succeeds only if the app's application class is GlobalVariable; otherwise it
        // throws ClassCastException.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        db = new DataBaseHelper(getActivity());

        // The host must be WorkOrderPMActivity; the title row, icon and search are its toolbar's.
        ll_title = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
        iv_toolbar = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
        tv_title = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
        badge_stock = ((WorkOrderPMActivity) getActivity()).badge_stock;
        ll_title.setVisibility(View.VISIBLE);
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        badge_stock.hide();
        tv_title.setText(getString(R.string.work_order));

        // The status actions live on the work order data tab, so this screen's own button and
        // progress views stay hidden.
        ll_button_action.setVisibility(View.GONE);
        progress_load.setVisibility(View.GONE);
        llProgress.setVisibility(View.GONE);

        // The tag is stored before the ViewPager is built, so it is already set when the component
        // page is created.
        gv.setTipe_class("wo_pm_component");

        // Without arguments, every field keeps "" and group_chat_id keeps 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            code_wo = valueOf(bundle, "code_wo");
            created_date = valueOf(bundle, "created_date");
            wo_address = valueOf(bundle, "wo_address");
            wo_lat = valueOf(bundle, "wo_lat");
            wo_long = valueOf(bundle, "wo_long");
            id_status = valueOf(bundle, "id_status");
            status_name = valueOf(bundle, "status_name");
            description_wo = valueOf(bundle, "description_wo");
            reason = valueOf(bundle, "reason");
            id_status_temp = valueOf(bundle, "id_status_temp");
            prob_id = valueOf(bundle, "prob_id");
            prob_desc = valueOf(bundle, "prob_desc");
            ar_createdate = valueOf(bundle, "ar_createdate");
            ar_id = valueOf(bundle, "ar_id");
            status_level = valueOf(bundle, "status_level");
            wo_duration = valueOf(bundle, "wo_duration");
            code_asset = valueOf(bundle, "code_asset");
            // Integer.valueOf("") throws NumberFormatException, so a missing id_room leaves
            // group_chat_id at 0. For example, "42" gives 42, while "abc" or no key gives 0.
            try {
                group_chat_id = Integer.valueOf(valueOf(bundle, "id_room"));
            } catch (NumberFormatException e) {
                Log.d(TAG, "no group chat room for " + code_wo);
            }
        }
        // The tabs read the work order from here, and they compare the status fields with no null
        // check, so missing values are stored as "".
        gv.setCodeWO(code_wo);
        gv.setDateTimeWO(created_date);
        gv.setAddressWO(wo_address);
        gv.setLatWO(wo_lat);
        gv.setLongWO(wo_long);
        gv.setStatusIDWO(id_status);
        gv.setStatusNameWO(status_name);
        gv.setDescriptionWO(description_wo);
        gv.setRoomId(group_chat_id);
        gv.setReason(reason);
        gv.setStatusIDWOTemp(id_status_temp);
        gv.setProbId(prob_id);
        gv.setProbDescription(prob_desc);
        gv.setArCreateDate(ar_createdate);
        gv.setArID(ar_id);
        gv.setStatusLevel(status_level);
        gv.setWODuration(wo_duration);
        gv.setCodeAsset(code_asset);

        // The pager is built only after GlobalVariable holds the whole work order.
        setupViewPager(viewPager);
        // The tab labels come from ViewPagerAdapter.getPageTitle.
        tabs.setupWithViewPager(viewPager);

        // Stock can be used only while the work is started.
        if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork)) {
            iv_toolbar.setVisibility(View.VISIBLE);
            iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_stock));
            iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
            // This counts the local use-stock rows. 0 hides the badge, and 3, for example, shows
            // "3" with the bounce.
            int count_stock = db.CountRowUseStock();
            System.out.println(TAG + " count_stock " + count_stock);
            Bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.expand_in);
            // The expand animation is shortened to 100 ms.
            Bounce.setDuration(100);
            badge_stock.setBadgeBackgroundColor(Color.RED);
            if (count_stock == 0) {
                badge_stock.hide();
            } else {
                badge_stock.setText(String.valueOf(count_stock));
                badge_stock.show(Bounce);
            }
        }

        // The listener is set whatever the status, but this fragment makes the icon visible only
        // while work is started, so a tap can happen only then.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WorkOrderPMActivity) getActivity()).PushListComponent(code_wo);
            }
        });

        return view;
    }

    /**
     * Bundle.getString returns null for an absent key, and this helper turns that into "". Every
     * string field therefore stays non-null.
     */
    private static String valueOf(Bundle bundle, String key) {
        String value = bundle.getString(key);
        return value == null ? "" : value;
    }

    /**
     * Returning here after the work order is finished leaves the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before popping, so one completion causes one pop.
        if (gv.isCompleted()) {
            gv.setCompleted(false);
            // This pops the latest transaction of the manager this fragment was added to.
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The order of the addFragment calls fixes the tab order: 0 is work order data, 1 is the task
     * list and 2 is the components.
     */
    private void setupViewPager(ViewPager viewPager) {
        // The pages belong to this screen, so they use the child fragment manager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new DetailWOPMFragment(), getString(R.string.wo_data));
        adapter.addFragment(new DetailTaskListFragment(), getString(R.string.task_list));
        adapter.addFragment(new ListComponentFragment(), getString(R.string.component));
        viewPager.setAdapter(adapter);
    }

    /**
     * Two parallel lists are kept: addFragment appends to both, so index i holds the i-th page and
     * its title. FragmentPagerAdapter calls getItem only for a position it has no fragment for
     * yet.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // position ranges from 0 to getCount()-1; anything outside that range throws
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * It is called only before setAdapter, so the page count is fixed once the pager shows.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
