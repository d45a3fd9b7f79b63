/*
 * Shows a searchable, paged list of assets, fetched by JSON POST from the asset endpoint in
 * Constant.API, inside the host AssetActivity. Typing two or more characters into the toolbar
 * SearchView starts a one-second debounce, and submitting searches at once; either way paging
 * resets and GetDataSuperiorAsset requests offset 0. Each successful response appends rows to
 * superiorAssetList, which the inner AssetAdapter shares by reference, and advances offset until
 * the server's count is reached. The adapter's scroll listener calls onLoadMore near the end of
 * the list; that shows a null placeholder row as a spinner, then removes it and requests the next
 * offset. Rows open FormAddAssetFragment or ListHirarkyAssetFragment after clearing shared
 * GlobalVariable form state, and onResume submits any scan text left in that state as a search.
 */
package com.developer.bismo.asset;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.Button;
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
import com.developer.bismo.asset_cable.ListHirarkyAssetFragment;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.entity.SuperiorAsset;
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

public class ListAssetFragment extends Fragment {
    /**
     * Replaced by every GetDataSuperiorAsset call, so it holds the client of the latest request;
     * each path that starts a new search cancels its requests first, so that an abandoned query's
     * response is not appended to the new list.
     */
    private AsyncHttpClient client;
    private SessionManager session;
    private TextView tv_title;
    @BindView(R.id.recycle_list_asset)
    RecyclerView recycle_list_asset;
    @BindView(R.id.bt_add_asset_list_asset)
    Button bt_add_asset;
    @BindView(R.id.progress_list_asset)
    ProgressBar progressBar;
    @BindView(R.id.ll_error_list_asset)
    LinearLayout ll_error;
    @BindView(R.id.iv_error_list_asset)
    ImageView iv_error;
    @BindView(R.id.tv_error_list_asset)
    TextView tv_error;
    @BindString(R.string.cancel_middle)
    String cancel;
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    /**
     * The same list instance is passed to AssetAdapter, so every add, remove or clear here must be
     * followed by an adapter notify call. Null entries are loading placeholders that the adapter
     * draws as a spinner row.
     */
    private List<SuperiorAsset> superiorAssetList;
    /**
     * Only a scratch reference to the row being built in the response loop; the adapter's bind
     * code uses its own local of the same name.
     */
    private SuperiorAsset superiorAsset;
    private AssetAdapter mAdapter;
    /**
     * Carries the delayed placeholder runnables posted by onLoadMore;
     * removeCallbacksAndMessages(null) on a new search drops any pending page load for the old
     * query.
     */
    protected Handler handler;
    /**
     * Set once offset reaches the server's count, which stops onLoadMore from queuing requests;
     * cleared again by every offset-0 request.
     */
    private boolean allLoaded = false;
    /**
     * Number of rows received so far for the current query, sent as the start of the next page;
     * zeroed before every new search.
     */
    private int offset=0;
    private GlobalVariable gv;
    private static String TAG = "ListAssetFragment";
    private ImageView iv_toolbar;
    private SearchView searchView;
    /**
     * region is read from the session profile and only logged; search holds the last text typed of
     * two or more characters, and load-more pages reuse it.
     */
    private String region="", search="";
    /**
     * Debounce timer for typed searches; cancelled on every keystroke, submit or clear, so only
     * the last pending search fires.
     */
    private CountDownTimer countDownTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listasset, container, false);
        ButterKnife.bind(this,view);
        handler = new Handler();
        // The application object is cast to GlobalVariable; it carries the form state that the
        // add, update and scan flows share with other screens.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        allLoaded =false;
        offset=0;
        // These toolbar views belong to AssetActivity, so the casts throw ClassCastException if
        // this fragment is hosted by any other activity.
        iv_toolbar = (ImageView) ((AssetActivity)getActivity()).findViewById(R.id.iv_add_asset);
        tv_title = (TextView) ((AssetActivity)getActivity()).findViewById(R.id.tv_title_asset);
        searchView = (SearchView) ((AssetActivity)getActivity()).findViewById(R.id.searchView_asset);
        searchView.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.asset_title));
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_ocr));
        // The isTablet bool resource chooses the icon size, 60 or 40 pixels, as raw pixels rather
        // than dp.
        if (!ViewUtils.isTablet(getActivity()))
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
        else
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
        session = new SessionManager(getActivity());
        region = session.getUserProfile().get("region_user");
        Log.i(TAG+" region",region);
        // Initial state with no query: the error container stays visible so the add button shows,
        // while the error icon and text stay hidden.
        ll_error.setVisibility(View.VISIBLE);
        iv_error.setVisibility(View.GONE);
        tv_error.setVisibility(View.GONE);
        bt_add_asset.setVisibility(View.VISIBLE);
        superiorAssetList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycle_list_asset.setLayoutManager(manager);
        recycle_list_asset.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycle_list_asset.setItemAnimator(new DefaultItemAnimator());
        // The adapter attaches its scroll listener in its constructor, so the layout manager must
        // already be set on the RecyclerView at this point.
        mAdapter = new AssetAdapter(getActivity(), superiorAssetList, recycle_list_asset);
        recycle_list_asset.setAdapter(mAdapter);


        // search_src_text is the EditText inside the support SearchView; restyling it gives a
        // light hint and white text on the toolbar.
        EditText searchtext = (EditText) searchView.findViewById(R.id.search_src_text);
        searchtext.setHint(getString(R.string.seacrh_middle));
        searchtext.setHintTextColor(Color.LTGRAY);
        searchtext.setTextColor(Color.WHITE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("text submit");
                handler.removeCallbacksAndMessages(null);
                searchView.onActionViewCollapsed();
                iv_toolbar.setVisibility(View.VISIBLE);
                if(countDownTimer!=null)
                    countDownTimer.cancel();

                if(client!=null )
                    client.cancelAllRequests(true);

                ll_error.setVisibility(View.GONE);
                offset=0;
                // Setting loading to true blocks the scroll listener from calling onLoadMore on
                // the now-empty list until the first page's setLoaded re-arms it.
                mAdapter.reset(0,true);
                superiorAssetList.clear();
                mAdapter.notifyDataSetChanged();
                GetDataSuperiorAsset(0, query.toLowerCase());

                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                handler.removeCallbacksAndMessages(null);
                // Clearing the box cancels everything and empties the list without sending a
                // request.
                if (TextUtils.isEmpty(newText)){
                    if(countDownTimer!=null)
                        countDownTimer.cancel();

                    System.out.println("kosong");
                    progressBar.setVisibility(View.GONE);
                    if(client!=null)
                        client.cancelAllRequests(true);

                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    tv_error.setVisibility(View.GONE);
                    bt_add_asset.setVisibility(View.VISIBLE);
                    offset=0;
                    mAdapter.reset(0,true);
                    superiorAssetList.clear();
                    mAdapter.notifyDataSetChanged();
                }else {
                    System.out.println("newtext "+newText);
                    search = newText;
                    if(countDownTimer!=null)
                        countDownTimer.cancel();

                    // A single character is treated like an empty box: no request, list cleared,
                    // add button shown.
                    if (newText.length()<2){
                        progressBar.setVisibility(View.GONE);
                        if(client!=null)
                            client.cancelAllRequests(true);

                        ll_error.setVisibility(View.VISIBLE);
                        iv_error.setVisibility(View.GONE);
                        tv_error.setVisibility(View.GONE);
                        bt_add_asset.setVisibility(View.VISIBLE);
                        offset=0;
                        mAdapter.reset(0,true);
                        superiorAssetList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    else{
                        if(countDownTimer!=null)
                            countDownTimer.cancel();

                        // debounce: search one second after the last keystroke
                        countDownTimer=  new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                if(client!=null)
                                    client.cancelAllRequests(true);
                                handler.removeCallbacksAndMessages(null);

                                ll_error.setVisibility(View.GONE);
                                offset=0;
                                mAdapter.reset(0,true);
                                superiorAssetList.clear();
                                mAdapter.notifyDataSetChanged();
                                GetDataSuperiorAsset(0, newText.toLowerCase());
                            }
                        }.start();
                    }
                }


                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });
        // The scan icon is hidden while the search field is open and shown again when it closes;
        // returning false keeps SearchView's own close behaviour.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                iv_toolbar.setVisibility(View.VISIBLE);
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_toolbar.setVisibility(View.GONE);
            }
        });
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!allLoaded){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            superiorAssetList.add(null);
                            mAdapter.notifyItemInserted(superiorAssetList.size() - 1);
                        }
                    },100);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            superiorAssetList.remove(superiorAssetList.size()-1);
                            // After the remove, size() equals the index the placeholder occupied;
                            // for example, with 11 rows and the placeholder at index 10, removal
                            // leaves size 10.
                            mAdapter.notifyItemRemoved(superiorAssetList.size());
                            mAdapter.notifyDataSetChanged();
                            GetDataSuperiorAsset(offset, search.toLowerCase());
                        }
                    },1000);
                }
            }
        });
        bt_add_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears the same shared form state as PushNewFragment, the scan result
                // included, so a new asset form and its pickers start empty at superior level 1.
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
                gv.setId_old_asset("");
                gv.setName_old_asset("");
                gv.setSearch_ocr_asset("");
                // Passes an empty string to the session's CreateArrayUploadFotoTemp before the
                // form opens, as PushNewFragment also does.
                session.CreateArrayUploadFotoTemp("");
                Fragment fragment = new FormAddAssetFragment();
                Bundle bundle=new Bundle();
                // "add" is the only argument, so the form receives no asset fields, unlike the
                // update and detail paths in PushNewFragment.
                bundle.putString("tipe_form","add");
                fragment.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.form_asset, fragment);
                // Adding to the back stack lets Back return to this list; the fragment is
                // replaced, so onCreateView runs again on return and the list restarts empty.
                ft.addToBackStack(null);
                ft.commit();
                searchView.onActionViewCollapsed();
            }
        });
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseModeScan();
            }
        });
        return view;
    }
    /**
     * Offers OCR scan, barcode scan or cancel. The chosen label is matched by string equality
     * against the bound resource strings, so the three labels must differ. Both scan options clear
     * search_ocr_asset before starting their activity, so onResume only acts on a value set after
     * that point.
     */
    private void ChooseModeScan() {
        final CharSequence[] items = {scan_ocr, scan_barcode, cancel};
        AlertDialog.Builder AlertDialog = new AlertDialog.Builder(getActivity());
        AlertDialog.setIcon(R.drawable.ic_scan_blue_template);
        AlertDialog.setTitle(getString(R.string.scan));
        AlertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(scan_ocr)) {
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getActivity(), CameraPreview.class);
                    intent.putExtra("tipe_ocr","asset_ocr");
                    startActivity(intent);

                } else if (items[item].equals(scan_barcode)) {
                    gv.setSearch_ocr_asset("");
                    Intent i = new Intent(getActivity(), BarcodeActivity.class);
                    startActivity(i);

                } else if (items[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });

        // Showing a dialog on a finishing activity fails for lack of a valid window, so the dialog
        // is skipped in that case.
        if(! getActivity().isFinishing()) {
            //show dialog
            AlertDialog.show();
        }

    }

    /**
     * Requests one page of assets: Offset 0 means a new query, so it shows the progress bar and
     * clears allLoaded. The JSON body carries offset and search, and a new client with a 10-second
     * timeout posts it. Errors are shown only for the first page; failures of later pages leave
     * the list as it is.
     */
    private void GetDataSuperiorAsset(final int Offset,final String Search){
        if(Offset==0){
            progressBar.setVisibility(View.VISIBLE);
            allLoaded = false;
        }
        String URL = Constant.API.GETDATAASSET;
        Log.i("URL",URL);
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject input = new JSONObject();
        try {
            input.putOpt("offset", Offset);
            input.putOpt("search", Search);
        } catch (JSONException e) {
            // A failed JSON build at offset 0 shows the server-error message in place of the list.
            if(Offset==0){
                progressBar.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.VISIBLE);
                bt_add_asset.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }
        Log.i("=== Input ===", String.valueOf(input));
        // The body is sent as a JSON string; if building the entity fails, it stays null and the
        // post below still runs.
        StringEntity entity = null;
        try {
            entity = new StringEntity(input.toString());
        } catch (Exception e) {
            if(Offset==0){
                progressBar.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.VISIBLE);
                bt_add_asset.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }
        System.out.println("=====entity==== "+entity);
        client.post(getActivity(), URL, entity, "application/json", new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code "+statusCode);
                System.out.println("success");
                System.out.println("data "+response);
                // The callback can arrive after the fragment is detached, and getString and the
                // views need an attached fragment, so the response is dropped in that case.
                if(getActivity()!=null && isAdded()){
                    try {
                        // count is the server's total row count for the query, kept as text and
                        // compared with offset after the loop.
                        String count_row = response.getString("count");
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Every key below is read with getString or getJSONArray, so a row without
                        // any one of them throws JSONException and ends the loop; rows already
                        // added stay in the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String rn = jsonObject1.getString("rn");
                            String id_asset = jsonObject1.getString("id_asset");
                            String code_asset = jsonObject1.getString("code_asset");
                            String id_material = jsonObject1.getString("id_material");
                            String description_asset = jsonObject1.getString("description_asset");
                            String purchase_date = jsonObject1.getString("purchase_date");
                            String purchase_cost = jsonObject1.getString("purchase_cost");
                            String waranty_start = jsonObject1.getString("waranty_start");
                            String waranty_finish = jsonObject1.getString("waranty_finish");
                            String id_supplier = jsonObject1.getString("id_supplier");
                            String serial_number = jsonObject1.getString("serial_number");
                            String level_asset = jsonObject1.getString("level_asset");
                            String id_superior_asset = jsonObject1.getString("id_superior_asset");
                            String count_schedule_asset = jsonObject1.getString("count_schedule");
                            String unit_schedule_asset = jsonObject1.getString("unit_schedule");
                            String count_duration_asset = jsonObject1.getString("count_duration");
                            String unit_duration_asset = jsonObject1.getString("unit_duration");
                            String cycle_schedule = jsonObject1.getString("cycle_schedule");
                            String address_location = jsonObject1.getString("address_location");
                            String latitude = jsonObject1.getString("latitude");
                            String longitude = jsonObject1.getString("longitude");
                            String region = jsonObject1.getString("region");
                            String created_by = jsonObject1.getString("created_by");
                            String update_by = jsonObject1.getString("update_by");
                            String deleted = jsonObject1.getString("deleted");
                            String created_at = jsonObject1.getString("created_at");
                            String updated_at = jsonObject1.getString("updated_at");
                            String issued_connection = jsonObject1.getString("issued_connection");
                            String issued_assets = jsonObject1.getString("issued_assets");
                            String id_owner = jsonObject1.getString("id_owner");
                            String id_type_asset = jsonObject1.getString("id_type_asset");
                            String brand_material = jsonObject1.getString("brand_material");
                            String model_number = jsonObject1.getString("model_number");
                            String valuation_group = jsonObject1.getString("valuation_group");
                            String name_valuation_group = jsonObject1.getString("name_valuation_group_join");
                            String name_supplier = jsonObject1.getString("name_supplier_join");
                            String name_asset_tipe = jsonObject1.getString("name_asset_tipe_join");
                            String spa_code_asset = jsonObject1.getString("spa_code_asset");
                            String old_code_asset = jsonObject1.getString("old_code_asset");
                            String old_asset = jsonObject1.getString("old_asset");
                            String responsible_person = jsonObject1.getString("responsible_person");
                            String status = jsonObject1.getString("status");
                            String curency = jsonObject1.getString("curency");
                            String last_maintenance = jsonObject1.getString("last_maintenance");
                            String next_maintenance = jsonObject1.getString("next_maintenance");
                            String retired_date = jsonObject1.getString("retired_date");
                            String retired_reason = jsonObject1.getString("retired_reason");
                            String retired_ramarks = jsonObject1.getString("retired_ramarks");
                            String building = jsonObject1.getString("building");
                            String unit = jsonObject1.getString("unit");
                            // Picture lists stay as JSONArray objects inside SuperiorAsset, and
                            // PushNewFragment hands them to GlobalVariable rather than the bundle.
                            JSONArray pictureArray = jsonObject1.getJSONArray("picture");
                            JSONArray picture360Array = jsonObject1.getJSONArray("picture360");
                            String count_child_asset = jsonObject1.getString("count_child_asset");
                            // Constructor arguments are positional, so their order must match the
                            // SuperiorAsset constructor; several fields parsed above are not
                            // passed.
                            superiorAsset = new SuperiorAsset(id_asset,code_asset,description_asset,serial_number
                            ,level_asset,id_superior_asset,address_location,latitude,longitude,region,id_owner,id_type_asset,brand_material,model_number
                            ,valuation_group,name_valuation_group,id_supplier,name_supplier,name_asset_tipe,spa_code_asset,old_asset,old_code_asset,id_material
                            ,responsible_person,status,purchase_date,purchase_cost,curency,waranty_finish,count_schedule_asset,unit_schedule_asset,last_maintenance
                            ,next_maintenance,retired_date,retired_reason,retired_ramarks,building,unit,pictureArray,picture360Array,count_child_asset);
                            superiorAssetList.add(superiorAsset);
                            // Each row is announced individually, so rows appended to a non-empty
                            // list animate in below the existing ones.
                            mAdapter.notifyItemInserted(superiorAssetList.size() - 1);
                        }
                        progressBar.setVisibility(View.GONE);
                        // Re-arms the scroll trigger; only this success path calls setLoaded.
                        mAdapter.setLoaded();
                        System.out.println("array length "+jsonArray.length());
                        System.out.println("offset sebelum ditambah "+offset);
                        offset += jsonArray.length();
                        System.out.println("offset sesudah ditambah "+offset);
                        System.out.println("count row "+count_row+" offset "+offset);
                        // Paging stops once the rows received reach the server's total. For
                        // example, with count 25 and pages of 10, offset goes 0 → 10 → 20 → 25,
                        // and after the third page 25 <= 25 sets allLoaded, so onLoadMore no longer
                        // queues requests.
                        if(Integer.valueOf(count_row) <= offset){
                            System.out.println("offset "+offset+ "count row "+count_row);
                            allLoaded = true;
                        }

                    } catch (JSONException e) {
                        if(Offset==0){
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            iv_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            bt_add_asset.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code "+statusCode);
                System.out.println("data "+throwable);
                if(getActivity()!=null && isAdded()){
                    if(Offset==0){
                        progressBar.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        iv_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.VISIBLE);
                        bt_add_asset.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code "+statusCode);
                System.out.println("data "+errorResponse);
                if(getActivity()!=null && isAdded()){
                    progressBar.setVisibility(View.GONE);
                    if(Offset==0){
                        if (statusCode == 404) {
                            String error = "";
                            try {
                                // error stays "" when the body is null or lacks the key, so the
                                // message then begins with the line break.
                                if (errorResponse != null)
                                    error = errorResponse.getString("error");
                                Log.i("error",error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            iv_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            bt_add_asset.setVisibility(View.VISIBLE);
                            String message = error+"\n Not found "+Search;
                            tv_error.setText(message);
                        }
                        else {
                            ll_error.setVisibility(View.VISIBLE);
                            iv_error.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.VISIBLE);
                            bt_add_asset.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }
            }

        });
    }
    /**
     * Two view types share one list: real rows and null placeholders. The list is the fragment's
     * superiorAssetList instance, so the fragment mutates it and then notifies this adapter. The
     * loading flag gates the scroll trigger: it is set when onLoadMore fires or reset is called,
     * and cleared by setLoaded after a successful page.
     */
    class AssetAdapter extends RecyclerView.Adapter {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        /**
         * The scroll listener is attached only when the RecyclerView already has a
         * LinearLayoutManager; otherwise paging never triggers.
         */
        private AssetAdapter(Context context, List<SuperiorAsset> superiorAssetList, RecyclerView recyclerView) {
            this.superiorAssetList = superiorAssetList;
            this.context = context;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                recyclerView
                        .addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx,
                                                   int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                totalItemCount = linearLayoutManager.getItemCount();
                                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                                System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);
                                // Triggers when the last visible row is within visibleThreshold of
                                // the end. Example: 20 items with row 15 last visible gives 20 <=
                                // 15 + 5, so it loads. loading is set even without a listener, so
                                // later scroll events do nothing until setLoaded.
                                if (!loading
                                        && totalItemCount <= (lastVisibleItem + visibleThreshold))
                                {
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
         * Called with (0, true) on every new search, which leaves paging blocked until the first
         * page arrives.
         */
        private void reset(int lastVisibleItem, boolean loading) {
            this.lastVisibleItem = lastVisibleItem;
            this.loading = loading;
        }
        @Override
        public int getItemViewType(int position) {
            // Null entries, the onLoadMore placeholders, map to the spinner type.
            return superiorAssetList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        /**
         * Caches the views of one asset row: the text fields plus the update, detail and child
         * buttons wired in onBindViewHolder.
         */
        private class AssetViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_code;
            private TextView tv_desc;
            private TextView tv_brand;
            private TextView tv_model;
            private TextView tv_serial;
            private TextView tv_address;
            private TextView tv_count_child;
            private LinearLayout ll_address;
            private LinearLayout ll_button_action;
            private LinearLayout ll_update;
            private LinearLayout ll_detail;
            private LinearLayout ll_child;

            private AssetViewHolder(View itemView) {
                super(itemView);
                tv_code = (TextView) itemView.findViewById(R.id.tv_code_custom_superior);
                tv_desc = (TextView) itemView.findViewById(R.id.tv_desc_custom_superior);
                tv_brand = (TextView) itemView.findViewById(R.id.tv_brand_custom_superior);
                tv_model = (TextView) itemView.findViewById(R.id.tv_model_number_custom_superior);
                tv_serial = (TextView) itemView.findViewById(R.id.tv_serial_number_custom_superior);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address_custom_superior);
                tv_count_child = (TextView) itemView.findViewById(R.id.tv_count_child);
                ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address_custom_superior);
                ll_button_action = (LinearLayout) itemView.findViewById(R.id.ll_button_action_custom_superior);
                ll_update = (LinearLayout) itemView.findViewById(R.id.ll_update_custom_superior);
                ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail_custom_superior);
                ll_child = (LinearLayout) itemView.findViewById(R.id.ll_child_custom_superior);
            }
        }

        /**
         * Holds the spinner shown for a placeholder row.
         */
        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_layout_asset_cable, parent, false);
                vh = new AssetViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_loading_item, parent, false);
                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AssetViewHolder) {
                    final SuperiorAsset superiorAsset = superiorAssetList.get(position);
                System.out.println("code asset "+superiorAsset.getCode_asset());
                ((AssetViewHolder) holder).tv_code.setText(superiorAsset.getCode_asset());
                ((AssetViewHolder) holder).tv_desc.setText(superiorAsset.getDescription_asset());
                ((AssetViewHolder) holder).tv_brand.setText(context.getString(R.string.material_code)+" "+superiorAsset.getBrand_material());
                ((AssetViewHolder) holder).tv_model.setText(context.getString(R.string.material_desc)+" "+superiorAsset.getModel_number());
                ((AssetViewHolder) holder).tv_serial.setText(context.getString(R.string.serial_asset)+" "+superiorAsset.getSerial_number());
                ((AssetViewHolder) holder).tv_count_child.setText(superiorAsset.getCount_child());
                // Hides the address row when the value is null, empty or the text "null", which
                // org.json's getString returns for a JSON null.
                if(superiorAsset.getAddress_location()!=null && !superiorAsset.getAddress_location().equalsIgnoreCase("") && !superiorAsset.getAddress_location().equalsIgnoreCase("null")){
                    ((AssetViewHolder) holder).ll_address.setVisibility(View.VISIBLE);
                    ((AssetViewHolder) holder).tv_address.setText(superiorAsset.getAddress_location());
                } else {
                    ((AssetViewHolder) holder).ll_address.setVisibility(View.GONE);
                }

                ((AssetViewHolder) holder).ll_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushNewFragment("update", superiorAsset);
                    }
                });
                ((AssetViewHolder) holder).ll_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushNewFragment("detail", superiorAsset);
                    }
                });

                ((AssetViewHolder) holder).ll_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // count_child is compared as text: only "0" shows the no-child toast; any
                        // other value, including an empty one, opens the hierarchy list for this
                        // asset code.
                        if (!superiorAsset.getCount_child().equalsIgnoreCase("0")) {
                            searchView.onActionViewCollapsed();
                            Fragment fragment = new ListHirarkyAssetFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("tipe_class", "asset");
                            bundle.putString("code_asset", superiorAsset.getCode_asset());
                            // Resets the shared page counter before opening the hierarchy list for
                            // this asset.
                            gv.setCount_child_page_asset(0);
                            fragment.setArguments(bundle);
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.setCustomAnimations(
                                    R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                            ft.replace(R.id.form_asset, fragment);
                            ft.addToBackStack(null);
                            ft.commit();
                        } else {
                            Toast.makeText(context, getString(R.string.no_child), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Clears loading so the next scroll near the end can fire onLoadMore again.
         */
        private void setLoaded() {
            loading = false;
        }

        /**
         * Counts placeholder rows as well, so a spinner row occupies a position while it is
         * present.
         */
        @Override
        public int getItemCount() {
            return superiorAssetList.size();
        }

        private void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.onLoadMoreListener = mOnLoadMoreListener;
        }

        private List<SuperiorAsset> superiorAssetList;
        private Context context;
        private OnLoadMoreListener onLoadMoreListener;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;
        /**
         * Number of rows from the end at which the next page is requested.
         */
        private int visibleThreshold = 5;

        /**
         * Shared by the update and detail buttons: it clears the same GlobalVariable form fields
         * as the add button, but sets the superior level from this asset's level_asset.
         * Integer.valueOf throws NumberFormatException if that text is not a number. The form
         * receives the asset's fields as bundle strings under the form's own keys. For example,
         * model_number goes in as code_material, brand_material as name_material and region as
         * plant. Picture arrays pass through GlobalVariable instead of the bundle.
         */
        private void PushNewFragment(String tipe_form, SuperiorAsset superiorAsset) {
            gv.setMaterial("");
            gv.setId_material("");
            gv.setId_superior_asset("");
            gv.setSuperior_asset("");
            gv.setLevel_superior_asset(Integer.valueOf(superiorAsset.getLevel_asset()));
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
            Fragment fragment = new FormAddAssetFragment();
            Bundle bundle=new Bundle();
            bundle.putString("tipe_form",tipe_form);
            bundle.putString("id_asset",superiorAsset.getId_asset());
            bundle.putString("id_material",superiorAsset.getId_material());
            bundle.putString("code_material",superiorAsset.getModel_number());
            bundle.putString("name_material",superiorAsset.getBrand_material());
            bundle.putString("description_asset",superiorAsset.getDescription_asset());
            bundle.putString("asset_number",superiorAsset.getCode_asset());
            bundle.putString("serial_number",superiorAsset.getSerial_number());
            bundle.putString("id_superior_asset",superiorAsset.getId_superior_asset());
            bundle.putString("code_superior_asset",superiorAsset.getSpa_code_asset());
            bundle.putString("id_old_asset",superiorAsset.getOld_asset());
            bundle.putString("code_old_asset",superiorAsset.getOld_code_asset());
            bundle.putString("id_supplier",superiorAsset.getId_supplier());
            bundle.putString("name_supplier",superiorAsset.getName_supplier_join());
            bundle.putString("plant",superiorAsset.getRegion());
            bundle.putString("valuation_group",superiorAsset.getValuation_group());
            bundle.putString("name_valuation",superiorAsset.getName_valuation_group_join());
            bundle.putString("id_asset_tipe",superiorAsset.getId_type_asset());
            bundle.putString("name_asset_tipe",superiorAsset.getName_asset_tipe_join());
            bundle.putString("responsible_person",superiorAsset.getResponsible_person());
            bundle.putString("status",superiorAsset.getStatus());
            bundle.putString("purchase_date",superiorAsset.getPurchase_date());
            bundle.putString("purchase_price",superiorAsset.getPurchase_price());
            bundle.putString("curency",superiorAsset.getCurency());
            bundle.putString("waranty_end",superiorAsset.getWaranty_end());
            bundle.putString("count_schedule",superiorAsset.getCount_schedule());
            bundle.putString("unit_schedule",superiorAsset.getUnit_schedule());
            bundle.putString("last_maintenance",superiorAsset.getLast_maintenance());
            bundle.putString("next_maintenance",superiorAsset.getNext_maintenance());
            bundle.putString("retired_date",superiorAsset.getRetired_date());
            bundle.putString("retired_reason",superiorAsset.getRetired_reason());
            bundle.putString("retired_remarks",superiorAsset.getRetired_remarks());
            bundle.putString("address_location",superiorAsset.getAddress_location());
            bundle.putString("latitude",superiorAsset.getLatitude());
            bundle.putString("longitude",superiorAsset.getLongitude());
            bundle.putString("building",superiorAsset.getBuilding());
            bundle.putString("unit",superiorAsset.getUnit());
            gv.setPicture_asset(superiorAsset.getPicture());
            gv.setPicture_asset360(superiorAsset.getPicture360());
            fragment.setArguments(bundle);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            ft.replace(R.id.form_asset, fragment);
            ft.addToBackStack(null);
            ft.commit();
            searchView.onActionViewCollapsed();
        }

    }
    /**
     * The isTablet value comes from a bool resource, so it can differ by device configuration.
     */
    private static class ViewUtils {
        private static boolean isTablet(Context context) {
            return (context.getResources().getBoolean(R.bool.isTablet));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(gv.getSearch_ocr_asset()!=null&& !gv.getSearch_ocr_asset().equalsIgnoreCase("")){
            searchView.onActionViewExpanded();
            searchView.setQuery(gv.getSearch_ocr_asset(), true);
            gv.setSearch_ocr_asset("");
        }
    }
}
