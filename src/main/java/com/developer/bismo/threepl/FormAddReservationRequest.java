/*
 * Implements the screen that creates, updates or sends a material reservation, as a
 * support-library Fragment. onCreateView reads the session profile and the fragment arguments,
 * chooses a mode from tipe_form and reservation_type, and wires picker screens. Each picker
 * replaces this fragment in R.id.form and pushes it onto the back stack; when the user returns,
 * onResume copies the selections stored through gv back into the views. The toolbar icon submits
 * the form. Every mode except send posts a JSON header with a material array to ADD_RESERVATION,
 * and type 1 then uploads a PO file. Send mode builds its array from the TableDeliveryOrder rows
 * returned by db and posts to SEND_RESERVATION. Per-row serial numbers and contracts are entered
 * through dialogs and written through db, and onDestroy resets the gv values so the next form
 * starts empty.
 */
package com.developer.bismo.threepl;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.ComponentThreePL.ListStorageFragment;
import com.developer.bismo.Database.DataBaseHelper;
import com.developer.bismo.Database.TableDeliveryOrder;
import com.developer.bismo.R;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.asset.ListPlantFragment;
import com.developer.bismo.entity.FileUpload;
import com.developer.bismo.entity.MaterialRequestReservation;
import com.developer.bismo.entity.ReservationStorage;
import com.developer.bismo.entity.ReservationVendor;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

/**
 * Every HTTP call stores its AsyncHttpClient in the client field. Every response handler first
 * checks getActivity() and isAdded(), because a callback can arrive after the fragment has been
 * detached, and reading resources or touching views at that point would fail.
 */
public class FormAddReservationRequest extends Fragment {

