/*
 * Shows the lines of one stock-opname request and lets the user approve or reject each line.
 * onCreateView reads the request id from the fragment arguments, attaches StockOpnameAdapter to
 * the shared stockOpnameList and calls GetDataDetailStockOpname, whose response handler appends
 * one StockOpname per JSON element to that same list. A row's approve or reject button opens
 * DialogNotes, whose save action calls ApproveStockOpname; on success the list is cleared and
 * reloaded through GetDataDetailStockOpname. The client field holds the most recently created
 * AsyncHttpClient, which swipe-to-refresh and onDestroyView cancel, and refreshlayout tells every
 * response path whether to stop the swipe spinner or hide ll_progress.
 */
package com.developer.bismo.ComponentThreePL;

import android.app.Dialog;
import android.content.Context;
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.entity.StockOpname;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be ThreePLActivity, because onCreateView casts getActivity() to it to reach the
 * toolbar views.
 */
public class ListDetailTransactionFragment extends Fragment {

    /**
     * Used as the prefix of the URL log lines written before each request.
     */
    private static String TAG = ListDetailTransactionFragment.class.getSimpleName();

    /**
     * These views are bound by ButterKnife.bind in onCreateView and are null until then.
     */
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * The adapter and this field refer to the same list instance, so clear and add calls on
     * stockOpnameList change what the adapter shows once it is notified.
     */
    private StockOpnameAdapter mAdapter;
    private List<StockOpname> stockOpnameList;
    private CountDownTimer countDownTimer;
    /**
     * Reloaded and restarted on the RecyclerView each time the list is cleared before a reload.
     */
    private Animation aup;

    /**
     * These views belong to the host activity's layout, not to this fragment's layout.
     */
    private TextView tv_title;
    private ImageView iv_toolbar;

    // session
    private SessionManager session;

    /**
     * Replaced by a new client on every request, so cancelAllRequests reaches only the requests
     * made through the latest one.
     */
    private com.loopj.android.http.AsyncHttpClient client;
    /**
     * True only while a swipe-started load is running; response and error paths read it to pick
     * the indicator to hide and then set it back to false.
     */
    private boolean refreshlayout = false;
    protected Handler handler;
    /**
     * Rebuilt on every DialogSerialNumber call.
     */
    private Dialog dialog_serial_number;

    private LinearLayout ll_title;
    private SearchView searchView;
    private String search = "";
    /**
     * Both stay empty when the fragment has no arguments; id_stock_req is sent by every load and
     * approve request.
     */
    private String id_stock_req = "", tipe_class = "";
    /**
     * Filled from the session profile; an empty id_supplier is what makes the approve buttons
     * visible on waiting rows.
     */
    private String user_id = "", id_supplier = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        // Binding has to come before fab, recyclerView and swipe_refresh are touched below.
        ButterKnife.bind(this, rootView);
        handler = new Handler();

        session = new SessionManager(getActivity());

        // These lookups go through the host activity, and the cast throws ClassCastException under
        // any other activity.
        ll_title = (LinearLayout) ((ThreePLActivity) getActivity()).findViewById(R.id.ll_title);
        iv_toolbar = (ImageView) ((ThreePLActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = (TextView) ((ThreePLActivity) getActivity()).findViewById(R.id.tv_title);
        searchView = (SearchView) ((ThreePLActivity) getActivity()).findViewById(R.id.searchView);

        // Leaves only the title visible in the shared toolbar; the image and search view are
        // hidden for this screen.
        ll_title.setVisibility(View.VISIBLE);
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);

        tv_title.setText(getString(R.string.detail_stock_opname_request_title));
        fab.setVisibility(View.GONE);

        // Bundle.getString returns null for a missing key, and JSONObject.putOpt skips null
        // values, so a missing id_stock_req yields an empty JSON body of {} in the load request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id_stock_req = bundle.getString("id_stock_req");
            tipe_class = bundle.getString("tipe_class");
            System.out.println("id_stock_req " + id_stock_req);
            System.out.println("tipe_class " + tipe_class);
        }

