/*
 * Lists the reservation requests waiting for approval, pages through them as the user scrolls,
 * filters them by search text, and lets the user approve or reject each one with a note.
 * onCreateView wires the list, the toolbar search box, swipe-to-refresh and the load-more
 * callback. Every reload path clears offset, allLoaded, the adapter state and the shared list,
 * then calls GetDataNeedApprovalReservation with offset 0. That method appends each returned row
 * and advances offset until the server's count is reached. DialogNotes collects a note and calls
 * UpdateApprovalReservation, which reloads the first page when the update succeeds.
 */
package com.developer.bismo.threepl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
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
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a ThreePLActivity, because onCreateView and the fab listener cast
 * getActivity() to it to reach the toolbar views and selectReservationType; any other host throws
 * ClassCastException.
 */
public class ListReservationApprovalFragment extends Fragment {

    /**
     * Used as the prefix of the Log.i tag that records each request URL.
     */
    private static String TAG = "ListReservationApprovalFragment";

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
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    /**
     * Written only inside the page-parsing loop, so it holds the last row built; nothing in this
     * class reads it back.
     */
    private ReservationRequest reservationRequest;
    /**
     * The same list object is given to ReservationRequestAdapter, so every clear and add here
     * changes what the list shows; a null entry is a loading-row placeholder and not a
     * reservation.
     */
    private List<ReservationRequest> reservationRequestList;

    private ReservationRequestAdapter mAdapter;
    /**
     * Runs the delayed placeholder insert and remove for load-more;
     * ReservationRequestAdapter.reset drops every callback still pending on it.
     */
    protected Handler handler;
    /**
     * Set to true once offset reaches the server's count; the load-more callback does nothing
     * while it is true, and each reload sets it back to false.
     */
    private boolean allLoaded = false;
    /**
     * Number of rows appended since the last reset; sent as the offset of the next page request.
     */
    private int offset = 0;
    private String search = "";

    /**
     * Each request creates a new client and stores it here, so cancelAllRequests only reaches the
     * most recently started request, whether it is a list fetch or an approval update.
     */
    private AsyncHttpClient client;

    private SearchView searchView;
    private LinearLayout ll_title;
    private ImageView iv_toolbar;
    private TextView tv_title;
    /**
     * Debounce timer for typed search text; it is cancelled and replaced on every text change so
     * only the last text is fetched.
     */
    private CountDownTimer countDownTimer;

    private SessionManager session;
    private GlobalVariable gv;
    private Animation aup;

    /**
     * These five profile values are read from the session in onCreateView and sent with the list
     * and update requests.
     */
    private String region_bismo = "";
    private String user_id = "";
    private String storage_tipe = "";
    private String code_role = "";
    private String id_supplier = "";
    /**
     * True from the start of a swipe refresh until the first page finishes or fails; while it is
     * set, first-page handlers stop the swipe spinner instead of hiding ll_progress.
     */
    private boolean refreshlayout = false;

    /**
     * ChooseModeScan builds its menu from these three labels and picks the action by comparing the
     * chosen label text against them.
     */
    @BindString(R.string.scan_ocr)
    String scan_ocr;

    @BindString(R.string.scan_barcode)
    String scan_barcode;

