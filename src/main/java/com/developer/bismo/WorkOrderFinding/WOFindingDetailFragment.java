/*
 * Shows one work-order finding: its fields come from the fragment arguments, and a map shows a
 * route from the device to the site. onCreateView copies the fields into the shared GlobalVariable
 * and builds two tabs. It picks button labels from id_status and, in the stop-clock statuses, from
 * id_status_temp. Button 2 either posts the next status through UpdateWorkOrder or opens
 * FormWOFindingFragment, and button 1 always opens that form as a stop-clock request. Location
 * fixes go to mLocationCallback, which moves the markers and starts DownloadTask; DownloadTask
 * hands the directions JSON to ParserTask, which draws the route. Updates start in onMapReady,
 * restart in onResume and stop in onPause, and onDestroyView cancels pending network work.
 */
package com.developer.bismo.WorkOrderFinding;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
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

public class WOFindingDetailFragment extends Fragment implements OnMapReadyCallback{

	private static String TAG = "WOFindingDetailFragment";

	/**
	 * ll_button always opens the stop-clock form, while ll_button2's label and action depend on
	 * the status; their _color children are what UpdateWorkOrder greys out.
	 */
	@BindView(R.id.ll_button_wo_detail)LinearLayout ll_button;
	@BindView(R.id.tv_button_wo_detail)TextView tv_button;
	@BindView(R.id.ll_button2_wo_detail)LinearLayout ll_button2;
	@BindView(R.id.tv_button2_wo_detail)TextView tv_button2;
	@BindView(R.id.ll_error_map_wo_detail)LinearLayout ll_error_map;
	/**
	 * Pager with two pages, the work-order data and the component list, titled through
	 * ViewPagerAdapter.
	 */
	@BindView(R.id.viewpager_wo_detail)ViewPager viewPager;
	@BindView(R.id.tabs_wo_detail)TabLayout tabs;
	/**
	 * Shown while a route is fetched and parsed; llProgress below is the separate indicator for a
	 * status post.
	 */
	@BindView(R.id.ll_progress_bar_wo_detail)LinearLayout ll_progress;

	@BindView(R.id.ll_button_wo_detail_color)LinearLayout llButtonWoDetailColor;
	@BindView(R.id.ll_button2_wo_detail_color)LinearLayout llButton2WoDetailColor;
	@BindView(R.id.ll_progress)LinearLayout llProgress;
	/**
	 * Belongs to the host activity's toolbar; onCreateView shows it, as a stock icon with a badge,
	 * only in the StartWork status.
	 */
	private ImageView iv_toolbar;
	private BadgeView badge_stock;
	private Animation Bounce;

	private FragmentManager manager;
	private LinearLayout ll_title;
	private SearchView searchView;
	private TextView tv_title;
	/**
	 * Filled from the session profile in onCreateView; service_point_id and email_chat go into
	 * every status post.
	 */
	private String service_point_id,email_chat = "",timserpo_id;
	/**
	 * Stays 0 when the arguments carry no usable id_room; it is sent as room_id in string form.
	 */
	private int group_chat_id = 0;
	private SessionManager session;
	private DataBaseHelper db;

	private GlobalVariable gv ;
	private AsyncHttpClient client;

	private String password_chat = "<CHAT_PASSWORD>";

 	/**
 	 * The finding's fields start empty and are replaced from the arguments bundle; the button
 	 * setup, the click handlers and the location callback all branch on id_status.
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
	 * In the four stop-clock statuses this decides which step button 2 offers and posts: driving
	 * or work.
	 */
	private String id_status_temp = "";
 	private String prob_id = "";
 	private String prob_desc = "";
 	private String ar_createdate = "";
 	private String ar_id = "";
 	private String status_level = "";
 	private String wo_duration = "";
 	private String code_asset = "";