        // The same profile map supplies api_token later, when each request is built.
        HashMap<String, String> user = session.getUserProfile();
        user_id = user.get("user_id");
        id_supplier = user.get("id_supplier");

        // Created before the adapter so the adapter holds this exact instance.
        stockOpnameList = new ArrayList<>();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new StockOpnameAdapter(getActivity(), stockOpnameList);
        recyclerView.setAdapter(mAdapter);

        // The first load runs with refreshlayout false, so ll_progress is the indicator shown.
        GetDataDetailStockOpname(id_stock_req);

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancels the load still running on the current client so its rows are not
                // appended to the list after it is cleared below.
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                // During a swipe the spinner replaces ll_progress, and any earlier error panel is
                // hidden.
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);

                swipe_refresh.setRefreshing(true);
                // Must be set before the load so its handlers stop the spinner instead of hiding
                // ll_progress.
                refreshlayout = true;
                // The data is cleared and notifyDataSetChanged follows, so old rows disappear at
                // once instead of waiting for the response.
                stockOpnameList.clear();

                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);

                // Rows are appended by the load, so the clear above keeps them from being
                // duplicated.
                GetDataDetailStockOpname(id_stock_req);
            }
        });

        return rootView;
    }

    /**
     * Posts {"id_stock_req": id} as JSON with a bearer token and expects a JSON array in reply;
     * each element becomes one StockOpname appended to stockOpnameList. It never clears the list
     * itself, so every caller here clears the list before calling it.
     */
    private void GetDataDetailStockOpname(String id) {
        // A swipe shows its own spinner, so ll_progress stays hidden in that case.
        if (!refreshlayout) {
            ll_progress.setVisibility(View.VISIBLE);
        } else {
            ll_progress.setVisibility(View.GONE);
        }

        String url = Constant.API.GET_DATA_STOCK_OPNAME_REQUEST_DETAIL;
        Log.i(TAG + " URL", url);

        client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 10000 is ten seconds.
        client.setTimeout(10000);

        JSONObject params = new JSONObject();
        try {
            params.putOpt("id_stock_req", id);
        } catch (JSONException e) {
            // The error panel is touched only while the fragment is attached, because getString
            // and the bound views need a live host.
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

        Log.i("=== Input ===", String.valueOf(params));

        // The one-argument StringEntity uses HttpCore's default charset; the content type sent
        // comes from the post call below.
        StringEntity entity = null;
        try {
            entity = new StringEntity(params.toString());
        } catch (Exception e) {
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
        System.out.println("=====entity==== " + entity);

        // The token is read from the session on each request, so a token saved to the profile
        // later is picked up by the next call.
        HashMap<String, String> user = session.getUserProfile();
        client.addHeader("Authorization", "Bearer " + user.get("api_token"));

        // The handler is created on the main thread, so loopj delivers its callbacks there and
        // they may touch views directly.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                // The response can arrive after the fragment is detached, when getString and the
                // view fields can no longer be used.
                if (getActivity() == null || !isAdded()) return;

                try {
                    String id, id_material, type, id_stock, quantity, tipe_stock, id_storage,
                            asset_stock, name_asset_stock, serial, brand_material, image_material,
                            model_material, desc_material, uom_id, uom_name, quantity_type, notes,
                            count_stock, status, storage_name;

                    // getString and getJSONArray throw JSONException when a key is missing, so one
                    // incomplete element ends the loop; for example, if element 2 of 5 lacks
                    // "status", element 1 stays in the list and the catch below shows the error
                    // panel.
                    for (int stock = 0; stock < response.length(); stock++) {
                        JSONObject jsonObject = response.getJSONObject(stock);
                        id = jsonObject.getString("id");
                        id_stock = jsonObject.getString("id_stock");
                        id_storage = jsonObject.getString("id_storage");
                        type = jsonObject.getString("type");
                        id_material = jsonObject.getString("id_material");
                        brand_material = jsonObject.getString("brand_material");
                        // quantity and count_stock are both read from qty_new, so the adapter
                        // shows qty_new whichever of the two it picks.
                        quantity = jsonObject.getString("qty_new");
                        uom_id = jsonObject.getString("id_uom");
                        uom_name = jsonObject.getString("description_uom");
                        model_material = jsonObject.getString("model_number");
                        tipe_stock = jsonObject.getString("tipe_stock");
                        // The adapter matches this qty_unrestricted value against the TipeQty
                        // codes to choose the quantity label.
                        quantity_type = jsonObject.getString("qty_unrestricted");
                        notes = jsonObject.getString("note");
                        count_stock = jsonObject.getString("qty_new");
                        status = jsonObject.getString("status");
                        storage_name = jsonObject.getString("storage_description");
                        // Required for every element; an empty array makes the row's count come
                        // from quantity and disables the serial dialog on tap.
                        JSONArray serial_array = jsonObject.getJSONArray("serial");

                        // Reset for each element so values from one row never carry into the next;
                        // image_material is the only one filled below.
                        image_material = "";
                        asset_stock = "";
                        name_asset_stock = "";
                        serial = "";
                        desc_material = "";

                        // The image key is optional: image_material is read only when a key named
                        // image is present, and otherwise stays empty so the adapter shows the
                        // placeholder.
                        Iterator<String> iter = jsonObject.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            System.out.println("curency dynamic " + key);

                            if (key.equalsIgnoreCase("image")) {
                                image_material = jsonObject.getString("image");
                            }
                        }

                        // Built in the order the StockOpname constructor expects; the serial array
                        // is passed as-is, and the adapter and serial dialog read it later.
                        stockOpnameList.add(new StockOpname(id, id_stock, serial, id_storage, type,
                                id_material, brand_material, quantity, uom_id, asset_stock,
                                name_asset_stock, "", desc_material, uom_name,
                                image_material, model_material, tipe_stock, quantity_type, notes,
                                count_stock, status, storage_name, serial_array));

                        mAdapter.notifyItemInserted(stockOpnameList.size());
                        mAdapter.notifyDataSetChanged();
                    }

                    // Runs once after the whole array is read, so the indicator stays visible
                    // until every row is added.
                    if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else if (refreshlayout) {
                        refreshlayout = false;
                        swipe_refresh.setRefreshing(false);
                    } else {
                        ll_progress.setVisibility(View.GONE);
                    }

                } catch (JSONException jsonEx) {
                    jsonEx.printStackTrace();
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

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                super.onFailure(statusCode, headers, res, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);

                if (getActivity() == null || !isAdded()) return;

                if (refreshlayout) {
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                } else {
                    ll_progress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("status code " + statusCode);
                System.out.println("data " + response);

                if (getActivity() == null || !isAdded()) return;

                if (refreshlayout) {
                    refreshlayout = false;
                    swipe_refresh.setRefreshing(false);
                } else {
                    ll_progress.setVisibility(View.GONE);
                }

                String error = "";

                // For example, a 404 carrying {"error": text} shows that text, a 404 without an
                // error key or any other status shows error_server.
                if (statusCode == 404 && response != null) {
                    try {
                        error = response.getString("error");
                        Log.i("error", error);

                    } catch (JSONException jsonEx) {
                        jsonEx.printStackTrace();
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.VISIBLE);
                        error = getString(R.string.error_server);
                    }

                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(error);

                } else {
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }
            }
        });
    }

    /**
     * Opens a dialog that lists the given serial numbers read-only, one per row; a new dialog and
     * adapter are built on every call.
     */
    private void DialogSerialNumber(JSONArray array) {
        List<String> serial_number_list = new ArrayList<>();

        dialog_serial_number = new Dialog(getActivity());
        dialog_serial_number.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_serial_number.setContentView(R.layout.dialog_serial_number);
        dialog_serial_number.setCancelable(true);

        // Looked up inside the dialog's layout; this local hides the fragment's recyclerView field
        // within the method.
        RecyclerView recyclerView = (RecyclerView) dialog_serial_number.findViewById(R.id.list_view);
        ImageView iv_save = (ImageView) dialog_serial_number.findViewById(R.id.iv_save_dialog_serial_number);

        // The save icon is hidden because nothing can be edited in this dialog.
        iv_save.setVisibility(View.GONE);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        SerialNumberAdapter mAdapter = new SerialNumberAdapter(getActivity(), serial_number_list);
        recyclerView.setAdapter(mAdapter);

        try {
            System.out.println("array serial " + array);
            for (int a = 0; a < array.length(); a++) {
                Object data = array.get(a);
                // Each element is shown through toString, so a numeric serial appears as its
                // decimal text.
                String serial_number = data.toString();
                System.out.println("serial " + serial_number);

                serial_number_list.add(serial_number);
                mAdapter.notifyItemInserted(serial_number_list.size());
            }
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        dialog_serial_number.show();
    }

    /*
     * Stock Opname Request Adapter
     * */
    class StockOpnameAdapter extends RecyclerView.Adapter<StockOpnameAdapter.MyViewHolder> {

        /**
         * The same list instance the fragment clears and fills; this adapter only reads it.
         */
        private List<StockOpname> stockOpnameList;
        private Context context;
        private ListStockOpnameFragment fragment;

        /**
         * Caches every child view once per inflated row, so onBindViewHolder does no lookups while
         * scrolling.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView iv_material;
            private TextView tv_material, tv_model_material, tv_asset_number, tv_serial_number,
                    tv_desc_number, tv_request_stock, tv_quantity_tipe, tv_notes, tv_status;
            private LinearLayout ll_remove, ll_notes, ll_button_action, ll_approve, ll_status,
                    ll_button_approve, ll_button_reject, ll_button_approve_check;

            public MyViewHolder(View view) {
                super(view);
                iv_material = (CircleImageView) view.findViewById(R.id.iv_material);
                tv_material = (TextView) view.findViewById(R.id.tv_material_name_stock);
                tv_model_material = (TextView) view.findViewById(R.id.tv_model_number_stock);
                tv_asset_number = (TextView) view.findViewById(R.id.tv_asset_number_stock);
                tv_serial_number = (TextView) view.findViewById(R.id.tv_serial_number_stock);
                tv_desc_number = (TextView) view.findViewById(R.id.tv_desc_number_stock);
                tv_request_stock = (TextView) view.findViewById(R.id.tv_request_stock);
                tv_quantity_tipe = (TextView) view.findViewById(R.id.tv_tipe_quantity_stock);
                tv_notes = (TextView) view.findViewById(R.id.tv_notes_stock);
                tv_status = (TextView) view.findViewById(R.id.tv_status_request_stock);
                ll_remove = (LinearLayout) view.findViewById(R.id.ll_remove_stock);
                ll_notes = (LinearLayout) view.findViewById(R.id.ll_notes_stock);
                ll_button_action = (LinearLayout) view.findViewById(R.id.ll_button_action_stock);
                ll_approve = (LinearLayout) view.findViewById(R.id.ll_approve_request_stock);
                ll_status = (LinearLayout) view.findViewById(R.id.ll_status_request_stock);
                ll_button_approve = (LinearLayout) view.findViewById(R.id.ll_approve_stock);
                ll_button_reject = (LinearLayout) view.findViewById(R.id.ll_reject_stock);
                ll_button_approve_check = (LinearLayout) view.findViewById(R.id.ll_button_approve);
            }
        }

        /**
         * Stores the caller's list reference rather than a copy, so the fragment's later clear and
         * add calls show up here once notified.
         */
        public StockOpnameAdapter(Context context, List<StockOpname> stockOpnameList) {
            this.stockOpnameList = stockOpnameList;
            this.context = context;
            this.fragment = fragment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_list_stockopname, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each view's visibility is set on every path below, because recycled holders keep the
            // state left by the previous row.
            final StockOpname opname = stockOpnameList.get(position);

            // Android's JSONObject.getString turns a JSON null into the text "null", so that text
            // is treated like an empty path; any other value is appended to SERVER_WS to form the
            // image URL.
            if (opname.getImage_material() != null
                    && !opname.getImage_material().equalsIgnoreCase("")
                    && !opname.getImage_material().equalsIgnoreCase("null")) {
                String url = Constant.API.SERVER_WS + opname.getImage_material();
                Picasso.with(context).load(url).error(R.drawable.empty_image).into(holder.iv_material);
            } else {
                // Cancelling stops a load still running for a previous row from later filling this
                // recycled view.
                Picasso.with(context).cancelRequest(holder.iv_material);
                holder.iv_material.setImageResource(R.drawable.empty_image);
            }

            holder.tv_material.setText(opname.getBrand_material());
            holder.tv_model_material.setText(opname.getModel_material());

            // All three asset lines show together only when the asset value is present, non-empty
            // and not the text "null".
            if (opname.getAsset_stock() != null) {
                if (!opname.getAsset_stock().equalsIgnoreCase("")
                        && !opname.getAsset_stock().equalsIgnoreCase("null")) {
                    holder.tv_asset_number.setVisibility(View.VISIBLE);
                    holder.tv_serial_number.setVisibility(View.VISIBLE);
                    holder.tv_desc_number.setVisibility(View.VISIBLE);

                    holder.tv_asset_number.setText(context.getString(R.string.code_asset)
                            + " " + opname.getAsset_stock());
                    holder.tv_serial_number.setText(context.getString(R.string.desc_asset)
                            + " " + opname.getSerial());
                    holder.tv_desc_number.setText(context.getString(R.string.desc_asset)
                            + " " + opname.getName_asset_stock());
                } else {
                    holder.tv_asset_number.setVisibility(View.GONE);
                    holder.tv_serial_number.setVisibility(View.GONE);
                    holder.tv_desc_number.setVisibility(View.GONE);
                }
            } else {
                holder.tv_asset_number.setVisibility(View.GONE);
                holder.tv_serial_number.setVisibility(View.GONE);
                holder.tv_desc_number.setVisibility(View.GONE);
            }

            // This block runs after the asset block and overrides tv_asset_number; for example, a
            // row with an asset but an empty serial ends with tv_asset_number hidden.
            if (opname.getSerial() != null) {
                if (!opname.getSerial().equalsIgnoreCase("")
                        && !opname.getSerial().equalsIgnoreCase("null")) {
                    holder.tv_asset_number.setVisibility(View.VISIBLE);
                    holder.tv_asset_number.setText(context.getString(R.string.serial_number_so)
                            + " " + opname.getSerial());
                } else {
                    holder.tv_asset_number.setVisibility(View.GONE);
                }
            } else {
                holder.tv_asset_number.setVisibility(View.GONE);
            }

            // Only an exact case-insensitive match with the credit code gives the credit label;
            // any other value, including empty, gives the debit label.
            String tipe_movement = (opname.getMovement_tipe().equalsIgnoreCase(Constant.Code.TipeMovementStockOpnameCredit))
                    ? Constant.Code.TipeMovementNameStockOpnameCredit
                    : Constant.Code.TipeMovementNameStockOpnameDebit;

            // Stays empty when quantity_type matches none of the four codes, leaving the label
            // blank.
            String tipe_quantity = "";
            if (opname.getQuantity_type().equalsIgnoreCase(Constant.Code.TipeQtyUnrestricted)) {
                tipe_quantity = Constant.Code.TipeNameQtyUnrestricted;
            } else if (opname.getQuantity_type().equalsIgnoreCase(Constant.Code.TipeQtyBlocked)) {
                tipe_quantity = Constant.Code.TipeNameQtyBlocked;
            } else if (opname.getQuantity_type().equalsIgnoreCase(Constant.Code.TipeQtyTransfer)) {
                tipe_quantity = Constant.Code.TipeNameQtyTransfer;
            } else if (opname.getQuantity_type().equalsIgnoreCase(Constant.Code.TipeQtyQA)) {
                tipe_quantity = Constant.Code.TipeNameQtyQA;
            }

            holder.tv_quantity_tipe.setText(tipe_quantity);

            // Rows with at least one serial show count_stock, and the rest show quantity.
            String count_request_stock = (opname.getArray_serial().length() != 0)
                    ? opname.getCount_stock()
                    : opname.getQuantity();

            // For example, a count of 3, a uom name of box and the debit label give "3 box ("
            // followed by the debit label and ")".
            holder.tv_request_stock.setText(count_request_stock + " "
                    + opname.getUom_name() + " (" + tipe_movement + ")");

            // The notes row shows only for non-empty text other than "null".
            if (opname.getNotes() != null) {
                if (!opname.getNotes().equalsIgnoreCase("")
                        && !opname.getNotes().equalsIgnoreCase("null")) {
                    holder.ll_notes.setVisibility(View.VISIBLE);
                    holder.tv_notes.setText(opname.getNotes());
                } else {
                    holder.ll_notes.setVisibility(View.GONE);
                }
            } else {
                holder.ll_notes.setVisibility(View.GONE);
            }

            // The action bar is always hidden here and the status row always shown, whatever the
            // status.
            holder.ll_button_action.setVisibility(View.GONE);
            holder.ll_status.setVisibility(View.VISIBLE);

            String status_text = "";
            // "0" is waiting in orange and "1" approved in green; any other value, "2" included,
            // is shown as rejected in red. Only waiting rows can show the approve controls, and
            // only when id_supplier is empty.
            if (opname.getStatus().equalsIgnoreCase("0")) {
                status_text = context.getString(R.string.waiting);
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.orange));
                if (id_supplier.equalsIgnoreCase("")) {
                    holder.ll_button_approve_check.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_button_approve_check.setVisibility(View.GONE);
                }
            } else if (opname.getStatus().equalsIgnoreCase("1")) {
                status_text = context.getString(R.string.approved);
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.green));
                holder.ll_button_approve_check.setVisibility(View.GONE);
            } else {
                status_text = context.getString(R.string.reject);
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                holder.ll_button_approve_check.setVisibility(View.GONE);
            }

            holder.tv_status.setText(status_text);

            /*
             * On Click
             * */
            holder.itemView.setOnClickListener(view -> {
                // Tapping a row opens the serial dialog only when it has serials; other rows
                // ignore the tap.
                if (opname.getArray_serial().length() != 0) {
                    DialogSerialNumber(opname.getArray_serial());
                }
            });

            // Approve sends status "1" and reject sends "2", the values the status mapping above
            // shows as approved and rejected.
            holder.ll_button_approve.setOnClickListener(view -> {
                System.out.println("id_stock_req " + id_stock_req);
                System.out.println("id_material " + opname.getId_material());
                System.out.println("type " + opname.getMovement_tipe());
                System.out.println("tipe stock " + opname.getQuantity_type());
                System.out.println("id_user " + user_id);
                // The request id comes from the fragment, while material, type and stock type come
                // from the tapped row.
                DialogNotes(id_stock_req, opname.getId_material(), opname.getMovement_tipe(),
                        opname.getQuantity_type(), user_id, "1");
            });

            holder.ll_button_reject.setOnClickListener(view -> {
                DialogNotes(id_stock_req, opname.getId_material(), opname.getMovement_tipe(),
                        opname.getQuantity_type(), user_id, "2");
            });
        }

        /**
         * Reads the shared list directly, so the count follows the fragment's clear and add calls.
         */
        @Override
        public int getItemCount() {
            return stockOpnameList.size();
        }

        /**
         * Opens a full-screen notes dialog; save sends the decision with the typed notes, which
         * may be empty, and closes it, while closing by back or outside touch sends nothing.
         */
        private void DialogNotes(String IdStockReq, String IdMaterial, String Type, String TipeStock, String IdUser, String Status) {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The window background is made transparent so only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_notes);
            // Set after setContentView so the dialog window fills the screen instead of wrapping
            // its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(true);

            EditText ta_notes = (EditText) dialog.findViewById(R.id.ta_notes);


            LinearLayout ll_save = (LinearLayout) dialog.findViewById(R.id.ll_save);

            ll_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ApproveStockOpname runs asynchronously, so the dialog closes before the
                    // server answers.
                    ApproveStockOpname(IdStockReq, IdMaterial, Type, TipeStock, IdUser, Status,
                            ta_notes.getText().toString());
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    class SerialNumberAdapter extends RecyclerView.Adapter<SerialNumberAdapter.MyViewHolder> {

        /**
         * The context is stored but is not used by any method shown.
         */
        private Context context;
        private List<String> serial_number_list;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private EditText et_serial_number;

            public MyViewHolder(View view) {
                super(view);
                et_serial_number = (EditText) view.findViewById(R.id.et_serial_number);
            }
        }

        /**
         * Shares the caller's list, so the rows that DialogSerialNumber appends after creating the
         * adapter are the ones shown.
         */
        public SerialNumberAdapter(Context context, List<String> serial_number_list) {
            this.serial_number_list = serial_number_list;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_serial_number_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            String serial_number = serial_number_list.get(position);
            System.out.println("serial_number adapter " + serial_number);

            holder.et_serial_number.setText(serial_number);
            // A disabled EditText shows the serial without letting the user change it.
            holder.et_serial_number.setEnabled(false);
        }

        @Override
        public int getItemCount() {
            return serial_number_list.size();
        }
    }

    /**
     * Posts one line's approve or reject decision with notes and the stock-opname activity code;
     * on success it toasts the server message, clears the list and reloads the request.
     */
    private void ApproveStockOpname(String IdStockReq, String IdMaterial, String Type, String TipeStock, String IdUser, String Status, String Notes) {
        // Always uses ll_progress, since approval is never swipe-driven.
        ll_progress.setVisibility(View.VISIBLE);

        String url = Constant.API.APPROVE_STOCK_OPNAME;
        Log.i(TAG + " URL", url);

        // Replaces the load's client in the field, so a later refresh or onDestroyView cancels
        // this request rather than an earlier load.
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject params = new JSONObject();
        try {
            params.putOpt("id_stock_req", IdStockReq);
            params.putOpt("id_material", IdMaterial);
            params.putOpt("type", Type);
            params.putOpt("tipe_stock", TipeStock);
            params.putOpt("id_user", IdUser);
            params.putOpt("status", Status);
            params.putOpt("activity", Constant.Code.TipeActivityStockOpname);
            params.putOpt("notes", Notes);
        } catch (JSONException e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }

        Log.i("=== Input ===", String.valueOf(params));

        StringEntity entity = null;

        try {
            // UTF-8 keeps non-ASCII characters in the notes intact in the body.
            entity = new StringEntity(params.toString(), "UTF-8");
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }
        System.out.println("=====entity==== " + entity);

        HashMap<String, String> user = session.getUserProfile();
        client.addHeader("Authorization", "Bearer " + user.get("api_token"));

        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                if (getActivity() == null || !isAdded()) return;

                try {
                    ll_progress.setVisibility(View.GONE);

                    String message = response.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    // Cleared and reloaded so the changed status appears; refreshlayout is false
                    // here, so ll_progress shows again during the reload.
                    stockOpnameList.clear();

                    aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                    aup.setDuration(700);
                    mAdapter.notifyDataSetChanged();
                    recyclerView.startAnimation(aup);

                    GetDataDetailStockOpname(id_stock_req);

                } catch (JSONException jsonEx) {
                    // A reply without "message" still counts as done: a generic toast is shown and
                    // the list reloads the same way.
                    jsonEx.printStackTrace();
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();

                    stockOpnameList.clear();

                    aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                    aup.setDuration(700);
                    mAdapter.notifyDataSetChanged();
                    recyclerView.startAnimation(aup);

                    GetDataDetailStockOpname(id_stock_req);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                super.onFailure(statusCode, headers, res, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);

                if (getActivity() == null || !isAdded()) return;

                ll_progress.setVisibility(View.GONE);

                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("status code " + statusCode);
                System.out.println("data " + response);

                if (getActivity() == null || !isAdded()) return;

                ll_progress.setVisibility(View.GONE);
                String error = "";

                if (statusCode == 404 && response != null) {
                    try {
                        error = response.getString("error");
                        Log.i("error", error);

                    } catch (JSONException jsonEx) {
                        jsonEx.printStackTrace();
                        error = getString(R.string.error_server);
                    }
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        System.out.println("destroy view");

        if (client != null) {
            client.cancelAllRequests(true);
        }
    }
}
