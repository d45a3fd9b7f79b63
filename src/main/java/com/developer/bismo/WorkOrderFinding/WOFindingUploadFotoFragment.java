/*
 * Lets the user add photos from the camera or from the gallery, shows them in a two-column grid
 * and keeps them as a JSON array in the session. onCreateView loads that array back into
 * uploadFotoList, which the inner adapter shares by reference, and prompts for camera and storage
 * permissions when needed. The add button opens ChooseImageSource; the camera returns a file, and
 * a gallery pick goes through doCrop first. onActivityResult compresses each new image, encodes it
 * in Base64, appends it, writes the whole list to the session and refreshes the grid.
 */
package com.developer.bismo.WorkOrderFinding;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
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
import com.developer.bismo.WorkOrder.WorkOrderUploadFotoFragment;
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

public class WOFindingUploadFotoFragment extends Fragment {
  private static String TAG = WorkOrderUploadFotoFragment.class.getSimpleName();
  private DataBaseHelper db;
  /**
   * The one list the fragment and the adapter both use. Adding to it changes the grid only after a
   * notify call.
   */
  private List<UploadFoto> uploadFotoList;
  private List<SessionUploadFoto> sessionUploadFotoList;
  @BindView(R.id.button_add_foto_wo_uploadfoto) Button button_add_foto;
  @BindView(R.id.recycle_foto_wo_uploadfoto) RecyclerView recycle_foto;
  /**
   * Set when the camera starts and read when its result comes back. It is kept in the saved state
   * because the fragment may be recreated while the camera app is in front.
   */
  private String pictureImagePath = "";
  private ListUploadFotoAdapter mAdapter;
  private SessionManager session;
  /**
   * code_wo, id_status and id_user stay "" unless the arguments or the session supply values. They
   * are stamped onto every photo added in this fragment.
   */
  private String code_wo = "";
  private String id_status = "";
  private String id_user = "";
  @BindString(R.string.take_picture) String take_picture;
  @BindString(R.string.choose_gallery) String choose_gallery;
  @BindString(R.string.cancel_middle) String cancel;
  @BindString(R.string.yes_middle) String yes;
  @BindString(R.string.no_middle) String no;
  private UploadFoto uploadFoto;
  /**
   * JSON text of the photo list as last stored in the session. onCreateView turns it back into
   * UploadFoto items.
   */
  private String sessionJsonArrayUploadFotoTemp = "";

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the camera file path, so a result that arrives after recreation still finds the
    // captured file.
    if (savedInstanceState != null) {
      pictureImagePath = savedInstanceState.getString("picture_image_path", "");
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("picture_image_path", pictureImagePath);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_workorderuploadfoto, container, false);
    // Fills the @BindView and @BindString fields. It must come before any use of button_add_foto,
    // recycle_foto or the option strings.
    ButterKnife.bind(this, view);

