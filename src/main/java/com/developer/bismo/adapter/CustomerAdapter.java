/*
 * Lists Customer records to choose one from, with paged loading: null entries are drawn as a
 * spinner row, and the others as a supplier row with a contact person and an optional address.
 * When the RecyclerView uses a LinearLayoutManager, the constructor adds a scroll listener. It
 * asks the OnLoadMoreListener for more once the end is within visibleThreshold rows, then keeps
 * loading true until setLoaded or reset clears it. Tapping a row hands the supplier's id and name
 * to the application object and pops the top entry off the hosting activity's fragment back stack.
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
import com.developer.bismo.asset_cable.AssetCableActivity;
import com.developer.bismo.entity.Customer;
import com.developer.bismo.utility.GlobalVariable;

import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Set when a load is requested and cleared only by setLoaded or reset; while it is set,
     * scrolling requests nothing.
     */
    private boolean loading;
    private GlobalVariable gv;
    private List<Customer> customerList;
    private OnLoadMoreListener onLoadMoreListener;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private int visibleThreshold = 5;

    private int lastVisibleItem;
    private int totalItemCount;



    private class CustomerHolder extends RecyclerView.ViewHolder{
        private TextView
                tv_name_supplier,
                tv_contact_person,
                tv_address;
        private LinearLayout
                ll_address,
                ll_customer;

        private CustomerHolder(View view) {
            super(view);
            tv_name_supplier = (TextView) view.findViewById(R.id.tv_name_supplier);
            tv_contact_person = (TextView) view.findViewById(R.id.tv_contact_person);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
            ll_customer = (LinearLayout) view.findViewById(R.id.ll_customer);
        }

    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public CustomerAdapter(Context context , List<Customer> customerList, RecyclerView recyclerView) {
        this.customerList = customerList;
        this.context = context;
        // The application object must be a GlobalVariable or this cast throws. The tap handler
        // writes the chosen supplier through it.
        gv = (GlobalVariable) context.getApplicationContext();
        // Without a LinearLayoutManager no scroll listener is added and no further pages are ever
        // requested from here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    System.out.println("total itemcount "+ totalItemCount +" lastvisible "+ lastVisibleItem);
                    // Example: with 30 items and last visible position 25, 25 + 5 = 30 and 30 <=
                    // 30, so the load fires; at position 24 the sum is 29 and nothing happens.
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

    public void reset(int lastVisibleItem, boolean loading){
        this.lastVisibleItem = lastVisibleItem;
        this.loading = loading;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry picks the spinner layout; every non-null Customer gets the supplier row.
        return customerList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolders = null;

        if (viewType == VIEW_ITEM) {

            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_customer, parent, false);

            viewHolders = new CustomerHolder(listItem);
        }else {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);

            viewHolders = new CustomerAdapter.ProgressViewHolder(listItem);

        }
        return viewHolders;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CustomerHolder) {
            final Customer customer = customerList.get(position);

            CustomerHolder customer_view = (CustomerHolder) holder;
            customer_view.tv_name_supplier.setText(customer.getName_supplier());
            // Joins the contact_person string resource, one space and the contact person, giving
            // "<label> <name>".
            customer_view.tv_contact_person.setText(context.getString(R.string.contact_person) +" " + customer.getContact_person());

            // An address that is null, empty or "null" in any letter case hides the line. That
            // branch also clears the text, so a recycled holder shows no address left over from
            // another customer.
            if(customer.getAddress_location() != null &&
                !customer.getAddress_location().equalsIgnoreCase("") &&
                    !customer.getAddress_location().equalsIgnoreCase("null")){
                customer_view.ll_address.setVisibility(View.VISIBLE);
                customer_view.tv_address.setText(customer.getAddress_location());
            }else{
                customer_view.ll_address.setVisibility(View.GONE);
                customer_view.tv_address.setText("");
            }

            customer_view.ll_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The values come from the customer captured when the row was bound. The
                    // context must be an AssetCableActivity, because the cast that follows these
                    // calls throws for any other context.
                    gv.setValuationId(customer.getId_supplier());
                    gv.setValuationName(customer.getName_supplier());
                    ((AssetCableActivity) context).getSupportFragmentManager().popBackStackImmediate();
                }
            });

        }else{
            ((CustomerAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Call after the requested page has been added to the list, so that the scroll listener may
     * ask for the next one.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
