/*
 * Provides the serial-number rows of the paged picker built on PagedListAdapter. The base class
 * supplies the loading row and the next-page trigger, and this class inflates each serial row and
 * handles its tap. The tap writes the chosen serial into GlobalVariable in one of two shapes,
 * chosen by tipe_serial. It then pops the picker off the back stack so the form below shows again.
 */
package com.developer.bismo.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.developer.bismo.R;
import com.developer.bismo.entity.SerialNumber;
import com.developer.bismo.utility.GlobalVariable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Paged serial-number picker. Tapping a serial hands it to the form underneath through
 * GlobalVariable and closes the picker: the use-component form ("good_issue") reads the whole
 * SerialNumber, the stock-opname form ("stock_opname") reads a {"serial_number": ...} object.
 */
public class SerialNumberAdapter extends PagedListAdapter<SerialNumber> {

    private GlobalVariable gv;
    /**
     * It is compared case-insensitively with "stock_opname". Any other value takes the
     * SerialNumber branch.
     */
    private String tipe_serial;

    public SerialNumberAdapter(Context context, List<SerialNumber> serialNumberList, RecyclerView recyclerView,
                               String tipe_serial, String tipe_class) {
        super(context, serialNumberList, recyclerView);
        gv = (GlobalVariable) context.getApplicationContext();
        this.tipe_serial = tipe_serial;
    }

    @Override
    RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_material_asset, parent, false);
        return new SerialHolder(v);
    }

    @Override
    void onBindItem(RecyclerView.ViewHolder holder, final SerialNumber serialNumber) {
        SerialHolder serial_view = (SerialHolder) holder;
        serial_view.tv_serial.setText(serialNumber.getSerial_number());

        // The listener is set again on each bind, so a recycled row always hands over the serial
        // it currently shows.
        serial_view.itemView.setOnClickListener(view -> {
            if (tipe_serial.equalsIgnoreCase("stock_opname")) {
                try {
                    JSONObject object = new JSONObject();
                    // putOpt leaves the key out when the serial is null, which gives an empty
                    // object.
                    object.putOpt("serial_number", serialNumber.getSerial_number());
                    gv.setData_asset(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // In this branch the whole entity is stored, not only its serial text.
                gv.setSerialNumber(serialNumber);
            }
            // Every host of the picker (3PL and the work-order screens) is an AppCompatActivity.
            ((AppCompatActivity) context).getSupportFragmentManager().popBackStackImmediate();
        });
    }

    private class SerialHolder extends RecyclerView.ViewHolder {
        private TextView tv_serial;

        private SerialHolder(View v) {
            super(v);
            tv_serial = (TextView) v.findViewById(R.id.tv_material_custom_material);
        }
    }
}
