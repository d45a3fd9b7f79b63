/*
 * Runs one asset form in four modes chosen by the "tipe_form" argument: add, threepl_add, update
 * and a read-only detail mode. onCreateView fills the views from the arguments once, guarded by
 * the update flag. onResume copies the current choices back from the shared GlobalVariable gv and
 * rebuilds both photo strips from a placeholder tile, the server photos and the session's
 * temporary photo array. New photos arrive through onActivityResult and are written to that
 * temporary array at once. The send icon validates the form, then RegisterAsset or UpdateAsset
 * posts JSON and, on success, moves the temporary photos into the session's upload array.
 */
package com.developer.bismo.asset;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.ImageAdapter.ViewImageFragment;
import com.developer.bismo.R;
import com.developer.bismo.adapter.SpinnerCurencyAdapter;
import com.developer.bismo.adapter.SpinnerMaintenanceTimeAdapter;
import com.developer.bismo.adapter.SpinnerRetiredReasonAdapter;
import com.developer.bismo.adapter.SpinnerStatusAdapter;
import com.developer.bismo.entity.Curency;
import com.developer.bismo.entity.MaintenanceTimeCycle;
import com.developer.bismo.entity.RetiredReason;
import com.developer.bismo.entity.SessionUploadFoto;
import com.developer.bismo.entity.StatusAsset;
import com.developer.bismo.entity.UploadFoto;
import com.developer.bismo.utility.CompressImage;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance can have onCreateView called more than once, for example when a picker
 * fragment that replaced it is popped off the back stack. Plain fields therefore survive between
 * view creations, while the views and the two photo adapters are rebuilt each time.
 */
public class FormAddAssetFragment extends Fragment {

    /**
     * The four spinners get adapters and selection listeners only in the update and detail forms.
     * In add and threepl_add their rows stay unpopulated and are hidden.
     */
    @BindView(R.id.spinner_retired_reason_form_asset)
    Spinner spinner_retired_reason;
    @BindView(R.id.spinner_status_form_asset)
    Spinner spinner_status;
    @BindView(R.id.spinner_tipe_purchase_form_asset)
    Spinner spinner_tipe_purchase;
    @BindView(R.id.spinner_maintenance_form_asset)
    Spinner spinner_maintenance_cycle;
    @BindView(R.id.tv_superior_form_asset)
    TextView tv_superior;
    @BindView(R.id.tv_tipe_form_asset)
    TextView tv_tipe_asset;
    @BindView(R.id.tv_valuation_form_asset)
    TextView tv_valuation;
    @BindView(R.id.tv_old_asset_form_asset)
    TextView tv_old_asset;
    @BindView(R.id.tv_responsible_form_asset)
    TextView tv_responsible_person;
    @BindView(R.id.tv_vendor_form_asset)
    TextView tv_vendor;
    @BindView(R.id.tv_plant_form_asset)
    TextView tv_plant;
    @BindView(R.id.tv_material_form_asset)
    TextView tv_material;
    /**
     * The date text views show "dd MMM yyyy HH:mm" text. The matching String fields hold the same
     * moment as "yyyy-MM-dd HH:mm:ss", which is what UpdateAsset sends. Only the update form
     * attaches date-picker click listeners to them.
     */
    @BindView(R.id.tv_purchase_date_form_asset)
    TextView tv_purchase_date;
    @BindView(R.id.tv_waranty_end_form_asset)
    TextView tv_waranty_end;
    @BindView(R.id.tv_last_maintenance_form_asset)
    TextView tv_last_maintenance;
    @BindView(R.id.tv_next_maintenance_form_asset)
    TextView tv_next_maintenance;
    @BindView(R.id.tv_retired_date_form_asset)
    TextView tv_retired_date;
    /**
     * Filled from the "address_location" argument in update and detail forms. In other forms it
     * shows a wait hint until GetAdrees resolves the first location fix into text.
     */
    @BindView(R.id.tv_location_form_asset)
    TextView tv_location;
    /**
     * Row containers for each form section. Both add and threepl_add hide the same thirteen rows,
     * from old asset number down to remarks, so that only the basic identity, place and photo
     * fields stay visible.
     */
    @BindView(R.id.ll_status_form_asset)
    LinearLayout ll_status;
    @BindView(R.id.ll_purchase_date_form_asset)
    LinearLayout ll_purchase_date;
    @BindView(R.id.ll_purchase_price_form_asset)
    LinearLayout ll_purchase_price;
    @BindView(R.id.ll_location_form_asset)
    LinearLayout ll_location;
    @BindView(R.id.ll_asset_tipe_form_asset)
    LinearLayout ll_asset_tipe;
    @BindView(R.id.ll_waranty_end_form_asset)
    LinearLayout ll_waranty_end;
    @BindView(R.id.ll_maintenance_cycle_form_asset)
    LinearLayout ll_maintenance_cycle;
    @BindView(R.id.ll_last_maintenance_form_asset)
    LinearLayout ll_last_maintenance;
    @BindView(R.id.ll_next_maintenance_form_asset)
    LinearLayout ll_next_maintenance;
    @BindView(R.id.ll_retired_form_asset)
    LinearLayout ll_retired;
    @BindView(R.id.ll_retired_reason_form_asset)
    LinearLayout ll_retired_reason;
    @BindView(R.id.ll_valuation_form_asset)
    LinearLayout ll_valuation;
    @BindView(R.id.ll_remarks_form_asset)
    LinearLayout ll_remarks;
    @BindView(R.id.ll_old_asset_number_form_asset)
    LinearLayout ll_old_asset_number;
    @BindView(R.id.ll_vendor_asset_form_asset)
    LinearLayout ll_vendor_asset;
    @BindView(R.id.ll_plant_form_asset)
    LinearLayout ll_plant;
    @BindView(R.id.ll_superior_asset_form_asset)
    LinearLayout ll_superior_asset;
    @BindView(R.id.ll_material_asset_form)
    LinearLayout ll_material;
    @BindView(R.id.ll_responsible_form_asset)
    LinearLayout ll_responsible;
    @BindView(R.id.ll_asset_number_form_asset)
    LinearLayout ll_asset_number;
    @BindView(R.id.ll_building_form_asset)
    LinearLayout ll_building;
    @BindView(R.id.ll_description_form_asset)
    LinearLayout ll_desc;
    @BindView(R.id.ll_unit_form_asset)
    LinearLayout ll_unit;

    @BindView(R.id.et_purchasecost_form_asset)
    EditText et_purchase_cost;
    @BindView(R.id.et_building_form_asset)
    EditText et_building;
    @BindView(R.id.et_unit_form_asset)
    EditText et_unit;
    @BindView(R.id.et_retired_remarks_form_asset)
    EditText et_retired_remarks;
    @BindView(R.id.et_maintenance_form_asset)
    EditText et_maintenance_cycle;
    @BindView(R.id.et_desc_asset_form_asset)
    EditText et_desc_asset;
    @BindView(R.id.et_code_asset_form_asset)
    EditText et_code_asset;
    @BindView(R.id.et_serial_number_form_asset)
    EditText et_serial_number;
    @BindView(R.id.et_responsible_form_asset)
    EditText et_responsible_person;
    @BindView(R.id.ll_serial_number_form_asset)
    LinearLayout ll_serial_number;
    /**
     * Made visible when RegisterAsset or UpdateAsset starts, and hidden again on success, on
     * failure and when the JSON body cannot be built.
     */
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;



    /**
     * ChooseImageSource builds its option array from these strings and tells the clicked option
     * apart by string equality. If two of them had the same text, the first matching branch would
     * win.
     */
    @BindString(R.string.take_picture)
    String take_picture;
    @BindString(R.string.choose_gallery)
    String choose_gallery;
    @BindString(R.string.cancel_middle)
    String cancel;
    @BindString(R.string.yes_middle)
    String yes;
    @BindString(R.string.no_middle)
    String no;

    /**
     * Spinner back-lists. Their order defines the index mapping used when a stored id is turned
     * into a spinner position.
     */
    private List<StatusAsset> statusAssetList;
    private List<RetiredReason> retiredReasonList;
    private List<Curency> curencyList;
    private List<MaintenanceTimeCycle> maintenanceTimeCycleList;



    /**
     * A zero interval and zero distance ask each provider for updates as often as it produces
     * them. GetAdrees removes both listeners once it has turned a fix into an address.
     */
    private static final float LOCATION_DISTANCE = 0;
    private static final int LOCATION_INTERVAL = 0;
    /**
     * TAG is static and not final. onCreateView reassigns it, so every later log line from any
     * instance of this class, including LocationListener, uses the new tag.
     */
    private static String TAG = FormAddAssetFragment.class.getSimpleName();
    /**
     * Application-wide object that onCreateView writes argument values into and onResume reads
     * back. Whatever it holds when this fragment resumes becomes the form's material, superior,
     * valuation, type, old-asset, supplier and region values.
     */
    private GlobalVariable gv;
    private TextView tv_title;
    private LinearLayout ll_title;
    private SearchView searchView;
    private ImageView iv_toolbar;
    private UploadFoto uploadFoto;
    /**
     * A new client is created for each register or update call. onDestroy cancels whatever the
     * latest one still has in flight.
     */
    private AsyncHttpClient client;
    private Context context;
    private ListUploadFotoAdapter mAdapter;
    private ListUploadFoto360Adapter mAdapter360;
    /**
     * Set by the camera option to a fixed file name in the public Pictures directory, so each
     * capture overwrites the previous one. The camera result reads the file back from this path.
     */
    private String pictureImagePath = "";
    /**
     * List shared by reference with mAdapter. Outside detail mode, index 0 is always the
     * placeholder "add photo" tile, followed by the server photos and then photos picked during
     * this session. The add form requires at least one entry after the tile before it submits.
     */
    private List<UploadFoto> uploadFotoList;
    /**
     * Same layout as uploadFotoList but for 360 images: placeholder tile at 0, server 360 images
     * next, new ones last. mAdapter360 reads it directly.
     */
    private List<UploadFoto> uploadFoto360List;

    @BindView(R.id.recycle_photos_form_asset)
    RecyclerView recycle_photos;
    @BindView(R.id.recycle_photos360_form_asset)
    RecyclerView recycle_photo360;

    /**
     * Plant or region shown in tv_plant. It starts from the user profile in add forms or from the
     * "plant" argument. onResume replaces it with gv's region whenever that is non-empty.
     */
    private String region = "";
    private String id_user = "";
    private String id_material = "";
    private String id_superior_asset = "";

    private SessionManager session;
    /**
     * Latitude and longitude kept as decimal strings, exactly as String.valueOf prints the double.
     * They come from the first location fix or from the arguments.
     */
    private String latitude_asset = "";
    private String longitude_asset = "";

    /**
     * Address text sent as "address_location". The send handler refuses to submit while it is
     * empty, so an add form cannot be sent before geocoding has produced an address.
     */
    private String location_asset = "";
    private String valuation_group_id = "";
    private String valuation_group_name = "";
    /**
     * Status id sent by UpdateAsset. It is taken from the argument when present and otherwise
     * defaults to "1", and the spinner listener overwrites it on each selection.
     */
    private String status_asset = ""; //1 = draft, 2 = active, 3 = retired, 4 = deleted
    /**
     * Currency id. It defaults to "1" when the argument is missing or the string "null", and the
     * argument value minus one is used as the spinner position.
     */
    private String curency = ""; //1 = IDR, 2 = USD
    /**
     * Maintenance unit id. It follows the same default and index rules as curency.
     */
    private String maintenance_time_cycle = ""; //1 = Day, 2 = Week, 3 = Month, 4 = Year
    private String tipe_asset = "";
    private String id_old_asset = "";
    private String id_asset = "";
    /**
     * Sent to RegisterAsset and UpdateAsset. onResume replaces it with gv's superior level
     * whenever update is true, so the default 1 only holds until the first resume after creation.
     */
    private int level_asset = 1;
    /**
     * Becomes true at the end of the first onCreateView pass. Later view creations skip the
     * argument-loading branches, so values the user changed through pickers are not overwritten by
     * the original arguments. onResume also uses it to decide whether to pull values from gv.
     */
    private boolean update = false;

