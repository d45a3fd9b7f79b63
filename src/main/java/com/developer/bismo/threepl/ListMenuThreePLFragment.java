/*
 * Builds the 3PL main menu screen. It inflates the menu layout and binds seven menu rows. It hides
 * the host activity's toolbar icon and search view and sets the title. It then reads the user's
 * profile and module-access map from SessionManager. A row is made visible only when its module
 * flag equals "1" (case-insensitive); otherwise it keeps the visibility set in the layout. Each
 * row's click replaces whatever sits in R.id.form with its target fragment, using the same four
 * slide animations and a back-stack entry, so Back returns here. Some clicks first reset values
 * shared on GlobalVariable or pass a "tipe_class" argument.
 */
package com.developer.bismo.threepl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.ComponentThreePL.ListStockComponentFragment;
import com.developer.bismo.ComponentThreePL.ListTransactionStockOpnameFragment;
import com.developer.bismo.R;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;

import java.util.HashMap;

public class ListMenuThreePLFragment extends Fragment {


    /**
     * The seven rows below are null until ButterKnife.bind runs in onCreateView. Nothing may touch
     * them before that call.
     */
    @BindView(R.id.ll_approval_threepl)
    LinearLayout ll_approval;

    @BindView(R.id.ll_delivery_threepl)
    LinearLayout ll_delivery;

    @BindView(R.id.ll_good_receive_threepl)
    LinearLayout ll_good_receive;


    @BindView(R.id.ll_reservation_threepl)
    LinearLayout ll_reservation;

    @BindView(R.id.ll_stock_threepl)
    LinearLayout ll_stock;

    @BindView(R.id.ll_stock_opname_threepl)
    LinearLayout ll_stock_opname;

    @BindView(R.id.ll_stock_opname_approve_threepl)
    LinearLayout ll_stock_opname_approve;

    /**
     * These views belong to the host activity's layout, not this fragment's, so they are looked up
     * through the activity rather than bound.
     */
    private LinearLayout ll_title;
    private ImageView iv_toolbar;
    private SearchView searchView;
    private TextView tv_title;

    /**
     * Copied from SessionManager.getModul() in onCreateView. The value "1" is the only one that
     * reveals the matching row.
     */
    private String modul_reservation_material;
    private String modul_approve_reservation;
    private String modul_delivery;
    private String modul_good_receive;
    private String modul_stock_opname;
    private String modul_stock;
    private String modul_approve_stock_opname;

    private SessionManager session;
    private GlobalVariable gv;

    /**
     * The empty-string defaults are overwritten with whatever getUserProfile returns for each key,
     * which may be null.
     */
    private String location_tipe = "";
    private String id_supplier = "";
    private String tipe_storage = "";

