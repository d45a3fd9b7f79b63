/*
 * Shows a work-order action form that either finishes a work order or requests a stop-clock,
 * collecting a description, optional start and end times, an asset choice and photos, then posts a
 * status update to the server. onCreateView reads the user profile, the stored location and two
 * photo-session JSON strings from SessionManager, plus the work-order fields from the fragment
 * arguments. It then wires listeners that open date pickers, the photo upload screen or the asset
 * picker inside R.id.form_work_order. The confirm button calls UpdateWorkOrder; in the finish case
 * ConvertArrayUseStock first fills array_use_stock from the local movement table. On a successful
 * response, pending photos from the temp session are merged with the saved ones and tagged with
 * the returned id_update_status, the result is written back to the session, and the back stack is
 * popped. onResume shows the asset kept in GlobalVariable and previews the first pending photo.
 */
package com.developer.bismo.WorkOrder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Fields hold both the parsed arguments and the state shared by the click listeners, the date
 * picker callback and the HTTP response handler. All of it is set up in onCreateView, so every
 * other method assumes that call has already run for the current view.
 */
public class WorkPogressFragment extends Fragment {

    /**
     * Prefix for the Log.i and System.out messages written by this fragment.
     */
    private static String TAG = "WorkPogressFragment";

    /**
     * Progress row. UpdateWorkOrder shows it, and it is hidden again when building the request
     * fails or when a response arrives while the fragment is still attached.
     */
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    //declare layout and object

    @BindView(R.id.ll_datepick_wo_detail_action)
    LinearLayout ll_datepick;

    /**
     * Confirm button. UpdateWorkOrder makes it unclickable while a request is in flight, so a
     * second tap cannot send a duplicate update until a handler re-enables it.
     */
    @BindView(R.id.ll_button_wo_detail_action)
    LinearLayout ll_button;

    /**
     * Button background. It is blue_dark when the button is usable and gray_700 while a request is
     * running, so it is the visible cue that matches ll_button's clickable state.
     */
    @BindView(R.id.ll_button_color)
    LinearLayout ll_button_color;

    /**
     * Placeholder that invites a first photo. onResume hides it once the temp photo session holds
     * at least one entry, and the two photo click listeners check its visibility to decide which
     * of them opens the upload screen.
     */
    @BindView(R.id.ll_tap_image_wo_detail_action)
    LinearLayout ll_tap_image;

    @BindView(R.id.ll_asset_wo_detail_action)
    LinearLayout ll_asset;

    /**
     * Preview of the first pending photo, decoded from Base64 in onResume.
     */
    @BindView(R.id.iv_workimage_wo_detail_action)
    ImageView iv_workimage;

    @BindView(R.id.ll_dateend_wo_detail_action)
    LinearLayout ll_date_end;

    @BindView(R.id.ll_datestart_wo_detail_action)
    LinearLayout ll_date_start;

    /**
     * Holds the "+ n" counter for pending photos beyond the first; it is only made visible when
     * there are at least two.
     */
    @BindView(R.id.ll_count_wo_detail_action)
    LinearLayout ll_count;

    @BindView(R.id.tv_asset_wo_detail_action)
    TextView tv_asset;

    @BindView(R.id.tv_button_wo_detail_action)
    TextView tv_button;

    @BindView(R.id.tv_count_wo_detail_action)
    TextView tv_count;

    @BindView(R.id.tv_dateend_wo_detail_action)
    TextView tv_dateend;

    @BindView(R.id.tv_datestart_wo_detail_action)
    TextView tv_datestart;

    /**
     * Required field. An exactly empty text blocks submission with a toast.
     */
    @BindView(R.id.et_description_wo_detail_action)
    EditText et_description;

    //servicepoint;
    private String service_point_id = "";

    // initiate variable parsing
    private String tipe = "", code_wo = "", created_date = "", wo_address = "", wo_lat = "", wo_long = "",
            id_status = "", status_name = "", description_wo = "", id_asset_child = "", code_asset = "";

    /**
     * JSON array text of photos taken for this action that are not yet linked to a status update.
     * It is read once in onCreateView, so changes to the session are only seen after the view is
     * recreated.
     */
    private String sessionJsonArrayUploadFotoTemp = "";
    /**
     * JSON array text of photos already tagged with an update id. These entries are placed ahead
     * of the temp ones when the two lists are merged after a successful update.
     */
    private String sessionJsonArrayUploadFoto = "";
    /**
     * Accumulator for the merge in onSuccess. It is created empty in onCreateView and filled with
     * the saved entries first, then the temp ones.
     */
    private List<SessionUploadFoto> sessionUploadFotoList;


