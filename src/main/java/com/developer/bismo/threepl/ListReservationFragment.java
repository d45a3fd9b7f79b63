/*
 * Shows a paged, searchable list of reservation requests fetched from a JSON API, with
 * pull-to-refresh, a debounced search box in the host activity's toolbar and a scan menu.
 * onCreateView wires the views, reads the user profile from the session and calls
 * GetDataReservationRequest with offset 0. The swipe, search and load-more listeners reset or
 * advance the shared offset, allLoaded and search fields before calling it again. Each successful
 * response appends rows to reservationRequestList, which ReservationRequestAdapter displays
 * directly, advances offset by the rows received, and sets allLoaded once offset reaches the
 * server's count. Scrolling near the end triggers load-more, which the adapter's loading flag
 * blocks until setLoaded clears it; tapping a row's material icon opens a dialog backed by
 * ListMaterialReservationAdapter.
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
 * Must be hosted by ThreePLActivity: onCreateView casts getActivity() to it to find the toolbar
 * views, and the fab and the row update click call its methods.
 */
public class ListReservationFragment extends Fragment {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Error panel; it is made visible only by outcomes of a first-page request (offset 0), so
     * failures of later pages leave it untouched.
     */
    @BindView(R.id.ll_error)
    LinearLayout ll_error;

    /**
     * Full-screen progress shown while a first page loads without a swipe refresh; any first-page
     * outcome hides it again.
     */
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;

    @BindView(R.id.tv_error)
    TextView tv_error;

    private static String TAG = "ListReservationFragment";
    private ReservationRequestAdapter mAdapter;
    private ImageView iv_toolbar;

    private LinearLayout ll_title;
    private SearchView searchView;
    private TextView tv_title;
    /**
     * Debounce timer for search text of two or more characters; it is cancelled and replaced on
     * each keystroke, submit or clear, so only text left unchanged for one second is fetched.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set once offset reaches the server's count, after which load-more does nothing; it is reset
     * to false whenever the list is cleared for a new query.
     */
    private boolean allLoaded = false;
    /**
     * Number of rows received so far for the current query; sent as the next page's offset and
     * advanced by each successful page's row count.
     */
    private int offset = 0;
    private Animation aup;
    /**
     * Last text typed into the search box ("" once cleared). Load-more reuses it so later pages
     * follow the same filter.
     */
    private String search = "";
    /**
     * The same instance is held by ReservationRequestAdapter, so it is changed in place with
     * clear, add and remove; reassigning the field after the adapter is built would leave the
     * adapter showing the old list.
     */
    private List<ReservationRequest> reservationRequestList;
    /**
     * Holds only the most recently parsed row while a response is being read.
     */
    private ReservationRequest reservationRequest;
    /**
     * Created in onCreateView on the main thread, so the delayed load-more steps posted to it
     * touch the list and adapter on that thread.
     */
    protected Handler handler;
    private GlobalVariable gv;
    private SessionManager session;
    /**
     * Replaced by each fetch; the cancel calls in the listeners act on the most recent client.
     */
    private AsyncHttpClient client;
    /**
     * Filled from the session profile in onCreateView; user_id is sent with every request and
     * code_role decides fab visibility and which supplier text material rows show.
     */
    private String user_id = "", tipe_storage = "", code_role = "", id_storage = "";
    /**
     * True while a swipe refresh is running; decides whether a first-page outcome stops the swipe
     * spinner or hides ll_progress, and that outcome sets it back to false.
     */
    private boolean refreshlayout = false;

    /**
     * The three bound strings are both the scan dialog's items and the values ChooseModeScan
     * compares the chosen item against.
     */
    @BindString(R.string.scan_barcode)
    String scan_barcode;

    @BindString(R.string.scan_ocr)
    String scan_ocr;

    @BindString(R.string.cancel_middle)
    String cancel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the view, restores a fresh first-page state and installs every listener; the
        // fragment's fields can outlive its view, so the paging state is reset here each time the
        // view is created.
        View rootView = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        // Must run before any @BindView or @BindString field is used below.
        ButterKnife.bind(this,rootView);
        handler = new Handler();
        // Requires the application class to be GlobalVariable; the scan menu clears a value on it
        // before starting a scanner.
        gv = (GlobalVariable) Objects.requireNonNull(getActivity()).getApplicationContext();
        session = new SessionManager(getActivity());

