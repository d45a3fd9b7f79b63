/*
 * Lists the serial-number slots of one material document and lets the user type and save a serial
 * for each slot. onCreateView reads the material details from the arguments, attaches a
 * ListAddSerialAdapter over the same list_serial object, and starts GetDataSerialNumber, whose
 * JSON reply fills that list. Tapping a row's button calls InsertSerialNumber; on a 200 reply it
 * asks ThreePLActivity to push the next form and sets secondFetch, so the next onResume clears the
 * rows and fetches them again. loadLayout tracks whether ll_progress should be showing, and
 * needToBeAsset starts at the quantity and drops by one for each locked row that is bound.
 */
package com.developer.bismo.threepl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormAddSerialAssetFragment extends Fragment {

    private static String TAG = FormAddSerialAssetFragment.class.getSimpleName();
    /**
     * All start as empty strings so they are non-null without arguments; onCreateView overwrites
     * them from the arguments Bundle when one is present.
     */
    private String material_code = "", quantity = "", material_id = "", material_name = "", material_document = "";
    private String user_id = "";
    /**
     * Set from quantity in onCreateView and onResume and decremented in onBindViewHolder for each
     * row whose status is "1"; onResume pops the back stack when it reads 0.
     */
    private int needToBeAsset = 0;
    /**
     * secondFetch turns true after a successful insert and makes onResume reload the list;
     * loadLayout is true while a request's progress bar should be visible.
     */
    private boolean secondFetch = false,loadLayout = true;
    /**
     * The adapter holds this same list object, so every add or clear here must be followed by a
     * notify call on mAdapter before the RecyclerView next lays out.
     */
    private List<Serial> list_serial;
    private ListAddSerialAdapter mAdapter;

    /**
     * These fields stay null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.ll_progress) LinearLayout ll_progress;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    protected Handler handler;

    public FormAddSerialAssetFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_without_swipe, container, false);
        // Must run right after inflation, before any of the bound view fields are used below.
        ButterKnife.bind(this, view);

        handler = new Handler();
        // The user id read here goes into the body of each insert request.
        user_id = new SessionManager(getActivity()).getUserProfile().get("user_id");
        System.out.println("user_id" + user_id);
        // requireNonNull throws if the fragment is not attached; the toolbar views belong to the
        // host activity's layout, not to this fragment's view.
        ImageView iv_toolbar = Objects.requireNonNull(getActivity()).findViewById(R.id.iv_toolbar);
        TextView tv_title = getActivity().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.title_3pl));

        ll_progress.setVisibility(View.GONE);


        Bundle bundle      = getArguments();

        // Without arguments the fields keep their empty strings, needToBeAsset stays 0, and the
        // fetch posts empty values.
        if (bundle != null) {
            material_code     = bundle.getString("code_material");
            material_name     = bundle.getString("name_material");
            material_id       = bundle.getString("id_material");
            quantity    	  = bundle.getString("quantity");
            // Throws NumberFormatException when the "quantity" argument is null or not a decimal
            // integer, e.g. "5" gives 5 but "5.0" fails.
            needToBeAsset     = Integer.parseInt(quantity);
            material_document = bundle.getString("material_document");
        }

        // A fresh list and adapter are built every time the view is created, so rows from an
        // earlier view are not carried over.
        list_serial   = new ArrayList<>();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter      = new ListAddSerialAdapter(list_serial);
        recyclerView.setAdapter(mAdapter);

        // loadLayout is true from field initialisation until a fetch reply arrives, and again
        // while an insert request runs.
        if(loadLayout) ll_progress.setVisibility(View.VISIBLE);

        // Asynchronous: rows appear only when the response handler adds them.
        GetDataSerialNumber(material_document,material_id);
        iv_toolbar.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        return view;
    }

    /**
     * Posts material_document and material_code as JSON and, when the reply's count equals
     * quantity, appends one Serial per slot to list_serial; a different count adds no rows but
     * still hides the progress bar.
     */
    private void GetDataSerialNumber(final String document, final String material_id) {
        String url = Constant.API.GET_LIST_SERIAL_NUMBER;
        Log.i(TAG + " URL", url);

        AsyncHttpClient client = new AsyncHttpClient();
        // Requests give up after 10000 ms, i.e. 10 seconds.
        client.setTimeout(10000);

        JSONObject jsonParams      = new JSONObject();
        try {
            // putOpt skips null values, so a null argument drops its key instead of sending null;
            // the material_code key carries the material_id argument.
            jsonParams.putOpt("material_document", document);
            jsonParams.putOpt("material_code", material_id);
        } catch (JSONException e) {

        }

        Log.i("=== Input ===", String.valueOf(jsonParams));

        StringEntity entity = null;
        try {
            // If building the entity fails, entity stays null and the post below is still made
            // with that null entity.
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
        }
        System.out.println("=====entity==== " + entity);
        // The handler is created on the UI thread, so the library posts its callbacks back to that
        // thread, which the view changes inside depend on.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                // Skips the update when the fragment was detached before the reply arrived.
                if (getActivity() != null && isAdded()) {
                    try {
                        // The "count" string must match quantity apart from letter case, e.g. "3"
                        // matches "3" but "03" does not; only then are exactly quantity entries
                        // read from "data".
                        if(response.getString("count").equalsIgnoreCase(quantity)){
                            JSONArray jsonArray = response.getJSONArray("data");
                            // If "data" holds fewer than quantity entries, getJSONObject throws
                            // JSONException and control jumps to the catch, skipping the two lines
                            // that hide the progress bar.
                            for (int i = 0; i < Integer.parseInt(quantity); i++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                String get_id_serial   = jsonobject.getString("id");
                                String get_status_serial = jsonobject.getString("status");
                                // A JSON null serial is stored as the string "null", which
                                // onBindViewHolder treats the same as an empty serial.
                                String get_serial = (!jsonobject.isNull("serial")) ?   jsonobject.getString("serial") : "null";
                                list_serial.add(new Serial(get_id_serial, get_serial,get_status_serial));
                                mAdapter.notifyItemInserted(list_serial.size());
                            }
                        }
                        // Reached for both matching and non-matching counts.
                        ll_progress.setVisibility(View.GONE);
                        loadLayout = false;

                    } catch (JSONException e) {

                    }
                }
            }

            // Failure variant for a plain-text error body; like the JSON-body variant below, it
            // only clears the progress state and leaves the list unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                ll_progress.setVisibility(View.GONE);
                loadLayout = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                ll_progress.setVisibility(View.GONE);
                loadLayout = false;
            }
        });
    }

    /**
     * Sends one slot's id, the typed serial and user_id; on status 200 it hands the serial and
     * material details to ThreePLActivity.PushFormAddAssetFragment, and the failure callbacks only
     * hide the progress bar.
     */
    private void InsertSerialNumber(final String id_serial, final String serial){
        ll_progress.setVisibility(View.VISIBLE);
        loadLayout = true;
        String url = Constant.API.INSERT_SERIAL_NUMBER;
        Log.i(TAG + " URL", url);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject jsonParams      = new JSONObject();
        try {
            jsonParams.putOpt("id_serial", id_serial);
            jsonParams.putOpt("serial", serial);
            jsonParams.putOpt("user_id", user_id);
        } catch (JSONException e) {

        }

        Log.i("=== Input ===", String.valueOf(jsonParams));

        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
        }
        System.out.println("=====entity==== " + entity);
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    // Only 200 moves on; any other success status leaves the progress bar visible
                    // and loadLayout true. The cast below throws ClassCastException unless the
                    // host activity is a ThreePLActivity.
                    if(statusCode == 200){
                        ll_progress.setVisibility(View.GONE);
                        loadLayout = false;
                        ((ThreePLActivity) Objects.requireNonNull(getContext())).PushFormAddAssetFragment(id_serial,material_id,material_code,material_name,serial);
                        // Set after pushing the next form, so the onResume that runs when the user
                        // comes back here reloads the rows.
                        secondFetch = true;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                ll_progress.setVisibility(View.GONE);
                loadLayout = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                ll_progress.setVisibility(View.GONE);
                loadLayout = false;
            }
        });
    }

    /**
     * Does nothing until an insert has succeeded; after that it empties the list, tells the
     * adapter before refetching so no cleared position is bound, and starts a new fetch.
     * secondFetch is not reset here, so each later resume reloads as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"onresume");
        if (secondFetch){
            list_serial.clear();
            // Reset because onBindViewHolder decrements it as locked rows are bound.
            needToBeAsset = Integer.parseInt(quantity);
            mAdapter.notifyDataSetChanged();
            GetDataSerialNumber(material_document,material_id);
            // The fetch above is asynchronous, so here needToBeAsset still equals the parsed
            // quantity; the pop happens at this point only when quantity is "0".
            if (needToBeAsset == 0){
                Objects.requireNonNull(getFragmentManager()).popBackStack();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * One slot from the list reply: id is sent back on insert, serial is the stored text or
     * "null", and status "1" marks a slot whose field is locked.
     */
    private class Serial {
        String id;
        String serial;
        String status;

        Serial(String id, String serial, String status) {
            this.id = id;
            this.serial = serial;
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSerial() {
            return serial;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Reads the fragment's list_serial directly, so it shows whatever the fragment adds or clears
     * once notified.
     */
    class ListAddSerialAdapter extends RecyclerView.Adapter {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        private List<Serial> serialList;

        private ListAddSerialAdapter(List<Serial> serialList) {
            this.serialList = serialList;
        }


        @Override
        public int getItemViewType(int position) {
            // A null entry would get the loading row; the fragment only ever adds Serial objects,
            // so its rows use the serial layout.
            return serialList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_et_serial_asset, parent, false);

                vh = new SerialViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);

                vh = new ProgressViewHolder(view);
            }
            return vh;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SerialViewHolder) {
                final Serial data = serialList.get(position);
                SerialViewHolder viewHolder = (SerialViewHolder) holder;
                // The label is the serial_asset_form string plus a 1-based row number, e.g.
                // position 0 shows the string followed by "-1".
                viewHolder.tv_serial_number_line.setText(getString(R.string.serial_asset_form) + "-" + String.valueOf(position+1));

                // Rows without a stored serial ("null" or empty) start blank. Status "1" locks the
                // field, hides the button and lowers needToBeAsset; any other status shows the
                // button so the value can be saved again.
                if(!data.getSerial().equalsIgnoreCase("null") && !data.getSerial().equalsIgnoreCase("")){
                    viewHolder.et_serial_number_asset.setText(data.getSerial());
                    if(data.getStatus().equalsIgnoreCase("1")) {
                        needToBeAsset--;
                        viewHolder.et_serial_number_asset.setEnabled(false);
                        viewHolder.ll_move_to_add_asset_form.setVisibility(View.GONE);
                    } else{
                        viewHolder.ll_move_to_add_asset_form.setVisibility(View.VISIBLE);
                    }
                }

                // Shows the save button only while the field holds text; emptying the field hides
                // it again.
                viewHolder.et_serial_number_asset.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(s.toString().toLowerCase())) {
                            ((SerialViewHolder)holder).ll_move_to_add_asset_form.setVisibility(View.VISIBLE);
                        } else {
                            ((SerialViewHolder)holder).ll_move_to_add_asset_form.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Saves whatever text the field holds at tap time against this row's slot id.
                viewHolder.ll_move_to_add_asset_form.setOnClickListener(view -> {
                    InsertSerialNumber(data.getId(),((SerialViewHolder)holder).et_serial_number_asset.getText().toString());
                });

            }else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return serialList.size();
        }


        /**
         * Holder for the loading row; its bar is made indeterminate when bound.
         */
        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar progressBar;

            private ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar1);
            }
        }

        /**
         * Holds the serial field, the save-button container and the row label for one slot.
         */
        private class SerialViewHolder extends RecyclerView.ViewHolder {
            private EditText et_serial_number_asset;
            private LinearLayout ll_move_to_add_asset_form;
            private TextView tv_serial_number_line;

            private SerialViewHolder(View view) {
                super(view);
                et_serial_number_asset = view.findViewById(R.id.et_serial_number_asset);
                ll_move_to_add_asset_form = view.findViewById(R.id.ll_move_to_add_asset_form);
                tv_serial_number_line = view.findViewById(R.id.tv_serial_number_line);
            }
        }
    }
}
