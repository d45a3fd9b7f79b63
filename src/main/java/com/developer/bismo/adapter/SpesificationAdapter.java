/*
 * Lists Spesification entries as parameter and value pairs, reusing the region row layout. The
 * region id view holds the parameter and the region description view holds the value. The list
 * passed in is kept as given, and getItemCount reads its current size.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.Spesification;

import java.util.List;

/**
 * Shows each specification's parameter above its value, one row per Spesification in the list.
 */
public class SpesificationAdapter extends RecyclerView.Adapter<SpesificationAdapter.MyViewHolder> {

    private List<Spesification> spesificationList;
    private Context context;

    public SpesificationAdapter(Context context, List<Spesification> spesificationList) {
        this.spesificationList = spesificationList;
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
        // RecyclerView only asks for positions below getItemCount(), so get() stays in range.
        Spesification spesification = spesificationList.get(position);
        holder.tv_parameter.setText(spesification.getKey_parameter());
        holder.tv_value.setText(spesification.getValue());
    }

    @Override
    public int getItemCount() {
        // Changes made to the shared list show only after its owner calls a notify method.
        return spesificationList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_parameter;
        private TextView tv_value;

        public MyViewHolder(View view) {
            super(view);
            tv_parameter = (TextView) view.findViewById(R.id.tv_id_region);
            tv_value = (TextView) view.findViewById(R.id.tv_ket_region);
        }
    }

}
