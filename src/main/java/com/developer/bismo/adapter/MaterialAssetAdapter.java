/*
 * Shows Material entries in a RecyclerView as brand and model text, and asks its owner for more
 * items when scrolling nears the end. A null element in the list stands for a loading row, which
 * is drawn with an indeterminate progress bar. The scroll listener set up in the constructor calls
 * OnLoadMoreListener and then sets loading. After that, no further request is made until the owner
 * calls setLoaded, or reset with false, once the new page is in the list.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.Material;

import java.util.List;

public class MaterialAssetAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder; VIEW_PROG marks
     * null placeholder entries.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private List<Material> materialList;
    private Context context;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Refreshed from the layout manager on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Blocks repeated onLoadMore calls while a page is being fetched; it starts as false.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public MaterialAssetAdapter(Context context, List<Material> materialList, RecyclerView mRecyclerView) {
        this.materialList = materialList;
        this.context = context;
        // Only a LinearLayoutManager or a subclass of it gets the scroll listener; with any other
        // layout manager, onLoadMore is never fired.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
                    .getLayoutManager();

            mRecyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);
                            // With 20 items and a threshold of 5, the request fires once the last
                            // visible position reaches 15, because 20 <= 15 + 5.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                    System.out.println("onload more");
                                }
                                // Set even when no listener is registered, so a listener added
                                // later stays idle until setLoaded or reset clears the flag.
                                loading = true;
                                System.out.println("loading");
                            }
                        }
                    });
        }
    }

    /**
     * Lets the owner set both fields directly; passing false for loading allows requests again,
     * and lastVisibleItem is overwritten on the next scroll.
     */
    public void reset(int lastVisibleItem, boolean loading) {
        this.lastVisibleItem = lastVisibleItem;
        this.loading = loading;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element yields VIEW_PROG, so appending null to the list puts a spinner row at
        // that position.
        return materialList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_material_asset, parent, false);
            vh = new MaterialViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder class follows the view type chosen from this entry, so in this branch the
        // material is non-null.
        if (holder instanceof MaterialViewHolder) {
            Material material = materialList.get(position);
            ((MaterialViewHolder) holder).tv_material.setText(material.getBrand_material()+" - "+material.getModel_number());

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Call after the new items are in the list so that the next scroll near the end can request
     * again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class MaterialViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_material;
        private TextView tv_desc_material;

        public MaterialViewHolder(View v) {
            super(v);
            tv_material = (TextView) v.findViewById(R.id.tv_material_custom_material);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

}
