/*
 * Binds each WorkOrderPMTaskList item to a task-list row in a RecyclerView. The row shows the
 * asset code, task description, asset description, operation number, an estimated time with its
 * unit word, and a status text and color. onCreateViewHolder inflates the row and MyViewHolder
 * caches its views. onBindViewHolder parses two numeric strings from the item, the unit code and
 * the status code, to choose the unit word and the status look. getItemCount reports the size of
 * the list that binding reads.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.WorkOrderPMTaskList;
import com.developer.bismo.utility.Constant;

import java.util.List;

public class WorkOrderTaskListAdapter extends RecyclerView.Adapter<WorkOrderTaskListAdapter.MyViewHolder> {

    private List<WorkOrderPMTaskList> workOrderPMTaskListList;
    private Context context;
    /**
     * statusCode and status are written and read within a single onBindViewHolder call; no other
     * method here reads them.
     */
    private Integer statusCode;
    private String status;

    public WorkOrderTaskListAdapter(Context context, List<WorkOrderPMTaskList> workOrderPMTaskListList) {
        this.workOrderPMTaskListList = workOrderPMTaskListList;
        this.context = context;
    }

    @Override
    public WorkOrderTaskListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_wotasklist, parent, false);

        return new WorkOrderTaskListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkOrderTaskListAdapter.MyViewHolder holder, int position) {
        WorkOrderPMTaskList workOrderPMTaskList = workOrderPMTaskListList.get(position);

        holder.tv_tasklist_asset.setText(workOrderPMTaskList.getCode_asset());
        holder.tv_tasklist_task.setText(workOrderPMTaskList.getDescription());
        holder.tv_desc_tasklist.setText(workOrderPMTaskList.getDescription_asset());
        holder.tv_number.setText(workOrderPMTaskList.getOperation_no());
        String unit;
        // getEstimated_unit must hold a decimal integer string, or parseInt throws
        // NumberFormatException. Comparing the Integer with the literal 1 unboxes it, so this is a
        // value comparison.
        Integer code = Integer.parseInt(workOrderPMTaskList.getEstimated_unit());
        // Only code 1 selects "Jam"; every other number selects "Hari".
        if(code == 1){
            unit  = "Jam";
        }else{
            unit  = "Hari";
        }
        // For example, estimated "3" with unit "1" gives "3 Jam", and with unit "2" gives "3
        // Hari".
        unit = workOrderPMTaskList.getEstimated() + " " + unit;
        holder.tv_tasklist_estimated.setText(unit);

        // getStatus must also parse as an int, or binding throws before any status is shown.
        statusCode = Integer.parseInt(workOrderPMTaskList.getStatus());
        // The case labels must be compile-time constants, distinct from 0 and from each other.
        // Code 0 and any unknown code both show the not-started text in blue_dark.
        switch (statusCode){
            case 0:
                status= Constant.Code.taskStatusNotStarted;
                holder.tv_tasklist_status.setTextColor(context.getResources().getColor(R.color.blue_dark));
                break;
            case Constant.Code.taskStatusCodeInProgress:
                status= Constant.Code.taskStatusInProgress;
                holder.tv_tasklist_status.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case Constant.Code.taskStatusCodeCompleted:
                status= Constant.Code.taskStatusCompleted;
                holder.tv_tasklist_status.setTextColor(context.getResources().getColor(R.color.greenlight));
                break;
            case Constant.Code.taskStatusCodeSkipped:
                status= Constant.Code.taskStatusSkipped;
                holder.tv_tasklist_status.setTextColor(context.getResources().getColor(R.color.gray_600));
                break;
            default:
                status= Constant.Code.taskStatusNotStarted;
                holder.tv_tasklist_status.setTextColor(context.getResources().getColor(R.color.blue_dark));
                break;
        }
        holder.tv_tasklist_status.setText(status);

    }

    @Override
    public int getItemCount() {
        return workOrderPMTaskListList.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter and only caches the row's six
     * TextViews.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tasklist_asset, tv_tasklist_task, tv_tasklist_estimated, tv_tasklist_status, tv_desc_tasklist, tv_number;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_tasklist_asset = (TextView) itemView.findViewById(R.id.tv_tasklist_asset);
            tv_tasklist_task = (TextView) itemView.findViewById(R.id.tv_tasklist_task);
            tv_tasklist_estimated = (TextView) itemView.findViewById(R.id.tv_tasklist_estimated);
            tv_tasklist_status = (TextView) itemView.findViewById(R.id.tv_tasklist_status);
            tv_desc_tasklist = (TextView) itemView.findViewById(R.id.tv_desctasklist_asset);
            tv_number = (TextView) itemView.findViewById(R.id.tv_no_tasklist_task);
        }
    }
}
