/*
 * Shows a paged, searchable list of customers fetched from a server, and sets up the host
 * activity's toolbar with a search box and a scan icon. Every load goes through GetCustomer: the
 * first view, a pull-to-refresh, a submitted query, a debounced typed query and the adapter's
 * load-more event. GetCustomer posts the offset and search text as JSON and appends the returned
 * rows to the list it shares with the adapter. The fields offset, allLoaded, search and
 * refreshlayout are shared by all these paths. Each reset sets offset to 0 and clears the list
 * before calling GetCustomer, and each successful response moves offset forward by the rows it
 * received. The scan icon opens an OCR or barcode screen, and onResume submits any pending query
 * it finds in the GlobalVariable application object.
 */
package com.developer.bismo.asset_cable;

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
import com.developer.bismo.adapter.CustomerAdapter;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.entity.Customer;
import com.developer.bismo.ocr.CameraPreview;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFragment extends Fragment {
    private static String TAG = CustomerFragment.class.getSimpleName();
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    /**
     * Adapter over customerList; it receives the RecyclerView too and fires the load-more callback
     * registered in onCreateView.
     */
    private CustomerAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is changed in place and the adapter is notified each
     * time, so it must not be replaced after the adapter is built. A null entry sits at the end
     * briefly while a next page is pending.
     */
    private List<Customer> customerList;
    private Customer customer;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    /**
     * A new client is created on every GetCustomer call, so each later cancelAllRequests reaches
     * only the most recent client's requests.
     */
    private AsyncHttpClient client;
    /**
     * Pending debounce timer for typed queries, cancelled whenever the query changes or is
     * submitted.
     */
    private CountDownTimer countDownTimer;
    /**
     * Runs the delayed load-more steps. Every reset clears its queue so that a queued page request
     * cannot run after the list has been cleared.
     */
    protected Handler handler;
    private Animation aup;

    private SearchView searchView;
    /**
     * Text of the current search, empty when the list is unfiltered; load-more requests reuse it for the next page.
     */
    private String search = "";
    /**
     * Set once offset reaches the server's row count. It stops further load-more requests until a
     * reset sets it back to false.
     */
    private boolean allLoaded = false;
    /**
     * Number of rows already received for the current query; it is sent as the start of the next
     * page.
     */
    private int offset = 0;
    /**
     * True while a pull-to-refresh owns the loading indicator. In that case GetCustomer keeps
     * ll_progress hidden, and the response or error stops the swipe spinner instead.
     */
    private boolean refreshlayout = false;
    private GlobalVariable gv;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private String search_ocr = "";

    /**
     * The binding class fills these strings from resources. ChooseModeScan tells the dialog
     * options apart by comparing against them.
     */
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    @BindString(R.string.cancel_middle)
    String cancel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        // Fills the @BindView and @BindString fields, so it must run before any of them is used
        // below.
        ButterKnife.bind(this, view);
        gv = (GlobalVariable) getActivity().getApplicationContext();
        // These views live in the host activity's layout, not in this fragment's view, so the cast
        // requires the host to be an AssetCableActivity.
        iv_toolbar = ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
        searchView = ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);
        iv_toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_ocr));
        // The size is given in raw pixels: 60 by 60 on devices where R.bool.isTablet is false, and
        // 40 by 40 otherwise.
        if (!ViewUtils.isTablet(getActivity())) {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
        } else {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        }

        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
        tv_title.setText(getString(R.string.customer));
        fab.setVisibility(View.GONE);
        // The list must exist before the adapter that wraps it is created.
        customerList = new ArrayList<>();
        handler = new Handler();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CustomerAdapter(getActivity(), customerList, recyclerView);
        recyclerView.setAdapter(mAdapter);
        // search_src_text is the id of the SearchView's internal text field, which lets the hint
        // and text colours be set directly.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);
        // Initial unfiltered load starting from row 0.
        GetCustomer(offset, "");
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                // Cancels any request in flight so a stale page cannot be appended to the fresh
                // list.
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                swipe_refresh.setRefreshing(true);
                // Must be set before GetCustomer so that the first-page request shows the swipe
                // spinner and not the progress panel.
                refreshlayout = true;
                // Drops any queued load-more placeholder or page request from earlier scrolling.
                handler.removeCallbacksAndMessages(null);
                search = "";
                customerList.clear();
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapter.reset(0, true);
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);
                offset = 0;
                allLoaded = false;
                GetCustomer(offset, "");
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                System.out.println("text submit");
                searchView.onActionViewCollapsed();
                iv_toolbar.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);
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
                handler.removeCallbacksAndMessages(null);
                customerList.clear();
                mAdapter.notifyDataSetChanged();
                // The raw text is kept here, and later page requests lowercase it again before
                // sending.
                search = s;
                GetCustomer(offset, s.toLowerCase());
                // Returning false leaves the SearchView to run its default submit handling after
                // this listener.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String s) {
                if (TextUtils.isEmpty(s)) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    System.out.println("kosong");
                    ll_progress.setVisibility(View.GONE);
                    if (client != null) {
                        client.cancelAllRequests(true);
                    }
                    ll_error.setVisibility(View.GONE);
                    tv_error.setVisibility(View.GONE);
                    offset = 0;
                    allLoaded = false;
                    mAdapter.reset(0, true);
                    handler.removeCallbacksAndMessages(null);
                    search = "";
                    customerList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetCustomer(offset, "");
                } else {
                    System.out.println("newtext " + s);
                    // Stored even for one-character text, so search always holds what is in the
                    // box.
                    search = s;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (s.length() < 2) {
                        ll_progress.setVisibility(View.GONE);
                        if (client != null) {
                            client.cancelAllRequests(true);
                        }
                        ll_error.setVisibility(View.GONE);
                        tv_error.setVisibility(View.GONE);
                        offset = 0;
                        allLoaded = false;
                        mAdapter.reset(0, true);
                        handler.removeCallbacksAndMessages(null);
                        customerList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        // debounce: search only after one second without further typing
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // The fetch happens inside onFinish, after the pause in typing, so
                                // it cancels any request that started while the user was typing.
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }
                                ll_error.setVisibility(View.GONE);
                                offset = 0;
                                allLoaded = false;
                                mAdapter.reset(0, true);
                                handler.removeCallbacksAndMessages(null);
                                customerList.clear();
                                mAdapter.notifyDataSetChanged();
                                // The text s is captured from this call, so the query that runs is
                                // the one that started the timer.
                                GetCustomer(offset, s.toLowerCase());
                            }
                        }.start();
                    }
                }
                // Returning true marks the change as handled by this listener.
                return true;
            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            // The load-more step runs in two timed steps. After 100 ms a null entry is appended
            // and inserted at the end. After 1000 ms that last entry is removed and the next page
            // is requested. The removal assumes the null is still the last item, which holds
            // because new rows are only appended when the response arrives after this step.
            @Override
            public void onLoadMore() {
                // Once every row of the current query has been received, load-more events are
                // ignored until a reset.
                if (allLoaded == false) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            customerList.add(null);
                            mAdapter.notifyItemInserted(customerList.size() - 1);
                        }
                    }, 100);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            customerList.remove(customerList.size() - 1);
                            mAdapter.notifyItemRemoved(customerList.size());
                            mAdapter.notifyDataSetChanged();
                            // Requests the next page from the current offset using the current
                            // search text.
                            GetCustomer(offset, search.toLowerCase());
                        }
                    }, 1000);
                }
            }
        });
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
        return view;
    }

    /**
     * Offers OCR, barcode or cancel. The chosen option is identified by its text rather than its
     * index. Both scan choices clear the pending query in GlobalVariable before the new screen
     * starts, so onResume cannot reapply an older result.
     */
    private void ChooseModeScan() {
        final CharSequence[] options = {scan_ocr, scan_barcode, cancel};
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        build.setIcon(R.drawable.ic_scan_blue_template);
        build.setTitle(getString(R.string.scan));
        build.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (options[i].equals(scan_ocr)) {
                    gv.setSearch_ocr_asset("");
                    Intent get_ocr = new Intent(getActivity(), CameraPreview.class);
                    // Extra that the camera screen receives, with the literal value "asset_ocr".
                    get_ocr.putExtra("tipe_ocr", "asset_ocr");
                    startActivity(get_ocr);
                } else if (options[i].equals(scan_barcode)) {
                    gv.setSearch_ocr_asset("");
                    Intent get_barcode = new Intent(getActivity(), BarcodeActivity.class);
                    startActivity(get_barcode);
                } else if (options[i].equals(cancel)) {
                    dialogInterface.dismiss();
                }

            }
        });
        build.show();
    }

    /**
     * Requests one page of customers starting at row Offset that match Search. Only a request with
     * Offset 0 touches the progress and error panels, so a failure on a later page leaves the list
     * already shown untouched. Successful rows are appended to customerList, and offset and
     * allLoaded are updated from the response.
     */
    public void GetCustomer(final int Offset, final String Search) {
        // For the first page, the progress panel appears only when no pull-to-refresh spinner is
        // already showing.
        if (Offset == 0) {
            if (refreshlayout == false) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }

        }
        String FULL_URL_POST = Constant.API.GET_DATA_CUSTOMER;
        Log.i(TAG + " FULL_URL_POST", FULL_URL_POST);

        client = new AsyncHttpClient();
        // Timeout of 10000 milliseconds, that is 10 seconds.
        client.setTimeout(10000);

        JSONObject object = new JSONObject();
        try {
            // The offset is sent as a JSON string, not as a number.
            object.putOpt("offset", String.valueOf(Offset));
            object.putOpt("search", Search);
        } catch (JSONException e) {
            if (Offset == 0) {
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
        }
        Log.i("=== Input ===", String.valueOf(object));

        StringEntity entity = null;

        try {
            entity = new StringEntity(object.toString());
        } catch (Exception e) {
            if (Offset == 0) {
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
        }
        System.out.println("=====entity==== " + entity);
        // Posts the JSON body with an application/json content type. The handler below parses the
        // JSON response and calls onSuccess or one of the onFailure overloads.
        client.post(getActivity(), FULL_URL_POST, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status_code " + statusCode);
                System.out.println("response " + response);
                // The callback can arrive after the fragment has left its activity, and then no
                // view or resource is touched.
                if (getActivity() != null && isAdded()) {
                    try {
                        String count_row = response.getString("count");
                        JSONArray jArray = response.getJSONArray("data");
                        // Every listed key is read with getString, so a row missing any of them
                        // throws JSONException. The loop then stops, and rows added before it stay
                        // in the list.
                        for (int index = 0; index < jArray.length(); index++) {
                            JSONObject data = jArray.getJSONObject(index);
                            String id_supplier = data.getString("id_supplier");
                            String name_supplier = data.getString("name_supplier");
                            String address_location = data.getString("address_location");
                            String latitude = data.getString("latitude");
                            String longitude = data.getString("longitude");
                            String phone_supplier = data.getString("phone_supplier");
                            String email_supplier = data.getString("email_supplier");
                            String website_supplier = data.getString("website_supplier");
                            String name = data.getString("name");
                            String building = data.getString("building");
                            String unit = data.getString("unit");
                            String city = data.getString("city");
                            String province = data.getString("province");
                            String code = data.getString("code");
                            String type = data.getString("type");
                            customer = new Customer(id_supplier, name_supplier, address_location, latitude, longitude, phone_supplier, email_supplier, website_supplier,
                                    name, building, unit, city, province, code, type);
                            customerList.add(customer);
                            // Notifying per row animates each insertion at the end of the list.
                            mAdapter.notifyItemInserted(customerList.size() - 1);
                        }
                        // Stops whichever indicator this load used: the swipe spinner after a
                        // refresh, or the progress panel otherwise.
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else if (refreshlayout == true) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }
                        mAdapter.setLoaded();
                        System.out.println("array length " + jArray.length());
                        System.out.println("offset sebelum ditambah " + offset);
                        // Example: count "45" with pages of 20 rows gives offsets 20, 40 and 45.
                        // At 45 the check below sets allLoaded, and no further pages are requested.
                        offset += jArray.length();
                        System.out.println("offset sesudah ditambah " + offset);
                        System.out.println("count row " + count_row + " offset " + offset);
                        // The server's count is parsed from a string and compared with the rows
                        // received so far.
                        if (Integer.valueOf(count_row) <= offset) {
                            System.out.println("offset " + offset + "count row " + count_row);
                            allLoaded = true;

                        }
                    } catch (JSONException e) {
                        // Parse errors on later pages are ignored, and rows already added stay
                        // visible.
                        if (Offset == 0) {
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

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    if (Offset == 0) {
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

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                String error = "";
                if (getActivity() != null && isAdded()) {
                    if (Offset == 0) {
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }
                        if (statusCode == 404) {
                            try {
                                error = errorResponse.getString("error");
                                Log.i("error", error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            // The text view is made visible explicitly because the typing paths
                            // hide it.
                            tv_error.setVisibility(View.VISIBLE);
                            String final_error = error + "\n Not found " + Search;
                            tv_error.setText(final_error);
                        } else {
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

    private static class ViewUtils {
        /**
         * Reads a boolean resource whose value can differ by device configuration through resource
         * qualifiers.
         */
        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }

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

}
