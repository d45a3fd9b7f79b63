/*
 * Does the same row binding as the plain progress adapter, but for WorkOrderProgressFilter items,
 * and also fills a priority-level row and a duration row. onCreateViewHolder inflates the shared
 * progress row layout, and MyViewHolder caches its views, including the level icon and label and
 * the duration text. onBindViewHolder writes the formatted creation date, the "#"-prefixed code,
 * the status name and color, the level label and icon tint, and the duration. It then shows or
 * hides the description and address rows, clearing their text when it hides them. getItemCount
 * reports the size of the list that binding indexes into.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class WorkOrderProgressFilterAdapter extends RecyclerView.Adapter<WorkOrderProgressFilterAdapter.MyViewHolder> {

    /**
     * Kept by reference, so getItemCount and onBindViewHolder always read the caller's current
     * list.
     */
    private List<WorkOrderProgressFilter> workOrderProgressFilterList;
    /**
     * Resolves colors and level label strings during binding.
     */
    private Context context;

    public WorkOrderProgressFilterAdapter(Context context, List<WorkOrderProgressFilter> workOrderProgressFilterList) {
        this.workOrderProgressFilterList = workOrderProgressFilterList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as WorkOrderProgressAdapter. Here the level and duration
        // views in that layout are filled in as well.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_work_order_progress, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WorkOrderProgressFilter workOrderProgressFilter = workOrderProgressFilterList.get(position);

        //WO Date Time
        String createddate = workOrderProgressFilter.getCreateddate();

        String pattern = "yyyy-MM-dd";
        // Locale.UK with the lenient default means out-of-range date fields roll over rather than
        // fail.
        SimpleDateFormat inputFormatter = new SimpleDateFormat (pattern, Locale.UK);

        Date date = null;
        try {
            date = inputFormatter.parse(createddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        pattern = "d MMM yyyy";
        // Parsing must run before this pattern switch, because the one formatter serves first as
        // parser and then as printer.
        inputFormatter.applyPattern(pattern);
        // Fall back to the raw value when it could not be parsed
        String outputDateString = date != null ? inputFormatter.format(date) : createddate;
        System.out.println("tanggal " + outputDateString);

        holder.tv_datetime.setText(outputDateString);
        holder.tv_wo_code.setText("#"+workOrderProgressFilter.getCode_wo());
        holder.tv_wo_status.setText(workOrderProgressFilter.getStatus_name());
        // getId_status must be non-null. The first matching code decides the color. If no code
        // matches, the TextView keeps the color from its previous bind.
        if (workOrderProgressFilter.getId_status().equalsIgnoreCase(Constant.Code.StatusWOPreparation)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (workOrderProgressFilter.getId_status().equalsIgnoreCase(Constant.Code.StatusWOOnTheWay)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.black));
        } else if (workOrderProgressFilter.getId_status().equalsIgnoreCase(Constant.Code.StatusWOStartWork)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.blue_dark));
        } else if (workOrderProgressFilter.getId_status().equalsIgnoreCase(Constant.Code.StatusWOWaitingCompleted)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.green));
        } else if (workOrderProgressFilter.getId_status().equalsIgnoreCase(Constant.Code.StatusWORejectCompleted)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (workOrderProgressFilter.getId_status().equalsIgnoreCase(Constant.Code.StatusWOWaitingStopClock)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (workOrderProgressFilter.getId_status().equalsIgnoreCase(Constant.Code.StatusWOStopClock)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (workOrderProgressFilter.getId_status().equalsIgnoreCase(Constant.Code.StatusWOStopClockAdmin)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (workOrderProgressFilter.getId_status().equalsIgnoreCase(Constant.Code.StatusWORejectStopClock)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (workOrderProgressFilter.getId_status().equalsIgnoreCase(Constant.Code.StatusWOReleaseStopClock)) {
            holder.tv_wo_status.setTextColor(context.getResources().getColor(R.color.green));
        }
        // Both the level row and the duration row are made visible on every bind, so a recycled
        // row always shows them.
        holder.ll_status_level.setVisibility(View.VISIBLE);
        System.out.println("status level " + workOrderProgressFilter.getStatus_level());
        // getStatus_level must be non-null. Matching is case-insensitive. The critical code gives
        // a red icon tint, the high code gives yellow, and any other value, including an unknown
        // one, falls to the standard label with green. setColorFilter tints the icon using its
        // default blend mode.
        if (workOrderProgressFilter.getStatus_level().equalsIgnoreCase(Constant.Code.LevelWOCritical)){
            holder.tv_status_level.setText(context.getString(R.string.level_wo_critical));
            holder.iv_status_level.setColorFilter(context.getResources().getColor(R.color.red));
        } else if (workOrderProgressFilter.getStatus_level().equalsIgnoreCase(Constant.Code.LevelWOHigh)){
            holder.tv_status_level.setText(context.getString(R.string.level_wo_high));
            holder.iv_status_level.setColorFilter(context.getResources().getColor(R.color.yellow));
        } else {
            holder.tv_status_level.setText(context.getString(R.string.level_wo_standar));
            holder.iv_status_level.setColorFilter(context.getResources().getColor(R.color.green));
        }
        holder.ll_duration.setVisibility(View.VISIBLE);
        // The duration text is shown exactly as the item returns it, with no formatting.
        holder.tv_duration.setText(workOrderProgressFilter.getWo_duration());

        // A null, empty, or literal "null" description hides the row and also clears its text, so
        // a recycled row keeps no stale text from an earlier item.
        if (workOrderProgressFilter.getProb_description() != null && !workOrderProgressFilter.getProb_description().equalsIgnoreCase("") && !workOrderProgressFilter.getProb_description().equalsIgnoreCase("null")) {
            holder.ll_description.setVisibility(View.VISIBLE);
            holder.tv_wo_description.setText(workOrderProgressFilter.getProb_description());
        } else {
            holder.ll_description.setVisibility(View.GONE);
            holder.tv_wo_description.setText("");
        }

        // The address uses the same visibility and clearing rule as the description.
        if (workOrderProgressFilter.getWo_address() != null && !workOrderProgressFilter.getWo_address().equalsIgnoreCase("") && !workOrderProgressFilter.getWo_address().equalsIgnoreCase("null")) {
            holder.ll_address.setVisibility(View.VISIBLE);
            holder.tv_wo_address.setText(workOrderProgressFilter.getWo_address());
        } else {
            holder.ll_address.setVisibility(View.GONE);
            holder.tv_wo_address.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return workOrderProgressFilterList.size();
    }

    /**
     * Caches the row's views; this holder adds the level icon and label plus the duration text to
     * the base set.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_wo_code, tv_wo_address, tv_wo_description, tv_wo_status, tv_datetime, tv_status_level, tv_duration;
        private LinearLayout ll_address, ll_status, ll_description, ll_status_level, ll_duration;
        private ImageView iv_status_level;

        /**
         * Each lookup runs once per inflated row, not once per bind.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_wo_code = (TextView) view.findViewById(R.id.tv_code_custom_wo_progress);
            tv_wo_address = (TextView) view.findViewById(R.id.tv_address_custom_wo_progress);
            tv_wo_description = (TextView) view.findViewById(R.id.tv_description_custom_wo_progress);
            tv_wo_status = (TextView) view.findViewById(R.id.tv_status_custom_wo_progress);
            tv_datetime = (TextView) view.findViewById(R.id.tv_datetime_custom_wo_progress);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration_custom_wo_progress);
            tv_status_level = (TextView) view.findViewById(R.id.tv_status_level_custom_wo_progress);
            ll_address = (LinearLayout) view.findViewById(R.id.ll_address_custom_wo_progress);
            ll_status = (LinearLayout) view.findViewById(R.id.ll_status_custom_wo_progress);
            ll_description = (LinearLayout) view.findViewById(R.id.ll_description_custom_wo_progress);
            ll_duration = (LinearLayout) view.findViewById(R.id.ll_duration_custom_wo_progress);
            ll_status_level = (LinearLayout) view.findViewById(R.id.ll_status_level_custom_wo_progress);
            iv_status_level = (ImageView) view.findViewById(R.id.iv_status_level_custom_wo_progress);
        }
    }
}
