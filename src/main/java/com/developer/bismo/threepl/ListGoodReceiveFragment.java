/*
 * Shows a paged, searchable list of goods-receipt records from the server and lets the user
 * receive or return one after scanning its document. onCreateView wires swipe-to-refresh, the
 * search view and scroll-driven load-more. Each of them resets offset, allLoaded and the adapter
 * before calling GetDataGoodReceive, which posts the offset and search text and appends the
 * returned rows. Tapping receive or return on a row stores a request body in parent and the row's
 * delivery-order id, then opens the barcode screen. onResume then takes the scanned document from
 * the shared GlobalVariable and calls CheckMaterialDocument, whose dialog posts parent to the
 * receive or reject endpoint and, on success, reloads the list from offset zero.
 */
package com.developer.bismo.threepl;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.developer.bismo.entity.GoodReceive;
import com.developer.bismo.entity.MaterialRequestReservation;
import com.developer.bismo.ocr.CameraPreview;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment casts getActivity() to ThreePLActivity to reach the toolbar views and
 * selectReservationType, so it can only be hosted by that activity; any other host throws a
 * ClassCastException in onCreateView.
 */
public class ListGoodReceiveFragment extends Fragment{
    private static String TAG = ListGoodReceiveFragment.class.getSimpleName();
    /**
     * The views and strings annotated with BindView and BindString are filled by ButterKnife.bind
     * in onCreateView, so they are null for any code that runs before that call.
     */
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    /**
     * ChooseModeScan compares the tapped item's text against cancel, scan_ocr and scan_barcode, so
     * these three strings must differ from each other for each choice to reach its own branch.
     */
    @BindString(R.string.cancel_middle)
    String cancel;
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * These toolbar views belong to the hosting activity's layout, not to this fragment's view,
     * and are looked up once in onCreateView.
     */
    private LinearLayout ll_title;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    /**
     * Each request method assigns a new client here, so a later cancelAllRequests call acts only
     * on the client of the most recently started request.
     */
    private AsyncHttpClient client;
    private GoodReceiveAdapter mAdapter;
    /**
     * The adapter keeps this same list instance, so every add, remove or clear here changes what
     * the list shows and must be followed by a notify call. A null entry stands for the loading
     * row at the bottom.
     */
    private List<GoodReceive> goodReceiveList;
    /**
     * Reassigned for each row parsed in GetDataGoodReceive before that row is added to the list.
     */
    private GoodReceive goodReceive;
    /**
     * Holds the material detail dialog that showDialog created most recently.
     */
    private AlertDialog dialog;
    /**
     * The slide-in animation is reloaded with a 700 ms duration on each full reload.
     */
    private Animation aup;
    private SessionManager session;
    private boolean allLoaded = false;
    /**
     * offset counts the rows already loaded. When allLoaded is true, every row the server reported
     * has been fetched.
     */
    private int offset = 0;
    /**
     * Runs the delayed steps of load-more. GoodReceiveAdapter.reset clears every pending callback
     * on it, so a reset cancels a load-more that has not run yet.
     */
    protected Handler handler;
    /**
     * This is the raw query in the case the user typed it; callers lowercase it when sending, so a
     * load-more page is requested with the same lowercased text as the first page.
     */
    private String search = "";
    /**
     * These values come from the session profile in onCreateView. user_id and id_storage go into
     * every list request, and user_id also goes into each parent body.
     */
    private String user_id = "";
    private String id_storage = "";
    private String tipe_storage = "";
    private GlobalVariable gv;

    /**
     * True while a swipe refresh drives the first page. It makes GetDataGoodReceive keep
     * ll_progress hidden, and makes whichever callback ends that load stop the swipe spinner and
     * set the flag back to false.
     */
    private boolean refreshlayout = false;
    /**
     * Debounce timer for typed search; each new keystroke cancels the running timer, so only the
     * last text typed within one second is fetched.
     */
    private CountDownTimer countDownTimer;

    /**
     * This is the request body for the row last tapped to receive or return, and the dialog in
     * CheckMaterialDocument reads it.
     */
    private JSONObject parent = null;
    /**
     * Set when a row's receive or return area is tapped, and read and cleared in onResume; an
     * empty value means no document check is pending.
     */
    private String id_delivery_order = "";

    private String tipe_good_receive = "";

    /**
     * Read from the session profile; ListMaterialReservationAdapter uses it to show either the
     * vendor or the storage name as the supplier.
     */
    private String code_role = "";

    /**
     * Kept in a field so the close click handler in DialogSerialNumber can dismiss the dialog it
     * belongs to.
     */
    private Dialog dialog_serial_number;

