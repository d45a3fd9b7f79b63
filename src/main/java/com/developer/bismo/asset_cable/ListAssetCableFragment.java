/*
 * Shows a paged, searchable list of cable assets fetched from a JSON POST endpoint, with
 * swipe-to-refresh, a debounced search box in the host activity's toolbar, a scan-mode chooser and
 * a full-screen category picker that opens the create form. Each refresh or search reload follows
 * one order: cancel the in-flight request and queued handler posts, reset offset, allLoaded and
 * the adapter's loading flag, clear assetCableList, then call GetDataAssetCable with offset 0.
 * Paging is driven by the inner adapter's scroll listener, which calls onLoadMore; that posts a
 * placeholder row and then requests the next page at the current offset with the current search
 * text. The fragment and its adapter share assetCableList, offset, allLoaded and client, and
 * responses are applied only while the fragment is attached, successful list responses only when
 * they come from the latest client.
 */
package com.developer.bismo.asset_cable;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class ListAssetCableFragment extends Fragment {
    /**
     * Prefix for this fragment's Logcat and console output.
     */
    private static String TAG = "ListAssetCableFragment";

    /**
     * Views and strings below are injected by ButterKnife.bind in onCreateView and can be used
     * only after it runs.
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
    @BindString(R.string.scan_barcode)
    String scan_barcode;
    @BindString(R.string.scan_ocr)
    String scan_ocr;
    @BindString(R.string.cancel_middle)
    String cancel;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    /**
     * Backing list shared by reference with mAdapter: asset rows in server order, plus a trailing
     * null while the next page is pending, which the adapter draws as a progress row.
     */
    private List<AssetCable> assetCableList;
    /**
     * Replaced by a new instance on every GetDataAssetCable call, so cancelling through it stops
     * the latest list request, and the success handler compares against it to drop stale answers.
     * GetDataCategory also sends through it, so an earlier list request must have set it.
     */
    private AsyncHttpClient client;
    private SessionManager session;
    /**
     * Rebuilt from the category endpoint each time the dialog loads, and handed to
     * CategoryAdapter.
     */
    private ArrayList<Category> categoryList;
    /**
     * Application object cast to GlobalVariable; onResume reads scanned search text from it, and
     * the update button writes the asset level into it.
     */
    private GlobalVariable gv;
    private AssetCableAdapter mAdapter;
    private Adapter CategoryAdapter;
    private ImageView iv_toolbar;
    private SearchView searchView;
    private TextView tv_title;
    /**
     * Debounce timer for typed search text; any further text change or a submit cancels the
     * pending one before it fires.
     */
    private CountDownTimer countDownTimer;
    /**
     * Last row built by the success handler; each one is also appended to assetCableList.
     */
    private AssetCable assetCable;
    /**
     * Main-thread handler for the load-more posts only; every reset calls
     * removeCallbacksAndMessages(null) on it so a queued placeholder or page request from the old
     * list cannot run.
     */
    protected Handler handler;
    /**
     * Views of the category dialog, looked up again each time DialogOrder builds it and then used
     * by GetDataCategory's callbacks.
     */
    private ProgressBar progressBar_dialog;
    private LinearLayout ll_error_dialog;
    private TextView tv_error_dialog;
    private ListView list_category_dialog;
    private Dialog dialog_category;
    /**
     * True once offset has reached the server's row count; onLoadMore then does nothing until a
     * reset sets it back to false.
     */
    private boolean allLoaded = false;
    private Animation aup;
    /**
     * Rows received so far for the current list, sent as the next page's offset; it grows by each
     * page's row count and is reset to 0 before every first-page request.
     */
    private int offset = 0;
    /**
     * Search text as typed, not lowercased, reused for later pages; set on submit and on every
     * text change, and emptied when the box is cleared.
     */
    private String search = "";
    /**
     * Last scanned text taken from GlobalVariable in onResume.
     */
    private String search_ocr = "";
    /**
     * True while a swipe refresh's first page is loading: GetDataAssetCable then keeps the
     * full-screen progress hidden, and the handler that ends that page stops the swipe spinner and
     * clears the flag.
     */
    private boolean refreshlayout = false;

    /**
     * Builds the list screen, wires every listener and starts the first, unfiltered page load. It
     * casts the host to AssetCableActivity and looks up the toolbar icon, title and SearchView by
     * id in it, so a different host or a layout without those ids makes the cast or the first call
     * on them throw.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_with_swipe,container,false);
        // The bound ids must all exist in fragment_list_with_swipe; ButterKnife fails at runtime
        // for a missing required view.
        ButterKnife.bind(this,view);
        handler = new Handler();
        // The application class must be GlobalVariable for this cast to succeed.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        session = new SessionManager(getActivity());

        // A recreated view can reuse this fragment object and its fields, so paging state is put
        // back to the start here.
        allLoaded=false;
        offset = 0;

        iv_toolbar = (ImageView)((AssetCableActivity)getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = (TextView)((AssetCableActivity)getActivity()).findViewById(R.id.tv_title);
        searchView = (SearchView)((AssetCableActivity)getActivity()).findViewById(R.id.searchView);
        searchView.setVisibility(View.VISIBLE);
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_ocr));
        // The icon gets 60x60 on phones and 40x40 on tablets; LinearLayout.LayoutParams takes raw
        // pixels, not dp.
        if(!ViewUtils.isTablet(getActivity())){
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60,60));
        }else{
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40,40));
        }
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));

        fab.setVisibility(View.VISIBLE);

        // The adapter keeps this same list instance, so every add, remove and clear below needs a
        // matching notify call for the RecyclerView to stay in step.
        assetCableList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The layout manager must be set before this constructor, which installs the paging scroll
        // listener only when it finds a LinearLayoutManager.
        mAdapter = new AssetCableAdapter(getActivity(),assetCableList,recyclerView);
        recyclerView.setAdapter(mAdapter);

        EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);

        // client stays null until this call, so it must run before anything that uses client
        // without a null check, such as GetDataCategory from the fab.
        GetDataAssetCable(0,"");

        // Pull-to-refresh restarts the unfiltered list: it empties the search box, stops the
        // running request and queued load-more posts, and reloads from offset 0 while the list
        // slides in over 700 ms.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchView.setQuery("",false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
                if (client!=null){
                    client.cancelAllRequests(true);
                }
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                // With refreshlayout set, GetDataAssetCable leaves the full-screen progress hidden
                // and the swipe spinner shows instead, until the first page ends.
                swipe_refresh.setRefreshing(true);
                refreshlayout = true;
                handler.removeCallbacksAndMessages(null);
                assetCableList.clear();
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                // loading=true keeps the scroll listener from firing on the emptied list; it is
                // cleared by setLoaded once the first page succeeds.
                mAdapter.reset(0,true);
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);
                offset = 0;
                allLoaded=false;
                GetDataAssetCable(0,"");
            }
        });

        // The submit, change, close and search-click listeners decide when the list reloads, and
        // keep the scan icon hidden while the search field is open.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("text submit");
                // Collapsing closes the field, so the scan icon that the search-click listener hid
                // is shown again.
                searchView.onActionViewCollapsed();
                iv_toolbar.setVisibility(View.VISIBLE);

                swipe_refresh.setRefreshing(false);
                // Cancelling the debounce timer keeps a half-typed query from reloading over this
                // one a moment later.
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                }
                if (client!=null){
                    client.cancelAllRequests(true);
                }

                ll_error.setVisibility(View.GONE);
                offset = 0;
                allLoaded=false;
                mAdapter.reset(0,true);
                handler.removeCallbacksAndMessages(null);
                assetCableList.clear();
                mAdapter.notifyDataSetChanged();
                search = query;
                GetDataAssetCable(0,query.toLowerCase());
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Clearing the box reloads the unfiltered first page without any debounce.
                if (TextUtils.isEmpty(newText)) {
                    if (countDownTimer!=null){
                        countDownTimer.cancel();
                    }
                    System.out.println("kosong");
                    ll_progress.setVisibility(View.GONE);
                    if (client!=null){
                        client.cancelAllRequests(true);
                    }
                    ll_error.setVisibility(View.GONE);
                    tv_error.setVisibility(View.GONE);

                    offset = 0;
                    allLoaded=false;
                    search = "";
                    mAdapter.reset(0,true);
                    handler.removeCallbacksAndMessages(null);
                    assetCableList.clear();
                    mAdapter.notifyDataSetChanged();
                    GetDataAssetCable(0,"");

                } else {
                    System.out.println("newtext " + newText);
                    search = newText;
                    if (countDownTimer!=null){
                        countDownTimer.cancel();
                    }
                    // A single character empties the list and stops any request, but sends none;
                    // reset(0,true) keeps the scroll listener quiet until a later page succeeds.
                    if (newText.length()<2){

                        ll_progress.setVisibility(View.GONE);
                        if (client!=null){
                            client.cancelAllRequests(true);
                        }
                        ll_error.setVisibility(View.GONE);
                        tv_error.setVisibility(View.GONE);

                        offset = 0;
                        allLoaded=false;
                        mAdapter.reset(0,true);
                        handler.removeCallbacksAndMessages(null);
                        assetCableList.clear();
                        mAdapter.notifyDataSetChanged();

                    }else{

                        if (countDownTimer!=null){
                            countDownTimer.cancel();
                        }
                        // With the interval equal to the total, onTick has nothing to do and
                        // onFinish runs once, 1000 ms after start.
                        countDownTimer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long l) {

                            }
                            @Override
                            public void onFinish() {
                                if (client!=null){
                                    client.cancelAllRequests(true);
                                }
                                ll_error.setVisibility(View.GONE);

                                offset = 0;
                                allLoaded=false;
                                mAdapter.reset(0,true);
                                handler.removeCallbacksAndMessages(null);
                                assetCableList.clear();
                                mAdapter.notifyDataSetChanged();
                                GetDataAssetCable(0,newText.toLowerCase());
                            }
                        }.start();

                    }

                }
                // true marks the text change as handled by this listener.
                return true;
            }
        });

        // Closing the field brings the scan icon back; returning false keeps SearchView's default
        // close behavior of clearing and collapsing the field.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                iv_toolbar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // Opening the search field hides the scan icon until a close or a submit shows it again.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_toolbar.setVisibility(View.GONE);
            }
        });

        // Called by the adapter's scroll listener, which sets loading right after this returns, so
        // it runs once per approach to the end of the list.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // allLoaded is true once every row reported by the server has been received, so
                // scrolling to the end then does nothing. The two posted runnables share the main
                // handler. At 100 ms a null placeholder shows the progress row. At 1000 ms it is
                // removed and the next page is requested.
                if (!allLoaded){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            assetCableList.add(null);
                            mAdapter.notifyItemInserted(assetCableList.size() - 1);
                        }
                    }, 100);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh, search or new view replaced the list meanwhile: its
                            // placeholder is gone and its next page is not wanted.
                            if (assetCableList.isEmpty() || assetCableList.get(assetCableList.size() - 1) != null) {
                                return;
                            }
                            //   remove progress item
                            assetCableList.remove(assetCableList.size() - 1);
                            // notifyItemRemoved takes the removed index, which equals the new
                            // size: with 21 items and the placeholder at index 20, the size after
                            // removal is 20.
                            mAdapter.notifyItemRemoved(assetCableList.size());
                            mAdapter.notifyDataSetChanged();
                            // Later pages reuse the search field, which holds the typed text
                            // (empty once the box is cleared). The text is lowercased the same way
                            // the first-page request lowercases it.
                            GetDataAssetCable(offset,search.toLowerCase());
                        }
                    }, 1000);
                }

            }
        });

        // The toolbar icon opens the scan-mode chooser; the fab opens the category picker used to
        // create an asset.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseModeScan();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogOrder();
            }
        });

        return view;
    }

    // [START OF DIALOG CATEGORY]

    private void DialogOrder(){
        // Builds a fresh picker on each fab tap: no title bar, a transparent window background so
        // the layout draws its own, and MATCH_PARENT both ways. The dialog and its views go into
        // fields because GetDataCategory's callbacks and the row click listener reach them later.
        dialog_category = new Dialog(getActivity());
        dialog_category.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_category.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_category.setContentView(R.layout.dialog_list_category);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog_category.getWindow().setLayout(width, height);
        // Back dismisses it too, besides the back icon.
        dialog_category.setCancelable(true);

        list_category_dialog = (ListView) dialog_category.findViewById(R.id.list_view);
        progressBar_dialog = (ProgressBar) dialog_category.findViewById(R.id.progressBar);
        ll_error_dialog = (LinearLayout) dialog_category.findViewById(R.id.ll_error);
        tv_error_dialog = (TextView) dialog_category.findViewById(R.id.tv_error);
        ImageView iv_back_dialog = (ImageView) dialog_category.findViewById(R.id.iv_back);

        iv_back_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_category.dismiss();
            }
        });

        // The fetch starts before show: the progress bar is visible at once and rows fill in when
        // the response arrives, which may be after the dialog is on screen.
        GetDataCategory();
        dialog_category.show();
    }

    /**
     * ListView adapter for the category picker; a row shows the category name and description and,
     * when tapped, closes the dialog and opens the create form for that category, with the other
     * string arguments blank and the last three null.
     */
    public class Adapter extends BaseAdapter
    {
        private ArrayList<Category> mList;
        private Context context;

        public Adapter(Context context,ArrayList<Category> mList)
        {
            super();
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            // A null view means no recycled row is available, so one is inflated; inflating with a
            // null parent drops the row root's own layout params.
            if(view == null)
            {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                view =  layoutInflater.inflate(R.layout.custom_layout_list_category, null);
            }

            TextView tv_code = (TextView)view.findViewById(R.id.tv_code_category);
            TextView tv_desc = (TextView)view.findViewById(R.id.tv_desc_category);
            System.out.println(TAG + " " + mList.get(position).category_name);
            tv_code.setText(mList.get(position).category_name);
            tv_desc.setText(mList.get(position).category_desc);
            // The listener is set again on every call, so a recycled row always opens the category
            // at its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_category.dismiss();
                    ((AssetCableActivity)getActivity()).PushFormAddFragment("create",mList.get(position).id_category,"","","","","","","","","","","","","","","","","","","",null,null,null);
                }
            });
            return view;
        }

    }

    /**
     * Loads every category with a GET expected to return a JSON array, then fills the dialog list
     * or shows an empty or error message inside the dialog. Each callback first checks the
     * fragment is still attached, since the answer can arrive after it has gone.
     */
    private void GetDataCategory() {

        String URL_GET = Constant.API.GET_DATA_CATEGORY;
        Log.i(TAG + " URL_GET",URL_GET);

        progressBar_dialog.setVisibility(View.VISIBLE);

        // Sent through client as last set by GetDataAssetCable; it is non-null here because
        // onCreateView's first load creates it before the fab can be tapped.
        client.get(getActivity(),URL_GET, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);

                if (getActivity() != null && isAdded()) {

                    progressBar_dialog.setVisibility(View.GONE);

                    try {
                        // An empty array leaves the list without an adapter, so the dialog shows
                        // no rows, only the empty message.
                        if (response.length() == 0) {
                            ll_error_dialog.setVisibility(View.VISIBLE);
                            tv_error_dialog.setText(getString(R.string.empty_data));
                        }else {
                            categoryList = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                // getString throws if a row lacks id, category_name or desc; the
                                // catch then shows the server error and no new adapter is set.
                                JSONObject c = response.getJSONObject(i);

                                String id_category = c.getString("id");
                                String category_name = c.getString("category_name");
                                String category_desc = c.getString("desc");

                                Category category = new Category(id_category,category_name,category_desc);
                                categoryList.add(category);
                            }
                            CategoryAdapter = new Adapter(getActivity(),categoryList);
                            list_category_dialog.setAdapter(new Adapter(getActivity(),categoryList));
                            list_category_dialog.setAdapter(CategoryAdapter);
                        }
                    }catch (JSONException e) {
                        ll_error_dialog.setVisibility(View.VISIBLE);
                        tv_error_dialog.setText(getString(R.string.error_server));
                        e.printStackTrace();
                    }
                }
            }

            // Failure whose body is a plain string, not JSON: only the generic server error is
            // shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                System.out.println("status code " + statusCode);
                System.out.println("data " + t);
                if (getActivity() != null && isAdded()) {

                    progressBar_dialog.setVisibility(View.GONE);
                    ll_error_dialog.setVisibility(View.VISIBLE);
                    tv_error_dialog.setText(getString(R.string.error_server));
                }

            }

            // Failure with a JSON body: a 404 shows the server's error field, any other status the
            // generic server error.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                super.onFailure(statusCode, headers, t, res);

                System.out.println("status code " + statusCode);
                System.out.println("data " + t);

                if (getActivity() != null && isAdded()) {

                    progressBar_dialog.setVisibility(View.GONE);

                    String message = "";

                    if (statusCode == 404) {

                        try {
                            message = res.getString("error");
                            Log.i("error", message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ll_error_dialog.setVisibility(View.VISIBLE);
                            tv_error_dialog.setText(getString(R.string.error_server));
                        }

                        ll_error_dialog.setVisibility(View.VISIBLE);
                        tv_error_dialog.setText(message);

                    } else {

                        ll_error_dialog.setVisibility(View.VISIBLE);
                        tv_error_dialog.setText(getString(R.string.error_server));

                    }

                }

            }
        });

    }

    // [END OF DIALOG CATEGORY]

    private void ChooseModeScan(){
        // Offers OCR, barcode or cancel. The tapped option is matched by comparing its label with
        // the bound strings, so the three labels must differ; if two were equal, the first
        // matching branch would win.
        final CharSequence[] options = {scan_ocr, scan_barcode, cancel};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_scan_blue_template);
        builder.setTitle(getString(R.string.scan));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals(scan_ocr)) {
                    // The shared scan text is cleared before either scan screen starts, so
                    // onResume reacts only to a value set after this point.
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getActivity(), CameraPreview.class);
                    intent.putExtra("tipe_ocr","asset_ocr");
                    startActivity(intent);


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
     * RecyclerView adapter over the fragment's assetCableList, with two row kinds (assets, and the
     * null progress row) and its own end-of-list detector. The loading flag gates the detector: it
     * fires onLoadMore once, then stays silent until setLoaded clears the flag after a page
     * arrives or a later page fails.
     */
    class AssetCableAdapter extends RecyclerView.Adapter{
        /**
         * View-type codes from getItemViewType; any value other than VIEW_ITEM gets the progress
         * holder.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        /**
         * Rewritten on every scroll event; reset also writes lastVisibleItem, but only the scroll
         * listener reads these values.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * True from a load-more trigger or a reset until setLoaded; while it is true the scroll
         * listener requests nothing.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;

        private List<AssetCable> assetCableList;
        private Context context;

        /**
         * Every list reset passes (0, true), so an emptied list triggers no page request until a
         * page succeeds.
         */
        private void reset(int lastVisibleItem,boolean loading){
            this.lastVisibleItem = lastVisibleItem;
            this.loading = loading;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the load-more placeholder.
            return assetCableList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        private class AssetCableViewHolder extends RecyclerView.ViewHolder{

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

            /**
             * Each row view is looked up once per holder, so binding does not search the view tree
             * again.
             */
            private AssetCableViewHolder(View v) {
                super(v);
                tv_code = (TextView)v.findViewById(R.id.tv_code_custom_superior);
                tv_desc = (TextView)v.findViewById(R.id.tv_desc_custom_superior);
                tv_brand = (TextView)v.findViewById(R.id.tv_brand_custom_superior);
                tv_model = (TextView)v.findViewById(R.id.tv_model_number_custom_superior);
                tv_serial = (TextView)v.findViewById(R.id.tv_serial_number_custom_superior);
                tv_address= (TextView)v.findViewById(R.id.tv_address_custom_superior);
                tv_count_child= (TextView)v.findViewById(R.id.tv_count_child);
                ll_address = (LinearLayout) v.findViewById(R.id.ll_address_custom_superior);
                ll_button_action = (LinearLayout)v.findViewById(R.id.ll_button_action_custom_superior);
                ll_update = (LinearLayout) v.findViewById(R.id.ll_update_custom_superior);
                ll_detail = (LinearLayout) v.findViewById(R.id.ll_detail_custom_superior);
                ll_child = (LinearLayout) v.findViewById(R.id.ll_child_custom_superior);
            }
        }

        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            }
        }

        /**
         * The scroll listener is attached here, and only if the RecyclerView already uses a
         * LinearLayoutManager; with any other layout manager no paging happens.
         */
        private AssetCableAdapter(Context context,List<AssetCable> assetCableList,RecyclerView recyclerView) {
            this.assetCableList = assetCableList;
            this.context = context;

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();

                recyclerView
                        .addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView,
                                                   int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                // Worked example: with 20 items and last visible index 15, 20 <=
                                // 15 + 5 holds, so the next page is asked for; at index 14 it does
                                // not hold. A list shorter than the screen meets the test on any
                                // scroll event while not loading.
                                totalItemCount = linearLayoutManager.getItemCount();
                                lastVisibleItem = linearLayoutManager
                                        .findLastVisibleItemPosition();
                                System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);
                                if (!loading
                                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                    // End has been reached
                                    if (onLoadMoreListener != null) {
                                        onLoadMoreListener.onLoadMore();
                                        System.out.println("onload more");
                                    }
                                    // Set even when no listener is attached, and after the call,
                                    // so the trigger fires only once until setLoaded or a reset
                                    // changes it.
                                    loading = true;
                                    System.out.println("loading");
                                }
                            }
                        });
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.custom_layout_asset_cable, viewGroup, false);

                vh = new AssetCableViewHolder(view);
            } else {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, viewGroup, false);

                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Any other holder is a progress row and only gets an indeterminate spinner.
            if (holder instanceof AssetCableViewHolder) {
                final AssetCable assetCable= assetCableList.get(position);
                System.out.println("code asset " + assetCable.getCode_asset());
                AssetCableViewHolder assetCableViewHolder = (AssetCableViewHolder) holder;

                assetCableViewHolder.tv_code.setText(assetCable.getCode_asset());
                assetCableViewHolder.tv_desc.setText(assetCable.getDescription_asset());
                // Labels come from resources and values from the row; the brand and model values
                // appear under the material code and material description labels.
                assetCableViewHolder.tv_brand.setText(context.getString(R.string.material_code) + " " + assetCable.getBrand_material());
                assetCableViewHolder.tv_model.setText(context.getString(R.string.material_desc) + " " + assetCable.getModel_number());
                assetCableViewHolder.tv_serial.setText(context.getString(R.string.serial_asset) + " " +assetCable.getSerial_number());
                // count_child is a String, so setText shows it as text rather than treating it as
                // a resource id.
                assetCableViewHolder.tv_count_child.setText(assetCable.getCount_child());

                // org.json's getString turns a JSON null into the text "null", so that string is
                // treated like a missing address, and the row is hidden.
                if (assetCable.getAddress_location()!=null && !assetCable.getAddress_location().equalsIgnoreCase("") && !assetCable.getAddress_location().equalsIgnoreCase("null")){
                    assetCableViewHolder.ll_address.setVisibility(View.VISIBLE);
                    assetCableViewHolder.tv_address.setText(assetCable.getAddress_location());
                } else {
                    assetCableViewHolder.ll_address.setVisibility(View.GONE);
                }

                // Update and detail pass the same asset fields to the form and differ only in the
                // mode string; update also stores the asset's level in GlobalVariable.
                // Integer.valueOf throws NumberFormatException if level_asset is not a whole
                // number, such as the text "null".
                assetCableViewHolder.ll_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((AssetCableActivity)getActivity()).PushFormAddFragment("update",assetCable.getId_category(),assetCable.getId_asset(),assetCable.getId_material(),assetCable.getModel_number(),assetCable.getBrand_material(),assetCable.getDescription_asset(),assetCable.getCode_asset(),assetCable.getSerial_number(),
                                assetCable.getId_superior_asset(),assetCable.getSpa_code_asset(),assetCable.getOld_asset(),assetCable.getOld_code_asset(),assetCable.getRegion(),assetCable.getValuation_group(),assetCable.getName_valuation_group_join(),assetCable.getAddress_location(),assetCable.getLatitude(),assetCable.getLongitude(),assetCable.getBuilding(),assetCable.getUnit(),assetCable.getPicture(),assetCable.getPicture360(),assetCable.getClassification());
                        // the form sends this level back unless another superior is picked
                        gv.setLevel_superior_asset(Integer.valueOf(assetCable.getLevel_asset()));
                    }
                });

                assetCableViewHolder.ll_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((AssetCableActivity)getActivity()).PushFormAddFragment("detail",assetCable.getId_category(),assetCable.getId_asset(),assetCable.getId_material(),assetCable.getModel_number(),assetCable.getBrand_material(),assetCable.getDescription_asset(),assetCable.getCode_asset(),assetCable.getSerial_number(),
                                assetCable.getId_superior_asset(),assetCable.getSpa_code_asset(),assetCable.getOld_asset(),assetCable.getOld_code_asset(),assetCable.getRegion(),assetCable.getValuation_group(),assetCable.getName_valuation_group_join(),assetCable.getAddress_location(),assetCable.getLatitude(),assetCable.getLongitude(),assetCable.getBuilding(),assetCable.getUnit(),assetCable.getPicture(),assetCable.getPicture360(),assetCable.getClassification());
                    }
                });

                // count_child is compared as text: only the exact string "0" means no children,
                // and any other value, "null" included, opens the child list after the search
                // field is collapsed.
                assetCableViewHolder.ll_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!assetCable.getCount_child().equalsIgnoreCase("0")){
                            searchView.onActionViewCollapsed();
                            ((AssetCableActivity)getActivity()).PushChildFragment(assetCable.getCode_asset(),"asset_cable");
                        }else{
                            Toast.makeText(context, getString(R.string.no_child), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Clears loading so the scroll listener may ask for the next page; called after a page
         * succeeds and after a later page fails.
         */
        private void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            // Includes the null placeholder, so the progress row counts as an item.
            return assetCableList.size();
        }

        /**
         * Set from onCreateView after construction; while it is unset, the scroll listener skips
         * the call but still sets loading.
         */
        private void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }
    }

    /**
     * Posts one page request with body {"offset": Offset, "search": Search} and appends the
     * returned rows to assetCableList. Offset 0 marks a first page: only then are the progress and
     * error views touched, and a failure shows a message in place of the list; for a later page a
     * failure only clears the adapter's loading flag. The field offset grows by the rows received,
     * and allLoaded is set once it reaches the server's count.
     */
    private void GetDataAssetCable(final int Offset, final String Search){

        if (Offset==0){
            if (!refreshlayout){
                ll_progress.setVisibility(View.VISIBLE);
            }else{
                ll_progress.setVisibility(View.GONE);
            }
        }

        String URL = Constant.API.POST_ROUTE_CABLE;
        Log.i(TAG + " URL", URL);
        // A new client per request, captured as current: cancelling through the field reaches only
        // this latest request, and the success handler adds rows only while client still equals
        // current. The timeout is 10000 ms.
        client = new AsyncHttpClient();
        final AsyncHttpClient current = client;
        client.setTimeout(10000);
        JSONObject jsonParams = new JSONObject();
        // If building the body fails, a first page shows the server error, but the post below is
        // still sent.
        try {
            jsonParams.putOpt("offset", Offset);
            jsonParams.putOpt("search", Search);
        } catch (JSONException e) {
            if (Offset==0){
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout){
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    }else{
                        ll_progress.setVisibility(View.GONE);
                    }

                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }
        }
        Log.i("=== Input ===", String.valueOf(jsonParams));
        StringEntity jsonEntity = null;
        try {
            jsonEntity = new StringEntity((jsonParams).toString());
        } catch (Exception e) {
            if (Offset==0){
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout){
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    }else{
                        ll_progress.setVisibility(View.GONE);
                    }

                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }
        }
        System.out.println("=====entity==== " + jsonEntity);
        client.post(getActivity(), URL, jsonEntity,"application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);

                // An answer to a request that a later one replaced (cancelled after its answer
                // had already arrived) is dropped, so it cannot add rows to the newer list.
                if (getActivity() != null && isAdded() && current == client) {
                    try {
                        // count is the server's total for this search, read as a string and
                        // compared with offset once this page's rows are added.
                        String count_row = response.getString("count");
                        JSONArray jsonArray = response.getJSONArray("data");

                        // Every key read below must be present: getString or getJSONArray throws
                        // on a missing one and the catch runs, while rows added before that row
                        // stay in the list.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String id_rn = jsonObject.getString("rn");
                            String id_asset = jsonObject.getString("id_asset");
                            String code_asset = jsonObject.getString("code_asset");
                            String id_material = jsonObject.getString("id_material");
                            String description_asset = jsonObject.getString("description_asset");
                            String purchase_date = jsonObject.getString("purchase_date");
                            String purchase_cost = jsonObject.getString("purchase_cost");
                            String waranty_start = jsonObject.getString("waranty_start");
                            String waranty_finish = jsonObject.getString("waranty_finish");
                            String id_supplier = jsonObject.getString("id_supplier");
                            String serial_number = jsonObject.getString("serial_number");
                            String level_asset = jsonObject.getString("level_asset");
                            String id_superior_asset = jsonObject.getString("id_superior_asset");
                            String count_schedule = jsonObject.getString("count_schedule");
                            String unit_schedule = jsonObject.getString("unit_schedule");
                            String count_duration= jsonObject.getString("count_duration");
                            String unit_duration = jsonObject.getString("unit_duration");
                            String cycle_schedule = jsonObject.getString("cycle_schedule");
                            String address_location = jsonObject.getString("address_location");
                            String latitude = jsonObject.getString("latitude");
                            String longitude = jsonObject.getString("longitude");
                            String region = jsonObject.getString("region");
                            String created_by = jsonObject.getString("created_by");
                            String updated_by = jsonObject.getString("update_by");
                            String deleted = jsonObject.getString("deleted");
                            String created_at = jsonObject.getString("created_at");
                            String updated_at = jsonObject.getString("updated_at");
                            String issued_connection = jsonObject.getString("issued_connection");
                            String issued_assets = jsonObject.getString("issued_assets");
                            String id_owner = jsonObject.getString("id_owner");
                            String id_type_asset = jsonObject.getString("id_type_asset");
                            String brand_material = jsonObject.getString("brand_material");
                            String model_number = jsonObject.getString("model_number");
                            String valuation_group = jsonObject.getString("valuation_group");
                            String name_valuation_group_join= jsonObject.getString("name_valuation_group_join");
                            String name_supplier_join = jsonObject.getString("name_supplier_join");
                            String name_asset_tipe_join = jsonObject.getString("name_asset_tipe_join");
                            String spa_code_asset = jsonObject.getString("spa_code_asset");
                            String old_code_asset= jsonObject.getString("old_code_asset");
                            String old_asset= jsonObject.getString("old_asset");
                            String responsible_person = jsonObject.getString("responsible_person");
                            String status = jsonObject.getString("status");
                            String curency= jsonObject.getString("curency");
                            String last_maintenance = jsonObject.getString("last_maintenance");
                            String next_maintenance = jsonObject.getString("next_maintenance");
                            String retired_date = jsonObject.getString("retired_date");
                            String retired_reason = jsonObject.getString("retired_reason");
                            String retired_ramarks = jsonObject.getString("retired_ramarks");
                            String building= jsonObject.getString("building");
                            String unit= jsonObject.getString("unit");
                            JSONArray pictureArray = jsonObject.getJSONArray("picture");
                            JSONArray picture360Array = jsonObject.getJSONArray("picture360");
                            String count_child = jsonObject.getString("count_child_asset");
                            JSONArray classificationArray = jsonObject.getJSONArray("clasification");
                            String id_category = jsonObject.getString("id_category");
                            System.out.println("id_category" +id_category);
                            // Only part of the parsed fields go into AssetCable; since nearly all
                            // arguments are strings, the order here must match the constructor
                            // exactly.
                            assetCable = new AssetCable(id_asset,code_asset,description_asset,serial_number,level_asset,id_superior_asset,address_location,latitude,longitude,region,id_owner
                                    ,id_type_asset,brand_material,model_number,valuation_group,name_valuation_group_join,id_supplier,name_supplier_join,name_asset_tipe_join,spa_code_asset,old_asset,old_code_asset,id_material,responsible_person,status,purchase_date
                                    ,purchase_cost,curency,waranty_finish,count_schedule,unit_schedule,last_maintenance,next_maintenance,retired_date,retired_reason,retired_ramarks,building,unit,pictureArray,picture360Array,count_child,classificationArray,id_category);

                            assetCableList.add(assetCable);
                            // Each row is announced on its own, so the RecyclerView animates the
                            // insert at that index.
                            mAdapter.notifyItemInserted(assetCableList.size() - 1);
                        }

                        // Stops the swipe spinner if a refresh started this load, otherwise hides
                        // the full-screen progress.
                        if (refreshlayout){
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        }else if (refreshlayout){
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        }else{
                            ll_progress.setVisibility(View.GONE);
                        }

                        // The scroll trigger is re-enabled only after the rows are in, so the
                        // listener's next check sees the new item count.
                        mAdapter.setLoaded();
                        System.out.println("array length " + jsonArray.length());
                        System.out.println("offset sebelum ditambah " + offset);
                        // Worked example: a count of 45 with pages of 20, 20 and 5 rows gives
                        // offsets 20, 40 and 45; since 45 <= 45, allLoaded is set and further
                        // scrolling posts nothing. An empty data array leaves offset as it was.
                        offset = offset+jsonArray.length();
                        System.out.println("offset sesudah ditambah " + offset);
                        System.out.println("count row " + count_row + " offset " + offset);
                        if (Integer.valueOf(count_row)<=offset){
                            System.out.println("offset " + offset + "count row " + count_row);
                            allLoaded = true;
                        }

                    } catch (JSONException e) {
                        // Parse failures surface only for the first page, matching the
                        // network-failure handling below. A failed later page lets the next
                        // scroll ask for it again.
                        if (Offset != 0) {
                            mAdapter.setLoaded();
                        }
                        if (Offset==0){
                            e.printStackTrace();
                            if (refreshlayout){
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            }else{
                                ll_progress.setVisibility(View.GONE);
                            }

                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }
            }

            // Failure whose body is not JSON: a later page only clears loading and keeps offset,
            // so the next scroll asks for the same page again; a first page shows the generic
            // server error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                System.out.println("status code " + statusCode);
                System.out.println("data " + t);

                if (getActivity() != null && isAdded()) {
                    if (Offset != 0) {
                        mAdapter.setLoaded();
                    }
                    if (Offset==0){
                        if (refreshlayout){
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        }else{
                            ll_progress.setVisibility(View.GONE);
                        }

                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }

            }

            // Failure with a JSON body: a later page only clears loading. For a first page, a 404
            // shows the server's error field followed by the search text, and any other status
            // shows the generic server error.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                super.onFailure(statusCode, headers, t, res);

                System.out.println("status code " + statusCode);
                System.out.println("data " + res);

                if (getActivity() != null && isAdded()) {
                    if (Offset != 0) {
                        mAdapter.setLoaded();
                    }
                    if (Offset==0){
                        if (refreshlayout){
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        }else{
                            ll_progress.setVisibility(View.GONE);
                        }

                        String message = "";

                        if (statusCode == 404) {

                            try {
                                message = res.getString("error");
                                Log.i("error", message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ll_error.setVisibility(View.VISIBLE);
                            // Made visible explicitly because the search handlers hide tv_error on
                            // their own.
                            tv_error.setVisibility(View.VISIBLE);
                            // Example: error field "x" and search "abc" give "x", a line break,
                            // then " Not found abc"; if the field is missing, message stays empty
                            // and the text starts at the line break.
                            message = message +"\n Not found " + Search;
                            tv_error.setText(message);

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
     * Holder for one category row from the category endpoint; Adapter reads its fields directly.
     */
    private class Category{
        String id_category;
        String category_name;
        String category_desc;

        private Category(String id_category,String category_name,String category_desc){
            this.id_category = id_category;
            this.category_name = category_name;
            this.category_desc = category_desc;
        }
    }

    /**
     * Consumes scanned text left in GlobalVariable: it is cleared first so it is applied only
     * once, then the search field is expanded and given the text with submit=true, which runs
     * onQueryTextSubmit and reloads the list filtered by it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (gv.getSearch_ocr_asset()!=null&& !gv.getSearch_ocr_asset().equalsIgnoreCase("") && !gv.getSearch_ocr_asset().equalsIgnoreCase("")) {
            search_ocr = gv.getSearch_ocr_asset();
            gv.setSearch_ocr_asset("");
            searchView.onActionViewExpanded();
            searchView.setQuery(search_ocr,true);
        }
    }

    /**
     * Reads the isTablet boolean resource; onCreateView sizes the toolbar icon from it.
     */
    private static class ViewUtils {

        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }

    }

}
