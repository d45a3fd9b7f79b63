/*
 * Shows one work order: it reads the order's fields from the fragment arguments, copies them into
 * the application-wide GlobalVariable, builds three tabs, and sets up two action buttons based on
 * the order status. It also tracks the device on a map and draws a route to the order site.
 * getMapAsync leads to onMapReady, which starts location updates; each fix in mLocationCallback
 * redraws the markers and, for active statuses, starts DownloadTask, which hands the JSON to
 * ParserTask, which draws the polyline. The buttons either post a new status through
 * UpdateWorkOrder, which pops the back stack on success, or open WorkPogressFragment. onResume and
 * onPause restart and stop the updates, and onDestroyView removes the map and cancels pending
 * network work.
 */
package com.developer.bismo.WorkOrder;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.ComponentThreePL.ListComponentFragment;
import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.R;
import com.developer.bismo.utility.BadgeView;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.DirectionsJSONParser;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderDetailFragment extends Fragment implements OnMapReadyCallback{
    private static String TAG = WorkOrderDetailFragment.class.getSimpleName();
    private SupportMapFragment mapFragment;
    private GoogleMap mMap;
    private LocationRequest mLocationRequest;
    private Location mLocation;
    private FusedLocationProviderClient mFusedLocationClient;

    private LinearLayout ll_title;
    private SearchView searchView;
    private ImageView iv_toolbar;
    private FragmentManager manager;
    private TextView tv_title;

    private GlobalVariable gv;
    private DataBaseHelper db;
    private SessionManager session;
    private AsyncHttpClient client;

    /**
     * Chat room id sent with each status update as a string; stays 0 when the arguments have no
     * parseable id_room, so "0" is sent.
     */
    private int group_chat_id = 0;
    /**
     * These start as "", but Bundle.getString returns null for a missing key, so after
     * onCreateView reads the arguments any of them may be null; wo_lat and wo_long are
     * null-checked before use in the location callback.
     */
    private String code_wo = "", created_date = "", wo_address = "",wo_lat = "",
            wo_long = "",id_status = "",status_name = "",description_wo = "",service_point_id = "", reason = "",
            id_status_temp = "", prob_id = "",prob_desc = "",ar_createdate = "",ar_id = "";
    private BadgeView badge_stock;
    private Animation Bounce;

    /**
     * email_chat is filled from the user profile and sent as email_user with every status update.
     */
    private String status_level = "",wo_duration = "",code_asset= "",
            timserpo_id = "",email_chat = "",password_chat = "CHAT_PASSWORD";

    /**
     * ButterKnife fills these in onCreateView; they refer to the inflated view and are only
     * meaningful while that view exists.
     */
    @BindView(R.id.viewpager_wo_detail)ViewPager viewPager;
    @BindView(R.id.tabs_wo_detail)TabLayout tabs;
    @BindView(R.id.ll_button_wo_detail)LinearLayout ll_button;
    @BindView(R.id.ll_button_wo_detail_color)LinearLayout llButtonWoDetailColor;
    @BindView(R.id.ll_button2_wo_detail_color)LinearLayout llButton2WoDetailColor;
    @BindView(R.id.ll_progress)LinearLayout llProgress;
    @BindView(R.id.ll_progress_bar_wo_detail)LinearLayout ll_progress;
    @BindView(R.id.ll_error_map_wo_detail)LinearLayout ll_error_map;
    @BindView(R.id.tv_button_wo_detail)TextView tv_button;
    @BindView(R.id.ll_button2_wo_detail)LinearLayout ll_button2;
    @BindView(R.id.tv_button2_wo_detail)TextView tv_button2;

    /**
     * Map objects kept so each new location fix or route replaces the old one instead of stacking
     * extra markers and lines.
     */
    private Marker marker_serpo = null;
    private Marker marker_wo = null;
    private Polyline route_line = null;
    /**
     * Holds only the most recent route download, which is the one onDestroyView cancels.
     */
    private DownloadTask downloadTask = null;

    /**
     * Receives fixes requested in onMapReady and onResume. It needs an attached fragment for
     * getString and the UI, so fixes arriving after detachment are dropped.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (getActivity() != null && isAdded()){
                // Every location in a batch is handled in turn, so the last one decides the final
                // marker and camera. For active statuses, each one also starts its own route
                // download.
                for (Location location : locationResult.getLocations()) {
                    Log.i("MapsActivity", "Location: " + location.getLatitude() + " " + location.getLongitude());

                    boolean mock = location.isFromMockProvider();
                    System.out.println("mock loacation "+mock);
                    // Changes the process-wide default locale to US, which affects every later
                    // locale-dependent formatting call in the app.
                    Locale.setDefault(Locale.US);
                    double currentLatitude = location.getLatitude();
                    double currentLongitude = location.getLongitude();

                    // A fix with either coordinate exactly 0 is skipped entirely: no marker and no
                    // camera move.
                    if((currentLatitude != 0) && (currentLongitude != 0)){
                        String lat_string = String.valueOf(currentLatitude);
                        String long_string = String.valueOf(currentLongitude);
                        // Comma decimal separators are turned into dots before parsing back, e.g.
                        // "-6,2" becomes "-6.2".
                        if ((lat_string.contains(",")) || (long_string.contains(","))){
                            lat_string = lat_string.replace(",",".");
                            long_string = long_string.replace(",",".");
                            currentLatitude = Double.parseDouble(lat_string);
                            currentLongitude = Double.parseDouble(long_string);
                        }
                        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                        // On the first fix the device marker is added; on later fixes the old
                        // marker is removed and a new one is added at the new position.
                        if (marker_serpo == null){
                            marker_serpo = mMap.addMarker(new MarkerOptions()
                                    .position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_serpo))
                                    .title(getString(R.string.marker_title_serpo))
                                    .snippet(getString(R.string.marker_snippet_serpo)));
                        } else {
                            marker_serpo.remove();
                            marker_serpo = mMap.addMarker(new MarkerOptions()
                                    .position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_serpo))
                                    .title(getString(R.string.marker_title_serpo))
                                    .snippet(getString(R.string.marker_snippet_serpo)));
                        }
                        // A route is only drawn for the three in-progress statuses (Preparation,
                        // OnTheWay, StartWork). Every other status just centers the camera on the
                        // device at zoom 15.
                        if ((id_status.equalsIgnoreCase(Constant.Code.StatusWOPreparation)) ||
                                (id_status.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)) ||
                                (id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork))){
                            if ((wo_lat != null) && (wo_long != null)){
                                // The order's coordinates are rejected when empty, the literal
                                // text "null", or "0" (case-insensitive). In those cases the
                                // camera falls back to the device position.
                                if ((!wo_lat.equalsIgnoreCase("")) && (!wo_lat.equalsIgnoreCase("null")) && (!wo_lat.equalsIgnoreCase("0")) &&
                                        (!wo_long.equalsIgnoreCase("")) && (!wo_long.equalsIgnoreCase("null")) && (!wo_long.equalsIgnoreCase("0"))){
                                    // The fields themselves are rewritten, so the dotted form
                                    // persists and is what later goes into the bundle for
                                    // WorkPogressFragment.
                                    if ((wo_lat.contains(",")) || (wo_long.contains(","))){
                                        wo_lat = wo_lat.replace(",",".");
                                        wo_long = wo_long.replace(",",".");
                                    }
                                    // Double.valueOf throws NumberFormatException on non-numeric
                                    // text; the catch below hides the spinner and shows the
                                    // failed_route toast instead.
                                    try{
                                        LatLng place = new LatLng(Double.valueOf(wo_lat), Double.valueOf(wo_long));
                                        if (marker_wo != null){
                                            marker_wo.remove();
                                        }
                                        marker_wo = mMap.addMarker(new MarkerOptions()
                                                .position(place)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_wo))
                                                .title(getString(R.string.marker_title_wo))
                                                .snippet(wo_address)
                                        );
                                        System.out.println("masuk polyline");
                                        // The route spinner stays visible until
                                        // ParserTask.onPostExecute hides it.
                                        ll_progress.setVisibility(View.VISIBLE);
                                        String url = getDirectionsUrl(latLng, place);
                                        // A new task is created on every qualifying fix; the field
                                        // then points only at this newest one.
                                        downloadTask = new DownloadTask();
                                        downloadTask.execute(url);

                                        // Fits the camera to the box spanning the device and the
                                        // order site, with 7 pixels of padding at the edges.
                                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                        builder.include(latLng).include(place);
                                        LatLngBounds bounds = builder.build();
                                        int padding = 7; // offset from edges of the map in pixels
                                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                        mMap.animateCamera(cu);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                        ll_progress.setVisibility(View.GONE);
                                        Toast.makeText(getActivity(),getString(R.string.failed_route), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // No usable order coordinates, so the camera just centers on
                                    // the device at street-level zoom 15.
                                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                                    mMap.animateCamera(cu);
                                }
                            } else {
                                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                                mMap.animateCamera(cu);
                            }
                        } else {
                            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                            mMap.animateCamera(cu);
                        }
                    }
                }
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_wo_detail, container, false);
        ButterKnife.bind(this,view);
        // The application object must be a GlobalVariable, otherwise this cast throws
        // ClassCastException.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        session = new SessionManager(getActivity());
        db = new DataBaseHelper(getActivity());

        // These session-stored coordinates are read once and captured by the button listeners.
        // They are what gets sent as status_lat and status_long, not the live fix from
        // mLocationCallback.
        HashMap<String, String> location = session.getLocation();
        final String latitude = location.get("location_latitude");
        final String longitude = location.get("location_longitude");
        System.out.println("latitude "+latitude + " longitude "+longitude);

        HashMap<String, String> profile = session.getUserProfile();
        service_point_id = profile.get("service_point_id");
        timserpo_id = profile.get("tim_serpo_id");
        email_chat = profile.get("email_user");

        // The host activity must be a WorkOrderActivity; the toolbar views come from its layout,
        // not from this fragment's view.
        ll_title = (LinearLayout) ((WorkOrderActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
        iv_toolbar = (ImageView) ((WorkOrderActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
        tv_title = (TextView) ((WorkOrderActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = (SearchView) ((WorkOrderActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
        ll_title.setVisibility(View.VISIBLE);
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.work_order));

        gv.setTipe_class("wo_cm_component");

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // The map is a child fragment. getMapAsync later calls onMapReady on the main thread once
        // the map can be used.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Without arguments every field keeps its "" default and gv is not updated, so gv keeps
        // whatever order was stored in it before.
        Bundle bundle = this.getArguments();
        if(bundle != null){
            // All reads share one try. The room id is read last: an order without a chat room
            // (id_room missing or not an integer) keeps room 0 and every other field.
            try {
                code_wo = bundle.getString("code_wo");
                created_date = bundle.getString("created_date");
                wo_address = bundle.getString("wo_address");
                wo_lat = bundle.getString("wo_lat");
                wo_long = bundle.getString("wo_long");
                id_status = bundle.getString("id_status");
                status_name = bundle.getString("status_name");
                description_wo = bundle.getString("description_wo");
                reason = bundle.getString("reason");
                id_status_temp = bundle.getString("id_status_temp");
                prob_id = bundle.getString("prob_id");
                prob_desc = bundle.getString("prob_desc");
                ar_createdate = bundle.getString("ar_createdate");
                ar_id = bundle.getString("ar_id");
                status_level = bundle.getString("status_level");
                wo_duration = bundle.getString("wo_duration");
                code_asset = bundle.getString("code_asset");
                group_chat_id = Integer.valueOf(bundle.getString("id_room"));
            } catch (Exception e){
                Log.d("Error","Error parsing Work order"+e.getMessage());
            }
            // Copies each field into the shared GlobalVariable; the tab fragments below are
            // created without arguments.
            gv.setCodeWO(code_wo);
            gv.setDateTimeWO(created_date);
            gv.setAddressWO(wo_address);
            gv.setLatWO(wo_lat);
            gv.setLongWO(wo_long);
            gv.setStatusIDWO(id_status);
            gv.setStatusNameWO(status_name);
            gv.setDescriptionWO(description_wo);
            gv.setRoomId(group_chat_id);
            gv.setReason(reason);
            gv.setStatusIDWOTemp(id_status_temp);
            gv.setProbId(prob_id);
            gv.setProbDescription(prob_desc);
            gv.setArCreateDate(ar_createdate);
            gv.setArID(ar_id);
            gv.setStatusLevel(status_level);
            gv.setWODuration(wo_duration);
            gv.setCodeAsset(code_asset);
        }

        // Runs after the copy into gv, so the tab pages are created once this order's values are
        // stored.
        setupViewPagerNew(viewPager);
        tabs.setupWithViewPager(viewPager);

        // Configures ll_button (stop clock) and ll_button2 (next step) for the current status;
        // visibility not set here comes from the layout. Example: Preparation shows "start
        // driving" on the second button and "stop clock" on the first.
        if (id_status.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){
            tv_button2.setText(getString(R.string.start_driving));
            ll_button2.setVisibility(View.VISIBLE);
            tv_button.setText(getString(R.string.stop_clock));
        } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){
            ll_button2.setVisibility(View.VISIBLE);
            tv_button2.setText(getString(R.string.start_work));
            tv_button.setText(getString(R.string.stop_clock));
        } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
            ll_button2.setVisibility(View.VISIBLE);
            tv_button.setText(getString(R.string.stop_clock));
            tv_button2.setText(getString(R.string.finish));

            // Only the StartWork status shows the stock icon in the toolbar, with a badge holding
            // the number of rows from db.CountRowUseStock.
            iv_toolbar.setVisibility(View.VISIBLE);
            int count_stock = db.CountRowUseStock();
            System.out.println("count_stock"+count_stock);
            iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_stock));
            iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
            // The badge view is a field owned by WorkOrderActivity and is reused here rather than
            // created.
            badge_stock = ((WorkOrderActivity) getActivity()).badge_stock;
            Bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.expand_in);
            Bounce.setDuration(100);

            badge_stock.setBadgeBackgroundColor(Color.RED);
            // A count of 0 hides the badge; any other count is shown as its decimal text with the
            // expand_in animation shortened to 100 ms.
            if (count_stock == 0){
                badge_stock.hide();
            } else {
                badge_stock.setText(String.valueOf(count_stock));
                badge_stock.show(Bounce);
            }
        } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingCompleted)){
            // Waiting-for-completion and completed orders offer no stop-clock action.
            ll_button.setVisibility(View.GONE);
        } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOCompleted)){
            ll_button.setVisibility(View.GONE);
        } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWORejectCompleted)){
            ll_button2.setVisibility(View.VISIBLE);
            ll_button.setVisibility(View.GONE);
            tv_button2.setText(getString(R.string.start_work));
        } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingStopClock)){
            ll_button.setVisibility(View.GONE);
        } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClock)){
            if ((id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)) ||
                    (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))){
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            } else if ((id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))){
                ll_button2.setVisibility(View.VISIBLE);
                tv_button2.setText(getString(R.string.start_work));
                ll_button.setVisibility(View.GONE);
            }
        } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin)){
            if ((id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)) ||
                    (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))){
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            } else if ((id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))){
                ll_button2.setVisibility(View.VISIBLE);
                tv_button2.setText(getString(R.string.start_work));
                ll_button.setVisibility(View.GONE);
            }
        } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWORejectStopClock)){
            if ((id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)) ||
                    (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))){
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            } else if ((id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))){
                ll_button2.setVisibility(View.VISIBLE);
                tv_button2.setText(getString(R.string.start_work));
                ll_button.setVisibility(View.GONE);
            }
        } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock)){
            if ((id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)) ||
                    (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))){
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            } else if ((id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))){
                ll_button2.setVisibility(View.VISIBLE);
                tv_button2.setText(getString(R.string.start_work));
                ll_button.setVisibility(View.GONE);
            }
        }

        // Picks the next status from id_status when tapped. Preparation goes to OnTheWay; OnTheWay
        // and RejectCompleted go to StartWork; StartWork opens the finish form instead of posting.
        // For the stop-clock statuses, id_status_temp of Preparation or OnTheWay resumes at
        // OnTheWay, and StartWork resumes at StartWork.
        ll_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id_status.equalsIgnoreCase(Constant.Code.StatusWOPreparation)){
                    // The description is always sent empty from this screen, and the room id goes
                    // out as text, e.g. "0" when none was given.
                    UpdateWorkOrder(code_wo,Constant.Code.StatusWOOnTheWay, service_point_id, latitude, longitude, "" ,
                            String.valueOf(group_chat_id),email_chat);
                } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){
                    UpdateWorkOrder(code_wo,Constant.Code.StatusWOStartWork, service_point_id, latitude, longitude, "",
                            String.valueOf(group_chat_id),email_chat);
                } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
                    // Opens the finish form in the activity's form_work_order container, passing
                    // the order fields with tipe "finish".
                    Fragment fragment = new WorkPogressFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipe", "finish");
                    bundle.putString("code_wo", code_wo);
                    bundle.putString("created_date", created_date);
                    bundle.putString("wo_address", wo_address);
                    bundle.putString("wo_lat", wo_lat);
                    bundle.putString("wo_long", wo_long);
                    bundle.putString("id_status", id_status);
                    bundle.putString("status_name", status_name);
                    bundle.putString("description_wo", description_wo);
                    bundle.putString("code_asset", code_asset);

                    session.CreateArrayUploadFotoTemp(""); // reset the temporary photo upload list
                    // Clears the old-asset id and name held in gv before the finish form opens.
                    gv.setId_old_asset("");
                    gv.setName_old_asset("");

                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form_work_order, fragment);
                    fragmentTransaction.addToBackStack(null); // for back
                    fragmentTransaction.commit();
                } else if (id_status.equalsIgnoreCase(Constant.Code.StatusWORejectCompleted)) {
                    UpdateWorkOrder(code_wo, Constant.Code.StatusWOStartWork, service_point_id, latitude, longitude, "",
                            String.valueOf(group_chat_id), email_chat);
                } else if ((id_status.equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock)) ||
                        (id_status.equalsIgnoreCase(Constant.Code.StatusWORejectStopClock)) ||
                        (id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClock)) ||
                        (id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin))){
                    if ((id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation)) ||
                            (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))){
                        UpdateWorkOrder(code_wo,Constant.Code.StatusWOOnTheWay, service_point_id, latitude, longitude, "",
                                String.valueOf(group_chat_id),email_chat);
                    } else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
                        UpdateWorkOrder(code_wo,Constant.Code.StatusWOStartWork, service_point_id, latitude, longitude, "",
                                String.valueOf(group_chat_id),email_chat);
                    }
                }
            }
        });

        // Always opens the form with tipe "stopclock", whatever the status; which statuses can
        // reach it depends only on this button's visibility.
        ll_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.CreateArrayUploadFotoTemp(""); // reset the temporary photo upload list
                Fragment fragment = new WorkPogressFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tipe","stopclock");
                bundle.putString("code_wo", code_wo);
                bundle.putString("created_date", created_date);
                bundle.putString("wo_address", wo_address);
                bundle.putString("wo_lat", wo_lat);
                bundle.putString("wo_long", wo_long);
                bundle.putString("id_status", id_status);
                bundle.putString("status_name", status_name);
                bundle.putString("description_wo", description_wo);
                bundle.putString("code_asset", code_asset);

                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.form_work_order, fragment);
                fragmentTransaction.addToBackStack(null); // for back
                fragmentTransaction.commit();
            }
        });

        // The toolbar icon is hidden at start and only shown for StartWork. Tapping it asks the
        // activity to show the component list for this order code.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WorkOrderActivity) getActivity()).PushListComponent(code_wo);
            }
        });

        return view;
    }

    /**
     * Keeps pages and titles in two parallel lists; addFragment appends to both, so index i in one
     * always matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager childFragmentManager) {
            super(childFragmentManager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Three tabs in fixed order: order data, incident data, components. The child fragment manager
     * is used because the pager is nested inside this fragment.
     */
    private void setupViewPagerNew(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new DetailWOFragment(), getString(R.string.wo_data));
        adapter.addFragment(new DetailARFragment(), getString(R.string.incident_data));
        adapter.addFragment(new ListComponentFragment(),getString(R.string.component));
        viewPager.setAdapter(adapter);
    }

    /**
     * Greys out and disables both buttons and shows progress, then posts the JSON body to
     * Constant.API.POSTUPDATESTATUSWO. Every callback restores the buttons to red and blue_dark. A
     * success with a "message" toasts it and returns to the previous screen.
     */
    private void UpdateWorkOrder(String code_wo, String id_status, String service_point_id, String status_lat,
                                 String status_long, String description, String room_id, String email_user){
        llProgress.setVisibility(View.VISIBLE);
        llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        ll_button.setClickable(false);
        llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        ll_button2.setClickable(false);
        String URL_POST = Constant.API.POSTUPDATESTATUSWO;
        Log.i(TAG + " URL_POST ", URL_POST);

        // A new client is made per call and overwrites the field, so onDestroyView cancels
        // requests of the most recent client.
        client = new AsyncHttpClient();
        // Connection and response timeout of 10000 ms, i.e. 10 seconds.
        client.setTimeout(10000);
        JSONObject input = new JSONObject();
        try {
            // org.json putOpt skips a pair whose value is null, so fields that are null are left
            // out of the body instead of being sent as null.
            input.putOpt("code_wo",code_wo);
            input.putOpt("id_status",id_status);
            input.putOpt("service_point_id",service_point_id);
            input.putOpt("status_lat",status_lat);
            input.putOpt("status_long",status_long);
            input.putOpt("description",description);
            input.putOpt("email_user",email_user);
            input.putOpt("room_id",room_id);
        } catch (JSONException e) {
            // Restores the idle button state and shows the server-error toast.
            llProgress.setVisibility(View.GONE);
            llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            ll_button.setClickable(true);
            llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
            ll_button2.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_LONG).show();
        }
        System.out.println(TAG + " input " + input.toString());
        StringEntity entity = null;
        try {
            // The request body is the JSON object's text form, sent with content type
            // application/json.
            entity = new StringEntity(input.toString());
        } catch (Exception e) {
            llProgress.setVisibility(View.GONE);
            llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            ll_button.setClickable(true);
            llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
            ll_button2.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_LONG).show();
        }
        client.post(getActivity(), URL_POST, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject input) {
                super.onSuccess(statusCode, headers, input);
                System.out.println("success");
                System.out.println("status code "+statusCode);
                System.out.println("response "+input);
                // The response can arrive after the user has left the screen; UI work is skipped
                // then, because getResources and the toasts need an attached fragment.
                if (getActivity() == null || !isAdded())
                {
                    return;
                }
                llProgress.setVisibility(View.GONE);
                llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                ll_button.setClickable(true);
                llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                ll_button2.setClickable(true);
                try {
                    // The server reply must contain "message"; without it a JSONException shows
                    // the generic error and the screen stays open.
                    String message = input.getString("message");
                    System.out.println(TAG+" message "+message);
                    Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
                    // Pops only while resumed and not already being removed, so the back stack is
                    // not changed after state has been saved or while the fragment is on its way
                    // out.
                    if (isResumed() && !isRemoving()){
                        getFragmentManager().popBackStack();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                System.out.println("failure");
                System.out.println("status code "+statusCode);
                System.out.println("response "+res);
                if (getActivity() == null || !isAdded())
                {
                    return;
                }
                llProgress.setVisibility(View.GONE);
                llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                ll_button.setClickable(true);
                llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                ll_button2.setClickable(true);
                Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                super.onFailure(statusCode, headers, t, response);
                System.out.println("failure");
                System.out.println("status code "+statusCode);
                System.out.println("response "+response);
                if (getActivity() == null || !isAdded())
                {
                    return;
                }
                llProgress.setVisibility(View.GONE);
                llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
                ll_button.setClickable(true);
                llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                ll_button2.setClickable(true);
                // Example: a 404 with {"error":"text"} toasts "text"; a 404 without "error" falls
                // back to the generic toast.
                if (statusCode == 404){
                    try {
                        String error_message = response.getString("error");
                        System.out.println("error "+error_message);
                        Toast.makeText(getActivity(),error_message,Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * If the shared completed flag is set, it is cleared first so it acts only once, and the
     * screen leaves. Location updates stopped in onPause are then restarted.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println(gv.isCompleted());
        if (gv.isCompleted()){
            System.out.println("iscompleted");
            gv.setCompleted(false);
            // work order completed, leave this screen
            getFragmentManager().popBackStack();
        }
        // mLocationRequest is null until onMapReady runs, so on the first resume onMapReady starts
        // the updates instead. At least one of fine or coarse location permission must be granted.
        if (mLocationRequest != null && mFusedLocationClient != null &&
                (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    /**
     * Stores the map and starts location updates with the device's location layer. When neither
     * location permission is granted it returns early and requests nothing, so no markers or route
     * appear.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLocationRequest = new LocationRequest();
        // Both the normal and fastest interval are 120000 ms, so fixes come at most every two
        // minutes with balanced power accuracy.
        mLocationRequest.setInterval(120000);
        mLocationRequest.setFastestInterval(120000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Looper.myLooper() is the main looper here, so mLocationCallback runs on the UI thread
        // and can touch the map directly.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        mMap.setMyLocationEnabled(true);

    }

    /**
     * Builds the directions request URL. Example: origin (1.5, 2.5) and destination (3.0, 4.0)
     * give DIRECTIONS_HOST +
     * "maps/api/directions/json?origin=1.5,2.5&destination=3.0,4.0&sensor=false". Double
     * concatenation always writes a dot as the decimal point.
     */
    private String getDirectionsUrl(LatLng origin,LatLng dest){
        // Origin of route
        String str_origin = "origin="+origin.latitude+","+origin.longitude;

        // Destination of route
        String str_dest = "destination="+dest.latitude+","+dest.longitude;


        // Sensor parameter
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin+"&"+str_dest+"&"+sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = Constant.DIRECTIONS_HOST + "maps/api/directions/"+output+"?"+parameters;

        return url;
    }
    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException{
        // Returns "" when the connection or read fails, because the catch only logs. An
        // IOException can still escape from close() in the finally block.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine drops line breaks, so the joined text is the body without newlines; for
            // JSON that still parses the same.
            while( ( line = br.readLine()) != null){
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        }catch(Exception e){
            Log.d("Exception download url", e.toString());
        }finally{
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
    /**
     * Downloads the directions JSON off the main thread, returning "" on any failure, then starts
     * parsing on the main thread.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try{
                data = downloadUrl(url[0]);
            }catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // AsyncTask skips onPostExecute after cancel, so the cancel in onDestroyView already
            // stops the chain; this guard also covers a fragment detached without it.
            if (getActivity() == null || !isAdded())
            {
                return;
            }
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }
    /**
     * Parses the directions JSON with DirectionsJSONParser into a list of routes, each a list of
     * point maps with "lat" and "lng" strings. It returns null on any failure; for example, an
     * empty download fails in new JSONObject("").
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try{
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Runs on the main thread; an unattached fragment has no resources or map to draw
            // with.
            FragmentActivity activity = getActivity();
            if (activity == null || !isAdded()){
                return;
            }
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();
            if (result != null){
                try{
                    for(int i=0;i<result.size();i++){
                        ArrayList<LatLng> points = new ArrayList<LatLng>();
                        lineOptions = new PolylineOptions();
                        List<HashMap<String, String>> path = result.get(i);
                        // Converts each point map to a LatLng, e.g. {"lat":"1.5","lng":"2.5"}
                        // becomes (1.5, 2.5). A missing key makes parseDouble throw, which the
                        // catch below turns into the error toast.
                        for(int j=0;j<path.size();j++){
                            HashMap<String,String> point = path.get(j);
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);
                            points.add(position);
                        }
                        lineOptions.addAll(points);
                        // Each line is 6 pixels wide and black.
                        lineOptions.width(6);
                        lineOptions.color(getResources().getColor(R.color.black));
                    }

                    // An empty route list leaves lineOptions null, so the previous route, if any,
                    // stays on the map and only the spinner is hidden.
                    if (lineOptions != null){
                        // Drawing the polyline of the last route in the Google Map
                        if (route_line != null){
                            route_line.remove();
                        }
                        route_line = mMap.addPolyline(lineOptions);
                    }
                    ll_progress.setVisibility(View.GONE);
                }catch (Exception e){
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(activity,getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                ll_progress.setVisibility(View.GONE);
                Toast.makeText(activity,getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Stops location updates while the screen is not in the foreground; onResume restarts them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Tears down what outlives the view. The map child fragment is removed with
     * commitAllowingStateLoss because this may run after state has been saved. HTTP requests of
     * the latest client are cancelled with interruption, and so is the latest route download. A
     * ParserTask that has already started is not tracked; its onPostExecute checks isAdded
     * instead.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapFragment != null) {
            FragmentManager fm=getChildFragmentManager();
            Fragment fragment=(fm.findFragmentById(R.id.map));
            FragmentTransaction ft=fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
        if (client != null){
            client.cancelAllRequests(true);
        }
        if (downloadTask != null){
            downloadTask.cancel(true);
        }
    }
}
