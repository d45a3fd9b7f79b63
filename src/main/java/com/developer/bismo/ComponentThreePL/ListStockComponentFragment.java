/*
 * Shows a paged, searchable list of stock rows for the signed-in user's storage location, fetched
 * from a server with JSON POST requests. onCreateView reads the user profile and the "tipe_class"
 * argument, borrows the host activity's toolbar views, builds the list and loads the first page.
 * Swipe-to-refresh, search submit, debounced text changes and the adapter's load-more callback all
 * reset or advance offset and allLoaded and then call GetDataStockComponent, which appends rows to
 * stockList, the list the adapter also holds. The toolbar icon starts an OCR or barcode scan, and
 * onResume picks up the scanned text from the application object and submits it as a query.
 * onDestroy cancels requests, the debounce timer and handler callbacks still pending.
 */
package com.developer.bismo.ComponentThreePL;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrderFinding.WorkOrderFindingActivity;
import com.developer.bismo.WorkOrderPM.WorkOrderPMActivity;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.adapter.StockComponentAdapter;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.entity.Stock;
import com.developer.bismo.ocr.CameraPreview;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The casts of getActivity() in onCreateView need the host to be the activity type that matches
 * tipe_class; any other host makes the cast throw ClassCastException.
 */
public class ListStockComponentFragment extends Fragment {

    private static String TAG = ListStockComponentFragment.class.getSimpleName();

    /**
     * ButterKnife fills these views in onCreateView, so they are null before that call.
     */
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;

    @BindView(R.id.ll_error)
    LinearLayout ll_error;

    @BindView(R.id.tv_error)
    TextView tv_error;

    /**
     * These strings are the scan dialog's items, and ChooseModeScan matches the tapped item by
     * comparing its text against them.
     */
    @BindString(R.string.cancel_middle)
    String cancel;
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindString(R.string.scan_ocr)
    String scan_ocr;

    /**
     * Carries the delayed load-more runnables. A first-page load (level 0) clears every pending
     * callback, so a late load-more cannot add a page onto a new query's results.
     */
    protected Handler handler;
    /**
     * These toolbar views belong to the host activity and are looked up there, not inflated by
     * this fragment.
     */
    private LinearLayout ll_title;
    private TextView tv_title;
    private SearchView searchView;
    private ImageView iv_toolbar;
    private Animation aup;

    private GlobalVariable gv;
    private SessionManager session;

    private String user_id = "";
    /**
     * refreshlayout marks a load started by swipe-to-refresh. allLoaded becomes true once every row
     * the server counted has been fetched. offset is the number of rows received so far for the
     * current query.
     */
    private boolean refreshlayout = false;
    private boolean allLoaded = false;
    private int offset = 0;
    /**
     * A new client is created for each request, so cancelAllRequests reaches only the latest
     * request.
     */
    private AsyncHttpClient client;
    /**
     * Holds the text of the current query so that load-more pages keep the same filter. search_ocr
     * holds the last scan result applied in onResume.
     */
    private String search = "";
    private String search_ocr = "";
    private StockComponentAdapter mAdapter;
    /**
     * The adapter holds this same list, so every add, remove or clear must be followed by a notify
     * call.
     */
    private List<Stock> stockList;
    /**
     * Debounce timer for typed queries; each keystroke cancels the previous one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Defaults to "" when no arguments are set, which selects the WorkOrderActivity branch below.
     */
    private String tipe_class = "";
    /**
     * Read from the profile once and sent with every request.
     */
    private String id_storage = "";
    private String title = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        ButterKnife.bind(this, rootView);

        handler = new Handler();
        gv = ((GlobalVariable) (getActivity()).getApplicationContext());
        session = new SessionManager(getActivity());

        HashMap<String, String> profile = session.getUserProfile();
        user_id = profile.get("user_id");
        id_storage = profile.get("id_storage");

