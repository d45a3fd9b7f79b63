/*
 * Renders filtered work orders with the same card layout and binding steps as the unfiltered work
 * order list, reading WorkOrderProgressFilter entries. Each card shows the creation date
 * reformatted from year-month-day text to day, short month name and year, the order code with a
 * hash, and the status name. The status is green for the completed status code and orange for
 * anything else. Description and address sections appear only when their text is non-empty and not
 * the word null.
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
import com.developer.bismo.entity.WorkOrderProgressFilter;
import com.developer.bismo.utility.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WorkOrderCompletedFilterAdapter extends RecyclerView.Adapter<WorkOrderCompletedFilterAdapter.MyViewHolder> {

    private List<WorkOrderProgressFilter> workOrderProgressFilterList;
    private Context context;

    public WorkOrderCompletedFilterAdapter(Context context, List<WorkOrderProgressFilter> workOrderProgressFilterList) {
        this.workOrderProgressFilterList = workOrderProgressFilterList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_work_order_progress, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        WorkOrderProgressFilter workorder = workOrderProgressFilterList.get(position);

        String creadtedDate = workorder.getCreateddate();
        // A new formatter is built on each bind; the UK locale keeps month abbreviations in
        // English on any device.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        Date newDate = null;
        try {
            // Only a leading yyyy-MM-dd part is read, so trailing text such as a time is ignored;
            // input that does not begin with a date leaves newDate null and the raw string is
            // shown instead.
            newDate = df.parse(creadtedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The same formatter object is then switched to the display pattern: a day without a
        // leading zero, a three-letter month and a four-digit year.
        df.applyPattern("d MMM yyyy"); //change date pattern to this pattern.
        // Fall back to the raw value when it could not be parsed
        String date = newDate != null ? df.format(newDate) : creadtedDate;

        System.out.println("tanggal " + date);

        holder.tv_datetime.setText(date);
        holder.tv_wo_code.setText("#" + workorder.getCode_wo());
        holder.tv_wo_status.setText(workorder.getStatus_name());

        // Colour is chosen from the status id alone, matched case-insensitively against the
        // completed code; every other status is orange.
        if (workorder.getId_status().equalsIgnoreCase(Constant.Code.StatusWOCompleted)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.orange));
        }


        // Each branch sets visibility explicitly because cards are recycled; otherwise a section
        // hidden for an earlier order would stay hidden for one that has text.
        if (workorder.getProb_description() != null && !workorder.getProb_description().equalsIgnoreCase("") && !workorder.getProb_description().equalsIgnoreCase("null")) {
            holder.ll_description.setVisibility(View.VISIBLE);
            holder.tv_wo_description.setText(workorder.getProb_description());
        } else {
            holder.ll_description.setVisibility(View.GONE);
        }

        if (workorder.getWo_address() != null && !workorder.getWo_address().equalsIgnoreCase("") && !workorder.getWo_address().equalsIgnoreCase("null")) {
            holder.ll_address.setVisibility(View.VISIBLE);
            holder.tv_wo_address.setText(workorder.getWo_address());
        } else {
            holder.ll_address.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list each time, so that list and the notify calls
        // must stay in step.
        return workOrderProgressFilterList.size();
    }

    /**
     * Finds each card's views once when the row is inflated, so binding only changes text, colour
     * and visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_datetime, tv_wo_code, tv_wo_status, tv_wo_description, tv_wo_address;
        private LinearLayout ll_address, ll_status, ll_description;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_wo_code = (TextView) itemView.findViewById(R.id.tv_code_custom_wo_progress);
            tv_wo_address = (TextView) itemView.findViewById(R.id.tv_address_custom_wo_progress);
            tv_wo_description = (TextView) itemView.findViewById(R.id.tv_description_custom_wo_progress);
            tv_wo_status = (TextView) itemView.findViewById(R.id.tv_status_custom_wo_progress);
            tv_datetime = (TextView) itemView.findViewById(R.id.tv_datetime_custom_wo_progress);

            ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address_custom_wo_progress);
            ll_status = (LinearLayout) itemView.findViewById(R.id.ll_status_custom_wo_progress);
            ll_description = (LinearLayout) itemView.findViewById(R.id.ll_description_custom_wo_progress);
        }
    }
}
