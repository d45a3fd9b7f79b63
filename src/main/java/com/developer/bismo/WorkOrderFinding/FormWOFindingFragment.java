/*
 * Shows the form that finishes a work order finding, or puts it on stop-clock, and sends that
 * status change to the server. onCreateView reads the user profile, the location and two photo
 * lists from the session, takes the work order details from the arguments and sets the screen up
 * by "tipe". The confirm button requires a description. In finish mode it first builds the
 * stock-usage array from local movement rows, then UpdateWorkOrder posts the JSON. A successful
 * response stamps pending photos with the returned update id, merges them into the saved photo
 * list and leaves the screen. onResume refreshes the asset label and photo preview from values
 * other screens leave in GlobalVariable and the session.
 */
package com.developer.bismo.WorkOrderFinding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Base64;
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

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableMovement;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkPogressFragment;
import com.developer.bismo.asset.SuperiorAssetFragment;
import com.developer.bismo.entity.SessionUploadFoto;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state lives in fields so the click listeners, the date picker callback and the HTTP
 * callbacks can share it. Views are only usable between onCreateView and the view's destruction,
 * which is why the HTTP callbacks check that the fragment is still attached.
 */
public class FormWOFindingFragment extends Fragment {

    /**
     * Views injected by ButterKnife.bind in onCreateView. llProgress is shown while a request is
     * running, and ll_button_color is greyed out at the same time.
     */
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.iv_workimage_wo_detail_action)
    ImageView iv_workimage;
    @BindView(R.id.ll_tap_image_wo_detail_action)
    LinearLayout ll_tap_image;
    @BindView(R.id.ll_asset_wo_detail_action)
    LinearLayout ll_asset;
    @BindView(R.id.ll_button_wo_detail_action)
    LinearLayout ll_button;
    @BindView(R.id.ll_button_color)
    LinearLayout ll_button_color;
    @BindView(R.id.ll_datestart_wo_detail_action)
    LinearLayout ll_date_start;
    @BindView(R.id.ll_dateend_wo_detail_action)
    LinearLayout ll_date_end;
    @BindView(R.id.ll_datepick_wo_detail_action)
    LinearLayout ll_datepick;
    @BindView(R.id.ll_count_wo_detail_action)
    LinearLayout ll_count;
    @BindView(R.id.tv_button_wo_detail_action)
    TextView tv_button;
    @BindView(R.id.tv_asset_wo_detail_action)
    TextView tv_asset;
    @BindView(R.id.tv_datestart_wo_detail_action)
    TextView tv_datestart;
    @BindView(R.id.tv_dateend_wo_detail_action)
    TextView tv_dateend;
    @BindView(R.id.tv_count_wo_detail_action)
    TextView tv_count;
    @BindView(R.id.et_description_wo_detail_action)
    EditText et_description;

    //used to initialize logcat
    private static String TAG = WorkPogressFragment.class.getSimpleName();

    /**
     * Display pattern with day, short month name, year and 24-hour time, used for the on-screen
     * date labels; the month name follows the default locale.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
    /**
     * Pattern for the start_time and end_time values sent to the server, with numeric fields and
     * seconds, for example 2-digit month and day separated by dashes.
     */
    private SimpleDateFormat mFormatter_save = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Filled only inside the success callback, with saved photos followed by pending ones, before
     * being written back to the session as one array.
     */
    private List<SessionUploadFoto> sessionUploadFotoList;
    private GlobalVariable gv;
    private DataBaseHelper db;
    private SessionManager session;
    /**
     * Every field starts as "" so equalsIgnoreCase calls work when no arguments are given. Bundle
     * values can replace them with null. date_status starts as "start". start_time and end_time
     * stay "" and are sent that way if the user never picks a time.
     */
    private String tipe = "", service_point_id = "", code_wo = "", created_date = "", wo_address = "", wo_lat = "", wo_long = "", id_status = "", status_name = "", description_wo = "", id_asset_child = "", code_asset = "", sessionJsonArrayUploadFotoTemp = "", sessionJsonArrayUploadFoto = "", date_status = "start", start_time = "", end_time = "",user_id = "";
    /**
     * Stays null until ConvertArrayUseStock finds at least one movement row; a null value is
     * skipped by putOpt, so the key is then absent from the request.
     */
    private JSONArray array_use_stock = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must be inflated and bound before any view field below is touched.
        View view = inflater.inflate(R.layout.fragment_wo_detail_action, container, false);
        ButterKnife.bind(this, view);

        // The application object is cast to GlobalVariable and used as shared storage between
        // screens; the asset picker writes the chosen asset there and onResume reads it back.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        db = new DataBaseHelper(getActivity());
        session = new SessionManager(getActivity());
        // Casts the host to WorkOrderFindingActivity to hide its title bar, so this fragment only
        // works inside that activity.
        LinearLayout ll_title = (LinearLayout) ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.ll_title);
        ll_title.setVisibility(View.GONE);

        HashMap<String, String> user = session.getUserProfile();
        service_point_id = user.get("service_point_id");
        user_id = user.get("user_id");

        sessionUploadFotoList = new ArrayList<>();
        // Both photo lists are read as JSON strings when the view is created. Coming back from the
        // upload screen through the back stack recreates the view, so they are read again with the
        // new photos.
        HashMap<String, String> temp = session.getArrayUploadFotoTemp();
        HashMap<String, String> array = session.getArrayUploadFoto();
        HashMap<String, String> loc = session.getLocation();
        // Captured once here and used by the confirm button, so the coordinates sent are those
        // stored when the view was built.
        String latitude = loc.get("location_latitude");
        String longitude = loc.get("location_longitude");
        sessionJsonArrayUploadFoto = array.get("array_uploadfoto");
        sessionJsonArrayUploadFotoTemp = temp.get("array_uploadfoto_temp");

        Bundle bundle = getArguments();
        if (bundle != null) {
            tipe = bundle.getString("tipe");
            code_wo = bundle.getString("code_wo");
            created_date = bundle.getString("created_date");
            wo_address = bundle.getString("wo_address");
            wo_lat = bundle.getString("wo_lat");
            wo_long = bundle.getString("wo_long");
            id_status = bundle.getString("id_status");
            status_name = bundle.getString("status_name");
            description_wo = bundle.getString("description_wo");
            code_asset = bundle.getString("code_asset");
            System.out.println(TAG + " tipe " + tipe);
            // A real asset code is stored in GlobalVariable as the current asset. A literal "null"
            // string is ignored. A missing code is written as the old-asset name, which sets that
            // name to null.
            if (code_asset != null) {
                if (!bundle.getString("code_asset").equalsIgnoreCase("null")) {
                    gv.setCodeAsset(code_asset);
                }
            } else {
                gv.setName_old_asset(code_asset);
            }
        }

        // "finish" shows the asset row, turns the button dark blue and hides the date row. Any
        // other tipe hides the asset row and labels the button for stop-clock; tipe must be
        // present in the arguments for this check.
        if (tipe.equalsIgnoreCase("finish")){
            ll_datepick.setVisibility(View.GONE);
            ll_button_color.setBackgroundColor(getResources().getColor(R.color.blue_dark));
            ll_asset.setVisibility(View.VISIBLE);
            tv_button.setText(getString(R.string.confirm_finish));
        }else {
            ll_asset.setVisibility(View.GONE);
            tv_button.setText(getString(R.string.confirm_stopclock));
        }

        // Both date rows share one picker listener, so date_status is set before the picker opens
        // to tell onDateTimeSet which field to fill. The minimum date is now, so past times cannot
        // be picked.
        ll_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_status = "start";
                new SlideDateTimePicker.Builder(getFragmentManager())
                        .setListener(listener)
                        .setInitialDate(new Date())
                        .setMinDate(new Date())
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        // Same as the start row but marks the result as the end time.
        ll_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_status = "end";
                new SlideDateTimePicker.Builder(getFragmentManager())
                        .setListener(listener)
                        .setInitialDate(new Date())
                        .setMinDate(new Date())
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        });

        // Two tap targets open the same upload screen. This placeholder acts only while it is
        // visible, which means no pending photo yet. Once onResume hides it, the preview image
        // below becomes the target.
        ll_tap_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_tap_image.getVisibility() == View.VISIBLE) {
                    Fragment fragment = new WOFindingUploadFotoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("code_wo", code_wo);
                    bundle.putString("id_status", id_status);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    // Replacing the form container and adding to the back stack lets the back
                    // button return here, which rebuilds this view and runs onResume again.
                    fragmentTransaction.replace(R.id.form, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Acts only after onResume has hidden the placeholder and shown the first pending photo.
        iv_workimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_tap_image.getVisibility() == View.GONE) {
                    Fragment fragment = new WOFindingUploadFotoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("code_wo", code_wo);
                    bundle.putString("id_status", id_status);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Opens the asset picker in finding mode and first clears any OCR search text left in
        // GlobalVariable; the picked asset comes back through GlobalVariable and is shown in
        // onResume.
        tv_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SuperiorAssetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tipe_asset", "asset_finding");
                bundle.putString("tipe_form_asset", "asset_finding");
                gv.setSearch_ocr_asset("");
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.form, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        ll_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description blocks the request and shows a toast.
                if (!et_description.getText().toString().equalsIgnoreCase("")) {
                    // The finish path must build array_use_stock before UpdateWorkOrder, which
                    // reads that field. It sends the completed-waiting status, an empty temp
                    // status and the old-asset name from GlobalVariable. The stop-clock path sends
                    // the stop-clock status, puts the current id_status in the temp status and
                    // sends no asset.
                    if (tipe.equalsIgnoreCase("finish")) {
                      ConvertArrayUseStock();
                        UpdateWorkOrder(code_wo, Constant.Code.StatusWOWaitingCompleted, service_point_id, latitude, longitude, et_description.getText().toString(), "",start_time,end_time,gv.getName_old_asset());
                    } else {
                        UpdateWorkOrder(code_wo, Constant.Code.StatusWOWaitingStopClock, service_point_id, latitude, longitude, et_description.getText().toString(), id_status,start_time,end_time,"");
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.description_required), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Shared by both date pickers. The value of date_status at the moment the picker was opened
     * decides which label and which saved string are updated.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // For example, picking a time from the start row fills start_time in the server
            // pattern and tv_datestart in the display pattern; any other date_status value fills
            // the end fields.
            if (date_status.equalsIgnoreCase("start")){
                start_time = mFormatter_save.format(date);
                tv_datestart.setText(mFormatter.format(date));
            }else{
                end_time = mFormatter_save.format(date);
                tv_dateend.setText(mFormatter.format(date));
            }
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {
            // Cancelling leaves the previous start_time and end_time unchanged.
            System.out.println("canceled");
        }
    };

    //update status wo
    private void UpdateWorkOrder(final String codeWo, final String status, final String service_point_id, final String lat, final String longitude, final String description, final String status_temp,final String start_time,final String end_time,final String code_asset) {
        // Shows progress, greys the button and makes it unclickable so a second tap cannot send a
        // duplicate request; every callback path that reaches the UI restores all three.
        llProgress.setVisibility(View.VISIBLE);
        ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        ll_button.setClickable(false);
        String URL = Constant.API.POSTUPDATESTATUSWO;
        Log.i(TAG+" URL_POST ", URL);
        AsyncHttpClient client = new AsyncHttpClient();
        // Ten-second timeout for the request.
        client.setTimeout(10000);
        JSONObject data = new JSONObject();
        try {
            // Request body fields. putOpt skips any null value, so a null from the arguments or
            // session leaves that key out.
            data.putOpt("code_wo",codeWo);
            data.putOpt("id_status",status);
            data.putOpt("service_point_id",service_point_id);
            data.putOpt("status_lat",lat);
            data.putOpt("status_long",longitude);
            data.putOpt("description",description);
            data.putOpt("id_status_temp",status_temp);
            data.putOpt("start_time",start_time);
            data.putOpt("end_time",end_time);
            // The asset is only sent when it is non-null, not empty and not the string "null"; the
            // stop-clock path always passes "", so it never sends one.
            if (code_asset != null){
                if (!code_asset.equalsIgnoreCase("") && !code_asset.equalsIgnoreCase("null")) {
                    data.putOpt("code_asset",code_asset);
                }
            }
            // Stock usage is attached only for the completed-waiting status, which is the status
            // the finish path sends.
            if (status.equalsIgnoreCase(Constant.Code.StatusWOWaitingCompleted)) {
                data.putOpt("array_use_stock",array_use_stock);
            }
        } catch (JSONException e) {
            // Restores the button and progress state and reports a server error when the JSON
            // cannot be built.
            llProgress.setVisibility(View.GONE);
            ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
            ll_button.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        System.out.println(TAG+" input "+data.toString());
        StringEntity entity = null;
        try {
            // The body is sent as the JSON text of data, with content type application/json given
            // in the post call.
            entity = new StringEntity(data.toString());
        } catch (Exception e) {
            llProgress.setVisibility(View.GONE);
            ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
            ll_button.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        // The post is sent with the activity as context. The callbacks may arrive after the user
        // has left this screen.
        client.post(getActivity(), URL, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                // Computed once per response. The UI updates, the toasts, the completed flag and
                // the back-stack pop run only while the fragment is still attached to an activity,
                // because views and resources may be gone after that.
                boolean attached = getActivity() != null && isAdded();
                if (attached) {
                    llProgress.setVisibility(View.GONE);
                    ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                    ll_button.setClickable(true);
                }
                    try {
                        // The response must contain "message" and "id_update_status". If either is
                        // missing, the outer catch shows a server error and the screen is not
                        // popped, but the completed flag may already be set.
                        String message = response.getString("message");
                        System.out.println(TAG+" message " + message);
                        if (attached) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                        if (attached) {
                            // Flags in GlobalVariable that the work order was updated, for the
                            // screen the user returns to.
                            gv.setCompleted(true);
                        }
                        // The id returned by the server is stamped on each pending photo below,
                        // linking those photos to this status change.
                        String id_update_status = response.getString("id_update_status");
                        System.out.println("id_update_status " + id_update_status);
                        // The merge runs only when there are pending photos. The saved list is
                        // read first, and its entries keep their own id_update_status,
                        // description, status_image, parameter and classification.
                        if (sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
                            if (sessionJsonArrayUploadFoto != null && !sessionJsonArrayUploadFoto.equalsIgnoreCase("") && !sessionJsonArrayUploadFoto.equalsIgnoreCase("null")) {
                                try {
                                    JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFoto);
                                    System.out.println("session array upload foto " + jsonArray.toString());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String image_data = jsonObject.getString("image_data");
                                        String name_image = jsonObject.getString("name_image");
                                        String code_wo = jsonObject.getString("code_wo");
                                        String code_image = jsonObject.getString("code_image");
                                        String status = jsonObject.getString("status");
                                        String user_id = jsonObject.getString("user_id");
                                        String foto_id_update_status = jsonObject.getString("id_update_status");
                                        String tipe_image = jsonObject.getString("tipe_image");
                                        String description = jsonObject.getString("description");
                                        String status_image = jsonObject.getString("status_image");
                                        String id_parameter = jsonObject.getString("id_parameter");
                                        String id_classification = jsonObject.getString("id_classification");
                                        sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image, status, user_id, foto_id_update_status, tipe_image, description, status_image, id_parameter, id_classification));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // Pending entries take the new id_update_status and get empty
                                // description, status_image, parameter and classification. For
                                // example, 2 saved and 3 pending photos give a combined list of 5,
                                // with the last 3 carrying the new id.
                                JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFotoTemp);
                                System.out.println("session array temp upload foto " + jsonArray.toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String image_data = jsonObject.getString("image_data");
                                    String name_image = jsonObject.getString("name_image");
                                    String code_wo = jsonObject.getString("code_wo");
                                    String code_image = jsonObject.getString("code_image");
                                    String status = jsonObject.getString("status");
                                    String user_id = jsonObject.getString("user_id");
                                    String tipe_image = jsonObject.getString("tipe_image");
                                    sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image, status, user_id, id_update_status, tipe_image, "", "", "", ""));
                                }
                                JSONArray newjsonArray = new JSONArray();
                                for (int j = 0; j < sessionUploadFotoList.size(); j++) {
                                    newjsonArray.put(sessionUploadFotoList.get(j).getJSONObject());
                                }
                                System.out.println("json array upload foto temp " + newjsonArray.toString());
                                // Clears the pending list and replaces the saved list with the
                                // combined array, so pending photos become saved ones and are not
                                // merged twice.
                                session.CreateArrayUploadFotoTemp("");
                                session.CreateArrayUploadFoto("");
                                session.CreateArrayUploadFoto(newjsonArray.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Returns to the previous screen after a successful update.
                        if (attached) {
                            getFragmentManager().popBackStack();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (attached) {
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseString);
                if ((getActivity() != null && isAdded())) {
                    llProgress.setVisibility(View.GONE);
                    ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                    ll_button.setClickable(true);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + errorResponse);
                if ((getActivity() != null && isAdded())) {
                    llProgress.setVisibility(View.GONE);
                    ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                    ll_button.setClickable(true);
                    if (statusCode == 401) {
                        try {
                            String error = errorResponse.getString("error");
                            System.out.println("error " + error);
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //convert arraydata use stock dari db ke json
    private void ConvertArrayUseStock() {
        //GET DATA SPAREPART DARI DB
        List<TableMovement> listData = db.getAllMovement();
        // Reads every movement row in the local database, each a spare part used on the job, and
        // closes the helper straight after reading.
        System.out.println("size data table "+listData.size());
        db.close();

        // With no rows, array_use_stock is left as it was, null on the first call, and the request
        // then carries no stock array.
        if (!listData.isEmpty()){
            // A new array is made on each call, so a repeated confirm does not duplicate entries.
            array_use_stock = new JSONArray();
            for (TableMovement row : listData) {
                String id_movement = row.getId_movement();
                String id_stock = row.getId_stock();
                String region = row.getRegion();
                String id_storage = row.getId_storage();
                String code_wo = row.getCode_wo();
                String id_material = row.getId_material();
                String brand_material = row.getBrand_material();
                String quantity = row.getQuantity();
                String id_uom = row.getId_uom();
                String serial = row.getSerial();
                String asset_stock = row.getAsset_stock();
                String name_asset_stock = row.getName_asset_stock();
                String superior_asset_stock = row.getSuperior_asset_stock();
                String level_asset = row.getLevel_asset();
                String name_superior_asset_stock = row.getName_superior_asset_stock();
                String asset_replace = row.getAsset_replace();
                String name_asset_replace = row.getName_asset_replace();
                String serial_profile = row.getSerial_profile();
                String uom_name = row.getUom_name();
                try {
                    JSONObject data = new JSONObject();
                    data.putOpt("id_stock",id_stock);
                    data.putOpt("region",region);
                    data.putOpt("id_storage",id_storage);
                    // Each row is sent as a debit movement. user_id comes from the session profile
                    // rather than from the row.
                    data.putOpt("movement_tipe",Constant.Code.TipeMovementDebit);
                    data.putOpt("code_wo",code_wo);
                    data.putOpt("id_material",id_material);
                    data.putOpt("quantity",quantity);
                    data.putOpt("id_uom",id_uom);
                    data.putOpt("serial",serial);
                    data.putOpt("asset_stock",asset_stock);
                    data.putOpt("superior_asset_stock",superior_asset_stock);
                    data.putOpt("level_asset",level_asset);
                    data.putOpt("asset_replace",asset_replace);
                    data.putOpt("serial_profile",serial_profile);
                    data.putOpt("user_id",user_id);
                    array_use_stock.put(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onresume");
        // Reads the old asset id that the asset picker stores in GlobalVariable.
        id_asset_child = gv.getId_old_asset();
        System.out.println("ase " + code_asset);
        System.out.println("ase global" + gv.getCodeAsset());
        System.out.println("ase OLD global" + gv.getName_old_asset());
        // Label precedence: a real old-asset name from GlobalVariable replaces code_asset and is
        // shown. Failing that, a real code asset in GlobalVariable makes the label show the
        // current code_asset field, which comes from the arguments or an earlier resume. Otherwise
        // the label shows the "select" hint.
        if (gv.getName_old_asset() != null) {
            if (!gv.getName_old_asset().equalsIgnoreCase("") && !gv.getName_old_asset().equalsIgnoreCase("null")) {
                code_asset = gv.getName_old_asset();
                tv_asset.setText(code_asset);
            } else {
                if (gv.getCodeAsset() == null) {
                    tv_asset.setHint(getString(R.string.select));
                } else {
                    if (!gv.getCodeAsset().equalsIgnoreCase("null") && !gv.getCodeAsset().equalsIgnoreCase("")) {
                        tv_asset.setText(code_asset);
                    } else {
                        tv_asset.setHint(getString(R.string.select));
                    }
                }
            }
        } else {
            if (gv.getCodeAsset() == null) {
                tv_asset.setHint(getString(R.string.select));
            } else {
                if (!gv.getCodeAsset().equalsIgnoreCase("null") && !gv.getCodeAsset().equalsIgnoreCase("")) {
                    tv_asset.setText(code_asset);
                } else {
                    tv_asset.setHint(getString(R.string.select));
                }
            }
        }
        // Preview of pending photos. The first entry is decoded from Base64 into a bitmap and
        // shown, and the placeholder is hidden. At the second entry the counter shows the number
        // of extra photos, so 4 pending photos give "+ 3". Later entries change nothing.
        if (sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
            try {
                JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFotoTemp);
                System.out.println("session array temp upload foto " + jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject_parse = jsonArray.getJSONObject(i);
                    String image_data = jsonObject_parse.getString("image_data");
                    if (i == 0) {
                        ll_tap_image.setVisibility(View.GONE);
                        byte[] imageBytes = Base64.decode(image_data, Base64.DEFAULT);
                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        iv_workimage.setImageBitmap(decodedImage);
                        iv_workimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if ((i == 1)) {
                        ll_count.setVisibility(View.VISIBLE);
                        tv_count.setText("+ " + String.valueOf(jsonArray.length() - 1));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Only calls the superclass; ButterKnife bindings are not released here.
        super.onDestroyView();
    }
}
