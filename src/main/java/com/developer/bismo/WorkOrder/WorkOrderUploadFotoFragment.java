/*
 * Lets the user collect work-order photos from the camera, or from the gallery by way of a crop
 * screen, and shows them in a two-column grid. Each photo passes through CompressImage, and the
 * returned bytes are Base64-encoded and stored in an UploadFoto. onCreateView reads the user id,
 * work-order code and status, reloads any photos already kept in the session as a JSON array, and
 * makes the add button open the source chooser. The chooser starts an external activity.
 * onActivityResult then appends the new photo to the list the inner adapter shares, rewrites the
 * whole session array from that list and refreshes the grid. pictureImagePath carries the camera's
 * target file from launch to result and is kept across recreation through the saved instance
 * state.
 */
package com.developer.bismo.WorkOrder;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.R;
import com.developer.bismo.entity.SessionUploadFoto;
import com.developer.bismo.entity.UploadFoto;
import com.developer.bismo.utility.CompressImage;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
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

public class WorkOrderUploadFotoFragment extends Fragment{

    /**
     * Tag for Log calls and console prints; it is longer than 23 characters, which is why the Log
     * call sites carry the LongLogTag suppression.
     */
    private static String TAG = "WorkOrderUploadFotoFragment";

    /**
     * Filled in by ButterKnife in onCreateView and set back to null by the binding's unbind.
     */
    @BindView(R.id.button_add_foto_wo_uploadfoto)
    Button button_add_foto;

    @BindView(R.id.recycle_foto_wo_uploadfoto)
    RecyclerView recycle_foto;

    /**
     * Dialog labels; ChooseImageSource works out which entry was tapped by comparing the tapped
     * label with these strings, not by its index.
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
     * Absolute path the camera app is told to write to. It is set just before the camera starts
     * and read back in onActivityResult, so it is saved in the instance state in case the fragment
     * is recreated while the camera is in front.
     */
    private String pictureImagePath = "";

    private SessionManager session;
    private DataBaseHelper db;

    /**
     * Renders the very list object held in uploadFotoList, so every add to that list shows in the
     * grid once a notify call follows.
     */
    private ListUploadFotoAdapter mAdapter;
    private List<UploadFoto> uploadFotoList;
    private List<SessionUploadFoto> sessionUploadFotoList;

    private UploadFoto uploadFoto;

    private String code_wo = "";
    private String id_status = "";
    private String id_user = "";
    /**
     * Raw JSON text of the saved photo array from the session; null, empty and the literal text
     * "null" all mean there are no saved photos.
     */
    private String sessionJsonArrayUploadFotoTemp = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle exists only on recreation; a first creation keeps the empty path.
        if (savedInstanceState != null) {
            pictureImagePath = savedInstanceState.getString("picture_image_path", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picture_image_path", pictureImagePath);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workorderuploadfoto, container, false);
        ButterKnife.bind(this, view);

        // Both helpers are built on the hosting activity; the session supplies the user profile
        // and the saved photo array.
        db = new DataBaseHelper(getActivity());
        session = new SessionManager(getActivity());

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        HashMap<String, String> arrayUploadFotoTemp = session.getArrayUploadFotoTemp();

        HashMap<String, String> profile = session.getUserProfile();
        // Stamped onto every photo added in onActivityResult.
        id_user = profile.get("user_id");
        System.out.println(TAG+" user id "+id_user);

        sessionJsonArrayUploadFotoTemp = arrayUploadFotoTemp.get("array_uploadfoto_temp");

        // Arguments are optional; without them code_wo and id_status stay empty strings, and new
        // photos carry those empty values.
        Bundle bundle = getArguments();
        if(bundle != null){
            code_wo = bundle.getString("code_wo");
            id_status = bundle.getString("id_status");
            System.out.println(TAG+" code_wo "+code_wo);
            System.out.println(TAG+" id_status "+id_status);
        }

        final String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // Runtime permissions exist from API 23 onward; on older versions they are granted at
        // install and no dialog is shown.
        if(Build.VERSION.SDK_INT > 22){
            //request permissions
            if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){

                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                // The dialog can't be dismissed, and its only button requests the permissions
                // through the activity, so the answer goes to the activity's callback. This method
                // keeps building the view either way.
                dialog.setCancelable(false);
                dialog.setTitle(getString(R.string.title_permission));
                dialog.setMessage(getString(R.string.message_permission));
                dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(getActivity(), permissions, 0);
                    }
                });

