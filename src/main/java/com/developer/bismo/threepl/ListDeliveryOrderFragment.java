/*
 * Shows a paged, searchable list of reservation requests fetched by JSON POST, inside a host
 * ThreePLActivity whose toolbar title, search view and scan icon it takes over. onCreateView reads
 * the session profile, attaches ReservationRequestAdapter to the RecyclerView and requests the
 * first page. Swipe-to-refresh, search submit, typed search (debounced by one second) and
 * scroll-triggered load-more all lead to GetDataReservationRequest with an offset and a search
 * string. The fields offset, allLoaded, search and refreshlayout carry paging and spinner state
 * between those paths and the async response handlers, and every reset path clears the list,
 * resets the adapter and sets offset to 0 before asking for a new first page. Rows open a material
 * detail dialog or pass the reservation to the host's send form, and the toolbar icon offers an
 * OCR or barcode scan.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the list state, both adapters and the network calls; the views bound through
 * ButterKnife come from fragment_list_with_swipe and are only valid after onCreateView has run.
 */
public class ListDeliveryOrderFragment extends Fragment {
    /**
     * Prefix for the log line that records the request URL.
     */
    private static String TAG = ListDeliveryOrderFragment.class.getSimpleName();
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    //layout swipe refresh
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindString(R.string.cancel_middle)
    String cancel;
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    private ImageView iv_toolbar;
    private LinearLayout ll_title;
    private TextView tv_title;
    private SearchView searchView;
    protected Handler handler;
    /**
     * The one list instance handed to ReservationRequestAdapter at construction, so it is cleared
     * and appended in place and never reassigned after onCreateView; a null entry is the temporary
     * loading row that the adapter draws as a progress bar.
     */
    private List<ReservationRequest> reservationRequestList;
    /**
     * Holds the client of the latest request only, because each call to GetDataReservationRequest
     * creates a new one and overwrites this field; cancelAllRequests on the reset paths therefore
     * reaches the most recent request.
     */
    private AsyncHttpClient client;
    /**
     * Last row parsed from a response; it is overwritten for every array element and only its
     * value at add time matters.
     */
    private ReservationRequest reservationRequest;
    /**
     * Becomes true once offset reaches the server's total count; the load-more listener then asks
     * for nothing, and every reset path sets it back to false.
     */
    private boolean allLoaded = false;
    /**
     * Number of rows received so far for the current query, sent as the start of the next page and
     * advanced by the size of each returned data array.
     */
    private int offset = 0;
    /**
     * Current filter text, typed or submitted ("" after an unfiltered reload), reused for load more.
     */
    private String search = "";
    private ReservationRequestAdapter mAdapter;
    private GlobalVariable gv;
    private Animation aup;
    /**
     * Debounce timer for typed search; each new keystroke cancels the pending one so only the last
     * text that stays unchanged for a second is sent.
     */
    private CountDownTimer countDownTimer;
    /**
     * Profile values read from SessionManager in onCreateView and sent with every request;
     * code_role also decides which supplier name the material dialog shows.
     */
    private String user_id = "";
    private String timserpo_id = "";
    private String tipe_storage = "";
    private String id_vendor = "";
    private String id_storage = "";
    private String code_role = "";
    /**
     * True while a swipe refresh started the current first-page request; it chooses whether the
     * swipe spinner or ll_progress is hidden when the response or an error arrives, and is cleared
     * there.
     */
    private boolean refreshlayout = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        // Binding must run before any bound view is touched below, including the fab and
        // recyclerView set up a few lines later.
        ButterKnife.bind(this, layout);
        handler = new Handler();
        // requireNonNull throws if the fragment is not attached; the application context is cast
        // to GlobalVariable, which onDestroy later uses to clear the file upload list.
        gv = (GlobalVariable) Objects.requireNonNull(getActivity()).getApplicationContext();
        // Missing profile keys give null strings here, which then go into the request body as they
        // are.
        HashMap<String, String> userprofile = new SessionManager(getActivity()).getUserProfile();
        user_id = userprofile.get("user_id");
        timserpo_id = userprofile.get("timserpo_id");
        tipe_storage = userprofile.get("storage_type");
        id_vendor = userprofile.get("id_supplier");
        id_storage = userprofile.get("id_storage");
        code_role = userprofile.get("code_role");
        System.out.println("user_id" + user_id);
        System.out.println("timserpo_id" + timserpo_id);
        System.out.println("tipe_storage " + tipe_storage);
        System.out.println("id_vendor " + id_vendor);
        System.out.println("id_storage " + id_storage);
        System.out.println("code-role " + code_role);
        // The fragment object can outlive its view, so paging state is reset whenever the view is
        // created again, before the first page is requested.
        allLoaded = false;
        offset = 0;
        search = "";
        // The host must be a ThreePLActivity; these toolbar views belong to it and are changed
        // here to show the search view and the delivery order title.
        ll_title = (LinearLayout) ((ThreePLActivity) getActivity()).findViewById(R.id.ll_title);
        iv_toolbar = (ImageView) ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
        searchView = (SearchView) ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
        tv_title = (TextView) ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.delivery_order_title));
        // A fresh list per view creation, created before the adapter so the adapter wraps this
        // instance.
        reservationRequestList = new ArrayList<>();
        iv_toolbar.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The layout manager has to be set before the adapter is built, because the adapter's
        // constructor only adds its scroll listener when it finds a LinearLayoutManager.
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ReservationRequestAdapter(reservationRequestList, recyclerView);
        recyclerView.setAdapter(mAdapter);

        // search_src_text is the id of the support SearchView's inner text field; styling it gives
        // a light gray hint and white text, after which the first unfiltered page is requested.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);
        //get data reservasi
        GetDataReservationRequest(0, "");
        //method ketika swipe
        swipe_refresh.setOnRefreshListener(() -> {

            // Clears the search box without submitting it and collapses the view, so the refresh
            // always reloads the unfiltered list.
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.onActionViewCollapsed();
            // Stops any page still in flight so its rows cannot be appended to the list that is
            // about to be cleared.
            if (client != null) {
                client.cancelAllRequests(true);
            }

            //menghilangkan layout ketika error
            ll_error.setVisibility(View.GONE);
            ll_progress.setVisibility(View.GONE);
            //menampilkan refresh layout
            swipe_refresh.setRefreshing(true);
            // Set before the request so GetDataReservationRequest keeps ll_progress hidden and the
            // response handler knows to stop the swipe spinner instead.
            refreshlayout = true;

            //agar fecth data kembali dari awal
            reservationRequestList.clear();
            // The list slides in over 700 ms after being emptied, giving visible feedback while
            // the first page loads.
            aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
            aup.setDuration(700);
            // reset marks the adapter as loading and drops pending load-more callbacks, so a
            // queued placeholder or page fetch from the old list cannot run after the clear.
            mAdapter.reset();
            mAdapter.notifyDataSetChanged();

            //set animasi
            recyclerView.startAnimation(aup);

            // Paging restarts from zero with no filter; the request below uses these same values.
            offset = 0;
            allLoaded = false;
            search = "";

            //get data reservasi
            GetDataReservationRequest(0, "");

        });
        //ketika searchview change maka setiap perubahan data akan di search
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting replaces any pending typed search: the debounce timer and in-flight
                // request are cancelled, the list is emptied and the first page for the submitted
                // text is requested.
                System.out.println("text submit");
                //searchview di close untuk menghilangkan keyboard
                searchView.onActionViewCollapsed();
                //menampilkan button scan ocr dan barcode
                iv_toolbar.setVisibility(View.VISIBLE);
                //menghilangkan progress swipe refresh
                swipe_refresh.setRefreshing(false);
                //jika countdown masih belum selesai makan di batalkan karena sudah berganti dengan query yang sudah di input
                if (countDownTimer != null) {
                    // Without this cancel the debounce timer from the last keystroke could fire
                    // later and clear the list again with the same text.
                    countDownTimer.cancel();
                }
                //membatalkan pengambilan data sebelumnya karena akan mengambil data yang baru
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                //menghilangkan layout jika ada error
                ll_error.setVisibility(View.GONE);
                //memulai offset dari 0 dan allLoaded false
                offset = 0;
                allLoaded = false;
                //reset variable yang didalam recyclerview jika ada perubahan di scroll
                mAdapter.reset();
                //karena pencarian data baru maka harus di clear di awal terlebih dahulu
                reservationRequestList.clear();
                mAdapter.notifyDataSetChanged();
                //get data reservasi berdasarkan pencarian submit di keyboard
                search = query;
                // The raw query is kept in search and lowercased only when sent; load-more
                // lowercases search again, so later pages use the same lowercase text as this
                // first page.
                GetDataReservationRequest(0, query.toLowerCase());

                // Returning false leaves the SearchView to perform its default submit handling
                // after this listener.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty box means a full unfiltered reload, done right away without the
                // debounce.
                if (TextUtils.isEmpty(newText)) {
                    //jika countdown masih belum selesai makan di batalkan karena sudah berganti dari seach menjadi ketikan kosong
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    System.out.println("kosong");
                    ll_progress.setVisibility(View.GONE);

                    //membatalkan pengambilan data sebelumnya karena dari search berubah menjadi ketikan kosong sehingga reload data dari awal
                    if (client != null) {
                        client.cancelAllRequests(true);
                    }
                    //karena dari search berubah menjadi ketikan kosong sehingga reload data dari awal
                    ll_error.setVisibility(View.GONE);
                    tv_error.setVisibility(View.GONE);
                    //memulai offset dari 0 dan allLoaded false
                    offset = 0;
                    allLoaded = false;
                    //reset variable yang didalam recyclerview jika ada perubahan di scroll
                    mAdapter.reset();
                    //clear variable ketika dari search berubah menjadi ketikan kosong
                    reservationRequestList.clear();
                    mAdapter.notifyDataSetChanged();
                    //variable search = ketikan kosong sehingga dari awal
                    search = "";
                    GetDataReservationRequest(0, "");

                } else {
                    System.out.println("newtext " + newText);
                    // search follows every keystroke immediately, while the request itself waits
                    // for the debounce below.
                    search = newText;
                    //jika countdown masih berganti maka akan di cancel untuk mendapatkan ketikan yang terakhir
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Text of one character only empties the list and sends nothing; for example
                    // typing "a" shows an empty list and typing "ab" starts the one-second timer.
                    if (newText.length() < 2) {
                        ll_progress.setVisibility(View.GONE);
                        //membatalkan pengambilan data sebelumnya karena akan mengambil data yang baru
                        if (client != null) {
                            client.cancelAllRequests(true);
                        }
                        ll_error.setVisibility(View.GONE);
                        tv_error.setVisibility(View.GONE);
                        //memulai offset dari 0 dan allLoaded false
                        offset = 0;
                        allLoaded = false;
                        //reset variable yang didalam recyclerview jika ada perubahan di scroll
                        mAdapter.reset();
                        reservationRequestList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Cancel sebelumnya pada saat search bar text di typing di tunda selama satu detik untuk mencegah banyaknya request yang masuk
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        //menjalankan satu detik
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                //Don't care
                            }

                            public void onFinish() {
                                //membatalkan pengambilan data sebelumnya karena akan mengambil data yang baru
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }
                                ll_error.setVisibility(View.GONE);
                                //memulai offset dari 0 dan allLoaded false
                                offset = 0;
                                allLoaded = false;
                                //reset variable yang didalam recyclerview jika ada perubahan di scroll
                                mAdapter.reset();
                                // The list is cleared only when the timer fires, so the previous
                                // results stay on screen during the wait, and the request then
                                // uses the text captured when this timer was created.
                                reservationRequestList.clear();
                                mAdapter.notifyDataSetChanged();
                                //get data dari hasil query search setelah 1 detik
                                GetDataReservationRequest(0, newText.toLowerCase());
                            }
                        }.start();

                    }
                }

                // Returning true tells the SearchView the text change is handled here.
                return true;
            }
        });

        //ketika searchview di close, return false sehingga searchView tetap menutup
        searchView.setOnCloseListener(() -> {
            // Returning false lets the SearchView perform its default close behaviour.
            return false;
        });
        //ketika menkan button searchview maka akan sembunyiin button scan ocr dan barcode di atas baru menuju onQueryTextChange
        searchView.setOnSearchClickListener(v -> iv_toolbar.setVisibility(View.GONE));
        //method ketika load more
        mAdapter.setOnLoadMoreListener(() -> {
            // allLoaded is true once offset has reached the server's count, so no further page is
            // requested. Every reset path sets it back to false.
            if (!allLoaded) {
                // Runs only when the adapter's scroll listener detects the end of the list and
                // more rows remain; after 100 ms a null entry is appended, which getItemViewType
                // turns into the progress row.
                handler.postDelayed(() -> {
                    //add loading progress
                    reservationRequestList.add(null);
                    // The placeholder is the last element, so its index is size minus one.
                    mAdapter.notifyItemInserted(reservationRequestList.size() - 1);
                }, 100);

                //load more data for recyclerview
                handler.postDelayed(() -> {
                    //remove loading item
                    reservationRequestList.remove(reservationRequestList.size() - 1);
                    // After the removal, size equals the index the placeholder had; for example
                    // with 20 rows plus the placeholder at 20, removing it leaves size 20 and
                    // position 20 is reported as removed.
                    mAdapter.notifyItemRemoved(reservationRequestList.size());


                    //load data
                    mAdapter.notifyDataSetChanged();
                    // The next page starts at the current offset with the current search text, and
                    // the adapter stays in loading state until the response handler calls
                    // setLoaded.
                    GetDataReservationRequest(offset, search.toLowerCase());

                }, 1000);
            }
        });
        //button scan ocr dan barcode ketika di klik
        iv_toolbar.setOnClickListener(v1 -> ChooseModeScan());

        // The fab is hidden above, but when shown it hands control to the host's reservation type
        // selection.
        fab.setOnClickListener(view -> {
            ((ThreePLActivity) getActivity()).selectReservationType();
        });
        return layout;
    }

    //menampilkan dialog choose scan ocr dan barcode
    private void ChooseModeScan() {
        // The dialog items are the bound strings, and the tapped item is matched by comparing its
        // text with each of them.
        final CharSequence[] items = {scan_ocr, scan_barcode, cancel};
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(items, (dialog, item) -> {
            // Both scan choices clear the global search_ocr_asset value before launching; the OCR
            // screen also gets tipe_ocr set to "asset_ocr".
            if (items[item].equals(scan_ocr)) { //scan ocr
                gv.setSearch_ocr_asset("");
                Intent intent = new Intent(getActivity(), CameraPreview.class);
                intent.putExtra("tipe_ocr", "asset_ocr");
                startActivity(intent);
            } else if (items[item].equals(scan_barcode)) { //scan barcode
                gv.setSearch_ocr_asset("");
                startActivity(new Intent(getActivity(), BarcodeActivity.class));
            } else if (items[item].equals(cancel)) { //cancel
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //get data
    private void GetDataReservationRequest(final int Offset, String search) {
        //menampilkan progress bar
        if (Offset == 0) {
            // Only a first page shows a loading indicator here: ll_progress for a normal load, or
            // nothing extra when the swipe spinner is already running; later pages rely on the
            // placeholder row added by load-more.
            if (!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }
        //get url
        String url_get_data = Constant.API.GET_LIST_REQUESTED_RESERVATION;
        Log.i(TAG + " URL", url_get_data);
        // A new client with a 10 second timeout for every call, stored in the field so reset paths
        // can cancel it.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        // The body carries the paging offset, the search text and the user's profile values as one
        // JSON object.
        JSONObject params = new JSONObject();
        try {
            params.putOpt("offset", Offset);
            params.putOpt("search", search);
            params.putOpt("user_id", user_id);
            params.putOpt("timserpo_id", timserpo_id);
            params.putOpt("code_role", code_role);
            params.putOpt("id_vendor", id_vendor);
            params.putOpt("id_storage", id_storage);
        } catch (JSONException e) {
            // Errors are shown on screen only for a first page; for later pages the current rows
            // stay untouched.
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
        Log.i("=== Input ===", String.valueOf(params));

        StringEntity entity = null;

        try {
            // The JSON text is posted as the raw request body with the application/json content
            // type set in the post call.
            entity = new StringEntity(params.toString());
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

        // JsonHttpResponseHandler parses the response and calls onSuccess with a JSONObject, or
        // one of the two onFailure overloads depending on whether an error body could be read as
        // JSON.
        client.post(getActivity(), url_get_data, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                // The response can arrive after the fragment has left its activity; views and
                // getString are only touched while it is still added.
                if (getActivity() != null && isAdded()) {
                    try {
                        // The server's total row count comes as a string and is parsed when
                        // deciding whether paging is finished.
                        String count = response.getString("count");
                        //membuat JSONArray untuk get data array json
                        org.json.JSONArray jsonArray_material_supply = response.getJSONArray("data");


                        // Each element needs every key read below; org.json returns the text
                        // "null" for JSON null values, which is why the row binding treats "null"
                        // like an empty string.
                        for (int j = 0; j < jsonArray_material_supply.length(); j++) {
                            JSONObject c = jsonArray_material_supply.getJSONObject(j);
                            String id_reservation = c.getString("id_reservation");
                            String reservation_code = c.getString("code_reservation");
                            String region = c.getString("region_bismo");
                            String delivery_date = c.getString("delivery_date");
                            String request_date = c.getString("document_date");
                            String wh_code = c.getString("storage_code");
                            String wh_name = c.getString("storage_description");
                            String notes = c.getString("notes");
                            String project = c.getString("project");
                            String wo_code = c.getString("code_wo");
                            String status = c.getString("status");
                            JSONArray data_material = c.getJSONArray("data_material");

                            // Each row keeps its data_material array as it is, so the material
                            // dialog can build its list later without another request.
                            reservationRequest = new ReservationRequest(id_reservation, reservation_code, region, wh_code, wh_name, request_date, delivery_date, wo_code, project, notes, status, data_material);
                            reservationRequestList.add(reservationRequest);
                            //untuk memberitahukan bahwa data sudah di masukkan di arraylist
                            mAdapter.notifyItemInserted(reservationRequestList.size() - 1);

                        }

                        //hilangkan progress list kosong dan menampilkan layout list
                        if (refreshlayout) {
                            // A swipe-started load stops the swipe spinner and clears the flag;
                            // otherwise the full-screen progress is hidden.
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
                        //memberitahukan bahwa load more sudah selesai
                        mAdapter.setLoaded();
                        System.out.println("array length " + jsonArray_material_supply.length());
                        // The offset advances by the rows actually returned, for example 0 plus 20
                        // gives 20 after the first page and 40 after the second.
                        System.out.println("offset sebelum ditambah " + offset);
                        //jika jsonobject 50 maka 0 + 50 = offset = 50, jika jsonarray = 50 maka 50 + 50 = 100
                        offset = offset + jsonArray_material_supply.length();
                        System.out.println("offset sesudah ditambah " + offset);
                        // Paging ends once offset reaches count; with count 45 and pages of 20, 20
                        // and 5 rows, offset becomes 45 and allLoaded is set, and a count of 0
                        // ends paging after the first empty page.
                        System.out.println("count row " + count + " offset " + offset);
                        //jika semua data sudah diambil, load more dihentikan
                        if (Integer.valueOf(count) <= offset) {
                            System.out.println("offset " + offset + "count row " + count);
                            allLoaded = true;
                        }
                    } catch (JSONException e) {
                        // A malformed body shows the server error only for a first page; for later
                        // pages only the stack trace is printed.
                        if (Offset == 0) {
                            // handle exception
                            e.printStackTrace();
                            //menghilangkan progress bar swipe reload
                            //menghilangkan progress list kosong dan menampilkan layout list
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
                // A failed later page clears the loading state so a further scroll can try the
                // same offset again, since offset was not advanced.
                if (Offset != 0) {
                    mAdapter.setLoaded();
                }
                if (getActivity() != null && isAdded()) {
                    if (Offset == 0) {
                        //menghilangkan progress bar swipe reload
                        //menghilangkan progress list kosong dan menampilkan layout list

                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }

                        ll_error.setVisibility(View.VISIBLE);
                        // tv_error is made visible explicitly because the empty-text and
                        // short-text search paths hide it.
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (Offset != 0) {
                    mAdapter.setLoaded();
                }

                if (getActivity() != null && isAdded()) {
                    if (Offset == 0) {
                        //menghilangkan progress bar swipe reload
                        //menghilangkan progress list kosong dan menampilkan layout list
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }

                        String error = "";

                        // For 404 the message comes from the error field of the JSON body; if that
                        // key is missing, error stays empty and the error layout shows no text.
                        if (statusCode == 404) {
                            try {
                                error = errorResponse.getString("error");
                                Log.i("error", error);
                            } catch (JSONException e) {
                                e.printStackTrace();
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

            }

        });

    }

    private void showDialog(ReservationRequest reserve) {
        // Builds a read-only dialog listing the materials stored in the reservation, reusing the
        // list layout without swipe and hiding its fab and progress views.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        builder.setTitle(getString(R.string.material_detail));
        View view_reservcation = getLayoutInflater().inflate(R.layout.fragment_list_without_swipe, null);
        //declare recycle list item
        RecyclerView reservation_request_list = view_reservcation.findViewById(R.id.recycle_list);
        FloatingActionButton fab_reservation_request = view_reservcation.findViewById(R.id.fab);
        LinearLayout ll_progress_reservation_request = view_reservcation.findViewById(R.id.ll_progress);
        fab_reservation_request.setVisibility(View.GONE);
        ll_progress_reservation_request.setVisibility(View.GONE);
        //set create variable array list
        List<MaterialRequestReservation> listMaterialReservation = new ArrayList<>();

        // A material element with a missing key is skipped after printing the stack trace, while
        // the other elements are still listed.
        for (int i = 0; i < reserve.getData_material().length(); i++) {
            JSONObject material_reservation;
            try {
                material_reservation = reserve.getData_material().getJSONObject(i);
                // Three constructor slots are filled with empty strings because these values are
                // not read from the material element.
                MaterialRequestReservation materialRequestReservation = new MaterialRequestReservation(material_reservation.getString("id_reservation_material"), material_reservation.getString("brand_material"), material_reservation.getString("model_number"), material_reservation.getString("quantity"), material_reservation.getString("delivery_quantity"), "",material_reservation.getString("name_supplier") , "", material_reservation.getString("vendor"), material_reservation.getString("storage_code"), material_reservation.getString("storage_dec"), material_reservation.getString("supply_code"), material_reservation.getString("supply_dec"), "", material_reservation.getString("id_uom"), material_reservation.getString("decimal"), material_reservation.getString("description_uom"));
                listMaterialReservation.add(materialRequestReservation);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The dialog's list size does not change after creation, so a fixed size is declared.
        reservation_request_list.setHasFixedSize(true);
        reservation_request_list.setLayoutManager(linearLayoutManager);
        reservation_request_list.setItemAnimator(new DefaultItemAnimator());
        //set adapter
        ListMaterialReservationAdapter listMaterialReservationAdapter = new ListMaterialReservationAdapter(listMaterialReservation);
        reservation_request_list.setAdapter(listMaterialReservationAdapter);
        // The adapter already holds the full list when attached, so these notifications only ask
        // for a full rebind.
        listMaterialReservationAdapter.notifyItemInserted(listMaterialReservation.size());
        listMaterialReservationAdapter.notifyDataSetChanged();
        builder.setView(view_reservcation);
        // The dialog cannot be dismissed by back or by tapping outside; only the Close button
        // closes it.
        builder.setCancelable(false);


        builder.setPositiveButton("Close", (dialog, id) -> {
            dialog.dismiss();
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Adapter for the main list that also detects when the user nears the end and asks the
     * fragment for the next page through onLoadMoreListener.
     */
    class ReservationRequestAdapter extends RecyclerView.Adapter {
        /**
         * Row types: VIEW_ITEM for a reservation, VIEW_PROG for the null placeholder shown while a
         * page loads.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        private int totalItemCount;
        private List<ReservationRequest> reservationRequestList;
        private OnLoadMoreListener onLoadMoreListener;
        private int lastVisibleItem;
        /**
         * True from the moment load-more is triggered, or from reset, until setLoaded is called;
         * while true, further scrolling triggers nothing.
         */
        private boolean loading;
        /**
         * How many rows before the end of the list a new page is requested.
         */
        private int visibleThreshold = 5;

        private ReservationRequestAdapter(List<ReservationRequest> reservationRequestList, RecyclerView recyclerView) {
            this.reservationRequestList = reservationRequestList;
            // The scroll listener is attached only when the RecyclerView already has a
            // LinearLayoutManager, which onCreateView sets before building this adapter.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        //total item count adalah total data dari recyclerview
                        totalItemCount = linearLayoutManager.getItemCount();
                        //last visible item adalah posisi terakhir data yg di recycleview
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                        System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);
                        //dimana jika loading = false, totalItemcount 4000 <= 3000 + 5  = false
                        if (!loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                            // End has been reached
                            if (onLoadMoreListener != null) {
                                // Triggers when the last visible index plus the threshold reaches
                                // the item count; with 20 items, index 15 gives 20 <= 20 and
                                // triggers, index 14 gives 20 <= 19 and does not, and loading is
                                // then set so the trigger fires once per page.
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
         * Used by every reload path before the list is cleared; loading stays true until the next
         * successful first page calls setLoaded.
         */
        private void reset() {
            this.lastVisibleItem = 0;
            loading = true;
            // Clears every pending runnable on the fragment's shared handler, which includes both
            // delayed steps posted by the load-more listener.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry in the list is the loading placeholder, any other entry is a
            // reservation row.
            return reservationRequestList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //tempat view pada saat apabila terdapat custom layout
            RecyclerView.ViewHolder vh;
            // The view type chosen by getItemViewType decides between the reservation card layout
            // and the loading item layout.
            if (viewType == VIEW_ITEM) {

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_layout_reservation, parent, false);

                vh = new ReservationRequestViewHolder(v);

            } else {

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_loading_item, parent, false);

                vh = new ProgressViewHolder(v);

            }
            return vh;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            //tempat menaruh custom layout di masing" tempat layout itu di recyclerview
            if (holder instanceof ReservationRequestViewHolder) {
                // Binding fills the card from the reservation; WO code, project and notes show "-"
                // when empty or the text "null", and the WO code gets a "#" prefix otherwise.
                ReservationRequest reservationRequest = reservationRequestList.get(position);

                ((ReservationRequestViewHolder) holder).tv_reservation_code.setText(reservationRequest.getReservation_code());
                ((ReservationRequestViewHolder) holder).tv_region_reservation.setText(reservationRequest.getRegion());
                ((ReservationRequestViewHolder) holder).tv_storage_reservation.setText("Storage Receive : " + reservationRequest.getStorage_name());
                //wo code
                if (reservationRequest.getWo_code().equalsIgnoreCase("") || reservationRequest.getWo_code().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_wo_code_reservation.setText("WO Code: " + "-");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_wo_code_reservation.setText("WO Code: " + "#" + reservationRequest.getWo_code());
                }
                //project
                if (reservationRequest.getProject().equalsIgnoreCase("") || reservationRequest.getProject().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_project_reservation.setText("Project: " + "-");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_project_reservation.setText("Project: " + reservationRequest.getProject());
                }
                //notes
                if (reservationRequest.getNotes().equalsIgnoreCase("") || reservationRequest.getNotes().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_note_reservation.setText("Notes: " + "-");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_note_reservation.setText("Notes: " + reservationRequest.getNotes());
                }
                //request date dan delivery date
                SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
                // Request and delivery dates come as year-month-day text and are shown as
                // day-month-year; if either fails to parse, the ParseException skips the remaining
                // date text.
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");

                // The request date is parsed first, so a bad request date also leaves the delivery
                // date text unset for this bind.
                try {
                    Date date1_req = df2.parse(reservationRequest.getRequest_date());
                    String strDate1 = df1.format(date1_req);
                    ((ReservationRequestViewHolder) holder).tv_doc_date_reservation.setText("Request date: " + strDate1);

                    Date date2_req = df2.parse(reservationRequest.getDelivery_date());
                    String strDate2 = df1.format(date2_req);
                    ((ReservationRequestViewHolder) holder).tv_delivery_date_reservation.setText("Delivery date: " + strDate2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ((ReservationRequestViewHolder) holder).ll_update_reservation.setVisibility(View.GONE);
                ((ReservationRequestViewHolder) holder).ll_send_material.setVisibility(View.VISIBLE);
                ((ReservationRequestViewHolder) holder).ll_send_material.setOnClickListener(v -> {
                    ((ThreePLActivity) Objects.requireNonNull(getActivity())).PushFormSendFragment(position, reservationRequest);
                });

                ((ReservationRequestViewHolder) holder).iv_show_material_reservation.setOnClickListener(view -> showDialog(reservationRequest));
            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }

        }

        /**
         * Called by the response handlers once a page is finished or failed, allowing the scroll
         * listener to trigger again.
         */
        private void setLoaded() {
            loading = false;
        }

        /**
         * The count includes a loading placeholder while one is in the list.
         */
        @Override
        public int getItemCount() {
            //menentukan berapa jumlah ArrayList
            return reservationRequestList.size();
        }


        private void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Holder for the loading row; its progress bar is set indeterminate when bound.
         */
        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar1);
            }
        }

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
            private LinearLayout ll_send_material;
            private ImageView iv_show_material_reservation;

            private ReservationRequestViewHolder(View v) {
                super(v);
                tv_reservation_code = v.findViewById(R.id.tv_reservation_code);
                tv_region_reservation = v.findViewById(R.id.tv_region_reservation);
                tv_storage_reservation = v.findViewById(R.id.tv_storage_reservation);
                tv_doc_date_reservation = v.findViewById(R.id.tv_doc_date_reservation);
                tv_delivery_date_reservation = v.findViewById(R.id.tv_delivery_date_reservation);
                tv_project_reservation = v.findViewById(R.id.tv_project_reservation);
                tv_wo_code_reservation = v.findViewById(R.id.tv_wo_code_reservation);
                tv_note_reservation = v.findViewById(R.id.tv_note_reservation);
                ll_update_reservation = v.findViewById(R.id.ll_update_reservation);
                ll_send_material = v.findViewById(R.id.ll_send_material);
                iv_show_material_reservation = v.findViewById(R.id.iv_show_material_reservation);
            }
        }
    }

    /**
     * Adapter for the material detail dialog; with an empty material list it still reports one row
     * so a "no material" view can be shown.
     */
    public class ListMaterialReservationAdapter extends RecyclerView.Adapter<ListMaterialReservationAdapter.ViewHolder> {
        private List<MaterialRequestReservation> materialList;

        ListMaterialReservationAdapter(List<MaterialRequestReservation> materialList) {
            this.materialList = materialList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_layout_list_material_reservation, viewGroup, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
            // The size check matches getItemCount: with no materials the single row shows the
            // empty-state view instead of a material.
            if (materialList.size() > 0) {
                //text view kuantitas material
                MaterialRequestReservation materialRequestReservation = materialList.get(position);
                viewHolder.null_material_reservation.setVisibility(View.GONE);
                viewHolder.ll_add_material_reservation.setVisibility(View.GONE);
                viewHolder.ll_delete_material_reservation.setVisibility(View.GONE);
                viewHolder.ll_item_material_reservation.setVisibility(View.VISIBLE);
                viewHolder.ll_index_material.setVisibility(View.VISIBLE);
                viewHolder.tv_vendor.setVisibility(View.VISIBLE);
                viewHolder.ll_address_material_reservation.setVisibility(View.GONE);

                //set text material kuantitas dan product name
                viewHolder.tv_material_code.setText(materialRequestReservation.getMaterial_code() + " (" + materialRequestReservation.getMaterial_name() + ")");
                System.out.println("qty delivery " + materialRequestReservation.getDelivery_quantity());
                int qty_supply = 0;
                // Quantities that are null, the text "null" or empty count as 0; any other text
                // goes through Integer.valueOf, which throws NumberFormatException for non-integer
                // text.
                if (materialRequestReservation.getQuantity() != null && !materialRequestReservation.getQuantity().equalsIgnoreCase("null") && !materialRequestReservation.getQuantity().equalsIgnoreCase("")) {
                    qty_supply = Integer.valueOf(materialRequestReservation.getQuantity());
                }
                int qty_delivery = 0;
                if (materialRequestReservation.getDelivery_quantity() != null && !materialRequestReservation.getDelivery_quantity().equalsIgnoreCase("null") && !materialRequestReservation.getDelivery_quantity().equalsIgnoreCase("")) {
                    qty_delivery = Integer.valueOf(materialRequestReservation.getDelivery_quantity());
                }
                viewHolder.tv_qty.setText(getString(R.string.qty_requested) + " " + String.valueOf(qty_supply) + " " + materialRequestReservation.getDescription_uom() + " " + getString(R.string.qty_delivery) + " " + String.valueOf(qty_delivery) + " " + materialRequestReservation.getDescription_uom());
                // For the supplier role the line shows the material's vendor, for every other role
                // the supply name.
                if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)) {
                    System.out.println("supply from agen" + materialRequestReservation.getMaterial_vendor());
                    viewHolder.tv_vendor.setText(getString(R.string.supply_form) + " " + materialRequestReservation.getMaterial_vendor());
                } else {
                    System.out.println("supply from " + materialRequestReservation.getSupply_name());
                    viewHolder.tv_vendor.setText(getString(R.string.supply_form) + " " + materialRequestReservation.getSupply_name());
                }

                // Positions are zero-based, so the shown index adds one.
                viewHolder.tv_index_material.setText(String.valueOf(position + 1));

            } else {
                //tampilan ketika material kosong
                viewHolder.null_material_reservation.setVisibility(View.VISIBLE);
                viewHolder.ll_add_material_reservation.setVisibility(View.GONE);
                viewHolder.ll_item_material_reservation.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            // One extra row when empty makes onBindViewHolder run once and reach its empty-state
            // branch.
            if (materialList.size() > 0) {
                return materialList.size();
            } else {
                return 1;
            }


        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_item_material_reservation, ll_delete_material_reservation, ll_add_material_reservation, null_material_reservation, ll_address_material_reservation, ll_index_material;
            TextView tv_qty, tv_material_code, tv_vendor, tv_index_material;

            public ViewHolder(View view) {
                super(view);

                ll_add_material_reservation = view.findViewById(R.id.ll_add_material_reservation);
                ll_item_material_reservation = view.findViewById(R.id.ll_item_material_reservation);
                ll_delete_material_reservation = view.findViewById(R.id.ll_delete_material_reservation);
                ll_address_material_reservation = view.findViewById(R.id.ll_address_material_reservation);
                tv_qty = view.findViewById(R.id.tv_qty);
                tv_material_code = view.findViewById(R.id.tv_material_code);
                tv_vendor = view.findViewById(R.id.tv_vendor);
                null_material_reservation = view.findViewById(R.id.null_material_reservation);

                ll_index_material = view.findViewById(R.id.ll_index_material);
                tv_index_material = view.findViewById(R.id.tv_index_material);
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
        // The global file upload list is emptied when this fragment is destroyed, if it holds
        // anything.
        if(gv.checkFileupload_list().size() > 0){
            gv.clearFileupload_list();
        }
    }
}
