/*
 * Shows one level of an asset hierarchy. It posts a parent asset's code to the child-asset
 * endpoint, fills a header with the parent's details, and pages the children into a RecyclerView
 * as the user scrolls or searches. The tipe_class argument decides which host activity's toolbar,
 * search view and fragment container are used, and what tapping a row does. In picking modes the
 * tapped child is written into the shared GlobalVariable and the back stack is popped past every
 * level opened. Otherwise the row opens an asset form. Opening a child pushes another instance of
 * this fragment.
 */
package com.developer.bismo.asset_cable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrderFinding.WorkOrderFindingActivity;
import com.developer.bismo.WorkOrderPM.WorkOrderPMActivity;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.asset.FormAddAssetFragment;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.entity.AssetCable;
import com.developer.bismo.ocr.CameraPreview;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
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
 * Needs a code_asset and a tipe_class argument. tipe_class is read only in onCreateView, and from
 * then on it steers the toolbar lookup, the row buttons and the pop-back logic for the life of the
 * fragment.
 */
public class ListHirarkyAssetFragment extends Fragment {

    private static String TAG = ListHirarkyAssetFragment.class.getSimpleName();
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    private AssetCableAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter, so adds and removals here are exactly what
     * the RecyclerView shows. A null entry is drawn as the bottom progress row.
     */
    private List<AssetCable> assetCableList;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    /**
     * Debounce timer for typed searches. Each keystroke cancels the previous timer, so only text
     * left unchanged for one second triggers a request.
     */
    private CountDownTimer countDownTimer;
    /**
     * allLoaded becomes true once the server's count has been reached, which stops further pages.
     */
    private boolean allLoaded = false;
    /**
     * Number of child rows received so far for the current search. It is sent as the next page's
     * start and compared with the server's count, and it is reset to 0 whenever the search
     * changes.
     */
    private int offset = 0;
    /**
     * Raw text of the current search. It is lower-cased only when sent, so load-more pages reuse
     * the same filter as page 0.
     */
    private String search = "";
    /**
     * Runs the delayed load-more steps. Calling removeCallbacksAndMessages(null) on it drops any
     * pending step, so a restarted list gets no stale progress row and no fetch for an old offset.
     */
    protected Handler handler;
    /**
     * Points at the client of the latest GetDataAssetCable call. That method builds a new client
     * each time, so cancelAllRequests through this field reaches only the newest request.
     */
    private AsyncHttpClient client;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.tv_desc_custom_superior)
    TextView tv_desc;
    @BindView(R.id.tv_brand_custom_superior)
    TextView tv_brand;
    @BindView(R.id.tv_code_custom_superior)
    TextView tv_code;
    @BindView(R.id.tv_model_number_custom_superior)
    TextView tv_model;
    @BindView(R.id.tv_serial_number_custom_superior)
    TextView tv_serial;
    @BindView(R.id.tv_address_custom_superior)
    TextView tv_address;
    @BindView(R.id.ll_address_custom_superior)
    LinearLayout ll_address;
    /**
     * Code of the parent whose children are listed; it is sent as id_superior_asset on every page.
     */
    private String code_asset = "";
    private String tipe_class = "";
    /**
     * category and initial are read only in route_cable mode. They are forwarded to child pages
     * and decide which start or end field a picked SITE asset fills.
     */
    private String category = "";
    private String initial = "";
    /**
     * Holds the last row parsed in GetDataAssetCable. The row click handlers use the local
     * variable of the same name in onBindViewHolder, not this field.
     */
    private AssetCable assetCable;
    /**
     * Used here only to empty the temporary photo upload list before a form opens.
     */
    private GlobalVariable gv;
    private SessionManager session;
    /**
     * These are the three labels shown in ChooseModeScan. The tapped option is matched back to its
     * action by comparing it with these strings.
     */
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    @BindString(R.string.cancel_middle)String cancel;

    public ListHirarkyAssetFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the arguments, binds to the host's toolbar views, sets up the list and adapter, and
     * loads page 0. Only then does it wire the search, load-more and scan listeners. Those
     * listeners use searchView and iv_toolbar, so the lookup below has to succeed first.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_listhirarky_asset, container, false);
        // ButterKnife must bind before any @BindView field, such as recyclerView or ll_progress,
        // is used, including by the request started below.
        ButterKnife.bind(this, rootview);
        handler = new Handler();
        // The Application object is cast to GlobalVariable. It carries picked assets, scan results
        // and the child-page count between this fragment, the forms and the host activities.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        session = new SessionManager(getActivity());
        // Resetting here matters when the view is recreated from the back stack. The fragment
        // object keeps its fields then, and the list must start again from the first page.
        allLoaded = false;
        offset = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            code_asset = bundle.getString("code_asset");
            tipe_class = bundle.getString("tipe_class");
            System.out.println("code_asset " + code_asset);
            System.out.println("tipe class " + tipe_class);
        }

        // Each mode lives in a different host activity whose toolbar views have different ids, so
        // the cast and the ids are chosen per mode. tipe_class must match one of these branches;
        // otherwise searchView stays null and the first call after the chain throws. A host of
        // another class makes the cast throw ClassCastException.
        if (tipe_class.equalsIgnoreCase("asset_cable")  || tipe_class.equalsIgnoreCase("superior_asset_cable")) {
            iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);

        } else if (tipe_class.equalsIgnoreCase("asset") || tipe_class.equalsIgnoreCase("superior_asset") || tipe_class.equalsIgnoreCase("old_asset")) {
            iv_toolbar = (ImageView) ((AssetActivity) getActivity()).findViewById(R.id.iv_add_asset);
            tv_title = (TextView) ((AssetActivity) getActivity()).findViewById(R.id.tv_title_asset);
            searchView = (SearchView) ((AssetActivity) getActivity()).findViewById(R.id.searchView_asset);

        } else if (tipe_class.equalsIgnoreCase("superior_asset_task") || tipe_class.equalsIgnoreCase("superior_asset_before") || tipe_class.equalsIgnoreCase("form_stock")) {
            // form_stock can be hosted by three work-order screens, and gv's tipe_class picks
            // which: wo_pm, wo_finding, or any other value for WorkOrderActivity. The row pop
            // logic repeats the same choice.
            if (tipe_class.equalsIgnoreCase("form_stock")) {
                if (gv.getTipe_class().equalsIgnoreCase("wo_pm")) {
                    iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
                    tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
                    searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);

                } else if (gv.getTipe_class().equalsIgnoreCase("wo_finding")) {
                    iv_toolbar = (ImageView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.iv_toolbar);
                    tv_title = (TextView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.tv_title);
                    searchView = (SearchView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.searchView);

                } else {
                    iv_toolbar = (ImageView) ((WorkOrderActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
                    tv_title = (TextView) ((WorkOrderActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
                    searchView = (SearchView) ((WorkOrderActivity) getActivity()).findViewById(R.id.searchView_wo_pm);

                }
            } else {
                iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
                tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
                searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
            }
        } else if (tipe_class.equalsIgnoreCase("asset_cm")) {
            // asset_cm uses no cast, so any FragmentActivity whose layout has these ids can host
            // it.
            iv_toolbar = (ImageView) getActivity().findViewById(R.id.iv_add_wo_pm);
            tv_title = (TextView) getActivity().findViewById(R.id.tv_title_wo_pm);
            searchView = (SearchView) getActivity().findViewById(R.id.searchView_wo_pm);

        } else if (tipe_class.equalsIgnoreCase("asset_finding")) {
            iv_toolbar = (ImageView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = (TextView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = (SearchView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.searchView);

        }else if (tipe_class.equalsIgnoreCase("route_cable")) {

            // Reaching this branch means tipe_class came from the bundle, so bundle is non-null
            // here. A missing key leaves category or initial as the empty string.
            if (bundle.containsKey("category")){
                category = bundle.getString("category");

            }

            if (bundle.containsKey("initial")){
                initial = bundle.getString("initial");

            }

            iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);

        }

        // The toolbar icon becomes the scan button for this list. It is hidden while the search
        // view is open and shown again on close or submit.
        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.asset_title));
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_ocr));
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
        assetCableList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the same list object and the RecyclerView, on which it installs the
        // scroll listener that triggers load-more.
        mAdapter = new AssetCableAdapter(getActivity(), assetCableList, recyclerView);
        recyclerView.setAdapter(mAdapter);
        // search_src_text is the id of the SearchView's inner EditText; it is looked up to restyle
        // the hint and the typed text.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);
        // Loads page 0 without a filter. The endpoint receives the parent's code as the superior
        // id.
        GetDataAssetCable(0, "", code_asset);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                System.out.println("text submit");
                searchView.onActionViewCollapsed();
                iv_toolbar.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (client != null) {
                    client.cancelAllRequests(true);

                }
                ll_error.setVisibility(View.GONE);
                offset = 0;
                allLoaded = false;
                handler.removeCallbacksAndMessages(null);
                mAdapter.reset(0, true);
                assetCableList.clear();
                mAdapter.notifyDataSetChanged();
                search = newText;
                GetDataAssetCable(0, newText.toLowerCase(), code_asset);

                // Returning false lets the SearchView continue with its own default submit
                // handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text drops any pending timer or in-flight request and reloads the
                // unfiltered children, as the other lists do.
                if (TextUtils.isEmpty(newText)) {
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
                    handler.removeCallbacksAndMessages(null);
                    search = "";
                    mAdapter.reset(0, true);
                    assetCableList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetDataAssetCable(0, "", code_asset);

                } else {
                    System.out.println("newtext " + newText);
                    search = newText;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // A single character gives an empty list and sends no request. For "a", the
                    // list and any running request are dropped, while "ab" starts the one-second
                    // timer below.
                    if (newText.length() < 2) {
                        ll_progress.setVisibility(View.GONE);
                        if (client != null) {
                            client.cancelAllRequests(true);

                        }
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.GONE);
                        offset = 0;
                        allLoaded = false;
                        handler.removeCallbacksAndMessages(null);
                        mAdapter.reset(0, true);
                        assetCableList.clear();
                        mAdapter.notifyDataSetChanged();

                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // CountDownTimer(1000, 1000) calls onFinish once, after one second. Typing
                        // "ab" and then "abc" within that second cancels the first timer, so only
                        // "abc" is fetched.
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            // newText captured here always matches search, because any later
                            // change to the text cancels this timer before it finishes.
                            public void onFinish() {
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }
                                ll_error.setVisibility(View.GONE);
                                offset = 0;
                                allLoaded = false;
                                handler.removeCallbacksAndMessages(null);
                                mAdapter.reset(0, true);
                                assetCableList.clear();
                                mAdapter.notifyDataSetChanged();
                                GetDataAssetCable(0, newText.toLowerCase(), code_asset);

                            }
                        }.start();
                    }

                }
                // Returning true tells the SearchView that the change was handled here.
                return true;
            }
        });

        // Opening and closing the search view swap it with the scan icon in the toolbar.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                iv_toolbar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_toolbar.setVisibility(View.GONE);
            }
        });

        // Loads the next page in two delayed steps. After 100 ms a null row makes the adapter draw
        // a progress item, and after 1000 ms that row is removed and the next page is requested
        // from offset. The removal takes the last entry, so nothing else may be appended between
        // the two steps.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // allLoaded is true once every row has been received, and then no progress row or
                // request is added.
                if (!allLoaded) {
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            assetCableList.add(null);
                            mAdapter.notifyItemInserted(assetCableList.size() - 1);
                        }
                    }, 100);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //   remove progress item
                            assetCableList.remove(assetCableList.size() - 1);
                            // After the removal the list size equals the removed index. With 20
                            // rows plus the progress row, index 20 is removed and the size becomes
                            // 20.
                            mAdapter.notifyItemRemoved(assetCableList.size());
                            mAdapter.notifyDataSetChanged();
                            // search is lower-cased here as in the first request, so every page of
                            // one search uses the same filter.
                            GetDataAssetCable(offset, search.toLowerCase(), code_asset);
                        }
                    }, 1000);
                }
            }
        });

        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseModeScan();
            }
        });
        return rootview;
    }

    /**
     * Offers OCR, barcode or cancel. Both scan choices clear gv's search_ocr_asset before starting
     * their activity, so onResume only searches for a value stored after that point. The OCR
     * screen is told what it is scanning through the tipe_ocr extra.
     */
    private void ChooseModeScan() {
        final CharSequence[] options = {scan_ocr, scan_barcode, cancel};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Options are matched by string equality against the same resources that built the
                // list, so the tapped index maps back to its action.
                if (options[item].equals(scan_ocr)) {
                    gv.setSearch_ocr_asset("");
                    Intent cameraPreview = new Intent(getActivity(), CameraPreview.class);
                    cameraPreview.putExtra("tipe_ocr", "asset_ocr");
                    startActivity(cameraPreview);
                } else if (options[item].equals(scan_barcode)) {
                    gv.setSearch_ocr_asset("");
                    Intent barcodeActivity = new Intent(getActivity(), BarcodeActivity.class);
                    startActivity(barcodeActivity);

                } else if (options[item].equals(cancel)) {
                    dialog.dismiss();
                }

            }
        });

        builder.show();
    }


    /**
     * The asset's remaining record for the asset form: without these the form would fall back to
     * Draft, IDR and blanks, and an update would write them over the stored asset.
     */
    private static void putRecord(Bundle bundle, AssetCable asset) {
        // Only strings go in the bundle. Pictures, 360 pictures and classification are JSON
        // arrays, so the callers hand them to the form through gv instead.
        bundle.putString("id_category", asset.getId_category());
        bundle.putString("id_supplier", asset.getId_supplier());
        bundle.putString("name_supplier", asset.getName_supplier_join());
        bundle.putString("id_asset_tipe", asset.getId_type_asset());
        bundle.putString("name_asset_tipe", asset.getName_asset_tipe_join());
        bundle.putString("responsible_person", asset.getResponsible_person());
        bundle.putString("status", asset.getStatus());
        bundle.putString("purchase_date", asset.getPurchase_date());
        bundle.putString("purchase_price", asset.getPurchase_price());
        bundle.putString("curency", asset.getCurency());
        bundle.putString("waranty_end", asset.getWaranty_end());
        bundle.putString("last_maintenance", asset.getLast_maintenance());
        bundle.putString("next_maintenance", asset.getNext_maintenance());
        bundle.putString("retired_date", asset.getRetired_date());
        bundle.putString("retired_reason", asset.getRetired_reason());
        bundle.putString("retired_remarks", asset.getRetired_remarks());
    }

    /**
     * Posts offset, search and the parent code to the child-asset endpoint. Results are appended
     * to assetCableList, and offset and allLoaded are updated.
     */
    private void GetDataAssetCable(int Offset, final String Search, final String superior_asset_id) {
        // Only the first page shows the full-screen progress view; later pages rely on the
        // progress row added by onLoadMore.
        if (Offset == 0) {
            ll_progress.setVisibility(View.VISIBLE);
        }
        String url = Constant.API.POST_ROUTE_CABLE_CHILD;

        Log.i(TAG + " URL", url);

        // Builds a new client with a 10-second timeout on every call. Because the field is
        // overwritten, earlier clients can no longer be cancelled through it.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject jsonObject = new JSONObject();

        try {

            // The parameter Offset is sent, not the field offset. Callers pass offset, or 0 right
            // after setting offset to 0, so the two agree, and onSuccess advances the field.
            jsonObject.putOpt("offset", Offset);
            jsonObject.putOpt("search", Search);
            jsonObject.putOpt("id_superior_asset", superior_asset_id);


        } catch (JSONException ex) {
            // A JSON error shows the server error text only on the first page; the request is
            // still sent below.
            if (Offset == 0) {
                ll_progress.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));

            }
        }

        Log.i("=== Input ===", String.valueOf(jsonObject));

        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonObject.toString());
        } catch (Exception ex) {
            if (Offset == 0) {
                ll_progress.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));

            }
        }

        System.out.println("=====entity==== " + entity);
        // loopj delivers these callbacks on the thread that created the handler, which here is the
        // main thread, so the handlers can touch views directly.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);

                // Responses that arrive after the fragment has left its activity are dropped,
                // because getString and the views need an attached fragment.
                if (getActivity() == null || !isAdded()) {
                } else {
                    try {

                        // count is the total number of children matching the search; it decides
                        // allLoaded below.
                        String countrow = response.getString("count");
                        // The header views are refilled from parent_asset on every page, including
                        // load-more pages.
                        JSONObject parent_asset = response.getJSONObject("parent_asset");
                        String address_location = parent_asset.getString("address_location");
                        String brand_material = parent_asset.getString("brand_material");
                        String code_asset = parent_asset.getString("code_asset");
                        String description_asset = parent_asset.getString("description_asset");
                        String model_number = parent_asset.getString("model_number");
                        String serial_number = parent_asset.getString("serial_number");

                        tv_brand.setText(getString(R.string.material_code)+" "+brand_material);
                        tv_code.setText(code_asset);
                        tv_desc.setText(description_asset);
                        tv_model.setText(getString(R.string.material_desc)+" "+model_number);
                        tv_serial.setText(getString(R.string.serial_asset)+" "+serial_number);

                        // Only a non-empty address makes the header's address row visible.
                        if (!address_location.equalsIgnoreCase("")) {
                            ll_address.setVisibility(View.VISIBLE);
                            tv_address.setText(address_location);
                        }

                        JSONArray assetCableJson = response.getJSONArray("child_asset");

                        // Each child object must carry every key read below. getString and
                        // getJSONArray throw JSONException on a missing key, which abandons the
                        // rest of the page and jumps to the catch; rows added before that point
                        // stay in the list. A JSON null comes back from getString as the text
                        // "null".
                        for (int j = 0; j < assetCableJson.length(); j++) {
                            JSONObject assetCableObject = assetCableJson.getJSONObject(j);

                            String rn = assetCableObject.getString("rn");
                            String id_asset = assetCableObject.getString("id_asset");
                            String code_asset1 = assetCableObject.getString("code_asset");
                            String id_material = assetCableObject.getString("id_material");

                            String description_asset1 = assetCableObject.getString("description_asset");
                            String purchase_date = assetCableObject.getString("purchase_date");
                            String purchase_cost = assetCableObject.getString("purchase_cost");
                            String waranty_start = assetCableObject.getString("waranty_start");

                            String waranty_finish = assetCableObject.getString("waranty_finish");
                            String id_supplier = assetCableObject.getString("id_supplier");
                            String serial_number1 = assetCableObject.getString("serial_number");
                            String level_asset = assetCableObject.getString("level_asset");

                            String id_superior_asset = assetCableObject.getString("id_superior_asset");
                            String count_schedule = assetCableObject.getString("count_schedule");
                            String unit_schedule = assetCableObject.getString("unit_schedule");
                            String count_duration = assetCableObject.getString("count_duration");

                            String unit_duration = assetCableObject.getString("unit_duration");
                            String cycle_schedule = assetCableObject.getString("cycle_schedule");
                            String address_location1 = assetCableObject.getString("address_location");
                            String latitude = assetCableObject.getString("latitude");

                            String longitude = assetCableObject.getString("longitude");
                            String region = assetCableObject.getString("region");
                            String created_by = assetCableObject.getString("created_by");
                            String update_by = assetCableObject.getString("update_by");

                            String deleted = assetCableObject.getString("deleted");
                            String created_at = assetCableObject.getString("created_at");
                            String updated_at = assetCableObject.getString("updated_at");
                            String issued_connection = assetCableObject.getString("issued_connection");

                            String issued_assets = assetCableObject.getString("issued_assets");
                            String id_owner = assetCableObject.getString("id_owner");
                            String id_type_asset = assetCableObject.getString("id_type_asset");
                            String brand_material1 = assetCableObject.getString("brand_material");

                            String model_number1 = assetCableObject.getString("model_number");
                            String valuation_group = assetCableObject.getString("valuation_group");
                            String name_valuation = assetCableObject.getString("name_valuation_group_join");
                            String name_supplier = assetCableObject.getString("name_supplier_join");

                            String name_asset_tipe = assetCableObject.getString("name_asset_tipe_join");
                            String spa_code = assetCableObject.getString("spa_code_asset");
                            String old_code_asset = assetCableObject.getString("old_code_asset");
                            String old_asset = assetCableObject.getString("old_asset");

                            String responsible_person = assetCableObject.getString("responsible_person");
                            String status = assetCableObject.getString("status");
                            String curency = assetCableObject.getString("curency");
                            String last_maintenance = assetCableObject.getString("last_maintenance");

                            String next_maintenance = assetCableObject.getString("next_maintenance");
                            String retired_date_join = assetCableObject.getString("retired_date");
                            String retired_reason_join = assetCableObject.getString("retired_reason");
                            String retired_ramarks_join = assetCableObject.getString("retired_ramarks");

                            String building = assetCableObject.getString("building");
                            String unit = assetCableObject.getString("unit");
                            JSONArray picture = assetCableObject.getJSONArray("picture");
                            JSONArray picture360 = assetCableObject.getJSONArray("picture360");

                            String count_child = assetCableObject.getString("count_child_asset");
                            JSONArray classification = assetCableObject.getJSONArray("clasification");
                            // The picture, picture360 and clasification arrays are stored on the
                            // row as JSONArray and later reach the form through gv.
                            assetCable = new AssetCable(id_asset, code_asset1, description_asset1,
                                    serial_number1, level_asset, id_superior_asset,
                                    address_location1, latitude, longitude, region,
                                    id_owner, id_type_asset, brand_material1, model_number1,
                                    valuation_group, name_valuation, id_supplier, name_supplier,
                                    name_asset_tipe, spa_code, old_asset, old_code_asset,
                                    id_material, responsible_person, status, purchase_date,
                                    purchase_cost, curency, waranty_finish,
                                    count_schedule, unit_schedule, last_maintenance,
                                    next_maintenance, retired_date_join, retired_reason_join,
                                    retired_ramarks_join, building, unit, picture, picture360,
                                    count_child, classification, assetCableObject.getString("id_category"));

                            assetCableList.add(assetCable);
                            // Each row is announced as it is appended, so existing rows keep their
                            // positions during load-more.
                            mAdapter.notifyItemInserted(assetCableList.size() - 1);

                        }

                        ll_progress.setVisibility(View.GONE);
                        // setLoaded lets the scroll listener ask for another page.
                        mAdapter.setLoaded();
                        System.out.println("array length " + assetCableJson.length());
                        System.out.println("offset sebelum ditambah " + offset);
                        // offset counts rows received, not pages: 10 rows arriving at offset 10
                        // give 20.
                        offset = offset + assetCableJson.length();
                        System.out.println("offset sesudah ditambah " + offset);

                        System.out.println("count row " + countrow + " offset " + offset);
                        // The page is only compared against the server's total row count. At
                        // offset 23 with count 23, allLoaded becomes true and onLoadMore stops
                        // fetching. Integer.valueOf throws NumberFormatException if count is not a
                        // plain integer.
                        if (Integer.valueOf(countrow) <= offset) {
                            System.out.println("offset " + offset + "count row " + countrow);
                            allLoaded = true;
                        }

                    } catch (JSONException e) {
                        // A parse failure on a later page only frees the loading flag, so the list
                        // keeps its rows; on the first page the error view is shown instead.
                        // offset and allLoaded are left unchanged, so the next scroll asks for the
                        // same offset again.
                        if (Offset != 0) {
                            mAdapter.setLoaded();
                        }
                        if (Offset == 0) {
                            e.printStackTrace();
                            ll_progress.setVisibility(View.GONE);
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


                if (getActivity() == null || !isAdded()) {
                } else {
                    if (Offset != 0) {
                        mAdapter.setLoaded();
                    }
                    if (Offset == 0) {
                        ll_progress.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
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

                if (getActivity() == null || !isAdded()) {
                } else {
                    // Unlike the other failure handler, this one hides the progress view for every
                    // page, not only the first.
                    ll_progress.setVisibility(View.GONE);
                    if (Offset != 0) {
                        mAdapter.setLoaded();
                    }
                    if (Offset == 0) {
                        if (statusCode == 404) {

                            String error = "";
                            try {
                                error = errorResponse.getString("error");
                                Log.i("error", error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            error = error + "\n Not found " + Search;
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

    /**
     * Paging adapter. Real rows use custom_layout_asset_cable and null entries the loading row. A
     * scroll listener asks the fragment for more through OnLoadMoreListener. The loading flag, set
     * when it asks and cleared by setLoaded, keeps it from asking twice for one page.
     */
    class AssetCableAdapter extends RecyclerView.Adapter {
        /**
         * VIEW_PROG marks a null entry, which is drawn as the loading row.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        // The minimum amount of items to have below your current scroll position
// before loading more.
        private int visibleThreshold = 5;
        /**
         * Both are recomputed on every scroll event; reset only writes lastVisibleItem, and the
         * next scroll overwrites it.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * True from a load-more request until setLoaded. reset(0, true) also sets it when a search
         * restarts the list, so no further page is requested until page 0 has arrived.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;
        /**
         * Same list object as the fragment's assetCableList, passed in through the constructor.
         */
        private List<AssetCable> assetCableList;
        private Context context;

        private AssetCableAdapter(Context context, List<AssetCable> assetCableList, RecyclerView
                recyclerView) {
            this.assetCableList = assetCableList;
            this.context = context;
            // The listener is installed only for a LinearLayoutManager, which the fragment sets
            // before creating the adapter.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);

                        // Worked example: with 20 items and item 15 the last visible, 20 <= 15 + 5
                        // fires onLoadMore once, and loading then blocks repeats until setLoaded.
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // End has been reached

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
         * Called with (0, true) whenever the fragment restarts the list, just before clearing it.
         */
        private void reset(int lastVisibleitem, boolean isloading) {
            lastVisibleItem = lastVisibleitem;
            loading = isloading;
        }

        @Override
        public int getItemViewType(int position) {

            // A null entry is the progress row; every other entry is an asset row.
            return assetCableList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .custom_layout_asset_cable, parent, false);
                vh = new AssetCableViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .layout_loading_item, parent, false);
                vh = new ProgressViewHolder(view);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AssetCableViewHolder) {
                // This final local, not the fragment's assetCable field, is what the listeners
                // below capture.
                final AssetCable assetCable = assetCableList.get(position);
                System.out.println("code asset "+assetCable.getCode_asset());
                AssetCableViewHolder assetCableViewHolder = (AssetCableViewHolder) holder;
                assetCableViewHolder.tv_code.setText(assetCable.getCode_asset());

                assetCableViewHolder.tv_desc.setText(assetCable.getDescription_asset());
                assetCableViewHolder.tv_brand.setText(context.getString(R.string.material_code)+" "+assetCable.getBrand_material());
                assetCableViewHolder.tv_model.setText(context.getString(R.string.material_desc)+" "+assetCable.getModel_number());
                assetCableViewHolder.tv_serial.setText(context.getString(R.string.serial_asset)+" "+assetCable.getSerial_number());
                // count_child is shown exactly as the server sent it. The child button compares it
                // with "0" to decide whether to open a child list.
                assetCableViewHolder.tv_count_child.setText(assetCable.getCount_child());

                // The address row is hidden for null, empty or the text "null" and shown
                // otherwise. Both branches set it because holders are recycled between rows.
                if (assetCable.getAddress_location()!=null && !assetCable.getAddress_location().equalsIgnoreCase("") && !assetCable.getAddress_location().equalsIgnoreCase("null")) {
                    assetCableViewHolder.ll_address.setVisibility(View.VISIBLE);
                    assetCableViewHolder.tv_address.setText(assetCable.getAddress_location());
                } else {
                    assetCableViewHolder.ll_address.setVisibility(View.GONE);
                }

                // Every mode except asset and asset_cable is a picking mode: the detail button is
                // hidden and the action button reads get_asset. tipe_class is set once, so all
                // rows of one list take the same branch.
                if (tipe_class.equalsIgnoreCase("superior_asset") || tipe_class.equalsIgnoreCase("superior_asset_cable") ||
                        tipe_class.equalsIgnoreCase("old_asset") || tipe_class.equalsIgnoreCase("superior_asset_task") || tipe_class.equalsIgnoreCase("superior_asset_before")
                        || tipe_class.equalsIgnoreCase("asset_cm") || tipe_class.equalsIgnoreCase("route_cable") || tipe_class.equalsIgnoreCase("form_stock") || tipe_class.equalsIgnoreCase("asset_finding")) {
                    assetCableViewHolder.ll_detail.setVisibility(View.GONE);
                    assetCableViewHolder.tv_action.setText(context.getString(R.string.get_asset));

                }

                assetCableViewHolder.ll_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In picking modes the tapped row is stored in gv and the back stack is
                        // popped back to the screen that opened the picker. In asset and
                        // asset_cable modes the button opens the form in update mode instead.
                        if (tipe_class.equalsIgnoreCase("superior_asset") || tipe_class.equalsIgnoreCase("superior_asset_cable") ||
                                tipe_class.equalsIgnoreCase("old_asset") || tipe_class.equalsIgnoreCase("superior_asset_task") || tipe_class.equalsIgnoreCase("superior_asset_before")
                                || tipe_class.equalsIgnoreCase("asset_cm") || tipe_class.equalsIgnoreCase("route_cable") || tipe_class.equalsIgnoreCase("form_stock") || tipe_class.equalsIgnoreCase("asset_finding")) {

                            // gv's tipe_level_asset chooses the target fields. For superior, the
                            // new asset's level is one below the picked one: a picked level of "2"
                            // stores 3. Integer.valueOf throws NumberFormatException if
                            // level_asset is not an integer.
                            if (gv.getTipe_level_asset().equalsIgnoreCase("superior")) {
                                gv.setId_superior_asset(assetCable.getId_asset());
                                gv.setLevel_superior_asset(Integer.valueOf(assetCable.getLevel_asset()) + 1);
                                gv.setSuperior_asset(assetCable.getCode_asset());

                            } else if (gv.getTipe_level_asset().equalsIgnoreCase("old")) {
                                gv.setId_old_asset(assetCable.getId_asset());
                                gv.setName_old_asset(assetCable.getCode_asset());

                            } else if (gv.getTipe_level_asset().equalsIgnoreCase("asset_task")) {
                                gv.setId_old_asset(assetCable.getId_asset());
                                gv.setName_old_asset(assetCable.getCode_asset());

                            }else if (gv.getTipe_level_asset().equalsIgnoreCase("route_cable")) {
                                // In route_cable, a SITE pick fills the start or end fields
                                // depending on initial ("start" or "end"); any other initial
                                // stores nothing.
                                switch (category){
                                    case "SITE":{
                                        if (initial.equals("start")){
                                            gv.setStart_pop(assetCable.getCode_asset());
                                            gv.setStart_pop_id(assetCable.getId_asset());
                                        }else if (initial.equals("end")){
                                            gv.setEnd_pop(assetCable.getCode_asset());
                                            gv.setEnd_pop_id(assetCable.getId_asset());
                                        }
                                        break;
                                    }
                                    case "SPLICE_CLOSURE":{

                                        break;
                                    }

                                    case "MEDIA_HOLDER/CABLE":{
                                        if (initial.equals("add")){

                                        }else{

                                        }
                                        break;
                                    }
                                }

                            } else {
                                gv.setId_old_asset(assetCable.getId_asset());
                                gv.setName_old_asset(assetCable.getCode_asset());

                            }

                            // form_stock also stores the pick as the superior asset, whatever
                            // tipe_level_asset chose above.
                            if (tipe_class.equalsIgnoreCase("form_stock")){
                                gv.setId_superior_asset(assetCable.getId_asset());
                                gv.setLevel_superior_asset(Integer.valueOf(assetCable.getLevel_asset()) + 1);
                                gv.setSuperior_asset(assetCable.getCode_asset());
                            }

                            // popBackStackImmediate finishes each pop before the next.
                            // count_child_page_asset counts the child lists opened on top of the
                            // first. With N of them, N + 2 entries are popped: N in the loop and
                            // two more on its last pass, or just two when N is 0.
                            if (!tipe_class.equalsIgnoreCase("superior_asset") &&
                                    !tipe_class.equalsIgnoreCase("old_asset")) {
                                if (tipe_class.equalsIgnoreCase("superior_asset_cable")) {
                                    if (gv.getCount_child_page_asset() == 0) {
                                        ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                        ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                    } else {
                                        for (int a = 1; a <= gv.getCount_child_page_asset(); a++) {
                                            ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                            if (a == gv.getCount_child_page_asset()) {
                                                ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                            }
                                        }
                                    }
                                } else if (tipe_class.equalsIgnoreCase("superior_asset_task") || tipe_class.equalsIgnoreCase("superior_asset_before") || tipe_class.equalsIgnoreCase("form_stock")) {
                                    // form_stock picks its host activity from gv's tipe_class as
                                    // in onCreateView. superior_asset_task and
                                    // superior_asset_before always use WorkOrderPMActivity. Every
                                    // host pops N + 2 entries in the same way.
                                    if (gv.getCount_child_page_asset() == 0) {
                                        if (tipe_class.equalsIgnoreCase("form_stock")) {
                                            if (gv.getTipe_class().equalsIgnoreCase("wo_pm")) {
                                                ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                            } else if (gv.getTipe_class().equalsIgnoreCase("wo_finding")) {
                                                ((WorkOrderFindingActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                ((WorkOrderFindingActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                            } else {
                                                ((WorkOrderActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                ((WorkOrderActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                            }
                                        } else {
                                            ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                            ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                        }

                                    } else {
                                        System.out.println("count child " + gv.getCount_child_page_asset());
                                        if (tipe_class.equalsIgnoreCase("form_stock")) {
                                            if (gv.getTipe_class().equalsIgnoreCase("wo_pm")) {
                                                for (int a = 1; a <= gv.getCount_child_page_asset(); a++) {

                                                    System.out.println("count child " + gv.getCount_child_page_asset() + " data i " + a);
                                                    ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                                    if (a == gv.getCount_child_page_asset()) {
                                                        System.out.println("masuk ke data count yg sama " + "count child " + gv.getCount_child_page_asset() + " data i " + a);
                                                        ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                        ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                    }
                                                }
                                            } else if (gv.getTipe_class().equalsIgnoreCase("wo_finding")) {
                                                for (int a = 1; a <= gv.getCount_child_page_asset(); a++) {

                                                    System.out.println("count child " + gv.getCount_child_page_asset() + " data i " + a);
                                                    ((WorkOrderFindingActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                                    if (a == gv.getCount_child_page_asset()) {
                                                        System.out.println("masuk ke data count yg sama " + "count child " + gv.getCount_child_page_asset() + " data i " + a);
                                                        ((WorkOrderFindingActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                        ((WorkOrderFindingActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                    }
                                                }

                                            } else {
                                                for (int a = 1; a <= gv.getCount_child_page_asset(); a++) {

                                                    System.out.println("count child " + gv.getCount_child_page_asset() + " data i " + a);
                                                    ((WorkOrderActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                                    if (a == gv.getCount_child_page_asset()) {
                                                        System.out.println("masuk ke data count yg sama " + "count child " + gv.getCount_child_page_asset() + " data i " + a);
                                                        ((WorkOrderActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                        ((WorkOrderActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                    }
                                                }

                                            }

                                        } else {
                                            for (int a = 1; a <= gv.getCount_child_page_asset(); a++) {

                                                System.out.println("count child " + gv.getCount_child_page_asset() + " data i " + a);
                                                ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                                if (a == gv.getCount_child_page_asset()) {
                                                    System.out.println("masuk ke data count yg sama " + "count child " + gv.getCount_child_page_asset() + " data i " + a);
                                                    ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                    ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                }
                                            }

                                        }

                                    }

                                }  else if (tipe_class.equalsIgnoreCase("asset_cm")) {
                                    if (gv.getCount_child_page_asset() == 0) {
                                        ((FragmentActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                        ((FragmentActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                    } else {
                                        for (int a = 1; a <= gv.getCount_child_page_asset(); a++) {
                                            ((FragmentActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                            if (a == gv.getCount_child_page_asset()) {
                                                ((FragmentActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                ((FragmentActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                            }
                                        }
                                    }
                                } else if (tipe_class.equalsIgnoreCase("asset_finding")) {
                                    // asset_finding pops N + 2 entries in a single loop; for N of
                                    // 1 that is three pops.
                                    for (int a = 0; a < gv.getCount_child_page_asset() + 2; a++) {
                                        ((WorkOrderFindingActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                    }
                                } else if (tipe_class.equalsIgnoreCase("route_cable")){
                                    // route_cable counts differently. N of 1 pops two entries. For
                                    // N of 3 the loop runs for a = 2 and 3, popping two and then
                                    // two more, four in all, one fewer than N + 2.
                                    if (gv.getCount_child_page_asset() == 1) {
                                        ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                        ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                    } else {
                                        for (int a = 2; a <= gv.getCount_child_page_asset(); a++) {
                                            ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                            if (a == gv.getCount_child_page_asset()) {
                                                ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                                ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                            }
                                        }
                                    }
                                }
                            } else {

                                // superior_asset and old_asset are hosted by AssetActivity and pop
                                // N + 2 entries there as well.
                                if (gv.getCount_child_page_asset() == 0) {
                                    ((AssetActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                    ((AssetActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                } else {
                                    for (int a = 1; a <= gv.getCount_child_page_asset(); a++) {
                                        ((AssetActivity) context).getSupportFragmentManager().popBackStackImmediate();

                                        if (a == gv.getCount_child_page_asset()) {
                                            ((AssetActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                            ((AssetActivity) context).getSupportFragmentManager().popBackStackImmediate();
                                        }
                                    }
                                }
                            }

                        } else {

                            // Update path for asset and asset_cable. asset_cable gets the cable
                            // form in R.id.form, and any other mode gets the general asset form in
                            // R.id.form_asset.
                            Fragment formFragment = null;

                            if (tipe_class.equalsIgnoreCase("asset_cable")) {
                                formFragment = new FormAddAssetCableFragment();
                            } else {
                                formFragment = new FormAddAssetFragment();
                            }
                            // gv's picker fields are cleared so the form starts from the bundle
                            // below rather than from an earlier pick. check_material is true here
                            // and false in the detail path, and the superior level is the asset's
                            // own level, not one below.
                            gv.setCheck_material(true);
                            gv.setMaterial("");
                            gv.setId_material("");

                            gv.setId_superior_asset("");
                            gv.setSuperior_asset("");
                            gv.setLevel_superior_asset(Integer.valueOf(assetCable.getLevel_asset()));

                            gv.setRegion("");

                            gv.setValuationId("");
                            gv.setValuationName("");

                            gv.setId_supplier("");
                            gv.setName_supplier("");

                            gv.setId_asset_tipe("");
                            gv.setName_asset_tipe("");

                            gv.setSearch_ocr_asset("");
                            gv.setId_old_asset("");
                            gv.setName_old_asset("");

                            // Empties the session's temporary photo upload list before the form
                            // opens.
                            session.CreateArrayUploadFotoTemp("");

                            // tipe_form "update" tells the form to edit this asset. The shared
                            // fields go in first and putRecord adds the rest, so the update and
                            // detail paths send the same keys.
                            Bundle bundle = new Bundle();
                            bundle.putString("tipe_form", "update");
                            bundle.putString("id_asset", assetCable.getId_asset());
                            bundle.putString("id_material", assetCable.getId_material());
                            bundle.putString("code_material", assetCable.getModel_number());
                            bundle.putString("name_material", assetCable.getBrand_material());
                            bundle.putString("description_asset", assetCable.getDescription_asset());
                            bundle.putString("asset_number", assetCable.getCode_asset());
                            bundle.putString("serial_number", assetCable.getSerial_number());
                            bundle.putString("id_superior_asset", assetCable.getId_superior_asset());
                            bundle.putString("code_superior_asset", assetCable.getSpa_code_asset());
                            bundle.putString("id_old_asset", assetCable.getOld_asset());
                            bundle.putString("code_old_asset", assetCable.getOld_code_asset());
                            bundle.putString("plant", assetCable.getRegion());
                            bundle.putString("valuation_group", assetCable.getValuation_group());
                            bundle.putString("name_valuation", assetCable.getName_valuation_group_join());
                            bundle.putString("count_schedule", assetCable.getCount_schedule());
                            bundle.putString("unit_schedule", assetCable.getUnit_schedule());
                            bundle.putString("address_location", assetCable.getAddress_location());
                            bundle.putString("latitude", assetCable.getLatitude());
                            bundle.putString("longitude", assetCable.getLongitude());
                            bundle.putString("building", assetCable.getBuilding());
                            bundle.putString("unit", assetCable.getUnit());
                            putRecord(bundle, assetCable);

                            // JSON arrays are not put in the bundle; the form gets the pictures,
                            // 360 pictures and classification through gv.
                            gv.setPicture_asset(assetCable.getPicture());
                            gv.setPicture_asset360(assetCable.getPicture360());
                            gv.setClassification_parameter(assetCable.getClassification());

                            formFragment.setArguments(bundle);

                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                            if (tipe_class.equalsIgnoreCase("asset_cable")) {
                                fragmentTransaction.replace(R.id.form, formFragment);
                            } else {
                                fragmentTransaction.replace(R.id.form_asset, formFragment);
                            }
                            // Adding to the back stack lets Back return to this list, whose
                            // onCreateView then reloads page 0.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }
                });

                // Detail path. It is reachable only in asset and asset_cable modes, since the
                // button is hidden otherwise. It differs from the update path only in tipe_form
                // "detail", check_material false and a superior level of 1.
                assetCableViewHolder.ll_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Fragment formFragment = null;

                        if (tipe_class.equalsIgnoreCase("asset_cable")) {
                            formFragment = new FormAddAssetCableFragment();
                        } else {
                            formFragment = new FormAddAssetFragment();
                        }
                        gv.setCheck_material(false);
                        gv.setMaterial("");
                        gv.setId_material("");

                        gv.setId_superior_asset("");
                        gv.setSuperior_asset("");
                        gv.setLevel_superior_asset(1);

                        gv.setRegion("");

                        gv.setValuationId("");
                        gv.setValuationName("");

                        gv.setId_supplier("");
                        gv.setName_supplier("");

                        gv.setId_asset_tipe("");
                        gv.setName_asset_tipe("");

                        gv.setSearch_ocr_asset("");
                        gv.setId_old_asset("");
                        gv.setName_old_asset("");

                        session.CreateArrayUploadFotoTemp("");

                        Bundle bundle = new Bundle();
                        bundle.putString("tipe_form", "detail");
                        bundle.putString("id_asset", assetCable.getId_asset());
                        bundle.putString("id_material", assetCable.getId_material());
                        bundle.putString("code_material", assetCable.getModel_number());
                        bundle.putString("name_material", assetCable.getBrand_material());
                        bundle.putString("description_asset", assetCable.getDescription_asset());
                        bundle.putString("asset_number", assetCable.getCode_asset());
                        bundle.putString("serial_number", assetCable.getSerial_number());
                        bundle.putString("id_superior_asset", assetCable.getId_superior_asset());
                        bundle.putString("code_superior_asset", assetCable.getSpa_code_asset());
                        bundle.putString("id_old_asset", assetCable.getOld_asset());
                        bundle.putString("code_old_asset", assetCable.getOld_code_asset());
                        bundle.putString("plant", assetCable.getRegion());
                        bundle.putString("valuation_group", assetCable.getValuation_group());
                        bundle.putString("name_valuation", assetCable.getName_valuation_group_join());
                        bundle.putString("count_schedule", assetCable.getCount_schedule());
                        bundle.putString("unit_schedule", assetCable.getUnit_schedule());
                        bundle.putString("address_location", assetCable.getAddress_location());
                        bundle.putString("latitude", assetCable.getLatitude());
                        bundle.putString("longitude", assetCable.getLongitude());
                        bundle.putString("building", assetCable.getBuilding());
                        bundle.putString("unit", assetCable.getUnit());
                        putRecord(bundle, assetCable);

                        gv.setPicture_asset(assetCable.getPicture());
                        gv.setPicture_asset360(assetCable.getPicture360());
                        gv.setClassification_parameter(assetCable.getClassification());

                        formFragment.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                        if (tipe_class.equalsIgnoreCase("asset_cable")) {
                            fragmentTransaction.replace(R.id.form, formFragment);
                        } else {
                            fragmentTransaction.replace(R.id.form_asset, formFragment);
                        }
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });

                // Opens the next level. A count of "0" only shows a toast. Otherwise a new
                // instance of this fragment gets the child's code, the same tipe_class and, in
                // route_cable, category and initial. gv's child-page count goes up by one, which
                // the picking logic later uses to pop every level.
                assetCableViewHolder.ll_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!assetCable.getCount_child().equalsIgnoreCase("0")) {
                            // Collapsing first clears the shared search view, which the next level
                            // reuses.
                            searchView.onActionViewCollapsed();
                            Fragment fragment = new ListHirarkyAssetFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("code_asset", assetCable.getCode_asset());
                            bundle.putString("tipe_class", tipe_class);
                            if (tipe_class.equalsIgnoreCase("route_cable")){
                                bundle.putString("category",category);
                                bundle.putString("initial",initial);
                            }
                            gv.setCount_child_page_asset(gv.getCount_child_page_asset() + 1);
                            fragment.setArguments(bundle);

                            FragmentTransaction ft = getFragmentManager().beginTransaction();

                            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                            System.out.println("tipe_class "+tipe_class);
                            // The container must match the host: R.id.form for asset_cable,
                            // superior_asset_cable, route_cable and asset_finding;
                            // R.id.form_work_order for the work-order modes; R.id.form_asset for
                            // the rest.
                            if (tipe_class.equalsIgnoreCase("asset_cable") || tipe_class.equalsIgnoreCase("superior_asset_cable")) {
                                ft.replace(R.id.form, fragment);
                            } else if (tipe_class.equalsIgnoreCase("asset_cm") || tipe_class.equalsIgnoreCase("superior_asset_task") || tipe_class.equalsIgnoreCase("superior_asset_before") || tipe_class.equalsIgnoreCase("form_stock")) {
                                ft.replace(R.id.form_work_order, fragment);
                            } else if (tipe_class.equalsIgnoreCase("route_cable") || tipe_class.equalsIgnoreCase("asset_finding")){
                                ft.replace(R.id.form,fragment);
                            } else {
                                ft.replace(R.id.form_asset, fragment);
                            }
                            ft.addToBackStack(null);
                            ft.commit();
                        } else {
                            Toast.makeText(context, getString(R.string.no_child), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);

            }
        }

        /**
         * Called from the response handlers: on success for every page, and on failure only for
         * later pages.
         */
        private void setLoaded() {
            loading = false;
        }

        /**
         * Counts the progress row too while it is in the list.
         */
        @Override
        public int getItemCount() {
            return assetCableList.size();
        }

        private void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Holds the loading row's ProgressBar, which is made indeterminate on bind.
         */
        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }

        /**
         * Looks up each row view once per holder, so binding only sets texts and listeners.
         */
        private class AssetCableViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_code,tv_desc,tv_brand,tv_model,tv_serial,tv_address,tv_count_child,tv_action;
            private LinearLayout ll_address,ll_button_action,ll_update,ll_detail,ll_child;

            private AssetCableViewHolder(View itemView) {
                super(itemView);

                tv_code = (TextView)itemView.findViewById(R.id.tv_code_custom_superior);
                tv_desc = (TextView)itemView.findViewById(R.id.tv_desc_custom_superior);
                tv_brand= (TextView)itemView.findViewById(R.id.tv_brand_custom_superior);
                tv_model = (TextView)itemView.findViewById(R.id.tv_model_number_custom_superior);
                tv_serial = (TextView)itemView.findViewById(R.id.tv_serial_number_custom_superior);
                tv_address = (TextView)itemView.findViewById(R.id.tv_address_custom_superior);
                tv_count_child = (TextView)itemView.findViewById(R.id.tv_count_child);
                tv_action = (TextView)itemView.findViewById(R.id.tv_action_custom_superior);

                ll_address = (LinearLayout)itemView.findViewById(R.id.ll_address_custom_superior);
                ll_button_action = (LinearLayout)itemView.findViewById(R.id.ll_button_action_custom_superior);
                ll_update = (LinearLayout)itemView.findViewById(R.id.ll_update_custom_superior);
                ll_detail = (LinearLayout)itemView.findViewById(R.id.ll_detail_custom_superior);
                ll_child = (LinearLayout)itemView.findViewById(R.id.ll_child_custom_superior);

            }
        }
    }

    /**
     * A non-empty search_ocr_asset in gv is run as a search. setQuery with submit set to true
     * calls onQueryTextSubmit, which cancels the page-0 request started in onCreateView and
     * reloads with that text. Clearing the value afterwards stops the next resume from searching
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (gv.getSearch_ocr_asset() != null && !gv.getSearch_ocr_asset().equalsIgnoreCase("")) {
            searchView.onActionViewExpanded();
            searchView.setQuery(gv.getSearch_ocr_asset(), true);
            gv.setSearch_ocr_asset("");
        }
    }

    private static class ViewUtils {
        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }

    }
}
