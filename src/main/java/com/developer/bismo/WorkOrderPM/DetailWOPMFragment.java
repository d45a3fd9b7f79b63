/*
 * Shows one preventive-maintenance work order on a screen with a map, and lets the user move it to
 * its next status. onCreateView copies the order from GlobalVariable and the user profile and
 * saved location from SessionManager into fields, then sets labels, colours and which of two
 * buttons are visible. It also wires the chat icon, the forward button and the stop-clock button.
 * The forward button either posts a new status through UpdateWorkOrder or hands the order to the
 * host WorkOrderPMActivity, and the stop-clock button always hands it over. On the map side,
 * onMapReady starts location updates and mLocationCallback draws the current position. On the
 * first usable fix it draws the work order marker and starts DownloadTask, which hands off to
 * ParserTask, to draw a route. onResume, onPause and onDestroyView restart, stop and tear down
 * that map state.
 */
package com.developer.bismo.WorkOrderPM;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.chating.CustomChatActivity;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiscus.sdk.Qiscus;
import com.qiscus.sdk.data.remote.QiscusApi;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnMapReadyCallback so the nested SupportMapFragment can hand its GoogleMap to
 * onMapReady once the map is ready.
 */
public class DetailWOPMFragment extends Fragment implements OnMapReadyCallback
{
    /**
     * Builds the whole detail screen from values stored by earlier screens. Nothing is fetched
     * here. Every listener set up below reads the fields filled in this method, so it must run
     * before any click or location callback.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_detail_wopm, container, false);
        // Binding must happen right after inflation, because every @BindView field is null until
        // then and the code below uses them at once.
        ButterKnife.bind(this, view);

        // Created here and used by onMapReady, onResume and onPause to start and stop updates for
        // mLocationCallback.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // The map is a child fragment declared in this layout, so it is looked up through the
        // child fragment manager. getMapAsync later calls onMapReady on this fragment.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mappm);
        mapFragment.getMapAsync(this);

        session = new SessionManager(getActivity());
        // The application object carries the selected work order, so the values shown are whatever
        // the previous screen stored in it before opening this fragment.
        gv = (GlobalVariable)getActivity().getApplicationContext();

        // This saved location, read once here, is the one sent as status_lat and status_long with
        // every status update from this screen. The live fixes handled by mLocationCallback are
        // only drawn on the map.
        HashMap<String, String> location = session.getLocation();
        String latitude = location.get("location_latitude");
        String longitude = location.get("location_longitude");
        System.out.println("latitude "+latitude+" longitude "+longitude);

        // service_point_id and email_user go into each status update body. The other profile
        // values are kept in fields.
        HashMap<String, String> user = session.getUserProfile();
        service_point_id = user.get("service_point_id");
        timserpo_id = user.get("tim_serpo_id");
        email_chat = user.get("email_user");
        user_name = user.get("user_name");
        image_profile = user.get("image_user");

        // Copied into fields so the click listeners and the location callback see the same values
        // for the life of this view. The callback later rewrites wo_lat and wo_long with dots in
        // place of commas.
        code_wo = gv.getCodeWO();
        created_date = gv.getDateTimeWO();
        wo_address = gv.getAddressWO();
        wo_lat = gv.getLatWO();
        wo_long = gv.getLongWO();
        id_status = gv.getStatusIDWO();
        status_name = gv.getStatusNameWO();
        description_wo = gv.getDescriptionWO();
        group_chat_id = gv.getRoomId();

        reason = gv.getReason();
        id_status_temp = gv.getStatusIDWOTemp();
        status_level = gv.getStatusLevel();

        wo_duration = gv.getWODuration();

        tv_wo_code.setText("#"+code_wo);

        // status_level is read with equalsIgnoreCase, so it must not be null. When it is empty
        // this block does not run and the level row is not made visible. Any value other than
        // critical or high, an unknown one included, shows the green standard level.
        if (!status_level.equalsIgnoreCase(""))
        {
            ll_status_level.setVisibility(View.VISIBLE);

            if (status_level.equalsIgnoreCase(Constant.Code.LevelWOCritical))
            {
                iv_status_level.setColorFilter(getResources().getColor(R.color.red));
                tv_status_level.setText(getString(R.string.level_wo_critical));
            }else if (status_level.equalsIgnoreCase(Constant.Code.LevelWOHigh))
            {
                iv_status_level.setColorFilter(getResources().getColor(R.color.yellow));
                tv_status_level.setText(getString(R.string.level_wo_high));
            }else
            {
                iv_status_level.setColorFilter(getResources().getColor(R.color.green));
                tv_status_level.setText(getString(R.string.level_wo_standar));
            }
        }

        // The duration, description and address rows are shown only when the value is not null,
        // not empty and not the literal text "null" in any case. Otherwise the rows keep their
        // layout visibility.
        if (wo_duration != null && !wo_duration.equalsIgnoreCase("") && !wo_duration.equalsIgnoreCase("null"))
        {
            ll_duration.setVisibility(View.VISIBLE);
            tv_duration.setText(wo_duration);
        }

        if (description_wo != null && !description_wo.equalsIgnoreCase("") && !description_wo.equalsIgnoreCase("null"))
        {
            ll_description.setVisibility(View.VISIBLE);
            tv_description.setText(description_wo);
        }

        if (wo_address != null && !wo_address.equalsIgnoreCase("") && !wo_address.equalsIgnoreCase("null"))
        {
            ll_address.setVisibility(View.VISIBLE);
            tv_wo_address.setText(wo_address);
        }

        // created_date is expected to start with yyyy-MM-dd. SimpleDateFormat.parse reads from the
        // start and ignores anything after the match, such as a time part. When parsing fails,
        // date stays null and the raw text is shown as it is.
        String response = created_date;

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);

        Date date = null;
        try {
            date = sdf1.parse(response);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The same formatter is reused with the output pattern, so parsing must come before this
        // line. The result is the day without a leading zero, the month abbreviated in UK English
        // and a four-digit year.
        sdf1.applyPattern("d MMM yyyy");

        String tanggal = date != null ? sdf1.format(date) : response;

        System.out.println("tanggal "+tanggal);

        tv_wo_datetime.setText(tanggal);
        tv_status.setText(status_name);

        // Picks the status text colour from id_status, which must not be null. A status not listed
        // keeps the layout colour. Completed also hides the chat icon. The rejected-completed,
        // admin stop-clock and rejected stop-clock statuses also show the reason row, each with
        // its own title.
        if (id_status.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
        {
            tv_status.setTextColor(getResources().getColor(R.color.orange));
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
        {
            tv_status.setTextColor(getResources().getColor(R.color.black));
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
        {
            tv_status.setTextColor(getResources().getColor(R.color.blue_dark));
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingCompleted))
        {
            tv_status.setTextColor(getResources().getColor(R.color.green));
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOCompleted))
        {
            tv_status.setTextColor(getResources().getColor(R.color.green));

            iv_group_chat.setVisibility(View.GONE);
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWORejectCompleted))
        {
            tv_status.setTextColor(getResources().getColor(R.color.red));

            ll_reason.setVisibility(View.VISIBLE);
            tv_title_reason.setText(getString(R.string.reason_reject_completed));
            tv_reason_detail.setText(reason);
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingStopClock))
        {
            tv_status.setTextColor(getResources().getColor(R.color.red));
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClock))
        {
            tv_status.setTextColor(getResources().getColor(R.color.red));

            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
            {

            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
            {

            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
            {

            }
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin))
        {
            tv_status.setTextColor(getResources().getColor(R.color.red));

            ll_reason.setVisibility(View.VISIBLE);
            tv_title_reason.setText(getString(R.string.reason_stopclock_admin));
            tv_reason_detail.setText(reason);

            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
            {

            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
            {

            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
            {

            }
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWORejectStopClock))
        {
            tv_status.setTextColor(getResources().getColor(R.color.red));

            ll_reason.setVisibility(View.VISIBLE);
            tv_title_reason.setText(getString(R.string.reason_reject_stopclock));
            tv_reason_detail.setText(reason);

            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
            {

            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
            {

            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
            {

            }
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock))
        {
            tv_status.setTextColor(getResources().getColor(R.color.green));

            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
            {

            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
            {

            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
            {

            }
        }

        // Opening the group chat greys out the icon, makes it unclickable and shows llProgress
        // while the room is fetched. Every outcome below, success or any of the three error kinds,
        // restores the colour and clickability so the icon cannot stay locked.
        iv_group_chat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                llProgress.setVisibility(View.VISIBLE);
                iv_group_chat.setColorFilter(getResources().getColor(R.color.gray_700));
                iv_group_chat.setClickable(false);

                // The room id is stored in GlobalVariable before the fetch starts, whatever the
                // outcome.
                gv.setRoomId(group_chat_id);
                // The room request runs on the io scheduler. Because observeOn comes before map,
                // both building the Intent and the subscribe callbacks run on the main thread,
                // where the views below may be touched.
                Observable<Intent> getQChatRoom = QiscusApi.getInstance()
                        .getChatRoom(group_chat_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(qiscusChatRoom -> CustomChatActivity.generateIntent(getActivity(), qiscusChatRoom));

                getQChatRoom.subscribe(chatRoomIntent -> {
                    // The response can arrive after the fragment is detached. getResources,
                    // getString and startActivity would then fail, so each callback first checks
                    // getActivity and isAdded.
                    if (getActivity() != null && isAdded()) {
                        // The Qiscus chat config is global, so setting the icons just before
                        // startActivity makes them apply to the chat screen being opened.
                        setupCustomChatConfig();

                        llProgress.setVisibility(View.GONE);
                        iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                        iv_group_chat.setClickable(true);

                        startActivity(chatRoomIntent);
                    }
                }, throwable ->
                {
                    // HttpException means the server answered with an error status, and the user
                    // is told the group chat is not registered. IOException means no connection.
                    // Any other throwable gets the same connection message.
                    if (throwable instanceof HttpException)
                    {
                        HttpException exception = (HttpException) throwable;
                        if (getActivity() != null && isAdded()) {
                            try {

                                llProgress.setVisibility(View.GONE);
                                iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                                iv_group_chat.setClickable(true);

                                // Reading the error body can itself throw IOException, which falls
                                // into the catch below and shows the connection message instead.
                                Log.i("error message", exception.response().errorBody().string());
                                Toast.makeText(getActivity(), getString(R.string.not_register_groupchat), Toast.LENGTH_SHORT).show();
                            } catch (IOException e)
                            {
                                llProgress.setVisibility(View.GONE);
                                iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                                iv_group_chat.setClickable(true);

                                e.printStackTrace();

                                Toast.makeText(getActivity(), getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (throwable instanceof IOException)
                    {
                        if (getActivity() != null && isAdded()) {
                            System.out.println("Can not connect to qiscus server!");

                            llProgress.setVisibility(View.GONE);
                            iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                            iv_group_chat.setClickable(true);

                            Toast toast = Toast.makeText(getActivity(), getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        if (getActivity() != null && isAdded()) {
                            System.out.println("Unexpected error!");

                            llProgress.setVisibility(View.GONE);
                            iv_group_chat.setColorFilter(getResources().getColor(R.color.blue_dark_40));
                            iv_group_chat.setClickable(true);

                            Toast toast = Toast.makeText(getActivity(), getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                });
            }
        });

        // ll_button is the stop-clock button and ll_button2 is the forward action. Preparation is
        // labelled start driving, on-the-way start work and start-work finish, and all three keep
        // stop clock available. Waiting and completed statuses hide ll_button. ll_button2 becomes
        // visible only in the branches that set it.
        if(id_status.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
        {
            tv_button2.setText(getString(R.string.start_driving));
            ll_button2.setVisibility(View.VISIBLE);
            tv_button.setText(getString(R.string.stop_clock));
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
        {
            ll_button2.setVisibility(View.VISIBLE);
            tv_button2.setText(getString(R.string.start_work));
            tv_button.setText(getString(R.string.stop_clock));
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
        {
            ll_button2.setVisibility(View.VISIBLE);
            tv_button.setText(getString(R.string.stop_clock));
            tv_button2.setText(getString(R.string.finish));
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingCompleted))
        {
            ll_button.setVisibility(View.GONE);
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOCompleted))
        {
            ll_button.setVisibility(View.GONE);
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWORejectCompleted))
        {
            // After a rejected completion the user can only restart work, so stop clock is hidden
            // and the forward label is start work.
            ll_button2.setVisibility(View.VISIBLE);
            ll_button.setVisibility(View.GONE);
            tv_button2.setText(getString(R.string.start_work));
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingStopClock))
        {
            ll_button.setVisibility(View.GONE);
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClock))
        {
            // For the stop-clock family the resume label depends on id_status_temp, the status
            // held before the clock stopped. Preparation and on-the-way both show start driving,
            // start-work shows start work, and stop clock is hidden. If id_status_temp matches
            // none of them, no button setup happens here.
            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
            {
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
            {
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
            {
                ll_button2.setVisibility(View.VISIBLE);
                tv_button2.setText(getString(R.string.start_work));
                ll_button.setVisibility(View.GONE);
            }
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin))
        {
            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
            {
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
            {
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
            {
                ll_button2.setVisibility(View.VISIBLE);
                tv_button2.setText(getString(R.string.start_work));
                ll_button.setVisibility(View.GONE);
            }
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWORejectStopClock))
        {
            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
            {
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
            {
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
            {
                ll_button2.setVisibility(View.VISIBLE);
                tv_button2.setText(getString(R.string.start_work));
                ll_button.setVisibility(View.GONE);
            }
        }
        else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock))
        {
            if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
            {
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
            {
                tv_button2.setText(getString(R.string.start_driving));
                ll_button2.setVisibility(View.VISIBLE);
                ll_button.setVisibility(View.GONE);
            }
            else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
            {
                ll_button2.setVisibility(View.VISIBLE);
                tv_button2.setText(getString(R.string.start_work));
                ll_button.setVisibility(View.GONE);
            }
        }

        // Maps the current status to the status posted. Preparation posts on-the-way, on-the-way
        // posts start-work, and rejected-completed posts start-work. Start-work does not post; it
        // hands the order to the host activity's update content. For the stop-clock family the
        // target comes from id_status_temp. For example, StopClock with a temp status of
        // on-the-way posts on-the-way again, and a temp status of start-work posts start-work.
        ll_button2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (id_status.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
                {
                    // Description is always empty from this screen, and the chat room id is sent
                    // as its decimal text.
                    UpdateWorkOrder(code_wo,Constant.Code.StatusWOOnTheWay,service_point_id,latitude,longitude, "", String.valueOf(group_chat_id), email_chat);
                }
                else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
                {
                    UpdateWorkOrder(code_wo,Constant.Code.StatusWOStartWork,service_point_id,latitude,longitude, "", String.valueOf(group_chat_id), email_chat);
                }
                else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
                {
                    ((WorkOrderPMActivity) getActivity()).setContentUpdateWO(code_wo,created_date,wo_address,wo_lat,wo_long,id_status,status_name, description_wo);
                }
                else if (id_status.equalsIgnoreCase(Constant.Code.StatusWORejectCompleted))
                {
                    UpdateWorkOrder(code_wo,Constant.Code.StatusWOStartWork,service_point_id,latitude,longitude, "", String.valueOf(group_chat_id), email_chat);
                }
                else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock) ||
                        id_status.equalsIgnoreCase(Constant.Code.StatusWORejectStopClock) ||
                        id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClock) ||
                        id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin))
                {
                    if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation))
                    {
                        UpdateWorkOrder(code_wo,Constant.Code.StatusWOOnTheWay,service_point_id,latitude,longitude, "", String.valueOf(group_chat_id), email_chat);
                    }
                    else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay))
                    {
                        UpdateWorkOrder(code_wo,Constant.Code.StatusWOOnTheWay,service_point_id,latitude,longitude, "", String.valueOf(group_chat_id), email_chat);
                    }
                    else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
                    {
                        UpdateWorkOrder(code_wo,Constant.Code.StatusWOStartWork,service_point_id,latitude,longitude, "", String.valueOf(group_chat_id), email_chat);
                    }
                }
            }
        });

        // The stop-clock button never posts here. The host activity switches to its stop-clock
        // content with the same order values.
        ll_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resets the session's temporary photo-upload entry to an empty string before the
                // host shows the stop-clock content.
                session.CreateArrayUploadFotoTemp("");

                ((WorkOrderPMActivity) getActivity()).setContentStopClock(code_wo,created_date,wo_address,wo_lat,wo_long,id_status,status_name, description_wo);
            }
        });

        return view;
    }

    /**
     * Sets the send and attachment-panel icons on the global Qiscus chat config. This affects
     * every chat screen opened after the call, not only this one.
     */
    private void setupCustomChatConfig()
    {
        Qiscus.getChatConfig()
                .setSendButtonIcon(R.drawable.ic_qiscus_send_on)
                .setShowAttachmentPanelIcon(R.drawable.ic_qiscus_send_off);
    }

