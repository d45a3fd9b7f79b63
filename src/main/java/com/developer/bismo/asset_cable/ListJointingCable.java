/*
 * Shows a paged, searchable list of assets. The rows come from the server's category endpoint,
 * requested with the category name SPLICE_CLOSURE, and the list sits inside the toolbar and search
 * view of the hosting AssetCableActivity. GetDataAssetSpliceClosure posts an offset and a search
 * text, appends the returned rows to assetCableList, advances offset by the number of rows and
 * sets allLoaded once offset reaches the count the server reports. The inner adapter watches
 * scrolling and calls back into the fragment for the next page, which shows a null placeholder row
 * as a spinner for a moment. Pull-to-refresh, a submitted query, typed text (debounced by one
 * second) and a scan result picked up in onResume each cancel pending work, empty the list and
 * restart from offset 0.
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
 * Fragment shown inside AssetCableActivity; it borrows that activity's toolbar image, title and
 * search view, so it cannot be hosted by another activity without failing casts in onCreateView.
 */
public class ListJointingCable extends Fragment{

    /**
     * Adapter built over the same assetCableList instance, so every add, remove or clear on the
     * list must be followed by a matching notify call on this adapter.
     */
    private AssetSpliceClosureAdapter mAdapter;
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.tv_error)
    TextView tv_error;
    /**
     * Set once offset has reached the total count in a response; while true, onLoadMore does
     * nothing, so no further pages are requested until a reset puts it back to false.
     */
    private boolean allLoaded = false;
    /**
     * Number of rows received so far for the current query; it is sent as the next request's
     * offset and only grows by the length of each returned data array.
     */
    private int offset = 0;

    /**
     * Backing list shared with the adapter; a null entry marks the loading row, which
     * getItemViewType maps to the progress view.
     */
    private List<AssetCable> assetCableList;
    /**
     * Posts the delayed placeholder steps of a page load; every reset calls
     * removeCallbacksAndMessages(null) so that a pending step cannot act on a freshly cleared
     * list.
     */
    protected Handler handler;
    private SearchView searchView;
    /**
     * Raw query text as typed or submitted; it is lowercased only when a request is built, so
     * later pages of the same query send the same lowercase text.
     */
    private String search="";
    /**
     * Holds the text taken from the application object in onResume just before it is pushed into
     * the search view.
     */
    private String search_ocr="";
    /**
     * One-shot timer that delays a search by one second after typing; each new keystroke cancels
     * the previous timer, so only the last text in a burst is sent.
     */
    private CountDownTimer countDownTimer;
    private SessionManager session;
    /**
     * Client of the most recent request; it is replaced on every call to
     * GetDataAssetSpliceClosure, and the cancel calls act on this latest one.
     */
    private AsyncHttpClient client;
    /**
     * Application-wide object through which scan results reach this fragment, read and cleared in
     * onResume.
     */
    private GlobalVariable gv;

    private Animation aup;


    private ImageView iv_toolbar;
    private TextView tv_title;
    private AssetCable assetCable;
    /**
     * True while a pull-to-refresh is in progress; it makes page 0 use the swipe spinner instead
     * of ll_progress, and every completion path for page 0 sets it back to false and stops the
     * spinner.
     */
    private boolean refreshlayout=false;
    private boolean isFragmentLoaded=false;

    /**
     * Dialog labels for ChooseModeScan; the tapped option is matched by comparing its text against
     * these strings.
     */
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindString(R.string.cancel_middle)
    String cancel;

    private static String TAG = ListJointingCable.class.getSimpleName();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_with_swipe,container, false);
        ButterKnife.bind(this,view);
        handler=new Handler();
        // Casting the application context requires the app's Application class to be
        // GlobalVariable.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        session=new SessionManager(getActivity());

        // Paging state is reset here because a fragment instance can have its view created again
        // while keeping its fields.
        allLoaded=false;
        offset=0;

        // Views are looked up in the host activity, not in this fragment's layout, so the cast to
        // AssetCableActivity fails if another activity hosts the fragment.
        iv_toolbar = (ImageView)((AssetCableActivity)getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = (TextView)((AssetCableActivity)getActivity()).findViewById(R.id.tv_title);
        searchView=(SearchView)((AssetCableActivity)getActivity()).findViewById(R.id.searchView);

        searchView.setVisibility(View.VISIBLE);
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_ocr));
        // LayoutParams sizes are in pixels, so the OCR icon is 60 by 60 px on phones and 40 by 40
        // px on tablets, as decided by the isTablet boolean resource.
        if (!ViewUtils.isTablet(getActivity())) {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60,60));
        } else {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40,40));
        }
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
        fab.setVisibility(View.GONE);

        assetCableList = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter registers its scroll listener in its constructor, so the layout manager has
        // to be set on the RecyclerView first, as done just above.
        mAdapter = new AssetSpliceClosureAdapter(getActivity(), assetCableList, recyclerView);
        recyclerView.setAdapter(mAdapter);
        // Styles the search view's internal text field, found through the platform id
        // search_src_text, so the hint and the text are readable on the toolbar.
        EditText hint = (EditText) searchView.findViewById(R.id.search_src_text);
        hint.setHint(getString(R.string.seacrh_middle));
        hint.setHintTextColor(Color.LTGRAY);
        hint.setTextColor(Color.WHITE);

        // First page: offset 0 and an empty search; refreshlayout is false at this point, so
        // ll_progress is shown while it loads.
        GetDataAssetSpliceClosure(0, "");

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears and collapses the search view, so the reloaded list matches the empty
                // search sent below.
                searchView.setQuery("",false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                // Cancels any request still in flight so that its late response cannot append rows
                // to the list after it has been cleared.
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                swipe_refresh.setRefreshing(true);
                // Must be set before the request below, so that the page 0 handling hides the
                // swipe spinner rather than ll_progress.
                refreshlayout = true;
                handler.removeCallbacksAndMessages(null);
                assetCableList.clear();
                aup= AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_in_up);
                aup.setDuration(700);
                // The flag is set to true so scrolling the emptied list cannot start a page load
                // before page 0 returns. offset and allLoaded are also reset, so paging restarts
                // from the top.
                mAdapter.reset(0,true);
                mAdapter.notifyDataSetChanged();
                // The list slides in from below over 700 ms while the first page loads again.
                recyclerView.startAnimation(aup);
                offset = 0;
                allLoaded = false;
                search="";
                GetDataAssetSpliceClosure(0,"");
            }
        });

        // Every path below that starts a new query repeats one order of steps: cancel the timer
        // and the client, reset offset, allLoaded and the adapter flag, drop queued placeholder
        // steps, and clear the list and notify, all before page 0 is requested.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                System.out.println("text submit");
                // Collapses the search view and shows the OCR icon again, since clicking into the
                // search hid it.
                searchView.onActionViewCollapsed();
                iv_toolbar.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                }
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                ll_error.setVisibility(View.GONE);
                offset = 0;
                allLoaded = false;
                mAdapter.reset(0,true);
                handler.removeCallbacksAndMessages(null);
                assetCableList.clear();
                mAdapter.notifyDataSetChanged();
                // The raw text is stored so that onLoadMore can request further pages of the same
                // query.
                search=s;
                GetDataAssetSpliceClosure(0, s.toLowerCase());

                // Returning false lets the SearchView carry out its own default submit handling
                // after this search has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // An emptied search box reloads the unfiltered list at once, without the
                // one-second delay.
                if (TextUtils.isEmpty(newText)) {
                    if (countDownTimer!=null){
                        countDownTimer.cancel();
                    }System.out.println("kosong");
                    search="";
                    ll_progress.setVisibility(View.GONE);
                    if (client != null) {
                        client.cancelAllRequests(true);
                    }
                    ll_error.setVisibility(View.GONE);
                    tv_error.setVisibility(View.GONE);
                    offset = 0;
                    allLoaded = false;
                    mAdapter.reset(0,true);
                    handler.removeCallbacksAndMessages(null);
                    assetCableList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetDataAssetSpliceClosure(0, "");
                } else {
                    System.out.println("newtext " + newText);
                    search=newText;
                    if (countDownTimer!=null){
                        countDownTimer.cancel();
                    }

                    // A single character only empties the list and shows nothing; no request is
                    // made until at least two characters are typed. For example, typing "a" clears
                    // the results, and typing "ab" starts the timer below.
                    if (newText.length()<2){
                        ll_progress.setVisibility(View.GONE);
                        if (client != null) {
                            client.cancelAllRequests(true);
                        }
                        ll_error.setVisibility(View.GONE);
                        tv_error.setVisibility(View.GONE);
                        offset = 0;
                        allLoaded = false;
                        mAdapter.reset(0,true);
                        handler.removeCallbacksAndMessages(null);
                        assetCableList.clear();
                        mAdapter.notifyDataSetChanged();

                    } else {

                        if (countDownTimer!=null){
                            countDownTimer.cancel();
                        }
                        // Debounce: onFinish runs one second after the last change unless another
                        // keystroke cancels this timer first. Typing "ab" and then "abc" within
                        // that second sends only "abc".
                        countDownTimer=new CountDownTimer(1000,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // The reset is repeated when the timer fires, because a load-more
                                // step may have run during the wait.
                                if (client != null) {
                                    client.cancelAllRequests(true);
                                }
                                ll_error.setVisibility(View.GONE);
                                offset = 0;
                                allLoaded = false;
                                mAdapter.reset(0,true);
                                handler.removeCallbacksAndMessages(null);
                                assetCableList.clear();
                                mAdapter.notifyDataSetChanged();
                                // newText is the value captured when this timer was created, and
                                // it matches search because any later change cancels this timer.
                                GetDataAssetSpliceClosure(0, newText.toLowerCase());
                            }
                        }.start();
                    }
                }
                // Returning true marks the change as handled by this listener.
                return true;
            }

        });

        // Closing the search view brings back the OCR icon hidden when search was opened.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                iv_toolbar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Opening the search field hides the OCR icon, giving the text field the toolbar space.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_toolbar.setVisibility(View.GONE);
            }
        });

        // Called by the adapter's scroll listener when the user nears the end of the list; the
        // adapter then sets its own loading flag, which stays set until setLoaded or reset clears
        // it.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // With allLoaded true the adapter's loading flag is still set by the scroll
                // listener, so no further calls come until a reset clears it.
                if (!allLoaded) {
                    // After 100 ms a null row is appended, which the adapter renders with the
                    // progress layout.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            assetCableList.add(null);
                            mAdapter.notifyItemInserted(assetCableList.size() - 1);
                        }
                    }, 100);
                    // After one second the placeholder is removed and the next page is requested
                    // from the current offset.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The placeholder is removed before the next page is requested, so new
                            // rows are appended after real items only. If the null is no longer
                            // the last entry after the one-second delay, the list was reset and
                            // nothing is done.
                            int last = assetCableList.size() - 1;
                            if (last < 0 || assetCableList.get(last) != null) {
                                return;
                            }
                            assetCableList.remove(last);
                            mAdapter.notifyItemRemoved(last);
                            //Generating more data
                            mAdapter.notifyDataSetChanged();
                            // Requests the next page using the stored query, lowercased as for
                            // page 0.
                            GetDataAssetSpliceClosure(offset, search.toLowerCase());

                        }
                    }, 1000);
                }
            }


        });

        // The toolbar icon opens the choice between OCR and barcode scanning.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   ChooseModeScan();
                
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


            }
        });

        return view;
    }

    /**
     * Offers OCR or barcode scanning in a dialog; the result comes back later through
     * GlobalVariable and is picked up in onResume.
     */
    private void ChooseModeScan() {
        final CharSequence[] options = {scan_ocr,scan_barcode ,cancel};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by label text, so the order of the options array does not
                // matter, but two equal labels would always match the first branch.
                if (options[item].equals(scan_ocr)){
                    // The shared scan result is cleared before launching a scanner, so a value
                    // left from earlier is not replayed when this fragment resumes.
                    gv.setSearch_ocr_asset("");
                    Intent i=new Intent(getActivity(),CameraPreview.class);
                    i.putExtra("tipe_ocr","asset_ocr");
                    startActivity(i);
                } else if (options[item].equals(scan_barcode)){
                    gv.setSearch_ocr_asset("");
                    Intent i = new Intent(getActivity(), BarcodeActivity.class);
                    startActivity(i);
                } else if (options[item].equals(cancel)){
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Posts one page request and, on success, appends its rows and advances offset. Only Offset 0
     * touches the full-screen progress and error views, while later pages neither show an error
     * nor hide one.
     */
    private void GetDataAssetSpliceClosure(final int Offset, final String Search){
        // A refresh already shows the swipe spinner, so ll_progress is shown only for a first page
        // that was not started by pull-to-refresh.
        if(Offset==0){
            if (!refreshlayout){
                ll_progress.setVisibility(View.VISIBLE);
            }else{
                ll_progress.setVisibility(View.GONE);
            }
        }

        final String url = Constant.API.GET_DATA_CATEGORY_SC;
        Log.i(TAG + " URL", url);

        // A new client is created for every request with a 10 second timeout, and the field is
        // overwritten so later cancels reach only this newest client.
        client =new AsyncHttpClient();
        client.setTimeout(10000);
        // Request body: offset, search text and the fixed category name SPLICE_CLOSURE, sent as
        // JSON.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.putOpt("offset", Offset);
            jsonParam.putOpt("search", Search);
            jsonParam.putOpt("category_name", "SPLICE_CLOSURE");


        } catch (JSONException e) {

            // On a body-building failure for page 0, the active spinner is stopped and the server
            // error message is shown; the request below is still sent.
            if(Offset==0){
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
        }

        Log.i("=== Input ===",String.valueOf(jsonParam));
        StringEntity entity=null;
        try {
            entity=new StringEntity(jsonParam.toString());
        } catch (Exception e) {

            if(Offset==0){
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

        }
        System.out.println("=====entity==== " + entity);

        // The response handler runs after the user may have left or reset, so each callback checks
        // that the fragment is still attached before touching views.
        client.post(getActivity(), url, entity, "application/json",new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code "+statusCode);
                System.out.println("success");
                System.out.println("data "+response);
                // A response arriving after the fragment is detached is dropped, so getString and
                // the views are not used without an activity.
                if (getActivity()==null||!isAdded()){
                    return;
                }

                try {
                    // The total number of matching rows on the server, kept as text and compared
                    // with offset below.
                    String count_row=response.getString("count");
                    JSONArray jsonArray = response.getJSONArray("data");
                    // getString throws when a key is missing, which ends the loop in the catch;
                    // rows added before that stay in the list, while offset and allLoaded are left
                    // unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject c = jsonArray.getJSONObject(i);

                        // org.json returns the text "null" for JSON null values, which is why the
                        // adapter treats an address of "null" as missing.
                        String rn = c.getString("rn");
                        String id_asset = c.getString("id_asset");
                        String code_asset = c.getString("code_asset");
                        String id_material = c.getString("id_material");
                        String description_asset = c.getString("description_asset");
                        String purchase_date = c.getString("purchase_date");
                        String purchase_cost = c.getString("purchase_cost");
                        String waranty_start = c.getString("waranty_start");
                        String waranty_finish = c.getString("waranty_finish");
                        String id_supplier5 = c.getString("id_supplier");
                        String serial_number = c.getString("serial_number");
                        String level_asset = c.getString("level_asset");
                        String id_superior_asset6 = c.getString("id_superior_asset");
                        String count_schedule = c.getString("count_schedule");
                        String unit_schedule = c.getString("unit_schedule");
                        String count_duration = c.getString("count_duration");
                        String unit_duration = c.getString("unit_duration");
                        String cycle_schedule = c.getString("cycle_schedule");
                        String address_location = c.getString("address_location");
                        String latitude = c.getString("latitude");
                        String longitude = c.getString("longitude");
                        String region = c.getString("region");
                        String created_by = c.getString("created_by");
                        String update_by0 = c.getString("update_by");
                        String deleted1 = c.getString("deleted");
                        String created_at2 = c.getString("created_at");
                        String updated_at3 = c.getString("updated_at");
                        String issued_connection = c.getString("issued_connection");
                        String issued_assets = c.getString("issued_assets");
                        String id_owner = c.getString("id_owner");
                        String id_type_asset1=c.getString("id_type_asset");
                        String brand_material=c.getString("brand_material");
                        String model_number=c.getString("model_number");
                        String valuation_group=c.getString("valuation_group");
                        String name_valuation_group_join=c.getString("name_valuation_group_join");
                        String name_supplier_join=c.getString("name_supplier_join");
                        String name_asset_tipe_join=c.getString("name_asset_tipe_join");
                        String spa_code_asset=c.getString("spa_code_asset");
                        String old_code_asset=c.getString("old_code_asset");
                        String old_asset=c.getString("old_asset");
                        String responsible_person=c.getString("responsible_person");
                        String status=c.getString("status");
                        String curency=c.getString("curency");
                        String last_maintenance=c.getString("last_maintenance");
                        String next_maintenance=c.getString("next_maintenance");
                        String retired_date=c.getString("retired_date");
                        String retired_reason=c.getString("retired_reason");
                        String retired_ramarks=c.getString("retired_ramarks");
                        String building=c.getString("building");
                        String unit=c.getString("unit");
                        String id_category=c.getString("id_category");
                        System.out.println("id_category"+id_category);

                        // Only some parsed fields reach the entity; the trailing arguments are
                        // fixed as null, null, "0", null before id_category.
                        assetCable=new AssetCable(id_asset,code_asset,description_asset
                                ,serial_number,level_asset,id_superior_asset6,address_location,latitude,longitude,region,id_owner,id_type_asset1,
                                brand_material,model_number,valuation_group,name_valuation_group_join,id_supplier5,name_supplier_join,
                                name_asset_tipe_join,spa_code_asset,old_asset,old_code_asset,id_material,responsible_person,status,
                                purchase_date,purchase_cost,curency,waranty_finish,count_schedule,unit_schedule,last_maintenance,
                                next_maintenance
                                ,retired_date,retired_reason,retired_ramarks,building,unit,null,null,"0",null,id_category);

                        // Each row is appended and notified one by one, so earlier rows stay in
                        // place while new ones animate in.
                        assetCableList.add(assetCable);
                        mAdapter.notifyItemInserted(assetCableList.size() - 1);


                    }

                    // Page 0 after a refresh stops the swipe spinner and clears the refresh flag;
                    // any other page, or a plain first load, hides ll_progress.
                    if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else {
                        ll_progress.setVisibility(View.GONE);
                    }
                    // Clears the adapter's loading flag so that the next scroll near the end can
                    // trigger another page.
                    mAdapter.setLoaded();

                    System.out.println("array length "+jsonArray.length());
                    System.out.println("offset sebelum ditambah "+offset);
                    // offset grows by the rows actually returned. If the server reports count 25
                    // and sends 10 rows per page, offset goes 10, 20, then 25.
                    offset=offset + jsonArray.length();
                    System.out.println("offset sesudah ditambah "+offset);
                    System.out.println("count row "+count_row+" offset "+offset);
                    // Once offset reaches the server's total, allLoaded stays true and onLoadMore
                    // does nothing. Only a refresh or a new query sets it back to false and offset
                    // back to 0. In the example above this happens when offset reaches 25.
                    if(Integer.valueOf(count_row)<=offset){
                        System.out.println ("offset "+offset+"count row "+count_row);
                        allLoaded=true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors are shown only for page 0; for later pages setLoaded is not
                    // reached, so the adapter stays in its loading state until the next reset.
                    if(Offset==0){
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

            // Called when the response body is not JSON; page 0 shows the generic server error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code "+statusCode);
                System.out.println("data "+throwable);
                if(getActivity()==null||!isAdded()){
                    return;
                }
                if(Offset==0){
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

            // Called for an error status with a JSON body; page 0 tells a 404 apart, which is
            // shown as not found for the search text.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code "+statusCode);
                System.out.println("data "+errorResponse);
                if(getActivity()==null||!isAdded()){
                    return;
                }
                if(Offset==0) {

                    if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else {
                        ll_progress.setVisibility(View.GONE);
                    }
                    String message="";
                    // For a 404 the server's error field is shown, followed by the search text
                    // that found nothing. An empty search with error text E shows E, a line break
                    // and " Not found ".
                    if(statusCode==404){
                        try {
                            message=errorResponse.getString("error");
                            Log.i("error",message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.VISIBLE);
                        message+="\n Not found "+Search;
                        tv_error.setText(message);
                    }else{
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }
        });

    }


    /**
     * Picks up a scan result when returning from CameraPreview or BarcodeActivity and runs it as a
     * search.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The value is consumed only once: it is cleared before searching, so a later resume does
        // not search again.
        if(gv.getSearch_ocr_asset()!=null&&!gv.getSearch_ocr_asset().equalsIgnoreCase("")){
            if(!gv.getSearch_ocr_asset().equalsIgnoreCase("")){
                search_ocr=gv.getSearch_ocr_asset();
                gv.setSearch_ocr_asset("");
                // setQuery with submit true fires onQueryTextSubmit, which resets paging and
                // requests page 0 for the scanned text.
                searchView.onActionViewExpanded();
                searchView.setQuery(search_ocr, true);

            }
        }
    }


    /**
     * Stops everything that could touch the destroyed views: the in-flight request, the debounce
     * timer and the queued placeholder steps.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        System.out.println("destroy view");
        System.out.println("client "+client);
        if (client != null) {
            client.cancelAllRequests(true);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Reads the isTablet boolean resource, which sets the toolbar icon size.
     */
    private static class ViewUtils {
        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }

    /**
     * Inner adapter that renders asset rows and a progress row, and detects when the user scrolls
     * near the end in order to ask the fragment for more.
     */
    class AssetSpliceClosureAdapter extends RecyclerView.Adapter {

        /**
         * View type codes: any non-null entry uses the asset layout, and a null entry uses the
         * loading layout.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        /**
         * Same list instance the fragment fills, so adapter positions follow the fragment's
         * changes once they are notified.
         */
        private List<AssetCable> assetCableList;

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        /**
         * Updated on every scroll event; lastVisibleItem is also overwritten by reset.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * Guards against repeated load-more calls; set when the threshold is crossed and cleared
         * by setLoaded or by reset with false.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;
        private Context context;

        /**
         * The scroll listener is attached only when a LinearLayoutManager is already set; with any
         * other layout manager, loading more never triggers.
         */
        private AssetSpliceClosureAdapter(Context context, List<AssetCable> assetCables, RecyclerView recyclerView) {
            this.assetCableList = assetCables;
            this.context=context;

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The threshold test below uses the adapter count, which includes any
                        // placeholder row.
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        System.out.println("total itemcount "+totalItemCount+" lastvisible "+lastVisibleItem);
                        // Fires when the last visible position is within 5 of the end. With 20
                        // items and position 15 visible, 20 <= 15 + 5 triggers; with position 14
                        // visible it does not.
                        if (!loading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // End has been reached
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                                System.out.println("onload more");
                            }
                            // Set even when no listener is registered, so no further call is made
                            // until the fragment clears the flag.
                            loading = true;
                            System.out.println("loading");
                        }
                    }
                });
            }
        }
        /**
         * Stores the first argument in lastVisibleItem and the flag in loading; the fragment
         * passes true so that scrolling cannot trigger loads while page 0 is pending.
         */
        private void reset(int totalItemCount,boolean loading) {
            this.lastVisibleItem = totalItemCount;
            this.loading = loading;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder added by onLoadMore and is drawn as a progress row.
            return assetCableList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_layout_asset_cable, parent, false);

                vh = new AssetSpliceClosureViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_loading_item, parent, false);

                vh = new ProgressViewHolder(view);
            }
            return vh;
        }

        /**
         * Fills an asset row with code, description, labelled brand, model and serial, and the
         * child count; the action buttons are always hidden.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AssetSpliceClosureViewHolder) {
                // Captured as final for the click listener, which then opens the code of the asset
                // bound at this moment.
                final AssetCable assetCable = assetCableList.get(position);
                System.out.println("code asset "+assetCable.getCode_asset());
                 ((AssetSpliceClosureViewHolder) holder).tv_code.setText(assetCable.getCode_asset());
                 ((AssetSpliceClosureViewHolder) holder).tv_desc.setText(assetCable.getDescription_asset());
                 ((AssetSpliceClosureViewHolder) holder).tv_brand.setText(context.getString( R.string.material_code)+" "+assetCable.getBrand_material());
                 ((AssetSpliceClosureViewHolder) holder).tv_model.setText(context.getString( R.string.material_desc)+" "+assetCable.getModel_number());
                 ((AssetSpliceClosureViewHolder) holder).tv_serial.setText(context.getString( R.string.serial_asset)+" "+assetCable.getSerial_number());
                 ((AssetSpliceClosureViewHolder) holder).tv_count_child.setText(assetCable.getCount_child());

                 ((AssetSpliceClosureViewHolder) holder).ll_button_action.setVisibility(View.GONE);
                  // The address row is shown only for a non-empty address that is not the text
                  // "null", which org.json produces for null values.
                  if(assetCable.getAddress_location()!=null&&!assetCable.getAddress_location().equalsIgnoreCase("")&&!assetCable.getAddress_location().equalsIgnoreCase("null"))
                  {
                      ((AssetSpliceClosureViewHolder) holder).ll_address.setVisibility(View.VISIBLE);
                       ((AssetSpliceClosureViewHolder) holder).tv_address.setText(assetCable.getAddress_location());
                   }
                  else
                  {
                      ((AssetSpliceClosureViewHolder) holder).ll_address.setVisibility(View.GONE);
                  }
                // A tap hands the asset code to the host activity, which requires the context to
                // be an AssetCableActivity.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((AssetCableActivity) context).PushKassetFragment(assetCable.getCode_asset());
                    }
                });
            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Called by the fragment after a page has been added, so scrolling can request the next
         * page.
         */
        private void setLoaded() {
            loading = false;
        }

        /**
         * Counts all entries, including a placeholder row while a page is loading.
         */
        @Override
        public int getItemCount() {
            return assetCableList.size();
        }

        /**
         * The fragment registers its page loader here after building the adapter.
         */
        private void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Holds the text and layout views of one asset row, looked up once when the row is
         * created.
         */
        private class AssetSpliceClosureViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_code,tv_desc,tv_serial,tv_model,tv_address,tv_brand,tv_count_child;
            private LinearLayout ll_address,ll_button_action,ll_update,ll_detail,ll_child;

            /**
             * Looks up the row's views by id; ll_update, ll_detail and ll_child are found but not
             * used in binding.
             */
            private AssetSpliceClosureViewHolder(View itemView) {
                super(itemView);

                tv_code = (TextView) itemView.findViewById(R.id.tv_code_custom_superior);
                tv_desc = (TextView) itemView.findViewById(R.id.tv_desc_custom_superior);
                tv_brand = (TextView) itemView.findViewById(R.id.tv_brand_custom_superior);
                tv_model = (TextView) itemView.findViewById(R.id.tv_model_number_custom_superior);
                tv_serial = (TextView) itemView.findViewById(R.id.tv_serial_number_custom_superior);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address_custom_superior);
                tv_count_child=(TextView)itemView.findViewById(R.id.tv_count_child);
                ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address_custom_superior);
                ll_button_action=(LinearLayout)itemView.findViewById(R.id.ll_button_action_custom_superior);
                ll_update=(LinearLayout)itemView.findViewById(R.id.ll_update_custom_superior);
                ll_detail=(LinearLayout)itemView.findViewById(R.id.ll_detail_custom_superior);
                ll_child=(LinearLayout)itemView.findViewById(R.id.ll_child_custom_superior
                );

            }
        }

        /**
         * Holds the spinner of the loading row; binding sets it to indeterminate.
         */
        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }
    }
}
