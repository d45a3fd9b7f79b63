/*
 * Fetches assets of one category from a server endpoint and lists them in a RecyclerView. Tapping
 * a row's action area stores that asset's code, id or coordinates in the shared GlobalVariable,
 * then returns to the previous screen. Which fields are written depends on the "category" and
 * "initial" arguments. onCreateView reads the arguments, sets up the host activity's toolbar and
 * builds the adapter over AssetList, then calls GetDataAssetCable. That method's HTTP callbacks
 * append parsed SuperiorAsset entries to the same list the adapter reads. Requests with offset 0
 * also drive the progress bar and the error panel.
 */
package com.developer.bismo.asset_cable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.entity.SuperiorAsset;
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
 * Must be hosted by an AssetCableActivity, because onCreateView and the child-row click cast
 * getActivity() to that type, which throws ClassCastException for any other host.
 */
public class PopAssetFragment extends Fragment {
    private static String TAG = "PopAssetFragment";

    /**
     * Sent to the server as "kategori" and used later as the switch value in the row click; a
     * switch on a null String throws NullPointerException, so a click needs this argument to have
     * been supplied.
     */
    private String category;
    private int pos;
    /**
     * Picks which GlobalVariable slot a click fills: "start" or "end" for SITE and SPLICE_CLOSURE,
     * "add" for CABLE, and "create" or "update" for MEDIA_HOLDER.
     */
    private String initial;
    /**
     * The application context is cast to GlobalVariable, so the app's Application class must be
     * GlobalVariable or a subclass of it; this object holds the selections that outlive this
     * fragment.
     */
    private GlobalVariable gv;
    private InputMethodManager imm;

    /**
     * ButterKnife fills these package-private fields during ButterKnife.bind in onCreateView, so
     * they are null before that call.
     */
    @BindView(R.id.iv_error_list_asset)
    ImageView iv_error;
    @BindView(R.id.tv_error_list_asset)
    TextView tv_error;
    @BindView(R.id.progress_list_asset)
    ProgressBar progressBar;
    @BindView(R.id.ll_error_list_asset)
    LinearLayout ll_error;
    @BindView(R.id.recycle_list_asset)
    RecyclerView recycle_list_asset;
    /**
     * The adapter holds the same list object as AssetList, so adding to AssetList and then
     * notifying the adapter is how new rows appear.
     */
    private ListAssetAdapter mAdapter;