    @BindString(R.string.cancel_middle)
    String cancel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields from this layout, so it must contain all six
        // bound ids.
        View view = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);

        ButterKnife.bind(this, view);
        handler = new Handler();
        session = new SessionManager(getActivity());
        // requireNonNull throws if the fragment is not attached, and the cast requires the
        // application object to be a GlobalVariable.
        gv = (GlobalVariable) Objects.requireNonNull(getActivity()).getApplicationContext();

        // The paging state is reset here because the fragment instance can outlive its view and
        // still hold values from an earlier view.
        allLoaded = false;
        offset = 0;
        search = "";

        // These toolbar views belong to the host activity, not to this fragment's layout; the scan
        // icon starts hidden and the search box is shown.
        ll_title = ((ThreePLActivity) getActivity()).findViewById(R.id.ll_title);
        iv_toolbar = ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
        searchView = ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
        tv_title = ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.approval_reservation_title));

        // HashMap.get returns null for a missing key, so any of these fields can be null; putOpt
        // later leaves null values out of the JSON body.
        HashMap<String, String> user = session.getUserProfile();
        region_bismo = user.get("region_user");
        user_id = user.get("user_id");
        storage_tipe = user.get("storage_type");
        code_role = user.get("code_role");
        id_supplier = user.get("id_supplier");
        System.out.println("region_bismo " + region_bismo);
        System.out.println("user_id " + user_id);
        System.out.println("storage tipe " + storage_tipe);
        System.out.println("code_role " + code_role);
        System.out.println("id_supplier " + id_supplier);

        // A new list is created for each view, and the adapter built a few lines later keeps a
        // reference to this exact object.
        reservationRequestList = new ArrayList<>();
        // The fab is hidden, but its click listener is still set near the end of this method.
        fab.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter constructor attaches its scroll listener only if the RecyclerView already
        // has a LinearLayoutManager, so the layout manager must be set before this line or
        // load-more never fires.
        mAdapter = new ReservationRequestAdapter(reservationRequestList, recyclerView);
        recyclerView.setAdapter(mAdapter);

        // SET HINT SEARCH TEXT + COLOR
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        // search_src_text is the EditText inside the support SearchView; styling it directly sets
        // the hint and text colours.
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);

        // GET FIRST DATA
        GetDataNeedApprovalReservation(0, "", code_role, id_supplier);

        // A swipe refresh clears the query without submitting it, cancels the running request, and
        // reloads page 0 unfiltered; setting refreshlayout makes the first-page handlers stop the
        // swipe spinner instead of showing ll_progress.
        swipe_refresh.setOnRefreshListener(() -> {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.onActionViewCollapsed();

            // Cancelling first stops a late response from an earlier request from appending rows
            // into the list that is about to be cleared.
            if (client != null) {
                client.cancelAllRequests(true);
            }
            ll_error.setVisibility(View.GONE);
            ll_progress.setVisibility(View.GONE);
            swipe_refresh.setRefreshing(true);
            refreshlayout = true;
            reservationRequestList.clear();
            // The list slides in over 700 ms while the first page is fetched.
            aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
            aup.setDuration(700);
            // reset drops pending placeholder callbacks and sets loading to true, so scrolling
            // cannot trigger load-more until the new first page calls setLoaded.
            mAdapter.reset();
            mAdapter.notifyDataSetChanged();
            recyclerView.startAnimation(aup);
            offset = 0;
            allLoaded = false;
            search = "";
            GetDataNeedApprovalReservation(0, "", code_role, id_supplier);
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("text submit");
                searchView.onActionViewCollapsed();
                search = query;
                iv_toolbar.setVisibility(View.VISIBLE);
                // Only the spinner is stopped here; refreshlayout keeps whatever value it had.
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

                // The server receives lower-case text; the search field keeps the original case,
                // and load-more lower-cases it again before sending.
                GetDataNeedApprovalReservation(0, query.toLowerCase(), code_role, id_supplier);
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
                    GetDataNeedApprovalReservation(0, "", code_role, id_supplier);
                } else {
                    System.out.println("newtext " + newText);
                    // Load-more requests reuse this value. The empty-text branch sets it back to "".
                    search = newText;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // With a single character the list stays empty and nothing is fetched; reset
                    // leaves loading true, so scrolling cannot start load-more either.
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
                        // With both the length and the interval set to 1000 ms, onTick does no
                        // work and onFinish runs one second after the last change, unless a newer
                        // change cancels the timer first.
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // The fetch repeats the submit path's reset so the filtered first
                                // page replaces the current rows instead of being appended to
                                // them.
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }
                                ll_error.setVisibility(View.GONE);
                                offset = 0;
                                allLoaded = false;
                                mAdapter.reset();
                                reservationRequestList.clear();
                                mAdapter.notifyDataSetChanged();
                                GetDataNeedApprovalReservation(0, newText.toLowerCase(), code_role, id_supplier);
                            }
                        }.start();
                    }
                }
                // Returning true reports the text change as handled by this listener.
                return true;
            }
        });

        // Returning false lets the SearchView carry out its default close behaviour.
        searchView.setOnCloseListener(() -> false);
        // Opening the search box hides the scan icon; a submitted search shows it again.
        searchView.setOnSearchClickListener(v -> iv_toolbar.setVisibility(View.GONE));

        // DETECT USER SCROLL
        mAdapter.setOnLoadMoreListener(() -> {
            // The adapter calls this once it sets loading to true. The null row appears after 100
            // ms; at 1000 ms the row is removed and the next page is requested with the current
            // offset and search. The callback only fires again after a response calls setLoaded.
            if (!allLoaded) {
                // add null , so the adapter will check view_type and show progress bar at bottom
                handler.postDelayed(() -> {
                    // getItemViewType maps this null entry to VIEW_PROG, so a progress row appears
                    // at the bottom.
                    reservationRequestList.add(null);
                    mAdapter.notifyItemInserted(reservationRequestList.size() - 1);
                }, 100);
                handler.postDelayed(() -> {
                    // Removes the null placeholder added 900 ms earlier. If the list was cleared
                    // since, there is none, and nothing is removed or fetched.
                    int placeholder = reservationRequestList.lastIndexOf(null);
                    if (placeholder < 0) {
                        return;
                    }
                    reservationRequestList.remove(placeholder);
                    mAdapter.notifyItemRemoved(placeholder);
                    mAdapter.notifyDataSetChanged();
                    // GET MORE DATA
                    GetDataNeedApprovalReservation(offset, search.toLowerCase(), code_role, id_supplier);
                }, 1000);
            }
        });

        // The scan icon opens the choice between OCR and barcode scanning.
        iv_toolbar.setOnClickListener(v -> ChooseModeScan());

        // The fab is hidden, but if shown it hands reservation-type selection to the host
        // activity.
        fab.setOnClickListener(v -> {
            // SELECT RESERVATION TYPE
            ((ThreePLActivity) getActivity()).selectReservationType();
        });


        return view;
    }

    /**
     * Each choice is matched by its label text. OCR and barcode first clear the shared OCR search
     * value on GlobalVariable, then start CameraPreview (with the tipe_ocr extra set to
     * "asset_ocr") or BarcodeActivity; Cancel only dismisses the dialog.
     */
    private void ChooseModeScan() {
        final CharSequence[] items = {scan_ocr, scan_barcode, cancel};
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals(scan_ocr)) {
                gv.setSearch_ocr_asset("");
                Intent intent = new Intent(getActivity(), CameraPreview.class);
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
     * The progress view is shown and the scan icon greyed out and made unclickable until a
     * response arrives. The request posts reservation_id, user_id, status and notes as JSON with a
     * 10-second timeout. Success shows a toast and reloads the unfiltered first page; failure
     * restores the icon and shows a toast.
     */
    private void UpdateApprovalReservation(String status, String reservation_id, String notes) {
        ll_progress.setVisibility(View.VISIBLE);
        iv_toolbar.setClickable(false);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));

        String urls = Constant.API.APPROVE_RESERVATION;
        Log.i(TAG + " URL", urls);

        // Replacing the shared client means a later search or refresh that calls cancelAllRequests
        // also cancels this update.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject jsonParams = new JSONObject();

        try {
            // putOpt does nothing when the value is null, so a missing user_id is left out of the
            // body instead of being sent as null.
            jsonParams.putOpt("reservation_id", reservation_id);
            jsonParams.putOpt("user_id", user_id);
            jsonParams.putOpt("status", status);
            jsonParams.putOpt("notes", notes);
        } catch (JSONException e) {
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

        // entity remains null if StringEntity throws.
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString(), "UTF-8");
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
            }
        }

        System.out.println("=====entity==== " + entity);
        // Each callback checks getActivity() and isAdded() because the fragment may be detached
        // before the response arrives, and touching its views or resources then would fail.
        client.post(getActivity(), urls, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {

                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    Toast.makeText(getContext(),getString(R.string.update_success),Toast.LENGTH_SHORT).show();

                    // After an approval or rejection the list is rebuilt from offset 0 with an
                    // empty search, so the handled reservation is shown as the server now reports
                    // it.
                    offset = 0;
                    allLoaded = false;
                    search = "";
                    mAdapter.reset();
                    reservationRequestList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetDataNeedApprovalReservation(0, "", code_role, id_supplier);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    Toast.makeText(getContext(),getString(R.string.update_failed),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("status code " + statusCode);
                System.out.println("data " + response);

                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));

                    String messagess = "";
                    try {
                        if (response.has("error")) {
                            messagess = response.getString("error");
                        }
                        if (response.has("message")) {
                            JSONObject jsonMsg = response.getJSONObject("message");
                            Iterator<String> iter = jsonMsg.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                // The inner try means a key whose value is not a non-empty array
                                // is skipped, and the remaining keys are still read.
                                try {
                                    messagess += "\n- " + jsonMsg.getJSONArray(key).getString(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(getContext(),getString(R.string.update_failed) +": \n"+messagess,Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    /**
     * The dialog has no title, a transparent background and fills the screen, and the back button
     * can cancel it. Save sends whatever is in the notes field, including an empty string, with
     * the given status and reservation id.
     */
    private void DialogNotes(final String status, final String reservation_id) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_notes);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        final EditText ta_notes = dialog.findViewById(R.id.ta_notes);
        LinearLayout ll_save = dialog.findViewById(R.id.ll_save);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update is started before the dismiss; the request copies the note text, so
                // closing the dialog does not affect it.
                UpdateApprovalReservation(status, reservation_id, ta_notes.getText().toString());

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Only page 0 shows ll_progress, and only when no swipe refresh is running. The request posts
     * offset, search, region, role and supplier. On success each row of "data" becomes a
     * ReservationRequest appended to the shared list, offset grows by the row count, and allLoaded
     * is set once offset reaches "count". Failures on page 0 show the error view; on later pages
     * they only re-enable load-more.
     */
    private void GetDataNeedApprovalReservation(int Offset, String Search, String codeRole, String idSupplier) {

        // Later pages show the null placeholder row at the bottom of the list instead of the
        // centred progress view.
        if (Offset == 0) {
            if (!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }

        String urls = Constant.API.GET_LIST_NEED_APPROVAL_RESERVATION;
        Log.i(TAG + " URL", String.valueOf(urls));

        // A new client is stored in the shared field so the search and refresh paths can cancel
        // this request.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.putOpt("offset", Offset);
            jsonParams.putOpt("search", Search);
            jsonParams.putOpt("region_bismo", region_bismo);
            jsonParams.putOpt("code_role", codeRole);
            jsonParams.putOpt("id_supplier", idSupplier);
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
        Log.i("=== Input ===", String.valueOf(jsonParams));

        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString(), "UTF-8");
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
        client.post(getActivity(), urls, entity, "application/json", new JsonHttpResponseHandler() {
            // A missing "count" or "data" key, or any row missing one of the keys read below,
            // throws JSONException, which the catch at the end handles.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    try {

                        String count_row = response.getString("count");
                        JSONArray jsonArray = response.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Each listed key is required; when one is missing the loop stops, and
                            // rows already appended from this page stay in the list.
                            String reservation_id = jsonObject.getString("id_reservation");
                            String reservation_code = jsonObject.getString("code_reservation");
                            // This local variable hides the field of the same name, so the region
                            // sent in later requests is not changed by a row's value.
                            String region_bismo = jsonObject.getString("region_bismo");
                            String delivery_date = jsonObject.getString("delivery_date");
                            String request_date = jsonObject.getString("document_date");
                            String notes = jsonObject.getString("notes");
                            String storage_id = jsonObject.getString("id_storage");
                            String wo_code = jsonObject.getString("code_wo");
                            String project = jsonObject.getString("project");
                            String storage_name = jsonObject.getString("storage_description");
                            JSONArray data_material = jsonObject.getJSONArray("data_material");

                            // The data_material array is stored without parsing; showDialog reads
                            // it only when the material list is opened.
                            reservationRequest = new ReservationRequest(reservation_id, reservation_code, region_bismo, storage_id, request_date, delivery_date, wo_code, project, notes, storage_name, data_material);
                            reservationRequestList.add(reservationRequest);
                            mAdapter.notifyItemInserted(reservationRequestList.size() - 1);
                        }

                        // The first-page indicator is cleared here: the swipe spinner during a
                        // refresh, otherwise ll_progress.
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

                        // Clearing the adapter's loading flag lets the next scroll near the bottom
                        // request the following page.
                        mAdapter.setLoaded();
                        System.out.println("array length " + jsonArray.length());
                        System.out.println("offset sebelum ditambah " + offset);
                        // offset counts rows actually received, not a fixed page size, so a short
                        // page still moves it to the correct next position.
                        offset = offset + jsonArray.length();
                        System.out.println("offset sesudah ditambah " + offset);

                        System.out.println("count row " + count_row + " offset " + offset);
                        // Once the rows loaded so far reach the server's total count, allLoaded
                        // becomes true and the load-more callback stops fetching. For example, a
                        // count of "25" with pages of 10 gives offsets 10, 20 and 25, and only the
                        // third page sets the flag. The count arrives as a string and is parsed
                        // with Integer.valueOf.
                        if (Integer.valueOf(count_row) <= offset) {
                            System.out.println("offset " + offset + "count row " + count_row);
                            allLoaded = true;
                        }

                    } catch (JSONException e) {
                        // The error view is shown only for page 0; for later pages the exception
                        // is caught and the rows already added remain.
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    // For later pages only loading is reset; offset is unchanged, so the next
                    // scroll asks for the same page again.
                    if (Offset != 0) {
                        mAdapter.setLoaded();
                    }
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
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("status code " + statusCode);
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    if (Offset != 0) {
                        mAdapter.setLoaded();
                    }
                    if (Offset == 0) {
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);

                        }

                        String message = "";
                        if (statusCode == 404) {
                            // If the body has no "error" key the message stays empty, and only the
                            // "Not found" part (or nothing) is shown.
                            try {
                                message = response.getString("error");
                                Log.i("error", message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            String fix_message = "";
                            if (!search.equalsIgnoreCase("")) {
                                fix_message = message + "\n Not found " + Search;
                            } else {
                                fix_message = message;
                            }
                            tv_error.setText(fix_message);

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

    /**
     * The material rows are parsed from the JSONArray stored on the reservation and shown in a
     * non-cancelable dialog that only the Close button dismisses. The list layout is reused, so
     * its progress view and fab are hidden.
     */
    private void showDialog(ReservationRequest reservationRequest) {
        AlertDialog.Builder adb = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        adb.setTitle(getString(R.string.material_detail));
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.fragment_list_without_swipe, null);
        RecyclerView rv = view.findViewById(R.id.recycle_list);
        FloatingActionButton fabbutton = view.findViewById(R.id.fab);
        LinearLayout ll_progress2 = view.findViewById(R.id.ll_progress);
        ll_progress2.setVisibility(View.GONE);
        fabbutton.setVisibility(View.GONE);

        MaterialRequestReservation materialRequestReservation;
        List<MaterialRequestReservation> materialRequestReservationList = new ArrayList<>();
        for (int i = 0; i < reservationRequest.getData_material().length(); i++) {
            // The try is per row, so a row with a missing key is skipped and the rest are still
            // shown; an empty array falls through to the adapter's placeholder row.
            try {
                JSONObject jsonObject = reservationRequest.getData_material().getJSONObject(i);
                // Empty strings fill the constructor arguments that have no JSON source; every
                // other argument is read by key.
                materialRequestReservation = new MaterialRequestReservation(jsonObject.getString("id_reservation_material"), jsonObject.getString("brand_material"), jsonObject.getString("model_number"), jsonObject.getString("quantity"), "", "", jsonObject.getString("name_supplier"), "", jsonObject.getString("vendor"), jsonObject.getString("storage_code"), jsonObject.getString("storage_dec"), jsonObject.getString("supply_code"), jsonObject.getString("supply_dec"), "", jsonObject.getString("id_uom"), jsonObject.getString("decimal"), jsonObject.getString("description_uom"));
                materialRequestReservationList.add(materialRequestReservation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LinearLayoutManager mLayoutManager;
        ListMaterialReservationAdapter listMaterialReservationAdapter;
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        listMaterialReservationAdapter = new ListMaterialReservationAdapter(materialRequestReservationList);
        rv.setAdapter(listMaterialReservationAdapter);
        // The adapter is new and already holds the full list, so these notifications are only an
        // extra refresh.
        listMaterialReservationAdapter.notifyItemInserted(materialRequestReservationList.size());
        listMaterialReservationAdapter.notifyDataSetChanged();
        adb.setView(view);
        adb.setCancelable(false);
        adb.setPositiveButton("Close", (dialog, which) -> dialog.dismiss());
        adb.create().show();
    }

    /**
     * Only calls through to the superclass; nothing is reloaded when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows reservation rows and, for null entries, a progress row. It owns the scroll listener
     * that triggers load-more, and the fragment drives its loading flag through reset and
     * setLoaded.
     */
    class ReservationRequestAdapter extends RecyclerView.Adapter {
        private List<ReservationRequest> reservationRequestList;
        private OnLoadMoreListener onLoadMoreListener;
        /**
         * Gate for load-more: it starts false, becomes true when load-more fires or on reset, and
         * becomes false again through setLoaded when a page arrives or a later page fails.
         */
        private boolean loading;
        /**
         * Refreshed from the layout manager on every scroll event.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * VIEW_ITEM marks a reservation row and VIEW_PROG a null placeholder row.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;

        /**
         * The scroll listener is added only when the RecyclerView already uses a
         * LinearLayoutManager; with any other manager, load-more never fires.
         */
        private ReservationRequestAdapter(List<ReservationRequest> reservationRequestList, RecyclerView recyclerView) {
            this.reservationRequestList = reservationRequestList;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);
                        // Load-more fires when the last visible position plus the threshold of 5
                        // reaches the item count. For example, with 20 items, position 15 gives 20
                        // <= 20 and fires, while position 14 gives 20 <= 19 and does not. loading
                        // is set even when no listener is set.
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
         * removeCallbacksAndMessages(null) drops every pending post on the fragment's handler,
         * including a placeholder insert that has not run yet. Setting loading to true blocks
         * load-more until the next page response calls setLoaded.
         */
        private void reset() {
            handler.removeCallbacksAndMessages(null);
            lastVisibleItem = 0;
            loading = true;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry selects the progress layout; any other entry selects the reservation
            // layout.
            return reservationRequestList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_layout_reservation, viewGroup, false);
                vh = new ReservationRequestViewHolder(v);
            } else {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, viewGroup, false);
                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Text fields use "-" when the value is empty or the literal string "null"; org.json's
            // getString returns "null" for a JSON null.
            if (holder instanceof ReservationRequestViewHolder) {
                ReservationRequest reservationRequest = reservationRequestList.get(position);
                final ReservationRequestViewHolder reservationRequestViewHolder = (ReservationRequestViewHolder) holder;
                reservationRequestViewHolder.tv_reservation_code.setText(reservationRequest.getReservation_code());
                reservationRequestViewHolder.tv_region_reservation.setText(reservationRequest.getRegion());
                reservationRequestViewHolder.tv_storage_reservation.setText("Storage: " + reservationRequest.getStorage_name());
                // The WO code is shown with a leading "#"; project and notes below follow the same
                // empty-or-"null" rule.
                if (!reservationRequest.getWo_code().equalsIgnoreCase("") && !reservationRequest.getWo_code().equalsIgnoreCase("null")) {
                    reservationRequestViewHolder.tv_wo_code_reservation.setText("WO Code: #" + reservationRequest.getWo_code());

                } else {
                    reservationRequestViewHolder.tv_wo_code_reservation.setText("WO Code: -");
                }
                if (!reservationRequest.getProject().equalsIgnoreCase("") && !reservationRequest.getProject().equalsIgnoreCase("null")) {
                    reservationRequestViewHolder.tv_project_reservation.setText("Project: " + reservationRequest.getProject());

                } else {
                    reservationRequestViewHolder.tv_project_reservation.setText("Project: -");
                }
                if (!reservationRequest.getNotes().equalsIgnoreCase("") && !reservationRequest.getNotes().equalsIgnoreCase("null")) {
                    reservationRequestViewHolder.tv_note_reservation.setText("Notes: " + reservationRequest.getNotes());

                } else {
                    reservationRequestViewHolder.tv_note_reservation.setText("Notes: -");
                }
                // Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy. parse reads only the
                // leading part of the string, so extra text after the date does not stop it. A
                // parse failure is only printed, and because both lines share one try, a bad
                // request date also skips the delivery date.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    ((ReservationRequestViewHolder) holder).tv_doc_date_reservation.setText("Request date: " + simpleDateFormat.format(inputDateFormat.parse(reservationRequest.getRequest_date())));
                    ((ReservationRequestViewHolder) holder).tv_delivery_date_reservation.setText("Delivery date: " + simpleDateFormat.format(inputDateFormat.parse(reservationRequest.getDelivery_date())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ((ReservationRequestViewHolder) holder).ll_update_reservation.setVisibility(View.GONE);
                ((ReservationRequestViewHolder) holder).ll_approve_reservation.setVisibility(View.VISIBLE);
                ((ReservationRequestViewHolder) holder).ll_reject_reservation.setVisibility(View.VISIBLE);

                ((ReservationRequestViewHolder) holder).ll_approve_reservation.setOnClickListener(v -> DialogNotes(Constant.Code.StatusReservationApprove, reservationRequest.getReservation_id()));

                ((ReservationRequestViewHolder) holder).ll_reject_reservation.setOnClickListener(v -> DialogNotes(Constant.Code.StatusReservationReject, reservationRequest.getReservation_id()));

                ((ReservationRequestViewHolder) holder).iv_show_material_reservation.setOnClickListener(v -> showDialog(reservationRequest));

            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }


        }

        /**
         * Called by the fragment when a page response arrives or a later page fails, so the scroll
         * listener can fire again.
         */
        private void setLoaded() {
            loading = false;
        }

        /**
         * The count includes any null placeholder rows.
         */
        @Override
        public int getItemCount() {
            return reservationRequestList.size();
        }

        /**
         * The fragment sets this in onCreateView; until then, scrolling sets loading without
         * fetching anything.
         */
        private void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Caches the row's views once so binding does not look them up again; the update button is
         * always hidden for rows in this list.
         */
        private class ReservationRequestViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_reservation_code;
            private TextView tv_region_reservation;
            private TextView tv_storage_reservation;
            private TextView tv_doc_date_reservation;
            private TextView tv_delivery_date_reservation;
            private TextView tv_project_reservation;
            private TextView tv_wo_code_reservation;
            private TextView tv_note_reservation;
            private LinearLayout ll_update_reservation;
            private LinearLayout ll_approve_reservation;
            private LinearLayout ll_reject_reservation;
            private ImageView iv_show_material_reservation;

            private ReservationRequestViewHolder(View view) {
                super(view);

                tv_reservation_code = view.findViewById(R.id.tv_reservation_code);
                tv_region_reservation = view.findViewById(R.id.tv_region_reservation);
                tv_storage_reservation = view.findViewById(R.id.tv_storage_reservation);
                tv_doc_date_reservation = view.findViewById(R.id.tv_doc_date_reservation);
                tv_delivery_date_reservation = view.findViewById(R.id.tv_delivery_date_reservation);
                tv_project_reservation = view.findViewById(R.id.tv_project_reservation);
                tv_wo_code_reservation = view.findViewById(R.id.tv_wo_code_reservation);
                tv_note_reservation = view.findViewById(R.id.tv_note_reservation);
                ll_update_reservation = view.findViewById(R.id.ll_update_reservation);
                ll_approve_reservation = view.findViewById(R.id.ll_approve_reservation);
                ll_reject_reservation = view.findViewById(R.id.ll_reject_reservation);
                iv_show_material_reservation = view.findViewById(R.id.iv_show_material_reservation);
            }
        }

        /**
         * Holds the progress bar of a placeholder row; binding only makes it indeterminate.
         */
        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar1);
            }
        }

    }

    /**
     * Shows a reservation's materials inside the detail dialog. When the list is empty it still
     * reports one row, and that row shows the empty-state view instead of material fields.
     */
    public class ListMaterialReservationAdapter extends RecyclerView.Adapter<ListMaterialReservationAdapter.ViewHolder> {

        private List<MaterialRequestReservation> materialRequestReservationList;


        ListMaterialReservationAdapter(List<MaterialRequestReservation> materialRequestReservationList) {
            this.materialRequestReservationList = materialRequestReservationList;

        }


        @NonNull
        @Override
        public ListMaterialReservationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_layout_list_material_reservation, viewGroup, false);
            return new ListMaterialReservationAdapter.ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ListMaterialReservationAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // For a non-empty list, the add, delete and address parts are hidden and the item,
            // index and vendor parts are shown, so a recycled holder does not keep visibility from
            // a different state.
            if (materialRequestReservationList.size() > 0) {
                MaterialRequestReservation materialRequestReservation = materialRequestReservationList.get(position);

                // SHOW/UNSHOW VIEW
                holder.null_material_reservation.setVisibility(View.GONE);
                holder.ll_add_material_reservation.setVisibility(View.GONE);
                holder.ll_delete_material_reservation.setVisibility(View.GONE);
                holder.ll_item_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_index_material.setVisibility(View.VISIBLE);
                holder.tv_vendor.setVisibility(View.VISIBLE);
                holder.ll_address_material_reservation.setVisibility(View.GONE);

                // SET TEXT MATERIAL
                holder.tv_material_code.setText(materialRequestReservation.getMaterial_code() + " (" + materialRequestReservation.getMaterial_name() + ")");

                // SET TEXT QTY + UOM
                holder.tv_qty.setText(getString(R.string.qty) + " " + materialRequestReservation.getQuantity() + " " + materialRequestReservation.getDescription_uom());
                // Agent and supplier roles see getMaterial_vendor as the supply source; every
                // other role sees getSupply_name.
                if(code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen) || code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)){
                    holder.tv_vendor.setText(getString(R.string.supply_form) + " " + materialRequestReservation.getMaterial_vendor());
                }
                else{
                    holder.tv_vendor.setText(getString(R.string.supply_form) + " " + materialRequestReservation.getSupply_name());
                }


                // SET TEXT INDEX
                holder.tv_index_material.setText(String.valueOf(position + 1));

            } else {
                // Empty-state row: only the null-material view is shown.
                holder.null_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_add_material_reservation.setVisibility(View.GONE);
                holder.ll_item_material_reservation.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            // Returning 1 for an empty list makes the RecyclerView bind one row, which then takes
            // the empty-state branch.
            if (materialRequestReservationList.size() > 0) {
                return materialRequestReservationList.size();
            } else {
                return 1;
            }

        }


        /**
         * Holds the row's section layouts and text views; which sections are visible is decided in
         * onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_add_material_reservation, ll_item_material_reservation, ll_delete_material_reservation, ll_address_material_reservation, null_material_reservation, ll_index_material;
            TextView tv_qty, tv_material_code, tv_vendor, tv_index_material;


            public ViewHolder(View itemView) {
                super(itemView);
                // LINEAR
                ll_add_material_reservation = itemView.findViewById(R.id.ll_add_material_reservation);
                ll_item_material_reservation = itemView.findViewById(R.id.ll_item_material_reservation);
                ll_delete_material_reservation = itemView.findViewById(R.id.ll_delete_material_reservation);
                ll_address_material_reservation = itemView.findViewById(R.id.ll_address_material_reservation);
                null_material_reservation = itemView.findViewById(R.id.null_material_reservation);
                ll_index_material = itemView.findViewById(R.id.ll_index_material);

                // TEXT
                tv_qty = itemView.findViewById(R.id.tv_qty);
                tv_material_code = itemView.findViewById(R.id.tv_material_code);
                tv_vendor = itemView.findViewById(R.id.tv_vendor);
                tv_index_material = itemView.findViewById(R.id.tv_index_material);
            }
        }
    }
}