    /**
     * Posts a status change as JSON to the update endpoint. While the request runs, both buttons
     * are greyed and unclickable and llProgress is shown. Each outcome restores the stop-clock
     * background to red and the forward background to blue_dark. On success the server's message
     * is shown and the back stack is popped. On failure an error toast is shown.
     */
    private void UpdateWorkOrder(String code_wo, String status_id, String service_point_id, final String latitude, final String longitude, String description, String group_chat_id, String email_user)
    {
        llProgress.setVisibility(View.VISIBLE);
        llButtonWopmDetailColor.setBackgroundColor(getResources().getColor(R.color.gray_700));
        ll_button.setClickable(false);

        llButton2WopmDetailColor.setBackgroundColor(getResources().getColor(R.color.gray_700));
        ll_button2.setClickable(false);

        String url = Constant.API.POSTUPDATESTATUSWO;
        Log.i(TAG+" URL_POST ", url);

        AsyncHttpClient client = new AsyncHttpClient();
        // 10 * 1000 gives a 10000 ms, or 10 second, timeout for the connection and the response.
        client.setTimeout(10 * 1000);

        // putOpt skips a key whose value is null, so a null latitude or longitude from the session
        // leaves status_lat or status_long out of the body instead of sending null.
        JSONObject input_object = new JSONObject();
        try
        {
            input_object.putOpt("code_wo", code_wo);
            input_object.putOpt("id_status", status_id);
            input_object.putOpt("service_point_id", service_point_id);
            input_object.putOpt("status_lat", latitude);
            input_object.putOpt("status_long", longitude);
            input_object.putOpt("description", description);
            input_object.putOpt("email_user", email_user);
            input_object.putOpt("room_id", group_chat_id);
        } catch (JSONException e)
        {
            llProgress.setVisibility(View.GONE);
            llButtonWopmDetailColor.setBackgroundColor(getResources().getColor(R.color.red));
            ll_button.setClickable(true);

            llButton2WopmDetailColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
            ll_button2.setClickable(true);

            e.printStackTrace();

            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        // Logs the exact body that is about to be sent.
        System.out.println(TAG+" input "+input_object.toString());

        StringEntity entity_input = null;
        try {
            // The body is wrapped as a string entity. Its content type is set to application/json
            // by the post call below.
            entity_input = new StringEntity(input_object.toString());
        } catch (Exception e)
        {
            llProgress.setVisibility(View.GONE);
            llButtonWopmDetailColor.setBackgroundColor(getResources().getColor(R.color.red));
            ll_button.setClickable(true);

            llButton2WopmDetailColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
            ll_button2.setClickable(true);

            e.printStackTrace();

            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        // The response handler is created on the main thread, so its callbacks are delivered on
        // the main looper and may touch views directly.
        client.post(getActivity(), url, entity_input, "application/json", new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody)
            {
                super.onSuccess(statusCode, headers, responseBody);

                System.out.println("success");
                System.out.println("status code "+statusCode);
                System.out.println("response "+responseBody);

                // The request can outlive this fragment, so the views are restored only while the
                // fragment is still attached.
                if (getActivity() != null && isAdded())
                {
                    llProgress.setVisibility(View.GONE);
                    // These are the normal background colours of the two buttons, undoing the grey
                    // set when the request started.
                    llButtonWopmDetailColor.setBackgroundColor(getResources().getColor(R.color.red));
                    ll_button.setClickable(true);

                    llButton2WopmDetailColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
                    ll_button2.setClickable(true);

                    try
                    {
                        String message = responseBody.getString("message");
                        System.out.println(TAG+" message "+message);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        // The detail host is popped only when the response carries a "message"
                        // field. If that field is missing, the generic error toast is shown and the
                        // user stays on this screen.
                        getActivity().getSupportFragmentManager().popBackStack();
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // The library calls this overload when the failure body is not JSON, for example an
            // HTML error page. The user only sees the generic error toast.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t)
            {
                super.onFailure(statusCode, headers, res, t);

                System.out.println("failure");
                System.out.println("status code "+statusCode);
                System.out.println("response "+res);

                if (getActivity() != null && isAdded())
                {
                    llProgress.setVisibility(View.GONE);
                    llButtonWopmDetailColor.setBackgroundColor(getResources().getColor(R.color.red));
                    ll_button.setClickable(true);

                    llButton2WopmDetailColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
                    ll_button2.setClickable(true);

                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            // This overload receives a JSON error body. When the request failed without any
            // response, for example on timeout, the library calls it with a null body and status
            // code 0, which takes the generic branch below.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                System.out.println("failure");
                System.out.println("status code "+statusCode);
                System.out.println("response "+errorResponse);

                if (getActivity() != null && isAdded())
                {
                    llProgress.setVisibility(View.GONE);
                    llButtonWopmDetailColor.setBackgroundColor(getResources().getColor(R.color.red));
                    ll_button.setClickable(true);

                    llButton2WopmDetailColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
                    ll_button2.setClickable(true);

                    // Only a 401 response shows the server's own "error" text. If that field is
                    // missing, the generic error toast is shown instead.
                    if (statusCode == 401)
                    {
                        try
                        {
                            String error = errorResponse.getString("error");
                            System.out.println("error "+error);
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }

                    }else
                    {
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Stores the map and starts location updates. The request asks for a fix every 120000 ms and
     * no faster, at balanced power accuracy. Either fine or coarse permission is enough. Without
     * both, nothing is requested and the location layer stays off. Permission is not asked for
     * here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(120000); // two minute interval
        mLocationRequest.setFastestInterval(120000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            // onMapReady runs on the main thread, so Looper.myLooper() delivers the callbacks on
            // the main looper, where mMap and the views may be used.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            mMap.setMyLocationEnabled(true);
        }else
        {
            return;
        }
    }

    /**
     * Handles each location batch. For every fix it redraws the current-position marker. While the
     * work order is in Preparation, OnTheWay or StartWork and has a usable location, the first fix
     * after the view is created also adds the work order marker, requests a route and fits both
     * points in view; later fixes leave them. Otherwise it centres on the current position at zoom 15.
     */
    LocationCallback mLocationCallback = new LocationCallback()
    {
        // A result can hold several batched fixes. They are handled in order, so the last one
        // decides where the current-position marker ends up.
        @Override
        public void onLocationResult(LocationResult locationResult)
        {
            List<Location> locationList = locationResult.getLocations();
            if (locationList.size() > 0)
            {
                for(Location location : locationList)
                {
                    // Each fix is dropped once the fragment is detached, because getString and the
                    // map calls below need an attached fragment.
                    if (getActivity() != null && isAdded())
                    {
                        Log.i("MapsActivity", "Location: " + location.getLatitude() + " " + location.getLongitude());

                        // Whether the fix comes from a mock provider is only printed. It does not
                        // change how the fix is handled.
                        boolean fromMockProvider = location.isFromMockProvider();
                        System.out.println("mock loacation "+ fromMockProvider);

                        // This changes the process-wide default locale, so all later
                        // locale-dependent formatting in the app uses US rules.
                        Locale.setDefault(Locale.US);
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();

                        // A fix with exactly 0 as its latitude or its longitude is skipped
                        // completely. No marker or camera change happens for it.
                        if (latitude == 0 || longitude == 0)
                        {
                            // no usable position in this fix
                        } else
                        {
                            String lat_serpo = String.valueOf(latitude);
                            String lng_serpo = String.valueOf(longitude);

                            // Any comma in the text form is turned into a dot and the value parsed
                            // back, so the LatLng is built from numbers written with a dot decimal
                            // separator.
                            if (lat_serpo.contains(",") || lng_serpo.contains(",")) {
                                String lat_temp = lat_serpo.replace(",", ".");
                                String lng_temp = lng_serpo.replace(",", ".");

                                latitude = Double.parseDouble(lat_temp);
                                longitude = Double.parseDouble(lng_temp);
                            }

                            // Create a LatLng object for the current location
                            LatLng latLng = new LatLng(latitude, longitude);

                            // Place or replace the serpo marker
                            if (marker_serpo == null) {
                                marker_serpo = mMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_serpo))
                                        .title(getString(R.string.marker_title_serpo))
                                        .snippet(getString(R.string.marker_snippet_serpo)));
                            } else {
                                // The old marker is removed before a new one is added, so only one
                                // current-position marker is on the map at any time.
                                marker_serpo.remove();
                                marker_serpo = mMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_serpo))
                                        .title(getString(R.string.marker_title_serpo))
                                        .snippet(getString(R.string.marker_snippet_serpo)));
                            }

                            // A route is drawn only for the active statuses: preparation,
                            // on-the-way and start-work. For every other status the camera just
                            // follows the current position at zoom 15.
                            if (id_status.equalsIgnoreCase(Constant.Code.StatusWOPreparation) ||
                                    id_status.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay) ||
                                    id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork))
                            {
                                if (wo_lat != null && wo_long != null)
                                {
                                    // An empty location, the text "null" or "0" for either
                                    // coordinate (any case) counts as no work order location. The
                                    // camera then centres on the current position at zoom 15 on
                                    // every fix.
                                    if (wo_lat.equalsIgnoreCase("") || wo_lat.equalsIgnoreCase("null") || wo_lat.equalsIgnoreCase("0") ||
                                        wo_long.equalsIgnoreCase("") || wo_long.equalsIgnoreCase("null") || wo_long.equalsIgnoreCase("0"))
                                    {
                                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                                        mMap.animateCamera(cameraUpdate);
                                    }
                                    else if (marker_wo == null)
                                    {
                                        // The field itself is rewritten, so for example "-6,2"
                                        // becomes "-6.2". Double.valueOf needs a dot decimal
                                        // separator.
                                        if (wo_lat.contains(",") || wo_long.contains(","))
                                        {
                                            String lat_wo = wo_lat.replace(",", ".");
                                            String lng_wo = wo_long.replace(",", ".");

                                            wo_lat = lat_wo;
                                            wo_long = lng_wo;
                                        }

                                        LatLng lat_lng_wo = new LatLng(Double.valueOf(wo_lat), Double.valueOf(wo_long));
                                        marker_wo = mMap.addMarker(new MarkerOptions()
                                                .position(lat_lng_wo)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_wo))
                                                .title(getString(R.string.marker_title_wo))
                                                .snippet(wo_address));

                                        try
                                        {
                                            System.out.println("masuk polyline");
                                            // ll_progress is the route-loading indicator. It is
                                            // hidden by ParserTask on every outcome, or by the
                                            // catch below.
                                            ll_progress.setVisibility(View.VISIBLE);

                                            // Getting URL to the Google Directions API
                                            String url = getDirectionsUrl(latLng, lat_lng_wo);

                                            // Kept in a field so onDestroyView can cancel the
                                            // download if the view goes away first.
                                            downloadTask = new DownloadTask();

                                            // Start downloading json data from Google Directions API
                                            downloadTask.execute(url);

                                            // The bounds cover both the current position and the
                                            // work order. With the 7-pixel padding, both markers
                                            // are fitted into view. If newLatLngBounds fails, for
                                            // example because the map has no size yet, the catch
                                            // below hides the progress and shows the route error.
                                            LatLngBounds.Builder bc = new LatLngBounds.Builder();
                                            bc.include(latLng);
                                            bc.include(lat_lng_wo);

                                            LatLngBounds bounds = bc.build();

                                            int offset = 7; //Pixel
                                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, offset);
                                            mMap.animateCamera(cu);
                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            ll_progress.setVisibility(View.GONE);
                                            Toast.makeText(getActivity(), getString(R.string.failed_route), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }else
                                {
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                                    mMap.animateCamera(cameraUpdate);
                                }
                            }
                            else
                            {
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                                mMap.animateCamera(cameraUpdate);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Fetches the Directions response off the main thread and hands the text to ParserTask.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        /**
         * Any failure leaves data as the empty string. ParserTask then fails to parse "" and
         * returns null routes, so the user sees the error toast instead of a route.
         */
        @Override
        protected String doInBackground(String... url)
        {
            // For storing data from web service
            String data = "";
            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // Parsing starts only while the fragment is attached. Otherwise the downloaded text is
            // dropped.
            if (getActivity() != null && isAdded()) {
                // The parsing of the json data is done in a non-ui thread
                ParserTask parserTask = new ParserTask();

                // Start parsing json data
                parserTask.execute(result);
            }
        }
    }

    /** A class to parse the Google Directions response in JSON format */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            // Returns null when the text is not a JSON object or the parser throws. onPostExecute
            // treats null as an error.
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        // Executed after the complete execution of doInBackground() method
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            // Nothing is drawn once the fragment is detached.
            if (getActivity() != null && isAdded())
            {
                if (result != null)
                {
                    try
                    {
                        MarkerOptions markerOptions = new MarkerOptions();
                        ArrayList<LatLng> points = null;
                        PolylineOptions lineOptions = null;
                        // Traversing through all the routes
                        for (int i = 0; i < result.size(); i++) {
                            // A fresh point list and PolylineOptions are made for each route, so
                            // earlier routes are replaced rather than merged.
                            points = new ArrayList<LatLng>();

                            lineOptions = new PolylineOptions();

                            // Fetching i-th route
                            List<HashMap<String, String>> path = result.get(i);

                            // Fetching all the points in i-th route
                            for (int j = 0; j < path.size(); j++)
                            {
                                HashMap<String, String> point = path.get(j);

                                // Each point is a map whose "lat" and "lng" keys come from
                                // DirectionsJSONParser. A missing or non-numeric value throws, and
                                // the catch below shows the error toast.
                                double lat = Double.parseDouble(point.get("lat"));
                                double lng = Double.parseDouble(point.get("lng"));
                                LatLng position = new LatLng(lat, lng);

                                points.add(position);
                            }

                            // Adding all the points in the route to LineOptions
                            lineOptions.addAll(points);
                            lineOptions.width(6);
                            lineOptions.color(getResources().getColor(R.color.black));
                        }

                        // Drawing the polyline of the last route in the Google Map, unless the view
                        // and its map are gone
                        if (lineOptions != null && mMap != null) {
                            mMap.addPolyline(lineOptions);
                        }

                        // The progress indicator is hidden on all three paths: drawn, exception
                        // and null result.
                        ll_progress.setVisibility(View.GONE);
                    } catch (Exception e)
                    {
                        ll_progress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }else
                {
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the Directions request from two points. Concatenating doubles uses Double.toString,
     * which does not depend on the locale. For example, origin (1.5, 2.25) and destination (3.0,
     * 4.0) give the query "origin=1.5,2.25&destination=3.0,4.0&sensor=false", appended after
     * Constant.DIRECTIONS_HOST and the json directions path.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest)
    {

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
    private String downloadUrl(String strUrl) throws IOException {
        // Reads the whole response body as one string. Line breaks are dropped, which JSON does
        // not need. Any failure while opening or reading is logged and "" is returned. This
        // includes an HTTP error status, for which getInputStream throws. Only closing the stream
        // in finally can throw IOException out of this method.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            // InputStreamReader uses the platform default charset, which is UTF-8 on Android.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while( ( line = br.readLine())  != null){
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
     * Updates restart here only after onMapReady has set mMap and mLocationRequest. On the first
     * resume, before the map is ready, this does nothing and onMapReady starts the updates itself.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mFusedLocationClient != null && mMap != null && mLocationRequest != null &&
                (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
        {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    /**
     * Removing the callback on pause stops fixes while the screen is not in front. This also means
     * no marker drawing happens on a paused fragment.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mFusedLocationClient != null)
        {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Tears down the map state tied to this view. The nested map fragment is removed, with state
     * loss allowed so it cannot throw after the state is saved. A pending download is cancelled.
     * mMap and marker_wo are cleared so a recreated view draws its work order marker and route
     * again. ParserTask checks mMap before drawing.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (mapFragment != null)
        {
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.mappm);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }

        if (downloadTask != null)
        {
            downloadTask.cancel(true);
        }
        marker_wo = null;
        mMap = null;
    }

    /**
     * Prefix for the log lines and printed output of the status update.
     */
    private static String TAG = "DetailWOPMFragment";

    @BindView(R.id.ll_address_wopm_detail)
    LinearLayout ll_address;

    @BindView(R.id.ll_duration_wopm_detail)
    LinearLayout ll_duration;

    @BindView(R.id.ll_description_wopm_detail)
    LinearLayout ll_description;

    @BindView(R.id.ll_status_wopm_detail)
    LinearLayout ll_status;

    /**
     * Container of the stop-clock action. It is hidden for waiting, completed and
     * stop-clock-family statuses.
     */
    @BindView(R.id.ll_button_wopm_detail)
    LinearLayout ll_button;

    /**
     * Container of the forward action. Its label and its posted status depend on id_status and
     * id_status_temp.
     */
    @BindView(R.id.ll_button2_wopm_detail)
    LinearLayout ll_button2;

    @BindView(R.id.tv_wo_code_wopm_detail)
    TextView tv_wo_code;

    @BindView(R.id.tv_datetime_wopm_detail)
    TextView tv_wo_datetime;

    @BindView(R.id.tv_address_wopm_detail)
    TextView tv_wo_address;

    @BindView(R.id.tv_duration_wopm_detail)
    TextView tv_duration;

    @BindView(R.id.tv_description_wopm_detail)
    TextView tv_description;

    @BindView(R.id.tv_status_wopm_detail)
    TextView tv_status;

    @BindView(R.id.tv_button_wopm_detail)
    TextView tv_button;

    @BindView(R.id.tv_button2_wopm_detail)
    TextView tv_button2;

    @BindView(R.id.iv_group_chat_wopm_detail)
    ImageView iv_group_chat;

    @BindView(R.id.ll_error_map_wopm_detail)
    LinearLayout ll_error_map;

    /**
     * Progress shown while a route is downloaded and parsed.
     */
    @BindView(R.id.ll_progress_bar_wopm_detail)
    LinearLayout ll_progress;

    @BindView(R.id.ll_reason_wopm_detail)
    LinearLayout ll_reason;

    @BindView(R.id.tv_title_reason_wopm_detail)
    TextView tv_title_reason;

    @BindView(R.id.tv_reason_wopm_detail)
    TextView tv_reason_detail;

    /**
     * Background of the stop-clock button. It is grey while an update is pending and red
     * otherwise.
     */
    @BindView(R.id.ll_button_wopm_detail_color)
    LinearLayout llButtonWopmDetailColor;

    /**
     * Background of the forward button. It is grey while an update is pending and blue_dark
     * otherwise.
     */
    @BindView(R.id.ll_button2_wopm_detail_color)
    LinearLayout llButton2WopmDetailColor;

    @BindView(R.id.ll_status_level_wopm_detail)
    LinearLayout ll_status_level;

    @BindView(R.id.iv_status_level_wopm_detail)
    ImageView iv_status_level;

    @BindView(R.id.tv_status_level_wopm_detail)
    TextView tv_status_level;

    /**
     * Progress shown while the chat room is fetched or a status update is posted.
     */
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    /**
     * Null before onMapReady and again after onDestroyView.
     */
    private GoogleMap mMap;
    /**
     * Set in onCreateView. onDestroyView uses it to decide whether to remove the nested map
     * fragment.
     */
    private SupportMapFragment mapFragment;
    private FusedLocationProviderClient mFusedLocationClient;
    private SessionManager session;
    private GlobalVariable gv;

    private Context context;

    /**
     * These start empty and are replaced in onCreateView by the GlobalVariable values, which may
     * be null. Only some of the checks above guard against null.
     */
    private String code_wo = "";
    private String created_date = "";
    private String wo_address = "";
    private String wo_lat = "";
    private String wo_long = "";
    private String id_status = "";
    private String status_name = "";
    private String description_wo = "";
    private String reason = "";
    /**
     * The status the order held before the clock was stopped. It decides the resume label and the
     * status posted by the forward button.
     */
    private String id_status_temp = "";
    private String status_level = "";
    private String wo_duration = "";

    /**
     * Chat room id. It is sent as text in status updates and stored back in GlobalVariable when
     * the chat is opened.
     */
    private int group_chat_id = 0;
    private String email_chat = "";
    private String password_chat = "CHAT_PASSWORD_PLACEHOLDER";
    private String user_name = "";
    private String image_profile = "";

    private String service_point_id,timserpo_id;

    private AsyncHttpClient client;

    /**
     * Created in onMapReady. onResume uses it to re-register updates.
     */
    private LocationRequest mLocationRequest;
    /**
     * The current-position marker, replaced on every usable fix.
     */
    private Marker marker_serpo = null;
    /**
     * The work order marker. While it is non-null, the route and the fitted camera are not
     * requested again.
     */
    private Marker marker_wo = null;
    /**
     * The latest route download, cancelled in onDestroyView.
     */
    private DownloadTask downloadTask;
    private Location mLocation;

    @Override
    public void onAttach(Context context)
    {
        this.context = context;
        super.onAttach(context);
    }
}