    /**
     * ButterKnife.bind must run before any row is used. The casts to ThreePLActivity require this
     * fragment to be hosted by that activity, or a ClassCastException is thrown.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_list_menu_threepl,container,false);
        ButterKnife.bind(this, view);
        // The application context is cast to GlobalVariable, so the app's Application class must
        // be that type. gv is used below to clear shared values before some screens open.
        gv = (GlobalVariable)getActivity().getApplicationContext();
        session = new SessionManager(getActivity());

        ll_title        = (LinearLayout)((ThreePLActivity)getActivity()).findViewById(R.id.ll_title);
        iv_toolbar      = (ImageView)((ThreePLActivity)getActivity()).findViewById(R.id.iv_toolbar);
        searchView      = (SearchView)((ThreePLActivity)getActivity()).findViewById(R.id.searchView);
        tv_title        = (TextView)((ThreePLActivity)getActivity()).findViewById(R.id.tv_title);

        // Other screens may leave these toolbar controls visible, so the menu hides them each time
        // its view is created.
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);

        tv_title.setText(getString(R.string.title_3pl));

        HashMap<String,String> user = session.getUserProfile();
        location_tipe = user.get("location_type");
        id_supplier = user.get("id_supplier");
        tipe_storage = user.get("storage_type");
        System.out.println("id supplier "+id_supplier);
        System.out.println("tipe_storage "+tipe_storage);
        HashMap<String,String> access = session.getModul();
        modul_reservation_material = access.get("modul_reservation_material");
        modul_approve_reservation = access.get("modul_approve_reservation");
        modul_delivery = access.get("modul_delivery");
        modul_good_receive = access.get("modul_good_receive");
        modul_stock = access.get("modul_stock");
        modul_stock_opname = access.get("modul_stock_opname");
        modul_approve_stock_opname = access.get("modul_approve_stock_opname");

        // Compared with equalsIgnoreCase against "1". Any other value, for example "0", leaves the
        // row as the layout defines it.
        if(modul_reservation_material.equalsIgnoreCase("1")){
            ll_reservation.setVisibility(View.VISIBLE);
        }

        if(modul_approve_reservation.equalsIgnoreCase("1")){
            ll_approval.setVisibility(View.VISIBLE);
        }

        if(modul_delivery.equalsIgnoreCase("1")){
            ll_delivery.setVisibility(View.VISIBLE);
        }

        if(modul_good_receive.equalsIgnoreCase("1")){
            ll_good_receive.setVisibility(View.VISIBLE);
        }

        if(modul_stock.equalsIgnoreCase("1")){
            ll_stock.setVisibility(View.VISIBLE);
        }

        if(modul_stock_opname.equalsIgnoreCase("1")){
            ll_stock_opname.setVisibility(View.VISIBLE);
        }

        if(modul_approve_stock_opname.equalsIgnoreCase("1")){
            ll_stock_opname_approve.setVisibility(View.VISIBLE);
        }

        // Each click handler follows one pattern. It creates a fresh target fragment, replaces the
        // content of R.id.form in the activity's fragment manager, and adds an unnamed back-stack
        // entry so Back pops to this menu.
        ll_reservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TabReservationFragment tabReservationFragment = new TabReservationFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The first two animations play when the new screen enters and this menu leaves.
                // The last two play when the back stack is popped.
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.form, tabReservationFragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

        ll_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ListReservationApprovalFragment listReservationApprovalFragment = new ListReservationApprovalFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.form, listReservationApprovalFragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

        ll_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment componentFragment = new ListStockComponentFragment();
                // Clears the stock and asset values held on GlobalVariable before the stock list
                // opens, so whatever an earlier visit stored there is not carried over.
                gv.setStock(null);
                gv.setData_asset(null);
                Bundle args = new Bundle();
                // Passed as a fragment argument under the key "tipe_class"; here the value is
                // "stock".
                args.putString("tipe_class","stock");
                componentFragment.setArguments(args);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.form, componentFragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

        ll_stock_opname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same fragment class is also opened by the approve row with
                // "stock_opname_approve". The "tipe_class" argument is the only difference between
                // the two launches.
                Fragment componentFragment = new ListTransactionStockOpnameFragment();
                Bundle args = new Bundle();
                args.putString("tipe_class","stock_opname");
                componentFragment.setArguments(args);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.form, componentFragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });


        ll_good_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListGoodReceiveFragment listGoodReceiveFragment = new ListGoodReceiveFragment();
                // Resets the shared material document on GlobalVariable to an empty string before
                // the good-receive list opens.
                gv.setMaterial_document("");
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.form, listGoodReceiveFragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

        ll_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabDeliveryOrderFragment tabDeliveryOrderFragment = new TabDeliveryOrderFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.form, tabDeliveryOrderFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Written as a lambda, but it does the same replace-and-push as the other handlers, with
        // "stock_opname_approve" as the tipe_class.
        ll_stock_opname_approve.setOnClickListener(view1 -> {

            Fragment componentFragment = new ListTransactionStockOpnameFragment();
            Bundle args = new Bundle();
            args.putString("tipe_class", "stock_opname_approve");
            componentFragment.setArguments(args);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.form, componentFragment);
            transaction.addToBackStack(null);
            transaction.commit();

        });


        return  view;
    }

}
