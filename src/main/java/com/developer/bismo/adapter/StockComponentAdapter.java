/*
 * Binds a paged list of Stock rows into a RecyclerView, where a null entry in the list is shown as
 * a loading spinner row instead of a stock card. The constructor reads tipe_class, with two other
 * type strings, once from the application-wide GlobalVariable. That string decides which buttons
 * show, which host activity each click casts the context to, and what the get-material button
 * does. A scroll listener calls the OnLoadMoreListener when the last visible row is within five of
 * the end, then sets loading so it does not fire again until setLoaded or reset clears it. Tapping
 * a row whose serial profile is 1 opens a dialog listing its serial numbers through the nested
 * SerialNumberAdapter.
 */
package com.developer.bismo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrderFinding.WorkOrderFindingActivity;
import com.developer.bismo.WorkOrderPM.WorkOrderPMActivity;
import com.developer.bismo.entity.Stock;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class StockComponentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Stock> stockList;
    /**
     * getItemViewType returns VIEW_ITEM for a non-null entry and VIEW_PROG for a null one, and
     * onCreateViewHolder inflates its layout by the same split.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Number of rows before the end at which more data is requested; with 20 items the request
     * fires once the last visible position reaches 15.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Guards against repeated load-more calls while one is in progress; set true by the scroll
     * listener and cleared only by setLoaded or reset.
     */
    private boolean loading;

    /**
     * These are copied from the application state once at construction, so a later change there is
     * not seen by an existing adapter.
     */
    private String tipe_asset = "";
    private String tipe_form_asset = "";
    private String tipe_class = "";
    private GlobalVariable gv;

    /**
     * Keeps the most recently opened serial number dialog so the close button's lambda can dismiss
     * it.
     */
    private Dialog dialog_serial_number;

    /**
     * The application context must be a GlobalVariable or the cast fails. The scroll listener is
     * attached only when the RecyclerView already has a LinearLayoutManager, so the layout manager
     * must be set before this adapter is built or load-more never triggers.
     */
    public StockComponentAdapter(Context context, List<Stock> stockList, RecyclerView recyclerView) {
        this.stockList = stockList;
        this.context = context;
        gv = (GlobalVariable)context.getApplicationContext();
        tipe_asset = gv.getTipe_asset();
        tipe_form_asset = gv.getTipe_form_asset();
        tipe_class = gv.getTipe_class();

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Both values are read again on every scroll event, so the threshold
                            // check always uses the current item count and the current last
                            // visible position.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            System.out.println("total itemcount "+totalItemCount+" lastvisible "+lastVisibleItem);
                            // Fires when not already loading and the last visible row is within
                            // visibleThreshold of the end; for example, 20 items with last visible
                            // 14 gives 20 <= 19, false, and last visible 15 gives 20 <= 20, true.
                            if (!loading
                                    && ((totalItemCount <= (lastVisibleItem + visibleThreshold)))) {
                                // End has been reached

                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                    System.out.println("onload more");
                                }
                                // Set even when no listener is registered, so no further request
                                // fires until setLoaded or reset clears the flag.
                                loading = true;
                                System.out.println("loading");
                            }
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.custom_layout_stock, viewGroup, false);

            viewHolder = new StockComponentViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_loading_item, viewGroup, false);

            viewHolder = new ProgressViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only stock cards are bound from the list; placeholder rows fall to the else branch and
        // just get an indeterminate progress bar.
        if (holder instanceof StockComponentViewHolder) {
            final Stock stock  = stockList.get(position);
            // Component-picking classes hide the get-material button and every other class shows
            // it; the next check can still hide it for the stock class.
            if(tipe_class.equalsIgnoreCase("wo_cm_component") || tipe_class.equalsIgnoreCase("wo_pm_component") || tipe_class.equalsIgnoreCase("wo_finding_component")) {
                ((StockComponentViewHolder) holder).ll_get_material.setVisibility(View.GONE);
            }else{
                ((StockComponentViewHolder) holder).ll_get_material.setVisibility(View.VISIBLE);
            }

            // For the stock class the button is hidden whatever the previous step chose; for any
            // other class only its label is set and the visibility from above is kept.
            if(tipe_class.equalsIgnoreCase("stock")) {
                ((StockComponentViewHolder) holder).ll_get_material.setVisibility(View.GONE);
            }else{
                ((StockComponentViewHolder) holder).tv_action.setText(context.getString(R.string.get_material));
            }

            // A null path, an empty one, or the literal text null all count as no image; a real
            // path is appended to the server base URL, and a failed load shows the empty image.
            if(stock.getImage()!=null && !stock.getImage().equalsIgnoreCase("") && !stock.getImage().equalsIgnoreCase("null")) {
                String image_url = Constant.API.SERVER_WS +stock.getImage();
                Picasso.with(context).load(image_url).error(R.drawable.empty_image).into(((StockComponentViewHolder) holder).iv_material);
            } else {
                // Rows are recycled, so any load still pending for this ImageView is cancelled;
                // otherwise a request from an earlier item could finish later and overwrite the
                // placeholder.
                Picasso.with(context).cancelRequest(((StockComponentViewHolder) holder).iv_material);
                ((StockComponentViewHolder) holder).iv_material.setImageResource(R.drawable.empty_image);
            }
            ((StockComponentViewHolder) holder).tv_material_name.setText(stock.getBrand_material());
            ((StockComponentViewHolder) holder).tv_model_number.setText(stock.getModel_number());
            ((StockComponentViewHolder) holder).tv_available.setText(String.valueOf(stock.getQty_unrestricted()));
            ((StockComponentViewHolder) holder).tv_transit_stock.setText(String.valueOf(stock.getQty_transit()));
            ((StockComponentViewHolder) holder).tv_qa_stock.setText(String.valueOf(stock.getQty_qa()));
            ((StockComponentViewHolder) holder).tv_blocked_stock.setText(String.valueOf(stock.getQty_blocked()));

            // A minimum of zero means no minimum is set. Otherwise the row turns orange and shows
            // the minimum when available stock is at or below it: minimum 10 with 10 unrestricted
            // is flagged, with 11 it is not. Each branch sets both the background and the minimum
            // box because recycled views keep the previous row's values.
            if (stock.getQty_stock_minimum() != 0) {
                if (stock.getQty_stock_minimum() >= stock.getQty_unrestricted()) {
                    ((StockComponentViewHolder) holder).ll_root.setBackgroundColor(context.getResources().getColor(R.color.orange));
                    ((StockComponentViewHolder) holder).ll_minimum_stock.setVisibility(View.VISIBLE);
                    ((StockComponentViewHolder) holder).tv_minimum_stock.setText(String.valueOf(stock.getQty_stock_minimum()));
                } else {
                    ((StockComponentViewHolder) holder).ll_minimum_stock.setVisibility(View.GONE);
                    ((StockComponentViewHolder) holder).ll_root.setBackgroundColor(context.getResources().getColor(R.color.black_transparent));
                }
            } else {
                ((StockComponentViewHolder) holder).ll_minimum_stock.setVisibility(View.GONE);
                ((StockComponentViewHolder) holder).ll_root.setBackgroundColor(context.getResources().getColor(R.color.black_transparent));
            }

            ((StockComponentViewHolder) holder).ll_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the detail request to the host activity matching tipe_class by casting
                    // the context to it; a class not listed here does nothing on tap.
                    if(tipe_class.equalsIgnoreCase("stock") || tipe_class.equalsIgnoreCase("stock_opname")) {
                        ((ThreePLActivity) context).PushDetailMaterialFragment(stock.getId_stock(),tipe_class);
                    }else if(tipe_class.equalsIgnoreCase("wo_cm") || tipe_class.equalsIgnoreCase("wo_cm_component")) {
                        ((WorkOrderActivity) context).PushDetailMaterialFragment(stock.getId_stock(),tipe_class);
                    }else if(tipe_class.equalsIgnoreCase("wo_pm") || tipe_class.equalsIgnoreCase("wo_pm_component"))
                    {
                        ((WorkOrderPMActivity) context).PushDetailMaterialFragment(stock.getId_stock(),tipe_class);
                    }else if(tipe_class.equalsIgnoreCase("wo_finding") || tipe_class.equalsIgnoreCase("wo_finding_component"))
                    {
                        ((WorkOrderFindingActivity) context).PushDetailMaterialFragment(stock.getId_stock(),tipe_class);
                    }
                }
            });

            ((StockComponentViewHolder) holder).ll_get_material.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen stock is stored in the application state before any navigation
                    // below, so it is already set when the previous fragment is shown again.
                    gv.setStock(stockList.get(position));
                    // For stock, this opens the stock opname form for the item's storage. For
                    // wo_cm, wo_pm, wo_finding and stock_opname it pops the back stack
                    // immediately, returning to the previous fragment. The component classes match
                    // none of these branches.
                    if(tipe_class.equalsIgnoreCase("stock")) {
                        ((ThreePLActivity) context).PushFormStockOpnameFragment(stock.getId_storage());
                    }else if(tipe_class.equalsIgnoreCase("wo_cm")) {
                        ((WorkOrderActivity) context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_class.equalsIgnoreCase("wo_pm"))
                    {
                        ((WorkOrderPMActivity) context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_class.equalsIgnoreCase("wo_finding"))
                    {
                        ((WorkOrderFindingActivity) context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_class.equalsIgnoreCase("stock_opname"))
                    {
                        ((ThreePLActivity) context).getSupportFragmentManager().popBackStackImmediate();
                    }
                }
            });

            ((StockComponentViewHolder) holder).itemView.setOnClickListener(v -> {
                // Only items whose serial profile equals 1, ignoring case, open the serial dialog;
                // requireNonNull makes a null profile throw instead of being skipped.
                if(Objects.requireNonNull(stock.getSerial_profile()).equalsIgnoreCase("1")){
                    DialogSerialNumber(stock.getArray_serial());
                }
            });
        }else{
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Overwrites the scroll tracking state directly; passing false for loading re-enables the
     * load-more trigger just as setLoaded does, and lastVisibleItem is replaced again on the next
     * scroll event.
     */
    public void reset(int lastVisibleItem, boolean loading) {

        this.lastVisibleItem = lastVisibleItem;
        this.loading = loading;

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is how a loading row is represented in stockList.
        return stockList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Must be called after a load finishes; otherwise loading stays true and no further onLoadMore
     * fires.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // Counts null placeholder rows too, since they occupy positions in the same list.
        return stockList.size();
    }

    /**
     * Holds the views of one stock card, found once per inflated layout so each bind does not
     * search the view hierarchy again.
     */
    public static class StockComponentViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_material_name,tv_available,tv_blocked_stock,tv_transit_stock,tv_qa_stock,tv_model_number,
                tv_action,tv_minimum_stock;
        private CircleImageView iv_material;
        private LinearLayout ll_button_action,ll_get_material,ll_detail,ll_minimum_stock,ll_root;
        public StockComponentViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_material_name = (TextView)itemView.findViewById(R.id.tv_material_name_stock);
            tv_available = (TextView)itemView.findViewById(R.id.tv_total_stock);
            tv_blocked_stock = (TextView)itemView.findViewById(R.id.tv_total_blocked_stock);
            tv_transit_stock = (TextView)itemView.findViewById(R.id.tv_total_transit_stock);
            tv_qa_stock = (TextView)itemView.findViewById(R.id.tv_total_qa_stock);
            tv_model_number = (TextView)itemView.findViewById(R.id.tv_model_number_stock);
            tv_action = (TextView)itemView.findViewById(R.id.tv_action_stock);
            tv_minimum_stock = (TextView)itemView.findViewById(R.id.tv_minimum_stock);

            iv_material = (CircleImageView)itemView.findViewById(R.id.iv_material);

            ll_button_action = (LinearLayout)itemView.findViewById(R.id.ll_button_action_stock);
            ll_get_material = (LinearLayout) itemView.findViewById(R.id.ll_get_material_stock);
            ll_detail = (LinearLayout)itemView.findViewById(R.id.ll_detail_stock);
            ll_minimum_stock = (LinearLayout)itemView.findViewById(R.id.ll_minimum_stock);
            ll_root = (LinearLayout)itemView.findViewById(R.id.ll_root);
        }
    }

    /**
     * Holder for the loading row used for null entries.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Without a listener, the scroll trigger still sets loading but requests nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Builds a new dialog on each call showing the serial field of every object in serialArray,
     * with the save icon hidden and only a close button. The adapter is attached to the empty list
     * first and rows are then added with insert notifications. A JSONException stops reading at
     * that element and keeps the serials read so far.
     */
    private void DialogSerialNumber(JSONArray serialArray) {

        List<String> serial_number_list = new ArrayList<>();

        dialog_serial_number = new Dialog(context);
        dialog_serial_number.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_serial_number.setContentView(R.layout.dialog_serial_number);
        dialog_serial_number.setCancelable(true);


        RecyclerView rv_serial_number = (RecyclerView) dialog_serial_number.findViewById(R.id.list_view);
        ImageView iv_save = (ImageView)dialog_serial_number.findViewById(R.id.iv_save_dialog_serial_number);
        TextView tv_close = (TextView)dialog_serial_number.findViewById(R.id.tv_closed);
        iv_save.setVisibility(View.GONE);
        tv_close.setVisibility(View.VISIBLE);

        rv_serial_number.setLayoutManager(new LinearLayoutManager(context));
        rv_serial_number.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        rv_serial_number.setItemAnimator(new DefaultItemAnimator());

        SerialNumberAdapter serial_adapter = new SerialNumberAdapter(context, serial_number_list);
        rv_serial_number.setAdapter(serial_adapter);

        try {
            for(int i = 0; i<serialArray.length(); i++){
                serial_number_list.add(serialArray.getJSONObject(i).getString("serial"));
                serial_adapter.notifyItemInserted(serial_number_list.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("serial_number "+serial_number_list.size());

        tv_close.setOnClickListener(view -> dialog_serial_number.dismiss());

        dialog_serial_number.show();
    }

    /**
     * Shares the list instance that DialogSerialNumber fills, so additions to that list are what
     * this adapter displays.
     */
    class SerialNumberAdapter extends RecyclerView.Adapter<SerialNumberAdapter.MyViewHolder> {
        private Context context;
        private List<String> serial_number_list;

        public SerialNumberAdapter(Context context, List<String> serial_number_list) {
            this.serial_number_list = serial_number_list;
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_serial_number_list, parent, false);

            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            final String serial_number = serial_number_list.get(position);

            System.out.println("serial_number adapter "+serial_number);
            // Disabled on every bind so the serials can be read but not edited.
            holder.et_serial_number.setEnabled(false);
            holder.et_serial_number.setText(serial_number);
        }

        @Override
        public int getItemCount() {
            return serial_number_list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private EditText et_serial_number;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                et_serial_number = (EditText)itemView.findViewById(R.id.et_serial_number);
            }
        }
    }

}