        // Fields may still hold values from an earlier view of this same fragment instance, so
        // paging and search start over here.
        allLoaded = false;
        offset = 0;
        search = "";

        // Toolbar widgets live in the host activity's layout, not in this fragment's view.
        ll_title = (LinearLayout) ((ThreePLActivity)getActivity()).findViewById(R.id.ll_title);
        iv_toolbar = (ImageView) ((ThreePLActivity)getActivity()).findViewById(R.id.iv_toolbar);
        searchView = (SearchView) ((ThreePLActivity)getActivity()).findViewById(R.id.searchView);
        tv_title = (TextView) ((ThreePLActivity)getActivity()).findViewById(R.id.tv_title);

        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.reservation));

        reservationRequestList = new ArrayList<>();

        iv_toolbar.setVisibility(View.GONE);

        // Profile values from the session; the role and storage id drive the fab rule below.
        HashMap<String, String> user = session.getUserProfile();
        user_id = user.get("user_id");
        tipe_storage = user.get("storage_type");
        code_role = user.get("code_role");
        id_storage = user.get("id_storage");

        System.out.println("user_id "+user_id);
        System.out.println("tipe_storage "+tipe_storage);
        System.out.println("code_role "+code_role);
        System.out.println("id_storage"+id_storage);

        // For the user and agent roles the add button appears only when the profile has a storage
        // id; every other role sees it. For example, a user role with id_storage "" gets no fab.
        if(code_role.equalsIgnoreCase(Constant.Code.Code_Role_User) || code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen)) {
            if(id_storage.equalsIgnoreCase("")) {
                fab.setVisibility(View.GONE);
            } else {
                fab.setVisibility(View.VISIBLE);
            }
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        // The layout manager must be set before the adapter is constructed, because the adapter's
        // constructor attaches its load-more scroll listener only when it finds a
        // LinearLayoutManager.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ReservationRequestAdapter(reservationRequestList,recyclerView);
        recyclerView.setAdapter(mAdapter);

        //mengubah warna hint
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        // Restyles the SearchView's inner text field so the hint and text read against the
        // toolbar.
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);

        // First page, unfiltered.
        GetDataReservationRequest(0, "");

        // Pull-to-refresh clears the search box, stops any request in flight and reloads the first
        // page unfiltered; refreshlayout makes the result stop the swipe spinner instead of hiding
        // ll_progress.
        swipe_refresh.setOnRefreshListener(() -> {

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
            // Clearing, resetting and notifying together empty the screen; reset leaves loading
            // true so scrolling cannot start a load-more before the first page arrives.
            reservationRequestList.clear();
            aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
            aup.setDuration(700);
            mAdapter.reset();
            mAdapter.notifyDataSetChanged();
            recyclerView.startAnimation(aup);
            // Paging state must be reset before the fetch, since the success handler adds to
            // offset.
            offset = 0;
            allLoaded = false;
            search = "";
            GetDataReservationRequest(0, "");
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                System.out.println("text submit");

                // Collapsing the search view hides the keyboard and text field, which is why the
                // scan icon is restored next.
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
                mAdapter.reset();
                reservationRequestList.clear();
                mAdapter.notifyDataSetChanged();

                // search keeps the typed case; it is lowercased only when sent.
                search = query;
                GetDataReservationRequest(0, query.toLowerCase());

                // Returning false lets the SearchView also run its own submit handling, as the
                // listener contract defines.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Cleared search: cancel the pending timer and request, hide errors and reload the
                // unfiltered first page.
                if (TextUtils.isEmpty(newText)) {
                    search = "";

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    //ketika search dihapus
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
                    System.out.println("newtext "+newText);
                    //saat search tidak kosong
                    search = newText;

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    // Too short to search: the list is emptied and nothing is fetched. For example
                    // "a" leaves an empty list, while "ab" fetches one second after the last
                    // keystroke.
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

                        // Total and tick interval are both 1000 ms, so only onFinish does work; a
                        // new keystroke within that second cancels it.
                        countDownTimer = new CountDownTimer(1000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {

                                // Stops a request started for earlier text so its rows cannot be
                                // added to the new query's list.
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }

                                ll_error.setVisibility(View.GONE);

                                offset = 0;
                                allLoaded = false;
                                mAdapter.reset();
                                reservationRequestList.clear();
                                mAdapter.notifyDataSetChanged();

                                // newText is the text this timer was created for; any later change
                                // would have cancelled the timer.
                                GetDataReservationRequest(0, newText.toLowerCase());
                            }
                        }.start();
                    }
                }
                // Returning true marks the change as handled by this listener.
                return true;
            }
        });

        // Returning false keeps the SearchView's default close behaviour.
        searchView.setOnCloseListener(() -> false);

        // Opening the search box hides the scan icon, the reverse of what a submit does.
        searchView.setOnSearchClickListener(v1 -> {
            //saat tombol search diklick
            iv_toolbar.setVisibility(View.GONE);
        });

        // Called by the adapter's scroll listener; when everything is loaded it does nothing, and
        // the adapter's loading flag stays true so it is not called again until a later setLoaded.
        mAdapter.setOnLoadMoreListener(() -> {
            if(!allLoaded) {
                // After 100 ms a null entry is appended, which getItemViewType turns into the
                // spinner row.
                handler.postDelayed(() -> {
                    reservationRequestList.add(null);
                    mAdapter.notifyItemInserted(reservationRequestList.size() - 1);

                }, 100);


                // Runs 900 ms after the placeholder was added. If the placeholder is no longer the
                // last element, the list was reset meanwhile and nothing is done; otherwise it is
                // removed and the next page is fetched from the current offset.
                handler.postDelayed(() -> {
                    //delete progress item
                    if (reservationRequestList.isEmpty() || reservationRequestList.get(reservationRequestList.size() - 1) != null) {
                        return;
                    }
                    // Removes the spinner entry, then fetches the next page at the offset reached
                    // so far; for example after two pages of 10 rows the request is sent with
                    // offset 20.
                    reservationRequestList.remove(reservationRequestList.size() - 1);
                    mAdapter.notifyItemRemoved(reservationRequestList.size());
                    mAdapter.notifyDataSetChanged();
                    GetDataReservationRequest(offset, search.toLowerCase());
                }, 1000);

            }
        });

        // The scan icon offers OCR or barcode scanning.
        iv_toolbar.setOnClickListener(v -> ChooseModeScan());

        // New reservations are started by the host activity, which chooses the reservation type.
        fab.setOnClickListener(v -> ((ThreePLActivity)getActivity()).selectReservationType());
        return rootView;
    }

    /**
     * Shows a three-item dialog and acts by comparing the chosen item's text with the bound
     * strings; both scan choices clear the shared OCR search value on gv before starting their
     * activity.
     */
    private void ChooseModeScan() {

        final CharSequence[] items = {scan_ocr,scan_barcode,cancel};

        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));

        builder.setItems(items, (dialog, item) -> {
            // items holds the same bound string objects, so equals matches them; if two of the
            // strings were equal the earlier branch would win.
            if (items[item].equals(scan_ocr)) {

                gv.setSearch_ocr_asset("");
                Intent i = new Intent(getActivity(), CameraPreview.class);
                i.putExtra("tipe_ocr", "asset_ocr");
                startActivity(i);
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
     * Posts {offset, search, user_id} as JSON and handles the reply asynchronously. An Offset of 0
     * is a first page and drives the progress and error views; any other Offset only re-enables
     * the adapter's load-more on failure. Every callback does nothing once the fragment is
     * detached, since its views and getString need an attached activity.
     */
    private void GetDataReservationRequest(final int Offset, String Search) {

        // Only a first page shows the full-screen progress, and only when no swipe spinner is
        // already showing.
        if(Offset == 0) {
            if(!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }

        String url = Constant.API.GET_LIST_RESERVATION;
        Log.i(TAG + " URL", url);

        // A new client per request, with a 10000 ms timeout.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject jsonObjectInput = new JSONObject();
        try {
            jsonObjectInput.putOpt("offset", Offset);
            jsonObjectInput.putOpt("search", Search);
            jsonObjectInput.putOpt("user_id",user_id);

        } catch (JSONException e) {
            if(Offset == 0 && getActivity() != null && isAdded()) {
                if(refreshlayout) {
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                } else {
                    ll_progress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }
        StringEntity entity = null;
        Log.i("=== Input ===", String.valueOf(jsonObjectInput));
        try {
            // The JSON body is encoded as UTF-8 and posted with the application/json content type.
            entity = new StringEntity(jsonObjectInput.toString(), "UTF-8");
        } catch (Exception e) {
            if(Offset == 0 && getActivity() != null && isAdded()) {
                if(refreshlayout) {
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                } else {
                    ll_progress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }
        System.out.println("=====entity==== "+entity);
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("status code "+statusCode);
                System.out.println("success");
                System.out.println("data "+response);

                // Replies arriving after the fragment is detached are dropped.
                if(getActivity() != null && isAdded()) {

                    try {
                        String count_row = response.getString("count");

                        JSONArray array = response.getJSONArray("data");

                        // Each row needs every key read below; getString and getJSONArray throw on
                        // a missing key, which ends parsing of this page but keeps the rows
                        // already added. A JSON null comes back from getString as the text "null",
                        // which the adapter treats as empty.
                        for (int i = 0; i < array.length(); i++) {

                            JSONObject object = array.getJSONObject(i);

                            String id_reservation = object.getString("id_reservation");
                            String code_reservation = object.getString("code_reservation");
                            String region_name = object.getString("region_bismo");
                            String delivery_date = object.getString("delivery_date");
                            String document_date = object.getString("document_date");
                            String storage_code = object.getString("storage_code");
                            String storage_dec = object.getString("storage_description");
                            String notes = object.getString("notes");
                            String project = object.getString("project");
                            String code_wo = object.getString("code_wo");
                            String status = object.getString("status");
                            JSONArray array_material = object.getJSONArray("data_material");

                            reservationRequest = new ReservationRequest(id_reservation, code_reservation, region_name, storage_code, storage_dec, document_date, delivery_date, code_wo, project, notes, status, array_material);

                            reservationRequestList.add(reservationRequest);
                            // Each row is announced separately so the RecyclerView animates it in.
                            mAdapter.notifyItemInserted(reservationRequestList.size() - 1);
                        }

                        // Stops whichever indicator this load used: the swipe spinner after a
                        // refresh, otherwise ll_progress.
                        if(refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            if(refreshlayout) {
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            } else {
                                ll_progress.setVisibility(View.GONE);
                            }
                        }

                        // Re-enables load-more now that this page is in the list.
                        mAdapter.setLoaded();

                        System.out.println("array length "+array.length());
                        System.out.println("offset sebelum ditambah "+offset);
                        // offset counts rows received, not pages, so a short page advances it by
                        // fewer rows.
                        offset += array.length();
                        System.out.println("offset sesudah ditambah "+offset);

                        System.out.println("count row "+count_row+" offset "+offset);

                        // For example with count "25" and pages of 10, 10 and 5 rows, offset
                        // becomes 10, 20 and 25, and allLoaded is set after the third page. A
                        // count of "0" with an empty first page sets it at once.
                        if (Integer.valueOf(count_row) <= offset) {
                            System.out.println("offset " + offset+"count row "+count_row);
                            allLoaded = true;
                        }
                    } catch (JSONException e) {
                        // Only a first page reports an unreadable reply on screen.
                        if(Offset == 0) {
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

                System.out.println("status code "+statusCode);
                System.out.println("data "+throwable);

                if(getActivity() != null && isAdded()) {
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
                    } else {
                        mAdapter.setLoaded();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("status code "+statusCode);
                System.out.println("data "+response);

                if(getActivity() != null && isAdded()) {
                    if (Offset == 0) {
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }
                        String error = "";
                        if (statusCode == 404) {
                            try {
                                error = response.getString("error");
                                Log.i("error", error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            String messege = error + "\n Not found " + Search;

                            tv_error.setText(messege);
                        } else {
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    } else {
                        // A later page failing keeps the rows already shown and lets scrolling
                        // retry.
                        mAdapter.setLoaded();
                    }
                }
            }
        });
    }

    /**
     * Opens a non-cancelable dialog listing the row's materials, built from its data_material JSON
     * array with one MaterialRequestReservation per element; it closes only through its Close
     * button.
     */
    private void showDialog(final ReservationRequest reservationRequest) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));

        builder.setTitle(getString(R.string.material_detail));

        // Reuses the plain list layout; its progress view and fab are hidden because the dialog
        // has nothing to load or add.
        View view = getLayoutInflater().inflate(R.layout.fragment_list_without_swipe,null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_list);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        LinearLayout ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);

        ll_progress.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);

        List<MaterialRequestReservation> list = new ArrayList<>();

        // Each element is parsed on its own, so an element with a missing key is skipped while the
        // others are still shown.
        for(int i=0; i<reservationRequest.getData_material().length(); i++) {
            try {
                JSONObject object = reservationRequest.getData_material().getJSONObject(i);

                list.add(new MaterialRequestReservation(
                        object.getString("id_reservation_material"),
                        object.getString("brand_material"), object.getString("model_number"), object.getString("quantity"),
                        object.getString("delivery_quantity"), "", object.getString("name_supplier"),
                        "",object.getString("vendor"),object.getString("storage_code"),object.getString("storage_dec"),
                        object.getString("supply_code"),object.getString("supply_dec"),"",object.getString("id_uom"),object.getString("decimal"),
                        object.getString("description_uom")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ListMaterialReservationAdapter mAdapter = new ListMaterialReservationAdapter(list);
        recyclerView.setAdapter(mAdapter);

        // The adapter already holds the full list, so notifyDataSetChanged is what makes the rows
        // appear.
        mAdapter.notifyItemInserted(list.size());
        mAdapter.notifyDataSetChanged();

        builder.setView(view);

        builder.setCancelable(false);
        builder.setPositiveButton("Close", (dialog, which) -> dialog.dismiss());

        //membuat alert dialog
        final AlertDialog alertDialog = builder.create();

        //menampilkan dialog
        alertDialog.show();
    }

    /**
     * Read-only material rows for the detail dialog; an empty list still yields one row, which
     * shows the "no material" layout instead of an item.
     */
    public class ListMaterialReservationAdapter extends RecyclerView.Adapter<ListMaterialReservationAdapter.ViewHolder> {

        private List<MaterialRequestReservation> materialList;


        ListMaterialReservationAdapter(List<MaterialRequestReservation> materialList) {
            this.materialList = materialList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_list_material_reservation, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Only the placeholder row is bound when the list is empty, since getItemCount then
            // returns 1.
            if (materialList.size() > 0) {

                MaterialRequestReservation itemDetail = materialList.get(position);

                // The add, delete and address parts of the shared row layout are hidden, leaving
                // an indexed, display-only item.
                holder.null_material_reservation.setVisibility(View.GONE);
                holder.ll_add_material_reservation.setVisibility(View.GONE);
                holder.ll_delete_material_reservation.setVisibility(View.GONE);
                holder.ll_item_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_index_material.setVisibility(View.VISIBLE);
                holder.tv_vendor.setVisibility(View.VISIBLE);
                holder.ll_address_material_reservation.setVisibility(View.GONE);

                holder.tv_material_code.setText(itemDetail.getMaterial_code() +" (" +itemDetail.getMaterial_name()+")");
                holder.tv_qty.setText(getString(R.string.qty_requested)+" "+itemDetail.getQuantity()+" "+itemDetail.getDescription_uom()+" "+getString(R.string.qty_delivery)+" "+itemDetail.getDelivery_quantity()+" "+itemDetail.getDescription_uom());
                // Agent and supplier roles see the material's vendor; all other roles see the
                // supply name.
                if(code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen) || code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)) {
                    holder.tv_vendor.setText(getString(R.string.supply_form)+" "+itemDetail.getMaterial_vendor());
                } else {
                    holder.tv_vendor.setText(getString(R.string.supply_form)+" "+itemDetail.getSupply_name());
                }
                // Index shown to the user starts at 1.
                holder.tv_index_material.setText(String.valueOf(position+1));

            } else {
                holder.null_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_add_material_reservation.setVisibility(View.GONE);
                holder.ll_item_material_reservation.setVisibility(View.GONE);

            }
        }

        @Override
        public int getItemCount() {
            // Returns 1 for an empty list so the placeholder row is drawn.
            if (materialList.size() > 0) {
                return materialList.size();
            } else {
                return 1;
            }
        }

        /**
         * Looks up every view it uses once, when the row is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout ll_add_material_reservation,ll_item_material_reservation,null_material_reservation,ll_delete_material_reservation,ll_address_material_reservation,ll_index_material;
            TextView tv_material_code,tv_qty,tv_vendor,tv_index_material;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                ll_add_material_reservation = (LinearLayout) itemView.findViewById(R.id.ll_add_material_reservation);
                ll_item_material_reservation = (LinearLayout) itemView.findViewById(R.id.ll_item_material_reservation);
                ll_delete_material_reservation = (LinearLayout) itemView.findViewById(R.id.ll_delete_material_reservation);
                ll_address_material_reservation = (LinearLayout) itemView.findViewById(R.id.ll_address_material_reservation);

                tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
                tv_material_code = (TextView) itemView.findViewById(R.id.tv_material_code);
                tv_vendor = (TextView) itemView.findViewById(R.id.tv_vendor);

                null_material_reservation = (LinearLayout) itemView.findViewById(R.id.null_material_reservation);
                ll_index_material = (LinearLayout) itemView.findViewById(R.id.ll_index_material);
                tv_index_material = (TextView) itemView.findViewById(R.id.tv_index_material);

            }
        }
    }

    /**
     * Reservation rows plus spinner rows: a null list entry is drawn as a loading spinner, any
     * other entry as a reservation card. Its scroll listener calls the load-more listener when the
     * user nears the end.
     */
    class ReservationRequestAdapter extends RecyclerView.Adapter {

        private List<ReservationRequest> reservationRequestList;
        /**
         * Refreshed from the layout manager on each scroll event.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * View types: VIEW_ITEM for a reservation, VIEW_PROG for a null entry.
         */
        private final int VIEW_ITEM = 1, VIEW_PROG = 0;
        /**
         * Blocks repeated load-more calls; set true as soon as one is triggered and by reset, and
         * false only by setLoaded.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;
        /**
         * How close to the end, in rows, scrolling must get before load-more fires.
         */
        private int visibleThreshold = 5;

        /**
         * Holds the fragment's list instance, so the fragment's changes show here after a notify
         * call.
         */
        private ReservationRequestAdapter(List<ReservationRequest> reservationRequestList, RecyclerView recyclerView) {

            this.reservationRequestList = reservationRequestList;

            // With any other layout manager no scroll listener is added and load-more never fires.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        System.out.println("total itemcount "+totalItemCount+" lastvisible "+lastVisibleItem);

                        // Fires when at most visibleThreshold rows remain past the last visible
                        // one. For example with 20 items and last visible position 15, 20 <= 15 +
                        // 5, so the next page is requested.
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                                System.out.println("onload more");
                            }
                            // Set even when no listener is registered, so the check does not
                            // repeat on every scroll event.
                            loading = true;
                            System.out.println("loading");
                        }
                    }
                });
            }
        }

        /**
         * Leaves loading true. Only setLoaded, after a successful page or a failed later page,
         * re-enables load-more.
         */
        private void reset() {
            lastVisibleItem = 0;
            loading = true;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder added by the fragment's load-more step.
            return reservationRequestList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;

            // Reservation rows use the card layout; anything else gets the spinner layout.
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_layout_reservation, parent, false);

                vh = new ReservationRequestViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);

                vh = new ProgressViewHolder(view);
            }
            return vh;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ReservationRequestViewHolder) {

                final ReservationRequest object = reservationRequestList.get(position);

                ((ReservationRequestViewHolder) holder).tv_reservation_code.setText(object.getReservation_code());
                ((ReservationRequestViewHolder) holder).tv_region_reservation.setText(object.getRegion());
                ((ReservationRequestViewHolder) holder).tv_storage_reservation.setText("Storage Receive : "+object.getStorage_name());

                // Empty or "null" values, the latter being what a JSON null becomes when parsed,
                // are shown as "-".
                if(object.getWo_code().equalsIgnoreCase("") || object.getWo_code().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_wo_code_reservation.setText("WO Code: -");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_wo_code_reservation.setText("WO Code: #"+object.getWo_code());
                }

                if(object.getProject().equalsIgnoreCase("") || object.getProject().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_project_reservation.setText("Project: -");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_project_reservation.setText("Project: "+object.getProject());
                }

                if(object.getNotes().equalsIgnoreCase("") || object.getNotes().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_note_reservation.setText("Notes: -");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_note_reservation.setText("Notes: "+object.getNotes());
                }

                // Dates are read as yyyy-MM-dd and shown as dd-MM-yyyy with the same day, month
                // and year; if parsing fails the exception is printed and the date text is not set
                // in this bind.
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    ((ReservationRequestViewHolder) holder).tv_doc_date_reservation.setText("Request date: "+sdf2.format(sdf3.parse(object.getRequest_date())));
                    ((ReservationRequestViewHolder) holder).tv_delivery_date_reservation.setText("Delivery date: "+sdf2.format(sdf3.parse(object.getDelivery_date())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(object.getStatus().equalsIgnoreCase(Constant.Code.StatusReservationApprove)) {
                    ((ReservationRequestViewHolder) holder).ll_button_action.setVisibility(View.GONE);
                } else {
                    ((ReservationRequestViewHolder) holder).ll_button_action.setVisibility(View.GONE);
                }

                ((ReservationRequestViewHolder) holder).ll_update_reservation.setOnClickListener(v -> ((ThreePLActivity)Objects.requireNonNull(getActivity())).PushFormAddFragment(object.getWo_code(),object.getProject(),object.getNotes(),object.getDelivery_date()));

                ((ReservationRequestViewHolder) holder).iv_show_material_reservation.setOnClickListener(v -> showDialog(object));

                ((ReservationRequestViewHolder) holder).ll_status.setVisibility(View.VISIBLE);
                // Status "0" shows as waiting in orange, the approve code as approved in green,
                // and any other value as rejected in red.
                if(object.getStatus().equalsIgnoreCase("0")) {
                    ((ReservationRequestViewHolder) holder).tv_status.setTextColor(getResources().getColor(R.color.orange));
                    ((ReservationRequestViewHolder) holder).tv_status.setText(getString(R.string.waiting));
                } else if(object.getStatus().equalsIgnoreCase(Constant.Code.StatusReservationApprove)) {
                    ((ReservationRequestViewHolder) holder).tv_status.setTextColor(getResources().getColor(R.color.green));
                    ((ReservationRequestViewHolder) holder).tv_status.setText(getString(R.string.approved));
                } else {
                    ((ReservationRequestViewHolder) holder).tv_status.setTextColor(getResources().getColor(R.color.red));
                    ((ReservationRequestViewHolder) holder).tv_status.setText(getString(R.string.rejected));
                }

            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Called after each successful page parse, and when a later page fails, so scrolling can
         * request the next page.
         */
        private void setLoaded() {
            // Only this method sets loading back to false.
            loading = false;
        }

        @Override
        public int getItemCount() {
            // Includes any null spinner entries, so the spinner row takes a position in the list.
            return reservationRequestList.size();
        }

        /**
         * The fragment registers its load-more step here right after creating the adapter.
         */
        private void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Caches every view of a reservation card so binding does not search the layout again.
         */
        private class ReservationRequestViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_reservation_code,tv_project_reservation,tv_wo_code_reservation,tv_note_reservation,
                    tv_status,tv_region_reservation,tv_storage_reservation,tv_doc_date_reservation,
                    tv_delivery_date_reservation;

            private LinearLayout ll_update_reservation,ll_status,ll_button_action;
            private ImageView iv_show_material_reservation;

            private ReservationRequestViewHolder(View itemView) {
                super(itemView);

                tv_reservation_code = (TextView) itemView.findViewById(R.id.tv_reservation_code);
                tv_region_reservation = (TextView) itemView.findViewById(R.id.tv_region_reservation);
                tv_storage_reservation = (TextView) itemView.findViewById(R.id.tv_storage_reservation);
                tv_doc_date_reservation = (TextView) itemView.findViewById(R.id.tv_doc_date_reservation);
                tv_delivery_date_reservation = (TextView) itemView.findViewById(R.id.tv_delivery_date_reservation);
                tv_project_reservation = (TextView) itemView.findViewById(R.id.tv_project_reservation);
                tv_wo_code_reservation = (TextView) itemView.findViewById(R.id.tv_wo_code_reservation);
                tv_note_reservation = (TextView) itemView.findViewById(R.id.tv_note_reservation);

                tv_status = (TextView) itemView.findViewById(R.id.tv_status_custom_reservation);

                ll_update_reservation = (LinearLayout) itemView.findViewById(R.id.ll_update_reservation);
                ll_status = (LinearLayout) itemView.findViewById(R.id.ll_status_custom_reservation);
                ll_button_action = (LinearLayout) itemView.findViewById(R.id.ll_button_action_reservation);

                iv_show_material_reservation = (ImageView) itemView.findViewById(R.id.iv_show_material_reservation);
            }
        }

        /**
         * Holds the spinner of a loading row; binding only makes it indeterminate.
         */
        private class ProgressViewHolder extends RecyclerView.ViewHolder {

            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
