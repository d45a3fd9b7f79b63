/*
 * Shows a paged, searchable list of serial numbers for one material in the user's storage, fetched
 * by JSON POST from the server and drawn by SerialNumberAdapter. onCreateView borrows the toolbar
 * views from whichever host activity tipe_class names. It then loads the first page and wires four
 * entry points: scroll-to-end loading, swipe refresh, the search box and the scan icon. Each path
 * resets or advances the shared offset and allLoaded fields and then calls GetSerialNumber, whose
 * response handler appends rows to serialNumberList and moves offset forward. Scanning runs in
 * another activity that leaves its text in GlobalVariable, and onResume feeds that text back into
 * the search box as a submitted query.
 */
package com.developer.bismo.ComponentThreePL;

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
import com.developer.bismo.adapter.SerialNumberAdapter;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.entity.SerialNumber;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class ListSerialNumberFragment extends Fragment {
    /**
     * Posts the two delayed load-more steps. It is created in onCreateView with no looper given,
     * so it runs them on the main thread.
     */
    private Handler handler;
    /**
     * refreshlayout is true while a swipe refresh is in flight, so the fetch hides ll_progress and
     * the response stops the swipe spinner instead. allLoaded turns true once offset reaches the
     * server's count and is reset to false by every refresh, search or cleared query.
     */
    private boolean refreshlayout = false, allLoaded = false;
    /**
     * Rows shown by mAdapter. The fragment adds and clears entries itself and then notifies the
     * adapter, and a null entry is appended briefly while a further page is pending.
     */
    private List<SerialNumber> serialNumberList;
    private static String TAG = "ListSerialNumberFragment";
    private Animation slideInUp;
    private SessionManager session;
    private GlobalVariable gv;
    /**
     * Debounce timer for typed queries. Each keystroke cancels the pending one, so only text left
     * unchanged for a second is searched.
     */
    private CountDownTimer countDownTimer;
    /**
     * Count of rows received so far for the current query, sent as the offset of the next page
     * request.
     */
    private int offset = 0;
    /**
     * search holds the latest non-empty typed text and is what load-more pages send, while
     * search_ocr holds the last text scanned via GlobalVariable. tipe_serial and tipe_class come
     * from the arguments and go to the adapter. id_storage comes from the session profile and
     * id_material from the arguments.
     */
    private String search = "", search_ocr = "", tipe_serial = "", id_storage = "", tipe_class = "", id_material = "";


    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    private SerialNumberAdapter mAdapter;

    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;

    @BindView(R.id.ll_error)
    LinearLayout ll_error;

    @BindView(R.id.tv_error)
    TextView tv_error;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Labels of the scan dialog. ChooseModeScan tells the chosen option apart by comparing against
     * these strings, so they must differ from one another.
     */
    @BindString(R.string.scan_ocr)
    String scan_ocr;

    @BindString(R.string.scan_barcode)
    String scan_barcode;

    @BindString(R.string.cancel_middle)
    String cancel;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    /**
     * Toolbar views owned by the host activity, looked up in onCreateView. The fragment shows them
     * and changes their content and listeners.
     */
    private LinearLayout ll_title;

    private TextView tv_title;

    private ImageView iv_toolbar;

    private SearchView searchView;

    /**
     * Client of the most recent fetch. Each GetSerialNumber call replaces it, and the listeners'
     * cancel calls act on whichever client is stored here at that moment.
     */
    private AsyncHttpClient client;

    public ListSerialNumberFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view, configures the host toolbar and list, starts the first fetch at offset 0
     * and registers the listeners. Arguments are read before the host lookup because tipe_class
     * picks which activity type getActivity() is cast to.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);

        ButterKnife.bind(this, rootView);

        handler = new Handler();

        session = new SessionManager(getActivity());

        gv = (GlobalVariable) getActivity().getApplicationContext();

        // Without arguments the three fields keep their empty defaults. With arguments, getString
        // returns null for a missing key, and tipe_class is dereferenced just below, so callers
        // must supply tipe_class.
        Bundle bundle = getArguments();
        if (bundle !=null) {
            tipe_serial = bundle.getString("tipe_serial");
            tipe_class = bundle.getString("tipe_class");
            id_material = bundle.getString("id_material");

        }

        // Any tipe_class other than the four named values falls to the last branch, so the host
        // must then be a WorkOrderActivity or the cast throws ClassCastException. The wo_pm branch
        // and the default branch read the same view ids from different activity classes.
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
        }else {
            ll_title = ((WorkOrderActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
            iv_toolbar = ((WorkOrderActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
            tv_title = ((WorkOrderActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
            searchView = ((WorkOrderActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
        }

        ll_title.setVisibility(View.VISIBLE);
        iv_toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);

        tv_title.setText(getString(R.string.serial_number_title));
        fab.setVisibility(View.GONE);

        // Field values survive when only the fragment's view is rebuilt, so resetting them here
        // makes a recreated view start from the first page with offset in step with the new empty
        // list.
        allLoaded = false;
        offset = 0;

        // id_storage is taken from the logged-in profile rather than the arguments, so every
        // request carries the user's own storage id.
        HashMap<String, String> user = session.getUserProfile();
        id_storage = user.get("id_storage");
        System.out.println("id_storage " + id_storage);

        searchView.setVisibility(View.VISIBLE);
        // The toolbar icon becomes the scan button, tinted white; its click handler is set near
        // the end of this method.
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_ocr));
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));

        serialNumberList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the same list instance and the RecyclerView, and tipe_serial and
        // tipe_class are passed on to it.
        mAdapter = new SerialNumberAdapter(getActivity(), serialNumberList, recyclerView, tipe_serial, tipe_class);
        recyclerView.setAdapter(mAdapter);

        // search_src_text is the SearchView's inner EditText. It is reached directly to set a
        // light-grey hint and white text.
        EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setHint(getString(R.string.seacrh_middle));
        searchText.setHintTextColor(Color.LTGRAY);
        searchText.setTextColor(Color.WHITE);

        // First page: offset 0 and no search text. refreshlayout is still false, so ll_progress
        // shows while it loads.
        GetSerialNumber(0, id_storage, "", id_material);

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // allLoaded is set once offset reaches the server's count. After that, scroll
                // events fetch nothing until a refresh or a new search resets it.
                if(!allLoaded) {
                    // Load more results available
                    //add loading progress view
                    handler.postDelayed(new Runnable() {
                        // First step at 100 ms: a null row is appended at the end and announced,
                        // giving the adapter a placeholder slot while the page is fetched.
                        @Override
                        public void run() {
                            serialNumberList.add(null);
                            mAdapter.notifyItemInserted(serialNumberList.size() - 1);
                        }
                    }, 100);

                    handler.postDelayed(new Runnable() {
                        // Second step at 1000 ms: the placeholder is removed before the fetch, so
                        // new rows are appended after the real items only. offset is read when
                        // this step runs, and the stored search text is lowercased as every
                        // request sends it.
                        @Override
                        public void run() {
                            serialNumberList.remove(serialNumberList.size() - 1);
                            mAdapter.notifyItemRemoved(serialNumberList.size());
                            mAdapter.notifyDataSetChanged();
                            GetSerialNumber(offset, id_storage, search.toLowerCase(), id_material);
                        }
                    }, 1000);


                }
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Starts over from the first page with no filter. The query box is emptied and
            // collapsed, the running request is cancelled and the list cleared before the new
            // fetch. refreshlayout is set first so GetSerialNumber keeps ll_progress hidden and
            // the swipe spinner shows progress instead.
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

                swipe_refresh.setRefreshing(true);

                refreshlayout = true;
                serialNumberList.clear();

                slideInUp = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_in_up);
                slideInUp.setDuration(700);

                // mAdapter.reset(0, true) is called on every path that clears the list before a
                // new first page.
                mAdapter.reset(0, true);
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(slideInUp);

                offset = 0;
                allLoaded = false;
                GetSerialNumber(offset, id_storage, "", id_material);

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                System.out.println("text submit");

                searchView.onActionViewCollapsed();
                iv_toolbar.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);

                if (countDownTimer != null)
                    countDownTimer.cancel();

                if (client != null) {
                    client.cancelAllRequests(true);
                }

                ll_error.setVisibility(View.GONE);

                offset = 0;
                allLoaded = false;
                mAdapter.reset(0, true);
                serialNumberList.clear();

                mAdapter.notifyDataSetChanged();
                GetSerialNumber(offset, id_storage, query.toLowerCase(), id_material);
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                if (TextUtils.isEmpty(newText)) {
                    if (countDownTimer != null)
                        countDownTimer.cancel();

                    System.out.println("kosong");

                    ll_progress.setVisibility(View.GONE);
                    if (client != null) {
                        client.cancelAllRequests(true);
                    }

                    // Clear the text filter.
                    ll_error.setVisibility(View.GONE);
                    tv_error.setVisibility(View.GONE);

                    offset = 0;
                    allLoaded = false;
                    mAdapter.reset(0, true);
                    serialNumberList.clear();

                    mAdapter.notifyDataSetChanged();
                    GetSerialNumber(offset, id_storage, "", id_material);
                } else {

                    System.out.println("newtext " + newText);
                    // Remember the query for loading more pages.
                    search = newText;

                    if (countDownTimer != null)
                        countDownTimer.cancel();

                    // A single character, for example "a", empties the list and cancels work
                    // without sending a request. The list stays empty until more is typed or the
                    // text is cleared.
                    if (newText.length() < 2) {
                        ll_progress.setVisibility(View.GONE);

                        if (client != null) {
                            client.cancelAllRequests(true);
                        }

                        // Clear the text filter.
                        ll_error.setVisibility(View.GONE);
                        tv_error.setVisibility(View.GONE);

                        offset = 0;
                        allLoaded = false;
                        mAdapter.reset(0, true);
                        serialNumberList.clear();

                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (countDownTimer != null)
                            countDownTimer.cancel();

                        // Wait a second after typing stops before searching.
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long l) {


                            }

                            @Override
                            public void onFinish() {

                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }


                                ll_error.setVisibility(View.GONE);

                                offset = 0;
                                allLoaded = false;
                                mAdapter.reset(0, true);
                                serialNumberList.clear();

                                mAdapter.notifyDataSetChanged();
                                GetSerialNumber(offset, id_storage, newText.toLowerCase(), id_material);

                            }
                        }.start();
                    }

                }
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            // Returning false lets SearchView clear and collapse as usual. The scan icon, hidden
            // when the search box opened, is shown again.
            @Override
            public boolean onClose() {
                iv_toolbar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            // The scan icon is hidden for as long as the search box is open.
            @Override
            public void onClick(View view) {
                iv_toolbar.setVisibility(View.GONE);
            }
        });

        // Tapping the scan icon opens the choice between OCR and barcode scanning.
        iv_toolbar.setOnClickListener(view -> {
            ChooseModeScan();
        });





        return rootView;
    }

    /**
     * Posts one page request with the given offset and filters. On success it appends the returned
     * rows and advances the offset field by the number of rows returned. The offset parameter is
     * only the value sent; the handler updates the field through
     * ListSerialNumberFragment.this.offset. Every error path hides the loading indicator, or stops
     * the swipe spinner when refreshlayout is set, and shows ll_error with a message.
     */
    private void GetSerialNumber(final int offset, String id_storage, String search, String id_material) {
        // Only first pages show ll_progress, and only when not refreshing. Later pages rely on the
        // adapter's placeholder row instead.
        if (offset == 0) {
            if (!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }

        final String url = Constant.API.GET_DATA_SERIAL_NUMBER;
        Log.i(TAG + " URL", url);

        // A new client with a 10000 ms timeout is made for each call, and the field is updated so
        // the listeners can cancel this request.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        // The body is a JSON object with offset, id_storage, search and id_material. putOpt skips
        // a key whose value is null, so a missing id_material is left out of the body.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.putOpt("offset", offset);
            jsonParams.putOpt("id_storage", id_storage);
            jsonParams.putOpt("search", search);
            jsonParams.putOpt("id_material", id_material);
        } catch (JSONException e) {
            // The isAdded check stops view and resource work once the fragment has left its
            // activity, where getString would throw.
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

        // The bearer token is read from the session on each call and sent as the Authorization
        // header.
        client.addHeader("Authorization", "Bearer " + session.getUserProfile().get("api_token"));
        // The handler's callbacks run on the thread that made the request, here the main thread,
        // so they can update views directly.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                // Responses can arrive after the fragment has been detached, and this check skips
                // all list and view work in that case.
                if (getActivity() != null && isAdded()) {

                    try {
                        // count is the server's total for the query, read as a string and parsed
                        // further down. data holds this page's rows. A row missing any of the six
                        // keys makes getString throw, and the catch below then shows the server
                        // error.
                        String count = response.getString("count");
                        JSONArray data_array = response.getJSONArray("data");

                        for (int i = 0; i < data_array.length(); i++) {
                            JSONObject jsonObject = data_array.getJSONObject(i);

                            // These locals shadow the method parameters of the same names inside
                            // the loop and only serve to build the SerialNumber.
                            String id = jsonObject.getString("id");
                            String id_material = jsonObject.getString("id_material");
                            String serial = jsonObject.getString("serial");
                            String status = jsonObject.getString("status");
                            String id_storage = jsonObject.getString("id_storage");
                            String id_delivery_order = jsonObject.getString("id_delivery_order");


                            serialNumberList.add(new SerialNumber(id, id_material, serial, status, id_storage, id_delivery_order));
                            mAdapter.notifyItemInserted(serialNumberList.size());
                            mAdapter.notifyDataSetChanged();
                        }

                        // Whichever indicator this fetch started is turned off: the swipe spinner
                        // for a refresh, ll_progress otherwise.
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }
                        mAdapter.setLoaded();

                        System.out.println("array length " + data_array.length());
                        System.out.println("offset sebelum ditambah " + ListSerialNumberFragment.this.offset);
                        // Advances by the rows actually returned. For example, with count 25 and
                        // 10 rows per response, offset goes 0, 10, 20, 25, and the last step sets
                        // allLoaded.
                        ListSerialNumberFragment.this.offset = ListSerialNumberFragment.this.offset + data_array.length();
                        System.out.println("offset sesudah ditambah " + ListSerialNumberFragment.this.offset);
                        System.out.println("count row " + count + " offset " + ListSerialNumberFragment.this.offset);
                        // count is compared with the already advanced offset. An empty result with
                        // count 0 gives 0 <= 0, which sets allLoaded at once so no further page is
                        // requested.
                        if (Integer.valueOf(count) <= ListSerialNumberFragment.this.offset) {
                            System.out.println("offset " + ListSerialNumberFragment.this.offset + "count row " + count);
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
                        tv_error.setText(getString(R.string.error_server));
                    }


                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                super.onFailure(statusCode, headers, response, e);
                System.out.println("status code " + statusCode);
                System.out.println("data " + e);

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

                    String str_message = "";

                    if (statusCode == 404) {
                        try {
                            str_message = response.getString("error");
                            Log.i("error", str_message);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }

                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(str_message);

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
     * Both scan options clear search_ocr_asset in GlobalVariable before starting the scanner, so a
     * value left over from an earlier scan is not submitted again. The OCR camera is started with
     * tipe_ocr set to asset_ocr, while the barcode activity gets no extras.
     */
    private void ChooseModeScan() {
        final CharSequence[] options = {scan_ocr, scan_barcode, cancel};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(scan_ocr)) {
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getActivity(), CameraPreview.class);
                    intent.putExtra("tipe_ocr", "asset_ocr");
                    startActivity(intent);
                } else if (options[item].equals(scan_barcode)) {
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getActivity(), BarcodeActivity.class);
                    startActivity(intent);
                } else if (options[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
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
