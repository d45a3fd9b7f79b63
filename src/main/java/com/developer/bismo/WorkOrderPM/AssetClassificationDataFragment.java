/*
 * Lets the user enter a reading value for each parameter of one asset, attach a photo to
 * parameters, and mark the current task completed. GetReadIndicator posts the asset code and
 * copies the returned parameters into a local table and into assetClassificationList.
 * AssetClassificationAdapter shows that list as one row per parameter, with a text field, a date
 * or time picker, or a spinner chosen by the parameter's type. Every edit is written straight to
 * the local table, and RefreshReadingIndicator rebuilds the list from that table, so the table,
 * not the list, holds the entered values. Photos are kept in uploadFotoList and mirrored as a JSON
 * string under the session's temporary photo key. The submit button validates photos and values
 * through GetReadingIndicator and posts them with UpdateTaskList; on success it moves the
 * temporary photos into the session's saved photo array and leaves the screen.
 */
package com.developer.bismo.WorkOrderPM;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.support.v4.content.res.ResourcesCompat;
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
import android.view.Window;
import android.view.animation.Animation;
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
import com.developer.bismo.R;
import com.developer.bismo.adapter.SpinnerRetiredReasonAdapter;
import com.developer.bismo.entity.AssetClassification;
import com.developer.bismo.entity.RetiredReason;
import com.developer.bismo.entity.SessionUploadFoto;
import com.developer.bismo.entity.UploadFoto;
import com.developer.bismo.ocr.CameraPreview;
import com.developer.bismo.utility.CompressImage;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.theartofdev.edmodo.cropper.CropImage;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by WorkOrderPMActivity, because onCreateView casts the host to it to reach the
 * toolbar views. The asset and task codes come from the application's GlobalVariable, which must
 * be set before this fragment is created.
 */
