/*
 * Shows suppliers in a RecyclerView as rows with a name and an optional address, and renders each
 * null entry in the list as a spinner row. A scroll listener added in the constructor compares the
 * layout's item count with the last visible position. Once the end is within visibleThreshold
 * rows, it calls onLoadMore and sets loading, so the request fires only once. The caller owns
 * supplierList and must call setLoaded or reset to clear loading before another request can fire.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.Supplier;

import java.util.List;

public class SupplierListAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType; VIEW_PROG stands for a null entry in
     * supplierList.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private List<Supplier> supplierList;
    private Context context;

    /**
     * How close, in rows, the last visible row may get to the end of the list before more data is
     * requested.
     */
    private int visibleThreshold = 5;
    /**
     * Both are refreshed from the layout manager on every scroll event, so a value passed to reset
     * is overwritten on the next scroll.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is triggered until setLoaded or reset clears it; while it is
     * true, scrolling requests nothing more.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;


    public SupplierListAdapter(Context context, List<Supplier> supplierList, RecyclerView recyclerView) {
        this.supplierList = supplierList;
        this.context = context;

        // The end-of-list check needs LinearLayoutManager positions; if the RecyclerView has no
        // such manager at construction time, no listener is added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();

                    System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);

                    // Example: with 20 items and last visible position 15, 20 <= 15 + 5 holds, so
                    // a load fires; at position 14 it does not. The test ignores dy, so it can
                    // also fire while scrolling up near the end.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // Close to the end of the list: request more items
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();

                            System.out.println("onload more");
                        }
                        // Set even when no listener is registered, so a listener attached later
                        // still waits for setLoaded or reset before it is called.
                        loading = true;
                        System.out.println("loading");
                    }
                }
            });
        }


    }

    /**
     * Writes the trigger state directly; passing false for loading re-arms the end-of-list check.
     */
    public void reset(int lastVisibleItem, boolean loading) {
        this.lastVisibleItem = lastVisibleItem;
        this.loading = loading;
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry selects the spinner layout, which is what keeps onBindViewHolder from
        // reading supplier fields out of null.
        return supplierList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_supplier_asset, parent, false);
            vh = new SupplierViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on holder class, not view type; any holder that is not a SupplierViewHolder
        // is treated as a ProgressViewHolder and its bar is set to indeterminate mode.
        if (holder instanceof SupplierViewHolder) {
            Supplier supplier = supplierList.get(position);
            SupplierViewHolder supplierViewholder = (SupplierViewHolder) holder;

            supplierViewholder.tv_name_supplier.setText(supplier.getName_supplier());
            // The address row shows only for a non-empty value that is not the text "null" in any
            // case; a recycled row loses the previous supplier's address.
            if (supplier.getAddress_location() != null && !supplier.getAddress_location().equalsIgnoreCase("") && !supplier.getAddress_location().equalsIgnoreCase("null")) {
                supplierViewholder.ll_address_supplier.setVisibility(View.VISIBLE);
                supplierViewholder.tv_address_supplier.setText(supplier.getAddress_location());
            } else {
                supplierViewholder.ll_address_supplier.setVisibility(View.GONE);
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    /**
     * Call this once a requested batch has been handled; until then the scroll listener never asks
     * again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return supplierList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holds the spinner shown for a null list entry.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Caches the name text, the address text and the address container whose visibility
     * onBindViewHolder toggles.
     */
    public static class SupplierViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name_supplier, tv_address_supplier;
        private LinearLayout ll_address_supplier;

        public SupplierViewHolder(View itemView) {
            super(itemView);
            tv_name_supplier = (TextView) itemView.findViewById(R.id.tv_name_supplier_custom_supplier);
            tv_address_supplier = (TextView) itemView.findViewById(R.id.tv_address_custom_supplier);
            ll_address_supplier = (LinearLayout) itemView.findViewById(R.id.ll_supplier_custom_supplier);
        }
    }


}