    /**
     * Builds the screen and starts the first page load. Runs again each time the fragment's view
     * is recreated, for example on return from the back stack.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        ButterKnife.bind(this, view);

        handler = new Handler();
        // requireNonNull throws if the fragment is not attached. The application object is cast to
        // GlobalVariable, which is the store shared with the barcode screen.
        gv = (GlobalVariable) Objects.requireNonNull(getActivity()).getApplicationContext();

        session =new SessionManager(getActivity());
        // Values for keys missing from the profile come back as null.
        HashMap<String, String> user = session.getUserProfile();
        user_id = user.get("user_id");
        id_storage = user.get("id_storage");
        tipe_storage = user.get("storage_type");
        code_role = user.get("code_role");
        System.out.println("user_id"+user_id);
        System.out.println("id_storage"+id_storage);
        System.out.println("tipe_storage "+tipe_storage);

        // The fields keep their values when only the view is recreated, so paging and search state
        // are reset here before the first request.
        allLoaded = false;
        offset = 0;
        search = "";

        ll_title = ((ThreePLActivity) getActivity()).findViewById(R.id.ll_title);
        iv_toolbar = ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
        searchView = ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
        tv_title = ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);
        // The scan icon is hidden while the search field is shown; submitting a search shows it
        // again.
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.good_receive));
        // A new list is created on each view creation and handed to the new adapter below, so the
        // two always share one instance.
        goodReceiveList = new ArrayList<>();

        iv_toolbar.setVisibility(View.GONE);
        // The fab is hidden here, so its click handler below runs only if something later makes it
        // visible again.
        fab.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter's constructor reads recyclerView's layout manager to attach its scroll
        // listener, so setLayoutManager must run first. Otherwise no listener is attached and
        // load-more never fires.
        mAdapter = new GoodReceiveAdapter(goodReceiveList,recyclerView);
        recyclerView.setAdapter(mAdapter);

        // search_src_text is the appcompat SearchView's inner EditText; it is restyled here for
        // the dark toolbar.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);

        // First page with no search text. refreshlayout is false here, so the full-screen progress
        // view is shown.
        GetDataGoodReceive(0,"");

        // Pull-to-refresh clears the query, cancels any in-flight request so a stale page cannot
        // append to the new list, empties the list and reloads page zero.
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
            // Setting this before the request keeps ll_progress hidden during the reload and tells
            // the response callback to stop the spinner.
            refreshlayout = true;

            goodReceiveList.clear();
            aup =  AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
            aup.setDuration(700);
            // reset sets loading to true so scrolling an empty list cannot fire load-more. It also
            // drops any pending placeholder add or remove, which would otherwise remove a real row
            // or fetch with an old offset.
            mAdapter.reset();
            mAdapter.notifyDataSetChanged();
            recyclerView.startAnimation(aup);


            // The request below sends 0 explicitly, but the success callback adds the page size to
            // this field, so it must start from zero as well.
            offset = 0;
            allLoaded = false;
            search = "";
            GetDataGoodReceive(0,"");
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Runs the search at once on submit. It cancels the debounce timer so the same text is
            // not fetched a second time when the timer ends, and returns false so SearchView also
            // performs its default submit handling.
            @Override
            public boolean onQueryTextSubmit(String newText) {
                System.out.println("text submit");
                // Collapsing the search field and showing the scan icon returns the toolbar to its
                // normal state while the results load.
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
                goodReceiveList.clear();
                mAdapter.notifyDataSetChanged();

                search = newText;
                // The field keeps the query in the case the user typed it, but the request sends
                // it lowercased; load-more lowercases the field again, so every page matches.
                GetDataGoodReceive(0,newText.toLowerCase());
                return false;
            }

            // Handles three cases: empty text reloads the full list at once; one character only
            // empties the list; two or more start a one-second debounce. Example: typing a, then b
            // within a second: a clears the list, b starts the timer, and one request for ab is
            // sent.
            @Override
            public boolean onQueryTextChange(String newText) {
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
                    goodReceiveList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetDataGoodReceive(0,"");
                } else {
                    System.out.println("newtext "+newText);
                    // The load-more listener uses this field to fetch further pages. It is set
                    // before the length check, so it holds the latest text typed ("" once cleared).
                    search = newText;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // A single character clears the list without any request. The adapter's reset
                    // leaves loading true, so load-more cannot fire on the empty list.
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
                        goodReceiveList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // With a one-second interval and duration the timer has a single
                        // meaningful event, onFinish, which runs the search after one second of no
                        // typing.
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
                                goodReceiveList.clear();
                                mAdapter.notifyDataSetChanged();
                                // newText is the text captured when this timer was created; a
                                // newer keystroke cancels this timer before it can fetch an older
                                // query.
                                GetDataGoodReceive(0, newText.toLowerCase());
                            }
                        }.start();
                    }
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });


        // Returning false lets SearchView clear and collapse itself as it normally would on close.
        searchView.setOnCloseListener(() -> {
            return  false;
        });

        // Opening the search field hides the scan icon so the two do not share the toolbar.
        searchView.setOnSearchClickListener(v -> {
            iv_toolbar.setVisibility(View.GONE);

        });

        // Load-more adds a null placeholder after 100 ms so the adapter shows its progress row. At
        // 1000 ms it removes the last entry and fetches the next page from the current offset; for
        // example, with 20 rows loaded the request sends offset 20.
        mAdapter.setOnLoadMoreListener(() -> {
            // Once allLoaded is true nothing is posted. The adapter's loading flag also stays true
            // until a reset and a new load call setLoaded, so scrolling does not trigger again.
            if (!allLoaded) {
                handler.postDelayed(() -> {
                    goodReceiveList.add(null);
                    mAdapter.notifyItemInserted(goodReceiveList.size() - 1);
                }, 100);


                handler.postDelayed(() -> {
                    // The placeholder is removed before the fetch starts, so it is not mixed in
                    // with the rows the response appends.
                    goodReceiveList.remove(goodReceiveList.size() - 1);
                    mAdapter.notifyItemRemoved(goodReceiveList.size());
                    mAdapter.notifyDataSetChanged();
                    GetDataGoodReceive(offset, search.toLowerCase());
                }, 1000);
            }
        });

        // The toolbar scan icon opens the scan mode chooser.
        iv_toolbar.setOnClickListener(v-> ChooseModeScan());

        fab.setOnClickListener(v ->{
            ((ThreePLActivity) getActivity()).selectReservationType();
        });

        return view;
    }

    /**
     * Offers OCR or barcode scanning from the toolbar. Both scan choices clear the shared OCR
     * search value before starting the scan screen, and OCR passes asset_ocr as tipe_ocr. A scan
     * started here leaves id_delivery_order empty, so onResume makes no document check for it.
     */
    private void ChooseModeScan() {
        final CharSequence[] items = {scan_ocr, scan_barcode, cancel};
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(items, (dialog1, item) -> {
            if (items[item].equals(scan_ocr)) {
                gv.setSearch_ocr_asset("");
                Intent intent = new Intent(getActivity(), CameraPreview.class);
                intent.putExtra("tipe_ocr", "asset_ocr");
                startActivity(intent);

            } else if (items[item].equals(scan_barcode)) {
                gv.setSearch_ocr_asset("");
                startActivity(new Intent(getActivity(), BarcodeActivity.class));
            } else if (items[item].equals(cancel)) {
                dialog1.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Fetches one page of records. Offset 0 means a first page: it drives the full-screen progress
     * and error views. A later page only re-enables load-more on failure. The success path appends
     * each row, advances offset by the number received and sets allLoaded once the server's count
     * is reached.
     */
    private void GetDataGoodReceive(final int Offset,final String Search) {
        // Only a first page shows the full-screen progress view, and only when no swipe refresh is
        // already showing its own spinner; later pages rely on the placeholder row.
        if (Offset == 0) {
            if (!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }

        String urlConnect = Constant.API.GET_LIST_GOOD_RECEIVE;
        Log.i(TAG + " URL", urlConnect);

        // Each call makes a new client with a 10 second timeout and stores it in the field, so
        // refresh and search can cancel it.
        client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);


        JSONObject jsonParams = new JSONObject();
        try {
            // putOpt skips a key whose value is null, so a profile without user_id or id_storage
            // sends the request without that key.
            jsonParams.putOpt("offset", Offset);
            jsonParams.putOpt("search",Search);
            jsonParams.putOpt("user_id",user_id);
            jsonParams.putOpt("id_storage",id_storage);
        } catch (JSONException e) {
            // Setup errors only change the screen for a first page on an attached fragment, using
            // the same indicator rules as the response callbacks.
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
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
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
        }

        System.out.println("=====entity==== " + entity);

        client.post(getActivity(), urlConnect, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);


                // The response can arrive after the fragment has left the screen; getString and
                // the views are only used while it is still attached.
                if (getActivity() != null && isAdded()) {
                    try {
                        // count is the server's total of matching rows, sent as a string and
                        // compared with offset below.
                        String count_row = response.getString("count");
                        JSONArray data = response.getJSONArray("data");
                        // Each field is read with getString or getJSONArray, which throw when a
                        // key is missing. The loop then ends at the catch below, and rows already
                        // added in this loop stay in the list.
                        for (int i=0;i<data.length();i++){
                            JSONObject row = data.getJSONObject(i);
                            String id_good_receive = row.getString("id");
                            String material_document = row.getString("code_delivery_order");
                            // This local id_storage shadows the field, so the field keeps the
                            // user's storage for later requests.
                            String id_storage = row.getString("id_storage");
                            String storage_code = row.getString("storage_code");
                            String storage_name = row.getString("storage_description");
                            String region_bismo = row.getString("region_bismo");
                            String keterangan = row.getString("keterangan");
                            String notes = row.getString("notes");
                            JSONArray data_material = row.getJSONArray("data_material");
                            JSONArray serial = row.getJSONArray("serial");
                            String id_delivery_order = row.getString("id_delivery_order");

                            // The ninth constructor argument is passed as null for every row built
                            // here.
                            goodReceive = new GoodReceive(id_good_receive,
                                    material_document,
                                    id_storage,
                                    storage_code,
                                    storage_name,
                                    region_bismo,
                                    keterangan,
                                    data_material,
                                    null,
                                    serial,
                                    notes,
                                    id_delivery_order
                            );
                            goodReceiveList.add(goodReceive);
                            // Notifying one insertion per row animates just the new rows instead
                            // of rebinding the whole list.
                            mAdapter.notifyItemInserted(goodReceiveList.size() - 1);

                        }
                        // Ends whichever indicator this load used: the swipe spinner if a refresh
                        // started it, otherwise ll_progress, which is already hidden on later
                        // pages.
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }

                        // Clears the adapter's loading flag so the next scroll near the end can
                        // trigger load-more again.
                        mAdapter.setLoaded();
                        System.out.println("array length " + data.length());
                        System.out.println("offset sebelum ditambah " + offset);
                        // offset advances by the rows received: with offset 10 and a page of 10
                        // rows it becomes 20, and the next load-more sends 20.
                        offset += data.length();

                        System.out.println("offset sesudah ditambah " + offset);
                        System.out.println("count row "+count_row+" offset "+ offset);
                        // When offset reaches the server's count, allLoaded is set and the
                        // load-more listener stops requesting pages. With count 25 and offset 25,
                        // nothing more is fetched until a refresh, a new search or a reload sets
                        // allLoaded back to false.
                        if ((Integer.valueOf(count_row)) <= offset) {
                            System.out.println("offset "+offset+"count row "+count_row);
                            allLoaded = true;
                        }

                    } catch (JSONException e) {
                        // Only a first-page parse error changes the screen, showing the server
                        // error message in place of the list.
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

            // This failure overload is the one the handler calls when the error body is plain text
            // rather than a JSON object.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                System.out.println("status code " + statusCode);
                System.out.println("data " + t);
                if (getActivity() != null && isAdded()) {
                   // A failed later page only clears the loading flag. offset is unchanged, so the
                   // next scroll requests the same page again.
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

            // This failure overload receives the error body parsed as a JSON object.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    if (Offset == 0) {
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }
                        String msg = "";
                        // For 404 the server's error text is shown along with the search term. For
                        // example, error No data and search abc give No data, a line break, then
                        // Not found abc. If the body has no error key, msg stays empty and only
                        // the second part shows.
                        if (statusCode == 404) {
                            try {
                                msg = errorResponse.getString("error");
                                Log.i("error", msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            String dataerror = msg + "\n Not found " + Search;
                            tv_error.setText(dataerror);

                        } else {
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));

                        }

                    } else {
                        mAdapter.setLoaded();
                    }
                }
            }
        });
    }



