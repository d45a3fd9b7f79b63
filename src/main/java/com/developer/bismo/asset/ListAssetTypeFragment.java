/*
 * Shows a paged, searchable list of asset types fetched from a server by JSON POST and lets the
 * user pick one. onCreateView wires the activity's toolbar views, the RecyclerView and its
 * adapter, then requests the first page; the search listener and the adapter's load-more callback
 * request later pages through GetAssetTipe. GetAssetTipe appends rows to the shared assetTypeList
 * and advances offset by the number of rows returned, while offset, search, allLoaded and client
 * are shared by all these paths. A new search resets offset to 0 and clears the list before
 * fetching again. Tapping a row stores its id and name in the application-wide GlobalVariable and
 * pops the back stack; onDestroyView cancels the debounce timer, pending handler posts and
 * in-flight requests.
 */
package com.developer.bismo.asset;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.AssetTipeAdapter;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.entity.AssetType;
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

public class ListAssetTypeFragment extends Fragment {
    private static String TAG = "ListAssetTypeFragment";
    /**
     * Runs the delayed load-more steps; removeCallbacksAndMessages(null) on a new search or on
     * view teardown drops any that are still pending.
     */
    protected Handler handler;

    /**
     * The same list instance is handed to the adapter, so adding or removing here plus a notify
     * call updates the view; a null entry is the temporary loading row added during load-more.
     */
    private List<AssetType> assetTypeList;
    private AssetTipeAdapter mAdapter;
    private AssetType assetType;
    /**
     * Application object through which the chosen type's id and name are passed back to whatever
     * reads them after the back stack pops.
     */
    private GlobalVariable gv;

    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;

    private boolean allLoaded = false;
    /**
     * Count of rows received so far for the current search, sent as the request offset so the
     * server returns the next page; for example, after pages of 20 and 15 rows it is 35.
     */
    private int offset = 0;

    @BindView(R.id.recycle_tipe_asset)
    RecyclerView recycle_tipe;
    @BindView(R.id.ll_error_tipe_asset)
    LinearLayout ll_error;
    @BindView(R.id.tv_error_tipe_asset)
    TextView tv_error;
    @BindView(R.id.progress_tipe_asset)
    ProgressBar progressBar;

