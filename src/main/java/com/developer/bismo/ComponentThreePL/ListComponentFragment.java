/*
 * Shows a paged, pull-to-refresh list of stock rows for the storage id kept in the session.
 * onCreateView binds the views, sets up the RecyclerView around stockList and requests the first
 * page; the adapter's load-more callback asks for later pages, and a swipe clears everything and
 * starts again at offset 0. GetDataStockComponent posts offset and storage id as JSON, appends the
 * returned rows to stockList, advances offset by the row count and sets allLoaded once offset
 * reaches the server's count. The refreshlayout flag picks whether the end of a request stops the
 * swipe spinner or hides ll_progress.
 */
package com.developer.bismo.ComponentThreePL;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.adapter.StockComponentAdapter;
import com.developer.bismo.entity.Stock;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListComponentFragment extends Fragment {

    private static String TAG = "ListComponentFragment";
    private Animation aup;
    private SessionManager session;
    /**
     * Holds only the client of the latest request, since each call to GetDataStockComponent
     * creates a new one; onRefresh cancels requests through it.
     */
    private AsyncHttpClient client;

    private String user_id = "";
    private String id_storage = "";

    /**
     * This list is handed to the adapter when it is created, and each change to it is followed by
     * an adapter notify call; a null entry is the footer placeholder posted by onLoadMore.
     */
    private List<Stock> stockList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.tv_error)
    TextView tv_error;

    private StockComponentAdapter mAdapter;
    /**
     * Used to delay the footer insert and the next-page request; onRefresh drops all of its
     * pending callbacks.
     */
    protected Handler handler;
    /**
     * True while a swipe-started load is running: the first page then keeps ll_progress hidden,
     * and when the response is handled the flag is cleared and the spinner stopped instead of
     * hiding ll_progress.
     */
    private boolean refreshlayout = false;
    /**
     * Set once offset reaches the server's count; while true, onLoadMore does nothing. It is
     * cleared only in onCreateView and onRefresh.
     */
    private boolean allLoaded = false;
    /**
     * Number of rows received since the last reset, sent as the start of the next page; it is
     * advanced only in onSuccess.
     */
    private int offset = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);

        ButterKnife.bind(this, rootView);

        handler = new Handler();
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserProfile();
        user_id = user.get("user_id");
        id_storage = user.get("id_storage");
        fab.setVisibility(View.GONE);
        allLoaded = false;
        offset = 0;
        stockList = new ArrayList<>();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new StockComponentAdapter(getActivity(), stockList, recyclerView);
        recyclerView.setAdapter(mAdapter);
        // With offset 0 this first request shows ll_progress unless a swipe refresh is marked as
        // running.
        GetDataStockComponent(0, id_storage);

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                if (!allLoaded) {
                    // The 100 ms and 1000 ms delays fix the order: the footer null is appended
                    // first, and the later task removes whatever is last in the list, expected to
                    // be that null, before asking for the page at the current offset.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stockList.add(null);
                            mAdapter.notifyItemInserted(stockList.size() - 1);
                        }
                    }, 100);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //   remove progress item
                            stockList.remove(stockList.size() - 1);
                            // The size after removal equals the index the footer had: with 21
                            // entries including the footer, removing it leaves size 20, and index
                            // 20 is reported removed.
                            mAdapter.notifyItemRemoved(stockList.size());
                            mAdapter.notifyDataSetChanged();
                            //load the next page
                            GetDataStockComponent(offset, id_storage);
                        }
                    }, 1000);
                }

            }
        });
        /**
         * Set up refresh layout
         */
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancels whatever the latest client still has in flight, interrupting running
                // requests, before the list is cleared.
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                // Passing null removes every pending runnable on the handler, so a footer insert
                // or delayed page request queued by onLoadMore cannot run against the emptied
                // list.
                handler.removeCallbacksAndMessages(null);
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                swipe_refresh.setRefreshing(true);
                // Set before the request so GetDataStockComponent keeps ll_progress hidden for
                // offset 0 and its callbacks stop the swipe spinner.
                refreshlayout = true;
                stockList.clear();
                aup = AnimationUtils.loadAnimation(
                        getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapter.reset(0, true);
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);
                // Offset and allLoaded return to their start values so the next request fetches
                // the first page and load-more works again.
                offset = 0;
                allLoaded = false;
                GetDataStockComponent(offset, id_storage);
            }
        });


        return rootView;
    }

    /**
     * The parameter offset shadows the field: the request body uses this argument, while the
     * received row count is added to the field through ListComponentFragment.this.offset. The
     * second argument, named search, is sent as id_storage, while the search key is always sent
     * empty.
     */
    private void GetDataStockComponent(final int offset, String search) {
        // Only a request for the first page touches ll_progress; later pages rely on the footer
        // entry from onLoadMore.
        if (offset == 0) {
            if (!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }

        String url = Constant.API.GET_DATA_STOCK_BY_ID_STORAGE;
        Log.i(TAG + " URL", url);

        client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);
        JSONObject input = new JSONObject();

        try {
            // putOpt skips a null value, so if the session profile has no id_storage entry that
            // key is left out of the body instead of being sent as JSON null.
            input.putOpt("offset", offset);
            input.putOpt("id_storage", search);
            input.putOpt("search", "");
        } catch (JSONException e) {
            // Views and string resources are used only while the fragment is attached, since
            // getString throws IllegalStateException once the fragment has left its activity.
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
        Log.i("=== Input ===", String.valueOf(input));

        StringEntity entity = null;
        try {
            // StringEntity turns the JSON text into the request body; a failure here is handled
            // like the JSON step, hiding the active indicator and showing error_server.
            entity = new StringEntity(input.toString());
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
        String api_token = session.getUserProfile().get("api_token");
        // The token is read from the session on every request and sent as a Bearer Authorization
        // header.
        client.addHeader("Authorization", "Bearer " + api_token);
        client.post(getActivity(), url, entity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("success");
                        System.out.println("status code " + statusCode);
                        System.out.println("response " + response);
                        if (getActivity() != null && isAdded()) {

                            try {
                                // Every key read with getString or getJSONArray here is required:
                                // a missing one throws JSONException and jumps to the catch below,
                                // with the rows parsed so far left in stockList.
                                String count = response.getString("count");
                                JSONArray array = response.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    String id = item.getString("id");
                                    String id_plant = item.getString("id_plant");
                                    String id_storage = item.getString("id_storage");
                                    String id_material = item.getString("id_material");
                                    String batch = item.getString("batch");
                                    // The four qty fields arrive as strings and must hold whole
                                    // numbers, such as "12", for Integer.valueOf.
                                    int qty_unrestricted = Integer.valueOf(item.getString("qty_unrestricted"));
                                    int qty_blocked = Integer.valueOf(item.getString("qty_blocked"));
                                    int qty_transit = Integer.valueOf(item.getString("qty_transit"));
                                    int qty_qa = Integer.valueOf(item.getString("qty_qa"));
                                    String id_uoms = item.getString("id_uoms");
                                    String brand_material = item.getString("brand_material");
                                    String model_number = item.getString("model_number");
                                    String serial_profile = item.getString("serial_profile");
                                    String storage_description = item.getString("storage_description");
                                    String storage_code = item.getString("storage_code");
                                    String code_uom = item.getString("code_uom");
                                    String description_uom = item.getString("description_uom");
                                    // Walking the item's keys makes image, decimal and serial
                                    // optional: each keeps its default (empty image, decimal 0,
                                    // serial null) unless the item carries that key.
                                    Iterator<?> keys2 = item.keys();
                                    int decimal = 0;
                                    String image = "";
                                    JSONArray serial = null;
                                    while (keys2.hasNext()) {
                                        String key2 = (String) keys2.next();
                                        System.out.println("curency dynamic " + key2);
                                        if (key2.equalsIgnoreCase("image")) {
                                            image = item.getString("image");
                                        }
                                        if (key2.equalsIgnoreCase("decimal")) {
                                            // A JSON null reads back from getString as the text
                                            // "null", so that value and an empty string both leave
                                            // decimal at 0, while "2" gives 2.
                                            if (item.getString("decimal") != null && !item.getString("decimal").equalsIgnoreCase("") && !item.getString("decimal").equalsIgnoreCase("null")) {
                                                decimal = Integer.valueOf(item.getString("decimal"));
                                            }
                                        }
                                        if (key2.equalsIgnoreCase("serial")) {
                                            serial = item.getJSONArray("serial");
                                        }

                                    }
                                    stockList.add(new Stock(id, id_plant, id_storage, id_material, batch, qty_unrestricted, qty_blocked, qty_transit, qty_qa, id_uoms, brand_material, model_number, serial_profile, storage_description, storage_code, code_uom, image, description_uom, decimal, serial));

                                    mAdapter.notifyItemInserted(stockList.size());
                                    mAdapter.notifyDataSetChanged();
                                }
                                // On success the indicator that was shown is turned off: the swipe
                                // spinner for a refresh, ll_progress otherwise.
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_refresh.setRefreshing(false);
                                } else {
                                    if (refreshlayout) {
                                        refreshlayout = false;
                                        swipe_refresh.setRefreshing(false);
                                    } else {
                                        ll_progress.setVisibility(View.GONE);
                                    }
                                }
                                mAdapter.setLoaded();
                                System.out.println("array length " + array.length());
                                System.out.println("offset sebelum ditambah " + ListComponentFragment.this.offset);
                                // For example, with offset 20 and a page of 15 rows, offset
                                // becomes 35 and the next load-more asks from 35; an empty page
                                // leaves offset unchanged.
                                ListComponentFragment.this.offset += array.length();
                                System.out.println("offset sesudah ditambah " + ListComponentFragment.this.offset);

                                System.out.println("count row " + count + " offset " + ListComponentFragment.this.offset);

                                // count is the server's total row count. Once offset reaches it
                                // (for example count 45, offset 45), allLoaded stops further page
                                // requests.
                                if (Integer.valueOf(count) <= ListComponentFragment.this.offset) {
                                    System.out.println("offset " + ListComponentFragment.this.offset + "count row " + count);
                                    allLoaded = true;
                                }

                            } catch (JSONException e) {
                                // Because the catch is reached before the updates after the loop,
                                // offset, allLoaded and setLoaded are all skipped on a JSON error,
                                // while rows already parsed stay in the list.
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

                    // This overload handles failures whose body is plain text rather than JSON;
                    // each such case shows the generic error_server message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        System.out.println("status code " + statusCode);
                        System.out.println("data " + t);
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

                    // Failures with a JSON body land here; only a 404 with a body shows the
                    // server's own "error" text, and any other status shows error_server.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                        super.onFailure(statusCode, headers, e, response);
                        System.out.println("status code " + statusCode);
                        System.out.println("data " + response);
                        if (getActivity() != null && isAdded()) {

                            if (refreshlayout) {
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            } else {
                                ll_progress.setVisibility(View.GONE);
                            }
                            String error = "";
                            if (statusCode == 404 && response != null) {
                                try {
                                    // If the 404 body has no "error" key, getString throws and the
                                    // message falls back to error_server; either way the error
                                    // panel and its text are shown below.
                                    error = response.getString("error");
                                    Log.i("error", error);

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setVisibility(View.VISIBLE);
                                    error = getString(R.string.error_server);
                                }
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setVisibility(View.VISIBLE);
                                tv_error.setText(error);
                            } else {
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        }
                    }
                });
    }
}
