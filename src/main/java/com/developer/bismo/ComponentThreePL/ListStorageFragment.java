/*
 * Shows a paged, searchable list of storage entries loaded from a JSON API. onCreateView sets up
 * the host activity's toolbar. It takes the region (and, for the supplier role, the supplier id)
 * from the session profile and arguments, builds the RecyclerView over storageList, and requests
 * the first page. Load-more, pull-to-refresh and the search view all reset or advance the shared
 * offset, allLoaded and search state and then call GetDataStorage. GetDataStorage posts offset,
 * region, search and supplier id and appends the returned rows to storageList. Each request
 * creates a new client stored in one field, so every cancel goes through the most recently created
 * client.
 */
package com.developer.bismo.ComponentThreePL;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.adapter.StorageAdapter;
import com.developer.bismo.entity.Storage;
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

public class ListStorageFragment extends Fragment {
    /**
     * Used as the prefix of the request URL log entry.
     */
    private static String TAG = ListStorageFragment.class.getSimpleName();

    /**
     * ButterKnife.bind in onCreateView fills these view fields; they are package-visible because
     * the binding class assigns them directly.
     */
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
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

    //instance
    private AsyncHttpClient client;
    /**
     * Pending one-second delay before a typed search runs; it is cancelled before every clear,
     * submit or new keystroke, so only the latest text can fire.
     */
    private CountDownTimer countDownTimer;
    private SessionManager session;
    private GlobalVariable gv;
    /**
     * Runs the two delayed load-more steps; onDestroy empties its queue.
     */
    protected Handler handler;

    /**
     * Built over storageList; each change to the list is followed by a notify call on this
     * adapter.
     */
    private StorageAdapter mAdapter;

    /**
     * Rows on screen; during load-more a trailing null entry stands for the loading footer row.
     */
    private List<Storage> storageList;

    //toolbar
    private SearchView searchView;
    /**
     * The toolbar views belong to the host ThreePLActivity's layout, not to this fragment's view.
     */
    private LinearLayout ll_title;
    private ImageView iv_toolbar;
    private TextView tv_title;
    //toolbar

    private boolean refreshlayout = false;
    /**
     * Slide-in animation replayed on the list at each pull-to-refresh, with a 700 ms duration.
     */
    private Animation aup;
    /**
     * Set once offset reaches the server's count, which stops load-more from requesting again;
     * every reset clears it.
     */
    private boolean allLoaded = false;

    /**
     * Rows received so far, sent as the offset of the next page. For example, with a count of 25
     * and 10 rows per reply it goes 0, 10, 20, 25, and then allLoaded becomes true.
     */
    private int offset = 0;

