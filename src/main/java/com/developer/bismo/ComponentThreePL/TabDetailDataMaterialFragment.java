/*
 * Shows one material's details as labelled text rows. The data comes from a JSON object held on
 * the application-wide GlobalVariable, read once in onCreateView. Every value starts as an empty
 * string, so a JSONException partway through still leaves each row filled, with later fields
 * showing only their label. The serial_profile number picks between the asset and non-asset type
 * labels. The minimum-stock row is only made visible when the minimum is at or above the available
 * quantity.
 */
package com.developer.bismo.ComponentThreePL;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.utility.GlobalVariable;

import org.json.JSONException;

/**
 * Holds no state beyond its bound views and the application object; all content is set once when
 * the view is created.
 */
public class TabDetailDataMaterialFragment extends Fragment{

    @BindView(R.id.tv_material_code_detail_material)TextView tv_material_code;
    @BindView(R.id.tv_material_name_detail_material)TextView tv_material_name;
    @BindView(R.id.tv_material_tipe_detail_material)TextView tv_material_tipe;
    @BindView(R.id.tv_storage_detail_material)TextView tv_storage;
    @BindView(R.id.tv_available_stock_detail_material)TextView tv_available_stock;
    @BindView(R.id.tv_transit_stock_detail_material)TextView tv_transit_stock;
    @BindView(R.id.tv_qa_stock_detail_material)TextView tv_qa_stock;
    @BindView(R.id.tv_blocked_stock_detail_material)TextView tv_blocked_stock;
    @BindView(R.id.tv_minimum_stock_detail_material)TextView tv_minimum_stock;
    /**
     * Container for the minimum-stock row; its starting visibility comes from the layout, and this
     * code only ever sets it to VISIBLE.
     */
    @BindView(R.id.ll_stock_minimum)LinearLayout ll_minimum_stock;

    /**
     * Application object cast below; the material shown is whatever JSON object it holds when the
     * view is created.
     */
    private GlobalVariable gv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tabdetail_material, container,false);
        // Binding must run before any bound field is used, since the fields stay null until then.
        ButterKnife.bind(this, view);
        // The cast requires the app's Application class to be GlobalVariable; any other class
        // throws ClassCastException here.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // Empty defaults let every label below still be set when reading stops early, for example
        // "Material Code " with nothing after it.
        String material_code="",material_name="",storage="",
                available_stock="",transit_stock="",qa_stock="",blocked_stock="",
                minimum_stock="",satuan="";
        // Zero means not an asset unless the JSON gives 1.
        int serial_profile=0;

        System.out.println("data material detail" + gv.getObj_data_material());

        try {
            material_code = gv.getObj_data_material().getString("brand_material");
            material_name = gv.getObj_data_material().getString("model_number");

            // org.json's getString turns a JSON null into the text "null", so that text and the
            // empty string are both treated as absent and leave serial_profile at 0; any other
            // value must be an integer string for Integer.valueOf.
            if(gv.getObj_data_material().getString("serial_profile") != null &&
                    !gv.getObj_data_material().getString("serial_profile").equalsIgnoreCase("null") &&
                    !gv.getObj_data_material().getString("serial_profile").equalsIgnoreCase("")){
                serial_profile = Integer.valueOf(gv.getObj_data_material().getString("serial_profile"));
            }

            storage = gv.getObj_data_material().getString("storage_description");
            available_stock = gv.getObj_data_material().getString("qty_unrestricted");
            transit_stock = gv.getObj_data_material().getString("qty_transit");
            qa_stock = gv.getObj_data_material().getString("qty_qa");
            blocked_stock = gv.getObj_data_material().getString("qty_blocked");
            satuan = gv.getObj_data_material().getString("description_uom");

            // The minimum is optional: absent, "null" or empty leaves the row hidden and
            // minimum_stock empty.
            if(gv.getObj_data_material().getString("qty_stock_minimum") != null &&
                    !gv.getObj_data_material().getString("qty_stock_minimum").equalsIgnoreCase("") &&
                    !gv.getObj_data_material().getString("qty_stock_minimum").equalsIgnoreCase("null")
                    ){
                minimum_stock = gv.getObj_data_material().getString("qty_stock_minimum");

                // Both quantities are parsed as integers, so they must be whole-number strings.
                // For example, minimum 10 with available 10 or 8 shows the row as "... 10 <unit>",
                // while minimum 10 with available 12 leaves it as the layout set it.
                if(Integer.valueOf(minimum_stock) >= Integer.valueOf(available_stock)){
                    ll_minimum_stock.setVisibility(View.VISIBLE);
                    tv_minimum_stock.setText(getString(R.string.minimum_stock) + " " + minimum_stock + " " +satuan);
                }

            }



        } catch (JSONException e) {
            // Only JSON errors are caught; the labels below are still filled from whatever was
            // read before the failure.
            e.printStackTrace();
        }

        tv_material_code.setText(getString(R.string.material_code_3pl) + " " + material_code);
        tv_material_name.setText(getString(R.string.material_name_3pl) + " " + material_name);

        // Only the value 1 selects the asset label; 0, the default, and any other number select
        // the non-asset label.
        if(serial_profile == 1){
            tv_material_tipe.setText(getString(R.string.tipe_material_asset));
        }else{
            tv_material_tipe.setText(getString(R.string.tipe_material_not_asset));
        }

        tv_storage.setText(getString(R.string.storage_desc)+ " " + storage);
        // The stock rows append the unit of measure read from description_uom after the quantity.
        tv_available_stock.setText(getString(R.string.available_stock)+ " " + available_stock + " " + satuan);
        tv_transit_stock.setText(getString(R.string.transit_stock)+ " " + transit_stock + " " + satuan);
        tv_qa_stock.setText(getString(R.string.qa_stock)+ " " + qa_stock + " " + satuan);
        tv_blocked_stock.setText(getString(R.string.blocked_stock)+ " " + blocked_stock + " " + satuan);

        // The view is returned with all text already set; nothing here updates it again.
        return view;
    }
}
