/*
 * Lets a user attach photos to the task being progressed and type a description for it.
 * onCreateView restores photos saved earlier in the session's temporary upload array and shows
 * them in a horizontal list whose first row is always an add tile. Tapping that tile opens
 * ChooseImageSource, which starts either the camera (request 100) or the gallery (request 2);
 * gallery picks go through doCrop to the cropper. onActivityResult compresses the camera file or
 * cropped image, Base64-encodes it, appends it to the list and writes every entry after the add
 * tile back to the session, while the description text is copied into the application-wide
 * GlobalVariable on each keystroke.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by WorkOrderPMActivity, because onCreateView casts the host to that type to reach
 * its toolbar views.
 */
public class ProgressTaskAssetFragment extends Fragment {

    @BindView(R.id.ll_finding_progresstask)
    LinearLayout ll_finding;

    @BindView(R.id.recycle_photos_finding_progresstask)
    RecyclerView recycle_photos_finding;
    @BindView(R.id.et_description_finding_progresstask)
    EditText et_desc_finding;

    /**
     * The adapter is given the same list object as uploadFotoList, so entries added in
     * onActivityResult show up once the adapter is notified.
     */
    private ListUploadFotoAdapter mAdapter;
    /**
     * Index 0 is the add-tile placeholder created in onCreateView and real photos start at index
     * 1, which is why saving skips index 0 and the adapter treats position 0 specially.
     */
    private List<UploadFoto> uploadFotoList;
    private List<SessionUploadFoto> sessionUploadFotoList;
    private AsyncHttpClient client;
    private static String TAG = ProgressTaskAssetFragment.class.getSimpleName();

    // GLOBAL VARIABLE
    private String pictureImagePath = "";
    /**
     * Raw JSON strings read from the session; the temp one holds photos taken on this screen and
     * is restored into the list when the view is created.
     */
    private String sessionJsonArrayUploadFotoTemp = "", sessionJsonArrayUploadFoto = "";

    // SESSION
    private SessionManager session;
    /**
     * Application object cast in onCreateView; it supplies the current task code and receives the
     * typed description.
     */
    private GlobalVariable gv;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;

    // USER DATA
    private String id_user = "", service_point_id = "", code_task = "";

    //CURRENT STATUS IMAGE
    private int status_image = 0;

