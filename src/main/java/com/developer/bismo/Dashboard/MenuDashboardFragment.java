/*
 * Shows a two-column grid of three dashboard cards and opens a chart screen when a card is tapped.
 * MenuAdapter binds each MenuDashboard and picks the target from its tipe_menu code. "1" and "2"
 * open GrafikRegionWOFragment with tipe_grafik "0" or "1"; any other code opens
 * GrafikScheduleWOPMFragment. Each choice replaces the content of form_dashboard and adds a back
 * stack entry, so Back returns to this menu. The list is filled after the adapter is attached but
 * before the view is returned, so the first layout already shows all three cards.
 */
package com.developer.bismo.Dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDashboardFragment extends Fragment {

    @BindView(R.id.recycle_dashboard) RecyclerView recycle_dashboard;
    List<MenuDashboard> menuDashboardList;
    private MenuAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menudashboard, container, false);
        ButterKnife.bind(this, view);
        // Like the chart fragments, this requires a DashboardActivity host to reach the shared
        // toolbar.
        Toolbar Title = (Toolbar) ((DashboardActivity) getActivity()).findViewById(R.id.toolbar_dashboard);
        Title.setTitle(getString(R.string.dashoard));

        menuDashboardList = new ArrayList<>();

        recycle_dashboard.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recycle_dashboard.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new MenuAdapter(getActivity(), menuDashboardList);
        recycle_dashboard.setAdapter(mAdapter);

        // These tipe_menu codes must match the checks in onBindViewHolder. The items are added
        // before the view is returned, so the first layout needs no notify call.
        menuDashboardList.add(new MenuDashboard("Grafik WO Corrective Maintenance", "1"));
        menuDashboardList.add(new MenuDashboard("Grafik WO Preventive Maintenance", "2"));
        menuDashboardList.add(new MenuDashboard("Grafik Schedule - WO Preventive Maintenance", "3"));

        return view;
    }

    //fungsi class adapter
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyViewHolder> {

        private List<MenuDashboard> menuDashboardList;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name_dashboard;
            private CardView card_dashboard;

            public MyViewHolder(View view) {
                super(view);
                tv_name_dashboard = view.findViewById(R.id.tv_name_dashboard);
                card_dashboard = view.findViewById(R.id.card_dashboard);
            }
        }

        public MenuAdapter(Context context,List<MenuDashboard> menuDashboardList) {
            this.menuDashboardList = menuDashboardList;
            this.context = context;
        }

        @Override
        public MenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_menu_dashboard, parent, false);

            return new MenuAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MenuAdapter.MyViewHolder holder, int position) {

            // Made final so that the click listener created on each bind acts on the item at this
            // position.
            final MenuDashboard mDashboard = menuDashboardList.get(position);

            holder.tv_name_dashboard.setText(mDashboard.getNama_menu());

            //jika di klik
            holder.card_dashboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(mDashboard.getTipe_menu().equalsIgnoreCase("1")){

                        GrafikRegionWOFragment grafik_wo_regionFragment = new GrafikRegionWOFragment();
                        Bundle bundle = new Bundle();
                        // Uses the same argument keys, tipe_grafik and title, that
                        // GrafikScheduleWOPMFragment reads in onCreateView; title becomes the
                        // toolbar text.
                        bundle.putString("tipe_grafik","0");
                        bundle.putString("title",getString(R.string.dashoard_wo_cm));
                        grafik_wo_regionFragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        // Four animations in order: enter and exit, then pop-enter and pop-exit,
                        // which run when Back reverses the transaction.
                        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        transaction.replace(R.id.form_dashboard, grafik_wo_regionFragment);
                        // Lets Back pop this replace and bring the menu back into form_dashboard.
                        transaction.addToBackStack(null);
                        transaction.commit();

                    }else if(mDashboard.getTipe_menu().equalsIgnoreCase("2")){

                        GrafikRegionWOFragment grafik_wo_regionFragment = new GrafikRegionWOFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("tipe_grafik","1");
                        bundle.putString("title",getString(R.string.dashoard_wo_pm));
                        grafik_wo_regionFragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        transaction.replace(R.id.form_dashboard, grafik_wo_regionFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    }else {

                        GrafikScheduleWOPMFragment grafik_wo_regionFragment = new GrafikScheduleWOPMFragment();
                        Bundle bundle = new Bundle();
                        // GrafikScheduleWOPMFragment only logs this value and does not branch on
                        // it.
                        bundle.putString("tipe_grafik","1");
                        bundle.putString("title",getString(R.string.dashoard_schedule_pm));
                        grafik_wo_regionFragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        transaction.replace(R.id.form_dashboard, grafik_wo_regionFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return menuDashboardList.size();
        }
    }

    //class data
    private class MenuDashboard{
        String nama_menu,tipe_menu;

        private MenuDashboard(String nama_menu, String tipe_menu) {
            this.nama_menu = nama_menu;
            this.tipe_menu = tipe_menu;
        }

        public String getNama_menu() {
            return nama_menu;
        }

        public void setNama_menu(String nama_menu) {
            this.nama_menu = nama_menu;
        }

        public String getTipe_menu() {
            return tipe_menu;
        }

        public void setTipe_menu(String tipe_menu) {
            this.tipe_menu = tipe_menu;
        }
    }
}