    @BindView(R.id.ll_storage_reservation)
    LinearLayout ll_storage;
    @BindView(R.id.tv_storage_reservation)
    TextView tv_storage;
    @BindView(R.id.ll_plant_reservation)
    LinearLayout ll_plant;
    @BindView(R.id.tv_plant_reservation)
    TextView tv_plant;
    @BindView(R.id.recycle_list_material_request)
    RecyclerView recycle_list_material_request;
    @BindView(R.id.recycle_file_send_material)
    RecyclerView recycle_file_send_material;
    @BindView(R.id.ll_add_delivery_notes)
    LinearLayout ll_add_delivery_notes;
    @BindView(R.id.tv_input_delivery_date)
    TextView tv_input_delivery_date;
    @BindView(R.id.et_note_reservation)
    EditText et_note_reservation;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_input_wo_closed)
    LinearLayout ll_input_wo_closed;
    @BindView(R.id.ll_project_reservation)
    LinearLayout ll_project_reservation;
    @BindView(R.id.et_project_reservation)
    EditText et_project_reservation;
    @BindView(R.id.ll_delivery_date_reservation)
    LinearLayout ll_delivery_date_reservation;
    @BindView(R.id.tv_input_storage_supply)
    TextView tv_storage_supply;
    @BindView(R.id.tv_mitra_3pl)
    TextView tv_mitra_3pl;
    @BindView(R.id.tv_input_work_order)
    TextView tv_input_work_order;
    @BindView(R.id.tv_reservation_type)
    TextView tv_reservation_type;

    /**
     * These values come from the session profile and the arguments. tipe_form selects the mode:
     * "update", "send", or anything else, which is treated as create. code_wo, project,
     * delivery_date and reservation_id are filled only in send mode and are echoed back in the
     * send payload. id_storage starts empty, and the create-mode check in onCreateView treats that
     * empty value as "the user has no storage of their own".
     */
    private String user_id = "", region = "", tim_serpo_id = "",  tipe_form = "", user_type = "", code_wo = "", project = "",
            delivery_date = "", reservation_id = "", id_storage = "", tipe_storage = "", id_supplier = "", id_storage_user = "",
            code_role = "", TAG = FormAddReservationRequest.class.getSimpleName();

    /**
     * Besides the profile read in onCreateView, GetDataDetailDO and GetSerialNumber read the
     * session again for the api_token value, which they send as a Bearer header.
     */
    private SessionManager session;
    private GlobalVariable gv;
    /**
     * Created in onCreateView and then used by the send branch, the quantity watcher, the serial
     * dialogs and the contract chooser, all keyed by id_reservation_material.
     */
    private DataBaseHelper db;
    private AsyncHttpClient client;
    /**
     * Created on the UI thread in onCreateView, so the Runnables posted by onLoadMore run on the
     * main thread and may touch the adapter and its list.
     */
    private Handler handler;
    @BindView(R.id.tv_input_po_document)
    TextView tv_po_document;
    @BindView(R.id.et_po_number)
    EditText et_po_number;
    @BindView(R.id.ll_po_number)
    LinearLayout ll_po_number;
    @BindView(R.id.ll_mitra_3pl)
    LinearLayout ll_mitra_3pl;
    @BindView(R.id.ll_po_document)
    LinearLayout ll_po_document;
    /**
     * This icon belongs to the host activity's toolbar, not to this layout. It is repurposed as
     * the submit button, and it is greyed and made unclickable while a submit or upload request
     * runs.
     */
    private ImageView iv_toolbar;
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Both formats render the same Calendar value. dateFormat (day-month-year) is used only for
     * the visible text. dateFormat2 (year-month-day) is the form stored through
     * gv.setDelivery_date and sent to the server, and onResume parses it back for display.
     */
    @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * This is the same list object that is handed to mAdapter. Clearing or filling it and then
     * calling a notify method is how the material RecyclerView is updated; onResume refills it
     * from gv.checkMaterial_list().
     */
    private List<MaterialRequestReservation> materialList;
    private List<FileUpload> fileUploadList;
    /**
     * serial_number_list is replaced with a new list by each DialogSerialNumberChooser call.
     * SerialNumberChooserAdapter clicks append to whichever list is current, which is why it is a
     * field rather than a local variable.
     */
    private List<String> qty_requested, qty_delivery, serial_number_list, serial_number_tmp = new ArrayList<>();
    /**
     * dialog_serial_number is reused for three dialogs: manual serial entry, the serial chooser
     * and the contract chooser. Opening one replaces the reference, so dismiss calls always act on
     * the most recently opened of them.
     */
    private Dialog dialog_serial_number, dialog_serial_number_show_data;
    private ListMaterialReservationAdapter mAdapter;
    private ListUploadFileAdapter mAdapter2;
    /**
     * Replaced each time a serial dialog opens. SerialNumberAdapter deletions and chooser clicks
     * notify through this field, so they refresh the adapter of the latest dialog.
     */
    private SerialNumberAdapter mAdapterSerialNumber;
    private ChooseContractAdapter mAdapterContractChooser;

    /* SerialNumber Chooser */
    private Animation aup;
    /**
     * These dialog views are reassigned both by DialogSerialNumberShowData and by the contract
     * chooser. GetSerialNumber writes its progress and error state into whichever dialog assigned
     * them last.
     */
    private LinearLayout dialog_ll_error, dialog_ll_progress;
    private RecyclerView dialog_recycle_view;
    private TextView dialog_tv_error;
    private SwipeRefreshLayout dialog_swipe_refresh;
    private SerialNumberChooserAdapter mAdapterSerialNumberChooser;
    /**
     * Paging state of the serial chooser. offset counts rows loaded so far, allLoaded is true once
     * all rows are loaded, and refreshlayout marks a swipe refresh in progress.
     */
    private boolean refreshlayout = false, allLoaded = false;
    /**
     * GetSerialNumber has a parameter also named offset, which hides this field inside it. That is
     * why the success handler advances the field explicitly as
     * FormAddReservationRequest.this.offset.
     */
    private int offset = 0, check_serial_chooser = 0;
    /**
     * Holds the current filter text of the serial chooser. onLoadMore passes it along so that
     * later pages keep the same filter, and text changes replace it before reloading from offset
     * 0.
     */
    private String search = "";
    private List<FormAddReservationRequest.SerialNumber> serialNumberChooserList;

    /**
     * Read from the "tipe_reservasi" argument; a missing key gives 0. Value 1 shows the PO and
     * vendor fields and adds po_number and id_contract to the header, while any other value uses
     * the selected storage as loc with vendor "0". The same number is sent as the header "type".
     */
    private int reservation_type = 0;


    /**
     * Builds the whole form in one pass. It binds views, loads the profile, prepares the toolbar,
     * applies the reservation type, fills fields for the chosen mode, sets up the material list,
     * and installs every click listener, including the toolbar submit handler. It returns the
     * inflated view. Because it runs again each time the user comes back from a picker, anything
     * that must happen only once is guarded by state kept through gv.
     */
    @SuppressLint({"ClickableViewAccessibility", "SimpleDateFormat"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_form_add_rsrv, container, false);
        ButterKnife.bind(this, view);
        // Keeps the soft keyboard closed when the form first appears, so the date and picker rows
        // are visible without the keyboard covering them.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        session = new SessionManager(getActivity());
        // requireNonNull throws if the fragment is not attached to an activity. The cast requires
        // the application object to be a GlobalVariable, otherwise a ClassCastException is thrown.
        gv = (GlobalVariable) Objects.requireNonNull(getActivity()).getApplicationContext();
        db = new DataBaseHelper(getActivity());
        handler = new Handler();

        // Both id_storage and id_storage_user start from the same profile key. In send mode
        // id_storage is then overwritten by the "id_storage" argument, while id_storage_user keeps
        // the user's own storage for the send payload and for serial lookups.
        HashMap<String, String> user = session.getUserProfile();
        user_id = user.get("user_id");
        user_type = user.get("type");
        region = user.get("region_user");
        tim_serpo_id = user.get("tim_serpo_id");
        tipe_storage = user.get("storage_type");
        id_supplier = user.get("id_supplier");
        id_storage_user = user.get("id_storage");
        code_role = user.get("code_role");
        id_storage = user.get("id_storage");

        System.out.println("user id " + user_id);
        System.out.println("region " + region);
        System.out.println("tim_serpo_id " + tim_serpo_id);
        System.out.println("user_type " + user_type);
        System.out.println("tipe_storage " + tipe_storage);
        System.out.println("id_supplier " + id_supplier);
        System.out.println("code_role " + code_role);
        System.out.println("id_storage " + id_storage);

        // The title, search view and icon are looked up in the activity layout. The search view is
        // hidden on this screen and the icon gets the send drawable tinted white; update mode
        // later swaps in the checklist drawable.
        iv_toolbar = getActivity().findViewById(R.id.iv_toolbar);
        final TextView tv_title = getActivity().findViewById(R.id.tv_title);
        SearchView searchView = getActivity().findViewById(R.id.searchView);
        tv_title.setText(getString(R.string.add_reservation));
        iv_toolbar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_send));
        iv_toolbar.setColorFilter(getResources().getColor(R.color.white));

        Bundle bundle = this.getArguments();

        // The fragment must receive arguments: requireNonNull throws when there are none. A
        // missing "tipe_reservasi" key leaves reservation_type at 0, which matches no case in the
        // switch below.
        reservation_type = Objects.requireNonNull(bundle).getInt("tipe_reservasi", 0);

        // Implement reservation type visuals
        Log.d("FormAddReservation", "Reservation type:" + reservation_type);

        // The PO and vendor rows are hidden first, so only case 1 makes them visible. Types 2, 3
        // and 0 keep them hidden and never ask for a PO.
        ll_po_number.setVisibility(View.GONE);
        ll_po_document.setVisibility(View.GONE);
        ll_mitra_3pl.setVisibility(View.GONE);

        // Only the label changes for types 2 and 3. For any value outside 1 to 3, the label keeps
        // whatever text the layout gives it.
        switch (reservation_type) {
            case 1: {
                ll_po_number.setVisibility(View.VISIBLE);
                ll_po_document.setVisibility(View.VISIBLE);
                ll_mitra_3pl.setVisibility(View.VISIBLE);
                tv_reservation_type.setText("Request to Supplier");
                break;
            }
            case 2: {
                tv_reservation_type.setText("Transfer Storage");
                break;
            }
            case 3: {
                tv_reservation_type.setText("Transfer Serpo");
                break;
            }
        }

        // The lists are created before the adapter is built, because
        // ListMaterialReservationAdapter stores the materialList reference and its getItemCount
        // reads the list size.
        materialList = new ArrayList<>();
        fileUploadList = new ArrayList<>();
        qty_requested = new ArrayList<>();
        qty_delivery = new ArrayList<>();

        // Delivery date defaults to today. The calendar time is shown as dd-MM-yyyy and stored
        // through gv as yyyy-MM-dd. Update mode overwrites both below, and onResume reformats
        // whatever value is stored.
        dateFormat.setTimeZone(myCalendar.getTimeZone());
        System.out.println("delivery date " + dateFormat.format(myCalendar.getTime()));
        String date_formatted = dateFormat2.format(myCalendar.getTime());
        gv.setDelivery_date(date_formatted);
        tv_input_delivery_date.setText(dateFormat.format(myCalendar.getTime()));

        if (bundle != null) {
            // tipe_form must be present: requireNonNull throws when the argument is missing. The
            // value is compared ignoring case, so "Send" and "send" select the same branch.
            tipe_form = bundle.getString("tipe_form");
            if (Objects.requireNonNull(tipe_form).equalsIgnoreCase("update")) {
                // Update mode prefills from the arguments. Notes and project are copied only when
                // they are neither empty nor the literal text "null". The delivery date argument
                // is stored first and then parsed as yyyy-MM-dd; if parsing fails, the visible
                // text stays at today while the stored value keeps the argument.
                gv.setWo_id_reservation(bundle.getString("wo_code"));
                tv_input_work_order.setText(bundle.getString("wo_code"));
                if (!Objects.requireNonNull(bundle.getString("notes")).equalsIgnoreCase("") &&
                        !Objects.requireNonNull(bundle.getString("notes")).equalsIgnoreCase("null")) {
                    et_note_reservation.setText(bundle.getString("notes"));
                }
                if (!Objects.requireNonNull(bundle.getString("project")).equalsIgnoreCase("") &&
                        !Objects.requireNonNull(bundle.getString("project")).equalsIgnoreCase("null")) {
                    et_project_reservation.setText(bundle.getString("project"));
                }
                gv.setDelivery_date(bundle.getString("delivery_date"));
                try {
                    tv_input_delivery_date.setText(dateFormat.format(dateFormat2.parse(bundle.getString("delivery_date"))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_title.setText(getString(R.string.update_reservation));
                iv_toolbar.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_checklist));
            } else if (Objects.requireNonNull(tipe_form).equalsIgnoreCase("send")) {
                tv_title.setText(getString(R.string.send_reservation));
                if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_User)) {
                    ll_input_wo_closed.setVisibility(View.VISIBLE);
                    ll_project_reservation.setVisibility(View.VISIBLE);
                } else {
                    ll_input_wo_closed.setVisibility(View.GONE);
                    ll_project_reservation.setVisibility(View.GONE);
                }
                ll_delivery_date_reservation.setVisibility(View.GONE);
                code_wo = Objects.requireNonNull(bundle).getString("code_wo");
                project = Objects.requireNonNull(bundle).getString("project");
                delivery_date = Objects.requireNonNull(bundle).getString("delivery_date");
                reservation_id = Objects.requireNonNull(bundle).getString("id_reservation");
                id_storage = Objects.requireNonNull(bundle).getString("id_storage");

                // onCreateView runs again each time the user returns from a picker, but the gv
                // material list survives that. Fetching only while the list is empty loads the
                // delivery rows once; later passes rebuild materialList from gv in onResume.
                if (gv.checkMaterial_list().size() == 0) {
                    GetDataDetailDO(code_role, id_supplier, id_storage_user, reservation_id);
                }
            }
        }

        // With an empty materialList the adapter still reports one item, so a placeholder row
        // carrying the add-material button appears before any material exists.
        final LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        mLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_list_material_request.setLayoutManager(mLayoutManager1);
        recycle_list_material_request.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ListMaterialReservationAdapter(materialList);
        recycle_list_material_request.setAdapter(mAdapter);

        // Supplier and agent roles never see the work order or project rows, whatever the mode.
        // This check comes after the send-mode branch, so it overrides the visibility set there.
        if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier) || code_role
                .equalsIgnoreCase(Constant.Code.Code_Role_Agen)) {
            ll_input_wo_closed.setVisibility(View.GONE);
            ll_project_reservation.setVisibility(View.GONE);
        }

        // The plant and storage pickers appear only in create mode and only when the profile has
        // no storage. A supplier picks the plant; any other role gets the plant text fixed to the
        // profile region, which already satisfies the storage picker's check below.
        if (id_storage.equalsIgnoreCase("") && bundle != null) {
            tipe_form = bundle.getString("tipe_form");
            if (Objects.requireNonNull(tipe_form).equalsIgnoreCase("create")) {
                if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)) {
                    ll_plant.setVisibility(View.VISIBLE);
                } else {
                    tv_plant.setText(region);
                }
                ll_storage.setVisibility(View.VISIBLE);
            }
        }

        // Choosing a plant clears the storage choice, both locally and through
        // gv.setStorage(null), since the storage list depends on the region. The picker replaces
        // this fragment and is added to the back stack, so back returns here and onResume shows
        // the new region.
        tv_plant.setOnClickListener(v -> {
            Fragment fragment = new ListPlantFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("tipe_form_asset", "form_reservation_3pl");
            fragment.setArguments(bundle1);
            id_storage = "";
            tv_storage.setText("");
            gv.setStorage(null);
            FragmentTransaction fragementManager = getFragmentManager()
                    .beginTransaction();
            fragementManager.setCustomAnimations(R.anim.enter_from_right,
                    R.anim.exit_to_left, R.anim.enter_from_left,
                    R.anim.exit_to_right);
            fragementManager.replace(R.id.form, fragment);
            fragementManager.addToBackStack(null);
            fragementManager.commit();
        });

        // The storage list is filtered by the region shown in the plant field, so it refuses to
        // open until a plant is set and then passes that text as "region".
        tv_storage.setOnClickListener(arg0 -> {
            if (tv_plant.getText().toString().equalsIgnoreCase("")){
                Toast.makeText(getActivity(),getString(R.string.check_region_first) , Toast.LENGTH_SHORT).show();
            }else{
                System.out.println("region "+tv_plant.getText().toString());
                Fragment fragment = new ListStorageFragment();
                Bundle bundle12 = new Bundle();
                bundle12.putString("region", tv_plant.getText().toString());
                fragment.setArguments(bundle12);
                FragmentTransaction fragementManager = getFragmentManager()
                        .beginTransaction();
                fragementManager.setCustomAnimations(R.anim.enter_from_right,
                        R.anim.exit_to_left, R.anim.enter_from_left,
                        R.anim.exit_to_right);
                fragementManager.replace(R.id.form, fragment);
                fragementManager.addToBackStack(null);
                fragementManager.commit();
            }
        });

        // Type 1 asks StorageFragment for "vendor_storage", and every other type asks for
        // "reservation_storage". The reservation type is passed as a string. The choice comes back
        // through gv.getReservationStorage(), which onResume shows in this field.
        tv_storage_supply.setOnClickListener(arg0 -> {
            Log.d("Form Reservasi", "Select storage");
            Fragment fragment = new StorageFragment();
            Bundle bundle13 = new Bundle();
            bundle13.putString("reservation_type", String.valueOf(reservation_type));
            if (reservation_type == 1) {
                bundle13.putString("tipe_data", "vendor_storage");
            } else {
                bundle13.putString("tipe_data", "reservation_storage");
            }
            fragment.setArguments(bundle13);
            FragmentTransaction fragementManager = Objects.requireNonNull(getFragmentManager())
                    .beginTransaction();
            fragementManager.setCustomAnimations(R.anim.enter_from_right,
                    R.anim.exit_to_left, R.anim.enter_from_left,
                    R.anim.exit_to_right);
            fragementManager.replace(R.id.form, fragment);
            fragementManager.addToBackStack(null);
            fragementManager.commit();
        });

        // Opens the vendor list for type 1. The selection is read back through
        // gv.getReservationVendor() in onResume and at submit time, where its id and contract id
        // are used.
        tv_mitra_3pl.setOnClickListener(view1 -> {
            Log.d("Form Reservasi", "Select vendor");
            Fragment fragment = new StorageFragment();
            Bundle bundle14 = new Bundle();
            bundle14.putString("reservation_type", String.valueOf(reservation_type));
            bundle14.putString("tipe_data", "vendor");
            fragment.setArguments(bundle14);
            FragmentTransaction fragementManager = Objects.requireNonNull(getFragmentManager())
                    .beginTransaction();
            fragementManager.setCustomAnimations(R.anim.enter_from_right,
                    R.anim.exit_to_left, R.anim.enter_from_left,
                    R.anim.exit_to_right);
            fragementManager.replace(R.id.form, fragment);
            fragementManager.addToBackStack(null);
            fragementManager.commit();
        });

        tv_po_document.setOnClickListener(view1 -> {
            choosePoDocument();
        });

        // The chosen work order is read back in onResume through gv.getWo_id_reservation() and
        // sent as "code_wo" by the create and update submit.
        tv_input_work_order.setOnClickListener(v -> {
            Fragment fragment = new StorageFragment();
            Bundle bundle13 = new Bundle();
            bundle13.putString("tipe_data", "work_order");
            fragment.setArguments(bundle13);
            FragmentTransaction fragementManager = Objects.requireNonNull(getFragmentManager())
                    .beginTransaction();
            fragementManager.setCustomAnimations(R.anim.enter_from_right,
                    R.anim.exit_to_left, R.anim.enter_from_left,
                    R.anim.exit_to_right);
            fragementManager.replace(R.id.form, fragment);
            fragementManager.addToBackStack(null);
            fragementManager.commit();
        });

        // Keeps myCalendar, the visible text and the stored yyyy-MM-dd value in step. Because
        // myCalendar keeps the chosen date, reopening the picker starts from it.
        final DatePickerDialog.OnDateSetListener date = (datePicker, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dateFormat.setTimeZone(myCalendar.getTimeZone());
            tv_input_delivery_date.setText(dateFormat.format(myCalendar.getTime()));
            String date_formatted1 = dateFormat2.format(myCalendar.getTime());
            gv.setDelivery_date(date_formatted1);
        };

        tv_input_delivery_date.setOnClickListener(v -> new DatePickerDialog(getActivity(), date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        // Send mode gets its own branch. Every other mode validates the inputs and calls
        // addReservation, so update mode also posts to the add endpoint.
        iv_toolbar.setOnClickListener(arg0 -> {
            if (!tipe_form.equalsIgnoreCase("send")) {
                boolean flag_validate = true;
                // For suppliers the plant is checked before the storage, so at most one toast
                // appears per tap. Other roles skip this check and flag_validate stays true.
                if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)) {
                    if (tv_plant.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(), getString(R.string.check_plant), Toast.LENGTH_SHORT).show();
                        flag_validate = false;
                    }else{
                        if (tv_storage.getText().toString().equalsIgnoreCase("")){
                            Toast.makeText(getActivity(), getString(R.string.check_storage), Toast.LENGTH_SHORT).show();
                            flag_validate = false;
                        }else{
                            flag_validate = true;
                        }
                    }
                }
                if (flag_validate == true){
                    // At least one material in the gv list and a stored delivery date are
                    // required. The date is set at startup, so in practice this check mostly
                    // guards against an empty material list.
                    if(gv.getDelivery_date() != null &&
                            gv.checkMaterial_list().size() > 0){
                        JSONObject header_input = new JSONObject();
                        try {
                            // The supply storage is required for every type because its id fills
                            // "id_storage". The return leaves only this click handler, so nothing
                            // is sent.
                            ReservationStorage rs = gv.getReservationStorage();
                            if (rs == null) {
                                Toast.makeText(getActivity(), "Please select storage!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            header_input.put("user_id", user_id);
                            header_input.put("code_wo", gv.getWo_id_reservation());
                            header_input.put("project", et_project_reservation.getText().toString());
                            header_input.put("region_bismo", region);
                            header_input.put("id_tim_serpo", tim_serpo_id);
                            header_input.put("delivery_date", gv.getDelivery_date());
                            header_input.put("notes", et_note_reservation.getText().toString());
                            header_input.put("id_storage", rs.getId());
                            header_input.put("type", reservation_type);
                            // Type 1 adds the typed PO number and the contract id of the selected
                            // vendor to the header; the PO file itself is uploaded afterwards by
                            // addReservation.
                            if (reservation_type == 1) {
                                ReservationVendor rv = gv.getReservationVendor();
                                header_input.put("po_number", et_po_number.getText().toString());
                                header_input.put("id_contract", rv.getContractId());
                            }
                            if(gv.checkMaterial_list().size()>0){
                                // Builds one object per material from the gv list, in list order.
                                // Each object carries id, qty, supply storage, contract and item
                                // number, plus loc and vendor, which depend on the reservation
                                // type.
                                JSONArray checklist_detail = new JSONArray();
                                for (int k = 0; k < gv.checkMaterial_list().size(); k++) {
                                    JSONObject temp_checklist = new JSONObject();
                                    temp_checklist.put("id", gv.checkMaterial_list().get(k).getMaterial_id());
                                    temp_checklist.put("qty", gv.checkMaterial_list().get(k).getQuantity());
                                    temp_checklist.put("supply", gv.checkMaterial_list().get(k).getStorage_id());
                                    temp_checklist.put("id_contract", gv.checkMaterial_list().get(k).getId_contract());
                                    temp_checklist.put("item_no", gv.checkMaterial_list().get(k).getItem_no());
                                    if (reservation_type == 1) {
                                        ReservationVendor rv = gv.getReservationVendor();
                                        // split takes a regular expression, so the pipe is
                                        // escaped. The first segment of the vendor id is used for
                                        // both loc and vendor; for example an id "A|B" gives "A",
                                        // and an id with no pipe is used whole.
                                        String[] rv_id_split = rv.getId().split("\\|");
                                        Log.d("TEst split ","hello".split("\\|")[0]);
                                        temp_checklist.put("loc", rv_id_split[0]);
                                        temp_checklist.put("vendor", rv_id_split[0]);
                                    } else {
                                        temp_checklist.put("loc", rs.getId());
                                        temp_checklist.put("vendor", "0");
                                    }
                                    Log.i("Data_item_material", temp_checklist.toString());
                                    // put(k, ...) writes index k, and k rises by one per loop, so
                                    // the array comes out dense and in list order.
                                    checklist_detail.put(k, temp_checklist);
                                }
                                header_input.put("material_code", checklist_detail);

                            }
                            Log.d("Data_JSON", header_input.toString());
                            addReservation(header_input);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(getContext(), getString(R.string.check_deliverydate_and_material), Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                // Send mode builds its payload from the TableDeliveryOrder rows returned by
                // db.GetAllDeliveryOrder. The quantity watcher and the serial dialogs update those
                // rows through db as the user edits them, keyed by id_reservation_material.
                JSONObject header_input = new JSONObject();
                try {
                    JSONArray checklist_detail = new JSONArray();
                    List<TableDeliveryOrder> ListDO = db.GetAllDeliveryOrder();
                    System.out.println("size data table "+ListDO.size());
                    db.close();
                    // hasDeliveryQty becomes true once at least one item has a delivery quantity
                    boolean hasDeliveryQty = false, serialsComplete = true;
                    // Agent and user roles send "1". These are the same roles whose serial button
                    // opens the chooser of existing serials rather than the manual entry dialog.
                    String tipe_create_serial = "0";
                    // With no rows the header stays an empty object and hasDeliveryQty stays
                    // false. Unless the notes are empty, the user then sees the empty-quantity
                    // toast and nothing is sent.
                    if(!ListDO.isEmpty()){
                        if(code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen) || code_role.equalsIgnoreCase(Constant.Code.Code_Role_User)){
                            tipe_create_serial = "1";
                        }
                        // The header echoes the values copied from the arguments in send mode,
                        // together with the user's own storage and the fixed activity code. Only
                        // notes are read from the form at this point.
                        header_input.put("user_id", user_id);
                        header_input.put("id_reservation", reservation_id);
                        header_input.put("code_wo", code_wo);
                        header_input.put("project", project);
                        header_input.put("id_storage", id_storage);
                        header_input.put("id_storage_user", id_storage_user);
                        header_input.put("region_bismo", region);
                        header_input.put("delivery_date", delivery_date);
                        header_input.put("notes",et_note_reservation.getText().toString());
                        header_input.put("tipe_create_serial", tipe_create_serial);
                        header_input.put("activity", Constant.Code.TipeActivityDeliveryOrder);

                        for ( TableDeliveryOrder d : ListDO ) {
                            d.getId_delivery();
                            String qty_request = d.getQty_request(),
                                    qty_delivery = d.getQty_delivery(),
                                    id_material = d.getId_material(),
                                    id_reservation = d.getId_reservation(),
                                    id_reservation_material = d.getId_reservation_material(),
                                    tanda_serial = d.getSerial(),
                                    qty_insert = d.getQty_insert(),
                                    serial_profile = d.getSerial_profile(),
                                    id_purchase_header = d.getId_purchase_header(),
                                    id_purchase_item = d.getId_purchase_item();
                            if (!qty_insert.equalsIgnoreCase("") && !qty_insert.equalsIgnoreCase("0")) {
                                hasDeliveryQty = true;
                            }
                            // A row needs serials when its serial_profile is "1" and its quantity
                            // is not "0". If its serial value is still "" the send is blocked; for
                            // example, profile "1", quantity "3" and serial "" sets
                            // serialsComplete to false.
                            if ((serial_profile != null && serial_profile.equalsIgnoreCase("1") && !qty_insert
                                    .equalsIgnoreCase("0")) && (tanda_serial.equalsIgnoreCase(""))) {
                                serialsComplete = false;
                            }
                            try {
                                System.out.println("qty insert "+qty_insert);
                                // Only rows with a real quantity are sent: "", "null" and "0" are
                                // skipped. For rows with quantities "0", "2" and "", only the "2"
                                // row ends up in the array. putOpt omits a key whose value is
                                // null.
                                if (qty_insert != null && !qty_insert.equalsIgnoreCase("") && !qty_insert
                                        .equalsIgnoreCase("null") && !qty_insert.equalsIgnoreCase("0")) {
                                    JSONObject temp_checklist = new JSONObject();
                                    temp_checklist.putOpt("qty_request", qty_request);
                                    temp_checklist.putOpt("qty_delivery", qty_delivery);
                                    temp_checklist.putOpt("id_material", id_material);
                                    temp_checklist.putOpt("id_reservation_material", id_reservation_material);
                                    temp_checklist.putOpt("qty_insert", qty_insert);
                                    temp_checklist.putOpt("serial", tanda_serial);
                                    temp_checklist.putOpt("id_purchase_header", id_purchase_header);
                                    temp_checklist.putOpt("id_purchase_item", id_purchase_item);
                                    checklist_detail.put(temp_checklist);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        header_input.put("reservation_material", checklist_detail);
                    }

                    // Checks run in a fixed order: notes, then at least one delivery quantity,
                    // then complete serials. Only the first failing check shows its toast, and
                    // sendReservation is reached only when all three pass.
                    if(et_note_reservation.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(getActivity(), getString(R.string.check_notes), Toast.LENGTH_SHORT).show();
                    }else{
                        if (!hasDeliveryQty){
                            Toast.makeText(getContext(), getString(R.string.check_delivery_quantity_is_empty), Toast.LENGTH_SHORT).show();
                        }else{
                            if (!serialsComplete){
                                Toast.makeText(getContext(), getString(R.string.check_serial_number_musbe_filled_all), Toast.LENGTH_SHORT).show();
                            }else{
                                sendReservation(header_input);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Posts the send payload as JSON. The toolbar is disabled and greyed while the request runs,
     * so repeated taps cannot post twice. Each handler restores the toolbar. Success shows a toast
     * and pops back to the previous screen; failure keeps the form so the user can retry.
     */
    private void sendReservation(JSONObject header_input) {
        ll_progress.setVisibility(View.VISIBLE);
        iv_toolbar.setClickable(false);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        final String url = Constant.API.SEND_RESERVATION;
        Log.i(TAG + " URL", url);
        client = new AsyncHttpClient();
        // Timeout is in milliseconds, so the request waits up to 10 seconds.
        client.setTimeout(10000);
        Log.i("=== Input ===",String.valueOf(header_input));

        StringEntity entity = null;
        try {
            entity = new StringEntity(header_input.toString(), "UTF-8");
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                Toast.makeText(getContext(), getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
            }
        }
        System.out.println("=====entity==== " + entity);
        // The response is parsed as JSON. A JSON body goes to onSuccess or to the JSONObject
        // failure overload, while a body that is not JSON reaches the String failure overload.
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    Toast.makeText(getContext(), getString(R.string.send_success), Toast.LENGTH_SHORT).show();
                    Objects.requireNonNull(getFragmentManager()).popBackStack();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    Toast.makeText(getContext(), getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    // Only a 404 shows the server's "error" text. If that key is missing, or the
                    // status is anything else, the generic send_failed message is shown.
                    if (statusCode == 404) {
                        String error = null;
                        try {
                            error = errorResponse.getString("error");
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), getString(R.string.send_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Posts the create or update payload. On success, type 1 needs a second step: the response
     * must contain "code_reservation", which is passed with the stored PO document Uri to
     * uploadPoDocument, and that method pops the screen when it finishes. Other types pop straight
     * away. A missing code shows an upload toast and leaves the screen open.
     */
    private void addReservation(JSONObject header_input)
    {
        ll_progress.setVisibility(View.VISIBLE);
        iv_toolbar.setClickable(false);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        final String url = Constant.API.ADD_RESERVATION;
        Log.i(TAG + " URL", url);
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        Log.i("=== Input ===",String.valueOf(header_input));

        StringEntity entity = null;
        try {
            entity = new StringEntity(header_input.toString(), "UTF-8");
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
            }
        }
        System.out.println("=====entity==== " + entity);
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    Toast.makeText(getContext(), getString(R.string.insert_success), Toast.LENGTH_SHORT).show();
                    if (reservation_type == 1) {
                        try {
                            String code_reservation = response.getString("code_reservation");
                            uploadPoDocument(code_reservation, gv.getPoDocUri());
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "Unable to upload PO Document", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        Objects.requireNonNull(getFragmentManager()).popBackStack();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    Toast.makeText(getContext(), getString(R.string.insert_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    String error = getString(R.string.insert_failed);
                    try {

                        // Builds a multi-line message: "ERROR: " plus the server error, then one
                        // line per key of the "message" object, using the first string of that
                        // key's array. For example, error "Invalid" with message
                        // {"po_number":["required"]} gives "ERROR: Invalid" followed by "-
                        // required". If "error" is missing, the default insert_failed text is
                        // kept.
                        error = "ERROR: "+errorResponse.getString("error");
                        if (errorResponse.has("message"))
                        {
                            JSONObject errorObject = errorResponse.getJSONObject("message");
                            Iterator<String> keys = errorObject.keys();
                            while( keys.hasNext() ) {
                                String key = keys.next();
                                try
                                {
                                    // A key whose value is not an array, or is an empty array, is
                                    // skipped here without dropping the lines already added for
                                    // other keys.
                                    error+="\n- "+errorObject.getJSONArray(key).getString(0);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uploads the PO file as multipart form data, with the reservation code that addReservation
     * received. It runs after the reservation already exists. Whatever the result, the reservation
     * is not rolled back; success pops the screen and failure only shows a toast.
     */
    private void uploadPoDocument(String reservation_code, Uri fileUri) {
        ll_progress.setVisibility(View.VISIBLE);
        iv_toolbar.setClickable(false);
        iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.gray_700, null));
        final String url = Constant.API.UPLOAD_PO_DOCUMENT;
        Log.i(TAG + " URL", url);
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        RequestParams params = new RequestParams();
        try {
            InputStream iStream = Objects.requireNonNull(getActivity()).getContentResolver().openInputStream(fileUri);
            // The stream comes from the content resolver for the chosen Uri. A null file name and
            // content type are passed, and the final true is the autoClose flag of
            // RequestParams.put.
            params.put("po_document", iStream, null, null, true);
            params.put("code_reservation", reservation_code);
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                ll_progress.setVisibility(View.GONE);
                iv_toolbar.setClickable(true);
                iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                Toast.makeText(getContext(), "Unable to upload PO Document", Toast.LENGTH_SHORT).show();
                Objects.requireNonNull(getFragmentManager()).popBackStack();
            }
            e.printStackTrace();
            return;
        }
        client.post(getActivity(), url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    Toast.makeText(getContext(), "File uploaded!", Toast.LENGTH_SHORT).show();
                    Objects.requireNonNull(getFragmentManager()).popBackStack();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    Toast.makeText(getContext(), getString(R.string.insert_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    iv_toolbar.setClickable(true);
                    iv_toolbar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.white, null));
                    Toast.makeText(getContext(), getString(R.string.insert_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lets the user pick any file type. The result comes back in onActivityResult under
     * Constant.Code.TipeFileUpload. ActivityNotFoundException means no installed app can handle
     * ACTION_GET_CONTENT.
     */
    private void AddFileUpload() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    Constant.Code.TipeFileUpload);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as AddFileUpload, but restricted to PDF and returned under TipeFilePoDocument, so
     * onActivityResult only records the Uri and name instead of reading the file.
     */
    private void choosePoDocument() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    Constant.Code.TipeFilePoDocument);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Results are told apart by request code. Results other than RESULT_OK, such as a cancelled
     * chooser, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == Constant.Code.TipeFileUpload) {
            // Get the Uri of the selected file
            Uri uri = data.getData();
            Log.d(TAG, "File Uri: " + Objects.requireNonNull(uri).toString());
            // The name is the part after the last '/' and the extension is taken from the last
            // '.', keeping the dot. For example "/a/b/note.pdf" gives "note.pdf" and ".pdf".
            String path = getPath(getContext(), uri);
            String filename = path.substring(path.lastIndexOf("/") + 1);
            String fileext = path.substring(path.lastIndexOf("."));
            String encodedString="";
            try {
                // The whole file is read into memory and Base64-encoded. If reading fails,
                // encodedString stays "" and the file is still added to the list.
                byte[] bytes = readFile(new File(path));
                encodedString = Base64.encodeToString(bytes,Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "File Path: " + path);
            Log.d(TAG, "File Name: " + filename);
            Log.d(TAG, "File Ext: " + fileext);
            Log.d(TAG, "File Base 64: " + encodedString);
            // The id is the list size plus one, so the first file gets "1" and the third gets "3".
            gv.addFileupload_list(new FileUpload(String.valueOf(gv.checkFileupload_list().size()+1), path, filename, encodedString, fileext ));
        } else if (resultCode == RESULT_OK && requestCode == Constant.Code.TipeFilePoDocument) {
            Uri uri = data.getData();
            Log.d(TAG, "File Uri: " + Objects.requireNonNull(uri).toString());
            try {
                tv_po_document.setText(getFileName(uri));
                // Only the Uri is kept; it is read later by addReservation when it calls
                // uploadPoDocument. onResume shows the name again from the stored Uri after
                // navigation.
                gv.setPoDocUri(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * try-with-resources closes the file on every path. The cast check rejects files longer than
     * Integer.MAX_VALUE bytes: a 3 GiB length (3221225472) casts to -1073741824, the values
     * differ, and an IOException is thrown before any array is allocated.
     */
    private byte[] readFile(File file) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            long longlength = f.length();
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        }
    }

    /**
     * Asks the content resolver for the display name, which works for content Uris. If the query
     * or column lookup throws, it falls back to the last segment of uri.getPath().
     */
    private String getFileName(Uri uri) {
        try {
            Cursor returnCursor =
                    Objects.requireNonNull(getActivity()).getContentResolver().query(uri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            Log.d("File name using cursor", returnCursor.getString(nameIndex));
            String fileName = returnCursor.getString(nameIndex);
            returnCursor.close();
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            File file = new File(Objects.requireNonNull(uri.getPath()));
            return file.getName();
        }
    }

    /**
     * Returns a filesystem path: a content Uri is looked up through the "_data" column, and a file
     * Uri returns its own path. Other schemes, an empty cursor or any exception in the lookup give
     * null.
     */
    @SuppressLint("Recycle")
    public String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            try {
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = Objects.requireNonNull(cursor).getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst())
                    return cursor.getString(column_index);
            } catch (Exception e) {

            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Loads the materials of one reservation for send mode. It posts role, vendor, storage and
     * reservation id with a Bearer token and expects a JSON array. For each element it adds a
     * MaterialRequestReservation to materialList and to gv, and passes a TableDeliveryOrder to
     * db.InsertTableDeliveryOrder; the send branch later reads these rows back. The id_storage
     * parameter hides the field; the caller passes id_storage_user.
     */
    private void GetDataDetailDO(final String code_role, String id_supplier, String id_storage, String id_reservation) {
        ll_progress.setVisibility(View.VISIBLE);
        final String url = Constant.API.GET_DATA_DETAIL_DELIVERY;
        Log.i(TAG + " URL", url);
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject header_input = new JSONObject();
        try {
            header_input.putOpt("code_role", code_role);
            header_input.putOpt("id_vendor", id_supplier);
            header_input.putOpt("id_storage", id_storage);
            header_input.putOpt("id_reservation", id_reservation);
        } catch (JSONException e) {
            e.printStackTrace();
            ll_progress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        Log.i("==input==", header_input.toString());

        StringEntity entity = null;
        try {
            entity = new StringEntity(header_input.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
        String token = session.getUserProfile().get("api_token");
        client.addHeader("Authorization", "Bearer "+token);
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    try {
                        for (int m = 0; m < response.length(); m++) {
                            JSONObject data = response.getJSONObject(m);
                            String quantity_asset = data.getString("quantity");
                            String qty_delivery = data.getString("delivery_quantity");
                            String id_material = data.getString("id_material");
                            String id_reservation = data.getString("id_reservation");
                            String id_reservation_material = data.getString("id_reservation_material");
                            String serial_profile = data.getString("serial_profile");
                            // The contract array is read only for suppliers. For other roles it
                            // stays null, and the adapter then shows the delivery quantity input
                            // directly instead of a contract chooser.
                            JSONArray temp_contract = null;
                            String id_purchase_header="", id_purchase_item="", item_no="";

                            if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)==true){
                                temp_contract = data.getJSONArray("contract");
                            }

                            MaterialRequestReservation mr = new MaterialRequestReservation(id_material,
                                    data.getString("brand_material"),
                                    data.getString("model_number"),
                                    quantity_asset, qty_delivery, "",
                                    data.getString("name_supplier"),
                                    "", data.getString("vendor"),
                                    data.getString("storage_code"),
                                    data.getString("storage_dec"),
                                    data.getString("supply_code"),
                                    data.getString("supply_dec"),
                                    serial_profile,
                                    data.getString("description_uom"),
                                    id_reservation_material, temp_contract);

                            if( temp_contract != null)
                            {
                                // Exactly one contract is chosen automatically, and its purchase
                                // header, item and item number go into the row; the loop runs
                                // once. With two or more, these stay "" until the user picks one
                                // in the contract chooser, which calls db.UpdateDataContract.
                                if( temp_contract.length() == 1)
                                {
                                    for (int t = 0; t < temp_contract.length(); t++) {
                                        JSONObject contract = temp_contract.getJSONObject(t);
                                        id_purchase_header = contract.getString("id_purchase_header");
                                        id_purchase_item = contract.getString("id_purchase_item");
                                        item_no = contract.getString("item_no");
                                    }
                                }

                            }

                            // The two literal arguments "" and "0" are the starting values stored
                            // for the row before the user enters any delivery quantity or serial.
                            TableDeliveryOrder table_do = new TableDeliveryOrder(quantity_asset,
                                    qty_delivery, id_material, id_reservation, id_reservation_material,
                                    "", "0", serial_profile, id_purchase_header,id_purchase_item,item_no);
                            db.InsertTableDeliveryOrder(table_do);
                            materialList.add(mr);
                            gv.addMaterial_list(mr);
                            // A missing key in any element raises JSONException, which ends the
                            // loop. Rows already added before that element stay in the list and in
                            // db.
                            mAdapter.notifyItemInserted(materialList.size() - 1);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    ll_progress.setVisibility(View.GONE);
                    // A 404 shows the server's "error" text, for example when the reservation has
                    // no material left to deliver. Any other failure shows the generic
                    // error_server message.
                    if (statusCode == 404) {
                        String error = null;
                        try {
                            error = errorResponse.getString("error");
                            Log.i("error", error);
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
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
     * Lets the user type up to max serials, where max is the delivery quantity as a string. The
     * dialog cannot be cancelled, so only a successful save closes it. Saved serials for the row
     * are reloaded from db so they can be edited. Saving requires exactly max non-empty, distinct
     * values, and stores them as a JSON array string.
     */
    private void DialogSerialNumber(final String id_reservation_material, final String max) {
        final List<String> serialnumber_list = new ArrayList<>();

        dialog_serial_number = new Dialog(getActivity());
        dialog_serial_number.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_serial_number.setContentView(R.layout.dialog_serial_number_listview);
        dialog_serial_number.setCancelable(false);

        RecyclerView recycle_view = dialog_serial_number.findViewById(R.id.list_view);
        EditText et_serialnumber = dialog_serial_number.findViewById(R.id.et_serial_number);
        ImageView iv_add = dialog_serial_number.findViewById(R.id.iv_add_serial_number);
        ImageView iv_save = dialog_serial_number.findViewById(R.id.iv_save_dialog_serial_number);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_view.setLayoutManager(mLayoutManager);
        recycle_view.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycle_view.setItemAnimator(new DefaultItemAnimator());
        mAdapterSerialNumber = new SerialNumberAdapter(getActivity(), serialnumber_list);
        recycle_view.setAdapter(mAdapterSerialNumber);

        String serial_db = db.GetSerialNumber(id_reservation_material);
        System.out.println(serial_db);
        try {
            // An empty stored value means no serials have been saved yet. Otherwise the value must
            // be a JSON array of strings; parse errors show error_server and the list starts
            // empty.
            JSONArray arraysn = null;
            if( !serial_db.equalsIgnoreCase(""))
            {
                arraysn = new JSONArray(serial_db);
            }
            if( arraysn != null)
            {
                if (arraysn.length() != 0){
                    for(int z=0;z<arraysn.length();z++){
                        System.out.println("serial number "+arraysn.getString(z));
                        serialnumber_list.add(arraysn.getString(z));
                        mAdapterSerialNumber.notifyItemInserted(serialnumber_list.size());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_SHORT).show();
        }

        iv_add.setOnClickListener(v -> {
            // max must be a decimal integer string. Adding stops once the list holds max entries;
            // blank text is rejected and the field is cleared after each accepted entry.
            if (serialnumber_list.size() >= Integer.valueOf(max)){
                Toast.makeText(getActivity(),getString(R.string.check_serial_number_is_full),Toast.LENGTH_SHORT).show();
            }else{
                if (et_serialnumber.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),getString(R.string.check_serial_number),Toast.LENGTH_SHORT).show();
                }else{
                    serialnumber_list.add(et_serialnumber.getText().toString());
                    mAdapterSerialNumber.notifyItemInserted(serialnumber_list.size());
                    mAdapterSerialNumber.notifyDataSetChanged();
                    et_serialnumber.setText("");
                }
            }

        });
        iv_save.setOnClickListener(view -> {
            try {
                // Because adding is capped at max, a list that is not short holds exactly max
                // entries here. Each check that fails shows its toast and leaves the dialog open.
                if (serialnumber_list.size() < Integer.valueOf(max)){
                    Toast.makeText(getActivity(),getString(R.string.check_serial_number_musbe_filled_all),Toast.LENGTH_SHORT).show();
                }else{
                    boolean sama=true, isi_kosong = true;
                    // Each entry is compared with every entry, itself included, so common is at
                    // least 1; a count of 2 or more means a repeat. Case is ignored: for "A1",
                    // "a1", "B2", the value "A1" counts 2, so sama becomes false.
                    for(int p=0;p<serialnumber_list.size();p++){
                        System.out.println("serialnumber tmp "+serialnumber_list.get(p));
                        if (serialnumber_list.get(p).equalsIgnoreCase("")){
                            isi_kosong = false;
                        }
                        int common=0;
                        for(int o=0;o<serialnumber_list.size();o++){
                            if (serialnumber_list.get(p).equalsIgnoreCase(serialnumber_list.get(o))){
                                common++;
                            }
                        }
                        if (common >= 2){
                            sama = false;
                        }
                    }
                    if (!isi_kosong){
                        Toast.makeText(getActivity(),getString(R.string.check_serial_number_musbe_filled_all),Toast.LENGTH_SHORT).show();
                    }else {
                        if (!sama) {
                            Toast.makeText(getActivity(), getString(R.string.check_serial_number_not_same), Toast.LENGTH_SHORT).show();
                        }else{
                            // The serials are stored in list order as one JSON array string. The
                            // send branch sends this string as "serial" and counts it as complete
                            // while it is not "".
                            JSONArray array_sn = new JSONArray();
                            for (int k = 0; k < serialnumber_list.size(); k++) {
                                System.out.println("serialnumber save "+serialnumber_list.get(k));
                                array_sn.put(k, serialnumber_list.get(k));
                            }
                            System.out.println(array_sn.toString());
                            db.UpdateDataSerialDeliveryOrder(id_reservation_material, array_sn.toString());
                            dialog_serial_number.dismiss();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_SHORT).show();
            }
        });
        dialog_serial_number.show();
    }

    /**
     * Same save rules as DialogSerialNumber, but the typing row is hidden and a choose row opens a
     * server-backed list instead. The list is the serial_number_list field, so a click in
     * SerialNumberChooserAdapter can append to it. This variant is used for the agent and user
     * roles.
     */
    private void DialogSerialNumberChooser(final String id_reservation_material, final String max, final String id_material) {
            serial_number_list = new ArrayList<>();
            dialog_serial_number = new Dialog(getActivity());
            dialog_serial_number.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_serial_number.setContentView(R.layout.dialog_serial_number_listview);
            dialog_serial_number.setCancelable(false);

            RecyclerView recycle_view = dialog_serial_number.findViewById(R.id.list_view);
            EditText et_serialnumber = dialog_serial_number.findViewById(R.id.et_serial_number);
            ImageView iv_add = dialog_serial_number.findViewById(R.id.iv_add_serial_number);
            ImageView iv_save = dialog_serial_number.findViewById(R.id.iv_save_dialog_serial_number);
            LinearLayout ll_choose = dialog_serial_number.findViewById(R.id.ll_choose);
            LinearLayout ll_add = dialog_serial_number.findViewById(R.id.ll_add);

            ll_choose.setVisibility(View.VISIBLE);
            ll_add.setVisibility(View.GONE);

            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recycle_view.setLayoutManager(mLayoutManager);
            recycle_view.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            recycle_view.setItemAnimator(new DefaultItemAnimator());
            mAdapterSerialNumber = new SerialNumberAdapter(getActivity(), serial_number_list);
            recycle_view.setAdapter(mAdapterSerialNumber);

            String serial_db = db.GetSerialNumber(id_reservation_material);
            System.out.println(serial_db);
            try {
                JSONArray arraysn = null;
                if( !serial_db.equalsIgnoreCase(""))
                {
                    arraysn = new JSONArray(serial_db);
                }
                if( arraysn != null)
                {
                    if (arraysn.length() != 0){
                        for(int z=0;z<arraysn.length();z++){
                            System.out.println("serial number "+arraysn.getString(z));
                            serial_number_list.add(arraysn.getString(z));
                            mAdapterSerialNumber.notifyItemInserted(serial_number_list.size());
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_SHORT).show();
            }

            // Opens the chooser only while fewer than max serials are held, so a full list cannot
            // grow any further.
            ll_choose.setOnClickListener(v -> {
                if (serial_number_list.size() >= Integer.valueOf(max)) {
                    Toast.makeText(getActivity(),getString(R.string.check_serial_number_is_full),
                            Toast.LENGTH_SHORT).show();
                } else {
                    DialogSerialNumberShowData(id_reservation_material, max, id_material);
                }
            });

            iv_save.setOnClickListener(view -> {
                try {
                    if (serial_number_list.size() < Integer.valueOf(max)){
                        Toast.makeText(getActivity(),getString(R.string.check_serial_number_musbe_filled_all),Toast.LENGTH_SHORT).show();
                    }else{
                        boolean sama=true, isi_kosong = true;
                        for(int p=0;p<serial_number_list.size();p++){
                            System.out.println("serialnumber tmp "+serial_number_list.get(p));
                            if (serial_number_list.get(p).equalsIgnoreCase("")){
                                isi_kosong = false;
                            }
                            int common=0;
                            for(int o=0;o<serial_number_list.size();o++){
                                if (serial_number_list.get(p).equalsIgnoreCase(serial_number_list.get(o))){
                                    common++;
                                }
                            }
                            if (common >= 2){
                                sama = false;
                            }
                        }
                        if (!isi_kosong){
                            Toast.makeText(getActivity(),getString(R.string.check_serial_number_musbe_filled_all),Toast.LENGTH_SHORT).show();
                        }else {
                            if (!sama) {
                                Toast.makeText(getActivity(), getString(R.string.check_serial_number_not_same), Toast.LENGTH_SHORT).show();
                            }else{
                                JSONArray array_sn = new JSONArray();
                                for (int k = 0; k < serial_number_list.size(); k++) {
                                    System.out.println("serialnumber save "+serial_number_list.get(k));
                                    array_sn.put(k, serial_number_list.get(k));
                                }
                                System.out.println(array_sn.toString());
                                db.UpdateDataSerialDeliveryOrder(id_reservation_material, array_sn.toString());
                                dialog_serial_number.dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),getString(R.string.error_server),Toast.LENGTH_SHORT).show();
                }
            });
            dialog_serial_number.show();
    }

    /**
     * Opens a full-screen list of serials that match the material, reset to the first page with no
     * filter. The adapter is capped at max_qty_serial. Because the dialog_* fields are reassigned
     * here, GetSerialNumber shows its progress and errors in this dialog. Tapping a row appends
     * its serial to serial_number_list and closes this dialog.
     */
    private void DialogSerialNumberShowData(final String id_reservation_material, final String max_qty_serial, final String id_material) {
        serialNumberChooserList = new ArrayList<>();
        serialNumberChooserList.clear();
        search = "";
        offset = 0;
        allLoaded = false;
        dialog_serial_number_show_data = new Dialog(getActivity());
        dialog_serial_number_show_data.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_serial_number_show_data.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_serial_number_show_data.setContentView(R.layout.dialog_serial_number_chooser);
        dialog_serial_number_show_data.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog_serial_number_show_data.setCancelable(true);

        dialog_recycle_view = dialog_serial_number_show_data.findViewById(R.id.recycle_list);
        dialog_ll_error = dialog_serial_number_show_data.findViewById(R.id.ll_error);
        dialog_ll_progress = dialog_serial_number_show_data.findViewById(R.id.ll_progress);
        dialog_tv_error = dialog_serial_number_show_data.findViewById(R.id.tv_error);
        dialog_swipe_refresh = dialog_serial_number_show_data.findViewById(R.id.swipe_refresh);
        ImageView iv_save = dialog_serial_number_show_data.findViewById(R.id.iv_save_dialog_serial_number);
        ImageView iv_back = dialog_serial_number_show_data.findViewById(R.id.iv_back_dialog_serial_number);
        EditText et_search = dialog_serial_number_show_data.findViewById(R.id.et_search_serial_number);

        final LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        dialog_recycle_view.setLayoutManager(mLayoutManager1);
        dialog_recycle_view.setItemAnimator(new DefaultItemAnimator());
        mAdapterSerialNumberChooser = new SerialNumberChooserAdapter(getActivity(), serialNumberChooserList, dialog_recycle_view,
                Integer.valueOf(max_qty_serial));
        dialog_recycle_view.setAdapter(mAdapterSerialNumberChooser);

        // The first page is requested for the user's own storage, so only serials held there are
        // offered.
        GetSerialNumber(0, id_storage_user, search, id_material);

        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Any change cancels requests still running on the latest client, clears the list,
            // resets the paging state and reloads from offset 0. Non-empty text other than the
            // literal "null" is used as the filter; otherwise an unfiltered list is loaded.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if( s != null) {
                    if( !s.toString().equalsIgnoreCase("") && s.toString().equalsIgnoreCase("null") == false)
                    {
                        if (client != null)
                            client.cancelAllRequests(true);

                        String cari = s.toString();
                        dialog_ll_error.setVisibility(View.GONE);
                        dialog_ll_progress.setVisibility(View.GONE);
                        serialNumberChooserList.clear();
                        search = cari;
                        offset = 0;
                        allLoaded = false;
                        // reset(0, true) marks the adapter as loading, so scrolling cannot trigger
                        // onLoadMore until the new first page arrives and calls setLoaded.
                        mAdapterSerialNumberChooser.reset(0, true);
                        mAdapterSerialNumberChooser.notifyDataSetChanged();
                        GetSerialNumber(0, id_storage_user, cari, id_material);
                    }
                    else
                    {
                        if(client != null)
                            client.cancelAllRequests(true);

                        dialog_ll_error.setVisibility(View.GONE);
                        dialog_ll_progress.setVisibility(View.GONE);
                        serialNumberChooserList.clear();
                        search = "";
                        offset = 0;
                        allLoaded = false;
                        mAdapterSerialNumberChooser.reset(0, true);
                        mAdapterSerialNumberChooser.notifyDataSetChanged();
                        GetSerialNumber(0, id_storage_user, search, id_material);
                    }
                }else {
                    if(client != null)
                        client.cancelAllRequests(true);

                    dialog_ll_error.setVisibility(View.GONE);
                    dialog_ll_progress.setVisibility(View.GONE);
                    serialNumberChooserList.clear();
                    search = "";
                    offset = 0;
                    allLoaded = false;
                    mAdapterSerialNumberChooser.reset(0, true);
                    mAdapterSerialNumberChooser.notifyDataSetChanged();
                    GetSerialNumber(0, id_storage_user, search, id_material);
                }
            }
        });

        mAdapterSerialNumberChooser.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Nothing is requested once allLoaded says every row is loaded. The adapter's
                // loading flag then stays set, so scrolling stops calling back.
                if (!allLoaded) {
                    // The null entry appears after 100 ms and is removed after 1000 ms, just
                    // before the next page is requested. For example, a list of 10 grows to 11
                    // with a progress row and then returns to 10, and the request starts at the
                    // current offset, 10.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //add null , so the adapter will check view_type and show progress bar at bottom
                            if (serialNumberChooserList.size() != 0) {
                                serialNumberChooserList.add(null);
                                mAdapterSerialNumberChooser.notifyItemInserted(serialNumberChooserList.size() - 1);
                            }
                        }
                    }, 100);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The size check skips the removal and the request when the list was
                            // cleared in between, for example by a search or refresh, which has
                            // already started its own first-page load.
                            if (serialNumberChooserList.size() != 0) {
                                serialNumberChooserList.remove(serialNumberChooserList.size() - 1);
                                mAdapterSerialNumberChooser.notifyItemRemoved(serialNumberChooserList.size());
                                mAdapterSerialNumberChooser.notifyDataSetChanged();
                                GetSerialNumber(offset, id_storage_user, search, id_material);
                            }
                        }
                    }, 1000);
                }
            }
        });

        // refreshlayout makes GetSerialNumber hide the centre progress and stop the swipe spinner
        // instead. The reload passes "" as the filter, while the search field keeps its text.
        dialog_swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (client != null)
                    client.cancelAllRequests(true);

                dialog_ll_error.setVisibility(View.GONE);
                dialog_ll_progress.setVisibility(View.GONE);
                dialog_swipe_refresh.setRefreshing(true);
                refreshlayout = true;
                serialNumberChooserList.clear();
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapterSerialNumberChooser.reset(0, true);
                mAdapterSerialNumberChooser.notifyDataSetChanged();
                dialog_recycle_view.startAnimation(aup);
                offset = 0;
                allLoaded = false;
                GetSerialNumber(offset, id_storage_user, "", id_material);
            }
        });

        // Closing this list does not change serial_number_list; serials picked before stay in the
        // parent chooser until its save or delete.
        iv_back.setOnClickListener(view -> dialog_serial_number_show_data.dismiss());
        dialog_serial_number_show_data.show();
    }

    /**
     * Requests one page of serials starting at the offset parameter, with status "0" in the body.
     * The response needs "count", the total, and a "data" array. Rows are appended to
     * serialNumberChooserList and setLoaded lets scrolling ask again. The field offset grows by
     * the rows received, and allLoaded is set once count is reached.
     */
    private void GetSerialNumber(final int offset, final String id_storage, final String search, final String id_material) {
        // The centre progress is used only for a first page that is not a swipe refresh; later
        // pages rely on the progress row added by onLoadMore.
        if( offset == 0) {
            if( !refreshlayout)
                dialog_ll_progress.setVisibility(View.VISIBLE);
            else
                dialog_ll_progress.setVisibility(View.GONE);
        }
        String url = Constant.API.GET_DATA_SERIAL_NUMBER;
        Log.i(TAG + " URL", url);
        // A new client replaces the field on every call, so a cancelAllRequests from search or
        // refresh reaches only the most recent request.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject jSon = new JSONObject();
        StringEntity entity = null;
        try {
            jSon.putOpt("offset", offset);
            jSon.putOpt("id_storage", id_storage);
            jSon.putOpt("search", search);
            jSon.putOpt("id_material", id_material);
            jSon.putOpt("status", "0");
        } catch (JSONException e) {
            if (getActivity() != null && isAdded()) {
                if (refreshlayout) {
                    refreshlayout = false;
                    dialog_swipe_refresh.setRefreshing(false);
                } else {
                    dialog_ll_progress.setVisibility(View.GONE);
                }
                dialog_ll_error.setVisibility(View.VISIBLE);
                dialog_tv_error.setText(getString(R.string.error_server));
            }
        }
        Log.i("=== Input ===", String.valueOf(jSon));
        try {
            entity = new StringEntity(jSon.toString());
        } catch (Exception e) {
            if (getActivity() != null && isAdded()) {
                if (refreshlayout) {
                    refreshlayout = false;
                    dialog_swipe_refresh.setRefreshing(false);
                } else {
                    dialog_ll_progress.setVisibility(View.GONE);
                }
                dialog_ll_error.setVisibility(View.VISIBLE);
                dialog_tv_error.setText(getString(R.string.error_server));
            }
        }
        System.out.println("=====entity==== " + entity);
        String token = session.getUserProfile().get("api_token");
        client.addHeader("Authorization", "Bearer " + token);
        client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                if (getActivity() != null && isAdded()) {
                    try {
                        JSONArray data = null;
                        String count ="";
                        // A JSON error in this block, such as a missing "count" or "data", skips
                        // setLoaded. The adapter then stays in loading state and shows the error
                        // text instead of paging further.
                        count = response.getString("count");
                        data = response.getJSONArray("data");

                        for (int m = 0; m < data.length(); m++) {
                            JSONObject Jasset = data.getJSONObject(m);
                            String id_serial = Jasset.getString("id");
                            String id_material = Jasset.getString("id_material");
                            String serial_number = Jasset.getString("serial");
                            String status = Jasset.getString("status");
                            String id_storage = Jasset.getString("id_storage");
                            String id_delivery_order = Jasset.getString("id_delivery_order");

                            serialNumberChooserList.add(new FormAddReservationRequest.SerialNumber(id_serial, id_material, serial_number, status, id_storage, id_delivery_order));
                            mAdapterSerialNumberChooser.notifyItemInserted(serialNumberChooserList.size());
                            mAdapterSerialNumberChooser.notifyDataSetChanged();
                        }

                        if (refreshlayout) {
                            refreshlayout = false;
                            dialog_swipe_refresh.setRefreshing(false);
                        } else {
                            if( refreshlayout) {
                                refreshlayout = false;
                                dialog_swipe_refresh.setRefreshing(false);
                            }
                            else {
                                dialog_ll_progress.setVisibility(View.GONE);
                            }
                        }
                        mAdapterSerialNumberChooser.setLoaded();
                        System.out.println("array length "+data.length());
                        System.out.println("offset sebelum ditambah "+FormAddReservationRequest.this.offset);
                        // For example, with offset 10 and 5 rows received the field becomes 15,
                        // which onLoadMore then passes as the start of the next page.
                        FormAddReservationRequest.this.offset = FormAddReservationRequest.this.offset + data.length();
                        System.out.println("offset sesudah ditambah "+FormAddReservationRequest.this.offset);
                        System.out.println("count row "+count+" offset "+FormAddReservationRequest.this.offset);
                        // Once the server's total count is reached, allLoaded blocks further page
                        // requests. Example: count 25 with offset 25 stops paging, while count 25
                        // with offset 20 lets one more request through.
                        if (Integer.valueOf(count) <= FormAddReservationRequest.this.offset) {
                            System.out.println("offset "+FormAddReservationRequest.this.offset+"count row "+count);
                            allLoaded = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (refreshlayout) {
                            refreshlayout = false;
                            dialog_swipe_refresh.setRefreshing(false);
                        } else {
                            dialog_ll_progress.setVisibility(View.GONE);
                        }
                        dialog_ll_error.setVisibility(View.VISIBLE);
                        dialog_tv_error.setText(getString(R.string.error_server));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout) {
                        refreshlayout = false;
                        dialog_swipe_refresh.setRefreshing(false);
                    } else {
                        dialog_ll_progress.setVisibility(View.GONE);
                    }
                    dialog_ll_error.setVisibility(View.VISIBLE);
                    dialog_tv_error.setText(getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);
                if (getActivity() != null && isAdded()) {
                    if (refreshlayout) {
                        refreshlayout = false;
                        dialog_swipe_refresh.setRefreshing(false);
                    } else {
                        dialog_ll_progress.setVisibility(View.GONE);
                    }
                    String error = "";
                    // A 404 shows the server's "error" text in the dialog, falling back to
                    // error_server when the key is missing; any other status shows error_server
                    // directly.
                    if (statusCode == 404) {
                        try {
                            error = errorResponse.getString("error");
                            Log.i("error", error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog_ll_error.setVisibility(View.VISIBLE);
                            dialog_tv_error.setVisibility(View.VISIBLE);
                            dialog_tv_error.setText(getString(R.string.error_server));
                        }
                        dialog_ll_error.setVisibility(View.VISIBLE);
                        dialog_tv_error.setVisibility(View.VISIBLE);
                        dialog_tv_error.setText(error);
                    } else {
                        dialog_ll_error.setVisibility(View.VISIBLE);
                        dialog_tv_error.setVisibility(View.VISIBLE);
                        dialog_tv_error.setText(getString(R.string.error_server));
                    }
                }
            }
        });
    }

    /**
     * Runs on first display and after each return from a picker. It copies the values stored
     * through gv into the views, so selections made on other screens appear here. The material
     * list is rebuilt from gv each time instead of being patched.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        System.out.println("onresume");
        if (gv.getWo_id_reservation() != null) {
            tv_input_work_order.setText(gv.getWo_id_reservation());
        }
        // The stored date is in yyyy-MM-dd and is shown as dd-MM-yyyy. If parsing fails, the
        // visible text keeps its previous value.
        if (gv.getDelivery_date() != null) {
            try {
                tv_input_delivery_date.setText(dateFormat.format(dateFormat2.parse(gv.getDelivery_date())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The list is cleared and notified before the refill, so rows from the earlier pass do not
        // remain next to the refilled ones.
        if (gv.checkMaterial_list().size() > 0) {
            recycle_list_material_request.removeAllViewsInLayout();
            materialList.clear();
            mAdapter.notifyDataSetChanged();
            materialList.addAll(gv.checkMaterial_list());
            mAdapter.notifyItemInserted(materialList.size() - 1);
        }

        if (gv.checkFileupload_list().size() > 0) {
            recycle_file_send_material.removeAllViewsInLayout();
            fileUploadList.clear();
            mAdapter2.notifyDataSetChanged();
            fileUploadList.addAll(gv.checkFileupload_list());
            mAdapter2.notifyItemInserted(fileUploadList.size());
        }

        System.out.println("plant " + tv_plant.getText().toString());
        // Empty values and the literal "null" are ignored. Otherwise the chosen plant replaces
        // both the shown text and the region sent as "region_bismo".
        if (gv.getRegion() != null && !gv.getRegion().equalsIgnoreCase("") && !gv.getRegion().equalsIgnoreCase("null")){
            tv_plant.setText(gv.getRegion());
            region = gv.getRegion();
        }
        // A chosen storage replaces id_storage and also tim_serpo_id, with the storage's location
        // id, so the header field "id_tim_serpo" follows the picked storage instead of the profile
        // value.
        if (gv.getStorage() != null) {
            id_storage = gv.getStorage().getId_storage();
            tim_serpo_id = gv.getStorage().getId_location();
            tv_storage.setText(gv.getStorage().getStorage_description());
        }
        if (gv.getReservationStorage() != null) {
            tv_storage_supply.setText(gv.getReservationStorage().getText());
        }
        if (gv.getReservationVendor() != null) {
            tv_mitra_3pl.setText(gv.getReservationVendor().getText());
        }
        if (gv.getPoDocUri() != null) {
            try {
                tv_po_document.setText(getFileName(gv.getPoDocUri()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the values stored through gv when the fragment is destroyed for good, not when it is
     * only replaced by a picker, so that the next reservation form starts empty. The storage and
     * region are cleared without a check; the other values only when set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gv.getWo_id_reservation() != null) {
            gv.setWo_id_reservation(null);
            gv.setWo_name_reservation(null);
        }
        if (gv.getDelivery_date() != null) {
            gv.setDelivery_date(null);
        }
        if (gv.checkMaterial_list().size() > 0) {
            gv.clearMaterial_list();
        }
        if (gv.checkFileupload_list().size() > 0) {
            gv.clearFileupload_list();
        }
        if (gv.getReservationStorage() != null) {
            gv.setReservationStorage(null);
        }
        if (gv.getReservationVendor() != null) {
            gv.setReservationVendor(null);
        }
        if (gv.getPoDocUri() != null) {
            gv.setPoDocUri(null);
        }
        gv.setStorage(null);
        gv.setRegion("");
    }

    /**
     * Runs whenever the view is torn down, including when a picker replaces this fragment. It
     * cancels the requests of the most recent client; older clients are not reached, and their
     * handlers rely on the isAdded check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");
        System.out.println("client " + client);
        if (client != null) client.cancelAllRequests(true);
    }

    // For Tablet
    private static class ViewUtils {
        /**
         * Reads the R.bool.isTablet resource, whose value comes from the resource set chosen for
         * the device configuration.
         */
        private static boolean isTablet(Context context) {
            return context.getResources().getBoolean(R.bool.isTablet);
        }
    }

    //recycle view touch listener
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Turns raw touches into item clicks. The detector decides whether a touch sequence was a
         * tap or a long press; the RecyclerView, the adapter position and the callback come from
         * the constructor.
         */
        private GestureDetector gestureDetector;
        private FormAddReservationRequest.ClickListener clickListener;

        /**
         * onSingleTapUp returns true, so onTouchEvent reports true on the up event of a tap and
         * onInterceptTouchEvent can fire onClick. A long press is handled inside the detector and
         * calls onLongClick for the child under the finger.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final FormAddReservationRequest.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Returning false never claims the touch, so the RecyclerView still scrolls and
            // children still get their own events; the listener only observes taps.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
    /**
     * Callback used by RecyclerTouchListener; position is the adapter position of the touched
     * child, which can be NO_POSITION while the layout is changing.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Shows the reservation's materials. In send mode each row gets a delivery quantity input,
     * serial and contract buttons, and edits are written through db. In the other modes rows are
     * read-only, and position 0 carries the add-material button. With no materials, a single
     * placeholder row shows only the add button.
     */
    public class ListMaterialReservationAdapter extends RecyclerView.Adapter<ListMaterialReservationAdapter.ViewHolder> {

        private List<MaterialRequestReservation> materialList;

        ListMaterialReservationAdapter(List<MaterialRequestReservation> mList) {
            this.materialList = mList;
        }

        @NonNull
        @Override
        public ListMaterialReservationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_list_material_reservation, parent, false);
            return new ListMaterialReservationAdapter.ViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ListMaterialReservationAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // mr_item stays null for the placeholder row; the handlers installed below capture it,
            // so the serial and contract buttons of that row must stay hidden.
            MaterialRequestReservation mr_item = null;
            if( materialList.size() > 0)
            {
                mr_item = materialList.get(position);
                if (tipe_form.equalsIgnoreCase("send")){
                    holder.ll_add_material_reservation.setVisibility(View.GONE);
                    holder.ll_item_material_reservation.setVisibility(View.VISIBLE);
                    holder.tv_material_code.setText(mr_item.getMaterial_code()+
                            " ("+mr_item.getMaterial_name()+")");
                    holder.ll_index_material.setVisibility(View.VISIBLE);
                    holder.tv_index_material.setText(String.valueOf(position+1));
                    // One contract, or none, means the quantity can be entered right away. Several
                    // contracts hide the quantity input behind a choose button until a contract is
                    // picked in the dialog below.
                    if (mr_item.getArray_contract() != null){
                        if (mr_item.getArray_contract().length() == 1){
                            holder.ll_delivery_qty.setVisibility(View.VISIBLE);
                            holder.bt_choose_contract.setVisibility(View.GONE);
                        }else{
                            holder.bt_choose_contract.setVisibility(View.VISIBLE);
                            holder.ll_delivery_qty.setVisibility(View.GONE);
                        }
                    }else{
                        holder.ll_delivery_qty.setVisibility(View.VISIBLE);
                        holder.bt_choose_contract.setVisibility(View.GONE);
                    }
                    holder.tv_vendor.setVisibility(View.VISIBLE);
                    holder.tv_qty.setText("Qty Send: ");
                    holder.tv_qty.setText(getString(R.string.qty_requested)+" "+mr_item.getQuantity()+" "+ mr_item.getDescription_uom()+" "
                            +getString(R.string.qty_delivery)+" "+mr_item.getDelivery_quantity()+" "+mr_item.getDescription_uom());
                    holder.tv_address_material_reservation.setText(mr_item.getStorage_name());
                    holder.ll_button_action.setVisibility(View.GONE);
                    // Rows needing serials show the serial button. Agent and user roles get the
                    // choose label, which opens the chooser of stored serials; other roles get the
                    // insert label, which opens manual entry.
                    if (mr_item.getSerial_profile().equalsIgnoreCase("1")){
                        holder.bt_insert_serial.setVisibility(View.VISIBLE);
                        if ( code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen) ||
                                code_role.equalsIgnoreCase(Constant.Code.Code_Role_User)) {
                            holder.bt_insert_serial.setText(getString(R.string.choose_serial));
                        }else{
                            holder.bt_insert_serial.setText(getString(R.string.insert_serial));
                        }
                    }else{
                        holder.bt_insert_serial.setVisibility(View.GONE);
                    }
                }else {
                    // Only position 0 keeps the add row, so new materials are added from the top
                    // of the list.
                    if (position > 0){
                        holder.ll_add_material_reservation.setVisibility(View.GONE);
                    }
                    holder.ll_item_material_reservation.setVisibility(View.VISIBLE);
                    holder.tv_vendor.setVisibility(View.VISIBLE);
                    holder.tv_vendor.setText(mr_item.getMaterial_vendor());
                    holder.tv_material_code.setText( mr_item.getMaterial_code());
                    holder.tv_qty.setText("Qty: " + mr_item.getQuantity() + " " + mr_item.getDescription_uom());
                    holder.tv_address_material_reservation.setText(mr_item.getMaterial_location());
                }

                final MaterialRequestReservation finalMr_item = mr_item;
                // Holders are recycled, so the watcher of the previous row is removed through the
                // view tag first. Otherwise typing into a reused row would also write into the
                // earlier row's record.
                if (holder.et_qty_delivery.getTag() instanceof TextWatcher) {
                    holder.et_qty_delivery.removeTextChangedListener((TextWatcher) holder.et_qty_delivery.getTag());
                }
                TextWatcher qtyWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String qty = s.toString().toLowerCase();
                        System.out.println(qty.toString());
                        if (!TextUtils.isEmpty(qty)){
                            // A quantity above the requested one only shows a toast; the value is
                            // still stored. Each edit also clears the row's serials, so serials
                            // must be entered again for the new quantity. For example, requested 5
                            // and typed 7 warns, stores "7" and empties the serial list.
                            if (Integer.parseInt(qty.toString()) > Integer.parseInt(finalMr_item.getQuantity())){
                                Toast.makeText(getContext(), getString(R.string.check_quantity_delivery),
                                        Toast.LENGTH_SHORT).show();
                            }
                            db.UpdateDataQtyInsertDeliveryOrder(finalMr_item.getId_reservation_material(), qty.toString());
                            db.UpdateDataSerialDeliveryOrder(finalMr_item.getId_reservation_material(), "");
                        }else{
                            // Clearing the field stores "0", which the send branch treats as no
                            // quantity for that row.
                            db.UpdateDataQtyInsertDeliveryOrder(finalMr_item.getId_reservation_material(), "0");
                            db.UpdateDataSerialDeliveryOrder(finalMr_item.getId_reservation_material(), "");
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                holder.et_qty_delivery.addTextChangedListener(qtyWatcher);
                holder.et_qty_delivery.setTag(qtyWatcher);

            }else{
                holder.ll_add_material_reservation.setVisibility(View.VISIBLE);
                holder.ll_item_material_reservation.setVisibility(View.GONE);
            }

            // Opening the material picker requires a delivery date. The current storage and
            // reservation type are passed so the picker can filter, and the chosen materials come
            // back through gv in onResume.
            holder.ll_add_material_reservation.setOnClickListener(v -> {
                if( !TextUtils.isEmpty(tv_input_delivery_date.getText().toString())) {
                    Fragment fragment = new StorageFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("tipe_data", "material");
                    bundle1.putString("id_storage", id_storage);
                    bundle1.putString("reservation_type", String.valueOf(reservation_type));
                    fragment.setArguments(bundle1);
                    FragmentTransaction fragementManager = Objects.requireNonNull(getFragmentManager())
                            .beginTransaction();
                    fragementManager.setCustomAnimations(R.anim.enter_from_right,
                            R.anim.exit_to_left, R.anim.enter_from_left,
                            R.anim.exit_to_right);
                    fragementManager.replace(R.id.form, fragment);
                    fragementManager.addToBackStack(null);
                    fragementManager.commit();
                }else{
                    Toast.makeText(getActivity(), getString(R.string.warn_input_delivery_date), Toast.LENGTH_SHORT).show();
                }
            });

            // The item is removed from the gv list by its bound position, then materialList is
            // rebuilt from gv so the two lists stay identical.
            holder.ll_delete_material_reservation.setOnClickListener(v -> {
                gv.removeItemMaterial_list(position);
                recycle_list_material_request.removeAllViewsInLayout();
                materialList.clear();
                mAdapter.notifyDataSetChanged();
                materialList.addAll(gv.checkMaterial_list());
                mAdapter.notifyItemInserted(materialList.size() - 1);
            });

            final MaterialRequestReservation finalMr_item1 = mr_item;
            // Reads the stored quantity through db and allows serials only when it is between 1
            // and the requested quantity. That quantity becomes the serial count: requested "5"
            // with stored "3" opens a dialog that takes exactly 3 serials.
            holder.bt_insert_serial.setOnClickListener(v -> {
                String qty_delivery = db.GetQtyDelivery(finalMr_item1.getId_reservation_material());
                System.out.println("insert reservation "+Integer.parseInt(qty_delivery)+" qty exist "+
                        Integer.parseInt(finalMr_item1.getQuantity()));
                if (Integer.parseInt(qty_delivery) > Integer.parseInt(finalMr_item1.getQuantity())){
                    Toast.makeText(getContext(), getString(R.string.check_quantity_delivery), Toast.LENGTH_SHORT).show();
                }else{
                    if (Integer.parseInt(qty_delivery) == 0){
                        Toast.makeText(getActivity(), getString(R.string.check_quantity_delivery_not_empty), Toast.LENGTH_SHORT).show();
                    }else{
                        if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen) ||
                                code_role.equalsIgnoreCase(Constant.Code.Code_Role_User)) {
                            DialogSerialNumberChooser(finalMr_item1.getId_reservation_material(), qty_delivery,
                                    finalMr_item1.getMaterial_id());
                        } else {
                            DialogSerialNumber(finalMr_item1.getId_reservation_material(), qty_delivery);
                        }
                    }
                }
            });

            // Reuses the serial chooser layout as a contract list with refresh, save and back
            // hidden. Rows come from the material's contract array. Tapping one stores its
            // purchase header and item through db.UpdateDataContract, closes the dialog and
            // reveals the quantity input and serial button of this row only.
            holder.bt_choose_contract.setOnClickListener(v -> {
                System.out.println("data array contract "+finalMr_item1.getArray_contract().toString());
                final List<ContractChooser> contractChooserList = new ArrayList<>();

                dialog_serial_number = new Dialog(getActivity());
                dialog_serial_number.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_serial_number.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog_serial_number.setContentView(R.layout.dialog_serial_number_chooser);
                dialog_serial_number.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog_serial_number.setCancelable(true);

                dialog_recycle_view = dialog_serial_number.findViewById(R.id.recycle_list);
                dialog_ll_error = dialog_serial_number.findViewById(R.id.ll_error);
                dialog_ll_progress = dialog_serial_number.findViewById(R.id.ll_progress);
                dialog_tv_error = dialog_serial_number.findViewById(R.id.tv_error);
                dialog_swipe_refresh = dialog_serial_number.findViewById(R.id.swipe_refresh);
                ImageView iv_save = dialog_serial_number.findViewById(R.id.iv_save_dialog_serial_number);
                ImageView iv_back = dialog_serial_number.findViewById(R.id.iv_back_dialog_serial_number);
                dialog_swipe_refresh.setEnabled(false);
                iv_save.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);

                final LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
                dialog_recycle_view.setLayoutManager(mLayoutManager1);
                dialog_recycle_view.setItemAnimator(new DefaultItemAnimator());
                mAdapterContractChooser = new ChooseContractAdapter(getActivity(), contractChooserList);
                dialog_recycle_view.setAdapter(mAdapterContractChooser);

                try {
                    dialog_ll_progress.setVisibility(View.VISIBLE);
                    // Every contract object must carry all seven keys; a missing one stops
                    // parsing, hides the progress and shows error_server, and the dialog still
                    // opens with the rows read so far.
                    for (int d = 0; d < finalMr_item1.getArray_contract().length(); d++) {
                        JSONObject data = finalMr_item1.getArray_contract().getJSONObject(d);
                        String id_purchase_header = data.getString("id_purchase_header");
                        String id_purchase_item = data.getString("id_purchase_item");
                        String item_no = data.getString("item_no");
                        String quantity = data.getString("quantity");
                        String document_no = data.getString("document_no");
                        String validfrom = data.getString("valid_from");
                        String validto = data.getString("valid_to");

                        ContractChooser contractChooser = new ContractChooser(id_purchase_header, id_purchase_item, item_no, quantity,
                                document_no, validfrom, validto);
                        contractChooserList.add(contractChooser);
                        mAdapterContractChooser.notifyItemInserted(contractChooserList.size());
                        mAdapterContractChooser.notifyDataSetChanged();
                    }
                    dialog_ll_progress.setVisibility(View.GONE);
                    dialog_recycle_view.addOnItemTouchListener(new FormAddReservationRequest.RecyclerTouchListener(getActivity(),
                            dialog_recycle_view, new FormAddReservationRequest.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            ContractChooser contractChooser = contractChooserList.get(position);
                            db.UpdateDataContract(finalMr_item1.getId_reservation_material(),
                                    contractChooser.getId_purchase_header(), contractChooser.getId_purchase_item());
                            dialog_serial_number.dismiss();
                            holder.bt_choose_contract.setVisibility(View.GONE);
                            holder.ll_delivery_qty.setVisibility(View.VISIBLE);


                            if (finalMr_item1.getSerial_profile().equalsIgnoreCase("1")){
                                holder.bt_insert_serial.setVisibility(View.VISIBLE);
                                if ( code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen) ||
                                        code_role.equalsIgnoreCase(Constant.Code.Code_Role_User)) {
                                    holder.bt_insert_serial.setText(getString(R.string.choose_serial));
                                }else{
                                    holder.bt_insert_serial.setText(getString(R.string.insert_serial));
                                }
                            }else{
                                holder.bt_insert_serial.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                        }
                    }));
                } catch (JSONException e) {
                    dialog_ll_progress.setVisibility(View.GONE);
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
                dialog_serial_number.show();
            });
        }


        /**
         * Returns at least 1, so the placeholder row with the add button shows even when no
         * material exists.
         */
        @Override
        public int getItemCount() {
            if( materialList.size() > 0)
                return materialList.size();
            else
                return 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_item_material_reservation, ll_delete_material_reservation, null_material_reservation, ll_index_material,
                    ll_delivery_qty, ll_address_material_reservation, ll_button_action, ll_add_material_reservation;
            TextView tv_address_material_reservation, tv_qty, tv_material_code, tv_index_material, tv_vendor;
            EditText et_qty_delivery;
            Button bt_insert_serial, bt_choose_contract;
            public ViewHolder(View itemView) {
                super(itemView);
                ll_add_material_reservation = itemView.findViewById(R.id.ll_add_material_reservation);
                ll_item_material_reservation = itemView.findViewById(R.id.ll_item_material_reservation);
                ll_delete_material_reservation = itemView.findViewById(R.id.ll_delete_material_reservation);
                tv_address_material_reservation = itemView.findViewById(R.id.tv_address_material_reservation);
                tv_qty = itemView.findViewById(R.id.tv_qty);
                tv_material_code = itemView.findViewById(R.id.tv_material_code);
                null_material_reservation = itemView.findViewById(R.id.null_material_reservation);
                ll_index_material = itemView.findViewById(R.id.ll_index_material);
                tv_index_material = itemView.findViewById(R.id.tv_index_material);
                ll_delivery_qty = itemView.findViewById(R.id.ll_delivery_qty);
                et_qty_delivery = itemView.findViewById(R.id.et_qty_delivery);
                tv_vendor = itemView.findViewById(R.id.tv_vendor);
                ll_address_material_reservation = itemView.findViewById(R.id.ll_address_material_reservation);
                ll_button_action = itemView.findViewById(R.id.ll_button_action);
                bt_insert_serial = itemView.findViewById(R.id.bt_insert_serial);
                bt_choose_contract = itemView.findViewById(R.id.bt_choose_contract);
            }
        }
    }

    /**
     * Lists the contracts of one material. Each row shows the document number, the validity range,
     * the item number and the quantity; selection is handled by the RecyclerTouchListener added in
     * the material adapter.
     */
    class ChooseContractAdapter extends RecyclerView.Adapter<ChooseContractAdapter.MyViewHolder> {

        private Context context;
        private List<ContractChooser> contractChooserList;

        public ChooseContractAdapter(Context context, List<ContractChooser> contractChooserList) {
            this.context = context;
            this.contractChooserList = contractChooserList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_choose_contract, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            ContractChooser contractChooser = contractChooserList.get(position);
            holder.tv_document_no.setText(contractChooser.getDocument_no());
            // Both dates are parsed as yyyy-MM-dd and reformatted with the same object after
            // applyPattern, as day, short month name and year in Locale.UK, so month names do not
            // depend on the device language.
            String valid_from = contractChooser.getValid_from();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            Date date_from = null;
            try {
                date_from = sdf.parse(valid_from);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sdf.applyPattern("d MMM yyyy");
            String date_formatted = sdf.format(date_from);
            System.out.println("tanggal "+date_formatted);

            String valid_to = contractChooser.getValid_to();
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            Date date_to = null;
            try {
                date_to = sdf2.parse(valid_to);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sdf2.applyPattern("d MMM yyyy");
            String date_formatted2 = sdf2.format(date_to);
            System.out.println("tanggal "+date_formatted2);

            holder.tv_date.setText(date_formatted+" - "+date_formatted2);
            holder.tv_item_no.setText(context.getString(R.string.item_no)+" "+contractChooser.getItem_no());
            holder.tv_quantity.setText(context.getString(R.string.quantity)+" "+contractChooser.getQuantity());
        }

        @Override
        public int getItemCount() {
            return contractChooserList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{
            private TextView tv_document_no, tv_date, tv_item_no, tv_quantity;
            public MyViewHolder(View itemView) {
                super(itemView);
                tv_document_no = itemView.findViewById(R.id.tv_document_no);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_item_no = itemView.findViewById(R.id.tv_item_no);
                tv_quantity = itemView.findViewById(R.id.tv_quantity);
            }
        }
    }

    /**
     * Shows the attached files. With no files, a single row shows only the add button; otherwise
     * every row shows a file, and only the first keeps the add button, which opens AddFileUpload.
     */
    public class ListUploadFileAdapter extends RecyclerView.Adapter<ListUploadFileAdapter.ViewHolder> {

        private List<FileUpload> uploadFileList;

        ListUploadFileAdapter(List<FileUpload> uListFile) {
            this.uploadFileList = uListFile;
        }

        @NonNull
        @Override
        public ListUploadFileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_layout_uploadfoto_asset, parent, false);
            return new ListUploadFileAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ListUploadFileAdapter.ViewHolder holder, int position) {
            holder.tv_info_add.setText(getString(R.string.add_delivery_note));
            holder.ll_upload_file_photo.setOrientation(LinearLayout.HORIZONTAL);
            if( uploadFileList.size() > 0) {
                FileUpload al = uploadFileList.get(position);

                holder.tv_file_name_uploaded.setVisibility(View.VISIBLE);
                holder.tv_file_name_uploaded.setText(al.getReal_file_name());
                if( position == 0)
                    holder.ll_add_foto.setVisibility(View.VISIBLE);
                else
                    holder.ll_add_foto.setVisibility(View.GONE);
                holder.iv_foto.setVisibility(View.VISIBLE);
                holder.rl_foto.setVisibility(View.VISIBLE);
                // Files with a .jpg, .png or .bmp extension load a preview from GETIMAGEASSET plus
                // the file name; other extensions show a document icon. Either load falls back to
                // picture_default on error. An empty data value shows a toast and no image.
                if (al.getFile_data().equalsIgnoreCase("") == false) {
                    String url = Constant.API.GETIMAGEASSET + al.getFile_name();
                    Log.i("url_file", url);

                    if (al.getFile_ext().equalsIgnoreCase(".jpg") || al.getFile_ext()
                            .equalsIgnoreCase(".png") || al.getFile_ext().equalsIgnoreCase(".bmp")) {
                        Picasso.with(getActivity()).load(url).error(R.drawable.picture_default)
                                .into(holder.iv_foto);
                    } else {
                        Picasso.with(getActivity()).load(R.drawable.ic_doc_upload).error(R.drawable.picture_default)
                                .into(holder.iv_foto);
                    }
                } else {
                    Toast.makeText(getContext(), "Couldn't load file !", Toast.LENGTH_SHORT).show();
                }
            } else{
                holder.ll_add_foto.setVisibility(View.VISIBLE);
                holder.iv_foto.setVisibility(View.GONE);
                holder.rl_foto.setVisibility(View.GONE);
            }

            holder.ll_add_foto.setOnClickListener(v -> AddFileUpload());

        }

        @Override
        public int getItemCount() {
            if (uploadFileList.size() > 0)
                return uploadFileList.size();
            else
                return 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_add_foto;
            private TextView tv_info_add, tv_file_name_uploaded;
            private ImageView iv_foto;
            private RelativeLayout rl_foto;
            private LinearLayout ll_upload_file_photo;
            public ViewHolder(View itemView) {
                super(itemView);
                iv_foto = itemView.findViewById(R.id.iv_foto_custom_uploadfoto);
                ll_add_foto = itemView.findViewById(R.id.ll_add_image_custom_uploadfoto);
                rl_foto = itemView.findViewById(R.id.rl_foto_custom_upload_foto);
                tv_info_add = itemView.findViewById(R.id.tv_info_add);
                ll_upload_file_photo = itemView.findViewById(R.id.ll_upload_file_photo);
                tv_file_name_uploaded = itemView.findViewById(R.id.tv_file_name_uploaded);
            }
        }
    }

    /**
     * Displays the serials of the open serial dialog. It edits the same list the dialog saves, so
     * a delete here is reflected in the count and duplicate checks on save.
     */
    class SerialNumberAdapter extends RecyclerView.Adapter<FormAddReservationRequest.SerialNumberAdapter.MyViewHolder>
    {
        private List<String> serialnumber_list;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_delete;
            private TextView tv_serial;
            public MyViewHolder(View view) {
                super(view);
                iv_delete = view.findViewById(R.id.iv_deleted);
                tv_serial = view.findViewById(R.id.tv_serial_number);
            }
        }

        public SerialNumberAdapter(Context context, List<String> serialnumber_list) {
            this.serialnumber_list = serialnumber_list;
            this.context = context;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_serial_number_add, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            String serial_number = serialnumber_list.get(position);
            holder.tv_serial.setText( serial_number);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured when the row was bound.
                    // notifyDataSetChanged then rebinds every row so later rows pick up their
                    // shifted positions.
                    serialnumber_list.remove(position);
                    mAdapterSerialNumber.notifyItemRemoved(position);
                    mAdapterSerialNumber.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return serialnumber_list.size();
        }
    }

    /**
     * Paged serial list for the chooser dialog. A null entry is drawn as a progress row. Scrolling
     * near the end calls onLoadMore once, and loading blocks further calls until setLoaded or
     * reset clears it. A tapped row appends its serial to serial_number_list unless qty_insert
     * serials are already held.
     */
    class SerialNumberChooserAdapter extends RecyclerView.Adapter
    {
        private Context context;
        private List<FormAddReservationRequest.SerialNumber> SerialNumberList;
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        /**
         * More is requested when the last visible row is within 5 of the end: with 20 rows and row
         * 15 visible, 20 <= 15 + 5 triggers it, while row 14 does not.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;
        private GlobalVariable gv;
        private int qty_insert;

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar1);
            }
        }

        public class SerialNumberViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_serial_number;
            private CheckBox check_serial_number;

            public SerialNumberViewHolder(View view) {
                super(view);
                tv_serial_number = view.findViewById(R.id.tv_serial_number);
                check_serial_number = view.findViewById(R.id.checkbox_serial_number);
            }
        }

        public SerialNumberChooserAdapter(Context context, List<FormAddReservationRequest.SerialNumber> SerialNumberList, RecyclerView recyclerView, int qty_insert) {

            this.SerialNumberList = SerialNumberList;
            this.context = context;
            gv = (GlobalVariable) context.getApplicationContext();

            this.qty_insert = qty_insert;

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);
                        // loading is set after the callback, so a second scroll event before
                        // setLoaded cannot trigger another load; it stays set when onLoadMore
                        // skips the request because everything is loaded.
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                                System.out.println("onload more");
                            }
                            loading = true;
                            System.out.println("loading");
                        }
                    }
                });
            }
        }

        /**
         * Called with true before each first-page reload, so scrolling stays quiet until that page
         * arrives.
         */
        public void reset(int lastVisibleItem, boolean loading) {
            this.lastVisibleItem = lastVisibleItem;
            this.loading = loading;
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries are the placeholders added by onLoadMore; every other entry is a real
            // serial row.
            return SerialNumberList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_layout_serialnumber, parent, false);
                vh = new FormAddReservationRequest.SerialNumberChooserAdapter.SerialNumberViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                vh = new FormAddReservationRequest.SerialNumberChooserAdapter.ProgressViewHolder(view);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof FormAddReservationRequest.SerialNumberChooserAdapter.SerialNumberViewHolder) {
                final FormAddReservationRequest.SerialNumber serialNumber = SerialNumberList.get(position);
                FormAddReservationRequest.SerialNumberChooserAdapter.SerialNumberViewHolder SerialNumberViewHolder = (FormAddReservationRequest.SerialNumberChooserAdapter.SerialNumberViewHolder) viewHolder;

                SerialNumberViewHolder.tv_serial_number.setTextColor(context.getResources().getColor(R.color.white));
                SerialNumberViewHolder.tv_serial_number.setText(serialNumber.getSerial_number());
                // The chooser closes on every tap, even when the list is full. Duplicates are not
                // checked here; the save in DialogSerialNumberChooser rejects them.
                SerialNumberViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_serial_number_show_data.dismiss();
                        if (serial_number_list.size() >= Integer.valueOf(qty_insert)){
                            Toast.makeText(getActivity(),getString(R.string.check_serial_number_is_full),Toast.LENGTH_SHORT).show();
                        }else{
                                serial_number_list.add(serialNumber.getSerial_number());
                                mAdapterSerialNumber.notifyItemInserted(serial_number_list.size());
                                mAdapterSerialNumber.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                FormAddReservationRequest.SerialNumberChooserAdapter.ProgressViewHolder progressViewHolder = (FormAddReservationRequest.SerialNumberChooserAdapter.ProgressViewHolder) viewHolder;
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        }

        /**
         * Called by GetSerialNumber after a page is appended, which allows the next scroll near
         * the end to request another page.
         */
        public void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            return SerialNumberList.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }
    }

    /**
     * One serial row from GetSerialNumber. All six fields are copied from the response, though the
     * chooser shows and returns only serial_number.
     */
    public class SerialNumber
    {
        String id_serial, id_material, serial_number, status, id_storage, id_delivery_order;

        public SerialNumber(String id_serial, String id_material, String serial_number, String status,
                            String id_storage, String id_delivery_order){
            this.id_serial = id_serial;
            this.id_material = id_material;
            this.serial_number = serial_number;
            this.status = status;
            this.id_storage = id_storage;
            this.id_delivery_order = id_delivery_order;
        }

        public String getId_serial() {
            return id_serial;
        }

        public void setId_serial(String id_serial) {
            this.id_serial = id_serial;
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId_storage() {
            return id_storage;
        }

        public void setId_storage(String id_storage) {
            this.id_storage = id_storage;
        }

        public String getId_delivery_order() {
            return id_delivery_order;
        }

        public void setId_delivery_order(String id_delivery_order) {
            this.id_delivery_order = id_delivery_order;
        }
    }

    /**
     * One contract option parsed from a material's contract array; the chooser displays
     * document_no, the dates, item_no and quantity, and stores the purchase header and item ids
     * through db when picked.
     */
    class ContractChooser {
        String id_purchase_header, id_purchase_item, item_no, quantity, document_no, valid_from, valid_to;

        ContractChooser()
        {

        }

        ContractChooser(String id_purchase_header, String id_purchase_item, String item_no, String quantity,
                String document_no, String valid_from, String valid_to) {
            this.id_purchase_header = id_purchase_header;
            this.id_purchase_item = id_purchase_item;
            this.item_no = item_no;
            this.quantity = quantity;
            this.document_no = document_no;
            this.valid_from = valid_from;
            this.valid_to = valid_to;
        }

        public String getId_purchase_header() {
            return id_purchase_header;
        }

        public void setId_purchase_header(String id_purchase_header) {
            this.id_purchase_header = id_purchase_header;
        }

        public String getId_purchase_item() {
            return id_purchase_item;
        }

        public void setId_purchase_item(String id_purchase_item) {
            this.id_purchase_item = id_purchase_item;
        }

        public String getItem_no() {
            return item_no;
        }

        public void setItem_no(String item_no) {
            this.item_no = item_no;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getDocument_no() {
            return document_no;
        }

        public void setDocument_no(String document_no) {
            this.document_no = document_no;
        }

        public String getValid_from() {
            return valid_from;
        }

        public void setValid_from(String valid_from) {
            this.valid_from = valid_from;
        }

        public String getValid_to() {
            return valid_to;
        }

        public void setValid_to(String valid_to) {
            this.valid_to = valid_to;
        }
    }

    /**
     * Names the reservation type numbers that onCreateView switches on and sends as "type"; the
     * fields are instance fields, so reading them requires an instance.
     */
    public class ReservationType {
        public int REQUEST_TO_SUPPLIER = 1;
        public int TRANSFER_STORAGE = 2;
        public int TRANSFER_SERPO = 3;
    }
}
