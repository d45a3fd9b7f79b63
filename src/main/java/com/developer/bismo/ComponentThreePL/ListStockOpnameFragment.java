/*
 * Lists the stock-opname rows saved in the local database table, opens a form to add a new one,
 * and uploads every saved row to the server. On load and on each swipe-refresh, GetDataStockOpname
 * copies the table rows into stockOpnameList, the same list object the adapter was given, and then
 * notifies the adapter. The toolbar send icon starts the upload path: GetJsonArrayDataStockOpname
 * turns the rows into a JSON array, and PostDataStockOpname sends it. A reply carrying a "message"
 * empties the table and reloads the now-empty list. The refreshlayout flag records whether the
 * swipe spinner or the ll_progress panel is the active loading indicator, so the matching one can
 * be turned off afterwards.
 */
package com.developer.bismo.ComponentThreePL;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableStockOpname;
import com.developer.bismo.R;
import com.developer.bismo.adapter.StockOpnameAdapter;
import com.developer.bismo.entity.StockOpname;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListStockOpnameFragment extends Fragment {

    private static String TAG = "ListStockOpnameFragment";

    @BindView(R.id.fab)
    FloatingActionButton fab;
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

    private SearchView searchView;
    private Animation aup;
    /**
     * True only while a swipe-refresh load is running; GetDataStockOpname reads it to pick which
     * indicator to hide and resets it to false when the load ends.
     */
    private boolean refreshlayout = false;
    private DataBaseHelper db;
    /**
     * Created once in onCreateView and only ever changed in place (add, clear, remove), so it
     * stays the same object that was passed to the adapter.
     */
    private List<StockOpname> stockOpnameList;
    private StockOpnameAdapter mAdapter;
    private GlobalVariable gv;
    private SessionManager session;
    private String id_user = "";
    private String id_storage = "";
    /**
     * Replaced by a new client on every upload; onDestroy cancels requests through whichever
     * client was created last.
     */
    private AsyncHttpClient client;
    private LinearLayout ll_title;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private String region = "";
    private JSONArray array_data_stock_opname = null;


    /**
     * Needs the host activity to be a ThreePLActivity, because the toolbar views are looked up
     * through that cast. Those views belong to the activity, so the changes made here to their
     * visibility, title and icon remain after this fragment is replaced.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        ButterKnife.bind(this, view);

        session = new SessionManager(getActivity());
        db = new DataBaseHelper(getActivity());
        gv = ((GlobalVariable) getActivity().getApplicationContext());
        ll_title = (LinearLayout) ((ThreePLActivity) getActivity()).findViewById(R.id.ll_title);
        iv_toolbar = (ImageView) ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
        searchView = (SearchView) ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
        tv_title = (TextView) ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);

        iv_toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.stock_opname_title));
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_send));
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));

        // The storage, user and region read here are the values sent with the upload; the per-row
        // region and storage stored in the table are not used for that.
        HashMap<String, String> user = session.getUserProfile();
        id_storage = user.get("id_storage");
        id_user = user.get("user_id");
        region = user.get("region_user");

        stockOpnameList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached before the first load, so the notify calls inside
        // GetDataStockOpname reach it.
        mAdapter = new StockOpnameAdapter(getActivity(), stockOpnameList, ListStockOpnameFragment.this);
        recyclerView.setAdapter(mAdapter);
        GetDataStockOpname();

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Fragment opnameFormFragment = new FormStockOpnameFragment();
                // Sets the asset and stock values held on the application-wide GlobalVariable to
                // null before the form is shown.
                gv.setStock(null);
                gv.setData_asset(null);
                gv.setArray_data_asset(null);
                Bundle args = new Bundle();
                args.putString("id_storage", id_storage);
                opnameFormFragment.setArguments(args);
                // The list is replaced inside the R.id.form container and the step is added to the
                // back stack, so Back returns here. The four animations are enter, exit, pop-enter
                // and pop-exit.
                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.form, opnameFormFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetJsonArrayDataStockOpname();
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the reload so that GetDataStockOpname keeps ll_progress
                // hidden and stops the swipe spinner instead. The list is cleared first because
                // the loader appends; without that, every refresh would show each row twice.
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                swipe_refresh.setRefreshing(true);
                refreshlayout = true;
                stockOpnameList.clear();
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);
                GetDataStockOpname();
            }
        });
        return view;
    }

    /**
     * Reads the table synchronously and appends one StockOpname per row to stockOpnameList. It
     * never clears the list, so callers must clear it first. For example, with three saved rows
     * and refreshlayout false, ll_progress is shown, three items are added, and ll_progress is
     * hidden again.
     */
    private void GetDataStockOpname() {

        if (refreshlayout == false) {
            ll_progress.setVisibility(View.VISIBLE);
        } else {
            ll_progress.setVisibility(View.GONE);
        }

        List<TableStockOpname> dataOpname = db.GetAllStockOpname();
        System.out.println("size data table " + dataOpname.size());
        // The table has already been fully copied into dataOpname, so the database can be closed
        // before the rows are walked.
        db.close();
        // refreshing recycler view
        if (!dataOpname.isEmpty()) {
            for (TableStockOpname cn : dataOpname) {
                String id_stock_opname = cn.getId_stock_opname();
                String id_stock = cn.getId_stock();
                String region = cn.getRegion();
                String id_storage = cn.getId_storage();
                String movement_tipe = cn.getMovement_tipe();
                String id_material = cn.getId_material();
                String brand_material = cn.getBrand_material();
                String quantity = cn.getQuantity();
                String id_uom = cn.getId_uom();
                String serial = cn.getSerial();
                String asset_stock = cn.getAsset_stock();
                String name_asset = cn.getName_asset_stock();
                String serial_profile = cn.getSerial_profile();
                String uom_name = cn.getUom_name();
                String image_material = cn.getImage_material();
                String model_material = cn.getModel_material();
                String tipe_quantity_stock = cn.getTipe_quantity_stock();
                String quantity_axist = cn.getQuantity_axist();
                String notes = cn.getNotes();

                // The constructor takes tipe_quantity_stock before quantity_axist, which is the
                // reverse of the order the getters are called in above.
                stockOpnameList.add(new StockOpname(id_stock_opname, id_stock, region, id_storage, movement_tipe, id_material, brand_material, quantity, id_uom, serial, asset_stock, name_asset, serial_profile, uom_name, image_material, model_material, tipe_quantity_stock, quantity_axist, notes));

                mAdapter.notifyItemInserted(stockOpnameList.size());
                mAdapter.notifyDataSetChanged();
                System.out.println("material " + brand_material);
            }

            // Turns off whichever indicator was turned on at the start of the method: the swipe
            // spinner on a refresh, otherwise ll_progress.
            if (refreshlayout == true) {
                refreshlayout = false;
                swipe_refresh.setRefreshing(false);
            } else {
                ll_progress.setVisibility(View.GONE);
            }

        } else {
            if (refreshlayout == true) {
                refreshlayout = false;
                swipe_refresh.setRefreshing(false);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
            // Shown only when the table holds no rows.
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.empty_data));
        }
    }

    /**
     * Changes only the displayed list; the database row is not deleted here. The position must lie
     * between 0 and size−1, otherwise List.remove throws. For example, removing position 1 from 3
     * items leaves 2 and re-notifies the range (1, 2), so the shifted rows bind their new
     * positions. The empty message appears once the last item is gone.
     */
    public void Remove(final int position) {
        System.out.println("remove " + position);
        stockOpnameList.remove(position);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(position, stockOpnameList.size());

        if (stockOpnameList.size() == 0) {
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.empty_data));
        }
    }

    /**
     * Posts the body {array_data_stock, id_user, id_storage, region} as JSON with a bearer token.
     * The progress panel stays visible and the send icon stays grey and unclickable until one of
     * the callbacks below restores them.
     */
    private void PostDataStockOpname(JSONArray array_data_stock, String id_user, String id_storage, String region) {

        ll_progress.setVisibility(View.VISIBLE);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        // Turning clicks off here means a second tap cannot start another upload while this one is
        // pending.
        iv_toolbar.setClickable(false);
        String url = Constant.API.POST_DATA_STOCK_OPNAME_REQUEST;

        Log.i(TAG + " URL", url);

        client = new AsyncHttpClient();
        // The timeout is given in milliseconds, so 10 * 1000 is 10 seconds.
        client.setTimeout(10 * 1000);
        JSONObject jsonparams = new JSONObject();
        StringEntity entity = null;
        try {
            // putOpt skips a null value, so a profile entry that is missing leaves its key out of
            // the body rather than failing.
            jsonparams.putOpt("array_data_stock", array_data_stock);
            jsonparams.putOpt("id_user", id_user);
            jsonparams.putOpt("id_storage", id_storage);
            jsonparams.putOpt("region", region);
        } catch (JSONException e) {
            e.printStackTrace();
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                iv_toolbar.setClickable(true);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }

        Log.i("=== Input ===", String.valueOf(jsonparams));

        try {
            entity = new StringEntity(jsonparams.toString(), "UTF-8");
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                iv_toolbar.setClickable(true);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }
        System.out.println("=====entity==== " + entity);
        HashMap<String, String> user = session.getUserProfile();
        // The token comes from the session profile and is sent as "Bearer <token>".
        String api_token = user.get("api_token");
        client.addHeader("Authorization", "Bearer " + api_token);
        client.post(getActivity(), url, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("success");
                        System.out.println("status code " + statusCode);
                        System.out.println("response " + response);
                        // The server stored the rows, so the local table is cleared even when the
                        // fragment is no longer added.
                        if (response != null && response.has("message")) {
                            db.deleteAllStockOpname();
                        }
                        // The reply can arrive after the fragment has been detached. The view and
                        // Toast calls run only while it is still attached, because getString and
                        // getResources need an attached fragment.
                        if (getActivity() != null && isAdded()) {
                            try {
                                ll_progress.setVisibility(View.GONE);
                                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                                iv_toolbar.setClickable(true);
                                // If the reply has no "message", getString throws. The catch then
                                // shows the generic error, and the table is kept, because the
                                // check above also failed.
                                String message = response.getString("message");
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                db.deleteAllStockOpname();
                                // The list is cleared and then reloaded from the now-empty table,
                                // so the loader takes its empty branch and shows the empty-data
                                // message.
                                stockOpnameList.clear();
                                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                                aup.setDuration(700);
                                mAdapter.notifyDataSetChanged();
                                recyclerView.startAnimation(aup);
                                GetDataStockOpname();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ll_progress.setVisibility(View.GONE);
                                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                                iv_toolbar.setClickable(true);
                                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Failure whose body arrived as plain text or did not arrive at all; only the
                    // generic server error is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        System.out.println("failure");
                        System.out.println("status code " + statusCode);
                        System.out.println("response " + responseString);
                        if (getActivity() != null && isAdded()) {
                            ll_progress.setVisibility(View.GONE);
                            iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                            iv_toolbar.setClickable(true);
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Failure with a JSON body. For a 404 that has a body, its "error" text is
                    // shown. Every other status, or a body without "error", falls back to the
                    // generic message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        System.out.println("failure");
                        System.out.println("status code " + statusCode);
                        System.out.println("response " + errorResponse);
                        if (getActivity() != null && isAdded()) {
                            ll_progress.setVisibility(View.GONE);
                            iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                            iv_toolbar.setClickable(true);
                            try {
                                if (statusCode == 404 && errorResponse != null) {
                                    String error = errorResponse.getString("error");
                                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Builds one JSON object per table row with 12 keys; tipe_quantity_stock is sent under the
     * name quantity_type. Display-only fields such as brand, model, image, unit name and asset
     * name are read but not sent. The post then uses this fragment's id_user, id_storage and
     * region fields, because the same-named locals inside the loop are out of scope by that point.
     * An empty table shows a toast and sends nothing.
     */
    private void GetJsonArrayDataStockOpname() {


        List<TableStockOpname> dataOpname = db.GetAllStockOpname();
        System.out.println("size data table " + dataOpname.size());
        db.close();
        if (!dataOpname.isEmpty()) {
            array_data_stock_opname = new JSONArray();
            for (TableStockOpname cn : dataOpname) {
                String id_stock_opname = cn.getId_stock_opname();
                String id_stock = cn.getId_stock();
                String region = cn.getRegion();
                String id_storage = cn.getId_storage();
                String movement_tipe = cn.getMovement_tipe();
                String id_material = cn.getId_material();
                String brand_material = cn.getBrand_material();
                String quantity = cn.getQuantity();
                String id_uom = cn.getId_uom();
                String serial = cn.getSerial();
                String asset_stock = cn.getAsset_stock();
                String name_asset_stock = cn.getName_asset_stock();
                String serial_profile = cn.getSerial_profile();
                String uom_name = cn.getUom_name();
                String image_material = cn.getImage_material();
                String model_material = cn.getModel_material();
                String quantity_axist = cn.getQuantity_axist();
                String tipe_quantity_stock = cn.getTipe_quantity_stock();
                String notes = cn.getNotes();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("id_stock", id_stock);
                    jsonObject.putOpt("region", region);
                    jsonObject.putOpt("id_storage", id_storage);
                    jsonObject.putOpt("movement_tipe", movement_tipe);
                    jsonObject.putOpt("id_material", id_material);
                    jsonObject.putOpt("quantity", quantity);
                    jsonObject.putOpt("id_uom", id_uom);
                    jsonObject.putOpt("serial", serial);
                    jsonObject.putOpt("serial_profile", serial_profile);
                    jsonObject.putOpt("quantity_axist", quantity_axist);
                    jsonObject.putOpt("notes", notes);
                    jsonObject.putOpt("quantity_type", tipe_quantity_stock);
                    array_data_stock_opname.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            PostDataStockOpname(array_data_stock_opname, id_user, id_storage, region);

        } else {
            Toast.makeText(getActivity(), getString(R.string.data_stock_opname_check), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is null if no upload was started. Passing true lets requests that are already
        // running be interrupted.
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }
}
