/*
 * Shows a paged, searchable list loaded from a JSON API, where the "tipe_data" argument picks the
 * endpoint, the request fields, how each row is parsed and what tapping a row does. onCreateView
 * reads the session profile and the arguments, sets up the RecyclerView with StorageAdapter and
 * asks GetData for the first page. Swipe refresh, search text and scrolling near the end all reset
 * or advance the shared offset, allLoaded and storageList state and then call GetData again. A row
 * tap stores the choice in the GlobalVariable application object and pops this fragment off the
 * back stack. For material rows it first opens a quantity dialog, and CheckStorage either merges
 * the entry into the shared material list or, for Agen and Supplier roles, asks
 * GetAddressAndSupplierData to fetch vendor and location data first.
 */
package com.developer.bismo.threepl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.barcode.BarcodeActivity;
import com.developer.bismo.entity.CustomThreePL;
import com.developer.bismo.entity.MaterialRequestReservation;
import com.developer.bismo.entity.ReservationStorage;
import com.developer.bismo.entity.ReservationVendor;
import com.developer.bismo.ocr.CameraPreview;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorageFragment extends Fragment {

  private static String TAG = "StorageFragment";

  /**
   * Holds the current query as typed, so that load-more pages (in the listener set up in
   * onCreateView) fetch further rows for the same filter. Refresh and an emptied search box reset
   * it to "".
   */
  private String search = "";
  /**
   * Starts as "", so without arguments none of the type branches match: no title is set, GetData
   * posts to an empty URL, and rows are not mapped.
   */
  private String tipe_data = "";
  private String user_type = "";
  private String tim_serpo_id = "";
  private String id_material = "";
  private String service_point_id = "";
  private String id_supplier = "";
  private String id_storage = "";
  private String tipe_storage = "";
  private String region = "";
  private String code_role = "";
  private String user_id = "";
  /**
   * Sent as "type" for the material and reservation_storage requests. When it equals "1", the
   * material request also carries the chosen vendor's contract id.
   */
  private String reservation_type = "1";
  /**
   * Set to true by GetData once the server total is at most the number of rows received. The
   * load-more listener does nothing while it is true, and every new query, refresh or search
   * resets it to false.
   */
  private boolean allLoaded = false;
  /**
   * Number of rows already received for the current query, sent as the "offset" of the next page.
   * Only a successful response advances it, by the page length.
   */
  private int offset = 0;

  // Index of item selected for update
  private int posisi = -1;

  /**
   * True only while a swipe-refresh request is outstanding. It makes the first-page handlers stop
   * the swipe spinner instead of hiding ll_progress, and they clear it again.
   */
  private boolean refreshlayout = false;
  /**
   * Storage chooser built by DialogStorage. CheckStorage dismisses it, if one exists, before
   * popping the fragment.
   */
  private Dialog dialog_category;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);

    // Must run before any bound view such as fab, recyclerView or swipe_refresh is used below.
    ButterKnife.bind(this, view);

    // The application object is shared with other screens and carries the selected storage, the
    // selected vendor and the material list. requireNonNull throws if the fragment is not attached
    // to an activity.
    gv = (GlobalVariable) Objects.requireNonNull(getActivity()).getApplicationContext();
    session = new SessionManager(getActivity());

    // get user profile
    HashMap<String, String> user = session.getUserProfile();
    // Profile values are copied into fields once per view creation. The role in code_role later
    // decides the material endpoint and the selection flow.
    user_type = user.get("type");
    tim_serpo_id = user.get("tim_serpo_id");
    id_supplier = user.get("id_supplier");
    id_storage = user.get("id_storage");
    tipe_storage = user.get("storage_type");
    region = user.get("region_user");
    code_role = user.get("code_role");
    user_id = user.get("user_id");

    System.out.println("user type" + user_type);
    System.out.println("tim_serpo_id " + tim_serpo_id);
    System.out.println("id_supplier " + id_supplier);
    System.out.println("id_storage " + id_storage);
    System.out.println("tipe_storage " + tipe_storage);
    System.out.println("code_role " + code_role);
    System.out.println("region " + region);

    // The scan icon, the title and the search box belong to the host activity's layout, not to
    // this fragment's view. The scan icon is hidden while the search box is shown.
    iv_toolbar = getActivity().findViewById(R.id.iv_toolbar);
    TextView tv_title = getActivity().findViewById(R.id.tv_title);
    searchView = getActivity().findViewById(R.id.searchView);
    iv_toolbar.setVisibility(View.GONE);
    searchView.setVisibility(View.VISIBLE);

    /**
     * Getting serpo id
     **/
    service_point_id = session.getUserProfile().get("service_point_id");
    Log.i("serpo id", service_point_id);

    /** hide fab if any**/
    fab.setVisibility(View.GONE);

    //Get tipe data
    Bundle bundle = this.getArguments();
    // Arguments are optional. Without them the defaults "" for tipe_data, -1 for posisi and "1"
    // for reservation_type stay in place.
    if (bundle != null) {
      tipe_data = bundle.getString("tipe_data");

      if (bundle.containsKey("posisi")) {
        // A value of -1 or above... more precisely, a value greater than -1 means an existing
        // entry of the shared material list at that index is being edited. showDialog pre-fills
        // its quantity, and CheckStorage or GetAddressAndSupplierData replace the entry at that
        // index.
        posisi = bundle.getInt("posisi");
      }

      // The two-argument getString returns "1" when the key is absent, so a bundle without
      // reservation_type behaves like the default.
      reservation_type = bundle.getString("reservation_type", "1");
      Log.d(TAG, "Reservation type:" + reservation_type);
      Log.d("Storagefragment", bundle.toString());
    }

    // Sets the title for each type. "material" replaces the profile's id_storage with the argument
    // value, and "asset" reads the id_material that GetData sends as a filter.
    if (tipe_data.equalsIgnoreCase("work_order")) {
      tv_title.setText(getString(R.string.work_order));
    } else if (tipe_data.equalsIgnoreCase("material")) {
      tv_title.setText(getString(R.string.material_asset_form));
      // The bundle cannot be null here, because tipe_data can only equal "material" after being
      // read from it.
      id_storage = bundle.getString("id_storage");
    } else if (tipe_data.equalsIgnoreCase("asset")) {
      tv_title.setText(getString(R.string.count_asset));
      id_material = Objects.requireNonNull(bundle).getString("id_material");
    } else if (tipe_data.equalsIgnoreCase("reservation_storage")) {
      tv_title.setText("Reservation Storage");
      // Can't search for reservation storages
      searchView.setVisibility(View.GONE);
    } else if (tipe_data.equalsIgnoreCase("vendor_storage")) {
      tv_title.setText("Vendor Storage");
      // Can't search for vendor storages
      searchView.setVisibility(View.GONE);
    } else if (tipe_data.equalsIgnoreCase("vendor")) {
      tv_title.setText("Mitra 3PL");
      // Can't search for vendors
      searchView.setVisibility(View.GONE);
    }

    // The same list object is handed to StorageAdapter, so rows added or removed here appear in
    // the RecyclerView once the matching notify call is made.
    storageList = new ArrayList<>();

    // Created on the UI thread in onCreateView, so the delayed load-more tasks posted to it run on
    // that thread and may change the list and the adapter.
    handler = new Handler();

    //set manager for recyclerview
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

    // attach adapter to RecyclerView
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // The adapter constructor adds its scroll listener only if the RecyclerView already has a
    // LinearLayoutManager. For that reason setLayoutManager has to come before this line.
    mAdapter = new StorageAdapter(getActivity(), storageList, recyclerView, tipe_data);
    recyclerView.setAdapter(mAdapter);

    // The text field inside the SearchView is styled directly, because SearchView has no setter
    // for hint color or text color.
    final EditText searchEditText = searchView.findViewById(R.id.search_src_text);
    searchEditText.setHint(getString(R.string.seacrh_middle));
    searchEditText.setHintTextColor(Color.LTGRAY);
    searchEditText.setTextColor(Color.WHITE);

    // getting data from server
    GetData(offset, "");

    // A refresh clears the search, cancels any request in flight, empties the list, resets paging
    // and reloads the first page with no filter. Because refreshlayout is set, the response stops
    // the swipe spinner instead of showing ll_progress.
    swipe_refresh.setOnRefreshListener(() -> {
      searchView.setQuery("", false);
      searchView.clearFocus();
      searchView.onActionViewCollapsed();

      // Cancelling first keeps a late response from an older query from appending rows to the list
      // that is cleared just below.
      if (client != null) {
        client.cancelAllRequests(true);
      }
      ll_error.setVisibility(View.GONE);
      ll_progress.setVisibility(View.GONE);

      swipe_refresh.setRefreshing(true);
      refreshlayout = true;
      storageList.clear();
      aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
      aup.setDuration(700);
      // reset(0, true) marks the adapter as loading, so the scroll listener cannot start load-more
      // while the list is empty. The response handlers call setLoaded to allow it again.
      mAdapter.reset(0, true);
      mAdapter.notifyDataSetChanged();
      recyclerView.startAnimation(aup);
      offset = 0;
      allLoaded = false;
      search = "";

      GetData(offset, "");

    });

    // Submitting runs a search at once. Typing clears the list for short text and waits one second
    // before searching longer text.
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        System.out.println("text submit");
        // Collapses the search box and shows the scan icon again.
        searchView.onActionViewCollapsed();
        iv_toolbar.setVisibility(View.VISIBLE);

        swipe_refresh.setRefreshing(false);
        // Stops any pending delayed search, so an older partial query cannot run after this one.
        if (countDownTimer != null) {
          countDownTimer.cancel();
        }

        if (client != null) {
          client.cancelAllRequests(true);
        }

        ll_error.setVisibility(View.GONE);

        offset = 0;
        allLoaded = false;
        mAdapter.reset(0, true);
        storageList.clear();
        mAdapter.notifyDataSetChanged();
        // getting data from server
        search = query;
        // The field keeps the text as typed, but the request sends it in lower case; the load-more
        // listener lowercases it the same way.
        GetData(offset, query.toLowerCase());
        // Returning false leaves the SearchView free to run its default submit handling.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // An emptied box reloads the full, unfiltered list right away.
        if (TextUtils.isEmpty(newText)) {
          search = "";

          if (countDownTimer != null) {
            countDownTimer.cancel();
          }

          System.out.println("kosong");

          ll_progress.setVisibility(View.GONE);

          if (client != null) {
            client.cancelAllRequests(true);
          }

          ll_error.setVisibility(View.GONE);
          tv_error.setVisibility(View.GONE);

          offset = 0;
          allLoaded = false;
          mAdapter.reset(0, true);
          storageList.clear();
          mAdapter.notifyDataSetChanged();
          // getting data from server
          GetData(offset, "");

        } else {
          System.out.println("newtext " + newText);
          search = newText;
          if (countDownTimer != null) {
            countDownTimer.cancel();
          }

          // A single character empties the list and sends no request. For example, "a" leaves an
          // empty list, while "ab" starts the one-second timer below.
          if (newText.length() < 2) {
            ll_progress.setVisibility(View.GONE);

            if (client != null) {
              client.cancelAllRequests(true);
            }

            ll_error.setVisibility(View.GONE);
            tv_error.setVisibility(View.GONE);

            offset = 0;
            allLoaded = false;
            mAdapter.reset(0, true);
            storageList.clear();
            mAdapter.notifyDataSetChanged();
          } else {

            if (countDownTimer != null) {
              countDownTimer.cancel();
            }

            // Works as a debounce: with a 1000 ms span, onFinish fires one second after the last
            // keystroke, because each keystroke cancels the previous timer. Typing "ab" and then
            // "abc" within half a second sends only the "abc" request.
            countDownTimer = new CountDownTimer(1000, 1000) {
              @Override
              public void onTick(long millisUntilFinished) {
              }

              @Override
              public void onFinish() {
                // Repeats the reset done on submit, so the delayed search starts from offset 0 on
                // an empty list.
                if (client != null) {
                  client.cancelAllRequests(true);
                }

                ll_error.setVisibility(View.GONE);

                offset = 0;
                allLoaded = false;
                mAdapter.reset(0, true);
                storageList.clear();
                mAdapter.notifyDataSetChanged();
                // getting data from server
                GetData(offset, newText.toLowerCase());
              }
            };

            countDownTimer.start();

          }
        }
        // Returning true marks the text change as handled.
        return true;
      }
    });

    // Called by StorageAdapter's scroll listener. After 100 ms it appends a null placeholder,
    // which getItemViewType shows as a progress row. After 1000 ms it removes the placeholder and
    // requests the page at the current offset with the current search.
    mAdapter.setOnLoadMoreListener(() -> {
      if (!allLoaded) {
        //add progress item
        handler.postDelayed(() -> {
          // No placeholder is added to an empty list, so an empty screen never shows a lone
          // progress row.
          if (storageList.size() != 0) {
            storageList.add(null);
            mAdapter.notifyItemInserted(storageList.size() - 1);
          }
        }, 100);

        //remove progress item
        handler.postDelayed(() -> {
          // Fetches only if the placeholder is still the last item. If a refresh or a new search
          // cleared the list in the meantime, this delayed task requests nothing.
          if (storageList.size() != 0 && storageList.get(storageList.size() - 1) == null) {
            storageList.remove(storageList.size() - 1);
            // After the removal, size() equals the index the placeholder had. For example, 21
            // items with the placeholder at 20 become 20 items, and position 20 is reported as
            // removed.
            mAdapter.notifyItemRemoved(storageList.size());
            mAdapter.notifyDataSetChanged();

            System.out.println("offset load more " + offset);
            GetData(offset, search.toLowerCase());
          }
        }, 1000);

      }
    });

    /**on click search event**/
    searchView.setOnCloseListener(() -> {
      iv_toolbar.setVisibility(View.VISIBLE);
      return false;
    });

    /**button search event**/
    searchView.setOnSearchClickListener(v -> iv_toolbar.setVisibility(View.GONE));

    // The scan icon offers OCR or barcode scanning through ChooseModeScan.
    iv_toolbar.setOnClickListener(v -> ChooseModeScan());

    return view;
  }

  /**
   * Scan ocr or barcode
   **/
  private void ChooseModeScan() {
    // The three choices are matched by text against the bound strings, because the click callback
    // only reports the tapped index.
    CharSequence[] items = {scan_ocr, scan_barcode, cancel};
    final AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
    builder.setIcon(R.drawable.ic_scan_blue_template);
    builder.setTitle(getString(R.string.scan));
    builder.setItems(items, (dialog, item) -> {
      if (items[item].equals(scan_ocr)) {
        // Clears the shared search_ocr_asset value before opening the camera screen.
        GlobalVariable globalVarible = (GlobalVariable) getActivity().getApplicationContext();
        globalVarible.setSearch_ocr_asset("");
        Intent openOCR = new Intent(getActivity(), CameraPreview.class);
        // The "tipe_ocr" extra tells CameraPreview which kind of OCR to run.
        openOCR.putExtra("tipe_ocr", "asset_ocr");
        startActivity(openOCR);

      } else if (items[item].equals(scan_barcode)) {
        GlobalVariable globalVarible = (GlobalVariable) getActivity().getApplicationContext();
        globalVarible.setSearch_ocr_asset("");
        startActivity(new Intent(getActivity(), BarcodeActivity.class));
      } else if (items[item].equals(cancel)) {
        dialog.dismiss();
      }
    });
    builder.show();
  }

  /**
   * Builds the JSON body for tipe_data, posts it to the endpoint picked by tipe_data (and by role
   * for materials), and appends the parsed rows to storageList. The parameter offset is the start
   * of the page being requested; only a successful response moves the field forward.
   */
  public void GetData(int offset, String search) {

    // Only the first page uses the full-screen progress; during a swipe refresh the swipe spinner
    // is shown instead.
    if (offset == 0) {
      if (!refreshlayout) {
        ll_progress.setVisibility(View.VISIBLE);
      } else {
        ll_progress.setVisibility(View.GONE);
      }
    }

    // Stays "" when tipe_data matches none of the known types.
    String FULL_URL_POST = "";

    if (tipe_data.equalsIgnoreCase("work_order")) {
      FULL_URL_POST = Constant.API.GET_LIST_CLOSED_WO;
    } else if (tipe_data.equalsIgnoreCase("material")) {
      // Materials come from different endpoints depending on role: Agen and Supplier users get
      // GET_LIST_MATERIAL, and every other role gets GET_MATERIAL_RESERVATION.
      if (!code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen) && !code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)) {
        FULL_URL_POST = Constant.API.GET_MATERIAL_RESERVATION;
      } else {
        FULL_URL_POST = Constant.API.GET_LIST_MATERIAL;
      }
    } else if (tipe_data.equalsIgnoreCase("asset")) {
      FULL_URL_POST = Constant.API.GET_LIST_ASSET;
    } else if (tipe_data.equalsIgnoreCase("vendor_storage")) {
      FULL_URL_POST = Constant.API.GET_VENDOR_STORAGE;
    } else if (tipe_data.equalsIgnoreCase("reservation_storage")) {
      FULL_URL_POST = Constant.API.GET_RESERVATION_STORAGE;
    } else if (tipe_data.equalsIgnoreCase("vendor")) {
      FULL_URL_POST = Constant.API.GET_VENDOR_RESERVATION;
    }

    Log.i(TAG + " FULL_URL_POST", FULL_URL_POST);
    // A new client replaces the field on each call, so later cancelAllRequests calls act on this
    // request. The timeout is 10000 ms.
    client = new AsyncHttpClient();
    client.setTimeout(10000);
    JSONObject jsonParams = new JSONObject();
    try {
      // putOpt skips a null value, so a profile field missing from the session is left out of the
      // body rather than sent as null.
      jsonParams.putOpt("offset", offset);
      jsonParams.putOpt("search", search);

      if (tipe_data.equalsIgnoreCase("asset")) {
        jsonParams.putOpt("id_material", id_material);
      }

      jsonParams.putOpt("service_point", service_point_id);
      jsonParams.putOpt("id_supplier", id_supplier);
      jsonParams.putOpt("region", region);

      if (tipe_data.equalsIgnoreCase("material")) {
        // A material request needs a storage chosen earlier on the reservation_storage or
        // vendor_storage screen, which a row tap stores in gv. Without one the method shows a
        // toast and returns before sending anything.
        ReservationStorage fRStorage = gv.getReservationStorage();
        ReservationVendor selectedVendor = gv.getReservationVendor();

        if (fRStorage == null) {
          Toast.makeText(getActivity(), "Please select storage!", Toast.LENGTH_SHORT).show();
          ll_progress.setVisibility(View.GONE);
          swipe_refresh.setRefreshing(false);
          return;
        }

        // storage_id is the argument or profile storage, while storage_sender_id is the storage
        // chosen by the user.
        jsonParams.putOpt("storage_id", id_storage);
        jsonParams.putOpt("storage_sender_id", fRStorage.getId());
        jsonParams.putOpt("type", reservation_type);
        // Contract id 0 is sent unless the reservation type is "1"
        jsonParams.putOpt("contract_id", 0);
        if (reservation_type.equalsIgnoreCase("1")) {
          // putOpt with the same key replaces the 0 set above, so only reservation type "1" sends
          // the chosen vendor's contract id.
          jsonParams.putOpt("contract_id", selectedVendor.getContractId());
          Log.d(TAG, "Contract id: " + reservation_type);
        }
      }

      // Reservation storages are filtered by the logged-in user and the reservation type.
      if (tipe_data.equalsIgnoreCase("reservation_storage")) {
        jsonParams.putOpt("user_id", user_id);
        jsonParams.putOpt("type", reservation_type);
      }

      // Vendor storages are listed for the vendor chosen earlier on the vendor screen. Without a
      // chosen vendor the method shows a toast and returns before any request.
      if (tipe_data.equalsIgnoreCase("vendor_storage")) {
        ReservationVendor fRVendor = gv.getReservationVendor();

        if (fRVendor == null) {
          Toast.makeText(getActivity(), "Please select vendor!", Toast.LENGTH_SHORT).show();
          ll_progress.setVisibility(View.GONE);
          swipe_refresh.setRefreshing(false);
          return;
        }

        // The vendor id may hold several parts separated by '|'; only the first one is sent
        String[] parts = fRVendor.getId().split("\\|");
        Log.d("VendorID", parts[0]);
        Log.d("Vendor ID length", String.valueOf(parts.length));
        // For example, an id "12|7" splits into "12" and "7", and "vendor" is sent as "12". An id
        // without '|' is sent whole.
        jsonParams.putOpt("vendor", parts[0]);
      }
    } catch (JSONException e) {
      // On a first-page build error the progress view is swapped for the server error message,
      // using the same two layouts (normal load or swipe refresh) as the response handlers.
      if (offset == 0) {
        if (getActivity() != null && isAdded()) {
          if (!refreshlayout) {
            ll_progress.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
          } else {
            refreshlayout = false;
            swipe_refresh.setRefreshing(false);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
          }
        }
      }
    }
    Log.i("=== Input ===", String.valueOf(jsonParams));

    // Remains null if building the entity throws.
    StringEntity entity = null;
    try {
      // The body is encoded as UTF-8, so non-ASCII search text reaches the server unchanged.
      entity = new StringEntity(jsonParams.toString(), "UTF-8");
    } catch (Exception e) {
      if (offset == 0) {
        if (getActivity() != null && isAdded()) {
          if (!refreshlayout) {
            ll_progress.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
          } else {
            refreshlayout = false;
            swipe_refresh.setRefreshing(false);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
          }
        }
      }
    }
    System.out.println("=====entity==== " + entity);
    // The bearer token is read from the session on every call, so a token stored after login is
    // picked up without recreating the fragment.
    client.addHeader("Authorization", "Bearer " + session.getUserProfile().get("api_token"));
    client.post(getActivity(), FULL_URL_POST, entity, "application/json", new JsonHttpResponseHandler() {

      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        System.out.println("success");
        System.out.println("status_code " + statusCode);
        System.out.println("response " + response);

        // The response can arrive after the fragment is detached. Skipping the update then avoids
        // calling getString or touching views without an activity.
        if (getActivity() != null && isAdded()) {
          try {

            // The row total comes from "total" or, if that is absent, "count". With neither
            // present it stays "0", so the first page already sets allLoaded.
            String count = "0";
            if (response.has("total")) {
              count = response.getString("total");
            } else if (response.has("count")) {
              count = response.getString("count");
            }

            // A response without a "data" array throws here and ends in the error branch below.
            JSONArray jsonArray = response.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject object = jsonArray.getJSONObject(i);
              // Each type maps different JSON keys into a CustomThreePL. The adapter's bind and
              // click code read them back per type.
              if (tipe_data.equalsIgnoreCase("work_order")) {
                String code = object.getString("code_wo");
                String desc = object.getString("description_wo");
                customThreePL = new CustomThreePL("", code, "", "", desc);
              } else if (tipe_data.equalsIgnoreCase("material")) {
                String id_material = object.getString("id_material");
                String code_material = object.getString("brand_material");
                String desc_material = object.getString("model_number");

                String id_vendor;
                /**for agen or supplier roles, take the vendor id from the response;
                 * otherwise reset id_supplier to 0 and leave the vendor id empty**/
                if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen) || code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)) {
                  id_vendor = object.getString("id_vendor");

                } else {
                  // This overwrites the field for the rest of the fragment's life, so later
                  // requests send id_supplier "0", and CheckStorage's append path stores "0" as
                  // the supplier.
                  id_supplier = "0";
                  id_vendor = "";
                }

                customThreePL = new CustomThreePL(
                        id_material,
                        code_material,
                        desc_material,
                        "",
                        "",
                        "",
                        "",
                        id_vendor);
              } else if (tipe_data.equalsIgnoreCase("asset")) {
                String id = object.getString("id_asset");
                String code_asset = object.getString("code_asset");
                String desc_asset = object.getString("description_asset");
                customThreePL = new CustomThreePL(id, code_asset, desc_asset, "", "");
              } else if (tipe_data.equalsIgnoreCase("vendor_storage")
                      || tipe_data.equalsIgnoreCase("reservation_storage")
                      || tipe_data.equalsIgnoreCase("vendor")) {
                // The same "id" value fills both of the first two constructor slots, and "text"
                // holds the name shown in the row.
                String id_type = object.getString("id");
                String id_storage = object.getString("id");
                String storage_name = object.getString("text");
                Log.d("log_storage", "ID:" + id_storage + ", Name: " + storage_name);

                customThreePL = new CustomThreePL(id_type, id_storage, storage_name, "", "");
                if (tipe_data.equalsIgnoreCase("vendor")) {
                  // Vendors also carry a contract id. The row tap stores it in the
                  // ReservationVendor, and a later material request of type "1" sends it.
                  customThreePL.setId_contract(object.getString("contract_id"));
                }
              }
              // Rows are appended to whatever is already in the list, so earlier pages stay above.
              storageList.add(customThreePL);
              mAdapter.notifyItemInserted(storageList.size() - 1);
            }

            // After a refresh the swipe spinner is stopped; otherwise the first-page progress view
            // is hidden.
            if (refreshlayout) {
              refreshlayout = false;
              swipe_refresh.setRefreshing(false);
            } else if (refreshlayout) {
              refreshlayout = false;
              swipe_refresh.setRefreshing(false);
            } else {
              ll_progress.setVisibility(View.GONE);
            }

            // Lets the scroll listener request the next page again.
            mAdapter.setLoaded();

            System.out.println("array length " + jsonArray.length());
            System.out.println("offset sebelum ditambah " + StorageFragment.this.offset);
            // Advances the field by the page length. For example, offset 0 with 20 rows becomes
            // 20, and the next load-more sends offset 20.
            StorageFragment.this.offset += jsonArray.length();

            System.out.println("offset sesudah ditambah " + StorageFragment.this.offset);

            System.out.println("count row " + count + " offset " + StorageFragment.this.offset);

            // allLoaded is true once every row has been fetched. Example: total "45" with pages of
            // 20 gives offsets 20, 40 and 45; at 45 the check 45 <= 45 holds and no further page
            // is requested.
            if (Integer.valueOf(count) <= StorageFragment.this.offset) {
              System.out.println("offset " + StorageFragment.this.offset + "count row " + count);
              allLoaded = true;
            }

          } catch (JSONException e) {
            // Inside this handler, offset is the GetData parameter, not the field, so a parse
            // error on a later page leaves the list as it is and shows no error; the next scroll
            // asks for that page again.
            if (offset != 0) {
              mAdapter.setLoaded();
            }
            if (offset == 0) {
              e.printStackTrace();

              if (!refreshlayout) {
                ll_progress.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
              } else {
                refreshlayout = false;
                swipe_refresh.setRefreshing(false);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
              }
            }
          }
        }
      }

      // Called for a failure without a JSON body, such as a timeout, a lost connection or a
      // non-JSON error page.
      @Override
      public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        System.out.println("status code " + statusCode);
        System.out.println("data " + throwable);

        if (getActivity() != null && isAdded()) {
          // A failed later page only re-enables loading. The list is kept as it is, and scrolling
          // again asks for the same offset.
          if (offset != 0) {
            mAdapter.setLoaded();
          }
          if (offset == 0) {
            if (!refreshlayout) {
              ll_progress.setVisibility(View.GONE);
              ll_error.setVisibility(View.VISIBLE);
              tv_error.setText(getString(R.string.error_server));
            } else {
              refreshlayout = false;
              swipe_refresh.setRefreshing(false);
              ll_error.setVisibility(View.VISIBLE);
              tv_error.setText(getString(R.string.error_server));
            }
          }
        }
      }

      // Called when the server answers an error status with a JSON body.
      @Override
      public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        System.out.println("status code " + statusCode);
        System.out.println("data " + errorResponse);

        if (getActivity() != null && isAdded()) {
          if (offset != 0) {
            mAdapter.setLoaded();
          }
          if (offset == 0) {
            if (!refreshlayout) {
              ll_progress.setVisibility(View.GONE);
            } else {
              refreshlayout = false;
              swipe_refresh.setRefreshing(false);
            }

            // For 404, the server's "error" text is shown followed by "Not found" and the search
            // parameter, which is the lowercased query sent with this request.
            if (statusCode == 404) {
              String error_msg = "";
              try {
                error_msg = errorResponse.getString("error");
                Log.i("error", error_msg);
              } catch (JSONException e) {
                e.printStackTrace();
              }
              ll_error.setVisibility(View.VISIBLE);
              tv_error.setVisibility(View.VISIBLE);
              tv_error.setText(error_msg + "\n Not found " + search);
            } else {
              ll_error.setVisibility(View.VISIBLE);
              tv_error.setVisibility(View.VISIBLE);
              tv_error.setText(getString(R.string.error_server));
            }
          }
        }
      }
    });
  }

  /**
   * For Agen and Supplier roles, fetches vendor, location and supply data for the chosen material
   * from GET_DATA_VENDOR. It then adds or updates the entry in the shared material list with the
   * typed quantity and pops back to the previous screen. qty is the raw text from the quantity
   * dialog.
   */
  public void GetAddressAndSupplierData(final CustomThreePL customThreePL, final String qty, final Context context) {

    // The full-screen progress stays visible until one of the handlers hides it.
    ll_progress.setVisibility(View.VISIBLE);

    String FULL_URL_POST = Constant.API.GET_DATA_VENDOR;

    Log.i(TAG + " FULL_URL_POST", FULL_URL_POST);
    client = new AsyncHttpClient();
    client.setTimeout(10000);
    JSONObject jsonParams = new JSONObject();
    try {
      jsonParams.putOpt("id_material", customThreePL.getThing_id());
      jsonParams.putOpt("user_type", user_type);
      jsonParams.putOpt("tim_serpo_id", tim_serpo_id);
      // Prefers a storage already stored in gv and falls back to the argument or profile
      // id_storage.
      if (gv.getStorage() != null) {
        jsonParams.putOpt("id_storage", gv.getStorage().getId_storage());
      } else {
        jsonParams.putOpt("id_storage", id_storage);
      }
      // The supplier comes from the material row, which holds the id_vendor parsed for these
      // roles.
      jsonParams.putOpt("id_supplier", customThreePL.getId_supplier());

    } catch (JSONException e) {
      if (getActivity() != null && isAdded()) {
        ll_progress.setVisibility(View.GONE);
        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
      }
    }
    Log.i("=== Input ===", String.valueOf(jsonParams));

    StringEntity entity = null;
    try {
      entity = new StringEntity(jsonParams.toString());
    } catch (Exception e) {
      if (getActivity() != null && isAdded()) {
        ll_progress.setVisibility(View.GONE);
        Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
      }
    }
    System.out.println("=====entity==== " + entity);
    client.post(getActivity(), FULL_URL_POST, entity, "application/json", new JsonHttpResponseHandler() {

      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        System.out.println("success");
        System.out.println("status_code " + statusCode);
        System.out.println("response " + response);

        if (getActivity() != null && isAdded()) {
          Log.i("Data", response.toString());

          try {
            // Looks for an entry with the same material id and code. If one exists, the quantities
            // are added instead of creating a duplicate. For example, a stored "3" plus a typed
            // "2" gives "5". With several matches, the last one wins.
            int index = -1;
            String qty_new = "";

            if (gv.checkMaterial_list().size() > 0) {
              for (int i = 0; i < gv.checkMaterial_list().size(); i++) {
                if (gv.checkMaterial_list().get(i).getMaterial_id().equalsIgnoreCase(customThreePL.getThing_id())
                        && gv.checkMaterial_list().get(i).getMaterial_code().equalsIgnoreCase(customThreePL.getThing_code())) {
                  qty_new = String.valueOf((Integer.parseInt(gv.checkMaterial_list().get(i).getQuantity())) + (Integer.parseInt(qty)));
                  index = i;
                }
              }
            }

            // When editing, the old entry at posisi is removed first. Then either the matching
            // entry is updated, or the new entry is inserted at the same index so the list order
            // is kept.
            if (posisi > -1) {
              gv.removeItemMaterial_list(posisi);
              if (!qty_new.equalsIgnoreCase("")) {
                gv.checkMaterial_list().get(index).setQuantity(qty_new);
              } else {
                // The location, vendor, supply and unit values come straight from the response.
                // getString throws if any key is missing, which is handled below as a server
                // error.
                gv.addMaterial_list(posisi, new MaterialRequestReservation(
                        customThreePL.getThing_id(),
                        customThreePL.getThing_code(),
                        customThreePL.getThing_name(),
                        qty,
                        "",
                        response.getString("location_name"),
                        response.getString("vendor_name"),
                        response.getString("location_id"),
                        response.getString("vendor_id"),
                        response.getString("storage_id"),
                        "",
                        response.getString("supply_code"),
                        response.getString("supply_name"),
                        "",
                        response.getString("description_uom"),
                        customThreePL.getId_contract(),
                        customThreePL.getItem_no(), ""));
              }

            } else {
              if (!qty_new.equalsIgnoreCase("")) {
                gv.checkMaterial_list().get(index).setQuantity(qty_new);
              } else {
                // When not editing, a new entry is appended at the end of the shared list.
                gv.addMaterial_list(new MaterialRequestReservation(
                        customThreePL.getThing_id(),
                        customThreePL.getThing_code(),
                        customThreePL.getThing_name(),
                        qty,
                        "",
                        response.getString("location_name"),
                        response.getString("vendor_name"),
                        response.getString("location_id"),
                        response.getString("vendor_id"),
                        response.getString("supply_id"),
                        "",
                        response.getString("supply_code"),
                        response.getString("supply_name"),
                        "",
                        response.getString("description_uom"),
                        customThreePL.getId_contract(),
                        customThreePL.getItem_no(), ""));
              }
            }

            // Pops this fragment to return to the screen that reads the shared material list. The
            // context passed in must be a ThreePLActivity.
            FragmentManager fm = ((ThreePLActivity) context).getSupportFragmentManager();
            fm.popBackStackImmediate();

          } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            ll_progress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
          }

          if (refreshlayout) {
            refreshlayout = false;
            swipe_refresh.setRefreshing(false);
          } else if (refreshlayout) {
            refreshlayout = false;
            swipe_refresh.setRefreshing(false);
          } else {
            ll_progress.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
        // A failure without a JSON body only hides the progress and shows a generic error toast.
        super.onFailure(statusCode, headers, responseString, throwable);
        System.out.println("status code " + statusCode);
        System.out.println("data " + throwable);

        if (getActivity() != null && isAdded()) {
          ll_progress.setVisibility(View.GONE);
          Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        System.out.println("status code " + statusCode);
        System.out.println("data " + errorResponse);

        if (getActivity() != null && isAdded()) {
          ll_progress.setVisibility(View.GONE);

          // For 404 the server's "error" text is toasted. If that key is missing, the toast shows
          // an empty message.
          if (statusCode == 404) {
            String error_msg = "";
            try {
              error_msg = errorResponse.getString("error");
              Log.i("error", error_msg);
              Toast.makeText(getActivity(), error_msg, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
              Toast.makeText(getActivity(), error_msg, Toast.LENGTH_SHORT).show();
              e.printStackTrace();
            }
          } else {
            Toast.makeText(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
  }

  /**
   * Opens a quantity prompt for the tapped material. Its EditText is kept in the input field, so
   * CheckStorage can read the typed value when OK is pressed. category is the storage row the
   * entry will use, or null for Agen and Supplier roles.
   */
  private void showDialog(final CustomThreePL customThreePL, final Category category) {

    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    // set title dialog
    alertDialogBuilder.setTitle("Quantity");
    LinearLayout layout = new LinearLayout(getActivity());
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
    layout.setOrientation(LinearLayout.VERTICAL);
    // Padding is given in pixels, not dp.
    layout.setPadding(50, 10, 50, 10);
    input = new EditText(getActivity());
    // Opens a numeric keyboard. The field can still be left empty, which later fails the integer
    // parse.
    input.setInputType(InputType.TYPE_CLASS_NUMBER);

    //previous value if any
    if (posisi > -1) {
      // When editing, the field starts with the quantity of the entry being replaced.
      input.setText(gv.checkMaterial_list().get(posisi).getQuantity());
    }

    layout.addView(input);
    alertDialogBuilder.setView(layout);

    // AlertDialog dismisses itself after either button, so only the OK path needs its own action.
    alertDialogBuilder
            .setPositiveButton("OK", (dialog, id) -> CheckStorage(customThreePL, category))
            .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());

    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }

  /**
   * @param category null only when the user role is Agen or Supplier
   */
  private void CheckStorage(CustomThreePL customThreePL, Category category) {

    // Agen and Supplier users need vendor data from the server. Every other role builds the entry
    // locally from the storage row in category.
    if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen) || code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)) {
      GetAddressAndSupplierData(customThreePL, input.getText().toString(), getActivity());
    } else {

      String qty_new = "";
      int index = -1;

      // Same merge as in GetAddressAndSupplierData. A non-integer quantity shows a toast and
      // returns before the list is changed.
      if (gv.checkMaterial_list().size() > 0) {
        for (int i = 0; i < gv.checkMaterial_list().size(); i++) {
          if (gv.checkMaterial_list().get(i).getMaterial_id().equalsIgnoreCase(customThreePL.getThing_id()) &&
                  gv.checkMaterial_list().get(i).getMaterial_code().equalsIgnoreCase(customThreePL.getThing_code())) {
            try {
              qty_new = String.valueOf((Integer.parseInt(gv.checkMaterial_list().get(i).getQuantity()))
                      + (Integer.parseInt(input.getText().toString())));
            } catch (NumberFormatException e) {
              Toast.makeText(getActivity(), getString(R.string.amount_material_check), Toast.LENGTH_SHORT).show();
              return;
            }
            index = i;
          }
        }
      }

      // When editing, the entry at posisi is removed and replaced at the same index, using the
      // storage row's own supplier id.
      if (posisi > -1) {
        gv.removeItemMaterial_list(posisi);
        if (!qty_new.equalsIgnoreCase("")) {
          gv.checkMaterial_list().get(index).setQuantity(qty_new);
        } else {
          System.out.println("category id supp " + category.id_supplier);
          // storage_name fills two slots of the entry, and the empty strings fill supply fields
          // that have no value for storage picks.
          gv.addMaterial_list(posisi, new MaterialRequestReservation(
                  customThreePL.getThing_id(),
                  customThreePL.getThing_code(),
                  customThreePL.getThing_name(),
                  input.getText().toString(),
                  "",
                  category.location_storage,
                  category.storage_name,
                  category.id_location,
                  category.id_supplier,
                  category.id_storage,
                  category.storage_name,
                  "",
                  "",
                  "",
                  category.uom));
        }
      } else {
        // A new entry is appended using the fragment's id_supplier field, which GetData may have
        // set to "0".
        if (!qty_new.equalsIgnoreCase("")) {
          gv.checkMaterial_list().get(index).setQuantity(qty_new);
        } else {
          System.out.println("id supp " + id_supplier);
          gv.addMaterial_list(new MaterialRequestReservation(
                  customThreePL.getThing_id(),
                  customThreePL.getThing_code(),
                  customThreePL.getThing_name(),
                  input.getText().toString(),
                  "",
                  category.location_storage,
                  category.storage_name,
                  category.id_location,
                  id_supplier,
                  category.id_storage,
                  category.storage_name,
                  "",
                  "",
                  "",
                  category.uom));
        }
      }

      // The storage chooser may not have been opened, so it is dismissed only if it exists.
      if (dialog_category != null) {
        dialog_category.dismiss();
      }

      // Returns to the previous screen, which shows the updated material list.
      FragmentManager fm = ((ThreePLActivity) getActivity()).getSupportFragmentManager();
      fm.popBackStackImmediate();

    }
  }

  /**
   * Builds a full-screen dialog with no title that lists the storages holding the material. It
   * keeps the dialog's views in fields so that GetDataStorage's handlers can fill the list or show
   * an error whenever the response arrives.
   */
  private void DialogStorage(String id_material, String id_storage, final CustomThreePL customThreePL) {

    System.out.println("id_material " + id_material);
    System.out.println("id_storage " + id_storage);

    dialog_category = new Dialog(getActivity());
    // requestWindowFeature must come before setContentView, or the dialog throws.
    dialog_category.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog_category.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog_category.setContentView(R.layout.dialog_list_category);
    // Applied after setContentView so that the dialog fills the screen instead of wrapping its
    // content.
    dialog_category.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    dialog_category.setCancelable(true);

    list_category_dialog = dialog_category.findViewById(R.id.list_view);
    progressBar_dialog = dialog_category.findViewById(R.id.progressBar);
    ll_error_dialog = dialog_category.findViewById(R.id.ll_error);
    tv_error_dialog = dialog_category.findViewById(R.id.tv_error);
    TextView tv_title_dialog = dialog_category.findViewById(R.id.tv_title_dialog);
    ImageView iv_back = dialog_category.findViewById(R.id.iv_back);

    // set the title
    tv_title_dialog.setText(getString(R.string.choose_storage));

    // iv_back click event
    iv_back.setOnClickListener(v -> dialog_category.dismiss());

    // The request starts before show(), so the progress bar is visible from the moment the dialog
    // opens.
    GetDataStorage(id_storage, id_material, customThreePL);

    dialog_category.show();
  }

  /**
   * Posts the material and storage ids to GET_DATA_STORAGE_SERPO and expects a top-level JSON
   * array. Each element becomes a Category carrying the tapped material, so picking a row opens
   * the quantity dialog for that material and that storage.
   */
  private void GetDataStorage(String id_storage, final String id_material, final CustomThreePL customThreePL) {

    progressBar_dialog.setVisibility(View.VISIBLE);

    String FULL_URL_POST = Constant.API.GET_DATA_STORAGE_SERPO;

    Log.i(TAG + " FULL_URL_POST", FULL_URL_POST);
    client = new AsyncHttpClient();
    client.setTimeout(10000);
    JSONObject jsonParams = new JSONObject();
    try {
      jsonParams.putOpt("id_material", id_material);
      jsonParams.putOpt("id_storage", id_storage);

    } catch (JSONException e) {
      if (getActivity() != null && isAdded()) {
        progressBar_dialog.setVisibility(View.GONE);
        ll_error_dialog.setVisibility(View.VISIBLE);
        tv_error_dialog.setText(getString(R.string.error_server));
      }
    }
    Log.i("=== Input ===", String.valueOf(jsonParams));

    StringEntity entity = null;
    try {
      entity = new StringEntity(jsonParams.toString());
    } catch (Exception e) {
      if (getActivity() != null && isAdded()) {
        progressBar_dialog.setVisibility(View.GONE);
        ll_error_dialog.setVisibility(View.VISIBLE);
        tv_error_dialog.setText(getString(R.string.error_server));
      }
    }
    System.out.println("=====entity==== " + entity);
    client.addHeader("Authorization", "Bearer " + session.getUserProfile().get("api_token"));
    client.post(getActivity(), FULL_URL_POST, entity, "application/json", new JsonHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        System.out.println("success");
        System.out.println("status_code " + statusCode);
        System.out.println("response " + response);

        if (getActivity() != null && isAdded()) {
          try {
            // A new list is made per response, so opening the chooser again does not add rows to
            // the old ones.
            categoryList = new ArrayList<>();

            for (int i = 0; i < response.length(); i++) {
              JSONObject object = response.getJSONObject(i);
              String id_stock = object.getString("id");
              String id_storage = object.getString("id_storage");
              String storage_name = object.getString("storage_description");
              String id_material = object.getString("id_material");
              String brand_material = object.getString("brand_material");
              String model_material = object.getString("model_number");
              String qty_unrestricted = object.getString("qty_unrestricted");
              String location_storage = object.getString("tim_serpo_address");
              String uom = object.getString("description_uom");
              String id_location = object.getString("id_location");
              // The row's "id_vendor" becomes the Category's supplier id, which CheckStorage
              // stores when replacing an edited entry.
              String id_supplier = object.getString("id_vendor");
              String name_supplier = object.getString("name_supplier");

              categoryList.add(new Category(id_stock, id_storage, storage_name, id_material,
                      brand_material, model_material, qty_unrestricted, location_storage, uom,
                      id_location, id_supplier, name_supplier, customThreePL));
            }

            CategoryAdapter = new Adapter(getActivity(), categoryList);
            list_category_dialog.setAdapter(new Adapter(getActivity(), categoryList));

            // Of the two setAdapter calls, this one determines the adapter kept in CategoryAdapter
            // that the list ends up showing.
            list_category_dialog.setAdapter(CategoryAdapter);
            progressBar_dialog.setVisibility(View.GONE);
          } catch (JSONException e) {
            e.printStackTrace();
            progressBar_dialog.setVisibility(View.GONE);
            ll_error_dialog.setVisibility(View.VISIBLE);
            tv_error_dialog.setText(getString(R.string.error_server));
          }
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        System.out.println("failure");
        System.out.println("status_code " + statusCode);
        System.out.println("response " + responseString);

        if (getActivity() != null && isAdded()) {
          progressBar_dialog.setVisibility(View.GONE);
          ll_error_dialog.setVisibility(View.VISIBLE);
          tv_error_dialog.setText(getString(R.string.error_server));
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject error_response) {
        super.onFailure(statusCode, headers, throwable, error_response);
        System.out.println("failure");
        System.out.println("status_code " + statusCode);
        System.out.println("response " + error_response);

        if (getActivity() != null && isAdded()) {
          progressBar_dialog.setVisibility(View.GONE);

          try {
            String error;
            // A 404 shows the server's "error" text; other statuses show the generic server error.
            if (statusCode == 404) {
              error = error_response.getString("error");
            } else {
              error = getString(R.string.error_server);
            }
            tv_error_dialog.setText(error);
          } catch (JSONException e) {
            e.printStackTrace();
            tv_error_dialog.setText(getString(R.string.error_server));
          }

        }
      }
    });
  }

  /**
   * One storage stock row for a material. Adapter and CheckStorage read its fields directly. The
   * no-argument constructor is used by StorageAdapter's material tap, which sets only the storage
   * name, id and location and leaves uom and id_supplier null.
   */
  private class Category {
    String id_stock;
    String id_storage;
    String storage_name;
    String id_material;
    String brand_material;
    String model_material;
    String qty_unrestricted;
    String location_storage;
    String uom;
    String id_location;
    String id_supplier;
    String name_supplier;
    CustomThreePL customThreePL;

    private Category(String id_stock, String id_storage, String storage_name, String id_material, String brand_material,
                     String model_material, String qty_unrestricted, String location_storage, String uom,
                     String id_location, String id_supplier, String name_supplier, CustomThreePL customThreePL) {
      this.id_stock = id_stock;
      this.id_storage = id_storage;
      this.storage_name = storage_name;
      this.id_material = id_material;
      this.brand_material = brand_material;
      this.model_material = model_material;
      this.qty_unrestricted = qty_unrestricted;
      this.location_storage = location_storage;
      this.uom = uom;
      this.id_location = id_location;
      this.id_supplier = id_supplier;
      this.name_supplier = name_supplier;
      this.customThreePL = customThreePL;
    }

    public Category() {

    }

    public String getId_stock() {
      return id_stock;
    }

    public void setId_stock(String id_stock) {
      this.id_stock = id_stock;
    }

    public String getId_storage() {
      return id_storage;
    }

    public void setId_storage(String id_storage) {
      this.id_storage = id_storage;
    }

    public String getStorage_name() {
      return storage_name;
    }

    public void setStorage_name(String storage_name) {
      this.storage_name = storage_name;
    }

    public String getId_material() {
      return id_material;
    }

    public void setId_material(String id_material) {
      this.id_material = id_material;
    }

    public String getBrand_material() {
      return brand_material;
    }

    public void setBrand_material(String brand_material) {
      this.brand_material = brand_material;
    }

    public String getModel_material() {
      return model_material;
    }

    public void setModel_material(String model_material) {
      this.model_material = model_material;
    }

    public String getQty_unrestricted() {
      return qty_unrestricted;
    }

    public void setQty_unrestricted(String qty_unrestricted) {
      this.qty_unrestricted = qty_unrestricted;
    }

    public String getLocation_storage() {
      return location_storage;
    }

    public void setLocation_storage(String location_storage) {
      this.location_storage = location_storage;
    }

    public String getUom() {
      return uom;
    }

    public void setUom(String uom) {
      this.uom = uom;
    }

    public String getId_location() {
      return id_location;
    }

    public void setId_location(String id_location) {
      this.id_location = id_location;
    }

    public String getId_supplier() {
      return id_supplier;
    }

    public void setId_supplier(String id_supplier) {
      this.id_supplier = id_supplier;
    }

    public String getName_supplier() {
      return name_supplier;
    }

    public void setName_supplier(String name_supplier) {
      this.name_supplier = name_supplier;
    }

    public CustomThreePL getCustomThreePL() {
      return customThreePL;
    }

    public void setCustomThreePL(CustomThreePL customThreePL) {
      this.customThreePL = customThreePL;
    }
  }

  /**
   * Backs the storage chooser's ListView with Category rows. It reuses convertView when given one
   * and re-binds every field and the click listener for the current position.
   */
  public class Adapter extends BaseAdapter {
    private ArrayList<Category> mList;
    private Context context;

    public Adapter(Context context, ArrayList<Category> list) {
      mList = list;
      this.context = context;
    }

    @Override
    public int getCount() {
      return mList.size();
    }

    @Override
    public Object getItem(int position) {
      return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;

      if (v == null) {
        LayoutInflater inflater =
                LayoutInflater.from(context);
        // Inflated with no parent, so the root layout parameters of the row layout are not
        // applied.
        v = inflater.inflate(R.layout.custom_layout_storage, null);
      }

      final Category category = mList.get(position);

      TextView tv_name_storage = v.findViewById(R.id.tv_name_storage);
      TextView tv_name_material_storage = v.findViewById(R.id.tv_name_material_storage);
      TextView tv_total_material_storage = v.findViewById(R.id.tv_total_material_storage);
      TextView tv_location_storage = v.findViewById(R.id.tv_location_storage);
      LinearLayout ll_location_storage = v.findViewById(R.id.ll_location_storage);

      tv_name_storage.setText(mList.get(position).storage_name);
      // Shows the material as "brand (model)". For example, brand "X" and model "Y" read "X (Y)".
      tv_name_material_storage.setText(mList.get(position).brand_material + " (" + mList.get(position).model_material + ")");
      tv_total_material_storage.setText(mList.get(position).qty_unrestricted + " " + mList.get(position).uom);

      // The location row is hidden for null, empty or the literal "null", which org.json's
      // getString returns for a JSON null.
      if (mList.get(position).location_storage != null) {
        if (mList.get(position).location_storage.equalsIgnoreCase("null") || mList.get(position).location_storage.equalsIgnoreCase("")) {
          ll_location_storage.setVisibility(View.GONE);
        } else {
          ll_location_storage.setVisibility(View.VISIBLE);
          tv_location_storage.setText(mList.get(position).location_storage);
        }
      } else {
        ll_location_storage.setVisibility(View.GONE);
      }

      // Tapping a storage opens the quantity prompt for the material that the row carries.
      v.setOnClickListener(v1 -> showDialog(mList.get(position).customThreePL, category));

      return v;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Cancels the outstanding request so that its callbacks do not run against the destroyed view.
   * The isAdded checks in the handlers cover responses that are already being delivered.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    System.out.println("destroy view");

    if (client != null) {
      client.cancelAllRequests(true);
    }
  }

  /**
   * RecyclerView adapter over the fragment's storageList, where null entries are drawn as progress
   * rows. Its scroll listener calls the load-more listener when the end of the list comes into
   * view, and the loading flag keeps it from firing again until setLoaded.
   */
  public class StorageAdapter extends RecyclerView.Adapter {

    /**
     * View type codes: real rows and the null progress placeholder.
     */
    private final int VIEW_ITEM = 1, VIEW_PROG = 0;
    private List<CustomThreePL> storageList;
    private Context context;
    private String tipe_data;
    /**
     * visibleThreshold sets how close to the end scrolling must get. For example, with 20 items
     * and the last visible index at 15, 20 <= 15 + 5 holds and load-more fires.
     */
    private int lastVisibleItem, visibleThreshold = 5, totalItemCount;
    /**
     * True from the moment load-more fires until the fragment calls setLoaded, so one page is
     * requested per scroll run.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private GlobalVariable gv;

    /**
     * @param recyclerView     RecyclerView whose scrolling triggers loading more data
     * @param tipe_data        Differentiate the type of data to be shown on the adapter
     *                         (Material,Asset or Work Order)
     * @param storageList      Get list data from Activity
     * @param context          Get Activity context
     */
    StorageAdapter(Context context, List<CustomThreePL> storageList, RecyclerView recyclerView, String tipe_data) {
      this.storageList = storageList;
      this.context = context;
      this.tipe_data = tipe_data;
      this.gv = (GlobalVariable) context.getApplicationContext();

      // Without a LinearLayoutManager no scroll listener is added, and load-more never fires.
      if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            totalItemCount = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            System.out.println("total itemcount " + totalItemCount + " lastvisible " + lastVisibleItem);

            // Fires only when not already loading and the last visible position is within the
            // threshold of the item count.
            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
              if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
                System.out.println("onload more");
              }
              // Loading is set even when no listener is registered, so the check cannot repeat on
              // every scroll event.
              loading = true;
              System.out.println("loading");
            }

          }
        });
      }
    }

    /**
     * The fragment calls this with loading true when it clears the list, so no load-more runs
     * until the new first page arrives.
     */
    public void reset(int lastVisibleItem, boolean loading) {
      this.lastVisibleItem = lastVisibleItem;
      this.loading = loading;
    }

    @Override
    public int getItemViewType(int position) {
      // The null placeholder added by the load-more listener gets the progress layout.
      return storageList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      RecyclerView.ViewHolder vh;

      if (viewType == VIEW_ITEM) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_customer, parent, false);
        vh = new StorageHolder(view);
      } else {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
        vh = new ProgressViewHolder(view);
      }
      return vh;
    }

    /**
     * Called by the fragment after a page arrives or a later page fails, which lets scrolling
     * trigger the next load.
     */
    public void setLoaded() {
      loading = false;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

      // Binds text per type; work orders show "#" and the code above the description.
      if (holder instanceof StorageHolder) {
        final CustomThreePL customThreePL = storageList.get(position);

        if (tipe_data.equalsIgnoreCase("work_order")) {
          ((StorageHolder) holder).tv_name_supplier.setText("#" + customThreePL.getThing_code());
          ((StorageHolder) holder).tv_contact_person.setText(customThreePL.getThing_desc());
        } else if (tipe_data.equalsIgnoreCase("material")) {
          ((StorageHolder) holder).tv_name_supplier.setText(customThreePL.getThing_code());
          ((StorageHolder) holder).tv_contact_person.setText(customThreePL.getThing_name());
        } else if (tipe_data.equalsIgnoreCase("asset")) {
          ((StorageHolder) holder).tv_name_supplier.setText(customThreePL.getThing_code());
          ((StorageHolder) holder).tv_contact_person.setText(customThreePL.getThing_name());
        } else if (tipe_data.equalsIgnoreCase("reservation_storage")
                || tipe_data.equalsIgnoreCase("vendor")
                || tipe_data.equalsIgnoreCase("vendor_storage")) {
          ((StorageHolder) holder).tv_name_supplier.setText(customThreePL.getThing_code());
          ((StorageHolder) holder).tv_contact_person.setText(customThreePL.getThing_name());
        }

        // The address row is made visible only when the address is non-empty and is not the
        // literal "null".
        if (customThreePL.getThing_address() != null && !customThreePL.getThing_address().equalsIgnoreCase("") && !customThreePL.getThing_address().equalsIgnoreCase("null")) {
          ((StorageHolder) holder).ll_address.setVisibility(View.VISIBLE);
          ((StorageHolder) holder).tv_address.setText(customThreePL.getThing_address());
        }

        ((StorageHolder) holder).ll_customer.setOnClickListener(v -> {
          // Tapping a work order stores its code and description in gv and returns to the previous
          // screen.
          if (tipe_data.equalsIgnoreCase("work_order")) {
            gv.setWo_id_reservation(customThreePL.getThing_code());
            gv.setWo_name_reservation(customThreePL.getThing_desc());

            FragmentManager fm = ((ThreePLActivity) context).getSupportFragmentManager();
            fm.popBackStackImmediate();
          } else if (tipe_data.equalsIgnoreCase("material")) {
            // Agen and Supplier users go straight to the quantity prompt. Other roles need a
            // storage chosen earlier, which becomes a Category holding only the storage name and
            // id.
            if (code_role.equalsIgnoreCase(Constant.Code.Code_Role_Agen) || code_role.equalsIgnoreCase(Constant.Code.Code_Role_Supplier)) {
              showDialog(customThreePL, null);
            } else {
              ReservationStorage fRStorage = gv.getReservationStorage();

              if (fRStorage == null) {
                Toast.makeText(getActivity(), "Please select storage", Toast.LENGTH_SHORT).show();
                return;
              }
              Category selectedCategory = new Category();
              selectedCategory.setStorage_name(fRStorage.getText());
              selectedCategory.setLocation_storage("");
              selectedCategory.setId_storage(fRStorage.getId());
              selectedCategory.setId_location("");

              showDialog(customThreePL, selectedCategory);
            }
          } else if (tipe_data.equalsIgnoreCase("asset")) {
            // Asset rows only return to the previous screen.
            FragmentManager fm = ((ThreePLActivity) context).getSupportFragmentManager();
            fm.popBackStackImmediate();
          } else if (tipe_data.equalsIgnoreCase("reservation_storage") || tipe_data.equalsIgnoreCase("vendor_storage")) {
            // Both storage lists save the choice as a ReservationStorage of the row's id and name,
            // which GetData's material request later reads as the sender storage.
            ReservationStorage object = new ReservationStorage(customThreePL.getThing_id(), customThreePL.getThing_name());
            gv.setReservationStorage(object);
            FragmentManager fm = ((ThreePLActivity) context).getSupportFragmentManager();
            fm.popBackStackImmediate();
          } else if (tipe_data.equalsIgnoreCase("vendor")) {
            // The vendor choice keeps its contract id for material requests of type "1", and its
            // id for the vendor_storage request.
            ReservationVendor object = new ReservationVendor(customThreePL.getThing_id(), customThreePL.getThing_name(), customThreePL.getId_contract());
            gv.setReservationVendor(object);
            FragmentManager fm = ((ThreePLActivity) context).getSupportFragmentManager();
            fm.popBackStackImmediate();
          }
        });

      } else {
        ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
      }
    }

    @Override
    public int getItemCount() {
      return storageList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
      this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holder for the placeholder row; its bar is set to indeterminate when bound.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
      private ProgressBar progressBar;

      private ProgressViewHolder(View v) {
        super(v);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
      }
    }

    /**
     * Holder for a data row; the address row starts as laid out in the layout and is only made
     * visible when bound.
     */
    private class StorageHolder extends RecyclerView.ViewHolder {
      private TextView tv_name_supplier, tv_contact_person, tv_address;
      private LinearLayout ll_address, ll_customer;

      private StorageHolder(View v) {
        super(v);
        tv_name_supplier = (TextView) v.findViewById(R.id.tv_name_supplier);
        tv_contact_person = (TextView) v.findViewById(R.id.tv_contact_person);
        tv_address = (TextView) v.findViewById(R.id.tv_address);
        ll_address = (LinearLayout) v.findViewById(R.id.ll_address);
        ll_customer = (LinearLayout) v.findViewById(R.id.ll_customer);
      }
    }
  }

  /**
   * Rows shown by StorageAdapter, with null entries as load-more placeholders. It is cleared on
   * refresh and on every new search.
   */
  private List<CustomThreePL> storageList;

  private AsyncHttpClient client;

  @BindString(R.string.cancel_middle) String cancel;

  private SessionManager session;
  /**
   * Pending debounced search. Each keystroke, submit or cleared query cancels it.
   */
  private CountDownTimer countDownTimer;

  /**
   * Scratch holder reassigned for each row parsed in GetData before that row is added to
   * storageList.
   */
  private CustomThreePL customThreePL;

  private ImageView iv_toolbar;
  private SearchView searchView;

  @BindView(R.id.ll_error)
  LinearLayout ll_error;

  @BindView(R.id.ll_progress)
  LinearLayout ll_progress;

  @BindView(R.id.tv_error)
  TextView tv_error;

  @BindView(R.id.fab)
  FloatingActionButton fab;

  @BindString(R.string.scan_ocr)
  String scan_ocr;

  @BindString(R.string.scan_barcode)
  String scan_barcode;

  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout swipe_refresh;

  @BindView(R.id.recycle_list)
  RecyclerView recyclerView;
  private StorageAdapter mAdapter;
  /**
   * Posts the delayed add and remove steps of the load-more placeholder.
   */
  protected Handler handler;

  private GlobalVariable gv;

  /**
   * Rows of the storage chooser, replaced on each GetDataStorage response.
   */
  private ArrayList<Category> categoryList;
  private Adapter CategoryAdapter;

  private ListView list_category_dialog;
  /**
   * Quantity field of the most recently built quantity dialog, read by CheckStorage.
   */
  private EditText input;

  /**
   * Slide-in animation played on the list at each swipe refresh, with its duration set to 700 ms.
   */
  private Animation aup;

  /**
   * Views of the storage chooser dialog, assigned in DialogStorage before GetDataStorage runs.
   */
  private TextView tv_error_dialog;
  private LinearLayout ll_error_dialog;
  private ProgressBar progressBar_dialog;

}
