/*
 * Shows read-only details of a single maintenance task taken from the fragment arguments under the
 * key "WorkOrderPMTaskList". It displays the operation number, asset code and description, plus
 * the estimate with its unit name. The numeric status code is mapped to a label and text colour
 * through the task status constants.
 */
package com.developer.bismo.WorkOrderPM;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.entity.WorkOrderPMTaskList;
import com.developer.bismo.utility.Constant;

public class UpdateProgressTaskFragment extends Fragment {
    @BindView(R.id.tv_taskdetail_estimated) TextView tv_taskdetail_estimated;
    @BindView(R.id.tv_taskdetail_op) TextView tv_taskdetail_op;
    @BindView(R.id.tv_taskdetail_desc) TextView tv_taskdetail_desc;
    @BindView(R.id.tv_taskdetail_asset) TextView tv_taskdetail_asset;
    @BindView(R.id.tv_taskdetail_status) TextView tv_taskdetail_status;
    @BindView(R.id.ll_btn_task_action) LinearLayout ll_btn_task_action;
    @BindView(R.id.ll_btn_task_skip) LinearLayout ll_btn_task_skip;
    /**
     * Parsed from the task's status string; it selects the label and colour in the switch below.
     */
    Integer statusCode;
    /**
     * Only operation_no, code_asset, description, estimated and status are assigned here; the
     * remaining strings keep their empty defaults.
     */
    String id = "", code_wo = "", operation_no = "", level = "", region = "",
    description = "", estimated = "", estimated_unit = "", created_at = "",
    updated_at = "", code_asset = "", start_at = "", end_at = "", status = "";
    private WorkOrderPMTaskList workOrderPMTaskList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootViewTask = inflater.inflate(R.layout.fragment_tasklist_detail, container, false);
        ButterKnife.bind(this, rootViewTask);

        Bundle bundleTaskList = getArguments();
        // Without arguments nothing is filled and the views keep their layout defaults.
        if (bundleTaskList != null) {
            workOrderPMTaskList = bundleTaskList.getParcelable("WorkOrderPMTaskList");
            operation_no = workOrderPMTaskList.getOperation_no();
            code_asset = workOrderPMTaskList.getCode_asset();
            description = workOrderPMTaskList.getDescription();
            tv_taskdetail_op.setText(operation_no);
            tv_taskdetail_asset.setText(code_asset);
            tv_taskdetail_desc.setText(description);
            // parseInt throws NumberFormatException if the unit string is not a plain integer,
            // which would abort view creation.
            int TaskEstimateUnit = Integer.parseInt(workOrderPMTaskList.getEstimated_unit());
            // Unit code 1 selects "Jam" and every other code selects "Hari"; for example an
            // estimate of "3" with unit "2" displays "3 Hari".
            String UnitName = (TaskEstimateUnit == 1) ? "Jam" : "Hari";
            estimated = workOrderPMTaskList.getEstimated() + " " + UnitName;
            tv_taskdetail_estimated.setText(estimated);
            // Same parsing rule as the unit: a non-numeric status throws here.
            statusCode = Integer.parseInt(workOrderPMTaskList.getStatus());


            //Status Colors
            switch (statusCode){
                // Code 0 and any unrecognised code both show the not-started label in dark blue.
                case 0:
                    status = Constant.Code.taskStatusNotStarted;
                    tv_taskdetail_status.setTextColor(getResources().getColor(R.color.blue_dark));
                    break;
                // Case labels use the shared status constants, so this mapping follows whatever
                // codes Constant.Code defines.
                case Constant.Code.taskStatusCodeInProgress:
                    status = Constant.Code.taskStatusInProgress;
                    tv_taskdetail_status.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case Constant.Code.taskStatusCodeCompleted:
                    status = Constant.Code.taskStatusCompleted;
                    tv_taskdetail_status.setTextColor(getResources().getColor(R.color.greenlight));
                    break;
                case Constant.Code.taskStatusCodeSkipped:
                    status = Constant.Code.taskStatusSkipped;
                    tv_taskdetail_status.setTextColor(getResources().getColor(R.color.gray_600));
                    break;
                default:
                    status = Constant.Code.taskStatusNotStarted;
                    tv_taskdetail_status.setTextColor(getResources().getColor(R.color.blue_dark));
                    break;
            }
            // Set after the switch so every branch, including default, has assigned a label.
            tv_taskdetail_status.setText(status);
        }

        return rootViewTask;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
