package com.developer.bismo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner rows that show one name per item, in the given text view of the given row layout, both
 * in the closed spinner and in its dropdown. Subclasses say which name an item shows.
 */
abstract class NamedSpinnerAdapter<T> extends ArrayAdapter<T> {
    private int textViewResourceId;

    NamedSpinnerAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
        this.textViewResourceId = textViewResourceId;
    }

    abstract String nameOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return named(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return named(super.getDropDownView(position, convertView, parent), position);
    }

    private View named(View rowview, int position) {
        ((TextView) rowview.findViewById(textViewResourceId)).setText(nameOf(getItem(position)));
        return rowview;
    }
}
