/*
 * Shows stock movements as a swipe-to-refresh list inside one of three work-order activities, and
 * opens a form for adding a component. onCreateView reads code_wo and tipe_class from the
 * arguments, takes over the host activity's toolbar views, sets up the RecyclerView and loads rows
 * once. A swipe empties the list and reloads it, with the refreshlayout flag choosing which
 * loading indicator to stop. Remove drops one row, and shows the empty-data message once the list
 * is empty.
 */
package com.developer.bismo.ComponentThreePL;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableMovement;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrderFinding.WorkOrderFindingActivity;
import com.developer.bismo.WorkOrderPM.WorkOrderPMActivity;
import com.developer.bismo.adapter.UseComponentAdapter;
import com.developer.bismo.utility.BadgeView;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class UseStockFragment extends Fragment {

    private UseComponentAdapter mAdapter;
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    private Animation aup;
    /**
     * True only while a swipe-triggered reload runs; it tells GetDataUseComponent to stop the
     * swipe spinner instead of showing and hiding ll_progress.
     */
    private boolean refreshlayout = false;

    private SessionManager session;
    private GlobalVariable gv;

    private DataBaseHelper db;

    /**
     * Both start as empty strings so the equalsIgnoreCase checks work when the fragment has no
     * arguments; tipe_class picks both the host activity type and the container the add form goes
     * into.
     */
    private String code_wo = "", tipe_class = "";

    /**
     * The list the adapter displays: GetDataUseComponent appends to it, a swipe clears it and
     * Remove shrinks it, each followed by an adapter notify call.
     */
    private List<TableMovement> tableMovementList;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    private LinearLayout ll_title;
    private SearchView searchView;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private BadgeView badge_stock;

    public UseStockFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        // Must run before any @BindView field is touched, since those fields stay null until then.
        ButterKnife.bind(this, v);

        session = new SessionManager(getActivity());
        // The application object is cast to GlobalVariable, the shared state that the add button
        // resets before opening the form.
        gv = ((GlobalVariable) getActivity().getApplicationContext());

        db = new DataBaseHelper(getActivity());

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            code_wo = bundle.getString("code_wo");
            tipe_class = bundle.getString("tipe_class");
        }

        // toolbar views belong to the hosting activity, which depends on tipe_class
        if (tipe_class.equalsIgnoreCase("wo_pm")) {
            // Each branch casts getActivity() to the matching activity, so a tipe_class that
            // doesn't match the real host fails with a ClassCastException.
            ll_title = (LinearLayout) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
            iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
            tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
            searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
            badge_stock = ((WorkOrderPMActivity) getActivity()).badge_stock;
        } else if (tipe_class.equalsIgnoreCase("wo_finding")) {
            ll_title = (LinearLayout) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.ll_title);
            iv_toolbar = (ImageView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = (TextView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = (SearchView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.searchView);
            badge_stock = ((WorkOrderFindingActivity) getActivity()).badge_stock;
        } else {
            ll_title = (LinearLayout) ((WorkOrderActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
            iv_toolbar = (ImageView) ((WorkOrderActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
            tv_title = (TextView) ((WorkOrderActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
            searchView = (SearchView) ((WorkOrderActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
            badge_stock = ((WorkOrderActivity) getActivity()).badge_stock;
        }

        // Turns the shared toolbar into a plain title bar: title shown, add icon, search box and
        // stock badge hidden.
        ll_title.setVisibility(View.VISIBLE);
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        badge_stock.hide();

        tv_title.setText(getString(R.string.use_component));

        // Hidden here; GetDataUseComponent shows it again for a non-swipe load and hides it when
        // done.
        ll_progress.setVisibility(View.GONE);
        tableMovementList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter holds the same list object as this fragment, so list changes plus notify
        // calls are what update the screen; it also receives this fragment.
        mAdapter = new UseComponentAdapter(getActivity(), tableMovementList, this);
        recyclerView.setAdapter(mAdapter);

        // The first load runs synchronously inside onCreateView, before the view is returned.
        GetDataUseComponent();

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);

                // Clearing the list and calling notifyDataSetChanged before reloading keeps the
                // adapter from showing old rows, since GetDataUseComponent only appends.
                swipe_refresh.setRefreshing(true);
                refreshlayout = true;
                tableMovementList.clear();

                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);

                GetDataUseComponent();
            }
        });

        //tambah komponen
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form gets the same code_wo and tipe_class so it can pick its own container
                // and work order.
                FormAddStockFragment _formAddStockFragment = new FormAddStockFragment();
                Bundle _bundle = new Bundle();
                _bundle.putString("code_wo", code_wo);
                _bundle.putString("tipe_class", tipe_class);
                _formAddStockFragment.setArguments(_bundle);

                // Clears the stock and serial number held in GlobalVariable before the form opens.
                gv.setStock(null);
                gv.setSerialNumber(null);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // A wo_finding host puts the form in R.id.form; every other host uses
                // R.id.form_work_order.
                if (tipe_class.equalsIgnoreCase("wo_finding"))
                    transaction.replace(R.id.form, _formAddStockFragment);
                else
                    transaction.replace(R.id.form_work_order, _formAddStockFragment);
                // With the back stack entry, Back returns to this list, using the third and fourth
                // animations as the pop transitions.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return v;
    }

    /**
     * Reads every movement row through db.getAllMovement on the calling thread, closes the helper,
     * then appends a new TableMovement built from each row's getters to tableMovementList. For
     * example, two stored rows after a swipe leave the cleared list holding exactly two items. An
     * empty result adds nothing and shows no message.
     */
    private void GetDataUseComponent() {
        if (!refreshlayout)
            ll_progress.setVisibility(View.VISIBLE);

        List<TableMovement> listMvts = db.getAllMovement();
        System.out.println("size data table " + listMvts.size());
        db.close();

        if (!listMvts.isEmpty()) {
            for (TableMovement item : listMvts) {
                String id_movement = item.getId_movement();
                String id_stock = item.getId_stock();
                String region = item.getRegion();
                String storage = item.getId_storage();
                String movement_tipe = item.getMovement_tipe();
                // This local is the row's own work-order code and is separate from the fragment's
                // code_wo field.
                String code_wo = item.getCode_wo();
                String id_material = item.getId_material();
                String brand_material = item.getBrand_material();
                String quantity = item.getQuantity();
                String id_uom = item.getId_uom();
                String serial = item.getSerial();
                String asset_stock = item.getAsset_stock();
                String name_asset_stock = item.getName_asset_stock();
                String superior_asset_stock = item.getSuperior_asset_stock();
                String level_asset = item.getLevel_asset();
                String name_superior_asset_stock = item.getName_superior_asset_stock();
                String asset_relp = item.getAsset_replace();
                String name_asset_replace = item.getName_asset_replace();
                String serial_profile = item.getSerial_profile();
                String uom_name = item.getUom_name();
                String image_material = item.getImage_material();

                tableMovementList.add(new TableMovement(id_movement, id_stock, region, storage, movement_tipe, code_wo,
                        id_material, brand_material, quantity, id_uom, serial,
                        asset_stock, name_asset_stock, superior_asset_stock, level_asset, name_superior_asset_stock,
                        asset_relp, name_asset_replace, serial_profile, uom_name, image_material));

                mAdapter.notifyItemInserted(tableMovementList.size());
                mAdapter.notifyDataSetChanged();
            }
        }

        //ketika sudah di refresh maka loading berhenti
        if (refreshlayout) {
            // Resetting the flag means the next load not started by a swipe shows ll_progress
            // again.
            refreshlayout = false;
            swipe_refresh.setRefreshing(false);
        } else
            ll_progress.setVisibility(View.GONE);
    }

    /**
     * Removes the row at position, then notifies the removal and the rows after it so they rebind
     * with their shifted positions. With three rows, Remove(1) leaves two and calls
     * notifyItemRangeChanged(1, 2). A position outside the list makes ArrayList.remove throw
     * IndexOutOfBoundsException.
     */
    public void Remove(int position) {
        System.out.println("remove " + position);
        tableMovementList.remove(position);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(position, tableMovementList.size());

        // Only the removal of the last row shows ll_error; nothing here hides it again.
        if (tableMovementList.size() == 0) {
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.empty_data));
        }
    }

}
