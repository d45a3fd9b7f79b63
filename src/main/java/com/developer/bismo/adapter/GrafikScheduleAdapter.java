/*
 * Binds a list of DataScheduleGrafik entries into a RecyclerView, one inflated row per entry
 * showing its region, schedule total and WO total. The row at position 0 is styled as a header
 * with a gray background and black text. Because RecyclerView reuses holders across positions,
 * MyViewHolder records the layout's original background and text colours when it is created. That
 * lets a holder that once showed the header be returned to the normal look when it is bound to any
 * other position.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.DataScheduleGrafik;

import java.util.List;

public class GrafikScheduleAdapter extends RecyclerView.Adapter<GrafikScheduleAdapter.MyViewHolder> {

    private List<DataScheduleGrafik> dataGrafikList;
    /**
     * Used only to resolve the header colour resources each time position 0 is bound.
     */
    private Context context;

    public GrafikScheduleAdapter(Context context, List<DataScheduleGrafik> dataGrafikList) {
        this.dataGrafikList = dataGrafikList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_grafik_schedule, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DataScheduleGrafik grafik = dataGrafikList.get(position);
        // Only position 0 gets the header colours. Other positions get the layout's own colours back.
        if(position==0){
            holder.ll_parent.setBackgroundColor(context.getResources().getColor(R.color.gray_400));
            holder.tv_schedule.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_wo.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_region.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            // newDrawable() builds a fresh drawable from the saved constant state, so a reused row
            // does not share one drawable instance. If the layout had no background, null clears
            // the header colour instead.
            holder.ll_parent.setBackgroundDrawable(holder.defaultBackground == null ? null : holder.defaultBackground.newDrawable());
            holder.tv_schedule.setTextColor(holder.defaultScheduleColor);
            holder.tv_wo.setTextColor(holder.defaultWoColor);
            holder.tv_region.setTextColor(holder.defaultRegionColor);
        }
        // Text is set after the colour branch for every position, so the header row also shows its
        // own entry's values.
        holder.tv_region.setText(grafik.getRegion_bismo());
        holder.tv_schedule.setText(grafik.getTotal_schedule());
        holder.tv_wo.setText(grafik.getTotal_wo());
    }

    @Override
    public int getItemCount() {
        return dataGrafikList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_region;
        private TextView tv_schedule;
        private TextView tv_wo;
        private LinearLayout ll_parent;
        private Drawable.ConstantState defaultBackground;
        private ColorStateList defaultRegionColor;
        private ColorStateList defaultScheduleColor;
        private ColorStateList defaultWoColor;

        public MyViewHolder(View view) {
            super(view);
            tv_region = (TextView) view.findViewById(R.id.tv_region_custom_grafik);
            tv_schedule = (TextView) view.findViewById(R.id.tv_wo_open_custom_grafik);
            tv_wo = (TextView) view.findViewById(R.id.tv_wo_close_custom_grafik);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent_custom_grafik);
            // Read before any bind has changed these views; these are the values the non-header
            // branch of onBindViewHolder puts back.
            Drawable background = ll_parent.getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
            defaultRegionColor = tv_region.getTextColors();
            defaultScheduleColor = tv_schedule.getTextColors();
            defaultWoColor = tv_wo.getTextColors();

        }
    }

}
