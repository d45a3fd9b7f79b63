/*
 * Binds a MaintenanceTimeCycle list to a spinner. NamedSpinnerAdapter draws each row, and this
 * class only supplies the maintenance name shown in both the closed view and the dropdown.
 */
package com.developer.bismo.adapter;

import android.content.Context;

import com.developer.bismo.entity.MaintenanceTimeCycle;

import java.util.List;

/**
 * Spinner rows of maintenance time units, each showing the unit name.
 */
public class SpinnerMaintenanceTimeAdapter extends NamedSpinnerAdapter<MaintenanceTimeCycle> {

    public SpinnerMaintenanceTimeAdapter(Context context, int resource, int textViewResourceId, List<MaintenanceTimeCycle> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    String nameOf(MaintenanceTimeCycle item) {
        return item.getName_maintenance();
    }
}
