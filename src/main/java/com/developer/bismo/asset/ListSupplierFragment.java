/*
 * Shows a paged, searchable list of suppliers fetched from a JSON POST endpoint. Tapping a row
 * stores that supplier's id and name in the application-wide GlobalVariable and pops the back
 * stack. onCreateView wires the list, search box and listeners and requests the first page.
 * GetDataSupplier posts an offset and search text, appends the returned rows, advances the shared
 * offset and sets allLoaded from the server's count. Search edits and load-more requests both lead
 * back to GetDataSupplier, and both use the client, handler and timer fields that onDestroyView
 * cancels.
 */
package com.developer.bismo.asset;

import android.app.ProgressDialog;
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
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.adapter.SupplierListAdapter;
import com.developer.bismo.entity.Supplier;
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

public class ListSupplierFragment extends Fragment {

    private static String TAG = ListSupplierFragment.class.getSimpleName();

    @BindView(R.id.recycle_supplier_asset)
    RecyclerView recycle_supplier;

    @BindView(R.id.ll_error_supplier_asset)
    LinearLayout ll_error;

    @BindView(R.id.tv_error_supplier_asset)
    TextView tv_error;

    @BindView(R.id.progress_supplier_asset)
    ProgressBar progressBar;

    /**
     * Reassigned on every GetDataSupplier call; the search timer and onDestroyView cancel requests
     * through whichever client it holds at that moment.
     */
    private AsyncHttpClient client;
    private ProgressDialog progressDialog;

    private List<Supplier> supplierList;
    private Supplier supplier;
    private SupplierListAdapter mAdapter;
    private CountDownTimer countDownTimer;

    /**
     * Set true once the number of loaded rows reaches the server's reported count; while it is
     * true, load-more requests do nothing.
     */
    private boolean allLoaded = false;
    /**
     * Number of rows already appended; it is sent as the start of the next page and reset to zero
     * by a new search.
     */
    private int offset = 0;

    private boolean refreshlayout = false;
    /**
     * Query text as typed, kept so later pages repeat the current filter; it is lower-cased only
     * when sent.
     */
    private String search = "";
    /**
     * Main-thread handler that schedules the load-more placeholder steps; clearing its queue drops
     * any steps still pending.
     */
    protected Handler handler;

    private SearchView searchView;
    private Animation aup;
    private GlobalVariable gv;

