/*
 * Records one stock-opname adjustment for the stock item held in the application-wide
 * GlobalVariable and writes it to the local database through
 * DataBaseHelper.InsertTableStockOpname. onCreateView binds the views and wires the counter, the
 * material picker, the add-asset action and the save button. onResume reads gv.getStock() and
 * switches the form between a quantity mode (empty serial_profile) and a serial-number list mode.
 * In serial mode the chosen serials are kept in gv's array_data_asset, and assetListStock mirrors
 * that array for the RecyclerView. A single pending object in gv's data_asset, if present on
 * resume, is merged into the array and then cleared. A valid save inserts one row and pops the
 * back stack.
 */
package com.developer.bismo.ComponentThreePL;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableStockOpname;
import com.developer.bismo.R;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormStockOpnameFragment extends Fragment {
    private SearchView searchView;
    private ImageView iv_toolbar;
    private LinearLayout ll_title;
    private TextView tv_title;
    /**
     * id_storage comes from the fragment arguments and is only printed. An empty serial_profile
     * selects quantity mode in onResume and at save time. id_material is passed to the serial
     * picker. region comes from the session profile and is stored with every record.
     */
    private String id_storage ="", serial_profile = "", id_material ="", region = "";
    /**
     * Nothing in this class reassigns movement_tipe or quantity_tipe, so every record carries the
     * credit movement code and the unrestricted quantity code. stock_axist is filled in onResume
     * with the stock's unrestricted quantity and saved with the record.
     */
    private String movement_tipe = Constant.Code.TipeMovementStockOpnameCredit, quantity_tipe = Constant.Code.TipeQtyUnrestricted
    , stock_axist ="";
    @BindView(R.id.et_description_stock_opname)
    EditText et_notes;
    @BindView(R.id.bt_save_form_stock)
    Button bt_save;
    @BindView(R.id.tv_material_form_stock)
    TextView tv_material;
    @BindView(R.id.tv_uom_form_stock)
    TextView tv_uom;
    @BindView(R.id.ll_add_asset_stock_opname)
    LinearLayout ll_add_asset;
    @BindView(R.id.ll_movement_tipe_stock)
    LinearLayout ll_movement;
    @BindView(R.id.ll_select_count_stock)
    LinearLayout ll_select_count;
    @BindView(R.id.ll_list_asset_stock_opname)
    LinearLayout ll_list_asset;
    @BindView(R.id.ll_plus_stock)
    LinearLayout ll_plus;
    @BindView(R.id.ll_minus_stock)
    LinearLayout ll_minus;
    @BindView(R.id.ll_notes_stock_opname)
    LinearLayout ll_notes;
    @BindView(R.id.et_count_material_stock)
    EditText et_count_material;
    @BindView(R.id.tv_stock_available_form_stock)
    TextView tv_stock_available;
    @BindView(R.id.tv_text_available_form_stock)
    TextView tv_text_available;
    @BindView(R.id.recycle_list_asset_stock_opname)
    RecyclerView recyclerView;
    /**
     * Held as a field so the save lambda inside DialogSerialNumber can dismiss the dialog it
     * belongs to.
     */
    private Dialog dialog_serial_number;
    /**
     * The same list instance is handed to AssetAdapter, so it must be changed in place with clear,
     * add and remove; assigning a new list would leave the adapter showing the old one.
     */
    private List<Asset> assetListStock;
    private DataBaseHelper db ;
    private SessionManager session;
    private GlobalVariable gv;
    private AssetAdapter mAdapter;
    /**
     * Mirrors the count field. The plus and minus buttons keep it within 0 to 100, but typed
     * values are parsed as they are and are not clamped.
     */
    private int request_stock = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_stock_opname, container, false);
        ButterKnife.bind(this, view);
        // The application object is cast to GlobalVariable; its stock and asset fields are the
        // shared state this form reads and writes across fragment changes.
        gv = (GlobalVariable)getActivity().getApplicationContext();
        db = new DataBaseHelper(getActivity());
        session = new SessionManager(getActivity());
        // These toolbar views belong to the host activity, so the host must be a ThreePLActivity
        // or the cast throws ClassCastException.
        ll_title=(LinearLayout)((ThreePLActivity)getActivity()).findViewById(R.id.ll_title);
        iv_toolbar=(ImageView)((ThreePLActivity)getActivity()).findViewById(R.id.iv_toolbar);
        searchView=(SearchView)((ThreePLActivity)getActivity()).findViewById(R.id.searchView);
        tv_title=(TextView)((ThreePLActivity)getActivity()).findViewById(R.id.tv_title);
        Bundle bundle = getArguments();
        if(bundle !=null){
            id_storage = bundle.getString("id_storage");
            System.out.println("id_storage "+id_storage);
        }
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.stock_opname_title));
        // Read once per view creation and stored unchanged in each saved record.
        region = session.getUserProfile().get("region_user");
        assetListStock = new ArrayList<>();
        // The adapter is built over assetListStock before any rows exist; onResume and the dialog
        // fill the list afterwards and notify the adapter.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AssetAdapter(getActivity(), assetListStock);
        recyclerView.setAdapter(mAdapter);
        tv_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The material picker opens only while no serial rows are listed, so the material
                // cannot be swapped while serials chosen for it are still shown.
                if(assetListStock.size() == 0){
                    Fragment fragment = new ListStockComponentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipe_class","stock_opname");
                    fragment.setArguments(bundle);
                    // Replacing R.id.form and adding to the back stack means Back returns to this
                    // fragment and onResume runs again to pick up the new gv state.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form,fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });
        et_count_material.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is replaced by "0" so Integer.valueOf never sees an empty string. The
                // setText call re-enters this watcher once with "0".
                if(s.toString().equalsIgnoreCase("")){
                    s = "0";
                    et_count_material.setText("0");
                    request_stock = Integer.valueOf(s.toString());
                }else{
                    // Non-numeric or overflowing text such as "99999999999" throws
                    // NumberFormatException; request_stock then keeps its previous value.
                    try {
                        request_stock = Integer.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound of 100: with request_stock at 99 one tap gives 100, and further taps
                // do nothing. setText re-enters the watcher, which parses the same value back.
                if(request_stock < 100){
                    request_stock = request_stock + 1;
                    et_count_material.setText(String.valueOf(request_stock));
                }
            }
        });

        ll_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound of 0, so the count never goes negative through the buttons.
                if(request_stock > 0){
                    request_stock = request_stock - 1;
                    et_count_material.setText(String.valueOf(request_stock));
                }
            }
        });

        ll_add_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A credit movement opens the serial list picker filtered by id_material; a debit
                // movement opens a dialog for a hand-typed serial. Any other movement code does
                // nothing.
                if(movement_tipe.equalsIgnoreCase(Constant.Code.TipeMovementStockOpnameCredit)){
                    Fragment fragment = new ListSerialNumberFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tipe_serial","stock_opname");
                    bundle.putString("tipe_class","stock_opname");
                    bundle.putString("id_material", id_material);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentTransaction.replace(R.id.form,fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }else if(movement_tipe.equalsIgnoreCase(Constant.Code.TipeMovementStockOpnameDebit)){
                    DialogSerialNumber();
                }
            }
        });
        
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity mode: the count comes from the text field and no serials are stored.
                if(serial_profile.equalsIgnoreCase("")){
                    // For credit, the entered count may not exceed the available stock: a count of
                    // 7 against 5 available shows a toast and returns. Text in either field that
                    // does not parse as an integer is rejected the same way.
                    if(movement_tipe.equalsIgnoreCase(Constant.Code.TipeMovementStockOpnameCredit)) {
                        System.out.println("input count " + et_count_material.getText().toString()+" vs count "+ tv_stock_available.getText().toString());
                        try {
                            if(Integer.valueOf(et_count_material.getText().toString()) > Integer.valueOf(tv_stock_available.getText().toString())){
                                Toast.makeText(getActivity(), getString(R.string.amount_material_equals_check), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), getString(R.string.amount_material_equals_check), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // A count of zero is refused. The empty case is also checked, though the
                    // watcher normally replaces empty text with "0".
                    if(et_count_material.getText().toString().equalsIgnoreCase("0") || et_count_material.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(), getString(R.string.amount_material_check), Toast.LENGTH_SHORT).show();
                    }else {
                        // A note is required before anything is saved.
                        if(et_notes.getText().toString().equalsIgnoreCase("")){
                            Toast.makeText(getActivity(), getString(R.string.check_notes), Toast.LENGTH_SHORT).show();
                        }else{
                            // Every stock field comes from gv.getStock(), so the stock must still
                            // be set when Save is tapped. The three empty strings are the
                            // serial-related arguments, unused in quantity mode.
                            db.InsertTableStockOpname(new TableStockOpname(gv.getStock().getId_stock(), region,
                                    gv.getStock().getId_storage(), movement_tipe, gv.getStock().getId_material(),
                                    gv.getStock().getBrand_material(),et_count_material.getText().toString(),
                                    gv.getStock().getId_uom(), "", "", "", serial_profile,
                                    gv.getStock().getDescription_uom(), gv.getStock().getImage(), gv.getStock().getModel_number(), quantity_tipe,
                                    stock_axist, et_notes.getText().toString()));
                            // Popping the back stack leaves the form after one successful insert,
                            // so a double tap cannot insert the same entry twice from this screen.
                            getFragmentManager().popBackStack();
                        }
                    }
                }else{
                    // Serial mode needs at least one serial: a null or empty array shows the same
                    // toast.
                    if(gv.getArray_data_asset() == null){
                        Toast.makeText(getActivity(), getString(R.string.check_serial_number), Toast.LENGTH_SHORT).show();
                    }else{
                        if(gv.getArray_data_asset().length() == 0){
                            Toast.makeText(getActivity(), getString(R.string.check_serial_number), Toast.LENGTH_SHORT).show();
                        }else{
                            if(et_notes.getText().toString().equalsIgnoreCase("")){
                                Toast.makeText(getActivity(), getString(R.string.check_notes), Toast.LENGTH_SHORT).show();
                            }else{
                                // The quantity saved is the number of serials; for example three
                                // entries store "3". The serial list is stored as the array's JSON
                                // text.
                                db.InsertTableStockOpname(new TableStockOpname(gv.getStock().getId_stock(), region,
                                        gv.getStock().getId_storage(), movement_tipe, gv.getStock().getId_material(),
                                        gv.getStock().getBrand_material(),String.valueOf(gv.getArray_data_asset().length()),
                                        gv.getStock().getId_uom(), gv.getArray_data_asset().toString(), "", "", serial_profile,
                                        gv.getStock().getDescription_uom(), gv.getStock().getImage(), gv.getStock().getModel_number(), quantity_tipe,
                                        stock_axist, et_notes.getText().toString()));
                                getFragmentManager().popBackStack();
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Asks for one hand-typed serial in a dialog. On save the serial is wrapped as a JSONObject
     * with key "serial_number", passed through gv's data_asset, appended to gv's array and shown
     * as a new row. Empty input shows a toast and leaves the dialog open.
     */
    private void DialogSerialNumber() {
        dialog_serial_number = new Dialog(getActivity());
        dialog_serial_number.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_serial_number.setContentView(R.layout.dialog_edit_serial_number);
        dialog_serial_number.setCancelable(true);
        final EditText et_serial =(EditText) dialog_serial_number.findViewById(R.id.et_serial_number);
        Button bt_save = (Button) dialog_serial_number.findViewById(R.id.bt_save_custom_serial);
        bt_save.setOnClickListener(v -> {
            if(et_serial.getText().toString().equalsIgnoreCase("")){
                Toast.makeText(getActivity(), getString(R.string.check_serial_number), Toast.LENGTH_SHORT).show();
            }else{
                try{
                    // putOpt with a non-empty string key and value does not fail in practice; a
                    // JSONException is only printed and leaves data_asset unchanged.
                    JSONObject object = new JSONObject();
                    object.putOpt("serial_number", et_serial.getText().toString());
                    gv.setData_asset(object);
                }catch(JSONException e){
                    e.printStackTrace();
                }

                // data_asset is read and cleared straight away, so onResume will not merge the
                // same serial a second time when the form resumes.
                if(gv.getData_asset() != null){
                    if(gv.getData_asset().length() == 0){
                    }else{
                        JSONObject object = gv.getData_asset();
                        gv.setData_asset(null);
                        JSONArray array = null;
                        // A null or empty shared array is replaced with a new one holding just
                        // this entry; otherwise the entry is appended to the existing array in
                        // place.
                        if(gv.getArray_data_asset() != null){
                            if(gv.getArray_data_asset().length() == 0){
                                array = new JSONArray();
                                array.put(object);
                                gv.setArray_data_asset(array);
                            }else{
                                array = gv.getArray_data_asset();
                                array.put(object);
                                gv.setArray_data_asset(array);
                            }
                        }else{
                            array = new JSONArray();
                            array.put(object);
                            gv.setArray_data_asset(array);
                        }

                        if(array != null) {
                            System.out.println("array length "+array.length());
                            if (array.length() == 0) {
                            } else {
                                // Only the serial text is kept in the row; the other Asset fields
                                // are empty. notifyItemInserted uses the last index because the
                                // row is appended.
                                assetListStock.add(new Asset("","",et_serial.getText().toString(),""));
                                mAdapter.notifyItemInserted(assetListStock.size() - 1);
                            }
                        }
                    }
                }
                // Reached only for non-empty input, so an empty submit keeps the dialog open for
                // another try.
                dialog_serial_number.dismiss();
            }});
        dialog_serial_number.show();
    }

    /**
     * Runs on first display and each time the user comes back from the material or serial picker.
     * It rebuilds the form from gv.getStock(); when that is null nothing is changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onresume");
        if(gv.getStock() != null){
            bt_save.setVisibility(View.VISIBLE);
            System.out.println("stock "+gv.getStock());
            // When the stock's serial profile is non-null, serial_profile takes its value, except
            // that an empty string or the literal text "null" both become empty. When the profile
            // is null, serial_profile keeps whatever it held before.
            if(gv.getStock().getSerial_profile() != null && (!gv.getStock().getSerial_profile().equalsIgnoreCase("null")
                    || !gv.getStock().getSerial_profile().equalsIgnoreCase(""))){
                if(gv.getStock().getSerial_profile() != null){
                    if(gv.getStock().getSerial_profile().equalsIgnoreCase("") || gv.getStock().getSerial_profile().equalsIgnoreCase("null")){
                        serial_profile = "";
                    }else{
                        serial_profile = gv.getStock().getSerial_profile();
                    }
                }else{
                    serial_profile = "";
                }

            }
            System.out.println("serial profile "+serial_profile);
            // Refreshed on every resume so the serial picker opened from the add-asset row filters
            // by the stock now selected.
            id_material=gv.getStock().getId_material();
            System.out.println("idmaterial form stock opname "+id_material);

            // Quantity mode shows the counter and hides the serial list.
            if(serial_profile.equalsIgnoreCase("")){
                tv_material.setText(gv.getStock().getBrand_material());
                ll_select_count.setVisibility(View.VISIBLE);
                // request_stock lives as long as the fragment instance, so a count chosen before
                // opening the material picker is shown again on return.
                et_count_material.setText(String.valueOf(request_stock));
                ll_list_asset.setVisibility(View.GONE);
                ll_movement.setVisibility(View.VISIBLE);
                ll_notes.setVisibility(View.VISIBLE);
                // The unrestricted quantity is both shown as available stock and used by the
                // credit check at save time.
                stock_axist = String.valueOf(gv.getStock().getQty_unrestricted());
                tv_text_available.setText(getString(R.string.available_stock)+" ");
                tv_stock_available.setText(stock_axist);
                tv_uom.setText(" "+gv.getStock().getDescription_uom());
            }else{
                tv_material.setText(gv.getStock().getBrand_material());
                ll_list_asset.setVisibility(View.VISIBLE);
                ll_select_count.setVisibility(View.GONE);
                ll_movement.setVisibility(View.VISIBLE);
                ll_notes.setVisibility(View.VISIBLE);
                stock_axist = String.valueOf(gv.getStock().getQty_unrestricted());
                tv_text_available.setText(getString(R.string.available_stock)+" ");
                tv_stock_available.setText(stock_axist);
                tv_uom.setText(" "+gv.getStock().getDescription_uom());
                // Emptied first: a resume without a new view would list every serial twice.
                assetListStock.clear();
                mAdapter.notifyDataSetChanged();
                // A pending object in data_asset is one serial handed back to this form. It is
                // consumed here and merged into the shared array before the list is redrawn.
                if(gv.getData_asset() != null){
                    if(gv.getData_asset().length() == 0){
                    }else{
                        JSONObject object = gv.getData_asset();
                        gv.setData_asset(null);
                        JSONArray array = null;
                        try{
                            if(gv.getArray_data_asset() != null){
                                if(gv.getArray_data_asset().length() == 0){
                                    array = new JSONArray();
                                    System.out.println("object data asset "+object);
                                    // getString throws JSONException if the object has no
                                    // "serial_number" key. The catch below only prints it, so the
                                    // list then stays empty for this resume while data_asset is
                                    // already cleared.
                                    array.put(object.getString("serial_number"));
                                    gv.setArray_data_asset(array);
                                }else{
                                    array = gv.getArray_data_asset();
                                    // only add the serial number if it is not already in the list
                                    boolean ada = false;
                                    for (int i = 0; i < array.length();i++){
                                        String serial = array.getString(i);
                                        System.out.println("serial number "+serial);
                                        // The match ignores case, so a pending "ab12" is treated
                                        // as a duplicate of a stored "AB12" and is not added
                                        // again.
                                        if(object.getString("serial_number").equalsIgnoreCase(serial)){
                                            ada = true;
                                        }
                                    }
                                    if(ada == false){
                                        System.out.println("object data asset "+object);
                                        array.put(object.getString("serial_number"));
                                        gv.setArray_data_asset(array);
                                    }
                                }
                            }else{
                                array = new JSONArray();
                                System.out.println("object data asset "+object);
                                array.put(object.getString("serial_number"));
                                gv.setArray_data_asset(array);
                            }

                            if(array != null) {
                                if (array.length() == 0) {
                                } else {
                                    // assetListStock was emptied above, so the list is refilled
                                    // here from the whole shared array rather than only the new
                                    // serial.
                                    for (int i = 0; i < array.length(); i++) {
                                        String serial = array.getString(i);
                                        assetListStock.add(new Asset("", "", serial, ""));
                                        mAdapter.notifyItemInserted(assetListStock.size() - 1);
                                    }
                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }else{
                    // With no pending object, the rows are rebuilt straight from the shared array,
                    // for example after returning from a screen that added nothing.
                    if(gv.getArray_data_asset() != null){
                        if(gv.getArray_data_asset().length() == 0){
                        }else{
                            JSONArray array = gv.getArray_data_asset();
                            if(array != null) {
                                if (array.length() == 0) {
                                } else {
                                    try{
                                        // Each array element is read as a string and becomes one
                                        // row; the rows keep the array's order.
                                        for (int i = 0; i < array.length(); i++) {
                                            String serial = array.getString(i);
                                            assetListStock.add(new Asset("", "", serial, ""));
                                            mAdapter.notifyItemInserted(assetListStock.size() - 1);
                                        }
                                    }catch(JSONException e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

     /**
      * Shows each Asset as a serial row with a remove button. Removing a row also rebuilds gv's
      * array_data_asset from the rows that remain, so the array saved later matches what the user
      * sees.
      */
     class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.MyViewHolder> {
        private Context context;
        private List<Asset> assetList;
        /**
         * Not read anywhere in this adapter.
         */
        private String code_asset = "";
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_serial_number;
            private LinearLayout ll_remove;

            public MyViewHolder(View view) {
                super(view);
                tv_serial_number = view.findViewById(R.id.tv_serial_number_asset_stockopname);
                ll_remove=view.findViewById(R.id.ll_remove_asset_stockopname);
            }
        }

        public AssetAdapter(Context context,List<Asset> assetList) {
            this.assetList = assetList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_serial, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // assetList is the same object as assetListStock, so removing from assetListStock in
            // the click handler changes the data this adapter counts and binds.
            Asset asset = assetList.get(position);
            holder.tv_serial_number.setText(context.getString(R.string.serial_number_so)+" "+asset.getSerial_number());
            holder.ll_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound. notifyDataSetChanged rebinds
                    // every row, so later taps see positions that are current again.
                    assetListStock.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();
                    System.out.println("asset list stock "+assetListStock);
                    // The array is rebuilt from strings in list order; removing the middle row of
                    // A, B, C leaves the array as A, C.
                    gv.setArray_data_asset(null);
                    JSONArray array = null;
                    array = new JSONArray();
                    for (int i =0 ; i<assetListStock.size();i++){
                        array.put(assetListStock.get(i).getSerial_number()) ;
                    }
                    gv.setArray_data_asset(array);
                    System.out.println("array data asset " + gv.getArray_data_asset().toString());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it changes along with the add, clear and remove calls in
            // the fragment.
            return assetList.size();
        }
    }

    /**
     * Row model for the serial list. Only serial_number is read in this class; rows are built with
     * empty strings for the other three fields.
     */
    private class Asset{
        String id_asset, code_asset, serial_number, desc_asset;

        private Asset(String id_asset, String code_asset, String serial_number, String desc_asset) {
            this.id_asset = id_asset;
            this.code_asset = code_asset;
            this.serial_number = serial_number;
            this.desc_asset = desc_asset;
        }

        public String getId_asset() {
            return id_asset;
        }

        public void setId_asset(String id_asset) {
            this.id_asset = id_asset;
        }

        public String getCode_asset() {
            return code_asset;
        }

        public void setCode_asset(String code_asset) {
            this.code_asset = code_asset;
        }

        public String getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        public String getDesc_asset() {
            return desc_asset;
        }

        public void setDesc_asset(String desc_asset) {
            this.desc_asset = desc_asset;
        }
    }

    /**
     * A code and description pair for a movement type; only the description is shown by the
     * spinner adapter below.
     */
    private class MovementTipe{
        String code_movement_tipe,desc_movement_tipe;

        private MovementTipe(String code_movement_tipe, String desc_movement_tipe) {
            this.code_movement_tipe = code_movement_tipe;
            this.desc_movement_tipe = desc_movement_tipe;
        }

        public String getCode_movement_tipe() {
            return code_movement_tipe;
        }

        public void setCode_movement_tipe(String code_movement_tipe) {
            this.code_movement_tipe = code_movement_tipe;
        }

        public String getDesc_movement_tipe() {
            return desc_movement_tipe;
        }

        public void setDesc_movement_tipe(String desc_movement_tipe) {
            this.desc_movement_tipe = desc_movement_tipe;
        }
    }
    /**
     * Spinner adapter that draws MovementTipe items with the custom_spinner_short layout. Both the
     * closed view and the dropdown rows come from rowview, so they look the same.
     */
    class SpinnerMovementTipeAdapter extends ArrayAdapter<MovementTipe> {
        LayoutInflater flater;
        public SpinnerMovementTipeAdapter(Context context, int resouceId, int textviewId, List<MovementTipe> list) {
            super(context, resouceId, textviewId, list);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }
        /**
         * Reuses convertView through the holder kept in its tag. A new row is inflated only when
         * there is no view to recycle, and its text is set to black once at that point.
         */
        private View rowview(View convertView, int position) {
            MovementTipe rowItem = getItem(position);
            SpinnerMovementTipeAdapter.viewHolder holder;
            View rowview;
            if (convertView == null) {
                holder = new SpinnerMovementTipeAdapter.viewHolder();
                flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null root, so the layout's root parameters are not applied
                // against a parent here.
                rowview = flater.inflate(R.layout.custom_spinner_short, null, false);
                holder.txtTitle = rowview.findViewById(R.id.tv_spinnershort);
                holder.txtTitle.setTextColor(Color.BLACK);
                rowview.setTag(holder);
            } else {
                holder = (SpinnerMovementTipeAdapter.viewHolder) convertView.getTag();
                rowview = convertView;
            }
            // Set on every call, because a recycled row still shows the text of its previous item.
            holder.txtTitle.setText(rowItem.getDesc_movement_tipe());
            return rowview;
        }
        private class viewHolder {
            TextView txtTitle;
        }
    }

    /**
     * A code and description pair for a quantity type; the spinner adapter below shows only the
     * description.
     */
    private class QuantityTipe{
        String code_quantity_tipe,desc_quantity_tipe;

        private QuantityTipe(String code_quantity_tipe, String desc_quantity_tipe) {
            this.code_quantity_tipe = code_quantity_tipe;
            this.desc_quantity_tipe = desc_quantity_tipe;
        }

        public String getCode_quantity_tipe() {
            return code_quantity_tipe;
        }

        public void setCode_quantity_tipe(String code_quantity_tipe) {
            this.code_quantity_tipe = code_quantity_tipe;
        }

        public String getDesc_quantity_tipe() {
            return desc_quantity_tipe;
        }

        public void setDesc_quantity_tipe(String desc_quantity_tipe) {
            this.desc_quantity_tipe = desc_quantity_tipe;
        }
    }
    /**
     * Same pattern as SpinnerMovementTipeAdapter, but for QuantityTipe items. getView and
     * getDropDownView both delegate to rowview.
     */
    class SpinnerQuantityTipeAdapter extends ArrayAdapter<QuantityTipe> {
        LayoutInflater flater;
        public SpinnerQuantityTipeAdapter(Context context, int resouceId, int textviewId, List<QuantityTipe> list) {
            super(context, resouceId, textviewId, list);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }
        /**
         * Recycles convertView through its tagged holder. Only a freshly inflated row gets the
         * black text color; the item description is set each time.
         */
        private View rowview(View convertView, int position) {
            QuantityTipe rowItem = getItem(position);
            SpinnerQuantityTipeAdapter.viewHolder holder;
            View rowview;
            if (convertView == null) {
                holder = new SpinnerQuantityTipeAdapter.viewHolder();
                flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowview = flater.inflate(R.layout.custom_spinner_short, null, false);
                holder.txtTitle = rowview.findViewById(R.id.tv_spinnershort);
                holder.txtTitle.setTextColor(Color.BLACK);
                rowview.setTag(holder);
            } else {
                holder = (SpinnerQuantityTipeAdapter.viewHolder) convertView.getTag();
                rowview = convertView;
            }
            holder.txtTitle.setText(rowItem.getDesc_quantity_tipe());
            return rowview;
        }
        private class viewHolder {
            TextView txtTitle;
        }
    }
}
