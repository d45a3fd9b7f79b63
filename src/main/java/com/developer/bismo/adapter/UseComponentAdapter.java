/*
 * Lists the stock movements recorded for a UseStockFragment. Each row shows the material image,
 * brand and quantity with unit, plus, when the movement has a serial profile, the asset used and
 * any asset it replaces. Image paths are appended to the server base URL and loaded with Picasso,
 * with a placeholder as the fallback. Tapping delete removes the movement from the local database
 * through DataBaseHelper, then asks the fragment to drop the item at that position; tapping edit
 * only shows a toast.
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
import android.widget.Toast;

import com.developer.bismo.ComponentThreePL.UseStockFragment;
import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableMovement;
import com.developer.bismo.R;
import com.developer.bismo.utility.Constant;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UseComponentAdapter extends RecyclerView.Adapter<UseComponentAdapter.MyViewHolder> {

    private List<TableMovement> tableMovementList;
    private Context context;
    /**
     * Created from the adapter's context; used only to delete movements.
     */
    private DataBaseHelper db;
    private UseStockFragment fragment;

    public UseComponentAdapter(Context context, List<TableMovement> tableMovementList, UseStockFragment fragment) {
        this.tableMovementList = tableMovementList;
        this.context = context;
        db = new DataBaseHelper(context);
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_movement, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final TableMovement tableMovement = tableMovementList.get(position);

        // An image path counts as absent when it is null, empty or the text "null" in any case.
        if (tableMovement.getImage_material() != null && !tableMovement.getImage_material().equalsIgnoreCase("") && !tableMovement.getImage_material().equalsIgnoreCase("null")) {
            String url = Constant.API.SERVER_WS + tableMovement.getImage_material();
            Picasso.with(context).load(url).error(R.drawable.empty_image).into(holder.iv_material);
        } else {
            // Rows are recycled, so a load still running for the previous movement could otherwise
            // land in this ImageView after the placeholder is set.
            Picasso.with(context).cancelRequest(holder.iv_material);
            holder.iv_material.setImageResource(R.drawable.empty_image);
        }
        holder.tv_material.setText(tableMovement.getBrand_material());
        holder.tv_amount_material.setText(tableMovement.getQuantity() + " " + tableMovement.getUom_name());
        // An empty serial profile means a plain quantity movement, so both asset lines are hidden.
        // A non-empty one shows the new asset, and shows the old asset only when a replaced asset
        // name is present.
        if (tableMovement.getSerial_profile().equalsIgnoreCase("")) {
            holder.tv_new_asset.setVisibility(View.GONE);
            holder.tv_old_asset.setVisibility(View.GONE);
        } else {
            holder.tv_new_asset.setVisibility(View.VISIBLE);
            holder.tv_old_asset.setVisibility(View.VISIBLE);

            holder.tv_new_asset.setText(context.getString(R.string.asset) + " " + tableMovement.getName_asset_stock());
            if (!tableMovement.getName_asset_replace().equalsIgnoreCase("")) {
                holder.tv_old_asset.setText(context.getString(R.string.replace_stock) + " " + tableMovement.getName_asset_replace());
            } else {
                holder.tv_old_asset.setVisibility(View.GONE);
            }
        }

        /* region Click Layout Delete*/
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database row is deleted first, keyed by the movement id parsed as an
                // integer; a non-numeric id throws NumberFormatException before anything is
                // removed. The fragment then updates the list using the position captured at bind
                // time.
                db.deleteMovementById(Integer.valueOf(tableMovement.getId_movement()));

                fragment.Remove(position);
            }
        });
        /* endregion */

        /* region Click Layout Edit*/
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Under development !", Toast.LENGTH_SHORT).show();
            }
        });
        /* endregion */
    }

    @Override
    public int getItemCount() {
        return tableMovementList.size();
    }

    /**
     * Holds the row's text views, the edit and delete containers that act as buttons, and the
     * material image view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_material, tv_new_asset, tv_old_asset, tv_amount_material;
        private LinearLayout ll_edit, ll_delete;
        private ImageView iv_material;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_material = (TextView) itemView.findViewById(R.id.tv_material_movement);
            tv_new_asset = (TextView) itemView.findViewById(R.id.tv_new_asset_movement);
            tv_old_asset = (TextView) itemView.findViewById(R.id.tv_old_asset_movement);
            tv_amount_material = (TextView) itemView.findViewById(R.id.tv_amount_material_movement);

            ll_edit = (LinearLayout) itemView.findViewById(R.id.ll_edit_movement);
            ll_delete = (LinearLayout) itemView.findViewById(R.id.ll_delete_movement);

            iv_material = (ImageView) itemView.findViewById(R.id.iv_material);
        }
    }


}
