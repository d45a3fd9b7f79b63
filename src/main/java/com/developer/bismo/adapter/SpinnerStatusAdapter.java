/*
 * Binds a StatusAsset list to a spinner. NamedSpinnerAdapter draws each row, and this class only
 * supplies the status name for the closed view and the dropdown.
 */
package com.developer.bismo.adapter;

import android.content.Context;

import com.developer.bismo.entity.StatusAsset;

import java.util.List;

/**
 * Spinner rows of asset statuses, each showing the status name.
 */
public class SpinnerStatusAdapter extends NamedSpinnerAdapter<StatusAsset> {

    public SpinnerStatusAdapter(Context context, int resource, int textViewResourceId, List<StatusAsset> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    String nameOf(StatusAsset item) {
        return item.getName_status();
    }
}
