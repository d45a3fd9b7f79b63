/*
 * Serves as the home screen after login. onCreate reads module flags and profile data from
 * SessionManager, starts the websocket, photo-upload and optional tracking services, and shows
 * dialogs for Play services, mock-location apps, missing permissions and disabled GPS. It then
 * fills the drawer header, builds the menu grid from enabled modules only, and starts an image
 * slider. Each onResume posts a login check that rewrites the session profile, module flags and
 * started work orders, may prompt an app update or log out, and starts a 1-second timer that
 * copies the stored location address into a TextView. Logout posts to the server, then clears the
 * session and opens LoginActivity on a fresh task.
 */
package com.developer.bismo;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.developer.bismo.Dashboard.DashboardActivity;
import com.developer.bismo.UserManagement.LoginActivity;
import com.developer.bismo.UserManagement.SettingActivity;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrderFinding.WorkOrderFindingActivity;
import com.developer.bismo.WorkOrderPM.WorkOrderPMActivity;
import com.developer.bismo.adapter.HomeMenuAdapter;
import com.developer.bismo.adapter.TextSliderViewCustom;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.asset_cable.AssetCableActivity;
import com.developer.bismo.chating.GroupChatActivity;
import com.developer.bismo.chating.WebsocketService;
import com.developer.bismo.entity.HomeMenu;
import com.developer.bismo.image_upload.ImageUploadActivity;
import com.developer.bismo.service.MyService;
import com.developer.bismo.service.UploadFotoService;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiscus.rtc.QiscusRTC;
import com.qiscus.sdk.Qiscus;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for drawer menu items, slider clicks and slider page changes; most of the screen's
 * behaviour is wired inside onCreate through anonymous listeners.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    @BindView(R.id.recycle_menu) RecyclerView recycle_menu;
    /**
     * Filled in onCreate with only the enabled modules, in a fixed order. The touch listener
     * indexes it by adapter position, so it must stay the same list the adapter shows.
     */
    private List<HomeMenu> homeMenuList;
    private HomeMenuAdapter mAdapter;
    private Context mContext;

    /**
     * Drawer header entries, found in onCreate. LogOut turns their clickability off during the
     * request and back on when it fails.
     */
    private LinearLayout ll_work_order,ll_setting,ll_logout,ll_group_chat,ll_finding_first_q;
    private LinearLayout ll_dashboard,ll_image_upload;
    private SliderLayout mDemoSlider;
    @BindView(R.id.tv_location_home) TextView tv_location;
    private static String TAG = "HomeActivity";
    private SessionManager session;

    /**
     * Module flags copied from the session map; each is compared with "1" to show or hide a
     * feature, and any other value hides it.
     */
    private String ModulPreventiveMaintenance,ModulCorrectiveMaintenance,ModulAssetManagement,ModulGroupChat,ModulGPSTracking,ModulDashboard,ModulRouteCable;
    private String ModulFinding;
    private String Modul3PL;
    /**
     * Profile values loaded in onCreate. user_id is sent by both LogOut and CheckLogin, and
     * register_gcm is sent by CheckLogin on every resume.
     */
    private String image_profile = "",service_point = "",user_group = "",user_id="",register_gcm="";
    @BindView(R.id.ll_progress) LinearLayout llProgress;

    /**
     * Menu labels used both to build the HomeMenu items and to decide which screen a tap opens, so
     * two labels with the same text, ignoring case, would always open the first matching branch.
     */
    @BindString(R.string.menu_pm) String menu_pm;
    @BindString(R.string.menu_cm) String menu_cm;
    @BindString(R.string.menu_asset) String menu_asset;
    @BindString(R.string.menu_cable_route) String menu_cable_route;
    @BindString(R.string.menu_findings) String menu_findings;
    @BindString(R.string.menu_3pl) String menu_3pl;

    /**
     * Set when the bind in onCreate connects and cleared when the service disconnects.
     */
    private WebsocketService websocketService;
    /**
     * Number of started work orders. CheckLogin sets it from the server's data_wo array, and
     * onBackPressed refreshes it from the stored copy; any non-zero value makes back show a
     * warning instead of leaving.
     */
    private int count_data_wo = 0;
    private GlobalVariable gv;
    /**
     * Created in onResume and cancelled in onPause, so the address polling runs only while the
     * screen is in the foreground.
     */
    private Timer locationTimer;

    /**
     * The steps must run in this order: binding views and reading the session come before any
     * check that uses the flags, and the drawer header must be looked up before LogOut can be
     * called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView; it fills recycle_menu, tv_location, llProgress and the menu
        // label strings used below.
        ButterKnife.bind(this);
        session = new SessionManager(getApplicationContext());
        // The application object is a GlobalVariable; the menu click handler resets fields on it
        // before opening another screen.
        gv = (GlobalVariable) getApplicationContext();
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.home_title));
        setSupportActionBar(toolbar);

//        Untuk cek modul
        HashMap<String,String> modul = session.getModul();
        // Each flag is "1" when the module is enabled. For example, a map with
        // preventive_maintenance "1" and corrective_maintenance "0" yields a PM menu item but no
        // CM item.
        ModulPreventiveMaintenance = modul.get("preventive_maintenance"); //1:yes, 0:no
        ModulCorrectiveMaintenance = modul.get("corrective_maintenance"); //1:yes, 0:no
        ModulAssetManagement = modul.get("asset_management"); //1:yes, 0:no
        ModulGroupChat = modul.get("modul_group_chat"); //1:yes, 0:no
        ModulGPSTracking = modul.get("modul_tracking_gps"); //1:yes, 0:no
        ModulDashboard =  modul.get("modul_dashboard"); //1:yes, 0:no
        ModulRouteCable = modul.get("modul_route_cable"); //1:yes, 0:no
        ModulFinding = modul.get("modul_finding"); //1:yes, 0:no
        Modul3PL = modul.get("modul_3pl"); //1:yes, 0:no

        HashMap<String, String> user = session.getUserProfile();
        String nama = user.get("nama_user");
        service_point = user.get("service_point_id");
        image_profile = user.get("image_user");
        user_group = user.get("group_id");
        user_id = user.get("user_id");
        register_gcm = session.getRegisterId();

        // The bind gives this screen a reference to the service through serviceConnection. The
        // separate startService keeps the service running after onDestroy unbinds.
        bindService(WebsocketService.startIntent(getApplicationContext()), serviceConnection, BIND_IMPORTANT);

        getApplicationContext().startService(WebsocketService.startIntent(getApplicationContext()));

//        cek play service
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Only SERVICE_VERSION_UPDATE_REQUIRED leads to a dialog; other non-success codes let the
        // screen carry on without notice.
        int statusCode = apiAvailability.isGooglePlayServicesAvailable(HomeActivity.this);

        if (statusCode != ConnectionResult.SUCCESS) {
            if (statusCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                // Not cancelable, so the only way out is to accept. Accepting opens the store page
                // for Play services, finishes this screen and ends the process.
                AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
                        .setTitle(getString(R.string.title_update_playservice))
                        .setMessage(getString(R.string.message_update_playservice))
                        .setIcon(getResources().getDrawable(R.mipmap.ic_launcher_bismo))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes_middle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                                startActivity(playStoreIntent);
                                HomeActivity.this.finish();
                                System.exit(0);
                            }
                        })
                        .create();


                // Skips showing the dialog when the activity is already being torn down, since its
                // window would be gone. The same guard is used before every dialog in this class.
                if (!isFinishing()){
                    dialog.show();
                }
            }
        }

        //cek mock
        boolean mock_location;
        // On API 23 and up, scans installed apps for the mock-location permission; older versions
        // read the ALLOW_MOCK_LOCATION secure setting instead.
        if (Build.VERSION.SDK_INT > 22){
             mock_location = areThereMockPermissionApps(getApplicationContext());
        }else{
             mock_location = isMockSettingsON(getApplicationContext());
        }

        System.out.println("check mock location " + mock_location);
        // The warning is cancelable and only dismisses itself; the screen keeps working with mock
        // apps present.
        if (mock_location){
            AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
                    .setTitle(getString(R.string.title_mock_location))
                    .setMessage(getString(R.string.message_mock_location))
                    .setIcon(getResources().getDrawable(R.mipmap.ic_launcher_bismo))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();

            if (!isFinishing()){
                dialog.show();
            }
        }

        // Requested with request code 0 when the user accepts the dialog below.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_NETWORK_STATE};
        // Runtime permissions exist only from API 23, so older devices skip this check.
        if (Build.VERSION.SDK_INT > 22) {
            // A single missing permission out of the three is enough to show the dialog, which
            // cannot be cancelled, only accepted.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.message_permission));
                builder.setTitle(getString(R.string.title_permission));
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(HomeActivity.this, permissions, 0);
                    }
                });
                if (!isFinishing()) {
                    builder.show();
                }
            }
        }

        // cek GPS
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked; a device with network location alone still counts as
        // disabled.
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // if GPS is disabled, tell the user and close the app
        if (!enabled) {
            System.out.println("gps is disable");
            // Not cancelable; accepting finishes this screen and ends the process, so the app
            // cannot be used with GPS off.
            AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
                    .setTitle(getString(R.string.title_gps))
                    .setMessage(getString(R.string.message_gps))
                    .setIcon(getResources().getDrawable(R.mipmap.ic_launcher_bismo))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes_middle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            HomeActivity.this.finish();
                            System.exit(0);
                        }
                    })
                    .create();

            if (!isFinishing()){
                dialog.show();
            }
        }

//        Untuk Tracking GPS
        if (ModulGPSTracking.equalsIgnoreCase("1")){
            // Started when tracking is enabled and stopped otherwise, so a tracking service left
            // running from a session where the flag was on is shut down.
            mContext.startService(new Intent(getBaseContext(), MyService.class));
        }else{
            mContext.stopService(new Intent(getBaseContext(), MyService.class));
        }

        // Started on every onCreate, whatever the module flags say.
        mContext.startService(new Intent(getBaseContext(), UploadFotoService.class));


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Connects the toolbar's navigation icon to the drawer; syncState after adding the
        // listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Every drawer entry used here lives in header view 0, not in the navigation menu, which
        // is why onNavigationItemSelected only closes the drawer.
        View header = navigationView.getHeaderView(0);
        ll_work_order = header.findViewById(R.id.ll_work_order);
        ll_setting = header.findViewById(R.id.ll_setting);
        ll_logout = header.findViewById(R.id.ll_logout);
        ll_group_chat = header.findViewById(R.id.ll_group_chat);
        ll_dashboard = header.findViewById(R.id.ll_dashboard);
        ll_image_upload = header.findViewById(R.id.ll_image_upload);
        ll_finding_first_q = header.findViewById(R.id.ll_finding_first_q);
        // Without a QiscusRTC session the user is logged out (LogOut needs the drawer entries above).
        if (!QiscusRTC.hasSession()) {
            LogOut(user_id);
        }
        ImageView iv_profil = header.findViewById(R.id.iv_profile_drawer);
        TextView tv_name = header.findViewById(R.id.tv_name_drawer);

        // The stored image name is appended to the base profile-image URL; if loading fails,
        // Picasso shows picture_default instead.
        String http_url = Constant.API.GETIMAGEPROFILE+image_profile;
        Log.i("url image_profile",http_url);
        Picasso.with(this).load(http_url).error(R.drawable.picture_default).into(iv_profil);

        // Shows the name read from the session profile in the drawer header.
        tv_name.setText(nama);

//        untuk cek modul group chat
        if (ModulGroupChat.equalsIgnoreCase("1")){
            // The group chat entry is shown only when ModulGroupChat is "1"; the dashboard entry
            // below follows the same rule with its own flag.
            ll_group_chat.setVisibility(View.VISIBLE);
        }else{
            ll_group_chat.setVisibility(View.GONE);
        }

//        untuk cek modul dashboard
        if (ModulDashboard.equalsIgnoreCase("1")){
            ll_dashboard.setVisibility(View.VISIBLE);
        }else{
            ll_dashboard.setVisibility(View.GONE);
        }

        // Items are added in a fixed order: PM, CM, asset, cable route, findings, then 3PL,
        // skipping disabled ones. For example, with only PM and asset enabled, PM sits at position
        // 0 and asset at position 1.
        homeMenuList = new ArrayList<>();
        if (ModulPreventiveMaintenance.equalsIgnoreCase("1")){

            homeMenuList.add(new HomeMenu(menu_pm,  BitmapFactory.decodeResource(getResources(),R.drawable.menu_pm)));
        }
        if (ModulCorrectiveMaintenance.equalsIgnoreCase("1")){

            homeMenuList.add(new HomeMenu(menu_cm,  BitmapFactory.decodeResource(getResources(),R.drawable.menu_cm)));
        }

        if (ModulAssetManagement.equalsIgnoreCase("1")){

            homeMenuList.add(new HomeMenu(menu_asset,  BitmapFactory.decodeResource(getResources(),R.drawable.menu_asset)));
        }
        if (ModulRouteCable.equalsIgnoreCase("1")){

            homeMenuList.add(new HomeMenu(menu_cable_route,  BitmapFactory.decodeResource(getResources(),R.drawable.menu_cabel)));
        }
        if (ModulFinding.equalsIgnoreCase("1")){
            homeMenuList.add(new HomeMenu(menu_findings,  BitmapFactory.decodeResource(getResources(),R.drawable.menu_finding)));
        }
        if (Modul3PL.equalsIgnoreCase("1")){
            homeMenuList.add(new HomeMenu(menu_3pl,  BitmapFactory.decodeResource(getResources(),R.drawable.menu_3pl)));
        }

        // Uses the isLands boolean resource to choose between a 3-column grid and a single-column
        // list. Both branches give the adapter the same list.
        if (!ViewUtils.isLandsCape(HomeActivity.this)){
            GridLayoutManager mLayoutManager = new GridLayoutManager(HomeActivity.this, 3);
            recycle_menu.setLayoutManager(mLayoutManager);
            recycle_menu.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new HomeMenuAdapter(HomeActivity.this, homeMenuList);
            recycle_menu.setAdapter(mAdapter);
        }else{
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recycle_menu.setLayoutManager(mLayoutManager);
            recycle_menu.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new HomeMenuAdapter(HomeActivity.this, homeMenuList);
            recycle_menu.setAdapter(mAdapter);
        }



        // The touch listener reports taps with the adapter position, which is then used as an
        // index into homeMenuList.
        recycle_menu.addOnItemTouchListener(new RecyclerTouchListener(HomeActivity.this, recycle_menu, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                HomeMenu homeMenu = homeMenuList.get(position);
                // Picks the destination by comparing the tapped item's label with the bound menu
                // strings. Each branch first resets the GlobalVariable fields that screen reads,
                // so it opens without leftover search or type values.
                if (homeMenu.getMenu_name().equalsIgnoreCase(menu_pm)){
                    gv.setTipe_class("");
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getApplicationContext(),WorkOrderPMActivity.class);
                    startActivity(intent);
                }else if (homeMenu.getMenu_name().equalsIgnoreCase(menu_cm)){
                    gv.setTipe_class("");
                    Intent intent = new Intent(getApplicationContext(),WorkOrderActivity.class);
                    startActivity(intent);
                }else if (homeMenu.getMenu_name().equalsIgnoreCase(menu_asset)){
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getApplicationContext(),AssetActivity.class);
                    startActivity(intent);
                }else if (homeMenu.getMenu_name().equalsIgnoreCase(menu_cable_route)){
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getApplicationContext(),AssetCableActivity.class);
                    startActivity(intent);
                }else if (homeMenu.getMenu_name().equalsIgnoreCase(menu_findings)){
                    gv.setSearch_ocr_asset("");
                    Intent intent = new Intent(getApplicationContext(),WorkOrderFindingActivity.class);
                    startActivity(intent);
                }else if (homeMenu.getMenu_name().equalsIgnoreCase(menu_3pl)){
                    // The 3PL screen also has its stock, asset data and material object set to
                    // null before it opens.
                    gv.setSearch_ocr_asset("");
                    gv.setTipe_class("");
                    gv.setStock(null);
                    gv.setData_asset(null);
                    gv.setObj_data_material(null);
                    Intent intent = new Intent(getApplicationContext(),ThreePLActivity.class);
                    startActivity(intent);
                }
            }

            // Long presses reach this callback but do nothing.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        ll_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),DashboardActivity.class);
                startActivity(intent);
            }
        });
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,SettingActivity.class);
                startActivity(intent);
            }
        });
        ll_group_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,GroupChatActivity.class);
                startActivity(intent);
            }
        });
        ll_image_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,ImageUploadActivity.class);
                startActivity(intent);
            }
        });
        ll_finding_first_q.setOnClickListener(v -> {
            // Asks the package manager for the external app's launch intent only after confirming
            // the package is installed; otherwise a toast is shown.
            PackageManager manager = getPackageManager();
            if(isPackageInstalled("com.mindaperdana.first_q", manager)){
                Intent i = manager.getLaunchIntentForPackage("com.mindaperdana.first_q");
                startActivity(i);
            }
            else Toast.makeText(this, "First-Q doesnt axist", Toast.LENGTH_SHORT).show();
        });

        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout needs confirmation: yes calls LogOut with the session user id, and no
                // only closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
                        .setTitle(getString(R.string.title_logout))
                        .setMessage(getString(R.string.message_logout))
                        .setIcon(getResources().getDrawable(R.mipmap.ic_launcher_bismo))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes_middle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LogOut(user_id);
                            }
                        })
                        .setNegativeButton(getString(R.string.no_middle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();

                if (!isFinishing()){
                    dialog.show();
                }
            }
        });

        mDemoSlider = findViewById(R.id.slider_home);
        // Two local drawables keyed "1" and "2". HashMap does not guarantee iteration order, so
        // the slide order follows the map's hash order, not insertion order.
        HashMap<String,Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("1",R.drawable.background_home_clear);
        file_maps.put("2",R.drawable.ic_logo_iconplus);

        for(String name : file_maps.keySet()){
            TextSliderViewCustom textSliderView = new TextSliderViewCustom(HomeActivity.this);
            // Both orientation branches apply the same description, image, error image, scale type
            // and click listener; only the log line differs.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                System.out.println(TAG + " landscape ");
                textSliderView
                        .description(name)
                        .image(file_maps.get(name))
                        .error(R.drawable.empty_image)
                        .setScaleType(BaseSliderView.ScaleType.CenterInside)
                        .setOnSliderClickListener(this);

            }else{
                System.out.println(TAG + " potrait ");
                textSliderView
                        .description(name)
                        .image(file_maps.get(name))
                        .error(R.drawable.empty_image)
                        .setScaleType(BaseSliderView.ScaleType.CenterInside)
                        .setOnSliderClickListener(this);
            }

            //add your extra information
            textSliderView.bundle(new Bundle());
            // Each slide carries its map key in its bundle under "extra".
            textSliderView.getBundle()
                    .putString("extra",name);
            mDemoSlider.addSlider(textSliderView);
        }
        PagerIndicator customIndicator = findViewById(R.id.custom_indicator_home);
        mDemoSlider.setCustomIndicator(customIndicator);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Slides change every 5000 ms. Auto-cycling is started in onResume and stopped in onStop.
        mDemoSlider.setDuration(5000);
        mDemoSlider.addOnPageChangeListener(this);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only logs the new page index; nothing else reacts to page changes.
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops auto-cycling while the screen is hidden; onResume starts it again.
        mDemoSlider.stopAutoCycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the polling timer so its task stops running in the background. Clearing the
        // field lets onResume create a fresh Timer, since a cancelled one cannot be reused.
        if (locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null) {
            // Unbinding only detaches this screen; the service was also started in onCreate, so it
            // keeps running.
            unbindService(serviceConnection);
        }
    }

    /**
     * Connection used by the bind in onCreate. It gets the service object through
     * WebsocketService.Binder and calls its onStartCommand directly with a null intent and zero
     * flags and id.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            websocketService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            websocketService = ((WebsocketService.Binder) service).getService();

            websocketService.onStartCommand(null,0,0);
        }
    };

    /**
     * Tap and long-press callbacks for the menu list, each given the touched child view and its
     * adapter position.
     */
    public interface ClickListener{
        void onClick(View view,int position);
        void onLongClick(View view,int position);
    }

    /**
     * Turns raw touch events on a RecyclerView into item taps and long presses through a
     * GestureDetector, without needing click listeners on each item view.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true for
            // the finger-up event of a tap, which is what triggers onClick in
            // onInterceptTouchEvent.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the item under the press point; pressing empty space gives null, and
                    // the callback is skipped.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event passes through the detector, but this always returns false, so the
            // RecyclerView still scrolls and its children still get their own touches.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    @Override
    public void onLowMemory() {
        // Only delegates to the superclass.
        super.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first; only a second back press reaches the work-order check.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else{
            try {
                // Re-reads the started work orders stored by CheckLogin. When the stored string is
                // empty, count_data_wo keeps the value set earlier by CheckLogin or a previous
                // back press.
                String data_start = session.getArrayWoStart();
                if (!data_start.equalsIgnoreCase("")){
                    count_data_wo = new JSONArray(session.getArrayWoStart()).length();
                }

                // Back leaves only when no work order is started. For example, a stored array of 2
                // entries sets count_data_wo to 2, so the warning dialog is shown instead.
                if (count_data_wo == 0){
                    System.out.println("on back press");
                    super.onBackPressed();
                }else{
                    // The dialog only informs the user; accepting dismisses it and the screen
                    // stays open.
                    AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
                            .setTitle(getString(R.string.title_wo_start))
                            .setMessage(getString(R.string.message_wo_start))
                            .setIcon(getResources().getDrawable(R.mipmap.ic_launcher_bismo))
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.yes_middle), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();

                    if (!isFinishing()){
                        dialog.show();
                    }
                }

            }catch (JSONException e) {
                // A stored string that is not a JSON array is logged, and that back press is
                // ignored.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Drawer menu items only close the drawer; returning true marks the selection as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
            return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to request code 501 with the first permission granted, and in every case
        // just prints the outcome.
        if (requestCode == 501 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            System.out.println("granted");
        } else {
            System.out.println("not_grantedd");
        }
    }

    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // turned into false.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the progress view and disables the drawer entries, then posts the user id as JSON to
     * the logout endpoint with a 10-second timeout. A successful response that has a message
     * clears the local session and opens the login screen; failures re-enable the entries and show
     * an error toast.
     */
    private void LogOut(String user_id){
        llProgress.setVisibility(View.VISIBLE);
        ll_dashboard.setClickable(false);
        ll_group_chat.setClickable(false);
        ll_image_upload.setClickable(false);
        ll_setting.setClickable(false);
        ll_logout.setClickable(false);

        String http_url;
        http_url = Constant.API.POSTLOGOUT;
        Log.i(TAG+ " URL_POST", http_url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject jsonParams = new JSONObject();
        try {
            // org.json's putOpt skips the key when the value is null, so a missing user id sends
            // an empty object.
            jsonParams.putOpt("user_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
            llProgress.setVisibility(View.GONE);
            Toast.makeText(HomeActivity.this,getString(R.string.error_server),Toast.LENGTH_SHORT).show();
        }

        System.out.println(TAG + " input " + jsonParams.toString());
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
            llProgress.setVisibility(View.GONE);
            ll_dashboard.setClickable(true);
            ll_group_chat.setClickable(true);
            ll_image_upload.setClickable(true);
            ll_setting.setClickable(true);
            ll_logout.setClickable(true);
            Toast.makeText(HomeActivity.this,getString(R.string.error_server),Toast.LENGTH_SHORT).show();
        }
        // The response handlers change views directly and re-enable the drawer entries on every
        // outcome except the JSON error in onSuccess.
        client.post(HomeActivity.this, http_url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                llProgress.setVisibility(View.GONE);
                ll_dashboard.setClickable(true);
                ll_group_chat.setClickable(true);
                ll_image_upload.setClickable(true);
                ll_setting.setClickable(true);
                ll_logout.setClickable(true);
                try {
                    llProgress.setVisibility(View.GONE);
                    // A success response must contain "message"; without it a JSONException shows
                    // the error toast, and the session and screen stay as they are.
                    String message = response.getString("message");
                    System.out.println(message);
                    // Teardown order: finish this screen, blank all 29 login-session fields, log
                    // out the session, clear the push register id and both photo-upload queues,
                    // stop the tracking service, and clear the Qiscus user.
                    finish();
                    session.createLoginSession(null,null,null,null,
                            null,null,null,null,
                            null,null,null,null,
                            null,null,null,null,
                            null,null,null,null,
                            null,null,null,null,
                            null,null,null,null,null);
                    session.logout();
                    session.setRegisterId("");
                    session.CreateArrayUploadFoto("");
                    session.CreateArrayUploadFotoTemp("");

                    mContext.stopService(new Intent(getBaseContext(), MyService.class));
                    Qiscus.clearUser();

                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK clears the existing task, so back from
                    // LoginActivity cannot return to a logged-in screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HomeActivity.this,getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseString);

                llProgress.setVisibility(View.GONE);
                ll_dashboard.setClickable(true);
                ll_group_chat.setClickable(true);
                ll_image_upload.setClickable(true);
                ll_setting.setClickable(true);
                ll_logout.setClickable(true);
                Toast.makeText(HomeActivity.this,getString(R.string.error_server),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                llProgress.setVisibility(View.GONE);
                ll_dashboard.setClickable(true);
                ll_group_chat.setClickable(true);
                ll_image_upload.setClickable(true);
                ll_setting.setClickable(true);
                ll_logout.setClickable(true);

                // For a 401 with a JSON body, the server's "error" text is shown; any other
                // failure shows the generic error string.
                if (statusCode == 401 && response != null){
                    try {
                        String error = response.getString("error");
                        Toast.makeText(HomeActivity.this,error,Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(HomeActivity.this,getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(HomeActivity.this,getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts user_id, register_gcm and version_name to the check-login endpoint. The JSON field
     * named version_code carries the version_name string, while the int version_code is used only
     * in the update comparison. A successful reply rewrites the session's profile and module
     * flags; other failures are only logged unless the status is 401.
     */
    private void CheckLogin(String user_id,String register_gcom,int version_code,String version_name){
        String http_url;
        http_url = Constant.API.POSTCHECKLOGIN;
        Log.i(TAG+ " URL_POST", http_url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.putOpt("user_id", user_id);
            jsonParams.putOpt("register_gcm", register_gcom);
            jsonParams.putOpt("version_code", version_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println(TAG + " input " + jsonParams.toString());
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.post(HomeActivity.this, http_url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                try {
                    // These fields are read with getString, so a reply missing any of them throws,
                    // and the whole session update below is skipped.
                    JSONObject user = response.getJSONObject("users");
                    final String user_id = user.getString("id");
                    final String user_name = user.getString("name");
                    final String user_email = user.getString("email");
                    final String user_role_id = user.getString("user_role_id");
                    final String region_bismo = user.getString("region_bismo");
                    final String nip = user.getString("nip");
                    final String phone = user.getString("phone");
                    final String mobile = user.getString("mobile");
                    final String address = user.getString("address");
                    final String image = user.getString("image");
                    final String StringUserName = user.getString("user_name");
                    final String NameRole = user.getString("name_role");
                    final String CodeRole = user.getString("code_role");
                    final String TimserpoId = user.getString("timserpo_id");

                    // Optional storage fields are read by walking the keys, so missing ones stay
                    // "" instead of throwing.
                    Iterator<String> keysItr = user.keys();

                    String id_storage = "";
                    String storage_description = "";
                    String storage_code = "";
                    String storage_type = "";
                    while(keysItr.hasNext()) {
                        String key = keysItr.next();
                        System.out.println("curency dynamic " + key);
                        if (key.equalsIgnoreCase("id_storage")){
                            id_storage = user.getString("id_storage");
                        }
                        if (key.equalsIgnoreCase("storage_description")){
                            storage_description = user.getString("storage_description");
                        }
                        if (key.equalsIgnoreCase("storage_code")){
                            storage_code = user.getString("storage_code");
                        }
                        if (key.equalsIgnoreCase("storage_type")){
                            storage_type = user.getString("storage_type");
                        }
                    }


                    String supplier_id   ="";
                    String supplier_name ="";
                    String supplier_type ="";
                    // Supplier values are taken only when all three keys are present; otherwise
                    // all three stay "".
                    if (user.has("id_supplier") && user.has("name_supplier") && user.has("type")){
                        supplier_id = user.getString("id_supplier");
                        supplier_name = user.getString("name_supplier");
                        supplier_type = user.getString("type");
                    }


                    // The token object is required; it supplies the api_token saved in the
                    // session.
                    JSONObject json_token = response.getJSONObject("token");
                    final String api_token = json_token.getString("api_token");
                    System.out.println("token " + api_token);

                    // Second pass over the same keys for the location and team fields, each
                    // defaulting to "" when absent.
                    Iterator<String> keysItr_location = user.keys();
                    String tim_serpo_id="",service_point_id="",tim_serpo_name="",tim_serpo_address="",job = "",expertise = "",location_type ="";
                    while(keysItr_location.hasNext()) {
                        String key = keysItr_location.next();
                        System.out.println("curency dynamic " + key);
                        if (key.equalsIgnoreCase("timserpo_id")){
                            tim_serpo_id = user.getString("timserpo_id");
                        }
                        if (key.equalsIgnoreCase("service_point_id")){
                            service_point_id = user.getString("service_point_id");
                        }
                        if (key.equalsIgnoreCase("tim_serpo_name")){
                            tim_serpo_name = user.getString("tim_serpo_name");
                        }
                        if (key.equalsIgnoreCase("tim_serpo_address")){
                            tim_serpo_address = user.getString("tim_serpo_address");
                        }
                        if (key.equalsIgnoreCase("job")){
                            job = user.getString("job");
                        }
                        if (key.equalsIgnoreCase("expertise")){
                            expertise = user.getString("expertise");
                        }
                        if (key.equalsIgnoreCase("location_type")){
                            location_type = user.getString("location_type");
                        }
                    }

                    System.out.println(TAG + " user_id " + user_id);
                    System.out.println(TAG + " user_name " + user_name);
                    System.out.println(TAG + " user_email " + user_email);
                    System.out.println(TAG + " role id " + user_role_id);

                    JSONArray modul_access = response.getJSONArray("modul_access");

                    // An empty modul_access array leads to LogOut in the else branch, so a user
                    // with no module rights is signed out.
                    if (modul_access.length() != 0){
                        String id_modul;
                        String ModulPM = "0";
                        String ModulCM = "0";
                        String ModulAsset = "0";
                        String ModulChatGroup = "0";
                        String ModulGPS = "0";
                        String FunctionUpdateAsset = "0";
                        String ModDashBoard = "0";
                        String ModulCable = "0";
                        String ModulFinding = "0";
                        String Modul3PL = "0";
                        String ModulReservationMaterial = "0";
                        String ModulApproveReservation = "0";
                        String ModulDelivery = "0";
                        String ModulGoodReceive = "0";
                        String ModulStock = "0";
                        String ModulStockOpname = "0";
                        String ModulApproveStockOpname = "0";
                        String version_name = "";
                        for (int i = 0;i<modul_access.length();i++){

                            // A malformed entry is skipped, and ids that match no known code are
                            // ignored. Every flag starts at "0", so only listed modules become
                            // "1", except FunctionUpdateAsset, which is always set.
                            try {
                                id_modul = modul_access.getJSONObject(i).getString("id_modul");

                                if (id_modul.equalsIgnoreCase(Constant.Code.ModulPreventiveMaintenance)) {
                                    ModulPM = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulCorrectiveMaintenance)){
                                    ModulCM = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulAssetManagement)){
                                    ModulAsset = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulChatGroup)){
                                    ModulChatGroup = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.FunctionGpsTracking)){
                                    ModulGPS = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.FunctionUpdateAsset)){
                                    FunctionUpdateAsset = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulDashboard)){
                                    ModDashBoard= "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulCableAndRoute)){
                                    ModulCable = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulFinding)){
                                    ModulFinding = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.Modul3PL)){
                                    Modul3PL = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulReservationMaterial)){
                                    ModulReservationMaterial = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulApproveReservation)){
                                    ModulApproveReservation = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulDelivery)){
                                    ModulDelivery = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulGoodReceive)){
                                    ModulGoodReceive = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulStock)){
                                    ModulStock = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulStockOpname)){
                                    ModulStockOpname = "1";
                                }else if (id_modul.equalsIgnoreCase(Constant.Code.ModulApproveStockOpname)){
                                    ModulApproveStockOpname = "1";
                                }
                                FunctionUpdateAsset = "1";
                            } catch (JSONException e) {
                               e.printStackTrace();
                            }
                        }

                        // The session is rewritten before the version check. The current menu is
                        // not rebuilt, so new flags take effect the next time onCreate runs.
                        session.createLoginSession(user_id,user_name,user_email,user_role_id,
                                job,expertise,
                                region_bismo,nip,phone,mobile,
                                address,image,
                                tim_serpo_id,service_point_id,
                                tim_serpo_name,tim_serpo_address,
                                StringUserName,api_token,
                                supplier_id,supplier_name,supplier_type,
                                NameRole,id_storage,storage_description,
                                storage_code,storage_type,TimserpoId,
                                location_type,CodeRole);

                        // The argument order must match setModul's parameter order; onCreate later
                        // reads these back under keys such as preventive_maintenance and
                        // modul_finding.
                        session.setModul(ModulPM,ModulCM,ModulAsset,ModulChatGroup,ModulGPS,FunctionUpdateAsset,ModDashBoard,ModulCable,ModulFinding,Modul3PL,ModulReservationMaterial,ModulApproveReservation,ModulDelivery,ModulGoodReceive,ModulStock,ModulStockOpname,ModulApproveStockOpname);

                        JSONObject version_codes = response.getJSONObject("version_codes");
                        String mandatory;
                        System.out.println("object version code " + version_codes);
                        // mandatory equal to "1" makes even a one-step update a forced,
                        // non-cancelable prompt.
                        mandatory = version_codes.getString("mandatory");
                        version_name = version_codes.getString("version_name");

                        JSONArray data_wo = response.getJSONArray("data_wo");
                        System.out.println("datawo " + data_wo);
                        // A non-empty data_wo keeps the screen on and stores the array for
                        // onBackPressed. An empty one stores "", sets the count to 0 and releases
                        // the keep-screen-on flag.
                        if (data_wo.length() != 0){
                            count_data_wo = data_wo.length();
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            session.CreateArrayWoStart(data_wo.toString());
                        }else{
                            count_data_wo = 0;
                            session.CreateArrayWoStart("");
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }

                        // The dotted version is turned into an integer by removing the dots, for
                        // example "1.2.5" becomes 125, matching how onResume builds version_code.
                        version_name = version_name.replace(".","");
                        int version_name_int = Integer.valueOf(version_name);

                        // cek update apps
                        if (version_name_int > version_code) {
                            if (version_name_int - 1 > version_code || mandatory.equalsIgnoreCase("1")){
                                AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
                                        .setTitle(getString(R.string.title_dialog_update_apps))
                                        .setMessage(getString(R.string.message_dialog_update_apps))
                                        .setIcon(getResources().getDrawable(R.mipmap.ic_launcher_bismo))
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.yes_middle), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.Code.UpdateAppsPlaystore));
                                                startActivity(playStoreIntent);
                                                HomeActivity.this.finish();
                                                System.exit(0);
                                            }
                                        })
                                        .create();

                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            }else{
                                // This dialog can be cancelled, but accepting it still opens the
                                // store, finishes this screen and ends the process.
                                AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
                                        .setTitle(getString(R.string.title_dialog_update_apps))
                                        .setMessage(getString(R.string.message_dialog_update_apps))
                                        .setIcon(getResources().getDrawable(R.mipmap.ic_launcher_bismo))
                                        .setCancelable(true)
                                        .setPositiveButton(getString(R.string.yes_middle), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.Code.UpdateAppsPlaystore));
                                                startActivity(playStoreIntent);
                                                HomeActivity.this.finish();
                                                System.exit(0);
                                            }
                                        })
                                        .create();
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            }


                        }
                    }else{
                        // This user_id is the value read from the response, which hides the field
                        // of the same name inside this handler.
                        LogOut(user_id);
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                // A 401 logs out with the stored user id, then only logs the server's error text;
                // a null body is logged as "".
                if (statusCode == 401){
                    LogOut(HomeActivity.this.user_id);
                    try {
                        String error = response != null ? response.getString("error") : "";
                        System.out.println(TAG + " error " + error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The landscape decision comes from a boolean resource, so it follows the resource qualifiers
     * that define isLands rather than the current Configuration.
     */
    private static class ViewUtils {
        /**
         * Returns true if the givent context is landscape mode. False otherwise.
         */
        private static boolean isLandsCape(Context context) {
            return context.getResources().getBoolean(R.bool.isLands);
        }
    }

    /**
     * Runs on every return to the screen: it computes the installed version, re-runs the login
     * check, restarts the slider and starts a new polling timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int version_code = 0;
        String version_name = "";
        System.out.println("user qiscuss rtc " + QiscusRTC.getUser());

        try {
            // If this fails, for example a versionName that is not digits and dots, version_code
            // stays 0 and version_name stays "", and the login check is still sent.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version_name = pInfo.versionName;
            int package_version_code = pInfo.versionCode;
            // For example, versionName "2.1.0" becomes 210, the same scale CheckLogin uses for the
            // server version.
            version_code = Integer.valueOf(version_name.replace(".",""));
            System.out.println("version name " + version_name);
            System.out.println("version name split " + version_code);
            System.out.println("version name split string " + version_name.replace(".",""));
            System.out.println("version_code " + package_version_code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CheckLogin(user_id,register_gcm,version_code,version_name);

        mDemoSlider.startAutoCycle();

        // Timer runs its task on a background thread, first after 1000 ms and then every 1000 ms;
        // onPause cancels it.
        Timer t = new Timer();
        locationTimer = t;
        //Set the schedule function and rate
        t.scheduleAtFixedRate(new TimerTask() {
          @Override
          public void run() {
              // The address is read from the session on the timer thread, and the TextView is
              // updated through runOnUiThread because views may only be touched on the main
              // thread. A null address changes nothing, while "" or the text "null" shows the
              // not-found string.
              String address = session.getLocation().get("location_address");
              if (address != null){
                  if (!address.equalsIgnoreCase("") && !address.equalsIgnoreCase("null")){
                      runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              tv_location.setText(address);
                          }
                      });
                  }else{
                      runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              tv_location.setText(getString(R.string.not_found_location));
                          }
                      });
                  }
              }
          }

      },
                //Set how long before to start calling the TimerTask (in milliseconds)
                1000,
                //Set the amount of time between each execution (in milliseconds)
                1000);
    }

    /**
     * Counts installed packages, other than this app, that request ACCESS_MOCK_LOCATION, leaving
     * out those that are both system apps and launchable. Any count above zero returns true.
     */
    public static boolean areThereMockPermissionApps(Context context) {
        int count = 0;

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : packages) {
            try {
                // Requested permissions are read per package with GET_PERMISSIONS, since the first
                // listing only used GET_META_DATA.
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);

                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            System.out.println("package name " + applicationInfo.packageName);

                            // launchable system apps are not counted
                            boolean check_pkg_s = false;
                            // Scans the full list again for the same package name, so the cost
                            // grows with the square of the number of installed apps.
                            for (ApplicationInfo packageInfos : packages) {
                                // FLAG_SYSTEM is the lowest bit, so masking with it and comparing
                                // to 1 tests whether that bit is set.
                                if ((pm.getLaunchIntentForPackage(packageInfos.packageName) != null)
                                        && ((packageInfos.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                                        && packageInfos.packageName.equalsIgnoreCase(applicationInfo.packageName)){
                                    System.out.println(applicationInfo.packageName + " vs " + packageInfos.packageName);
                                    check_pkg_s = true;
                                }
                            }
                            // A package is counted once per matching entry in its requested
                            // permissions, so the count can exceed the number of apps; only count
                            // > 0 matters.
                            if (!check_pkg_s){
                                count++;
                            }

                        }

                    }

                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that cannot be looked up by name is logged and skipped, so the scan
                // goes on with the rest.
                e.getMessage();
                e.printStackTrace();
            }
        }

        System.out.println("count fake gps " +count);
        return count > 0;
    }

    public static boolean isMockSettingsON(Context context) {
        // returns true if mock location enabled, false if not enabled.
        if (Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION).equals("0"))
            return false;
        else
            return true;
    }

}
