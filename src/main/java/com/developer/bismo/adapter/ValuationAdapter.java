/*
 * Shows valuation groups as rows holding a code and a name, using the region row layout
 * custom_layout_region. Each bind copies the group's code and name into that layout's two text
 * views, reading the caller's list directly.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.ValuationGroup;

import java.util.List;

public class ValuationAdapter extends RecyclerView.Adapter<ValuationAdapter.MyViewHolder> {

    private List<ValuationGroup> valuationGroupList;
    private Context context;

    public ValuationAdapter(Context context, List<ValuationGroup> valuationGroupList) {
        this.valuationGroupList = valuationGroupList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_region, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        ValuationGroup valuationGroup = valuationGroupList.get(position);

        holder.tv_code_valuation.setText(valuationGroup.getCode_valuation());
        holder.tv_name_valuation.setText(valuationGroup.getName_valuation());

    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the caller's list, so that list must not change
        // without a matching notify call.
        return valuationGroupList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_code_valuation, tv_name_valuation;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The region layout's id and description fields serve as the valuation code and name
            // fields.
            tv_code_valuation = (TextView) itemView.findViewById(R.id.tv_id_region);
            tv_name_valuation = (TextView) itemView.findViewById(R.id.tv_ket_region);

        }
    }

}
