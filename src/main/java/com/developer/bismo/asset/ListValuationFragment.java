/*
 * Shows a searchable list of valuation entries, or of customers when the "tipe_form_asset"
 * argument is "form_jointing", fetched by a JSON POST, and lets the user pick one. The mode
 * argument decides which host activity views the fragment takes over as toolbar icon, title and
 * search field, and which endpoint and response shape GetDataValuation uses. Typing is debounced
 * by a one-second CountDownTimer, and every new fetch first cancels pending requests and clears
 * the shared list. Picking a row stores its id and name in the application-wide GlobalVariable and
 * pops the back stack. The toolbar icon opens a scanner chooser, and onResume submits any
 * non-empty search_ocr_asset text held in GlobalVariable as a query.
 */
package com.developer.bismo.asset;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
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

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.ValuationAdapter;
import com.developer.bismo.asset_cable.AssetCableActivity;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.entity.ValuationGroup;
import com.developer.bismo.ocr.CameraPreview;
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

/**
 * Takes over views owned by its host activity, so it must be hosted by AssetCableActivity in the
 * two cable modes and by AssetActivity otherwise, or the casts fail.
 */
public class ListValuationFragment extends Fragment {
    private static String TAG = "ListValuationFragment";
    @BindView(R.id.recycle_valuation_asset)
    RecyclerView recycle_valuation;
    @BindView(R.id.ll_error_valuation_asset)
    LinearLayout ll_error;
    @BindView(R.id.tv_error_valuation_asset)
    TextView tv_error;
    @BindView(R.id.progress_valuation_asset)
    ProgressBar progressBar;
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    @BindString(R.string.cancel_middle)
    String cancel;

    /**
     * Built over valuationGroupList, so every clear or add on that list is followed by a notify
     * call here.
     */
    private ValuationAdapter mAdapter;
    /**
     * Filled only by the response handlers in GetDataValuation, which append and never clear, so
     * each caller clears it before fetching.
     */
    private List<ValuationGroup> valuationGroupList;
    /**
     * Reassigned for every parsed row; after a fetch it holds the last row added.
     */
    private ValuationGroup valuationGroup;

    /**
     * Replaced by a new instance on every GetDataValuation call, so cancelAllRequests only reaches
     * the client of the most recent fetch.
     */
    private AsyncHttpClient client;
    private GlobalVariable gv;

    /**
     * Debounce timer for typed search text; at most one is running, since each new keystroke
     * cancels the previous one before starting another.
     */
    private CountDownTimer countDownTimer;
    /**
     * Mode switch: "form_cable", "form_jointing", or anything else, compared ignoring case.
     */
    private String tipe_form_asset = "";
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    private String search = "";


