package com.developer.bismo.adapter;

import android.content.Context;

import com.developer.bismo.entity.RetiredReason;

import java.util.List;

/**
 * Spinner rows of retired reasons (also used for plain numbered choices), each showing the name.
 */
public class SpinnerRetiredReasonAdapter extends NamedSpinnerAdapter<RetiredReason> {

    public SpinnerRetiredReasonAdapter(Context context, int resource, int textViewResourceId, List<RetiredReason> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    String nameOf(RetiredReason item) {
        return item.getName_retired();
    }
}