    /**
     * Filled from string resources by the binding class; ChooseImageSource matches the tapped
     * dialog item against take_picture, choose_gallery and cancel by text.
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // get layout
        View view = inflater.inflate(R.layout.fragment_progresstask_asset, container, false);

        // bind butterknife
        ButterKnife.bind(this, view);

        // get session
        session = new SessionManager(getActivity());
        // The cast only succeeds if the app's Application class is GlobalVariable, otherwise it
        // throws ClassCastException.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // The toolbar views belong to the host activity, so they are looked up there; the add icon
        // and search box are hidden while this screen is shown.
        iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
        tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);

        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.task_progress_title));

        //perminnsion untuk API lebih besar 22
        String permissions[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Runtime permissions exist from API 23, so older versions skip the check; the dialog
        // appears if any one of the three permissions is missing.
        if (Build.VERSION.SDK_INT > 22) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alert_confirm = new AlertDialog.Builder(getActivity());
                // Not cancelable and with only a positive button, so the dialog stays until the
                // user agrees and the request is made.
                alert_confirm.setCancelable(false);
                alert_confirm.setTitle(getString(R.string.title_permission));
                alert_confirm.setMessage(getString(R.string.message_permission));
                alert_confirm.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Requests all three permissions at once through the host activity, with
                        // request code 0.
                        ActivityCompat.requestPermissions(getActivity(), permissions, 0);

                    }
                });
                // Skips showing the dialog when the host activity is already closing.
                if (!getActivity().isFinishing()){
                    alert_confirm.show();
                }

            }
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //original image
        HashMap<String, String> uploadFotoTemp = session.getArrayUploadFotoTemp();
        HashMap<String, String> user = session.getUserProfile();
        HashMap<String, String> uploadFoto = session.getArrayUploadFoto();
        HashMap<String, String> location = session.getLocation();
        String location_latitude = location.get("location_latitude");
        String location_longitude = location.get("location_longitude");
        sessionJsonArrayUploadFoto = uploadFoto.get("array_uploadfoto");

        //temporary image
        sessionJsonArrayUploadFotoTemp = uploadFotoTemp.get("array_uploadfoto_temp");

        id_user = user.get("user_id");
        service_point_id = user.get("service_point_id");
        // The task code comes from the application object, so it must be set before this fragment
        // is created or new photos carry a null task code.
        code_task = gv.getCodeTask();

        uploadFotoList = new ArrayList<>();
        LinearLayoutManager ll_photos = new LinearLayoutManager(getActivity());
        // Horizontal, so the add tile sits first at the left and photos follow in one row.
        ll_photos.setOrientation(LinearLayoutManager.HORIZONTAL);

        //adapter recycle finding
        recycle_photos_finding.setHasFixedSize(true);
        recycle_photos_finding.setLayoutManager(ll_photos);
        recycle_photos_finding.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ListUploadFotoAdapter(getActivity(), uploadFotoList);
        recycle_photos_finding.setAdapter(mAdapter);
        // Placeholder for index 0; its field values are never displayed or saved, because the
        // adapter renders position 0 as the add tile and saving skips it.
        uploadFotoList.add(new UploadFoto("", ".jpg", "code_wo", "", "id_status", "id_user", Constant.Code.Tipe_Image_Task, "", "", "", ""));
        // Photos already stored for this task (before the screen was recreated) are shown again,
        // so the next photo is added to them and the stored list keeps them.
        if (sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
            // A malformed array stops the restore at the bad entry; entries parsed before it stay
            // in the list.
            try {
                JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFotoTemp);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The first seven fields are required and throw if absent; description,
                    // status_image, id_parameter and id_classification use optString, so a missing
                    // one becomes an empty string.
                    uploadFotoList.add(new UploadFoto(jsonObject.getString("image_data"), jsonObject.getString("name_image"), jsonObject.getString("code_wo"), jsonObject.getString("code_image"), jsonObject.getString("status"), jsonObject.getString("user_id"), jsonObject.getString("tipe_image"), jsonObject.optString("description"), jsonObject.optString("status_image"), jsonObject.optString("id_parameter"), jsonObject.optString("id_classification")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        mAdapter.notifyItemInserted(uploadFotoList.size());
        // A full refresh rebinds every row, including the entries just restored from the session.
        mAdapter.notifyDataSetChanged();

        et_desc_finding.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String desc = s.toString();
                // Every keystroke overwrites the stored description, so the global value tracks
                // the field, including an empty string after it is cleared.
                gv.setDescription_progress_task(desc);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }


    /**
     * Offers camera, gallery or cancel; the chosen source returns its result to onActivityResult
     * under its request code.
     */
    private void ChooseImageSource(){
        final CharSequence[] options = {take_picture, choose_gallery, cancel};
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_camera_blue);
        builder.setTitle(getString(R.string.insert_image));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals(take_picture)) {
                    try {
                        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        // The same file name under the public Pictures folder is used each time,
                        // so each capture overwrites the previous one; onActivityResult reads the
                        // image back from this path.
                        pictureImagePath = folder.getAbsolutePath() + "/1";
                        File file = new File(pictureImagePath);
                        Uri outputFileUri = Uri.fromFile(file);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        startActivityForResult(intent, 100);//100 camera
                    } catch (Exception e) {
                        // Any failure while preparing or starting the camera is only logged, and
                        // nothing is started.
                        Log.e(TAG, "moveToCamera: ", e);
                    }
                } else if (options[which].equals(choose_gallery)) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhoto.setType("image/*");
                    // The gallery result comes back as request 2 and is forwarded to the cropper.
                    startActivityForResult(pickPhoto, 2);//gallery
                } else if (options[which].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });
        if (!getActivity().isFinishing()){
            builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so nothing is added to the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                File file = new File(pictureImagePath);

                // The camera can report success without writing the file; in that case nothing is
                // added.
                if (file.exists()) {
                    Log.i(TAG, "onActivityResult: Sukses Capture Photo");

                    //compress image
                    CompressImage compressImage = new CompressImage();

                    // CompressImage reads the image at this path and returns the bytes that are
                    // stored.
                    byte[] imageBytes = compressImage.compressImage(pictureImagePath, getActivity().getApplicationContext());

                    System.out.println("imageBytes " + imageBytes);
                    //current time stamp
                    String timestamp = new SimpleDateFormat("ssmmHH-yyyyMMdd").format(new Date());
                    Log.i("timestamp", "Current Timestamp: " + timestamp);
                    String base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    System.out.println("base 64 " + base64);
                    // With the stamp above and user id 42, the name is 090514-yyyyMMdd_42.jpg with
                    // the date digits filled in.
                    String name_image = timestamp + "_" + id_user + ".jpg";

                    // Camera photos are stored with an empty description, the task-completed
                    // status and the read-indicator image status.
                    uploadFotoList.add(new UploadFoto(base64, name_image, code_task, timestamp, String.valueOf(Constant.Code.taskStatusCodeCompleted), id_user, Constant.Code.Tipe_Image_Task, "", String.valueOf(Constant.Code.StatusImageTaskReadIndicator), "", ""));


                    // Rebuilds the whole array from the list each time instead of appending,
                    // skipping the add tile at index 0; with the tile and two photos, the stored
                    // array has two entries.
                    JSONArray array_uploadfoto = new JSONArray();
                    for (int j = 0; j < uploadFotoList.size(); j++) {
                        if (j != 0) {
                            array_uploadfoto.put(uploadFotoList.get(j).getJSONObject());
                        }
                    }
                    System.out.println("json array upload foto temp "+ array_uploadfoto.toString());
                    System.out.println("masuk input finding");
                    // Overwrites the session's temporary array, which onCreateView reads back when
                    // the screen is rebuilt.
                    session.CreateArrayUploadFotoTemp(array_uploadfoto.toString());
                    mAdapter.notifyItemInserted(uploadFotoList.size());
                    mAdapter.notifyDataSetChanged();

                }
            } else if (requestCode == 2) {
                //crop the picked image in the cropping activity
                doCrop(data.getData());
            }
            else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                System.out.println("request code "+ requestCode);
                System.out.println("crop image");
                // The cropper returns the cropped image's Uri, which is passed as a string to the
                // same compressor used for camera files.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = result.getUri();
                System.out.println("result uri "+ resultUri);
                System.out.println("handle crop");

                Log.i(TAG, "onActivityResult: Sukses Capture Photo");

                //compress image
                CompressImage compressImage = new CompressImage();

                byte[] imageBytes = compressImage.compressImage(resultUri.toString(), getActivity().getApplicationContext());

                System.out.println("imageBytes " + imageBytes);
                //current time stamp
                String timestamp = new SimpleDateFormat("ssmmHH-yyyyMMdd").format(new Date());
                Log.i("timestamp", "Current Timestamp: " + timestamp);
                String base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                System.out.println("base 64 " + base64);
                String name_image = timestamp + "_" + id_user + ".jpg";

                // Unlike the camera branch, a cropped photo takes the description typed at the
                // moment the crop result arrives.
                uploadFotoList.add(new UploadFoto(base64, name_image, code_task, timestamp, String.valueOf(Constant.Code.taskStatusCodeCompleted), id_user, Constant.Code.Tipe_Image_Task, et_desc_finding.getText().toString(), String.valueOf(Constant.Code.StatusImageTaskReadIndicator), "", ""));

                // Same rebuild and save as the camera branch, so the stored array stays in list
                // order.
                JSONArray array_uploadfoto = new JSONArray();
                for (int j = 0; j < uploadFotoList.size(); j++) {
                    if (j != 0) {
                        array_uploadfoto.put(uploadFotoList.get(j).getJSONObject());
                    }
                }
                System.out.println("json array upload foto temp "+ array_uploadfoto.toString());
                System.out.println("masuk input finding");
                session.CreateArrayUploadFotoTemp(array_uploadfoto.toString());
                mAdapter.notifyItemInserted(uploadFotoList.size());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts the cropper on the picked image; passing this fragment routes the result to its
     * onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void doCrop(Uri value){
        try {
            System.out.println("docrop image");
            CropImage.activity(value)
                    .start(getContext(),ProgressTaskAssetFragment.this);
            //result is delivered to this fragment
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            System.out.println("error anfe "+ anfe);
            // Without a matching crop activity, the user gets a short toast and the picked image
            // is dropped.
            String errorMessage = getString(R.string.not_match_crop_apps);
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    /**
     * A non-static inner class, so row clicks can set status_image and call ChooseImageSource on
     * the fragment.
     */
    public class ListUploadFotoAdapter extends RecyclerView.Adapter<ListUploadFotoAdapter.ViewHolder>{
        private List<UploadFoto> uploadFotoList;
        private Context context;

        public ListUploadFotoAdapter(Context context, List<UploadFoto> uploadFotoList){
            // Keeps the caller's list itself, so it sees the fragment's later additions after a
            // notify call.
            this.uploadFotoList = uploadFotoList;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView iv_foto;
            private LinearLayout ll_add_foto;

            public ViewHolder(View view){
                super(view);
                iv_foto = (ImageView)view.findViewById(R.id.iv_foto_custom_uploadfoto);
                // Each row layout holds both an image and an add tile; onBindViewHolder shows
                // exactly one of them.
                ll_add_foto = (LinearLayout)view.findViewById(R.id.ll_add_image_custom_uploadfoto);
            }
        }

        @Override
        public ListUploadFotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_uploadfoto_asset, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ListUploadFotoAdapter.ViewHolder holder, int position) {
            final UploadFoto uploadFoto = uploadFotoList.get(position);

            // Position 0 is the add tile, matching the placeholder inserted first in onCreateView.
            if (position == 0){
                holder.ll_add_foto.setVisibility(View.VISIBLE);
                holder.iv_foto.setVisibility(View.GONE);
            }
            else{
                holder.ll_add_foto.setVisibility(View.GONE);
                holder.iv_foto.setVisibility(View.VISIBLE);

                // An empty image_data means the photo exists only on the server, so it is fetched
                // by name from the asset image endpoint with a default picture on error; otherwise
                // the Base64 data held in memory is decoded.
                if (uploadFoto.getImage_data().equalsIgnoreCase("")){
                    String url_image = Constant.API.GETIMAGEASSET + uploadFoto.getName_image();

                    Log.i("url image_profile", url_image);

                    Picasso.with(getActivity())
                            .load(url_image)
                            .error(R.drawable.picture_default)
                            .into(holder.iv_foto);
                }
                else{

                    // Decodes with the same DEFAULT flag used for encoding in onActivityResult.
                    byte[] b2 = Base64.decode(uploadFoto.getImage_data(), Base64.DEFAULT);

                    // convert to bitmap
                    Bitmap bitmap = BitmapFactory.decodeByteArray(b2, 0, b2.length);

                    holder.iv_foto.setImageBitmap(bitmap);
                }
            }

            // The listener is attached on every row, but the add tile is GONE except at position
            // 0, so only that row responds.
            holder.ll_add_foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Status image finding");
                    // Marks the next photo as a finding before the source dialog opens.
                    status_image = Constant.Code.StatusImageTaskFinding;
                    ChooseImageSource();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the add tile too, so a task with no photos still shows one row.
            return uploadFotoList.size();
        }
    }
}
