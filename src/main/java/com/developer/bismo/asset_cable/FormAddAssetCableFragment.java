/*
 * Drives a form that creates, updates or shows one network-entity asset, with the mode taken from
 * the tipe_form argument. onCreateView fills the fields from the arguments in update and detail
 * modes. In create mode it uses the user's region and a reverse-geocoded location update instead.
 * Picker fragments that replace this one write their choices into the shared GlobalVariable gv,
 * and onResume copies them back into fields and views. Photos from camera, gallery or crop arrive
 * in onActivityResult, join one of two strips and are mirrored as a JSON temp array in
 * SessionManager, from which onResume rebuilds the strips. Classification parameters are copied
 * from gv into a local table, edited row by row through the adapter and read back by
 * GetReadingIndicator when the send icon is tapped. RegisterAsset then posts everything as JSON.
 */
package com.developer.bismo.asset_cable;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableDataReadIndicator;
import com.developer.bismo.ImageAdapter.ViewImageFragment;
import com.developer.bismo.R;
import com.developer.bismo.adapter.SpinnerRetiredReasonAdapter;
import com.developer.bismo.asset.ListPlantFragment;
import com.developer.bismo.asset.ListValuationFragment;
import com.developer.bismo.asset.MaterialAssetFragment;
import com.developer.bismo.asset.SuperiorAssetFragment;
import com.developer.bismo.entity.AssetClassification;
import com.developer.bismo.entity.RetiredReason;
import com.developer.bismo.entity.SessionUploadFoto;
import com.developer.bismo.entity.UploadFoto;
import com.developer.bismo.ocr.CameraPreview;
import com.developer.bismo.utility.CompressImage;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in plain fields. gv, the application object cast to GlobalVariable, carries
 * selections and server data between this form and the pickers that replace it. session persists
 * the pending photo arrays, and db is the local table of classification readings. Because pickers
 * replace this fragment on the back stack, its view is torn down and rebuilt while these fields
 * survive. That is why several steps are guarded by update and repeated in onResume.
 */
public class FormAddAssetCableFragment extends Fragment {
    private static String TAG = FormAddAssetCableFragment.class.getSimpleName();
    /**
     * With an interval of 0 and a distance of 0 the providers report as often as they can;
     * GetAdrees unregisters both listeners once a position resolves to an address.
     */
    private static final int LOCATION_INTERVAL = 0;
    private static final float LOCATION_DISTANCE = 0f;
    private LinearLayout ll_title;

    @BindView(R.id.recycle_photos_form_asset)
    RecyclerView recycle_photos;
    @BindView(R.id.recycle_photos360_form_asset)
    RecyclerView recycle_photos360;
    @BindView(R.id.ll_asset_number_form_asset)
    LinearLayout ll_asset_number;
    @BindView(R.id.ll_material_asset_form)
    LinearLayout ll_material;
    @BindView(R.id.ll_description_form_asset)
    LinearLayout ll_desc;
    @BindView(R.id.ll_serial_number_form_asset)
    LinearLayout ll_serial_number;
    @BindView(R.id.ll_superior_asset_form_asset)
    LinearLayout ll_superior_asset;
    @BindView(R.id.ll_plant_form_asset)
    LinearLayout ll_plant;
    @BindView(R.id.ll_valuation_form_asset)
    LinearLayout ll_valuation;
    @BindView(R.id.ll_location_form_asset)
    LinearLayout ll_location;
    @BindView(R.id.ll_building_form_asset)
    LinearLayout ll_building;
    @BindView(R.id.ll_unit_form_asset)
    LinearLayout ll_unit;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;

    @BindView(R.id.et_building_form_asset)
    EditText et_building;
    @BindView(R.id.et_unit_form_asset)
    EditText et_unit;
    @BindView(R.id.et_code_asset_form_asset)
    EditText et_code;
    @BindView(R.id.et_desc_asset_form_asset)
    EditText et_desc;
    @BindView(R.id.et_serial_number_form_asset)
    EditText et_serial_number;

    @BindView(R.id.tv_material_form_asset)
    TextView tv_material;
    @BindView(R.id.tv_plant_form_asset)
    TextView tv_plant;
    @BindView(R.id.tv_superior_form_asset)
    TextView tv_superior;
    @BindView(R.id.tv_location_form_asset)
    TextView tv_location;
    @BindView(R.id.tv_valuation_form_asset)
    TextView tv_valuation;
    @BindView(R.id.recycle_classification_parameter)
    RecyclerView recycle_classification;

    @BindString(R.string.yes_middle)
    String yes;
    @BindString(R.string.no_middle)
    String no;
    @BindString(R.string.choose_gallery)
    String choose_gallery;
    @BindString(R.string.take_picture)
    String take_picture;
    @BindString(R.string.cancel_middle)
    String cancel;
    @BindString(R.string.remove_image)
    String remove_image;
    private DataBaseHelper db;

    private TextView tv_title;
    private SearchView searchView;
    private SessionManager session;

    /**
     * pictureImagePath carries the camera output file from ChooseImageSource to the
     * request-code-100 branch of onActivityResult. The two session strings are snapshots taken on
     * the send tap and read later in the HTTP success callback. status_image records which strip
     * (standard or 360) opened the chooser and so decides where the returned image is added.
     */
    private String pictureImagePath = "",
            sessionJsonArrayUploadFotoTemp = "", sessionJsonArrayUploadFoto = "",
            status_image = "";
    /**
     * Posted as level_asset; starts at 1 and is replaced in onResume by
     * gv.getLevel_superior_asset() once update is true.
     */
    private int level_asset = 1;

    private ImageView iv_toolbar;
    /**
     * False only on the first onCreateView, because both branches below set it to true after
     * filling the form. A rebuilt view, after returning from a picker, therefore neither reloads
     * the arguments nor registers the location listeners again. onResume syncs from gv only when
     * it is true.
     */
    private boolean update = false;
    /**
     * Every field starts as an empty string, so the equalsIgnoreCase checks on them do not throw
     * before a value arrives. tipe_asset is filled in onResume from gv.getId_asset_tipe() and
     * compared with "add" before the listeners are removed. tipe_form holds the mode: "create",
     * "update" or "detail".
     */
    private String region = "", id_user = "", id_material = "", id_superior_asset = "",
            latitude_asset = "", longitude_asset = "", location_asset = "",
            valuation_group_id = "", valuation_group_name = "", status_asset = "", curency = "",
            maintenance_time_cycle = "", tipe_asset = "", id_old_asset = "", id_asset = "",
            id_category = "", tipe_form = "";

    private ListUploadFotoAdapter mAdapter;
    private ListUploadFoto360Adapter mAdapter360;
    private AssetClassificationAdapter mAdapter_classification;

    private LocationManager mLocationManager = null;
    private GlobalVariable gv;
    private List<UploadFoto> uploadFotoList, uploadFoto360List;
    private UploadFoto uploadFoto;
    private AsyncHttpClient client;
    private AssetClassification assetClassification;
    private List<AssetClassification> assetClassificationList;
    private List<SessionUploadFoto> sessionUploadFotoList;
    private List<RetiredReason> retiredReasonList;
    /**
     * Rebuilt by GetReadingIndicator only when the local table has rows; with an empty table it
     * keeps its previous value, which starts as null. check_length_reading is reset on every
     * GetReadingIndicator call and becomes true when any character or numeric reading is longer
     * than its allowed length, which blocks the send.
     */
    private JSONArray array_classification_parameter = null;
    private boolean check_length_reading = false;
    private String id_parameter = "", id_classification = "";

