/*
 * Shows two swipeable tabs, in-progress and completed work orders, inside WorkOrderActivity's
 * container. Each time its view is created, it resets the activity's shared toolbar: the title is
 * shown and set to the work-order string, while the add icon, search view and stock badge are
 * hidden. This also happens when the screen returns from the back stack. The pager is fed by a
 * child-fragment adapter that holds the two tab fragments in insertion order, and the TabLayout
 * takes its labels from that adapter.
 */
package com.developer.bismo.WorkOrder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.utility.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderTabFragment extends Fragment {

    @BindView(R.id.tabs_work_order)
    TabLayout tabs;

    @BindView(R.id.viewpager_work_order)
    ViewPager viewPager;

    private Toolbar toolbar;
    private TextView tv_title;
    private LinearLayout ll_title, ll_search;
    public ImageView iv_search, iv_back;
    private ImageView iv_toolbar;
    private SearchView searchView;
    private EditText et_search;
    private BadgeView badge_stock;

    /**
     * Empty public constructor, which the fragment manager needs in order to re-create this
     * fragment after a configuration change or process death.
     */
    public WorkOrderTabFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_work_order_tab, container, false);
        ButterKnife.bind(this, rootView);

        // Looked up in the activity rather than rootView, because these views live in the
        // activity's toolbar; the casts mean this fragment can only be hosted by
        // WorkOrderActivity.
        ll_title = (LinearLayout) ((WorkOrderActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
        iv_toolbar = (ImageView) ((WorkOrderActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
        tv_title = (TextView) ((WorkOrderActivity)getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = (SearchView) ((WorkOrderActivity)getActivity()).findViewById(R.id.searchView_wo_pm);

        ll_title.setVisibility(View.VISIBLE);
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        badge_stock = ((WorkOrderActivity)getActivity()).badge_stock;
        badge_stock.hide();

        tv_title.setText(getString(R.string.work_order));
        // The adapter must be set before setupWithViewPager, so that the tabs are built from its
        // page titles.
        setupViewPagerNew(viewPager);
        tabs.setupWithViewPager(viewPager);

        return rootView;
    }

    private void setupViewPagerNew(ViewPager viewPager) {
        // The child manager ties the tab fragments to this fragment's lifecycle, keeping them
        // apart from the activity's back-stack fragments.
        android.support.v4.app.FragmentManager fm = getChildFragmentManager();
        ViewPagerAdapter adapter = new ViewPagerAdapter(fm);
        // Call order is tab order: position 0 is in progress, position 1 is completed.
        adapter.addFragment(new WorkOrderProgressFragment(), getString(R.string.in_progress_title));
        adapter.addFragment(new WorkCompletedFragment(), getString(R.string.complete_progress_title));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by position, and addFragment
     * appends to both, so index i in one matches index i in the other. getCount comes from the
     * fragment list alone. FragmentPagerAdapter calls getItem only when the manager has no
     * fragment for that position yet.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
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
