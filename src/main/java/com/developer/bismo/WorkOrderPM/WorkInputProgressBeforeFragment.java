/*
 * Drives the "before" step of a maintenance task: the user picks an asset, attaches photos through
 * a separate upload screen, types a description, and sends an in-progress status update with
 * location to a server. onCreateView reads the user profile, location and two stored photo arrays
 * from the session, plus the task arguments. It then wires clicks that replace the form container
 * with the photo or asset screen. onResume shows the asset name held in the shared GlobalVariable
 * and previews the pending photos. On a successful post, the stored and pending photo arrays are
 * merged into one session array, tagged with the server's update id, and the fragment pops itself
 * off the back stack.
 */
package com.developer.bismo.WorkOrderPM;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.SearchView;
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

import com.developer.bismo.R;
import com.developer.bismo.asset.SuperiorAssetFragment;
import com.developer.bismo.entity.SessionUploadFoto;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class WorkInputProgressBeforeFragment extends Fragment {

    /**
     * Prefix for log lines and console output of this screen.
     */
    private static String TAG = WorkInputProgressBeforeFragment.class.getSimpleName();

    // database
    private SessionManager session;
    /**
     * Application-wide object obtained by casting the application context; this screen reads the
     * old asset id and name from it and sets its completed flag after a successful update.
     */
    private GlobalVariable gv;
    /**
     * Recreated empty in onCreateView and filled only in the success handler, where it collects
     * stored and pending photos before they are written back to the session.
     */
    private List<SessionUploadFoto> sessionUploadFotoList;

    // request http
    private AsyncHttpClient client;

    // toolbar
    private SearchView searchView;
    /**
     * Toolbar views belong to the host activity, not to this layout, so they are looked up through
     * the activity in onCreateView.
     */
    private ImageView iv_toolbar;
    private TextView tv_title;

    // text view
    @BindView(R.id.tv_count_wo_detail_action)
    TextView tv_count;
    @BindView(R.id.tv_button_wo_detail_action)
    TextView tv_button;
    /**
     * Shows the asset name taken from gv; it is refreshed in every onResume.
     */
    @BindView(R.id.tv_asset_wo_detail_action)
    TextView tv_asset;

    //button
    private Button mButton;

    // edittext
    @BindView(R.id.et_description_wo_detail_action) EditText et_description;

    // image view
    @BindView(R.id.iv_workimage_wo_detail_action)
    ImageView iv_workimage;

    // linear layout
    @BindView(R.id.ll_count_wo_detail_action)
    LinearLayout ll_count;
    /**
     * Acts as the done button; it is made unclickable while an update request runs and clickable
     * again in every result path.
     */
    @BindView(R.id.ll_button_wo_detail_action)
    LinearLayout ll_button;
    /**
     * Placeholder prompting for a photo; its visibility decides which of the two click handlers
     * opens the upload screen.
     */
    @BindView(R.id.ll_tap_image_wo_detail_action)
    LinearLayout ll_tap_image;
    /**
     * Progress indicator shown from the start of UpdateTaskList until a response or local error
     * arrives.
     */
    @BindView(R.id.ll_progress_wo_detail_action)
    LinearLayout ll_progress;
    /**
     * Background of the done button: gray_700 while a request runs, blue_dark otherwise.
     */
    @BindView(R.id.ll_button_color) LinearLayout ll_button_color;
    @BindView(R.id.ll_asset_wo_detail_action)
    LinearLayout ll_asset;

    /**
     * The two photo fields hold JSON array text copied from the session; blank text or the literal
     * text "null" is treated as having no photos.
     */
    private String tipe = "", service_point_id = "", code_task = "", sessionJsonArrayUploadFotoTemp = "", sessionJsonArrayUploadFoto = "";
    /**
     * code_asset and classification come from the arguments and are forwarded unchanged to the
     * asset picker.
     */
    private String code_asset = "", id_asset_child = "", classification = "";

    public WorkInputProgressBeforeFragment() {
        // Required empty public constructor
    }

    /**
     * Runs each time the view is built, including when the user comes back here from the photo or
     * asset screen, so session values are re-read on every return.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pm_wo_progress_before, container, false);
        // Fills all @BindView fields; every listener below depends on those fields being set.
        ButterKnife.bind(this, view);

        // The cast requires the application class to be GlobalVariable, otherwise it throws
        // ClassCastException.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // region database
        session = new SessionManager(getActivity());
        // endregion

        // region toolbar
        iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
        // The cast fails unless this fragment is hosted by WorkOrderPMActivity.
        tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);

        // Hides the add icon and search box, which this form does not use, and sets the screen
        // title.
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.image_before_title));
        // endregion

        // region variable
        final HashMap<String, String> arrayUploadFotoTemp = session.getArrayUploadFotoTemp();
        final HashMap<String, String> arrayUploadFoto = session.getArrayUploadFoto();

        HashMap<String, String> service_point = session.getUserProfile();
        service_point_id = service_point.get("service_point_id");

        sessionUploadFotoList = new ArrayList<>();

        // get data Location
        HashMap<String, String> location = session.getLocation();
        // Declared final because the done-button listener captures them; they are read once here,
        // so a location saved later only takes effect when the view is rebuilt.
        final String latitude = location.get("location_latitude");
        final String longitude = location.get("location_longitude");

        // The JSON text is cached in fields, so onResume and the success handler work from this
        // snapshot rather than reading the session again.
        sessionJsonArrayUploadFoto = arrayUploadFoto.get("array_uploadfoto");
        sessionJsonArrayUploadFotoTemp = arrayUploadFotoTemp.get("array_uploadfoto_temp");

        // get code task
        Bundle b = getArguments();
        // Without arguments, the three fields keep their empty defaults and those empty values are
        // passed on to the next screens and the request.
        if (b != null) {
            code_task = b.getString("code_task");
            code_asset = b.getString("code_asset");
            classification = b.getString("classification");

            System.out.println("code_asset " + code_asset);
        }
        // endregion

        // region onclick
        ll_tap_image.setOnClickListener(new View.OnClickListener() {
            // Opens the photo upload screen for this task, but only while the placeholder is
            // visible, that is, before any pending photo is shown.
            @Override
            public void onClick(View view) {
                if (ll_tap_image.getVisibility() == View.VISIBLE) {
                    Fragment someFragment = new WorkOrderPMUploadFotoFragment();

                    Bundle args = new Bundle();
                    // Data you need to pass to the fragment
                    args.putString("code_task", code_task);
                    someFragment.setArguments(args);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // The four animations are enter and exit for the forward move, then enter and
                    // exit for the pop back here.
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

                    // Store the Fragment in stack --> true
                    transaction.replace(R.id.form_work_order, someFragment);
                    // Adding the transaction to the back stack lets Back return to this form,
                    // which rebuilds its view and re-reads the photo arrays.
                    transaction.addToBackStack(null);
                    transaction.commit();

                }
            }
        });

        // The counterpart of the placeholder handler: it acts only when the placeholder is GONE,
        // so the preview image opens the upload screen once a photo exists, and the two handlers
        // never both fire.
        iv_workimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_tap_image.getVisibility() == View.GONE) {
                    Fragment someFragment = new WorkOrderPMUploadFotoFragment();

                    Bundle args = new Bundle();
                    // Data you need to pass to the fragment
                    args.putString("code_task", code_task);
                    someFragment.setArguments(args);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

                    // Store the Fragment in stack --> true
                    transaction.replace(R.id.form_work_order, someFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();

                }
            }
        });

        // btn done
        ll_button.setOnClickListener(new View.OnClickListener() {
            // Validation order: photos first, then description. With no pending photo text, the
            // user sees image_check even when a description is typed. With photos but an empty
            // description, the user sees description_check. Only when both are present is
            // UpdateTaskList called.
            @Override
            public void onClick(View view) {
                if (!sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
                    String description = et_description.getText().toString();

                    if (description.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), getString(R.string.description_check), Toast.LENGTH_SHORT).show();
                    } else {
                        // Sends the in-progress status constant and passes gv's old asset name as
                        // the code_asset value of the request.
                        UpdateTaskList(service_point_id, code_task, Constant.Code.taskStatusCodeInProgress, et_description.getText().toString(), latitude, longitude, gv.getName_old_asset());
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.image_check), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // pilih asset
        ll_asset.setOnClickListener(new View.OnClickListener() {
            // Opens the asset picker with fixed type markers plus the task's asset, task code and
            // classification; on return, onResume shows whatever asset name gv then holds.
            @Override
            public void onClick(View view) {
                Fragment someFragment = new SuperiorAssetFragment();

                Bundle args = new Bundle();
                // Data you need to pass to the fragment
                args.putString("tipe_form_asset", "progress_before");
                args.putString("tipe_asset", "asset_before");
                args.putString("code_asset", code_asset);
                args.putString("code_task", code_task);
                args.putString("classification", classification);

                someFragment.setArguments(args);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);

                // Store the Fragment in stack --> true
                transaction.replace(R.id.form_work_order, someFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        // endregion

        return view;
    }

    /**
     * Posts one task-status update as JSON. The UI is locked first: progress visible, button gray
     * and unclickable. One of the callbacks below then unlocks it. The success callback also
     * merges the photo arrays into the session and leaves the screen.
     */
    private void UpdateTaskList(String service_point_id, final String code_task, final int status, String descriptionTemp, String latitude, String longitude, String codeAsset) {
        ll_progress.setVisibility(View.VISIBLE);
        ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        ll_button.setClickable(false);
        final String URL_POST = Constant.API.POSTPMUPDATETASK;
        Log.i(TAG + " URL_POST ", URL_POST);
        AsyncHttpClient client = new AsyncHttpClient();
        // Sets the request timeout to 10000 ms, which is 10 seconds.
        client.setTimeout(10000);

        // putOpt skips a key whose value is null, so a missing location or asset name is left out
        // of the body instead of being sent as null.
        JSONObject input_json = new JSONObject();
        try {
            input_json.putOpt("description", descriptionTemp);
            input_json.putOpt("serpo_id", service_point_id);
            input_json.putOpt("id", code_task);
            input_json.putOpt("status", status);
            input_json.putOpt("latitude", latitude);
            input_json.putOpt("longitude", longitude);
            input_json.putOpt("code_asset", codeAsset);
        } catch (JSONException e) {
            // Puts the done button back to its idle look and state after a local error.
            ll_progress.setVisibility(View.GONE);
            ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
            ll_button.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        System.out.println(TAG + " input " + input_json.toString());

        StringEntity postData = null;

        try {
            // Encodes the JSON text as UTF-8 so non-ASCII descriptions are sent intact.
            postData = new StringEntity(input_json.toString(), "UTF-8");

        } catch (Exception e) {
            ll_progress.setVisibility(View.GONE);
            ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
            ll_button.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        // Sent with content type application/json; the body is the StringEntity built above.
        client.post(getActivity(), URL_POST, postData, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject response_post = response;
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response_post);

                // The response can arrive after the user has left the screen; then nothing is
                // touched, including the session, gv and the back stack.
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                    ll_button.setClickable(true);

                    try {
                        // A missing "success" key throws to the outer catch, which shows
                        // error_server and stays on this screen without setting the completed
                        // flag.
                        String success = response_post.getString("success");
                        System.out.println(TAG + " success " + success);
                        Toast.makeText(getActivity(), success, Toast.LENGTH_SHORT).show();

                        // Set before id_update_status is read, so a response that has "success"
                        // but no "id_update_status" leaves completed true while the session is not
                        // updated and the screen is not popped.
                        gv.setCompleted(true);

                        // The server's id for this update; it is stamped onto every pending photo
                        // below.
                        String id_update_status = response_post.getString("id_update_status");
                        System.out.println("id_update_status " + id_update_status);

                        // The merge runs only when pending photos exist; otherwise the screen
                        // simply pops.
                        if (sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
                            // Existing stored photos are added first, so they keep their place
                            // ahead of the new ones in the rewritten array.
                            if (sessionJsonArrayUploadFoto != null && !sessionJsonArrayUploadFoto.equalsIgnoreCase("") && !sessionJsonArrayUploadFoto.equalsIgnoreCase("null")) {
                                try {
                                    // Each entry must have all twelve keys. A missing key throws,
                                    // which ends this loop; entries read before it stay in the
                                    // list and the rest are not carried over.
                                    JSONArray jsonArray = new JSONArray(sessionJsonArrayUploadFoto);
                                    System.out.println("session array upload foto " + jsonArray.toString());

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject c = jsonArray.getJSONObject(i);

                                        String image_data = c.getString("image_data");
                                        String name_image = c.getString("name_image");
                                        String code_wo = c.getString("code_wo");
                                        String code_image = c.getString("code_image");
                                        String status = c.getString("status");
                                        String user_id = c.getString("user_id");
                                        String saved_id_update_status = c.getString("id_update_status");
                                        String tipe_image = c.getString("tipe_image");
                                        String description = c.getString("description");
                                        String status_image = c.getString("status_image");
                                        String id_parameter = c.getString("id_parameter");
                                        String id_classification = c.getString("id_classification");

                                        sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image, status, user_id, saved_id_update_status, tipe_image, description, status_image, id_parameter, id_classification));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                // Pending entries have only seven fields. The rest are supplied
                                // here: the new update id, the description currently in the edit
                                // text, the StatusImageTaskBefore code, and empty parameter and
                                // classification ids.
                                JSONArray jsonArrayTemp = new JSONArray(sessionJsonArrayUploadFotoTemp);
                                System.out.println("session array temp upload foto " + jsonArrayTemp.toString());

                                for (int i = 0; i < jsonArrayTemp.length(); i++) {
                                    JSONObject c = jsonArrayTemp.getJSONObject(i);

                                    String imageData = c.getString("image_data");
                                    String nameImage = c.getString("name_image");
                                    String codeWo = c.getString("code_wo");
                                    String codeImage = c.getString("code_image");
                                    String status = c.getString("status");
                                    String userId = c.getString("user_id");
                                    String tipeImage = c.getString("tipe_image");

                                    sessionUploadFotoList.add(new SessionUploadFoto(imageData, nameImage, codeWo, codeImage, status, userId, id_update_status, tipeImage, et_description.getText().toString(), String.valueOf(Constant.Code.StatusImageTaskBefore), "", ""));
                                }

                                // Serializes the merged list through
                                // SessionUploadFoto.getJSONObject.
                                JSONArray jsonArray = new JSONArray();
                                for (int j = 0; j < sessionUploadFotoList.size(); j++) {
                                    // Convert Java Object to JSON Object
                                    jsonArray.put(sessionUploadFotoList.get(j).getJSONObject());
                                }
                                System.out.println("json array upload foto temp " + jsonArray.toString());

                                // Clears the pending array and replaces the stored array with the
                                // merged one. For example, 2 stored photos plus 3 pending leave 5
                                // stored and an empty pending array.
                                session.CreateArrayUploadFotoTemp("");
                                session.CreateArrayUploadFoto("");
                                session.CreateArrayUploadFoto(jsonArray.toString());
                            } catch (JSONException e) {
                                // If the pending text does not parse, the session keeps its old
                                // arrays, but the screen still pops below.
                                e.printStackTrace();
                            }
                        }
                        // Returns to the previous screen once the update has been accepted.
                        getFragmentManager().popBackStack();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            // Called when the body is not JSON or no response arrived; it unlocks the button and
            // shows the generic error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + res);

                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    ll_button_color.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.blue_dark, null));
                    ll_button.setClickable(true);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            // Called with a JSON error body; only a 401 shows the server's "error" text, and every
            // other status shows error_server.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, t, errorResponse);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + errorResponse);

                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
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

    /**
     * Runs on each return to this screen, for example after the asset picker or the upload screen.
     * It refreshes the asset label from gv and rebuilds the photo preview.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onresume");
        id_asset_child = gv.getId_old_asset();
        tv_asset.setText(gv.getName_old_asset());

        if (client != null) {
            client.cancelAllRequests(true);
        }

        // Previews the pending photos: the first is decoded and shown, and the count of the others
        // is shown next to it. For example, 4 pending photos show the first image and "+ 3".
        if (sessionJsonArrayUploadFotoTemp != null && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") && !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {
            try {
                JSONArray jsonArrayTemp = new JSONArray(sessionJsonArrayUploadFotoTemp);
                System.out.println("session array temp upload foto " + jsonArrayTemp.toString());

                for (int i = 0; i < jsonArrayTemp.length(); i++) {
                    JSONObject c = jsonArrayTemp.getJSONObject(i);

                    // Every entry must have image_data, even though only the first is decoded; a
                    // missing key throws and ends the loop.
                    String imageData = c.getString("image_data");

                    if (i == 0) {
                        // Hiding the placeholder also moves tap handling to iv_workimage.
                        ll_tap_image.setVisibility(View.GONE);


                        // The entry's image is Base64 text; it is decoded to bytes and then to a
                        // bitmap.
                        byte[] decodedString = Base64.decode(imageData, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                        iv_workimage.setImageBitmap(bitmap);
                        // CENTER_CROP fills the image view without distortion and crops any
                        // overflow.
                        iv_workimage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (i == 1) {
                        // Reached only when there are at least two photos; with a single photo,
                        // the count row keeps the visibility the layout gave it.
                        ll_count.setVisibility(View.VISIBLE);
                        // The count excludes the photo already previewed, so it is the array
                        // length minus one.
                        tv_count.setText("+ " + String.valueOf(jsonArrayTemp.length() - 1));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
