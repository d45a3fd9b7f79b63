/*
 * Shows a paged, searchable list of assets fetched from the server, and borrows the title, search
 * box and icon of whichever activity hosts it. onCreateView reads the arguments and the session,
 * picks the host's toolbar views, wires the RecyclerView to an adapter that shares
 * superiorAssetList, and requests the first page. Typing in the search box waits two seconds
 * without further change, then clears the list and refetches from offset 0. The adapter's
 * load-more callback requests the next page at the current offset. The toolbar icon opens a scan
 * chooser, and onResume feeds any scanned text from GlobalVariable back into the search box.
 */
package com.developer.bismo.asset;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrderFinding.WorkOrderFindingActivity;
import com.developer.bismo.WorkOrderPM.WorkOrderPMActivity;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.adapter.SuperiorAssetAdapter;
import com.developer.bismo.asset_cable.AssetCableActivity;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.entity.SuperiorAsset;
import com.developer.bismo.ocr.CameraPreview;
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

public class SuperiorAssetFragment extends Fragment {

    /**
     * Shared by reference with mAdapter. It holds one SuperiorAsset per row, plus a temporary null
     * entry at the end while a further page is being fetched.
     */
    private List<SuperiorAsset> superiorAssetList;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;

    /**
     * ll_progress, ll_error, tv_error and the RecyclerView are bound by ButterKnife in
     * onCreateView, so they are null until that runs. The progress and error views are toggled
     * only for the first page (startOffset 0).
     */
    @BindView(R.id.ll_progress_superior_asset)
    LinearLayout ll_progress;
    @BindView(R.id.ll_error_superior_asset)
    LinearLayout ll_error;
    @BindView(R.id.tv_error_material_asset) TextView tv_error;
    @BindView(R.id.recycle_superior_asset)
    RecyclerView recycle_superiot_asset;

    private SuperiorAsset superiorAsset;
    /**
     * Debounce timer for search input; it is kept in a field so the next keystroke, or
     * onDestroyView, can cancel the pending one.
     */
    private CountDownTimer countDownTimer;
    private ProgressDialog progressDialog;
    /**
     * Paging state: offset counts the rows received so far and is sent as the next request's
     * offset. allLoaded stops further load-more requests once offset reaches the server's reported
     * count.
     */
    private boolean allLoaded = false;
    private int offset = 0;
    private SuperiorAssetAdapter mAdapter;

    private static String TAG = SuperiorAsset.class.getSimpleName();

