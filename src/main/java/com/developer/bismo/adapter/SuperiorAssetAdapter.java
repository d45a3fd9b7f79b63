/*
 * Feeds a RecyclerView from a list of SuperiorAsset rows, where each null entry is drawn as a
 * loading spinner and a scroll listener asks for the next page near the end of the list. The
 * constructor reads tipe_asset and tipe_form_asset from the application's GlobalVariable. These
 * two values decide which buttons a row shows and what each tap does. A tap either writes the
 * chosen asset's fields back into GlobalVariable and pops the host activity's back stack, or asks
 * the host to push a child fragment for that asset. Paging needs the caller to call setLoaded or
 * reset after each page arrives, because the listener fires once and then waits.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrderFinding.WorkOrderFindingActivity;
import com.developer.bismo.WorkOrderPM.WorkOrderPMActivity;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.asset_cable.AssetCableActivity;
import com.developer.bismo.entity.SuperiorAsset;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.GlobalVariable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw RecyclerView.Adapter so it can hand out two unrelated holder types;
 * onBindViewHolder tells them apart with instanceof checks.
 */
public class SuperiorAssetAdapter extends RecyclerView.Adapter{
    /**
     * getItemViewType returns this for non-null list entries and VIEW_PROG for null ones.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Holds the caller's list reference as passed in, so the caller's appends, removals and null
     * placeholders show here after the matching notify call.
     */
    private List<SuperiorAsset> superiorAssetList;

    //adding listener
    private OnLoadMoreListener onLoadMoreListener;

    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 5;
    /**
     * Both are refreshed on every scroll event; reset can overwrite lastVisibleItem, but the next
     * scroll replaces it again.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is triggered until setLoaded or reset clears it; while true,
     * further scrolling never calls onLoadMore.
     */
    private boolean loading;
    /**
     * Each click handler casts this to a specific host activity, so it must be the activity that
     * matches the current tipe_form_asset.
     */
    private Context context;
    private GlobalVariable gv;
    /**
     * Both type strings are copied once here, so later changes to GlobalVariable do not affect
     * this adapter; tipe_class and tipe_level_asset, by contrast, are read at click time.
     */
    private String tipe_asset = "";
    private String tipe_form_asset = "";

