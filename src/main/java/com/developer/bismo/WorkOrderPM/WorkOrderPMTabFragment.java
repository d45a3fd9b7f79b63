/*
 * Builds the work-order screen as two swipeable tabs, in progress and completed, and adjusts the
 * host activity's toolbar to suit it. onCreateView inflates and binds the layout, then reaches
 * into the WorkOrderPMActivity to hide its add icon, search view and badge and to set the title.
 * It then fills the pager through setupViewPagerNew before linking the tab strip, so each tab
 * takes its title from the adapter. The casts to WorkOrderPMActivity mean the fragment only works
 * when hosted by that activity.
 */
package com.developer.bismo.WorkOrderPM;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.utility.BadgeView;
import com.developer.bismo.utility.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderPMTabFragment extends Fragment {

    @BindView(R.id.viewpager_work_order)
    ViewPager viewPager;

    @BindView(R.id.tabs_work_order)
    TabLayout tabs;

    private GlobalVariable gv;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    private BadgeView badge_stock;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_tab, container, false);
        // Binding must happen before viewPager and tabs are used below, because ButterKnife fills
        // those two fields from the inflated view.
        ButterKnife.bind(this, view);
        // The application object is cast, so it must be a GlobalVariable or this line throws.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // These lookups search the host activity's views, not this fragment's layout, so the
        // toolbar icon, title and search view belong to the activity.
        iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
        tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
        badge_stock = ((WorkOrderPMActivity) getActivity()).badge_stock;

        // The badge, add icon and search view stay hidden while this fragment is shown; the
        // fragment never makes them visible again.
        badge_stock.hide();

        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.work_order));

        // The adapter must be set before setupWithViewPager, which builds one tab per page using
        // getPageTitle; calling it first would give no tabs.
        setupViewPagerNew(viewPager);

        tabs.setupWithViewPager(viewPager);

        return view;
    }

    private void setupViewPagerNew(ViewPager viewPager) {
        // The child fragment manager makes the two pages belong to this fragment rather than to
        // the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        WorkOrderPMProgressFragment progressFragment = new WorkOrderPMProgressFragment();
        WorkOrderPMCompletedFragment completedFragment = new WorkOrderPMCompletedFragment();

        // The order of addFragment calls sets the page order: index 0 is in progress and index 1
        // is completed.
        adapter.addFragment(progressFragment, getString(R.string.in_progress_title));
        adapter.addFragment(completedFragment, getString(R.string.complete_progress_title));

        viewPager.setAdapter(adapter);
    }

    /**
     * Holds pages and their titles in two parallel lists. addFragment appends to both at once, so
     * index i of one always matches index i of the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the same instance that was added, not a new one; an index outside 0 to
            // getCount()-1 throws from the list.
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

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
