/*
 * Shows a list of Asset records in a RecyclerView, one inflated custom_layout_asset row per
 * record. onCreateViewHolder inflates a row and MyViewHolder looks up its views once.
 * onBindViewHolder then fills the code and description, and shows or hides the material and
 * address lines for the record at that position. The adapter keeps the caller's list by reference,
 * so the item count and the rows follow whatever the caller has put into it when the view
 * refreshes.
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
import com.developer.bismo.entity.Asset;

import java.util.List;

public class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.MyViewHolder>{

    private Context context;
    private List<Asset> assetList;

    /**
     * Holds the row's views, found once per inflated row and reused every time the holder is
     * rebound to another position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_code_asset, tv_brand_material, tv_desc_asset, tv_address, tv_material;
        private LinearLayout ll_material, ll_address;

        public MyViewHolder(View view) {
            super(view);
            tv_code_asset = (TextView) view.findViewById(R.id.tv_code_asset);
            tv_brand_material = (TextView) view.findViewById(R.id.tv_brand_custom_asset);
            tv_desc_asset = (TextView) view.findViewById(R.id.tv_desc_custom_asset);
            tv_address = (TextView) view.findViewById(R.id.tv_address_custom_asset);
            tv_material = (TextView) view.findViewById(R.id.tv_material_custom_asset);
            ll_material = (LinearLayout) view.findViewById(R.id.ll_material_custom_asset);
            ll_address = (LinearLayout) view.findViewById(R.id.ll_address_custom_asset);
        }
    }


    public AssetListAdapter(Context context , List<Asset> assetList) {
        this.assetList = assetList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View thumbnail_thread = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_asset, parent, false);

            return new MyViewHolder(thumbnail_thread);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Below, text that is null, empty or the word "null" in any letter case counts as missing.
        // Each optional line gets its visibility set on both branches because holders are recycled
        // and would otherwise keep the previous record's state.
        Asset data = assetList.get(position);
        // displaying text view data
        holder.tv_code_asset.setText(data.getCode_asset());
        holder.tv_desc_asset.setText(data.getDescription_asset());
        if(data.getName_clasification() != null && !data.getName_clasification().equalsIgnoreCase("") &&
                !data.getName_clasification().equalsIgnoreCase("null")){
            holder.ll_material.setVisibility(View.VISIBLE);
            String material_text = data.getName_clasification();
            if(data.getBrand_material() != null && !data.getBrand_material().equalsIgnoreCase("") &&
                    !data.getBrand_material().equalsIgnoreCase("null")){
                // The brand is added in brackets only when a classification is shown. For example,
                // classification "Pipe" with brand "Steel" gives "Pipe (Steel)"; without a usable
                // brand the text stays "Pipe".
                material_text += " " +"("+ data.getBrand_material() +")";
            }
            holder.tv_material.setText(material_text);
        } else {
            holder.ll_material.setVisibility(View.GONE);
        }

        if(data.getAddress_location() != null && !data.getAddress_location().equalsIgnoreCase("") &&
                !data.getAddress_location().equalsIgnoreCase("null")){
            holder.ll_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(data.getAddress_location());
        } else {
            // The old address text is left in place here; it is hidden with its line until a later
            // bind sets it.
            holder.ll_address.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return assetList.size();
    }
}
