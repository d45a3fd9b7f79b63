/*
 * Lists the tube pairs joined in one kasset, fetched from the server, and opens the jointing form
 * to insert a new pair or to view or update an existing one. onCreateView reads the codes from the
 * arguments and binds a RecyclerView to an adapter over jointTubeList, then calls GetDataJoinTube,
 * whose success handler appends one JointTube per returned item. Tapping a row calls
 * GetDataJoinCore, which stores the chosen tubes and their cores in the application-wide
 * GlobalVariable and then replaces R.id.form with JointingCableFragment. The refreshlayout flag is
 * shared by both requests and decides whether loading shows on the swipe spinner or on
 * ll_progress.
 */
package com.developer.bismo.asset_cable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.entity.JointTube;
import com.developer.bismo.entity.JointingCable;
import com.developer.bismo.entity.Tube;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListJointingTubeFragment extends Fragment {

    /**
     * Prefix for the Log.i line that records each request URL.
     */
    private static String TAG = "ListJointingTubeFragment";

    /**
     * Holds the same list instance as jointTubeList, so changes to that list appear after a notify
     * call.
     */
    private JointingCableListAdapter mAdapter;

    /**
     * Slide-in animation, loaded again on every swipe refresh and run on the list after it is
     * emptied.
     */
    private Animation aup;

    private SearchView searchView;
    /**
     * The client of the latest request; each of GetDataJoinTube and GetDataJoinCore replaces it,
     * and onRefresh cancels its requests before loading again.
     */
    private AsyncHttpClient client;

    /**
     * Backing list shared with mAdapter; it must be cleared and appended in place, never
     * reassigned, or the adapter would keep showing the old instance.
     */
    private List<JointTube> jointTubeList;

    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;

    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;

    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.tv_error)
    TextView tv_error;

    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * True from a swipe refresh until its request ends; while true the SwipeRefreshLayout spinner
     * stands in for ll_progress, and every completion or error path sets it back to false.
     */
    private boolean refreshlayout = false;

    /**
     * Application-wide object; GetDataJoinCore writes the chosen tube ids and core pairs into it
     * before opening the form.
     */
    private GlobalVariable gv;

    /**
     * Toolbar views belong to the host activity, not to this fragment's layout.
     */
    private ImageView iv_toolbar;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    private TextView tv_title;

    /**
     * The four codes stay "" when there are no arguments; with arguments, a missing key gives null
     * from Bundle.getString. They are all forwarded to JointingCableFragment.
     */
    private String code_asset_cable_left = "";
    private String code_asset_cable_right = "";
    private String code_kasset = "";
    private String code_asset = "";


    /**
     * Inflates the list layout, hides toolbar items that do not apply here, sets up the list and
     * adapter, starts the first load, and wires the FAB and swipe refresh.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        ButterKnife.bind(this, view);

        // The casts need the host to be an AssetCableActivity; any other activity throws
        // ClassCastException.
        iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
        searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);
        // The toolbar image and search box are hidden while this list is shown.
        iv_toolbar.setVisibility(View.GONE);

        searchView.setVisibility(View.GONE);

        // The codes come from the fragment that opened this one.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            code_kasset = bundle.getString("code_kasset");
            code_asset = bundle.getString("code_asset");
            code_asset_cable_left = bundle.getString("code_asset_cable_left");
            code_asset_cable_right = bundle.getString("code_asset_cable_right");
            System.out.println("code_asset " + code_asset);
            System.out.println("code_kasset " + code_kasset);
        }


        // Starts hidden; GetDataJoinTube shows it again for a normal load.
        ll_progress.setVisibility(View.GONE);

        // Needs the app's Application class to be GlobalVariable, or the cast fails.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // A new empty list on each view creation, so coming back to this fragment builds the rows
        // again from a fresh request.
        jointTubeList = new ArrayList<>();


        // Vertical list with the default item animator and a divider between rows.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        mAdapter = new JointingCableListAdapter(getActivity(), jointTubeList);
        recyclerView.setAdapter(mAdapter);

        // code_kasset is sent as the code_joint_cable value of the request.
        GetDataJoinTube(code_kasset);

        // The FAB opens an empty jointing form in insert mode with the same codes this list
        // received.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragmentNext = new JointingCableFragment();
                Bundle bundle = new Bundle();
                bundle.putString("code_asset_cable_left", code_asset_cable_left);
                bundle.putString("code_asset_cable_right", code_asset_cable_right);
                bundle.putString("code_kasset", code_kasset);
                bundle.putString("code_asset", code_asset);
                // "insert" here, while row taps send "detail" or "update" through GetDataJoinCore.
                bundle.putString("tipe_input", "insert");

                fragmentNext.setArguments(bundle);

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // Replaces the activity's R.id.form container; with the back-stack entry, Back
                // returns to this list, and its view is rebuilt and reloaded.
                fragmentTransaction.replace(R.id.form, fragmentNext);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // SWIPE REFRESH
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Clears error and progress views, cancels the request in flight so a late response
            // cannot add rows to the emptied list, then reloads.
            public void onRefresh() {
                ll_error.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                swipe_refresh.setRefreshing(true);
                // Set before GetDataJoinTube runs so that it hides ll_progress and lets the
                // spinner show progress instead.
                refreshlayout = true;
                jointTubeList.clear();
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                // The list is already cleared, so this shows an empty list while the new data
                // loads.
                mAdapter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);
                GetDataJoinTube(code_kasset);
            }
        });

        return view;
    }


    /**
     * Posts {"code_joint_cable": value} as JSON and fills jointTubeList from the response's data
     * array; the views show success, server error or parse error through the callbacks below.
     */
    private void GetDataJoinTube(String code_joint_cable) {

        // Only a normal load shows ll_progress; a swipe refresh uses the spinner already turned
        // on.
        if (!refreshlayout) {
            ll_progress.setVisibility(View.VISIBLE);
        } else {
            ll_progress.setVisibility(View.GONE);
        }

        String URL = Constant.API.GET_DATA_JOINTING_TUBE;

        Log.i(TAG + " URL", URL);

        // A fresh client per call, kept in the field so onRefresh can cancel it; requests time out
        // after 10000 ms.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject jsonParams = new JSONObject();
        StringEntity entity = null;
        try {
            // putOpt adds nothing when the value is null, so a null code sends an empty JSON
            // object.
            jsonParams.putOpt("code_joint_cable", code_joint_cable);
        } catch (JSONException e) {
            // The isAdded check keeps getString and view updates from running when the fragment is
            // no longer attached to an activity.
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
        Log.i("=== Input ===", String.valueOf(jsonParams));

        try {
            // The JSON text becomes the body sent with the application/json content type below.
            entity = new StringEntity(jsonParams.toString());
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

        // The response handler decides the outcome: onSuccess for a JSON object body, one of the
        // two onFailure overloads otherwise.
        client.post(getActivity(), URL, entity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // called when response HTTP status is "200 OK"
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("status code " + statusCode);
                        System.out.println("success");
                        System.out.println("data " + response);
                        // A response can arrive after the user has left; without this guard
                        // getString and the view calls would run on a detached fragment.
                        if (getActivity() != null && isAdded()) {
                            try {
                                // Expects {"data":[...]}; a missing data key or a missing field in
                                // any item throws JSONException and goes to the error branch,
                                // keeping the rows already added before it.
                                JSONArray jArray = response.getJSONArray("data");


                                // Each item becomes one row in order; for example a data array of
                                // 3 objects appends 3 JointTube entries.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject obj_data = jArray.getJSONObject(i);

                                    String id = obj_data.getString("id");
                                    String code_join_tube = obj_data.getString("code_join_tube");
                                    String color_description_tube_input = obj_data.getString("color_description_tube_input");
                                    String image_tube_input = obj_data.getString("image_tube_input");
                                    String position_tube_input = obj_data.getString("position_tube_input");
                                    String id_tube_input = obj_data.getString("id_tube_input");

                                    String color_description_tube_output = obj_data.getString("color_description_tube_output");
                                    String image_tube_output = obj_data.getString("image_tube_output");
                                    String position_tube_output = obj_data.getString("position_tube_output");
                                    String id_tube_output = obj_data.getString("id_tube_output");

                                    // The two tube ids go last in the constructor, after the
                                    // output colour, image and position.
                                    jointTubeList.add(new JointTube(id, code_join_tube, color_description_tube_input, image_tube_input, position_tube_input,
                                            color_description_tube_output, image_tube_output, position_tube_output, id_tube_input, id_tube_output)
                                    );

                                    // Each appended item is announced to the adapter so the row
                                    // appears.
                                    mAdapter.notifyItemInserted(jointTubeList.size());
                                    mAdapter.notifyDataSetChanged();

                                }


                                // Ends whichever loading indicator the request started, without
                                // showing the error view.
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_refresh.setRefreshing(false);
                                } else {
                                    if (refreshlayout) {
                                        refreshlayout = false;
                                        swipe_refresh.setRefreshing(false);
                                    } else {
                                        ll_progress.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse error ends the loading state the same way a failed
                                // request does and shows the generic server error text.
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

                    // Runs when the body is not JSON or the request failed without a JSON body,
                    // for example on a timeout; shows the generic server error.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        System.out.println("status code " + statusCode);
                        System.out.println("data " + throwable);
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

                    // Runs when the server returns an error status with a JSON body; for 404 the
                    // body's "error" text is shown, as with {"error":"..."}, and any other status
                    // shows the generic message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        System.out.println("status code " + statusCode);
                        System.out.println("data " + errorResponse);
                        if (getActivity() != null && isAdded()) {
                            if (refreshlayout) {
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            } else {
                                ll_progress.setVisibility(View.GONE);
                            }
                            String error = "";
                            // If the 404 body has no "error" key, the generic server error text is
                            // shown instead.
                            if (statusCode == 404) {
                                try {
                                    error = errorResponse.getString("error");
                                    Log.i("error", error);
                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(error);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(getString(R.string.error_server));
                                }
                            } else {
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        }
                    }
                }


        );
    }

    /**
     * Posts {"code_join_tube": value} to load the core pairs of one tube pair, adds one
     * JointingCable per core pair to GlobalVariable, then opens JointingCableFragment with
     * tipe_input set to "detail" or "update". The code_kasset parameter hides the field of the
     * same name.
     */
    private void GetDataJoinCore(String code_kasset, String id_tube_input, String id_tube_output, String code_asset_sc, String tipe_input, String code_join_tube) {

        // Same progress rule as GetDataJoinTube, since both share refreshlayout.
        if (!refreshlayout) {
            ll_progress.setVisibility(View.VISIBLE);
        } else {
            ll_progress.setVisibility(View.GONE);
        }

        String URL = Constant.API.GET_DATA_JOINTING_CORE;

        Log.i(TAG + " URL", URL);

        // Also replaces the shared client, so a swipe refresh during this request cancels it too.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject jsonParams = new JSONObject();
        StringEntity entity = null;
        try {
            // putOpt leaves out a null join code, so the body is then {}.
            jsonParams.putOpt("code_join_tube", code_join_tube);
        } catch (JSONException e) {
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
        Log.i("=== Input ===", String.valueOf(jsonParams));

        try {
            entity = new StringEntity(jsonParams.toString());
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

        client.post(getActivity(), URL, entity, "application/json",
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // called when response HTTP status is "200 OK"
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("status code " + statusCode);
                        System.out.println("success");
                        System.out.println("data " + response);
                        // Same guard as in GetDataJoinTube, since the callback can arrive after
                        // the fragment has been detached.
                        if (getActivity() != null && isAdded()) {

                            // The chosen tube ids are stored before parsing, so they are set even
                            // if the data array fails to parse.
                            gv.setTube_input_choosen(id_tube_input);
                            gv.setTube_output_choosen(id_tube_output);
                            try {
                                // Each data item gives the input and output core ids, customer,
                                // supplier, kasset number and the colour, image and position of
                                // both cores.
                                JSONArray jArray = response.getJSONArray("data");

                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject obj_data = jArray.getJSONObject(i);

                                    // kasset_number arrives as a string and goes through
                                    // Integer.parseInt, so it must hold a decimal integer such as
                                    // "3". Each core is wrapped in a Tube built from its id,
                                    // colour description, image and position.
                                    gv.addSelected_color(new JointingCable(code_asset_cable_left, code_asset_cable_right, id_tube_input, id_tube_output,
                                            obj_data.getString("id_core_input"),
                                            obj_data.getString("id_core_output"),
                                            code_asset_sc, obj_data.getString("id_costumer"), Integer.parseInt(obj_data.getString("kasset_number")),
                                            null, null,
                                            new Tube(obj_data.getString("id_core_input"),
                                                    obj_data.getString("color_description_core_input"),
                                                    obj_data.getString("image_core_input"),
                                                    obj_data.getString("position_core_input")
                                            ),
                                            new Tube(obj_data.getString("id_core_output"),
                                                    obj_data.getString("color_description_core_output"),
                                                    obj_data.getString("image_core_output"),
                                                    obj_data.getString("position_core_output")
                                            ),
                                            obj_data.getString("name_supplier")
                                    ));
                                }

                                // Navigation happens only after every item has been added, so the
                                // form opens with the full set of core pairs in GlobalVariable.
                                Fragment fragmentNext = new JointingCableFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("code_asset_cable_left", code_asset_cable_left);
                                bundle.putString("code_asset_cable_right", code_asset_cable_right);
                                // Qualified with the outer instance because the method parameter
                                // code_kasset hides the field.
                                bundle.putString("code_kasset", ListJointingTubeFragment.this.code_kasset);
                                bundle.putString("code_asset", code_asset);
                                // Passes on the mode chosen by the row: "detail" from the row
                                // body, "update" from the update button.
                                bundle.putString("tipe_input", tipe_input);

                                fragmentNext.setArguments(bundle);

                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                                fragmentTransaction.replace(R.id.form, fragmentNext);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();

                                // Ends the loading indicator once the transaction is committed.
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_refresh.setRefreshing(false);
                                } else {
                                    if (refreshlayout) {
                                        refreshlayout = false;
                                        swipe_refresh.setRefreshing(false);
                                    } else {
                                        ll_progress.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse error leaves the form unopened and shows the generic
                                // server error text.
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

                    // Non-JSON or network failure: ends loading, shows the generic error and
                    // leaves the list in place.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        System.out.println("status code " + statusCode);
                        System.out.println("data " + throwable);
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

                    // JSON error body: a 404 shows the server's "error" text, any other status the
                    // generic message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        System.out.println("status code " + statusCode);
                        System.out.println("data " + errorResponse);
                        if (getActivity() != null && isAdded()) {
                            if (refreshlayout) {
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            } else {
                                ll_progress.setVisibility(View.GONE);
                            }
                            String error = "";
                            if (statusCode == 404) {
                                try {
                                    error = errorResponse.getString("error");
                                    Log.i("error", error);
                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(error);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ll_error.setVisibility(View.VISIBLE);
                                    tv_error.setVisibility(View.VISIBLE);
                                    tv_error.setText(getString(R.string.error_server));
                                }
                            } else {
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        }
                    }
                }


        );
    }


    /**
     * Binds each JointTube to a row of input and output colour names and images. It is an inner
     * class so its click handlers can call the outer GetDataJoinCore with the fragment's
     * code_kasset and code_asset.
     */
    class JointingCableListAdapter extends RecyclerView.Adapter<JointingCableListAdapter.MyViewHolder> {
        private int lastSelectedPosition = -1;

        /**
         * The same list object the fragment fills, so getItemCount follows each append and clear.
         */
        private List<JointTube> jointTubeList;
        private Context context;

        /**
         * Caches the row's child views, looked up once per inflated row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_color_number, tv_color_input, tv_color_output;
            private ImageView iv_color_input, iv_color_output, btn_del_pair_core;
            private LinearLayout ll_detail_joint_tube, ll_title_joint_tube, ll_update;

            public MyViewHolder(View view) {
                super(view);
                tv_color_number = (TextView) view.findViewById(R.id.tv_color_number);
                tv_color_input = (TextView) view.findViewById(R.id.tv_color_input);
                tv_color_output = (TextView) view.findViewById(R.id.tv_color_output);
                iv_color_input = (ImageView) view.findViewById(R.id.iv_color_input);
                iv_color_output = (ImageView) view.findViewById(R.id.iv_color_output);
                btn_del_pair_core = (ImageView) view.findViewById(R.id.btn_del_pair_core);
                ll_detail_joint_tube = (LinearLayout) view.findViewById(R.id.ll_detail_joint_tube);
                ll_title_joint_tube = (LinearLayout) view.findViewById(R.id.ll_title_joint_tube);
                // Bound to the view with id ll_update_joint_tube.
                ll_update = (LinearLayout) view.findViewById(R.id.ll_update_joint_tube);


            }
        }


        JointingCableListAdapter(Context context, List<JointTube> jointTubeList) {
            this.jointTubeList = jointTubeList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_core_selected, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The final copy lets the click handlers below use this row's tube.
            final JointTube tube = jointTubeList.get(position);

            // Hides the number column and delete button and shows the update button, fitting the
            // shared layout to tube rows.
            holder.tv_color_number.setVisibility(View.GONE);
            holder.tv_color_input.setText(tube.getColor_description_tube_input());
            holder.tv_color_output.setText(tube.getColor_description_tube_output());
            holder.ll_update.setVisibility(View.VISIBLE);

            // Image URL is the GETIMAGECOLOR base followed by the file name from the item; if
            // loading fails Picasso shows the white colour resource.
            String url_image_input = Constant.API.GETIMAGECOLOR + tube.getImage_tube_input();
            Log.i("url image_profile", url_image_input);
            Picasso.with(context).load(url_image_input).error(R.color.white).into(holder.iv_color_input);

            // Same URL rule and error colour for the output tube's image.
            String url_image_output = Constant.API.GETIMAGECOLOR + tube.getImage_tube_output();
            Log.i("url image_profile", url_image_output);
            Picasso.with(context).load(url_image_output).error(R.color.white).into(holder.iv_color_output);

            holder.btn_del_pair_core.setVisibility(View.GONE);

            // Tapping the row body loads this pair's cores and opens the form in "detail" mode.
            holder.ll_detail_joint_tube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GetDataJoinCore(code_kasset, tube.getId_tube_input(), tube.getId_tube_output(), code_asset, "detail", tube.getCode_join_tube());

                }
            });

            // The update button does the same load but opens the form in "update" mode.
            holder.ll_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetDataJoinCore(code_kasset, tube.getId_tube_input(), tube.getId_tube_output(), code_asset, "update", tube.getCode_join_tube());
                }
            });

        }


        @Override
        public int getItemCount() {
            // One row per entry in the shared list; 0 while a swipe refresh waits for data.
            return jointTubeList.size();
        }


    }


}
