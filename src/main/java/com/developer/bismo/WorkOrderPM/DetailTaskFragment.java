/*
 * Shows one preventive-maintenance task passed in as a Parcelable argument and lets the user skip
 * it or act on it. onCreateView fills the labels, colours the status, and chooses which buttons to
 * show from the task's status code. It also adjusts the host activity's toolbar. Skipping asks for
 * a reason in a dialog. Acting either opens another work screen, posts an in-progress status, or
 * hands over to the activity's task list, depending on the task's asset code. UpdateProgress sends
 * the status change to the server and pops this screen on success. State is shared with other
 * screens through the GlobalVariable application object and SessionManager.
 */
package com.developer.bismo.WorkOrderPM;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.entity.WorkOrderPMTaskList;
import com.developer.bismo.utility.BadgeView;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by WorkOrderPMActivity, because onCreateView casts getActivity() to it to reach
 * toolbar views and badge_stock.
 */
public class DetailTaskFragment extends Fragment {
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView through
     * DetailTaskFragment_ViewBinding, which throws if any id is missing from the layout.
     */
    @BindView(R.id.tv_taskdetail_desc) TextView tv_taskdetail_desc;
    @BindView(R.id.tv_taskdetail_status) TextView tv_taskdetail_status;
    @BindView(R.id.tv_taskdetail_op) TextView tv_taskdetail_op;
    @BindView(R.id.tv_taskdetail_asset) TextView tv_taskdetail_asset;
    @BindView(R.id.tv_taskdetail_estimated) TextView tv_taskdetail_estimated;
    @BindView(R.id.tv_btn_task_action) TextView tv_btn_task_action;
    @BindView(R.id.ll_progress) LinearLayout llProgress;
    @BindView(R.id.ll_btn_task_skip_color) LinearLayout llBtnTaskSkipColor;
    @BindView(R.id.ll_btn_task_action_color) LinearLayout llBtnTaskActionColor;
    @BindView(R.id.ll_btn_task_skip) LinearLayout ll_btn_task_skip;
    @BindView(R.id.ll_btn_task_action) LinearLayout ll_btn_task_action;

    /**
     * A new client replaces this one on every UpdateProgress call. onDestroyView cancels requests
     * only of the client held at that moment.
     */
    private AsyncHttpClient client;
    private GlobalVariable gv;
    private SessionManager session;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private BadgeView badge_stock;

    private String id = "";
    private String operation_no= "";
    private String level= "";
    private String region= "";
    private String description= "";
    private String estimated = "";
    private String estimated_unit = "";
    private String created_at= "";
    private String updated_at= "";
    /**
     * Asset code of the task. Null, empty or the literal "null" sends the action button into the
     * screen-navigation path instead of a status update.
     */
    private String code_asset = "";
    private String start_at= "";
    private String end_at= "";
    private String status = "";

    private String service_point_id = "";
    /**
     * Asset code read from GlobalVariable when the view is created. It is passed on as code_asset
     * to WorkInputProgressBeforeFragment when the task has none of its own.
     */
    private String code_asset_superior = "";

    /**
     * Parsed from the task's status string. A non-numeric status makes Integer.parseInt throw
     * NumberFormatException during onCreateView.
     */
    private Integer statusCode;

    private SearchView searchView;

    /**
     * Set only from the "WorkOrderPMTaskList" argument. Both click handlers read its id and
     * status.
     */
    private WorkOrderPMTaskList workOrderPMTaskList;

    public DetailTaskFragment() {
    }

