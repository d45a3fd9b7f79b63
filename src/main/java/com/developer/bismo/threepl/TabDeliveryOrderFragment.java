package com.developer.bismo.threepl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.developer.bismo.R;

/**
 * Two tabs over the delivery orders: those still to send and the history. One list is shown at a
 * time in frame_container, because each list takes over the activity's searchView while shown.
 */
public class TabDeliveryOrderFragment extends Fragment {

    private TabLayout tabs;

    /**
     * One instance per tab, reused for every switch.
     */
    private ListDeliveryOrderFragment listDeliveryOrderFragment;
    private ListDeliveryOrderCompletedFragment listDeliveryOrderCompletedFragment;

    public TabDeliveryOrderFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_delivery_order, container, false);
        tabs = view.findViewById(R.id.tabs);

        listDeliveryOrderFragment = new ListDeliveryOrderFragment();
        listDeliveryOrderCompletedFragment = new ListDeliveryOrderCompletedFragment();
        tabs.addTab(tabs.newTab().setText(getString(R.string.in_progress_title)), true);
        tabs.addTab(tabs.newTab().setText(getString(R.string.complete_progress_title)));
        // The first tab is selected before the listener is attached, so its list is shown here.
        replaceFragment(listDeliveryOrderFragment);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                replaceFragment(tab.getPosition() == 0 ? listDeliveryOrderFragment : listDeliveryOrderCompletedFragment);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        return view;
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
