/*
 * Shows a searchable list of regions fetched from the server, and stores the tapped region's
 * region_bismo value in the application-wide GlobalVariable before popping itself off the back
 * stack. onCreateView picks the toolbar views from the host activity according to the
 * "tipe_form_asset" argument. It then wires the RecyclerView and adapter to the shared regionList
 * and loads the list with an empty search. Each change to the search text restarts a one-second
 * timer. When that timer finishes, it cancels pending requests, clears the list and asks again
 * with the lowercased query. GetDataRegion replaces the client field on every call, so the timer
 * and onDestroyView can cancel the latest request.
 */
package com.developer.bismo.asset;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.developer.bismo.adapter.RegionAdapter;
import com.developer.bismo.asset_cable.AssetCableActivity;
import com.developer.bismo.entity.Region;
import com.developer.bismo.threepl.ThreePLActivity;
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

public class ListPlantFragment extends Fragment {
    private static String TAG = "ListPlantFragment";
    @BindView(R.id.recycle_plant_asset)
    RecyclerView recycle_plant;
    @BindView(R.id.ll_error_plant_asset)
    LinearLayout ll_error;
    @BindView(R.id.tv_error_plant_asset)
    TextView tv_error;
    @BindView(R.id.progress_plant_asset)
    ProgressBar progressBar;
    private Animation aup;
    private SearchView searchView;
    private RegionAdapter mAdapter;
    private Region region;
    /**
     * Shared by reference with mAdapter, so every change to it is followed by a notify call to
     * keep the rows in step.
     */
    private List<Region> regionList;
    /**
     * Debounce timer for search input; it is replaced on each text change and cancelled in
     * onDestroyView.
     */
    private CountDownTimer countDownTimer;
    private String search = "";
    /**
     * Holds only the client of the most recent GetDataRegion call, because each call builds a new
     * one.
     */
    private AsyncHttpClient client;
    private GlobalVariable gv;
    private ImageView iv_toolbar;
    private TextView tv_title;
    /**
     * Starts empty and stays empty when the fragment has no arguments bundle, so none of the
     * form-type branches match.
     */
    private String tipe_form_asset = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_listplant, container, false);
        ButterKnife.bind(this, rootView);

        // The application object is cast to GlobalVariable, and the picked region is written there
        // for the previous screen to read.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        //ambil tipe_form dari bundle
        final Bundle bundle = getArguments();
        if (bundle != null) {
            tipe_form_asset = bundle.getString("tipe_form_asset");
        }
        // Each form type belongs to a different host activity with its own view ids, so the cast
        // must match the activity that added this fragment or it throws ClassCastException.
        if (tipe_form_asset.equalsIgnoreCase("form_cable")) {
            iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);
        } else if (tipe_form_asset.equalsIgnoreCase("form_asset")) {
            iv_toolbar = (ImageView) ((AssetActivity) getActivity()).findViewById(R.id.iv_add_asset);
            tv_title = (TextView) ((AssetActivity) getActivity()).findViewById(R.id.tv_title_asset);
            searchView = (SearchView) ((AssetActivity) getActivity()).findViewById(R.id.searchView_asset);
        } else if (tipe_form_asset.equalsIgnoreCase("form_reservation_3pl")) {
            iv_toolbar = (ImageView) ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = (TextView) ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = (SearchView) ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
        }
        // The fragment takes over the host toolbar: it sets the title, hides the icon and shows
        // the search box.
        tv_title.setText(getString(R.string.region_asset_title));

        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);

        regionList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_plant.setLayoutManager(mLayoutManager);
        recycle_plant.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycle_plant.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RegionAdapter(getActivity(), regionList);
        recycle_plant.setAdapter(mAdapter);

        // Reaches the appcompat SearchView's inner text field by its library id to restyle the
        // hint and text colours.
        EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);

        // The first load sends an empty search string.
        GetDataRegion("");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                System.out.println("text submit " + s);
                // Returning false leaves submit handling to the SearchView; the filtering is
                // driven by onQueryTextChange instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String s) {
                progressBar.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A 1000 ms timer with a 1000 ms tick acts as a debounce. Typing "a", "ab", "abc"
                // quickly cancels the first two timers, so only "abc" is sent, one second after
                // the last keystroke.
                countDownTimer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Cancelling the earlier request first stops its late response from
                        // appending rows to the list cleared just below.
                        if (client != null) {
                            client.cancelAllRequests(true);
                        }
                        ll_error.setVisibility(View.GONE);
                        regionList.clear();
                        mAdapter.notifyDataSetChanged();
                        // The query is sent lowercased, for example "AbC" becomes "abc".
                        GetDataRegion(s.toLowerCase());
                    }
                }.start();
                return true;
            }
        });

        recycle_plant.addOnItemTouchListener(new ListPlantFragment.RecyclerTouchListener(getActivity(), recycle_plant, new ListPlantFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Skips -1 (RecyclerView.NO_POSITION) and any position past the list, such as a
                // row tapped while a search was clearing regionList.
                if (position < 0 || position >= regionList.size()) {
                    return;
                }
                Region region = regionList.get(position);
                System.out.println("region " + region.getRegion_bismo());
                gv.setRegion(region.getRegion_bismo());
                // Returns to the previous fragment, which can read the choice from gv.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return rootView;
    }

    /**
     * Callback through which RecyclerTouchListener reports taps and long presses, each with the
     * adapter position of the touched row.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Posts the JSON body {"search": search} to Constant.API.GETDATAREGION with a 10-second
     * timeout. Each region in the returned array is appended to regionList. The progress bar stays
     * visible until a response or failure arrives.
     */
    private void GetDataRegion(final String search) {
        progressBar.setVisibility(View.VISIBLE);

        String API_URL_POST = Constant.API.GETDATAREGION;
        String FULL_URL_POST = API_URL_POST;
        Log.i(TAG + " FULL_URL_POST", FULL_URL_POST);

        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject param = new JSONObject();
        try {
            param.putOpt("search", search);
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
        }

        Log.i("=== Input ===", String.valueOf(param));
        StringEntity entity = null;
        try {
            entity = new StringEntity(param.toString());
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
        }

        System.out.println("=====entity==== "+entity);

        client.post(getActivity(), FULL_URL_POST, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status_code " + statusCode);
                System.out.println("response " + response);
                // The response can arrive after the fragment is detached; returning early avoids
                // getString and view updates without a host.
                if ((getActivity() == null) || (!isAdded())) {
                    return;
                }
                try {
                    // Rows are inserted one at a time at the end. For example, three elements into
                    // an empty list notify positions 0, 1 and 2. getString throws JSONException if
                    // any of the five keys is missing, which keeps the rows already added and
                    // shows the error view.
                    for (int z = 0; z < response.length(); z++) {
                        JSONObject jsonObject = response.getJSONObject(z);
                        String region_bismo = jsonObject.getString("region_bismo");
                        String region_fms = jsonObject.getString("region_fms");
                        String keterangan = jsonObject.getString("keterangan");
                        String latitude = jsonObject.getString("latitude");
                        String longitude = jsonObject.getString("longitude");
                        region = new Region(region_bismo, region_fms, keterangan, latitude, longitude);
                        regionList.add(region);
                        mAdapter.notifyItemInserted(regionList.size() - 1);
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();

                    progressBar.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                super.onFailure(statusCode, headers, res, throwable);
                System.out.println("failure");
                System.out.println("status_code " + statusCode);
                System.out.println("response " + res);
                if ((getActivity() == null) || (!isAdded())) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("failure");
                System.out.println("status_code " + statusCode);
                System.out.println("response " + errorResponse);
                if ((getActivity() == null) || (!isAdded())) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        });
    }

    /**
     * Turns raw touches on a RecyclerView into ClickListener calls through a GestureDetector.
     * onInterceptTouchEvent feeds each event to the detector. onSingleTapUp returns true only for
     * the release of a single tap, so onClick fires once per tap. onLongPress reports long presses
     * from the detector's own callback.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ListPlantFragment.ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(final Context context, final RecyclerView recycleView, final ListPlantFragment.ClickListener clickListener) {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent onTapEvent) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    View child = recycleView.findChildViewUnder(event.getX(), event.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recycleView, MotionEvent event) {

            View child = recycleView.findChildViewUnder(event.getX(), event.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(event)) {
                clickListener.onClick(child, recycleView.getChildAdapterPosition(child));
            }
            // Returning false never takes the gesture away, so rows and scrolling still receive
            // their events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (client != null) {
            client.cancelAllRequests(true);
        }
    }
}
