/*
 * Hosts three list fragments behind a three-tab strip and swaps them into a frame container as
 * tabs are picked. onCreateView inflates and binds the layout, then creates the three child
 * fragments and their tabs once. It shows the first child and only after that registers the
 * selection listener. Each later selection replaces whatever child currently sits in the frame
 * through the child fragment manager.
 */
package com.developer.bismo.asset_cable;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;

public class TabAssetCableFragment extends Fragment {

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * These are created once in setupTabLayout and reused on every later selection of their tab,
     * so switching back shows the same instance rather than a new one.
     */
    private ListAssetCableFragment listAssetCableFragment;
    private ListRouteAssetFragment listRouteAssetFragment;
    private ListJointingCable listJointingCable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        ButterKnife.bind(this, view);
        setupTabLayout();
        // The first tab is added already selected before any listener exists, so no callback fires
        // for it and it must be shown explicitly here.
        setCurrentTabFragment(0);
        // Registering after setup keeps the initial addTab calls from triggering replaceFragment a
        // second time.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        return view;
    }

    private void setupTabLayout() {
        listAssetCableFragment = new ListAssetCableFragment();
        listRouteAssetFragment = new ListRouteAssetFragment();
        listJointingCable= new ListJointingCable();

        // The second argument marks this tab as selected. Tab positions 0, 1 and 2 follow the add
        // order and map to the cases in setCurrentTabFragment.
        tabs.addTab(tabs.newTab().setText(getString(R.string.network_entity)), true);
        tabs.addTab(tabs.newTab().setText(getString(R.string.route_cable)));
        tabs.addTab(tabs.newTab().setText(getString(R.string.jointing_cable)));
    }

    private void setCurrentTabFragment(int tabPosition)
    {
        // A position outside 0 to 2 matches no case and leaves the current child in place.
        switch (tabPosition)
        {
            case 0 :
                replaceFragment(listAssetCableFragment);
                break;
            case 1 :
                replaceFragment(listRouteAssetFragment);
                break;
            case 2 :
                replaceFragment(listJointingCable);
                break;
        }
    }

    public void replaceFragment(Fragment someFragment) {
        // The child manager keeps the swapped fragments inside this fragment's frame_container.
        // The transaction is not added to the back stack, so Back does not step through earlier
        // tabs.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, someFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

}
