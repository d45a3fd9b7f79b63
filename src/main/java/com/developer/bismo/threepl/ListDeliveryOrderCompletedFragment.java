/*
 * Shows delivery-order records from a server endpoint as a paged, searchable list in a
 * RecyclerView, with a loading footer that fetches the next page as the user nears the end.
 * onCreateView reads the signed-in user's profile from the session, takes over toolbar views owned
 * by the host activity, and requests the first page. Swipe-refresh, search typing or submission,
 * and scroll-triggered load-more all lead to GetDataReservationRequest, which posts the offset,
 * keyword and profile fields and appends the parsed rows. The fields offset, allLoaded, search,
 * refreshlayout and client, together with the list that the adapter holds by reference, form the
 * paging state that each entry point resets or advances. Tapping a row's icon opens a dialog that
 * lists that order's materials through a second adapter.
 */
package com.developer.bismo.threepl;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.entity.MaterialRequestReservation;
import com.developer.bismo.entity.ReservationRequest;
import com.developer.bismo.ocr.CameraPreview;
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
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment instance can outlive its view, for example on the back stack, so onCreateView
 * re-initialises the paging fields rather than relying on their declared defaults.
 */
public class ListDeliveryOrderCompletedFragment extends Fragment {
    private static String TAG = ListDeliveryOrderCompletedFragment.class.getSimpleName();
    /**
     * These three strings serve both as the scan dialog's item labels and as the values
     * ChooseModeScan compares the chosen label against, so the branch taken depends on their text
     * being distinct.
     */
    @BindString(R.string.cancel_middle)
    String cancel;
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    /**
     * Created on the main thread in onCreateView. The load-more listener posts its delayed footer
     * tasks here, and the adapter's reset removes every pending callback on it.
     */
    protected Handler handler;
    /**
     * Reloaded on each swipe refresh, then played on the list as the cleared list starts to fill
     * again.
     */
    private Animation aup;
    /**
     * Shared by reference with ReservationRequestAdapter, so clearing or appending here changes
     * what the adapter shows. A null entry stands for the loading-footer row.
     */
    private List<ReservationRequest> reservationRequestList;
    private ReservationRequestAdapter mAdapter;
    private LinearLayout ll_title;
    private ImageView iv_toolbar;
    private TextView tv_title;
    /**
     * Set once offset reaches the server's count. While it is true, the load-more listener does
     * nothing. Every reset path sets it back to false.
     */
    private boolean allLoaded = false;
    /**
     * Number of rows received so far for the current query. It is sent as the next page's offset
     * and advanced only after a successful parse.
     */
    private int offset = 0;
    @BindView(R.id.tv_error)
    TextView tv_error;
    private ReservationRequest reservationRequest;
    /**
     * Holds the client created by the most recent request. Refresh and search call
     * cancelAllRequests on it before starting a new first page.
     */
    private AsyncHttpClient client;
    /**
     * Debounce timer for typed search text. Each keystroke cancels the previous timer, so only a
     * pause of one second sends a request.
     */
    private CountDownTimer countDownTimer;
    /**
     * Last query text typed, in its original case. Load-more lowercases it when it requests the
     * next page.
     */
    private String search = "";
    private GlobalVariable gv;
    private SearchView searchView;
    /**
     * These profile values are copied from the session in onCreateView and sent in every request
     * body. A key missing from the profile leaves the field null.
     */
    private String user_id = "";
    private String timserpo_id = "";
    private String tipe_storage = "";
    private String id_vendor = "";
    private String id_storage = "";
    private String code_role = "";
    @BindView(R.id.fab)
    FloatingActionButton fab;
    private SessionManager session;
    /**
     * True while a first page started by swipe-refresh is loading. It tells every completion path
     * to stop the swipe spinner instead of hiding the ll_progress panel.
     */
    private boolean refreshlayout = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared swipe-list layout. ButterKnife binds the annotated fields to it
        // next, so no bound view may be touched before that call.
        View rootView = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        ButterKnife.bind(this, rootView);
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread here, so the posted footer tasks can touch views.
        handler = new Handler();
        // requireNonNull throws if the fragment is not attached. The cast expects the application
        // object to be a GlobalVariable.
        gv = (GlobalVariable) Objects.requireNonNull(getActivity()).getApplicationContext();
        session = new SessionManager(getActivity());
        // Reads the profile map once. Each get returns null when the key is absent, and such a
        // null value is later dropped from the request body by putOpt.
        HashMap<String, String> user = session.getUserProfile();
        user_id = user.get("user_id");
        timserpo_id = user.get("timserpo_id");
        tipe_storage = user.get("storage_type");
        id_vendor = user.get("id_supplier");
        id_storage = user.get("id_storage");
        code_role = user.get("code_role");
        System.out.println("user_id" + user_id);
        System.out.println("timserpo_id" + timserpo_id);
        System.out.println("tipe_storage " + tipe_storage);
        System.out.println("id_vendor " + id_vendor);
        System.out.println("id_storage " + id_storage);
        System.out.println("code-role " + code_role);

