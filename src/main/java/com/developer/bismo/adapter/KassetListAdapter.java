/*
 * Lists Kasset entries in a RecyclerView and navigates from a tapped row to other screens of the
 * asset cable flow. Each row shows its kasset code, and tapping the jointing cable area replaces
 * the form container with ListJointingTubeFragment. The update area would open
 * FormCreateKassetFragment in update mode, but binding hides it. Both clicks pass the row's cable
 * codes and the adapter-wide code_asset through a Bundle and push the replacement onto the back
 * stack. Both handlers cast the constructor's Context to AssetCableActivity, so that Context has
 * to be one.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.asset_cable.AssetCableActivity;
import com.developer.bismo.asset_cable.FormCreateKassetFragment;
import com.developer.bismo.asset_cable.ListJointingTubeFragment;
import com.developer.bismo.entity.Kasset;

import java.util.List;

public class KassetListAdapter extends RecyclerView.Adapter<KassetListAdapter.MyViewHolder> {

    private List<Kasset> kassetList;
    private Context context;
    /**
     * Shared by every row; the constructor's value replaces the empty default and is forwarded
     * unchanged in both click bundles.
     */
    private String code_asset = "";

    public KassetListAdapter(Context context, List<Kasset> kassetList, String code_asset) {
        this.kassetList = kassetList;
        this.context = context;
        this.code_asset = code_asset;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_kasset, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so that both anonymous listeners can capture the entry for this position.
        final Kasset kasset = kassetList.get(position);
        holder.tv_kasset_name.setText(kasset.getCode_kasset());
        // Hidden on every bind, so the update listener attached below is present but its area is
        // never shown to tap.
        holder.ll_update.setVisibility(View.GONE);

        // Each bind sets a new listener over the previous one, so a recycled holder always
        // navigates with the kasset at its current position.
        holder.ll_jointing_cable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment;
                fragment = new ListJointingTubeFragment();

                Bundle bundle = new Bundle();

                bundle.putString("code_asset_cable_left", kasset.getCode_asset_cable_left());
                bundle.putString("code_asset_cable_right", kasset.getCode_asset_cable_right());
                bundle.putString("code_kasset", kasset.getCode_kasset());
                bundle.putString("code_asset", code_asset);
                fragment.setArguments(bundle);

                FragmentTransaction ft = ((AssetCableActivity) context).getSupportFragmentManager().beginTransaction();
                // Forward navigation slides the new screen in from the right, and popping back
                // plays the reverse pair.
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.form, fragment);
                // Adding the transaction to the back stack lets Back undo the replace and return
                // to this list.
                ft.addToBackStack(null);
                ft.commit();
            }
        });


        holder.ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment;
                fragment = new FormCreateKassetFragment();

                Bundle bundle = new Bundle();

                // The "update" flag tells the form to edit an existing kasset. The form also
                // receives id_kasset, and the kasset code is sent under "name_kasset".
                bundle.putString("tipe_input", "update");
                bundle.putString("code_asset", code_asset);
                bundle.putString("code_asset_cable_left", kasset.getCode_asset_cable_left());
                bundle.putString("code_asset_cable_right", kasset.getCode_asset_cable_right());
                bundle.putString("id_kasset", kasset.getId_kasset());
                bundle.putString("name_kasset", kasset.getCode_kasset());
                fragment.setArguments(bundle);

                FragmentTransaction ft = ((AssetCableActivity) context).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.form, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return kassetList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_kasset_name;
        private LinearLayout ll_update;
        private LinearLayout ll_jointing_cable;


        public MyViewHolder(View view) {
            super(view);
            tv_kasset_name = (TextView) view.findViewById(R.id.tv_kaset_name_custom_kasset);
            ll_update = (LinearLayout) view.findViewById(R.id.ll_update_custom_kasset);
            ll_jointing_cable = (LinearLayout) view.findViewById(R.id.ll_joint_cable_custom_kasset);
        }
    }

}
