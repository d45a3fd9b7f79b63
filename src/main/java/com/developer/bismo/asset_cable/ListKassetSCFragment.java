/*
 * Shows the list of kasset records that belong to one code_asset, fetched as JSON from a POST
 * endpoint, with a progress panel, an error panel, a count line, pull-to-refresh and a button that
 * opens a create form. onCreateView binds the views, reads the arguments, wires the adapter and
 * starts the first load through GetDataKasset. Refresh and first load share the kassetList, the
 * client and the refreshlayout flag. That flag decides whether a finished request stops the swipe
 * spinner or hides ll_progress. The client field is kept so a refresh or onDestroyView can cancel
 * the request still in flight.
 */
package com.developer.bismo.asset_cable;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.util.Log;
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

import com.developer.bismo.R;
import com.developer.bismo.adapter.KassetListAdapter;
import com.developer.bismo.entity.Kasset;
import com.developer.bismo.utility.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListKassetSCFragment extends Fragment {
    /**
     * Set by ButterKnife.bind in onCreateView, so these views are null until then and must not be
     * touched before binding.
     */
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_count_kasset)
    LinearLayout ll_count_kasset;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.tv_count_kasset)
    TextView tv_count_kasset;
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    /**
     * These three belong to the host activity's layout, not to this fragment's view, and are
     * looked up through the activity in onCreateView.
     */
    private SearchView searchView;
    private TextView tv_title;
    private ImageView iv_toolbar;
    /**
     * Replaced on every GetDataKasset call, so it always refers to the latest request's client;
     * refresh and onDestroyView cancel through it.
     */
    private AsyncHttpClient client;

    private Animation aup;
    private KassetListAdapter mAdapter;
    private static String TAG = "ListKassetSCFragment";
    /**
     * Stays "" when the fragment has no arguments; it is sent as code_asset_sc and passed to both
     * the adapter and the create form.
     */
    private String code_asset = "";
    /**
     * Handed to mAdapter at construction and changed afterwards in place, with each change
     * followed by a notify call so the list redraws.
     */
    private List<Kasset> kassetList;
    private Kasset kasset;
    /**
     * True only while a swipe refresh is loading; every outcome path and onDestroyView reset it to
     * false.
     */
    private boolean refreshlayout = false;
    /**
     * Shown as "existing/count": with 3 items in list_kaset and jumlah_kaset "5", the count line
     * reads the kasset label followed by "3/5".
     */
    private int count_kasset = 0, kasset_existing = 0;

    /**
     * The framework recreates fragments through this no-argument constructor, so data arrives
     * through arguments rather than constructor parameters.
     */
    public ListKassetSCFragment() {
        // Required empty public constructor
    }

    /**
     * The order matters: views are bound first, then the list and adapter are wired, and only then
     * is the load started, because GetDataKasset touches ll_progress and the adapter.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Inflate
        View rootView = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);

        //Memanggil BindView unuk inisialisasi
        ButterKnife.bind(this, rootView);

        // Casting to AssetCableActivity throws ClassCastException if this fragment is hosted by
        // any other activity.
        iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
        searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);

        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);

        //Get data form bundle
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null when the key is absent, so code_asset can become null
            // here rather than "".
            code_asset = bundle.getString("code_asset");
            System.out.println("code_asset " + code_asset);
        }
        kassetList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter must exist before GetDataKasset runs, because the success callback notifies
        // it.
        mAdapter = new KassetListAdapter(getActivity(), kassetList, code_asset);
        recyclerView.setAdapter(mAdapter);

        // refreshlayout is still false here, so the first load shows the full progress panel
        // instead of the swipe spinner.
        GetDataKasset(code_asset);

        //set ctrl click
        fab.setOnClickListener(new View.OnClickListener() {
            // Opens the create form in insert mode for the same code_asset and puts this list on
            // the back stack, so Back returns here.
            @Override
            public void onClick(View v) {
                Fragment fragment = new FormCreateKassetFragment();

                Bundle data = new Bundle();//create bundle instance
                data.putString("code_asset", code_asset);
                data.putString("tipe_input", "insert");
                fragment.setArguments(data);//set data to bundle

                //fragment transaction
                FragmentTransaction fab = getFragmentManager()
                        .beginTransaction();
                // The first two animations play on the forward replace, and the last two when the
                // back stack pops.
                fab.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right);
                fab.replace(R.id.form, fragment);
                fab.addToBackStack(null);
                fab.commit();
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling the earlier request before clearing keeps a late response from
                // appending its items into the freshly emptied list.
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                if (client != null) {
                    client.cancelAllRequests(true);
                }

                swipe_refresh.setRefreshing(true);
                // Set before GetDataKasset so that it keeps ll_progress hidden while the swipe
                // spinner shows.
                refreshlayout = true;
                //clear List
                kassetList.clear();
                mAdapter.notifyDataSetChanged();

                //animation
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                recyclerView.startAnimation(aup);

                GetDataKasset(code_asset);
            }
        });

        return rootView;
    }

    /**
     * Posts {"code_asset_sc": code} as JSON and appends each element of the response's list_kaset
     * array to kassetList. Success ends in the count line; any failure ends in the error panel
     * with a message. Each outcome first ends the loading state picked by refreshlayout.
     */
    private void GetDataKasset(String code) {
        if (!refreshlayout) {
            ll_progress.setVisibility(View.VISIBLE);
        } else {
            ll_progress.setVisibility(View.GONE);
        }

        String URL = Constant.API.GET_DATA_KASSET;
        Log.i(TAG + " URL", URL);

        // A new client per call; the old reference is dropped, so only this latest request can be
        // cancelled later.
        client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 10000 is ten seconds.
        client.setTimeout(10000);

        StringEntity entity = null;
        JSONObject json = new JSONObject();

        try {
            // putOpt skips a null value, so a null code sends an empty object {}.
            json.putOpt("code_asset_sc", code);
        } catch (JSONException e) {
            // Callbacks and error paths can run after the fragment is detached; getString needs an
            // attached fragment, hence the getActivity/isAdded guard used throughout.
            if (getActivity() != null && isAdded()) {
                if (refreshlayout) {
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                } else {
                    ll_progress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }

        Log.i("=== Input ===", String.valueOf(json));

        try {
            entity = new StringEntity(json.toString());

        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                if (refreshlayout) {
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                } else {
                    ll_progress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }

        System.out.println("=====entity==== " + entity);
        client.post(getActivity(), URL, entity, "application/json", new JsonHttpResponseHandler() {
            // Runs when the response body parses as a JSON object.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    try {
                        // A missing list_kaset key or a non-array value throws JSONException and
                        // lands in the error branch below.
                        JSONArray getdatakasset = response.getJSONArray("list_kaset");
                        for (int index = 0; index < getdatakasset.length(); index++) {
                            JSONObject item = getdatakasset.getJSONObject(index);
                            // getString throws on a missing field, so one bad element stops the
                            // loop there; the items before it stay in the list while the error
                            // panel shows.
                            String id = item.getString("id");
                            String code_joint_cable = item.getString("code_joint_cable");
                            String code_asset_sc = item.getString("code_asset_sc");
                            String code_asset_cable_left = item.getString("code_asset_cable_left");
                            String code_asset_cable_right = item.getString("code_asset_cable_right");

                            kasset = new Kasset(id, code_joint_cable, code_asset_sc, code_asset_cable_left, code_asset_cable_right);
                            kassetList.add(kasset);

                            mAdapter.notifyItemInserted(kassetList.size());
                            mAdapter.notifyDataSetChanged();
                        }

                        // jumlah_kaset is read as a string and parsed, so it must hold a decimal
                        // integer.
                        count_kasset = Integer.valueOf(response.getString("jumlah_kaset"));
                        kasset_existing = getdatakasset.length();
                        System.out.println("count kasset " + count_kasset);
                        System.out.println("kasset existing " + kasset_existing);
                        tv_count_kasset.setText(getString(R.string.kasset) + " " + kasset_existing + "/" + count_kasset);
                        ll_count_kasset.setVisibility(View.VISIBLE);

                        // The loading state ends only after the list and the count line are
                        // filled.
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }

            // Used when the failure has no JSON body, for example a network error, a timeout or a
            // plain-text error page.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else {
                        ll_progress.setVisibility(View.GONE);
                    }
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }

            // Used when the failure response carries a JSON object; only status 404 shows the
            // server's own message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);

                System.out.println("status code " + statusCode);
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else {
                        ll_progress.setVisibility(View.GONE);
                    }
                    String errors = "";

                    if (statusCode == 404) {
                        try {
                            // If the 404 body has no "error" key, the catch sets errors to the
                            // generic text, so the lines after it still show a sensible message.
                            errors = response.getString("error");
                            Log.i("error", errors);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            errors = getString(R.string.error_server);
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }


                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(errors);


                    } else {
                        // Any status other than 404 shows the generic server error text.
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }
        });
    }

    /**
     * Cancelling stops the pending callback from updating views that are being torn down.
     * Resetting refreshlayout makes a recreated view start its load with the progress panel.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");
        System.out.println("client " + client);
        if (client != null) {
            client.cancelAllRequests(true);
        }
        refreshlayout = false;
    }
}