                // Showing a dialog for an activity that is already finishing would attach a window
                // to a closing activity, so the dialog is skipped then.
                if(!getActivity().isFinishing()){
                    dialog.show();
                }
            }
        }

        uploadFotoList = new ArrayList<UploadFoto>();
        sessionUploadFotoList = new ArrayList<SessionUploadFoto>();

        // Two columns, so photos fill rows of two.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);

        // Tells the RecyclerView that its own size doesn't change with the adapter's content, so
        // inserts don't trigger a relayout of the parent.
        recycle_foto.setHasFixedSize(true);
        recycle_foto.setLayoutManager(manager);
        recycle_foto.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ListUploadFotoAdapter(getActivity(), uploadFotoList);
        recycle_foto.setAdapter(mAdapter);

        // Restores photos saved by earlier camera or crop results, so the grid survives leaving
        // and re-entering this screen.
        if(sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")){
            try {
                JSONArray jsonArrayUploadFotoTemp = new JSONArray(sessionJsonArrayUploadFotoTemp);
                System.out.println("session array upload foto "+jsonArrayUploadFotoTemp.toString());


                // Each entry must hold all seven keys read below. A missing key throws
                // JSONException, which ends the loop; entries added before it stay in the grid.
                for(int a = 0; a < jsonArrayUploadFotoTemp.length(); a++){
                    JSONObject object_session = jsonArrayUploadFotoTemp.getJSONObject(a);
                    String image_data = object_session.getString("image_data");
                    String name_image = object_session.getString("name_image");
                    // This local shadows the field, so restored photos keep their stored
                    // work-order code and the field is left untouched.
                    String code_wo = object_session.getString("code_wo");
                    String code_image = object_session.getString("code_image");
                    String status = object_session.getString("status");
                    String user_id = object_session.getString("user_id");
                    String tipe_image = object_session.getString("tipe_image");

                    uploadFotoList.add(new UploadFoto(image_data, name_image, code_wo, code_image, status, user_id,
                            tipe_image, "", "", "", ""));
                    // Both notifications run on every pass, and notifyDataSetChanged rebinds every
                    // row each time.
                    mAdapter.notifyItemInserted(uploadFotoList.size());
                    mAdapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        button_add_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseImageSource();
            }
        });

        return view;
    }

    private void cropImage() {
        final CharSequence[] items_add_image = {yes, no};

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_crop_image);
        builder.setTitle(getString(R.string.crop_image));
        builder.setItems(items_add_image, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if(items_add_image[item].equals(yes)){

                } else if(items_add_image[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    private void ChooseImageSource() {
        // The list order sets the dialog rows; the click handler matches on the label text.
        final CharSequence[] items_add_image = {take_picture, choose_gallery, cancel};

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_camera_blue);
        builder.setTitle(getString(R.string.insert_image));
        builder.setItems(items_add_image, new DialogInterface.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if(items_add_image[item].equals(take_picture)){

                    try {
                        // The public Pictures directory with the fixed name "1", so each capture
                        // overwrites the same file; it is read back only once, in
                        // onActivityResult.
                        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        String fileName = "1";
                        pictureImagePath = picturesDir.getAbsolutePath() + "/" + fileName;
                        // Passing EXTRA_OUTPUT makes the camera write the full image to this file
                        // instead of returning a thumbnail in the result intent, which is why the
                        // result branch reads the file and ignores the intent.
                        Uri imageUris = Uri.fromFile(new File(pictureImagePath));
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUris);
                        // Request code 100 picks the camera branch in onActivityResult.
                        startActivityForResult(cameraIntent, 100);
                    } catch (Exception e) {
                        // Any failure here, such as having no camera app, is only logged;
                        // pictureImagePath has still been updated.
                        Log.e(TAG, "moveToCamera: ", e);
                    }

                } else if(items_add_image[item].equals(choose_gallery)){
                    // Request code 2 sends the picked image to doCrop instead of adding it
                    // directly.
                    Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    gallery.setType("image/*");
                    startActivityForResult(gallery, 2);
                }

                else if(items_add_image[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });

        // Same finishing check as the permission dialog.
        if(!getActivity().isFinishing()){
            builder.show();
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored entirely; nothing is added and the session is
        // left as it was.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 100){
                File imgFile = new File(pictureImagePath);
                // If the camera app didn't write the file, nothing is added.
                if (imgFile.exists()) {
                    Log.i(TAG, "onActivityResult: Sukses Capture Photo");

                    CompressImage compressImage = new CompressImage();
                    // CompressImage takes the file path here; its returned bytes are what gets
                    // encoded and stored.
                    byte[] imageBytes = compressImage.compressImage(pictureImagePath, getActivity().getApplicationContext());
                    System.out.println("imageBytes "+imageBytes);

                    // current timestamp, also used as image name and code
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ssmmHH-yyyyMMdd");
                    // HH is the 24-hour clock, so photos taken twelve hours apart on the same day
                    // get different names and codes. Two photos taken in the same second would
                    // still share a name and code.
                    String timestamp = simpleDateFormat.format(new Date());
                    Log.i("timestamp", "Current Timestamp: " + timestamp);

                    // Base64.DEFAULT inserts line breaks into the output; the adapter decodes with
                    // the same flag, so the stored text round-trips.
                    String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    System.out.println("base 64 "+encodedImage);

                    // add to arraylist upload foto
                    uploadFotoList.add(new UploadFoto(encodedImage, timestamp+ ".jpg", code_wo, timestamp, id_status, id_user,
                            Constant.Code.Tipe_Image_CM, "", "", "", ""));

                    // create json array object
                    JSONArray jsonArray_uploadFotoTemp = new JSONArray();
                    // The whole list is serialised again, restored photos included, so the session
                    // always mirrors the full grid. With three photos, the array holds three
                    // objects.
                    for(int a = 0; a < uploadFotoList.size(); a++){
                        UploadFoto foto = uploadFotoList.get(a);
                        jsonArray_uploadFotoTemp.put(foto.getJSONObject());
                    }

                    // add to session upload foto temp
                    System.out.println("json array upload foto temp "+jsonArray_uploadFotoTemp.toString());
                    // Replaces the previously saved array, which onCreateView reloads next time.
                    session.CreateArrayUploadFotoTemp(jsonArray_uploadFotoTemp.toString());

                    // notify adapter
                    mAdapter.notifyItemInserted(uploadFotoList.size());
                    mAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 2) {
                // Content Uri of the picked image; the cropper takes it from here, and its result
                // comes back through the crop branch below.
                Uri selectedImage = data.getData();
                doCrop(selectedImage);
            } else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
                System.out.println("request code "+requestCode);
                System.out.println("crop image");
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // Uri of the cropped image written by the crop library.
                Uri selectedImage = result.getUri();
                System.out.println("result uri "+selectedImage);
                System.out.println("handle crop");

                Log.i(TAG, "onActivityResult: Sukses Capture Photo");

                CompressImage compressImage = new CompressImage();
                // Unlike the camera branch, this passes the Uri's string form rather than a plain
                // file path.
                byte[] imageBytes = compressImage.compressImage(selectedImage.toString(), getActivity().getApplicationContext());
                System.out.println("imageBytes "+imageBytes);

                // current timestamp, also used as image name and code
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ssmmHH-yyyyMMdd");
                String timestamp = simpleDateFormat.format(new Date());
                Log.i("timestamp", "Current Timestamp: " + timestamp);

                String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                System.out.println("base 64 "+encodedImage);

                // add to arraylist upload foto
                uploadFotoList.add(new UploadFoto(encodedImage, timestamp+ ".jpg", code_wo, timestamp, id_status, id_user,
                        Constant.Code.Tipe_Image_CM, "", "", "", ""));

                // create json array object
                JSONArray jsonArray_uploadFotoTemp = new JSONArray();
                for(int a = 0; a < uploadFotoList.size(); a++){
                    UploadFoto foto = uploadFotoList.get(a);
                    jsonArray_uploadFotoTemp.put(foto.getJSONObject());
                }

                // add to session upload foto temp
                System.out.println("json array upload foto temp "+jsonArray_uploadFotoTemp.toString());
                session.CreateArrayUploadFotoTemp(jsonArray_uploadFotoTemp.toString());

                // notify adapter
                mAdapter.notifyItemInserted(uploadFotoList.size());
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    private void doCrop(Uri selectedImage) {
        try{
            System.out.println("docrop image");
            // Passing this fragment routes the crop result to this fragment's onActivityResult
            // rather than the activity's.
            CropImage.activity(selectedImage).start(getContext(), this);

        } catch (ActivityNotFoundException anfe){
            System.out.println("error anfe "+anfe);
            String errorMessage = getString(R.string.not_match_crop_apps);
            Toast toast = Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * An inner class, so each instance holds a reference to the fragment that created it.
     */
    public class ListUploadFotoAdapter extends RecyclerView.Adapter<ListUploadFotoAdapter.ViewHolder> {

        private List<UploadFoto> uploadFotoList;
        private Context context;

        public ListUploadFotoAdapter(Context context, List<UploadFoto> listUploadFoto) {
            // Stores the reference it is given, so it sees the fragment's adds without being
            // handed a new list.
            this.uploadFotoList = listUploadFoto;
            this.context = context;
        }

        @Override
        public ListUploadFotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_uploadfoto, parent, false);
            return new ListUploadFotoAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            UploadFoto objects = uploadFotoList.get(position);

            // Decoded again on every bind, with no cache. Undecodable bytes make decodeByteArray
            // return null, which leaves the ImageView empty.
            byte[] decodedString = Base64.decode(objects.getImage_data(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.iv_foto.setImageBitmap(decodedByte);
        }

        @Override
        public int getItemCount() {
            return uploadFotoList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_foto;

            public ViewHolder(View view) {
                super(view);
                // Looked up once per holder, so recycled rows reuse the same ImageView.
                iv_foto = (ImageView) view.findViewById(R.id.iv_foto_custom_uploadfoto);
            }
        }
    }

}
