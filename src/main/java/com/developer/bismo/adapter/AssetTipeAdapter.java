/*
 * Lists AssetType items with paged loading: a null entry in the list is drawn as a spinner row,
 * and every other entry as a row with a code and a name. When the RecyclerView uses a
 * LinearLayoutManager, the constructor adds a scroll listener. That listener calls the registered
 * OnLoadMoreListener once the last visible row comes within visibleThreshold of the end, then sets
 * loading so it does not fire again. The caller must clear the flag with setLoaded or reset after
 * adding the next page; until then, scrolling requests nothing more.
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
import com.developer.bismo.entity.AssetType;

import java.util.List;

public class AssetTipeAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * True from the moment a load is requested until setLoaded or reset clears it; while true, the
     * scroll listener makes no further requests.
     */
    private boolean loading;
    private List<AssetType> assetTypeList;
    private OnLoadMoreListener onLoadMoreListener;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * How close the last visible row must come to the end before a load is requested.
     */
    private int visibleThreshold = 5;

    private int lastVisibleItem;
    private int totalItemCount;

    public static class AssetTipeViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_code_asset_tipe, tv_name_asset_tipe;

        public AssetTipeViewHolder(View view) {
            super(view);
            tv_code_asset_tipe =  (TextView) view.findViewById(R.id.tv_id_region);
            tv_name_asset_tipe = (TextView) view.findViewById(R.id.tv_ket_region);
        }

    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public AssetTipeAdapter(Context context , List<AssetType> assetTypeList, RecyclerView recyclerView) {
        this.assetTypeList = assetTypeList;
        this.context = context;

        // With any other layout manager no scroll listener is added, so the load callback is never
        // triggered from here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    System.out.println("total itemcount "+ totalItemCount +" lastvisible "+ lastVisibleItem);
                    // Example: with 20 items and last visible position 15, 15 + 5 = 20 and 20 <=
                    // 20, so the load fires; at position 14 the sum is 19 and nothing happens. The
                    // flag is set even when no listener is registered.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                            System.out.println("onload more");
                        }
                        loading = true;
                        System.out.println("loading");
                    }
                }
            });
        }
    }

    /**
     * Lets the caller overwrite the tracked last visible position and the loading flag; passing
     * false for loading allows the next load request.
     */
    public void reset(int lastVisibleItem, boolean loading){
        this.lastVisibleItem = lastVisibleItem;
        this.loading = loading;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the spinner layout, so a page in progress can be shown by adding
        // null to the list.
        return assetTypeList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolders = null;

        if (viewType == VIEW_ITEM) {

            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_region, parent, false);

            viewHolders = new AssetTipeViewHolder(listItem);
        } else {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);

            viewHolders = new ProgressViewHolder(listItem);

        }
        return viewHolders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Branches on the holder's class, which onCreateViewHolder chose from the view type for
        // this position, so a spinner holder never reaches the data branch.
        if(holder instanceof AssetTipeViewHolder){
            AssetType data = assetTypeList.get(position);
            // displaying text view data
            AssetTipeViewHolder asset_view = (AssetTipeViewHolder) holder;
            asset_view.tv_code_asset_tipe.setText(data.getCode_asset_tipe());
            asset_view.tv_name_asset_tipe.setText(data.getName_asset_tipe());
        }else{
            ((AssetTipeAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Call after the requested page has been added to the list, so that further scrolling can
     * request the next one.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return assetTypeList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
