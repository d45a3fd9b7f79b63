/*
 * Shows a paged, searchable list of reservation requests loaded from a server endpoint, with
 * pull-to-refresh, a scan chooser and a per-row material dialog. onCreateView wires the host
 * activity's toolbar SearchView, the RecyclerView and its adapter, then asks for the first page.
 * Submitting a search, typing, pull-to-refresh and the adapter's scroll-triggered load-more all
 * end in GetDataCompletedReservation, called with an offset and a lowercased search string. The
 * fields offset, allLoaded, search, refreshlayout and client carry state between these paths;
 * every reset cancels the client's requests, zeroes offset, clears the shared list and resets the
 * adapter before page 0 is requested. onResume replays a search text that a scan screen left in
 * the application-wide GlobalVariable.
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

public class ListReservationCompletedFragment extends Fragment {
    /**
     * Used as the prefix of the log tag when the request URL is logged.
     */
    private static String TAG = ListReservationCompletedFragment.class.getSimpleName();
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindString(R.string.cancel_middle)
    String cancel;
    /**
     * True only while a pull-to-refresh load is running; when a first page succeeds or fails it
     * decides whether the swipe spinner or ll_progress is the indicator to hide.
     */
    private boolean refreshlayout = false;
    private boolean allLoaded = false;
    /**
     * Count of rows received so far for the current query. It is sent as the next request's offset
     * and grows by each page's length.
     */
    private int offset = 0;
    private List<ReservationRequest> reservationRequestList;
    private ReservationRequestAdapter mAdapter;
    private CountDownTimer countDownTimer;
    /**
     * Text of the current search, reused when load-more requests later pages.
     */
    private String search = "";
    /**
     * Receives the scan result that onResume takes from GlobalVariable before it is submitted to
     * the SearchView.
     */
    private String search_ocr = "";
    private LinearLayout ll_title;
    private ImageView iv_toolbar;
    private SearchView searchView;
    private TextView tv_title;
    private SessionManager session;
    /**
     * Replaced by a new AsyncHttpClient on every request; each reset calls cancelAllRequests on
     * whichever instance was created last.
     */
    private AsyncHttpClient client;
    private GlobalVariable gv;
    /**
     * Created in onCreateView and used to post the delayed placeholder and fetch steps of
     * load-more.
     */
    protected Handler handler;
    private Animation aup;
    /**
     * Reused as a scratch field; it is reassigned for each parsed row and the row is appended to
     * the list.
     */
    private ReservationRequest reservationRequest;
    /**
     * Both come from the session's user profile in onCreateView; user_id is sent with every
     * request, and region_bismo is only printed.
     */
    private String region_bismo = "";
    private String user_id = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before any @BindView field is touched, because those fields
        // stay null until it does.
        View rootView = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        ButterKnife.bind(this, rootView);
        handler = new Handler();
        // The application object is cast to GlobalVariable, so the app's Application class must be
        // GlobalVariable or this throws ClassCastException.
        gv = ((GlobalVariable) getActivity().getApplicationContext());

        session = new SessionManager(getActivity());
        // The profile map supplies the user id sent as a request parameter; the API token is read
        // again from the session for each request.
        HashMap<String, String> user = session.getUserProfile();
        region_bismo = user.get("region_user");
        user_id = user.get("user_id");

        System.out.println("region " + region_bismo);

        // Paging state is reset here because the fragment instance, and its fields, can outlive a
        // destroyed view that is later recreated.
        allLoaded = false;
        offset = 0;
        search = "";

        // These toolbar views belong to the host activity, not to this layout. The casts mean the
        // fragment must be hosted by ThreePLActivity.
        ll_title = (LinearLayout) ((ThreePLActivity) getActivity()).findViewById(R.id.ll_title);
        iv_toolbar = (ImageView) ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
        searchView = (SearchView) ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
        tv_title = (TextView) ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);

        // The scan icon stays hidden until a search is submitted; onQueryTextSubmit makes it
        // visible again.
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.reservation));

        fab.setVisibility(View.GONE);

        // search_src_text is the support SearchView's inner EditText; it is looked up to restyle
        // the hint and text colors for the toolbar background.
        EditText theTextArea = (EditText) searchView.findViewById(R.id.search_src_text);
        theTextArea.setHint(getString(R.string.seacrh_middle));
        theTextArea.setHintTextColor(Color.LTGRAY);
        theTextArea.setTextColor(Color.WHITE);

        // This one list instance is shared with the adapter. The fragment adds, removes and clears
        // it directly and then notifies the adapter, so it must never be swapped for a new list.
        reservationRequestList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The layout manager must be set before this line, because the adapter constructor
        // installs its scroll listener only when it finds a LinearLayoutManager.
        mAdapter = new ReservationRequestAdapter(reservationRequestList, recyclerView);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(() -> {
            // allLoaded is true only after the last page has arrived; every new search, clear or
            // refresh sets it back to false.
            if (allLoaded == false) {
                //add null , so the adapter will check view_type and show progress bar at bottom
                handler.postDelayed(() -> {
                    reservationRequestList.add(null);
                    // The null entry is bound as the loading row, since getItemViewType maps null
                    // to VIEW_PROG.
                    mAdapter.notifyItemInserted(reservationRequestList.size() - 1);
                }, 100);

                // Runs about 900 ms after the placeholder was added. If the placeholder is no
                // longer the last element, the list was reset meanwhile and nothing is done;
                // otherwise it is removed and the next page is requested with the stored query.
                handler.postDelayed(() -> {
                    //    remove progress item
                    if (reservationRequestList.isEmpty()
                            || reservationRequestList.get(reservationRequestList.size() - 1) != null) {
                        return;
                    }
                    // The placeholder is removed before the fetch, so the new rows are appended
                    // right after the real ones. Example: with 20 rows and the placeholder at
                    // index 20, the size after removal is 20, so position 20 is reported removed.
                    reservationRequestList.remove(reservationRequestList.size() - 1);
                    mAdapter.notifyItemRemoved(reservationRequestList.size());
                    mAdapter.notifyDataSetChanged();

                    // search holds the text last typed into the SearchView ("" once cleared), so
                    // later pages reuse that text, lowercased.
                    GetDataCompletedReservation(offset, search.toLowerCase());

                }, 1000);
            }
        });

        // The first page is requested with an empty search and offset 0, which also shows
        // ll_progress, since refreshlayout is still false.
        GetDataCompletedReservation(0, "");

        // Pull-to-refresh clears and collapses the search, cancels pending requests, empties the
        // list and reloads the unfiltered first page.
        swipe_refresh.setOnRefreshListener(() -> {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.onActionViewCollapsed();

            if (client != null) {
                client.cancelAllRequests(true);
            }

            ll_error.setVisibility(View.GONE);
            ll_progress.setVisibility(View.GONE);

            // Setting refreshlayout makes the page-0 load hide the swipe spinner instead of
            // showing ll_progress.
            swipe_refresh.setRefreshing(true);
            refreshlayout = true;
            reservationRequestList.clear();

            // The list slides in over 700 ms as a visual cue that its contents were replaced.
            aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
            aup.setDuration(700);
            // reset sets loading to true, so scrolling cannot fire load-more until the new first
            // page arrives and setLoaded runs.
            mAdapter.reset();
            mAdapter.notifyDataSetChanged();
            recyclerView.startAnimation(aup);

            // These three must go back to their initial values so that paging starts again from
            // row 0 with no filter.
            offset = 0;
            allLoaded = false;
            search = "";

            GetDataCompletedReservation(0, "");
        });

        // Typing and submitting both restart paging from offset 0. Typing is debounced, and
        // submitting searches at once.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String params) {
                System.out.println("text submit");

                // After a submit the search collapses and the scan icon returns, so the toolbar
                // switches back to its scan entry point.
                searchView.onActionViewCollapsed();
                search = params;
                iv_toolbar.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);

                // A pending debounce timer is cancelled, so it cannot start a second search after
                // this submitted one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                if (client != null) {
                    client.cancelAllRequests(true);
                }

                ll_error.setVisibility(View.GONE);
                offset = 0;
                allLoaded = false;
                // The list is reset in the same order as in the other paths: the adapter's loading
                // flag first, then the list, then a full notify.
                mAdapter.reset();
                reservationRequestList.clear();
                mAdapter.notifyDataSetChanged();
                GetDataCompletedReservation(0, params.toLowerCase());

                // Returning false lets the SearchView carry out its default submit action as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Clearing the text restores the unfiltered list, with all paging state reset and
                // page 0 requested with an empty search.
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
                    // As in the refresh path, offset and allLoaded go back to their initial values
                    // before the unfiltered page is asked for.
                    offset = 0;
                    allLoaded = false;
                    mAdapter.reset();
                    reservationRequestList.clear();
                    mAdapter.notifyDataSetChanged();

                    GetDataCompletedReservation(0, "");
                } else {
                    System.out.println("newtext " + newText);
                    // search is updated on every keystroke, even before a request is made, so a
                    // later load-more always uses the latest text.
                    search = newText;

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    // One character is too short to search: the list is cleared and no request is
                    // made. Example: "a" leaves an empty list, and "ab" starts the one-second
                    // timer.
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

                        // debounce: search one second after the last keystroke
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // The timer fires on the main thread about one second after the
                                // last keystroke, so it can update views directly. Any request
                                // still running is cancelled first.
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }

                                ll_error.setVisibility(View.GONE);
                                offset = 0;
                                allLoaded = false;
                                mAdapter.reset();
                                reservationRequestList.clear();
                                mAdapter.notifyDataSetChanged();
                                // newText is the final parameter captured by this timer, so the
                                // text that started the timer is the text sent, even if search has
                                // changed since.
                                GetDataCompletedReservation(0, newText.toLowerCase());
                            }
                        }.start();
                    }
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });

        // The scan icon opens the chooser dialog for OCR or barcode scanning.
        iv_toolbar.setOnClickListener(v -> ChooseModeScan());

        return rootView;
    }

    /**
     * Posts offset, search and user_id as JSON with a bearer token. A successful page is appended,
     * offset is advanced and allLoaded is set when the server's count is reached. A failure on
     * page 0 shows an error panel, while a failure on a later page only re-enables load-more.
     */
    private void GetDataCompletedReservation(int Offset, String Search) {
        // Only page 0 shows the full-area progress. Later pages rely on the placeholder row added
        // by the load-more listener.
        if (Offset == 0) {
            if (!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }

        String url = Constant.API.GET_DATA_COMPLETED_RESERVATION;

        Log.i(TAG + " URL", url);

        // Each call builds its own client with a 10-second timeout, and the field keeps it so that
        // later resets can cancel it.
        client = new AsyncHttpClient();
        client.setTimeout(10 * 1000); // 10 s

        JSONObject jsonParams = new JSONObject();
        StringEntity entity = null;

        try {
            // putOpt skips a null value, so a null search or user_id would leave that key out of
            // the body.
            jsonParams.putOpt("offset", Offset);
            jsonParams.putOpt("search", Search);
            jsonParams.putOpt("user_id", user_id);
        } catch (JSONException e) {
            // The error panel is shown only for page 0 while the fragment is attached, because
            // getString and the views need an attached fragment.
            if (Offset == 0 && getActivity() != null && isAdded()) {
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

        try {
            // The JSON body is encoded as UTF-8 and sent with content type application/json below.
            entity = new StringEntity(jsonParams.toString(), "UTF-8");
        } catch (Exception e) {
            if (Offset == 0 && getActivity() != null && isAdded()) {
                if (refreshlayout) {
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                } else {
                    ll_progress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
            entity = null;
        }

        System.out.println("=====entity==== " + entity);
        // The token is read from the session on every call, so a token the session changes after
        // login is picked up on the next request.
        HashMap<String, String> user = session.getUserProfile();
        String api_token = user.get("api_token");
        client.addHeader("Authorization", "Bearer " + api_token);
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("status code " + statusCode);
                System.out.println("success");

                System.out.println("data " + response);

                // A response that arrives after the fragment was detached is dropped, since
                // binding rows or reading resources then would fail.
                if (getActivity() == null || !isAdded())
                    return;

                try {
                    // count is the server's total number of matching rows. It is compared with
                    // offset after the page is appended.
                    String countRow = response.getString("count");
                    JSONArray array = response.getJSONArray("data");

                    // Each element becomes one ReservationRequest, and each insert is notified
                    // separately, so rows appear in server order.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        // getString throws JSONException for a missing key, which ends the loop.
                        // Rows parsed before the failing element stay in the list.
                        String id_reservation = object.getString("id_reservation");
                        String code_reservation = object.getString("code_reservation");
                        String region = object.getString("region_bismo");
                        String delivery_date = object.getString("delivery_date");
                        String request_date = object.getString("document_date");
                        String storage_name = object.getString("storage_code");
                        String storage_dec = object.getString("storage_description");
                        String notes = object.getString("notes");
                        String project = object.getString("project");
                        String work_order_code = object.getString("code_wo");
                        String status = object.getString("status");

                        // The materials are kept as the raw JSON array and are only turned into
                        // objects when showDialog opens for this row.
                        JSONArray array_material = object.getJSONArray("data_material");

                        reservationRequest = new ReservationRequest(id_reservation, code_reservation, region,
                                storage_name, storage_dec, request_date, delivery_date, work_order_code, project,
                                notes, status, array_material);

                        reservationRequestList.add(reservationRequest);
                        mAdapter.notifyItemInserted(reservationRequestList.size() - 1);
                    }

                    // Whichever indicator started this page-0 load is the one that is turned off.
                    if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else {
                        ll_progress.setVisibility(View.GONE);
                    }

                    // setLoaded clears the adapter's loading flag, so the next scroll near the end
                    // can request another page.
                    mAdapter.setLoaded();

                    System.out.println("array length " + array.length());
                    System.out.println("offset sebelum ditambah " + offset);

                    // offset grows by the rows actually returned, not by a fixed page size, so a
                    // short last page still lines up with count.
                    offset = offset + array.length();

                    System.out.println("offset sesudah ditambah " + offset);
                    System.out.println("count row " + countRow + " offset " + offset);

                    // Paging stops once the server's total is reached. For example, with count 45
                    // and pages of 20, 20 and 5, offset goes 20, 40, 45, and at 45 allLoaded
                    // becomes true so the load-more listener ignores further scrolls.
                    if (Integer.valueOf(countRow) <= offset) {
                        System.out.println("offset " + offset + "count row " + countRow);
                        allLoaded = true;
                    }
                } catch (JSONException e) {
                    // A parse error on a later page shows nothing on screen, because only page 0
                    // owns the error panel.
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

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);

                // On a later page the loading flag is cleared so a later scroll can retry; a
                // detached fragment is simply left alone.
                if (getActivity() == null || !isAdded() || Offset != 0) {
                    if (Offset != 0) mAdapter.setLoaded();
                    return;
                }

                if (refreshlayout) {
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                } else {
                    ll_progress.setVisibility(View.GONE);
                }

                // Both the panel and its text view are made visible, because the clear-text and
                // short-text paths hide tv_error on its own.
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() == null || !isAdded() || Offset != 0) {
                    if (Offset != 0) mAdapter.setLoaded();
                    return;
                }

                String message = "";

                if (refreshlayout) {
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                } else {
                    ll_progress.setVisibility(View.GONE);
                }

                // A 404 means no matching rows. The server's "error" text is shown with the search
                // term, and if that key is missing, message stays empty.
                if (statusCode == 404) {
                    try {
                        String error = errorResponse.getString("error");
                        message = error;

                        Log.i("error", error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.VISIBLE);

                    // Example: with error "x" and Search "abc", the panel shows "x" on one line
                    // and " Not found abc" on the next.
                    tv_error.setText(message + "\n" + " Not found " + Search);
                } else {
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.VISIBLE);

                    tv_error.setText(getString(R.string.error_server));
                }
            }
        });
    }

    /**
     * Items are matched by their label strings, so the three bound strings must differ from one
     * another or the wrong branch runs.
     */
    private void ChooseModeScan() {
        final CharSequence[] items = {scan_ocr, scan_barcode, cancel};
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals(scan_ocr)) {
                // The shared OCR search is cleared before the scanner opens, so onResume does not
                // replay an old value when this fragment returns.
                gv.setSearch_ocr_asset("");
                Intent intent = new Intent(getActivity(), CameraPreview.class);
                intent.putExtra("tipe_ocr", "asset_ocr");
                startActivity(intent);
            } else if (items[item].equals(scan_barcode)) {
                gv.setSearch_ocr_asset("");
                // The barcode path clears the same shared value, so both scanners return through
                // the one onResume check.
                Intent intent = new Intent(getActivity(), BarcodeActivity.class);
                startActivity(intent);
            } else if (items[item].equals(cancel)) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * A null list entry is the loading row. A scroll listener calls the load-more listener when
     * the last visible row is within visibleThreshold of the end, and the loading flag blocks
     * repeat calls until setLoaded.
     */
    class ReservationRequestAdapter extends RecyclerView.Adapter {
        /**
         * These view-type ids are what getItemViewType returns and what onCreateViewHolder checks
         * to pick a layout.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        private List<ReservationRequest> reservationRequestList;

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        /**
         * Both counts are refreshed on every scroll callback before the threshold test.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * While true, scroll events never trigger load-more. Only setLoaded sets it back to false.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;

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

                        System.out.println("total itemcount " + totalItemCount + " lastvisible " +
                                lastVisibleItem);

                        // Example: with 20 items and visibleThreshold 5, lastVisibleItem 15 gives
                        // 20 <= 20 and load-more fires, while 14 gives 20 <= 19 and nothing
                        // happens.
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // End has been reached
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                                System.out.println("onload more");
                            }
                            // The flag is set right after the listener call, so the next scroll
                            // events are ignored even though the placeholder and fetch are
                            // delayed.
                            loading = true;
                            System.out.println("loading");
                        }
                    }
                });
            }
        }

        /**
         * reset blocks load-more until the replacement first page completes and calls setLoaded.
         */
        private void reset() {
            lastVisibleItem = 0;
            loading = true;
        }

        @Override
        public int getItemViewType(int position) {
            // A null element is the progress placeholder that the load-more listener adds to the
            // list.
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
                final ReservationRequest reservationRequest = reservationRequestList.get(position);

                ((ReservationRequestViewHolder) holder).tv_reservation_code.setText(reservationRequest.getReservation_code());
                ((ReservationRequestViewHolder) holder).tv_region_reservation.setText(reservationRequest.getRegion());
                ((ReservationRequestViewHolder) holder).tv_storage_reservation.setText("Storage Receive : " + reservationRequest.getStorage_name());

                // JSON null read with getString becomes the text "null", so both "" and "null" are
                // shown as "-". Project and notes below follow the same rule.
                if (reservationRequest.getWo_code().equalsIgnoreCase("") || reservationRequest.getWo_code().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_wo_code_reservation.setText("WO Code: -");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_wo_code_reservation.setText("WO Code: #" + reservationRequest.getWo_code());
                }

                if (reservationRequest.getProject().equalsIgnoreCase("") || reservationRequest.getProject().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_project_reservation.setText("Project: -");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_project_reservation.setText("Project: " + reservationRequest.getProject());
                }

                if (reservationRequest.getNotes().equalsIgnoreCase("") || reservationRequest.getNotes().equalsIgnoreCase("null")) {
                    ((ReservationRequestViewHolder) holder).tv_note_reservation.setText("Notes: -");
                } else {
                    ((ReservationRequestViewHolder) holder).tv_note_reservation.setText("Notes: " + reservationRequest.getNotes());
                }

                // Dates are parsed as yyyy-MM-dd and shown as dd-MM-yyyy. parse accepts trailing
                // text after the date, so a value that also carries a time still converts.
                SimpleDateFormat convertFormat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat date_format_php = new SimpleDateFormat("yyyy-MM-dd");
                // If the request date fails to parse, the delivery date is skipped too, and both
                // views keep whatever text the recycled holder last showed.
                try {
                    ((ReservationRequestViewHolder) holder).tv_doc_date_reservation.setText("Request date: " +
                            convertFormat.format(date_format_php.parse(reservationRequest.getRequest_date())));
                    ((ReservationRequestViewHolder) holder).tv_delivery_date_reservation.setText("Delivery date: " +
                            convertFormat.format(date_format_php.parse(reservationRequest.getDelivery_date())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                ((ReservationRequestViewHolder) holder).ll_button_action.setVisibility(View.GONE);
                ((ReservationRequestViewHolder) holder).ll_update_reservation.setOnClickListener(view -> {
                    ((ThreePLActivity) Objects.requireNonNull(getActivity())).PushFormAddFragment(reservationRequest.getWo_code(),
                            reservationRequest.getProject(), reservationRequest.getNotes(), reservationRequest.getDelivery_date());
                });

                ((ReservationRequestViewHolder) holder).iv_show_material_reservation.setOnClickListener(v -> {
                    // The tapped row's own object is passed in, so the dialog lists that
                    // reservation's materials.
                    showDialog(reservationRequest);
                });
                ((ReservationRequestViewHolder) holder).ll_status.setVisibility(View.VISIBLE);
                // Status "0" is shown as waiting in orange, the approve code as approved in green,
                // and any other value as rejected in red.
                if(reservationRequest.getStatus().equalsIgnoreCase("0")){
                    ((ReservationRequestViewHolder) holder).tv_status.setTextColor(getResources().getColor(R.color.orange));
                    ((ReservationRequestViewHolder) holder).tv_status.setText(getString(R.string.waiting));
                } else if(reservationRequest.getStatus().equalsIgnoreCase(Constant.Code.StatusReservationApprove)){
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

        private void setLoaded() {
            // Called after each successful page and after failed later pages, so scrolling can
            // trigger load-more again.
            loading = false;
        }

        @Override
        public int getItemCount() {
            // The count includes the null placeholder while a page is loading.
            return reservationRequestList.size();
        }

        private void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                // The placeholder layout's bar is set to indeterminate in onBindViewHolder.
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }

        private class ReservationRequestViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_reservation_code, tv_region_reservation, tv_storage_reservation,
                    tv_doc_date_reservation, tv_delivery_date_reservation, tv_project_reservation,
                    tv_wo_code_reservation, tv_note_reservation, tv_status;
            private LinearLayout ll_update_reservation, ll_status, ll_button_action;
            private ImageView iv_show_material_reservation;

            /**
             * Views are looked up once per holder and reused each time the holder is rebound.
             */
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
                tv_status = v.findViewById(R.id.tv_status_custom_reservation);
                ll_update_reservation = v.findViewById(R.id.ll_update_reservation);
                ll_status = v.findViewById(R.id.ll_status_custom_reservation);
                ll_button_action = v.findViewById(R.id.ll_button_action_reservation);
                iv_show_material_reservation = v.findViewById(R.id.iv_show_material_reservation);
            }
        }
    }

    /**
     * Each element of the row's raw material array becomes a MaterialRequestReservation for a
     * non-cancelable dialog list. An element missing a key is skipped, and the rest are still
     * shown.
     */
    private void showDialog(ReservationRequest reservationRequest) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        alertDialog.setTitle(getString(R.string.material_detail));
        // The view is inflated with no parent and attached by the dialog through setView. Its fab
        // and progress views are hidden because the dialog only displays the list.
        View convertView = getLayoutInflater().inflate(R.layout.fragment_list_without_swipe, null);

        RecyclerView recyclerView = convertView.findViewById(R.id.recycle_list);
        FloatingActionButton fab = convertView.findViewById(R.id.fab);
        LinearLayout ll_progress = convertView.findViewById(R.id.ll_progress);
        ll_progress.setVisibility(View.GONE);

        fab.setVisibility(View.GONE);

        List<MaterialRequestReservation> materialList = new ArrayList<>();

        for (int i = 0; i < reservationRequest.getData_material().length(); i++) {
            try {
                JSONObject object = reservationRequest.getData_material().getJSONObject(i);

                // Fields that this dialog does not display are passed as empty strings.
                MaterialRequestReservation materialRequestReservation = new MaterialRequestReservation(object.getString("id_reservation_material"),
                        object.getString("brand_material"), object.getString("model_number"), object.getString("quantity"),
                        "", "", object.getString("name_supplier"), "", object.getString("vendor"),
                        object.getString("storage_code"), object.getString("storage_dec"), object.getString("supply_code"),
                        object.getString("supply_dec"), "", object.getString("id_uom"), object.getString("decimal"),
                        object.getString("description_uom"));

                materialList.add(materialRequestReservation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ListMaterialReservationAdapter myDataset = new ListMaterialReservationAdapter(materialList);
        recyclerView.setAdapter(myDataset);
        // The adapter already holds the full list, so the full dataset notify is what makes the
        // rows appear.
        myDataset.notifyItemInserted(materialList.size());
        myDataset.notifyDataSetChanged();

        alertDialog.setView(convertView);
        // Tapping outside does not close the dialog; only the Close button dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Close", (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();
    }

    /**
     * Shows one row per material, or a single "no material" row when the list is empty.
     */
    public class ListMaterialReservationAdapter extends RecyclerView.Adapter<ListMaterialReservationAdapter.ViewHolder> {
        private List<MaterialRequestReservation> materialList;

        ListMaterialReservationAdapter(List<MaterialRequestReservation> materialReservationList) {
            this.materialList = materialReservationList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_list_material_reservation, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // When the list is empty, getItemCount still reports 1, so this branch shows the
            // empty-state view in that single row.
            if (materialList.size() > 0) {
                final MaterialRequestReservation materialReservation = materialList.get(position);

                holder.null_material_reservation.setVisibility(View.GONE);
                holder.ll_add_material_reservation.setVisibility(View.GONE);
                holder.ll_delete_material_reservation.setVisibility(View.GONE);
                holder.ll_item_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_index_material.setVisibility(View.VISIBLE);
                holder.tv_vendor.setVisibility(View.VISIBLE);
                holder.ll_address_material_reservation.setVisibility(View.GONE);

                holder.tv_material_code.setText(materialReservation.getMaterial_code() + " (" + materialReservation.getMaterial_name() + ")");
                holder.tv_qty.setText("Qty: " + materialReservation.getQuantity() + " " + materialReservation.getDescription_uom());
                holder.tv_vendor.setText("Vendor: " + materialReservation.getMaterial_vendor());
                // The index is 1-based for display: position 0 is shown as "1".
                holder.tv_index_material.setText(String.valueOf(position + 1));
            } else {
                holder.null_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_add_material_reservation.setVisibility(View.GONE);
                holder.ll_item_material_reservation.setVisibility(View.GONE);
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Example: 3 materials give 3 rows, and 0 materials give 1 empty-state row.
            if (materialList.size() > 0) {
                return materialList.size();
            } else {
                return 1;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_add_material_reservation, ll_item_material_reservation, ll_delete_material_reservation,
                    ll_address_material_reservation, null_material_reservation, ll_index_material;
            TextView tv_qty, tv_material_code, tv_vendor, tv_index_material;

            public ViewHolder(View v) {
                super(v);

                // All views are looked up once, because onBindViewHolder toggles different sets of
                // them for the item and empty-state cases.
                ll_add_material_reservation = v.findViewById(R.id.ll_add_material_reservation);
                ll_item_material_reservation = v.findViewById(R.id.ll_item_material_reservation);
                ll_delete_material_reservation = v.findViewById(R.id.ll_delete_material_reservation);
                ll_address_material_reservation = v.findViewById(R.id.ll_address_material_reservation);

                tv_qty = v.findViewById(R.id.tv_qty);
                tv_material_code = v.findViewById(R.id.tv_material_code);
                tv_vendor = v.findViewById(R.id.tv_vendor);

                null_material_reservation = v.findViewById(R.id.null_material_reservation);

                ll_index_material = v.findViewById(R.id.ll_index_material);
                tv_index_material = v.findViewById(R.id.tv_index_material);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty value here means a scan screen returned a text while this fragment was in
        // the background.
        if (gv.getSearch_ocr_asset() != null
                && !gv.getSearch_ocr_asset().equalsIgnoreCase("")
                && !gv.getSearch_ocr_asset().equalsIgnoreCase("")) {
            search_ocr = gv.getSearch_ocr_asset();
            // The shared value is cleared before it is submitted, so it is used once and not
            // replayed on the next resume.
            gv.setSearch_ocr_asset("");
            searchView.onActionViewExpanded();
            // Passing true submits the query, which runs onQueryTextSubmit and restarts paging
            // with the scanned text.
            searchView.setQuery(search_ocr, true);
        }
    }
}
