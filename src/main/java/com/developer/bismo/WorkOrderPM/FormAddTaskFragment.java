/*
 * Shows a form for adding a task to a work order, checks the input, and posts it to the server as
 * JSON. onCreateView reads the work order and asset codes from the arguments, restyles the host
 * activity's toolbar, and fills the unit spinner. Tapping the toolbar icon validates both text
 * fields and calls AddDataTaskList. Tapping the asset row opens SuperiorAssetFragment on the back
 * stack; when this fragment resumes, the asset name shown and later sent is read from the shared
 * GlobalVariable application object. The HTTP client is kept in a field so onDestroy can cancel a
 * request that is still running.
 */
package com.developer.bismo.WorkOrderPM;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.SpinnerMaintenanceTimeAdapter;
import com.developer.bismo.asset.SuperiorAssetFragment;
import com.developer.bismo.entity.MaintenanceTimeCycle;
import com.developer.bismo.utility.BadgeView;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FormAddTaskFragment extends Fragment{
    /**
     * Bound by ButterKnife in onCreateView; these fields are null before the bind call runs.
     */
    @BindView(R.id.et_opr_desc_form_task)
    EditText et_opr_desc;
    @BindView(R.id.et_est_work_form_task)
    EditText et_est_work;
    @BindView(R.id.ll_asset_form_task)
    LinearLayout ll_asset;
    @BindView(R.id.tv_asset_form_task)
    TextView tv_asset;
    @BindView(R.id.spinner_est_work_form_task)
    Spinner spinner_est_work;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    /**
     * These views belong to WorkOrderPMActivity, not to this fragment's layout, so changes made
     * here stay on the shared toolbar after this fragment is replaced.
     */
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    private LinearLayout ll_title;

    private List<MaintenanceTimeCycle> maintenanceTimeCycleList;

    private GlobalVariable gv;
    /**
     * Default to empty strings so they can be read safely before the bundle or the spinner supply
     * values; maintenance_time_cycle holds the id of the unit picked in the spinner.
     */
    private String maintenance_time_cycle = "", code_wo = "", code_asset = "", id_asset_child = "", code_asset_child = "";
    private BadgeView badge_stock;
    /**
     * Created again for each submit and kept so onDestroy can cancel its pending requests.
     */
    private AsyncHttpClient client;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before any @BindView field is touched below.
        View view = inflater.inflate(R.layout.fragment_formaddtasklist, container, false);
        ButterKnife.bind(this, view);
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // Get Bundle
        Bundle bundle = this.getArguments();
        // Without arguments, code_wo and code_asset keep their empty defaults and the task is
        // posted with an empty work order code.
        if (bundle != null){
            code_wo = bundle.getString("code_wo");
            code_asset = bundle.getString("code_asset");
            Log.i("code_wo", code_wo);
            Log.i("code_asset", code_asset);
        }

        // The cast requires this fragment to be hosted by WorkOrderPMActivity; another host throws
        // ClassCastException.
        ll_title = (LinearLayout) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
        iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
        tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
        badge_stock = ((WorkOrderPMActivity) getActivity()).badge_stock;
        // The toolbar is set up for form mode: the badge and search box are hidden and the action
        // icon becomes a white send icon.
        badge_stock.hide();
        ll_title.setVisibility(View.VISIBLE);
        iv_toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.form_add_task_title));
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_send));
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));

        // The spinner offers two units, hour first and then day, so with nothing chosen by the
        // user the first entry decides the unit.
        maintenanceTimeCycleList = new ArrayList<>();
        maintenanceTimeCycleList.add(new MaintenanceTimeCycle(Constant.Code.UnitTasklistHour, Constant.Code.UnitTasklistNameHour));
        maintenanceTimeCycleList.add(new MaintenanceTimeCycle(Constant.Code.UnitTasklistDay, Constant.Code.UnitTasklistNameDay));
        SpinnerMaintenanceTimeAdapter adapter = new SpinnerMaintenanceTimeAdapter(getActivity(), R.layout.custom_spinner_short, R.id.title, maintenanceTimeCycleList);

        spinner_est_work.setAdapter(adapter);
        // Android reports the spinner's initial selection through this callback after layout, so
        // maintenance_time_cycle is normally set to the hour id without any user action.
        spinner_est_work.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MaintenanceTimeCycle time = (MaintenanceTimeCycle) parent.getItemAtPosition(position);
                maintenance_time_cycle = time.getId_maintenance();
                Log.i("Id:", time.getId_maintenance());
                Log.i("name:", time.getName_maintenance());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.i("Message", "Nothing is selected");
            }
        });


        // Checks run in order and stop at the first empty field: a blank description shows its
        // toast even when the estimate is also blank.
        iv_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_opr_desc.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), getString(R.string.desc_tasklist_check), Toast.LENGTH_SHORT).show();
                }
                else if (et_est_work.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), getString(R.string.estimated_tasklist_check), Toast.LENGTH_SHORT).show();
                }
                else {
                    // The asset argument comes from the application object's stored asset name,
                    // not from the code_asset read from the bundle.
                    AddDataTaskList(code_wo, et_opr_desc.getText().toString(), et_est_work.getText().toString(), maintenance_time_cycle, gv.getName_old_asset());

                }
            }
        });


        // Opens the asset picker in the activity's form container and passes code_asset along with
        // two mode strings that the picker reads.
        ll_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment fragment = new SuperiorAssetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tipe_form_asset", "progress_task");
                bundle.putString("tipe_asset", "asset_task");
                bundle.putString("code_asset",code_asset);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The four animations cover entering, leaving, and the matching reverse
                // transitions when Back pops the picker and this fragment resumes.
                transaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left,R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.form_work_order, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        return view;
    }

    /**
     * Shows the progress bar and greys out and disables the send icon so the form cannot be
     * submitted twice; each exit path below restores the icon to white and makes it clickable
     * again.
     */
    private void AddDataTaskList(String code_wo2, String desc, String est_work, String maintenance_time_cycle, String code_asset2) {
        llProgress.setVisibility(View.VISIBLE);
        iv_toolbar.setColorFilter(getResources().getColor(R.color.gray_700));
        iv_toolbar.setClickable(false);
        String POST_URL = Constant.API.POSTADDTASKLIST;
        Log.i("POST_URL", POST_URL);
        client = new AsyncHttpClient();
        // Requests time out after 10000 ms, that is 10 seconds, and then arrive at one of the
        // onFailure handlers.
        client.setTimeout(10000);
        client.addHeader("accept", "application/json");

        JSONObject jsonParams = new JSONObject();
        StringEntity entity = null;
        // putOpt skips null values, so a missing input drops its key instead of sending a JSON
        // null.
        try {
            jsonParams.putOpt("code_wo", code_wo2);
            jsonParams.putOpt("description", desc);
            jsonParams.putOpt("estimated", est_work);
            jsonParams.putOpt("estimated_unit", maintenance_time_cycle);
            // code_asset is sent only when the asset string is non-empty; for example, "" leaves
            // the key out, while "Pump A" adds it.
            if (!code_asset2.equalsIgnoreCase("")){
                jsonParams.putOpt("code_asset", code_asset2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            llProgress.setVisibility(View.GONE);
            iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
            iv_toolbar.setClickable(true);
            Toast.makeText(getActivity(),  getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        // The request body is the JSON text encoded as UTF-8 and sent with the application/json
        // content type.
        System.out.println("input " + jsonParams.toString());
        try {
            entity = new StringEntity(jsonParams.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            llProgress.setVisibility(View.GONE);
            iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
            iv_toolbar.setClickable(true);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }

        //post the data
        client.post(getActivity(), POST_URL, entity, "application/json",
            new JsonHttpResponseHandler() {
                // A 2xx reply with a JSON object lands here; the reply must contain a "message"
                // string, otherwise the error toast is shown and the form stays open.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("success");
                    System.out.println("status_code " + statusCode);
                    System.out.println("response " + response);

                    // The reply can arrive after the fragment has left its activity; the check
                    // avoids touching resources or the fragment manager in that case.
                    if (getActivity() != null && isAdded()){
                        //Update to view
                        llProgress.setVisibility(View.GONE);
                        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
                        iv_toolbar.setClickable(true);
                        try {
                            Log.i("message", response.getString("message"));

                            Toast.makeText(getActivity(), getString(R.string.success_add_task), Toast.LENGTH_SHORT).show();
                            // On success the form is popped off the back stack, which returns to
                            // the screen that opened it.
                            getFragmentManager().popBackStack();
                        }catch(JSONException e){
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // This handler runs when the reply body is not JSON, and the next one when it is a
                // JSON object; both reset the send icon and show the same server error toast.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    System.out.println("failure");
                    System.out.println("status_code " + statusCode);
                    System.out.println("response " + responseString);

                    if (getActivity() != null && isAdded()){
                        llProgress.setVisibility(View.GONE);
                        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
                        iv_toolbar.setClickable(true);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                    super.onFailure(statusCode, headers, e, response);
                    System.out.println("failure");
                    System.out.println("status_code " + statusCode);
                    System.out.println("response " + response);

                    if (getActivity() != null && isAdded()){
                        llProgress.setVisibility(View.GONE);
                        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));
                        iv_toolbar.setClickable(true);
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        );
    }

    /**
     * Runs again each time the asset picker is popped, so the displayed asset name is always
     * re-read from the application object rather than from this fragment's state.
     */
    @Override
    public void onResume() {
        super.onResume();
        id_asset_child = gv.getId_old_asset();
        tv_asset.setText(gv.getName_old_asset());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Cancelling with true lets a running request be interrupted, so its handlers do not fire
     * after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(client != null){
            client.cancelAllRequests(true);
        }
    }
}
