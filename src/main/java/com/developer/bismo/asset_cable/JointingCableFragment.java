/*
 * Pairs cores of a left cable with cores of a right cable and posts the new pairs. onCreateView
 * reads the codes and mode from its arguments and calls GetDataColorTube, whose spinner listeners
 * call GetDataColorCore to fill the input and output core lists. Picking one radio on each side
 * opens showDialog, where saving with a customer and kasset number moves both cores into the
 * selected-pair list. All three lists live in GlobalVariable gv and are copied into the adapters'
 * lists after each change; onDestroy clears them. The toolbar icon sends the new pairs through
 * AddJointingCable.
 */
package com.developer.bismo.asset_cable;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.SpinnerRetiredReasonAdapter;
import com.developer.bismo.entity.JointingCable;
import com.developer.bismo.entity.RetiredReason;
import com.developer.bismo.entity.Tube;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selection state sits in two places: fields hold the half-made pick (core_input, posisi_input and
 * their output twins), and gv holds the lists plus the customer and kasset choice. The fragment
 * instance and its fields outlive a trip to CustomerFragment, because that screen replaces this
 * one on the back stack. The view itself is rebuilt by onCreateView each time.
 */
public class JointingCableFragment extends Fragment {
    private ImageView iv_toolbar;
    private TextView tv_input_id_customer, tv_title;
    /**
     * Bound by ButterKnife.bind in onCreateView; like any unset reference field they are null
     * before that call, so nothing may touch them earlier.
     */
    @BindView(R.id.ll_progress)LinearLayout ll_progress;
    /**
     * Shown while no pair is selected. SelectedColorAdapter hides it when it binds a row, and the
     * delete handler shows it again once gv has no pairs left.
     */
    @BindView(R.id.ll_empty_select_color)LinearLayout ll_empty_color;
    /**
     * Shown when the input or the output core list is empty, so the user sees that one side has
     * nothing to pair.
     */
    @BindView(R.id.ll_empty_unselect_color)LinearLayout ll_empty_color_2;
    @BindView(R.id.recycle_unselect_color_input)RecyclerView recycle_unselect_color_input;
    @BindView(R.id.recycle_unselect_color_output)RecyclerView recycle_unselect_color_output;
    @BindView(R.id.recycle_select_color)RecyclerView recycle_select_color;
    @BindView(R.id.spinner_tube_input)Spinner spinner_tube_input;
    @BindView(R.id.spinner_tube_output)Spinner spinner_tube_output;
    private Spinner spinner_kasset_list;
    private SearchView searchView;
    /**
     * Local copy of gv.checkSelected_color() shown by selectedColorAdapter. Each change edits gv
     * first and then refills this list with clear and addAll, so gv is the source and this list
     * only mirrors it.
     */
    private List<JointingCable> list_core_pair;
    /**
     * Mirror of gv's unselected input cores, kept in the same order. Because of that shared order,
     * posisi_input, an index into this list, can be passed straight to
     * gv.removeUnSelected_color_input when a pair is saved.
     */
    private List<Tube> coreList_input;
    private List<Tube> coreList_output;
    /**
     * Tubes of each cable as returned by the server, rebuilt on each tube response and handed to
     * the spinner adapters.
     */
    private List<Tube> tubeList_input;
    private List<Tube> tubeList_output;
    /**
     * Holds the kasset entries of the pairing dialog, rebuilt from jumlah_kasset each time
     * showDialog runs.
     */
    private List<RetiredReason> retiredReasonList;
    private static String TAG = "JointingCableFragment";
    /**
     * Application object cast to GlobalVariable. Its lists and choices survive this fragment's
     * view being rebuilt, and onDestroy clears them.
     */
    private GlobalVariable gv;
    private UnSelectedColorOutputAdapter UnselectedOutputAdapter;
    private UnSelectedColorInputAdapter UnselectedInputAdapter;
    private SelectedColorAdapter selectedColorAdapter;
    /**
     * Adapter index of the picked input or output core, -1 when none is picked. A radio click
     * opens the dialog only when the other side holds a core and an index above -1.
     */
    private int posisi_input = -1, posisi_output = -1;
    /**
     * core_input and core_output are the picked cores; tube_input and tube_output are the
     * spinners' current tubes, which are stored into each saved pair. onResume treats non-null
     * cores as a sign that a pick was in progress.
     */
    private Tube core_input, core_output, tube_input, tube_output;
    /**
     * tipe_input selects the mode: "detail" is read only, "update" adds pairs to ones already
     * saved, and any other value works as create. tube_input_choose and tube_output_choose hold
     * the chosen tube ids and must both be non-empty before sending. jumlah_kasset is the server's
     * kasset count as text, parsed in showDialog.
     */
    private String code_asset_cable_left = "", code_asset_cable_right = "", id_user = "", code_kasset = "", code_asset="", tipe_input = "", tube_input_choose = "", tube_output_choose = "", jumlah_kasset="";
    /**
     * lastSelectedPosition_* decide which radio is drawn checked. count_ready_selected_color is
     * the number of pairs already saved when the update screen opened; pairs at lower indices are
     * neither sent again nor deletable.
     */
    private int lastSelectedPosition_input = -1, lastSelectedPosition_output = -1,kasset_number = 0, count_ready_selected_color = 0;
    /**
     * Guards count_ready_selected_color so it is captured once per fragment instance. onCreateView
     * runs again when the user comes back from CustomerFragment, and by then gv may hold new
     * unsaved pairs that must not be counted as saved.
     */
    private boolean check_first = false;

    private ArrayAdapter<String> dataKassetAdapter;
    private SessionManager session;
    /**
     * Copied from showDialog's last argument. When onResume reopens the dialog it is true, so the
     * first kasset selection callback only resets it and leaves the kasset position stored in gv
     * unchanged.
     */
    private boolean load = false;
    /**
     * Client of the latest request. Each request method creates a new one and stores it here, and
     * onDestroyView cancels the requests of the one stored.
     */
    private AsyncHttpClient client;

