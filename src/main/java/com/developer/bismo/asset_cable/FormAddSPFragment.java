/*
 * Runs a form that creates, updates or shows a cable route between two splice closures, with an
 * ordered list of media holders drawn on a Google map. The choices live in the app-wide
 * GlobalVariable. Arguments seed it once in update or detail mode, and selector fragments open in
 * place of this form. onResume copies the stored values back into the text views, the holder list
 * and the map, and onDestroy clears them. The toolbar button checks the choices, builds a JSON
 * body with a segment array and posts it to the insert or update endpoint. Tapping a holder row
 * opens a place picker, and the picked location is posted on its own.
 */
package com.developer.bismo.asset_cable;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.asset.SuperiorAssetFragment;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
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

/**
 * Implements OnMapReadyCallback because the map fragment returns its GoogleMap asynchronously.
 * Until onMapReady runs, mMap is null and every initMap call returns without drawing.
 */
public class FormAddSPFragment extends Fragment implements OnMapReadyCallback {

    private static String TAG = "FormAddSPFragment";
    /**
     * One row per media holder, fed by ListAddMediaHolder from list_media_holder. When there are
     * no holders, the list shows a single placeholder row with only the add button.
     */
    @BindView(R.id.recycle_list_splice_closure)
    RecyclerView recycle_list_splice_closure;
    @BindView(R.id.ll_add_sc)
    LinearLayout ll_add_sc;
    @BindView(R.id.ll_start_pop_form)
    LinearLayout ll_start_sc;
    @BindView(R.id.ll_end_pop_form)
    LinearLayout ll_end_sc;
    @BindView(R.id.ll_asset_cable_form)
    LinearLayout ll_asset_cable;
    @BindView(R.id.tv_start_pop_form_asset)
    TextView tv_start_sc;
    @BindView(R.id.tv_end_pop_form_asset)
    TextView tv_end_sc;
    @BindView(R.id.tv_asset_cable_form)
    TextView tv_asset_cable_form;
    @BindView(R.id.tv_title_1)
    TextView tv_title_1;
    @BindView(R.id.tv_title_2)
    TextView tv_title_2;
    @BindView(R.id.tv_title_3)
    TextView tv_title_3;
    @BindView(R.id.ll_name_form_asset)
    LinearLayout ll_name_route;
    @BindView(R.id.et_name_asset_route_cable)
    EditText et_name_route;
    /**
     * Progress overlay shown while a route save or a holder location update is in flight. Each
     * response callback hides it again, and only while the fragment is still attached.
     */
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_progress_bar_route_detail)
    LinearLayout ll_progress_map;
    @BindView(R.id.ll_error_map_route_detail)
    LinearLayout ll_error_map;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SessionManager session;
    /**
     * Application-wide state holding the selected closures, cable, their ids and "lat,lng"
     * locations, and the media holder entries. Selector fragments and this form share it, which is
     * how choices made elsewhere reach this screen.
     */
    private GlobalVariable gv;
    /**
     * The adapter holds the same list_media_holder object as this field, so clearing and refilling
     * the list here and then notifying the adapter is what refreshes the rows.
     */
    private ListAddMediaHolder mAdapter;
    private List<String> list_media_holder;
    /**
     * A new client is created for each request, so this field only refers to the most recent one.
     */
    private AsyncHttpClient client;
    /**
     * tipe_form is compared against "create", "update" and "detail" and chooses the endpoint, the
     * messages and whether the form can be edited. It stays "" when no arguments are passed.
     * id_route comes from the arguments in update and detail mode.
     */
    private String id_class = "", tipe_form = "", id_route = "", asset_start_lat = "", asset_start_lng = "",
            asset_end_lat = "", asset_end_lng = "", id_user = "";
    /**
     * Marks that the arguments have already been copied into GlobalVariable, so they are not
     * copied again when this fragment's view is rebuilt.
     */
    private boolean update = false;
    private LinearLayout ll_title;
    private SearchView searchView;
    /**
     * Together with posisi_choosen, this remembers which holder row launched the place picker: its
     * code and its adapter position, where -1 means none. onActivityResult needs both before it
     * applies a result.
     */
    private String code_asset_choosen = "";
    private int posisi_choosen = -1;
    private SupportMapFragment mapFragment;
    /**
     * Set in onMapReady. Before that it is null, and initMap and onResume rely on initMap's null
     * check.
     */
    private GoogleMap mMap;
    private Location mLocation;
    /**
     * Request code given to startActivityForResult for the place picker and matched again in
     * onActivityResult.
     */
    private int PLACE_PICKER_REQUEST = 1;

    /**
     * Builds the view, seeds shared state from the arguments when editing or viewing, wires the
     * pickers and the save button, and attaches the holder adapter. The form is replaced, not
     * removed, when a selector opens and is kept on the back stack. Coming back runs this method
     * again on the same instance, so field values such as update survive.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_formaddroute_cable, container, false);
        ButterKnife.bind(this, view);

        tv_title_1.setText(getString(R.string.start_splice_closure));
        tv_title_2.setText(getString(R.string.end_splice_closure));
        tv_title_3.setText(getString(R.string.media_holder));

        Bundle bundle = getArguments();
        if (bundle != null) {
            id_class = bundle.getString("id_class");
            System.out.println("id_class: "+id_class);
            tipe_form = bundle.getString("tipe_form");
            System.out.println("tipe form "+tipe_form);
        }


        // The map is requested asynchronously. Drawing waits for onMapReady, and any earlier
        // initMap calls find mMap null.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.mappm);
        mapFragment.getMapAsync(this);
        // The toolbar controls belong to the host activity, so this cast requires the fragment to
        // be hosted by AssetCableActivity.
        iv_toolbar = (ImageView) ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = (TextView) ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
        ll_title = (LinearLayout) ((AssetCableActivity) getActivity()).findViewById(R.id.ll_title);
        searchView = (SearchView) ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);

        tv_title.setText(getString(R.string.form_route_asset));
        searchView.setVisibility(View.GONE);
        iv_toolbar.setVisibility(View.VISIBLE);
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_checklist));

        // The toolbar icon gets fixed pixel sizes: 60x60 on phones and 40x40 on tablets, as the
        // isTablet resource flag decides.
        if (!ViewUtils.isTablet(getActivity())) {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
        } else {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        }

        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
        // The cast requires the application class to be GlobalVariable, the store used for all
        // selections below.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserProfile();
        id_user = user.get("user_id");
        // Detail mode hides the save icon, so AddRouteCable is only reachable in create or update
        // mode.
        if (tipe_form.equalsIgnoreCase("detail")) {
            iv_toolbar.setVisibility(View.GONE);
        }
        // tipe_form is only non-empty when arguments were present, so bundle is not null inside
        // this branch.
        if (tipe_form.equalsIgnoreCase("update") || tipe_form.equalsIgnoreCase("detail")) {
            id_route = bundle.getString("id_route");
            // Without this guard, returning from a selector would copy the original arguments back
            // into GlobalVariable and overwrite the closure, cable or holders the user had just
            // picked.
            if (!update) {
                if (bundle.getString("route_name") != null && !bundle.getString("route_name").equalsIgnoreCase("")) {
                    et_name_route.setText(bundle.getString("route_name"));
                }
                if (bundle.getString("asset_start") != null && !bundle.getString("asset_start").equalsIgnoreCase("")) {
                    gv.setStart_sc(bundle.getString("asset_start"));
                    tv_start_sc.setText(bundle.getString("asset_start"));
                }
                if (bundle.getString("asset_end") != null && !bundle.getString("asset_end").equalsIgnoreCase("")) {
                    gv.setEnd_sc(bundle.getString("asset_end"));
                    tv_end_sc.setText(bundle.getString("asset_end"));
                }
                if (bundle.getString("asset_cable") != null && !bundle.getString("asset_cable").equalsIgnoreCase("")) {
                    gv.setAsset_cable(bundle.getString("asset_cable"));
                    tv_asset_cable_form.setText(bundle.getString("asset_cable"));
                }

                if (bundle.getString("asset_start_lat") != null && !bundle.getString("asset_start_lat").equalsIgnoreCase("")) {
                    asset_start_lat = bundle.getString("asset_start_lat");
                }
                if (bundle.getString("asset_start_lng") != null && !bundle.getString("asset_start_lng").equalsIgnoreCase("")) {
                    asset_start_lng = bundle.getString("asset_start_lng");
                }

                // Locations are stored as a single "lat,lng" string. They are only stored when
                // both parts are present, because initMap and the save handler split this string
                // on the comma and read index 0 and 1.
                if (bundle.getString("asset_start_lat") != null && bundle.getString("asset_start_lng") != null &&
                        !bundle.getString("asset_start_lat").equalsIgnoreCase("") && !bundle.getString("asset_start_lng").equalsIgnoreCase("")) {
                    gv.setStart_sc_location(bundle.getString("asset_start_lat") + "," + bundle.getString("asset_start_lng"));
                }

                if (bundle.getString("asset_end_lat") != null && bundle.getString("asset_end_lng") != null &&
                        !bundle.getString("asset_end_lat").equalsIgnoreCase("") && !bundle.getString("asset_end_lng").equalsIgnoreCase("")) {
                    gv.setEnd_sc_location(bundle.getString("asset_end_lat") + "," + bundle.getString("asset_end_lng"));
                }

                if (bundle.getString("asset_end_lat") != null && !bundle.getString("asset_end_lat").equalsIgnoreCase("")) {
                    asset_end_lat = bundle.getString("asset_end_lat");
                }
                if (bundle.getString("asset_end_lng") != null && !bundle.getString("asset_end_lng").equalsIgnoreCase("")) {
                    asset_end_lng = bundle.getString("asset_end_lng");
                }
                if (bundle.getString("asset_start_id") != null && !bundle.getString("asset_start_id").equalsIgnoreCase("")) {
                    gv.setStart_sc_id(bundle.getString("asset_start_id"));
                }
                if (bundle.getString("asset_end_id") != null && !bundle.getString("asset_end_id").equalsIgnoreCase("")) {
                    gv.setEnd_sc_id(bundle.getString("asset_end_id"));
                }
                if (bundle.getString("asset_cable_id") != null && !bundle.getString("asset_cable_id").equalsIgnoreCase("")) {
                    gv.setAsset_cable_id(bundle.getString("asset_cable_id"));
                }

                // Copies the holder entries, each "lat,lng,code_asset,address_asset", into
                // GlobalVariable. onResume later reads them back into the list and the map.
                if (bundle.getStringArrayList("mediaholder") != null && bundle.getStringArrayList("mediaholder").size() > 0) {
                    gv.copyMedia_holder(bundle.getStringArrayList("mediaholder"));
                }

                // In detail mode the pickers and the name field are disabled, so the arguments are
                // shown but cannot be changed.
                if (tipe_form.equalsIgnoreCase("detail")) {
                    tv_asset_cable_form.setEnabled(false);
                    tv_end_sc.setEnabled(false);
                    tv_start_sc.setEnabled(false);
                    et_name_route.setEnabled(false);
                }
                update = true;
            }

        }



        // Opens the asset selector for the start closure in place of this form and puts this form
        // on the back stack. The tipe_asset value tells the selector which slot it is filling.
        // onResume shows whatever ends up in GlobalVariable when this form returns.
        tv_start_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SuperiorAssetFragment();
                Bundle b = new Bundle();
                b.putString("tipe_asset", "asset_sc_joint");
                b.putString("tipe_form_asset", "asset_sc_joint");
                fragment.setArguments(b);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                        R.anim.exit_to_right);
                transaction.replace(R.id.form, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // The end closure can only be picked after a start closure is shown. An empty start label
        // gives a toast and no navigation.
        tv_end_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_start_sc.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getString(R.string.check_start_sc), Toast.LENGTH_SHORT).show();
                } else {
                    Fragment fragment = new SuperiorAssetFragment();
                    Bundle b = new Bundle();
                    b.putString("tipe_asset", "asset_sc_joint_end");
                    b.putString("tipe_form_asset", "asset_sc_joint");
                    fragment.setArguments(b);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                            R.anim.exit_to_right);
                    transaction.replace(R.id.form, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        // Same navigation as the closure pickers, with the tipe_asset value that marks the cable
        // slot.
        tv_asset_cable_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SuperiorAssetFragment();
                Bundle b = new Bundle();
                b.putString("tipe_asset", "asset_sc_joint_cable");
                b.putString("tipe_form_asset", "asset_sc_joint");
                fragment.setArguments(b);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                        R.anim.exit_to_right);
                transaction.replace(R.id.form, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });


        // Save action: checks the shared selections, builds the route JSON and hands it to
        // AddRouteCable.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every id, both locations and a non-empty name are required. onResume sets a
                // location to null if it is not numeric, so a closure without coordinates also
                // fails here with the "all fields required" message.
                if (gv.getStart_sc_id() != null && gv.getEnd_sc_id() != null && gv.getAsset_cable_id() != null
                        && gv.getStart_sc_location() != null && gv.getEnd_sc_location() != null && !TextUtils.isEmpty(et_name_route.getText().toString())) {
                    // The start and end ids are compared as strings, ignoring case. Equal ids give
                    // the "cannot be same" toast and nothing is sent.
                    if (!gv.getStart_sc_id().equalsIgnoreCase(gv.getEnd_sc_id())) {
                        JSONObject obj = new JSONObject();
                        try {
                            // Only an update carries the route id. A create leaves the id for the
                            // server to assign.
                            if (tipe_form.equalsIgnoreCase("update")) {
                                obj.put("id", Integer.parseInt(id_route));
                            }
                            obj.put("name", et_name_route.getText().toString());
                            obj.put("start", Integer.parseInt(gv.getStart_sc_id()));
                            obj.put("end", Integer.parseInt(gv.getEnd_sc_id()));
                            obj.put("class_id", 21);
                            obj.put("asset_cable_id", Integer.parseInt(gv.getAsset_cable_id()));
                            // segmentJson is added only when at least one holder exists. A route
                            // with just two closures sends start, end, name, class_id and
                            // asset_cable_id alone.
                            if (gv.checkMedia_holder().size() > 0) {
                                // Segments: start closure, then each media holder, then end closure
                                JSONArray array_seg = new JSONArray();
                                int posisi = 1;
                                JSONObject obj_mh_start = new JSONObject();
                                // The closure coordinates are sent as the strings from the split,
                                // while the holder coordinates below are parsed to float. Example:
                                // "-6.2,106.8" gives "-6.2" and "106.8".
                                obj_mh_start.put("lat", gv.getStart_sc_location().split(",")[0]);
                                obj_mh_start.put("lng", gv.getStart_sc_location().split(",")[1]);
                                obj_mh_start.put("code_asset", "");
                                obj_mh_start.put("address_asset", "");
                                array_seg.put(0, obj_mh_start);
                                // the holders go in the order the list and the map show them
                                List<String> holders = gv.sortMedia_holder(gv.checkMedia_holder());
                                for (int i = 0; i < holders.size(); i++) {
                                    // Entries without a comma have no coordinates. They are
                                    // skipped and do not take a segment slot, because posisi only
                                    // advances for entries that are written.
                                    if (holders.get(i).contains(",")) {
                                        JSONObject obj_mh = new JSONObject();
                                        // Each media holder entry has the form
                                        // "lat,lng,code_asset,address_asset", as built in
                                        // onActivityResult. Fields 0 to 3 are read by position;
                                        // the address keeps its own commas.
                                        obj_mh.put("lat", Float.parseFloat(holders.get(i).split(",")[0]));
                                        obj_mh.put("lng", Float.parseFloat(holders.get(i).split(",")[1]));
                                        obj_mh.put("code_asset", holders.get(i).split(",")[2]);
                                        obj_mh.put("address_asset", holders.get(i).split(",", 4)[3]);
                                        array_seg.put(posisi, obj_mh);
                                        posisi++;
                                    }

                                }
                                JSONObject obj_mh_end = new JSONObject();
                                obj_mh_end.put("lat", gv.getEnd_sc_location().split(",")[0]);
                                obj_mh_end.put("lng", gv.getEnd_sc_location().split(",")[1]);
                                obj_mh_end.put("code_asset", "");
                                obj_mh_end.put("address_asset", "");
                                // The end closure goes at index holder count + 1. With two
                                // holders, the start is at 0, the holders at 1 and 2, and the end
                                // at 3.
                                array_seg.put(gv.checkMedia_holder().size() + 1, obj_mh_end);
                                obj.put("segmentJson", array_seg);
                            }
                            Log.d("Data_JSON", obj.toString());
                            AddRouteCable(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), getString(R.string.cannot_be_same), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.all_fields_required), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The list starts empty and the adapter reports one placeholder row, so before onResume
        // fills the list the recycler shows only the add-holder control.
        list_media_holder = new ArrayList<String>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_list_splice_closure.setHasFixedSize(true);
        recycle_list_splice_closure.setLayoutManager(linearLayoutManager);
        recycle_list_splice_closure.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ListAddMediaHolder(getActivity(), list_media_holder);
        recycle_list_splice_closure.setAdapter(mAdapter);
        mAdapter.notifyItemInserted(list_media_holder.size());
        mAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        initMap(mMap);

    }

    /**
     * Turns off the my-location layer. The permission check comes first because
     * setMyLocationEnabled needs a location permission. Without one, the method returns and leaves
     * the layer unchanged.
     */
    private void StopMap() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(false);
    }

    /**
     * Posts the route JSON to the insert endpoint in create mode or the update endpoint in update
     * mode. The save icon stays disabled and grey until one of the callbacks below re-enables it.
     */
    private void AddRouteCable(JSONObject PassedData) {
        ll_progress.setVisibility(View.VISIBLE);
        // Disabling the icon stops a second tap from sending a duplicate request while the first
        // is still pending.
        iv_toolbar.setClickable(false);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        String Url = "";
        if (tipe_form.equalsIgnoreCase("create")) {
            Url = Constant.API.INSERT_ROUTE;
        } else if (tipe_form.equalsIgnoreCase("update")) {
            Url = Constant.API.UPDATE_ROUTE;
        }
        Log.i(TAG + " URL", Url);


        client = new AsyncHttpClient();
        // Timeout is in milliseconds, so 10000 means 10 seconds.
        client.setTimeout(10000);

        Log.i("=== Input ===", String.valueOf(PassedData));
        StringEntity entity = null;
        try {
            entity = new StringEntity(PassedData.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
            }
        }
        System.out.println("=====entity==== " + entity);

        // The body is sent as application/json. Which callback runs depends on the status code and
        // on whether the response body parses as a JSON object.
        client.post(getActivity(), Url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                // The response may arrive after the fragment has been detached. The check avoids
                // touching views, resources or the fragment manager without an activity.
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    if (tipe_form.equalsIgnoreCase("create")) {
                        Toast.makeText(getContext(), getString(R.string.insert_success), Toast.LENGTH_SHORT).show();
                    } else if (tipe_form.equalsIgnoreCase("update")) {
                        Toast.makeText(getContext(), getString(R.string.update_success), Toast.LENGTH_SHORT).show();
                    }
                    // Only success pops the back stack. On failure the form stays open with its
                    // selections, so the route can be saved again.
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                super.onFailure(statusCode, headers, res, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    if (tipe_form.equalsIgnoreCase("create")) {
                        Toast.makeText(getContext(), getString(R.string.insert_failed), Toast.LENGTH_SHORT).show();
                    } else if (tipe_form.equalsIgnoreCase("update")) {
                        Toast.makeText(getContext(), getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    if (tipe_form.equalsIgnoreCase("create")) {
                        Toast.makeText(getContext(), getString(R.string.insert_failed), Toast.LENGTH_SHORT).show();
                    } else if (tipe_form.equalsIgnoreCase("update")) {
                        Toast.makeText(getContext(), getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(data, getActivity());
                // Both values are set only by the row click that launched the picker. Without them
                // the result cannot be matched to a holder and is only logged.
                if (posisi_choosen > -1 && !code_asset_choosen.equalsIgnoreCase("")) {
                    // posisi_choosen is a position in the sorted display list, so the entry is
                    // found again in GlobalVariable's own list with indexOf. The new value keeps
                    // the "lat,lng,code,address" layout that the save handler and initMap parse.
                    gv.updateMedia_holder(gv.checkMedia_holder().indexOf(list_media_holder.get(posisi_choosen)), String.valueOf(place.getLatLng().latitude) + "," +
                            String.valueOf(place.getLatLng().longitude) + "," + code_asset_choosen + "," + place.getAddress().toString());
                    editLocationAsset(String.valueOf(place.getLatLng().latitude), String.valueOf(place.getLatLng().longitude), code_asset_choosen, place.getAddress().toString());
                } else {
                    Log.d("Hasilnya", "Gada");
                }


                // Redraws the markers and the route line with the new holder position.
                initMap(mMap);
            }
        }
    }

    /**
     * Posts one holder's new location. The route itself is not sent again, so the change reaches
     * the server only through the separate location endpoint.
     */
    private void editLocationAsset(String lat, String lng, String code_asset, String adress) {
        ll_progress.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("code_asset", code_asset);
            obj.put("address_asset", adress);
            obj.put("lat", lat);
            obj.put("lng", lng);
            obj.put("id_user", id_user);
            // A route that is still being created has no id yet, so the literal text "null" is
            // sent. Update mode sends the real route id.
            if (tipe_form.equalsIgnoreCase("create")) {
                obj.put("id_route", "null");
            } else if (tipe_form.equalsIgnoreCase("update")) {
                obj.put("id_route", id_route);
            }

            // The index is 1-based to match the segment array, where slot 0 is the start closure.
            // The first holder row, at position 0, is sent as "1".
            obj.put("index_asset", String.valueOf(posisi_choosen + 1));
            Log.d("Data_JSON", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String Url = Constant.API.EDIT_LOCATION_MEDIAHOLDER;
        Log.i(TAG + " URL", Url);


        client = new AsyncHttpClient();
        client.setTimeout(10000);

        Log.i("=== Input ===", String.valueOf(obj));
        StringEntity entity = null;
        try {
            entity = new StringEntity(obj.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
            }
        }
        System.out.println("=====entity==== " + entity);

        // Same callback pattern as AddRouteCable, but the save icon is left alone. Only the
        // progress overlay and a toast report the outcome.
        client.post(getActivity(), Url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getString(R.string.update_loc_success), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                super.onFailure(statusCode, headers, res, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getString(R.string.update_loc_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getString(R.string.update_loc_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A closure without coordinates comes as "null,null": it has no place on the map or route.
        if (gv.getStart_sc_location() != null && !gv.getStart_sc_location().matches("-?[0-9.]+,-?[0-9.]+")) {
            gv.setStart_sc_location(null);
        }
        if (gv.getEnd_sc_location() != null && !gv.getEnd_sc_location().matches("-?[0-9.]+,-?[0-9.]+")) {
            gv.setEnd_sc_location(null);
        }
        // Labels are only overwritten when a value is stored, so text set from the arguments stays
        // if GlobalVariable has nothing for that slot.
        if (gv.getStart_sc() != null) {
            tv_start_sc.setText(gv.getStart_sc());
        }
        if (gv.getEnd_sc() != null) {
            tv_end_sc.setText(gv.getEnd_sc());
        }
        if (gv.getAsset_cable() != null) {
            tv_asset_cable_form.setText(gv.getAsset_cable());
        }
        // The list and map are rebuilt only when something is set. With no locations and no
        // holders, the placeholder row and the empty map stay as they are.
        if (gv.getStart_sc_location() != null || gv.getEnd_sc_location() != null || gv.checkMedia_holder().size() > 0) {
            initMap(mMap);
            // The list is cleared, the adapter notified, and then refilled from the sorted
            // holders. This order makes the rows reflect additions, deletions and moved holders.
            recycle_list_splice_closure.removeAllViewsInLayout();
            list_media_holder.clear();
            mAdapter.notifyDataSetChanged();
            list_media_holder.addAll(gv.sortMedia_holder(gv.checkMedia_holder()));
            mAdapter.notifyItemInserted(list_media_holder.size());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gv.getStart_sc() != null) {
            gv.setStart_sc(null);
        }
        if (gv.getStart_sc_id() != null) {
            gv.setStart_sc_id(null);
        }
        if (gv.getEnd_sc() != null) {
            gv.setEnd_sc(null);
        }
        if (gv.getEnd_sc_id() != null) {
            gv.setEnd_sc_id(null);
        }
        if (gv.getStart_sc_location() != null) {
            gv.setStart_sc_location(null);
        }
        if (gv.getEnd_sc_location() != null) {
            gv.setEnd_sc_location(null);
        }
        if (gv.getAsset_cable() != null) {
            gv.setAsset_cable(null);
        }
        if (gv.getAsset_cable_id() != null) {
            gv.setAsset_cable_id(null);
        }
        if (gv.checkMedia_holder().size() > 0) {
            gv.clearMedia_holder();
        }
        if (mMap != null) {
            mMap.clear();
        }
    }

    /**
     * Rebuilds the map from GlobalVariable. The result is a slot array with the start at index 0,
     * the end at the last index and holders in between in sorted order, then markers, a line and a
     * camera fit. The map is cleared first so repeated calls do not stack markers.
     */
    public void initMap(GoogleMap mMap) {
        if (mMap != null) {
            mMap.clear();
            // Without a location permission the method returns after clearing, so nothing is
            // drawn.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Drawing needs at least one closure location. Because onResume turns any non-numeric
            // location into null, the checks below only ever split "lat,lng" strings.
            if ((gv.getStart_sc_location() != null || gv.getEnd_sc_location() != null)
                    && (!"".equals(gv.getStart_sc_location()) || !"".equals(gv.getEnd_sc_location()) || gv.checkMedia_holder().size() > 0)) {
                LatLng[] latLong;
                // The array has two slots for the closures plus one per holder. Example: three
                // holders give five slots, with the start at 0, holders at 1 to 3 and the end at
                // 4.
                if (gv.checkMedia_holder().size() < 1) {
                    latLong = new LatLng[2];
                } else {
                    latLong = new LatLng[gv.checkMedia_holder().size() + 2];
                }


                if (gv.getStart_sc_location() != null && !gv.getStart_sc_location().equalsIgnoreCase("")) {
                    latLong[0] = new LatLng(Double.valueOf(gv.getStart_sc_location().split(",")[0]),
                            Double.valueOf(gv.getStart_sc_location().split(",")[1]));
                }
                if (gv.getEnd_sc_location() != null && !gv.getEnd_sc_location().equalsIgnoreCase("")) {
                    latLong[latLong.length - 1] = new LatLng(Double.valueOf(gv.getEnd_sc_location().split(",")[0]),
                            Double.valueOf(gv.getEnd_sc_location().split(",")[1]));
                }
                // Holders fill slots from 1 upward in sorted order. Entries without a comma are
                // skipped without taking a slot.
                if (gv.checkMedia_holder().size() > 0) {
                    int posisi = 1;
                    for (int i = 0; i < gv.checkMedia_holder().size(); i++) {
                        if (gv.sortMedia_holder(gv.checkMedia_holder()).get(i).toString().contains(",")) {
                            latLong[posisi] = new LatLng(Double.valueOf(gv.sortMedia_holder(gv.checkMedia_holder()).get(i).toString().split(",")[0]),
                                    Double.valueOf(gv.sortMedia_holder(gv.checkMedia_holder()).get(i).toString().split(",")[1]));
                            posisi++;
                        }
                    }
                }

                // Markers are placed in slot order. The closures get the splice closure icon with
                // their name as snippet. Each holder gets the pole icon with its code_asset, the
                // third comma field, as snippet.
                Marker marker[] = new Marker[latLong.length];
                for (int i = 0; i < latLong.length; i++) {
                    String title = "", snippet = "";
                    if (i == 0) {
                        title = getString(R.string.start_pop);
                        if (gv.getStart_sc_location() != null) {
                            marker[i] = mMap.addMarker(new MarkerOptions().position(latLong[i])
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_splice_closure))
                                    .title(title).snippet(gv.getStart_sc()));
                        }
                    } else if (i == latLong.length - 1) {
                        title = getString(R.string.end_pop);
                        if (gv.getEnd_sc_location() != null) {
                            marker[i] = mMap.addMarker(new MarkerOptions().position(latLong[i])
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_splice_closure))
                                    .title(title).snippet(gv.getEnd_sc()));
                        }
                    } else {
                        title = getString(R.string.media_holder);
                        snippet = "";
                        // An entry with fewer than three comma fields has no code, and its marker
                        // snippet stays empty.
                        if(gv.sortMedia_holder(gv.checkMedia_holder()).get(i-1).split(",").length>=3)
                            snippet = gv.sortMedia_holder(gv.checkMedia_holder()).get(i - 1).split(",")[2];
                        marker[i] = mMap.addMarker(new MarkerOptions().position(latLong[i])
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pole))
                                .title(title).snippet(snippet));
                    }
                }

                // Points are only added when both closures are known. With one end missing, an
                // empty polyline is added and no route line appears.
                PolylineOptions polylineOpt = new PolylineOptions()
                        .width(3).color(Color.BLUE).geodesic(true);
                for (int i = 0; i < latLong.length; i++) {
                    if (gv.getStart_sc_location() != null && gv.getEnd_sc_location() != null) {
                        polylineOpt.add(latLong[i]);
                    }
                }
                mMap.addPolyline(polylineOpt);


                // The camera fits only the closure positions, not the holders. The condition above
                // guarantees at least one closure is included, which build() requires.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                if (gv.getStart_sc_location() != null) {
                    builder.include(latLong[0]);
                }
                if (gv.getEnd_sc_location() != null) {
                    builder.include(latLong[latLong.length - 1]);
                }


                LatLngBounds bounds = builder.build();
                int padding = 10; // offset from edges of the map in pixels
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mMap.animateCamera(cu);
                // After the camera move the my-location layer is turned off, so only the route
                // data stays on the map.
                StopMap();
            }
        }
    }

    /**
     * Adapter for the holder rows. It shares list_media_holder with the fragment, and its row
     * handlers change GlobalVariable, the map and that list directly.
     */
    public class ListAddMediaHolder extends RecyclerView.Adapter<ListAddMediaHolder.ViewHolder> {
        private List<String> mediaHolderList;
        private Context context;

        ListAddMediaHolder(Context context, List<String> array) {
            this.mediaHolderList = array;
            this.context = context;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_layout_add_splice_closure_asset, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int posisi) {
            if (mediaHolderList.size() > 0) {
                String data = mediaHolderList.get(posisi);
                // The add-holder control is shown only on the first row, so the list has one add
                // button whatever its length.
                if (posisi > 0)
                    viewHolder.ll_add_sp.setVisibility(View.GONE);
                else
                    viewHolder.ll_add_sp.setVisibility(View.VISIBLE);
                viewHolder.btn_add_before.setVisibility(View.VISIBLE);
                viewHolder.btn_add_after.setVisibility(View.VISIBLE);
                viewHolder.ll_delete_mediaholder.setVisibility(View.VISIBLE);
                viewHolder.rl_sp.setVisibility(View.VISIBLE);
                // Fields are read only when present. Index 2 is the code. The address is split
                // with limit 4 so commas inside it stay in the text.
                if (data.contains(",")) {
                    if (data.split(",").length >= 3)
                        viewHolder.tv_code.setText(data.split(",")[2]);
                    if (data.split(",").length >= 4)
                        viewHolder.tv_adress.setText(data.split(",", 4)[3]);
                }
            } else {
                viewHolder.ll_add_sp.setVisibility(View.VISIBLE);
                viewHolder.rl_show_data.setVisibility(View.GONE);
            }

            // Detail mode hides every editing control. The row click handler below does the same
            // check before opening the location dialog.
            if (tipe_form.equalsIgnoreCase("detail")) {
                viewHolder.ll_add_sp.setVisibility(View.GONE);
                viewHolder.btn_add_before.setVisibility(View.GONE);
                viewHolder.btn_add_after.setVisibility(View.GONE);
                viewHolder.ll_delete_mediaholder.setVisibility(View.GONE);
            }

            // Opens the asset selector in holder-creation mode. The new holder appears after
            // onResume rebuilds the list from GlobalVariable.
            viewHolder.ll_add_sp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At least one closure label must be filled. Only when both are empty is the
                    // user warned and kept on the form.
                    if (TextUtils.isEmpty(tv_start_sc.getText().toString()) && TextUtils.isEmpty(tv_end_sc.getText().toString())) {
                        Toast.makeText(getActivity(), getString(R.string.warn_sc), Toast.LENGTH_SHORT).show();
                    } else {
                        Fragment fragment = new SuperiorAssetFragment();
                        Bundle b = new Bundle();
                        b.putString("tipe_asset", "media_holder_create");
                        b.putString("tipe_form_asset", "asset_sc_joint");
                        fragment.setArguments(b);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,
                                R.anim.exit_to_right);
                        transaction.replace(R.id.form, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            });

            viewHolder.btn_add_before.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            viewHolder.btn_add_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Removes the row's entry from GlobalVariable, found again with indexOf because the
            // rows are in sorted order. It then redraws the map and rebuilds the list the same way
            // onResume does.
            viewHolder.ll_delete_mediaholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gv.removeItemMedia_holder(gv.checkMedia_holder().indexOf(mediaHolderList.get(posisi)));
                    initMap(mMap);
                    recycle_list_splice_closure.removeAllViewsInLayout();
                    list_media_holder.clear();
                    mAdapter.notifyDataSetChanged();
                    list_media_holder.addAll(gv.sortMedia_holder(gv.checkMedia_holder()));
                    mAdapter.notifyItemInserted(list_media_holder.size());
                }
            });

            // Offers to move a holder. When confirmed, the place picker opens at the holder's
            // current coordinates, and onActivityResult applies the result.
            viewHolder.rl_show_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!tipe_form.equalsIgnoreCase("detail")) {
                        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                        adb.setTitle(getString(R.string.title_change_location));
                        adb.setMessage(getString(R.string.message_change_location));
                        adb.setIcon(getResources().getDrawable(R.mipmap.ic_launcher_bismo));
                        adb.setCancelable(false);
                        adb.setPositiveButton(getString(R.string.yes_middle), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                                // Both corners of the bounds are the holder's own coordinate, so
                                // the picker opens at that spot. Example: "-6.2,106.8,..." gives a
                                // box from (-6.2,106.8) to (-6.2,106.8).
                                builder.setLatLngBounds(new LatLngBounds(new LatLng(Double.parseDouble(mediaHolderList.get(posisi).split(",")[0]),
                                        Double.parseDouble(mediaHolderList.get(posisi).split(",")[1])), new LatLng(Double.parseDouble(mediaHolderList.get(posisi).split(",")[0]),
                                        Double.parseDouble(mediaHolderList.get(posisi).split(",")[1]))));

                                try {
                                    Intent intent = builder.build(getActivity());
                                    // The row position and code are saved just before launch, so
                                    // onActivityResult knows which entry to rewrite and which code
                                    // to send.
                                    posisi_choosen = posisi;
                                    code_asset_choosen = mediaHolderList.get(posisi).split(",")[2];
                                    startActivityForResult(intent, PLACE_PICKER_REQUEST);
                                } catch (GooglePlayServicesRepairableException |
                                        GooglePlayServicesNotAvailableException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        adb.setNegativeButton(getString(R.string.no_middle), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        adb.create().show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mediaHolderList.size() > 0) {
                return mediaHolderList.size();
            } else {
                return 1;
            }
        }

        /**
         * Looks up the row's views once by id. onBindViewHolder then sets their visibility, text
         * and click handlers.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_mh, tv_code, tv_adress;
            private LinearLayout ll_add_sp, rl_sp, rl_show_data, ll_delete_mediaholder;
            private ImageView btn_add_before, btn_add_after, btn_del_mediaholder;

            public ViewHolder(View itemView) {
                super(itemView);

                tv_code = (TextView) itemView.findViewById(R.id.tv_code_custom_sc);
                tv_adress = (TextView) itemView.findViewById(R.id.tv_address_custom_sc);
                ll_add_sp = (LinearLayout) itemView.findViewById(R.id.ll_add_splice_closure);
                rl_sp = (LinearLayout) itemView.findViewById(R.id.ll_button_action);
                rl_show_data = (LinearLayout) itemView.findViewById(R.id.rl_add_splice_closure);
                ll_delete_mediaholder = (LinearLayout) itemView.findViewById(R.id.ll_delete_mediaholder);
                btn_add_before = (ImageView) itemView.findViewById(R.id.btn_add_before);
                btn_add_after = (ImageView) itemView.findViewById(R.id.btn_add_after);
                btn_del_mediaholder = (ImageView) itemView.findViewById(R.id.btn_del_mediaholder);
            }
        }
    }

    /**
     * isTablet reads a boolean resource. Its value comes from resource qualifiers, and
     * onCreateView uses it to size the toolbar icon.
     */
    private static class ViewUtils {
        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }
}