        // With no arguments bundle, tipe_class keeps its default "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            tipe_class = bundle.getString("tipe_class");
        }

        // The "wo_pm" and last branches use the *_wo_pm view ids, and the "wo_finding" and stock
        // branches use the plain ids, so each host layout must define the ids of its branch.
        if (tipe_class.equalsIgnoreCase("wo_pm")) {
            ll_title = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
            iv_toolbar = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
            tv_title = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
            searchView = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
        } else if (tipe_class.equalsIgnoreCase("wo_finding")) {
            ll_title = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.ll_title);
            iv_toolbar = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.searchView);
        } else if (tipe_class.equalsIgnoreCase("stock") || tipe_class.equalsIgnoreCase("stock_opname")) {
            ll_title = ((ThreePLActivity) getActivity()).findViewById(R.id.ll_title);
            iv_toolbar = ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
        } else {
            ll_title = ((WorkOrderActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
            iv_toolbar = ((WorkOrderActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
            tv_title = ((WorkOrderActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
            searchView = ((WorkOrderActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
        }

        // Records the current mode in the application-wide GlobalVariable.
        gv.setTipe_class(tipe_class);

        ll_title.setVisibility(View.VISIBLE);
        iv_toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.stock));
        fab.setVisibility(View.GONE);
        allLoaded = false;
        offset = 0;

        searchView.setVisibility(View.VISIBLE);
        // The toolbar icon is repurposed as the scan button wired up at the end of this method.
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_ocr));
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));

        stockList = new ArrayList<>();
        LinearLayoutManager mLayoutManagerItem = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManagerItem);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new StockComponentAdapter(getActivity(), stockList, recyclerView);
        recyclerView.setAdapter(mAdapter);

        // search_src_text is the id of the support SearchView's inner text field, used here to
        // restyle its hint and text.
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        editText.setHint(getString(R.string.seacrh_middle));
        editText.setHintTextColor(Color.LTGRAY);
        editText.setTextColor(Color.WHITE);

        // First page, with no filter. Level 0 also shows the full-screen progress view, because
        // refreshlayout is still false.
        GetDataStockComponent(0, id_storage, "");

        // The load-more callback only runs while allLoaded is false. Once the server's count has
        // been reached it does nothing. Any new query or refresh resets allLoaded to false and
        // offset to 0.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!allLoaded) {
                    // Appends a null entry after 100 ms as a loading placeholder, then removes it
                    // at 1000 ms just before the request. The two delays give the placeholder time
                    // on screen.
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
                            //remove the loading placeholder before fetching the next page
                            stockList.remove(stockList.size() - 1);
                            // After the removal, size() equals the index the placeholder occupied.
                            mAdapter.notifyItemRemoved(stockList.size());
                            mAdapter.notifyDataSetChanged();
                            // The next page reuses the text of the current query stored in search,
                            // lowercased like every other query sent.
                            GetDataStockComponent(offset, id_storage, search.toLowerCase());
                        }
                    }, 1000);
                }
            }
        });

        // Swipe-to-refresh drops any query and pending request, empties the list and reloads page
        // one unfiltered.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                // Setting refreshlayout makes GetDataStockComponent hide the overlay progress view
                // and end this spinner when the response arrives.
                swipe_refresh.setRefreshing(true);
                refreshlayout = true;
                stockList.clear();
                aup = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapter.reset(0, true);
                mAdapter.notifyDataSetChanged();
                // Slides the emptied list in from below over 700 ms while the reload runs.
                recyclerView.startAnimation(aup);
                search = "";
                offset = 0;
                allLoaded = false;
                GetDataStockComponent(offset, id_storage, "");
            }
        });

        // Submitting the query skips the debounce and searches at once from offset 0.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("text submit");
                searchView.onActionViewCollapsed();
                iv_toolbar.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);
                // Cancels any debounce still running, so the same text is not sent a second time
                // one second later.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                ll_error.setVisibility(View.GONE);
                offset = 0;
                allLoaded = false;
                mAdapter.reset(0, true);
                stockList.clear();
                mAdapter.notifyDataSetChanged();
                search = query;
                GetDataStockComponent(offset, id_storage, query.toLowerCase());

                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Clearing the field cancels any search and reloads the unfiltered list from
                // offset 0.
                if (TextUtils.isEmpty(newText)) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    System.out.println("kosong");
                    search = "";
                    ll_progress.setVisibility(View.GONE);
                    if (client != null) {
                        client.cancelAllRequests(true);
                    }
                    ll_error.setVisibility(View.GONE);
                    tv_error.setVisibility(View.GONE);
                    offset = 0;
                    allLoaded = false;
                    mAdapter.reset(0, true);
                    stockList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetDataStockComponent(offset, id_storage, "");
                } else {
                    System.out.println("newtext " + newText);
                    search = newText;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // A single character only empties the list and sends no request. The list
                    // stays empty until a second character is typed or the field is cleared.
                    if (newText.length() < 2) {
                        // Drops any pending load-more, so it cannot fetch a page for the old
                        // query.
                        handler.removeCallbacksAndMessages(null);
                        ll_progress.setVisibility(View.GONE);
                        if (client != null) {
                            client.cancelAllRequests(true);
                        }
                        ll_error.setVisibility(View.GONE);
                        tv_error.setVisibility(View.GONE);
                        offset = 0;
                        allLoaded = false;
                        mAdapter.reset(0, true);
                        stockList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Fires once, 1000 ms after the last change. Typing "ab" and then "abc"
                        // within a second sends only "abc", because the second change cancels the
                        // first timer.
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }
                                ll_error.setVisibility(View.GONE);
                                offset = 0;
                                allLoaded = false;
                                mAdapter.reset(0, true);
                                stockList.clear();
                                mAdapter.notifyDataSetChanged();
                                // Uses the text captured for this keystroke, lowercased in the
                                // same way as a submitted query.
                                GetDataStockComponent(offset, id_storage, newText.toLowerCase());
                            }
                        }.start();
                    }
                }
                // Returning true marks the change as handled.
                return true;
            }
        });

        // Closing the search field shows the scan icon again, and opening it (next listener) hides
        // it, so the two never overlap in the toolbar.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                iv_toolbar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_toolbar.setVisibility(View.GONE);
            }
        });

        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseModeScan();
            }
        });

        return rootView;
    }

    /**
     * Fetches one page starting at row level and appends it to stockList. Level 0 marks a new
     * first page: it clears pending load-more callbacks and shows the overlay progress unless a
     * swipe refresh is already showing its spinner. The handler updates offset and allLoaded from
     * the response for the next load-more.
     */
    private void GetDataStockComponent(int level, String id_storage, String search) {
        if (level == 0) {
            handler.removeCallbacksAndMessages(null);
            if (!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }
        String url = Constant.API.GET_DATA_STOCK_BY_ID_STORAGE;
        Log.i(TAG + " URL", url);
        // A new client with a 10-second timeout, kept in the field so later events can cancel it.
        client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);
        JSONObject jsonParams = new JSONObject();
        try {
            // The request body is a JSON object with the keys offset, id_storage and search.
            jsonParams.putOpt("offset", level);
            jsonParams.putOpt("id_storage", id_storage);
            jsonParams.putOpt("search", search);

        } catch (JSONException e) {
            // On a body-building failure, the error view replaces whichever progress indicator
            // this load showed.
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
        Log.i("=== Input ===", String.valueOf(jsonParams));
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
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
        // The bearer token is read from the session again on every request.
        client.addHeader("Authorization", "Bearer " + session.getUserProfile().get("api_token"));
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                // The response can arrive after the fragment has left its activity. Views and
                // resources are touched only while it is still added.
                if (getActivity() != null && isAdded()) {
                    try {
                        // count is the server's total for this query, and data holds only the rows
                        // of this page.
                        String count = response.getString("count");
                        JSONArray mJsonArray = response.getJSONArray("data");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject json = mJsonArray.getJSONObject(i);
                            String id = json.getString("id");
                            String id_plant = json.getString("id_plant");
                            String id_storage = json.getString("id_storage");
                            String id_material = json.getString("id_material");
                            String batch = json.getString("batch");
                            // The quantity fields arrive as strings and are parsed to int.
                            int qty_unrestricted = Integer.valueOf(json.getString("qty_unrestricted"));
                            int qty_blocked = Integer.valueOf(json.getString("qty_blocked"));
                            int qty_transit = Integer.valueOf(json.getString("qty_transit"));
                            int qty_qa = Integer.valueOf(json.getString("qty_qa"));
                            String id_uoms = json.getString("id_uoms");
                            String brand_material = json.getString("brand_material");
                            String model_number = json.getString("model_number");
                            String serial_profile = json.getString("serial_profile");
                            String storage_description = json.getString("storage_description");
                            String storage_code = json.getString("storage_code");
                            String code_uom = json.getString("code_uom");
                            String description_uom = json.getString("description_uom");

                            // getString returns the text "null" for a JSON null, so "null" and ""
                            // both leave decimal at 0. A value of "3" gives 3. The same rule
                            // applies to qty_stock_minimum below.
                            int decimal = 0;
                            if (json.getString("decimal") != null && !json.getString("decimal").equalsIgnoreCase("null") && !json.getString("decimal").equalsIgnoreCase("")) {
                                decimal = Integer.valueOf(json.getString("decimal"));
                            }
                            int qty_stock_minimum = 0;
                            if (json.getString("qty_stock_minimum") != null && !json.getString("qty_stock_minimum").equalsIgnoreCase("null") && !json.getString("qty_stock_minimum").equalsIgnoreCase("")) {
                                qty_stock_minimum = Integer.valueOf(json.getString("qty_stock_minimum"));
                            }

                            // image and serial are optional. Checking the keys first avoids the
                            // JSONException that getString or getJSONArray throws for a missing
                            // key, so a row without "serial" keeps image_thumbnail null.
                            String url_images = "";
                            JSONArray image_thumbnail = null;
                            Iterator j = json.keys();
                            while (j.hasNext()) {
                                String currentDynamicKey = (String) j.next();
                                System.out.println("curency dynamic " + currentDynamicKey);
                                if (currentDynamicKey.equalsIgnoreCase("image")) {
                                    url_images = json.getString("image");
                                }
                                if (currentDynamicKey.equalsIgnoreCase("serial")) {
                                    image_thumbnail = json.getJSONArray("serial");
                                }
                            }
                            // Stock takes its values by position, so this argument order must
                            // match its constructor.
                            stockList.add(new Stock(
                                    id, id_plant, id_storage, id_material, batch, qty_unrestricted, qty_blocked, qty_transit, qty_qa, qty_stock_minimum,
                                    id_uoms, brand_material, model_number, serial_profile, storage_description, storage_code, code_uom, url_images,
                                    description_uom, decimal, image_thumbnail
                            ));
                            mAdapter.notifyItemInserted(stockList.size());
                            mAdapter.notifyDataSetChanged();
                        }
                        // Ends whichever indicator this load showed: the swipe spinner for a
                        // refresh, or the overlay progress view otherwise.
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
                        // Signals the adapter that this page has finished loading.
                        mAdapter.setLoaded();
                        System.out.println("array length " + mJsonArray.length());
                        System.out.println("offset sebelum ditambah " + offset);
                        // The next page starts right after the rows received so far. With count 45
                        // and pages of 20, offset goes 20, 40, 45. After the third page 45 <= 45,
                        // so allLoaded becomes true and onLoadMore stops fetching.
                        offset = offset + mJsonArray.length();
                        System.out.println("offset sesudah ditambah " + offset);
                        System.out.println("count row " + count + " offset " + offset);
                        // count is parsed from its string form. An empty page with count 0 gives 0
                        // <= 0, so allLoaded is set and load-more never fetches.
                        if (Integer.valueOf(count) <= offset) {
                            System.out.println("offset " + offset + "count row " + count);
                            allLoaded = true;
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
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }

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
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                    errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else {
                        ll_progress.setVisibility(View.GONE);
                    }
                    String error = "";
                    if (statusCode == 404 && errorResponse != null) {
                        try {
                            error = errorResponse.getString("error");
                            Log.i("error", error);
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    } else {
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }
        });
    }

    /**
     * Reads the isTablet boolean resource, whose value can differ by resource qualifier.
     */
    private static class ViewUtils {

        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }

    }

    /**
     * Offers OCR, barcode or cancel. Both scan choices clear the shared scan result first, so
     * onResume cannot apply an old value after the scanner returns.
     */
    private void ChooseModeScan() {
        final CharSequence[] items = {scan_ocr, scan_barcode, cancel};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(scan_ocr)) {
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getActivity(), CameraPreview.class);
                    // The "asset_ocr" extra tells CameraPreview which kind of OCR scan to run.
                    intent.putExtra("tipe_ocr", "asset_ocr");
                    startActivity(intent);
                } else if (items[item].equals(scan_barcode)) {
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getActivity(), BarcodeActivity.class);
                    startActivity(intent);
                } else if (items[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * When a non-empty scan result is waiting in GlobalVariable, it is cleared so it is applied
     * only once. The search field then opens and submits the text, which runs onQueryTextSubmit
     * and searches from offset 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (gv.getSearch_ocr_asset() != null && !gv.getSearch_ocr_asset().equalsIgnoreCase("") && !gv.getSearch_ocr_asset().equalsIgnoreCase("")) {
            search_ocr = gv.getSearch_ocr_asset();
            gv.setSearch_ocr_asset("");
            searchView.onActionViewExpanded();
            searchView.setQuery(search_ocr, true);
        }
    }

    /**
     * Stops a pending response, timer or delayed runnable from reaching this fragment's views
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (client != null) {
            client.cancelAllRequests(true);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