    /**
     * Raw JSON strings read from the session when the send icon is clicked. The success handlers
     * merge them, so they must be read before RegisterAsset or UpdateAsset is called.
     */
    private String sessionJsonArrayUploadFotoTemp = "";
    /**
     * Built fresh on each send click and filled only inside a success handler. It collects both
     * the existing session upload entries and the re-tagged temporary ones.
     */
    private List<SessionUploadFoto> sessionUploadFotoList;
    private String sessionJsonArrayUploadFoto = "";
    /**
     * Set by the tapped placeholder tile to the standard or 360 image type. ChooseImageSource and
     * onActivityResult use it to decide which options to offer and which list gets the next image.
     */
    private String status_image = "";

    public FormAddAssetFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view and configures it for the mode in the "tipe_form" argument. The sequence is:
     * bind views, set up the toolbar, ask for permissions, load the arguments once, hide or lock
     * rows by mode, build the photo strips, then attach the click handlers.
     */
    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fromadd_asset, container, false);
        ButterKnife.bind(this, rootView);
        // The application object is cast to GlobalVariable. A different Application class would
        // fail here with a ClassCastException.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        session = new SessionManager(getActivity());
        // The toolbar icon, title, title row and search view belong to the host activity, which
        // must be an AssetActivity or the cast throws. This form takes over the icon as its send
        // button.
        iv_toolbar = ((AssetActivity) getActivity()).findViewById(R.id.iv_add_asset);
        tv_title = ((AssetActivity) getActivity()).findViewById(R.id.tv_title_asset);
        ll_title = ((AssetActivity) getActivity()).findViewById(R.id.ll_title_asset);
        searchView = ((AssetActivity) getActivity()).findViewById(R.id.searchView_asset);

        tv_title.setText(getString(R.string.form_asset_title));

        searchView.setVisibility(View.GONE);
        iv_toolbar.setVisibility(View.VISIBLE);
        // The activity's add icon is reused as the send icon. Its click listener is replaced
        // further down in this method.
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_send));

        // The LayoutParams sizes are raw pixels. Phones get the 60 by 60 size and tablets,
        // detected through the isTablet boolean resource, get 40 by 40.
        if (!ViewUtils.isTablet(getActivity())) {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
        } else {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        }

        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));

        //new permission for API level 23++ android 6.0++

        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // Runtime permissions exist from API 23 on. If any of camera, write storage or read
        // storage is missing, a non-cancelable dialog explains why before the system request is
        // shown.
        if (Build.VERSION.SDK_INT > 22) {
            if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                //show dialog title and message
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


                //show dialog title and message and additional button
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.title_permission));
                builder.setMessage(getString(R.string.message_permission));
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request goes through the activity with request code 0, so the grant
                        // result is delivered to the activity rather than to this fragment.
                        ActivityCompat.requestPermissions(getActivity(), permissions, 0);
                    }
                });

                // Showing a dialog on a finishing activity can throw a window error, so the dialog
                // is skipped in that case.
                if (!getActivity().isFinishing()) {
                    builder.show();
                }
            }
        }

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The user id from the stored profile is sent as created_by or update_by, and it becomes
        // part of each new image file name.
        HashMap<String, String> user = session.getUserProfile();
        id_user = user.get("user_id");

        TAG = " id_user";
        Log.i(TAG, id_user);

        //ambil data dari bundle
        Bundle bundle = getArguments();

        // Without arguments, tipe_form stays "" and none of the mode checks below match. The form
        // then keeps every row visible but wires no date pickers and starts no location updates.
        if (bundle != null){
            tipe_form = bundle.getString("tipe_form");

            Log.i("tipe_form", tipe_form);

            // Update and detail forms build the four spinners and load the asset from the
            // arguments. Any other mode reads the region from the profile and starts location
            // tracking instead.
            if (tipe_form.equalsIgnoreCase("update") || tipe_form.equalsIgnoreCase("detail")){

                // The order of this list matters. The status argument minus one is used as a
                // position in it, so "1" selects the first entry, the one built from the draft
                // status constants.
                statusAssetList = new ArrayList<>();
                statusAssetList.add(new StatusAsset(Constant.Code.StatusAssetDraft, Constant.Code.StatusNameDraft));
                statusAssetList.add(new StatusAsset(Constant.Code.StatusAssetActive, Constant.Code.StatusNameActive));
                statusAssetList.add(new StatusAsset(Constant.Code.StatusAssetRetired, Constant.Code.StatusNameRetired));
                statusAssetList.add(new StatusAsset(Constant.Code.StatusAssetDeleted, Constant.Code.StatusNameDeleted));
                SpinnerStatusAdapter statusAdapter = new SpinnerStatusAdapter(getActivity(), R.layout.custom_spinner_long, R.id.title, statusAssetList);

                spinner_status.setAdapter(statusAdapter);

                spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        StatusAsset status = (StatusAsset) adapterView.getItemAtPosition(position);

                        // Each selection writes the chosen status id into status_asset. The
                        // adapter's initial selection also fires this listener once after the
                        // adapter is set.
                        status_asset = status.getId_status();

                        Log.i("Id:", status.getId_status());
                        Log.i("name:", status.getName_status());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        Log.i("Message", "Nothing is selected");
                    }
                });


                // Two entries. Currency "1" maps to position 0 and "2" to position 1.
                curencyList = new ArrayList<>();
                curencyList.add(new Curency(Constant.Code.CurencyIDR, Constant.Code.CurencyNameIDR));
                curencyList.add(new Curency(Constant.Code.CurencyUSD, Constant.Code.CurencyNameUSD));
                SpinnerCurencyAdapter curencyAdapter = new SpinnerCurencyAdapter(getActivity(), R.layout.custom_spinner_short, R.id.title, curencyList);

                spinner_tipe_purchase.setAdapter(curencyAdapter);

                spinner_tipe_purchase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        Curency curencys = (Curency) adapterView.getItemAtPosition(position);

                        curency = curencys.getId_curency();

                        Log.i("Id:", curencys.getId_curency());
                        Log.i("name:", curencys.getName_curency());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        Log.i("Message", "Nothing is selected");
                    }
                });

                // Four entries. The unit_schedule argument minus one selects among them, so "4"
                // selects the last one, built from the year constants.
                maintenanceTimeCycleList = new ArrayList<>();
                maintenanceTimeCycleList.add(new MaintenanceTimeCycle(Constant.Code.MaintenanceTimeDay, Constant.Code.MaintenanceTimeNameDay));
                maintenanceTimeCycleList.add(new MaintenanceTimeCycle(Constant.Code.MaintenanceTimeWeek, Constant.Code.MaintenanceTimeNameWeek));
                maintenanceTimeCycleList.add(new MaintenanceTimeCycle(Constant.Code.MaintenanceTimeMounth, Constant.Code.MaintenanceTimeNameMounth));
                maintenanceTimeCycleList.add(new MaintenanceTimeCycle(Constant.Code.MaintenanceTimeYear, Constant.Code.MaintenanceTimeNameYear));
                SpinnerMaintenanceTimeAdapter maintenanceTimeAdapter = new SpinnerMaintenanceTimeAdapter(getActivity(), R.layout.custom_spinner_short, R.id.title, maintenanceTimeCycleList);

                spinner_maintenance_cycle.setAdapter(maintenanceTimeAdapter);

                spinner_maintenance_cycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        MaintenanceTimeCycle maintenanceTimeCycle = (MaintenanceTimeCycle) adapterView.getItemAtPosition(position);

                        maintenance_time_cycle = maintenanceTimeCycle.getId_maintenance();

                        Log.i("Id:", maintenanceTimeCycle.getId_maintenance());
                        Log.i("name:", maintenanceTimeCycle.getName_maintenance());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        Log.i("Message", "Nothing is selected");
                    }
                });

                // Position 0 is a prompt entry with an empty id. Real reasons start at position 1,
                // which is why the argument value is used without subtracting one.
                retiredReasonList = new ArrayList<>();
                retiredReasonList.add(new RetiredReason("", getString(R.string.choose_reason_asset_form)));
                retiredReasonList.add(new RetiredReason(Constant.Code.RetiredReasonBroken, Constant.Code.RetiredReasonNameBroken));
                retiredReasonList.add(new RetiredReason(Constant.Code.RetiredReasonWarrantyEnd, Constant.Code.RetiredReasonNameWarrantyEnd));
                retiredReasonList.add(new RetiredReason(Constant.Code.RetiredReasonLost, Constant.Code.RetiredReasonNameLost));
                SpinnerRetiredReasonAdapter retiredAdapter = new SpinnerRetiredReasonAdapter(getActivity(), R.layout.custom_spinner_long, R.id.title, retiredReasonList);

                spinner_retired_reason.setAdapter(retiredAdapter);

                spinner_retired_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        RetiredReason retiredReason = (RetiredReason) adapterView.getItemAtPosition(position);

                        // Picking the prompt entry clears retired_reason to "", so UpdateAsset
                        // sends an empty reason rather than the prompt's id.
                        if (position != 0){

                            retired_reason = retiredReason.getId_retired();
                        }else {

                            retired_reason = "";
                        }

                        Log.i("Id:", retiredReason.getId_retired());
                        Log.i("name:", retiredReason.getName_retired());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        Log.i("Message", "Nothing is selected");
                    }
                });


                // Runs only on the first view creation. After returning from a picker, the current
                // values come from gv in onResume instead of from these arguments.
                if (!update){

                    // The asset id is what UpdateAsset sends as "id_asset". It is stored before
                    // the other fields so that it survives later view recreations.
                    id_asset = bundle.getString("id_asset");

                    // The arguments can carry the literal text "null" for missing server values,
                    // so each optional field is skipped both when it is absent and when it equals
                    // "null" in any letter case.
                    if (bundle.getString("id_material") != null && !bundle.getString("id_material").equalsIgnoreCase("null")){

                        id_material = bundle.getString("id_material");
                        String code_material = bundle.getString("code_material");
                        String name_material = bundle.getString("name_material");

                        // Writing into gv as well as the view matters, because onResume later
                        // overwrites tv_material and id_material from gv. Without this, a resume
                        // would show an empty or stale material.
                        gv.setId_material(id_material);
                        gv.setMaterial(name_material + " - " + code_material);

                        tv_material.setText(name_material  + " - " + code_material);
                    }

                    if (bundle.getString("description_asset") != null && !bundle.getString("description_asset").equalsIgnoreCase("null")){

                        String description_asset = bundle.getString("description_asset");

                        et_desc_asset.setText(description_asset);
                    }

                    if (bundle.getString("asset_number") != null && !bundle.getString("asset_number").equalsIgnoreCase("null")){

                        String asset_number = bundle.getString("asset_number");

                        et_code_asset.setText(asset_number);
                    }

                    if (bundle.getString("serial_number") != null && !bundle.getString("serial_number").equalsIgnoreCase("null")){

                        String serial_number = bundle.getString("serial_number");

                        et_serial_number.setText(serial_number);
                    }

                    // The superior asset is only applied when both its id and its code are present
                    // and not "null". A half-filled pair leaves the superior fields empty.
                    if (bundle.getString("id_superior_asset") != null && bundle.getString("code_superior_asset") != null && !bundle.getString("id_superior_asset").equalsIgnoreCase("null") && !bundle.getString("code_superior_asset").equalsIgnoreCase("null")){

                        id_superior_asset = bundle.getString("id_superior_asset");
                        String code_superior_asset = bundle.getString("code_superior_asset");

                        gv.setId_superior_asset(id_superior_asset);
                        gv.setSuperior_asset(code_superior_asset);

                        tv_superior.setText(code_superior_asset);
                    }

                    if (bundle.getString("id_old_asset") != null && !bundle.getString("id_old_asset").equalsIgnoreCase("null")){

                        id_old_asset = bundle.getString("id_old_asset");
                        String code_old_asset = bundle.getString("code_old_asset");

                        gv.setId_old_asset(id_old_asset);
                        gv.setName_old_asset(code_old_asset);

                        tv_old_asset.setText(code_old_asset);
                    }

                    if (bundle.getString("id_supplier") != null && !bundle.getString("id_supplier").equalsIgnoreCase("null")){

                        String id_supplier = bundle.getString("id_supplier");
                        String name_supplier = bundle.getString("name_supplier");

                        gv.setId_supplier(id_supplier);
                        gv.setName_supplier(name_supplier);

                        tv_vendor.setText(name_supplier);
                    }

                    if (bundle.getString("plant") != null && !bundle.getString("plant").equalsIgnoreCase("null")){

                        region = bundle.getString("plant");

                        gv.setRegion(region);

                        tv_plant.setText(region);
                    }

                    if (bundle.getString("valuation_group") != null && !bundle.getString("valuation_group").equalsIgnoreCase("null")){

                        valuation_group_id = bundle.getString("valuation_group");
                        String name_valuation = bundle.getString("name_valuation");

                        gv.setValuationId(valuation_group_id);
                        gv.setValuationName(name_valuation);

                        tv_valuation.setText(name_valuation);
                    }

                    if (bundle.getString("id_asset_tipe") != null && !bundle.getString("id_asset_tipe").equalsIgnoreCase("null")){

                        tipe_asset = bundle.getString("id_asset_tipe");
                        String name_asset_tipe = bundle.getString("name_asset_tipe");

                        gv.setId_asset_tipe(tipe_asset);
                        gv.setName_asset_tipe(name_asset_tipe);

                        tv_tipe_asset.setText(name_asset_tipe);
                    }

                    if (bundle.getString("responsible_person") != null && !bundle.getString("responsible_person").equalsIgnoreCase("null")){

                        String responsible_person = bundle.getString("responsible_person");

                        et_responsible_person.setText(responsible_person);
                    }

                    // Status falls back to "1" when the argument is missing or "null". In those
                    // cases the spinner stays at its default first position.
                    if (bundle.getString("status") != null){

                        if (!bundle.getString("status").equalsIgnoreCase("null")){

                            status_asset = bundle.getString("status");

                            // Worked case: status "3" gives position 2, the third entry added
                            // above. A non-numeric value would throw NumberFormatException from
                            // Integer.valueOf.
                            spinner_status.setSelection(Integer.valueOf(status_asset) - 1);
                        }else {

                            status_asset = "1";
                        }
                    }else {

                        status_asset = "1";
                    }

                    if (bundle.getString("purchase_date") != null && !bundle.getString("purchase_date").equalsIgnoreCase("null")){

                        // The raw "yyyy-MM-dd HH:mm:ss" string is kept in purchase_date for
                        // sending. A copy is reparsed with Locale.UK and reformatted as "dd MMM
                        // yyyy HH:mm" for display, reusing one SimpleDateFormat through
                        // applyPattern.
                        purchase_date = bundle.getString("purchase_date");
                        String date = purchase_date;
                        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                        Date tgl = null;
                        try {
                            tgl = mSDF.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        mSDF.applyPattern("dd MMM yyyy HH:mm");
                        date = mSDF.format(tgl);
                        System.out.println("tanggal " + date);
                        tv_purchase_date.setText(date);
                    }

                    if (bundle.getString("purchase_price") != null && !bundle.getString("purchase_price").equalsIgnoreCase("null")){

                        String purchase_price = bundle.getString("purchase_price");

                        et_purchase_cost.setText(purchase_price);
                    }

                    if (bundle.getString("curency") != null){

                        if (!bundle.getString("curency").equalsIgnoreCase("null")){

                            curency = bundle.getString("curency");
                            System.out.println("curency " + curency);

                            // Currency "2" gives spinner position 1, the second entry added to
                            // curencyList.
                            spinner_tipe_purchase.setSelection(Integer.valueOf(curency) - 1);
                        }else {

                            curency = "1";
                        }
                    }else {

                        curency = "1";
                    }

                    if (bundle.getString("waranty_end") != null && !bundle.getString("waranty_end").equalsIgnoreCase("null")){

                        warranty_end = bundle.getString("waranty_end");
                        String date = warranty_end;
                        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                        Date tgl = null;
                        try {
                            tgl = mSDF.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        mSDF.applyPattern("dd MMM yyyy HH:mm");
                        date = mSDF.format(tgl);
                        System.out.println("tanggal " + date);
                        tv_waranty_end.setText(date);
                    }

                    if (bundle.getString("count_schedule") != null && !bundle.getString("count_schedule").equalsIgnoreCase("null")){

                        String count_schedule = bundle.getString("count_schedule");

                        et_maintenance_cycle.setText(count_schedule);
                    }

                    if (bundle.getString("unit_schedule") != null){

                        if (!bundle.getString("unit_schedule").equalsIgnoreCase("null")){

                            maintenance_time_cycle = bundle.getString("unit_schedule");

                            // The stored unit id minus one becomes the spinner position, following
                            // the same mapping as status and currency.
                            spinner_maintenance_cycle.setSelection(Integer.valueOf(maintenance_time_cycle) - 1);
                        }else {

                            maintenance_time_cycle = "1";
                        }
                    }else {

                        maintenance_time_cycle = "1";
                    }

                    if (bundle.getString("last_maintenance") != null && !bundle.getString("last_maintenance").equalsIgnoreCase("null")){

                        last_maintenance = bundle.getString("last_maintenance");
                        String date = last_maintenance;
                        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                        Date tgl = null;
                        try {
                            tgl = mSDF.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        mSDF.applyPattern("dd MMM yyyy HH:mm");
                        date = mSDF.format(tgl);
                        System.out.println("tanggal " + date);
                        tv_last_maintenance.setText(date);
                    }

                    if (bundle.getString("next_maintenance") != null && !bundle.getString("next_maintenance").equalsIgnoreCase("null")){

                        next_maintenance = bundle.getString("next_maintenance");
                        String date = next_maintenance;
                        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                        Date tgl = null;
                        try {
                            tgl = mSDF.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        mSDF.applyPattern("dd MMM yyyy HH:mm");
                        date = mSDF.format(tgl);
                        System.out.println("tanggal " + date);
                        tv_next_maintenance.setText(date);
                    }

                    if (bundle.getString("retired_date") != null && !bundle.getString("retired_date").equalsIgnoreCase("null")){

                        retired_date = bundle.getString("retired_date");
                        String date = retired_date;
                        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                        Date tgl = null;
                        try {
                            tgl = mSDF.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        mSDF.applyPattern("dd MMM yyyy HH:mm");
                        date = mSDF.format(tgl);
                        System.out.println("tanggal " + date);
                        tv_retired_date.setText(date);
                    }

                    if (bundle.getString("retired_reason") != null){

                        if (!bundle.getString("retired_reason").equalsIgnoreCase("null")){

                            retired_reason = bundle.getString("retired_reason");

                            // Because of the prompt entry at position 0, reason "2" selects
                            // position 2, which is the second real reason. The fallback "1" is
                            // stored without moving the spinner.
                            spinner_retired_reason.setSelection(Integer.valueOf(retired_reason));
                        }else {

                            retired_reason = "1";
                        }
                    }else {

                        retired_reason = "1";
                    }

                    if (bundle.getString("retired_remarks") != null && !bundle.getString("retired_remarks").equalsIgnoreCase("null")){

                        String retired_remarks = bundle.getString("retired_remarks");

                        et_retired_remarks.setText(retired_remarks);
                    }

                    // The address, latitude and longitude are taken together, but only the address
                    // is checked. The coordinates are copied even if they are absent or "null".
                    if (bundle.getString("address_location") != null && !bundle.getString("address_location").equalsIgnoreCase("null")){

                        location_asset = bundle.getString("address_location");
                        latitude_asset = bundle.getString("latitude");
                        longitude_asset = bundle.getString("longitude");

                        System.out.println("location Asset " + location_asset);

                        tv_location.setText(location_asset);
                    }

                    if (bundle.getString("building") != null && !bundle.getString("building").equalsIgnoreCase("null")){

                        String building = bundle.getString("building");

                        et_building.setText(building);
                    }

                    if (bundle.getString("unit") != null && !bundle.getString("unit").equalsIgnoreCase("null")){

                        String unit = bundle.getString("unit");

                        et_unit.setText(unit);
                    }

                    // Detail mode makes every text picker unclickable and every input and spinner
                    // disabled. onResume repeats this and also hides the send icon.
                    if (tipe_form.equalsIgnoreCase("detail")){

                        tv_last_maintenance.setClickable(false);
                        tv_material.setClickable(false);
                        tv_next_maintenance.setClickable(false);
                        tv_old_asset.setClickable(false);
                        tv_plant.setClickable(false);
                        tv_purchase_date.setClickable(false);
                        tv_responsible_person.setClickable(false);
                        tv_retired_date.setClickable(false);
                        tv_waranty_end.setClickable(false);
                        tv_vendor.setClickable(false);
                        tv_valuation.setClickable(false);
                        tv_title.setClickable(false);
                        tv_tipe_asset.setClickable(false);
                        tv_superior.setClickable(false);

                        et_building.setEnabled(false);
                        et_code_asset.setEnabled(false);
                        et_desc_asset.setEnabled(false);
                        et_maintenance_cycle.setEnabled(false);
                        et_purchase_cost.setEnabled(false);
                        et_responsible_person.setEnabled(false);
                        et_serial_number.setEnabled(false);
                        et_unit.setEnabled(false);
                        et_retired_remarks.setEnabled(false);

                        spinner_maintenance_cycle.setEnabled(false);
                        spinner_retired_reason.setEnabled(false);
                        spinner_status.setEnabled(false);
                        spinner_tipe_purchase.setEnabled(false);
                    }

                    // Marks the one-time argument load as done. This must happen after all the
                    // argument reads above, or a later view creation would reload them.
                    update = true;
                }
            }else {

                // Non-update forms fill the plant from the profile's region and start collecting a
                // location for the address. This also happens only once per fragment instance.
                if (!update){

                    region = user.get("region_user");

                    Log.i(TAG + " region", region);

                    tv_plant.setText(region);
                    tv_location.setHint(getString(R.string.please_wait));

                    // The manager must exist before the requestLocationUpdates calls below, which
                    // use it directly.
                    initializeLocationManager();

                    try {
                        // The network provider feeds listener index 1 and GPS feeds index 0. Each
                        // request has its own try so that a missing or refused provider does not
                        // stop the other from registering.
                        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListeners[1]);
                    } catch (SecurityException ex) {
                        Log.i(TAG, "fail to request location update, ignore", ex);
                    } catch (IllegalArgumentException ex) {
                        Log.d(TAG, "network provider does not exist, " + ex.getMessage());
                    }

                    try {
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListeners[0]);
                    } catch (SecurityException ex) {
                        Log.i(TAG, "fail to request location update, ignore", ex);
                    } catch (IllegalArgumentException ex) {
                        Log.d(TAG, "gps provider does not exist " + ex.getMessage());
                    }

                    update = true;
                }
            }
        }

        // The add form hides every section that only makes sense for an existing asset. What
        // remains is identity, plant, valuation, superior, responsible person, location, building,
        // unit and photos.
        if (tipe_form.equalsIgnoreCase("add")){

            ll_old_asset_number.setVisibility(View.GONE);
            ll_vendor_asset.setVisibility(View.GONE);
            ll_asset_tipe.setVisibility(View.GONE);
            ll_status.setVisibility(View.GONE);
            ll_purchase_date.setVisibility(View.GONE);
            ll_purchase_price.setVisibility(View.GONE);
            ll_waranty_end.setVisibility(View.GONE);
            ll_maintenance_cycle.setVisibility(View.GONE);
            ll_last_maintenance.setVisibility(View.GONE);
            ll_next_maintenance.setVisibility(View.GONE);
            ll_retired.setVisibility(View.GONE);
            ll_retired_reason.setVisibility(View.GONE);
            ll_remarks.setVisibility(View.GONE);

        }


        // threepl_add may preset a serial record, material and serial number from its arguments.
        // The preset material and serial number are locked so the user cannot change them.
        // id_serial is later sent by RegisterAsset.
        if (tipe_form.equalsIgnoreCase("threepl_add")){

            if (bundle != null){

                if (bundle.getString("id_serial") != null && !bundle.getString("id_serial").equalsIgnoreCase("null")){

                    id_serial = bundle.getString("id_serial");
                }

                if (bundle.getString("id_material") != null && !bundle.getString("id_material").equalsIgnoreCase("null")){

                    id_material = bundle.getString("id_material");
                    String code_material = bundle.getString("code_material");
                    String name_material = bundle.getString("name_material");

                    gv.setId_material(id_material);
                    gv.setMaterial(name_material + " - " + code_material);

                    tv_material.setText(name_material  + " - " + code_material);
                    tv_material.setEnabled(false);
                }

                if (bundle.getString("serial_code") != null && !bundle.getString("serial_code").equalsIgnoreCase("null")){

                    String serial_code = bundle.getString("serial_code");

                    et_serial_number.setText(serial_code);
                    et_serial_number.setEnabled(false);
                }
            }

            ll_old_asset_number.setVisibility(View.GONE);
            ll_vendor_asset.setVisibility(View.GONE);
            ll_asset_tipe.setVisibility(View.GONE);
            ll_status.setVisibility(View.GONE);
            ll_purchase_date.setVisibility(View.GONE);
            ll_purchase_price.setVisibility(View.GONE);
            ll_waranty_end.setVisibility(View.GONE);
            ll_maintenance_cycle.setVisibility(View.GONE);
            ll_last_maintenance.setVisibility(View.GONE);
            ll_next_maintenance.setVisibility(View.GONE);
            ll_retired.setVisibility(View.GONE);
            ll_retired_reason.setVisibility(View.GONE);
            ll_remarks.setVisibility(View.GONE);

        }

        // The list and adapter are recreated on every view creation. onResume then clears and
        // refills this new list, so photos are never duplicated across recreations.
        uploadFotoList = new ArrayList<>();

        RecyclerView.LayoutManager mlayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mlayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_photos.setHasFixedSize(true);
        recycle_photos.setLayoutManager(mlayoutManager);
        recycle_photos.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new ListUploadFotoAdapter(getActivity(), uploadFotoList);

        recycle_photos.setAdapter(mAdapter);

        if (!tipe_form.equalsIgnoreCase("detail")){

            // Placeholder "add photo" tile. The adapters draw position 0 as that tile in every
            // mode except detail, and the filter loops skip it when saving new photos.
            uploadFotoList.add(new UploadFoto("", ".jpg", "code_wo", "", "id_status", "id_user", Constant.Code.Tipe_Image_Asset, "", "", "", ""));
        }

        if (tipe_form.equalsIgnoreCase("update") || tipe_form.equalsIgnoreCase("detail")){

            System.out.println(gv.getPicture_asset().length());

            try {
                // Existing server photos follow the tile. They carry only a file name and no data,
                // which makes the adapter load them from the image URL.
                for (int i = 0; i < gv.getPicture_asset().length(); i++){

                    JSONObject objek = gv.getPicture_asset().getJSONObject(i);
                    uploadFotoList.add(new UploadFoto("", objek.getString("image_asset"), "", "", "", "", "", "", "", "", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        // notifyDataSetChanged redraws everything, so it alone covers all rows added above.
        mAdapter.notifyItemInserted(uploadFotoList.size());
        mAdapter.notifyDataSetChanged();

        uploadFoto360List = new ArrayList<>();

        RecyclerView.LayoutManager mlayoutManager2 = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mlayoutManager2).setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_photo360.setHasFixedSize(true);
        recycle_photo360.setLayoutManager(mlayoutManager2);
        recycle_photo360.setItemAnimator(new DefaultItemAnimator());

        mAdapter360 = new ListUploadFoto360Adapter(getActivity(), uploadFoto360List);

        recycle_photo360.setAdapter(mAdapter360);

        if (!tipe_form.equalsIgnoreCase("detail")){

            uploadFoto360List.add(new UploadFoto("", ".jpg", "code_wo", "", "id_status", "id_user", Constant.Code.Tipe_Image_Asset_360, "", "", "", ""));
        }

        if (tipe_form.equalsIgnoreCase("update") || tipe_form.equalsIgnoreCase("detail")){

            System.out.println(gv.getPicture_asset360().length());

            try {
                for (int i = 0; i < gv.getPicture_asset360().length(); i++){

                    JSONObject objek = gv.getPicture_asset360().getJSONObject(i);
                    uploadFoto360List.add(new UploadFoto("", objek.getString("image360_asset"), "", "", "", "", "", "", "", "", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        mAdapter360.notifyItemInserted(uploadFoto360List.size());
        mAdapter360.notifyDataSetChanged();

        // Send handler. It checks, in order, for a description and then for a location, and only
        // then talks to the session and the server.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("upload foto size " + uploadFotoList.size());

                if (et_desc_asset.getText().toString().equalsIgnoreCase("")){

                    Toast.makeText(getActivity(), getString(R.string.description_asset_check), Toast.LENGTH_SHORT).show();
                }else if (location_asset.equalsIgnoreCase("")){

                    Toast.makeText(getActivity(), getString(R.string.location_asset_check), Toast.LENGTH_SHORT).show();
                }else {

                    // Reset on every click so that entries from an earlier attempt are not merged
                    // twice by the success handler.
                    sessionUploadFotoList = new ArrayList<>();

                    HashMap<String, String> uploadfototemp = session.getArrayUploadFotoTemp();
                    HashMap<String, String> uploadfoto = session.getArrayUploadFoto();

                    // Both session arrays are captured now. The success callbacks use these
                    // copies, not fresh session reads.
                    sessionJsonArrayUploadFoto = uploadfoto.get("array_uploadfoto");
                    sessionJsonArrayUploadFotoTemp = uploadfototemp.get("array_uploadfoto_temp");

                    if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                        // The tile is always at index 0, so a size below 2 means no photo has been
                        // added. The add modes are refused until at least one is present.
                        if (uploadFotoList.size() < 2){

                            Toast.makeText(getActivity(), getString(R.string.foto_asset_check), Toast.LENGTH_SHORT).show();
                        }else {

                            // Registration sends only the basic fields. The argument order must
                            // match RegisterAsset's parameters exactly, since every value is a
                            // plain String except level_asset.
                            RegisterAsset(et_code_asset.getText().toString(), et_desc_asset.getText().toString(), id_material, et_serial_number.getText().toString(), id_superior_asset, region, valuation_group_id, et_responsible_person.getText().toString(), level_asset, location_asset, latitude_asset, longitude_asset, id_user, et_building.getText().toString(), et_unit.getText().toString());
                        }

                    }else {

                        // Every other mode, update here, sends the full field set. The date fields
                        // are the stored "yyyy-MM-dd HH:mm:ss" strings, or "" if they were never
                        // set.
                        UpdateAsset(id_asset, et_code_asset.getText().toString(), et_desc_asset.getText().toString(), id_material, et_serial_number.getText().toString(), id_superior_asset, region, valuation_group_id, et_responsible_person.getText().toString(), level_asset, location_asset, latitude_asset, longitude_asset, id_user, et_building.getText().toString(), et_unit.getText().toString(), id_old_asset, gv.getId_supplier(), tipe_asset, status_asset, purchase_date, et_purchase_cost.getText().toString(), curency, warranty_end, et_maintenance_cycle.getText().toString(), maintenance_time_cycle, last_maintenance, next_maintenance, retired_date, retired_reason, et_retired_remarks.getText().toString());
                    }
                }
            }
        });

        // Each picker replaces the form_asset container and joins the back stack. Returning pops
        // it back to this instance, whose onCreateView and onResume then run again.
        tv_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new MaterialAssetFragment();
                Bundle b = new Bundle();
                b.putString("tipe_form_asset", "form_asset");
                fragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.form_asset, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // The superior and old-asset rows open the same picker fragment. The "tipe_asset" argument
        // and gv's level type tell it which of the two roles the choice is for.
        tv_superior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new SuperiorAssetFragment();
                Bundle b = new Bundle();
                b.putString("tipe_asset", "superior");
                b.putString("tipe_form_asset", "form_asset");
                gv.setTipe_level_asset("superior");

                fragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.form_asset, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Plant picker. onResume shows gv's region after return, or keeps the current region when
        // gv's is empty.
        tv_plant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new ListPlantFragment();
                Bundle b = new Bundle();
                b.putString("tipe_form_asset", "form_asset");
                fragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.form_asset, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Valuation picker. onResume reads the id and name back from gv.
        tv_valuation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new ListValuationFragment();
                Bundle b = new Bundle();
                b.putString("tipe_form_asset", "form_asset");
                fragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.form_asset, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Supplier picker. UpdateAsset sends gv's supplier id directly rather than a local field.
        tv_vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new ListSupplierFragment();
                Bundle b = new Bundle();
                b.putString("tipe_form_asset", "form_asset");
                fragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.form_asset, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Asset type picker. onResume copies gv's type id into tipe_asset, which UpdateAsset sends
        // as "id_type_asset".
        tv_tipe_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new ListAssetTypeFragment();
                Bundle b = new Bundle();
                b.putString("tipe_form_asset", "form_asset");
                fragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.form_asset, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Old-asset picker, sharing the superior picker screen but tagged "old". onResume reads
        // id_old_asset and its label from gv.
        tv_old_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new SuperiorAssetFragment();
                Bundle b = new Bundle();
                b.putString("tipe_form_asset", "form_asset");
                b.putString("tipe_asset", "old");

                gv.setTipe_level_asset("old");

                fragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.form_asset, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Only the update form can edit dates. Each listener records which field is being edited
        // in date_status, then opens the shared picker, which starts at the current time and uses
        // 24-hour mode.
        if (tipe_form.equalsIgnoreCase("update")){

            tv_purchase_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The single shared listener relies on date_status to know which of the five
                    // fields to write into. Setting it before show() is required for that.
                    date_status = "purchase_date";

                    new SlideDateTimePicker.Builder(getFragmentManager())
                            .setListener(listener)
                            .setInitialDate(new Date())
                            .setIs24HourTime(true)
                            .build()
                            .show();
                }
            });

            tv_waranty_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    date_status = "warranty_end";

                    new SlideDateTimePicker.Builder(getFragmentManager())
                            .setListener(listener)
                            .setInitialDate(new Date())
                            .setIs24HourTime(true)
                            .build()
                            .show();
                }
            });

            tv_last_maintenance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    date_status = "last_maintenance";

                    new SlideDateTimePicker.Builder(getFragmentManager())
                            .setListener(listener)
                            .setInitialDate(new Date())
                            .setIs24HourTime(true)
                            .build()
                            .show();
                }
            });

            tv_next_maintenance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    date_status = "next_maintenance";

                    new SlideDateTimePicker.Builder(getFragmentManager())
                            .setListener(listener)
                            .setInitialDate(new Date())
                            .setIs24HourTime(true)
                            .build()
                            .show();
                }
            });

            tv_retired_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    date_status = "retired_date";

                    new SlideDateTimePicker.Builder(getFragmentManager())
                            .setListener(listener)
                            .setInitialDate(new Date())
                            .setIs24HourTime(true)
                            .build()
                            .show();
                }
            });
        }

        return rootView;
    }

    //new location update

    private class LocationListener implements android.location.LocationListener {
        Location mLastLocation;


        public LocationListener(String provider) {
            Log.e(TAG, "LocationListener " + provider);
            mLastLocation = new Location(provider);
        }

        /**
         * The first fix stores its coordinates and starts reverse geocoding. Further fixes keep
         * overwriting the coordinates until GetAdrees succeeds and removes both listeners.
         */
        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "onLocationChanged: " + location);

            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());

            Log.i("latitude", latitude);
            Log.i("Longitude", longitude);

            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

            // These are stored before geocoding, so a later geocoding failure still leaves the
            // coordinates set while location_asset stays empty.
            latitude_asset = latitude;
            longitude_asset = longitude;

            if (ll != null) {

                GetAdrees(ll);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }

    /**
     * Mode string from the arguments. It stays "" without arguments, and the adapters and
     * lifecycle methods compare against it on every call.
     */
    private String tipe_form = "";
    /**
     * Names the date field the open picker will write into: one of the five keys set by the click
     * listeners.
     */
    private String date_status = "";
    private String purchase_date = "";
    private String warranty_end = "";
    private String last_maintenance = "";
    private String next_maintenance = "";
    private String retired_date = "";
    private String retired_reason = "";
    /**
     * The display formatter uses the device's default locale for month names, unlike the Locale.UK
     * parsing used for argument dates. mFormatter_save produces the format that UpdateAsset sends.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
    private SimpleDateFormat mFormatter_save = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Serial record id, taken only from threepl_add arguments. RegisterAsset sends it in every
     * mode, as "" when unset.
     */
    private String id_serial = "";

    /**
     * Created lazily by initializeLocationManager, so it is non-null only in forms that started
     * location tracking.
     */
    private LocationManager mLocationManager = null;
    /**
     * Index 0 listens to GPS and index 1 to the network provider. These indices must match the
     * requestLocationUpdates and removeUpdates calls elsewhere. The array is built with the
     * fragment, before any view exists.
     */
    LocationListener[] mLocationListeners = new LocationListener[] {
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    /**
     * Uses the application context, so the manager does not hold the activity. Repeated calls
     * reuse the first instance.
     */
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    //date time picker

    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        // Writes the picked moment into the field named by date_status. The field gets the saving
        // format and the matching view gets the display format. An unknown date_status changes
        // nothing.
        @Override
        public void onDateTimeSet(Date date) {

            if (date_status.equalsIgnoreCase("purchase_date")){

                purchase_date = mFormatter_save.format(date);
                System.out.println("purchase_date " + purchase_date);
                tv_purchase_date.setText(mFormatter.format(date));
            }else if (date_status.equalsIgnoreCase("warranty_end")){

                warranty_end = mFormatter_save.format(date);
                tv_waranty_end.setText(mFormatter.format(date));
            }else if (date_status.equalsIgnoreCase("last_maintenance")){

                last_maintenance = mFormatter_save.format(date);
                tv_last_maintenance.setText(mFormatter.format(date));
            }else if (date_status.equalsIgnoreCase("next_maintenance")){

                next_maintenance = mFormatter_save.format(date);
                tv_next_maintenance.setText(mFormatter.format(date));
            }else if (date_status.equalsIgnoreCase("retired_date")){

                retired_date = mFormatter_save.format(date);
                tv_retired_date.setText(mFormatter.format(date));
            }
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
            // On cancel, each date field keeps the value it held before the picker opened. The
            // view is not touched.
            System.out.println("canceled");
            if (date_status.equalsIgnoreCase("purchase_date")) {
                if (purchase_date.equalsIgnoreCase("")){
                    purchase_date = "";
                }
            }else if (date_status.equalsIgnoreCase("warranty_end")){
                if (warranty_end.equalsIgnoreCase("")){
                    warranty_end = "";
                }
            }else if (date_status.equalsIgnoreCase("last_maintenance")){
                if (last_maintenance.equalsIgnoreCase("")){
                    last_maintenance = "";
                }
            }else if (date_status.equalsIgnoreCase("next_maintenance")){
                if (next_maintenance.equalsIgnoreCase("")){
                    next_maintenance = "";
                }
            }else if (date_status.equalsIgnoreCase("retired_date")){
                if (retired_date.equalsIgnoreCase("")){
                    retired_date = "";
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Offers camera, gallery and cancel for standard photos, and only gallery and cancel for 360
     * images. Each source starts an activity whose result returns to onActivityResult under its
     * own request code.
     */
    private void ChooseImageSource() {

        final CharSequence[] options;

        if (status_image.equalsIgnoreCase(Constant.Code.Tipe_Image_Asset)){

            options = new CharSequence[]{take_picture, choose_gallery, cancel};
        }else {

            options = new CharSequence[]{choose_gallery, cancel};
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_camera_blue);
        builder.setTitle(getString(R.string.insert_image));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Options are compared by text, since the array holds the bound string resources
                // themselves.
                if (options[item].equals(take_picture)) {

                    try {

                        File photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        // The capture target is a fixed file in the public Pictures directory. The
                        // camera writes the full image there, and the result handler compresses it
                        // from the same path.
                        pictureImagePath = photoDir.getAbsolutePath() + "/" + "1";

                        Uri outputFileUri = Uri.fromFile(new File(pictureImagePath));
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        // Request code 100 marks a camera capture in onActivityResult.
                        startActivityForResult(cameraIntent, 100);

                    } catch (Exception e) {
                        Log.e(TAG, "moveToCamera: ", e);
                    }

                } else if (options[item].equals(choose_gallery)) {

                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    pickPhoto.setType("image/*");

                    // Standard gallery picks use code 2 and go through cropping. 360 picks use
                    // code 3 and are encoded directly, with no crop.
                    if (status_image.equalsIgnoreCase(Constant.Code.Tipe_Image_Asset)){

                        startActivityForResult(pickPhoto, 2);
                    }else {

                        startActivityForResult(pickPhoto, 3);
                    }

                } else if (options[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });
        if (!getActivity().isFinishing()) {
            builder.show();
        }
    }

    /**
     * Non-OK results, such as a cancelled camera or picker, are ignored. Each successful path
     * encodes the image as base64, appends it to the list chosen by status_image, rewrites the
     * temporary session array and refreshes the matching adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {

                // The camera may return OK without having written the file. In that case nothing
                // is added.
                File imgFile = new File(pictureImagePath);

                if (imgFile.exists()) {
                    Log.i(TAG, "onActivityResult: Sukses Capture Photo");

                    byte[] data_compress = new CompressImage().compressImage(pictureImagePath, getActivity().getApplicationContext());

                    System.out.println("imageBytes " + data_compress);

                    // The timestamp is seconds, minutes and 24-hour hour, then year, month and
                    // day. The image name is that stamp + "_" + id_user + ".jpg".
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("ssmmHH-yyyyMMdd");
                    String strDate = sdf.format(new Date());
                    Log.i("timestamp", "Current Timestamp: " + strDate);

                    String base64Image = Base64.encodeToString(data_compress, Base64.DEFAULT);
                    System.out.println("base 64 " + base64Image);

                    // status_image was set by the tile that opened the chooser, so it decides
                    // whether this image joins the standard or the 360 list.
                    if (status_image == Constant.Code.Tipe_Image_Asset){
                        uploadFotoList.add(new UploadFoto(base64Image, strDate + "_" + id_user + ".jpg", "", strDate, "", id_user, Constant.Code.Tipe_Image_Asset, "", "", "", ""));

                        // The saved array holds only photos added in this session, from both
                        // lists. Add forms skip index 0, the tile. For example, [tile, new1, new2]
                        // saves new1 and new2.
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < uploadFotoList.size(); i++){

                            if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                                if (i != 0){

                                    array.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }else {

                                // In update, indices 1 to n are the n server photos. For example,
                                // with 2 server photos, [tile, s1, s2, new1] saves only index 3
                                // because 3 > 2.
                                if (i > gv.getPicture_asset().length()){

                                    array.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }
                        }

                        // The 360 list is saved too, even though only the standard list changed.
                        // The temporary array is always rewritten whole, so leaving either list
                        // out would drop its images.
                        for (int i = 0; i < uploadFoto360List.size(); i++){

                            if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                                if (i != 0){

                                    array.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }else {

                                if (i > gv.getPicture_asset360().length()){

                                    array.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }
                        }

                        System.out.println("json array upload foto temp " + array.toString());
                        // Persisting now means onResume can rebuild the new photos after the list
                        // is cleared, for example after returning from a picker or the image
                        // viewer.
                        session.CreateArrayUploadFotoTemp(array.toString());
                        mAdapter.notifyItemInserted(uploadFotoList.size());
                        mAdapter.notifyDataSetChanged();
                    }else {
                        uploadFoto360List.add(new UploadFoto(base64Image, strDate + "_" + id_user + ".jpg", "", strDate, "", id_user, Constant.Code.Tipe_Image_Asset_360, "", "", "", ""));

                        JSONArray array = new JSONArray();
                        for (int i = 0; i < uploadFotoList.size(); i++){
                            if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                                if (i != 0){

                                    array.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }else {

                                if (i > gv.getPicture_asset().length()){

                                    array.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }
                        }

                        for (int i = 0; i < uploadFoto360List.size(); i++){

                            if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                                if (i != 0){

                                    array.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }else {

                                if (i > gv.getPicture_asset360().length()){

                                    array.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }
                        }

                        System.out.println("json array upload foto temp " + array.toString());
                        session.CreateArrayUploadFotoTemp(array.toString());
                        mAdapter360.notifyItemInserted(uploadFoto360List.size());
                        mAdapter360.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 2) {
                // A gallery photo for the standard list is passed on to cropping. Its final bytes
                // arrive later under the crop request code.
                Uri uri = data.getData();
                doCrop(uri);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                System.out.println("request code " + requestCode);

                System.out.println("crop image");

                // The crop library reports the cropped file's Uri. Its string form is handed to
                // the compressor the same way the camera path hands over a file path.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                Uri resultUri = result.getUri();

                System.out.println("result uri " + resultUri);

                System.out.println("handle crop");

                Log.i(TAG, "onActivityResult: Sukses Capture Photo");

                // After compression, the crop result follows the same append-and-save steps as a
                // camera capture.
                byte[] data_compress = new CompressImage().compressImage(resultUri.toString(), getActivity().getApplicationContext());

                System.out.println("imageBytes " + data_compress);

                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("ssmmHH-yyyyMMdd");
                String strDate = sdf.format(new Date());
                Log.i("timestamp", "Current Timestamp: " + strDate);

                String base64Image = Base64.encodeToString(data_compress, Base64.DEFAULT);
                System.out.println("base 64 " + base64Image);

                if (status_image == Constant.Code.Tipe_Image_Asset){
                    uploadFotoList.add(new UploadFoto(base64Image, strDate + "_" + id_user + ".jpg", "", strDate, "", id_user, Constant.Code.Tipe_Image_Asset, "", "", "", ""));

                    JSONArray array = new JSONArray();
                    for (int i = 0; i < uploadFotoList.size(); i++){

                        if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                            if (i != 0){

                                array.put(uploadFotoList.get(i).getJSONObject());
                            }
                        }else {

                            if (i > gv.getPicture_asset().length()){

                                array.put(uploadFotoList.get(i).getJSONObject());
                            }
                        }
                    }

                    for (int i = 0; i < uploadFoto360List.size(); i++){

                        if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                            if (i != 0){

                                array.put(uploadFoto360List.get(i).getJSONObject());
                            }
                        }else {

                            if (i > gv.getPicture_asset360().length()){

                                array.put(uploadFoto360List.get(i).getJSONObject());
                            }
                        }
                    }

                    System.out.println("json array upload foto temp " + array.toString());
                    session.CreateArrayUploadFotoTemp(array.toString());
                    mAdapter.notifyItemInserted(uploadFotoList.size());
                    mAdapter.notifyDataSetChanged();
                }else {
                    uploadFoto360List.add(new UploadFoto(base64Image, strDate + "_" + id_user + ".jpg", "", strDate, "", id_user, Constant.Code.Tipe_Image_Asset_360, "", "", "", ""));

                    JSONArray array = new JSONArray();
                    for (int i = 0; i < uploadFotoList.size(); i++){

                        if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                            if (i != 0){

                                array.put(uploadFotoList.get(i).getJSONObject());
                            }
                        }else {

                            if (i > gv.getPicture_asset().length()){

                                array.put(uploadFotoList.get(i).getJSONObject());
                            }
                        }
                    }

                    for (int i = 0; i < uploadFoto360List.size(); i++){

                        if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                            if (i != 0){

                                array.put(uploadFoto360List.get(i).getJSONObject());
                            }
                        }else {

                            if (i > gv.getPicture_asset360().length()){

                                array.put(uploadFoto360List.get(i).getJSONObject());
                            }
                        }
                    }

                    System.out.println("json array upload foto temp " + array.toString());
                    session.CreateArrayUploadFotoTemp(array.toString());
                    mAdapter360.notifyItemInserted(uploadFoto360List.size());
                    mAdapter360.notifyDataSetChanged();
                }

            } else if (requestCode == 3) {
                try {

                    // 360 images skip compression and are re-encoded at full JPEG quality through
                    // convertImageToByte. Any failure in this branch is printed and the image is
                    // not added.
                    byte[] data_compress = convertImageToByte(data.getData());

                    System.out.println("imageBytes " + data_compress);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("ssmmHH-yyyyMMdd");
                    String strDate = sdf.format(new Date());
                    Log.i("timestamp", "Current Timestamp: " + strDate);

                    String base64Image = Base64.encodeToString(data_compress, Base64.DEFAULT);
                    System.out.println("base 64 " + base64Image);

                    if (status_image == Constant.Code.Tipe_Image_Asset){
                        uploadFotoList.add(new UploadFoto(base64Image, strDate + "_" + id_user + ".jpg", "", strDate, "", id_user, Constant.Code.Tipe_Image_Asset, "", "", "", ""));

                        JSONArray array = new JSONArray();
                        for (int i = 0; i < uploadFotoList.size(); i++){

                            if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                                if (i != 0){

                                    array.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }else {

                                if (i > gv.getPicture_asset().length()){

                                    array.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }
                        }

                        for (int i = 0; i < uploadFoto360List.size(); i++){

                            if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                                if (i != 0){

                                    array.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }else {

                                if (i > gv.getPicture_asset360().length()){

                                    array.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }
                        }

                        System.out.println("json array upload foto temp " + array.toString());
                        session.CreateArrayUploadFotoTemp(array.toString());
                        mAdapter.notifyItemInserted(uploadFotoList.size());
                        mAdapter.notifyDataSetChanged();
                    }else {
                        uploadFoto360List.add(new UploadFoto(base64Image, strDate + "_" + id_user + ".jpg", "", strDate, "", id_user, Constant.Code.Tipe_Image_Asset_360, "", "", "", ""));

                        JSONArray array = new JSONArray();
                        for (int i = 0; i < uploadFotoList.size(); i++){

                            if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                                if (i != 0){

                                    array.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }else {

                                if (i > gv.getPicture_asset().length()){

                                    array.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }
                        }

                        for (int i = 0; i < uploadFoto360List.size(); i++){

                            if (tipe_form.equalsIgnoreCase("add") || tipe_form.equalsIgnoreCase("threepl_add")){

                                if (i != 0){

                                    array.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }else {

                                if (i > gv.getPicture_asset360().length()){

                                    array.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }
                        }

                        System.out.println("json array upload foto temp " + array.toString());
                        session.CreateArrayUploadFotoTemp(array.toString());
                        mAdapter360.notifyItemInserted(uploadFoto360List.size());
                        mAdapter360.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Opens the Uri through the content resolver, decodes the whole image into a Bitmap and
     * re-encodes it as JPEG at quality 100. Returns null if the Uri cannot be opened.
     */
    private byte[] convertImageToByte(Uri uri) {
        byte[] data = null;
        try {
            ContentResolver cr = getActivity().getBaseContext().getContentResolver();
            InputStream inputStream = cr.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            data = baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Starts the crop screen with this fragment as the target, so the result comes back to this
     * fragment's onActivityResult. If no activity can handle the crop, a toast is shown instead.
     */
    private void doCrop(Uri picUri) {

        try {
            System.out.println("docrop image");

            CropImage.activity(picUri)
                    .start(getContext(), this);

        }catch (ActivityNotFoundException anfe){

            //if device cannot crop

            System.out.println("error anfe " + anfe);

            Toast.makeText(getActivity(), getString(R.string.not_match_crop_apps), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the standard photo strip from the list passed in, which is the same object as the
     * fragment's uploadFotoList. Rows are either the add tile or an image.
     */
    public class ListUploadFotoAdapter extends RecyclerView.Adapter<ListUploadFotoAdapter.ViewHolder> {
        private List<UploadFoto> uploadFotoList;
        private Context c;

        public ListUploadFotoAdapter(Context context, List<UploadFoto> uploadFotoList) {
            this.uploadFotoList = uploadFotoList;
            this.c = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_uploadfoto_asset, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


            // Outside detail mode, position 0 is always drawn as the add tile. Every other
            // position shows an image, whatever its content.
            final UploadFoto uploadFoto = uploadFotoList.get(i);


            if (!tipe_form.equalsIgnoreCase("detail")){


                if (i == 0){

                    viewHolder.ll_add_foto.setVisibility(View.VISIBLE);
                    viewHolder.iv_foto.setVisibility(View.GONE);
                    viewHolder.rl_foto.setVisibility(View.GONE);

                }else {

                    viewHolder.rl_foto.setVisibility(View.VISIBLE);
                    viewHolder.ll_add_foto.setVisibility(View.GONE);

                    viewHolder.iv_foto.setVisibility(View.VISIBLE);

                    // An empty image_data means a server photo, so the image is loaded by name
                    // from the asset image URL with a default picture on error. Otherwise the
                    // base64 data from this session is decoded directly.
                    if(uploadFoto.getImage_data().equalsIgnoreCase("")){

                        String url = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();

                        Log.i("url image_profile", url);

                        Picasso.with(getActivity()).load(url).error(R.drawable.picture_default).into(viewHolder.iv_foto);
                    }else {

                        byte[] imageBytes = Base64.decode(uploadFoto.getImage_data(), Base64.DEFAULT);

                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        viewHolder.iv_foto.setImageBitmap(decodedImage);
                    }

                }
            }else {

                // Detail lists have no tile, so every position, including 0, is drawn as an image.
                viewHolder.ll_add_foto.setVisibility(View.GONE);
                viewHolder.iv_foto.setVisibility(View.VISIBLE);
                viewHolder.rl_foto.setVisibility(View.VISIBLE);

                if(uploadFoto.getImage_data().equalsIgnoreCase("")){

                    String url = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();

                    Log.i("url image_profile", url);

                    Picasso.with(getActivity()).load(url).error(R.drawable.picture_default).into(viewHolder.iv_foto);
                }else {

                    byte[] imageBytes = Base64.decode(uploadFoto.getImage_data(), Base64.DEFAULT);

                    Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    viewHolder.iv_foto.setImageBitmap(decodedImage);
                }
            }




            // Listeners are reattached on each bind because rows are recycled. Only the add tile
            // is visible at position 0, so only it can receive this click.
            viewHolder.ll_add_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // status_image tells ChooseImageSource and onActivityResult which list the next
                    // image belongs to.
                    status_image = Constant.Code.Tipe_Image_Asset;


                    ChooseImageSource();

                }
            });

            // Opens the full-size viewer. A server photo is passed as a URL and a new photo as its
            // base64 data, with tipe_image telling the viewer which of the two it gets.
            viewHolder.iv_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment fragment = new ViewImageFragment();
                    Bundle b = new Bundle();

                    String image_data = "";
                    String tipe_image = "";

                    if(uploadFoto.getImage_data().equalsIgnoreCase("")){

                        image_data = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();
                        Log.i("url image_profile", image_data);
                        tipe_image = "url";
                    }else {

                        image_data = uploadFoto.getImage_data();
                        tipe_image = "base64";
                    }

                    b.putString("image_data", image_data);
                    b.putString("tipe_image", tipe_image);
                    b.putString("tipe_view", "image_standar");
                    b.putString("tipe_form_asset", "form_asset");

                    fragment.setArguments(b);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                            R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form_asset, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return uploadFotoList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_foto;
            private LinearLayout ll_add_foto;
            private ProgressBar progressBar;
            private RelativeLayout rl_foto;

            public ViewHolder(View v) {
                super(v);

                iv_foto = v.findViewById(R.id.iv_foto_custom_uploadfoto);
                ll_add_foto = v.findViewById(R.id.ll_add_image_custom_uploadfoto);
                progressBar = v.findViewById(R.id.progress_custom_uploadfoto);
                rl_foto = v.findViewById(R.id.rl_foto_custom_upload_foto);
            }
        }
    }

    /**
     * Same structure as ListUploadFotoAdapter, for the 360 strip. It differs in loading server
     * images through a Target with a progress bar and a local fallback picture, and in opening the
     * viewer with tipe_view "image_360".
     */
    public class ListUploadFoto360Adapter extends RecyclerView.Adapter<ListUploadFoto360Adapter.ViewHolder> {
        private List<UploadFoto> uploadFotoList;
        private Context c;

        public ListUploadFoto360Adapter(Context context, List<UploadFoto> uploadFotoList) {
            this.uploadFotoList = uploadFotoList;
            this.c = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_uploadfoto_asset, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


            final UploadFoto uploadFoto = uploadFotoList.get(i);

            if (!tipe_form.equalsIgnoreCase("detail")){

                if (i == 0){

                    viewHolder.ll_add_foto.setVisibility(View.VISIBLE);
                    viewHolder.iv_foto.setVisibility(View.GONE);
                    viewHolder.rl_foto.setVisibility(View.GONE);

                }else {

                    viewHolder.ll_add_foto.setVisibility(View.GONE);
                    viewHolder.iv_foto.setVisibility(View.VISIBLE);
                    viewHolder.rl_foto.setVisibility(View.VISIBLE);

                    if(uploadFoto.getImage_data().equalsIgnoreCase("")){

                        // The spinner row stays visible until the Target reports a loaded or a
                        // failed bitmap.
                        viewHolder.progressBar.setVisibility(View.VISIBLE);

                        String url = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();

                        Log.i("url image_profile", url);

                        Picasso.with(getActivity()).load(url).into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                // The load finishes asynchronously and may arrive after the
                                // fragment has left its activity, when getActivity() would be
                                // null. Returning early avoids touching resources in that state.
                                if (getActivity() == null || !isAdded()) return;

                                viewHolder.progressBar.setVisibility(View.GONE);

                                viewHolder.iv_foto.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                                if (getActivity() == null || !isAdded()) return;

                                viewHolder.progressBar.setVisibility(View.GONE);

                                //err occurs
                                Bitmap bm = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.gisdurentiga);

                                // A failed 360 download falls back to a bundled drawable decoded
                                // into a bitmap.
                                viewHolder.iv_foto.setImageBitmap(bm);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
                    }else {

                        byte[] imageBytes = Base64.decode(uploadFoto.getImage_data(), Base64.DEFAULT);

                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        viewHolder.iv_foto.setImageBitmap(decodedImage);
                    }

                }
            }else {

                viewHolder.ll_add_foto.setVisibility(View.GONE);
                viewHolder.iv_foto.setVisibility(View.VISIBLE);
                viewHolder.rl_foto.setVisibility(View.VISIBLE);

                if(uploadFoto.getImage_data().equalsIgnoreCase("")){

                    String url = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();

                    Log.i("url image_profile", url);

                    Picasso.with(getActivity()).load(url).error(R.drawable.picture_default).into(viewHolder.iv_foto);
                }else {

                    byte[] imageBytes = Base64.decode(uploadFoto.getImage_data(), Base64.DEFAULT);

                    Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    viewHolder.iv_foto.setImageBitmap(decodedImage);
                }
            }



            viewHolder.ll_add_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the next picked image as a 360 one, so ChooseImageSource offers only
                    // the gallery and the result goes into uploadFoto360List.
                    status_image = Constant.Code.Tipe_Image_Asset_360;
                    ChooseImageSource();

                }
            });

            viewHolder.iv_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment fragment = new ViewImageFragment();
                    Bundle b = new Bundle();

                    String image_data = "";
                    String tipe_image = "";

                    if(uploadFoto.getImage_data().equalsIgnoreCase("")){

                        image_data = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();
                        Log.i("url image_profile", image_data);
                        tipe_image = "url";
                    }else {

                        image_data = uploadFoto.getImage_data();
                        tipe_image = "base64";
                    }

                    b.putString("image_data", image_data);
                    b.putString("tipe_image", tipe_image);
                    b.putString("tipe_view", "image_360");
                    b.putString("tipe_form_asset", "form_asset");

                    fragment.setArguments(b);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                            R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form_asset, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return uploadFotoList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_foto;
            private LinearLayout ll_add_foto;
            private ProgressBar progressBar;
            private RelativeLayout rl_foto;

            public ViewHolder(View v) {
                super(v);

                iv_foto = v.findViewById(R.id.iv_foto_custom_uploadfoto);
                ll_add_foto = v.findViewById(R.id.ll_add_image_custom_uploadfoto);
                progressBar = v.findViewById(R.id.progress_custom_uploadfoto);
                rl_foto = v.findViewById(R.id.rl_foto_custom_upload_foto);
            }
        }
    }

    /**
     * Reads the isTablet boolean resource, which can differ between resource qualifiers.
     */
    private static class ViewUtils {

        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }

    /**
     * The context stored here is what GetAdrees gives to the Geocoder.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    /**
     * Reverse geocodes one position and keeps at most the first three comma-separated parts of the
     * first address line. It stores the result as location_asset, shows it and then stops both
     * location listeners.
     */
    private void GetAdrees(LatLng latLng){

        try{

            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Asking for one result means only the first match is used. An empty result makes
            // get(0) throw, which the generic catch absorbs, leaving location_asset empty and the
            // listeners active so that the next fix retries.
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);

            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();

            System.out.println("address " + address);
            System.out.println("city" + city);
            System.out.println("state " + state);
            System.out.println("country " + country);
            System.out.println("postal code " + postalCode);
            System.out.println("Knownname " + knownName);

            // Worked case: "A, B, C, D" splits into four parts. Only indices 0 to 2 are kept, and
            // they are joined with no separator, giving "A B C" because parts 1 and 2 keep their
            // leading space.
            String[] parts = address.split(",");

            System.out.println("total split " + parts.length);

            String alamat = "";

            for (int a = 0; a < parts.length; a++) {

                if (a < 3) {

                    System.out.println("address split " + address.split(",")[a]);

                    // A kept part equal to " Indonesia", in any letter case, is left out. The
                    // comparison includes the leading space that splitting leaves after a comma.
                    if (!address.split(",")[a].equalsIgnoreCase(" Indonesia")){
                        alamat += address.split(",")[a];
                    }

                }
            }

            location_asset = alamat;

            tv_location.setText(alamat);

            // Removing both listeners after success makes the address be resolved only once per
            // form.
            mLocationManager.removeUpdates(mLocationListeners[1]);
            mLocationManager.removeUpdates(mLocationListeners[0]);

        } catch (IOException e1) {
            // Geocoder I/O failures and any other exception are printed only. The form keeps
            // waiting for another location fix.
            e1.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts a new asset as JSON. The status is always the draft constant. On success it merges the
     * temporary photos into the session upload array tagged with the returned id_asset, then
     * leaves the form.
     */
    private void RegisterAsset(final String code_asset, final String description_asset, final String id_material, final String serial_number, final String id_superior_asset, final String region, final String valuation_group, final String responsible_person, final int level_asset, final String address_location, final String latitude, final String longitude, String created_by, String building, String unit){

        // The send icon is greyed and made unclickable so the request cannot be sent twice. Every
        // outcome below restores it.
        llProgress.setVisibility(View.VISIBLE);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        iv_toolbar.setClickable(false);

        String URL_POST = Constant.API.POSTREGISTERASSET;

        Log.i(TAG + " URL_POST ", URL_POST);

        client = new AsyncHttpClient();
        // The timeout is given in milliseconds, so requests give up after 10 seconds.
        client.setTimeout(10000);

        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.putOpt("code_asset", code_asset);
            jsonParams.putOpt("description_asset", description_asset);
            jsonParams.putOpt("id_material", id_material);
            jsonParams.putOpt("serial_number", serial_number);
            jsonParams.putOpt("id_superior_asset", id_superior_asset);
            jsonParams.putOpt("region", region);
            jsonParams.putOpt("valuation_group", valuation_group);
            jsonParams.putOpt("responsible_person", responsible_person);
            jsonParams.putOpt("status", Constant.Code.StatusAssetDraft);
            jsonParams.putOpt("level_asset", level_asset);
            jsonParams.putOpt("address_location", address_location);
            jsonParams.putOpt("latitude", latitude);
            jsonParams.putOpt("longitude", longitude);
            jsonParams.putOpt("created_by", created_by);
            jsonParams.putOpt("building", building);
            jsonParams.putOpt("unit", unit);
            // id_serial is "" unless a threepl_add argument supplied it.
            jsonParams.putOpt("id_serial", id_serial);

        } catch (JSONException e) {
            e.printStackTrace();

            llProgress.setVisibility(View.GONE);
            iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
            iv_toolbar.setClickable(true);

            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        System.out.println(TAG + " input " + jsonParams.toString());

        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            e.printStackTrace();

            llProgress.setVisibility(View.GONE);
            iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
            iv_toolbar.setClickable(true);

            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        // The body is sent as application/json. The handler's callbacks run after this method
        // returns.
        client.post(getActivity(), URL_POST, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("success");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + response);


                // The response may arrive after the user has left the screen. The early return
                // avoids touching views and getActivity() once the fragment is detached.
                if (getActivity() == null || !isAdded()) return;

                llProgress.setVisibility(View.GONE);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                iv_toolbar.setClickable(true);

                // Only a 200 is treated as success. It must carry "message" and "id_asset", or the
                // JSONException path shows the server error toast.
                if (statusCode == 200){

                    try {
                        String message = response.getString("message");
                        String id_asset = response.getString("id_asset");

                        System.out.println("id_asset " + id_asset);

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        // Photos are merged only when the temporary array captured at click time
                        // is non-empty. Entries already in the upload array are read first so that
                        // they are kept.
                        if (sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")){

                            // Existing upload entries are copied field by field, all twelve of
                            // them. A missing key throws and stops the copying of the remaining
                            // existing entries.
                            if (sessionJsonArrayUploadFoto != null && !sessionJsonArrayUploadFoto.equalsIgnoreCase("") && !sessionJsonArrayUploadFoto.equalsIgnoreCase("null")){

                                //masukkan upload foto ke session
                                JSONArray jArray_session = null;
                                try {
                                    jArray_session = new JSONArray(sessionJsonArrayUploadFoto);

                                    System.out.println("session array upload foto " + jArray_session.toString());

                                    for (int x = 0; x < jArray_session.length(); x++) {

                                        JSONObject jsonobject_item = jArray_session.getJSONObject(x);
                                        String image_data = jsonobject_item.getString("image_data");
                                        String name_image = jsonobject_item.getString("name_image");
                                        String code_wo = jsonobject_item.getString("code_wo");
                                        String code_image = jsonobject_item.getString("code_image");
                                        String status = jsonobject_item.getString("status");
                                        String user_id = jsonobject_item.getString("user_id");
                                        String id_update_status = jsonobject_item.getString("id_update_status");
                                        String tipe_image = jsonobject_item.getString("tipe_image");
                                        String description = jsonobject_item.getString("description");
                                        String status_image = jsonobject_item.getString("status_image");
                                        String id_parameter = jsonobject_item.getString("id_parameter");
                                        String id_classification = jsonobject_item.getString("id_classification");


                                        sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image, status, user_id, id_update_status, tipe_image, description, status_image, id_parameter, id_classification));

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            //masukkan upload foto ke session

                            JSONArray jArray_session_temp = null;

                            try {
                                jArray_session_temp = new JSONArray(sessionJsonArrayUploadFotoTemp);
                                System.out.println("session array temp upload foto " + jArray_session_temp.toString());

                                for (int x = 0; x < jArray_session_temp.length(); x++) {

                                    JSONObject jsonobject_item = jArray_session_temp.getJSONObject(x);
                                    String image_data = jsonobject_item.getString("image_data");
                                    String name_image = jsonobject_item.getString("name_image");
                                    jsonobject_item.getString("code_wo");
                                    String code_image = jsonobject_item.getString("code_image");
                                    String status = jsonobject_item.getString("status");
                                    String user_id = jsonobject_item.getString("user_id");
                                    String tipe_image = jsonobject_item.getString("tipe_image");

                                    // Each temporary photo is re-tagged with the new asset id, in
                                    // both the code_wo and the update-status positions, and its
                                    // stored code_wo is read but not used.
                                    sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, id_asset, code_image, status, user_id, id_asset, tipe_image, "","", "", ""));
                                }

                                JSONArray array = new JSONArray();

                                for (int i = 0; i < sessionUploadFotoList.size(); i++){

                                    array.put(sessionUploadFotoList.get(i).getJSONObject());
                                }

                                System.out.println("json array upload foto temp " + array.toString());

                                // The temporary array is cleared, so these photos are not merged
                                // again. The upload array is then replaced by the merged list of
                                // existing plus new entries.
                                session.CreateArrayUploadFotoTemp("");
                                session.CreateArrayUploadFoto("");
                                session.CreateArrayUploadFoto(array.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // threepl_add closes the whole activity. Other modes pop back to the
                        // previous fragment.
                        if (tipe_form.equalsIgnoreCase("threepl_add")){
                            getActivity().finish();
                        }else {
                            getFragmentManager().popBackStack();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();

                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }

                }else {

                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }


            }

            // This overload handles failures whose body is not JSON. It only restores the UI and
            // shows the generic error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);

                System.out.println("failure");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + res);

                if (getActivity() == null || !isAdded()) return;

                llProgress.setVisibility(View.GONE);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                iv_toolbar.setClickable(true);

                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, t, errorResponse);

                System.out.println("failure");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + errorResponse);

                if (getActivity() == null || !isAdded()) return;

                llProgress.setVisibility(View.GONE);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                iv_toolbar.setClickable(true);

                // A 404 with a JSON body shows the server's "error" text. Other codes, or a body
                // without that key, show the generic error.
                if (statusCode == 404){

                    try {
                        String message = errorResponse.getString("error");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();

                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the full asset record. The success path matches RegisterAsset, except that temporary
     * photos keep their own code_wo and only their update-status id becomes the returned id_asset,
     * and the form always pops the back stack.
     */
    private void UpdateAsset(String id_asset, final String code_asset, final String description_asset, String id_material, final String serial_number, final String id_superior_asset, final String region, final String valuation_group, final String responsible_person, final int level_asset, final String address_location, final String latitude, final String longitude, String update_by, String building, String unit, final String old_asset, String id_supplier, final String id_type_asset, final String status, String purchase_date, final String purchase_cost, final String curency, String waranty_finish, final String count_schedule, final String unit_schedule, String last_maintenance, String next_maintenance, String retired_date, String retired_reason, String retired_remarks){

        llProgress.setVisibility(View.VISIBLE);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        iv_toolbar.setClickable(false);

        String URL_POST = Constant.API.UPDATEASSET;

        Log.i(TAG + " URL_POST ", URL_POST);

        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.putOpt("id_asset", id_asset);
            jsonParams.putOpt("code_asset", code_asset);
            jsonParams.putOpt("description_asset", description_asset);
            jsonParams.putOpt("id_material", id_material);
            // The date values are the "yyyy-MM-dd HH:mm:ss" strings written by the picker or kept
            // from the arguments. A date that was never set is sent as "".
            jsonParams.putOpt("purchase_date", purchase_date);
            jsonParams.putOpt("purchase_cost", purchase_cost);
            jsonParams.putOpt("waranty_finish", waranty_finish);
            jsonParams.putOpt("id_supplier", id_supplier);
            jsonParams.putOpt("serial_number", serial_number);
            jsonParams.putOpt("level_asset", level_asset);
            jsonParams.putOpt("id_superior_asset", id_superior_asset);
            jsonParams.putOpt("count_schedule", count_schedule);
            jsonParams.putOpt("unit_schedule", unit_schedule);
            jsonParams.putOpt("address_location", address_location);
            jsonParams.putOpt("latitude", latitude);
            jsonParams.putOpt("longitude", longitude);
            jsonParams.putOpt("region", region);
            jsonParams.putOpt("update_by", update_by);
            jsonParams.putOpt("id_type_asset", id_type_asset);
            jsonParams.putOpt("old_asset", old_asset);
            jsonParams.putOpt("building", building);
            jsonParams.putOpt("unit", unit);
            jsonParams.putOpt("status", status);
            jsonParams.putOpt("curency", curency);
            jsonParams.putOpt("valuation_group", valuation_group);
            jsonParams.putOpt("retired_reason", retired_reason);
            jsonParams.putOpt("retired_date", retired_date);
            jsonParams.putOpt("retired_ramarks", retired_remarks);
            jsonParams.putOpt("last_maintenance", last_maintenance);
            jsonParams.putOpt("next_maintenance", next_maintenance);
            jsonParams.putOpt("responsible_person", responsible_person);

        } catch (JSONException e) {
            e.printStackTrace();

            llProgress.setVisibility(View.GONE);
            iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
            iv_toolbar.setClickable(true);

            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        System.out.println(TAG + " input " + jsonParams.toString());

        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            e.printStackTrace();

            llProgress.setVisibility(View.GONE);
            iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
            iv_toolbar.setClickable(true);

            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        client.post(getActivity(), URL_POST, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("success");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + response);


                if (getActivity() == null || !isAdded()) return;

                llProgress.setVisibility(View.GONE);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                iv_toolbar.setClickable(true);

                if (statusCode == 200){

                    try {
                        String message = response.getString("message");
                        String id_asset = response.getString("id_asset");

                        System.out.println("id_asset " + id_asset);

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        if (sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")){

                            if (sessionJsonArrayUploadFoto != null && !sessionJsonArrayUploadFoto.equalsIgnoreCase("") && !sessionJsonArrayUploadFoto.equalsIgnoreCase("null")){

                                //masukkan upload foto ke session
                                JSONArray jArray_session = null;
                                try {
                                    jArray_session = new JSONArray(sessionJsonArrayUploadFoto);

                                    System.out.println("session array upload foto " + jArray_session.toString());

                                    for (int x = 0; x < jArray_session.length(); x++) {

                                        JSONObject jsonobject_item = jArray_session.getJSONObject(x);
                                        String image_data = jsonobject_item.getString("image_data");
                                        String name_image = jsonobject_item.getString("name_image");
                                        String code_wo = jsonobject_item.getString("code_wo");
                                        String code_image = jsonobject_item.getString("code_image");
                                        String status = jsonobject_item.getString("status");
                                        String user_id = jsonobject_item.getString("user_id");
                                        String id_update_status = jsonobject_item.getString("id_update_status");
                                        String tipe_image = jsonobject_item.getString("tipe_image");


                                        // The existing entries are rebuilt with all twelve fields,
                                        // so their description, image status, parameter and
                                        // classification survive the merge.
                                        sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image, status, user_id, id_update_status, tipe_image, jsonobject_item.getString("description"), jsonobject_item.getString("status_image"), jsonobject_item.getString("id_parameter"), jsonobject_item.getString("id_classification")));

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            //masukkan upload foto ke session

                            JSONArray jArray_session_temp = null;

                            try {
                                jArray_session_temp = new JSONArray(sessionJsonArrayUploadFotoTemp);
                                System.out.println("session array temp upload foto " + jArray_session_temp.toString());

                                for (int x = 0; x < jArray_session_temp.length(); x++) {

                                    JSONObject jsonobject_item = jArray_session_temp.getJSONObject(x);
                                    String image_data = jsonobject_item.getString("image_data");
                                    String name_image = jsonobject_item.getString("name_image");
                                    String code_wo = jsonobject_item.getString("code_wo");
                                    String code_image = jsonobject_item.getString("code_image");
                                    String status = jsonobject_item.getString("status");
                                    String user_id = jsonobject_item.getString("user_id");
                                    String tipe_image = jsonobject_item.getString("tipe_image");

                                    // The temporary entries keep their stored code_wo. The
                                    // returned id_asset fills the update-status position, and the
                                    // four trailing fields are blank.
                                    sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image, status, user_id, id_asset, tipe_image, "","", "", ""));

                                }

                                JSONArray array = new JSONArray();

                                for (int i = 0; i < sessionUploadFotoList.size(); i++){

                                    array.put(sessionUploadFotoList.get(i).getJSONObject());
                                }

                                System.out.println("json array upload foto temp " + array.toString());

                                session.CreateArrayUploadFotoTemp("");
                                session.CreateArrayUploadFoto("");
                                session.CreateArrayUploadFoto(array.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Unlike registration, an update returns to the previous fragment in every
                        // mode, including threepl_add.
                        getFragmentManager().popBackStack();


                    } catch (JSONException e) {
                        e.printStackTrace();

                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }

                }else {

                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);

                System.out.println("failure");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + res);

                if (getActivity() == null || !isAdded()) return;

                llProgress.setVisibility(View.GONE);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                iv_toolbar.setClickable(true);

                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, t, errorResponse);

                System.out.println("failure");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + errorResponse);

                if (getActivity() == null || !isAdded()) return;

                llProgress.setVisibility(View.GONE);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                iv_toolbar.setClickable(true);

                if (statusCode == 404){

                    try {
                        String message = errorResponse.getString("error");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();

                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * In the add form, location updates are removed only when an address was found. Pending HTTP
     * requests are cancelled, with interruption allowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        System.out.println("destroy");
        if (tipe_form.equalsIgnoreCase("add")){
            if (!location_asset.equalsIgnoreCase("")){

                mLocationManager.removeUpdates(mLocationListeners[1]);
                mLocationManager.removeUpdates(mLocationListeners[0]);
            }
        }

        if (client != null) client.cancelAllRequests(true);


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.out.println("memory is low");
    }

    /**
     * Refreshes the form every time it becomes visible, including on return from a picker or the
     * image viewer. It copies shared values from gv, redraws dates, rebuilds the photo strips from
     * the server list plus the temporary session array, and locks detail mode.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Location updates are removed again once an address exists, since returning to the form
        // could otherwise leave listeners running.
        if (tipe_form.equalsIgnoreCase("add")){
            if (!location_asset.equalsIgnoreCase("")){

                System.out.println("mlocation listener before" + mLocationManager);

                mLocationManager.removeUpdates(mLocationListeners[1]);
                mLocationManager.removeUpdates(mLocationListeners[0]);

                System.out.println("mlocation listener after" + mLocationManager);

            }
        }

        // update is true after the first onCreateView. From then on, gv is the source for the
        // picker-backed fields, overriding local fields and views.
        if (update){

            System.out.println("on resume");
            System.out.println("material " + gv.getMaterial());

            tv_superior.setText(gv.getSuperior_asset());
            tv_material.setText(gv.getMaterial());
            tv_vendor.setText(gv.getName_supplier());

            // The superior level from gv replaces level_asset, so the level sent follows the
            // chosen superior asset.
            level_asset = gv.getLevel_superior_asset();

            System.out.println("level asset " + level_asset);

            id_material = gv.getId_material();
            id_superior_asset = gv.getId_superior_asset();

            valuation_group_id = gv.getValuationId();
            valuation_group_name = gv.getValuationName();

            tv_valuation.setText(valuation_group_name);
            tv_location.setText(location_asset);

            tv_tipe_asset.setText(gv.getName_asset_tipe());
            tipe_asset = gv.getId_asset_tipe();
            id_old_asset = gv.getId_old_asset();
            tv_old_asset.setText(gv.getName_old_asset());


            // gv's region wins when set. Otherwise the current region, from the profile or the
            // arguments, stays on screen.
            if (!gv.getRegion().equalsIgnoreCase("")){

                region = gv.getRegion();

                tv_plant.setText(region);
            }else {

                tv_plant.setText(region);
            }

            System.out.println("purchase date resume " + purchase_date);

            // Stored date strings are turned back into display text, because recreated views start
            // without it. The strings "" and "null" are skipped.
            if (purchase_date != null && !purchase_date.equalsIgnoreCase("null") && !purchase_date.equalsIgnoreCase("")){

                String date = purchase_date;
                SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                Date tgl = null;
                try {
                    tgl = mSDF.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mSDF.applyPattern("dd MMM yyyy HH:mm");
                date = mSDF.format(tgl);
                System.out.println("tanggal " + date);
                tv_purchase_date.setText(date);
            }

            System.out.println("warranty_end resume " + warranty_end);

            if (warranty_end != null && !warranty_end.equalsIgnoreCase("null") && !warranty_end.equalsIgnoreCase("")){

                String date = warranty_end;
                SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                Date tgl = null;
                try {
                    tgl = mSDF.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mSDF.applyPattern("dd MMM yyyy HH:mm");
                date = mSDF.format(tgl);
                System.out.println("tanggal " + date);
                tv_waranty_end.setText(date);
            }

            System.out.println("last_maintenance resume " + last_maintenance);

            if (!last_maintenance.equalsIgnoreCase("null") && !last_maintenance.equalsIgnoreCase("")){

                String date = last_maintenance;
                SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                Date tgl = null;
                try {
                    tgl = mSDF.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mSDF.applyPattern("dd MMM yyyy HH:mm");
                date = mSDF.format(tgl);
                System.out.println("tanggal " + date);
                tv_last_maintenance.setText(date);
            }
        }

        // The next maintenance and retired date are redrawn whatever the update flag is, unlike
        // the three dates above.
        System.out.println("next_maintenance resume " + next_maintenance);

        if (next_maintenance != null && !next_maintenance.equalsIgnoreCase("null") && !next_maintenance.equalsIgnoreCase("")){

            String date = next_maintenance;
            SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            Date tgl = null;
            try {
                tgl = mSDF.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            mSDF.applyPattern("dd MMM yyyy HH:mm");
            date = mSDF.format(tgl);
            System.out.println("tanggal " + date);
            tv_next_maintenance.setText(date);
        }

        System.out.println("retired_date resume " + retired_date);

        if (retired_date != null && !retired_date.equalsIgnoreCase("null") && !retired_date.equalsIgnoreCase("")){

            String date = retired_date;
            SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            Date tgl = null;
            try {
                tgl = mSDF.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            mSDF.applyPattern("dd MMM yyyy HH:mm");
            date = mSDF.format(tgl);
            System.out.println("tanggal " + date);
            tv_retired_date.setText(date);
        }

        // Collapses the activity's search view, which this form keeps hidden.
        searchView.onActionViewCollapsed();

        // Editable forms rebuild both strips from scratch: tile, server photos, then the temporary
        // session photos. This keeps the lists in step with what was saved even after the adapters
        // were recreated.
        if (!tipe_form.equalsIgnoreCase("detail")){

            // Old row views are dropped before the list is cleared, so no recycled row is still
            // showing an item that no longer exists.
            recycle_photos.removeAllViewsInLayout();
            uploadFotoList.clear();
            mAdapter.notifyDataSetChanged();

            recycle_photo360.removeAllViewsInLayout();
            uploadFoto360List.clear();
            mAdapter360.notifyDataSetChanged();

            uploadFotoList.add(new UploadFoto("", ".jpg", "code_wo", "", "id_status", "id_user", Constant.Code.Tipe_Image_Asset, "", "", "", ""));

            if (tipe_form.equalsIgnoreCase("update")){

                System.out.println(gv.getPicture_asset().length());

                try {
                    for (int i = 0; i < gv.getPicture_asset().length(); i++){

                        JSONObject objek = gv.getPicture_asset().getJSONObject(i);
                        uploadFotoList.add(new UploadFoto("", objek.getString("image_asset"), "", "", "", "", "", "", "", "", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            uploadFoto360List.add(new UploadFoto("", ".jpg", "code_wo", "", "id_status", "id_user", Constant.Code.Tipe_Image_Asset_360, "", "", "", ""));

            if (tipe_form.equalsIgnoreCase("update")){

                System.out.println(gv.getPicture_asset360().length());

                try {
                    for (int i = 0; i < gv.getPicture_asset360().length(); i++){

                        JSONObject objek = gv.getPicture_asset360().getJSONObject(i);
                        uploadFoto360List.add(new UploadFoto("", objek.getString("image360_asset"), "", "", "", "", "", "", "", "", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // The temporary array read here is the one onActivityResult wrote. Each entry returns
            // to the list that matches its tipe_image.
            HashMap<String, String> uploadfototemp = session.getArrayUploadFotoTemp();

            sessionJsonArrayUploadFotoTemp = uploadfototemp.get("array_uploadfoto_temp");

            try {
                if (sessionJsonArrayUploadFotoTemp != ""){

                    JSONArray jArray_session_temp = new JSONArray(sessionJsonArrayUploadFotoTemp);

                    System.out.println("session array temp upload foto " + jArray_session_temp.toString());

                    for (int x = 0; x < jArray_session_temp.length(); x++) {

                        JSONObject jsonobject_item = jArray_session_temp.getJSONObject(x);
                        String image_data = jsonobject_item.getString("image_data");
                        String name_image = jsonobject_item.getString("name_image");
                        String code_wo = jsonobject_item.getString("code_wo");
                        String code_image = jsonobject_item.getString("code_image");
                        String status = jsonobject_item.getString("status");
                        String user_id = jsonobject_item.getString("user_id");
                        String tipe_image = jsonobject_item.getString("tipe_image");

                        // Standard-type entries go to uploadFotoList. Any other type, including
                        // the 360 one, goes to uploadFoto360List.
                        if (tipe_image.equalsIgnoreCase(Constant.Code.Tipe_Image_Asset)){

                            uploadFotoList.add(new UploadFoto(image_data, name_image, code_wo, code_image, status, user_id, tipe_image, "", "", "", ""));
                            mAdapter.notifyItemInserted(uploadFotoList.size());
                        }else {

                            uploadFoto360List.add(new UploadFoto(image_data, name_image, code_wo, code_image, status, user_id, tipe_image, "", "", "", ""));
                            mAdapter360.notifyItemInserted(uploadFoto360List.size());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println("upload foto list " + uploadFotoList.size());
            System.out.println("upload foto list 2 " + uploadFoto360List.size());
        }



        // Detail forms are locked again on every resume, and the send icon is hidden as well.
        if (tipe_form.equalsIgnoreCase("detail")){

            tv_last_maintenance.setClickable(false);
            tv_material.setClickable(false);
            tv_next_maintenance.setClickable(false);
            tv_old_asset.setClickable(false);
            tv_plant.setClickable(false);
            tv_purchase_date.setClickable(false);
            tv_responsible_person.setClickable(false);
            tv_retired_date.setClickable(false);
            tv_waranty_end.setClickable(false);
            tv_vendor.setClickable(false);
            tv_valuation.setClickable(false);
            tv_title.setClickable(false);
            tv_tipe_asset.setClickable(false);
            tv_superior.setClickable(false);

            et_building.setEnabled(false);
            et_code_asset.setEnabled(false);
            et_desc_asset.setEnabled(false);
            et_maintenance_cycle.setEnabled(false);
            et_purchase_cost.setEnabled(false);
            et_responsible_person.setEnabled(false);
            et_serial_number.setEnabled(false);
            et_unit.setEnabled(false);
            et_retired_remarks.setEnabled(false);

            spinner_maintenance_cycle.setEnabled(false);
            spinner_retired_reason.setEnabled(false);
            spinner_status.setEnabled(false);
            spinner_tipe_purchase.setEnabled(false);
            // A read-only form has no send icon either.
            iv_toolbar.setVisibility(View.GONE);
        }
    }
}