    /**
     * Posts the parent body built when a row was tapped to the update endpoint. The scan icon is
     * disabled and grayed for the duration of the request. Success shows a toast and reloads the
     * list from the start with the search cleared; each failure path restores the icon and shows a
     * failure toast.
     */
    private void sendGoodReceived(JSONObject jsonParams){
        ll_progress.setVisibility(View.VISIBLE);

        iv_toolbar.setClickable(false);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));

        String urlConnect = Constant.API.UPDATE_GOOD_RECEIVED;
        Log.i(TAG + " URL", urlConnect);


        client = new AsyncHttpClient();
        // The 15 second timeout is longer than the list request's 10 seconds.
        client.setTimeout(15 * 1000);

        Log.i("=== Input ===", String.valueOf(jsonParams));
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
            }
        }

        System.out.println("=====entity==== " + entity);

        client.post(getActivity(), urlConnect, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);


                // The success path repeats the swipe-refresh reset, but refreshlayout stays false,
                // so the reload shows ll_progress instead of the swipe spinner.
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));

                    Toast.makeText(getContext(), getString(R.string.update_success), Toast.LENGTH_SHORT).show();

                    searchView.setQuery("", false);
                    searchView.clearFocus();
                    searchView.onActionViewCollapsed();


                    // At this point client is the one whose update request just completed, so this
                    // cancels nothing still in flight from the list.
                    if (client != null) {
                        client.cancelAllRequests(true);
                    }

                    ll_error.setVisibility(View.GONE);
                    ll_progress.setVisibility(View.GONE);

                    goodReceiveList.clear();
                    aup =  AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                    aup.setDuration(700);
                    mAdapter.reset();
                    mAdapter.notifyDataSetChanged();
                    recyclerView.startAnimation(aup);

                    offset = 0;
                    allLoaded = false;
                    search = "";
                    GetDataGoodReceive(0,"");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                System.out.println("status code " + statusCode);
                System.out.println("data " + t);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));

                    Toast.makeText(getContext(), getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));

                    Toast.makeText(getContext(), getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as sendGoodReceived, but posts parent to the reject endpoint with a bearer token
     * from the session profile, and uses the reject success and failure messages.
     */
    private void RejectGoodReceived(JSONObject jsonParams){
        ll_progress.setVisibility(View.VISIBLE);

        iv_toolbar.setClickable(false);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));

        String urlConnect = Constant.API.REJECT_GOODS_RECEIVED;
        Log.i(TAG + " URL", urlConnect);


        client = new AsyncHttpClient();
        client.setTimeout(15 * 1000);

        Log.i("=== Input ===", String.valueOf(jsonParams));
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
            }
        }

        System.out.println("=====entity==== " + entity);

        // The profile is read again at call time, so the token sent is whatever the session holds
        // when the reject is made.
        HashMap<String, String> user = session.getUserProfile();

        client.addHeader("Authorization", "Bearer " + user.get("api_token"));
        client.post(getActivity(), urlConnect, entity, "application/json", new JsonHttpResponseHandler() {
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

                    Toast.makeText(getContext(), getString(R.string.reject_success), Toast.LENGTH_SHORT).show();

                    searchView.setQuery("", false);
                    searchView.clearFocus();
                    searchView.onActionViewCollapsed();


                    if (client != null) {
                        client.cancelAllRequests(true);
                    }

                    ll_error.setVisibility(View.GONE);
                    ll_progress.setVisibility(View.GONE);

                    goodReceiveList.clear();
                    aup =  AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                    aup.setDuration(700);
                    mAdapter.reset();
                    mAdapter.notifyDataSetChanged();
                    recyclerView.startAnimation(aup);

                    offset = 0;
                    allLoaded = false;
                    search = "";
                    GetDataGoodReceive(0,"");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                System.out.println("status code " + statusCode);
                System.out.println("data " + t);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));

                    Toast.makeText(getContext(), getString(R.string.reject_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));

                    Toast.makeText(getContext(), getString(R.string.reject_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a row's materials in a dialog with no outside-tap cancel. Each data_material entry
     * becomes a MaterialRequestReservation, with empty strings in the positions this screen does
     * not fill. The ll_progress and recyclerView locals here shadow the fields of the same names,
     * and the fab of the reused layout is hidden.
     */
    private void showDialog(GoodReceive goodReceive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        builder.setTitle(getString(R.string.material_detail));
        View view = getLayoutInflater().inflate(R.layout.fragment_list_without_swipe, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_list);
        FloatingActionButton floatingActionButton = view.findViewById(R.id.fab);

        LinearLayout ll_progress = view.findViewById(R.id.ll_progress);
        ll_progress.setVisibility(View.GONE);
        floatingActionButton.setVisibility(View.GONE);

        List<MaterialRequestReservation> material_list = new ArrayList<>();
        // The try sits inside the loop, so an entry with a missing key is skipped on its own and
        // the other entries are still shown.
        for (int i=0;i<goodReceive.getData_material().length();i++){
            try {
                JSONObject row = goodReceive.getData_material().getJSONObject(i);
                MaterialRequestReservation material = new MaterialRequestReservation(
                        row.getString("id_material"),
                        row.getString("brand_material"),
                        row.getString("model_number"),
                        row.getString("quantity"),
                        "",
                        "",
                        row.getString("name_supplier"),
                        "",
                        row.getString("vendor"),
                        row.getString("storage_code"),
                        row.getString("storage_description"),
                        "",
                        "",
                        row.getString("serial_profile"),
                        row.getString("id_uom"),
                        row.getString("decimal"),
                        row.getString("description_uom")
                );
                material_list.add(material);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The row's serial array is passed along so each serial-profiled material can count and
        // list its own serial numbers.
        ListMaterialReservationAdapter adapter = new ListMaterialReservationAdapter(goodReceive.getMaterial_document(),material_list,goodReceive.getSerial());
        recyclerView.setAdapter(adapter);
        adapter.notifyItemInserted(material_list.size());
        adapter.notifyDataSetChanged();

        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton("Close", (dialog, which) -> dialog.dismiss());

        // The dialog is kept in the field; only the Close button dismisses it because
        // setCancelable is false.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Lists the materials of one record inside showDialog. For an empty list getItemCount reports
     * one row, and onBindViewHolder shows the empty-state view for it instead of indexing into the
     * list.
     */
    public class ListMaterialReservationAdapter extends RecyclerView.Adapter<ListMaterialReservationAdapter.ViewHolder> {
        private String material_document;
        private List<MaterialRequestReservation> materialList;
        private JSONArray serial;

        ListMaterialReservationAdapter(String material_document,List<MaterialRequestReservation> materialList,JSONArray serial) {
            this.material_document = material_document;
            this.materialList = materialList;
            this.serial = serial;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_add_material_reservation;
            LinearLayout ll_item_material_reservation;
            LinearLayout ll_delete_material_reservation;
            LinearLayout ll_address_material_reservation;
            TextView tv_qty;
            TextView tv_material_code;
            TextView tv_vendor;
            TextView tv_show_serial;
            LinearLayout null_material_reservation;
            LinearLayout ll_index_material;
            TextView tv_index_material;
            LinearLayout ll_add_asset_material;

            public ViewHolder(View v) {
                super(v);
                ll_add_material_reservation = v.findViewById(R.id.ll_add_material_reservation);
                ll_item_material_reservation = v.findViewById(R.id.ll_item_material_reservation);
                ll_delete_material_reservation = v.findViewById(R.id.ll_delete_material_reservation);
                ll_address_material_reservation = v.findViewById(R.id.ll_address_material_reservation);
                tv_qty = v.findViewById(R.id.tv_qty);
                tv_material_code = v.findViewById(R.id.tv_material_code);
                tv_vendor = v.findViewById(R.id.tv_vendor);
                tv_show_serial = v.findViewById(R.id.tv_show_serial);
                null_material_reservation = v.findViewById(R.id.null_material_reservation);
                ll_index_material = v.findViewById(R.id.ll_index_material);
                tv_index_material = v.findViewById(R.id.tv_index_material);
                ll_add_asset_material = v.findViewById(R.id.ll_add_asset_material);
            }
        }

        /**
         * This field is shared by all rows and recomputed from zero on each bind of a
         * serial-profiled material.
         */
        private int count_material = 0;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_list_material_reservation, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Fills one material row: code and name, quantity with its unit, the supplier line chosen
         * by role, and a one-based index. For serial-profiled materials it also shows the serial
         * button when at least one of that material's serials has status 0.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // This check matches getItemCount's one-row answer for an empty list, so the
            // empty-state view is bound instead of calling get on the empty list.
            if (materialList.size() > 0) {
                final MaterialRequestReservation item = materialList.get(position);
                holder.null_material_reservation.setVisibility(View.GONE);
                holder.ll_add_material_reservation.setVisibility(View.GONE);
                holder.ll_delete_material_reservation.setVisibility(View.GONE);
                holder.ll_item_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_index_material.setVisibility(View.VISIBLE);
                holder.tv_vendor.setVisibility(View.VISIBLE);
                holder.ll_address_material_reservation.setVisibility(View.GONE);
                holder.tv_material_code.setText(item.getMaterial_code()+" ("+item.getMaterial_name()+")");
                holder.tv_qty.setText("Qty: "+ item.getQuantity()+" "+item.getDescription_uom());
                // Supplier and agent roles see the material's vendor; every other role sees the
                // storage name.
                if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier) || code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen)){
                    holder.tv_vendor.setText(getString(R.string.supply_form) + " "  +item.getMaterial_vendor());
                }else{
                    holder.tv_vendor.setText(getString(R.string.supply_form) + " " + item.getStorage_name());
                }
                // Positions start at zero, so the first row is labelled 1.
                holder.tv_index_material.setText(String.valueOf(position+1));

                System.out.println("serial_profile "+item.getSerial_profile());

                // A serial profile of 1 marks a material tracked by serial number. The count
                // covers the serial entries for this material with status 0. For example, three
                // entries with statuses 0, 1 and 0 give 2, and the button is shown.
                if (item.getSerial_profile().equalsIgnoreCase("1")) {
                    count_material = 0;
                    for (int i=0;i<serial.length();i++){
                        try {
                            JSONObject row = serial.getJSONObject(i);
                            if (item.getMaterial_id().equalsIgnoreCase(row.getString("id_material"))){
                                String status = row.getString("status");
                                if (status.equalsIgnoreCase("0")){
                                    count_material++;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                   if (count_material > 0){
                       holder.ll_add_asset_material.setVisibility(View.VISIBLE);
                       holder.tv_show_serial.setText(getString(R.string.show_serial));
                   } else {
                       holder.ll_add_asset_material.setVisibility(View.GONE);
                   }

                    // The dialog lists every serial of this material whatever its status, while
                    // the count above uses only status 0.
                    holder.ll_add_asset_material.setOnClickListener(v -> {
                        DialogSerialNumber(serial,item.getMaterial_id());
                    });

                }


            }else {
                holder.null_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_add_material_reservation.setVisibility(View.GONE);
                holder.ll_item_material_reservation.setVisibility(View.GONE);
            }
        }

        /**
         * An empty list still reports one item so the empty-state row is drawn.
         */
        @Override
        public int getItemCount() {
            if(materialList.size() > 0){
                return materialList.size();
            }else {
                return 1;
            }
        }
    }

    /**
     * Adapter for the main list. A null entry is drawn as a progress row. Its scroll listener
     * fires onLoadMore once and then stays quiet until setLoaded clears the loading flag.
     */
    class GoodReceiveAdapter extends RecyclerView.Adapter {
        /**
         * getItemViewType returns these values, and onCreateViewHolder uses them to choose between
         * a record row and the progress row.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        private List<GoodReceive> goodReceiveList;

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        /**
         * Both values are refreshed by the scroll listener on each scroll event.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * Starts false, so the first qualifying scroll can trigger load-more. It is set true by a
         * trigger or a reset, and set false by setLoaded.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;
        private int count_all_material = 0;
        /**
         * The scroll listener is attached only when the RecyclerView already has a
         * LinearLayoutManager; with any other manager, load-more never fires.
         */
        private GoodReceiveAdapter(List<GoodReceive> goodReceiveList,RecyclerView recyclerView) {
            this.goodReceiveList = goodReceiveList;

            // on below line we are checking if
            // layout manager is linear layout manager.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                // on below line we are
                // initializing our layout manager.
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                //Ketika Scroll
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // on below line we are initializing our variables
                        // for total item count and last item.
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                        System.out.println("total itemcount "+totalItemCount+" lastvisible "+lastVisibleItem);
                        // Triggers when the last visible position is within visibleThreshold of
                        // the end. For example, 20 items with position 15 visible give 20 <= 20,
                        // so load-more fires. loading is set true even when no listener is set, so
                        // a later setLoaded is still needed.
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                //CALL THIS METHOD HERE TO GET DATA ON SCROLLING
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

        // below is the method for resetting our page.
        private void reset() {
            // Besides lastVisibleItem, reset sets loading true so an empty or reloading list
            // cannot trigger load-more before the next successful page calls setLoaded.
            lastVisibleItem = 0;
            loading = true;
            // This clears every callback on the fragment's shared handler, so any load-more step
            // still pending is dropped.
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * A null entry is the load-more placeholder and gets the progress view type; every other
         * entry is a record row.
         */
        @Override
        public int getItemViewType(int position) {
            return goodReceiveList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_list_good_receive, parent, false);
                vh = new GoodReceiveViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);

                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        /**
         * Fills a record row and wires its three taps: the eye icon opens the material dialog, the
         * receive area and the return area each prepare parent and open the barcode screen.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GoodReceiveViewHolder) {
                final GoodReceive item = goodReceiveList.get(position);
                GoodReceiveViewHolder viewHolder = (GoodReceiveViewHolder) holder;

                viewHolder.tv_material_document.setText(item.getMaterial_document());
                viewHolder.tv_region_good_receive.setText("Region: "+item.getRegion_bismo());
                viewHolder.tv_location_storage.setText("Location: "+item.getStorage_description());
                viewHolder.tv_delivery_files.setText("");
                viewHolder.iv_show_material_reservation.setOnClickListener(v -> {
                    showDialog(item);
                });

                viewHolder.tv_delivery_files.setText(getString(R.string.delivery_notes) + " " + item.getNotes());
                // Receiving builds parent with the receive activity code and remembers this row's
                // delivery-order id. It clears the shared material document so an older scan is
                // not used, then opens the barcode screen; onResume runs the check on return.
                viewHolder.ll_good_receive_reservation.setOnClickListener(v -> {
                    parent = new JSONObject();
                    try {
                        parent.put("user_id",user_id);
                        parent.put("id_good",item.getId_good_receive());
                        parent.put("id_storage",item.getId_storage());
                        parent.put("code_delivery_order",item.getMaterial_document());
                        parent.put("activity", Constant.Code.TipeActivityGoodReceive);

                        Log.d("Data_JSON", parent.toString());
                        id_delivery_order = item.getId_delivery_order();
                        System.out.println("id_delivery "+id_delivery_order);
                        gv.setMaterial_document("");
                        tipe_good_receive = "send";
                        Intent intent = new Intent(getActivity(), BarcodeActivity.class);
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                });

                // Returning builds the same body with the return activity code. The check dialog
                // that follows still offers both the receive and the reject button.
                viewHolder.ll_good_return.setOnClickListener(v->{
                    parent = new JSONObject();
                    try {
                        parent.put("user_id",user_id);
                        parent.put("id_good",item.getId_good_receive());
                        parent.put("id_storage",item.getId_storage());
                        parent.put("code_delivery_order",item.getMaterial_document());
                        parent.put("activity", Constant.Code.TipeActivityGoodsReturn);

                        Log.d("Data_JSON", parent.toString());
                        id_delivery_order = item.getId_delivery_order();
                        System.out.println("id_delivery "+id_delivery_order);
                        gv.setMaterial_document("");
                        tipe_good_receive = "reject";
                        Intent intent = new Intent(getActivity(), BarcodeActivity.class);
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                });

            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        // below method is for setting the loaded state to inflate new view.
        private void setLoaded() {
            // This is called from the success path of GetDataGoodReceive, and when a later page
            // fails.
            loading = false;
        }

        /**
         * The count includes the null placeholder while it is in the list.
         */
        @Override
        public int getItemCount() {
            return goodReceiveList.size();
        }

        // below method is use to set the data loading listener.
        private void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.onLoadMoreListener = mOnLoadMoreListener;
        }

        private class GoodReceiveViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_material_document;
            private TextView tv_region_good_receive;
            private TextView tv_location_storage;
            private TextView tv_delivery_files;
            private ImageView iv_show_material_reservation;

            private LinearLayout ll_good_receive_reservation;
            private LinearLayout ll_good_return;
            private GoodReceiveViewHolder(View itemView) {
                super(itemView);

                tv_material_document = itemView.findViewById(R.id.tv_material_document);
                tv_region_good_receive = itemView.findViewById(R.id.tv_region_good_receive);
                tv_location_storage = itemView.findViewById(R.id.tv_location_storage);
                tv_delivery_files = itemView.findViewById(R.id.tv_delivery_files);
                iv_show_material_reservation = itemView.findViewById(R.id.iv_show_material_reservation);

                ll_good_receive_reservation = itemView.findViewById(R.id.ll_good_receive_reservation);
                // The return area uses the ll_good_return_reservation id from the row layout.
                ll_good_return = itemView.findViewById(R.id.ll_good_return_reservation);
            }
        }

        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar1);
            }
        }
    }

    /**
     * Shows the serial numbers of one material in a read-only dialog, with the save icon hidden
     * and only a close label. The adapter is attached before the list is filled, and each matching
     * entry is added with its own insert notification. A JSONException ends the loop, keeping the
     * serials collected up to that point.
     */
    private void DialogSerialNumber(JSONArray serial,String id_material){
        List<String> serial_number_list = new ArrayList<>();

        dialog_serial_number = new Dialog(getActivity());
        dialog_serial_number.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_serial_number.setContentView(R.layout.dialog_serial_number);
        dialog_serial_number.setCancelable(true);
        RecyclerView listView = dialog_serial_number.findViewById(R.id.list_view);
        ImageView iv_save_dialog_serial_number = dialog_serial_number.findViewById(R.id.iv_save_dialog_serial_number);
        TextView tv_closed =  dialog_serial_number.findViewById(R.id.tv_closed);
        iv_save_dialog_serial_number.setVisibility(View.GONE);
        tv_closed.setVisibility(View.VISIBLE);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        listView.setItemAnimator(new DefaultItemAnimator());


        SerialNumberAdapter adapter = new SerialNumberAdapter(getActivity(),serial_number_list);

        listView.setAdapter(adapter);

        try {
            for(int i=0;i<serial.length();i++){
                JSONObject row = serial.getJSONObject(i);
                String serial_number = row.getString("serial");
                String material = row.getString("id_material");
                // Matching ignores case, the same comparison the count in
                // ListMaterialReservationAdapter uses.
                if (material.equalsIgnoreCase(id_material)){
                    serial_number_list.add(serial_number);
                    adapter.notifyItemInserted(serial_number_list.size());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("serial_number "+serial_number_list.size());

        tv_closed.setOnClickListener(v-> dialog_serial_number.dismiss());

        dialog_serial_number.show();
    }


    /**
     * Shows each serial string in a disabled text field, one per row.
     */
    class SerialNumberAdapter extends RecyclerView.Adapter<SerialNumberAdapter.MyViewHolder> {
        private Context context;
        private List<String> serial_number_list;

        public SerialNumberAdapter(Context context, List<String> serial_number_list) {
            this.serial_number_list = serial_number_list;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView et_serial_number;

            public MyViewHolder(View v) {
                super(v);
                et_serial_number = v.findViewById(R.id.et_serial_number);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_serial_number_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final String item_serial_number = serial_number_list.get(position);
            System.out.println("serial_number adapter "+item_serial_number);

            // The field is disabled so the serial shown cannot be edited.
            holder.et_serial_number.setEnabled(false);

            holder.et_serial_number.setText(item_serial_number);

        }

        @Override
        public int getItemCount() {
            return serial_number_list.size();
        }
    }

    /**
     * Posts the scanned document and the tapped row's delivery-order id, with a bearer token from
     * the session. A success response must carry a message key; it then shows a dialog whose
     * receive and reject buttons post parent to the matching endpoint. A 404 shows the server's
     * error text; other failures show the generic server error.
     */
    private void CheckMaterialDocument(String material_document,String id_delivery_order){
        ll_progress.setVisibility(View.VISIBLE);

        iv_toolbar.setClickable(false);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));

        String urlConnect = Constant.API.CHECK_MATERIAL_DOCUMENT;
        Log.i(TAG + " URL", urlConnect);


        client = new AsyncHttpClient();
        client.setTimeout(15 * 1000);

        // The body is built only from the two arguments; the tapped row's other values reach the
        // server later through parent.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.putOpt("material_document", material_document);
            jsonParams.putOpt("id_delivery_order",id_delivery_order);
        } catch (JSONException e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                iv_toolbar.setClickable(true);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));

                ll_progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }

        Log.i("=== Input ===", String.valueOf(jsonParams));
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                iv_toolbar.setClickable(true);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));

                ll_progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }

        System.out.println("=====entity==== " + entity);

        HashMap<String, String> user = session.getUserProfile();

        client.addHeader("Authorization", "Bearer " + user.get("api_token"));
        client.post(getActivity(), urlConnect, entity, "application/json", new JsonHttpResponseHandler() {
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

                    try {
                        // The message is only read and printed; the dialog's title and text come
                        // from string resources, and a missing key leads to the error toast below.
                        String message = response.getString("message");
                        System.out.println("message "+message);

                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.title_scan_unik_code))
                                .setMessage(getString(R.string.message_scan_unik_code))
                                .setIcon(getResources().getDrawable(R.drawable.ic_scan_blue_template))
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.good_receive), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Both buttons post the parent JSON that was built when a
                                        // row was last tapped for receiving or returning.
                                        sendGoodReceived(parent);

                                    }
                                })
                                .setNegativeButton(getString(R.string.reject), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        RejectGoodReceived(parent);

                                    }
                                })
                                .create();
                        dialog.show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();

                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                System.out.println("status code " + statusCode);
                System.out.println("data " + t);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));

                    Toast.makeText(getContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));

                    // For 404 the server's error text is shown as the toast; if the body has no
                    // error key, the generic server error is shown instead.
                    if (statusCode == 404) {
                        try {
                            String msg = errorResponse.getString("error");
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(getContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * This also runs on first display, when id_delivery_order is still empty, so no check is made
     * then.
     */
    @Override
    public void onResume() {
         super.onResume();
        // The barcode screen's result comes back through the GlobalVariable material document.
        // Both it and id_delivery_order are copied to locals, and both are cleared before the
        // check (with the search value the barcode screen also wrote), so a later resume, or the
        // next list, does not use the same scan again. getMaterial_document must
        // not return null here. A scan from the toolbar, with no row tapped, checks nothing.
        if (!gv.getMaterial_document().equalsIgnoreCase("") && !id_delivery_order.equalsIgnoreCase("")) {
            String material_document = gv.getMaterial_document();
            String id_delivery_order = this.id_delivery_order;
            // The field is cleared before the request starts, so a failed check is not retried on
            // the next resume; the user must tap the row and scan again.
            this.id_delivery_order = "";
            System.out.println("material_document "+material_document);
            gv.setMaterial_document("");
            gv.setSearch_ocr_asset("");
            CheckMaterialDocument(material_document,id_delivery_order);
        }
        Log.d(TAG, "onresume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