    /**
     * Local database. Only getAllMovement is used, and ConvertArrayUseStock closes the database
     * right after that read.
     */
    private DataBaseHelper db;
    /**
     * Application-wide object shared with the other screens. Here it carries the chosen asset
     * code, the old asset name, the OCR search text and the completed flag.
     */
    private GlobalVariable gv;
    /**
     * Source of the user profile, the stored location and both photo-session arrays, and the place
     * where the merged photo array is written back.
     */
    private SessionManager session;


    //support
    private Button mButton;

    /**
     * Display format for the date rows, with an abbreviated month name and 24-hour time. It uses
     * the device's default locale.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
    /**
     * Wire format for start_time and end_time in the request body, with 24-hour time and seconds.
     */
    private SimpleDateFormat mFormatter_save = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * date_status tells the shared picker listener which field to fill, and each date row sets it
     * just before opening its picker. If a time is never picked, start_time or end_time stays an
     * empty string and is sent that way.
     */
    private String date_status = "start", start_time = "", end_time = "";

    /**
     * Taken from the session profile and stamped on every stock movement object.
     */
    private String user_id = "";
    /**
     * Stays null until ConvertArrayUseStock finds at least one movement row. While it is null,
     * putOpt leaves the array_use_stock key out of the request.
     */
    private JSONArray array_use_stock = null;


