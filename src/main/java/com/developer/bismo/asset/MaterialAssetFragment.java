/*
 * Shows a paged, searchable list of materials fetched by JSON POST; when the user taps one, it
 * stores that material's id, label and classification parameters in the application-wide
 * GlobalVariable and pops itself off the back stack. The tipe_form_asset argument decides
 * everything that differs: "form_cable" uses AssetCableActivity's header views, the cable endpoint
 * and an id_category parameter, while any other value uses AssetActivity's views and the general
 * endpoint. Every fetch goes through GetDataMaterial, which appends rows to materialList, advances
 * offset by the rows received and sets allLoaded by comparing offset with the server's count.
 * Typing restarts a one-second timer that clears the list and refetches from offset 0, and the
 * adapter's load-more callback shows a placeholder row and then requests the next page.
 * onDestroyView cancels the current client, the timer, pending handler callbacks and the query
 * listener, so none of them run against a destroyed view.
 */
package com.developer.bismo.asset;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.MaterialAssetAdapter;
import com.developer.bismo.adapter.OnLoadMoreListener;
import com.developer.bismo.asset_cable.AssetCableActivity;
import com.developer.bismo.entity.Material;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialAssetFragment extends Fragment {
    private static String TAG = MaterialAssetFragment.class.getSimpleName();
    /**
     * Runs the two delayed steps of onLoadMore; the search timer and onDestroyView remove all of
     * its pending callbacks.
     */
    protected Handler handler;
    @BindView(R.id.recycle_material_asset) RecyclerView recycle_material;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private MaterialAssetAdapter mAdapter;
    /**
     * The same list instance is held by MaterialAssetAdapter, so every add, remove or clear here
     * is followed by a notify call; a null entry is the temporary loading row.
     */
    private List<Material> materialList;
    /**
     * Holds only the last Material built in onSuccess; each one is also appended to materialList.
     */
    private Material material;
    /**
     * True means everything is loaded and blocks further pages.
     */
    private boolean allLoaded = false;
    /**
     * Rows received so far for the current query, sent as the next request's offset; it goes back
     * to 0 when the view is built or the query changes.
     */
    private int offset = 0;
    /**
     * Application object that receives the tapped material's fields in onClick.
     */
    private GlobalVariable gv;
    private boolean refreshlayout = false;
    @BindView(R.id.progress_material_asset) ProgressBar progressBar;
    @BindView(R.id.ll_error_material_asset) LinearLayout ll_error;
    @BindView(R.id.tv_error_material_asset) TextView tv_error;
    private SearchView searchView;
    /**
     * Holds the client of the most recent GetDataMaterial call; cancelAllRequests in onFinish and
     * onDestroyView acts on this one.
     */
    private AsyncHttpClient client;
    private ProgressDialog progressDialog;
    /**
     * search keeps the last query applied by the timer so that onLoadMore pages the same query;
     * tipe_form_asset equal to "form_cable", in any letter case, selects the cable views, endpoint
     * and id_category parameter.
     */
    private String search="", tipe_form_asset = "", id_category = "";
    private InputMethodManager imm;
    /**
     * Debounce timer for search input; each text change cancels the previous timer before starting
     * a new one.
     */
    private CountDownTimer countDownTimer;
    private Animation aup;

    /**
     * Binds the views, reads the arguments, takes over the host activity's header views, wires the
     * list and its listeners, and requests the first page from offset 0.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_material_asset, container, false);
        ButterKnife.bind(this, rootView);
        handler = new Handler();
        // The cast only succeeds if the application class is GlobalVariable.
        gv = (GlobalVariable)getActivity().getApplicationContext();
        imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reset here because a fragment instance returning from the back stack keeps its fields
        // while onCreateView runs again.
        allLoaded = false;
        offset = 0;

        // Without arguments tipe_form_asset stays "", so the general asset path is used.
        Bundle data = getArguments();
        if (data != null) {
            tipe_form_asset = data.getString("tipe_form_asset");
            if (tipe_form_asset.equalsIgnoreCase("form_cable")) {
                // id_category is read only for the cable form; otherwise it stays "" and is never
                // sent.
                id_category = data.getString("id_category");
            }
        }

        // The cast must match the host: the cable form expects AssetCableActivity and any other
        // form expects AssetActivity, otherwise a ClassCastException is thrown.
        if (tipe_form_asset.equalsIgnoreCase("form_cable")) {
            iv_toolbar = (ImageView)((AssetCableActivity)getActivity()).findViewById(R.id.iv_toolbar);
            tv_title = (TextView)((AssetCableActivity)getActivity()).findViewById(R.id.tv_title);
            searchView = (SearchView)((AssetCableActivity)getActivity()).findViewById(R.id.searchView);
        } else {
            iv_toolbar = (ImageView)((AssetActivity)getActivity()).findViewById(R.id.iv_add_asset);
            tv_title = (TextView)((AssetActivity)getActivity()).findViewById(R.id.tv_title_asset);
            searchView = (SearchView) ((AssetActivity)getActivity()).findViewById(R.id.searchView_asset);
        }

        // These views belong to the host activity, not to rootView, so the changes here alter the
        // activity's header.
        tv_title.setText(getString(R.string.material_asset_title));
        iv_toolbar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);

        // A fresh list each time the view is built; the adapter created below keeps this same
        // reference.
        materialList = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycle_material.setLayoutManager(llm);
        recycle_material.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayout.VERTICAL));
        recycle_material.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MaterialAssetAdapter(getActivity(), materialList, recycle_material);
        recycle_material.setAdapter(mAdapter);

        // offset is 0 here, so GetDataMaterial shows the progress bar for this first page.
        if (tipe_form_asset.equalsIgnoreCase("form_cable")) {
            GetDataMaterial(offset, "", id_category);
        } else {
            GetDataMaterial(offset, "", "");
        }

        // The SearchView's inner text field is reached through the appcompat id search_src_text so
        // its hint and text colours can be set.
        EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setHint(getString(R.string.seacrh_middle));
        searchEditText.setHintTextColor(Color.LTGRAY);
        searchEditText.setTextColor(Color.WHITE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Returning false leaves submit handling to the SearchView's default behaviour; the
            // search itself runs from onQueryTextChange.
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("text submit " + query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                // Cancelling the pending timer restarts the one-second wait on every change.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // With millisInFuture 1000 and interval 1000, onFinish fires one second after the
                // last change, so typing "cab" quickly sends one request for "cab" instead of
                // three.
                countDownTimer = new CountDownTimer(1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Stops an in-flight request on the current client so its rows are not
                        // appended to the new result.
                        if (client != null){
                            client.cancelAllRequests(true);
                        }

                        ll_error.setVisibility(View.GONE);
                        // Drops any pending onLoadMore steps, which would otherwise remove a row
                        // from the emptied list or fetch a page for the old query.
                        handler.removeCallbacksAndMessages(null);
                        // Offset, adapter state and list are all reset before the new first page
                        // is requested, so its response appends to an empty list.
                        offset = 0;
                        mAdapter.reset(0, true);
                        materialList.clear();
                        mAdapter.notifyDataSetChanged();
                        // Stored unlowered for onLoadMore; each request lowercases it.
                        search = newText;

                        if (tipe_form_asset.equalsIgnoreCase("form_cable")) {
                            GetDataMaterial(offset, newText.toLowerCase(), id_category);
                        } else {
                            GetDataMaterial(offset, newText.toLowerCase(),"");
                        }
                    }
                }.start();
                return true;
            }
        });

        // Posts two steps on handler: after 100 ms a null row is appended as the loading item, and
        // after 1000 ms it is removed and the next page is requested from the current offset.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // allLoaded is true once the server's count has been reached, and then no further
                // page is fetched.
                if (allLoaded == false) {
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    handler.postDelayed(new Runnable() {

                        public void run() {
                            materialList.add(null);
                            mAdapter.notifyItemInserted(materialList.size() - 1);
                        }
                    }, 100);
                    handler.postDelayed(new Runnable() {

                        public void run() {
                            //   remove progress item
                            materialList.remove(materialList.size() - 1);
                            // After the removal the size equals the freed index: with 20 rows plus
                            // the null at index 20, removal leaves size 20, the index just
                            // removed.
                            mAdapter.notifyItemRemoved(materialList.size());

                            mAdapter.notifyDataSetChanged();

                            if (tipe_form_asset.equalsIgnoreCase("form_cable")) {
                                GetDataMaterial(offset, search.toLowerCase(), id_category);
                            } else {
                                GetDataMaterial(offset, search.toLowerCase(), "");
                            }
                        }
                    }, 1000);
                }
            }
        });

        // RecyclerTouchListener maps each tap to the adapter position of the row under it.
        recycle_material.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycle_material, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Rejects RecyclerView.NO_POSITION (-1) from getChildAdapterPosition and any
                // position outside the list.
                if (position < 0 || position >= materialList.size()) {
                    return;
                }
                Material m = materialList.get(position);
                // Skips the null loading row.
                if (m == null) {
                    return;
                }
                // The label joins brand and model with " - ", so brand "X" and model "Y" give "X -
                // Y"; check_material is set to true with the other fields.
                gv.setId_material(m.getId_material());
                gv.setMaterial(m.getBrand_material()+" - "+m.getModel_number());
                gv.setClassification_parameter(m.getArray_classification_parameter());
                gv.setCheck_material(true);
                // Popping the back stack closes this list and returns to the previous screen.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return rootView;
    }

    /**
     * Posts offset, search and, for the cable form, id_category as JSON, and appends the returned
     * rows. Only the first page (Offset 0) shows the progress bar and, on error, the error panel,
     * so a failure on a later page leaves the list as it is. The search and id_category parameters
     * shadow the fields of the same name.
     */
    private void GetDataMaterial(final int Offset, final String search, String id_category) {
        final String URL;

        if (Offset == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (tipe_form_asset.equalsIgnoreCase("form_cable")) {
            URL = Constant.API.GET_DATA_MATERIAL_CABLE;
        } else {
            URL = Constant.API.GETDATAMATERIAL;
        }

        Log.i("URL", URL);

        // A new client with a 10000 ms timeout is made on each call and stored in the field so
        // that later cancellation reaches it.
        client = new AsyncHttpClient();
        client.setTimeout(10000);

        JSONObject jsonParams = new JSONObject();

        try {
            // putOpt stores nothing when the value is null, so a null search would leave that key
            // out of the body.
            jsonParams.putOpt("offset", Offset);
            jsonParams.putOpt("search", search);

            if (tipe_form_asset.equalsIgnoreCase("form_cable")) {
                jsonParams.putOpt("id_category", id_category);
            }

        } catch (JSONException e) {
            // The panel is updated only while the fragment is attached, since getString needs a
            // context.
            if (Offset == 0 && getActivity() != null && isAdded()) {
                progressBar.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }

        Log.i("=== Input ===", String.valueOf(jsonParams));
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            if (Offset == 0 && getActivity() != null && isAdded()) {
                progressBar.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
        }

        System.out.println("=====entity==== " + entity);
        // Every callback checks getActivity() and isAdded() because a response can arrive after
        // the fragment has been detached.
        client.post(getActivity(), URL, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("status code " + statusCode);
                System.out.println("success");
                System.out.println("data " + response);

                if (getActivity() != null && isAdded()) {
                    try {
                        // count is the server's total of matching rows, parsed as an integer
                        // below; data holds only this page's rows.
                        String count_data = response.getString("count");
                        JSONArray jsonArray = response.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // Each key read here must be present; a missing one throws
                            // JSONException, ending the loop while the rows already added stay in
                            // the list.
                            String rn = object.getString("rn");
                            String id_material = object.getString("id_material");
                            String brand_material = object.getString("brand_material");
                            String model_number = object.getString("model_number");
                            String created_by = object.getString("created_by");
                            String update_by = object.getString("update_by");
                            String deleted = object.getString("deleted");
                            String created_at = object.getString("created_at");
                            String updated_at = object.getString("updated_at");
                            String id_material_group = object.getString("id_material_group");
                            String id_clasification = object.getString("id_clasification");
                            JSONArray clasification = null;

                            // Only cable rows are read for a clasification array; for the general
                            // form it stays null in the Material.
                            if (tipe_form_asset.equalsIgnoreCase("form_cable")) {
                                clasification = object.getJSONArray("clasification");
                                System.out.println("array_classification_parameter " + clasification);
                            }

                            material = new Material(rn, id_material, brand_material, model_number, created_by, update_by, deleted, created_at, updated_at,
                                    id_material_group, id_clasification, clasification);
                            materialList.add(material);

                            // Each row is announced as an insert at the end of the list.
                            mAdapter.notifyItemInserted(materialList.size() - 1);
                        }

                        progressBar.setVisibility(View.GONE);
                        mAdapter.setLoaded();

                        System.out.println("array length " + jsonArray.length());
                        System.out.println("offset sebelum ditambah " + offset);
                        // offset grows by the rows actually received, so a first page of 20 rows
                        // makes the next request ask for offset 20.
                        offset = offset + jsonArray.length();
                        System.out.println("offset sesudah ditambah " + offset);
                        System.out.println("count row " + count_data + " offset " + offset);

                        // "count" is the total row count. With count 45 and offset 45, allLoaded
                        // becomes true and paging stops.
                        if (Integer.valueOf(count_data) <= offset) {
                            System.out.println("offset " + offset + "count row " + count_data);
                            allLoaded = true;
                        } else {
                            // Set back to false so that a new query with more rows than the
                            // previous one can page again.
                            allLoaded = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error shows the panel only for the first page; the progress bar
                        // is hidden there too.
                        if (Offset == 0) {
                            progressBar.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }
            }

            // Called when the body is not JSON; only the first page hides the progress bar and
            // shows the generic server error.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("status code " + statusCode);
                System.out.println("data " + throwable);

                if (getActivity() != null && isAdded()) {
                    if (Offset == 0) {
                        progressBar.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }

            // Called with a JSON error body or none. The progress bar is hidden for every page. On
            // the first page a 404 shows the server's "error" text, or an empty message when
            // errorResponse is null or lacks that key; any other code shows the generic server
            // error.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                System.out.println("status code " + statusCode);
                System.out.println("data " + errorResponse);

                if (getActivity() != null && isAdded()) {
                    progressBar.setVisibility(View.GONE);

                    if (Offset == 0) {
                        String error = "";
                        if (statusCode == 404) {
                            try {
                                if (errorResponse != null)
                                    error = errorResponse.getString("error");
                                Log.i("error", error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(error);
                        } else {
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }
            }
        });
    }

    /**
     * materialList and offset are left as they are; onCreateView replaces the list and resets
     * offset when the view is built again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");
        if (client != null) {
            client.cancelAllRequests(true);
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Turns touches on a RecyclerView into click and long-click callbacks that carry the touched
     * child's adapter position, without consuming the events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener){
            this.clickListener = clickListener;
            // The detector reports a completed single tap through onSingleTapUp returning true,
            // while long presses are dispatched straight from onLongPress.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                public void onLongPress(MotionEvent e){
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if(child != null && clickListener != null){
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(),e.getY());
            if(child != null && clickListener != null && gestureDetector.onTouchEvent(e)){
                clickListener.onClick(child,rv.getChildAdapterPosition(child));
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
     * Callback pair used by RecyclerTouchListener; the position can be RecyclerView.NO_POSITION,
     * which onClick above filters out.
     */
    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

}
