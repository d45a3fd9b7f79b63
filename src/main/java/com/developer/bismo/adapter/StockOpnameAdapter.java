/*
 * Shows the locally stored stock opname entries in a RecyclerView and lets the user delete one.
 * Each row shows the material image, name and model, an optional comma-joined serial list parsed
 * from a JSON array string, the quantity with its unit and a credit or debit label, the quantity
 * type name, and optional notes. The remove button deletes the entry through DataBaseHelper and
 * then asks the owning ListStockOpnameFragment to drop the row at that position.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.bismo.ComponentThreePL.ListStockOpnameFragment;
import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.R;
import com.developer.bismo.entity.StockOpname;
import com.developer.bismo.utility.Constant;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StockOpnameAdapter extends RecyclerView.Adapter<StockOpnameAdapter.MyViewHolder> {

    private Context context;
    private DataBaseHelper db;
    private List<StockOpname> stockOpnameList;
    private ListStockOpnameFragment fragment;

    /**
     * Creates its own DataBaseHelper from the context; the fragment is kept only for the Remove
     * call.
     */
    public StockOpnameAdapter(Context context, List<StockOpname> stockOpnameList, ListStockOpnameFragment fragment) {
        this.stockOpnameList = stockOpnameList;
        this.context = context;
        this.db = new DataBaseHelper(context);
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public StockOpnameAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_stockopname, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final StockOpnameAdapter.MyViewHolder holder, final int position) {
        final StockOpname stockOpname = stockOpnameList.get(position);
        // Forced visible on every bind, since recycled rows keep the previous visibility.
        holder.ll_button_action.setVisibility(View.VISIBLE);
        // Null, empty and literal null image paths fall back to the placeholder, after cancelling
        // any pending load for this recycled view; other paths are appended to the server base
        // URL.
        if (stockOpname.getImage_material() != null && !stockOpname.getImage_material().equalsIgnoreCase("") && !stockOpname.getImage_material().equalsIgnoreCase("null")) {
            String image_url = Constant.API.SERVER_WS + stockOpname.getImage_material();
            Picasso.with(context).load(image_url).error(R.drawable.empty_image).into(holder.iv_material);
        } else {
            Picasso.with(context).cancelRequest(holder.iv_material);
            holder.iv_material.setImageResource(R.drawable.empty_image);
        }
        holder.tv_material.setText(stockOpname.getBrand_material());
        holder.tv_model_material.setText(stockOpname.getModel_material());

        // The asset and description lines are always hidden here; only the serial line can be
        // shown again below.
        holder.tv_asset_number.setVisibility(View.GONE);
        holder.tv_serial_number.setVisibility(View.GONE);
        holder.tv_desc_number.setVisibility(View.GONE);

        // The serial field holds a JSON array string; for example ["A1","B2"] is shown as the
        // label followed by (A1, B2). If parsing fails, the serials joined so far are kept, and an
        // unparsable string shows empty parentheses.
        if (stockOpname.getSerial() != null) {
            System.out.println();
            if (!stockOpname.getSerial().equalsIgnoreCase("") && !stockOpname.getSerial().equalsIgnoreCase("null")) {
                System.out.println("masuk serial stock opname");
                holder.tv_serial_number.setVisibility(View.VISIBLE);

                String serial_text = "";

                try {
                    JSONArray jArray = new JSONArray(stockOpname.getSerial());
                    System.out.println("array serial " + jArray);
                    for (int i = 0; i < jArray.length(); i++) {
                        String serial = jArray.getString(i);

                        // An empty serial_text means nothing has been added yet, so the first
                        // serial goes in without a separator.
                        if(!serial_text.equalsIgnoreCase("")){
                            serial_text = serial_text +", "+serial;
                        }else{
                            serial_text = serial;
                            System.out.println("serial " + serial);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                holder.tv_serial_number.setText(context.getString(R.string.serial_number_so)+" ("+serial_text+")");
            } else {
                holder.tv_serial_number.setVisibility(View.GONE);
            }
        } else {
            holder.tv_serial_number.setVisibility(View.GONE);
        }

        String movment = "";

        // Any movement type other than the credit code is labelled as debit.
        if (stockOpname.getMovement_tipe().equalsIgnoreCase(Constant.Code.TipeMovementStockOpnameCredit)) {
            movment = Constant.Code.TipeMovementNameStockOpnameCredit;
        } else {
            movment = Constant.Code.TipeMovementNameStockOpnameDebit;
        }
        String qty_type_name = "";
        // A quantity type matching none of the four codes leaves the type label empty.
        if (stockOpname.getQuantity_type().equalsIgnoreCase(Constant.Code.TipeQtyUnrestricted)) {
            qty_type_name = Constant.Code.TipeNameQtyUnrestricted;
        } else if (stockOpname.getQuantity_type().equalsIgnoreCase(Constant.Code.TipeQtyBlocked)) {
            qty_type_name = Constant.Code.TipeNameQtyBlocked;
        } else if (stockOpname.getQuantity_type().equalsIgnoreCase(Constant.Code.TipeQtyTransfer)) {
            qty_type_name = Constant.Code.TipeNameQtyTransfer;
        } else if (stockOpname.getQuantity_type().equalsIgnoreCase(Constant.Code.TipeQtyQA)) {
            qty_type_name = Constant.Code.TipeNameQtyQA;
        }

        holder.tv_quantity_tipe.setText(qty_type_name);
        // For example, quantity 5, unit PCS and the credit code show as 5 PCS followed by the
        // credit name in parentheses.
        holder.tv_request_stock.setText(stockOpname.getQuantity() + " " + stockOpname.getUom_name() + " (" + movment + ")");
        // Notes show only when they are non-null, non-empty and not the literal text null;
        // otherwise the notes box is hidden.
        if(stockOpname.getNotes()!=null){
            if(!stockOpname.getNotes().equalsIgnoreCase("") && !stockOpname.getNotes().equalsIgnoreCase("null")){
                holder.ll_notes.setVisibility(View.VISIBLE);
                holder.tv_notes.setText(stockOpname.getNotes());
            }else{
                holder.ll_notes.setVisibility(View.GONE);
            }
        }else{
            holder.ll_notes.setVisibility(View.GONE);
        }


        holder.ll_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database row is deleted first, by the entry's id converted with
                // Integer.valueOf; then the position captured when this row was bound is passed to
                // the fragment's Remove.
                db.deleteStockOpnameById(Integer.valueOf(stockOpname.getId_stock_opname()));
                fragment.Remove(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stockOpnameList.size();
    }

    /**
     * Holds the views of one opname row, found once when the layout is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_material, tv_model_material, tv_request_stock, tv_serial_number, tv_asset_number, tv_notes,
                tv_desc_number, tv_quantity_tipe;
        private CircleImageView iv_material;
        private LinearLayout ll_remove, ll_notes, ll_button_action;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_material = (CircleImageView) itemView.findViewById(R.id.iv_material);
            tv_material = (TextView) itemView.findViewById(R.id.tv_material_name_stock);
            tv_model_material = (TextView) itemView.findViewById(R.id.tv_model_number_stock);
            tv_asset_number = (TextView) itemView.findViewById(R.id.tv_asset_number_stock);
            tv_serial_number = (TextView) itemView.findViewById(R.id.tv_serial_number_stock);
            tv_desc_number = (TextView) itemView.findViewById(R.id.tv_desc_number_stock);
            tv_request_stock = (TextView) itemView.findViewById(R.id.tv_request_stock);
            tv_quantity_tipe = (TextView) itemView.findViewById(R.id.tv_tipe_quantity_stock);
            tv_notes = (TextView) itemView.findViewById(R.id.tv_notes_stock);

            ll_remove = (LinearLayout) itemView.findViewById(R.id.ll_remove_stock);
            ll_notes = (LinearLayout) itemView.findViewById(R.id.ll_notes_stock);
            ll_button_action = (LinearLayout) itemView.findViewById(R.id.ll_button_action_stock);

        }
    }
}