    private ImageView iv_toolbar;
    private TextView tv_title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listsupplier, container, false);

        ButterKnife.bind(this, view);

        handler = new Handler();

        // The application object must be a GlobalVariable for this cast; it carries the chosen
        // supplier back to the caller.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // Reset here so that a view rebuilt on the same fragment instance, for example after
        // returning from the back stack, starts again from the first page.
        allLoaded = false;

        offset = 0;

        // These toolbar views belong to the host activity, which must be an AssetActivity. The add
        // icon is hidden and the search box is shown while this list is open.
        iv_toolbar = ((AssetActivity) getActivity()).findViewById(R.id.iv_add_asset);
        tv_title = ((AssetActivity) getActivity()).findViewById(R.id.tv_title_asset);
        searchView = ((AssetActivity) getActivity()).findViewById(R.id.searchView_asset);

        tv_title.setText(getString(R.string.supplier_asset_title));

        iv_toolbar.setVisibility(View.GONE);

        searchView.setVisibility(View.VISIBLE);

        supplierList = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recycle_supplier.setLayoutManager(mLayoutManager);

        recycle_supplier.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        recycle_supplier.setItemAnimator(new DefaultItemAnimator());

        // The adapter holds the same list object, so later adds, removals and clears on
        // supplierList show up after the matching notify call.
        mAdapter = new SupplierListAdapter(getActivity(), supplierList, recycle_supplier);
        recycle_supplier.setAdapter(mAdapter);

        final EditText searchEdt = searchView.findViewById(R.id.search_src_text);
        searchEdt.setHint(getString(R.string.seacrh_middle));
        searchEdt.setHintTextColor(Color.LTGRAY);
        searchEdt.setTextColor(Color.WHITE);

        // First page with an empty filter; offset is zero here, so the progress bar shows and any
        // error appears in the error panel.
        GetDataSupplier(offset, "");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("text submit " + query);

                // Returning false leaves submit to the SearchView's default handling; filtering
                // runs from text changes instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                // Debounce: each keystroke cancels the pending timer and starts a new one-second
                // timer. Typing "ab" quickly therefore fetches only for "ab", one second after the
                // last key.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                countDownTimer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // In-flight page requests and queued load-more steps are dropped first, so
                        // their rows cannot be appended to the new result list.
                        if (client != null) {
                            client.cancelAllRequests(true);
                        }

                        handler.removeCallbacksAndMessages(null);

                        ll_error.setVisibility(View.GONE);

                        // The offset, stored query, adapter state and list are all reset before
                        // the fetch, so the new query's first page fills an empty list from offset
                        // zero.
                        offset = 0;

                        search = newText;

                        mAdapter.reset(0, true);

                        supplierList.clear();

                        mAdapter.notifyDataSetChanged();

                        GetDataSupplier(offset, newText.toLowerCase());
                    }
                }.start();

                return true;
            }
        });

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom

                if (!allLoaded) {
                    // After 100 ms a null row is appended as a loading placeholder. After 1000 ms
                    // it is removed again, and the next page is requested from the current offset
                    // with the stored query.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            supplierList.add(null);
                            mAdapter.notifyItemInserted(supplierList.size() - 1);


                        }
                    }, 100);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //remove the null placeholder, then load the next page

                            supplierList.remove(supplierList.size() - 1);
                            // After the removal, the old last index equals the new size. With 10
                            // rows plus the null at index 10, the size drops to 10, and index 10
                            // is the one reported as removed.
                            mAdapter.notifyItemRemoved(supplierList.size());

                            mAdapter.notifyDataSetChanged();

                            GetDataSupplier(offset, search.toLowerCase());
                        }
                    }, 1000);
                }
            }
        });

        recycle_supplier.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycle_supplier, new ListSupplierFragment.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                //store the chosen supplier globally and return to the previous fragment

                if (position < 0 || position >= supplierList.size()) {
                    return;
                }
                Supplier supplier = supplierList.get(position);
                if (supplier == null) {
                    return;
                }

                // The selection travels through the application-wide GlobalVariable, where it
                // outlives this fragment once the back stack is popped.
                gv.setId_supplier(supplier.getId_supplier());
                gv.setName_supplier(supplier.getName_supplier());


                getFragmentManager().popBackStack();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    /**
     * Callbacks that RecyclerTouchListener invokes with the touched row view and its adapter
     * position, which can be -1 if the row is no longer bound.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touch events over the list into row taps and long presses. It runs the events
     * through a GestureDetector and resolves the row under the touch point.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ListSupplierFragment.ClickListener clickListener;

        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final ListSupplierFragment.ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returns true only on the finger-up event of a single tap, which makes
            // onInterceptTouchEvent fire onClick once per tap.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported from the detector's own callback, because they are
                    // detected by elapsed time rather than on one particular touch event.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Every event is fed to the detector, but a click is reported only when the detector
            // signals a tap. Returning false never claims the stream, so scrolling and child views
            // still receive it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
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
     * Posts "offset" and "search" as JSON and appends the returned rows. The Offset parameter is
     * the page start for this call, while the offset field is advanced on success. Only a call
     * with Offset 0 shows the progress bar and the error panel, so a failed later page leaves the
     * loaded rows on screen.
     */
    private void GetDataSupplier(int Offset, String search){
        if (Offset == 0) {

            progressBar.setVisibility(View.VISIBLE);

        }

        String url = Constant.API.GETDATASUPPLIER;
        Log.i("URL", url);

        // A new client with a ten-second timeout is made for each request and kept in the field so
        // that it can be cancelled.
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject jsonParams = new JSONObject();

        StringEntity entity;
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

        entity = null;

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
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);

                // Responses that arrive after the fragment is detached are ignored, since
                // getString and the bound views need an attached fragment.
                if (getActivity() != null && isAdded()) {

                    try {

                        // The total number of matching suppliers on the server, used below to
                        // decide whether more pages remain.
                        String countrow = response.getString("count");

                        JSONArray listField = response.getJSONArray("data");

                        for (int i = 0; i < listField.length(); i++) {
                            JSONObject field = listField.getJSONObject(i);

                            // getString throws if any of these keys is missing. Control then jumps
                            // to the catch below, which skips the rest of the page and the offset
                            // update; rows added before that point stay in the list.
                            String id_supplier = field.getString("id_supplier");
                            String name_supplier = field.getString("name_supplier");
                            String address_location = field.getString("address_location");
                            String latitude = field.getString("latitude");
                            String longitude = field.getString("longitude");
                            String phone_supplier = field.getString("phone_supplier");
                            String email_supplier = field.getString("email_supplier");
                            String website = field.getString("website_supplier");
                            String building = field.getString("building");
                            String unit = field.getString("unit");
                            String city = field.getString("city");
                            String province = field.getString("province");

                            supplier = new Supplier(id_supplier, name_supplier, address_location,
                                    latitude, longitude, phone_supplier, email_supplier, website, building, unit, city, province);

                            supplierList.add(supplier);

                            // Each row is announced individually, so the adapter animates an
                            // insert at its new last index.
                            mAdapter.notifyItemInserted(supplierList.size() - 1);
                        }

                        progressBar.setVisibility(View.GONE);

                        mAdapter.setLoaded();

                        System.out.println("array length " + listField.length());

                        System.out.println("offset sebelum ditambah " + offset);

                        // Example: the server reports count 25 and returns 10 rows per call. The
                        // offset goes from 0 to 10 to 20 to 25, and only at 25 does count <=
                        // offset set allLoaded, which stops further load-more requests.
                        offset = offset + listField.length();

                        System.out.println("offset sesudah ditambah " + offset);

                        System.out.println("count row " + countrow + " offset " + offset);

                        if (Integer.valueOf(countrow) <= offset) {
                            System.out.println("offset " + offset + "count row " + countrow);

                            //Stop loading
                            allLoaded = true;
                        } else {
                            // Reset to false, so a new search whose total exceeds the rows loaded
                            // enables paging again.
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);

                if (getActivity() != null && isAdded()) {

                    // Only a first-page failure hides the progress bar and shows the generic
                    // server error; a failed later page changes nothing on screen.
                    if (Offset == 0) {


                        progressBar.setVisibility(View.GONE);


                        ll_error.setVisibility(View.VISIBLE);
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
                    // This failure variant hides the progress bar for every page. On the first
                    // page it then shows the server's own error text for a 404, or the generic
                    // server error otherwise.
                    progressBar.setVisibility(View.GONE);

                    if (Offset == 0) {

                        // Stays empty if the 404 body is null or has no error key, so the panel
                        // then shows blank text.
                        String error = "";

                        if (statusCode == 404) {
                            try {
                                if (response != null)
                                    error = response.getString("error");
                                Log.i("error", error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(error);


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
        // Cancels the request, the search timer and any queued load-more steps, so none of them
        // runs against views that are being torn down.
        super.onDestroyView();

        System.out.println("destroy view");

        if (client != null) {
            client.cancelAllRequests(true);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        handler.removeCallbacksAndMessages(null);
    }
}
