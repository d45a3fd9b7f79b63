/*
 * Shows the signed-in user's profile from the session store and lets the user replace the profile
 * picture. onCreateView fills the text views and loads the image, and the change button opens a
 * chooser that starts either the camera (request 100, writing to pictureImagePath) or the gallery
 * (request 2). A gallery pick goes through the cropper and comes back as request 203. Camera and
 * cropped images are compressed, Base64-encoded and posted by ChangeImageProfile. Its success
 * handler rewrites the whole login session from the server's "users" object and reloads the
 * picture.
 */
package com.developer.bismo.UserManagement;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.utility.CompressImage;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment{
    private String TAG = ProfileFragment.class.getSimpleName();
    @BindView(R.id.ll_progress) LinearLayout llProgress;
    @BindView(R.id.ll_button_change_profile) LinearLayout ll_button_change;
    @BindView(R.id.iv_profile) ImageView iv_profile;
    @BindView(R.id.tv_full_name_profile) TextView tv_fullname;
    @BindView(R.id.tv_email_profile) TextView tv_email;
    @BindView(R.id.tv_phonenumber_profile) TextView tv_phone_number;
    @BindView(R.id.tv_job_profile) TextView tv_job;
    @BindView(R.id.tv_basecamp_profile) TextView tv_basecamp;
    @BindString(R.string.take_picture) String take_picture;
    @BindString(R.string.choose_gallery) String choose_gallery;
    @BindString(R.string.cancel_middle) String cancel;
    @BindString(R.string.yes_middle) String yes;
    @BindString(R.string.no_middle) String no;
    /**
     * Empty until the camera option is chosen, then the fixed capture target; onActivityResult
     * reads it for request 100, and it is kept in the saved state so a recreated fragment still
     * knows where the camera wrote.
     */
    private String pictureImagePath = "";
    /**
     * Filled from the session in onCreateView and sent with every upload; it stays "" if the view
     * was never created.
     */
    private String user_id = "";

    /**
     * Created in onCreateView; the upload success handler writes the refreshed profile back
     * through it.
     */
    private SessionManager session;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first creation; on restore a missing key falls back to "".
        if (savedInstanceState != null) {
            pictureImagePath = savedInstanceState.getString("picture_image_path", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or the camera path is lost when the
        // fragment is recreated.
        outState.putString("picture_image_path", pictureImagePath);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding has to happen before any @BindView field or bound string is used below.
        ButterKnife.bind(this,view);
        // The cast assumes the host is SettingActivity; any other host throws ClassCastException
        // here.
        Toolbar toolbar = (Toolbar) ((SettingActivity) getActivity()).findViewById(R.id.toolbar_setting);
        toolbar.setTitle(getString(R.string.profile));
        session = new SessionManager(getActivity());
        // Any value in this map may be null, so each one is checked before use.
        HashMap<String,String> session_user = session.getUserProfile();

        // empty VM policy, so the file:// Uri handed to the camera is not rejected
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        String image_user = session_user.get("image_user");
        String name_user = session_user.get("nama_user");
        String email_user = session_user.get("email_user");
        String mobile_user = session_user.get("mobile_user");
        String job_user = session_user.get("job_user");
        String basecamp_name = session_user.get("basecamp_name");
        user_id = session_user.get("user_id");

        // Skips null, empty and the literal text "null" in any case (for example "NULL"), so the
        // view keeps its layout default rather than showing that text.
        if(image_user != null && !image_user.equalsIgnoreCase("") && !image_user.equalsIgnoreCase("null") ){
            String url = Constant.API.GETIMAGEPROFILE+image_user;
            Log.i("url image_profile",url);
            // If the download fails, the default picture is shown instead.
            Picasso.with(getActivity()).load(url).error(R.drawable.picture_default).into(iv_profile);
        }
        if(name_user != null && !name_user.equalsIgnoreCase("") && !name_user.equalsIgnoreCase("null")){
            tv_fullname.setText(name_user);
        }
        if(email_user != null && !email_user.equalsIgnoreCase("") && !email_user.equalsIgnoreCase("null")){
            tv_email.setText(email_user);
        }
        if(mobile_user != null && !mobile_user.equalsIgnoreCase("") && !mobile_user.equalsIgnoreCase("null")){
            tv_phone_number.setText(mobile_user);
        }
        if(job_user != null && !job_user.equalsIgnoreCase("") && !job_user.equalsIgnoreCase("null")){
            tv_job.setText(job_user);
        }
        if(basecamp_name != null && !basecamp_name.equalsIgnoreCase("") && !basecamp_name.equalsIgnoreCase("null")){
            tv_basecamp.setText(basecamp_name);
        }

        ll_button_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseImageSource();
            }
        });

        return view;
    }
    /**
     * Builds the three-entry chooser; the click handler tells entries apart by comparing labels
     * with the bound strings rather than by index.
     */
    private void ChooseImageSource(){
        final CharSequence[] options = { take_picture, choose_gallery, cancel };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_camera_blue);
        builder.setTitle(getString(R.string.insert_image));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(take_picture))
                {
                    try{
                        File path = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES);
                        // Every capture uses the same file name in the public Pictures folder, so
                        // each new photo overwrites the previous one.
                        pictureImagePath = path.getAbsolutePath()+"/1.PNG";
                        File file = new File(pictureImagePath);
                        Uri outputFileUri = Uri.fromFile(file);

                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        // Request code 100 is matched in onActivityResult to read the file back
                        // from pictureImagePath.
                        startActivityForResult(cameraIntent, 100);
                    }catch(Exception e){
                        Log.e(TAG, "moveToCamera: ", e);
                    }
                }
                else if (options[item].equals(choose_gallery))
                {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    i.setType("image/*");
                    // Request code 2 routes the picked image to doCrop in onActivityResult.
                    startActivityForResult(i, 2);
                }
                else if (options[item].equals(cancel)) {
                    dialog.dismiss();
                }
            }
        });
        // The dialog is not shown while the host activity is finishing.
        if (!getActivity().isFinishing()) {
            builder.show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        System.out.println("before request code "+requestCode+" result code "+resultCode+" data "+imageReturnedIntent);
        // Only successful results are handled; a cancelled camera, gallery or crop leaves the
        // profile unchanged.
        if(resultCode == Activity.RESULT_OK){
            System.out.println("requestcode "+requestCode+" result code "+resultCode+" data "+imageReturnedIntent);
            if(requestCode == 100){
                File imgFile  = new File(pictureImagePath);
                System.out.println("iamge file "+imgFile);
                // If the camera did not write the file, nothing is uploaded.
                if(imgFile.exists())
                {
                    String filepath = pictureImagePath;
                    Log.i(TAG, "onActivityResult: Sukses Capture Photo");
                    CompressImage cp = new CompressImage();
                    byte[] byte_image = cp.compressImage(filepath,getActivity().getApplicationContext());
                    System.out.println("imageBytes "+byte_image);
                    Date date = new Date();
                    // The timestamp is only logged and plays no part in the upload.
                    Log.i("timestamp","Current Timestamp: " + new SimpleDateFormat("ssmmhh-yyyyMMdd").format(date));
                    // Base64.DEFAULT inserts line breaks into the output, so the posted string is
                    // multi-line.
                    String encodedString = Base64.encodeToString(byte_image,Base64.DEFAULT);
                    System.out.println("base 64 "+encodedString);
                    ChangeImageProfile(encodedString,user_id);
                }
            }else if(requestCode == 2){
                // The picked image is not uploaded directly; it is cropped first and comes back as
                // request 203.
                doCrop(imageReturnedIntent.getData());
            }else if(requestCode == 203){
                // 203 is the request code the cropper library uses for its result when started
                // from doCrop.
                System.out.println("request code "+requestCode);
                System.out.println("crop image");
                CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
                Uri resultUri = result.getUri();
                System.out.println("result uri "+resultUri);
                System.out.println("handle crop");
                // The cropped image's Uri string is handed to compressImage as its path.
                String filepath = resultUri.toString();
                    Log.i(TAG, "onActivityResult: Sukses Capture Photo");
                    CompressImage cp = new CompressImage();
                    byte[] byte_image = cp.compressImage(filepath,getActivity().getApplicationContext());
                    System.out.println("imageBytes "+byte_image);
                    Date date = new Date();
                    Log.i("timestamp","Current Timestamp: " + new SimpleDateFormat("ssmmhh-yyyyMMdd").format(date));
                    String encodedString = Base64.encodeToString(byte_image,Base64.DEFAULT);
                    System.out.println("base 64 "+encodedString);
                ChangeImageProfile(encodedString,user_id);
            }
        }
    }
    /**
     * Starting the cropper with this fragment sends its result to this fragment's onActivityResult
     * rather than only to the activity's. If no activity can handle it, a toast is shown instead.
     */
    private void doCrop(Uri imageUri) {
        try{
            System.out.println("docrop image");
            CropImage.activity(imageUri)
                    .start(getContext(),this);
        }catch (ActivityNotFoundException anfe){
            System.out.println("error anfe "+anfe);
            Toast toast = Toast.makeText(getActivity(), getString(R.string.not_match_crop_apps), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    /**
     * Shows the progress bar and disables the change button, then posts {"user_id", "image_data"}
     * as JSON. Each response handler hides the progress bar and re-enables the button once the
     * fragment is still attached.
     */
    private void ChangeImageProfile(String imageBytesBase64, String user_id) {
        llProgress.setVisibility(View.VISIBLE);
        ll_button_change.setClickable(false);

        String URL_POST = Constant.API.CHANGEIMAGEPROFILE;
        Log.i(TAG+" URL_POST", URL_POST);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 10000 ms, that is 10 seconds.
        client.setTimeout(10000);
        JSONObject input = new JSONObject();
        try {
            // putOpt skips a null value, so a null user_id would be left out of the request body.
            input.putOpt("user_id", user_id);
            input.putOpt("image_data", imageBytesBase64);

        } catch (JSONException e) {
            e.printStackTrace();
            llProgress.setVisibility(View.GONE);
            Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_SHORT).show();
        }
        System.out.println(TAG+" input " + input.toString());
        StringEntity entity = null;
        try {
            entity = new StringEntity(input.toString());
        } catch (Exception e) {
            e.printStackTrace();
            llProgress.setVisibility(View.GONE);
            ll_button_change.setClickable(true);
            Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_SHORT).show();
        }
        client.post(getActivity(), URL_POST, entity, "application/json",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("success");
                        System.out.println("status code " + statusCode);
                        System.out.println("response " + response);
                        // The response can arrive after the fragment has left its activity;
                        // touching views or getActivity then would fail, so the handler stops
                        // here.
                        if(getActivity() == null || !isAdded()){
                            return;
                        }
                        llProgress.setVisibility(View.GONE);
                        ll_button_change.setClickable(true);
                        try {
                            // These keys are read with getString, which throws if any is missing;
                            // the catch below then shows the error toast and the session is not
                            // rewritten.
                            JSONObject obj = response.getJSONObject("users");
                            String user_id = obj.getString("id");
                            String user_name = obj.getString("name");
                            String user_email = obj.getString("email");
                            String user_role_id = obj.getString("user_role_id");
                            String region_bismo = obj.getString("region_bismo");
                            String nip = obj.getString("nip");
                            String phone = obj.getString("phone");
                            String mobile = obj.getString("mobile");
                            String address = obj.getString("address");
                            String image = obj.getString("image");
                            String username = obj.getString("user_name");
                            String api_token = obj.getString("api_token");
                            String timserpo_id = obj.getString("timserpo_id");
                            String name_role = obj.getString("name_role");
                            String code_role = obj.getString("code_role");

                            String id_storage = "";
                            String storage_description = "";
                            String storage_code = "";
                            String storage_type = "";
                            // The storage keys are optional, so each one stays "" unless the
                            // response object contains it.
                            Iterator<String> iter = obj.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                System.out.println("curency dynamic " + key);
                                if(key.equalsIgnoreCase("id_storage")) {
                                    id_storage = obj.getString("id_storage");
                                }
                                if(key.equalsIgnoreCase("storage_description")) {
                                    storage_description = obj.getString("storage_description");
                                }
                                if(key.equalsIgnoreCase("storage_code")) {
                                    storage_code = obj.getString("storage_code");
                                }
                                if(key.equalsIgnoreCase("storage_type")) {
                                    storage_type = obj.getString("storage_type");
                                }
                            }
                            String supplier_id = "";
                            String supplier_name = "";
                            String supplier_type = "";
                            // Supplier fields are taken only when all three keys are present;
                            // otherwise all three stay "".
                            if (obj.has("id_supplier")&& obj.has("name_supplier")&& obj.has("type")){
                                supplier_id = obj.getString("id_supplier");
                                supplier_name = obj.getString("name_supplier");
                                supplier_type = obj.getString("type");
                            }

                            String tim_serpoid = "";
                            String service_point_id = "";
                            String tim_serpo_name = "";
                            String tim_serpo_address = "";
                            String job = "";
                            String expertise = "";
                            String location_type= "";

                            // Same optional-key scan for the team, job and location fields; any
                            // absent key leaves its value as "".
                            Iterator<String> iters = obj.keys();
                            while (iters.hasNext()) {
                                String key = iters.next();
                                System.out.println("curency dynamic " + key);
                                if(key.equalsIgnoreCase("tim_serpoid")) {
                                    tim_serpoid = obj.getString("tim_serpoid");
                                }
                                if(key.equalsIgnoreCase("service_point_id")) {
                                    service_point_id = obj.getString("service_point_id");
                                }
                                if(key.equalsIgnoreCase("tim_serpo_name")) {
                                    tim_serpo_name = obj.getString("tim_serpo_name");
                                }
                                if(key.equalsIgnoreCase("tim_serpo_address")) {
                                    tim_serpo_address = obj.getString("tim_serpo_address");
                                }
                                if(key.equalsIgnoreCase("job")) {
                                    job = obj.getString("job");
                                }
                                if(key.equalsIgnoreCase("expertise")) {
                                    expertise = obj.getString("expertise");
                                }
                                if(key.equalsIgnoreCase("location_type")) {
                                    location_type = obj.getString("location_type");
                                }
                            }
                            System.out.println(TAG+" user_id " + user_id);
                            System.out.println(TAG+" user_name " + user_name);
                            System.out.println(TAG+" user_email " + user_email);
                            System.out.println(TAG+" role id " + user_role_id);
                            // Replaces the stored session with every value from the response; the
                            // arguments are positional, so their order must match
                            // createLoginSession's parameters.
                            session.createLoginSession(user_id, user_name, user_email, user_role_id,
                                    job,expertise,region_bismo,nip,phone,mobile,address,image,
                                    tim_serpoid,service_point_id,tim_serpo_name,tim_serpo_address,username,api_token,
                                    supplier_id,supplier_name,supplier_type,name_role,id_storage,storage_description,
                                    storage_code,storage_type,timserpo_id,location_type,code_role);
                            // Reloads the picture using the image name returned by the server, not
                            // the bytes just sent.
                            String url = Constant.API.GETIMAGEPROFILE+image;
                            Log.i("url image_profile",url);
                            Picasso.with(getActivity()).load(url).error(R.drawable.picture_default).into(iv_profile);

                            // "message" is read after the session has already been rewritten, so
                            // if it is missing the session is updated but the error toast is
                            // shown.
                            String message = response.getString("message");
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Called when the error body cannot be parsed as JSON; only the generic error
                    // toast is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        System.out.println("failure");
                        System.out.println("status code " + statusCode);
                        System.out.println("response " + responseString);
                        if(getActivity() == null || !isAdded()){
                            return;
                        }
                        llProgress.setVisibility(View.GONE);
                        ll_button_change.setClickable(true);
                        Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_SHORT).show();

                    }

                    // Called with a JSON error body; on 401 the server's "error" text is shown,
                    // and any other status shows the generic message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject response) {
                        super.onFailure(statusCode, headers, throwable, response);
                        System.out.println("failure");
                        System.out.println("status code " + statusCode);
                        System.out.println("response " + response);
                        if(getActivity() == null || !isAdded()){
                            return;
                        }
                        llProgress.setVisibility(View.GONE);
                        ll_button_change.setClickable(true);
                        // For example, a 401 response {"error":"..."} shows that error text; a 401
                        // without a body, or a 500, shows the generic error_server string.
                        if (statusCode == 401 && response != null) {
                            try {
                                String error = response.getString("error");
                                System.out.println("error " + error);
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.out.println("profile is low memory");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