    private List<SuperiorAsset> AssetList;
    /**
     * Reused for each parsed row; only the latest parsed asset remains in this field after a
     * response.
     */
    private SuperiorAsset asset;
    private AsyncHttpClient client;
    private SessionManager session;
    /**
     * These two are reset in onCreateView because a fragment instance keeps its fields when only
     * its view is destroyed and recreated, for example on return from the back stack.
     */
    private boolean allLoaded = false;
    private int offset = 0;
    /**
     * These four views belong to the host activity's toolbar rather than to this fragment's
     * layout, so changes made to them here remain visible to other fragments in the same activity.
     */
    private ImageView iv_toolbar;
    private TextView tv_title;
    private LinearLayout ll_title;
    private SearchView searchView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_listasset, container, false);

        // Binding must happen before any of the @BindView fields are used below, including by the
        // adapter and GetDataAssetCable.
        ButterKnife.bind(this, rootView);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        gv = (GlobalVariable) getActivity().getApplicationContext();
        allLoaded = false;
        offset = 0;

        // getArguments() returns null when the fragment was created without arguments; category,
        // initial and pos then keep their current values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getString("category");
            initial = bundle.getString("initial");
            pos = bundle.getInt("position");
        }

        session = new SessionManager(getActivity());

        // Each lookup searches the activity's whole view hierarchy, so these ids must exist in the
        // activity layout rather than in fragment_listasset.
        iv_toolbar = ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
        ll_title = ((AssetCableActivity) getActivity()).findViewById(R.id.ll_title);
        searchView = ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);

        tv_title.setText(getString(R.string.form_route_asset));
        searchView.setVisibility(View.GONE);
        iv_toolbar.setVisibility(View.GONE);
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_checklist));
        // LayoutParams take raw pixels, so the icon is 60x60 px unless the resource flag
        // R.bool.isTablet is true, in which case it is 40x40 px.
        if (!ViewUtils.isTablet(getActivity())) {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
        } else {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        }
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));

        // A fresh list is built each time the view is created, so rows from an earlier view are
        // not shown twice when the request below runs again.
        AssetList = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The layout manager must be set before the adapter is constructed, because the adapter's
        // constructor adds its scroll listener only when getLayoutManager() is already a
        // LinearLayoutManager.
        recycle_list_asset.setLayoutManager(mLayoutManager);
        recycle_list_asset.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycle_list_asset.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new ListAssetAdapter(getActivity(), AssetList, recycle_list_asset);
        recycle_list_asset.setAdapter(mAdapter);

        // First page with an empty search string; offset is 0 here, so this call shows the
        // progress bar and may show the error panel.
        GetDataAssetCable(offset, "", category);

        recycle_list_asset.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recycle_list_asset, new PopAssetFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        return rootView;
    }

    /**
     * Sends {"kategori": category} as a JSON POST and appends each returned asset to AssetList.
     * Offset is not sent to the server; it only decides whether the progress and error views are
     * updated. Search appears only in the 404 message. org.json's putOpt skips null values, so a
     * null category produces the body "{}".
     */
    private void GetDataAssetCable(int Offset, String Search, String category) {
        if (Offset == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }

        String URL = Constant.API.GET_DATA_ASSET_TO_ADD_ROUTE;
        Log.i(TAG + " URL", URL);

        client = new AsyncHttpClient();
        // Timeout in milliseconds, ten seconds.
        client.setTimeout(10000);

        JSONObject jsRequest = new JSONObject();
        try {
            jsRequest.putOpt("kategori", category);
        } catch (JSONException e) {
            // The error panel is only touched for the first page, so a later page that fails
            // leaves the rows already shown on screen.
            if (Offset == 0) {
                if (getActivity() != null && isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }
        }

        Log.i("=== Input ===", String.valueOf(jsRequest));
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsRequest.toString());
        } catch (Exception e) {
            if (Offset == 0) {
                if (getActivity() != null && isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }
        }

        System.out.println("=====entity==== " + entity);
        // The response handler is created on the main thread during onCreateView, so its callbacks
        // run there and may update views directly.
        client.post(getActivity(), URL, entity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("status code " + statusCode);
                        System.out.println("success");
                        System.out.println("data " + response);
                        // The callback can arrive after the fragment has left its activity;
                        // getString on a detached fragment throws IllegalStateException, so all
                        // view work is skipped in that case.
                        if (getActivity() != null && isAdded()) {
                            try {
                                // getString throws JSONException when the key is missing, which
                                // sends a response without "count" straight to the catch block
                                // before any rows are added.
                                response.getString("count");
                                JSONArray mArray = response.getJSONArray("data");
                                // Every key read below must exist on each element or JSONException
                                // stops the loop; rows added before the bad element stay in the
                                // list and on screen. Numbers come back from getString as text,
                                // for example 0 becomes "0".
                                for (int i = 0; i < mArray.length(); i++) {
                                    JSONObject json = mArray.getJSONObject(i);

                                    json.getString("rn");
                                    String id_asset = json.getString("id_asset");
                                    String code_asset = json.getString("code_asset");
                                    String description_asset = json.getString("description_asset");
                                    String serial_number = json.getString("serial_number");
                                    String level_asset = json.getString("level_asset");
                                    String id_superior_asset = json.getString("id_superior_asset");
                                    String address_location = json.getString("address_location");
                                    String latitude = json.getString("latitude");
                                    String longitude = json.getString("longitude");
                                    String region = json.getString("region");
                                    String id_owner = json.getString("id_owner");
                                    String id_type_asset = json.getString("id_type_asset");
                                    JSONArray picture = json.getJSONArray("picture");
                                    JSONArray picture360 = json.getJSONArray("picture360");
                                    String count_child = json.getString("count_child_asset");

                                    // The twelve strings read above fill the first twelve slots
                                    // and the picture arrays and child count fill the last three;
                                    // the 26 empty strings in between fill the remaining text
                                    // slots of the constructor.
                                    asset = new SuperiorAsset(
                                            id_asset, code_asset, description_asset, serial_number,
                                            level_asset, id_superior_asset, address_location, latitude,
                                            longitude, region, id_owner, id_type_asset,
                                            "", "", "", "",
                                            "", "", "", "",
                                            "", "", "", "",
                                            "", "", "", "",
                                            "", "", "", "",
                                            "", "", "", "",
                                            "", "", picture, picture360, count_child
                                    );
                                    AssetList.add(asset);
                                    // One insert notification per row at the new last index, so
                                    // after the third add it reports position 2; this animates
                                    // rows in without rebinding existing ones.
                                    mAdapter.notifyItemInserted(AssetList.size() - 1);
                                }
                                // Reached only after every element parsed; on a JSONException the
                                // catch hides the progress bar only when Offset is 0.
                                progressBar.setVisibility(View.GONE);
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
                            if (Offset == 0) {
                                progressBar.setVisibility(View.GONE);
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setVisibility(View.VISIBLE);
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
                            // Unlike the other failure paths, the progress bar is hidden here for
                            // every offset.
                            progressBar.setVisibility(View.GONE);
                            if (Offset == 0) {
                                String error = "";
                                // A 404 shows the server's "error" text followed by " Not found "
                                // and the search text; with error "E" and an empty Search the
                                // panel reads "E", a newline, and " Not found ". When response is
                                // null or has no "error" key, the text starts with an empty line.
                                if (statusCode == 404) {
                                    try {
                                        if (response != null) {
                                            error = response.getString("error");
                                            Log.i("error", error);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setVisibility(View.VISIBLE);
                                    error = error + "\n" + " Not found " + Search;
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
     * Callbacks for RecyclerTouchListener; position is the adapter position of the touched row.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the list into row taps and long presses through a GestureDetector,
     * without consuming the touches, so views inside the rows still get their own clicks.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private PopAssetFragment.ClickListener clickListener;

        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final PopAssetFragment.ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true makes gestureDetector.onTouchEvent return true on the ACTION_UP that
            // ends a single tap, and that is the event on which onInterceptTouchEvent reports
            // onClick.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row is found from where the press happened; getChildAdapterPosition
                    // returns RecyclerView.NO_POSITION (-1) while adapter changes are still
                    // pending.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // The detector is fed only when the touch is over a row and a listener exists, because
            // of the short-circuit &&; touches over empty space never reach it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes over the gesture, so the row's own click listeners, such
            // as ll_update, still receive the touch.
            return false;
        }

        /**
         * RecyclerView calls this only after onInterceptTouchEvent returned true, which this
         * listener never does.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    private static class ViewUtils {
        /**
         * R.bool.isTablet comes from resources, so its value follows whichever resource qualifiers
         * match the current device configuration.
         */
        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }

    /**
     * Inner, non-static class, so its click handlers read the fragment's category, initial, pos,
     * gv and searchView directly. A null entry in the list is drawn as a loading row; every other
     * entry is drawn as an asset row.
     */
    class ListAssetAdapter extends RecyclerView.Adapter {

        /**
         * getItemViewType returns these values, and onCreateViewHolder picks a layout from them.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        /**
         * Set to true once the scroll threshold is reached and cleared only by setLoaded or reset,
         * so the load-more check fires once per cycle.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;

        private List<SuperiorAsset> superiorAssetList;
        private Context context;

        /**
         * The scroll listener is registered only when the RecyclerView already has a
         * LinearLayoutManager; otherwise no load-more check ever runs.
         */
        private ListAssetAdapter(Context context, List<SuperiorAsset> superiorAssetList, RecyclerView recyclerView) {
            this.superiorAssetList = superiorAssetList;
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

                                totalItemCount = linearLayoutManager.getItemCount();
                                lastVisibleItem = linearLayoutManager
                                        .findLastVisibleItemPosition();
                                System.out.println("total itemcount "+totalItemCount+" lastvisible "+lastVisibleItem);
                                // Example with visibleThreshold 5 and 20 items: last visible
                                // position 15 gives 20 <= 20 and triggers; position 14 gives 20 <=
                                // 19 and does not.
                                if (!loading
                                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                    // End has been reached
                                    if (onLoadMoreListener != null) {
                                        onLoadMoreListener.onLoadMore();
                                        System.out.println("onload more");
                                    }
                                    // Set even when no listener is registered, so the threshold
                                    // check stays off until the flag is cleared.
                                    loading = true;
                                    System.out.println("loading");
                                }
                            }
                        });
            }
        }

        /**
         * Lets a caller set both the last visible position and the loading flag in one call.
         */
        private void reset(int lastVisibleItem, boolean loading) {
            this.lastVisibleItem = lastVisibleItem;
            this.loading = loading;
        }

        @Override
        public int getItemViewType(int position) {
            // A null element at position selects the loading layout; any non-null element selects
            // the asset layout.
            return superiorAssetList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_layout_asset_cable, parent, false);

                vh = new PopAssetFragment.ListAssetAdapter.AssetViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_loading_item, parent, false);

                vh = new PopAssetFragment.ListAssetAdapter.ProgressViewHolder(view);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Placeholder rows skip all asset binding and only get an indeterminate spinner.
            if (holder instanceof PopAssetFragment.ListAssetAdapter.AssetViewHolder) {
                final SuperiorAsset superiorAsset = superiorAssetList.get(position);
                System.out.println("code asset " + superiorAsset.getCode_asset());
                PopAssetFragment.ListAssetAdapter.AssetViewHolder userViewHolder = (PopAssetFragment.ListAssetAdapter.AssetViewHolder) holder;
                userViewHolder.tv_code.setText(superiorAsset.getCode_asset());
                userViewHolder.tv_desc.setText(superiorAsset.getDescription_asset());
                userViewHolder.tv_brand.setText(context.getString(R.string.material_code) + " " + superiorAsset.getBrand_material());
                userViewHolder.tv_model.setText(context.getString(R.string.material_desc) + " " + superiorAsset.getModel_number());
                userViewHolder.tv_serial.setText(context.getString(R.string.serial_asset) + " " + superiorAsset.getSerial_number());
                // getCount_child is a String, so setText shows it as literal text rather than
                // treating it as a resource id.
                userViewHolder.tv_count_child.setText(superiorAsset.getCount_child());

                // JSON null comes back from getString as the text "null", so that value is treated
                // like an empty address. The row is shown for an address and hidden otherwise.
                if (superiorAsset.getAddress_location() != null && !superiorAsset.getAddress_location().equalsIgnoreCase("") && !superiorAsset.getAddress_location().equalsIgnoreCase("null")) {
                    userViewHolder.ll_address.setVisibility(View.VISIBLE);
                    userViewHolder.tv_address.setText(superiorAsset.getAddress_location());
                } else {
                    userViewHolder.ll_address.setVisibility(View.GONE);
                }

                // Every asset row shows the same action label and hides its detail and child
                // sections.
                userViewHolder.tv_btn_update_asset_cable.setText(context.getString(R.string.get_asset));
                userViewHolder.ll_detail.setVisibility(View.GONE);
                userViewHolder.ll_child.setVisibility(View.GONE);
                // Writes the tapped asset into GlobalVariable according to category and initial.
                // SITE and SPLICE_CLOSURE fill the same start_sc or end_sc fields. Locations are
                // stored as "latitude,longitude", so "1.5" and "2.5" become "1.5,2.5". Any other
                // category or initial writes nothing, but the screen is still popped.
                userViewHolder.ll_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (category) {
                            case "SITE":
                                if (initial.equals("start")) {
                                    gv.setStart_sc(superiorAsset.getCode_asset());
                                    gv.setStart_sc_id(superiorAsset.getId_asset());
                                    gv.setStart_sc_location(superiorAsset.getLatitude()+","+superiorAsset.getLongitude());
                                } else if (initial.equals("end")) {
                                    gv.setEnd_sc(superiorAsset.getCode_asset());
                                    gv.setEnd_sc_id(superiorAsset.getId_asset());
                                    gv.setEnd_sc_location(superiorAsset.getLatitude()+","+superiorAsset.getLongitude());
                                }
                                break;
                            case "SPLICE_CLOSURE":
                                if (initial.equals("start")) {
                                    gv.setStart_sc(superiorAsset.getCode_asset());
                                    gv.setStart_sc_id(superiorAsset.getId_asset());
                                    gv.setStart_sc_location(superiorAsset.getLatitude()+","+superiorAsset.getLongitude());
                                } else if (initial.equals("end")) {
                                    gv.setEnd_sc(superiorAsset.getCode_asset());
                                    gv.setEnd_sc_id(superiorAsset.getId_asset());
                                    gv.setEnd_sc_location(superiorAsset.getLatitude()+","+superiorAsset.getLongitude());
                                }
                                break;
                            case "CABLE":
                                if (initial.equals("add")) {
                                    gv.setAsset_cable(superiorAsset.getCode_asset());
                                    gv.setAsset_cable_id(superiorAsset.getId_asset());
                                }
                                break;
                            case "MEDIA_HOLDER":
                                if (initial.equals("create")) {
                                    gv.addMedia_holder(superiorAsset.getLatitude()+","+superiorAsset.getLongitude());
                                } else if (initial.equals("update")) {
                                    // pos comes from the "position" argument and selects which
                                    // media holder entry is replaced.
                                    gv.updateMedia_holder(pos, superiorAsset.getLatitude()+","+superiorAsset.getLongitude());
                                }
                                break;
                        }
                        // popBackStack is queued and runs asynchronously, so the previous fragment
                        // appears after this click handler returns.
                        getFragmentManager().popBackStack();
                    }
                });
                userViewHolder.ll_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A count of "0" shows a toast instead of opening the child list; the
                        // comparison is on text, so the value must be exactly "0".
                        if (!superiorAsset.getCount_child().equalsIgnoreCase("0")) {
                            // Collapses the activity's SearchView and sets the two GlobalVariable
                            // fields before the detail fragment is pushed with this asset's code,
                            // category and initial.
                            searchView.onActionViewCollapsed();
                            gv.setCount_child_page_asset(1);
                            gv.setTipe_level_asset("route_cable");
                            ((AssetCableActivity) getActivity()).PushDetailFragment(superiorAsset.getCode_asset(), category, initial);
                        } else {
                            Toast.makeText(context, getString(R.string.no_child), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                ((PopAssetFragment.ListAssetAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Clears the flag so the scroll listener can request another page.
         */
        private void setLoaded() {
            loading = false;
        }

        /**
         * Placeholder null entries are counted too, because they occupy positions as loading rows.
         */
        @Override
        public int getItemCount() {
            return superiorAssetList.size();
        }

        /**
         * With no listener set, reaching the threshold only sets loading to true.
         */
        private void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Views are looked up once when a holder is created, then reused each time
         * onBindViewHolder rebinds that holder to another position.
         */
        private class AssetViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_code;
            private TextView tv_desc;
            private TextView tv_brand;
            private TextView tv_model;
            private TextView tv_serial;
            private LinearLayout ll_address;
            private TextView tv_address;
            private TextView tv_count_child;
            private LinearLayout ll_button_action;
            private TextView tv_btn_update_asset_cable;
            private LinearLayout ll_update;
            private LinearLayout ll_detail;
            private LinearLayout ll_child;

            private AssetViewHolder(View view) {
                super(view);
                tv_code = view.findViewById(R.id.tv_code_custom_superior);
                tv_desc = view.findViewById(R.id.tv_desc_custom_superior);
                tv_brand = view.findViewById(R.id.tv_brand_custom_superior);
                tv_model = view.findViewById(R.id.tv_model_number_custom_superior);
                tv_serial = view.findViewById(R.id.tv_serial_number_custom_superior);
                tv_address = view.findViewById(R.id.tv_address_custom_superior);

                tv_count_child = view.findViewById(R.id.tv_count_child);
                tv_btn_update_asset_cable = view.findViewById(R.id.tv_action_custom_superior);

                ll_address = view.findViewById(R.id.ll_address_custom_superior);
                ll_button_action = view.findViewById(R.id.ll_button_action_custom_superior);
                ll_update = view.findViewById(R.id.ll_update_custom_superior);
                ll_detail = view.findViewById(R.id.ll_detail_custom_superior);
                ll_child = view.findViewById(R.id.ll_child_custom_superior);
            }
        }

        /**
         * Holder for the loading row; onBindViewHolder sets its spinner to indeterminate.
         */
        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar1);
            }
        }
    }
}
