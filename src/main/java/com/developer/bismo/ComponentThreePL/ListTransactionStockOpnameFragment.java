/*
 * Shows a paged, searchable list of stock opname requests inside ThreePLActivity, or the approval
 * list when the tipe_class argument is "stock_opname_approve". onCreateView wires the toolbar
 * search view, swipe refresh, fab and adapter, then calls GetRequestStockOpname. That method posts
 * offset, search, storage, user and region to the server and appends each returned row to
 * requestStockList. The inner adapter renders that shared list and fires onLoadMore when the user
 * scrolls near its end, and the fragment answers by fetching the next page from the current
 * offset. Refresh, submit and typed search cancel pending work, clear the list and restart at
 * offset 0, and allLoaded stops paging once the server count is reached.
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
import android.support.v4.app.FragmentTransaction;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.ocr.CameraPreview;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields offset, search, allLoaded and refreshlayout are shared between the UI listeners and
 * the HTTP response handlers. Each path that restarts the list sets offset to 0 and allLoaded to
 * false before it clears the list, so the next response starts a fresh page sequence.
 */
public class ListTransactionStockOpnameFragment extends Fragment {

    /**
     * Used only as the prefix of the URL log line in GetRequestStockOpname.
     */
    private static String TAG = ListStockComponentFragment.class.getSimpleName();
    private GlobalVariable gv;
    private SessionManager session;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    private RequestStockComponentAdapter mAdapter;
    /**
     * Replaced by every GetRequestStockOpname call, so refresh, search and onDestroyView can
     * cancel only the most recently started request.
     */
    private AsyncHttpClient client;
    /**
     * Debounce timer for typed searches; it is cancelled on every keystroke, on submit and in
     * onDestroyView.
     */
    private CountDownTimer countDownTimer;
    /**
     * The same list object is handed to the adapter, so it is cleared and filled in place;
     * assigning a new list after onCreateView would leave the adapter showing the old one. A null
     * entry stands for the loading row at the end.
     */
    private List<RequestStock> requestStockList;
    private String user_id = "";

    /**
     * True while the swipe refresh spinner is showing. The response handlers then stop that
     * spinner instead of hiding ll_progress, and set the flag back to false.
     */
    private boolean refreshlayout = false;
    /**
     * Set when the server count has been reached, and read by onLoadMore to stop requesting
     * further pages.
     */
    private boolean allLoaded = false;

    /**
     * Carries the delayed load-more runnables; removeCallbacksAndMessages(null) on the reset paths
     * drops any that are still pending.
     */
    protected Handler handler;
    /**
     * Number of rows already received for the current query. It is sent as the start of the next
     * page and advanced by the length of each response.
     */
    private int offset = 0;

    /**
     * Current query text; submit and the debounce store it lower-cased, and the load-more runnable
     * lower-cases it again before sending.
     */
    private String search = "";
    /**
     * Holds a scanned value picked up in onResume before it is submitted as a query.
     */
    private String search_ocr = "";

    /**
     * id_storage and region come from the stored user profile, and tipe_class comes from the
     * fragment arguments; all three stay fixed for the life of the view.
     */
    private String id_storage = "";
    private String tipe_class = "";
    private String region = "";

    private ImageView iv_toolbar;
    private TextView tv_title;
    private LinearLayout ll_title;

    /**
     * These three bound strings are the dialog options in ChooseModeScan, and a choice is
     * recognised by comparing text, so they must differ from one another.
     */
    @BindString(R.string.cancel_middle)
    String cancel;
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindString(R.string.scan_ocr)
    String scan_ocr;

    /**
     * The search view belongs to the activity toolbar, not to this fragment's layout, so it is
     * looked up through the activity.
     */
    private SearchView searchView;
    /**
     * Slide-in animation played on the list after a swipe refresh.
     */
    private Animation aup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        ButterKnife.bind(this,rootView);
        handler = new Handler();
        // The application context is cast to GlobalVariable; the fab listener, ChooseModeScan and
        // onResume read or clear values on it.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // Profile values are read once here and sent with every page request; the API token is
        // read again per request.
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserProfile();
        user_id = user.get("user_id");
        id_storage = user.get("id_storage");
        region = user.get("region_user");