    private Animation aup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_listvaluation, container, false);
        ButterKnife.bind(this, v);
        gv = (GlobalVariable) getActivity().getApplicationContext();
        // Without arguments the mode stays empty and the default AssetActivity branch is used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tipe_form_asset = bundle.getString("tipe_form_asset");
        }

        if (tipe_form_asset.equalsIgnoreCase("form_cable")) {
            iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);
            iv_toolbar.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
        } else if (tipe_form_asset.equalsIgnoreCase("form_jointing")){
            iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);
            iv_toolbar.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_ocr));
            // LayoutParams sizes are in pixels, so phones get a 60 by 60 icon and tablets a 40 by
            // 40 one.
            if (!ViewUtils.isTablet(getActivity())) {
                iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
            } else {
                iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
            }
            iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
        }  else {
            iv_toolbar = (ImageView) ((AssetActivity) getActivity()).findViewById(R.id.iv_add_asset);
            tv_title = (TextView) ((AssetActivity) getActivity()).findViewById(R.id.tv_title_asset);
            searchView = (SearchView) ((AssetActivity) getActivity()).findViewById(R.id.searchView_asset);
            iv_toolbar.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
        }

        // Customer title for the jointing mode, valuation title for both other modes.
        if (tipe_form_asset.equalsIgnoreCase("form_jointing")){
            tv_title.setText(getString(R.string.customer));
        } else {
            tv_title.setText(getString(R.string.valuation_asset_title));
        }

        // initilisasi
        valuationGroupList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_valuation.setLayoutManager(mLayoutManager);
        recycle_valuation.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycle_valuation.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new ValuationAdapter(getActivity(), valuationGroupList);
        recycle_valuation.setAdapter(mAdapter);
        // Styles the text field inside the SearchView so the hint and input show on the toolbar.
        final EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);
        // Initial load with an empty search term, which lists everything the endpoint returns for
        // it.
        GetDataValuation("");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("text submit " + query);
                searchView.onActionViewCollapsed();
                iv_toolbar.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                ll_error.setVisibility(View.GONE);
                valuationGroupList.clear();
                mAdapter.notifyDataSetChanged();
                GetDataValuation(query.toLowerCase());
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                if (TextUtils.isEmpty(newText)) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    System.out.println("kosong");
                    progressBar.setVisibility(View.GONE);
                    if (client != null) {
                        client.cancelAllRequests(true);
                    }
                    ll_error.setVisibility(View.GONE);
                    tv_error.setVisibility(View.GONE);
                    valuationGroupList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetDataValuation("");
                } else {
                    System.out.println("newtext " + newText);
                    search = newText;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // A single one-second interval, so only onFinish does work.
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
                            valuationGroupList.clear();
                            mAdapter.notifyDataSetChanged();
                            // Uses the text captured for this keystroke, lowercased, not a fresh
                            // read of the search field.
                            GetDataValuation(newText.toLowerCase());
                        }
                    }.start();
                }
                // Marks the change as handled by this listener.
                return true;
            }
        });

        recycle_valuation.addOnItemTouchListener(new ListValuationFragment.RecyclerTouchListener(getActivity(),
                recycle_valuation, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // getChildAdapterPosition returns -1 for a view without an adapter position, and
                // the list may have been cleared while a touch was in progress, so out-of-range
                // positions are ignored.
                if (position < 0 || position >= valuationGroupList.size()) {
                    return;
                }
                ValuationGroup valuationGroup = valuationGroupList.get(position);
                // The picked row reaches the previous screen only through GlobalVariable, which
                // must be written before popBackStack.
                gv.setValuationId(valuationGroup.getId_valuation());
                gv.setValuationName(valuationGroup.getName_valuation());
                getFragmentManager().popBackStack();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // In the cable and default modes this icon starts hidden and only appears after a query is
        // submitted.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseModeScan();
            }
        });

        return v;
    }

    /**
     * Offers OCR, barcode or cancel and matches the choice by its resolved text; if two of these
     * strings were equal, the earlier branch would win. Both scan paths reset the stored OCR
     * search text first, so onResume does not resubmit an old value.
     */
    private void ChooseModeScan(){
        final CharSequence[] options = {scan_ocr, scan_barcode, cancel};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(scan_ocr)) {
                    gv.setSearch_ocr_asset("");
                    Intent i = new Intent(getActivity(), CameraPreview.class);
                    i.putExtra("tipe_ocr", "asset_ocr");
                    startActivity(i);
                } else if (options[item].equals(scan_barcode)) {
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getActivity(), BarcodeActivity.class);
                    startActivity(intent);
                } else if (options[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Starts one asynchronous POST and returns immediately; results arrive in the handler below
     * and are appended to valuationGroupList. The jointing mode posts
     * {"offset":"0","search":Search} to the customer endpoint, the others post {"search":Search}
     * to the valuation endpoint.
     */
    public void GetDataValuation(String Search){
        progressBar.setVisibility(View.VISIBLE);
        // tv_error sits inside ll_error, so its text shows only once a handler makes ll_error
        // visible.
        tv_error.setVisibility(View.VISIBLE);
        String url = "";
        if (tipe_form_asset.equalsIgnoreCase("form_jointing")) {
            url = Constant.API.GET_DATA_CUSTOMER;
        } else {
            url = Constant.API.GETDATAVALUATION;
        }

        Log.i(TAG + " FULL_URL_POST", url);
        client = new AsyncHttpClient();
        // Ten-second timeout.
        client.setTimeout(10 * 1000);

        JSONObject jsonParams = new JSONObject();
        try {
            if (tipe_form_asset.equalsIgnoreCase("form_jointing")) {
                jsonParams.putOpt("offset", "0");
            }
            jsonParams.putOpt("search", Search);
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
        }
        Log.i("=== Input ===", String.valueOf(jsonParams));
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
        }
        System.out.println("=====entity==== " + entity);
        // JsonHttpResponseHandler parses the body and routes it to the callback matching its type:
        // a JSON array, a JSON object, or a plain string on failure.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status_code " + statusCode);
                System.out.println("response " + response);
                // The response can arrive after the fragment is detached, and getString needs an
                // attached fragment, so updates are skipped then.
                if (getActivity() != null && isAdded()) {
                    try {
                        // Rows are appended one at a time; a missing key throws midway, leaving
                        // earlier rows shown alongside the error message.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject object = response.getJSONObject(i);
                            String id_valuation = object.getString("id");
                            String rn = object.getString("code");
                            String name_valuation = object.getString("name");

                            valuationGroup = new ValuationGroup(id_valuation, rn, name_valuation);
                            valuationGroupList.add(valuationGroup);
                            mAdapter.notifyItemInserted(valuationGroupList.size() - 1);
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status_code " + statusCode);
                System.out.println("response " + response);
                if (getActivity() != null && isAdded()) {
                    try {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id_valuation = object.getString("id_supplier");
                            String rn = object.getString("rn");
                            String name_valuation = object.getString("name_supplier");

                            valuationGroup = new ValuationGroup(id_valuation, rn, name_valuation);
                            valuationGroupList.add(valuationGroup);
                            mAdapter.notifyItemInserted(valuationGroupList.size() - 1);
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status_code " + statusCode);
                System.out.println("response " + responseString);
                if (getActivity() != null && isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("failure");
                System.out.println("status_code " + statusCode);
                System.out.println("response " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    if (errorResponse == null) {
                        tv_error.setText(getString(R.string.error_server));
                        return;
                    }
                    try {
                        String message = errorResponse.getString("error") + "\n Not found " + Search;
                        System.out.println("error " + message);
                        tv_error.setText(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tv_error.setText(getString(R.string.error_server));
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
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("search ocr " + gv.getSearch_ocr_asset());
        if (gv.getSearch_ocr_asset() != null && !gv.getSearch_ocr_asset().equalsIgnoreCase("")) {
            searchView.onActionViewExpanded();
            searchView.setQuery(gv.getSearch_ocr_asset(), true);
        }
    }

    /**
     * Callback for taps and long presses on list rows, given the row view and its adapter
     * position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    private static class ViewUtils {
        /**
         * Reads the boolean isTablet resource, which can take different values for different
         * device configurations.
         */
        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }

    /**
     * Detects taps and long presses on RecyclerView rows without consuming any touch events, so
     * row views still get every touch.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ListValuationFragment.ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ListValuationFragment.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for the up
                    // event that ends a single tap, which is what triggers onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses arrive from the GestureDetector's own timer, so the row is
                    // looked up from the press position here.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event is fed to the detector, but onClick fires only on the up event of a
            // single tap over a row.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepts, so scrolling and child views keep working.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