    public SuperiorAssetAdapter(Context context, List<SuperiorAsset> superiorAssetList, RecyclerView recyclerView) {
        this.superiorAssetList = superiorAssetList;
        this.context = context;
        gv = (GlobalVariable) context.getApplicationContext();
        this.tipe_asset = gv.getTipe_asset();
        this.tipe_form_asset = gv.getTipe_form_asset();
        // With any other layout manager, or none, no scroll listener is attached and onLoadMore
        // never fires.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    System.out.println("total itemcount "+totalItemCount+ " lastvisible "+lastVisibleItem);
                    // Example with visibleThreshold 5: 20 items and last visible index 15 gives 20
                    // <= 20, which triggers a load; at index 14 it gives 20 <= 19, which does not.
                    if(!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)){
                        if(onLoadMoreListener != null){
                            onLoadMoreListener.onLoadMore();
                            System.out.println("onload more");
                        }
                        // Set even when no listener is registered, so a listener added later stays
                        // silent until setLoaded or reset clears the flag.
                        loading = true;
                        System.out.println("loading");
                    }
                }
            });
        }

    }

    /**
     * Lets the caller reopen paging by passing false, for example after reloading the list from
     * scratch.
     */
    public void reset(int lastVisibleItem, boolean loading) {
        this.lastVisibleItem = lastVisibleItem;
        this.loading = loading;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the convention for the loading footer.
        return superiorAssetList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            // Asset rows use the custom_layout_asset_cable layout for every form type.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_asset_cable, parent, false);
            vh = new SuperiorAssetViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a SuperiorAssetViewHolder is taken to be the progress holder in
        // the else branch.
        if (holder instanceof SuperiorAssetViewHolder) {
            final SuperiorAsset superiorAsset = superiorAssetList.get(position);
            System.out.println("code asset "+superiorAsset.getCode_asset());
            SuperiorAssetViewHolder userViewHolder = (SuperiorAssetViewHolder) holder;
            userViewHolder.tv_code.setText(superiorAsset.getCode_asset());
            userViewHolder.tv_desc.setText(superiorAsset.getDescription_asset());
            userViewHolder.tv_brand.setText(context.getString(R.string.material_code)+" "+superiorAsset.getBrand_material());
            userViewHolder.tv_model.setText(context.getString(R.string.material_desc)+" "+ superiorAsset.getModel_number());
            userViewHolder.tv_serial.setText(context.getString(R.string.serial_asset)+" "+superiorAsset.getSerial_number());
            userViewHolder.tv_count_child.setText(superiorAsset.getCount_child());
            userViewHolder.tv_action.setText(context.getString(R.string.get_asset));
            // Shows the address only when it is non-null, non-empty and not the literal text
            // "null" in any letter case.
            if(superiorAsset.getAddress_location() != null && !superiorAsset.getAddress_location().equalsIgnoreCase("")
                    && !superiorAsset.getAddress_location().equalsIgnoreCase("null")){
                userViewHolder.ll_address.setVisibility(View.VISIBLE);
                userViewHolder.tv_address.setText(superiorAsset.getAddress_location());
            }else{
                // Hidden explicitly because holders are recycled, and a row that once showed an
                // address would otherwise keep the box visible.
                userViewHolder.ll_address.setVisibility(View.GONE);
            }
            // The detail box is hidden for every row.
            userViewHolder.ll_detail.setVisibility(View.GONE);
            // These four picker forms hide the child and update buttons. They are never set back
            // to visible, but tipe_form_asset is fixed for the adapter, so all rows get the same
            // choice.
            if(tipe_form_asset.equalsIgnoreCase("asset_cable_kasset") || tipe_form_asset.equalsIgnoreCase("asset_sc_joint")
                    || tipe_form_asset.equalsIgnoreCase("form_stock") || tipe_form_asset.equalsIgnoreCase("form_stock_opname")){
                userViewHolder.ll_child.setVisibility(View.GONE);
                userViewHolder.ll_update.setVisibility(View.GONE);
            }
            // Attached even when the box is hidden, so it only matters for the form types that
            // leave it visible.
            userViewHolder.ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parses the child count text; a count of 0 shows a toast, and a value that is
                    // not an integer makes Integer.valueOf throw.
                    if(Integer.valueOf(superiorAsset.getCount_child()) == 0){
                        Toast.makeText(context,context.getString(R.string.no_child),Toast.LENGTH_SHORT).show();
                    }else{
                        // Each branch casts the context to the matching host and pushes a child
                        // list for this asset's code under a tag; a form type not listed here does
                        // nothing.
                        if(tipe_form_asset.equalsIgnoreCase("form_asset")){
                            if(gv.getTipe_level_asset().equalsIgnoreCase("old")){
                                ((AssetActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"old_asset");
                            }else{
                                ((AssetActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"superior_asset");
                            }
                        }else if(tipe_form_asset.equalsIgnoreCase("form_cable")){
                            ((AssetCableActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"superior_asset_cable");
                        }else if(tipe_form_asset.equalsIgnoreCase("progress_task")){
                            ((WorkOrderPMActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"superior_asset_task");
                        }else if(tipe_form_asset.equalsIgnoreCase("progress_before")){
                            ((WorkOrderPMActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"superior_asset_before");
                        }else if(tipe_form_asset.equalsIgnoreCase("asset_cm") && context instanceof WorkOrderPMActivity){
                            ((WorkOrderPMActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"asset_cm");
                        }else if(tipe_form_asset.equalsIgnoreCase("asset_cm")){
                            ((WorkOrderActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"asset_cm");
                        }else if(tipe_form_asset.equalsIgnoreCase("asset_finding")){
                            ((WorkOrderFindingActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"asset_finding");
                        }else if(tipe_form_asset.equalsIgnoreCase("form_stock_superior")){
                            // Picks the host by tipe_class at click time: wo_pm or wo_finding, and
                            // any other value falls to WorkOrderActivity.
                            if(gv.getTipe_class().equalsIgnoreCase("wo_pm")){
                                ((WorkOrderPMActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"form_stock");
                            }else if(gv.getTipe_class().equalsIgnoreCase("wo_finding")){
                                ((WorkOrderFindingActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"form_stock");
                            }else{
                                ((WorkOrderActivity)context).PushChildFragment(superiorAsset.getCode_asset(),"form_stock");
                            }
                        }
                    }
                }
            });
            // A tap on the whole row is the selection action for the picker forms. For any other
            // tipe_form_asset it does nothing.
            userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tipe_form_asset.equalsIgnoreCase("asset_cable_kasset")){
                        // Records the tapped asset as the old asset, then returns to the previous
                        // fragment.
                        gv.setId_old_asset(superiorAsset.getId_asset());
                        gv.setName_old_asset(superiorAsset.getCode_asset());
                        ((AssetCableActivity)context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_form_asset.equalsIgnoreCase("asset_sc_joint")){
                        // tipe_asset picks which field of the joint the tapped asset fills; any
                        // value not matched fills the start side.
                        if(tipe_asset.equalsIgnoreCase("asset_sc_joint_end")){
                            gv.setEnd_sc(superiorAsset.getCode_asset());
                            gv.setEnd_sc_id(superiorAsset.getId_asset());
                            // Stored as "latitude,longitude", so latitude -6.2 and longitude 106.8
                            // give "-6.2,106.8".
                            gv.setEnd_sc_location(superiorAsset.getLatitude()+","+superiorAsset.getLongitude());
                        }else if(tipe_asset.equalsIgnoreCase("asset_sc_joint_cable")){
                            gv.setAsset_cable(superiorAsset.getCode_asset());
                            gv.setAsset_cable_id(superiorAsset.getId_asset());
                        }else if(tipe_asset.equalsIgnoreCase("media_holder_create")){
                            // Appends one entry made of latitude, longitude, code and address
                            // joined by commas, instead of replacing a single value as the other
                            // branches do.
                            gv.addMedia_holder(superiorAsset.getLatitude()+","+superiorAsset.getLongitude()+","
                                    +superiorAsset.getCode_asset()+","+superiorAsset.getAddress_location());
                        }else{
                            gv.setStart_sc(superiorAsset.getCode_asset());
                            gv.setStart_sc_id(superiorAsset.getId_asset());
                            gv.setStart_sc_location(superiorAsset.getLatitude()+","+superiorAsset.getLongitude());
                        }
                        ((AssetCableActivity)context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_form_asset.equalsIgnoreCase("form_stock")){
                        // Stores id, code and serial number, then pops the back stack of the host
                        // chosen by tipe_class.
                        gv.setId_old_asset(superiorAsset.getId_asset());
                        gv.setName_old_asset(superiorAsset.getCode_asset());
                        gv.setSerial_number(superiorAsset.getSerial_number());
                        // The host is told apart by tipe_class, as for form_stock_superior.
                        if(gv.getTipe_class().equalsIgnoreCase("wo_pm")){
                            ((WorkOrderPMActivity)context).getSupportFragmentManager().popBackStackImmediate();
                        }else if(gv.getTipe_class().equalsIgnoreCase("wo_finding")){
                            ((WorkOrderFindingActivity)context).getSupportFragmentManager().popBackStackImmediate();
                        }else{
                            ((WorkOrderActivity)context).getSupportFragmentManager().popBackStackImmediate();
                        }
                    }else if(tipe_form_asset.equalsIgnoreCase("form_stock_opname")){
                        // Builds the selection as a JSON object; org.json putOpt skips a key whose
                        // value is null, so missing fields are simply absent.
                        try{
                            JSONObject object = new JSONObject();
                            object.putOpt("id_asset",superiorAsset.getId_asset());
                            object.putOpt("code_asset",superiorAsset.getCode_asset());
                            object.putOpt("desc_asset",superiorAsset.getDescription_asset());
                            object.putOpt("serial_number",superiorAsset.getSerial_number());
                            // Not reached if building the object throws, yet the catch block still
                            // pops the back stack, so the screen closes either way.
                            gv.setData_asset(object);
                            ((ThreePLActivity)context).getSupportFragmentManager().popBackStackImmediate();
                        }catch(JSONException e){
                            e.printStackTrace();
                            ((ThreePLActivity)context).getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                }
            });
            // Stores the asset according to tipe_asset first, then pops the back stack of the host
            // chosen by tipe_form_asset; the order matters because the pop returns to the previous
            // fragment immediately.
            userViewHolder.ll_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tipe_asset.equalsIgnoreCase("superior")){
                        gv.setId_superior_asset(superiorAsset.getId_asset());
                        // Stores one more than the row's level, so a level of "2" is saved as 3; a
                        // level that is not an integer makes Integer.valueOf throw.
                        gv.setLevel_superior_asset(Integer.valueOf(superiorAsset.getLevel_asset())+1);
                        gv.setSuperior_asset(superiorAsset.getCode_asset());
                    }else if(tipe_asset.equalsIgnoreCase("old")){
                        gv.setId_old_asset(superiorAsset.getId_asset());
                        gv.setName_old_asset(superiorAsset.getCode_asset());
                    }else if(tipe_asset.equalsIgnoreCase("asset_task")){
                        gv.setId_old_asset(superiorAsset.getId_asset());
                        gv.setName_old_asset(superiorAsset.getCode_asset());
                    }else{
                        gv.setId_old_asset(superiorAsset.getId_asset());
                        gv.setName_old_asset(superiorAsset.getCode_asset());
                    }
                    // A form type not listed here stores the values but leaves the back stack as
                    // it is.
                    if(tipe_form_asset.equalsIgnoreCase("form_asset")){
                        ((AssetActivity)context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_form_asset.equalsIgnoreCase("form_cable")){
                        ((AssetCableActivity)context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_form_asset.equalsIgnoreCase("progress_task")){
                        ((WorkOrderPMActivity)context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_form_asset.equalsIgnoreCase("progress_before")){
                        ((WorkOrderPMActivity)context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_form_asset.equalsIgnoreCase("asset_cm")){
                        ((FragmentActivity)context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_form_asset.equalsIgnoreCase("asset_finding")){
                        ((WorkOrderFindingActivity)context).getSupportFragmentManager().popBackStackImmediate();
                    }else if(tipe_form_asset.equalsIgnoreCase("form_stock_superior")){
                        // Same tipe_class choice of host as in the child handler.
                        if(gv.getTipe_class().equalsIgnoreCase("wo_pm")){
                            ((WorkOrderPMActivity)context).getSupportFragmentManager().popBackStackImmediate();
                        }else if(gv.getTipe_class().equalsIgnoreCase("wo_finding")){
                            ((WorkOrderFindingActivity)context).getSupportFragmentManager().popBackStackImmediate();
                        }else{
                            ((WorkOrderActivity)context).getSupportFragmentManager().popBackStackImmediate();
                        }
                    }
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Call after the next page has been appended and the spinner entry removed, so scrolling can
     * trigger another load.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // The count includes any null spinner entries, since they occupy positions in the list.
        return superiorAssetList.size();
    }

    /**
     * Can be set after construction because the scroll listener reads this field each time it
     * triggers.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets text,
     * visibility and listeners.
     */
    public static class SuperiorAssetViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_code, tv_desc,
                tv_brand, tv_model, tv_serial,
                tv_address, tv_action, tv_count_child;

        private LinearLayout ll_address, ll_button_action, ll_update,
                ll_detail, ll_child;
        public SuperiorAssetViewHolder(final View itemView) {
            super(itemView);
            //set card view holder
            tv_code = (TextView) itemView.findViewById(R.id.tv_code_custom_superior);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc_custom_superior);
            tv_brand = (TextView) itemView.findViewById(R.id.tv_brand_custom_superior);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model_number_custom_superior);
            tv_serial = (TextView) itemView.findViewById(R.id.tv_serial_number_custom_superior);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address_custom_superior);
            tv_count_child = (TextView) itemView.findViewById(R.id.tv_count_child);
            tv_action = (TextView) itemView.findViewById(R.id.tv_action_custom_superior);

            ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address_custom_superior);
            ll_button_action= (LinearLayout) itemView.findViewById(R.id.ll_button_action_custom_superior);
            ll_update = (LinearLayout) itemView.findViewById(R.id.ll_update_custom_superior);
            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail_custom_superior);
            ll_child = (LinearLayout) itemView.findViewById(R.id.ll_child_custom_superior);
        }
    }

    /**
     * Holder for the loading footer row; onBindViewHolder only switches its bar to indeterminate
     * mode.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;
        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