    /**
     * Inflates and binds the form, loads session and argument data, configures the layout for
     * finish or stop-clock, and attaches every listener before returning the view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wo_detail_action, container, false);
        // Binding must happen before any @BindView field below is touched, or those fields are
        // still null.
        ButterKnife.bind(this, view);


        // Casting the application context assumes the app's Application class is GlobalVariable.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        db = new DataBaseHelper(getActivity());
        session = new SessionManager(getActivity());

        // The host (WorkOrderActivity or WorkOrderPMActivity) hides its work order title bar while
        // this form is shown.
        LinearLayout ll_title_wo_pm = (LinearLayout) getActivity().findViewById(R.id.ll_title_wo_pm);
        ll_title_wo_pm.setVisibility(View.GONE);

        // service_point_id goes into the request body, while user_id is copied onto each stock
        // movement.
        final HashMap<String, String> user = session.getUserProfile();
        service_point_id = user.get("service_point_id");
        user_id = user.get("user_id");

        sessionUploadFotoList = new ArrayList<>();

        // Both photo-session maps are read here, and their JSON strings are copied into fields
        // just below for use in onResume and onSuccess.
        HashMap<String, String> arrayUploadFotoTemp = session.getArrayUploadFotoTemp();
        HashMap<String, String> arrayUploadFoto = session.getArrayUploadFoto();

        // The location is captured once here as final strings for the confirm listener, so the
        // request reports the location stored when the view was created, not when the button is
        // tapped.
        final HashMap<String, String> location = session.getLocation();
        final String latitude = location.get("location_latitude");
        final String longitude = location.get("location_longitude");


        sessionJsonArrayUploadFoto = arrayUploadFoto.get("array_uploadfoto");
        sessionJsonArrayUploadFotoTemp = arrayUploadFotoTemp.get("array_uploadfoto_temp");

        //get extra
        final Bundle bundle = this.getArguments();

        // Without arguments, tipe keeps its initial empty string, so the form falls into the
        // stop-clock branch below.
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
            // A present code_asset that is not the literal text "null" is stored as gv's asset
            // code. When the argument is absent, setName_old_asset receives that null, which
            // onResume treats as having no old asset name.
            if (code_asset != null) {
                if (!bundle.getString("code_asset").equalsIgnoreCase("null")) {
                    gv.setCodeAsset(code_asset);
                }
            } else {
                gv.setName_old_asset(code_asset);
            }
        }


        // Matching is case-insensitive. The finish form hides the date pickers, shows the asset
        // row and uses the confirm_finish label, while any other tipe keeps the date pickers and
        // hides the asset row.
        if (tipe.equalsIgnoreCase("finish")) {
            ll_datepick.setVisibility(View.GONE);
            ll_button_color.setBackgroundColor(getResources().getColor(R.color.blue_dark));

            ll_asset.setVisibility(View.VISIBLE);

            tv_button.setText(getString(R.string.confirm_finish));
        } else {
            ll_asset.setVisibility(View.GONE);
            tv_button.setText(getString(R.string.confirm_stopclock));
        }

        //dateclick
        ll_date_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's minimum date is the current moment, so past times cannot be chosen.
                // The shared listener reads date_status to route the result.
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

        ll_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker setup as the start row. Only date_status differs, so the chosen
                // value lands in end_time.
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


        //image click
        ll_tap_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder responds only while it is visible, and the image view only once
                // the placeholder is gone. As a result, only one of the two opens the upload
                // screen at a time.
                if (ll_tap_image.getVisibility() == View.VISIBLE) {
                    Fragment fragment = new WorkOrderUploadFotoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("code_wo", code_wo);
                    bundle.putString("id_status", id_status);
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(
                            R.anim.enter_from_right, R.anim.exit_to_left,
                            R.anim.enter_from_left, R.anim.exit_to_right);
                    // Replacing the form and adding it to the back stack tears down this view.
                    // Going back recreates it through onCreateView, which re-reads the photo
                    // sessions, and onResume then renders any new pending photos.
                    fragmentTransaction.replace(R.id.form_work_order, fragment);

                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            }
        });

        iv_workimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a photo is shown, tapping the preview opens the same upload screen with the
                // same code_wo and id_status arguments.
                if (ll_tap_image.getVisibility() == View.GONE) {

                    Fragment fragment = new WorkOrderUploadFotoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("code_wo", code_wo);
                    bundle.putString("id_status", id_status);
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(
                            R.anim.enter_from_right, R.anim.exit_to_left,
                            R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form_work_order, fragment);

                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            }
        });

        tv_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the asset picker with both type keys set to "asset_cm". gv's OCR search
                // text is reset to empty before navigating.
                Fragment fragment = new SuperiorAssetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tipe_asset", "asset_cm");
                bundle.putString("tipe_form_asset", "asset_cm");

                gv.setSearch_ocr_asset("");
                fragment.setArguments(bundle);

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.form_work_order, fragment);

                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        ll_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exactly empty description is rejected, because the check is a plain
                // comparison with "" and spaces are not trimmed.
                if (!et_description.getText().toString().equalsIgnoreCase("")) {

                    if (tipe.equalsIgnoreCase("finish")) {

                        // Must run before UpdateWorkOrder, which reads array_use_stock when the
                        // status is waiting-completed.
                        ConvertArrayUseStock();
                        // Finish sends an empty id_status_temp and gv's old asset name as the
                        // asset. Stop-clock, below, sends the current id_status as id_status_temp
                        // and no asset.
                        UpdateWorkOrder(code_wo, Constant.Code.StatusWOWaitingCompleted, service_point_id, latitude, longitude, et_description.getText().toString(), "", start_time, end_time, gv.getName_old_asset());
                    } else {
                        UpdateWorkOrder(code_wo, Constant.Code.StatusWOWaitingStopClock, service_point_id, latitude, longitude, et_description.getText().toString(), id_status, start_time, end_time, "");
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.description_required), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }


    /**
     * Shared by both pickers. It writes the wire-format string into start_time or end_time and the
     * display-format string into the matching TextView.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // Any value other than "start" is treated as the end date.
            if (date_status.equalsIgnoreCase("start")) {
                start_time = mFormatter_save.format(date);
                tv_datestart.setText(mFormatter.format(date));
            } else {
                end_time = mFormatter_save.format(date);
                tv_dateend.setText(mFormatter.format(date));
            }

        }

        @Override
        public void onDateTimeCancel() {
            System.out.println("canceled");
        }

    };

    /**
     * Disables the button, builds the JSON body, and posts it to POSTUPDATESTATUSWO. The response
     * handlers restore the button and, on success, merge the photo sessions. All values arrive as
     * parameters captured at the moment of the tap.
     */
    private void UpdateWorkOrder(final String code_work_order, String status, String id_servicepoint, String lat, String longi, String description, String id_status_temp, String start_time, String end_time, String asset_name) {
        llProgress.setVisibility(View.VISIBLE);
        ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        ll_button.setClickable(false);

        String URL_POST = Constant.API.POSTUPDATESTATUSWO;

        Log.i(TAG + " URL_POST ", URL_POST);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 10000 means 10 seconds.
        client.setTimeout(10000);

        //input parameter json object
        final JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so a missing bundle or profile string is left out of the
            // body instead of being sent as JSON null.
            jsonObject.putOpt("code_wo", code_work_order);
            jsonObject.putOpt("id_status", status);
            jsonObject.putOpt("service_point_id", id_servicepoint);
            jsonObject.putOpt("status_lat", lat);
            jsonObject.putOpt("status_long", longi);
            jsonObject.putOpt("description", description);
            jsonObject.putOpt("id_status_temp", id_status_temp);
            jsonObject.putOpt("start_time", start_time);
            jsonObject.putOpt("end_time", end_time);
            // code_asset is added only when it is non-null, non-empty and not the literal "null".
            // For example, stop-clock passes "", so the key is omitted.
            if (asset_name != null) {
                if (!asset_name.equalsIgnoreCase("") && !asset_name.equalsIgnoreCase("null")) {
                    jsonObject.putOpt("code_asset", asset_name);
                }
            }


            // Only the waiting-completed status carries stock usage and the good-issue activity.
            // If no movements were found, only "activity" is added.
            if (status.equalsIgnoreCase(Constant.Code.StatusWOWaitingCompleted)) {
                jsonObject.putOpt("array_use_stock", array_use_stock);
                jsonObject.putOpt("activity", Constant.Code.TipeActivityGoodIssue);
            }
        } catch (JSONException e) {
            // Restores the idle button state so the user can try again after the error toast.
            llProgress.setVisibility(View.GONE);
            ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
            ll_button.setClickable(true);

            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        System.out.println(TAG + " input " + jsonObject.toString());
        StringEntity entity = null;
        try {
            // Wraps the JSON text as the request body. The content type is given separately to
            // post as application/json.
            entity = new StringEntity(jsonObject.toString());
        } catch (Exception e) {
            llProgress.setVisibility(View.GONE);
            ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
            ll_button.setClickable(true);

            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        // JsonHttpResponseHandler parses the body and routes it to the overload matching its type.
        // A JSON object goes to onSuccess, while errors go to the String or JSONObject onFailure
        // variants.
        client.post(getActivity(), URL_POST, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                // Attachment is checked once. UI and gv updates are skipped when the response
                // arrives after the fragment left its activity, but the session merge below still
                // runs.
                boolean attached = getActivity() != null && isAdded();
                if (attached) {
                    llProgress.setVisibility(View.GONE);
                    ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                    ll_button.setClickable(true);
                }

                    try {
                        String messages = response.getString("message");
                        System.out.println(TAG + " message " + messages);
                        if (attached) {
                            Toast.makeText(getActivity(), messages, Toast.LENGTH_SHORT).show();
                        }
                        if (attached) {
                            gv.setCompleted(true);
                        }

                        // getString throws if id_update_status is missing. That skips the photo
                        // merge and the back-stack pop and lands in the error toast below.
                        String id_update_status = response.getString("id_update_status");
                        System.out.println("id_update_status " + id_update_status);

                        // The merge runs only when the temp session has content. If only the saved
                        // session has photos, it is left as it is.
                        if (sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
                            // mechanism get session image
                            if (sessionJsonArrayUploadFoto != null && !sessionJsonArrayUploadFoto.equalsIgnoreCase("") && !sessionJsonArrayUploadFoto.equalsIgnoreCase("null")) {

                                try {
                                    JSONArray jSonArrayGet;
                                    jSonArrayGet = new JSONArray(sessionJsonArrayUploadFoto);
                                    System.out.println("session array upload foto " + jSonArrayGet.toString());
                                    for (int j = 0; j < jSonArrayGet.length(); j++) {
                                        JSONObject obj_upload_saved = jSonArrayGet.getJSONObject(j);

                                        String saved_image_data = obj_upload_saved.getString("image_data");
                                        String saved_name_image = obj_upload_saved.getString("name_image");
                                        String saved_code_wo = obj_upload_saved.getString("code_wo");
                                        String saved_code_image = obj_upload_saved.getString("code_image");
                                        String saved_status = obj_upload_saved.getString("status");
                                        String saved_user_id = obj_upload_saved.getString("user_id");
                                        String saved_id_update_status = obj_upload_saved.getString("id_update_status");
                                        String saved_tipe_image = obj_upload_saved.getString("tipe_image");
                                        String saved_description = obj_upload_saved.getString("description");
                                        String saved_status_image = obj_upload_saved.getString("status_image");
                                        String saved_id_parameter = obj_upload_saved.getString("id_parameter");
                                        String saved_id_classification = obj_upload_saved.getString("id_classification");

                                        sessionUploadFotoList.add(new SessionUploadFoto(saved_image_data, saved_name_image, saved_code_wo, saved_code_image, saved_status, saved_user_id, saved_id_update_status, saved_tipe_image, saved_description, saved_status_image, saved_id_parameter, saved_id_classification));

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                // Each temp photo is tagged with the id_update_status just
                                // returned. Its description, status_image, id_parameter and
                                // id_classification are set to empty strings.
                                JSONArray jSonArrayGet = new JSONArray(sessionJsonArrayUploadFotoTemp);
                                System.out.println("session array temp upload foto " + jSonArrayGet.toString());
                                for (int i = 0; i < jSonArrayGet.length(); i++) {
                                    JSONObject obj_upload_temp = jSonArrayGet.getJSONObject(i);

                                    String image_data = obj_upload_temp.getString("image_data");
                                    String name_image = obj_upload_temp.getString("name_image");
                                    String code_wo = obj_upload_temp.getString("code_wo");
                                    String code_image = obj_upload_temp.getString("code_image");
                                    String status = obj_upload_temp.getString("status");
                                    String user_id = obj_upload_temp.getString("user_id");
                                    String tipe_image = obj_upload_temp.getString("tipe_image");

                                    sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image, status, user_id, id_update_status, tipe_image, "", "", "", ""));
                                }

                                // Serializes the combined list. For example, 2 saved photos plus 3
                                // temp photos produce a 5-element array.
                                JSONArray jsonArrayUploadTemp = new JSONArray();
                                for (int x = 0; x < sessionUploadFotoList.size(); x++) {
                                    JSONObject jSonObjectMappingTemp;
                                    jSonObjectMappingTemp = sessionUploadFotoList.get(x).getJSONObject();
                                    jsonArrayUploadTemp.put(jSonObjectMappingTemp);
                                }
                                System.out.println("json array upload foto temp " + jsonArrayUploadTemp.toString());
                                // Clearing the temp session stops the same photos from being
                                // attached again on the next update. The saved session is then
                                // replaced by the merged array.
                                session.CreateArrayUploadFotoTemp("");
                                session.CreateArrayUploadFoto("");
                                session.CreateArrayUploadFoto(jsonArrayUploadTemp.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        if (attached) {
                            // The back stack is popped only after the session has been rewritten,
                            // so the previous screen reads the merged photos.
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
                if (getActivity() != null && isAdded()) {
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
                if (getActivity() != null && isAdded()) {
                    llProgress.setVisibility(View.GONE);
                    ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                    ll_button.setClickable(true);
                    if (statusCode == 401) {
                        try {
                            String messages = errorResponse.getString("error");
                            System.out.println("error " + messages);
                            Toast.makeText(getActivity(), messages, Toast.LENGTH_SHORT).show();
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

    /**
     * Reads every row of the local movement table and turns each one into a debit movement object
     * for the finish request. The code_wo of each row is copied as stored and is not compared with
     * this form's work order.
     */
    private void ConvertArrayUseStock() {
        List<TableMovement> dataMovement = db.getAllMovement();
        System.out.println("size data table " + dataMovement.size());
        // The database is closed right after the read, because the rows are already held in
        // memory.
        db.close();
        // With no rows, array_use_stock keeps its previous value, which is null on the first call.
        if (!dataMovement.isEmpty()) {
            array_use_stock = new JSONArray();

            for (TableMovement item : dataMovement) {
                JSONObject inputMovement;

                String id_movement = item.getId_movement();
                String id_stock = item.getId_stock();
                String region = item.getRegion();
                String id_storage = item.getId_storage();
                String code_wo = item.getCode_wo();
                String id_material = item.getId_material();
                String brand_material = item.getBrand_material();
                String quantity = item.getQuantity();
                String id_uom = item.getId_uom();
                String serial = item.getSerial();
                String asset_stock = item.getAsset_stock();
                String name_asset_stock = item.getName_asset_stock();
                String superior_asset_stock = item.getSuperior_asset_stock();
                String level_asset = item.getLevel_asset();
                String name_superior_asset_stock = item.getName_superior_asset_stock();
                String asset_replace = item.getAsset_replace();
                String name_asset_replace = item.getName_asset_replace();
                String serial_profile = item.getSerial_profile();
                String uom_name = item.getUom_name();

                try {
                    inputMovement = new JSONObject();
                    inputMovement.putOpt("id_stock", id_stock);
                    inputMovement.putOpt("region", region);
                    inputMovement.putOpt("id_storage", id_storage);
                    // Every row is sent with the same debit movement type, whatever is stored in
                    // the row.
                    inputMovement.putOpt("movement_tipe", Constant.Code.TipeMovementDebit);
                    inputMovement.putOpt("code_wo", code_wo);
                    inputMovement.putOpt("id_material", id_material);
                    inputMovement.putOpt("quantity", quantity);
                    inputMovement.putOpt("id_uom", id_uom);
                    inputMovement.putOpt("serial", serial);
                    inputMovement.putOpt("asset_stock", asset_stock);
                    inputMovement.putOpt("superior_asset_stock", superior_asset_stock);
                    inputMovement.putOpt("level_asset", level_asset);
                    inputMovement.putOpt("asset_replace", asset_replace);
                    inputMovement.putOpt("serial_profile", serial_profile);
                    // The user comes from the session profile, not from the stored row.
                    inputMovement.putOpt("user_id", user_id);
                    array_use_stock.put(inputMovement);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on first display and again after returning from the upload or asset screens. It
     * refreshes the asset label and the photo preview from shared state.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onresume");
        id_asset_child = gv.getId_old_asset();

        System.out.println("ase " + code_asset);
        System.out.println("ase global" + gv.getCodeAsset());
        System.out.println("ase OLD global" + gv.getName_old_asset());


        // Priority order: gv's old asset name if it is meaningful; otherwise the code_asset field
        // when gv's asset code is meaningful; otherwise the "select" hint. Here, "meaningful"
        // means non-null, non-empty and not the literal "null".
        if (gv.getName_old_asset() != null) {
            if (!gv.getName_old_asset().equalsIgnoreCase("") && !gv.getName_old_asset().equalsIgnoreCase("null")) {

                code_asset = gv.getName_old_asset();
                tv_asset.setText(code_asset);
            } else {
                if (gv.getCodeAsset() == null) {
                    tv_asset.setHint(getString(R.string.select));
                } else {
                    // The label shows the fragment's own code_asset value, not gv's asset code.
                    // gv's value only decides whether the label is filled.
                    if (!gv.getCodeAsset().equalsIgnoreCase("null") && !gv.getCodeAsset().equalsIgnoreCase(""))
                        tv_asset.setText(code_asset);
                    else
                        tv_asset.setHint(getString(R.string.select));
                }

            }
        } else {
            if (gv.getCodeAsset() == null) {
                tv_asset.setHint(getString(R.string.select));
            } else {
                if (!gv.getCodeAsset().equalsIgnoreCase("null") && !gv.getCodeAsset().equalsIgnoreCase(""))
                    tv_asset.setText(code_asset);
                else
                    tv_asset.setHint(getString(R.string.select));
            }
        }


        // Uses the temp string read in onCreateView, which was refreshed when this view was
        // recreated on return from the upload screen.
        if (sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
            try {
                JSONArray jSonArrayGet = new JSONArray(sessionJsonArrayUploadFotoTemp);
                System.out.println("session array temp upload foto " + jSonArrayGet.toString());
                for (int i = 0; i < jSonArrayGet.length(); i++) {
                    JSONObject obj_upload_temp = jSonArrayGet.getJSONObject(i);

                    String image_data = obj_upload_temp.getString("image_data");

                    // Index 0 is decoded and shown center-cropped with the placeholder hidden.
                    // Index 1 reveals the count of the rest, so 4 photos show "+ 3" and a single
                    // photo leaves the count row as it was.
                    if (i == 0) {
                        ll_tap_image.setVisibility(View.GONE);
                        byte[] bytesImageTemp = Base64.decode(image_data, Base64.DEFAULT);
                        // decodeByteArray returns null when the bytes are not an image, which
                        // leaves the preview empty.
                        Bitmap bmpImage = BitmapFactory.decodeByteArray(bytesImageTemp, 0, bytesImageTemp.length);
                        iv_workimage.setImageBitmap(bmpImage);
                        iv_workimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (i == 1) {
                        ll_count.setVisibility(View.VISIBLE);
                        tv_count.setText("+ " + String.valueOf(jSonArrayGet.length() - 1));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
