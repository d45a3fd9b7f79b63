/*
 * Lets a user attach "finding" and "after" photos to a task and then mark the task completed on
 * the server. Each photo group lives in its own list, shown in a horizontal RecyclerView whose
 * first row is an add tile. Tapping a tile records the target group in status_image and opens the
 * camera-or-gallery chooser. The result returns through onActivityResult, where it is compressed,
 * Base64-encoded and appended to the chosen list, and both lists are rewritten to the session as a
 * temporary JSON array. The submit button calls UpdateTaskList. On success, that temporary array
 * is merged into the stored upload array, each new entry is stamped with the server's
 * id_update_status, and the fragment pops itself off the back stack.
 */
package com.developer.bismo.WorkOrderPM;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.entity.SessionUploadFoto;
import com.developer.bismo.entity.UploadFoto;
import com.developer.bismo.utility.CompressImage;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressTaskFragment extends Fragment {
    /**
     * Used as the Log tag and as a prefix on some console output.
     */
    private static String TAG = "ProgressTaskFragment";

    @BindView(R.id.ll_after_progresstask)
    LinearLayout ll_after;
    @BindView(R.id.ll_finding_progresstask)
    LinearLayout ll_finding;

    @BindView(R.id.ll_button_parent_progresstask)
    LinearLayout ll_button_parent;
    /**
     * Has no click listener here; it is greyed and made unclickable while an update request is in
     * flight, then restored to red on every outcome.
     */
    @BindView(R.id.ll_button_progresstask)
    LinearLayout ll_button;
    @BindView(R.id.tv_button_progresstask)
    TextView tv_button;
    @BindView(R.id.ll_button_progresstask_color)
    LinearLayout llButtonProgresstaskColor;

    /**
     * Acts as the submit button; it is greyed during a request and restored to blue_dark
     * afterwards.
     */
    @BindView(R.id.ll_button2_progresstask)
    LinearLayout ll_button2;
    @BindView(R.id.tv_button2_progresstask)
    TextView tv_button2;
    @BindView(R.id.ll_button2_progresstask_color)
    LinearLayout llButton2ProgresstaskColor;

    /**
     * Its text is copied into each finding photo at the moment the photo is added, and read again
     * at submit time for entries taken from the temporary array.
     */
    @BindView(R.id.et_description_finding_progresstask)
    EditText et_desc_finding;
    @BindView(R.id.et_description_after_progresstask)
    EditText et_desc_after;

    @BindView(R.id.recycle_photos_finding_progresstask)
    RecyclerView recycle_photos_finding;
    /**
     * Holds the same list instance as uploadFotoList, so a notify call after adding to the list is
     * enough to refresh the strip.
     */
    private ListUploadFotoAdapter mAdapter;

    @BindView(R.id.recycle_photos_after_progresstask)
    RecyclerView recycle_photos_after;
    private ListUploadFotoAfterAdapter mAdapterAfter;

    /**
     * Index 0 is always the add-tile placeholder, because it is inserted first and rows are only
     * ever appended. Real photos start at index 1, and every loop that serialises photos skips
     * index 0.
     */
    private List<UploadFoto> uploadFotoList;
    private List<UploadFoto> uploadFotoAfterList;

    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;

    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    private AsyncHttpClient client;

    private SessionManager session;
    /**
     * Raw JSON strings for the temporary and stored photo arrays. They are read once in
     * onCreateView and read again in onSuccess, where the fresher values are the ones used.
     */
    private String sessionJsonArrayUploadFotoTemp = "";
    private String sessionJsonArrayUploadFoto = "";
    private String id_user = "";
    private String service_point_id = "";
    /**
     * Comes from the shared application object. It is sent as the task id in the update request
     * and stored in each photo's work order code.
     */
    private String code_task = "";

    /**
     * Filled in onSuccess, first with the stored entries and then with the new temporary ones, and
     * serialised back to the session as the new stored array.
     */
    private List<SessionUploadFoto> sessionUploadFotoList;
    private List<SessionUploadFoto> sessionUploadFotoList2;

    /**
     * Written by the add tile of either adapter just before the chooser opens, and read in
     * onActivityResult to pick the target list. Only the finding code selects the finding list;
     * any other value sends the photo to the after list.
     */
    private int status_image = 0;

    /**
     * The chooser uses these labels as its options and identifies the tapped option by comparing
     * its text to them. If two of them resolved to the same text, the earlier branch would always
     * win.
     */
    @BindString(R.string.choose_gallery)
    String choose_gallery;

    @BindString(R.string.take_picture)
    String take_picture;

    @BindString(R.string.cancel_middle)
    String cancel;

    @BindString(R.string.yes_middle)
    String yes;

    @BindString(R.string.no_middle)
    String no;

    /**
     * The application object, cast to GlobalVariable. It supplies the task code and receives the
     * completed flag after a successful update.
     */
    private GlobalVariable gv;

    public ProgressTaskFragment() {
    }

    /**
     * Binds the views, adjusts the host toolbar, asks for camera and storage permissions, seeds
     * both photo strips with their add tiles, and wires the submit button. Session values and the
     * location are read here only once.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_progresstask, container, false);
        // Must run before any bound view or string is used; the bound fields are null until then.
        ButterKnife.bind(this, view);

        session = new SessionManager(getActivity());
        // Fails with a ClassCastException unless the application class is GlobalVariable.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // Casts the host to WorkOrderPMActivity, so this fragment can only run inside that
        // activity. It hides the host's add icon and search view and retitles the toolbar while
        // this screen is shown.
        iv_toolbar = (ImageView) ((WorkOrderPMActivity)getActivity()).findViewById(R.id.iv_add_wo_pm);
        tv_title = (TextView) ((WorkOrderPMActivity)getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = (SearchView) ((WorkOrderPMActivity)getActivity()).findViewById(R.id.searchView_wo_pm);
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.task_progress_title));

        // The same three permissions are both checked and requested, so a partial grant still
        // leads to a request for all of them.
        final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Runtime permissions exist only from API 23, so older devices skip the check entirely.
        if (Build.VERSION.SDK_INT > 22) {
            // If any one of the three is missing, a non-cancelable dialog explains why. Its Yes
            // button requests all three with request code 0 through the activity, so the result is
            // delivered to the activity, not to this fragment. Setup below continues without
            // waiting for the answer.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                // permission has not been granted.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.title_permission));
                builder.setMessage(getString(R.string.message_permission));
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(getActivity(), permissions, 0);
                    }
                });
                // Showing a dialog on a finishing activity throws a window token error, so it is
                // skipped in that case.
                if (!getActivity().isFinishing()) {
                    builder.show();
                }
            }
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        sessionUploadFotoList = new ArrayList<>();

        HashMap<String, String> arrayUploadFotoTemp = session.getArrayUploadFotoTemp();
        HashMap<String, String> userProfile = session.getUserProfile();

        HashMap<String, String> arrayUploadFoto = session.getArrayUploadFoto();
        // The location is captured only here. The submit click sends these values even if the
        // device has moved since the screen opened.
        HashMap<String, String> location = session.getLocation();
        String latitude = location.get("location_latitude");
        String longitude = location.get("location_longitude");
        sessionJsonArrayUploadFoto = arrayUploadFoto.get("array_uploadfoto");
        sessionJsonArrayUploadFotoTemp = arrayUploadFotoTemp.get("array_uploadfoto_temp");
        id_user = userProfile.get("user_id");
        service_point_id = userProfile.get("service_point_id");
        code_task = gv.getCodeTask();

        uploadFotoList = new ArrayList<>();

        // Horizontal layout; the add tile sits at the left end and new photos appear to its right.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_photos_finding.setHasFixedSize(true);
        recycle_photos_finding.setLayoutManager(mLayoutManager);
        recycle_photos_finding.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new ListUploadFotoAdapter(getActivity(), uploadFotoList);
        recycle_photos_finding.setAdapter(mAdapter);
        // first item is the "add photo" placeholder
        uploadFotoList.add(new UploadFoto("", ".jpg", "code_wo", "", "id_status", "id_user", Constant.Code.Tipe_Image_Task, "", "", "", ""));
        // The following full refresh redraws the strip with its single placeholder row.
        mAdapter.notifyItemInserted(uploadFotoList.size());
        mAdapter.notifyDataSetChanged();

        uploadFotoAfterList = new ArrayList<>();

        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_photos_after.setHasFixedSize(true);
        recycle_photos_after.setLayoutManager(mLayoutManager2);
        recycle_photos_after.setItemAnimator(new DefaultItemAnimator());

        mAdapterAfter = new ListUploadFotoAfterAdapter(getActivity(), uploadFotoAfterList);
        recycle_photos_after.setAdapter(mAdapterAfter);
        // Same placeholder for the after strip. Its empty image data is never rendered, because
        // both adapters show the add tile at position 0.
        uploadFotoAfterList.add(new UploadFoto("", ".jpg", "code_wo", "", "id_status", "id_user", Constant.Code.Tipe_Image_Task, "", "", "", ""));
        mAdapterAfter.notifyItemInserted(uploadFotoAfterList.size());
        mAdapterAfter.notifyDataSetChanged();

        // A size of 1 means only the placeholder is present, so at least one after photo is
        // required. The after description must also be non-empty. Neither finding photos nor the
        // finding description is checked.
        ll_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadFotoAfterList.size() == 1) {
                    Toast.makeText(getActivity(), getString(R.string.image_check), Toast.LENGTH_SHORT).show();
                } else if (et_desc_after.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getString(R.string.description_check), Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the completed status with an empty description. The typed descriptions
                    // travel with the photo entries instead.
                    UpdateTaskList(service_point_id, code_task, Constant.Code.taskStatusCodeCompleted, "", latitude, longitude);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Set when the camera option is chosen and read back for request code 100. Every capture
     * targets the same file name in the public Pictures directory, so each one overwrites the
     * previous file; earlier photos survive only because their bytes were already encoded into the
     * list.
     */
    private String pictureImagePath = "";

    /**
     * Shows a three-option dialog. The camera and gallery options start activities whose results
     * are handled in onActivityResult. The target group comes from status_image, which the caller
     * sets beforehand.
     */
    private void ChooseImageSource() {
        final CharSequence[] options = {take_picture, choose_gallery, cancel};
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_camera_blue);
        builder.setTitle(getString(R.string.insert_image));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(take_picture)) {
                    try {
                        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        // Names the output file "1" inside the Pictures directory.
                        pictureImagePath = storageDir.getAbsolutePath() + "/1";

                        Uri outputFileUri = Uri.fromFile(new File(pictureImagePath));
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        // Request code 100 marks a camera capture in onActivityResult.
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        // Any failure building or starting the camera intent is only logged, and
                        // no photo is added.
                        Log.e(TAG, "moveToCamera: ", e);
                    }

                } else if (options[item].equals(choose_gallery)) {
                    // A picked image is not added directly: request code 2 routes it through
                    // doCrop first.
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType("image/*");
                    startActivityForResult(pickIntent, 2);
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
     * Handles three request codes: 100 for the camera, 2 for the gallery pick and the cropper's
     * own code for a finished crop. Results that are not RESULT_OK are ignored entirely, so a
     * cancelled capture or crop leaves both lists unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                File imgFile = new File(pictureImagePath);
                // The capture is only accepted if the camera app actually wrote the file at
                // pictureImagePath.
                if (imgFile.exists()) {
                    Log.i(TAG, "onActivityResult: Sukses Capture Photo");

                    CompressImage compressImage = new CompressImage();
                    // Compresses the file at that path into image bytes, which are Base64-encoded
                    // below for both display and upload.
                    byte[] imageBytes = compressImage.compressImage(pictureImagePath, getActivity().getApplicationContext());
                    System.out.println("imageBytes " + imageBytes);

                    // The name starts with seconds, minutes and the 24-hour hour, then the date.
                    // For example, 2:05:09 in the afternoon gives "090514-" followed by yyyyMMdd,
                    // and then "_", id_user and ".jpg" are appended.
                    Format formatter = new SimpleDateFormat("ssmmHH-yyyyMMdd");
                    // The same string serves as the file name prefix and as the timestamp field.
                    // Two photos taken in the same second therefore get identical names, such as
                    // "090514-yyyyMMdd_<id_user>.jpg" for both.
                    String date = formatter.format(new Date());
                    Log.i("timestamp", "Current Timestamp: " + date);
                    String timestamp = date;

                    // A flag of 0 is Base64.DEFAULT, which inserts line breaks in long output; the
                    // adapters decode with the same flag.
                    String encoded_string = Base64.encodeToString(imageBytes, 0);
                    System.out.println("base 64 " + encoded_string);

                    // Any status_image other than the finding code falls to the after branch.
                    if (status_image == Constant.Code.StatusImageTaskFinding) {

                        // The description is copied at this moment, so later edits to the text
                        // field do not change this entry in memory. The status field holds the
                        // completed code even for finding photos; only the status_image field
                        // tells the two groups apart.
                        uploadFotoList.add(new UploadFoto(encoded_string, date + "_" + id_user + ".jpg", code_task, timestamp, String.valueOf(Constant.Code.taskStatusCodeCompleted), id_user, Constant.Code.Tipe_Image_Task, et_desc_finding.getText().toString(), String.valueOf(Constant.Code.StatusImageTaskFinding), "", ""));

                        // Rebuilds the whole temporary array from both lists instead of appending,
                        // so the session always mirrors the current lists, finding photos first.
                        // For example, 2 finding photos and 1 after photo give lists of sizes 3
                        // and 2, and an array of 3 entries.
                        JSONArray jsonArrayUploadFotoTemp = new JSONArray();
                        // index 0 is the "add photo" placeholder and is skipped
                        for (int i = 0; i < uploadFotoList.size(); i++) {
                            if (i == 0) {
                            } else {
                                jsonArrayUploadFotoTemp.put(uploadFotoList.get(i).getJSONObject());
                            }
                        }
                        for (int i = 0; i < uploadFotoAfterList.size(); i++) {
                            if (i == 0) {
                            } else {
                                jsonArrayUploadFotoTemp.put(uploadFotoAfterList.get(i).getJSONObject());
                            }
                        }
                        System.out.println("json array upload foto temp " + jsonArrayUploadFotoTemp.toString());
                        System.out.println("masuk input finding");
                        // Overwrites any earlier temporary array in the session.
                        session.CreateArrayUploadFotoTemp(jsonArrayUploadFotoTemp.toString());

                        mAdapter.notifyItemInserted(uploadFotoList.size());
                        mAdapter.notifyDataSetChanged();
                    } else {

                        // Same steps as the finding branch, but the photo goes into the after list
                        // and carries the after description and the completed status_image code.
                        uploadFotoAfterList.add(new UploadFoto(encoded_string, date + "_" + id_user + ".jpg", code_task, timestamp, String.valueOf(Constant.Code.taskStatusCodeCompleted), id_user, Constant.Code.Tipe_Image_Task, et_desc_after.getText().toString(), String.valueOf(Constant.Code.StatusImageTaskCompleted), "", ""));

                        JSONArray jsonArrayUploadFotoTemp = new JSONArray();
                        for (int i = 0; i < uploadFotoList.size(); i++) {
                            if (i == 0) {
                            } else {
                                jsonArrayUploadFotoTemp.put(uploadFotoList.get(i).getJSONObject());
                            }
                        }
                        for (int i = 0; i < uploadFotoAfterList.size(); i++) {
                            if (i == 0) {
                            } else {
                                jsonArrayUploadFotoTemp.put(uploadFotoAfterList.get(i).getJSONObject());
                            }
                        }
                        System.out.println("json array upload foto temp " + jsonArrayUploadFotoTemp.toString());
                        System.out.println("masuk input completed");
                        session.CreateArrayUploadFotoTemp(jsonArrayUploadFotoTemp.toString());

                        mAdapterAfter.notifyItemInserted(uploadFotoAfterList.size());
                        mAdapterAfter.notifyDataSetChanged();
                    }
                }
            }
            // 2 is the request code for an image chosen from the gallery
            else if (requestCode == 2) {
                // The picked image's content URI is passed to the cropper. The cropped result
                // comes back later under the cropper's request code.
                Uri getUri = data.getData();
                doCrop(getUri);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                System.out.println("request code " + requestCode);

                System.out.println("crop image");
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // The URI of the cropped image produced by the cropper.
                Uri imageUri = result.getUri();
                System.out.println("result uri " + imageUri);
                System.out.println("handle crop");

                Log.i(TAG, "onActivityResult: Sukses Capture Photo");

                CompressImage compressImage = new CompressImage();
                // Passes the cropped image's URI in string form, whereas the camera branch passes
                // a plain file path.
                byte[] imageBytes = compressImage.compressImage(imageUri.toString(), getActivity().getApplicationContext());
                System.out.println("imageBytes " + imageBytes);

                Format formatter = new SimpleDateFormat("ssmmHH-yyyyMMdd");
                String date = formatter.format(new Date());
                Log.i("timestamp", "Current Timestamp: " + date);
                String timestamp = date;

                String encoded_string = Base64.encodeToString(imageBytes, 0);
                System.out.println("base 64 " + encoded_string);

                // From here on, the steps match the camera branch: branch on status_image, append,
                // rebuild the temporary array and refresh the matching strip.
                if (status_image == Constant.Code.StatusImageTaskFinding) {

                    uploadFotoList.add(new UploadFoto(encoded_string, date + "_" + id_user + ".jpg", code_task, timestamp, String.valueOf(Constant.Code.taskStatusCodeCompleted), id_user, Constant.Code.Tipe_Image_Task, et_desc_finding.getText().toString(), String.valueOf(Constant.Code.StatusImageTaskFinding), "", ""));

                    JSONArray jsonArrayUploadFotoTemp = new JSONArray();
                    for (int i = 0; i < uploadFotoList.size(); i++) {
                        if (i == 0) {
                        } else {
                            jsonArrayUploadFotoTemp.put(uploadFotoList.get(i).getJSONObject());
                        }
                    }
                    for (int i = 0; i < uploadFotoAfterList.size(); i++) {
                        if (i == 0) {
                        } else {
                            jsonArrayUploadFotoTemp.put(uploadFotoAfterList.get(i).getJSONObject());
                        }
                    }
                    System.out.println("json array upload foto temp " + jsonArrayUploadFotoTemp.toString());
                    System.out.println("masuk input finding");
                    session.CreateArrayUploadFotoTemp(jsonArrayUploadFotoTemp.toString());

                    mAdapter.notifyItemInserted(uploadFotoList.size());
                    mAdapter.notifyDataSetChanged();
                } else {

                    uploadFotoAfterList.add(new UploadFoto(encoded_string, date + "_" + id_user + ".jpg", code_task, timestamp, String.valueOf(Constant.Code.taskStatusCodeCompleted), id_user, Constant.Code.Tipe_Image_Task, et_desc_after.getText().toString(), String.valueOf(Constant.Code.StatusImageTaskCompleted), "", ""));

                    JSONArray jsonArrayUploadFotoTemp = new JSONArray();
                    for (int i = 0; i < uploadFotoList.size(); i++) {
                        if (i == 0) {
                        } else {
                            jsonArrayUploadFotoTemp.put(uploadFotoList.get(i).getJSONObject());
                        }
                    }
                    for (int i = 0; i < uploadFotoAfterList.size(); i++) {
                        if (i == 0) {
                        } else {
                            jsonArrayUploadFotoTemp.put(uploadFotoAfterList.get(i).getJSONObject());
                        }
                    }
                    System.out.println("json array upload foto temp " + jsonArrayUploadFotoTemp.toString());
                    System.out.println("masuk input completed");
                    session.CreateArrayUploadFotoTemp(jsonArrayUploadFotoTemp.toString());

                    mAdapterAfter.notifyItemInserted(uploadFotoAfterList.size());
                    mAdapterAfter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Starts the cropper with this fragment as the result target, so the crop result arrives in
     * this fragment's onActivityResult rather than the activity's. If no activity can handle the
     * crop intent, a toast is shown and the picked image is dropped.
     */
    private void doCrop(Uri picUri) {
        try {
            System.out.println("docrop image");
            CropImage.activity(picUri)
                    .start(getContext(), this);
        } catch (ActivityNotFoundException anfe) {
            System.out.println("error anfe " + anfe);
            Toast toast = Toast.makeText(getActivity(), getString(R.string.not_match_crop_apps), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Posts the task status update as JSON. The serpo_id, task_id and status parameters go into
     * the body as "serpo_id", "id" and "status", alongside the description and coordinates.
     */
    private void UpdateTaskList(final String serpo_id, String task_id, int status, String description,
                                String latitude, String longitude) {
        // Greys out and disables both buttons to prevent a double submit while the request runs.
        // Each catch and callback below restores them to their normal colours.
        llProgress.setVisibility(View.VISIBLE);
        ll_button.setBackgroundColor(getResources().getColor(R.color.gray_700));
        ll_button.setClickable(false);
        ll_button2.setBackgroundColor(getResources().getColor(R.color.gray_700));
        ll_button2.setClickable(false);

        String getUrl = Constant.API.POSTPMUPDATETASK;
        Log.i(TAG + " URL_POST ",getUrl);
        // A fresh client is made per call and kept in the field so onDestroy can cancel its
        // requests.
        client = new AsyncHttpClient();
        // The timeout is 10000 ms, which is 10 seconds.
        client.setTimeout(10000);
        StringEntity entity = null;
        JSONObject input = new JSONObject();
        try {
            // putOpt skips a pair whose value is null, so a missing latitude or longitude is
            // simply left out of the body.
            input.putOpt("description", description);
            input.putOpt("serpo_id", serpo_id);
            input.putOpt("id", task_id);
            input.putOpt("status", status);
            input.putOpt("latitude", latitude);
            input.putOpt("longitude", longitude);

        } catch (JSONException e) {
            // Restores the buttons and shows the generic server error when the JSON body cannot be
            // built.
            llProgress.setVisibility(View.GONE);
            ll_button.setBackgroundColor(getResources().getColor(R.color.red));
            ll_button.setClickable(true);
            ll_button2.setBackgroundColor(getResources().getColor(R.color.blue_dark));
            ll_button2.setClickable(true);

            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        System.out.println(TAG + " input " + input.toString());
        try {
            // Sends the body encoded as UTF-8 with an application/json content type.
            entity = new StringEntity(input.toString(), "UTF-8");
        } catch (Exception e) {
            llProgress.setVisibility(View.GONE);
            ll_button.setBackgroundColor(getResources().getColor(R.color.red));
            ll_button.setClickable(true);
            ll_button2.setBackgroundColor(getResources().getColor(R.color.blue_dark));
            ll_button2.setClickable(true);

            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        client.post(getActivity(), getUrl, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                if (getActivity() != null) {
                    if (isAdded()) {
                        llProgress.setVisibility(View.GONE);
                        ll_button.setBackgroundColor(getResources().getColor(R.color.red));
                        ll_button.setClickable(true);
                        ll_button2.setBackgroundColor(getResources().getColor(R.color.blue_dark));
                        ll_button2.setClickable(true);

                        try {
                            // The response must contain both "success" and "id_update_status". If
                            // either is missing, a JSONException skips the merge and the
                            // back-stack pop and shows the generic error instead.
                            String success = response.getString("success");
                            System.out.println(TAG + " success " + success);
                            Toast.makeText(getActivity(), success, Toast.LENGTH_SHORT).show();

                            gv.setCompleted(true);

                            String id_update_status = response.getString("id_update_status");
                            System.out.println("id_update_status " + id_update_status);

                            // Re-reads the session, because photos added since onCreateView have
                            // rewritten the temporary array.
                            HashMap<String, String> arrayUploadFotoTemp = session.getArrayUploadFotoTemp();
                            HashMap<String, String> arrayUploadFoto = session.getArrayUploadFoto();
                            sessionJsonArrayUploadFoto = arrayUploadFoto.get("array_uploadfoto");
                            sessionJsonArrayUploadFotoTemp = arrayUploadFotoTemp.get("array_uploadfoto_temp");

                            // The merge runs only if the temporary array is non-empty and not the
                            // literal "null". Otherwise nothing is stored and the screen just
                            // closes.
                            if (sessionJsonArrayUploadFotoTemp!=null&&!sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("")&&
                                    !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
                                // Stored entries are parsed first, so they keep their own
                                // id_update_status and description and come before the new entries
                                // in the merged array.
                                if (sessionJsonArrayUploadFoto!=null&&!sessionJsonArrayUploadFoto.equalsIgnoreCase("")&&
                                        !sessionJsonArrayUploadFoto.equalsIgnoreCase("null")) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFoto);
                                        System.out.println("session array upload foto " + jsonArray.toString());
                                        for (int q = 0; q < jsonArray.length(); q++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(q);
                                            String image_data = jsonObject.getString("image_data");
                                            String name_image = jsonObject.getString("name_image");
                                            String code_wo = jsonObject.getString("code_wo");
                                            String code_image = jsonObject.getString("code_image");
                                            String status = jsonObject.getString("status");
                                            String user_id = jsonObject.getString("user_id");
                                            String saved_id_update_status = jsonObject.getString("id_update_status");
                                            String tipe_image = jsonObject.getString("tipe_image");
                                            String description = jsonObject.getString("description");
                                            String status_image = jsonObject.getString("status_image");
                                            String id_parameter = jsonObject.getString("id_parameter");
                                            String id_classification = jsonObject.getString("id_classification");

                                            sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image, status, user_id, saved_id_update_status, tipe_image, description, status_image, id_parameter, id_classification));
                                        }
                                    } catch (JSONException e) {
                                        // A parse failure in the stored array is only printed, and
                                        // the new temporary entries are still processed.
                                        e.printStackTrace();
                                    }
                                }

                                try {
                                    JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFotoTemp);
                                    System.out.println("session array temp upload foto " + jsonArray.toString());
                                    for (int q = 0; q < jsonArray.length(); q++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(q);
                                        String image_data = jsonObject.getString("image_data");
                                        String name_image = jsonObject.getString("name_image");
                                        String code_wo = jsonObject.getString("code_wo");
                                        String code_image = jsonObject.getString("code_image");
                                        String status = jsonObject.getString("status");
                                        String user_id = jsonObject.getString("user_id");
                                        String tipe_image = jsonObject.getString("tipe_image");
                                        String status_image = jsonObject.getString("status_image");

                                        // Descriptions are taken from the text fields at submit
                                        // time: the finding text for finding entries, the after
                                        // text for all others.
                                        String description = "";
                                        if (status_image.equalsIgnoreCase(String.valueOf(Constant.Code.StatusImageTaskFinding))) {
                                            description = et_desc_finding.getText().toString();
                                        } else {
                                            description = et_desc_after.getText().toString();
                                        }

                                        // Stamps each new entry with this response's
                                        // id_update_status and leaves id_parameter and
                                        // id_classification empty.
                                        sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image, status, user_id, id_update_status, tipe_image, description, status_image, "", ""));
                                    }

                                    // Serialises old entries followed by new ones. For example, 2
                                    // stored entries plus 3 temporary ones give a stored array of
                                    // 5 entries.
                                    JSONArray jsonArrayUploadFoto = new JSONArray();
                                    for (int y = 0; y < sessionUploadFotoList.size(); y++) {
                                        jsonArrayUploadFoto.put(sessionUploadFotoList.get(y).getJSONObject());
                                    }
                                    System.out.println("json array upload foto temp " + jsonArrayUploadFoto.toString());
                                    // Clears the temporary array so these photos are not merged
                                    // again, then replaces the stored array with the merged one.
                                    session.CreateArrayUploadFotoTemp("");
                                    session.CreateArrayUploadFoto("");
                                    session.CreateArrayUploadFoto(jsonArrayUploadFoto.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs after any successful response with both keys, whether or not a
                            // merge happened, and returns to the previous screen.
                            getFragmentManager().popBackStack();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseString);
                if (getActivity() != null) {
                    if (isAdded()) {
                        llProgress.setVisibility(View.GONE);
                        ll_button.setBackgroundColor(getResources().getColor(R.color.red));
                        ll_button.setClickable(true);
                        ll_button2.setBackgroundColor(getResources().getColor(R.color.blue_dark));
                        ll_button2.setClickable(true);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                if (getActivity() != null) {
                    if (isAdded()) {
                        llProgress.setVisibility(View.GONE);
                        ll_button.setBackgroundColor(getResources().getColor(R.color.red));
                        ll_button.setClickable(true);
                        ll_button2.setBackgroundColor(getResources().getColor(R.color.blue_dark));
                        ll_button2.setClickable(true);
                        if (statusCode == 401) {
                            try {
                                String errorResponse = response.getString("error");
                                System.out.println("error " + errorResponse);
                                Toast.makeText(getActivity(), errorResponse, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.out.println("memory is low");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

    /**
     * Renders the finding photos. It shares its list with the fragment, so the fragment's appends
     * show up after a notify call.
     */
    public class ListUploadFotoAdapter extends RecyclerView.Adapter<ListUploadFotoAdapter.ViewHolder> {

        private List<UploadFoto> uploadFotoList;
        private Context context;

        public ListUploadFotoAdapter(Context context, List<UploadFoto> uploadFotoList) {
            this.uploadFotoList = uploadFotoList;
            this.context = context;
        }

        @Override
        public ListUploadFotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_uploadfoto_asset, parent, false);
            return new ListUploadFotoAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ListUploadFotoAdapter.ViewHolder holder, final int position) {
            final UploadFoto uploadFoto = uploadFotoList.get(position);
            if (position == 0) {
                holder.ll_add_foto.setVisibility(View.VISIBLE);
                holder.iv_foto.setVisibility(View.GONE);
            } else {
                holder.ll_add_foto.setVisibility(View.GONE);
                holder.iv_foto.setVisibility(View.VISIBLE);
                holder.rl_foto.setVisibility(View.VISIBLE);

                // An empty image_data means the bytes are not held locally, so the image is
                // fetched by its name, with a default picture shown if loading fails.
                if (uploadFoto.getImage_data().equalsIgnoreCase("")) {

                String url_img_profile = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();
                Log.i("url image_profile", url_img_profile);

                Picasso.with(getActivity())
                        .load(url_img_profile)
                        .error(R.drawable.picture_default)
                        .into(holder.iv_foto);
                } else {
                    byte[] b = Base64.decode(uploadFoto.getImage_data(), Base64.DEFAULT);

                    // decodeByteArray returns null if the bytes are not a decodable image, which
                    // leaves the view with no bitmap.
                    Bitmap yourSelectedImage = BitmapFactory.decodeByteArray(b, 0, b.length);

                    holder.iv_foto.setImageBitmap(yourSelectedImage);
                }

            }
            // The listener is attached in every bind, but the tile is visible only at position 0,
            // and a GONE view receives no clicks, so only the first row reacts.
            holder.ll_add_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Status image finding");
                    // Must be set before the chooser opens, because onActivityResult reads it
                    // later to pick the finding list.
                    status_image = Constant.Code.StatusImageTaskFinding;
                    ChooseImageSource();
                }
            });
        }

        @Override
        public int getItemCount() {
            return uploadFotoList.size();
        }

        /**
         * Caches the three view lookups for one row of the custom upload-photo layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_foto;
            private LinearLayout ll_add_foto;
            private RelativeLayout rl_foto;

            public ViewHolder(View itemView) {
                super(itemView);

                iv_foto = (ImageView) itemView.findViewById(R.id.iv_foto_custom_uploadfoto);
                ll_add_foto = (LinearLayout) itemView.findViewById(R.id.ll_add_image_custom_uploadfoto);
                rl_foto = (RelativeLayout) itemView.findViewById(R.id.rl_foto_custom_upload_foto);

            }
        }
    }

    /**
     * Adapter for the after photos, laid out like the finding adapter. Its add tile sets the
     * completed code, which routes the result into uploadFotoAfterList.
     */
    public class ListUploadFotoAfterAdapter extends RecyclerView.Adapter<ListUploadFotoAfterAdapter.ViewHolder> {

        /**
         * The same list instance as the fragment's uploadFotoAfterList.
         */
        private List<UploadFoto> uploadFotoList;
        private Context context;

        public ListUploadFotoAfterAdapter(Context context, List<UploadFoto> uploadFotoList) {
            this.uploadFotoList = uploadFotoList;
            this.context = context;
        }

        @Override
        public ListUploadFotoAfterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_uploadfoto_asset, parent, false);
            return new ListUploadFotoAfterAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ListUploadFotoAfterAdapter.ViewHolder holder, final int position) {
            final UploadFoto uploadFoto = uploadFotoList.get(position);
            if (position == 0) {
                holder.ll_add_foto.setVisibility(View.VISIBLE);
                holder.iv_foto.setVisibility(View.GONE);
            } else {
                holder.ll_add_foto.setVisibility(View.GONE);
                holder.iv_foto.setVisibility(View.VISIBLE);
                holder.rl_foto.setVisibility(View.VISIBLE);

                if (uploadFoto.getImage_data().equalsIgnoreCase("")) {

                    String url_img_profile = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();
                    Log.i("url image_profile", url_img_profile);

                    Picasso.with(getActivity())
                            .load(url_img_profile)
                            .error(R.drawable.picture_default)
                            .into(holder.iv_foto);
                } else {
                    // Uses the same android.util.Base64 class as the import, written out in full.
                    byte[] b = android.util.Base64.decode(uploadFoto.getImage_data(), android.util.Base64.DEFAULT);

                    Bitmap yourSelectedImage = BitmapFactory.decodeByteArray(b, 0, b.length);

                    holder.iv_foto.setImageBitmap(yourSelectedImage);
                }

            }
            holder.ll_add_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Status image Completed");
                    // The completed code is what makes onActivityResult put the next photo into
                    // the after list.
                    status_image = Constant.Code.StatusImageTaskCompleted;
                    ChooseImageSource();
                }
            });
        }

        @Override
        public int getItemCount() {
            return uploadFotoList.size();
        }

        /**
         * Caches the same three view lookups as the finding adapter's holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_foto;
            private LinearLayout ll_add_foto;
            private RelativeLayout rl_foto;

            public ViewHolder(View itemView) {
                super(itemView);

                iv_foto = (ImageView) itemView.findViewById(R.id.iv_foto_custom_uploadfoto);
                ll_add_foto = (LinearLayout) itemView.findViewById(R.id.ll_add_image_custom_uploadfoto);
                rl_foto = (RelativeLayout) itemView.findViewById(R.id.rl_foto_custom_upload_foto);
            }
        }
    }
}