public class AssetClassificationDataFragment extends Fragment {
    private static String TAG = "AssetClassificationDataFragment";
    @BindView(R.id.recycle_asset_classification)
    RecyclerView recycle_classification;
    /**
     * ll_error and tv_error form the error panel that every failure path of the parameter fetch
     * fills, either with the generic server message or with the server's own "error" text.
     */
    @BindView(R.id.ll_error_asset_classification)
    LinearLayout ll_error;
    @BindView(R.id.tv_error_asset_classification)
    TextView tv_error;
    /**
     * ll_button is the submit control. While UpdateTaskList's post runs, ll_button_color is greyed
     * and ll_button is made unclickable, and each response handler restores both while the
     * fragment is attached, which prevents a second submit of the same task.
     */
    @BindView(R.id.ll_button_asset_classification)
    LinearLayout ll_button;
    @BindView(R.id.ll_button_asset_classification_color)
    LinearLayout ll_button_color;
    /**
     * llProgress covers the submit post, while progressBar covers the initial parameter fetch; the
     * two are shown and hidden separately.
     */
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.progress_asset_classification)
    ProgressBar progressBar;

    /**
     * These resource strings label the image dialogs' items, and the click handlers find the
     * chosen item by comparing the label back with equals.
     */
    @BindString(R.string.take_picture)
    String take_picture;
    @BindString(R.string.choose_gallery)
    String choose_gallery;
    @BindString(R.string.cancel_middle)
    String cancel;
    @BindString(R.string.remove_image)
    String remove_image;
    @BindString(R.string.yes_middle)
    String yes;
    @BindString(R.string.no_middle)
    String no;

    private GlobalVariable gv;
    private SessionManager session;
    private DataBaseHelper db;
    /**
     * Only GetReadIndicator stores its client here, so onDestroyView can cancel the fetch;
     * UpdateTaskList creates its own local client, which is never stored here.
     */
    private AsyncHttpClient client;

    /**
     * The asset whose parameters are fetched, read from GlobalVariable in onCreateView.
     */
    private String code_asset = "";
    private SearchView searchView;
    private ImageView iv_toolbar;
    private TextView tv_title;

    /**
     * The adapter is given this same list object, so RefreshReadingIndicator can clear and refill
     * the list in place and the adapter sees the change after a notify call.
     */
    private AssetClassificationAdapter mAdapter;
    private List<AssetClassification> assetClassificationList;
    private AssetClassification assetClassification;
    /**
     * Rebuilt on every bind of a list-type row, so it holds the options of the row bound last;
     * each spinner keeps a reference to the list it was given.
     */
    private List<RetiredReason> retiredReasonList;
    /**
     * Photos taken for this task but not yet submitted; after every add or remove it is serialised
     * whole into the session's temporary photo key, so the two stay in step.
     */
    private List<UploadFoto> uploadFotoList;

    /**
     * Shared by the date picker and the time picker: it keeps the last chosen date and time and
     * seeds the next date dialog, starting at the current moment.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private Calendar myCalendar2 = Calendar.getInstance();

    private Calendar myCalendarUpdate = null;
    private Animation aup;
    /**
     * Set by ChooseImageSource before the camera starts and read back when request 100 returns, so
     * the two must refer to the same file.
     */
    private String pictureImagePath = "";

    /**
     * Both photo strings are snapshots taken when the submit button is clicked and are read again
     * in UpdateTaskList's success handler; a photo change made after the click is not part of that
     * merge.
     */
    private String sessionJsonArrayUploadFotoTemp = "";
    private String sessionJsonArrayUploadFoto = "";

    private int status_image = 0;

    private String StartTime;
    private String StartDate;
    private String Datetime;

    /**
     * The file Uri handed to the camera as its output target.
     */
    private Uri outputFileUri;

    /**
     * Created anew on each submit click and filled by the success handler, which appends the saved
     * photos first and then the new ones.
     */
    private List<SessionUploadFoto> sessionUploadFotoList;

    private String id_user="";
    private String service_point_id="";
    private String code_task="";

    /**
     * Becomes true only after the first fetch has filled the list, which is what lets onResume
     * reload rows from the table.
     */
    private boolean check_data_indicator;

    /**
     * Identify the row whose add-image area was tapped last; the photo result in onActivityResult
     * is tagged with these two values, so they must be set before the picker opens. A new fragment
     * instance starts them at "".
     */
    private String id_parameter = "";
    private String id_classification = "";

    /**
     * Built by GetReadingIndicator from the table on each submit click and sent as
     * array_history_read_indicator; it stays null until the table has held rows.
     */
    private JSONArray array_data_read_indicator = null;
    /**
     * Set by GetReadingIndicator when any char or numeric value is longer than its allowed length;
     * the submit handler refuses to post while it is true.
     */
    private boolean check_length_reading = false;


    /**
     * Builds the list, starts the parameter fetch, asks for camera and storage permissions,
     * restores pending photos and wires the submit button. The fetch starts before uploadFotoList
     * is filled, but rows are only added in its response callback, which the HTTP library posts to
     * this thread's looper after this method returns, so row binding sees the restored photos.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assetclassification, container, false);
        ButterKnife.bind(this, view);
        // The application object must be a GlobalVariable or this cast throws.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        db = new DataBaseHelper(getActivity());
        session = new SessionManager(getActivity());

        iv_toolbar = (ImageView) ((WorkOrderPMActivity)getActivity()).findViewById(R.id.iv_add_wo_pm);
        tv_title = (TextView) ((WorkOrderPMActivity)getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = (SearchView) ((WorkOrderPMActivity)getActivity()).findViewById(R.id.searchView_wo_pm);
        // The shared toolbar's add icon and search box are hidden and its title is replaced while
        // this screen is shown.
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.task_progress_title));
        code_asset = gv.getCodeAssetClassification();
        code_task = gv.getCodeTask();
        // Kept false until the fetch succeeds so onResume does not rebuild the list from the table
        // before the first rows arrive.
        check_data_indicator = false;
        assetClassificationList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_classification.setLayoutManager(mLayoutManager);
        recycle_classification.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycle_classification.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AssetClassificationAdapter(getActivity() ,assetClassificationList);
        recycle_classification.setAdapter(mAdapter);
        // Needs the views bound and the adapter attached first, because its callbacks write to
        // progressBar, the error panel and mAdapter.
        GetReadIndicator(code_asset);
        // request CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE permission on Android 6.0+
        final String[] permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Runtime permissions exist from API 23, which is the first level above 22. The dialog is
        // shown only if at least one of the three permissions is missing and cannot be dismissed
        // without tapping yes.
        if (Build.VERSION.SDK_INT > 22) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.title_permission));
                builder.setMessage(getString(R.string.message_permission));
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Requesting through the activity with code 0 sends the result to the
                        // activity's permission callback, not to this fragment.
                        ActivityCompat.requestPermissions(getActivity(), permissions, 0);
                    }
                });

                // Skips showing the dialog while the activity is finishing, since a dialog cannot
                // be attached to a window that is going away.
                if (!getActivity().isFinishing()) {
                    builder.show();
                }
            }
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The user id is stamped on every photo and used in its file name; the service point id is
        // sent with the task update.
        final HashMap<String, String> user = session.getUserProfile();
        id_user = user.get("user_id");
        service_point_id = user.get("service_point_id");

        uploadFotoList = new ArrayList<>();
        // Photos already taken for this task (before the screen was built again) stay on their
        // rows, and the next photo is added to them.
        String stored_photos = session.getArrayUploadFotoTemp().get("array_uploadfoto_temp");
        // The stored string counts as empty when it is null, "" or the literal "null" in any case.
        if (stored_photos != null && !stored_photos.equalsIgnoreCase("") && !stored_photos.equalsIgnoreCase("null")) {
            try {
                JSONArray jsonArray = new JSONArray(stored_photos);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The first seven keys are read with getString, so an entry lacking one throws
                    // and stops the loop; entries added before it stay in the list. The last four
                    // use optString and default to "" when absent.
                    uploadFotoList.add(new UploadFoto(jsonObject.getString("image_data"), jsonObject.getString("name_image"), jsonObject.getString("code_wo"), jsonObject.getString("code_image"), jsonObject.getString("status"), jsonObject.getString("user_id"), jsonObject.getString("tipe_image"), jsonObject.optString("description"), jsonObject.optString("status_image"), jsonObject.optString("id_parameter"), jsonObject.optString("id_classification")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        ll_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list per click keeps photos of an earlier failed submit from being
                // appended twice.
                sessionUploadFotoList = new ArrayList<>();
                final HashMap<String, String> status_open = session.getLocation();
                HashMap<String, String> session_uploadfoto_temp = session.getArrayUploadFotoTemp();
                HashMap<String, String> sessionarray = session.getArrayUploadFoto();
                // Latitude and longitude are taken from the session as strings and passed on
                // unchanged to the task update.
                final String location_latitude = status_open.get("location_latitude");
                final String location_longitude = status_open.get("location_longitude");
                sessionJsonArrayUploadFoto = sessionarray.get("array_uploadfoto");
                sessionJsonArrayUploadFotoTemp = session_uploadfoto_temp.get("array_uploadfoto_temp");
                System.out.println("foto temp "+sessionJsonArrayUploadFotoTemp);

                boolean check_null_value = false;

                // Has to run before the checks below: it rebuilds array_data_read_indicator from
                // the table and recomputes check_length_reading from the current values.
                GetReadingIndicator();

                try {
                    // Null until the table has held rows, in which case the empty-value scan is
                    // skipped.
                    if(array_data_read_indicator != null) {
                        if(array_data_read_indicator.length() != 0){
                            for (int i=0;i<array_data_read_indicator.length();i++){
                                JSONObject jsonObject = array_data_read_indicator.getJSONObject(i);
                                // A row whose value is "" or "null" in any case marks the form
                                // incomplete, so every parameter needs a value before submitting.
                                if(jsonObject.getString("value_parameter") == null ||
                                        jsonObject.getString("value_parameter").equalsIgnoreCase("") ||
                                        jsonObject.getString("value_parameter").equalsIgnoreCase("null")){
                                    check_null_value = true;
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                System.out.println("session upload foto " +sessionJsonArrayUploadFotoTemp);
                // The photo check passes as soon as any one photo is pending, not one per
                // parameter: three parameters with a single photo attached pass. The checks run in
                // a fixed order, so a form with no photo and empty values reports only the missing
                // photo.
                if(sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") || sessionJsonArrayUploadFotoTemp.equals("[]")) {
                    Toast.makeText(getActivity(), getString(R.string.image_check), Toast.LENGTH_SHORT).show();
                }else if(check_null_value == true){
                    Toast.makeText(getActivity(), getString(R.string.completed_data_check), Toast.LENGTH_SHORT).show();
                }else if(check_length_reading == true){
                    Toast.makeText(getActivity(), getString(R.string.length_data_check), Toast.LENGTH_SHORT).show();
                }
                else {
                    // The update always marks the task completed, with an empty description.
                    UpdateTaskList(service_point_id,
                            code_task,
                            Constant.Code.taskStatusCodeCompleted,
                            "",
                            location_latitude,
                            location_longitude,
                            array_data_read_indicator);
                }
            }
        });


        return view;
    }
    //API get read indicators of the asset
    private void GetReadIndicator(final String code_asset) {
        // Shown before the request and hidden by the success and failure paths that run while the
        // fragment is attached.
        progressBar.setVisibility(View.VISIBLE);
        String URL_POST = Constant.API.GETREADINGINDICATOR;

        Log.i(TAG+" FULL_URL_POST", URL_POST);
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.putOpt("code_asset",code_asset);
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
        }
        Log.i("=== Input ===", String.valueOf(jsonParams));
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        }
        catch (Exception exception) {
            progressBar.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
        }
        System.out.println("=====entity==== "+entity);
        // The body is the asset code as JSON; the success override takes a JSONArray, so a reply
        // whose top level is an array of parameter objects is expected.
        client.post(getActivity(), URL_POST, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int status_code, Header[] headers, JSONArray response) {
                        super.onSuccess(status_code, headers, response);
                        System.out.println("success");
                        System.out.println("status_code " + status_code);
                        System.out.println("response " + response);
                        // The response can arrive after the user has left; getString and the views
                        // need an attached fragment, so a late reply is dropped.
                        if(getActivity()!=null && isAdded()){
                            try {
                                // The response is read twice: all rows go into the local table
                                // first, then into the list. A JSONException part-way through
                                // leaves some rows in the table and possibly none in the list.
                                // A screen built again (a turn of the phone) finds its rows, with
                                // the values typed so far, still in the table and adds none.
                                boolean stored = !db.GetAllReadIndicator().isEmpty();
                                for(int i = 0; !stored && i < response.length(); i++) {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    String code_asset       =  jsonObject.getString("code_asset");
                                    String id_material      =  jsonObject.getString("id_material");
                                    String brand_material   =  jsonObject.getString("brand_material");
                                    // The server keys name_clasification, lengt and
                                    // id_clasification are read with those exact spellings, and
                                    // the key name supplies the decimal count later added to the
                                    // allowed length.
                                    String name_classification =  jsonObject.getString("name_clasification");
                                    String key_parameter    =  jsonObject.getString("key_parameter");
                                    String unit_parameter   =  jsonObject.getString("unit_parameter");
                                    String type             =  jsonObject.getString("type");
                                    String length           =  jsonObject.getString("lengt");
                                    String value            =  jsonObject.getString("value");
                                    String id_parameter     =  jsonObject.getString("id_parameter");
                                    String id_classification=  jsonObject.getString("id_clasification");
                                    String desc_parameter   =  jsonObject.getString("description_parameter");
                                    String decimal          =  jsonObject.getString("name");
                                    //insert data to local db
                                    db.InsertTableReadIndicator(new TableDataReadIndicator(code_asset,
                                            id_material,
                                            brand_material,
                                            name_classification,
                                            key_parameter,
                                            unit_parameter,
                                            type.trim(),
                                            length,
                                            value,
                                            Integer.valueOf(id_parameter),
                                            id_classification,
                                            "",
                                            desc_parameter,
                                            decimal));
                                }
                                // List rows are also built with "" as the entered value. Text rows
                                // read the stored value from the table when bound, but date, time
                                // and char-length checks use the list value, so they show the
                                // table's values only after RefreshReadingIndicator runs.
                                for(int i = 0; i < response.length(); i++) {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    String code_asset       =  jsonObject.getString("code_asset");
                                    String id_material      =  jsonObject.getString("id_material");
                                    String brand_material   =  jsonObject.getString("brand_material");
                                    String name_classification =  jsonObject.getString("name_clasification");
                                    String key_parameter    =  jsonObject.getString("key_parameter");
                                    String unit_parameter   =  jsonObject.getString("unit_parameter");
                                    String type             =  jsonObject.getString("type");
                                    String length           =  jsonObject.getString("lengt");
                                    String value            =  jsonObject.getString("value");
                                    String id_parameter     =  jsonObject.getString("id_parameter");
                                    String id_classification=  jsonObject.getString("id_clasification");
                                    String desc_parameter   =  jsonObject.getString("description_parameter");
                                    String decimal          =  jsonObject.getString("name");
                                    //insert data to list
                                    assetClassification = new AssetClassification(code_asset,
                                            id_material,
                                            brand_material,
                                            name_classification,
                                            key_parameter,
                                            unit_parameter,
                                            type.trim(),
                                            length,
                                            value,
                                            id_parameter,
                                            id_classification,
                                            "",
                                            desc_parameter,
                                            decimal);
                                    assetClassificationList.add(assetClassification);
                                    // refreshing recycler view
                                    mAdapter.notifyItemInserted(assetClassificationList.size() - 1);
                                }
                                // From here on, each onResume rebuilds the list from the table.
                                check_data_indicator = true;
                                progressBar.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int status_code, Header[] headers, String res, Throwable t) {
                        super.onFailure(status_code, headers, res, t);
                        System.out.println("failure");
                        System.out.println("status_code " + status_code);
                        System.out.println("response " + res);
                        if(getActivity()!=null && isAdded()) {
                            progressBar.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }

                    @Override
                    public void onFailure(int status_code, Header[] headers, Throwable t, JSONObject response) {
                        super.onFailure(status_code, headers, t, response);

                        System.out.println("failure");
                        System.out.println("status_code " + status_code);
                        System.out.println("response " + response);
                        if(getActivity()!=null && isAdded()) {
                            progressBar.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            if (status_code == 401 || status_code == 404) {
                                try {
                                    String error = response.getString("error");
                                    System.out.println("error " + error);
                                    tv_error.setText(error);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    tv_error.setText(getString(R.string.error_server));
                                }
                            } else {
                                tv_error.setText(getString(R.string.error_server));
                            }
                        }
                    }
                });
    }

    /**
     * Replaces the whole list with the table's rows, this time carrying the entered values. When
     * the table is empty the list is left as it is. A row that throws is logged and skipped, so
     * the list can end up shorter than the table.
     */
    private void RefreshReadingIndicator(){
        List<TableDataReadIndicator> data = db.GetAllReadIndicator();
        System.out.println("size data table "+data.size());
        // The helper is closed right after the read; later table calls in this class go through
        // the same db object.
        db.close();
        if (!data.isEmpty()) {
            // The current child views are dropped and the adapter is told the list is empty before
            // refilling, so every row is bound again and picks up new photos and values.
            recycle_classification.removeAllViewsInLayout();
            assetClassificationList.clear();
            mAdapter.notifyDataSetChanged();

            for (TableDataReadIndicator cn : data) {
                try {
                    final String code_asset                 = cn.getCode_asset();
                    final String id_material                = cn.getId_material();
                    final String brand_material             = cn.getBrand_material();
                    final String name_classification        = cn.getName_clasification();
                    final String key_parameter              = cn.getKey_parameter();
                    final String unit_parameter             = cn.getUnit_parameter();
                    final String type                       = cn.getType();
                    final String length                     = cn.getLengt();
                    final String value                      = cn.getValue();
                    final String id_parameter               = String.valueOf(cn.getId_parameter());
                    final String id_classification          = cn.getId_classification();
                    final String data_indicator             = cn.getData_indicator();
                    final String desc_parameter             = cn.getDesc_reading_indicator();
                    final String decimal                    = cn.getDecimal();

                    System.out.println("code_asset "+code_asset);
                    System.out.println("id_material "+id_material);
                    System.out.println("brand_material "+brand_material);
                    System.out.println("name_classification "+name_classification);
                    System.out.println("key_parameter "+key_parameter);
                    System.out.println("unit_parameter "+unit_parameter);
                    System.out.println("type "+type);
                    System.out.println("length "+length);
                    System.out.println("value "+value);
                    System.out.println("id_parameter "+id_parameter);
                    System.out.println("id_classification "+id_classification);
                    System.out.println("data indicator "+data_indicator);
                    System.out.println("desc_parameter "+desc_parameter);
                    System.out.println("decimal"+decimal);

                    assetClassification = new AssetClassification(code_asset,
                            id_material,
                            brand_material,
                            name_classification,
                            key_parameter,
                            unit_parameter,
                            type,
                            length,
                            value,
                            id_parameter,
                            id_classification,
                            data_indicator,
                            desc_parameter,
                            decimal);

                    assetClassificationList.add(assetClassification);
                    // refreshing recycler view
                    mAdapter.notifyItemInserted(assetClassificationList.size() - 1);
                }catch (Exception e){
                    Log.i("*** ERROR ****",e.getMessage());
                }

            }
        }

    }
    /**
     * Offers camera, gallery or cancel. The camera result comes back under request 100 and the
     * gallery result under 2, which then goes through the cropper.
     */
    private void ChooseImageSource(){
        final CharSequence[] options = {take_picture, choose_gallery, cancel};
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_camera_blue);
        builder.setTitle(getString(R.string.insert_image));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals(take_picture)){
                    try {
                        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        // The file name is always "1" in the public pictures folder, so each
                        // capture overwrites the last one. The bytes are copied into
                        // uploadFotoList as Base64 when the result arrives, so the file is only
                        // needed until then.
                        pictureImagePath = picturesDir.getAbsolutePath() + "/1";
                        File file = new File(pictureImagePath);
                        // A plain file Uri is handed to the camera app; this relies on the VM
                        // policy set in onCreateView.
                        outputFileUri = Uri.fromFile(file);
                        // Camera Intent
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        Log.e(TAG, "moveToCamera: ", e);
                    }
                }
                else if (options[which].equals(choose_gallery)){
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 2);
                }
                else if (options[which].equals(cancel)){
                    dialog.dismiss();
                }
            }
        });
        if (!getActivity().isFinishing()) {
            builder.show();
        }
    }
    /**
     * Removes every pending photo tied to the given parameter, rewrites the session copy and
     * rebuilds the list so the row shows its add-image area again.
     */
    private void Remove(final String id_parameter){
        final CharSequence[] options = {remove_image, cancel};
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_remove_image);
        builder.setTitle(getString(R.string.remove_image));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals(remove_image)){

                    //remove upload foto
                    for(int i=0;i<uploadFotoList.size();i++){
                        if (id_parameter.equalsIgnoreCase(uploadFotoList.get(i).getId_parameter())) {
                            uploadFotoList.remove(i);
                            // Removal shifts later items left, so the index is stepped back to
                            // test the item that moved in. Example with id "12" and photos for 12,
                            // 12 and 7: the first removal leaves the second 12 at index 0, which
                            // is then removed, and the 7 stays.
                            i--;
                        }
                    }
                    //create json array string and save to session
                    JSONArray jsonArray = new JSONArray();
                    for (int i=0;i<uploadFotoList.size();i++){
                        jsonArray.put(uploadFotoList.get(i).getJSONObject());
                    }
                    System.out.println("json array upload foto temp "+jsonArray.toString());
                    System.out.println("masuk input finding");
                    session.CreateArrayUploadFotoTemp(jsonArray.toString());
                    //refresh data
                    RefreshReadingIndicator();
                }
                else if (options[which].equals(cancel)){
                    dialog.dismiss();
                }
            }
        });
        if (!getActivity().isFinishing()) {
            builder.show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera, gallery or crop returns another code and leaves photos and session
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                //upload image
                File imgFile = new File(pictureImagePath);
                // If the camera wrote no file, no photo is added.
                if (imgFile.exists()) {
                    Log.i(TAG, "onActivityResult: Sukses Capture Photo");
                    CompressImage imageCompressObject = new CompressImage();
                    byte[] bytearray = imageCompressObject.compressImage(pictureImagePath,getActivity().getApplicationContext());
                    System.out.println("imageBytes "+bytearray);

                    //add data upload foto
                    String timeStamp = new SimpleDateFormat("ssmmHH-yyyyMMdd").format(new Date());
                    // The pattern puts seconds, minutes and the 24-hour hour before the date. At
                    // 14:05:09 the prefix is "090514". The prefix plus the user id forms the
                    // image name.
                    Log.i("timestamp","Current Timestamp: " + timeStamp);
                    // Base64.DEFAULT wraps the output into lines; the adapter decodes with flag 0,
                    // the same default, which accepts those line breaks.
                    final String data_bitmap = Base64.encodeToString(bytearray, Base64.DEFAULT);
                    System.out.println("base 64 "+data_bitmap);

                    //upload foto temp list
                    uploadFotoList.add(new UploadFoto(data_bitmap,timeStamp+"_"+id_user+".jpg",code_task,
                            timeStamp,String.valueOf(Constant.Code.taskStatusCodeCompleted),
                            id_user,Constant.Code.Tipe_Image_Task,"",String.valueOf(Constant.Code.StatusImageTaskReadIndicator),id_parameter,
                            id_classification));
                    //create json array string and save to session
                    JSONArray jsonArray = new JSONArray();
                    // The whole list is serialised again rather than appended, so the session key
                    // always matches uploadFotoList.
                    for (int i=0;i<uploadFotoList.size();i++){
                        jsonArray.put(uploadFotoList.get(i).getJSONObject());
                    }
                    System.out.println("json array upload foto temp "+jsonArray.toString());
                    System.out.println("masuk input finding");
                    session.CreateArrayUploadFotoTemp(jsonArray.toString());
                    RefreshReadingIndicator();
                }
            }
            else if (requestCode == 2) {
                // The picked image goes to the cropper; its result returns to this method under
                // request 203, handled in the next branch.
                Uri uri = data.getData();
                doCrop(uri);
            }
            else if (requestCode == 203) {
                System.out.println("request code "+requestCode);
                System.out.println("crop image");
                // The cropped image's Uri is read from the returned intent with
                // CropImage.getActivityResult.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();
                System.out.println("result uri "+resultUri);
                System.out.println("handle crop");
                //upload image
                Log.i(TAG, "onActivityResult: Sukses Capture Photo");
                CompressImage imageCompressObject = new CompressImage();
                // Unlike the camera branch, which passes a file path, this branch passes the Uri's
                // string form to the compressor.
                byte[] bytearray = imageCompressObject.compressImage(resultUri.toString(),getActivity().getApplicationContext());
                System.out.println("imageBytes "+bytearray);

                //add data upload foto
                String timeStamp = new SimpleDateFormat("ssmmHH-yyyyMMdd").format(new Date());
                Log.i("timestamp","Current Timestamp: " + timeStamp);
                final String data_bitmap = Base64.encodeToString(bytearray, Base64.DEFAULT);
                System.out.println("base 64 "+data_bitmap);

                //upload foto temp list
                uploadFotoList.add(new UploadFoto(data_bitmap,timeStamp+"_"+id_user+".jpg",code_task,
                        timeStamp,String.valueOf(Constant.Code.taskStatusCodeCompleted),
                        id_user,Constant.Code.Tipe_Image_Task,"",String.valueOf(Constant.Code.StatusImageTaskReadIndicator),id_parameter,
                        id_classification));
                //create json array string and save to session
                JSONArray jsonArray = new JSONArray();
                for (int i=0;i<uploadFotoList.size();i++){
                    jsonArray.put(uploadFotoList.get(i).getJSONObject());
                }
                System.out.println("json array upload foto temp "+jsonArray.toString());
                System.out.println("masuk input finding");
                session.CreateArrayUploadFotoTemp(jsonArray.toString());
                //refresh data
                RefreshReadingIndicator();
            }
        }
    }

    /**
     * Starting the cropper with this fragment makes its result arrive in this fragment's
     * onActivityResult. If no activity can handle the crop, a toast is shown and no photo is
     * added.
     */
    private void doCrop(Uri imageUri){
        try {
            System.out.println("docrop image");
            CropImage.activity(imageUri)
                    .start(getContext(), this);
        } catch (ActivityNotFoundException anfe) {
            System.out.println("error anfe "+anfe);
            String errorMessage = getString(R.string.not_match_crop_apps);
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the completed status, location and entered values for the task. On success it shows
     * the server's message, flags the task as completed in GlobalVariable, merges pending photos
     * into the saved photo array and pops this fragment.
     */
    private void UpdateTaskList(final String serpo_id,final String id_wo,final int status,final String desc,final String lat,final String lon,JSONArray array_history_indicator){
        llProgress.setVisibility(View.VISIBLE);
        ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        ll_button.setClickable(false);
        String URL_POST = Constant.API.POSTPMUPDATETASK;
        Log.i(TAG+" URL_POST ", URL_POST);
        // This client is local, so onDestroyView does not cancel it; the handlers instead check
        // that the fragment is still attached.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.putOpt("description", desc);
            jsonParams.putOpt("serpo_id", serpo_id);
            jsonParams.putOpt("id", id_wo);
            jsonParams.putOpt("status", status);
            jsonParams.putOpt("latitude", lat);
            jsonParams.putOpt("longitude", lon);
            // putOpt adds nothing when the value is null, so a null array leaves the key out of
            // the body.
            jsonParams.putOpt("array_history_read_indicator",array_history_indicator);
        }
        catch (JSONException e) {
            llProgress.setVisibility(View.GONE);
            ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
            ll_button.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        System.out.println(TAG+" input "+ jsonParams.toString());
        StringEntity entity = null;
        try {
            // The body is encoded as UTF-8 here, while the fetch uses StringEntity's default
            // charset.
            entity = new StringEntity(jsonParams.toString(), "UTF-8");
        }
        catch (Exception e) {
            llProgress.setVisibility(View.GONE);
            ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
            ll_button.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        client.post(getActivity(), URL_POST, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int status_code, Header[] headers, JSONObject response) {
                        super.onSuccess(status_code, headers, response);
                        System.out.println("success");
                        System.out.println("status code "+status_code);
                        System.out.println("response "+response);
                        if(getActivity()!=null && isAdded()) {
                            llProgress.setVisibility(View.GONE);
                            ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                            ll_button.setClickable(true);
                            try {
                                // A reply without "success" goes to the outer catch: an error
                                // toast, no photo merge and the screen stays open.
                                String success = response.getString("success");

                                System.out.println(TAG+" success " + success);
                                Toast.makeText(getActivity(), success, Toast.LENGTH_SHORT).show();
                                //arti jika sudah pernah update
                                gv.setCompleted(true);

                                // Read after gv.setCompleted, so a reply lacking id_update_status
                                // still marks the task completed but skips the photo merge and
                                // keeps the screen open.
                                final String id_update_status = response.getString("id_update_status");
                                System.out.println("id_update_status "+id_update_status);

                                //array update foto ke tembak
                                if(sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")){
                                    if(sessionJsonArrayUploadFoto != null && !sessionJsonArrayUploadFoto.equalsIgnoreCase("") && !sessionJsonArrayUploadFoto.equalsIgnoreCase("null")){
                                        //array update foto sudah ada
                                        try {
                                            // Earlier saved photos are copied first with their own
                                            // id_update_status. If this parse fails, entries read
                                            // before the error are kept and the rest are not
                                            // carried into the rewritten array below.
                                            JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFoto);
                                            System.out.println("session array upload foto "+jsonArray.toString());
                                            for (int i=0;i<jsonArray.length();i++){
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                String image_data      = jsonObject.getString("image_data");
                                                String name_image     = jsonObject.getString("name_image");
                                                String code_wo         = jsonObject.getString("code_wo");
                                                String code_image     = jsonObject.getString("code_image");
                                                String status   = jsonObject.getString("status");
                                                String user_id  = jsonObject.getString("user_id");
                                                String id_update_status_foto = jsonObject.getString("id_update_status");
                                                String tipe_image  = jsonObject.getString("tipe_image");
                                                String description  = jsonObject.getString("description");
                                                String status_image  = jsonObject.getString("status_image");
                                                String id_parameter  = jsonObject.getString("id_parameter");
                                                String id_classification  = jsonObject.getString("id_classification");

                                                //insert array list
                                                sessionUploadFotoList.add(new SessionUploadFoto(image_data,
                                                        name_image,
                                                        code_wo,
                                                        code_image,
                                                        status,
                                                        user_id,
                                                        id_update_status_foto,
                                                        tipe_image,
                                                        description,
                                                        status_image,
                                                        id_parameter,
                                                        id_classification));
                                            }
                                        }
                                        catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //update foto yang belum dikirim
                                    try {
                                        //with session
                                        JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFotoTemp);
                                        System.out.println("session array temp upload foto "+jsonArray.toString());
                                        for (int i=0;i<jsonArray.length();i++){
                                            //session json array
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String image_data      = jsonObject.getString("image_data");
                                            String name_image      = jsonObject.getString("name_image");
                                            String code_wo         = jsonObject.getString("code_wo");
                                            String code_image      = jsonObject.getString("code_image");
                                            String status   = jsonObject.getString("status");
                                            String user_id  = jsonObject.getString("user_id");
                                            String tipe_image  = jsonObject.getString("tipe_image");
                                            String id_parameter  = jsonObject.getString("id_parameter");
                                            //searching indicator id from id parameter
                                            final JSONArray response_data_reading = response.getJSONArray("data_reading");
                                            String id_classification = "";
                                            for (int j=0;j<response_data_reading.length();j++){
                                                JSONObject jsonObject_data = response_data_reading.getJSONObject(j);
                                                String id_parameter_clasification = jsonObject_data.getString("id_parameter_clasification");
                                                String id_indicator = jsonObject_data.getString("id_indicator");
                                                if(id_parameter.equalsIgnoreCase(id_parameter_clasification)){
                                                    id_classification = id_indicator;
                                                }
                                            }

                                            //arraylist session upload foto
                                            sessionUploadFotoList.add(new SessionUploadFoto(image_data,
                                                    name_image,
                                                    code_wo,
                                                    code_image,
                                                    status,
                                                    user_id,
                                                    id_update_status,
                                                    tipe_image,
                                                    "",
                                                    String.valueOf(Constant.Code.StatusImageTaskReadIndicator),
                                                    id_parameter,
                                                    id_classification));
                                        }
                                        //create json array string and save to session
                                        JSONArray jsonArrayUploadfoto = new JSONArray();
                                        for (int i=0;i<sessionUploadFotoList.size();i++){
                                            jsonArrayUploadfoto.put(sessionUploadFotoList.get(i).getJSONObject());
                                        }
                                        System.out.println("json array upload foto temp "+jsonArrayUploadfoto.toString());

                                        // The temporary key is emptied before the saved key is
                                        // rewritten with the saved and new photos together, so
                                        // each photo ends up in only one of the two keys.
                                        session.CreateArrayUploadFotoTemp("");
                                        session.CreateArrayUploadFoto("");
                                        session.CreateArrayUploadFoto(jsonArrayUploadfoto.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs after any successful parse of success and id_update_status,
                                // whether or not the photo merge succeeded.
                                getFragmentManager().popBackStack();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int status_code, Header[] headers, String res, Throwable t) {
                        super.onFailure(status_code, headers, res, t);
                        System.out.println("failure");
                        System.out.println("status code "+status_code);
                        System.out.println("response "+res);
                        if(getActivity()==null || !isAdded()) return;
                        llProgress.setVisibility(View.GONE);
                        ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                        ll_button.setClickable(true);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();

                    }
                    @Override
                    public void onFailure(int status_code, Header[] headers, Throwable t, JSONObject response) {
                        super.onFailure(status_code, headers, t, response);
                        System.out.println("failure");
                        System.out.println("status code "+status_code);
                        System.out.println("response "+response);
                        if(getActivity()==null || !isAdded()) return;
                        llProgress.setVisibility(View.GONE);
                        ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                        ll_button.setClickable(true);
                        // Only a 401 produces a message, taken from the server's "error" text;
                        // other JSON failures just re-enable the button.
                        if(status_code == 401) {
                            try {
                                String error = response.getString("error");
                                System.out.println("error " + error);
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * After the first fetch, each return to this screen, for example from the camera, cropper or
     * scan activity, rebuilds the rows from the table so they show what it holds now.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(check_data_indicator == true) {
            RefreshReadingIndicator();
        }
    }


    /**
     * Turns each table row into {id, id_parameter_clasification, value_parameter} for the update
     * request and recomputes check_length_reading from the stored values. The limits match the red
     * or black counter colours in the adapter.
     */
    private void GetReadingIndicator(){
        List<TableDataReadIndicator> data = db.GetAllReadIndicator();
        System.out.println("size data table "+data.size());
        db.close();
        // Reset before the scan so a limit exceeded on an earlier click does not block the next
        // one.
        check_length_reading = false;
        if (!data.isEmpty()) {
            // A new array is made only when the table has rows; otherwise the previous array, or
            // null, is kept.
            array_data_read_indicator = new JSONArray();

            for (TableDataReadIndicator cn : data) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    final String code_asset                 = cn.getCode_asset();
                    final String id_material                = cn.getId_material();
                    final String brand_material             = cn.getBrand_material();
                    final String name_classification        = cn.getName_clasification();
                    final String key_parameter              = cn.getKey_parameter();
                    final String unit_parameter             = cn.getUnit_parameter();
                    final String type                       = cn.getType();
                    final String length                     = cn.getLengt();
                    final String value                      = cn.getValue();
                    final String id_parameter               = String.valueOf(cn.getId_parameter());
                    final String id_classification          = cn.getId_classification();
                    final String data_indicator             = cn.getData_indicator();
                    final String decimal                    = cn.getDecimal();
                    // Every entry carries the task code as id; putOpt leaves out value_parameter
                    // when the stored value is null.
                    jsonObject.putOpt("id",code_task);
                    jsonObject.putOpt("id_parameter_clasification",id_parameter);
                    jsonObject.putOpt("value_parameter",data_indicator);

                    System.out.println("code_asset "+code_asset);
                    System.out.println("id_material "+id_material);
                    System.out.println("brand_material "+brand_material);
                    System.out.println("name_classification "+name_classification);
                    System.out.println("key_parameter "+key_parameter);
                    System.out.println("unit_parameter "+unit_parameter);
                    System.out.println("type "+type);
                    System.out.println("length "+length);
                    System.out.println("value "+value);
                    System.out.println("id_parameter "+id_parameter);
                    System.out.println("id_classification "+id_classification);
                    System.out.println("data indicator "+data_indicator);
                    System.out.println("decimal "+decimal);

                    // Only char and numeric rows have a length limit; date, time and list values
                    // are sent without one.
                    if(type.trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationChar)) ||
                            type.trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationNumeric))){
                        if(type.trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationChar))){
                            // For char rows the plain character count is compared: with length
                            // "10", an eleven-character value sets the flag and a ten-character
                            // value does not.
                            if(data_indicator.length() > Integer.valueOf(length)){
                                check_length_reading = true;
                            }
                        }else {
                            // As on screen, the decimal count is added only when the value holds
                            // a dot. Example with length 5 and decimal 2: "123456" counts 6
                            // against 5 and sets the flag. "-1234.56" becomes "-123456", counts 7
                            // against 7 and passes. A decimal of "null" leaves the limit at length.
                            String digits = data_indicator.replace(".", "");
                            int length_value = Integer.parseInt(length);
                            if(data_indicator.contains(".") && !decimal.equals("null")){
                                length_value = length_value + Integer.parseInt(decimal);
                            }
                            if(digits.length() > length_value){
                                check_length_reading = true;
                            }
                        }
                    }

                    // The entry is added only after the checks, so a row whose length or decimal
                    // cannot be parsed throws before this, is logged, and is missing from the
                    // request.
                    array_data_read_indicator.put(jsonObject);

                }catch (Exception e){
                    Log.i("*** ERROR ****",e.getMessage());
                }
            }
            System.out.println("json array "+array_data_read_indicator.toString());

        }
    }

    /**
     * Shows a parameter's description in a cancelable dialog titled with the key parameter; the
     * text field is made unfocusable so the description can be read but not edited.
     */
    private void DialogDescription(String keyparameter_from_list,String description) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_description);
        dialog.setCancelable(true);
        System.out.println("title "+keyparameter_from_list);
        System.out.println("description "+description);

        //field data
        EditText ta_desc = (EditText) dialog.findViewById(R.id.ta_desc);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(keyparameter_from_list);
        ta_desc.setFocusable(false);
        ta_desc.setText(description);

        dialog.show();
    }

    /**
     * Cancels the fetch started by GetReadIndicator; the update post runs on and is ignored by its
     * handlers once the fragment is detached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

    /**
     * Binds one parameter per row and sends every edit straight to the local table. position_data
     * records the row whose date or time field was tapped, and the shared date listener and time
     * picker use it to know which parameter to update.
     */
    class AssetClassificationAdapter extends RecyclerView.Adapter<AssetClassificationAdapter.MyViewHolder> {
        /**
         * Same list object as the fragment's, so the fragment's clear and add calls change what
         * this adapter shows.
         */
        private List<AssetClassification> assetClassificationList;
        private int position_data;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_parameter, tv_value,tv_max_length;
            private EditText et_value;
            private LinearLayout ll_edit_data,ll_datetime,ll_upload_image;
            private Spinner spinner_value;
            private RelativeLayout rl_choose_data;
            private ImageView iv_scan,iv_info,iv_data_input;

            public MyViewHolder(View view) {
                super(view);

                tv_parameter    = (TextView) view.findViewById(R.id.tv_keyparameter_asset_class);
                tv_value        = (TextView) view.findViewById(R.id.tv_value_asset_class);
                tv_max_length   = (TextView) view.findViewById(R.id.tv_max_length_asset_class);
                et_value        = (EditText) view.findViewById(R.id.et_value_asset_class);
                spinner_value   = (Spinner) view.findViewById(R.id.spinner_value_asset_class);
                ll_edit_data    = (LinearLayout) view.findViewById(R.id.ll_input_data_asset_class);
                ll_datetime     = (LinearLayout) view.findViewById(R.id.ll_datetime_asset_class);
                ll_upload_image = (LinearLayout) view.findViewById(R.id.ll_add_image_asset_class);
                rl_choose_data  = (RelativeLayout) view.findViewById(R.id.rl_choose_data_asset_class);
                iv_scan         = (ImageView) view.findViewById(R.id.iv_scan_asset_class);
                iv_data_input         = (ImageView) view.findViewById(R.id.iv_foto_asset_class);
                iv_info           = (ImageView) view.findViewById(R.id.iv_info_asset_class);
            }
        }


        public AssetClassificationAdapter(Context context, List<AssetClassification> assetClassificationList) {
            this.assetClassificationList = assetClassificationList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_asset_classification, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Chooses the row's photo state, info icon and input widget, then wires the row's click
         * handlers. Input widgets are picked by the trimmed type, compared case-insensitively with
         * the type constants.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final AssetClassification assetClassification = assetClassificationList.get(position);

            holder.tv_parameter.setText(assetClassification.getKey_parameter());
            System.out.println("data value parameter "+holder.et_value.getText().toString());
            System.out.println("data id parameter "+assetClassification.getId_parameter());
            System.out.println("size list foto "+uploadFotoList.size());
            //image
            holder.ll_upload_image.setVisibility(View.VISIBLE);
            holder.iv_data_input.setVisibility(View.GONE);
            if(uploadFotoList.size() != 0) {
                for(int i=0;i<uploadFotoList.size();i++){
                    System.out.println("id_parameter asset "+assetClassification.getId_parameter()+" id_parameter foto "+uploadFotoList.get(i).getId_parameter());
                    // Every pending photo for this parameter is decoded in turn, so with several
                    // matches the last one's image remains on screen.
                    if(assetClassification.getId_parameter().equalsIgnoreCase(uploadFotoList.get(i).getId_parameter())){
                        System.out.println("masuk parameter");
                        holder.ll_upload_image.setVisibility(View.GONE);
                        holder.iv_data_input.setVisibility(View.VISIBLE);
                        //show image
                        byte[] decoded = Base64.decode(uploadFotoList.get(i).getImage_data(), 0);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0,decoded.length);
                        holder.iv_data_input.setImageBitmap(bitmap);
                    }
                }
            }

            System.out.println("tipe "+assetClassification.getType().trim());
            //show and hide info
            if(assetClassification.getDesc_reading_indicator() != null ) {
                if (assetClassification.getDesc_reading_indicator().equalsIgnoreCase("") || assetClassification.getDesc_reading_indicator().equalsIgnoreCase("null")) {
                    holder.iv_info.setVisibility(View.GONE);
                } else {
                    holder.iv_info.setVisibility(View.VISIBLE);
                }
            }else {
                holder.iv_info.setVisibility(View.GONE);

            }
            if(assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationChar)) ||
                    assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationNumeric))) {
                System.out.println("masuk char");
                holder.ll_edit_data.setVisibility(View.VISIBLE);
                holder.ll_datetime.setVisibility(View.GONE);
                holder.rl_choose_data.setVisibility(View.GONE);
                // The label shows the raw length only; for numeric rows the decimal count added
                // below is not part of it.
                holder.tv_max_length.setText(getString(R.string.max_length)+" "+assetClassification.getLength()+" "+getString(R.string.characters));

                System.out.println("data indicator "+assetClassification.getData_indicator());
                if(assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationChar))){
                    // Uses the list's value, which is "" right after the fetch and the table's
                    // value after a refresh, so the colour can lag behind text restored from the
                    // table.
                    if(assetClassification.getData_indicator().length() > Integer.valueOf(assetClassification.getLength())){
                        holder.tv_max_length.setTextColor(Color.RED);
                    }else {
                        holder.tv_max_length.setTextColor(Color.BLACK);
                    }
                }else {
                    // Same numeric rule as GetReadingIndicator: the dot is not counted, and the
                    // decimal count raises the limit only when a dot is present.
                    String decimal = String.valueOf(assetClassification.getData_indicator());
                    int length = Integer.parseInt(assetClassification.getLength());
                    String decimal_check = assetClassification.getDecimal();
                    if(decimal.contains(".")){
                        if(decimal_check.equals("null")){
                            System.out.println("decimal null woi");
                        }else {
                            length = length + Integer.parseInt(decimal_check);
                        }
                    }
                    decimal = decimal.replace(".", "");


                    if(decimal.length() > length){
                        holder.tv_max_length.setTextColor(Color.RED);
                    }else {
                        holder.tv_max_length.setTextColor(Color.BLACK);
                    }
                }

                //assign type input value
                if(assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationNumeric))){
                    // Numeric rows accept digits, the dot and the minus sign only.
                    holder.et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                    holder.et_value.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
                }else {
                    holder.et_value.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                System.out.println("value read indicator "+db.GetDataReadIndicatorByID(assetClassification.getId_parameter()));
                // Text rows read their value from the table, not the list, so values typed earlier
                // reappear even on rows built with "".
                if(db.GetDataReadIndicatorByID(assetClassification.getId_parameter()).equalsIgnoreCase("")) {
                    holder.et_value.setText("");
                }else {
                    holder.et_value.setText(db.GetDataReadIndicatorByID(assetClassification.getId_parameter()));

                }

                // The stored text is set before this watcher is attached, so loading it does not
                // send it back through this bind's watcher.
                holder.et_value.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        if (charSequence != null) {
                            // The test passes for every text except the literal "null" in any
                            // case: "" is stored, which clears the value, while typing "null"
                            // leaves the previous stored value in place.
                            if(charSequence.toString().equalsIgnoreCase("") || !charSequence.toString().equalsIgnoreCase("null")) {
                                String data_char = charSequence.toString();
                                // Each keystroke writes the whole current text to the table, which
                                // GetReadingIndicator reads at submit time.
                                db.UpdateDataValueReadIndicator(assetClassification.getId_parameter(),data_char);

                                if(assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationChar))){
                                    if(data_char.length() > Integer.valueOf(assetClassification.getLength())){
                                        holder.tv_max_length.setTextColor(Color.RED);
                                    }else {
                                        holder.tv_max_length.setTextColor(Color.BLACK);
                                    }
                                }else {
                                    int length = Integer.parseInt(assetClassification.getLength());
                                    String decimal_check = assetClassification.getDecimal();
                                    if(data_char.contains(".")){
                                        if(decimal_check.equals("null")){
                                            System.out.println("null decimal");
                                        }else {
                                            length = length + Integer.parseInt(decimal_check);
                                        }
                                    }
                                    // Example with length 3 and decimal 2: "12.34" allows 5 and
                                    // counts "1234" as 4, so the label stays black; "1234" has no
                                    // dot, allows 3, counts 4 and turns red.
                                    data_char = data_char.replace(".", "");

                                    if(data_char.length() > length){
                                        holder.tv_max_length.setTextColor(Color.RED);
                                    }else {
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
            }
            else if(assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationDate)) ||
                    assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationTime))) {
                System.out.println("masuk date");
                holder.ll_edit_data.setVisibility(View.GONE);
                holder.ll_datetime.setVisibility(View.VISIBLE);
                holder.rl_choose_data.setVisibility(View.GONE);
                // Shows the list's value, or a date or time hint when it is empty; the stored
                // value is only reflected after RefreshReadingIndicator.
                if(assetClassification.getData_indicator().equalsIgnoreCase("")) {
                    if (assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationDate))) {
                        holder.tv_value.setHint(getString(R.string.select_date_midle));
                    } else {
                        holder.tv_value.setHint(getString(R.string.select_time_midle));
                    }
                }else {
                    holder.tv_value.setText(assetClassification.getData_indicator());
                    holder.tv_value.setTextColor(Color.BLACK);
                }
            }
            else if(assetClassification.getType().trim().equalsIgnoreCase(String.valueOf(Constant.Code.TipeClassificationList))) {
                System.out.println("masuk list");
                holder.ll_edit_data.setVisibility(View.GONE);
                holder.ll_datetime.setVisibility(View.GONE);
                holder.rl_choose_data.setVisibility(View.VISIBLE);

                retiredReasonList = new ArrayList<>();

                //separate string to value spinner indicator
                String[] value_from_AT = assetClassification.getValue().split(",");
                //add first item
                retiredReasonList.add(new RetiredReason("",getString(R.string.choose_read_indicator)));

                System.out.println("lengt value "+ value_from_AT.length);
                for(int i = 0; i< value_from_AT.length; i++){

                    System.out.println("data indicator value "+value_from_AT[i]);
                    retiredReasonList.add(new RetiredReason(String.valueOf(i),value_from_AT[i]));
                }

                final SpinnerRetiredReasonAdapter adapter = new SpinnerRetiredReasonAdapter(getActivity(), R.layout.custom_spinner_long, R.id.title, retiredReasonList);
                holder.spinner_value.setAdapter(adapter);
                holder.spinner_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                        final RetiredReason name = (RetiredReason) arg0.getItemAtPosition(position);
                        // Choosing the placeholder stores "", which the submit check treats as a
                        // missing value.
                        if(position != 0){
                            db.UpdateDataValueReadIndicator(assetClassification.getId_parameter(),name.getName_retired());
                        }
                        else {
                            db.UpdateDataValueReadIndicator(assetClassification.getId_parameter(),"");
                        }
                        Log.i("Id:", name.getId_retired());
                        Log.i("name:",name.getName_retired());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        Log.i("Message", "Nothing is selected");
                    }

                });
                // Restores the stored choice by case-insensitive name match; if several options
                // match, the last one is selected.
                if(!db.GetDataReadIndicatorByID(assetClassification.getId_parameter()).equalsIgnoreCase("")) {
                    System.out.println("data indicator spinner "+assetClassification.getId_parameter());
                    for(int i=0;i<retiredReasonList.size();i++){
                        if(retiredReasonList.get(i).getName_retired().equalsIgnoreCase(db.GetDataReadIndicatorByID(assetClassification.getId_parameter()))){
                            holder.spinner_value.setSelection(i);
                        }
                    }
                }
            }
            else {
                System.out.println("tidak masuk");
            }

            holder.tv_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped row for updateDate and timepicker. Date rows open a date
                    // dialog seeded with myCalendar; any other row opens the time picker.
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
                public void onClick(View v) {
                    // Opens the scan screen with the row's identifiers. No result comes back here;
                    // on return, onResume rebuilds the rows from the table.
                    Intent intent = new Intent(context, CameraPreview.class);
                    intent.putExtra("tipe_ocr", "readindicator_ocr");
                    intent.putExtra("code_asset", assetClassification.getCode_asset());
                    intent.putExtra("id_material", assetClassification.getId_material());
                    intent.putExtra("id_parameter", assetClassification.getId_parameter());
                    intent.putExtra("id_classification", assetClassification.getId_classification());
                    startActivity(intent);
                }
            });

            holder.ll_upload_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be set before ChooseImageSource, because onActivityResult tags the new
                    // photo with these two fields.
                    id_parameter = assetClassification.getId_parameter();
                    id_classification = assetClassification.getId_classification();
                    ChooseImageSource();
                }
            });

            holder.iv_data_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes every pending photo of this parameter, not only the one shown.
                    Remove(assetClassification.getId_parameter());
                }
            });
            holder.iv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogDescription(assetClassification.getKey_parameter(),assetClassification.getDesc_reading_indicator());
                }
            });
        }

        @Override
        public int getItemCount() {
            return assetClassificationList.size();
        }

        /**
         * A single listener serves all date rows; it finds its row through position_data.
         * monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
         */
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

        };
        /**
         * Stores the picked date as year, month and day joined by hyphens, for example
         * "yyyy-MM-dd" with two-digit month and day, then rebuilds the list so the row shows it.
         * Datetime keeps a long-month form of the same date.
         */
        private void updateDate() {
            AssetClassification assetClassification = assetClassificationList.get(position_data);
            System.out.println("masuk update date ");
            SimpleDateFormat defaultformat = new SimpleDateFormat("d MMM yyyy", Locale.US);
            SimpleDateFormat myFormat = new SimpleDateFormat("d MMMM yyyy", Locale.US);
            SimpleDateFormat dateForm2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            StartDate = dateForm2.format(myCalendar.getTime());
            Datetime = myFormat.format(myCalendar.getTime());
            db.UpdateDataValueReadIndicator(assetClassification.getId_parameter(),StartDate);
            //refresh data
            RefreshReadingIndicator();
        }

        private void timepicker() {
            // The row is fixed when the dialog opens, so the chosen time goes to the parameter
            // tapped last even if position_data changes before the time is set.
            AssetClassification assetClassification = assetClassificationList.get(position_data);
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            myCalendar.set(Calendar.MINUTE, minuteOfHour);
                            String jam = "";
                            String menit = "";
                            // Hours and minutes are padded to two digits in 24-hour form: 9:05 in
                            // the evening arrives as hourOfDay 21 and minute 5 and is stored as
                            // "21:05"; seven past three in the morning becomes "03:07".
                            if (hourOfDay < 10) {
                                jam = "0" + hourOfDay;
                            } else {
                                jam = String.valueOf(hourOfDay);
                            }

                            if (minuteOfHour < 10) {
                                menit = "0" + minuteOfHour;
                            } else {
                                menit = String.valueOf(minuteOfHour);
                            }
                            StartTime =  jam + ":" + menit;
                            db.UpdateDataValueReadIndicator(assetClassification.getId_parameter(),StartTime);
                            //refresh data
                            RefreshReadingIndicator();
                        }
                    }, mHour, mMinute, false);
            // The dialog opens at the current time and, because of the false flag, shows a 12-hour
            // clock, while the stored text is in 24-hour form.
            timePickerDialog.show();

        }

        /**
         * Returning the position gives every row its own view type, so a holder is only ever
         * rebound to the row position it was created for and never carries another row's widgets
         * or listeners.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

    }
}