    db = new DataBaseHelper(getActivity());
    session = new SessionManager(getActivity());

    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());

    HashMap<String, String> sessionArrayUploadFoto = session.getArrayUploadFotoTemp();

    HashMap<String, String> userdetail = session.getUserProfile();

    id_user = userdetail.get("user_id");
    System.out.println(TAG + " user id " + id_user);
    sessionJsonArrayUploadFotoTemp =
        sessionArrayUploadFoto.get("array_uploadfoto_temp");

    // With no arguments, code_wo and id_status keep their "" defaults.
    Bundle bundle = getArguments();
    if (bundle != null) {
      code_wo = bundle.getString("code_wo");
      id_status = bundle.getString("id_status");
      System.out.println(TAG + " code_wo " + code_wo);
      System.out.println(TAG + " id_status " + id_status);
    }

    final String[] permissions = {
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };
    // Above 22 means API 23 and later, where these permissions are granted at run time. If any one
    // of the three is missing, a dialog that cannot be dismissed appears, and its only button
    // requests all three together.
    if (Build.VERSION.SDK_INT > 22) {
      // runtime permissions
      if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
          != PackageManager.PERMISSION_GRANTED
          || ActivityCompat.checkSelfPermission(getActivity(),
          Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED
          || ActivityCompat.checkSelfPermission(getActivity(),
          Manifest.permission.READ_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        // alert dialog
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setCancelable(false);
        builder1.setTitle(getString(R.string.title_permission));
        builder1.setMessage(getString(R.string.message_permission));
        builder1.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(getActivity(), permissions, 0);
          }
        });
        // Skips the dialog when the host activity is already closing.
        if (!getActivity().isFinishing()) {
          builder1.show();
        }
      }
    }

    uploadFotoList = new ArrayList<>();
    sessionUploadFotoList = new ArrayList<>();
    final int numberOfColumns = 2;
    GridLayoutManager gridLayoutManager;
    gridLayoutManager = new GridLayoutManager(getActivity(), numberOfColumns);
    recycle_foto.setHasFixedSize(true);
    recycle_foto.setLayoutManager(gridLayoutManager);
    recycle_foto.setItemAnimator(new DefaultItemAnimator());
    // The adapter gets the same list instance, not a copy, so later appends here show up in the
    // grid.
    mAdapter = new ListUploadFotoAdapter(getActivity(), uploadFotoList);
    recycle_foto.setAdapter(mAdapter);

    // Skips restoring when the stored text is null, empty or the word null in any letter case.
    if (sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("")
        && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
      try {
        // getString throws JSONException when a key is missing. The loop then stops: earlier
        // entries stay in the list and later ones are dropped.
        JSONArray jsonMainNode = new JSONArray(sessionJsonArrayUploadFotoTemp);
        System.out.println("session array upload foto " + jsonMainNode.toString());
        for (int i = 0; i < jsonMainNode.length(); i++) {
          JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
          String image_data = jsonChildNode.getString("image_data");
          String name_image = jsonChildNode.getString("name_image");
          // This local code_wo hides the field, so restored photos keep the work order code they
          // were saved with, not the current argument.
          String code_wo = jsonChildNode.getString("code_wo");
          String code_image = jsonChildNode.getString("code_image");
          String status = jsonChildNode.getString("status");
          String user_id = jsonChildNode.getString("user_id");
          String tipe_image = jsonChildNode.getString("tipe_image");

          // Restored items get "" for the four trailing constructor values, the same as newly
          // captured ones.
          uploadFotoList.add(
              new UploadFoto(image_data, name_image, code_wo, code_image, status, user_id, tipe_image,
                  "", "", "", ""));
          mAdapter.notifyItemInserted(uploadFotoList.size());
          mAdapter.notifyDataSetChanged();
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    button_add_foto.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        ChooseImageSource();
      }
    });
    return view;
  }

  /**
   * Shows a three-choice dialog. The tapped entry is matched by string equality against the bound
   * option strings, so the branches depend on those strings being different from each other.
   */
  private void ChooseImageSource() {
    final CharSequence[] options = { take_picture, choose_gallery, cancel };
    android.support.v7.app.AlertDialog.Builder builder =
        new android.support.v7.app.AlertDialog.Builder(getActivity());
    builder.setIcon(R.drawable.ic_camera_blue);
    builder.setTitle(getString(R.string.insert_image));
    builder.setItems(options, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int item) {
        if (options[item].equals(take_picture)) {
          try {
            // camera
            final File dir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Uses one fixed file name in the public Pictures folder, so each capture overwrites
            // the previous one. The file is read back and encoded before the next capture.
            pictureImagePath = dir.getAbsolutePath() + "/1";
            Uri uri = Uri.fromFile(new File(pictureImagePath));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT, the camera app writes the full image to this file instead of
            // returning only a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Request code 100 sends the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 100);
          } catch (Exception e) {
            Log.e(TAG, "moveToCamera: ", e);
          }
        } else if (options[item].equals(choose_gallery)) {
          // gallery
          Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
          pickIntent.setType("image/*");
          // Request code 2 sends the result to the gallery branch, which starts the crop step.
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
   * Only RESULT_OK is handled. A cancelled camera, gallery or crop screen leaves the list and the
   * session unchanged.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 100) {
        File imageFile = new File(pictureImagePath);
        // When the camera app wrote no file, nothing is added.
        if (imageFile.exists()) {
          Log.i(TAG, "onActivityResult: Sukses Capture Photo");
          CompressImage compressImage = new CompressImage();
          byte[] base64Byte = compressImage.compressImage(pictureImagePath,getActivity().getApplicationContext());
          System.out.println("imageBytes " + base64Byte);
          // The pattern puts seconds, minutes and the 24-hour hour before the date; for example,
          // 15:45:12 gives "124515-" followed by the date. It names the image and also serves as
          // code_image, so two photos taken in the same second share both values.
          String timestamp = new SimpleDateFormat("ssmmHH-yyyyMMdd").format(new Date());
          Log.i("timestamp", "Current Timestamp: " + timestamp);
          String base64Img = Base64.encodeToString(base64Byte, Base64.DEFAULT);
          System.out.println("base 64 " + base64Img);
          // Every new photo carries the current code_wo, id_status, id_user and the same type
          // constant. Its name is the timestamp plus ".jpg".
          uploadFotoList.add(
              new UploadFoto(base64Img, timestamp + ".jpg", code_wo, timestamp, id_status, id_user,
                  Constant.Code.Tipe_Image_CM, "", "", "", ""));
          // Serialises the whole list, restored photos included, not just the new item, and passes
          // that text to the session.
          JSONArray result = new JSONArray();
          for (int i = 0; i < uploadFotoList.size(); i++) {
            result.put(uploadFotoList.get(i).getJSONObject());
          }
          System.out.println("json array upload foto temp " + result.toString());
          session.CreateArrayUploadFotoTemp(result.toString());

          mAdapter.notifyItemInserted(uploadFotoList.size());
          mAdapter.notifyDataSetChanged();
        }
      } else if (requestCode == 2) {
        // gallery
        Uri imageUri = data.getData();
        doCrop(imageUri);
      } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
        System.out.println("request code " + requestCode);
        System.out.println("crop image");
        // Reads the crop activity's result, including the Uri of the cropped image, from the
        // returned intent.
        CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
        Uri resultUri = cropResult.getUri();
        System.out.println("result uri " + resultUri);
        System.out.println("handle crop");
        Log.i(TAG, "onActivityResult: Sukses Capture Photo");
        CompressImage compressImage = new CompressImage();
        byte[] base64Byte = compressImage.compressImage(resultUri.toString(),getActivity().getApplicationContext());
        System.out.println("imageBytes " + base64Byte);
        // Uses the same name and code pattern as the camera branch, with the same collision within
        // one second.
        String timestamp = new SimpleDateFormat("ssmmHH-yyyyMMdd").format(new Date());
        Log.i("timestamp", "Current Timestamp: " + timestamp);
        String base64Img = Base64.encodeToString(base64Byte, Base64.DEFAULT);
        System.out.println("base 64 " + base64Img);
        uploadFotoList.add(
            new UploadFoto(base64Img, timestamp + ".jpg", code_wo, timestamp, id_status, id_user,
                Constant.Code.Tipe_Image_CM, "", "", "", ""));
        JSONArray result = new JSONArray();
        for (int i = 0; i < uploadFotoList.size(); i++) {
          result.put(uploadFotoList.get(i).getJSONObject());
        }
        System.out.println("json array upload foto temp " + result.toString());
        session.CreateArrayUploadFotoTemp(result.toString());

        mAdapter.notifyItemInserted(uploadFotoList.size());
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Starts the crop screen with this fragment as the receiver, so the result reaches this
   * fragment's onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE. If the crop
   * activity cannot be found, a toast is shown instead.
   */
  private void doCrop(Uri uri) {
    try {
      System.out.println("docrop image");
      CropImage.activity(uri).start(getContext(), this);
    } catch (ActivityNotFoundException exception) {
      System.out.println("error anfe " + exception);
      Toast toast =
          Toast.makeText(getActivity(), getString(R.string.not_match_crop_apps), Toast.LENGTH_SHORT);
      toast.show();
    }
  }

  /**
   * An inner class, so each instance belongs to a fragment instance. It renders the list it was
   * given, which is the same list the fragment appends to.
   */
  public class ListUploadFotoAdapter
      extends RecyclerView.Adapter<ListUploadFotoAdapter.ViewHolder> {
    private List<UploadFoto> uploadFotoList;
    private Context context;

    public ListUploadFotoAdapter(Context context, List<UploadFoto> uploadFotoList) {
      this.uploadFotoList = uploadFotoList;
      this.context = context;
    }

    @Override public ListUploadFotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // inflate the item layout
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.custom_layout_uploadfoto, parent, false);
      ViewHolder vh = new ViewHolder(v); // pass the view to View Holder

      return vh;
    }

    @Override public void onBindViewHolder(ListUploadFotoAdapter.ViewHolder holder, int position) {
      // set the data in items
      UploadFoto uploadFoto = uploadFotoList.get(position);

      // Decodes the stored Base64 on every bind. If the bytes are not an image, decodeByteArray
      // returns null and the ImageView is left empty.
      byte[] base64Byte = Base64.decode(uploadFoto.getImage_data(), Base64.DEFAULT);
      Bitmap contentFoto =
          BitmapFactory.decodeByteArray(base64Byte, 0, base64Byte.length);
      holder.iv_foto.setImageBitmap(contentFoto);
    }

    /**
     * The count comes straight from the shared list, so it changes as soon as the fragment
     * appends.
     */
    @Override public int getItemCount() {
      // return the items list size
      return uploadFotoList.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder {

      private ImageView iv_foto;

      public ViewHolder(View itemLayoutView) {
        super(itemLayoutView);

        // The item layout must contain this ImageView. Otherwise iv_foto is null and binding
        // fails.
        iv_foto = (ImageView) itemLayoutView.findViewById(
            R.id.iv_foto_custom_uploadfoto);
      }
    }
  }
}