    /**
     * Builds the screen in this order: bind views, get the session and globals, adjust the host's
     * toolbar, read the task argument and fill the labels, then attach the skip and action
     * handlers.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tasklist_detail, container, false);
        ButterKnife.bind(this, view);

        session = new SessionManager(getActivity());
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // Read once here, so later changes to the global asset code are not seen by this fragment.
        code_asset_superior = gv.getCodeAsset();

        // Hides the host's add icon, search view and stock badge and retitles the toolbar. These
        // belong to the activity, and this fragment does not restore them.
        iv_toolbar = (ImageView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
        tv_title = (TextView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
        searchView = (SearchView) ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);

        badge_stock = ((WorkOrderPMActivity)getActivity()).badge_stock;
        badge_stock.hide();

        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);

        tv_title.setText(getString(R.string.task_detail_title));

        // Sent as serpo_id in every UpdateProgress request.
        service_point_id = session.getUserProfile().get("service_point_id");
        Log.i("serpo id",service_point_id);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            workOrderPMTaskList = bundle.getParcelable("WorkOrderPMTaskList");
            System.out.println("parclelable: "+ workOrderPMTaskList);

            operation_no = workOrderPMTaskList.getOperation_no();

            code_asset = workOrderPMTaskList.getCode_asset();
            description = workOrderPMTaskList.getDescription();
            // Example: estimated "3" with unit "1" shows "3 Jam", while unit "2" or any other
            // number shows "3 Hari". A non-numeric unit throws NumberFormatException.
            int est_unit = Integer.parseInt(workOrderPMTaskList.getEstimated_unit());
            String est_w;

            if(est_unit==1) {
                est_w = "Jam";
            } else {
                est_w = "Hari";
            }

            estimated = workOrderPMTaskList.getEstimated() + " " + est_w;
            tv_taskdetail_estimated.setText(estimated);

            // Code 0 and unknown codes show not-started in blue with both buttons. In progress
            // shows orange, hides skip and relabels the action as update. Completed and skipped
            // hide both buttons.
            statusCode = Integer.parseInt(workOrderPMTaskList.getStatus());
            switch (statusCode){
                case 0 :status = Constant.Code.taskStatusNotStarted ;
                    tv_taskdetail_status.setTextColor(getResources().getColor(R.color.blue_dark));
                    ll_btn_task_skip.setVisibility(View.VISIBLE);
                    ll_btn_task_action.setVisibility(View.VISIBLE);
                    break;
                // These case labels must be compile-time constants that differ from 0 and from
                // each other, or the switch does not compile.
                case Constant.Code.taskStatusCodeInProgress :status = Constant.Code.taskStatusInProgress ;
                    tv_taskdetail_status.setTextColor(getResources().getColor(R.color.orange));
                    ll_btn_task_skip.setVisibility(View.GONE);
                    ll_btn_task_action.setVisibility(View.VISIBLE);
                    tv_btn_task_action.setText(getString(R.string.update_task));
                    break;
                case Constant.Code.taskStatusCodeCompleted :status = Constant.Code.taskStatusCompleted ;
                    tv_taskdetail_status.setTextColor(getResources().getColor(R.color.greenlight));
                    ll_btn_task_skip.setVisibility(View.GONE);
                    ll_btn_task_action.setVisibility(View.GONE);
                    break;
                case Constant.Code.taskStatusCodeSkipped :status = Constant.Code.taskStatusSkipped ;
                    tv_taskdetail_status.setTextColor(getResources().getColor(R.color.gray_600));
                    ll_btn_task_skip.setVisibility(View.GONE);
                    ll_btn_task_action.setVisibility(View.GONE);
                    break;
                default: status = Constant.Code.taskStatusNotStarted ;
                    tv_taskdetail_status.setTextColor(getResources().getColor(R.color.blue_dark));
                    ll_btn_task_skip.setVisibility(View.VISIBLE);
                    ll_btn_task_action.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // This runs even without arguments, in which case the labels show the empty defaults.
        tv_taskdetail_op.setText(operation_no);
        tv_taskdetail_asset.setText(code_asset);

        tv_taskdetail_estimated.setText(estimated);

        tv_taskdetail_status.setText(status);


        tv_taskdetail_desc.setText(description);

        // The progress overlay starts hidden; UpdateProgress shows it while a request runs.
        llProgress.setVisibility(View.GONE);
        // Opens a dialog with a reason field. Confirming posts the typed reason with the skipped
        // status code through UpdateProgress.
        ll_btn_task_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder mBuilder = new AlertDialog.Builder(DetailTaskFragment.this.getActivity());
                // Inflated with a null parent because the dialog, not a view group, hosts this
                // view.
                final View mView = LayoutInflater.from(DetailTaskFragment.this.getContext()).inflate(R.layout.fragment_task_skip_dialog, null);
                final EditText inputReason = (EditText) mView.findViewById(R.id.skip_dialog_et_desc);

                mBuilder.setTitle("Skip Task").setMessage("Please type a reason").setView(mView).setPositiveButton("Skip Task", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String Reason = inputReason.getText().toString();
                        Log.d("Dialog", Reason+", Positive btn cliked");
                        UpdateProgress(workOrderPMTaskList.getId(),Reason,Constant.Code.taskStatusCodeSkipped);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("Dialog", "Cancel btn cliked");
                        dialog.cancel();
                    }
                });

                final AlertDialog alertDialog = mBuilder.create();

                // show() is skipped when the activity is already finishing, so no window is added
                // to an activity that is going away.
                if (!getActivity().isFinishing()) {
                    alertDialog.show();
                }

                // the skip button stays disabled until a reason is typed
                if(inputReason.getText().toString().isEmpty()){
                    // AlertDialog creates its buttons on show(), which is why this lookup comes
                    // after it.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }

                inputReason.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Any non-empty text enables the skip button, including text made only of
                        // spaces.
                        if (s.length() != 0)
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        else
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {}
                });
            }
        });

        // First resets the temporary photo-upload list in the session. It then picks a path by
        // asset code: with no usable code it opens a work screen; otherwise it posts a status or
        // hands over to the activity's task list.
        ll_btn_task_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.CreateArrayUploadFotoTemp("");
                Fragment fragment2 = null;
                FragmentTransaction fragmentTransaction;

                // Null is tested separately so that equalsIgnoreCase below is never called on
                // null. This branch and the next do the same thing.
                if (code_asset == null) {
                    // Status 0 opens WorkInputProgressBeforeFragment with the task id, the
                    // superior asset code and the task's classification, and clears the stored old
                    // asset id and name. Any other status opens ProgressTaskFragment without
                    // arguments.
                    if(Integer.parseInt(workOrderPMTaskList.getStatus()) == 0){
                        fragment2 = new WorkInputProgressBeforeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("code_task",workOrderPMTaskList.getId());
                        bundle.putString("code_asset",code_asset_superior);
                        bundle.putString("classification", workOrderPMTaskList.getClassification());
                        fragment2.setArguments(bundle);
                        gv.setId_old_asset("");
                        gv.setName_old_asset((""));
                    } else {
                        fragment2 = new ProgressTaskFragment();
                    }

                    // The task id is stored in GlobalVariable in both cases; ProgressTaskFragment
                    // receives no bundle.
                    gv.setCodeTask(workOrderPMTaskList.getId());
                    fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form_work_order,fragment2);
                    // Adding to the back stack lets Back return here. onResume then pops this
                    // fragment as well if the completed flag was set in the meantime.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else if (code_asset.equalsIgnoreCase("") || code_asset.equalsIgnoreCase("null")) {
                    if(Integer.parseInt(workOrderPMTaskList.getStatus()) == 0){
                        fragment2 = new WorkInputProgressBeforeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("code_task",workOrderPMTaskList.getId());
                        bundle.putString("code_asset",code_asset_superior);
                        bundle.putString("classification", workOrderPMTaskList.getClassification());
                        fragment2.setArguments(bundle);
                        gv.setId_old_asset("");
                        gv.setName_old_asset((""));
                    } else {
                        fragment2 = new ProgressTaskFragment();
                    }

                    gv.setCodeTask(workOrderPMTaskList.getId());
                    fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form_work_order,fragment2);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    // With an asset code, status 0 posts the in-progress code with an empty
                    // reason. Other statuses store the task id and asset code in GlobalVariable
                    // and call the activity's GetTabTaskList.
                    if (Integer.parseInt(workOrderPMTaskList.getStatus()) == 0) {
                        UpdateProgress(workOrderPMTaskList.getId(), "", Constant.Code.taskStatusCodeInProgress);
                    } else {
                        gv.setCodeTask(workOrderPMTaskList.getId());
                        gv.setCodeAssetClassification(code_asset);
                        ((WorkOrderPMActivity) getActivity()).GetTabTaskList();
                    }
                }
            }
        });


        return view;
    }

    /**
     * Posts status, task id, description and serpo_id as JSON to the update-task endpoint. While
     * the request is pending, the overlay shows, both button backgrounds turn gray and neither
     * button takes clicks. Each handled outcome restores an orange action button, a gray skip
     * button and clickability. On success this fragment pops itself off the back stack.
     */
    public void UpdateProgress(final String id, String description, int status) {
        llProgress.setVisibility(View.VISIBLE);
        llBtnTaskActionColor.setBackgroundColor(getResources().getColor(R.color.gray_700));
        llBtnTaskSkipColor.setBackgroundColor(getResources().getColor(R.color.gray_700));

        ll_btn_task_action.setClickable(false);
        ll_btn_task_skip.setClickable(false);
        String URL_POST = Constant.API.POSTPMUPDATETASK;
        Log.d("UPDATETASK"," URL_POST " + URL_POST);

        client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 10000 means ten seconds.
        client.setTimeout(10000);

        JSONObject json = new JSONObject();
        StringEntity entity = null;
        try {
            // putOpt skips null values, so a null id or serpo_id is left out of the body rather
            // than sent as null.
            json.putOpt("status", status);
            json.putOpt("id", id);
            json.putOpt("description", description);
            json.putOpt("serpo_id", service_point_id);
        } catch (JSONException e){
            llProgress.setVisibility(View.GONE);
            llBtnTaskActionColor.setBackgroundColor(getResources().getColor(R.color.orange));
            llBtnTaskSkipColor.setBackgroundColor(getResources().getColor(R.color.gray_600));

            ll_btn_task_action.setClickable(true);
            ll_btn_task_skip.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.error_server, Toast.LENGTH_SHORT).show();
        }
        Log.d("UPDATETASK"," input " + json.toString());
        try {
            // The body is sent as a UTF-8 JSON string with content type application/json.
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception e) {
            llProgress.setVisibility(View.GONE);
            llBtnTaskActionColor.setBackgroundColor(getResources().getColor(R.color.orange));
            llBtnTaskSkipColor.setBackgroundColor(getResources().getColor(R.color.gray_600));

            ll_btn_task_action.setClickable(true);
            ll_btn_task_skip.setClickable(true);
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.error_server, Toast.LENGTH_SHORT).show();
        }
        client.addHeader("Accept", "application/json");
        client.post(getActivity(), URL_POST, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // getResources and getFragmentManager need an attached fragment, so the attached
                // check comes first.
                if(getActivity()==null || !isAdded())
                    return;
                llProgress.setVisibility(View.GONE);
                llBtnTaskActionColor.setBackgroundColor(getResources().getColor(R.color.orange));
                llBtnTaskSkipColor.setBackgroundColor(getResources().getColor(R.color.gray_600));

                ll_btn_task_action.setClickable(true);
                ll_btn_task_skip.setClickable(true);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                // Popping removes this detail screen and returns to whatever lies beneath it on
                // the back stack.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                super.onFailure(statusCode, headers, t, response);
                if(getActivity()==null || !isAdded())
                    return;
                else {
                    llProgress.setVisibility(View.GONE);
                    llBtnTaskActionColor.setBackgroundColor(getResources().getColor(R.color.orange));
                    llBtnTaskSkipColor.setBackgroundColor(getResources().getColor(R.color.gray_600));

                    ll_btn_task_action.setClickable(true);
                    ll_btn_task_skip.setClickable(true);
                    Log.e("UPDATETASK", "" + statusCode);
                    Log.e("UPDATETASK", t.getMessage());
                    Toast.makeText(getContext(), R.string.error_server, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                super.onFailure(statusCode, headers, responseString, t);
                if(getActivity()==null || !isAdded())
                    return;
                else {
                    llProgress.setVisibility(View.GONE);
                    llBtnTaskActionColor.setBackgroundColor(getResources().getColor(R.color.orange));
                    llBtnTaskSkipColor.setBackgroundColor(getResources().getColor(R.color.gray_600));

                    ll_btn_task_action.setClickable(true);
                    ll_btn_task_skip.setClickable(true);
                    Log.e("UPDATETASK", "" + statusCode);
                    Log.e("UPDATETASK", t.getMessage());
                    Log.e("UPDATETASK", responseString);
                    Toast.makeText(getContext(), R.string.error_server, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * If GlobalVariable's completed flag is set when this fragment resumes, it clears the flag
     * before popping. That way the flag triggers only one pop and a finished task leaves this
     * detail screen.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        System.out.println(gv.isCompleted());
        if( gv.isCompleted()){
            System.out.println("iscompleted");
            gv.setCompleted(false);
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Cancels pending requests, interrupting running ones, so no new callbacks reach a destroyed
     * view. The callbacks' isAdded check covers any that still arrive.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (client != null)
            client.cancelAllRequests(true);
    }

}