        // These toolbar views are looked up in the hosting activity, so the fragment must be
        // attached to a ThreePLActivity or the casts throw ClassCastException.
        ll_title = ((ThreePLActivity)getActivity()).findViewById(R.id.ll_title);
        iv_toolbar= ((ThreePLActivity)getActivity()).findViewById(R.id.iv_toolbar);
        tv_title= ((ThreePLActivity)getActivity()).findViewById(R.id.tv_title);
        searchView= ((ThreePLActivity)getActivity()).findViewById(R.id.searchView);

        // Without arguments tipe_class stays empty, so every tipe_class check below falls to the
        // request-list branch.
        Bundle arguments = this.getArguments();
        if (arguments != null){
            tipe_class = arguments.getString("tipe_class");
            System.out.println("tipe_class " + tipe_class);
        }

        ll_title.setVisibility(View.VISIBLE);
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);

        if (tipe_class.equalsIgnoreCase("stock_opname_approve")){
            tv_title.setText(getString(R.string.stock_opname_approval_title));
        }else{
            tv_title.setText(getString(R.string.stock_opname_request_title));
        }

        // Only the request list shows the fab that opens ListStockOpnameFragment; the approval
        // list hides it.
        if (tipe_class.equalsIgnoreCase("stock_opname_approve")){
            fab.setVisibility(View.GONE);
        }else{
            fab.setVisibility(View.VISIBLE);
        }
        // Paging state is reset here because this runs again when the user returns from the back
        // stack, and the list must reload from the first page.
        allLoaded = false;
        offset = 0;
        requestStockList = new ArrayList<>();
        // The layout manager has to be set before the adapter is built: the adapter constructor
        // installs its scroll-based paging only when it finds a LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the fragment's own list and the recycler view, so it can attach its
        // scroll listener and see rows as soon as the response handler adds them.
        mAdapter = new RequestStockComponentAdapter(getActivity(),requestStockList,recyclerView);
        recyclerView.setAdapter(mAdapter);

        // search_src_text is the inner text field of the support SearchView; it is restyled with a
        // light hint and white text for the toolbar.
        EditText edt_src_text = (EditText) searchView.findViewById(R.id.search_src_text);
        edt_src_text.setHint(getString(R.string.seacrh_middle));
        edt_src_text.setHintTextColor(Color.LTGRAY);
        edt_src_text.setTextColor(Color.WHITE);

        // First page: offset 0 and an empty search, which shows ll_progress because refreshlayout
        // is still false.
        GetRequestStockOpname(offset,search,id_storage,user_id);

        //set load more listener for the RecyclerView adapter
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // allLoaded is true once the server count has been reached. No placeholder is added
                // and no request is made then.
                if (!allLoaded){
                    //Load more data for reyclerview
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 100 ms a null entry is appended; getItemViewType maps null to
                            // VIEW_PROG, so a spinner row appears at the bottom.
                            requestStockList.add(null);
                            mAdapter.notifyItemInserted(requestStockList.size() - 1);

                        }
                    }, 100);

                    // After 1000 ms the last entry, the spinner row added above, is removed before
                    // the next page is requested, so new rows follow the real rows. Both runnables
                    // are on handler, so a reset path that calls removeCallbacksAndMessages(null)
                    // drops them together.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Remove loading item
                            requestStockList.remove(requestStockList.size() - 1);
                            mAdapter.notifyItemRemoved(requestStockList.size());
                            mAdapter.notifyDataSetChanged();
                            //Load data
                            GetRequestStockOpname(offset,search.toLowerCase(),id_storage,user_id);
                        }
                    }, 1000);
                }

            }
        });

        /**
         * Handling on swipe to refresh the layout
         * */
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The query is cleared with submit false, so onQueryTextSubmit is not called by
                // this line.
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();

                // The previous request is cancelled before the list is cleared, so its page is not
                // fetched on top of the new first page.
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                // Setting refreshlayout before the fetch makes GetRequestStockOpname keep
                // ll_progress hidden and lets the handlers stop the spinner.
                swipe_refresh.setRefreshing(true);
                refreshlayout = true;

                handler.removeCallbacksAndMessages(null);
                requestStockList.clear();
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);

                // reset(0, true) sets the adapter's loading flag, so scrolling cannot start
                // onLoadMore on the emptied list until the response calls setLoaded.
                mAdapter.reset(0, true);
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);
                offset = 0;
                search = "";
                allLoaded = false;
                // Reloads from offset 0 with an empty search, since the query was just cleared.
                GetRequestStockOpname(offset,search,id_storage,user_id);

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Restarts from offset 0 with the lower-cased submitted text. The pending debounce
            // timer is cancelled first, so typed text does not cause a second fetch. Returning
            // false lets SearchView run its default submit handling.
            @Override
            public boolean onQueryTextSubmit(String s) {
                System.out.println("text submit");
                searchView.onActionViewCollapsed();
                // A running refresh spinner is stopped because this search replaces the refresh.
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
                requestStockList.clear();
                mAdapter.notifyDataSetChanged();
                search = s.toLowerCase();
                GetRequestStockOpname(offset, search, id_storage, user_id);

                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                // Clearing the field reloads the whole list with an empty search, like a refresh
                // without the spinner.
                if (TextUtils.isEmpty(newText)) {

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
                    search = "";
                    allLoaded = false;

                    mAdapter.reset(0, true);

                    handler.removeCallbacksAndMessages(null);
                    requestStockList.clear();
                    mAdapter.notifyDataSetChanged();

                    GetRequestStockOpname(offset, search, id_storage, user_id);

                } else {
                    System.out.println("newtext " + newText);
                    // The raw text is stored at once; it is lower-cased only when the debounce
                    // fires.
                    search = newText;

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    // A single character empties the list and blocks paging through reset(0,
                    // true), but sends no request. For example, typing "a" shows an empty list
                    // until a second character arrives.
                    if (newText.length() < 2) {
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
                        requestStockList.clear();
                        mAdapter.notifyDataSetChanged();

                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        // debounce: search one second after the user stops typing
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                // Runs one second after the last keystroke of two or more
                                // characters, using the newText captured from that keystroke.
                                // Typing "abc" quickly restarts the timer on each key and fetches
                                // only once, for "abc". The steps match the submit path.
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }
                                ll_error.setVisibility(View.GONE);

                                offset = 0;
                                allLoaded = false;

                                mAdapter.reset(0, true);

                                handler.removeCallbacksAndMessages(null);
                                requestStockList.clear();
                                mAdapter.notifyDataSetChanged();
                                search = newText.toLowerCase();
                                GetRequestStockOpname(offset, search, id_storage, user_id);

                            }
                        }.start();
                    }
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });

        // Clears the stock and asset values on gv before opening ListStockOpnameFragment in
        // R.id.form. addToBackStack lets back return here, and onCreateView then rebuilds the list
        // from offset 0.
        fab.setOnClickListener(view -> {
            ListStockOpnameFragment nextFrag = new ListStockOpnameFragment();
            gv.setStock(null);
            gv.setData_asset(null);
            gv.setArray_data_asset(null);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.form, nextFrag);
            transaction.addToBackStack(null);
            transaction.commit();
        });

        return rootView;
    }

    /**
     * Fetches one page of stock opname requests starting at offset, filtered by search, and
     * appends the rows to requestStockList. At offset 0 the full-screen progress is shown, unless
     * a swipe refresh already shows its spinner. Success advances the offset field and may set
     * allLoaded. Any failure shows ll_error.
     */
    private void GetRequestStockOpname(int offset, String search, String id_storage, String id_user) {

        // Only the first page shows the full-screen progress; later pages rely on the adapter's
        // spinner row.
        if (offset == 0){
            if (!refreshlayout){
                ll_progress.setVisibility(View.VISIBLE);
            }else{
                ll_progress.setVisibility(View.GONE);
            }
        }

        // The endpoint follows tipe_class: the approval URL for "stock_opname_approve" and the
        // request URL otherwise.
        String url = Constant.API.GET_DATA_STOCK_OPNAME_REQUEST;

        if (tipe_class.equalsIgnoreCase("stock_opname_approve")){
            url = Constant.API.GET_DATA_STOCK_OPNAME_APPROVAL;
        }

        Log.i(TAG + " URL", url);

        // A new client with a 10-second timeout is created per call and stored in the field, which
        // is how the cancel calls elsewhere reach this request.
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        // For page two of a search the body looks like
        // {"offset":20,"search":"abc","id_storage":…,"id_user":…,"region":…}. putOpt skips any key
        // whose value is null, so a missing profile value leaves that field out.
        JSONObject jsonParams = new JSONObject();
        StringEntity entity = null;
        try {
            jsonParams.putOpt("offset", offset);
            jsonParams.putOpt("search", search);
            jsonParams.putOpt("id_storage", id_storage);
            jsonParams.putOpt("id_user", id_user);
            jsonParams.putOpt("region", region);

        } catch (JSONException e) {
            if (getActivity() != null && isAdded()) {
                if (refreshlayout){
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                }else{
                    ll_progress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }
        Log.i("=== Input ===", String.valueOf(jsonParams));

        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                if (refreshlayout){
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                }else{
                    ll_progress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }
        System.out.println("=====entity==== " + entity);

        // The token is read from the session on every request and sent as a Bearer Authorization
        // header.
        HashMap<String, String> user = session.getUserProfile();
        String api_token = user.get("api_token");
        client.addHeader("Authorization", "Bearer " + api_token);

        // The JSON text is posted with content type application/json; the handlers below run on
        // the main thread through the loopj response handler.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
                super.onSuccess(statusCode, headers, responseObject);

                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseObject);

                // A response may arrive after the fragment is detached, and getString and the
                // views need it attached, so the response is dropped then.
                if (getActivity() == null || !isAdded()) return;

                try {

                    // "count" is the total number of matching rows on the server, and "data" holds
                    // only this page.
                    String count_row = responseObject.getString("count");
                    JSONArray jsonArray = responseObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        // Any missing field in a row throws JSONException; the catch below then
                        // shows the error panel, and rows parsed before it stay in the list.
                        String id_stock_req = obj.getString("id_stock_req");
                        String code_stock_req = obj.getString("code_stock_req");
                        String id_storage = obj.getString("id_storage");
                        String status = obj.getString("status");
                        String created_by = obj.getString("created_by");
                        String create_date = obj.getString("created_at");
                        String qty_request = obj.getString("stock_request");

                        String storage_desc = "";

                        // storage_description is read only for the approval list; request rows
                        // store an empty string.
                        if (tipe_class.equalsIgnoreCase("stock_opname_approve")){
                            storage_desc = obj.getString("storage_description");
                        }

                        // created_by is stored in the id_user field of RequestStock.
                        requestStockList.add(new RequestStock(id_stock_req,code_stock_req,id_storage,status,create_date,created_by,qty_request,storage_desc));
                        mAdapter.notifyItemInserted(requestStockList.size());
                        mAdapter.notifyDataSetChanged();
                    }

                    if (refreshlayout){
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    }else if (refreshlayout){
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    }else{
                        ll_progress.setVisibility(View.GONE);
                    }

                    // Clearing the adapter's loading flag lets the next scroll near the end
                    // trigger onLoadMore again.
                    mAdapter.setLoaded();

                    System.out.println("array length " + jsonArray.length());
                    System.out.println("offset sebelum ditambah " + offset);
                    // The parameter named offset shadows the field, so the field is written
                    // through the outer instance. For example, with count 45 and pages of 20 rows
                    // the field goes 0, 20, 40, 45. An empty page leaves it unchanged.
                    ListTransactionStockOpnameFragment.this.offset = ListTransactionStockOpnameFragment.this.offset + jsonArray.length();
                    System.out.println("offset sesudah ditambah " + ListTransactionStockOpnameFragment.this.offset);
                    System.out.println("count row " + count_row + " offset " + ListTransactionStockOpnameFragment.this.offset);

                    // Once count is at or below the offset, every row is in the list. allLoaded
                    // then stays true, and onLoadMore fetches nothing until a refresh or a new
                    // search sets it false again. In the example this happens at offset 30.
                    if (Integer.valueOf(count_row) <= ListTransactionStockOpnameFragment.this.offset) {
                        System.out.println("offset " + ListTransactionStockOpnameFragment.this.offset + "count row " + count_row);
                        allLoaded = true;
                    }
                } catch (JSONException e) {
                    // A malformed body is treated like a server failure: the active progress
                    // indicator is stopped and the generic error is shown.
                    e.printStackTrace();
                    if (refreshlayout){
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    }else{
                        ll_progress.setVisibility(View.GONE);
                    }
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);

                if (getActivity() == null || !isAdded()) return;

                if (refreshlayout){
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                }else{
                    ll_progress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseObject) {
                super.onFailure(statusCode, headers, throwable, responseObject);
                System.out.println("status code " + statusCode);
                System.out.println("data " + responseObject);

                if (getActivity() == null || !isAdded()) return;

                if (refreshlayout){
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                }else{
                    ll_progress.setVisibility(View.GONE);
                }

                String error_message = "";

                if (statusCode == 404 && responseObject != null) {
                    try {
                        error_message = responseObject.getString("error");
                        Log.i("error", error_message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.VISIBLE);
                        error_message = getString(R.string.error_server);

                    }
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(error_message);

                }else{
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));

                }
            }
        });
    }

    /**
     * Renders the fragment's list, drawing real rows for RequestStock entries and a spinner row
     * for null entries. It drives paging from scroll events through the loading flag and
     * onLoadMoreListener. As a non-static inner class it reads the fragment's tipe_class and uses
     * its getString and getFragmentManager.
     */
    class RequestStockComponentAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<RequestStock> requestStockList;
        private GlobalVariable gv;
        //when the last visible item is within this many items of the end
        //of the list, onLoadMore is called
        private int visibleThreshold = 5;
        /**
         * Both values are recomputed on every scroll event; lastVisibleItem is also set by reset.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * True from the moment onLoadMore fires until the fragment calls setLoaded after a
         * response; reset(..., true) also sets it, so a cleared list does not page.
         */
        private boolean loading;
        /**
         * The numbers returned by getItemViewType: 1 for a request row, 0 for the spinner row.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        private OnLoadMoreListener onLoadMoreListener;

        public RequestStockComponentAdapter(Context context, List<RequestStock> user, RecyclerView recyclerView) {
            this.requestStockList = user;
            this.context = context;
            gv = (GlobalVariable) context.getApplicationContext();

            //paging only works with a LinearLayoutManager
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                //listen for scrolling near the end of the list,
                //then call the onLoadMore callback
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        //total number of items in the list
                        //and the index of the last visible item
                        totalItemCount = linearLayoutManager.getItemCount();
                        // RecyclerView also calls onScrolled after a layout pass that changes the
                        // visible range, so this check can run without the user scrolling.
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);
                        //when not already loading and the end of the list
                        //is within the threshold, request more data

                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {



                            //Load more data for reyclerview
                            if (onLoadMoreListener != null) {
                                // For example, with 20 items and last visible index 15, 20 <= 15 +
                                // 5 holds, so onLoadMore fires once and loading blocks repeats
                                // until setLoaded.
                                onLoadMoreListener.onLoadMore();
                                System.out.println("onload more");
                            }
                            // The flag is set even when no listener is registered, so the check
                            // above stays closed until setLoaded or reset clears it.
                            loading = true;
                            System.out.println("loading");

                        }
                    }
                });
            }
        }

        /**
         * Holder for the layout_loading_item row shown while the next page is on its way.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;
            // viewType comes from getItemViewType: VIEW_ITEM for a non-null entry and VIEW_PROG
            // for null.
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_layout_request_stock, parent, false);

                vh = new RequestStockComponentViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_loading_item, parent, false);

                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof RequestStockComponentViewHolder) {
                // position indexes the same list the fragment fills, and this branch is reached
                // only for non-null entries.
                final RequestStock requestStock = requestStockList.get(position);
                RequestStockComponentViewHolder requestStockViewHolder = (RequestStockComponentViewHolder) holder;
                String code_stock_req = requestStock.getCode_stock_req();

                requestStockViewHolder.tv_code.setText("#" + code_stock_req);
                System.out.println("created date " + requestStock.getCreate_date());

                String date_request = requestStock.getCreate_date();

                // The formatter parses the server text with the pattern "yyyy-MM-dd HH:mm:ss",
                // then switches to "d MMM yyyy HH:mm" for display, dropping seconds and the day's
                // leading zero. Text that does not parse is shown exactly as received.
                SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                Date date = null;
                try {
                    date = inputFormatter.parse(date_request);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String outputPattern = "d MMM yyyy HH:mm";
                inputFormatter.applyPattern(outputPattern);
                String formattedDate = date != null ? inputFormatter.format(date) : date_request;
                System.out.println("tanggal " + formattedDate);

                requestStockViewHolder.tv_date_time.setText(formattedDate);

                String text_status;

                // Status "0" shows the waiting label in orange; every other value shows the
                // complete label in green.
                if (requestStock.getStatus().equalsIgnoreCase("0")){
                    text_status = context.getString(R.string.waiting);
                    requestStockViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.orange));
                }

                else{

                    text_status = context.getString(R.string.complete_progress_title);
                    requestStockViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.green));

                }


                requestStockViewHolder.tv_status.setText(text_status);

                // The quantity string from the server is shown as received, followed by the
                // request label.
                requestStockViewHolder.tv_quantity.setText(requestStock.getQty_request() + " " + context.getString(R.string.request_stock_opname));

                // tipe_class is the same for every row, so only approval rows set the storage line
                // visible; request rows keep the layout's default visibility.
                if (tipe_class.equalsIgnoreCase("stock_opname_approve")){
                    requestStockViewHolder.tv_storage.setVisibility(View.VISIBLE);
                    requestStockViewHolder.tv_storage.setText(getString(R.string.storage_desc) + " " + requestStock.getStorage_desc());
                }

                // Taps on rows with quantity 0 do nothing. Other rows open
                // ListDetailTransactionFragment with the request id and tipe_class, replacing
                // R.id.form and added to the back stack.
                requestStockViewHolder.itemView.setOnClickListener((view) -> {
                    if (Integer.valueOf(requestStock.getQty_request()) != 0) {
                        ListDetailTransactionFragment nextFrag = new ListDetailTransactionFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("id_stock_req",requestStock.getId_stock_req());
                        bundle.putString("tipe_class",tipe_class);
                        nextFrag.setArguments(bundle);

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        transaction.replace(R.id.form, nextFrag);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }

                });

            } else{
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }

        }

        /**
         * Called by every fragment reset path with (0, true); lastVisibleItem is overwritten again
         * on the next scroll.
         */
        public void reset(int lastvisibleitem, boolean loading) {
            this.lastVisibleItem = lastvisibleitem;
            this.loading = loading;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder added by onLoadMore and maps to VIEW_PROG.
            return requestStockList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        /**
         * Called from the success handler after each page, so paging reopens only once a response
         * has been processed.
         */
        public void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            return requestStockList.size();
        }

        /**
         * Looks up the row views once per inflated row, so binding only sets text, color and
         * visibility.
         */
        private class RequestStockComponentViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_date_time;
            private TextView tv_code;
            private TextView tv_quantity;
            private TextView tv_approve_1;
            private TextView tv_approve_2;
            private TextView tv_status;
            private TextView tv_storage;
            private LinearLayout ll_status;
            private LinearLayout ll_approve;

            public RequestStockComponentViewHolder(View view) {
                super(view);
                tv_date_time = (TextView) view.findViewById(R.id.tv_date_time_request_stock);
                tv_code = (TextView) view.findViewById(R.id.tv_code_request_stock);
                tv_quantity = (TextView) view.findViewById(R.id.tv_quantity_request_stock);
                tv_approve_1 = (TextView) view.findViewById(R.id.tv_approve_1_request_stock);
                tv_approve_2 = (TextView) view.findViewById(R.id.tv_approve_2_request_stock);
                tv_status = (TextView) view.findViewById(R.id.tv_status_request_stock);
                tv_storage = (TextView) view.findViewById(R.id.tv_storage_request_stock);
                ll_status = (LinearLayout) view.findViewById(R.id.ll_status_request_stock);
                ll_approve = (LinearLayout) view.findViewById(R.id.ll_approve_request_stock);
            }
        }

        /**
         * The fragment registers its listener right after building the adapter, before any scroll
         * can occur.
         */
        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.onLoadMoreListener = mOnLoadMoreListener;
        }
    }

    /**
     * Offers OCR, barcode or cancel. Both scan choices clear the shared OCR search value before
     * starting their activity, and onResume later picks up a value placed there.
     */
    private void ChooseModeScan() {
        final CharSequence[] options ={scan_ocr, scan_barcode,cancel};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(options, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(scan_ocr)){
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getActivity(), CameraPreview.class);
                    intent.putExtra("tipe_ocr","asset_ocr");
                    startActivity(intent);
                }else if (options[item].equals(scan_barcode)){
                    gv.setSearch_ocr_asset("");
                    Intent barcodeintent = new Intent(getActivity(), BarcodeActivity.class);
                    startActivity(barcodeintent);
                }else if (options[item].equals(cancel)){
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a non-null, non-empty value is used; it is cleared right away so returning to this
        // screen again does not repeat the search.
        if (gv.getSearch_ocr_asset() != null && !gv.getSearch_ocr_asset().equalsIgnoreCase("") && !gv.getSearch_ocr_asset().equalsIgnoreCase("")){
            search_ocr = gv.getSearch_ocr_asset();
            gv.setSearch_ocr_asset("");
            searchView.onActionViewExpanded();
            // setQuery with submit true runs onQueryTextSubmit, which restarts the list from
            // offset 0 with the scanned text.
            searchView.setQuery(search_ocr,true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (client != null){
            client.cancelAllRequests(true);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds one row exactly as received from the server; every field is a string, and status and
     * quantity are interpreted only when a row is bound or tapped.
     */
    private class RequestStock{
        String id_stock_req,code_stock_req,id_storage,status,create_date,id_user,qty_request;
        String storage_desc;

        /**
         * The argument order puts the creation date before the user; the response handler passes
         * created_by as id_user.
         */
        private RequestStock(String id_stock_req, String code_stock_req, String id_storage, String status, String create_date, String id_user, String qty_request, String storage_desc) {
            this.id_stock_req = id_stock_req;
            this.code_stock_req = code_stock_req;
            this.id_storage = id_storage;
            this.status = status;
            this.create_date = create_date;
            this.id_user = id_user;
            this.qty_request = qty_request;
            this.storage_desc = storage_desc;
        }

        public String getId_stock_req() {
            return id_stock_req;
        }

        public void setId_stock_req(String id_stock_req) {
            this.id_stock_req = id_stock_req;
        }

        public String getCode_stock_req() {
            return code_stock_req;
        }

        public void setCode_stock_req(String code_stock_req) {
            this.code_stock_req = code_stock_req;
        }

        public String getId_storage() {
            return id_storage;
        }

        public void setId_storage(String id_storage) {
            this.id_storage = id_storage;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getId_user() {
            return id_user;
        }

        public void setId_user(String id_user) {
            this.id_user = id_user;
        }

        public String getQty_request() {
            return qty_request;
        }

        public void setQty_request(String qty_request) {
            this.qty_request = qty_request;
        }

        public String getStorage_desc() {
            return storage_desc;
        }

        public void setStorage_desc(String storage_desc) {
            this.storage_desc = storage_desc;
        }
    }
}
