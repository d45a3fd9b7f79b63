/*
 * Binds a Curency list to a spinner. NamedSpinnerAdapter draws each row, and this class only
 * supplies the currency name for the closed view and the dropdown.
 */
package com.developer.bismo.adapter;

import android.content.Context;

import com.developer.bismo.entity.Curency;

import java.util.List;

/**
 * Spinner rows of currencies, each showing the currency name.
 */
public class SpinnerCurencyAdapter extends NamedSpinnerAdapter<Curency> {

    public SpinnerCurencyAdapter(Context context, int resource, int textViewResourceId, List<Curency> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    String nameOf(Curency item) {
        return item.getName_curency();
    }
}