        // Resets paging for a fresh view, because these fields keep their values when the view is
        // recreated on the same fragment instance.
        allLoaded = false;
        offset = 0;
        search = "";
        // These toolbar views belong to the host activity, and the cast throws ClassCastException
        // if the fragment is hosted by any other activity type.
        ll_title = (LinearLayout) ((ThreePLActivity) getActivity()).findViewById(R.id.ll_title);
        iv_toolbar = (ImageView) ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
        searchView = (SearchView) ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
        tv_title = (TextView) ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);


        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.delivery_order_title));

        // A new list each time the view is created. The adapter built below keeps this same
        // instance, so later code must clear it rather than replace it.
        reservationRequestList = new ArrayList<>();
        iv_toolbar.setVisibility(View.GONE);

        fab.setVisibility(View.GONE);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // The layout manager must be set before the adapter is constructed, because the adapter's
        // constructor attaches its scroll listener only when it finds a LinearLayoutManager
        // already in place.
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ReservationRequestAdapter(reservationRequestList, recyclerView);
        recyclerView.setAdapter(mAdapter);

        // Reaches into the SearchView's inner text field by its framework id to recolour the hint
        // and text for the dark toolbar.
        EditText et = (EditText) searchView.findViewById(R.id.search_src_text);
        et.setHint(getString(R.string.seacrh_middle));
        et.setHintTextColor(Color.LTGRAY);
        et.setTextColor(Color.WHITE);

        // First page, with no keyword. refreshlayout is false here, so the ll_progress panel is
        // the indicator shown.
        GetDataReservationRequest(0, "");

        // Pull-to-refresh wipes the query and the list and reloads page zero. Pending requests and
        // handler posts are cancelled first, so an older page cannot append into the emptied list.
        swipe_refresh.setOnRefreshListener(() -> {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.onActionViewCollapsed();
            if (client != null) {
                client.cancelAllRequests(true);
            }
            ll_error.setVisibility(View.GONE);
            ll_progress.setVisibility(View.GONE);
            // Setting refreshlayout before the request makes GetDataReservationRequest keep
            // ll_progress hidden and leave the swipe spinner as the only indicator.
            swipe_refresh.setRefreshing(true);
            refreshlayout = true;
            reservationRequestList.clear();

            aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
            aup.setDuration(700);

            // reset removes any pending footer or load-more posts and sets loading to true, so
            // scrolling cannot trigger a page until the first page arrives and calls setLoaded.
            mAdapter.reset();
            mAdapter.notifyDataSetChanged();
            recyclerView.startAnimation(aup);

            // Clearing offset and allLoaded restarts paging at zero. Without this, the next
            // request would continue from the previous query's position.
            offset = 0;
            allLoaded = false;
            search = "";

            GetDataReservationRequest(0, "");
        });

        // Typing and submitting both lead to a first-page request. Submission runs immediately,
        // while typing is filtered by length and delayed by the debounce timer.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("text submit");
                searchView.onActionViewCollapsed();
                // The scan icon reappears after a search is submitted and is hidden again when the
                // search field is opened.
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
                mAdapter.reset();
                reservationRequestList.clear();
                mAdapter.notifyDataSetChanged();

                search = query;
                // The request sends the lowercased text, while search keeps the typed case.
                // Load-more lowercases it again, so every page of one query uses the same keyword.
                GetDataReservationRequest(0, query.toLowerCase());
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                if (TextUtils.isEmpty(newText)) {
                    search = "";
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
                    mAdapter.reset();
                    reservationRequestList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetDataReservationRequest(0, "");

                } else {
                    System.out.println("newtext " + newText);
                    search = newText;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // A single character leaves the list empty with no request. reset has already
                    // set loading, so scrolling the empty list cannot start a load-more either.
                    if (newText.length() < 2) {
                        ll_progress.setVisibility(View.GONE);
                        if (client != null) {
                            client.cancelAllRequests(true);
                        }
                        ll_error.setVisibility(View.GONE);
                        tv_error.setVisibility(View.GONE);
                        offset = 0;
                        allLoaded = false;
                        mAdapter.reset();
                        reservationRequestList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        // With both the duration and the interval at 1000 ms, onTick does nothing
                        // and onFinish runs once after a one-second pause, on the thread that
                        // started the timer.
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }
                                ll_error.setVisibility(View.GONE);
                                offset = 0;
                                allLoaded = false;
                                mAdapter.reset();
                                reservationRequestList.clear();
                                mAdapter.notifyDataSetChanged();
                                // newText is the value captured when this timer was created. Any
                                // later keystroke cancels this timer before it finishes, so a
                                // stale query is not sent.
                                GetDataReservationRequest(0, newText.toLowerCase());
                            }
                        }.start();

                    }
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });

        // Returning false lets SearchView run its default close behaviour.
        searchView.setOnCloseListener(() -> false);
        // Hides the scan icon while the search field is expanded, so the two never show at the
        // same time.
        searchView.setOnSearchClickListener(v -> {
            iv_toolbar.setVisibility(View.GONE);
        });

        // Invoked by the adapter's scroll listener, which sets its loading flag straight after, so
        // this runs once per threshold crossing until setLoaded clears the flag.
        mAdapter.setOnLoadMoreListener(() -> {
            if (!allLoaded) {
                // After 100 ms a null entry is appended, which getItemViewType renders as the
                // spinner footer at the end of the list.
                handler.postDelayed(() -> {
                    reservationRequestList.add(null);
                    mAdapter.notifyItemInserted(reservationRequestList.size() - 1);
                }, 100);

                // After 1000 ms the footer, which is the last entry, is removed and the next page
                // is requested. reset removes these posts, so they never run against a list that
                // refresh or search has just cleared.
                handler.postDelayed(() -> {
                    reservationRequestList.remove(reservationRequestList.size() - 1);
                    mAdapter.notifyItemRemoved(reservationRequestList.size());
                    mAdapter.notifyDataSetChanged();

                    // The next page uses the current offset and the text held in search, the query
                    // text last typed ("" once cleared).
                    GetDataReservationRequest(offset, search.toLowerCase());
                }, 1000);
            }
        });

        // The toolbar icon opens the scan-mode chooser.
        iv_toolbar.setOnClickListener(v -> {
            ChooseModeScan();

        });

        fab.setOnClickListener(v -> {
            ((ThreePLActivity) getActivity()).selectReservationType();
        });

        return rootView;
    }

    /**
     * Builds a three-choice dialog and identifies the tapped item by comparing its label with the
     * bound strings. Both scan choices clear the shared OCR search value in the application object
     * before starting their activity, and cancel only dismisses the dialog.
     */
    private void ChooseModeScan() {
        final CharSequence[] items = {scan_ocr, scan_barcode, cancel};
        final AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals(scan_ocr)) {
                // Resets the application-wide OCR search value before leaving this screen, so an
                // earlier value is not carried into the scan.
                gv.setSearch_ocr_asset("");

                Intent intent = new Intent(getActivity(), CameraPreview.class);
                // The camera activity receives the extra tipe_ocr with the value asset_ocr.
                intent.putExtra("tipe_ocr", "asset_ocr");
                startActivity(intent);

            } else if (items[item].equals(scan_barcode)) {
                gv.setSearch_ocr_asset("");

                startActivity(new Intent(getActivity(), BarcodeActivity.class));

            } else if (items[item].equals(cancel)) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts one page request and appends its rows to the shared list. Offset is the page being
     * requested: when it is zero, an indicator is shown and errors appear in the error panel,
     * while later pages only append or fail without any message. The field offset is advanced on
     * success, and setLoaded runs only after a successful parse.
     */
    private void GetDataReservationRequest(final int Offset, final String keyword) {
        // Only first pages show an indicator. Under a swipe refresh the spinner is already
        // running, so ll_progress is kept hidden to avoid showing two indicators.
        if (Offset == 0) {
            if (!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }

        String url = Constant.API.GET_HISTORY_DELIVERY;

        Log.i(TAG + " URL", url);
        // A new client is built for every call and stored in client, and its timeout is set to
        // 10000 ms.
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject jsonBody = new JSONObject();
        // org.json's putOpt skips a null value, so a profile field missing from the session is
        // left out of the body rather than sent as JSON null.
        try {
            jsonBody.putOpt("offset", Offset);
            jsonBody.putOpt("search", keyword);
            jsonBody.putOpt("user_id", user_id);
            jsonBody.putOpt("timserpo_id", timserpo_id);
            jsonBody.putOpt("code_role", code_role);
            jsonBody.putOpt("id_vendor", id_vendor);
            jsonBody.putOpt("id_storage", id_storage);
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

        Log.i("=== Input ===", String.valueOf(jsonBody));

        StringEntity entity = null;
        // UTF-8 is given explicitly so that non-ASCII search text reaches the server intact.
        try {
            entity = new StringEntity(jsonBody.toString(), "UTF-8");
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
        // The bearer token is read from the session on every call, so a token that changes is
        // picked up by the next request.
        client.addHeader("Authorization", "Bearer " + session.getUserProfile().get("api_token"));

        // The body is sent with an application/json content type. The handler's callbacks run on
        // the thread whose looper created it, which is the main thread here, so they may touch
        // views directly.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int status_code, Header[] headers, JSONObject Data) {
                        super.onSuccess(status_code, headers, Data);
                        System.out.println("status code " + status_code);
                        System.out.println("success");
                        System.out.println("data " + Data);
                        // The response can arrive after the fragment has been detached. Without
                        // this guard, getString and the view updates would run against a fragment
                        // that has no activity.
                        if (getActivity() != null && isAdded()) {
                            try {
                                // count is the server's total for this query, and it decides when
                                // paging stops. data holds this page's rows.
                                String countrow = Data.getString("count");
                                JSONArray jsonArray = Data.getJSONArray("data");

                                // Each row must carry every listed key, because getString and
                                // getJSONArray throw on a missing key. The throw ends the loop and
                                // leads to the catch below, and rows already appended stay in the
                                // list.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject Obj = jsonArray.getJSONObject(i);
                                    String id_reservation = Obj.getString("id_reservation");
                                    String code_delivery_order = Obj.getString("code_delivery_order");
                                    String region_bismo = Obj.getString("region_bismo");
                                    String delivery_date = Obj.getString("delivery_date");
                                    String document_date = Obj.getString("document_date");
                                    String storage_code = Obj.getString("storage_code");
                                    String storage_description = Obj.getString("storage_description");
                                    String notes = Obj.getString("notes");
                                    String project = Obj.getString("project");
                                    String code_wo = Obj.getString("code_wo");
                                    String status = Obj.getString("status");
                                    JSONArray data_material = Obj.getJSONArray("data_material");

                                    // The arguments follow the constructor's parameter order,
                                    // which differs from the order in which the fields were read
                                    // above.
                                    reservationRequest = new ReservationRequest(id_reservation, code_delivery_order, region_bismo,
                                            storage_code, storage_description, document_date, delivery_date, code_wo, project,
                                            notes, status, data_material);

                                    reservationRequestList.add(reservationRequest);
                                    // Inserting rows one at a time lets the item animator show
                                    // each new row instead of redrawing the whole list.
                                    mAdapter.notifyItemInserted(reservationRequestList.size() - 1);
                                }

                                // Stops whichever first-page indicator is showing: the swipe
                                // spinner after a refresh, otherwise ll_progress.
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_refresh.setRefreshing(false);
                                } else if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_refresh.setRefreshing(false);
                                } else {
                                    ll_progress.setVisibility(View.GONE);
                                }

                                // Clears the adapter's loading flag, so crossing the scroll
                                // threshold can request the next page again.
                                mAdapter.setLoaded();

                                System.out.println("array length " + jsonArray.length());
                                System.out.println("offset sebelum ditambah " + offset);
                                // The offset grows by the number of rows actually received, not by
                                // a fixed page size, so a short page still leaves the next request
                                // at the correct position.
                                offset = offset + jsonArray.length();
                                System.out.println("offset sesudah ditambah " + offset);
                                System.out.println("count row " + countrow + " offset " + offset);

                                // Once offset reaches the server's total count, the list is
                                // complete and allLoaded blocks any further page requests. For
                                // example, a count of 23 with pages of 10 gives offsets of 10, 20
                                // and then 23, so the third page sets allLoaded.
                                if (Integer.valueOf(countrow) <= offset) {
                                    System.out.println("offset " + offset + "count row " + countrow);
                                    allLoaded = true;
                                }


                            } catch (JSONException e) {
                                // Parse errors on later pages are not shown. Only a first-page
                                // failure replaces the list area with the error panel.
                                if (Offset == 0) {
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
                    }

                    @Override
                    public void onFailure(int status_code, Header[] headers, String res, Throwable t) {
                        super.onFailure(status_code, headers, res, t);
                        System.out.println("status code " + status_code);
                        System.out.println("data " + t);
                        if (getActivity() != null && isAdded()) {
                            if (Offset == 0) {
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
                    public void onFailure(int status_code, Header[] header, Throwable e, JSONObject err_mess) {
                        super.onFailure(status_code, header, e, err_mess);
                        System.out.println("status code " + status_code);
                        System.out.println("data " + err_mess);
                        if (getActivity() != null && isAdded()) {
                            if (Offset == 0) {
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_refresh.setRefreshing(false);
                                } else {
                                    ll_progress.setVisibility(View.GONE);
                                }

                                // If the 404 body has no error key, this stays empty and the panel
                                // is shown with blank text.
                                String err_Message = "";
                                if (status_code == 404) {
                                    try {
                                        err_Message = err_mess.getString("error");
                                        Log.i("error", err_Message);
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(err_Message);
                                } else {
                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(getString(R.string.error_server));
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Renders the shared list and owns the scroll check that triggers load-more. A null entry is
     * drawn as a progress footer, and every other entry is drawn as a read-only order card.
     */
    class ReservationRequestAdapter extends RecyclerView.Adapter {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        private List<ReservationRequest> reservationRequestList;
        /**
         * Load-more fires when the last visible position is within five rows of the end. With 20
         * items, it fires once position 15 is visible, because 20 <= 15 + 5.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        /**
         * Blocks repeated load-more calls while a page is pending. It is set when load-more fires
         * or reset runs, and cleared only by setLoaded.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;

        private ReservationRequestAdapter(List<ReservationRequest> reservationRequest, RecyclerView recyclerView) {
            reservationRequestList = reservationRequest;

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);

                        // The check runs on every scroll event. loading is set even when no
                        // listener is registered, so the trigger still fires only once per
                        // threshold crossing.
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                                System.out.println("onload more");
                            }
                            loading = true;
                            System.out.println("loading");
                        }
                    }
                });
            }
        }

        /**
         * Removes every pending callback on the fragment's handler, including queued footer and
         * load-more tasks. It then sets loading so that no load-more can start until the next
         * successful page calls setLoaded.
         */
        private void reset() {
            handler.removeCallbacksAndMessages(null);
            lastVisibleItem = 0;
            loading = true;
        }

        @Override
        public int getItemViewType(int position) {
            // A null list entry selects the progress layout, and any other entry selects the order
            // card.
            return reservationRequestList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_reservation, parent, false);
                vh = new ReservationRequestViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ReservationRequestViewHolder) {
                ReservationRequest reservationRequest = reservationRequestList.get(position);
                ((ReservationRequestViewHolder) holder).tv_reservation_code.setText(reservationRequest.getReservation_code());
                ((ReservationRequestViewHolder) holder).tv_region_reservation.setText(reservationRequest.getRegion());
                ((ReservationRequestViewHolder) holder).tv_storage_reservation.setText("Storage Receive : " + reservationRequest.getStorage_name());
                // org.json's getString returns the text "null" for a JSON null, so both "" and
                // "null" count as missing and display as a dash.
                if (reservationRequest.getWo_code().equalsIgnoreCase("") || reservationRequest.getWo_code().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_wo_code_reservation.setText("WO Code: -");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_wo_code_reservation.setText("WO Code: #" + reservationRequest.getWo_code());
                }
                // Uses the same missing-value rule as the WO code: "" or "null" shows "Project:
                // -".
                if (reservationRequest.getProject().equalsIgnoreCase("") || reservationRequest.getProject().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_project_reservation.setText("Project: -");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_project_reservation.setText("Project: " + reservationRequest.getProject());
                }
                // Notes follow the same rule, so a JSON null note shows "Notes: -".
                if (reservationRequest.getNotes().equalsIgnoreCase("") || reservationRequest.getNotes().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_note_reservation.setText("Notes: -");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_note_reservation.setText("Notes: " + reservationRequest.getNotes());
                }

                // Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy, with the day and year
                // swapped and the month kept in the middle.
                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Both dates share one try block, so if the request date fails to parse, the
                // delivery-date line is not set for this bind either.
                try {
                    ((ReservationRequestViewHolder) holder).tv_doc_date_reservation.setText("Request date: " + myFormat.format(inputFormat.parse(reservationRequest.getRequest_date())));
                    ((ReservationRequestViewHolder) holder).tv_delivery_date_reservation.setText("Delivery date: " + myFormat.format(inputFormat.parse(reservationRequest.getDelivery_date())));

                } catch (ParseException e) {
                    // A parse failure is only printed, so the date lines keep whatever text the
                    // holder already had.
                    e.printStackTrace();
                }

                ((ReservationRequestViewHolder) holder).ll_update_reservation.setVisibility(View.GONE);
                ((ReservationRequestViewHolder) holder).ll_send_material.setVisibility(View.GONE);
                ((ReservationRequestViewHolder) holder).ll_button_action.setVisibility(View.GONE);
                ((ReservationRequestViewHolder) holder).ll_status.setVisibility(View.VISIBLE);

                // Status "0" shows the in-transit text in orange and "1" shows good receive in
                // green. Any other value, including an empty one, shows rejected in red.
                if (reservationRequest.getStatus().equalsIgnoreCase("0")) {
                    ((ReservationRequestViewHolder) holder).tv_status.setTextColor(
                            ListDeliveryOrderCompletedFragment.this
                                    .getResources().getColor(R.color.orange));
                    ((ReservationRequestViewHolder) holder).tv_status.setText(getString(R.string.status_intransit));

                } else if (reservationRequest.getStatus().equalsIgnoreCase("1")) {
                    ((ReservationRequestViewHolder) holder).tv_status.setTextColor(
                            ListDeliveryOrderCompletedFragment.this
                                    .getResources().getColor(R.color.green));
                    ((ReservationRequestViewHolder) holder).tv_status.setText(getString(R.string.good_receive));
                } else {
                    ((ReservationRequestViewHolder) holder).tv_status.setTextColor(
                            ListDeliveryOrderCompletedFragment.this
                                    .getResources().getColor(R.color.red));
                    ((ReservationRequestViewHolder) holder).tv_status.setText(getString(R.string.rejected));
                }

                ((ReservationRequestViewHolder) holder).ll_send_material.setOnClickListener(v -> {
                    ((ThreePLActivity) Objects.requireNonNull(getActivity())).PushFormSendFragment(position, reservationRequest);
                });


                ((ReservationRequestViewHolder) holder).iv_show_material_reservation.setOnClickListener(v ->
                        showDialog(reservationRequest));


            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Called only after a page has been parsed and appended, so that the next scroll past the
         * threshold can fetch the following page.
         */
        private void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            // The count includes the null footer entry while it is in the list.
            return reservationRequestList.size();
        }

        /**
         * The listener is called from the scroll check in the constructor. It stays null until
         * onCreateView sets it, and the scroll check skips the call while it is null.
         */
        private void setOnLoadMoreListener(OnLoadMoreListener listener) {
            onLoadMoreListener = listener;
        }

        /**
         * Looks up each card view once per holder, so binding does not repeat the lookups on
         * recycled rows.
         */
        private class ReservationRequestViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_reservation_code, tv_region_reservation, tv_storage_reservation,
                    tv_doc_date_reservation, tv_delivery_date_reservation, tv_project_reservation,
                    tv_wo_code_reservation, tv_note_reservation, tv_status;
            private LinearLayout ll_update_reservation, ll_send_material, ll_status,ll_button_action;
            private ImageView iv_show_material_reservation;

            private ReservationRequestViewHolder(View v) {
                super(v);
                tv_reservation_code = (TextView) v.findViewById(R.id.tv_reservation_code);
                tv_region_reservation = (TextView) v.findViewById(R.id.tv_region_reservation);
                tv_storage_reservation = (TextView) v.findViewById(R.id.tv_storage_reservation);
                tv_doc_date_reservation = (TextView) v.findViewById(R.id.tv_doc_date_reservation);
                tv_delivery_date_reservation = (TextView) v.findViewById(R.id.tv_delivery_date_reservation);
                tv_project_reservation = (TextView) v.findViewById(R.id.tv_project_reservation);
                tv_wo_code_reservation = (TextView) v.findViewById(R.id.tv_wo_code_reservation);
                tv_note_reservation = (TextView) v.findViewById(R.id.tv_note_reservation);
                tv_status = (TextView) v.findViewById(R.id.tv_status_custom_reservation);
                ll_update_reservation = (LinearLayout) v.findViewById(R.id.ll_update_reservation);
                ll_send_material = (LinearLayout) v.findViewById(R.id.ll_send_material);
                ll_status = (LinearLayout) v.findViewById(R.id.ll_status_custom_reservation);
                ll_button_action = (LinearLayout) v.findViewById(R.id.ll_button_action_reservation);
                iv_show_material_reservation = (ImageView) v.findViewById(R.id.iv_show_material_reservation);
            }
        }

        /**
         * Holds the spinner for the footer row that a null list entry stands for.
         */
        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }
    }

    /**
     * Builds a material list from the order's stored JSON array and shows it in a non-cancelable
     * dialog, reusing the list layout with its progress panel and button hidden. A material whose
     * keys cannot be read is skipped, and the other materials are still listed.
     */
    private void showDialog(ReservationRequest reservationRequest) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        builder.setTitle(getString(R.string.material_detail));
        View view = ListDeliveryOrderCompletedFragment.this.getLayoutInflater().inflate(R.layout.fragment_list_without_swipe, null);
        //mengatur listView untuk popup
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.recycle_list);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        LinearLayout ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);

        ll_progress.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        List<MaterialRequestReservation> materialRequestReservationList = new ArrayList<>();

        // The loop walks the JSON array kept on the order. Three constructor slots receive empty
        // strings because this JSON does not supply them.
        for (int m = 0; m < reservationRequest.getData_material().length(); m++) {
            JSONObject material = null;
            try {
                material = reservationRequest.getData_material().getJSONObject(m);
                MaterialRequestReservation materialRequestReservation = new MaterialRequestReservation(
                        material.getString("id_reservation_material"),
                        material.getString("brand_material"),
                        material.getString("model_number"),
                        material.getString("quantity"),
                        material.getString("delivery_quantity"),
                        "",
                        material.getString("name_supplier"),
                        "",
                        material.getString("vendor"),
                        material.getString("storage_code"),
                        material.getString("storage_dec"),
                        material.getString("supply_code"),
                        material.getString("supply_dec"),
                        "",
                        material.getString("id_uom"),
                        material.getString("decimal"),
                        material.getString("description_uom")
                );

                materialRequestReservationList.add(materialRequestReservation);
            } catch (JSONException e) {
                // The try block covers one material, so a missing key drops only that material and
                // the loop continues.
                e.printStackTrace();
            }
        }

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());

        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(mLinearLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());

        ListMaterialReservationAdapter mAdapter = new ListMaterialReservationAdapter(materialRequestReservationList);
        listView.setAdapter(mAdapter);
        // The list is complete before the adapter is attached, so notifyDataSetChanged is enough
        // to show every row.
        mAdapter.notifyItemInserted(materialRequestReservationList.size());
        mAdapter.notifyDataSetChanged();

        builder.setView(view);
        //membuat button dismiss pada popup
        builder.setCancelable(false);
        builder.setPositiveButton("Close",
                (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        //menampilkan popup
        alertDialog.show();
    }

    /**
     * Shows one row per material. An empty list still yields one row, the placeholder, because
     * getItemCount never returns zero.
     */
    public class ListMaterialReservationAdapter
            extends RecyclerView.Adapter<ListMaterialReservationAdapter.ViewHolder> {
        private List<MaterialRequestReservation> materialList;

        ListMaterialReservationAdapter(List<MaterialRequestReservation> materialList) {
            this.materialList = materialList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_list_material_reservation, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // An empty list reaches this method only for the single placeholder position, which
            // takes the else branch.
            if (materialList.size() > 0) {
                MaterialRequestReservation materialRequestReservation = materialList.get(position);
                holder.null_material_reservation.setVisibility(View.GONE);
                holder.ll_add_material_reservation.setVisibility(View.GONE);
                holder.ll_delete_material_reservation.setVisibility(View.GONE);
                holder.ll_item_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_index_material.setVisibility(View.VISIBLE);
                holder.tv_vendor.setVisibility(View.VISIBLE);
                holder.ll_address_material_reservation.setVisibility(View.GONE);
                holder.tv_material_code.setText(materialRequestReservation.getMaterial_code() + " (" + materialRequestReservation.getMaterial_name() + ")");
                System.out.println("qty delivery " + materialRequestReservation.getDelivery_quantity());
                int qtyreq = 0;
                // A quantity that is null, "null" or empty counts as zero. For example, a
                // requested "12" with a delivered "null" displays 12 requested and 0 delivered,
                // each followed by the unit description.
                if (materialRequestReservation.getQuantity() == null || materialRequestReservation.getQuantity().equalsIgnoreCase("null") || materialRequestReservation.getQuantity().equalsIgnoreCase(""))
                {
                } else {
                    qtyreq = Integer.valueOf(materialRequestReservation.getQuantity());
                }
                int qtydel = 0;
                if (materialRequestReservation.getDelivery_quantity() == null || materialRequestReservation.getDelivery_quantity().equalsIgnoreCase("null") || materialRequestReservation.getDelivery_quantity().equalsIgnoreCase(""))
                {
                } else {
                    qtydel = Integer.valueOf(materialRequestReservation.getDelivery_quantity());
                }
                holder.tv_qty.setText(getString(R.string.qty_requested) + " " + String.valueOf(qtyreq) + " " + materialRequestReservation.getDescription_uom() + " " + getString(R.string.qty_delivery) + " " + String.valueOf(qtydel) + " " + materialRequestReservation.getDescription_uom());
                // A user with the supplier role sees the material's vendor, and any other role
                // sees the supply name.
                if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)) {
                    holder.tv_vendor.setText(getString(R.string.supply_form) + " " + materialRequestReservation.getMaterial_vendor());
                } else {
                    holder.tv_vendor.setText(getString(R.string.supply_form) + " " + materialRequestReservation.getSupply_name());
                }
                // Positions are shown counting from one, so position 0 appears as "1".
                holder.tv_index_material.setText(String.valueOf(position + 1));
            } else {
                // The placeholder row shows only the no-material view and hides the item layout.
                holder.null_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_add_material_reservation.setVisibility(View.GONE);
                holder.ll_item_material_reservation.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 1 for an empty list so that the placeholder row is drawn instead of an empty
            // dialog.
            if (materialList.size() > 0) {
                return materialList.size();
            } else {
                return 1;
            }
        }

        /**
         * Holds the views of the shared material-row layout. Binding hides its add, delete and
         * address areas, so rows here are read-only.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_add_material_reservation, ll_item_material_reservation, ll_delete_material_reservation, ll_address_material_reservation, null_material_reservation, ll_index_material;
            TextView tv_qty, tv_material_code, tv_vendor, tv_index_material;

            public ViewHolder(View view) {
                super(view);
                ll_add_material_reservation = (LinearLayout) view.findViewById(R.id.ll_add_material_reservation);
                ll_item_material_reservation = (LinearLayout) view.findViewById(R.id.ll_item_material_reservation);
                ll_delete_material_reservation = (LinearLayout) view.findViewById(R.id.ll_delete_material_reservation);
                ll_address_material_reservation = (LinearLayout) view.findViewById(R.id.ll_address_material_reservation);
                tv_qty = (TextView) view.findViewById(R.id.tv_qty);
                tv_material_code = (TextView) view.findViewById(R.id.tv_material_code);
                tv_vendor = (TextView) view.findViewById(R.id.tv_vendor);
                null_material_reservation = (LinearLayout) view.findViewById(R.id.null_material_reservation);
                ll_index_material = (LinearLayout) view.findViewById(R.id.ll_index_material);
                tv_index_material = (TextView) view.findViewById(R.id.tv_index_material);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onresume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gv.checkFileupload_list().size() > 0) {
            gv.clearFileupload_list();
        }
    }
}