    /**
     * myCalendar is shared by the date and time pickers of every classification row, so a new date
     * dialog opens on the last date picked in any row.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private String Datetime, StartDate, StartTime;
    private Calendar myCalendar2 = Calendar.getInstance();
    private Calendar myCalendarUpdate = null;

    /**
     * Index 0 listens to GPS and index 1 to the network provider; requestLocationUpdates and
     * removeUpdates address them by these indexes.
     */
    LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_formaddasset_cable, container, false);
        // Fills every @BindView and @BindString field from rootView, so it must run before any
        // bound view or string is touched.
        ButterKnife.bind(this, rootView);
        gv = (GlobalVariable) getActivity().getApplicationContext();
        session = new SessionManager(getActivity());
        db = new DataBaseHelper(getActivity());
        // These casts require the host activity to be AssetCableActivity; any other host throws
        // ClassCastException here. The toolbar views belong to the activity, so the title, hidden
        // search and send icon set here stay after this fragment leaves.
        iv_toolbar = ((AssetCableActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = ((AssetCableActivity) getActivity()).findViewById(R.id.tv_title);
        ll_title = ((AssetCableActivity) getActivity()).findViewById(R.id.ll_title);
        searchView = ((AssetCableActivity) getActivity()).findViewById(R.id.searchView);
        tv_title.setText(getString(R.string.form_network_entity_asset_title));
        searchView.setVisibility(View.GONE);
        iv_toolbar.setVisibility(View.VISIBLE);
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_send));

        // Sizes are raw pixels: 60 by 60 on phones and 40 by 40 on tablets, as decided by the
        // isTablet boolean resource.
        if (!ViewUtils.isTablet(getActivity())) {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
        } else {
            iv_toolbar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        }
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));

        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Runtime permissions exist from API 23, hence the check only above 22. The dialog cannot
        // be dismissed without tapping yes, which asks for all three permissions at once with
        // request code 0. The request goes through the activity, so any result reaches the
        // activity's callback and not this fragment.
        if (Build.VERSION.SDK_INT > 22) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setCancelable(false);
                alert.setTitle(getString(R.string.title_permission));
                alert.setMessage(getString(R.string.message_permission));
                alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int buttonId) {
                        ActivityCompat.requestPermissions(getActivity(), permissions, 0);
                    }
                });
                alert.show();
            }
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        HashMap<String, String> user = session.getUserProfile();
        // user_id from the stored profile becomes created_by on submit and the suffix of every new
        // photo file name.
        id_user = user.get("user_id");

        Log.i(TAG + " id_user", id_user);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // tipe_form comes only from the arguments; without arguments it stays "" and the form
            // follows the create path below. The non-short-circuit | evaluates both comparisons,
            // which changes nothing here since neither has side effects.
            tipe_form = arguments.getString("tipe_form");
            System.out.println("tipe form " + tipe_form);

            if (tipe_form.equalsIgnoreCase("create") | tipe_form.equalsIgnoreCase("update")) {
                id_category = arguments.getString("id_category");
                System.out.println("id_category " + id_category);
            }

        }

        // Hiding the send icon means no request can be started in detail mode.
        if (tipe_form.equalsIgnoreCase("detail")) {
            iv_toolbar.setVisibility(View.GONE);
        }

        //set spinner data-> super asset, plant, maintenance plant, location list
        if (tipe_form.equalsIgnoreCase("update") ||
                tipe_form.equalsIgnoreCase("detail")) {
            id_asset = arguments.getString("id_asset");
            ll_asset_number.setVisibility(View.GONE);

            // Update and detail modes prefill from the arguments. Each value is copied only when
            // present and not the literal text "null", which is what a server null becomes once
            // turned into a string. An absent value leaves the view with its hint.
            if (!update) {

                if (arguments.getString("id_material") != null
                        && !arguments.getString("id_material").equalsIgnoreCase("null")) {
                    id_material = arguments.getString("id_material");
                    String assetnumberformated = arguments.getString("code_material");
                    String AssetNameFormated = arguments.getString("name_material");
                    // Material is also stored in gv because onResume always rewrites tv_material
                    // from gv.getMaterial(); the shown text is the name, " - ", then the code.
                    gv.setId_material(id_material);
                    gv.setMaterial(AssetNameFormated + " - " + assetnumberformated);
                    tv_material.setText(AssetNameFormated + " - " + assetnumberformated);
                }

                if (arguments.getString("description_asset") != null
                        && !arguments.getString("description_asset").equalsIgnoreCase("null")) {
                    String desc = arguments.getString("description_asset");
                    et_desc.setText(desc);
                }

                if (arguments.getString("asset_number") != null
                        && !arguments.getString("asset_number").equalsIgnoreCase("null")) {
                    String assetnumber = arguments.getString("asset_number");
                    et_code.setText(assetnumber);
                }

                if (arguments.getString("serial_number") != null
                        && !arguments.getString("serial_number").equalsIgnoreCase("null")) {
                    String serialnumber = arguments.getString("serial_number");
                    et_serial_number.setText(serialnumber);
                }

                if (arguments.getString("id_superior_asset") != null
                        && arguments.getString("code_superior_asset") != null &&
                        !arguments.getString("id_superior_asset").equalsIgnoreCase("null") &&
                        !arguments.getString("code_superior_asset").equalsIgnoreCase("null")) {
                    id_superior_asset = arguments.getString("id_superior_asset");
                    String assetnumberformated = arguments.getString("code_superior_asset");
                    // Mirrored into gv for the same reason: onResume sets tv_superior from
                    // gv.getSuperior_asset().
                    gv.setId_superior_asset(id_superior_asset);
                    gv.setSuperior_asset(assetnumberformated);
                    tv_superior.setText(assetnumberformated);
                }

                if (arguments.getString("plant") != null
                        && !arguments.getString("plant").equalsIgnoreCase("null")) {
                    region = arguments.getString("plant");
                    // Stored in gv so that onResume, which prefers a non-empty gv.getRegion(),
                    // keeps showing this plant.
                    gv.setRegion(region);
                    tv_plant.setText(region);
                }

                if (arguments.getString("valuation_group") != null
                        && !arguments.getString("valuation_group").equalsIgnoreCase("null")) {
                    valuation_group_id = arguments.getString("valuation_group");
                    String valuationnumberformated = arguments.getString("name_valuation");
                    gv.setValuationId(valuation_group_id);
                    gv.setValuationName(valuationnumberformated);
                    tv_valuation.setText(valuationnumberformated);
                }

                if (arguments.getString("address_location") != null
                        && !arguments.getString("address_location").equalsIgnoreCase("null")) {
                    // Coordinates are taken only together with an address. No location listener is
                    // registered in these modes, so the stored position is what an update sends
                    // back.
                    location_asset = arguments.getString("address_location");
                    latitude_asset = arguments.getString("latitude");
                    longitude_asset = arguments.getString("longitude");
                    System.out.println("location Asset " + location_asset);
                    tv_location.setText(location_asset);
                }

                if (arguments.getString("building") != null
                        && !arguments.getString("building").equalsIgnoreCase("null")) {
                    String value_building = arguments.getString("building");
                    et_building.setText(value_building);
                }

                if (arguments.getString("unit") != null
                        && !arguments.getString("unit").equalsIgnoreCase("null")) {
                    String value_unit = arguments.getString("unit");
                    et_unit.setText(value_unit);
                }

                // Locks the inputs. The picker handlers below also test for detail mode, and
                // onResume repeats these locks on every run.
                if (tipe_form.equalsIgnoreCase("detail")) {
                    et_code.setEnabled(false);
                    et_desc.setEnabled(false);
                    et_building.setEnabled(false);
                    et_serial_number.setEnabled(false);
                    et_unit.setEnabled(false);
                    tv_material.setClickable(false);
                    tv_plant.setClickable(false);
                    tv_superior.setClickable(false);
                }

                update = true;
            }
        } else {
            if (!update) {
                // Create path: the plant defaults to the user's region from the session, and the
                // location row reads "please wait" until a position is reverse-geocoded. Each
                // provider is registered in its own try, so a missing provider or a missing
                // location permission only skips that provider. If both fail, location_asset stays
                // empty and the send validation blocks the form.
                region = user.get("region_user");
                Log.i(TAG + " region", region);
                tv_plant.setText(region);
                tv_location.setHint(getString(R.string.please_wait));
                initializeLocationManager();
                try {
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL,
                            LOCATION_DISTANCE, mLocationListeners[1]);
                } catch (SecurityException ex) {
                    Log.i(TAG, "fail to request location update, ignore", ex);
                } catch (IllegalArgumentException ex) {
                    Log.d(TAG, "network provider does not exist, " + ex.getMessage());
                }
                try {
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL,
                            LOCATION_DISTANCE, mLocationListeners[0]);
                } catch (SecurityException ex) {
                    Log.i(TAG, "fail to request location update, ignore", ex);
                } catch (IllegalArgumentException ex) {
                    Log.d(TAG, "gps provider does not exist " + ex.getMessage());
                }
                update = true;
            }
        }
        // Each picker replaces the R.id.form container and goes on the back stack so that back
        // returns here; onResume then reads the selection from gv. The detail test keeps the
        // picker closed even when the view is clickable again, since setting a click listener
        // makes a view clickable.
        tv_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tipe_form.equalsIgnoreCase("detail")) {
                    Fragment fragment = new MaterialAssetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipe_form_asset", "form_cable");
                    // The material list receives the category from this form's arguments.
                    bundle.putString("id_category", id_category);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        tv_superior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!tipe_form.equalsIgnoreCase("detail")) {
                    Fragment fragment = new SuperiorAssetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipe_asset", "superior");
                    bundle.putString("tipe_form_asset", "form_cable");
                    // gv records that the level being chosen is the superior one before the list
                    // opens.
                    gv.setTipe_level_asset("superior");
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });


        tv_plant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tipe_form.equalsIgnoreCase("detail")) {
                    Fragment fragment = new ListPlantFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipe_form_asset", "form_cable");
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        tv_valuation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tipe_form.equalsIgnoreCase("detail")) {
                    Fragment fragment = new ListValuationFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipe_form_asset", "form_cable");
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Standard photo strip. Outside detail mode index 0 holds a placeholder that the adapter
        // draws as the add button. Server photos follow with empty image_data, which makes the
        // adapter load them by URL from their name.
        uploadFotoList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_photos.setHasFixedSize(true);
        recycle_photos.setLayoutManager(mLayoutManager);
        recycle_photos.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ListUploadFotoAdapter(getActivity(), uploadFotoList);
        recycle_photos.setAdapter(mAdapter);

        if (!tipe_form.equalsIgnoreCase("detail")) {
            uploadFotoList.add(new UploadFoto("", ".jpg", "code_wo", "",
                    "id_status", "id_user", Constant.Code.Tipe_Image_Asset, "", "", "", ""));
        }
        if (tipe_form.equalsIgnoreCase("update") || tipe_form.equalsIgnoreCase("detail")) {
            System.out.println(gv.getPicture_asset().length());
            try {
                for (int i = 0; i < gv.getPicture_asset().length(); i++) {
                    JSONObject json_foto = gv.getPicture_asset().getJSONObject(i);
                    String image_asset = json_foto.getString("image_asset");

                    uploadFotoList.add(new UploadFoto("", image_asset, "", "",
                            "", "", "", "", "", "", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // notifyItemInserted with the size points one past the last row; the following
        // notifyDataSetChanged redraws the whole list anyway.
        mAdapter.notifyItemInserted(uploadFotoList.size());
        mAdapter.notifyDataSetChanged();


        // Same layout as the standard strip, fed from gv.getPicture_asset360() with the
        // image360_asset key, and with the placeholder tagged Tipe_Image_Asset_360.
        uploadFoto360List = new ArrayList<>();
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_photos360.setHasFixedSize(true);
        recycle_photos360.setLayoutManager(mLayoutManager2);
        recycle_photos360.setItemAnimator(new DefaultItemAnimator());
        mAdapter360 = new ListUploadFoto360Adapter(getActivity(), uploadFoto360List);
        recycle_photos360.setAdapter(mAdapter360);

        if (!tipe_form.equalsIgnoreCase("detail")) {
            uploadFoto360List.add(new UploadFoto("", ".jpg", "code_wo", "",
                    "id_status", "id_user", Constant.Code.Tipe_Image_Asset_360, "", "", "", ""));
        }
        if (tipe_form.equalsIgnoreCase("update") || tipe_form.equalsIgnoreCase("detail")) {
            System.out.println(gv.getPicture_asset360().length());
            try {
                for (int i = 0; i < gv.getPicture_asset360().length(); i++) {
                    JSONObject json_foto = gv.getPicture_asset360().getJSONObject(i);
                    String image_asset = json_foto.getString("image360_asset");

                    uploadFoto360List.add(new UploadFoto("", image_asset, "", "",
                            "", "", "", "", "", "", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAdapter360.notifyItemInserted(uploadFoto360List.size());
        mAdapter360.notifyDataSetChanged();

        //recycle classification
        assetClassificationList = new ArrayList<>();
        LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(getActivity());
        recycle_classification.setLayoutManager(mLayoutManager4);
        recycle_classification.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycle_classification.setItemAnimator(new DefaultItemAnimator());
        mAdapter_classification = new AssetClassificationAdapter(getActivity(), assetClassificationList);
        recycle_classification.setAdapter(mAdapter_classification);


        // The parameters are shown only when a material is chosen and gv holds parameters. The
        // material is the stored one: tv_material is filled again only in onResume. The rows come
        // from the local table, not from gv, so earlier edits remain.
        if (id_material.equalsIgnoreCase("")) {


        } else {
            if (gv.getClassification_parameter() == null || gv.getClassification_parameter().length() == 0) {


            } else {
                System.out.println("pengecekan peratama classification ada");
                recycle_classification.setVisibility(View.VISIBLE);
                RefreshReadingIndicator();
            }
        }

        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("upload foto size " + uploadFotoList.size());

                // Rebuilds array_classification_parameter and check_length_reading from the local
                // table, so the checks below see the latest edits made in the classification rows.
                GetReadingIndicator();
                try {
                    if (array_classification_parameter == null || array_classification_parameter.length() == 0) {
                    } else {
                        for (int i = 0; i < array_classification_parameter.length(); i++) {
                            JSONObject json_data = array_classification_parameter.getJSONObject(i);
                            if (json_data.getString("value") != null &&
                                    !json_data.getString("value").equalsIgnoreCase("")
                                    || !json_data.getString("value").equalsIgnoreCase("null")) {

                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Checks run in order and only the first failure is shown: an empty description,
                // then no resolved location, then an over-long reading.
                if (et_desc.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getString(R.string.description_asset_check), Toast.LENGTH_SHORT).show();
                } else if (location_asset.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getString(R.string.location_asset_check), Toast.LENGTH_SHORT).show();
                } else if (check_length_reading) {
                    Toast.makeText(getActivity(), getString(R.string.length_data_check), Toast.LENGTH_SHORT).show();
                } else {
                    // The session arrays are read now and kept in fields because the success
                    // callback merges them after the request returns.
                    sessionUploadFotoList = new ArrayList<>();
                    HashMap<String, String> arrayuploadfoto_temp = session.getArrayUploadFotoTemp();
                    HashMap<String, String> arrayuploadfoto = session.getArrayUploadFoto();
                    sessionJsonArrayUploadFoto = arrayuploadfoto.get("array_uploadfoto");
                    sessionJsonArrayUploadFotoTemp = arrayuploadfoto_temp.get("array_uploadfoto_temp");

                    // Only create mode demands a photo. The size counts the add placeholder at
                    // index 0, so one real photo gives size 2 and passes. 360 photos do not count,
                    // and update sends without any photo check.
                    if (tipe_form.equalsIgnoreCase("create")) {
                        if (uploadFotoList.size() < 2) {
                            Toast.makeText(getActivity(), getString(R.string.foto_asset_check), Toast.LENGTH_SHORT).show();
                        } else {

                            // Create sends "" as the asset id and update sends id_asset;
                            // RegisterAsset includes that id only in update mode.
                            RegisterAsset
                                    (
                                            et_code.getText().toString(),
                                            et_desc.getText().toString(),
                                            id_material, et_serial_number.getText().toString(),
                                            id_superior_asset, region, valuation_group_id,
                                            level_asset, location_asset, latitude_asset,
                                            longitude_asset, id_user, et_building.getText().toString(),
                                            et_unit.getText().toString(), array_classification_parameter, "");

                        }
                    } else {
                        RegisterAsset
                                (
                                        et_code.getText().toString(),
                                        et_desc.getText().toString(),
                                        id_material, et_serial_number.getText().toString(),
                                        id_superior_asset, region, valuation_group_id,
                                        level_asset, location_asset, latitude_asset,
                                        longitude_asset, id_user, et_building.getText().toString(),
                                        et_unit.getText().toString(), array_classification_parameter, id_asset);
                    }

                }
            }
        });

        return rootView;
    }

    /**
     * Turns every stored reading into {"id": id_parameter, "value": data_indicator}. Length is
     * checked only for the char and numeric types: a char value counts every character, a numeric
     * value is counted with its dots removed. With length "5", "12.345" counts 5 and passes, while
     * "123.456" counts 6 and sets the flag. Date, time and list rows are added unchecked.
     */
    private void GetReadingIndicator() {

        List<TableDataReadIndicator> tableDataReadIndicators = db.GetAllReadIndicator();
        System.out.println("size data table " + tableDataReadIndicators.size());
        // The rows are already in memory, so the helper is closed before the loop.
        db.close();

        check_length_reading = false;

        if (!tableDataReadIndicators.isEmpty()) {
            array_classification_parameter = new JSONArray();
            for (TableDataReadIndicator data : tableDataReadIndicators) {

                try {
                    JSONObject obj = new JSONObject();

                    String type = data.getType();
                    String length = data.getLengt();
                    String id_parameter = String.valueOf(data.getId_parameter());
                    String data_indicator = data.getData_indicator();

                    obj.putOpt("id", id_parameter);
                    obj.putOpt("value", data_indicator);


                    // If length is not a number, Integer.valueOf throws before put, so the catch
                    // logs it and that parameter is left out of the array.
                    if (type.trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationChar)) |
                            type.trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationNumeric))) {
                        if (type.trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationChar))) {
                            if (data_indicator.length() > Integer.valueOf(length)) {
                                check_length_reading = true;
                            }
                        } else {
                            if (data_indicator.replace(".", "").length() > Integer.valueOf(length)) {
                                check_length_reading = true;
                            }
                        }
                    }

                    array_classification_parameter.put(obj);

                } catch (Exception e) {
                    Log.i("*** ERROR ****", e.getMessage());
                }

            }

            System.out.println("json array " + array_classification_parameter.toString());

        }
    }

    /**
     * Redraws the classification list from the local table so it shows the values stored by the
     * row editors and pickers. An empty table leaves the current list untouched. code_asset,
     * id_material and brand_material come from the table, so rows inserted by
     * ParsingDataClassification carry empty strings there.
     */
    private void RefreshReadingIndicator() {

        List<TableDataReadIndicator> tableDataReadIndicators = db.GetAllReadIndicator();
        System.out.println("size data table " + tableDataReadIndicators.size());
        db.close();

        if (!tableDataReadIndicators.isEmpty()) {
            recycle_classification.removeAllViewsInLayout();
            assetClassificationList.clear();
            mAdapter_classification.notifyDataSetChanged();

            for (TableDataReadIndicator data : tableDataReadIndicators) {

                try {

                    String code_asset = data.getCode_asset();
                    String id_material = data.getId_material();
                    String brand_material = data.getBrand_material();
                    String name_clasification = data.getName_clasification();

                    String key_parameter = data.getKey_parameter();
                    String unit_parameter = data.getUnit_parameter();
                    String type = data.getType();
                    String length = data.getLengt();
                    String value = data.getValue();
                    String id_parameter = String.valueOf(data.getId_parameter());
                    String id_classification = data.getId_classification();
                    String data_indicator = data.getData_indicator();
                    String desc_parameter = data.getDesc_reading_indicator();

                    System.out.println("code_asset " + code_asset);
                    System.out.println("id_material " + id_material);
                    System.out.println("brand_material " + brand_material);
                    System.out.println("name_classification " + name_clasification);

                    System.out.println("key_parameter " + key_parameter);
                    System.out.println("unit_parameter " + unit_parameter);
                    System.out.println("type " + type);
                    System.out.println("length " + length);
                    System.out.println("value " + value);
                    System.out.println("id_parameter " + id_parameter);
                    System.out.println("id_classification " + id_classification);
                    System.out.println("data indicator " + data_indicator);
                    System.out.println("desc_parameter " + desc_parameter);

                    assetClassification = new AssetClassification(code_asset, id_material, brand_material, name_clasification,
                            key_parameter, unit_parameter, type, length, value, id_parameter, id_classification,
                            data_indicator, desc_parameter, "");

                    assetClassificationList.add(assetClassification);
                    mAdapter_classification.notifyItemInserted(assetClassificationList.size());
                } catch (Exception e) {
                    Log.i("*** ERROR ****", e.getMessage());
                }
            }
        }
    }

    /**
     * Set true by ParsingDataClassification after it stores at least one parameter; from then on
     * each onResume redraws the list from the local table.
     */
    private boolean check_data_indicator = false;

    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        // Created once from the application context and reused when the listeners are removed in
        // GetAdrees, onDestroy and onResume.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    //location
    private class LocationListener implements android.location.LocationListener {
        Location mLastLocation;

        public LocationListener(String provider) {
            Log.e(TAG, "LocationListener " + provider);
            mLastLocation = new Location(provider);
        }

        /**
         * Each instance of this inner class serves one provider, and its name shadows the platform
         * interface it implements. The listeners were registered from the main thread without a
         * Looper, so callbacks arrive on the main thread and may update views directly.
         */
        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "onLocationChanged: " + location);
            String strLatitude = String.valueOf(location.getLatitude());
            String strLongitude = String.valueOf(location.getLongitude());
            Log.i("latitude", strLatitude);
            Log.i("Longitude", strLongitude);
            LatLng loc_address = new LatLng(location.getLatitude(), location.getLongitude());
            // The coordinates are stored on every update, whether or not the address lookup that
            // follows succeeds.
            latitude_asset = strLatitude;
            longitude_asset = strLongitude;

            if (loc_address != null) {
                GetAdrees(loc_address);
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
     * The standard strip offers camera, gallery and cancel; the 360 strip offers only gallery and
     * cancel. The tapped option is matched by its text against the bound strings, so the labels
     * must stay distinct.
     */
    private void ChooseImageSource() {
        final CharSequence[] options;
        if (status_image.equalsIgnoreCase(Constant.Code.Tipe_Image_Asset)) {
            options = new CharSequence[]{take_picture, choose_gallery, cancel};
        } else {
            options = new CharSequence[]{choose_gallery, cancel};
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_camera_blue);
        builder.setTitle(getString(R.string.insert_image));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(take_picture)) {
                    try {
                        File picturesDir = Environment.getExternalStoragePublicDirectory
                                (Environment.DIRECTORY_PICTURES);
                        // The camera writes to a fixed file named "1" in the public Pictures
                        // folder, so each capture overwrites the one before; the result branch
                        // reads it back right away.
                        pictureImagePath = picturesDir.getAbsolutePath() + "/" + "1";
                        Uri outuri = Uri.fromFile(new File(pictureImagePath));
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
                        startActivityForResult(takePictureIntent, 100);

                    } catch (Exception e) {
                        Log.e(TAG, "moveToCamera: ", e);
                    }
                } else if (options[item].equals(choose_gallery)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");

                    // Request code 2 sends a standard gallery image through cropping, while code 3
                    // takes a 360 image as it is.
                    if (status_image.equalsIgnoreCase(Constant.Code.Tipe_Image_Asset)) {
                        startActivityForResult(intent, 2);
                    } else {
                        startActivityForResult(intent, 3);
                    }
                } else if (options[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Only RESULT_OK is handled. The platform delivers this callback before onResume, and outside
     * detail mode onResume clears both strips and rebuilds them from the session temp array. The
     * session write in each branch is therefore what keeps a new photo on screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                System.out.println("masuk 100");
                File file = new File(pictureImagePath);
                if (file.exists()) {
                    Log.i(TAG, "onActivityResult: Sukses Capture Photo");
                    // The captured file is compressed to bytes and stored as base64 text inside
                    // the UploadFoto, which is how it travels through the session store.
                    byte[] imageBytes = new CompressImage().compressImage(pictureImagePath, getActivity().getApplicationContext());
                    System.out.println("imageBytes " + imageBytes);
                    // Seconds come first and the hour uses the 24-hour clock. A capture at 2:05:09
                    // PM gives the prefix "090514", and the file name is that timestamp plus "_" +
                    // id_user + ".jpg".
                    String timeStamp = new SimpleDateFormat("ssmmHH-yyyyMMdd").format(new Date());
                    Log.i("timestamp", "Current Timestamp: " + timeStamp);
                    System.out.println("status image" + status_image);
                    String base64_image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    System.out.println("base 64 " + base64_image);

                    // status_image was set by the add button of the strip that opened the chooser:
                    // this branch appends to uploadFotoList, the other one to uploadFoto360List.
                    if (status_image == Constant.Code.Tipe_Image_Asset) {
                        Log.i(TAG, "masuk status image");
                        uploadFotoList.add(new UploadFoto(base64_image, timeStamp + "_" + id_user + ".jpg",
                                "", timeStamp,
                                "", id_user, Constant.Code.Tipe_Image_Asset, "", "", "", ""));

                        // Rebuilds the whole temp array of new photos from both strips and
                        // overwrites the session copy. In create mode every row except the
                        // placeholder counts. In update mode indexes 1 to n hold the n server
                        // photos, so only indexes above n are new. With 2 server photos, a first
                        // new photo at index 3 is kept, and the server photos at 1 and 2 are not.
                        JSONArray json_array_upload_foto = new JSONArray();
                        for (int i = 0; i < uploadFotoList.size(); i++) {
                            if (tipe_form.equalsIgnoreCase("create")) {
                                Log.i(TAG, "masuk creaete");
                                if (i != 0) {
                                    Log.i(TAG, "append creaete");
                                    System.out.println("updload foto list " + uploadFotoList.get(i).getJSONObject());
                                    json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                                }
                            } else {
                                if (i > gv.getPicture_asset().length()) {
                                    json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }
                        }

                        for (int i = 0; i < uploadFoto360List.size(); i++) {
                            if (tipe_form.equalsIgnoreCase("create")) {
                                if (i != 0) {
                                    json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            } else {
                                if (i > gv.getPicture_asset360().length()) {
                                    json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }
                        }
                        System.out.println("json array upload foto temp standar " + json_array_upload_foto.toString());
                        session.CreateArrayUploadFotoTemp(json_array_upload_foto.toString());
                        Log.i("session array foto", session.getArrayUploadFotoTemp().toString());
                        System.out.println("size upload foto list after" + uploadFotoList.size());
                        mAdapter.notifyItemInserted(uploadFotoList.size());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        System.out.println("masuk 360");
                        uploadFoto360List.add(new UploadFoto(base64_image, timeStamp + "_" + id_user + ".jpg",
                                "", timeStamp,
                                "", id_user, Constant.Code.Tipe_Image_Asset_360, "", "", "", ""));

                        JSONArray json_array_upload_foto = new JSONArray();
                        for (int i = 0; i < uploadFotoList.size(); i++) {
                            if (tipe_form.equalsIgnoreCase("create")) {
                                if (i != 0) {
                                    json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                                }
                            } else {
                                if (i > gv.getPicture_asset().length()) {
                                    json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }
                        }

                        for (int i = 0; i < uploadFoto360List.size(); i++) {
                            if (tipe_form.equalsIgnoreCase("create")) {
                                if (i != 0) {
                                    json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            } else {
                                if (i > gv.getPicture_asset360().length()) {
                                    json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }
                        }
                        System.out.println("json array upload foto temp 360" + json_array_upload_foto.toString());
                        session.CreateArrayUploadFotoTemp(json_array_upload_foto.toString());
                        mAdapter360.notifyItemInserted(uploadFoto360List.size());
                        mAdapter360.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 2) {
                // The gallery Uri goes to the crop screen; the cropped image comes back under
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, not under code 2.
                doCrop(data.getData());

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                System.out.println("request code " + requestCode);
                System.out.println("crop image");
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();
                System.out.println("result uri " + resultUri);
                System.out.println("handle crop");

                Log.i(TAG, "onActivityResult: Sukses Capture Photo");

                // The cropped file is compressed from its Uri string and then follows the same
                // steps as a camera capture: it is added to the strip chosen by status_image, then
                // the session temp array is rewritten.
                byte[] imageBytes = new CompressImage().compressImage(resultUri.toString(), getActivity().getApplicationContext());
                System.out.println("imageBytes " + imageBytes);
                String timeStamp = new SimpleDateFormat("ssmmHH-yyyyMMdd").format(new Date());
                Log.i("timestamp", "Current Timestamp: " + timeStamp);
                String base64_image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                System.out.println("base 64 " + base64_image);

                if (status_image == Constant.Code.Tipe_Image_Asset) {
                    uploadFotoList.add(new UploadFoto(base64_image, timeStamp + "_" + id_user + ".jpg",
                            "", timeStamp,
                            "", id_user, Constant.Code.Tipe_Image_Asset, "", "", "", ""));

                    JSONArray json_array_upload_foto = new JSONArray();
                    for (int i = 0; i < uploadFotoList.size(); i++) {

                        if (tipe_form.equalsIgnoreCase("create")) {
                            if (i != 0) {
                                json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                            }
                        } else {
                            if (i > gv.getPicture_asset().length()) {
                                json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                            }
                        }
                    }

                    for (int i = 0; i < uploadFoto360List.size(); i++) {

                        if (tipe_form.equalsIgnoreCase("create")) {
                            if (i != 0) {
                                json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                            }
                        } else {
                            if (i > gv.getPicture_asset360().length()) {
                                json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                            }
                        }
                    }

                    System.out.println("json array upload foto temp crop standar" + json_array_upload_foto.toString());
                    session.CreateArrayUploadFotoTemp(json_array_upload_foto.toString());
                    mAdapter.notifyItemInserted(uploadFotoList.size());
                    mAdapter.notifyDataSetChanged();
                } else {
                    uploadFoto360List.add(new UploadFoto(base64_image, timeStamp + "_" + id_user + ".jpg",
                            "", timeStamp,
                            "", id_user, Constant.Code.Tipe_Image_Asset_360, "", "", "", ""));
                    JSONArray json_array_upload_foto = new JSONArray();
                    for (int i = 0; i < uploadFotoList.size(); i++) {

                        if (tipe_form.equalsIgnoreCase("create")) {
                            if (i != 0) {
                                json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                            }
                        } else {
                            if (i > gv.getPicture_asset().length()) {
                                json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                            }
                        }
                    }

                    for (int i = 0; i < uploadFoto360List.size(); i++) {

                        if (tipe_form.equalsIgnoreCase("create")) {
                            if (i != 0) {
                                json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                            }
                        } else {
                            if (i > gv.getPicture_asset360().length()) {
                                json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                            }
                        }
                    }
                    System.out.println("json array upload foto temp crop 360 " + json_array_upload_foto.toString());
                    session.CreateArrayUploadFotoTemp(json_array_upload_foto.toString());
                    mAdapter360.notifyItemInserted(uploadFoto360List.size());
                    mAdapter360.notifyDataSetChanged();
                }

            } else if (requestCode == 3) {
                try {
                    // Unlike the other branches, this one re-encodes the bitmap with
                    // convertImageToByte instead of CompressImage. Any failure in this branch is
                    // caught and printed, and the image is not added.
                    byte[] inputData = convertImageToByte(data.getData());
                    System.out.println("imageBytes " + inputData);
                    String timeStamp = new SimpleDateFormat("ssmmHH-yyyyMMdd").format(new Date());
                    Log.i("timestamp", "Current Timestamp: " + timeStamp);
                    String base64_image = Base64.encodeToString(inputData, Base64.DEFAULT);

                    System.out.println("base 64 " + base64_image);

                    if (status_image == Constant.Code.Tipe_Image_Asset) {
                        uploadFotoList.add(new UploadFoto(base64_image, timeStamp + "_" + id_user + ".jpg",
                                "", timeStamp,
                                "", id_user, Constant.Code.Tipe_Image_Asset, "", "", "", ""));
                        JSONArray json_array_upload_foto = new JSONArray();
                        for (int i = 0; i < uploadFotoList.size(); i++) {

                            if (tipe_form.equalsIgnoreCase("create")) {
                                if (i != 0) {
                                    json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                                }
                            } else {
                                if (i > gv.getPicture_asset().length()) {
                                    json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }
                        }

                        for (int i = 0; i < uploadFoto360List.size(); i++) {

                            if (tipe_form.equalsIgnoreCase("create")) {
                                if (i != 0) {
                                    json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            } else {
                                if (i > gv.getPicture_asset360().length()) {
                                    json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }
                        }
                        System.out.println("json array upload foto temp tidak crop standar" + json_array_upload_foto.toString());
                        session.CreateArrayUploadFotoTemp(json_array_upload_foto.toString());
                        mAdapter.notifyItemInserted(uploadFotoList.size());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        uploadFoto360List.add(new UploadFoto(base64_image, timeStamp + "_" + id_user + ".jpg",
                                "", timeStamp,
                                "", id_user, Constant.Code.Tipe_Image_Asset_360, "", "", "", ""));
                        JSONArray json_array_upload_foto = new JSONArray();
                        for (int i = 0; i < uploadFotoList.size(); i++) {
                            if (tipe_form.equalsIgnoreCase("create")) {
                                if (i != 0) {
                                    json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                                }
                            } else {
                                if (i > gv.getPicture_asset().length()) {
                                    json_array_upload_foto.put(uploadFotoList.get(i).getJSONObject());
                                }
                            }
                        }

                        for (int i = 0; i < uploadFoto360List.size(); i++) {
                            if (tipe_form.equalsIgnoreCase("create")) {
                                if (i != 0) {
                                    json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            } else {
                                if (i > gv.getPicture_asset360().length()) {
                                    json_array_upload_foto.put(uploadFoto360List.get(i).getJSONObject());
                                }
                            }
                        }
                        System.out.println("json array upload foto temp tidak crop 360" + json_array_upload_foto.toString());
                        session.CreateArrayUploadFotoTemp(json_array_upload_foto.toString());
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
     * Decodes the whole image into a Bitmap and writes it back as JPEG at quality 100. Returns
     * null when the Uri cannot be opened, in which case the base64 step in the caller throws and
     * is caught there.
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


    private void doCrop(Uri selectedImageUri) {
        try {
            System.out.println("docrop image");
            // Started with this fragment, so the crop result is delivered to this fragment's
            // onActivityResult.
            CropImage.activity(selectedImageUri).start(getContext(), this);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            System.out.println("error anfe " + anfe);
            Toast toast = Toast.makeText(getActivity(),getString(R.string.not_match_crop_apps),
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private void GetAdrees(LatLng latLng) {
        Geocoder geocoder;
        List<Address> addresses = null;
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            // Asks for one result. An empty list makes get(0) throw, and that case and a failed
            // lookup are caught below, leaving the listeners registered so the next update tries
            // again.
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName(); // Only if available eslse return NULL
            System.out.println("address " + address);
            System.out.println("city" + city);
            System.out.println("state " + state);
            System.out.println("country " + country);
            System.out.println("postal code " + postalCode);
            System.out.println("Knownname " + knownName);
            // "Street 1, City, Indonesia" gives "Street 1 City": the parts are joined with nothing
            // between them, so the commas go but the space after each stays. The third part is
            // dropped because it equals " Indonesia" with its leading space.
            String str = address, formatstr = "";
            String[] words = str.split(",");//splits the string based on string
            System.out.println("total split " + words.length);

            // keep at most the first three parts of the address, without the country
            for (int i = 0; i < words.length; i++) {
                if (i < 3) {
                    System.out.println("address split " + address.split(",")[i]);
                    if (!address.split(",")[i].equalsIgnoreCase(" Indonesia")) {
                        formatstr += address.split(",")[i];
                    }

                }
            }
            // location_asset is what the send validation checks and what is posted as
            // address_location.
            location_asset = formatstr;
            tv_location.setText(formatstr);

            // Both listeners are removed only after a lookup succeeds.
            mLocationManager.removeUpdates(mLocationListeners[1]);
            mLocationManager.removeUpdates(mLocationListeners[0]);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the form as JSON. The send icon is greyed and made unclickable until a callback
     * restores it, so further taps cannot start a second request meanwhile. The endpoint is the
     * update one only in update mode; every other mode registers.
     */
    private void RegisterAsset(String pcode_asset, String pdesc, String pid_material, String pserial_number,
                               String pid_superiorasset, String pplant, String pvaluation_group,
                               int plevelasset, String paddrlocation, String platlocation, String plonglocation, String pcreatedby,
                               String pbuilding, String punit, JSONArray parray_parameter, String pid_asset) {

        ll_progress.setVisibility(View.VISIBLE);
        iv_toolbar.setColorFilter(getResources().getColor(R.color.gray_700));
        iv_toolbar.setClickable(false);


        String URL_POST;
        if (tipe_form.equalsIgnoreCase("update")) {
            URL_POST = Constant.API.UPDATE_NETWORK_ENTITY;
        } else {
            URL_POST = Constant.API.REGISTER_NETWORK_ENTITY;
        }

        Log.i(TAG + " URL_POST ", URL_POST);
        client = new AsyncHttpClient();
        // Timeout of 10000 milliseconds, that is 10 seconds.
        client.setTimeout(10000);

        JSONObject json_input = new JSONObject();
        try {
            if (tipe_form.equalsIgnoreCase("update")) {
                // Only update carries id_asset, and status is always the draft code. putOpt skips
                // null values, so a null parameter array leaves "parameter" out of the body.
                json_input.putOpt("id_asset", pid_asset);
            }

            json_input.putOpt("code_asset", pcode_asset);
            json_input.putOpt("description_asset", pdesc);
            json_input.putOpt("id_material", pid_material);
            json_input.putOpt("serial_number", pserial_number);
            json_input.putOpt("id_superior_asset", pid_superiorasset);
            json_input.putOpt("region", pplant);
            json_input.putOpt("valuation_group", pvaluation_group);
            json_input.putOpt("status", Constant.Code.StatusAssetDraft);
            json_input.putOpt("level_asset", plevelasset);
            json_input.putOpt("address_location", paddrlocation);
            json_input.putOpt("latitude", platlocation);
            json_input.putOpt("longitude", plonglocation);
            json_input.putOpt("created_by", pcreatedby);
            json_input.putOpt("building", pbuilding);
            json_input.putOpt("unit", punit);
            json_input.putOpt("parameter", parray_parameter);

        } catch (JSONException e) {
            e.printStackTrace();
            ll_progress.setVisibility(View.GONE);

            Toast toast = Toast.makeText(getActivity(),
                    getString(R.string.error_server), Toast.LENGTH_SHORT);
            toast.show();
        }
        System.out.println(TAG + " input " + json_input.toString());

        StringEntity entity = null;
        try {
            entity = new StringEntity(json_input.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ll_progress.setVisibility(View.GONE);
            iv_toolbar.setColorFilter(getResources().getColor(R.color.gray_700));
            iv_toolbar.setClickable(true);
            Toast toast = Toast.makeText(getActivity(),
                    getString(R.string.error_server), Toast.LENGTH_SHORT);
            toast.show();
        }
        // Callbacks arrive after the request finishes, when this fragment may have gone; each one
        // checks getActivity() and isAdded() before touching views or resources.
        client.post(getActivity(), URL_POST, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + response);

                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setColorFilter(getResources().getColor(R.color.gray_700));
                    iv_toolbar.setClickable(true);
                    if (statusCode == 200) {
                        try {

                            String response_message = response.getString("message");
                            // This local id_asset is the id the server returns, and it hides the
                            // field of the same name inside this callback.
                            String id_asset = response.getString("id_asset");
                            System.out.println("id_asset " + id_asset);
                            //jika session foto array nya tidak kosong, maka save ke sessionmanager
                            Toast toast = Toast.makeText(getActivity(),
                                    response_message, Toast.LENGTH_SHORT);
                            toast.show();
                            // New photos are queued only when the temp array holds something.
                            // Entries already in the session upload array are kept with all twelve
                            // fields, and each temp photo is appended with code_wo and
                            // id_update_status set to the returned asset id. The combined array
                            // replaces the session upload array, and the temp array is cleared.
                            if (sessionJsonArrayUploadFotoTemp == null || sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("")
                                    || sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {


                            } else {
                                if (sessionJsonArrayUploadFoto == null || sessionJsonArrayUploadFoto.equalsIgnoreCase("")
                                        || sessionJsonArrayUploadFoto.equalsIgnoreCase("null")) {


                                } else {
                                    try {
                                        JSONArray sessionarray = new JSONArray(sessionJsonArrayUploadFoto);
                                        System.out.println("session array upload foto " + sessionarray.toString());
                                        for (int i = 0; i < sessionarray.length(); i++) {

                                            JSONObject jsonObject = sessionarray.getJSONObject(i);
                                            String image_data = jsonObject.getString("image_data");
                                            String name_image = jsonObject.getString("name_image");
                                            String code_wo = jsonObject.getString("code_wo");
                                            String code_image = jsonObject.getString("code_image");
                                            String status = jsonObject.getString("status");
                                            String user_id = jsonObject.getString("user_id");
                                            String id_update_status = jsonObject.getString("id_update_status");
                                            String tipe_image = jsonObject.getString("tipe_image");
                                            String description = jsonObject.getString("description");
                                            // These local names hide the fields status_image,
                                            // id_parameter and id_classification; the fields are
                                            // not changed here.
                                            String status_image = jsonObject.getString("status_image");
                                            String id_parameter = jsonObject.getString("id_parameter");
                                            String id_classification = jsonObject.getString("id_classification");

                                            sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image, status,
                                                    user_id, id_update_status, tipe_image, description, status_image, id_parameter, id_classification));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                try {//ambil json array foto temp yang ada di session manager
                                    JSONArray sessionarray2 = new JSONArray(sessionJsonArrayUploadFotoTemp);
                                    System.out.println("session array temp upload foto " + sessionarray2.toString());
                                    for (int i = 0; i < sessionarray2.length(); i++) {

                                        JSONObject jsonObject = sessionarray2.getJSONObject(i);
                                        String image_data = jsonObject.getString("image_data");
                                        String name_image = jsonObject.getString("name_image");
                                        String code_wo = jsonObject.getString("code_wo");
                                        String code_image = jsonObject.getString("code_image");
                                        String status = jsonObject.getString("status");
                                        String user_id = jsonObject.getString("user_id");
                                        String tipe_image = jsonObject.getString("tipe_image");

                                        sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, id_asset, code_image, status,
                                                user_id, id_asset, tipe_image, "", "", "", ""));

                                    }

                                    JSONArray json_array_upload_foto = new JSONArray();
                                    for (int i = 0; i < sessionUploadFotoList.size(); i++) {
                                        json_array_upload_foto.put(sessionUploadFotoList.get(i).getJSONObject());
                                    }

                                    System.out.println("json array upload foto temp " + json_array_upload_foto.toString());

                                    session.CreateArrayUploadFotoTemp("");
                                    session.CreateArrayUploadFoto("");
                                    session.CreateArrayUploadFoto(json_array_upload_foto.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // Leaves the form on any 200 response whose message and id_asset
                            // parse, whether or not photos were queued. A parse failure shows the
                            // server error toast and the form stays.
                            getFragmentManager().popBackStack();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(getActivity(),
                                    getString(R.string.error_server), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(getActivity(),
                                getString(R.string.error_server), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }

            // Called when the error body is not JSON; every such failure shows the generic server
            // error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Hide Progress Dialog
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + responseString);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setColorFilter(getResources().getColor(R.color.gray_700));
                    iv_toolbar.setClickable(true);
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                // Hide Progress Dialog
                super.onFailure(statusCode, headers, error, errorResponse);
                System.out.println("failure");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setColorFilter(getResources().getColor(R.color.gray_700));
                    iv_toolbar.setClickable(true);
                    // A 404 carries an "error" text from the server, which is shown as it is.
                    // Other codes, or a 404 without that key, show the generic message.
                    if (statusCode == 404) {
                        try {
                            String error_message = errorResponse.getString("error");
                            Toast toast = Toast.makeText(getActivity(),
                                    error_message, Toast.LENGTH_SHORT);
                            toast.show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(getActivity(),
                                    getString(R.string.error_server), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(getActivity(),
                                getString(R.string.error_server), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        });

    }

    /**
     * Listeners are removed here only when tipe_asset is "add" and an address was resolved.
     * cancelAllRequests(true) cancels the client's pending posts and may interrupt one that is
     * running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("destroy");
        if (tipe_asset.equalsIgnoreCase("add") && !location_asset.equalsIgnoreCase("")) {
            mLocationManager.removeUpdates(mLocationListeners[1]);
            mLocationManager.removeUpdates(mLocationListeners[0]);
        }
        if (client != null) {
            client.cancelAllRequests(true);
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.out.println("memory is low");
    }

    /**
     * Runs on first display and on every return from a picker, camera, crop or image viewer. It
     * copies selections from gv into fields and views and re-parses classification parameters when
     * needed. Outside detail mode it also rebuilds both photo strips from gv and the session temp
     * array.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("on resume");
        if (tipe_asset.equalsIgnoreCase("add") && !location_asset.equalsIgnoreCase("")) {
            System.out.println("mlocation listener before" + mLocationManager);
            mLocationManager.removeUpdates(mLocationListeners[1]);
            mLocationManager.removeUpdates(mLocationListeners[0]);
            System.out.println("mlocation listener after" + mLocationManager);
        }
        if (update) {

            System.out.println("material " + gv.getMaterial());
            tv_superior.setText(gv.getSuperior_asset());
            tv_material.setText(gv.getMaterial());
            // Parameters are re-read from gv only when a material is shown and parameters exist,
            // and then only when gv's check_material flag is set or the form is in detail mode.
            // ParsingDataClassification clears the flag, so later resumes keep the user's edits
            // and do not wipe the table again.
            if (tv_material.getText().toString().equalsIgnoreCase("")
                    || gv.getClassification_parameter() == null || gv.getClassification_parameter().length() == 0) {


            } else {
                System.out.println("check material " + gv.isCheck_material());
                if (gv.isCheck_material()) {
                    ParsingDataClassification();
                } else if (tipe_form.equalsIgnoreCase("detail")) {
                    ParsingDataClassification();
                }
            }

            if (!check_data_indicator) {

            } else {
                RefreshReadingIndicator();
            }

            // The send handler posts these fields, so a value chosen in a picker counts only after
            // this copy.
            level_asset = gv.getLevel_superior_asset();
            System.out.println("level asset " + level_asset);
            id_material = gv.getId_material();
            id_superior_asset = gv.getId_superior_asset();
            valuation_group_id = gv.getValuationId();
            valuation_group_name = gv.getValuationName();
            tv_valuation.setText(valuation_group_name);
            tv_location.setText(location_asset);
            tipe_asset = gv.getId_asset_tipe();
            System.out.println("region " + region);
            System.out.println("region global" + gv.getRegion());
            // An empty gv region keeps the current one, such as the user's default region set in
            // onCreateView.
            if (!gv.getRegion().equalsIgnoreCase("")) {
                region = gv.getRegion();
                tv_plant.setText(region);
            } else {
                tv_plant.setText(region);
            }
        }
        searchView.onActionViewCollapsed();


        // Outside detail mode both strips are rebuilt from scratch: the placeholder, then server
        // photos in update mode, then the new photos kept in the session temp array. This keeps
        // the index layout that the update-mode filter in onActivityResult relies on. Detail mode
        // keeps the lists built in onCreateView.
        if (!tipe_form.equalsIgnoreCase("detail")) {
            //upload foto list 1
            recycle_photos.removeAllViewsInLayout();
            uploadFotoList.clear();
            mAdapter.notifyDataSetChanged();
            recycle_photos360.removeAllViewsInLayout();
            uploadFoto360List.clear();
            mAdapter360.notifyDataSetChanged();

            uploadFotoList.add(new UploadFoto("", ".jpg", "code_wo", "",
                    "id_status", "id_user", Constant.Code.Tipe_Image_Asset, "", "", "", ""));

            if (tipe_form.equalsIgnoreCase("update")) {
                System.out.println(gv.getPicture_asset().length());
                try {
                    for (int i = 0; i < gv.getPicture_asset().length(); i++) {
                        JSONObject json_foto = gv.getPicture_asset().getJSONObject(i);
                        String image_asset = json_foto.getString("image_asset");

                        uploadFotoList.add(new UploadFoto("", image_asset, "", "",
                                "", "", "", "", "", "", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            //upload foto list 2
            uploadFoto360List.add(new UploadFoto("", ".jpg", "code_wo", "",
                    "id_status", "id_user", Constant.Code.Tipe_Image_Asset_360, "", "", "", ""));

            if (tipe_form.equalsIgnoreCase("update")) {
                System.out.println(gv.getPicture_asset360().length());
                try {
                    for (int i = 0; i < gv.getPicture_asset360().length(); i++) {
                        JSONObject json_foto = gv.getPicture_asset360().getJSONObject(i);
                        String image_asset = json_foto.getString("image360_asset");

                        uploadFoto360List.add(new UploadFoto("", image_asset, "", "",
                                "", "", "", "", "", "", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            sessionJsonArrayUploadFotoTemp = session.getArrayUploadFotoTemp().get("array_uploadfoto_temp");


            try {
                if (sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("")) {
                } else {
                    //ambil json array foto temp yang ada di session manager
                    JSONArray sessionarray2 = new JSONArray(sessionJsonArrayUploadFotoTemp);
                    System.out.println("session array temp upload foto " + sessionarray2.toString());
                    for (int i = 0; i < sessionarray2.length(); i++) {
                        JSONObject jsonObject = sessionarray2.getJSONObject(i);
                        String image_data = jsonObject.getString("image_data");
                        String name_image = jsonObject.getString("name_image");
                        String code_wo = jsonObject.getString("code_wo");
                        String code_image = jsonObject.getString("code_image");
                        String status = jsonObject.getString("status");
                        String user_id = jsonObject.getString("user_id");
                        String tipe_image = jsonObject.getString("tipe_image");
                        // A temp entry goes to the standard strip when tagged Tipe_Image_Asset;
                        // any other tag sends it to the 360 strip.
                        if (tipe_image.equalsIgnoreCase(Constant.Code.Tipe_Image_Asset)) {
                            uploadFotoList.add(new UploadFoto(image_data, name_image, code_wo, code_image,
                                    status, user_id, tipe_image, "", "", "", ""));
                            mAdapter.notifyItemInserted(uploadFotoList.size());
                        } else {
                            uploadFoto360List.add(new UploadFoto(image_data, name_image, code_wo, code_image,
                                    status, user_id, tipe_image, "", "", "", ""));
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

        // Repeated on every resume so that the detail locks also hold after the view is rebuilt.
        if (tipe_form.equalsIgnoreCase("detail")) {
            et_code.setEnabled(false);
            et_desc.setEnabled(false);
            et_building.setEnabled(false);
            et_serial_number.setEnabled(false);
            et_unit.setEnabled(false);
            tv_material.setClickable(false);
            tv_plant.setClickable(false);
            tv_superior.setClickable(false);
        }
    }

    /**
     * Copies gv's classification parameters into the local table and the list, replacing what was
     * there. The table then becomes the store that the rows edit and GetReadingIndicator reads.
     * The JSON keys "lengt" and "id_clasification" are read as spelled.
     */
    private void ParsingDataClassification() {
        db.deleteAllReadIndicator();

        recycle_classification.removeAllViewsInLayout();
        assetClassificationList.clear();
        mAdapter_classification.notifyDataSetChanged();

        System.out.println("classification parameter ada data");

        recycle_classification.setVisibility(View.VISIBLE);
        try {
            for (int i = 0; i < gv.getClassification_parameter().length(); i++) {
                JSONObject json_classification_data = gv.getClassification_parameter().getJSONObject(i);
                System.out.println("classification " + json_classification_data.toString());

                String key_parameter = json_classification_data.getString("key_parameter");
                String unit_parameter = json_classification_data.getString("unit_parameter");
                String type = json_classification_data.getString("type");
                String length = json_classification_data.getString("lengt");
                String value = json_classification_data.getString("value");
                String id_parameter = json_classification_data.getString("id_parameter");
                String id_clasification = json_classification_data.getString("id_clasification");
                String description_Parameter = json_classification_data.getString("description_parameter");

                // value_answer is optional and is looked up by scanning the keys, so a missing key
                // leaves an empty reading and does not throw as getString would. The value found
                // becomes data_indicator, the stored reading.
                String valueanswer = "";
                Iterator<String> temp = json_classification_data.keys();
                while (temp.hasNext()) {
                    String key = temp.next();
                    System.out.println("curency dynamic " + key);

                    if (key.equalsIgnoreCase("value_answer")) {
                        valueanswer = json_classification_data.getString("value_answer");
                    }
                }

                TableDataReadIndicator contact = new TableDataReadIndicator("", "", "", "",
                        key_parameter, unit_parameter, type.trim(), length, value, Integer.valueOf(id_parameter),
                        id_clasification, valueanswer, description_Parameter, "");
                db.InsertTableReadIndicator(contact);

                assetClassification = new AssetClassification("", "", "", "",
                        key_parameter, unit_parameter, type.trim(), length, value, id_parameter, id_clasification, valueanswer, description_Parameter, "");

                assetClassificationList.add(assetClassification);
                mAdapter_classification.notifyItemInserted(assetClassificationList.size());
                check_data_indicator = true;
                // Cleared so that the next onResume does not parse again and wipe readings the
                // user has typed.
                gv.setCheck_material(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    //list upload foto
    public class ListUploadFotoAdapter extends RecyclerView.Adapter<ListUploadFotoAdapter.ViewHolder> {

        private List<UploadFoto> uploadFotoList;
        private Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_foto;
            private LinearLayout ll_add_foto;
            private ProgressBar progressBar;
            private RelativeLayout rl_foto;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_foto = itemView.findViewById(R.id.iv_foto_custom_uploadfoto);
                ll_add_foto = itemView.findViewById(R.id.ll_add_image_custom_uploadfoto);
                progressBar = itemView.findViewById(R.id.progress_custom_uploadfoto);
                rl_foto = itemView.findViewById(R.id.rl_foto_custom_upload_foto);
            }
        }

        public ListUploadFotoAdapter(Context context, List<UploadFoto> uploadFotoList) {
            this.uploadFotoList = uploadFotoList;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_uploadfoto_asset, parent, false);

            return new ViewHolder(itemView);
        }

        /**
         * Binds the standard photo strip. Outside detail mode row 0 is the add button; in detail
         * mode every row is a photo. Empty image_data marks a server photo, loaded from
         * GETIMAGEASSET plus its name with picture_default on error. Otherwise the base64 data is
         * decoded in place.
         */
        @Override
        public void onBindViewHolder(final ListUploadFotoAdapter.ViewHolder myViewHolder, int position) {
            final UploadFoto uploadFoto = uploadFotoList.get(position);

            if (!tipe_form.equalsIgnoreCase("detail")) {
                if (position == 0) {
                    myViewHolder.ll_add_foto.setVisibility(View.VISIBLE);
                    myViewHolder.iv_foto.setVisibility(View.GONE);
                    myViewHolder.rl_foto.setVisibility(View.GONE);

                } else {
                    myViewHolder.ll_add_foto.setVisibility(View.GONE);
                    myViewHolder.iv_foto.setVisibility(View.VISIBLE);
                    myViewHolder.rl_foto.setVisibility(View.VISIBLE);
                    if (uploadFoto.getImage_data().equalsIgnoreCase("")) {
                        String url_image = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();
                        Log.i("url image_profile", url_image);

                        Picasso.with(getActivity()).load(url_image)
                                .error(R.drawable.picture_default).into(myViewHolder.iv_foto);

                    } else {
                        byte[] decodedByte = Base64.decode(uploadFoto.getImage_data(), 0);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                        myViewHolder.iv_foto.setImageBitmap(bitmap);
                    }
                }

            } else {
                myViewHolder.ll_add_foto.setVisibility(View.GONE);
                myViewHolder.iv_foto.setVisibility(View.VISIBLE);
                myViewHolder.rl_foto.setVisibility(View.VISIBLE);
                if (uploadFoto.getImage_data().equalsIgnoreCase("")) {
                    String url_image = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();
                    Log.i("url image_profile", url_image);

                    Picasso.with(getActivity()).load(url_image).error(R.drawable.picture_default)
                            .into(myViewHolder.iv_foto);

                } else {
                    byte[] decodedByte = Base64.decode(uploadFoto.getImage_data(), 0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                    myViewHolder.iv_foto.setImageBitmap(bitmap);
                }

            }

            // The add listener is set on every row, but the button is visible only on row 0.
            // Through status_image it tells onActivityResult that the next image belongs to this
            // strip.
            myViewHolder.ll_add_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status_image = Constant.Code.Tipe_Image_Asset;
                    ChooseImageSource();
                }
            });

            myViewHolder.iv_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets either the URL or the base64 data, labelled by tipe_image so
                    // it knows how to load it, with tipe_view marking a standard image.
                    Fragment fragment = new ViewImageFragment();
                    Bundle bundle = new Bundle();
                    String image, tipe_image;
                    if (uploadFoto.getImage_data().equalsIgnoreCase("")) {
                        image = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();
                        Log.i("url image_profile", image);
                        tipe_image = "url";
                    } else {
                        image = uploadFoto.getImage_data();
                        tipe_image = "base64";
                    }

                    bundle.putString("image_data", image);
                    bundle.putString("tipe_image", tipe_image);
                    bundle.putString("tipe_view", "image_standar");
                    bundle.putString("tipe_form_asset", "form_cable");
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }

            });
        }

        @Override
        public int getItemCount() {
            return uploadFotoList.size();
        }
    }


    //list upload foto
    public class ListUploadFoto360Adapter extends RecyclerView.Adapter<ListUploadFoto360Adapter.ViewHolder> {

        private List<UploadFoto> uploadFotoList;
        private Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_foto;
            private LinearLayout ll_add_foto;
            private ProgressBar progressBar;
            private RelativeLayout rl_foto;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_foto = itemView.findViewById(R.id.iv_foto_custom_uploadfoto);
                ll_add_foto = itemView.findViewById(R.id.ll_add_image_custom_uploadfoto);
                progressBar = itemView.findViewById(R.id.progress_custom_uploadfoto);
                rl_foto = itemView.findViewById(R.id.rl_foto_custom_upload_foto);
            }
        }

        public ListUploadFoto360Adapter(Context context, List<UploadFoto> uploadFotoList) {
            this.uploadFotoList = uploadFotoList;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_uploadfoto_asset, parent, false);

            return new ViewHolder(itemView);
        }

        /**
         * Same row rules as the standard strip, but server images load through a Picasso Target
         * with a progress bar and fall back to the gisdurentiga drawable on failure. The add
         * button marks the next image as 360.
         */
        @Override
        public void onBindViewHolder(final ListUploadFoto360Adapter.ViewHolder myViewHolder, int position) {
            final UploadFoto uploadFoto = uploadFotoList.get(position);

            if (!tipe_form.equalsIgnoreCase("detail")) {
                if (position == 0) {
                    myViewHolder.ll_add_foto.setVisibility(View.VISIBLE);
                    myViewHolder.iv_foto.setVisibility(View.GONE);
                    myViewHolder.rl_foto.setVisibility(View.GONE);
                } else {
                    myViewHolder.ll_add_foto.setVisibility(View.GONE);
                    myViewHolder.iv_foto.setVisibility(View.VISIBLE);
                    myViewHolder.rl_foto.setVisibility(View.VISIBLE);
                    if (uploadFoto.getImage_data().equalsIgnoreCase("")) {
                        String url_image = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();
                        Log.i("url image_profile", url_image);

                        myViewHolder.progressBar.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(url_image).into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The load finishes asynchronously, so views are touched only
                                // while the fragment is still attached.
                                if (getActivity() != null && isAdded()) {
                                    myViewHolder.progressBar.setVisibility(View.GONE);
                                    myViewHolder.iv_foto.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                                if (getActivity() != null && isAdded()) {
                                    myViewHolder.progressBar.setVisibility(View.GONE);
                                    Bitmap default_icon = BitmapFactory.decodeResource(
                                            getActivity().getResources(), R.drawable.gisdurentiga);
                                    myViewHolder.iv_foto.setImageBitmap(default_icon);
                                }
                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {

                            }
                        });
                    } else {
                        byte[] decodedByte = Base64.decode(uploadFoto.getImage_data(), 0);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                        myViewHolder.iv_foto.setImageBitmap(bitmap);


                    }
                }
            } else {

                myViewHolder.ll_add_foto.setVisibility(View.GONE);
                myViewHolder.iv_foto.setVisibility(View.VISIBLE);
                myViewHolder.rl_foto.setVisibility(View.VISIBLE);
                if (uploadFoto.getImage_data().equalsIgnoreCase("")) {
                    String url_image = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();
                    Log.i("url image_profile", url_image);

                    myViewHolder.progressBar.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(url_image).into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (getActivity() != null && isAdded()) {
                                myViewHolder.progressBar.setVisibility(View.GONE);
                                myViewHolder.iv_foto.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            if (getActivity() != null && isAdded()) {
                                myViewHolder.progressBar.setVisibility(View.GONE);
                                Bitmap default_icon = BitmapFactory.decodeResource(
                                        getActivity().getResources(), R.drawable.gisdurentiga);
                                myViewHolder.iv_foto.setImageBitmap(default_icon);
                            }

                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {

                        }
                    });
                } else {
                    byte[] decodedByte = Base64.decode(uploadFoto.getImage_data(), 0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                    myViewHolder.iv_foto.setImageBitmap(bitmap);
                }
            }


            myViewHolder.ll_add_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    status_image = Constant.Code.Tipe_Image_Asset_360;
                    ChooseImageSource();
                }
            });

            myViewHolder.iv_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new ViewImageFragment();
                    Bundle bundle = new Bundle();
                    String image, tipe_image;
                    if (uploadFoto.getImage_data().equalsIgnoreCase("")) {
                        image = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();
                        Log.i("url image_profile", image);
                        tipe_image = "url";
                    } else {
                        image = uploadFoto.getImage_data();
                        tipe_image = "base64";
                    }

                    bundle.putString("image_data", image);
                    bundle.putString("tipe_image", tipe_image);
                    bundle.putString("tipe_view", "image_360");
                    bundle.putString("tipe_form_asset", "form_cable");
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }

            });
        }

        @Override
        public int getItemCount() {
            return uploadFotoList.size();
        }
    }

    private static class ViewUtils {

        /**
         * Checks if the device is a tablet or not
         *
         * @return <b>True</b> if it's a tablet, otherwise <b>false</b>
         */
        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }

    //adapter data reading indicator
    class AssetClassificationAdapter extends RecyclerView.Adapter<AssetClassificationAdapter.MyViewHolder> {

        /**
         * Rows for classification parameters. Each row's type picks its editor: a text box for
         * char and numeric, a tappable value for date and time, or a spinner for list. Every edit
         * is written straight into the local table by id_parameter, not into the list items.
         */
        private List<AssetClassification> assetClassificationList;
        private Context context;
        /**
         * Position of the row whose date or time value was tapped; updateDate and timepicker read
         * it to know which parameter to store.
         */
        private int position_data;

        /**
         * Sets year, month and day on the shared myCalendar; updateDate then stores the date for
         * the row in position_data.
         */
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }
        };

        public AssetClassificationAdapter(Context context, List<AssetClassification> assetClassificationList) {
            this.assetClassificationList = assetClassificationList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_asset_classification_cable, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final AssetClassification assetClassification = assetClassificationList.get(position);
            holder.tv_parameter.setText(assetClassification.getKey_parameter());
            System.out.println("data value parameter " + holder.et_value.getText().toString());
            System.out.println("data id parameter " + assetClassification.getId_parameter());
            System.out.println("tipe " + assetClassification.getType().trim());
            if (assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationChar))
                    | assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationNumeric))) {
                System.out.println("masuk char");
                holder.ll_edit_data.setVisibility(View.VISIBLE);
                holder.ll_datetime.setVisibility(View.GONE);
                holder.rl_choose_data.setVisibility(View.GONE);
                // The limit label turns red when the stored reading is over the length. It counts
                // the same way as GetReadingIndicator: all characters for char, characters without
                // dots for numeric.
                holder.tv_max_length.setText(getString(R.string.max_length) + " " + assetClassification.getLength() + " " + getString(R.string.characters));

                System.out.println("data indicator " + assetClassification.getData_indicator());
                if (assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationChar))) {
                    if (assetClassification.getData_indicator().length() > Integer.valueOf(assetClassification.getLength())) {
                        holder.tv_max_length.setTextColor(Color.RED);
                    } else {
                        holder.tv_max_length.setTextColor(Color.BLACK);
                    }
                } else {
                    if (assetClassification.getData_indicator().replace(".", "").length() > Integer.valueOf(assetClassification.getLength())) {
                        holder.tv_max_length.setTextColor(Color.RED);
                    } else {
                        holder.tv_max_length.setTextColor(Color.BLACK);
                    }
                }

                if (assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationNumeric))) {
                    holder.et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Numeric rows accept only digits, the dot and the minus sign; the key
                    // listener, set after the input type, decides which characters are allowed.
                    holder.et_value.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
                } else {

                    holder.et_value.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                System.out.println("value read indicator " + db.GetDataReadIndicatorByID(assetClassification.getId_parameter()));
                // The stored reading is fetched from the table by id_parameter; the literal text
                // "null" shows as an empty box.
                if (db.GetDataReadIndicatorByID(assetClassification.getId_parameter()).equalsIgnoreCase("null")) {
                    holder.et_value.setText("");
                } else {
                    holder.et_value.setText(db.GetDataReadIndicatorByID(assetClassification.getId_parameter()));
                }


                holder.et_value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        System.out.println("words " + "");
                        if (s != null) {
                            // Any text except the literal "null" is saved at once, an empty box
                            // included. The limit label is then recoloured with the same rule as
                            // above.
                            if (s.toString().equalsIgnoreCase("") || !s.toString().equalsIgnoreCase("null")) {
                                String words = s.toString();
                                db.UpdateDataValueReadIndicator(assetClassification.getId_parameter(), words);
                                if (assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationChar))) {
                                    if (words.length() > Integer.valueOf(assetClassification.getLength())) {
                                        holder.tv_max_length.setTextColor(Color.RED);
                                    } else {
                                        holder.tv_max_length.setTextColor(Color.BLACK);
                                    }
                                } else {
                                    if (words.replace(".", "").length() > Integer.valueOf(assetClassification.getLength())) {
                                        holder.tv_max_length.setTextColor(Color.RED);
                                    } else {
                                        holder.tv_max_length.setTextColor(Color.BLACK);
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


            } else if (assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationDate))
                    | assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationTime))) {
                System.out.println("masuk date");
                holder.ll_edit_data.setVisibility(View.GONE);
                holder.ll_datetime.setVisibility(View.VISIBLE);
                holder.rl_choose_data.setVisibility(View.GONE);

                // A reading of the text "null" shows the date or time hint; any other stored text,
                // an empty one included, is shown as it is.
                if (assetClassification.getData_indicator().equalsIgnoreCase("null")) {
                    if (assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationDate))) {
                        holder.tv_value.setHint(getString(R.string.select_date_midle));
                    } else {
                        holder.tv_value.setHint(getString(R.string.select_time_midle));
                    }
                } else {
                    holder.tv_value.setText(assetClassification.getData_indicator());
                    holder.tv_value.setTextColor(Color.BLACK);
                }


            } else if (assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationList))) {
                System.out.println("masuk list");
                holder.ll_edit_data.setVisibility(View.GONE);
                holder.ll_datetime.setVisibility(View.GONE);
                holder.rl_choose_data.setVisibility(View.VISIBLE);

                // Options come from the parameter's value split on commas. Entry 0 is the choose
                // prompt with an empty id, and the options that follow get ids "0", "1" and so on.
                // A value of "A,B" gives the prompt, "A" with id "0" and "B" with id "1".
                retiredReasonList = new ArrayList<>();
                String[] arr = assetClassification.getValue().split(",");

                retiredReasonList.add(new RetiredReason("", getString(R.string.choose_read_indicator)));

                System.out.println("lengt value " + arr.length);
                for (int i = 0; i < arr.length; i++) {
                    System.out.println("data indicator value " + arr[i]);
                    retiredReasonList.add(new RetiredReason(String.valueOf(i), arr[i]));
                }

                SpinnerRetiredReasonAdapter spinnerModelAdapter = new SpinnerRetiredReasonAdapter(getActivity(), R.layout.custom_spinner_long, R.id.title, retiredReasonList);
                holder.spinner_value.setAdapter(spinnerModelAdapter);
                holder.spinner_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Here you get the current item (a User object) that is selected by its position
                        RetiredReason retiredReason = (RetiredReason) parent.getItemAtPosition(position);
                        // the first entry is the "choose" placeholder and clears the stored value
                        if (position != 0) {
                            db.UpdateDataValueReadIndicator(assetClassification.getId_parameter(), retiredReason.getName_retired());
                        } else {
                            db.UpdateDataValueReadIndicator(assetClassification.getId_parameter(), "");
                        }
                        Log.i("Id:", retiredReason.getId_retired());
                        Log.i("name:", retiredReason.getName_retired());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Do nothing, just another required interface callback
                        Log.i("Message", "Nothing is selected");
                    }
                });

                // A stored reading reselects the option whose name matches it, ignoring case; if
                // several match, the last one wins.
                if (!db.GetDataReadIndicatorByID(assetClassification.getId_parameter()).equalsIgnoreCase("")) {
                    System.out.println("data indicator spinner " + assetClassification.getId_parameter());
                    for (int a = 0; a < retiredReasonList.size(); a++) {
                        if (retiredReasonList.get(a).getName_retired().equalsIgnoreCase(
                                db.GetDataReadIndicatorByID(assetClassification.getId_parameter()))) {
                            holder.spinner_value.setSelection(a);
                        }
                    }

                }
            } else {
                System.out.println("tidak masuk");
            }


            holder.tv_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembers which row was tapped, since the date listener and timepicker
                    // receive only the picked values.
                    position_data = position;
                    if (assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationDate))) {
                        new DatePickerDialog(getActivity(), date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    } else {
                        timepicker();

                    }
                }
            });

            holder.iv_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the OCR camera with startActivity, so no result returns to this
                    // fragment. code_asset and id_material are empty for parameters loaded by
                    // ParsingDataClassification.
                    Intent i = new Intent(context, CameraPreview.class);
                    i.putExtra("tipe_ocr", "readindicator_ocr");
                    i.putExtra("code_asset", assetClassification.getCode_asset());
                    i.putExtra("id_material", assetClassification.getId_material());
                    i.putExtra("id_parameter", assetClassification.getId_parameter());
                    i.putExtra("id_classification", assetClassification.getId_classification());
                    startActivity(i);

                }
            });

            // These run after the listeners are set because setOnClickListener makes a view
            // clickable again; placed earlier, the lock on tv_value would be undone.
            if (tipe_form.equalsIgnoreCase("detail")) {
                holder.et_value.setEnabled(false);
                holder.spinner_value.setEnabled(false);
                holder.tv_value.setClickable(false);
            }

        }

        @Override
        public int getItemCount() {
            return assetClassificationList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_data_input, iv_info;
            private LinearLayout ll_upload_image;
            private TextView tv_parameter, tv_value, tv_max_length;

            private EditText et_value;
            private Spinner spinner_value;
            private LinearLayout ll_edit_data, ll_datetime;
            private RelativeLayout rl_choose_data;
            private ImageView iv_scan;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_parameter = itemView.findViewById(R.id.tv_keyparameter_asset_class);
                tv_value = itemView.findViewById(R.id.tv_value_asset_class);
                tv_max_length = itemView.findViewById(R.id.tv_max_length_asset_class);
                et_value = itemView.findViewById(R.id.et_value_asset_class);
                spinner_value = itemView.findViewById(R.id.spinner_value_asset_class);
                ll_edit_data = itemView.findViewById(R.id.ll_input_data_asset_class);
                ll_datetime = itemView.findViewById(R.id.ll_datetime_asset_class);
                rl_choose_data = itemView.findViewById(R.id.rl_choose_data_asset_class);
                iv_scan = itemView.findViewById(R.id.iv_scan_asset_class);
            }
        }

        /**
         * Stores the picked date for the tapped row as a four-digit year, month and day joined by
         * hyphens (pattern yyyy-MM-dd, US locale), then redraws the whole list from the table.
         * Datetime keeps a long form with the full month name.
         */
        private void updateDate() {
            final AssetClassification assetClassification = assetClassificationList.get(position_data);
            System.out.println("masuk update date ");
            SimpleDateFormat sdf2 = new SimpleDateFormat("d MMM yyyy", Locale.US);
            SimpleDateFormat sdf3 = new SimpleDateFormat("d MMMM yyyy", Locale.US);
            SimpleDateFormat datetime_sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            StartDate = datetime_sdf.format(myCalendar.getTime());

            Datetime = sdf3.format(myCalendar.getTime());
            db.UpdateDataValueReadIndicator(assetClassification.getId_parameter(), StartDate);
            RefreshReadingIndicator();

        }

        /**
         * Opens on the current time in 12-hour view but stores zero-padded 24-hour text. 9:05 PM
         * arrives as hour 21 and minute 5 and is stored as "21:05"; 7:03 AM is stored as "07:03".
         * The hour and minute are also written into myCalendar.
         */
        private void timepicker() {
            final AssetClassification assetClassification = assetClassificationList.get(position_data);
            // Get current time by using a Calendar
            final Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Time picker dialog
            new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {

                    myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalendar.set(Calendar.MINUTE, minuteOfHour);
                    String hour, minute;
                    if (hourOfDay < 10) {
                        hour = "0" + hourOfDay;
                    } else {
                        hour = String.valueOf(hourOfDay);
                    }

                    if (minuteOfHour < 10) {
                        minute = "0" + minuteOfHour;
                    } else {
                        minute = String.valueOf(minuteOfHour);
                    }

                    StartTime = hour + ":" + minute;
                    db.UpdateDataValueReadIndicator(assetClassification.getId_parameter(), StartTime);
                    RefreshReadingIndicator();

                }
            }, hour, minute, false).show();
        }

        /**
         * Each position gets its own view type, so a holder is bound again only at the same
         * position. The text watchers and spinner listeners added while binding stay tied to that
         * row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