    private SessionManager session;
    /**
     * Last debounced query text, reused by load-more so later pages stay filtered by the same
     * search.
     */
    private String search = "";
    /**
     * tipe_asset selects the endpoint, the request body and the title. tipe_form_asset mainly
     * selects which host activity's views are used. code_asset is sent as both the superior-asset
     * id and the material id.
     */
    private String tipe_asset = "", code_asset="", code_task="", tipe_form_asset = "";
    private String classification ="";
    private String search_ocr="";
    private GlobalVariable gv;
    /**
     * Only the most recent client is kept, and each request replaces it, so cancelAllRequests
     * reaches only the requests started by that latest client.
     */
    private AsyncHttpClient client;
    private String id_storage="";
    /**
     * Runs the delayed load-more steps; its pending callbacks are dropped when a new search starts
     * and when the view is destroyed.
     */
    protected Handler handler;
    /**
     * Labels of the scan chooser options; ChooseModeScan tells them apart by text equality,
     * checking OCR first, then barcode, then cancel.
     */
    @BindString(R.string.cancel_middle) String cancel;
    @BindString(R.string.scan_ocr) String scan_ocr;
    @BindString(R.string.scan_barcode) String scan_barcode;
    /**
     * Set only for the stock forms; it chooses among the PM, finding and plain work-order hosts.
     */
    public String tipe_class = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_superior_asset, container, false);
        // Binds the annotated views and strings of this fragment to the inflated layout; every
        // later use of ll_progress, ll_error and the RecyclerView depends on this.
        ButterKnife.bind(this, view);


        handler = new Handler();
        // The application object is cast to GlobalVariable, which carries asset type, form type,
        // class and scan text across screens.
        gv = ((GlobalVariable) getActivity().getApplicationContext());

        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserProfile();
        // The storage id from the logged-in profile is added to most request bodies.
        id_storage = user.get("id_storage");

        Bundle bundle = this.getArguments();

        // With no arguments, tipe_asset and tipe_form_asset stay "", so the AssetActivity host is
        // used, the asset-tasklist title is shown, and no endpoint branch matches, leaving URL
        // empty.
        if (bundle != null) {
            tipe_asset = bundle.getString("tipe_asset");
            tipe_form_asset = bundle.getString("tipe_form_asset");

            gv.setTipe_asset(tipe_asset);
            gv.setTipe_form_asset(tipe_form_asset);
            // code_asset is read only for these four types; for every other type it stays "" in
            // the request body.
            if(tipe_asset.equalsIgnoreCase("asset_task") || tipe_asset.equalsIgnoreCase("asset_before")
                    ||tipe_asset.equalsIgnoreCase("asset_stock") ||tipe_asset.equalsIgnoreCase("form_stock_opname") ) {
                code_asset = bundle.getString("code_asset");
                System.out.println("code_asset "+code_asset);
                if(tipe_asset.equalsIgnoreCase("asset_before")) {
                    code_task = bundle.getString("code_task");
                    classification = bundle.getString("classification");
                    System.out.println("code_task "+code_task);
                }
            }
            Log.i("tipe_asset", tipe_asset);
        }
        // Paging is reset each time a view is created, because the fragment instance and its
        // fields can outlive a destroyed view.
        allLoaded = false;
        offset = 0;

        System.out.println("tipe form "+tipe_form_asset);
        // These two types require a WorkOrderPMActivity host; the casts throw ClassCastException
        // under any other activity.
        if(tipe_asset.equalsIgnoreCase("asset_task") || tipe_asset.equalsIgnoreCase("asset_before")) {

            LinearLayout ll_title = (LinearLayout) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
            iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
            tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
            searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
            ll_title.setVisibility(View.VISIBLE);
            // The OCR icon is hidden in this branch, but the click listener set further down is
            // still attached to it.
            iv_toolbar.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            tv_title.setText(getString(R.string.asset_tasklist));

        }else {

            if (bundle != null) {
                // Reads the same argument again, so the value matches the one set at the top.
                tipe_form_asset = bundle.getString("tipe_form_asset");
            }

            // Cable and splice-closure forms run inside AssetCableActivity and use its toolbar
            // ids.
            if(tipe_form_asset.equalsIgnoreCase("form_cable") || tipe_form_asset.equalsIgnoreCase("asset_cable_kasset") || tipe_form_asset.equalsIgnoreCase("asset_sc_joint")){
                iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
                tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
                searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);

            }else if (tipe_form_asset.equalsIgnoreCase("asset_cm")) {
                // The corrective and the preventive hosts (the finish form of both) share these views.
                LinearLayout ll_title = (LinearLayout) getActivity().findViewById(R.id.ll_title_wo_pm);
                iv_toolbar = (ImageView) getActivity().findViewById(R.id.iv_add_wo_pm);
                tv_title = (TextView) getActivity().findViewById(R.id.tv_title_wo_pm);
                searchView = (SearchView) getActivity().findViewById(R.id.searchView_wo_pm);
                ll_title.setVisibility(View.VISIBLE);
                tv_title.setText(getString(R.string.asset_tasklist));
            }else if (tipe_form_asset.equalsIgnoreCase("asset_finding")) {
                LinearLayout ll_title = (LinearLayout) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.ll_title);
                iv_toolbar = (ImageView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.iv_toolbar);
                tv_title = (TextView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.tv_title);
                searchView = (SearchView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.searchView);
                ll_title.setVisibility(View.VISIBLE);
                tv_title.setText(getString(R.string.asset_tasklist));

            }else if(tipe_form_asset.equalsIgnoreCase("form_stock") || tipe_form_asset.equalsIgnoreCase("form_stock_superior")){

                if (bundle != null) {
                    tipe_class = bundle.getString("tipe_class");
                }
                // Stored globally alongside the asset and form types, then used just below to pick
                // the host.
                gv.setTipe_class(tipe_class);

               // "wo_pm" uses the PM host and "wo_finding" uses the finding host; any other value,
               // including "", assumes WorkOrderActivity with the PM-style view ids.
               if(tipe_class.equalsIgnoreCase("wo_pm")){
                   iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
                   tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
                   searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
               }else if(tipe_class.equalsIgnoreCase("wo_finding")){
                   iv_toolbar = (ImageView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.iv_toolbar);
                   tv_title = (TextView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.tv_title);
                   searchView = (SearchView) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.searchView);
               }else {
                   iv_toolbar = (ImageView) ((WorkOrderActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
                   tv_title = (TextView) ((WorkOrderActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
                   searchView = (SearchView) ((WorkOrderActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
               }
            }
            else if (tipe_form_asset.equalsIgnoreCase("form_stock_opname")) {
                iv_toolbar = (ImageView) ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
                tv_title = (TextView) ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);
                searchView = (SearchView) ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);
                tv_title.setText(getString(R.string.asset_tasklist));
            }
            else {
                // Any form type not matched above, including "", assumes an AssetActivity host.
                iv_toolbar = (ImageView) ((AssetActivity) getActivity()).findViewById(R.id.iv_add_asset);
                tv_title = (TextView) ((AssetActivity) getActivity()).findViewById(R.id.tv_title_asset);
                searchView = (SearchView) ((AssetActivity) getActivity()).findViewById(R.id.searchView_asset);
            }

            searchView.setVisibility(View.VISIBLE);
            iv_toolbar.setVisibility(View.VISIBLE);
            // The title set inside the branches above is overwritten here by tipe_asset: superior
            // and old get their own titles, and all other types get the asset tasklist title.
            if (tipe_asset.equalsIgnoreCase("superior")) {
                tv_title.setText(getString(R.string.superior_asset_title));
            } else if (tipe_asset.equalsIgnoreCase("old")) {
                tv_title.setText(getString(R.string.old_asset_title));
            } else {
                tv_title.setText(getString(R.string.asset_tasklist));
            }
        }
        // Every host's icon becomes the OCR icon, whatever drawable it had before.
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_ocr));

        // The list is created before the adapter so that the adapter and this fragment mutate the
        // same instance; appending to it and notifying the adapter is enough to show rows.
        superiorAssetList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycle_superiot_asset.setLayoutManager(linearLayoutManager);
        recycle_superiot_asset.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycle_superiot_asset.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new SuperiorAssetAdapter(getActivity(), superiorAssetList, recycle_superiot_asset);
        recycle_superiot_asset.setAdapter(mAdapter);

        // The first page starts at offset 0 with an empty search; startOffset 0 makes the progress
        // view visible.
        GetDataSuperiorAsset(0, "", code_asset);

        // This is the SearchView's inner text field; hint and colours are set on it directly so
        // they show on the host's dark toolbar.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("text submit");
                // Returning false leaves submit to SearchView's default handling; fetching is
                // driven only by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Each keystroke cancels the pending timer. For example, typing "pump" quickly
                // produces a single request for "pump", two seconds after the last key.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The interval equals the total duration, so onTick does nothing useful and
                // onFinish fires once, after two seconds.
                countDownTimer = new CountDownTimer(2000, 2000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (client != null) {
                            // In-flight requests are cancelled so that an older page cannot be
                            // appended to the list after it is cleared below.
                            client.cancelAllRequests(true);
                        }
                        ll_error.setVisibility(View.GONE);
                        // Order matters here: paging state and the adapter are reset and pending
                        // load-more callbacks are removed before the list is cleared and
                        // refetched. Otherwise a queued callback could remove a row or request a
                        // page at an old offset.
                        offset = 0;
                        allLoaded = false;
                        search = newText;
                        mAdapter.reset(0, true);
                        handler.removeCallbacksAndMessages(null);
                        superiorAssetList.clear();
                        mAdapter.notifyDataSetChanged();
                        // The raw text is kept in search, but the server always receives it
                        // lower-cased, both here and on load-more.
                        GetDataSuperiorAsset(0, newText.toLowerCase(), code_asset);
                    }
                };

                countDownTimer.start();
                return true;
            }

        });

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // allLoaded is true once every row the server reported has been fetched, so no
                // further page is requested.
                if (!allLoaded) {
                    // Load-more runs in two timed steps. At 100 ms a null row is appended for the
                    // progress footer; at 1000 ms that last row is removed and the next page is
                    // requested.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Add progress item
                            superiorAssetList.add(null);
                            mAdapter.notifyItemInserted(superiorAssetList.size() - 1);
                        }
                    }, 100);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This assumes the null footer added at 100 ms is still the last
                            // element when this runs.
                            superiorAssetList.remove(superiorAssetList.size() - 1);
                            // After the removal, size() equals the index the footer had.
                            mAdapter.notifyItemRemoved(superiorAssetList.size());
                            mAdapter.notifyDataSetChanged();
                            //Load more data for reyclerview
                            GetDataSuperiorAsset(offset, search.toLowerCase(), code_asset);

                        }
                    }, 1000);

                }
            }
        });

        // The icon opens the scan chooser in every host, including the branch that hides it.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseModeScan();
            }
        });

        return view;
    }

    private static class ViewUtils {

        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }

    /**
     * Before either scanner starts, the shared scan text is cleared, so onResume only sees a value
     * set after this point.
     */
    private void ChooseModeScan() {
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
                    i.putExtra("tipe_ocr","asset_ocr");
                    startActivity(i);
                }
                else if (options[item].equals(scan_barcode)) {
                    gv.setSearch_ocr_asset("");
                    Intent i = new Intent(getActivity(), BarcodeActivity.class);
                    startActivity(i);
                }
                else if (options[item].equals(cancel)) {
                    dialog.dismiss();

                }
            }
        });
        // The dialog is shown only while the activity is not finishing, since showing a dialog on
        // a finishing activity can fail.
        if(!getActivity().isFinishing()){
            builder.show();
        }

    }

    /**
     * Fetches one page and appends it to superiorAssetList. Only a request with startOffset 0
     * shows progress and most error messages; errors on later pages leave the list as it is.
     */
    private void GetDataSuperiorAsset(final int startOffset, String search, String code_asset) {
        if(startOffset==0){
            ll_progress.setVisibility(View.VISIBLE);
        }

        String URL = "";


        // The endpoint follows tipe_asset, except the stock-opname case, which is matched on
        // tipe_form_asset. When no branch matches, URL stays "".
        if (tipe_asset.equalsIgnoreCase("superior")||tipe_asset.equalsIgnoreCase("asset_cm")||tipe_asset.equalsIgnoreCase("asset_finding")) {
            URL = Constant.API.GETDATASUPERIORASSET;
        } else if (tipe_asset.equalsIgnoreCase("old")) {
            URL = Constant.API.GETDATAOLDASSET;
        } else if (tipe_asset.equalsIgnoreCase("asset_task")) {
            URL = Constant.API.GETDATAASSETBYSUPERIOR;
        }else if (tipe_asset.equalsIgnoreCase("asset_before")) {
            URL = Constant.API.GETDATAASSETBEFORESUPERIOR;
        }else if (tipe_asset.equalsIgnoreCase("asset_cable_kasset") ||tipe_asset.equalsIgnoreCase("asset_sc_joint_end")
                ||tipe_asset.equalsIgnoreCase("asset_sc_joint") ||tipe_asset.equalsIgnoreCase("asset_sc_joint_cable")
                ||tipe_asset.equalsIgnoreCase("media_holder_create")) {
            URL = Constant.API.GET_DATA_CATEGORY_SC;
        }else if (tipe_asset.equalsIgnoreCase("asset_stock") ||tipe_form_asset.equalsIgnoreCase("form_stock_opname")) {
            URL = Constant.API.GET_DATA_ASSET_BY_ID_MATERIAL;
        }


        Log.i("URL", URL);

        // A new client with a 10-second timeout is created for each page and replaces the field
        // used for cancellation.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject joBody = new JSONObject();
        try {
            // Every body carries offset, search, and code_asset as id_superior_asset. code_asset
            // is added again as id_material after the chain below.
            joBody.putOpt("offset", startOffset);
            joBody.putOpt("search", search);
            joBody.putOpt("id_superior_asset", code_asset);
            // Only one branch of this chain applies. For example, "superior" gives {offset,
            // search, id_superior_asset, id_storage, id_material}, while "asset_before" sends
            // classification and no id_storage. Stock types get neither a category nor id_storage.
            if(tipe_asset.equalsIgnoreCase("asset_before")){
                joBody.putOpt("classification", classification);
            }else if (tipe_asset.equalsIgnoreCase("asset_cable_kasset") ||tipe_asset.equalsIgnoreCase("asset_sc_joint_cable")) {
                joBody.putOpt("category_name", "CABLE");

            }else if (tipe_asset.equalsIgnoreCase("asset_sc_joint_end") ||tipe_asset.equalsIgnoreCase("asset_sc_joint")) {
                joBody.putOpt("category_name", "SPLICE_CLOSURE");

            }
            else if (tipe_asset.equalsIgnoreCase("media_holder_create")) {
                joBody.putOpt("category_name", "MEDIA_HOLDER");

            }
            else if (!tipe_asset.equalsIgnoreCase("asset_stock") && !tipe_form_asset.equalsIgnoreCase("form_stock_opname")) {
                joBody.putOpt("id_storage", id_storage);
            }
            joBody.putOpt("id_material", code_asset);

        } catch (JSONException e) {
            if(startOffset==0){
                ll_progress.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

        }
        Log.i("=== Input ===", String.valueOf(joBody));



        // entity stays null if building it throws.
        StringEntity entity=null;
        try {
            entity = new StringEntity(joBody.toString());
        }catch (Exception e){
            if(startOffset==0){
                ll_progress.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }

        System.out.println("=====entity==== " + entity);
        // The bearer token is read from the session on every request, so a newly stored token
        // applies to the next page.
        client.addHeader("Authorization", "Bearer " + session.getUserProfile().get("api_token"));
        client.post(getActivity(), URL, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("status code " + statusCode);
                        System.out.println("success");
                        System.out.println("data " + response);

                        // The response can arrive after the fragment is detached; the views and
                        // getString need an attached fragment, so nothing is updated then.
                        if(getActivity()!=null && isAdded()) {

                            try {

                                // count is the server's total number of matching rows as a string;
                                // it is parsed further down to decide allLoaded.
                                String count = response.getString("count");
                                JSONArray jsonArray = response.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject data = jsonArray.getJSONObject(i);
                                    // Every key read with getString must be present. A missing key
                                    // throws JSONException and stops this page, but rows already
                                    // appended stay in the list.
                                    String rn = data.getString("rn");
                                    String id_asset = data.getString("id_asset");
                                    String code_asset = data.getString("code_asset");
                                    String id_material = data.getString("id_material");
                                    String description_asset = data.getString("description_asset");
                                    String purchase_date = data.getString("purchase_date");
                                    String purchase_cost = data.getString("purchase_cost");
                                    String waranty_start = data.getString("waranty_start");
                                    String waranty_finish = data.getString("waranty_finish");
                                    String id_supplier = data.getString("id_supplier");
                                    String serial_number = data.getString("serial_number");
                                    String level_asset = data.getString("level_asset");
                                    String id_superior_asset = data.getString("id_superior_asset");
                                    String count_schedule = data.getString("count_schedule");
                                    String unit_schedule = data.getString("unit_schedule");
                                    String count_duration = data.getString("count_duration");
                                    String unit_duration = data.getString("unit_duration");
                                    String cycle_schedule = data.getString("cycle_schedule");
                                    String address_location = data.getString("address_location");
                                    String latitude = data.getString("latitude");
                                    String longitude = data.getString("longitude");
                                    String region = data.getString("region");
                                    String created_by = data.getString("created_by");
                                    String update_by = data.getString("update_by");
                                    String deleted = data.getString("deleted");
                                    String created_at = data.getString("created_at");
                                    String updated_at = data.getString("updated_at");
                                    String issued_connection = data.getString("issued_connection");
                                    String issued_assets = data.getString("issued_assets");
                                    String id_owner = data.getString("id_owner");
                                    String id_type_asset = data.getString("id_type_asset");
                                    String brand_material = data.getString("brand_material");
                                    String model_number = data.getString("model_number");

                                    // Stays "" for cable, splice-closure, media-holder and stock
                                    // types; only other types read count_child_asset from each
                                    // row.
                                    String count_child_asset="";
                                    if(!tipe_asset.equalsIgnoreCase("asset_cable_kasset")
                                            && !tipe_asset.equalsIgnoreCase("asset_sc_joint_end") && !tipe_asset.equalsIgnoreCase("asset_sc_joint")
                                            && !tipe_asset.equalsIgnoreCase("asset_sc_joint_cable") && !tipe_asset.equalsIgnoreCase("media_holder_create")
                                            && !tipe_asset.equalsIgnoreCase("asset_stock")
                                            && !tipe_asset.equalsIgnoreCase("form_stock_opname")) {
                                        count_child_asset = data.getString("count_child_asset");
                                    }

                                    // Only a subset of the parsed fields reaches the row object;
                                    // the others are read but not passed on.
                                    superiorAsset = new SuperiorAsset(id_asset,  code_asset,
                                            description_asset, serial_number, level_asset, id_superior_asset, address_location, latitude, longitude, region, id_owner, id_type_asset, brand_material, model_number, count_child_asset);

                                    superiorAssetList.add(superiorAsset);


                                    // Each row is announced individually at its new last index, so
                                    // the rows already shown are not rebound.
                                    mAdapter.notifyItemInserted(superiorAssetList.size() - 1);
                                }


                                ll_progress.setVisibility(View.GONE);
                                mAdapter.setLoaded();
                                System.out.println("array length "+jsonArray.length());
                                System.out.println("offset sebelum ditambah "+offset);
                                // The offset grows by the rows actually returned. For example,
                                // with count 45 and pages of 20, offset goes 20, 40, 45, and 45 <=
                                // 45 sets allLoaded. An empty page leaves the offset unchanged.
                                offset = offset + (jsonArray.length());
                                System.out.println("offset sesudah ditambah "+offset);
                                System.out.println("count row " + count + " offset " + offset);
                                if (Integer.valueOf(count) <= offset) {
                                    System.out.println("offset " + offset + "count row " + count);
                                    allLoaded = true;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed first page replaces the progress view with the
                                // generic server error; later pages fail silently.
                                if (startOffset == 0) {
                                    ll_progress.setVisibility(View.GONE);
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

                        if(getActivity()!=null && isAdded()) {
                            if (startOffset==0) {
                                ll_progress.setVisibility(View.GONE);
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        System.out.println("status code " + statusCode);
                        System.out.println("data " + errorResponse);
                        if(getActivity()!=null && isAdded()){

                            ll_progress.setVisibility(View.GONE);
                            if (startOffset==0) {

                                String error="";
                                // On 404 the server's "error" field is shown; if there is no body
                                // or no such field, the error text is set to an empty string.
                                if(statusCode==404){

                                    try {
                                        if (errorResponse != null)
                                            error = errorResponse.getString("error");
                                        Log.i("error", error);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(error);
                                }else {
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
        System.out.println("client "+client);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(client!=null) {
            client.cancelAllRequests(true);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(gv.getSearch_ocr_asset()!=null) {
            if (gv.getSearch_ocr_asset().equalsIgnoreCase("") || gv.getSearch_ocr_asset().equalsIgnoreCase("null")) {
                search_ocr = "";
                searchView.onActionViewCollapsed();
                System.out.println("tidak ada data");
            } else {
                searchView.onActionViewExpanded();

                search_ocr = gv.getSearch_ocr_asset();
                // The shared value is cleared before the query is set, so returning to this
                // fragment again does not repeat the same search.
                gv.setSearch_ocr_asset("");
                System.out.println("ada data");
                // Setting the text triggers onQueryTextChange, so the scanned value goes through
                // the same two-second debounce and refetch as typed input.
                searchView.setQuery(search_ocr, true);
            }
        }else {
            searchView.onActionViewCollapsed();
        }
    }
}