    public JointingCableFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view, sets up the toolbar, the mode and the three lists, then starts the tube
     * request. The mode branches below run before that request answers, so they use only what gv
     * already holds.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jointing_cable, container, false);
        // Must come before any use of the @BindView fields below.
        ButterKnife.bind(this, view);
        // The toolbar icon, title and search view belong to the host activity, so this cast
        // requires the fragment to be hosted by AssetCableActivity. The icon becomes this screen's
        // send button.
        iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
        searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);
        iv_toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        ll_empty_color.setVisibility(View.VISIBLE);
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_send));
        // LinearLayout.LayoutParams take pixels, so the icon is 60 by 60 pixels where the isTablet
        // resource is true and 40 by 40 elsewhere.
        if (ViewUtils.isTablet(getActivity())){
            LinearLayout.LayoutParams headerparms = new LinearLayout.LayoutParams(60, 60);
            iv_toolbar.setLayoutParams(headerparms);
        } else {
            LinearLayout.LayoutParams headerparms = new LinearLayout.LayoutParams(40, 40);
            iv_toolbar.setLayoutParams(headerparms);
        }
        tv_title.setText(getString(R.string.asset_title));
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
        gv = (GlobalVariable)getActivity().getApplicationContext();
        session = new SessionManager(getActivity());
        HashMap<String, String> user_session = session.getUserProfile();
        // The user id goes into user_update in the payload; the send button refuses to post while
        // it is empty.
        id_user = user_session.get("user_id");
        // Without arguments every code stays "" and tipe_input stays "", which behaves as create
        // mode. In detail and update modes the tube ids come from gv, so GetDataColorTube can
        // preselect those tubes in the spinners.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            code_kasset = arguments.getString("code_kasset");
            code_asset = arguments.getString("code_asset");
            code_asset_cable_left = arguments.getString("code_asset_cable_left");
            code_asset_cable_right = arguments.getString("code_asset_cable_right");
            tipe_input = arguments.getString("tipe_input");
            if (tipe_input.equalsIgnoreCase("detail") || tipe_input.equalsIgnoreCase("update")){
                tube_input_choose = gv.getTube_input_choosen();
                tube_output_choose = gv.getTube_output_choosen();
            }
        }

        // The three lists and adapters are set up before GetDataColorTube is called, because its
        // response handler and the spinner callbacks write into them.
        coreList_input = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_unselect_color_input.setLayoutManager(mLayoutManager);
        recycle_unselect_color_input.setItemAnimator(new DefaultItemAnimator());
        recycle_unselect_color_input.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        UnselectedInputAdapter = new UnSelectedColorInputAdapter(getActivity(), coreList_input);
        recycle_unselect_color_input.setAdapter(UnselectedInputAdapter);

        coreList_output = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        recycle_unselect_color_output.setLayoutManager(mLayoutManager2);
        recycle_unselect_color_output.setItemAnimator(new DefaultItemAnimator());
        recycle_unselect_color_output.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        UnselectedOutputAdapter = new UnSelectedColorOutputAdapter(getActivity(), coreList_output);
        recycle_unselect_color_output.setAdapter(UnselectedOutputAdapter);

        list_core_pair = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity());
        recycle_select_color.setLayoutManager(mLayoutManager3);
        recycle_select_color.setItemAnimator(new DefaultItemAnimator());
        recycle_select_color.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        selectedColorAdapter = new SelectedColorAdapter(getActivity(), list_core_pair);
        recycle_select_color.setAdapter(selectedColorAdapter);

        // Asynchronous: it blocks touches and shows progress until the tube lists arrive, and the
        // spinners' selection callbacks then start the core requests.
        GetDataColorTube(code_asset_cable_left, code_asset_cable_right, code_asset);
        // Detail mode: no sending, tubes fixed, and the pairs already in gv are shown as they are.
        if (tipe_input.equalsIgnoreCase("detail")){
            iv_toolbar.setVisibility(View.GONE);
            spinner_tube_input.setEnabled(false);
            spinner_tube_output.setEnabled(false);
            // Refresh pattern used throughout: clear the local list, notify, refill from gv,
            // notify again. Each refill copies gv's current contents, so gv must be updated before
            // this runs.
            recycle_select_color.removeAllViewsInLayout();
            list_core_pair.clear();
            selectedColorAdapter.notifyDataSetChanged();
            list_core_pair.addAll(gv.checkSelected_color());
            selectedColorAdapter.notifyItemInserted(list_core_pair.size());
        } else if (tipe_input.equalsIgnoreCase("update")) {
            // Example: opening update with 3 saved pairs in gv sets the count to 3. After adding 2
            // new pairs and returning from CustomerFragment, the guard keeps it at 3 rather than
            // 5.
            if (!check_first){
                count_ready_selected_color = gv.checkSelected_color().size();
                System.out.println("count readys "+count_ready_selected_color);
                check_first = true;
            }
            // The send icon stays hidden here; saving a new pair in the dialog shows it again in
            // update mode.
            iv_toolbar.setVisibility(View.GONE);
            spinner_tube_input.setEnabled(false);
            spinner_tube_output.setEnabled(false);
            recycle_select_color.removeAllViewsInLayout();
            list_core_pair.clear();
            selectedColorAdapter.notifyDataSetChanged();
            list_core_pair.addAll(gv.checkSelected_color());
            selectedColorAdapter.notifyItemInserted(list_core_pair.size());
        }



        // Sends only when both tubes are chosen, at least one pair exists, the user id is known
        // and code_kasset is set; otherwise a toast asks for all fields.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tube_input_choose.equalsIgnoreCase("") &&
                        !tube_output_choose.equalsIgnoreCase("") &&
                        gv.checkSelected_color().size()>0 &&
                        !id_user.equalsIgnoreCase("") &&
                        !code_kasset.equalsIgnoreCase("")) {
                    JSONObject json = new JSONObject();
                    try {
                        JSONArray jArray = new JSONArray();
                        JSONObject jObj;
                        int counter = 0;
                        int counter_index_array = 0;
                        // only pairs added after the already saved ones are sent
                        while (counter < gv.checkSelected_color().size()) {
                            // counter > count_ready_selected_color - 1 is the same as counter >=
                            // count. With 3 saved and 5 total pairs, counters 3 and 4 pass and
                            // land at array indices 0 and 1 through counter_index_array. In create
                            // mode the count is 0, so every pair is sent.
                            if (counter>Integer.valueOf(count_ready_selected_color-1)){
                                jObj = new JSONObject();
                                jObj.put("code_cable_input", code_asset_cable_left);
                                jObj.put("code_cable_output", code_asset_cable_right);
                                jObj.put("id_tube_input", gv.checkSelected_color().get(counter).getTube_input().getId_tube_cable_asset());
                                jObj.put("id_tube_output", gv.checkSelected_color().get(counter).getTube_output().getId_tube_cable_asset());
                                jObj.put("id_core_input", gv.checkSelected_color().get(counter).getCore_input().getId_tube_cable_asset());
                                jObj.put("id_core_output", gv.checkSelected_color().get(counter).getCore_output().getId_tube_cable_asset());
                                jObj.put("code_asset_sc", code_asset);
                                jObj.put("id_costumer", gv.checkSelected_color().get(counter).getId_customer());
                                // The kasset number goes out as a string, while the tube and core
                                // ids come from the Tube objects stored in the pair.
                                jObj.put("kasset_number", String.valueOf(gv.checkSelected_color().get(counter).getKasset_number()));
                                jArray.put(counter_index_array, jObj);
                                counter_index_array++;
                            }
                            counter++;
                        }
                        // Top level of the payload: the new pairs under array_jointing_cable,
                        // code_kasset as code_joint_cable and the user id as user_update. A
                        // JSONException skips the request and only prints the trace.
                        json.put("array_jointing_cable", jArray);
                        json.put("code_joint_cable", code_kasset);
                        json.put("user_update", id_user);
                        Log.d("Data_JSON", json.toString());
                        AddJointingCable(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.all_fields_required), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Posts the pairs and leaves the screen when the request succeeds.
     */
    private void AddJointingCable(JSONObject postData){
        // While the post is pending the send icon is greyed and not clickable, so a second tap
        // cannot post the same pairs again. Each response handler restores it to white and
        // clickable.
        ll_progress.setVisibility(View.VISIBLE);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        iv_toolbar.setClickable(false);
        String url = Constant.API.INSERT_JOINTING_CABLE;
        Log.i(TAG + " URL", url);
        client = new AsyncHttpClient();
        // Timeout of 10000 ms, that is 10 seconds; every request in this class uses the same
        // value.
        client.setTimeout(10000);
        StringEntity entity = null;
        Log.i("=== Input ===", String.valueOf(postData));
        try {
            // StringEntity carries the JSON text as the request body; the content type is given
            // separately in the post call.
            entity = new StringEntity(postData.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                iv_toolbar.setClickable(true);
                Toast.makeText(getContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                ll_progress.setVisibility(View.GONE);
            }
        }
        System.out.println("=====entity==== " + entity);

        // JsonHttpResponseHandler parses the response body. onSuccess gets a JSONObject here; of
        // the two onFailure overloads, one receives raw text and the other a parsed JSONObject.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                // Callbacks can arrive after the user has left the screen; the getActivity and
                // isAdded check keeps them from touching a detached fragment's views and
                // resources.
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    iv_toolbar.setClickable(true);
                    Toast.makeText(getContext(), getString(R.string.insert_success), Toast.LENGTH_SHORT).show();
                    // Only success leaves the screen; on failure the pairs stay so they can be
                    // sent again.
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    iv_toolbar.setClickable(true);
                    Toast.makeText(getContext(), getString(R.string.insert_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("status code " + statusCode);
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    iv_toolbar.setClickable(true);
                    Toast.makeText(getContext(), getString(R.string.insert_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the tube lists of both cables and the kasset count for the asset, fills both spinners,
     * and attaches listeners whose selections load each tube's cores. The whole window ignores
     * touches while it runs.
     */
    private void GetDataColorTube(String Asset_Cable_Left, String Asset_Cable_Right, String Asset_sc){
        ll_progress.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the activity window ignore touches, so no spinner or list can
        // be used before data arrives. The success, parse-error and failure handlers each clear it
        // again.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        String url = Constant.API.GET_DATA_TUBE_COLOR;
        Log.i(TAG + " URL", url);
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject json = new JSONObject();
        try {
            // putOpt leaves out a key whose value is null, so a missing code simply does not
            // appear in the request.
            json.putOpt("code_asset_cable_left", Asset_Cable_Left);
            json.putOpt("code_asset_cable_right", Asset_Cable_Right);
            json.putOpt("code_asset_sc", Asset_sc);
        } catch (JSONException jsone) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }


        StringEntity entity = null;
        Log.i("=== Input ===", String.valueOf(json));
        try {
            entity = new StringEntity(json.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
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
                    try {
                        // Expected keys: the cable_tube_input and cable_tube_output arrays, and
                        // jumlah_kaset as a string. A missing key throws JSONException and ends in
                        // the catch below, which lifts the touch block and shows a server error.
                        JSONArray tubelist_input = response.getJSONArray("cable_tube_input");
                        JSONArray tubelist_output = response.getJSONArray("cable_tube_output");
                        jumlah_kasset = response.getString("jumlah_kaset");
                        tubeList_input = new ArrayList<>();
                        // Each tube object needs id, color_description, image and position;
                        // getString throws if any is missing.
                        for (int i = 0; i < tubelist_input.length(); i++) {
                            JSONObject c = tubelist_input.getJSONObject(i);
                            String tube_id_input = c.getString("id");
                            String tube_color_description_input = c.getString("color_description");
                            String tube_image_input = c.getString("image");
                            String tube_position_input = c.getString("position");
                            tubeList_input.add(new Tube(tube_id_input, tube_color_description_input, tube_image_input, tube_position_input));
                        }
                        SpinnerTubeInputAdapter dataAdapter = new SpinnerTubeInputAdapter(getActivity(), R.layout.custom_spinner_color, R.id.title, tubeList_input);
                        spinner_tube_input.setAdapter(dataAdapter);
                        // Restores a tube chosen before, matched by id ignoring case. The loop
                        // runs to the end, so with duplicate ids the last match wins; with no
                        // match the spinner keeps its first item.
                        if (!tube_input_choose.equalsIgnoreCase("")){
                            int posisi = -1;
                            for (int i = 0; i<tubeList_input.size(); i++){
                                if (tubeList_input.get(i).getId_tube_cable_asset().equalsIgnoreCase(tube_input_choose)){
                                    posisi = i;
                                }
                            }
                            if (posisi > -1){
                                spinner_tube_input.setSelection(posisi);
                            }
                        }
                        // Spinner reports its selection during layout, after this listener is
                        // attached. This callback therefore also runs for the first or restored
                        // tube when the list appears, not only when the user picks one.
                        spinner_tube_input.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                                tube_input = (Tube) parent.getItemAtPosition(position);
                                // Recording the id here is what the send button checks for a
                                // chosen input tube.
                                tube_input_choose = tube_input.getId_tube_cable_asset();
                                // With no saved pairs, the old input cores are dropped, so
                                // GetDataColorCore finds gv's input list empty and loads the new
                                // tube's cores from the server. With pairs present gv is left
                                // alone; if both sides are still filled, GetDataColorCore re-shows
                                // them instead of the response.
                                if (gv.checkSelected_color().size() == 0) {
                                    gv.clearUnSelected_color_input();
                                }
                                GetDataColorCore(Asset_Cable_Left, Asset_sc, "input", tube_input.getId_tube_cable_asset());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Log.i("Message", "Nothing is selected");
                            }
                        });


                        // Output tubes go through the same parse, restore and listener steps as
                        // the input tubes above.
                        tubeList_output = new ArrayList<>();
                        for (int i = 0; i < tubelist_output.length(); i++) {
                            JSONObject c = tubelist_output.getJSONObject(i);
                            String tube_id_output = c.getString("id");
                            String tube_color_description_output = c.getString("color_description");
                            String tube_image_output = c.getString("image");
                            String tube_position_output = c.getString("position");
                            tubeList_output.add(new Tube(tube_id_output, tube_color_description_output, tube_image_output, tube_position_output));
                        }
                        SpinnerTubeOutputAdapter dataAdapter2 = new SpinnerTubeOutputAdapter(getActivity(), R.layout.custom_spinner_color, R.id.title, tubeList_output);
                        spinner_tube_output.setAdapter(dataAdapter2);
                        if (!tube_output_choose.equalsIgnoreCase("")){
                            int posisi = -1;
                            for (int i = 0; i<tubeList_output.size(); i++){
                                if (tubeList_output.get(i).getId_tube_cable_asset().equalsIgnoreCase(tube_output_choose)){
                                    posisi = i;
                                }
                            }
                            if (posisi > -1){
                                spinner_tube_output.setSelection(posisi);
                            }
                        }
                        spinner_tube_output.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                                tube_output = (Tube) parent.getItemAtPosition(position);
                                tube_output_choose = tube_output.getId_tube_cable_asset();
                                if (gv.checkSelected_color().size() == 0) {
                                    gv.clearUnSelected_color_output();
                                }
                                // The output side sends the right cable's code and the input side
                                // the left one; both send the same asset code.
                                GetDataColorCore(Asset_Cable_Right, Asset_sc, "output", tube_output.getId_tube_cable_asset());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Log.i("Message", "Nothing is selected");
                            }
                        });
                        // The screen is usable again; a tube picked by a spinner loads its cores,
                        // and a cable without tubes leaves nothing to wait for.
                        ll_progress.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_progress.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("status code " + statusCode);
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // For 404 the server's "error" text is shown in a toast; other codes show the
                    // generic server error.
                    if (statusCode == 404) {
                        String msgBody = "";
                        try {
                            msgBody = response.getString("error");
                            Log.i("error", msgBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(getActivity(), msgBody, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Loads the cores of one tube and puts them on the side named by TipeInput: "input" fills the
     * input list, and any other value fills the output list. code_kasset goes along as
     * code_join_cable.
     */
    private void GetDataColorCore(String Asset_Cable, String code_Asset, String TipeInput, String id_Tube) {
        ll_progress.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        String url = Constant.API.GET_DATA_CORE_COLOR;
        Log.i(TAG + " URL", url);
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code_asset_cable", Asset_Cable);
            json.putOpt("code_asset_sc", code_Asset);
            json.putOpt("code_join_cable", code_kasset);
            json.putOpt("id_tube", id_Tube);
        } catch (JSONException jsone) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }

        StringEntity entity = null;
        Log.i("=== Input ===", String.valueOf(json));
        try {
            entity = new StringEntity(json.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }
        System.out.println("=====entity==== " + entity);
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    try {
                        // If both gv lists already hold cores, the response is ignored and both
                        // sides are redrawn from gv, which keeps cores used by saved pairs out of
                        // the lists when the view is rebuilt. Trace: the first input pick finds gv
                        // input empty and loads it; the output pick finds gv output empty and
                        // loads only that side; a later pick with both filled only redraws.
                        if (gv.checkUnSelected_color_input().size() > 0 && gv.checkUnSelected_color_output().size() > 0) {
                            recycle_unselect_color_input.removeAllViewsInLayout();
                            coreList_input.clear();
                            UnselectedInputAdapter.notifyDataSetChanged();
                            coreList_input.addAll(gv.checkUnSelected_color_input());
                            UnselectedInputAdapter.notifyItemInserted(coreList_input.size());
                            recycle_unselect_color_output.removeAllViewsInLayout();
                            coreList_output.clear();
                            UnselectedOutputAdapter.notifyDataSetChanged();
                            coreList_output.addAll(gv.checkUnSelected_color_output());
                            UnselectedOutputAdapter.notifyItemInserted(coreList_output.size());
                        } else {
                            // Only the requested side is replaced; the other side keeps what it
                            // already showed.
                            if (TipeInput.equalsIgnoreCase("input")) {
                                gv.clearUnSelected_color_input();
                                recycle_unselect_color_input.removeAllViewsInLayout();
                                coreList_input.clear();
                                UnselectedInputAdapter.notifyDataSetChanged();
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject c = response.getJSONObject(i);
                                    String core_id = c.getString("id");
                                    String core_color_description = c.getString("color_description");
                                    String core_image = c.getString("image");
                                    String core_position = c.getString("position");
                                    // Each core is stored as two separate Tube objects built from
                                    // the same fields, one in gv and one in the local list.
                                    gv.addUnSelected_color_input(new Tube(core_id, core_color_description, core_image, core_position));
                                    coreList_input.add(new Tube(core_id, core_color_description, core_image, core_position));
                                    UnselectedInputAdapter.notifyItemInserted(coreList_input.size());
                                    UnselectedInputAdapter.notifyDataSetChanged();
                                }
                            } else {
                                gv.clearUnSelected_color_output();
                                recycle_unselect_color_output.removeAllViewsInLayout();
                                coreList_output.clear();
                                UnselectedOutputAdapter.notifyDataSetChanged();
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject c = response.getJSONObject(i);
                                    String core_id = c.getString("id");
                                    String core_color_description = c.getString("color_description");
                                    String core_image = c.getString("image");
                                    String core_position = c.getString("position");
                                    gv.addUnSelected_color_output(new Tube(core_id, core_color_description, core_image, core_position));
                                    coreList_output.add(new Tube(core_id, core_color_description, core_image, core_position));
                                    UnselectedOutputAdapter.notifyItemInserted(coreList_output.size());
                                    UnselectedOutputAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        // After either branch the empty hint shows if one side has no cores,
                        // because a pair needs one core from each side.
                        ll_empty_color_2.setVisibility(coreList_input.isEmpty() || coreList_output.isEmpty() ? View.VISIBLE : View.GONE);
                        ll_progress.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_progress.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("status code " + statusCode);
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (statusCode == 404) {
                        String msgBody = "";
                        try {
                            msgBody = response.getString("error");
                            Log.i("error", msgBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(getActivity(), msgBody, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Loads tubes and cores of both cables in one request. Its spinners only record the picked
     * tube id in gv and start no further request, and the core lists come from this single
     * response.
     */
    private void GetDataColor(String Asset_Cable_Left, String Asset_Cable_Right) {
        ll_progress.setVisibility(View.VISIBLE);
        String url = Constant.API.GET_DATA_CORE_AND_TUBE;
        Log.i(TAG + " URL", url);
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code_asset_cable_left", Asset_Cable_Left);
            json.putOpt("code_asset_cable_right", Asset_Cable_Right);
            json.putOpt("code_asset_sc", code_asset);
        } catch (JSONException jsone) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }

        StringEntity entity = null;
        Log.i("=== Input ===", String.valueOf(json));
        try {
            entity = new StringEntity(json.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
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
                    try {
                        JSONArray tubelist_input = response.getJSONArray("cable_tube_input");
                        JSONArray tubelist_output = response.getJSONArray("cable_tube_output");
                        JSONArray corelist_input = response.getJSONArray("cable_core_input");
                        JSONArray corelist_output = response.getJSONArray("cable_core_output");

                        // Same reuse rule as GetDataColorCore: if both gv lists hold cores, they
                        // are redrawn as they are and the response's cores are skipped.
                        if (gv.checkUnSelected_color_input().size() > 0 && gv.checkUnSelected_color_output().size() > 0) {
                            recycle_unselect_color_input.removeAllViewsInLayout();
                            recycle_unselect_color_output.removeAllViewsInLayout();
                            coreList_input.clear();
                            coreList_output.clear();
                            UnselectedInputAdapter.notifyDataSetChanged();
                            UnselectedOutputAdapter.notifyDataSetChanged();
                            coreList_input.addAll(gv.checkUnSelected_color_input());
                            coreList_output.addAll(gv.checkUnSelected_color_output());
                            UnselectedInputAdapter.notifyItemInserted(coreList_input.size());
                            UnselectedOutputAdapter.notifyItemInserted(coreList_output.size());
                        } else {
                            gv.clearUnSelected_color_input();
                            gv.clearUnSelected_color_output();
                            for (int i = 0; i < corelist_input.length(); i++) {
                                JSONObject c = corelist_input.getJSONObject(i);
                                String core_id_input = c.getString("id");
                                String core_color_description_input = c.getString("color_description");
                                String core_image_input = c.getString("image");
                                String core_position_input = c.getString("position");
                                gv.addUnSelected_color_input(new Tube(core_id_input, core_color_description_input, core_image_input, core_position_input));
                            }

                            for (int i = 0; i < corelist_output.length(); i++) {
                                JSONObject c = corelist_output.getJSONObject(i);
                                String core_id_output = c.getString("id");
                                String core_color_description_output = c.getString("color_description");
                                String core_image_output = c.getString("image");
                                String core_position_output = c.getString("position");
                                gv.addUnSelected_color_output(new Tube(core_id_output, core_color_description_output, core_image_output, core_position_output));
                            }

                            // In detail and update modes, each core that already appears in a
                            // selected pair, matched by id ignoring case, is removed from the
                            // freshly loaded unselected lists, so it is not offered for another
                            // pair.
                            if (tipe_input.equalsIgnoreCase("detail")){
                                if (gv.checkSelected_color().size()>0){
                                    for (int i = 0; i < gv.checkSelected_color().size(); i++){
                                        for (int j = 0; j < gv.checkUnSelected_color_input().size(); j++){
                                            if (gv.checkSelected_color().get(i).getId_core_input().equalsIgnoreCase(gv.checkUnSelected_color_input().get(j).getId_tube_cable_asset())){
                                                gv.removeUnSelected_color_input(j);
                                            }
                                        }
                                        for (int k = 0; k < gv.checkUnSelected_color_output().size(); k++){
                                            if (gv.checkSelected_color().get(i).getId_core_output().equalsIgnoreCase(gv.checkUnSelected_color_output().get(k).getId_tube_cable_asset())){
                                                gv.removeUnSelected_color_output(k);
                                            }
                                        }
                                    }
                                }
                            } else if (tipe_input.equalsIgnoreCase("update")){
                                if (gv.checkSelected_color().size()>0){
                                    for (int i = 0; i < gv.checkSelected_color().size(); i++){
                                        for (int j = 0; j < gv.checkUnSelected_color_input().size(); j++){
                                            if (gv.checkSelected_color().get(i).getId_core_input().equalsIgnoreCase(gv.checkUnSelected_color_input().get(j).getId_tube_cable_asset())){
                                                gv.removeUnSelected_color_input(j);
                                            }
                                        }
                                        for (int k = 0; k < gv.checkUnSelected_color_output().size(); k++){
                                            if (gv.checkSelected_color().get(i).getId_core_output().equalsIgnoreCase(gv.checkUnSelected_color_output().get(k).getId_tube_cable_asset())){
                                                gv.removeUnSelected_color_output(k);
                                            }
                                        }
                                    }
                                }
                            }
                            recycle_unselect_color_input.removeAllViewsInLayout();
                            recycle_unselect_color_output.removeAllViewsInLayout();
                            coreList_input.clear();
                            coreList_output.clear();
                            UnselectedInputAdapter.notifyDataSetChanged();
                            UnselectedOutputAdapter.notifyDataSetChanged();
                            coreList_input.addAll(gv.checkUnSelected_color_input());
                            coreList_output.addAll(gv.checkUnSelected_color_output());
                            UnselectedInputAdapter.notifyItemInserted(coreList_input.size());
                            UnselectedOutputAdapter.notifyItemInserted(coreList_output.size());
                        }

                        tubeList_input = new ArrayList<>();
                        for (int i = 0; i < tubelist_input.length(); i++) {
                            JSONObject c = tubelist_input.getJSONObject(i);
                            String tube_id_input = c.getString("id");
                            String tube_color_description_input = c.getString("color_description");
                            String tube_image_input = c.getString("image");
                            String tube_position_input = c.getString("position");
                            tubeList_input.add(new Tube(tube_id_input, tube_color_description_input, tube_image_input, tube_position_input));
                        }
                        SpinnerTubeInputAdapter dataAdapter = new SpinnerTubeInputAdapter(getActivity(), R.layout.custom_spinner_color, R.id.title, tubeList_input);
                        spinner_tube_input.setAdapter(dataAdapter);
                        // Preselects the tube id stored in gv, if any; the listener below writes
                        // the id back to gv on every selection.
                        if (gv.getTube_input_choosen() != null) {
                            int posisi = -1;
                            for (int i = 0; i < tubeList_input.size(); i++) {
                                if (tubeList_input.get(i).getId_tube_cable_asset().equalsIgnoreCase(gv.getTube_input_choosen())) {
                                    posisi = i;
                                }
                            }
                            if (posisi > -1) {
                                spinner_tube_input.setSelection(posisi);
                            }
                        }
                        spinner_tube_input.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                                tube_input = (Tube) parent.getItemAtPosition(position);
                                gv.setTube_input_choosen(tube_input.getId_tube_cable_asset());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Log.i("Message", "Nothing is selected");
                            }
                        });

                        tubeList_output = new ArrayList<>();
                        for (int i = 0; i < tubelist_output.length(); i++) {
                            JSONObject c = tubelist_output.getJSONObject(i);
                            String tube_id_output = c.getString("id");
                            String tube_color_description_output = c.getString("color_description");
                            String tube_image_output = c.getString("image");
                            String tube_position_output = c.getString("position");
                            tubeList_output.add(new Tube(tube_id_output, tube_color_description_output, tube_image_output, tube_position_output));
                        }
                        SpinnerTubeOutputAdapter dataAdapter2 = new SpinnerTubeOutputAdapter(getActivity(), R.layout.custom_spinner_color, R.id.title, tubeList_output);
                        spinner_tube_output.setAdapter(dataAdapter2);
                        if (gv.getTube_output_choosen() != null) {
                            int posisi = -1;
                            for (int i = 0; i < tubeList_output.size(); i++) {
                                if (tubeList_output.get(i).getId_tube_cable_asset().equalsIgnoreCase(gv.getTube_output_choosen())) {
                                    posisi = i;
                                }
                            }
                            if (posisi > -1) {
                                spinner_tube_output.setSelection(posisi);
                            }
                        }
                        spinner_tube_output.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                                tube_output = (Tube) parent.getItemAtPosition(position);
                                gv.setTube_output_choosen(tube_output.getId_tube_cable_asset());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Log.i("Message", "Nothing is selected");
                            }
                        });
                        ll_progress.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_progress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("status code " + statusCode);
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    if (statusCode == 404) {
                        String msgBody = "";
                        try {
                            msgBody = response.getString("error");
                            Log.i("error", msgBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(getActivity(), msgBody, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the pairing dialog for one input and one output core. type "show" opens it read only
     * for a saved pair; any other value lets the user pick a customer and kasset and save. tipe is
     * copied to load.
     */
    private void showDialog(Context ctx, Tube input, Tube output, String code_ss, String type, boolean tipe) {
        final Dialog dialog = new Dialog(ctx);

        dialog.setContentView(R.layout.custom_layout_add_join_cable);

        load = tipe;
        ImageView image_input = (ImageView) dialog.findViewById(R.id.iv_color_input);
        TextView tube_input_color_desc = (TextView) dialog.findViewById(R.id.tv_color_input);
        ImageView image_output = (ImageView) dialog.findViewById(R.id.iv_color_output);
        TextView tube_output_color_desc = (TextView) dialog.findViewById(R.id.tv_color_output);
        tv_input_id_customer = (TextView) dialog.findViewById(R.id.tv_input_id_customer);
        spinner_kasset_list = (Spinner) dialog.findViewById(R.id.spinner_kasset_list);
        Button btn_cancel_join_cable = (Button) dialog.findViewById(R.id.btn_cancel_join_cable);
        Button btn_save_join_cable = (Button) dialog.findViewById(R.id.btn_save_join_cable);


        final String code_asset_sc = code_ss;

        // White and Yellow get black text, as in the core rows; other colors keep the text color
        // set by the layout.
        if (input.getColor_description().equalsIgnoreCase("White") || input.getColor_description().equalsIgnoreCase("Yellow")){
            tube_input_color_desc.setTextColor(Color.BLACK);
        }

        if (output.getColor_description().equalsIgnoreCase("White") || output.getColor_description().equalsIgnoreCase("Yellow")){
            tube_output_color_desc.setTextColor(Color.BLACK);
        }

        tube_input_color_desc.setText(input.getColor_description());
        tube_output_color_desc.setText(output.getColor_description());
        // The image URL is GETIMAGECOLOR plus the Tube's image name; Picasso loads it and shows
        // the white color resource if loading fails.
        String input_tube_image_url = Constant.API.GETIMAGECOLOR + input.getImage();
        Picasso.with(ctx).load(input_tube_image_url).error(R.color.white).into(image_input);
        String output_tube_image_url = Constant.API.GETIMAGECOLOR + output.getImage();
        Picasso.with(ctx).load(output_tube_image_url).error(R.color.white).into(image_output);

        // jumlah_kasset comes from the tube response and is "" until then; Integer.valueOf throws
        // NumberFormatException on an empty or non-numeric string. The field keeps its value while
        // the fragment instance lives, so a dialog reopened from onResume still has it.
        int jumlahKaset = Integer.valueOf(jumlah_kasset);
        retiredReasonList = new ArrayList<>();
        int kasetIndex = 0;
        while (kasetIndex < jumlahKaset){
            // The pre-increment makes the id and the label use the same number. With jumlah_kasset
            // "3" the entries are ("1", "Kaset 1"), ("2", "Kaset 2") and ("3", "Kaset 3").
            // RetiredReason and its adapter simply hold these id and name pairs.
            retiredReasonList.add(new RetiredReason(String.valueOf(++kasetIndex), "Kaset "+String.valueOf(kasetIndex)));
        }
        SpinnerRetiredReasonAdapter dataAdapter = new SpinnerRetiredReasonAdapter(getActivity(), R.layout.custom_spinner_long, R.id.title, retiredReasonList);
        spinner_kasset_list.setAdapter(dataAdapter);

        spinner_kasset_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                RetiredReason entity = (RetiredReason) parent.getItemAtPosition(position);
                // kasset_number follows the spinner on each callback and goes into the saved pair.
                // gv's kasset position is written only when load is false, so in the reopen case
                // the stored value survives the first callback.
                kasset_number = Integer.valueOf(entity.getId_retired());
                if (!load){
                    System.out.println("load "+load);
                    gv.setPosisi_kasset(Integer.valueOf(entity.getId_retired()));
                } else {
                    load = false;
                }
                Log.i("Id:", entity.getId_retired());
                Log.i("name:", entity.getName_retired());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.i("Message", "Nothing is selected");
            }
        });

        System.out.println("posisi kasset " + gv.getPosisi_kasset());

        // gv holds the 1-based kasset number while the spinner index is 0-based: number 2 selects
        // index 1, "Kaset 2". The true argument animates the change.
        if (gv.getPosisi_kasset() != null){
            spinner_kasset_list.setSelection(gv.getPosisi_kasset()-1, true);
        }

        // Read-only view of a saved pair: the fields are disabled, cancel is hidden and save is
        // relabelled as close. Dismissing with back or an outside touch still clears the customer
        // and kasset values that the row click put into gv.
        if (type.equalsIgnoreCase("show")){
            tv_input_id_customer.setEnabled(false);
            spinner_kasset_list.setEnabled(false);
            btn_cancel_join_cable.setVisibility(View.GONE);
            btn_save_join_cable.setText(getString(R.string.close));
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    gv.setValuationId(null);
                    gv.setValuationName(null);
                    gv.setPosisi_kasset(null);
                }
            });
        }

        // Shows the customer stored in gv, either from a saved pair in show mode or from the
        // customer screen after onResume reopened the dialog.
        if (gv.getValuationName() != null && gv.getValuationId() != null){
            System.out.println("masuk set customer name");
            tv_input_id_customer.setText(gv.getValuationName());
        }

        // The dialog is dismissed before the customer screen replaces R.id.form. This fragment
        // stays on the back stack with its fields, so core_input and core_output are still set
        // when it resumes, and onResume reopens the dialog if gv then holds both customer values.
        tv_input_id_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Fragment fragment = new CustomerFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.form, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // Abandons the pick: both sides are redrawn from gv with no radio checked, the picked
        // cores and indices are reset, and the customer and kasset values in gv are cleared so the
        // next dialog starts empty.
        btn_cancel_join_cable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreList_input.clear();
                UnselectedInputAdapter.notifyDataSetChanged();
                recycle_unselect_color_input.removeAllViewsInLayout();
                core_input = null;
                posisi_input = -1;
                lastSelectedPosition_input = -1;
                coreList_input.addAll(gv.checkUnSelected_color_input());
                UnselectedInputAdapter.notifyItemInserted(coreList_input.size());
                coreList_output.clear();
                UnselectedOutputAdapter.notifyDataSetChanged();
                recycle_unselect_color_output.removeAllViewsInLayout();
                core_output = null;
                posisi_output = -1;
                lastSelectedPosition_output = -1;
                coreList_output.addAll(gv.checkUnSelected_color_output());
                UnselectedOutputAdapter.notifyItemInserted(coreList_output.size());
                if (gv.getValuationId() != null){
                    gv.setValuationId(null);
                }
                if (gv.getValuationName() != null){
                    gv.setValuationName(null);
                }
                if (gv.getPosisi_kasset() != null){
                    gv.setPosisi_kasset(null);
                }
                dialog.dismiss();
            }
        });

        btn_save_join_cable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In show mode, close resets the pick and clears the gv values the row click set;
                // nothing is saved.
                if (type.equalsIgnoreCase("show")){
                    core_input = null;
                    posisi_input = -1;
                    core_output = null;
                    posisi_output = -1;
                    if (gv.getValuationId() != null){
                        gv.setValuationId(null);
                    }
                    if (gv.getValuationName() != null){
                        gv.setValuationName(null);
                    }
                    if (gv.getPosisi_kasset() != null){
                        gv.setPosisi_kasset(null);
                    }
                    dialog.dismiss();
                } else {
                    System.out.println("kaset number "+kasset_number);
                    // A pair needs both customer values in gv; the kasset number comes from the
                    // spinner's selection callback.
                    if (gv.getValuationId() != null && gv.getValuationName() != null) {
                        // The pair keeps both the ids and the Tube objects. tube_input and
                        // tube_output are the spinners' current tubes, set by the same callbacks
                        // that load the cores shown for picking.
                        gv.addSelected_color(new JointingCable(
                                code_asset_cable_left,
                                code_asset_cable_right,
                                tube_input.getId_tube_cable_asset(),
                                tube_output.getId_tube_cable_asset(),
                                core_input.getId_tube_cable_asset(),
                                core_output.getId_tube_cable_asset(),
                                code_asset_sc, gv.getValuationId(), kasset_number, tube_input, tube_output, core_input, core_output, gv.getValuationName()));

                        recycle_select_color.removeAllViewsInLayout();
                        list_core_pair.clear();
                        selectedColorAdapter.notifyDataSetChanged();
                        list_core_pair.addAll(gv.checkSelected_color());
                        selectedColorAdapter.notifyItemInserted(list_core_pair.size());
                        recycle_unselect_color_input.removeAllViewsInLayout();
                        coreList_input.clear();
                        // posisi_input indexes coreList_input, which mirrors gv's list in the same
                        // order, so this removes exactly the paired core from gv. It must run
                        // before posisi_input is reset to -1 just below.
                        gv.removeUnSelected_color_input(posisi_input);
                        core_input = null;
                        posisi_input = -1;
                        lastSelectedPosition_input = -1;
                        UnselectedInputAdapter.notifyDataSetChanged();
                        coreList_input.addAll(gv.checkUnSelected_color_input());
                        UnselectedInputAdapter.notifyItemInserted(coreList_input.size());
                        recycle_unselect_color_output.removeAllViewsInLayout();
                        coreList_output.clear();
                        gv.removeUnSelected_color_output(posisi_output);
                        core_output = null;
                        posisi_output = -1;
                        lastSelectedPosition_output = -1;
                        UnselectedOutputAdapter.notifyDataSetChanged();
                        coreList_output.addAll(gv.checkUnSelected_color_output());
                        UnselectedOutputAdapter.notifyItemInserted(coreList_output.size());
                        if (gv.getValuationId() != null) {
                            gv.setValuationId(null);
                        }
                        if (gv.getValuationName() != null){
                            gv.setValuationName(null);
                        }
                        if (gv.getPosisi_kasset() != null){
                            gv.setPosisi_kasset(null);
                        }
                        // In update mode the send icon appears now that an unsaved pair exists.
                        if (tipe_input.equalsIgnoreCase("update")){
                            iv_toolbar.setVisibility(View.VISIBLE);
                        }
                        // Tubes are locked once a pair exists, so each new pair uses the tubes
                        // chosen now. The delete handler unlocks them when the last pair is
                        // removed.
                        spinner_tube_input.setEnabled(false);
                        spinner_tube_output.setEnabled(false);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(ctx, getString(R.string.all_fields_required), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows the selected pairs with a running number, both core colors and a delete button;
     * tapping a row opens its dialog in show mode.
     */
    class SelectedColorAdapter extends RecyclerView.Adapter<SelectedColorAdapter.MyViewHolder> {
        private List<JointingCable> tubeList;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_color_number;
            private TextView tv_color_input;
            private TextView tv_color_output;
            private ImageView iv_color_input;
            private ImageView iv_color_output;
            private ImageView btn_del_pair_core;
            private ImageView btn_show_pair_core;
            private LinearLayout ll_detail_joint_tube;
            private LinearLayout ll_title_joint_tube;
            /**
             * Text colors taken from the layout. They are kept so that a recycled row that was set
             * to black for White or Yellow gets its normal color back.
             */
            private ColorStateList default_color_input, default_color_output;

            public MyViewHolder(View view) {
                super(view);
                tv_color_number = (TextView) view.findViewById(R.id.tv_color_number);
                tv_color_input = (TextView) view.findViewById(R.id.tv_color_input);
                tv_color_output = (TextView) view.findViewById(R.id.tv_color_output);
                iv_color_input = (ImageView) view.findViewById(R.id.iv_color_input);
                iv_color_output = (ImageView) view.findViewById(R.id.iv_color_output);
                btn_del_pair_core = (ImageView) view.findViewById(R.id.btn_del_pair_core);
                btn_show_pair_core = (ImageView) view.findViewById(R.id.btn_show_pair_core);
                ll_detail_joint_tube = (LinearLayout) view.findViewById(R.id.ll_detail_joint_tube);
                ll_title_joint_tube = (LinearLayout) view.findViewById(R.id.ll_title_joint_tube);
                default_color_input = tv_color_input.getTextColors();
                default_color_output = tv_color_output.getTextColors();

            }
        }

        public SelectedColorAdapter(Context context, List<JointingCable> tubeList) {
            this.tubeList = tubeList;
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
            // A bound row means at least one pair exists, so the empty hint is hidden here.
            if (tubeList.size()>0){
                ll_empty_color.setVisibility(View.GONE);
            }
            final JointingCable tube = tubeList.get(position);
            // Rows are numbered from 1: position 0 shows "1".
            holder.tv_color_number.setText(String.valueOf(position + 1));
            if (tube.getCore_input().getColor_description().equalsIgnoreCase("White") || tube.getCore_input().getColor_description().equalsIgnoreCase("Yellow")){
                holder.tv_color_input.setTextColor(Color.BLACK);
            } else {
                holder.tv_color_input.setTextColor(holder.default_color_input);
            }

            if (tube.getCore_output().getColor_description().equalsIgnoreCase("White") || tube.getCore_output().getColor_description().equalsIgnoreCase("Yellow")){
                holder.tv_color_output.setTextColor(Color.BLACK);
            } else {
                holder.tv_color_output.setTextColor(holder.default_color_output);
            }
            holder.tv_color_input.setText(tube.getCore_input().getColor_description());
            holder.tv_color_output.setText(tube.getCore_output().getColor_description());
            String input_image = Constant.API.GETIMAGECOLOR + tube.getCore_input().getImage();
            Log.i("url image_profile", input_image);
            Picasso.with(context).load(input_image).error(R.color.white).into(holder.iv_color_input);
            String output_image = Constant.API.GETIMAGECOLOR + tube.getCore_output().getImage();
            Log.i("url image_profile", output_image);
            Picasso.with(context).load(output_image).error(R.color.white).into(holder.iv_color_output);
            holder.ll_detail_joint_tube.setVisibility(View.GONE);
            holder.ll_title_joint_tube.setVisibility(View.GONE);
            // Delete is hidden in detail mode. In update mode it is hidden for pairs already
            // saved: with count_ready_selected_color 3, positions 0 to 2 hide it and positions 3
            // and up show it. In other modes the visibility set by the row layout applies.
            if (tipe_input.equalsIgnoreCase("detail")){
                holder.btn_del_pair_core.setVisibility(View.GONE);
            } else if (tipe_input.equalsIgnoreCase("update")){
                System.out.println("count ready "+Integer.valueOf(count_ready_selected_color-1));
                System.out.println("count position "+position);
                if (Integer.valueOf(count_ready_selected_color-1) >= position){
                    holder.btn_del_pair_core.setVisibility(View.GONE);
                } else {
                    holder.btn_del_pair_core.setVisibility(View.VISIBLE);
                }
            }

            holder.btn_del_pair_core.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onClick(View v) {
                    // Both cores go back to the end of gv's unselected lists, so they reappear at
                    // the bottom rather than in their old place.
                    gv.addUnSelected_color_input(tube.getCore_input());
                    recycle_unselect_color_input.removeAllViewsInLayout();
                    coreList_input.clear();
                    UnselectedInputAdapter.notifyDataSetChanged();
                    coreList_input.addAll(gv.checkUnSelected_color_input());


                    gv.addUnSelected_color_output(tube.getCore_output());
                    recycle_unselect_color_output.removeAllViewsInLayout();
                    coreList_output.clear();
                    UnselectedOutputAdapter.notifyDataSetChanged();
                    coreList_output.addAll(gv.checkUnSelected_color_output());

                    // position is the value captured at bind time. After the removal the whole
                    // list is refilled, so the remaining rows are rebound with fresh positions and
                    // numbers.
                    gv.removeSelected_color(position);
                    recycle_select_color.removeAllViewsInLayout();
                    list_core_pair.clear();
                    selectedColorAdapter.notifyDataSetChanged();
                    list_core_pair.addAll(gv.checkSelected_color());
                    selectedColorAdapter.notifyItemInserted(list_core_pair.size());

                    UnselectedInputAdapter.notifyItemInserted(coreList_input.size());
                    UnselectedOutputAdapter.notifyItemInserted(coreList_output.size());
                    // With no pairs left the empty hint returns and the tube spinners unlock for a
                    // new choice.
                    if (gv.checkSelected_color().size() == 0) {
                        ll_empty_color.setVisibility(View.VISIBLE);
                        spinner_tube_input.setEnabled(true);
                        spinner_tube_output.setEnabled(true);
                    }
                    if (tipe_input.equalsIgnoreCase("update")){
                        // Update example: 3 saved pairs and 1 new one give a size of 4. Deleting
                        // the new one makes it 3, and 3 >= 3 hides the send icon because nothing
                        // new remains.
                        if (count_ready_selected_color >= gv.checkSelected_color().size()){
                            iv_toolbar.setVisibility(View.GONE);
                        }
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads the pair's customer and kasset into gv so the show dialog can display
                    // them; closing or cancelling that dialog clears them again.
                    gv.setValuationId(tube.getId_customer());
                    gv.setPosisi_kasset(tube.getKasset_number());
                    System.out.println(tube.getKasset_number());
                    gv.setValuationId(tube.getId_customer());
                    gv.setValuationName(tube.getName_customer());
                    showDialog(getActivity(), tube.getCore_input(), tube.getCore_output(), tube.getCode_asset_sc(), "show", false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tubeList.size();
        }
    }

    /**
     * Lists the unpaired cores of the input tube with one radio each.
     */
    class UnSelectedColorInputAdapter extends RecyclerView.Adapter<UnSelectedColorInputAdapter.MyViewHolder> {
        private List<Tube> tubeList;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_color;
            private ImageView iv_color;
            private RadioButton radio_color;

            public MyViewHolder(View view) {
                super(view);
                tv_color = (TextView) view.findViewById(R.id.tv_color);
                iv_color = (ImageView) view.findViewById(R.id.iv_color);
                radio_color = (RadioButton) view.findViewById(R.id.radio_color);

                radio_color.setOnClickListener(new View.OnClickListener() {
                    Tube tube;
                    @Override
                    public void onClick(View v) {
                        // Stores the clicked core and its index. If an output core is already
                        // picked, the pairing dialog opens at once; in both cases both adapters
                        // redraw so the radios match lastSelectedPosition_*.
                        tube = tubeList.get(getAdapterPosition());
                        core_input = tubeList.get(getAdapterPosition());
                        posisi_input = getAdapterPosition();
                        lastSelectedPosition_input = getAdapterPosition();
                        if (core_output !=null && posisi_output>-1){
                            showDialog(getActivity(), core_input, core_output, code_asset, "create", false);
                        }
                        UnselectedInputAdapter.notifyDataSetChanged();

                        UnselectedOutputAdapter.notifyDataSetChanged();
                    }
                });
            }
        }


        public UnSelectedColorInputAdapter(Context context, List<Tube> tubeList) {
            this.tubeList = tubeList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_core, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Detail mode shows the cores without radios, so nothing can be picked.
            if (tipe_input.equalsIgnoreCase("detail")){
                holder.radio_color.setVisibility(View.GONE);
            }
            if (tubeList.size() < 1) {
                recycle_unselect_color_input.setVisibility(View.GONE);
                recycle_unselect_color_output.setVisibility(View.GONE);
                ll_empty_color_2.setVisibility(View.VISIBLE);
            }
            Tube tube = tubeList.get(position);
            holder.tv_color.setText(tube.getColor_description());
            String image = Constant.API.GETIMAGECOLOR + tube.getImage();
            Log.i("url image_profile", image);
            Picasso.with(context).load(image).error(R.color.white).into(holder.iv_color);
            // Colors other than White and Yellow get white text and a white radio; White and
            // Yellow get black ones. Button tint needs API 21 (LOLLIPOP), so older devices keep
            // the default radio look.
            if (!tube.getColor_description().equalsIgnoreCase("White") && !tube.getColor_description().equalsIgnoreCase("Yellow")) {
                holder.tv_color.setTextColor(context.getResources().getColor(R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{android.R.attr.state_enabled} // enabled
                    };

                    int[] colors = new int[]{
                            Color.WHITE,
                            Color.WHITE
                    };
                    ColorStateList myList = new ColorStateList(states, colors);
                    holder.radio_color.setButtonTintList(myList);
                    holder.radio_color.invalidate();
                }
            } else {
                holder.tv_color.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{android.R.attr.state_enabled} // enabled
                    };

                    int[] colors = new int[]{
                            Color.BLACK,
                            Color.BLACK
                    };
                    ColorStateList myList = new ColorStateList(states, colors);
                    holder.radio_color.setButtonTintList(myList);
                    holder.radio_color.invalidate();
                }
            }
            System.out.println("last selected " + lastSelectedPosition_input + " position " + position);
            // The checked row follows lastSelectedPosition_input. At -1 no row matches. If the
            // index is past the end, for example 5 in a list of 5, the last row (index 4) is drawn
            // checked instead.
            if (lastSelectedPosition_input < tubeList.size()) {
                holder.radio_color.setChecked(lastSelectedPosition_input == position);
            }else {
                holder.radio_color.setChecked(tubeList.size()-1 == position);
            }
        }

        @Override
        public int getItemCount() {
            return tubeList.size();
        }
    }

    /**
     * Output-side twin of the input adapter: it writes core_output and posisi_output, and opens
     * the dialog when an input core is already picked.
     */
    class UnSelectedColorOutputAdapter extends RecyclerView.Adapter<UnSelectedColorOutputAdapter.MyViewHolder> {
        private List<Tube> tubeList;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_color;
            private ImageView iv_color;
            private RadioButton radio_color;

            public MyViewHolder(View view) {
                super(view);
                tv_color = (TextView) view.findViewById(R.id.tv_color);
                iv_color = (ImageView) view.findViewById(R.id.iv_color);
                radio_color = (RadioButton) view.findViewById(R.id.radio_color);
                radio_color.setOnClickListener(new View.OnClickListener() {
                    Tube tube;
                    @Override
                    public void onClick(View v) {
                        tube = tubeList.get(getAdapterPosition());
                        core_output = tubeList.get(getAdapterPosition());
                        posisi_output = getAdapterPosition();
                        lastSelectedPosition_output = getAdapterPosition();
                        // The dialog needs both cores, so whichever side is clicked second opens
                        // it.
                        if (core_input !=null && posisi_input>-1){
                            showDialog(getActivity(), core_input, core_output, code_asset, "create", false);
                        }
                        UnselectedInputAdapter.notifyDataSetChanged();
                        UnselectedOutputAdapter.notifyDataSetChanged();
                    }
                });
            }
        }


        public UnSelectedColorOutputAdapter(Context context, List<Tube> tubeList) {
            this.tubeList = tubeList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_core, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (tipe_input.equalsIgnoreCase("detail")){
                holder.radio_color.setVisibility(View.GONE);
            }
            if (tubeList.size() < 1) {
                recycle_unselect_color_input.setVisibility(View.GONE);
                recycle_unselect_color_output.setVisibility(View.GONE);
                ll_empty_color_2.setVisibility(View.VISIBLE);
            }
            Tube tube = tubeList.get(position);
            holder.tv_color.setText(tube.getColor_description());
            String image = Constant.API.GETIMAGECOLOR + tube.getImage();
            Log.i("url image_profile", image);
            Picasso.with(context).load(image).error(R.color.white).into(holder.iv_color);
            if (!tube.getColor_description().equalsIgnoreCase("White") && !tube.getColor_description().equalsIgnoreCase("Yellow")) {
                holder.tv_color.setTextColor(context.getResources().getColor(R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{android.R.attr.state_enabled} // enabled
                    };

                    int[] colors = new int[]{
                            Color.WHITE,
                            Color.WHITE
                    };
                    ColorStateList myList = new ColorStateList(states, colors);
                    holder.radio_color.setButtonTintList(myList);
                    holder.radio_color.invalidate();
                }
            } else {
                holder.tv_color.setTextColor(context.getResources().getColor(R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{android.R.attr.state_enabled} // enabled
                    };

                    int[] colors = new int[]{
                            Color.BLACK,
                            Color.BLACK
                    };
                    ColorStateList myList = new ColorStateList(states, colors);
                    holder.radio_color.setButtonTintList(myList);
                    holder.radio_color.invalidate();
                }
            }
            System.out.println("last selected " + lastSelectedPosition_output + " position " + position);
            // The checked row follows lastSelectedPosition_output, with the same past-the-end rule
            // as the input side.
            if (lastSelectedPosition_output < tubeList.size()) {
                holder.radio_color.setChecked(lastSelectedPosition_output == position);
            }else {
                holder.radio_color.setChecked(tubeList.size()-1 == position);
            }
        }

        @Override
        public int getItemCount() {
            return tubeList.size();
        }
    }

    /**
     * Spinner adapter for the input tubes. The closed spinner and its drop-down both draw a row
     * with the tube's color name and image.
     */
    class SpinnerTubeInputAdapter extends ArrayAdapter<Tube> {
        Context context;

        public SpinnerTubeInputAdapter(Context context, int resource,
                                       int textViewResourceId, List<Tube> objects) {
            super(context, resource, textViewResourceId, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }

        /**
         * Reuses convertView when given and keeps its child views in a tag holder, so only new
         * rows are inflated and searched. Inflating with a null parent means the row root's layout
         * attributes are not applied.
         */
        private View rowview(View convertView, int position) {
            Tube rowItem = getItem(position);
            viewHolder holder;
            View rowview = convertView;
            if (rowview == null) {
                holder = new viewHolder();
                flater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                rowview = flater.inflate(R.layout.custom_spinner_color, null, false);
                holder.txtTitle = (TextView) rowview.findViewById(R.id.tv_color);
                holder.ImageView = (ImageView) rowview.findViewById(R.id.iv_color);
                rowview.setTag(holder);
            } else {
                holder = (viewHolder) rowview.getTag();
            }
            holder.txtTitle.setText(rowItem.getColor_description());
            String image = Constant.API.GETIMAGECOLOR + rowItem.getImage();
            Log.i("url image_profile", image);
            Picasso.with(context).load(image).error(R.color.white).into(holder.ImageView);

            return rowview;
        }

        private class viewHolder {
            TextView txtTitle;
            ImageView ImageView;
        }

        LayoutInflater flater;
    }

    /**
     * Same row drawing as SpinnerTubeInputAdapter, used for the output tubes.
     */
    class SpinnerTubeOutputAdapter extends ArrayAdapter<Tube> {

        Context context;

        public SpinnerTubeOutputAdapter(Context context, int resource,
                                        int textViewResourceId, List<Tube> objects) {
            super(context, resource, textViewResourceId, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }

        private View rowview(View convertView, int position) {
            Tube rowItem = getItem(position);
            viewHolder holder;
            View rowview = convertView;
            if (rowview == null) {
                holder = new viewHolder();
                flater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                rowview = flater.inflate(R.layout.custom_spinner_color, null, false);
                holder.txtTitle = (TextView) rowview.findViewById(R.id.tv_color);
                holder.ImageView = (ImageView) rowview.findViewById(R.id.iv_color);
                rowview.setTag(holder);
            } else {
                holder = (viewHolder) rowview.getTag();
            }
            holder.txtTitle.setText(rowItem.getColor_description());
            String image = Constant.API.GETIMAGECOLOR + rowItem.getImage();
            Log.i("url image_profile", image);
            Picasso.with(context).load(image).error(R.color.white).into(holder.ImageView);
            return rowview;
        }

        private class viewHolder {
            TextView txtTitle;
            ImageView ImageView;
        }

        LayoutInflater flater;
    }

    /**
     * Also runs when CustomerFragment replaces this screen. Pending requests of the stored client
     * are cancelled so their handlers do not run against a view that is gone. The touch block is
     * lifted in case a request was still loading.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        System.out.println("destroy view");
        System.out.println("client " + client);
        if (client != null) {
            // true lets requests that are already running be interrupted, not just queued ones.
            client.cancelAllRequests(true);
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }

    }

    /**
     * Runs when the fragment instance itself is discarded, not while it only sits on the back
     * stack. It clears the shared gv state so the next jointing screen starts without old pairs,
     * cores, tube choices, kasset or customer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gv.checkUnSelected_color_output().size() > 0){
            gv.clearUnSelected_color_output();
        }
        if (gv.checkUnSelected_color_input().size() > 0){
            gv.clearUnSelected_color_input();
        }
        if (gv.checkSelected_color().size()>0){
            gv.clearSelected_color();
        }
        if (gv.getPosisi_kasset()!=null){
            gv.setPosisi_kasset(null);
        }
        if (gv.getTube_input_choosen() != null){
            gv.setTube_input_choosen(null);
        }
        if (gv.getTube_output_choosen() != null){
            gv.setTube_output_choosen(null);
        }
        if (gv.getValuationName() != null){
            gv.setValuationName(null);
        }
        if (gv.getValuationId() != null){
            gv.setValuationId(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both cores picked and both customer values set mean the user came back from choosing a
        // customer. The pairing dialog is then reopened with those cores, and load is set to true.
        // Otherwise any half-made core selection is dropped, no radio stays checked, and a value
        // another screen left in gv (the asset form's valuation group) is not taken as a customer.
        if (core_input != null && core_output != null && gv.getValuationId() != null && gv.getValuationName() != null){
            showDialog(getActivity(), core_input, core_output, code_asset, "create", true);
        } else {
            core_input = null;
            posisi_input = -1;
            core_output = null;
            posisi_output = -1;
            lastSelectedPosition_input = -1;
            lastSelectedPosition_output = -1;
            gv.setValuationId(null);
            gv.setValuationName(null);
        }
    }

    /**
     * isTablet reads the boolean resource R.bool.isTablet for the current configuration.
     */
    static private class ViewUtils {
        static private boolean isTablet(Context ctx) {
            return ctx.getResources().getBoolean(R.bool.isTablet);
        }
    }
}