    /**
     * Last debounced query, kept so that load-more asks for the next page of the same filtered
     * result.
     */
    private String search = "";
    /**
     * Holds only the most recently created client, so cancelAllRequests reaches requests started
     * on that one.
     */
    private AsyncHttpClient client;
    /**
     * Debounce timer restarted on every keystroke in the search box.
     */
    private CountDownTimer countDownTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_listasset_type, container, false);
        // Fills the @BindView fields through the generated binding class; it must run before any
        // of those views are used below.
        ButterKnife.bind(this, rootView);
        handler = new Handler();
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // Fields outlive the fragment's view, so a recreated view starts again from the first
        // page.
        allLoaded = false;
        offset = 0;

        // These views live in the hosting activity's toolbar; the cast requires the host to be an
        // AssetActivity.
        iv_toolbar = ((AssetActivity) getActivity()).findViewById(R.id.iv_add_asset);
        tv_title = ((AssetActivity) getActivity()).findViewById(R.id.tv_title_asset);
        searchView = ((AssetActivity) getActivity()).findViewById(R.id.searchView_asset);
        tv_title.setText(getString(R.string.tipe_asset_title));
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);

        assetTypeList = new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycle_tipe.setLayoutManager(layoutManager);
        recycle_tipe.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycle_tipe.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AssetTipeAdapter(getActivity(), assetTypeList, recycle_tipe);
        recycle_tipe.setAdapter(mAdapter);

        // search_src_text is the id of the SearchView's own text field, reached here to restyle
        // the hint and text.
        final EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);

        // First page, unfiltered.
        GetAssetTipe(offset, "");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                System.out.println("text submit " + s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Each change cancels the previous timer, so a request goes out only once the text
                // has stayed unchanged for one second; typing "lap" quickly yields one request for
                // "lap".
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        // Cancels requests for the previous query so their responses are not
                        // appended to the list about to be cleared.
                        if (client != null) {
                            client.cancelAllRequests(true);
                        }
                        ll_error.setVisibility(View.GONE);
                        // Drops pending load-more runnables, which would otherwise fetch with an
                        // offset belonging to the old query.
                        handler.removeCallbacksAndMessages(null);
                        offset = 0;
                        search = newText;
                        mAdapter.reset(0, true);
                        assetTypeList.clear();
                        mAdapter.notifyDataSetChanged();
                        // The raw text is stored in search and lowercased for each request, here
                        // and in load-more.
                        GetAssetTipe(offset, newText.toLowerCase());
                    }
                }.start();
                return true;
            }
        });

        //load more
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // allLoaded is true once the server's count is reached, so it means no more pages
                // rather than loading in progress.
                if (!allLoaded) {
                    // Two timed steps: at 100 ms a null placeholder is appended at the end of the
                    // list, and at 1000 ms it is removed and the next page is requested.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            assetTypeList.add(null);
                            mAdapter.notifyItemInserted(assetTypeList.size() - 1);
                        }
                    }, 100);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //   remove progress item
                            assetTypeList.remove(assetTypeList.size() - 1);
                            // After the removal the list size equals the index the placeholder
                            // had, so this notifies the correct position.
                            mAdapter.notifyItemRemoved(assetTypeList.size());

                            mAdapter.notifyDataSetChanged();
                            // Reads offset and search when the runnable runs, so it uses whatever
                            // the last response left there.
                            GetAssetTipe(offset, search.toLowerCase());
                        }
                    }, 1000);
                }
            }
        });

        recycle_tipe.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycle_tipe, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // getChildAdapterPosition can return -1 for a child being removed, and the
                // position may be stale after the list was cleared.
                if (position < 0 || position >= assetTypeList.size()) {
                    return;
                }
                AssetType item = assetTypeList.get(position);
                if (item == null) {
                    return;
                }
                gv.setId_asset_tipe(item.getId_asset_tipe());
                gv.setName_asset_tipe(item.getName_asset_tipe());
                // Returns to the previous screen, which can then read the selection from gv.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return rootView;
    }

    /**
     * Posts {offset, search} as JSON to the asset-type endpoint and appends the returned rows.
     * Offset 0 marks a first page: only then do the progress bar and error panel appear, so a
     * failed later page leaves the rows already shown in place.
     */
    public void GetAssetTipe(final int Offset, final String search) {
        if (Offset == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String FULL_URL_GET = Constant.API.GETDATAASSETTIPE;
        Log.i(TAG + " FULL_URL_POST", FULL_URL_GET);

        // A fresh client per call replaces the field, which is what the search listener and
        // onDestroyView cancel.
        client = new AsyncHttpClient();
        // 10 000 ms, i.e. a ten-second timeout.
        client.setTimeout(10000);
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.putOpt("offset", Offset);
            jsonParams.putOpt("search", search);
        } catch (JSONException e) {
            if (Offset == 0) {
                progressBar.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }

        Log.i("=== Input ===", String.valueOf(jsonParams));

        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            if (Offset == 0) {
                progressBar.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }

        System.out.println("=====entity==== " + entity);
        client.post(getActivity(), FULL_URL_GET, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int status_code, Header[] header, JSONObject response) {
                        super.onSuccess(status_code, header, response);
                        System.out.println("success");
                        System.out.println("status_code " + status_code);
                        System.out.println("response " + response);
                        // The response can arrive after the fragment is detached; getString and
                        // the views need it attached.
                        if (getActivity() != null && isAdded()) {
                            try {
                                // count is the server's total number of matching rows, compared
                                // with offset below.
                                String countRow = response.getString("count");
                                JSONArray array = response.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject mObject = array.getJSONObject(i);
                                    String id = mObject.getString("id");
                                    String code = mObject.getString("code");
                                    String name = mObject.getString("name");
                                    assetType = new AssetType(id, code, name);
                                    assetTypeList.add(assetType);
                                    // Rows are inserted one at a time at the end, each with its
                                    // own notify.
                                    mAdapter.notifyItemInserted(assetTypeList.size() - 1);
                                }

                                progressBar.setVisibility(View.GONE);
                                mAdapter.setLoaded();
                                System.out.println("array length " + array.length());
                                System.out.println("offset sebelum ditambah " + offset);
                                // Advances by the rows actually returned rather than by a fixed
                                // page size; offset 20 with 15 rows returned becomes 35.
                                offset = offset + array.length();
                                System.out.println("offset sesudah ditambah " + offset);

                                System.out.println("count row " + countRow + " offset " + offset);
                                // Once offset reaches count, allLoaded is set to true and no
                                // further pages are requested.
                                if (Integer.valueOf(countRow) <= offset) {
                                    System.out.println("offset " + offset + "count row " + countRow);
                                    allLoaded = true;
                                } else {
                                    allLoaded = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (Offset == 0) {
                                    progressBar.setVisibility(View.GONE);
                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(getString(R.string.error_server));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int status_code, Header[] header, String response, Throwable throwable) {
                        super.onFailure(status_code, header, response, throwable);
                        System.out.println("failure");
                        System.out.println("status_code " + status_code);
                        System.out.println("response " + response);

                        if (getActivity() != null && isAdded()) {
                            if (Offset == 0) {
                                progressBar.setVisibility(View.GONE);
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int status_code, Header[] header, Throwable throwable, JSONObject response) {
                        super.onFailure(status_code, header, throwable, response);
                        System.out.println("failure");
                        System.out.println("status_code " + status_code);
                        System.out.println("response " + response);

                        if (getActivity() != null && isAdded()) {
                            progressBar.setVisibility(View.GONE);
                            if (Offset == 0) {
                                String message = "";
                                if (status_code == 404) {
                                    try {
                                        // When the body is null, message stays empty and the error
                                        // panel shows empty text.
                                        if (response != null)
                                            message = response.getString("error");
                                        Log.i("error", message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(message);
                                } else {
                                    ll_error.setVisibility(View.VISIBLE);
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Stops placeholder inserts and fetches that were posted but have not yet run.
        handler.removeCallbacksAndMessages(null);
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

    /**
     * Turns a single tap on a row into onClick and a long press into onLongClick, each with the
     * row's adapter position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ListAssetTypeFragment.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on tap-up,
                    // which is the signal onInterceptTouchEvent uses to fire onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false means touches are never intercepted, so the RecyclerView still
            // scrolls and its children still receive events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }


    /**
     * Callback for taps and long presses, given the touched child view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
