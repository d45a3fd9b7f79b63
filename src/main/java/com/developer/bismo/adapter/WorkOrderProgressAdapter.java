/*
 * Fills each row of a RecyclerView list with one work-order progress entry taken from a list of
 * WorkOrderProgress items. onCreateViewHolder inflates a row layout and MyViewHolder looks up its
 * child views once, so that onBindViewHolder can later write the item at a given position straight
 * into those cached views. Each bound row shows a reformatted creation date, the work-order code
 * with a leading "#", the status name colored by status id, and description and address rows that
 * are shown or hidden depending on their content. getItemCount reports the size of the same list
 * that binding indexes into.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.WorkOrderProgress;
import com.developer.bismo.utility.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WorkOrderProgressAdapter extends RecyclerView.Adapter<WorkOrderProgressAdapter.MyViewHolder> {

    /**
     * Held by reference, so what the caller later does to this list is what getItemCount and
     * onBindViewHolder see; RecyclerView only redraws after the adapter is notified.
     */
    private List<WorkOrderProgress> workOrderProgressList;
    /**
     * Used only to resolve color resources while binding.
     */
    private Context context;

    public WorkOrderProgressAdapter(Context context, List<WorkOrderProgress> workOrderProgressList) {
        this.workOrderProgressList = workOrderProgressList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_work_order_progress, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WorkOrderProgress workOrderProgress = workOrderProgressList.get(position);

        //WO Date Time
        String createddate = workOrderProgress.getCreateddate();

        String pattern = "yyyy-MM-dd";
        // Parsing uses Locale.UK, and SimpleDateFormat is lenient by default, so an out-of-range
        // month or day rolls over instead of throwing.
        SimpleDateFormat inputFormatter = new SimpleDateFormat (pattern, Locale.UK);

        Date date = null;
        try {
            // A ParseException leaves date null, which makes the step below show the raw string
            // instead.
            date = inputFormatter.parse(createddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        pattern = "d MMM yyyy";
        // The same formatter is switched to the display pattern only after parsing. Swapping these
        // steps would parse with the display pattern. The output drops the day's leading zero and
        // gives the month as its short UK-locale name.
        inputFormatter.applyPattern(pattern);
        String outputDateString = date != null ? inputFormatter.format(date) : createddate;
        System.out.println("tanggal " + outputDateString);

        holder.tv_datetime.setText(outputDateString);
        holder.tv_wo_code.setText("#"+workOrderProgress.getCode_wo());
        holder.tv_wo_status.setText(workOrderProgress.getStatus_name());
        // getId_status must not return null, or equalsIgnoreCase throws. Branches are tested in
        // order and the first match wins. Five status codes share red and two share green. When
        // the id matches none of the codes, no color is set, so the TextView keeps whatever color
        // it already had.
        if (workOrderProgress.getId_status().equalsIgnoreCase(Constant.Code.StatusWOPreparation)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (workOrderProgress.getId_status().equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.black));
        } else if (workOrderProgress.getId_status().equalsIgnoreCase(Constant.Code.StatusWOStartWork)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.blue_dark));
        } else if (workOrderProgress.getId_status().equalsIgnoreCase(Constant.Code.StatusWOWaitingCompleted)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.green));
        } else if (workOrderProgress.getId_status().equalsIgnoreCase(Constant.Code.StatusWORejectCompleted)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (workOrderProgress.getId_status().equalsIgnoreCase(Constant.Code.StatusWOWaitingStopClock)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (workOrderProgress.getId_status().equalsIgnoreCase(Constant.Code.StatusWOStopClock)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (workOrderProgress.getId_status().equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (workOrderProgress.getId_status().equalsIgnoreCase(Constant.Code.StatusWORejectStopClock)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (workOrderProgress.getId_status().equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.green));
        }

        // The description row is hidden for null, empty, or the literal text "null" in any case.
        // Its text is only written when the row is shown.
        if (workOrderProgress.getProb_description() != null && !workOrderProgress.getProb_description().equalsIgnoreCase("") && !workOrderProgress.getProb_description().equalsIgnoreCase("null")) {
            holder.ll_description.setVisibility(View.VISIBLE);
            holder.tv_wo_description.setText(workOrderProgress.getProb_description());
        } else {
            holder.ll_description.setVisibility(View.GONE);
        }

        // The address row follows the same rule as the description row.
        if (workOrderProgress.getWo_address() != null && !workOrderProgress.getWo_address().equalsIgnoreCase("") && !workOrderProgress.getWo_address().equalsIgnoreCase("null")) {
            holder.ll_address.setVisibility(View.VISIBLE);
            holder.tv_wo_address.setText(workOrderProgress.getWo_address());
        } else {
            holder.ll_address.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return workOrderProgressList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_wo_code, tv_wo_address, tv_wo_description, tv_wo_status, tv_datetime;
        private LinearLayout ll_address, ll_status, ll_description;

        /**
         * All child lookups happen once per holder, so binding never calls findViewById.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_wo_code = (TextView) view.findViewById(R.id.tv_code_custom_wo_progress);
            tv_wo_address = (TextView) view.findViewById(R.id.tv_address_custom_wo_progress);
            tv_wo_description = (TextView) view.findViewById(R.id.tv_description_custom_wo_progress);
            tv_wo_status = (TextView) view.findViewById(R.id.tv_status_custom_wo_progress);
            tv_datetime = (TextView) view.findViewById(R.id.tv_datetime_custom_wo_progress);
            ll_address = (LinearLayout) view.findViewById(R.id.ll_address_custom_wo_progress);
            ll_status = (LinearLayout) view.findViewById(R.id.ll_status_custom_wo_progress);
            ll_description = (LinearLayout) view.findViewById(R.id.ll_description_custom_wo_progress);
        }
    }
}
