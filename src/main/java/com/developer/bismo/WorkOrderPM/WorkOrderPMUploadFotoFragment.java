/*
 * Lets a user gather photos for one work-order task, shows them in a two-column grid, and keeps
 * the list in the session as a JSON array so it survives re-creating the fragment. onCreateView
 * reads the saved array and the task code, asks for camera and storage permissions, and rebuilds
 * the list. The add button opens ChooseImageSource, which starts the camera (request 100) or the
 * gallery (request 2); a gallery pick goes on to the crop library through doCrop and returns as
 * request 203. onActivityResult compresses and Base64-encodes each new image, appends it, rewrites
 * the whole session array and refreshes the adapter, which decodes each item back into a bitmap.
 */
package com.developer.bismo.WorkOrderPM;

import android.Manifest;
import android.app.Activity;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderPMUploadFotoFragment extends Fragment {

    private static String TAG = WorkOrderPMUploadFotoFragment.class.getSimpleName();

    /**
     * These option labels are filled from resources by the view binding. ChooseImageSource matches
     * the tapped option by comparing its text with them, so the three labels must differ.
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

    @BindView(R.id.button_add_foto_wo_uploadfoto)
    Button button_add_foto;

    @BindView(R.id.recycle_foto_wo_uploadfoto)
    RecyclerView recycle_foto;

    private DataBaseHelper db;
    private ListUploadFotoAdapter mAdapter;
    /**
     * This is the same list object that mAdapter holds, so adding to it and then notifying the
     * adapter is enough to show a new photo.
     */
    private List<UploadFoto> uploadFotoList;

    private UploadFoto uploadFoto;
    private List<SessionUploadFoto> sessionUploadFotoList;
    private SessionManager session;

    /**
     * Set when the camera is started and read back in onActivityResult for request 100; the camera
     * app writes its picture to this path.
     */
    private String pictureImagePath = "";
    private String id_user = "";
    /**
     * Filled from the "code_task" argument and stamped on every new photo; it stays "" when the
     * fragment has no arguments.
     */
    private String code_task = "";
    /**
     * The raw JSON text from the session; null, "" and "null" all skip the restore step.
     */
    private String sessionJsonArrayUploadFotoTemp = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workorderuploadfoto, container, false);
        ButterKnife.bind(this, view);
        db = new DataBaseHelper(getActivity());
        session = new SessionManager(getActivity());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        HashMap<String, String> dataTemp = session.getArrayUploadFotoTemp();
        // This user id is stored as user_id on each photo taken in this screen.
        id_user = session.getUserProfile().get("user_id");
        System.out.println(TAG + " user id " + id_user);
        sessionJsonArrayUploadFotoTemp = dataTemp.get("array_uploadfoto_temp");

        Bundle bundle = getArguments();

        if (bundle != null) {
            code_task = bundle.getString("code_task");
            System.out.println(TAG + " code_task" + code_task);
        }

        String[] PERMISSIONS = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Runtime permission checks apply only above API 22, which is when the platform began
        // granting these permissions at run time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // If any one of the three permissions is missing, a dialog that cannot be cancelled
            // asks for all three. Setup below goes on without waiting for the user's answer.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
                dialog.setCancelable(false);
                dialog.setTitle(getString(R.string.title_permission));
                dialog.setMessage(getString(R.string.message_permission));
                dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int REQUEST = 0;
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST);
                    }
                });
                // Showing a dialog on an activity that is finishing would fail, so the dialog is
                // skipped in that case.
                if (!getActivity().isFinishing()) {
                    dialog.show();
                }
            }
        }

        uploadFotoList = new ArrayList<>();
        sessionUploadFotoList = new ArrayList<>();

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Fixed size tells RecyclerView that adding items does not change its own dimensions,
        // which saves a layout pass.
        recycle_foto.setHasFixedSize(true);
        recycle_foto.setLayoutManager(mLayoutManager);
        recycle_foto.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new ListUploadFotoAdapter(getActivity(), uploadFotoList);
        recycle_foto.setAdapter(mAdapter);

        // Restore: each saved object must have all seven keys, or getString throws. The catch then
        // stops at the first bad entry, and the entries read before it stay in the list.
        if (sessionJsonArrayUploadFotoTemp != null &&
                !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") &&
                !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
            try {

                JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFotoTemp);
                System.out.println("session array upload foto " + jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String image_data = jsonObject.getString("image_data");
                    String name_image = jsonObject.getString("name_image");
                    // This local code_task hides the field, so a restored photo keeps the task
                    // code it was saved with ("code_wo") rather than the current argument.
                    String code_task = jsonObject.getString("code_wo");
                    String code_image = jsonObject.getString("code_image");
                    String status = jsonObject.getString("status");
                    String user_id = jsonObject.getString("user_id");
                    String type_image = jsonObject.getString("tipe_image");

                    // The last four constructor arguments are empty strings, both for restored
                    // photos and for new ones.
                    uploadFotoList.add(new UploadFoto(image_data, name_image, code_task, code_image, status, user_id, type_image, "", "", "", ""));

                    mAdapter.notifyItemInserted(uploadFotoList.size());
                    // notifyDataSetChanged rebinds every row, so the grid shows the whole list
                    // after each restored item.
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

    /**
     * Shows a three-option dialog: take a picture, choose from the gallery, or cancel. The chosen
     * option is matched by its text against the bound strings. Picking any option closes the list
     * dialog.
     */
    private void ChooseImageSource() {
        final CharSequence[] options = new CharSequence[]{take_picture, choose_gallery, cancel};
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_camera_blue);
        builder.setTitle(getString(R.string.insert_image));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(take_picture)) {
                    try {
                        File outputDir = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES);
                        // The camera file always has the name "1" in the public Pictures folder,
                        // so each capture overwrites the last one. Its bytes are read into the
                        // list in onActivityResult before the next capture.
                        pictureImagePath = outputDir.getAbsolutePath() + "/1";
                        Uri outputFileUri = Uri.fromFile(new File(pictureImagePath));
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        // Request code 100 is what onActivityResult checks to read the file at
                        // pictureImagePath.
                        startActivityForResult(cameraIntent, 100);
                    } catch (Exception e) {
                        Log.e(TAG, "moveToCamera: ", e);
                    }
                } else if (options[item].equals(choose_gallery)) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // Request code 2 sends the picked image's Uri on to cropping rather than
                    // adding it directly.
                    startActivityForResult(intent, 2);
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
     * Only RESULT_OK is handled, so cancelled camera, gallery or crop results change nothing. The
     * three request codes are 100 for the camera, 2 for the gallery and 203 for the crop.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The camera result brings no image in data; the photo is read from pictureImagePath.
            // If that file does not exist, nothing happens.
            if (requestCode == 100) {
                File file = new File(pictureImagePath);
                if (file.exists()) {
                    Log.i(TAG, "onActivityResult: Sukses Capture Photo");
                    byte[] imageArrayByte = new CompressImage().compressImage(pictureImagePath, getActivity().getApplicationContext());
                    System.out.println("imageBytes " + imageArrayByte);
                    // Seconds, minutes and 24-hour hour, then the date and milliseconds. 09:05:02.123
                    // gives "020509-" followed by yyyyMMdd and "-123".
                    DateFormat imageFormat = new SimpleDateFormat("ssmmHH-yyyyMMdd-SSS");
                    // The same timestamp becomes the file name (with ".jpg") and the image code,
                    // so each photo's name and code match.
                    String strDate = imageFormat.format(new Date());
                    Log.i("timestamp", "Current Timestamp: " + strDate);

                    // DEFAULT encoding adds line breaks. onBindViewHolder decodes with flag 0,
                    // which is the same DEFAULT setting, so the breaks are accepted.
                    String dataImage = Base64.encodeToString(imageArrayByte, Base64.DEFAULT);
                    System.out.println("base 64 " + dataImage);

                    // The status is the in-progress task code written as text, and the type is the
                    // task image type.
                    uploadFotoList.add(new UploadFoto(dataImage, strDate + ".jpg",
                            code_task, strDate, String.valueOf(Constant.Code.taskStatusCodeInProgress), id_user, Constant.Code.Tipe_Image_Task, "", "", "", ""));

                    // The whole list is written out again, including restored photos, so the
                    // session copy always mirrors uploadFotoList. getJSONObject must produce the
                    // seven keys that onCreateView reads back.
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < uploadFotoList.size(); i++) {
                        jsonArray.put(uploadFotoList.get(i).getJSONObject());
                    }

                    System.out.println("json array upload foto temp " + jsonArray.toString());
                    session.CreateArrayUploadFotoTemp(jsonArray.toString());
                    mAdapter.notifyItemInserted(uploadFotoList.size());
                    mAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 2) {
                // The gallery returns the picked image's Uri in data; it goes to the crop screen,
                // whose result comes back as request 203.
                Uri path_gallery = data.getData();
                doCrop(path_gallery);
            } else if (requestCode == 203) {
                System.out.println("request code " + requestCode);
                System.out.println("crop image");
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                Uri resultUri = result.getUri();
                System.out.println("result uri " + resultUri);
                System.out.println("handle crop");

                Log.i(TAG, "onActivityResult: Sukses Capture Photo");
                // The cropped image is compressed from its Uri text and then handled exactly like
                // a camera capture: encoded, appended, saved to the session and shown.
                byte[] imageArrayByte = new CompressImage().compressImage(resultUri.toString(), getActivity().getApplicationContext());
                System.out.println("imageBytes " + imageArrayByte);
                DateFormat imageFormat = new SimpleDateFormat("ssmmHH-yyyyMMdd-SSS");
                String strDate = imageFormat.format(new Date());
                Log.i("timestamp", "Current Timestamp: " + strDate);

                String dataImage = Base64.encodeToString(imageArrayByte, Base64.DEFAULT);
                System.out.println("base 64 " + dataImage);

                uploadFotoList.add(new UploadFoto(dataImage, strDate + ".jpg",
                        code_task, strDate, String.valueOf(Constant.Code.taskStatusCodeInProgress), id_user, Constant.Code.Tipe_Image_Task, "", "", "", ""));

                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < uploadFotoList.size(); i++) {
                    jsonArray.put(uploadFotoList.get(i).getJSONObject());
                }

                System.out.println("json array upload foto temp " + jsonArray.toString());
                session.CreateArrayUploadFotoTemp(jsonArray.toString());

                mAdapter.notifyItemInserted(uploadFotoList.size());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts the crop screen with this fragment as the receiver, so the result arrives in this
     * fragment's onActivityResult. If no activity can handle the request, a short toast is shown
     * instead.
     */
    private void doCrop(Uri sourceUri) {
        System.out.println("docrop image");
        try {
            CropImage.activity(sourceUri)
                    .start(getContext(), this);
        } catch (ActivityNotFoundException anfe) {
            System.out.println("error anfe " + anfe);
            Toast toast = Toast.makeText(getActivity(), getString(R.string.not_match_crop_apps), Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * Shows each UploadFoto as a picture in the grid. It keeps the list reference it was given, so
     * changes the fragment makes appear after a notify call.
     */
    public class ListUploadFotoAdapter extends RecyclerView.Adapter<ListUploadFotoAdapter.ViewHolder> {
        private List<UploadFoto> uploadFotoList;
        private Context context;

        public ListUploadFotoAdapter(Context mContext, List<UploadFoto> listUploadFotoList) {
            this.uploadFotoList = listUploadFotoList;
            this.context = mContext;
        }

        @Override
        public ListUploadFotoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.custom_layout_uploadfoto, viewGroup, false);
            return new ListUploadFotoAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ListUploadFotoAdapter.ViewHolder viewHolder, int i) {
            UploadFoto uploadFoto = uploadFotoList.get(i);
            new ByteArrayOutputStream().toByteArray();
            // Decodes the Base64 text back into bytes and then into a bitmap. Bytes that are not
            // an image give a null bitmap, which leaves the cell empty.
            byte[] byte_arr = Base64.decode(uploadFoto.getImage_data(), 0);
            Bitmap bmp = BitmapFactory.decodeByteArray(byte_arr, 0, byte_arr.length);
            viewHolder.iv_foto.setImageBitmap(bmp);
        }

        @Override
        public int getItemCount() {
            return uploadFotoList.size();
        }

        /**
         * Looks up the row's ImageView once, when the row is created, so binding a row does no
         * view search.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_foto;

            public ViewHolder(View itemView) {
                super(itemView);

                iv_foto = (ImageView) itemView.findViewById(R.id.iv_foto_custom_uploadfoto);
            }
        }
    }
}