	//maps
	private GoogleMap mMap;
	/**
	 * Registered in onMapReady once location permission is granted, and started and stopped again
	 * in onResume and onPause.
	 */
	private FusedLocationProviderClient mFusedLocationClient;
	private LocationRequest mLocationRequest;
	private SupportMapFragment mapFragment;
	private Location mLocation;
	/**
	 * The device-location marker, which is removed and added again on each fix.
	 */
	private Marker marker_serpo = null;
	/**
	 * The site marker, which is replaced on each fix while the status is one of the three active
	 * ones.
	 */
	private Marker marker_wo = null;
	/**
	 * The last drawn route; ParserTask removes it before drawing a new one, so at most one route
	 * is shown.
	 */
	private Polyline route_polyline = null;
	/**
	 * Kept only so that onDestroyView can cancel the latest download and parse.
	 */
	private DownloadTask downloadTask;
	private ParserTask parserTask;


	/**
	 * Inflates and binds the layout, then reads the session and the arguments. Only after that can
	 * the pager, the buttons and the click listeners be set up, because they branch on the values
	 * just read. It also asks for the map asynchronously, so location work begins later in
	 * onMapReady.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wo_detail, container, false);
		ButterKnife.bind(this,view);
		// The application context cast to GlobalVariable; values written to it here are shared
		// beyond this fragment.
		gv = ((GlobalVariable)getActivity().getApplicationContext());

		session = new SessionManager(getActivity());
		db = new DataBaseHelper(getActivity());

		// These stored coordinates, not the live fixes from mLocationCallback, are what every
		// status post sends as status_lat and status_long; the click listener captures them as
		// effectively final locals.
		HashMap<String, String> latlong = session.getLocation();

		String latitude = latlong.get("location_latitude");
		String longitude = latlong.get("location_longitude");

		System.out.println("latitude "+latitude + " longitude "+longitude);


		HashMap<String, String> profile = session.getUserProfile();
		service_point_id = profile.get("service_point_id");
		timserpo_id = profile.get("tim_serpo_id");
		email_chat = profile.get("email_user");

		// The title views live in the host's layout, so this cast requires the host to be
		// WorkOrderFindingActivity; any other host throws ClassCastException.
		ll_title = (LinearLayout) ((WorkOrderFindingActivity)getActivity()).findViewById(R.id.ll_title);
		iv_toolbar = (ImageView) ((WorkOrderFindingActivity)getActivity()).findViewById(R.id.iv_toolbar);
		tv_title = (TextView) ((WorkOrderFindingActivity)getActivity()).findViewById(R.id.tv_title);
		searchView = (SearchView) ((WorkOrderFindingActivity)getActivity()).findViewById(R.id.searchView);

		ll_title.setVisibility(View.VISIBLE);
		iv_toolbar.setVisibility(View.GONE);
		searchView.setVisibility(View.GONE);

		tv_title.setText(getString(R.string.work_order));

		gv.setTipe_class("wo_finding_component");



		//maps
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
		// getMapAsync later calls onMapReady, which sets mMap; no location request is made before
		// that.
		mapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

		Bundle bundle = getArguments();
		if(bundle!=null){
			// All reads share one try. The room id is read last: a finding without a chat room
			// (id_room absent or not an integer) keeps room 0 and every other field.
			try{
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
				System.out.println("asset detail "+code_asset);
				group_chat_id = Integer.valueOf(bundle.getString("id_room"));
			}catch(Exception e){
				Log.d(TAG,e.getMessage());
			}
			// Copied after the try, so every field read before a failure still reaches gv;
			// group_chat_id goes in as 0 when id_room failed.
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

		// The adapter is set before setupWithViewPager because the tabs take their count and
		// titles from it.
		setupViewPagerNew(viewPager);
		tabs.setupWithViewPager(viewPager);

		// Each branch sets the labels and visibility of the two buttons; a status that matches no
		// branch leaves the layout's defaults. Preparation offers start driving, OnTheWay offers
		// start work, and StartWork offers finish with the stock badge; all three keep stop clock.
		// The two waiting statuses and Completed hide stop clock, and RejectCompleted hides it
		// while offering start work.
		if (id_status.equalsIgnoreCase(com.developer.bismo.utility.Constant.Code.StatusWOPreparation)){

			tv_button2.setText(getString(R.string.start_driving));
			ll_button2.setVisibility(View.VISIBLE);

			tv_button.setText(getString(R.string.stop_clock));
		}
		else if (id_status.equalsIgnoreCase(com.developer.bismo.utility.Constant.Code.StatusWOOnTheWay)){

			ll_button2.setVisibility(View.VISIBLE);
			tv_button2.setText(getString(R.string.start_work));
			tv_button.setText(getString(R.string.stop_clock));


		}else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){

			ll_button2.setVisibility(View.VISIBLE);
			tv_button.setText(getString(R.string.stop_clock));
			tv_button2.setText(getString(R.string.finish));

			//notif stock
			iv_toolbar.setVisibility(View.VISIBLE);

			// Counts local stock-usage rows; the badge shows the count with a bounce when it is
			// non-zero and is hidden at zero.
			int count_stock = db.CountRowUseStock();
			System.out.println("count_stock"+count_stock);
			iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_stock));
			iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
			badge_stock = ((WorkOrderFindingActivity)getActivity()).badge_stock;
			Bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.expand_in);
			// The loaded expand animation is shortened to 100 ms for the badge.
			Bounce.setDuration(100);
			badge_stock.setBadgeBackgroundColor(Color.RED);
			if (count_stock != 0){
				badge_stock.setText(String.valueOf(count_stock));
				badge_stock.show(Bounce);
			}else{
				badge_stock.hide();
			}
		}else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingCompleted)){
			ll_button.setVisibility(View.GONE);
		}else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOCompleted)){
			ll_button.setVisibility(View.GONE);
		}else if (id_status.equalsIgnoreCase(Constant.Code.StatusWORejectCompleted)){
			ll_button2.setVisibility(View.VISIBLE);
			ll_button.setVisibility(View.GONE);
			tv_button2.setText(getString(R.string.start_work));

		}else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOWaitingStopClock)){
			ll_button.setVisibility(View.GONE);
		}else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClock)){
			// The four stop-clock statuses below repeat the same rule. An earlier Preparation or
			// OnTheWay offers start driving, an earlier StartWork offers start work, and either
			// way stop clock is hidden; any other id_status_temp changes nothing.
			if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation) || id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){

				tv_button2.setText(getString(R.string.start_driving));
				ll_button2.setVisibility(View.VISIBLE);
				ll_button.setVisibility(View.GONE);
			}else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
				ll_button2.setVisibility(View.VISIBLE);
				tv_button2.setText(getString(R.string.start_work));
				ll_button.setVisibility(View.GONE);
			}
		}else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin)){
			if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation) || id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){

				tv_button2.setText(getString(R.string.start_driving));
				ll_button2.setVisibility(View.VISIBLE);
				ll_button.setVisibility(View.GONE);
			}else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
				ll_button2.setVisibility(View.VISIBLE);
				tv_button2.setText(getString(R.string.start_work));
				ll_button.setVisibility(View.GONE);
			}
		}else if(id_status.equalsIgnoreCase(Constant.Code.StatusWORejectStopClock)){
			if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation) || id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){

				tv_button2.setText(getString(R.string.start_driving));
				ll_button2.setVisibility(View.VISIBLE);
				ll_button.setVisibility(View.GONE);
			}else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
				ll_button2.setVisibility(View.VISIBLE);
				tv_button2.setText(getString(R.string.start_work));
				ll_button.setVisibility(View.GONE);
			}
		}else if(id_status.equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock)){
			if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation) || id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){

				tv_button2.setText(getString(R.string.start_driving));
				ll_button2.setVisibility(View.VISIBLE);
				ll_button.setVisibility(View.GONE);
			}else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){
				ll_button2.setVisibility(View.VISIBLE);
				tv_button2.setText(getString(R.string.start_work));
				ll_button.setVisibility(View.GONE);
			}
		}

		// Button 2 moves the order one step forward. Preparation posts OnTheWay, OnTheWay posts
		// StartWork, StartWork opens the finish form and RejectCompleted posts StartWork. A
		// stop-clock status resumes from id_status_temp: Preparation or OnTheWay posts OnTheWay,
		// and StartWork posts StartWork.
		ll_button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// id_status is not changed after a post; a successful post pops this fragment
				// instead, so the next visit starts with fresh arguments.
				if (id_status.equalsIgnoreCase(com.developer.bismo.utility.Constant.Code.StatusWOPreparation)){

					// The description is always empty from this screen, and the room id is sent as
					// text, "0" when none was given.
					UpdateWorkOrder(code_wo, com.developer.bismo.utility.Constant.Code.StatusWOOnTheWay, service_point_id, latitude, longitude, "", String.valueOf(group_chat_id),email_chat);

				}
				else if (id_status.equalsIgnoreCase(com.developer.bismo.utility.Constant.Code.StatusWOOnTheWay)){

					UpdateWorkOrder(code_wo, Constant.Code.StatusWOStartWork, service_point_id, latitude, longitude, "", String.valueOf(group_chat_id),email_chat);

				}else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){

					// The finish form is marked tipe "finish" and gets the same fields the
					// stop-clock form gets.
					Fragment new_fragment = new FormWOFindingFragment();
					Bundle args = new Bundle();
					args.putString("tipe","finish");
					args.putString("code_wo",code_wo);
					args.putString("created_date",created_date);
					args.putString("wo_address",wo_address);
					args.putString("wo_lat",wo_lat);
					args.putString("wo_long",wo_long);
					args.putString("id_status",id_status);
					args.putString("status_name",status_name);
					args.putString("description_wo",description_wo);
					args.putString("code_asset",code_asset);

					// The old asset selection in gv and the temporary photos are cleared before
					// the finish form opens.
					session.CreateArrayUploadFotoTemp("");
					gv.setId_old_asset("");
					gv.setName_old_asset("");

					new_fragment.setArguments(args);
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					// The four animations cover entering, exiting, and the reverse pair used when
					// the back stack pops.
					transaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right);
					// The form replaces the activity's R.id.form container; because it is on the
					// back stack, going back resumes this fragment, where onResume checks
					// gv.isCompleted.
					transaction.replace(R.id.form, new_fragment);
					transaction.addToBackStack(null);
					transaction.commit();

				}else if (id_status.equalsIgnoreCase(Constant.Code.StatusWORejectCompleted)){

					UpdateWorkOrder(code_wo, Constant.Code.StatusWOStartWork, service_point_id, latitude, longitude, "", String.valueOf(group_chat_id),email_chat);

				}else if (id_status.equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock) || id_status.equalsIgnoreCase(Constant.Code.StatusWORejectStopClock)
						|| id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClock) || id_status.equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin)){
					if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOPreparation) || id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)){

						UpdateWorkOrder(code_wo, Constant.Code.StatusWOOnTheWay, service_point_id, latitude, longitude, "", String.valueOf(group_chat_id),email_chat);

					}else if (id_status_temp.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){

						UpdateWorkOrder(code_wo, Constant.Code.StatusWOStartWork, service_point_id, latitude, longitude, "", String.valueOf(group_chat_id),email_chat);

					}
				}
			}
		});

		// Button 1 opens the form as tipe "stopclock". It clears the temporary photos, but unlike
		// the finish path it keeps the old asset selection in gv.
		ll_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				session.CreateArrayUploadFotoTemp("");

				Fragment new_fragment = new FormWOFindingFragment();
				Bundle args = new Bundle();
				args.putString("tipe","stopclock");
				args.putString("code_wo",code_wo);
				args.putString("created_date",created_date);
				args.putString("wo_address",wo_address);
				args.putString("wo_lat",wo_lat);
				args.putString("wo_long",wo_long);
				args.putString("id_status",id_status);
				args.putString("status_name",status_name);
				args.putString("description_wo",description_wo);
				args.putString("code_asset",code_asset);

				new_fragment.setArguments(args);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left,R.anim.exit_to_right);
				transaction.replace(R.id.form, new_fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});

		// The stock icon asks the host activity to show the component list for this work order.
		iv_toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((WorkOrderFindingActivity) getActivity()).PushListComponent(code_wo);
			}
		});



		return view;
	}

	/**
	 * The page order sets the tab order: work-order data first, components second.
	 */
	private void setupViewPagerNew(ViewPager viewPager) {
		WOFindingDetailFragment.ViewPagerAdapter adapter = new WOFindingDetailFragment.ViewPagerAdapter(getChildFragmentManager());
		adapter.addFragment(new DetailWOFragment(), getString(R.string.wo_data));
		adapter.addFragment(new ListComponentFragment(), getString(R.string.component));


		viewPager.setAdapter(adapter);
	}

