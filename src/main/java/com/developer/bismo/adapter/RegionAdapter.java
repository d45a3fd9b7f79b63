/*
 * Binds Region entries into a RecyclerView, each inflated row showing the region name and its
 * keterangan text. MyViewHolder looks up both TextViews once, and each bind only resets their
 * text, so a recycled row shows its current position's values.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.Region;

import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.MyViewHolder> {

    private List<Region> regionList;
    private Context context;

    public RegionAdapter(Context context, List<Region> regionList) {
        this.regionList = regionList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_region, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Region region = regionList.get(position);
        holder.tv_region.setText(region.getRegion_bismo());
        holder.tv_keterangan.setText(region.getKeterangan());
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so additions show up once the adapter is notified.
        return regionList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_region;
        private TextView tv_keterangan;

        public MyViewHolder(View view) {
            super(view);
            tv_region = (TextView) view.findViewById(R.id.tv_id_region);
            tv_keterangan = (TextView) view.findViewById(R.id.tv_ket_region);
        }
    }

}
