/*
 * Builds a form for using a stock component on a work order and records the result as one movement
 * row in the local database. The form runs inside one of three host activities, chosen by the
 * "tipe_class" argument. Picker screens for material, serial number and assets are pushed into the
 * same container. They hand their picks back through the shared GlobalVariable object, which
 * onResume reads each time the form comes back. Items without a serial profile are booked by a
 * counted quantity; serial-profiled items are booked one at a time and need a serial plus an asset
 * code, which a JSON POST looks up by material and serial.
 */
package com.developer.bismo.ComponentThreePL;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableMovement;
import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrderFinding.WorkOrderFindingActivity;
import com.developer.bismo.WorkOrderPM.WorkOrderPMActivity;
import com.developer.bismo.asset.SuperiorAssetFragment;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks made between picker visits are kept in instance fields, so they last only as long as this
 * fragment instance. The view fields are filled by ButterKnife in onCreateView.
 */
public class FormAddStockFragment extends Fragment {

    @BindView(R.id.iv_create_asset_form_stock)
    ImageView iv_create_asset;
    @BindView(R.id.group_radio_form_stock)
    RadioGroup radioGroup;
    @BindView(R.id.radio_new_form_stock)
    RadioButton radio_new;
    @BindView(R.id.radio_replace_form_stock)
    RadioButton radio_replace;
    @BindView(R.id.bt_save_form_stock)
    Button bt_save;
    @BindView(R.id.tv_material_form_stock)
    TextView tv_material;
    @BindView(R.id.tv_replace_asset_stock_form_stock)
    TextView tv_replace_asset;
    @BindView(R.id.tv_asset_stock_form_stock)
    TextView tv_asset_stock;
    @BindView(R.id.tv_superior_asset_stock_form_stock)
    TextView tv_superior_asset_stock;
    @BindView(R.id.tv_serial_stock_form_stock)
    TextView tv_serial;
    @BindView(R.id.tv_create_asset_form_stock)
    TextView tv_create_asset;
    @BindView(R.id.ll_plus_stock)
    LinearLayout ll_plus;
    @BindView(R.id.ll_minus_stock)
    LinearLayout ll_minus;
    @BindView(R.id.et_count_material_stock)
    EditText et_count_material;
    @BindView(R.id.ll_select_count_stock)
    LinearLayout ll_select_count;
    @BindView(R.id.ll_replace_asset_stock_form_asset)
    LinearLayout ll_replace_asset_stock;
    @BindView(R.id.ll_create_asset_form_asset)
    LinearLayout ll_create_asset;
    @BindView(R.id.ll_superior_asset_stock_form_asset)
    LinearLayout ll_superior_asset_stock;
    @BindView(R.id.ll_serial_stock_form_asset)
    LinearLayout ll_serial;
    @BindView(R.id.ll_asset_stock_form_asset)
    LinearLayout ll_asset_stock;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    /**
     * Application-wide object shared with the picker fragments: they write the chosen stock,
     * serial and asset into it, and onResume reads them back here.
     */
    private GlobalVariable gv;
    private DataBaseHelper db;
    /**
     * Empty means the item is counted by quantity; otherwise it holds the stock's serial profile
     * and the form asks for a serial and an asset. It is set in onResume before the save handler
     * reads it.
     */
    private String serial_profile = "";
    /**
     * Region from the session profile, copied into every movement row.
     */
    private String region = "";
    private String id_movement = "";
    private String id_storage = "";
    private String movement_tipe = "";
    /**
     * Work order code from the fragment arguments, written into every movement row.
     */
    private String code_wo = "";
    /**
     * Material id of a serial-profiled stock, set in onResume and passed to the serial and asset
     * pickers and to the asset lookup; it stays empty for quantity items.
     */
    private String id_material = "";
    private String quantity = "";
    private String id_uom = "";
    /**
     * Number of the chosen serial, sent to the asset lookup and stored in serial rows.
     */
    private String serial = "";
    private String asset_stock = "";
    private String superior_asset_stock = "";
    private String asset_replace = "";
    private LinearLayout ll_title;
    /**
     * Marks which asset picker was last opened, so onResume knows which pair of global fields to
     * copy. The replace picker sets it to replace_asset_stock, and onResume clears it after
     * reading that pick.
     */
    private String tipe_choose_asset = "";
    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    private AsyncHttpClient client;
    private SessionManager session;
    /**
     * Ids of the found asset, the superior asset and the replaced asset, paired with the code
     * fields above; an empty string means not chosen and is stored as such.
     */
    private String id_asset_stock = "";
    private String id_superior_asset_stock = "";
    private String id_asset_replace = "";
    /**
     * Host kind from the arguments: wo_pm, wo_finding, or anything else for the plain work order
     * activity. It decides the activity cast, the toolbar view ids and the fragment container.
     */
    private String tipe_class = "";
    /**
     * Set to get_asset when the add-asset screen is pushed, so the next onResume runs the asset
     * lookup for the current material and serial.
     */
    private String check_asset = "";
    /**
     * Quantity counter for non-serial items, kept in step with the count field: the buttons move
     * it within 0 to 100, and the text watcher parses typed values into it.
     */
    private int request_stock = 0;
    /**
     * Level of the superior asset, starting at 1 and replaced from the global object when a
     * superior asset is picked; serial rows store it as text.
     */
    private int level_asset = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_form_add_stock, container, false);
        // Binding must run before any bound view below is used.
        ButterKnife.bind(this, rootView);

        // The application object doubles as the shared store read in onResume, so this cast needs
        // the app to run GlobalVariable as its application class.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        db = new DataBaseHelper(getActivity());
        session = new SessionManager(getActivity());
        Bundle bundle = getArguments();
        // Without arguments both values keep their empty defaults, and the empty host kind falls
        // to the plain work order branch below.
        if (bundle != null) {
            code_wo = bundle.getString("code_wo");
            tipe_class = bundle.getString("tipe_class");
        }

        // The toolbar belongs to the host activity, so its views are found there. The finding
        // activity uses its own ids, while the PM and plain work order activities share the wo_pm
        // ids.
        if (tipe_class.equalsIgnoreCase("wo_pm")) {
            ll_title = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
            iv_toolbar = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
            tv_title = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
            searchView = ((WorkOrderPMActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
        } else if (tipe_class.equalsIgnoreCase("wo_finding")) {
            ll_title = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.ll_title);
            iv_toolbar = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.tv_title);
            searchView = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.searchView);
        } else {
            ll_title = ((WorkOrderActivity) getActivity()).findViewById(R.id.ll_title_wo_pm);
            iv_toolbar = ((WorkOrderActivity) getActivity()).findViewById(R.id.iv_add_wo_pm);
            tv_title = ((WorkOrderActivity) getActivity()).findViewById(R.id.tv_title_wo_pm);
            searchView = ((WorkOrderActivity) getActivity()).findViewById(R.id.searchView_wo_pm);
        }
        // Shows the title bar with this form's title, and hides the host's add button and search
        // box while the form is on screen.
        ll_title.setVisibility(View.VISIBLE);
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.form_use_component));
        region = session.getUserProfile().get("region_user");


        // The check runs before the listener is attached, so this default does not fire it, and
        // the replace row keeps the visibility given by the layout.
        radioGroup.check(radio_new.getId());
        System.out.println("radio group checked " + radioGroup.getCheckedRadioButtonId() + "radio checked " + radio_new.getId());
        // Shows the replace asset row only when a button other than new is checked, which here
        // means replace.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (radio_new.getId() == i) {
                    ll_replace_asset_stock.setVisibility(View.GONE);

                } else {
                    ll_replace_asset_stock.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens the stock list to choose the material. Once a serial is shown, the material is
        // locked, because that serial was picked for the current material id.
        tv_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tv_serial.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getString(R.string.cannot_change_material), Toast.LENGTH_SHORT).show();
                } else {
                    Fragment fragment = new ListStockComponentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipe_class", tipe_class);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    // Finding screens host their fragments in R.id.form, and the other two hosts
                    // use R.id.form_work_order; every picker below makes the same choice.
                    if (tipe_class.equalsIgnoreCase("wo_finding")) {
                        fragmentTransaction.replace(R.id.form, fragment);
                    } else {
                        fragmentTransaction.replace(R.id.form_work_order, fragment);
                    }

                    // The back stack entry lets the picker pop back to this form, whose onResume
                    // then reads the pick.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Opens the asset picker in stock mode, filtered by the current material id. It sets
        // tipe_choose_asset first so that onResume stores the returned asset as the one being
        // replaced.
        tv_replace_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new SuperiorAssetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tipe_asset", "asset_stock");
                bundle.putString("tipe_form_asset", "form_stock");
                bundle.putString("tipe_class", tipe_class);
                bundle.putString("code_asset", id_material);
                fragment.setArguments(bundle);
                tipe_choose_asset = "replace_asset_stock";
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                if (tipe_class.equalsIgnoreCase("wo_finding")) {
                    fragmentTransaction.replace(R.id.form, fragment);
                } else {
                    fragmentTransaction.replace(R.id.form_work_order, fragment);
                }

                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Needs a chosen serial, and does nothing once an asset code is shown. Otherwise it asks
        // the host to push its add-asset form with the serial id, material id, brand, model and
        // serial number. It also sets check_asset, so the lookup runs when this form resumes.
        tv_create_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_serial.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getString(R.string.check_serial_number), Toast.LENGTH_SHORT).show();
                } else {
                    if (tv_create_asset.getText().toString().equalsIgnoreCase("")) {
                        if (tipe_class.equalsIgnoreCase("wo_pm")) {
                            check_asset = "get_asset";
                            ((WorkOrderPMActivity) getActivity()).PushFormAddAssetFragment(gv.getSerialNumber().getId_serial(), id_material, gv.getStock().getBrand_material(), gv.getStock().getModel_number(), gv.getSerialNumber().getSerial_number());
                        } else if (tipe_class.equalsIgnoreCase("wo_finding")) {
                            check_asset = "get_asset";
                            ((WorkOrderFindingActivity) getActivity()).PushFormAddAssetFragment(gv.getSerialNumber().getId_serial(), id_material, gv.getStock().getBrand_material(), gv.getStock().getModel_number(), gv.getSerialNumber().getSerial_number());
                        } else {
                            check_asset = "get_asset";
                            ((WorkOrderActivity) getActivity()).PushFormAddAssetFragment(gv.getSerialNumber().getId_serial(), id_material, gv.getStock().getBrand_material(), gv.getStock().getModel_number(), gv.getSerialNumber().getSerial_number());
                        }
                    }

                }
            }
        });


        // Opens the serial number list for this material in good_issue mode. It is blocked once an
        // asset code is shown, because that code was found for the current serial.
        tv_serial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tv_create_asset.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), getString(R.string.cannot_change_serial), Toast.LENGTH_SHORT).show();
                } else {
                    Fragment fragment = new ListSerialNumberFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipe_serial", "good_issue");
                    bundle.putString("tipe_class", tipe_class);
                    bundle.putString("id_material", id_material);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    if (tipe_class.equalsIgnoreCase("wo_finding")) {
                        fragmentTransaction.replace(R.id.form, fragment);
                    } else {
                        fragmentTransaction.replace(R.id.form_work_order, fragment);
                    }

                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });

        // Example: at 99 a tap gives 100, and the next tap leaves it at 100. Writing the field
        // also fires the text watcher, which parses the same value back into request_stock.
        ll_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (request_stock < 100) {
                    request_stock = request_stock + 1;
                    et_count_material.setText(String.valueOf(request_stock));
                }
            }
        });

        // Stops at 0, so this button never makes the count negative.
        ll_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (request_stock > 0) {
                    request_stock = request_stock - 1;
                    et_count_material.setText(String.valueOf(request_stock));
                }
            }
        });

        // Does nothing until a stock item has been picked. Quantity items need a count other than
        // empty or 0. Serial items need a serial and an asset code, plus a replaced asset when
        // replace is checked. Each accepted case writes one movement row and pops back.
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gv.getStock() != null) {
                    if (serial_profile.equalsIgnoreCase("")) {
                        if (et_count_material.getText().toString().equalsIgnoreCase("0") || et_count_material.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), getString(R.string.amount_material_check), Toast.LENGTH_SHORT).show();
                        } else {
                            // Quantity row: the typed count is stored as the quantity, and every
                            // serial and asset slot is empty.
                            db.InsertTableMovement(new TableMovement(gv.getStock().getId_stock(), region, gv.getStock().getId_storage(), "", code_wo, gv.getStock().getId_material(), gv.getStock().getBrand_material(), et_count_material.getText().toString(), gv.getStock().getId_uom(), "", "", "", "", "", "", "", "", serial_profile, gv.getStock().getDescription_uom(), gv.getStock().getImage()));
                            getFragmentManager().popBackStack();
                        }
                    } else {
                        if (tv_serial.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), getString(R.string.check_serial_number), Toast.LENGTH_SHORT).show();
                        } else {
                            if (tv_create_asset.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(getActivity(), getString(R.string.check_asset), Toast.LENGTH_SHORT).show();
                            } else {
                                // Both serial row variants store quantity 1, as one serial is one
                                // unit.
                                if (radioGroup.getCheckedRadioButtonId() == radio_replace.getId()) {
                                    if (tv_replace_asset.getText().toString().equalsIgnoreCase("")) {
                                        Toast.makeText(getActivity(), getString(R.string.replace_stock), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Replace row: carries the found asset together with the
                                        // replaced asset's id and code, and leaves the superior
                                        // asset id and code slots empty.
                                        db.InsertTableMovement(new TableMovement(gv.getStock().getId_stock(), region, gv.getStock().getId_storage(), "", code_wo, gv.getStock().getId_material(), gv.getStock().getBrand_material(), "1", gv.getStock().getId_uom(), serial, id_asset_stock, asset_stock, "", String.valueOf(level_asset), "", id_asset_replace, asset_replace, serial_profile, gv.getStock().getDescription_uom(), gv.getStock().getImage()));
                                        getFragmentManager().popBackStack();
                                    }
                                } else {
                                    // New row: carries the found asset together with the superior
                                    // asset id, level and code, and leaves the replaced asset
                                    // slots empty.
                                    db.InsertTableMovement(new TableMovement(gv.getStock().getId_stock(), region, gv.getStock().getId_storage(), "", code_wo, gv.getStock().getId_material(), gv.getStock().getBrand_material(), "1", gv.getStock().getId_uom(), serial, id_asset_stock, asset_stock, id_superior_asset_stock, String.valueOf(level_asset), superior_asset_stock, "", "", serial_profile, gv.getStock().getDescription_uom(), gv.getStock().getImage()));
                                    getFragmentManager().popBackStack();
                                }
                            }
                        }

                    }
                }

            }
        });

        // Keeps request_stock equal to what the count field shows, so the plus and minus buttons
        // continue from a typed value.
        et_count_material.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String input;
                // An emptied field is reset to 0. That setText re-enters this method with "0",
                // which is not empty, so the re-entry stops after one pass.
                if (charSequence.toString().equalsIgnoreCase("")) {
                    input = "0";
                    et_count_material.setText("0");
                } else {
                    input = charSequence.toString();
                }

                // A value that does not parse leaves request_stock at its previous value. Typed
                // values above 100 are kept as typed, because the cap sits in the plus button.
                try {
                    request_stock = Integer.valueOf(input);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        return rootView;
    }

    /**
     * Asks the server for the asset tied to a material and serial number, showing the progress row
     * during the call. The body is a JSON object with id_material and serial_number, sent as
     * application/json with a 10000 ms timeout.
     */
    private void CheckAssetBySerialNumber(String id_material, String serial_number) {
        ll_progress.setVisibility(View.VISIBLE);
        String url = Constant.API.CHECK_ASSET_BY_SERIAL;
        Log.i("url_post", url);

        // A new client is made for each call, and the field keeps the latest one so that onDestroy
        // can cancel its requests.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject params_stock = new JSONObject();
        try {

            params_stock.putOpt("id_material", id_material);
            params_stock.putOpt("serial_number", serial_number);
        } catch (JSONException e) {
            e.printStackTrace();
            ll_progress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        Log.i("===input===", params_stock.toString());
        StringEntity entity = null;
        try {
            entity = new StringEntity(params_stock.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ll_progress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        // The bearer token is read from the session profile at call time.
        String api_token = session.getUserProfile().get("api_token");
        client.addHeader("Authorization", "Bearer " + api_token);
        // Callbacks may arrive after the fragment has left its activity, so each one checks
        // getActivity and isAdded before touching views or calling getString.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + response);

                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    try {
                        // A success needs both code_asset and id_asset in the body; a missing key
                        // goes to the catch and shows the generic server error. Showing the code
                        // in the create asset field locks the serial picker and lets save
                        // continue.
                        String code_asset = response.getString("code_asset");
                        id_asset_stock = response.getString("id_asset");
                        asset_stock = code_asset;
                        tv_create_asset.setText(asset_stock);
                        // After a hit, the global asset-form values are reset to empty strings and
                        // the superior level to 1, and an empty string is passed to the session's
                        // CreateArrayUploadFotoTemp.
                        gv.setMaterial("");
                        gv.setId_material("");
                        gv.setId_superior_asset("");
                        gv.setSuperior_asset("");
                        gv.setLevel_superior_asset(1);
                        gv.setRegion("");
                        gv.setValuationId("");
                        gv.setValuationName("");
                        gv.setId_supplier("");
                        gv.setName_supplier("");
                        gv.setId_asset_tipe("");
                        gv.setName_asset_tipe("");
                        gv.setId_old_asset("");
                        gv.setName_old_asset("");
                        session.CreateArrayUploadFotoTemp("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Runs when the failure body is not JSON; it shows only the generic server error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + responseString);

                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("failure");
                System.out.println("Status code " + statusCode);
                System.out.println("response " + errorResponse);

                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    // A 404 with a JSON body shows the server's own error text. A body without an
                    // error key, or any other status, falls back to the generic message.
                    if (statusCode == 404 && errorResponse != null) {
                        try {
                            String value = errorResponse.getString("error");
                            Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Runs on first show and again each time a picker pops back, so this is where picks from the
     * global object reach the form.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no stock chosen, none of the form is filled, and the save button keeps its layout
        // visibility.
        if (gv.getStock() != null) {
            bt_save.setVisibility(View.VISIBLE);
            System.out.println("stock " + gv.getStock());
            // The outer test passes for any non-null value, because no string equals both "null"
            // and "". The inner test is the one that decides. A literal "null" or an empty profile
            // leaves serial_profile empty, and the item is then handled by quantity.
            serial_profile = "";
            if (gv.getStock().getSerial_profile() != null && (!gv.getStock().getSerial_profile().equalsIgnoreCase("null") || !gv.getStock().getSerial_profile().equalsIgnoreCase(""))) {
                if (gv.getStock().getSerial_profile() != null && !gv.getStock().getSerial_profile().equalsIgnoreCase("") && !gv.getStock().getSerial_profile().equalsIgnoreCase("null")) {
                    serial_profile = gv.getStock().getSerial_profile();
                }
            }
            System.out.println("serial profile " + serial_profile);
            System.out.println("image stock " + gv.getStock().getImage());
            // Quantity mode hides every serial and asset row and the radio group. It writes
            // request_stock back into the count field, so the count survives a trip to a picker.
            if (serial_profile.equalsIgnoreCase("")) {
                ll_serial.setVisibility(View.GONE);
                ll_create_asset.setVisibility(View.GONE);
                ll_asset_stock.setVisibility(View.GONE);
                ll_superior_asset_stock.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                tv_material.setText(gv.getStock().getBrand_material());

                ll_select_count.setVisibility(View.VISIBLE);
                et_count_material.setText(String.valueOf(request_stock));
            } else {
                ll_select_count.setVisibility(View.GONE);
                tv_material.setText(gv.getStock().getBrand_material());
                ll_serial.setVisibility(View.VISIBLE);
                ll_create_asset.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.VISIBLE);
                // Serial mode records the material id here so that the serial picker, asset
                // pickers and lookup all use the same material.
                id_material = gv.getStock().getId_material();


                // Copies the returned pick from the global object according to tipe_choose_asset,
                // then clears the global copy so the same pick is not applied again on a later
                // resume.
                if (tipe_choose_asset.equalsIgnoreCase("superior_asset")) {
                    id_superior_asset_stock = gv.getId_superior_asset();
                    superior_asset_stock = gv.getSuperior_asset();
                    level_asset = gv.getLevel_superior_asset();
                    System.out.println("level asset " + level_asset);
                    gv.setId_superior_asset("");
                    gv.setSuperior_asset("");
                } else if (tipe_choose_asset.equalsIgnoreCase("asset_stock")) {
                    id_asset_stock = gv.getId_old_asset();
                    asset_stock = gv.getName_old_asset();
                    serial = gv.getSerial_number();
                    gv.setId_old_asset("");
                    gv.setName_old_asset("");
                } else if (tipe_choose_asset.equalsIgnoreCase("replace_asset_stock")) {
                    id_asset_replace = gv.getId_old_asset();
                    asset_replace = gv.getName_old_asset();
                    gv.setId_old_asset("");
                    gv.setName_old_asset("");
                    tipe_choose_asset = "";

                }

                // A chosen serial fills the serial field, and the asset lookup runs at once when
                // the serial's status is "1".
                if (gv.getSerialNumber() != null) {
                    tv_serial.setText(gv.getSerialNumber().getSerial_number());
                    serial = gv.getSerialNumber().getSerial_number();
                    if (gv.getSerialNumber().getStatus().equalsIgnoreCase("1")) {
                        CheckAssetBySerialNumber(id_material, serial);
                    }
                }

                // After returning from the add-asset form, the lookup runs for the current
                // material and serial to fetch the asset just created.
                if (check_asset.equalsIgnoreCase("get_asset")) {
                    CheckAssetBySerialNumber(id_material, serial);
                }


                // The asset fields are refilled from the instance fields on every resume, so picks
                // made earlier still show after returning from another picker.
                tv_replace_asset.setText(asset_replace);
                tv_asset_stock.setText(asset_stock);
                tv_superior_asset_stock.setText(superior_asset_stock);

            }


        }
    }

    /**
     * Cancels the latest client's outstanding requests, interrupting running ones; if no lookup
     * ever ran, client is null and nothing is cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }
}