	/**
	 * Pages and titles go into two parallel lists, so position i gives both; setupViewPagerNew
	 * adds every page before the adapter is set on the pager.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter{
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only when the child manager holds no fragment for the
		 * position yet, so the stored instance is used once per position.
		 */
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		public int getCount() {
			return mFragmentList.size();
		}

		public void addFragment(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	/**
	 * Posts one status change. Both buttons are greyed and disabled and llProgress is shown, so a
	 * second tap can't start another post. Every response path that runs while the fragment is
	 * attached restores the red and dark-blue colours and re-enables the buttons. Only a success
	 * with a message pops this screen.
	 */
	private void UpdateWorkOrder(String code_wo,String id_status, String service_point_id,String status_lat,String status_long,String description,String roomid,String email_user){

		llProgress.setVisibility(View.VISIBLE);
		llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray_700,null));
		ll_button.setClickable(false);
		llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray_700,null));
		ll_button2.setClickable(false);

		String URL_POST = Constant.API.POSTUPDATESTATUSWO;
		Log.i(TAG+" URL_POST ",URL_POST);

		client = new AsyncHttpClient();
		// The timeout is in milliseconds, so 10 seconds.
		client.setTimeout(10000);

		JSONObject jinput = new JSONObject();

		try{
			// putOpt skips a null value, so a missing field such as a null code_wo is left out of
			// the body rather than sent as JSON null.
			jinput.putOpt("code_wo", code_wo);
			jinput.putOpt("id_status", id_status);
			jinput.putOpt("service_point_id", service_point_id);
			jinput.putOpt("status_lat", status_lat);
			jinput.putOpt("status_long", status_long);
			jinput.putOpt("description", description);
			jinput.putOpt("email_user", email_user);
			jinput.putOpt("room_id", roomid);
		}catch (JSONException e) {
			llProgress.setVisibility(View.GONE);
			llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red,null));
			ll_button.setClickable(true);
			llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark,null));
			ll_button2.setClickable(true);

			e.printStackTrace();
			Toast.makeText(getActivity(),getString(R.string.error_server), Toast.LENGTH_LONG).show();
		}

		System.out.println(TAG+" input "+jinput.toString());

		StringEntity entity = null;

		try {
			entity = new StringEntity(jinput.toString());
		}catch (Exception e) {
			llProgress.setVisibility(View.GONE);
			llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red,null));
			ll_button.setClickable(true);
			llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark,null));
			ll_button2.setClickable(true);

			e.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_LONG).show();
		}

		// Sent as a JSON body; the callbacks below run on the thread that made the call.
		client.post(getActivity(), URL_POST, entity, "application/json", new JsonHttpResponseHandler(){

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				System.out.println("success");
				System.out.println("status code "+statusCode);
				System.out.println("response "+response);

				// The response can arrive after the fragment is detached, and touching views or
				// getResources then would fail, so the whole body is guarded.
				if(getActivity() != null && isAdded()) {

					llProgress.setVisibility(View.GONE);
					llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
					ll_button.setClickable(true);
					llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
					ll_button2.setClickable(true);


					try{
						String message =  response.getString("message");
						System.out.println(TAG+" message "+message);
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
						// Popping while paused or after state is saved would throw, so a response
						// that arrives then leaves this screen open.
						if (isResumed() && !isRemoving() ){
							getFragmentManager().popBackStack();
						}
					} catch (JSONException e){
						e.printStackTrace();
						Toast.makeText(getActivity(),getString(R.string.error_server), Toast.LENGTH_LONG).show();
					}


				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {

				super.onFailure(statusCode, headers, response, error);

				System.out.println("failure");
				System.out.println("status code "+statusCode);
				System.out.println("response "+response);

				if(getActivity() != null && isAdded()) {

					llProgress.setVisibility(View.GONE);
					llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
					ll_button.setClickable(true);
					llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
					ll_button2.setClickable(true);

					Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_LONG).show();

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

				System.out.println("failure");
				System.out.println("status code "+statusCode);
				System.out.println("response "+errorResponse);

				if(getActivity() != null && isAdded()) {

					llProgress.setVisibility(View.GONE);
					llButtonWoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
					ll_button.setClickable(true);
					llButton2WoDetailColor.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
					ll_button2.setClickable(true);

					if (statusCode==404){
						try {
							String error_res = errorResponse.getString("error");
							System.out.println("error "+error_res);
							Toast.makeText(getActivity(), error_res, Toast.LENGTH_LONG).show();
						}catch (JSONException e){
							e.printStackTrace();
							Toast.makeText(getActivity(),getString(R.string.error_server), Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_LONG).show();
					}

				}
			}

		});
	}


	/**
	 * Clearing the flag before popping makes one completion pop only this screen. Updates restart
	 * only once onMapReady has built mLocationRequest; on the first resume it is still null, and
	 * onMapReady starts them itself.
	 */
	@Override
	public void onResume() {
		super.onResume();
		System.out.println(gv.isCompleted());
		if(gv.isCompleted()) {
			System.out.println("iscompleted");
			gv.setCompleted(false);
			getFragmentManager().popBackStack();

		}
		if (mFusedLocationClient != null && mLocationRequest != null){
			mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
					Looper.myLooper());
		}
	}

	//maps

	LocationCallback mLocationCallback = new LocationCallback() {
		@Override
		public void onLocationResult(LocationResult locationResult) {

			if(getActivity() != null && isAdded()){

				for (Location location_update : locationResult.getLocations()) {
					Log.i("MapsActivity", "Location: " + location_update.getLatitude() + " " + location_update.getLongitude());

					boolean isMock = false;
					isMock = location_update.isFromMockProvider();
					System.out.println("mock loacation " + isMock);
					// This sets the default locale for the whole process, and does so on every
					// fix.
					Locale.setDefault(Locale.US);
					double latitude = location_update.getLatitude();
					double longitude = location_update.getLongitude();

					if (latitude!=0 && longitude!=0){

						String latStr = String.valueOf(latitude);
						String longStr = String.valueOf(longitude);
						double lat,longg;
						if (latStr.contains(",") || longStr.contains(",")){
							String latStr2 = latStr.replace(",",".");
							String longStr2 = longStr.replace(",",".");
							lat = Double.parseDouble(latStr2);
							longg = Double.parseDouble(longStr2);
						}else{
							lat = latitude;
							longg = longitude;
						}

						LatLng current_location = new LatLng(lat, longg);

						// mMap is set here because this callback is only registered in onMapReady
						// or in onResume, and both run after mMap was assigned.
						if (marker_serpo==null){

							marker_serpo = mMap.addMarker(new MarkerOptions().position(current_location).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_serpo))
									.title(getString(R.string.marker_title_serpo)).snippet(getString(R.string.marker_snippet_serpo)));

						}else{
							marker_serpo.remove();

							marker_serpo = mMap.addMarker(new MarkerOptions().position(current_location).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_serpo))
									.title(getString(R.string.marker_title_serpo)).snippet(getString(R.string.marker_snippet_serpo)));
						}


						// Only Preparation, OnTheWay and StartWork draw the site and a route;
						// other statuses show just the device.
						if (id_status.equalsIgnoreCase(Constant.Code.StatusWOPreparation) || id_status.equalsIgnoreCase(Constant.Code.StatusWOOnTheWay) || id_status.equalsIgnoreCase(Constant.Code.StatusWOStartWork)){

							if (wo_lat!=null && wo_long!=null){

								// The text "", "null" or "0" in either coordinate, in any letter
								// case, means there is no site, and only the device is zoomed;
								// "0.0" passes this check.
								if (!wo_lat.equalsIgnoreCase("") && !wo_lat.equalsIgnoreCase("null") && !wo_lat.equalsIgnoreCase("0")
										&& !wo_long.equalsIgnoreCase("") && !wo_long.equalsIgnoreCase("null") && !wo_long.equalsIgnoreCase("0")){


									// A decimal comma is turned into a dot and stored back, so
									// "-6,2" becomes "-6.2" and later fixes parse it as is.
									if (wo_lat.contains(",") || wo_long.contains(",")){
										String latStr2 = wo_lat.replace(",",".");
										String longStr2 = wo_long.replace(",",".");
										wo_lat = latStr2;
										wo_long = longStr2;
									}

									LatLng wo_location;
									try {
										wo_location = new LatLng(Double.valueOf(wo_lat),Double.valueOf(wo_long));
									} catch (NumberFormatException e) {
										// A site coordinate that is not a number draws no route.
										Toast.makeText(getActivity(),getString(R.string.failed_route), Toast.LENGTH_SHORT).show();
										mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(current_location, 15));
										// Skips to the next fix in the batch; the device marker
										// has already moved for this one.
										continue;
									}
									if (marker_wo != null){
										marker_wo.remove();
									}
									marker_wo = mMap.addMarker(new MarkerOptions().position(wo_location).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_wo))
											.title(getString(R.string.marker_title_wo)).snippet(wo_address));


									// draw route polyline
									System.out.println("masuk polyline");

									// Hidden again by ParserTask on every outcome that reaches it
									// while attached.
									ll_progress.setVisibility(View.VISIBLE);
									String url = getDirectionsUrl(current_location, wo_location);

									// A new download starts on every fix that gets this far, and
									// only the newest task is kept for cancelling.
									downloadTask = new DownloadTask();
									downloadTask.execute(url);

									// Fit both markers in view
									LatLngBounds.Builder builder = new LatLngBounds.Builder();
									builder.include(current_location);
									builder.include(wo_location);
									LatLngBounds bounds = builder.build();
									int padding = 7; // offset from edges of the map in pixels
									CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
									mMap.animateCamera(cu);

								}else{


									// Zoom level 15 is used whenever there is no site to fit into
									// view.
									CameraUpdate location = CameraUpdateFactory.newLatLngZoom(current_location, 15);
									mMap.animateCamera(location);
								}
							}else{

								CameraUpdate location = CameraUpdateFactory.newLatLngZoom(current_location, 15);
								mMap.animateCamera(location);
							}



						}else{

							CameraUpdate location = CameraUpdateFactory.newLatLngZoom(current_location, 15);
							mMap.animateCamera(location);
						}




					}
				}

			}
		}
	};

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Storing the map comes first, because the location callback draws on mMap.
		mMap = googleMap;

		// Without fine or coarse permission, this returns before mLocationRequest is built, so
		// neither this method nor onResume ever requests updates.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			return;
		}
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(120000); // two minute interval
		// Equal to the interval, so fixes from other sources also arrive at most every two
		// minutes.
		mLocationRequest.setFastestInterval(120000);

		// Balanced power accuracy trades precision for battery use.
		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
				Looper.myLooper());
		// Turns on the map's own location layer, shown alongside marker_serpo.
		mMap.setMyLocationEnabled(true);

	}

	//####start route

	private String getDirectionsUrl(LatLng origin,LatLng dest){

		// Origin of route
		String str_origin = "origin="+origin.latitude+","+origin.longitude;

		// Destination of route
		String str_dest = "destination="+dest.latitude+","+dest.longitude;

		// For origin (-6.2,106.8) and destination (-6.3,106.9), this builds DIRECTIONS_HOST +
		// "maps/api/directions/json?origin=-6.2,106.8&destination=-6.3,106.9&sensor=false".
		// Double-to-string in Java always uses a dot, whatever the locale.
		String parameters = str_origin+"&"+str_dest+"&sensor=false";

		String output = "json";

		String url = Constant.DIRECTIONS_HOST + "maps/api/directions/"+output+"?"+parameters;

		return url;
	}
	/** A method to download json data from url */
	private String downloadUrl(String strUrl) throws IOException {
		// Returns the response body, or "" when anything fails before or while reading, since
		// those exceptions are caught and logged; only the closes in finally can throw
		// IOException.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try{
			URL url = new URL(strUrl);

			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.connect();

			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

			StringBuffer sb  = new StringBuffer();

			String line = "";
			// readLine drops the line breaks, so the lines are joined directly; JSON parses the
			// same either way.
			while( ( line = br.readLine())  != null){
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		}catch(Exception e){
			Log.d("Exception download url", e.toString());
		}finally{
			if (iStream != null){
				iStream.close();
			}
			if (urlConnection != null){
				urlConnection.disconnect();
			}
		}
		// An empty result still goes to ParserTask, where new JSONObject("") fails, routes stay
		// null, and the error toast is shown.
		return data;
	}


	@Override
	public void onPause() {
		// Stops the two-minute fixes while the screen is not visible; onResume requests them
		// again.
		super.onPause();
		// End location updates.
		if (mFusedLocationClient!=null){
			mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map child is removed with commitAllowingStateLoss because this can run after state
		// is saved, when a normal commit would throw.
		if (mapFragment != null) {
			android.support.v4.app.FragmentManager fm = getChildFragmentManager();
			Fragment fragment = (fm.findFragmentById(R.id.map));
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fragment);
			ft.commitAllowingStateLoss();
		}

		if (client!=null){
			// Cancelling with true lets running requests be interrupted, so no callback runs
			// against the destroyed views.
			client.cancelAllRequests(true);
		}
		if (downloadTask != null){
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so neither task
			// touches views after this point.
			downloadTask.cancel(true);
		}
		if (parserTask != null){
			parserTask.cancel(true);
		}
	}

	/**
	 * Fetches the directions JSON off the main thread and, if the fragment is still attached,
	 * passes it to a new ParserTask.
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

			if(getActivity() != null && isAdded()){
				// Replaces the stored reference, so onDestroyView cancels only the newest parse.
				parserTask = new ParserTask();

				parserTask.execute(result);
			}
		}
	}


	/** Parses the directions JSON into route points and draws the route */
	private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>> > {

		// Parsing the data in non-ui thread
		@Override
		protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

			JSONObject jObject;
			// Stays null when the JSON or the parse fails; onPostExecute treats null as an error.
			List<List<HashMap<String, String>>> routes = null;

			try{
				jObject = new JSONObject(jsonData[0]);
				DirectionsJSONParser parser = new DirectionsJSONParser();

				// The result is read below as a list of routes, each a list of point maps with
				// "lat" and "lng" strings.
				routes = parser.parse(jObject);
			}catch(Exception e){
				e.printStackTrace();
			}
			return routes;
		}

		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {

			// The activity is read once, so the same instance is checked and then used for the
			// toasts.
			FragmentActivity activity = getActivity();
			if (activity != null && isAdded()){

				if (result!=null){

					ArrayList points = null;
					PolylineOptions lineOptions = null;
					MarkerOptions markerOptions = new MarkerOptions();


					try {
						// Each route rebuilds points and lineOptions, so only the last route's
						// options survive the loop and are drawn; with two routes, the second is
						// shown.
						for(int i=0;i<result.size();i++){
							points = new ArrayList();
							lineOptions = new PolylineOptions();

							List<HashMap<String, String>> path = result.get(i);

							for(int j=0;j<path.size();j++){
								HashMap<String,String> point = path.get(j);

								double lat = Double.parseDouble(point.get("lat"));
								double lng = Double.parseDouble(point.get("lng"));
								LatLng position = new LatLng(lat, lng);

								points.add(position);
							}

							lineOptions.addAll(points);
							lineOptions.width(6);
							lineOptions.color(getResources().getColor(R.color.black));
						}

						// An empty result leaves lineOptions null, so nothing is drawn and the
						// previous route stays.
						if (lineOptions!=null){
							if (route_polyline != null){
								route_polyline.remove();
							}
							route_polyline = mMap.addPolyline(lineOptions);
						}

						ll_progress.setVisibility(View.GONE);
					}catch (Exception e){
						// A point with a missing or non-numeric "lat" or "lng" ends up here: the
						// progress is hidden and the error toast shown.
						ll_progress.setVisibility(View.GONE);
						Toast.makeText(activity,getString(R.string.error_server),Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}


				}else{
					// A null result, from a failed download or parse, hides the progress and shows
					// the error toast.
					ll_progress.setVisibility(View.GONE);
					Toast.makeText(activity,getString(R.string.error_server),Toast.LENGTH_SHORT).show();
				}

			}

		}
	}
	//####finish route
}
