/*
 * Spinner adapter for ValuationGroup items that builds its own rows instead of using
 * ArrayAdapter's default text. getView and getDropDownView both go through rowview. rowview
 * inflates the given layout when no row can be reused and keeps the text view in a holder stored
 * as the row's tag.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.developer.bismo.entity.ValuationGroup;

import java.util.List;

/**
 * Spinner rows of valuation groups: each row shows the group's name in the given text view of the
 * given row layout, both in the closed spinner and in its dropdown.
 */
public class SpinnerValuationadapter extends ArrayAdapter<ValuationGroup> {
    /**
     * The same row layout is inflated for both the closed spinner and the dropdown.
     */
    private int resource;
    private int textViewResourceId;
    private LayoutInflater flater;

    public SpinnerValuationadapter(Context context, int resource, int textViewResourceId, List<ValuationGroup> objects) {
        super(context, resource, textViewResourceId, objects);
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, parent, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, parent, position);
    }

    /**
     * A reused convertView carries its holder in its tag, so findViewById runs only once per
     * inflated row.
     */
    private View rowview(View convertView, ViewGroup parent, int position) {
        ValuationGroup rowItem = getItem(position);
        viewHolder holder;
        View rowview = convertView;
        if (rowview == null) {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the spinner attaches the returned row itself.
            rowview = flater.inflate(resource, parent, false);
            holder.txtTitle = (TextView) rowview.findViewById(textViewResourceId);
            rowview.setTag(holder);
        } else {
            holder = (viewHolder) rowview.getTag();
        }
        // The text is set on every call, because a reused row still shows the previous item's
        // name.
        holder.txtTitle.setText(rowItem.getName_valuation());
        return rowview;
    }

    private class viewHolder {
        TextView txtTitle;
    }
}
