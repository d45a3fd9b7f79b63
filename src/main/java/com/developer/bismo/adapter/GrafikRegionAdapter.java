/*
 * Renders DataGrafik rows as a table of region, open work orders, closed work orders and duration.
 * Position 0 is styled as a header with a gray background and black text. Each holder keeps its
 * layout's original text colors and background state, and every other position restores them, so a
 * recycled holder never carries the header style down the list. The background is kept as a
 * ConstantState rather than a Drawable, so each restore builds a new Drawable from it.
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
import com.developer.bismo.entity.DataGrafik;

import java.util.List;

public class GrafikRegionAdapter  extends RecyclerView.Adapter<GrafikRegionAdapter.MyViewHolder>{

    private Context context;
    private List<DataGrafik> dataGrafikList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_region, tv_wo_open, tv_wo_close, tv_duration;
        private LinearLayout ll_parent;
        /**
         * Read from the inflated layout before any bind recolors the text, so they reflect the
         * layout's defaults.
         */
        private ColorStateList regionColors, woOpenColors, woCloseColors, durationColors;
        /**
         * Null when the layout has no background; binding then sets no background on non-header
         * rows.
         */
        private Drawable.ConstantState defaultBackground;

        public MyViewHolder(View view) {
            super(view);
            tv_region = (TextView) view.findViewById(R.id.tv_region_custom_grafik);
            tv_wo_open =  (TextView) view.findViewById(R.id.tv_wo_open_custom_grafik);
            tv_wo_close = (TextView) view.findViewById(R.id.tv_wo_close_custom_grafik);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration_custom_grafik);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent_custom_grafik);
            regionColors = tv_region.getTextColors();
            woOpenColors = tv_wo_open.getTextColors();
            woCloseColors = tv_wo_close.getTextColors();
            durationColors = tv_duration.getTextColors();
            Drawable background = ll_parent.getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
        }
    }


    public GrafikRegionAdapter(Context context , List<DataGrafik> dataGrafikList) {
        this.dataGrafikList = dataGrafikList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View thumbnail_thread = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_grafik_region, parent, false);

        return new MyViewHolder(thumbnail_thread);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        DataGrafik data = dataGrafikList.get(position);
        if (position == 0) {
            // Replaces whatever background the row had with a plain gray color.
            holder.ll_parent.setBackgroundColor(context.getResources().getColor(R.color.gray_400));
            holder.tv_wo_open.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_wo_close.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_region.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_duration.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            // newDrawable builds a fresh Drawable from the saved state on each bind, so no two
            // rows share one background object; a null state leaves the row with no background.
            holder.ll_parent.setBackgroundDrawable(holder.defaultBackground == null
                    ? null : holder.defaultBackground.newDrawable());
            holder.tv_wo_open.setTextColor(holder.woOpenColors);
            holder.tv_wo_close.setTextColor(holder.woCloseColors);
            holder.tv_region.setTextColor(holder.regionColors);
            holder.tv_duration.setTextColor(holder.durationColors);
        }
        // displaying text view data
        holder.tv_region.setText(data.getRegion_bismo());
        holder.tv_wo_open.setText(data.getWo_open());
        holder.tv_wo_close.setText(data.getWo_close());
        holder.tv_duration.setText(data.getDuration());

    }

    @Override
    public int getItemCount() {
        return dataGrafikList.size();
    }
}
