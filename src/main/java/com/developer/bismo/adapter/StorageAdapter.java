/*
 * Provides the storage rows of the paged picker built on PagedListAdapter, which supplies the
 * loading row and the next-page trigger. Each bind fills the storage description and name and
 * shows or hides the address line. It also sets a tap handler that writes the storage into
 * GlobalVariable before popping the back stack.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.Storage;
import com.developer.bismo.utility.GlobalVariable;

import java.util.List;

/**
 * Paged storage picker. A row shows the storage, its service-point team and, when known, the
 * team's address. Tapping a storage stores it in GlobalVariable and closes the picker, so the form
 * underneath reads it when it resumes.
 */
public class StorageAdapter extends PagedListAdapter<Storage> {

    private GlobalVariable gv;

    public StorageAdapter(Context context, List<Storage> storageList, RecyclerView recyclerView) {
        super(context, storageList, recyclerView);
        gv = (GlobalVariable) context.getApplicationContext();
    }

    @Override
    RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        // It reuses the customer row layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_customer, parent, false);
        return new StorageHolder(v);
    }

    @Override
    void onBindItem(RecyclerView.ViewHolder holder, final Storage storage) {
        StorageHolder storage_view = (StorageHolder) holder;
        // The supplier-name view shows the storage description, and the contact-person view shows
        // the name.
        storage_view.tv_storage.setText(storage.getStorage_description());
        storage_view.tv_name.setText(storage.getName());

        // Rows are recycled, so the address row is set both ways.
        String address = storage.getTim_serpo_address();
        // The address shows only when it is non-null, non-empty and not the text "null" in any
        // letter case. For example, "NULL" also hides the row.
        if (address != null && !address.equalsIgnoreCase("") && !address.equalsIgnoreCase("null")) {
            storage_view.ll_address.setVisibility(View.VISIBLE);
            storage_view.tv_address.setText(address);
        } else {
            storage_view.ll_address.setVisibility(View.GONE);
        }

        // The handler sits on the row container and is set again on each bind, so a recycled row
        // hands over the storage it now shows.
        storage_view.ll_storage.setOnClickListener(view -> {
            gv.setStorage(storage);
            ((AppCompatActivity) context).getSupportFragmentManager().popBackStackImmediate();
        });
    }

    private class StorageHolder extends RecyclerView.ViewHolder {
        private TextView tv_storage, tv_name, tv_address;
        private LinearLayout ll_address, ll_storage;

        private StorageHolder(View v) {
            super(v);
            tv_storage = (TextView) v.findViewById(R.id.tv_name_supplier);
            tv_name = (TextView) v.findViewById(R.id.tv_contact_person);
            tv_address = (TextView) v.findViewById(R.id.tv_address);
            ll_address = (LinearLayout) v.findViewById(R.id.ll_address);
            ll_storage = (LinearLayout) v.findViewById(R.id.ll_customer);
        }
    }
}
