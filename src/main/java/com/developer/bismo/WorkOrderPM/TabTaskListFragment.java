/*
 * Shows a two-tab pager for the current maintenance task and marks the task completed on the
 * server when the progress button is tapped. The click handler first reads location, profile and
 * the two photo arrays from SessionManager. It then rebuilds array_data_read_indicator from the
 * local database through RefreshReadingIndicator and checks that photos, the shared description
 * and every indicator value are filled before calling UpdateTaskList. On success, the pending temp
 * photos are stamped with the returned id_update_status and merged after any already queued photos
 * into the upload queue, and the fragment leaves the back stack. The photo strings and indicator
 * array live in fields so the asynchronous callback sees what the click captured.
 */
package com.developer.bismo.WorkOrderPM;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableDataReadIndicator;
import com.developer.bismo.R;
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

public class TabTaskListFragment extends Fragment {

    @BindView(R.id.tabs_tasklist)
    TabLayout tabs;
    @BindView(R.id.viewpager_tasklist)
    ViewPager viewPager;
    @BindView(R.id.ll_button_progresstask)
    LinearLayout ll_progress;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.ll_button_progresstask_color)
    LinearLayout llButtonProgresstaskColor;
    /**
     * These three views belong to the host activity's toolbar, not to this fragment's layout, so
     * they are looked up on the activity.
     */
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    private SessionManager session;
    private GlobalVariable gv;
    private static String TAG = "TabTaskListFragment";
    private DataBaseHelper db;
    /**
     * Filled from the session on every tap of the progress button and read again later inside
     * onSuccess, so they must stay set until the response arrives.
     */
    private String sessionJsonArrayUploadFotoTemp = "", sessionJsonArrayUploadFoto = "",
            service_point_id = "", code_task = "";
    /**
     * Stays null until RefreshReadingIndicator finds at least one database row, and keeps its last
     * value when a later read returns no rows.
     */
    private JSONArray array_data_read_indicator = null;
    /**
     * Replaced with a new empty list on every tap, so photos gathered for an earlier request are
     * not appended twice.
     */
    private List<SessionUploadFoto> sessionUploadFotoList;

    public TabTaskListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabtasklist, container, false);
        ButterKnife.bind(this, rootView);

        // Assumes the application object is a GlobalVariable; it holds the task code, the progress
        // description and the completed flag shared with other screens.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        session = new SessionManager(getActivity());
        db = new DataBaseHelper(getActivity());
        // Read once per view creation; it is sent as the task id in the POST and as "id" in every
        // indicator entry.
        code_task = gv.getCodeTask();

        //Initialisation Toolbar
        iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
        // The casts require the host to be WorkOrderPMActivity; this screen hides the add icon and
        // search box and replaces the title.
        tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);

        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.task_progress_title));

        // The adapter must be attached before setupWithViewPager so the tabs are created from its
        // page titles.
        setupViewPagerNew(viewPager);
        tabs.setupWithViewPager(viewPager);

        ll_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh list per tap; onSuccess fills it from the saved queue and the temp
                // photos.
                sessionUploadFotoList = new ArrayList<SessionUploadFoto>();

                //Get Session Upload Foto Temp
                HashMap<String, String> sessionUploadFotoTemp = session.getArrayUploadFotoTemp();

                //Get Session Upload Foto
                HashMap<String, String> sessionUploadFoto = session.getArrayUploadFoto();

                //Get Location Latitude and Longitude
                HashMap<String, String> location = session.getLocation();

                //Get Profile
                HashMap<String, String> profile = session.getUserProfile();

                //Set Variable
                String latitude = location.get("location_latitude");
                // Either coordinate can be null if the session has none, in which case putOpt
                // later leaves that key out of the request.
                String longitude = location.get("location_longitude");
                // Each session getter returns a JSON array stored as a string; an empty string
                // means nothing is pending.
                sessionJsonArrayUploadFoto = sessionUploadFoto.get("array_uploadfoto");
                sessionJsonArrayUploadFotoTemp = sessionUploadFotoTemp.get("array_uploadfoto_temp");
                // The profile's service point id is sent as "serpo_id".
                service_point_id = profile.get("service_point_id");

                //Get Refresh Reading Indicator
                RefreshReadingIndicator();

                // Becomes true when any indicator reading is blank or the literal text "null". For
                // example, values "12" and "" give true, and the task is not posted.
                boolean cekvalue = false;
                // When no readings were ever loaded the array is null, the loop is skipped and the
                // check passes.
                for (int i = 0; array_data_read_indicator != null && i < array_data_read_indicator.length(); i++) {
                    try {
                        JSONObject j = array_data_read_indicator.getJSONObject(i);
                        if (j.getString("value_parameter") == null
                                || j.getString("value_parameter").equalsIgnoreCase("")
                                || j.getString("value_parameter").equalsIgnoreCase("null")) {
                            cekvalue = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed entry stops the scan; entries already checked still decide
                        // the result.
                        break;
                    }
                }

                // Check order matters: missing photos or description is reported first, then
                // incomplete readings, and only when both pass is the update sent.
                System.out.println("session upload foto " + sessionJsonArrayUploadFotoTemp);
                //check foto dan desc apakah sudah terisi atau belum
                if (sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("")
                        || gv.getDescription_progress_task().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getString(R.string.image_and_desc_check), Toast.LENGTH_SHORT).show();
                } else if (cekvalue == true) {
                    Toast.makeText(getActivity(), getString(R.string.completed_data_check), Toast.LENGTH_SHORT).show();
                } else {

                    //Post Update Task List
                    UpdateTaskList(service_point_id, code_task, Constant.Code.taskStatusCodeCompleted,
                            gv.getDescription_progress_task(), latitude, longitude, array_data_read_indicator);
                }
            }
        });

        return rootView;
    }

    //Menampilkan Data-data Pada Beberapa Tab
    private void setupViewPagerNew(ViewPager viewPager) {
        // Child fragment manager because the pages live inside this fragment rather than directly
        // in the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Call order sets tab order: the photo page is position 0 and the asset page is position
        // 1.
        adapter.addFragment(new ProgressTaskAssetFragment(), getString(R.string.image_data));
        adapter.addFragment(new AssetClassificationDataFragment(), getString(R.string.asset_data));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Keeps two parallel lists where index i in each describes the same page. All pages are added
     * before setAdapter, because the count is read from the fragment list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together so positions stay aligned for getItem and getPageTitle.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    //Method untuk Memperbarui Task
    private void UpdateTaskList(final String service_point_id, String id, int status, String description,
                                String latitude, String longitude, JSONArray history_read_indicator) {

        //Tampilkan Progress
        llProgress.setVisibility(View.VISIBLE);
        // Greys out and disables the button while the request is pending to block repeat
        // submissions; each response path below restores the blue colour and clickability.
        llButtonProgresstaskColor.setBackgroundColor(getResources().getColor(R.color.gray_700));
        ll_progress.setClickable(false);

        //String URL
        String URL_POST = Constant.API.POSTPMUPDATETASK;
        Log.i(TAG + " URL_POST ", URL_POST);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, i.e. 10 seconds.
        client.setTimeout(10000);

        //Create JSON Input Parameter
        JSONObject json = new JSONObject();
        try {
            // JSONObject.putOpt silently skips null values, so a null field is simply absent from
            // the body rather than sent as null.
            json.putOpt("description", description);
            json.putOpt("serpo_id", service_point_id);
            json.putOpt("id", id);
            // Always the completed status code when called from the progress button.
            json.putOpt("status", status);
            json.putOpt("latitude", latitude);
            json.putOpt("longitude", longitude);
            // A null array is omitted; otherwise it carries one object per local reading with id,
            // classification id and value.
            json.putOpt("array_history_read_indicator",history_read_indicator);
        } catch (JSONException e1) {
            //Sembunyikan Progress Dan Tampilkan Pesan Error
            llProgress.setVisibility(View.GONE);
            llButtonProgresstaskColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
            ll_progress.setClickable(true);
            e1.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        System.out.println(TAG + " input " + json.toString());
        StringEntity se = null;
        try {
            // The whole JSON body is sent as the request entity.
            se = new StringEntity(json.toString());
        } catch (Exception e) {
            //Sembunyikan Progress Dan Tampilkan Pesan Error
            llProgress.setVisibility(View.GONE);
            llButtonProgresstaskColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
            ll_progress.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        // JsonHttpResponseHandler picks the callback by outcome and by whether the body parses as
        // JSON, so both failure overloads are handled below.
        client.post(getActivity(), URL_POST, se, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                // The fragment may have been detached while the request was pending; without this
                // guard getResources and getString would fail.
                if (getActivity() != null && isAdded()) {
                    //Sembunyikan Progress
                    llProgress.setVisibility(View.GONE);
                    llButtonProgresstaskColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
                    ll_progress.setClickable(true);

                    try {
                        // A response without "success" throws here and falls to the outer catch,
                        // which shows the server error and keeps the fragment on screen.
                        String result_success = response.getString("success");
                        System.out.println(TAG + " success " + result_success);

                        //Tampilkan Response Sukses
                        Toast.makeText(getActivity(), result_success, Toast.LENGTH_SHORT).show();
                        // The completed flag is set as soon as "success" is read, before
                        // id_update_status is checked.
                        gv.setCompleted(true);

                        //Get id_update_status
                        String id_update_status = response.getString("id_update_status");
                        System.out.println("id_update_status " + id_update_status);

                        // Photo merging happens only when temp photos exist; otherwise the upload
                        // queue is left as it is.
                        if (sessionJsonArrayUploadFotoTemp != null &&
                                !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("") &&
                                !sessionJsonArrayUploadFotoTemp.equalsIgnoreCase("null")) {

                            //Upload Foto Manual
                            if (sessionJsonArrayUploadFoto != null &&
                                    !sessionJsonArrayUploadFoto.equalsIgnoreCase("") &&
                                    !sessionJsonArrayUploadFoto.equalsIgnoreCase("null")) {

                                try {
                                    JSONArray jarrayUploadFoto = new JSONArray(sessionJsonArrayUploadFoto);
                                    System.out.println("session array upload foto " + jarrayUploadFoto.toString());
                                    for (int i = 0; i < jarrayUploadFoto.length(); i++) {
                                        JSONObject jObjectUploadFoto = jarrayUploadFoto.getJSONObject(i);
                                        String image_data = jObjectUploadFoto.getString("image_data");
                                        String name_image = jObjectUploadFoto.getString("name_image");
                                        String code_wo = jObjectUploadFoto.getString("code_wo");
                                        String code_image = jObjectUploadFoto.getString("code_image");
                                        String status_WO = jObjectUploadFoto.getString("status");
                                        String user_id = jObjectUploadFoto.getString("user_id");
                                        String saved_id_update_status = jObjectUploadFoto.getString("id_update_status");
                                        String tipe_image = jObjectUploadFoto.getString("tipe_image");
                                        String description = jObjectUploadFoto.getString("description");
                                        String status_image = jObjectUploadFoto.getString("status_image");
                                        String id_parameter = jObjectUploadFoto.getString("id_parameter");
                                        String id_clasification = jObjectUploadFoto.getString("id_classification");

                                        //Penambahan Data Upload Foto
                                        sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo, code_image,
                                                status_WO, user_id, saved_id_update_status, tipe_image, description, status_image,
                                                id_parameter, id_clasification));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            //Upload Foto Temp
                            try {
                                // Each temp photo is stamped with this response's
                                // id_update_status, the shared progress description and the
                                // read-indicator image status, with empty parameter and
                                // classification ids.
                                JSONArray jarrayUploadFotoTemp = new JSONArray(sessionJsonArrayUploadFotoTemp);
                                System.out.println("session array temp upload foto " + jarrayUploadFotoTemp.toString());
                                for (int i = 0; i < jarrayUploadFotoTemp.length(); i++) {
                                    JSONObject jObjectUploadFotoTemp = jarrayUploadFotoTemp.getJSONObject(i);
                                    String image_data = jObjectUploadFotoTemp.getString("image_data");
                                    String name_image = jObjectUploadFotoTemp.getString("name_image");
                                    String code_wo = jObjectUploadFotoTemp.getString("code_wo");
                                    String code_image = jObjectUploadFotoTemp.getString("code_image");
                                    String status_WO = jObjectUploadFotoTemp.getString("status");
                                    String user_id = jObjectUploadFotoTemp.getString("user_id");
                                    String tipe_image = jObjectUploadFotoTemp.getString("tipe_image");

                                    //Penambahan Data Upload Foto Temp
                                    sessionUploadFotoList.add(new SessionUploadFoto(image_data, name_image, code_wo,
                                            code_image, status_WO, user_id, id_update_status, tipe_image,
                                            gv.getDescription_progress_task(), String.valueOf(Constant.Code.StatusImageTaskReadIndicator),
                                            "", ""));
                                }

                                // Serialises the merged list; for example 2 queued plus 3 temp
                                // photos give a 5-element array, queued ones first.
                                JSONArray jarrayUploadFoto = new JSONArray();
                                for (int i = 0; i < sessionUploadFotoList.size(); i++) {
                                    jarrayUploadFoto.put(sessionUploadFotoList.get(i).getJSONObject());
                                }
                                System.out.println("json array upload foto temp " + jarrayUploadFoto.toString());

                                // The temp store is cleared so the same photos are not merged
                                // again on the next completion, and the queue is replaced by the
                                // merged array.
                                session.CreateArrayUploadFotoTemp("");
                                session.CreateArrayUploadFoto("");
                                session.CreateArrayUploadFoto(jarrayUploadFoto.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        //Remove Fragment Di Backstack
                        getFragmentManager().popBackStack();
                    } catch (JSONException e) {
                        // Reached when "success" or "id_update_status" is missing. If "success"
                        // was present, the toast and completed flag from above have already run.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Called when the failure body is not JSON or is empty; it always shows the generic
            // server error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseString);

                if (getActivity() != null && isAdded()) {
                    //Sembunyikan Progress & Tampilkan Pesan Error
                    llProgress.setVisibility(View.GONE);
                    llButtonProgresstaskColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
                    ll_progress.setClickable(true);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            // Called when the failure body parses as a JSON object, which may still be null.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + errorResponse);

                if (getActivity() != null && isAdded()) {
                    //Sembunyikan Progress
                    llProgress.setVisibility(View.GONE);
                    llButtonProgresstaskColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
                    ll_progress.setClickable(true);
                    // Only a 401 shows the server's "error" text. Any other status, or a 401 with no
                    // body or a body without "error", shows the generic message.
                    if (statusCode == 401 && errorResponse != null) {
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

    //Method Refresh Reading Indicator
    private void RefreshReadingIndicator() {
        // Reads every stored indicator row; the database is closed right after, before any JSON is
        // built.
        List<TableDataReadIndicator> tableDataReadIndicatorList = db.GetAllReadIndicator();
        System.out.println("size data table " + tableDataReadIndicatorList.size());
        db.close();
        // With no rows the previous array, or null, is left in place.
        if (!tableDataReadIndicatorList.isEmpty()) {
            // A new array on each non-empty read, so entries do not pile up across taps.
            array_data_read_indicator = new JSONArray();
            for (TableDataReadIndicator tableDataReadIndicator : tableDataReadIndicatorList) {
                try {
                    JSONObject json = new JSONObject();

                    String code_asset = tableDataReadIndicator.getCode_asset();
                    String id_material = tableDataReadIndicator.getId_material();
                    String brand_material = tableDataReadIndicator.getBrand_material();
                    String name_clasification = tableDataReadIndicator.getName_clasification();
                    String key_parameter = tableDataReadIndicator.getKey_parameter();
                    String unit_parameter = tableDataReadIndicator.getUnit_parameter();
                    String type = tableDataReadIndicator.getType();
                    String lengt = tableDataReadIndicator.getLengt();
                    String value = tableDataReadIndicator.getValue();

                    String id_parameter = String.valueOf(tableDataReadIndicator.getId_parameter());
                    String id_classification = tableDataReadIndicator.getId_classification();
                    String data_indicator = tableDataReadIndicator.getData_indicator();


                    // Only the task code, classification id and data_indicator go into the
                    // request; the other fields are read for logging only.
                    json.putOpt("id", code_task);
                    json.putOpt("id_parameter_clasification", id_classification);
                    json.putOpt("value_parameter", data_indicator);


                    System.out.println("code_asset " + code_asset);
                    System.out.println("id_material " + id_material);
                    System.out.println("brand_material " + brand_material);
                    System.out.println("name_classification " + name_clasification);
                    System.out.println("key_parameter " + key_parameter);
                    System.out.println("unit_parameter " + unit_parameter);
                    System.out.println("type " + type);
                    System.out.println("length " + lengt);
                    System.out.println("value " + value);
                    System.out.println("id_parameter " + id_parameter);
                    System.out.println("id_classification " + id_classification);
                    System.out.println("data indicator " + data_indicator);

                    array_data_read_indicator.put(json);
                } catch (Exception e) {
                    // A row that fails is logged and left out of the array while the remaining
                    // rows are still processed.
                    Log.i("*** ERROR ****", e.getMessage());
                }
            }
            System.out.println("json array " + array_data_read_indicator.toString());
        }
    }
}
