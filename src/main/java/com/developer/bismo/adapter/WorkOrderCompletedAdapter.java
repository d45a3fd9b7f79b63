/*
 * Lists work orders as progress cards. Each card has a reformatted creation date, the order code
 * with a leading hash, and a status that is green when it matches the completed status code and
 * orange otherwise. Optional description and address sections are hidden unless their text is
 * non-empty and not the word null. Dates arrive as year-month-day text and are shown as day, short
 * month name and year, and the raw text is kept if parsing fails.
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

public class WorkOrderCompletedAdapter extends RecyclerView.Adapter<WorkOrderCompletedAdapter.MyViewHolder> {

    private List<WorkOrderProgress> workOrderProgressList;
    private Context context;

    public WorkOrderCompletedAdapter(Context context, List<WorkOrderProgress> workOrderProgressList) {
        this.workOrderProgressList = workOrderProgressList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_work_order_progress, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        WorkOrderProgress workorder = workOrderProgressList.get(position);

        String creadtedDate = workorder.getCreateddate();
        // A fresh formatter for each bind, with a UK locale so month names come out in English
        // whatever the device locale is.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        Date newDate = null;
        try {
            // parse reads only a leading yyyy-MM-dd part, so a value followed by a time still
            // parses; text that does not start with a date leaves newDate null.
            newDate = df.parse(creadtedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reusing the same formatter with the new pattern turns the parsed date into day without a
        // leading zero, a three-letter month and a four-digit year.
        df.applyPattern("d MMM yyyy"); //change date pattern to this pattern.
        // Fall back to the raw value when it could not be parsed
        String date = newDate != null ? df.format(newDate) : creadtedDate;

        System.out.println("tanggal " + date);

        holder.tv_datetime.setText(date);
        holder.tv_wo_code.setText("#" + workorder.getCode_wo());
        holder.tv_wo_status.setText(workorder.getStatus_name());

        // The colour depends only on the status id, compared case-insensitively with the completed
        // code; any other status is shown in orange.
        if (workorder.getId_status().equalsIgnoreCase(Constant.Code.StatusWOCompleted)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.orange));
        }


        // Both visibility branches are set on every bind because cards are recycled; a section
        // hidden for one order would otherwise stay hidden for a later order that has text.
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
        return workOrderProgressList.size();
    }

    /**
     * Looks up the card's views once per inflated row, so each bind only sets text, colour and
     * visibility.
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