    /**
     * Text of the current search ("" once cleared); following pages reuse it in lower case so they
     * keep the same filter.
     */
    private String search = "";
    /**
     * Sent with every request; supplier users get it from the fragment arguments, everyone else
     * from the profile's region_user.
     */
    private String region = "";
    private String code_role="";
    /**
     * Stays "" unless the user has the supplier role and arguments were passed.
     */
    private String id_supplier="";

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ListStorageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);

        // Must run before any bound field is used below.
        ButterKnife.bind(this, view);

        handler = new Handler();
        gv = (GlobalVariable) getActivity().getApplicationContext();
        session = new SessionManager(getActivity());

        //toolbar
        ll_title = ((ThreePLActivity) getActivity()).findViewById(R.id.ll_title);
        // The casts assume the host activity is a ThreePLActivity.
        iv_toolbar = ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
        searchView = ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
        tv_title = ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);

        // Hides the toolbar icon and shows the search view for this screen.
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.storage_title));
        //toolbar

        //floating action button
        fab.setVisibility(View.GONE);
        //floating action button

        HashMap<String, String> user = session.getUserProfile();

        // The role decides where the region comes from. A supplier with arguments uses the passed
        // region and its own id_supplier. A supplier without arguments leaves both as "". Any
        // other role uses region_user and no supplier id.
        code_role = user.get("code_role");
        if(code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)) {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                region = bundle.getString("region");
                id_supplier =  user.get("id_supplier");
            }
        }else{
            region = user.get("region_user");
        }
        System.out.println("region "+region);

        // Restores the first-page state whenever the view is rebuilt.
        allLoaded = false;
        offset = 0;
        storageList = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new StorageAdapter(getActivity(), storageList, recyclerView);
        recyclerView.setAdapter(mAdapter);

        // search_src_text is the text field inside the support SearchView; its hint and text
        // colours are set to suit the toolbar.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);

        // Loads the first page with no filter.
        GetDataStorage(0, region,"", id_supplier);

        // Load-more runs in two delayed steps. At 100 ms it appends a null footer, but only if the
        // list is not empty. At 1000 ms, if that footer is still the last item, it removes the
        // footer and requests the next page. If a refresh or search clears the list in between,
        // the second step finds no footer and sends nothing.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (!allLoaded) {
                    //add null , so the adapter will check view_type and show progress bar at bottom

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // An empty list gets no footer, which in turn keeps the second step
                            // from requesting.
                            if(storageList.size() != 0) {
                                storageList.add(null);
                                mAdapter.notifyItemInserted(storageList.size() - 1);
                            }
                        }
                    }, 100);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Requires the footer from the first step to still be last, so a
                            // cleared or refilled list does not trigger a stale request.
                            if(storageList.size() != 0 && storageList.get(storageList.size() - 1) == null) {
                                //   remove progress item
                                storageList.remove(storageList.size() - 1);
                                mAdapter.notifyItemRemoved(storageList.size());
                                mAdapter.notifyDataSetChanged();

                                // offset already counts every row received, so the next page
                                // starts right after the last row shown, with the current search
                                // lowercased.
                                GetDataStorage(offset, region, search.toLowerCase(), id_supplier);
                            }
                        }
                    }, 1000);
                }
            }
        });


        // Pull-to-refresh clears the search text, cancels the request in flight, empties the rows
        // and reloads page one. Setting refreshlayout makes GetDataStorage keep ll_progress hidden
        // and stop the swipe spinner when the reply or error comes back.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchView.setQuery("", false);
                search = "";
                searchView.clearFocus();
                searchView.onActionViewCollapsed();

                if (client != null) {
                    client.cancelAllRequests(true);
                }

                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);

                swipe_refresh.setRefreshing(true);

                refreshlayout = true;
                storageList.clear();

                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);

                mAdapter.reset(0, true);
                mAdapter.notifyDataSetChanged();

                recyclerView.startAnimation(aup);

                // Reset before the request because GetDataStorage treats offset 0 as a first page.
                offset = 0;
                allLoaded = false;
                GetDataStorage(offset, region,"", id_supplier);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("text submit");

                searchView.onActionViewCollapsed();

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
                storageList.clear();
                mAdapter.notifyDataSetChanged();
                search = query;
                GetDataStorage(offset, region, query.toLowerCase(), id_supplier);
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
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
                    storageList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetDataStorage(offset, region, "", id_supplier);
                } else {
                    System.out.println("newtext " + newText);
                    search = newText;

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    // A single character sends no request, so the list stays empty until the text
                    // grows to two characters or is cleared.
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
                        storageList.clear();
                        mAdapter.notifyDataSetChanged();

                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // wait a second after typing stops before searching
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

                                mAdapter.reset(0, true);
                                storageList.clear();
                                mAdapter.notifyDataSetChanged();

                                GetDataStorage(offset, region, newText.toLowerCase(), id_supplier);
                            }
                        }.start();
                    }

                }
                // Returning true marks the change as handled by this listener.
                return true;
            }
        });

        return view;
    }

    /**
     * Builds the JSON body {offset, region, search, id_supplier} and posts it with a bearer token
     * and a 10-second timeout. A success appends every row to storageList, hides the progress view
     * or swipe spinner, advances offset by the number of rows, and sets allLoaded once count is no
     * greater than offset. A failure shows error_server, or for a 404 with a JSON body, that
     * body's "error" text.
     */
    private void GetDataStorage(int start_offset, String region_bismo, String search_keyword, String id_supplier) {
        // The full-screen progress view shows only for a first page that is not a pull-to-refresh;
        // later pages use the footer row instead.
        if (start_offset == 0) {
            if (!refreshlayout) {
                ll_progress.setVisibility(View.VISIBLE);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
        }

        String url = Constant.API.GET_STORAGE;
        Log.i(TAG + " URL", url);

        // A fresh client replaces the field, so the cancel calls elsewhere reach this latest
        // request.
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject input = new JSONObject();
        try {
            input.putOpt("offset", start_offset);
            input.putOpt("region", region_bismo);
            input.putOpt("search", search_keyword);
            input.putOpt("id_supplier", id_supplier);
        } catch (JSONException e) {
            // The UI is touched only while the fragment is attached to an activity.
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
        Log.i("=== Input ===", String.valueOf(input));

        StringEntity entity = null;
        try {
            entity = new StringEntity(input.toString());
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
        System.out.println("=====entity==== "+entity);

        // The token is read from the session on every call, so each request carries the current
        // value.
        HashMap<String,String> user = session.getUserProfile();
        String api = user.get("api_token");
        client.addHeader("Authorization", "Bearer "+api);

        // JsonHttpResponseHandler delivers a JSON-object body to onSuccess and routes errors to
        // the onFailure overload that matches the body type.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                // A reply can arrive after the fragment has left its activity; in that case it is
                // ignored.
                if (getActivity() != null && isAdded()) {
                    try {
                        String countrow = response.getString("count");

                        // Each row needs all ten fields, because getString throws JSONException on
                        // a missing key. That jumps to the error branch, and rows added before the
                        // bad one stay in the list.
                        JSONArray array = response.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);

                            String id_storage = data.getString("id_storage");
                            String region_bismo = data.getString("region_bismo");
                            String storage_code = data.getString("storage_code");
                            String user_id = data.getString("user_id");
                            String id_location = data.getString("id_location");
                            String name = data.getString("name");
                            String tim_serpo_address = data.getString("tim_serpo_address");
                            String tim_serpo_lat = data.getString("tim_serpo_lat");
                            String tim_serpo_long = data.getString("tim_serpo_long");
                            String storage_description = data.getString("storage_description");

                            storageList.add(new Storage(id_storage, region_bismo, storage_code, user_id, id_location, name, tim_serpo_address, tim_serpo_lat, tim_serpo_long, storage_description));
                            mAdapter.notifyItemInserted(storageList.size());
                            mAdapter.notifyDataSetChanged();
                        }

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
                        mAdapter.setLoaded();

                        System.out.println("array length "+array.length());
                        System.out.println("offset sebelum ditambah "+offset);
                        offset = offset + array.length();
                        System.out.println("offset sesudah ditambah "+offset);
                        System.out.println("count row " + countrow + " offset " + offset);

                        // The server's total count arrives as a string. A count of 0 with empty
                        // data sets allLoaded at once, so scrolling requests nothing more.
                        if (Integer.valueOf(countrow) <= offset) {
                            System.out.println("offset " + offset + "count row " + countrow);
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
                    tv_error.setText(getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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

                    String data = getString(R.string.error_server);
                    // Only a 404 with a body shows server text. For example, a 404 with {"error":
                    // "..."} shows that message. A 500, or a 404 with no body, shows error_server.
                    if (statusCode == 404 && errorResponse != null) {
                        try {
                            data = errorResponse.getString("error");
                            Log.i("error", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(data);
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
     * Cancels a request, the search timer and delayed callbacks still pending when the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }
}
