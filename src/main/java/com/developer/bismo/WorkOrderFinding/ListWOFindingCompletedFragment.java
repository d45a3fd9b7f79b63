/*
 * Shows the completed work-order findings for the user's service point as a list that can be
 * searched and refreshed by swiping. onCreateView wires the list, then GetWorkOrder posts the
 * service point as JSON with the session's bearer token. The success callback fills a full list
 * plus a displayed copy bound to the adapter. It also puts a watcher on the activity's search
 * field that rebuilds the displayed copy on every keystroke. Tapping a row passes that row's
 * fields to WorkOrderFindingActivity. The refreshlayout flag is shared by the refresh listener and
 * every response path and decides which loading indicator each outcome hides; onDestroyView
 * cancels pending requests and detaches the watcher.
 */
package com.developer.bismo.WorkOrderFinding;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.WorkOrderProgressAdapter;
import com.developer.bismo.adapter.WorkOrderProgressFilterAdapter;
import com.developer.bismo.entity.WorkOrderProgress;
import com.developer.bismo.entity.WorkOrderProgressFilter;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by WorkOrderFindingActivity: getActivity() is cast to that class to reach its
 * toolbar views and PushWorkOrderDetail, so any other host activity throws ClassCastException.
 */
public class ListWOFindingCompletedFragment extends Fragment {
    private static String TAG = "ListWOFindingCompletedFragment";
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.tv_error)
    TextView tv_error;
    private WorkOrderProgressAdapter mAdapter;
    /**
     * Full result of the last load. The search watcher only reads it, so every rebuild of the
     * displayed list starts from this list.
     */
    private List<WorkOrderProgress> workOrderProgressList;
    private WorkOrderProgress workOrderProgress;
    private WorkOrderProgressFilterAdapter mAdapterFilter;
    /**
     * Rows the adapter actually shows. A load or a keystroke clears and refills it, and the tap
     * handler indexes into it, so adapter positions always refer to this list.
     */
    private List<WorkOrderProgressFilter> workOrderProgressFilterList;
    private WorkOrderProgressFilter workOrderProgressFilter;
    private ImageView iv_toolbar;
    private TextView tv_title;
    private Animation aup;
    private GlobalVariable gv;
    private SearchView searchView;
    private EditText et_search;
    private SessionManager session;
    /**
     * Client of the most recent load, kept so a swipe refresh or onDestroyView can cancel a
     * request that is still in flight.
     */
    private AsyncHttpClient client;
    /**
     * True while a load was started by swipe-to-refresh. Every end-of-load path resets it and,
     * while it is set, hides the swipe spinner instead of ll_progress.
     */
    private boolean refreshlayout = false;
    /**
     * Service point from the session profile. An empty value makes GetWorkOrder show an error
     * without contacting the server.
     */
    private String service_point_id = "";
    private LinearLayout ll_title;
    /**
     * Current search watcher, kept so it can be removed before a replacement is added and when the
     * view is destroyed.
     */
    private TextWatcher searchWatcher;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        ButterKnife.bind(this, v);
        session = new SessionManager(getActivity());
        gv = (GlobalVariable) getActivity().getApplicationContext();
        // These views belong to the activity's layout, not to this fragment's, so they outlive the
        // fragment view; that is why onDestroyView has to detach the watcher from et_search.
        ll_title=((WorkOrderFindingActivity)getActivity()).findViewById(R.id.ll_title);
        iv_toolbar=((WorkOrderFindingActivity)getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = ((WorkOrderFindingActivity)getActivity()).findViewById(R.id.tv_title);
        searchView = ((WorkOrderFindingActivity)getActivity()).findViewById(R.id.searchView);
        fab.setVisibility(View.GONE);

        // Read once per view creation; the refresh listener reuses this value instead of rereading
        // the session.
        service_point_id= session.getUserProfile().get("service_point_id");
        Log.i("serpo id",service_point_id);

        workOrderProgressList = new ArrayList<>();
        workOrderProgressFilterList = new ArrayList<>();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The adapter is bound to the filtered list, not the full one. Both lists start empty, so
        // nothing is shown until the first load succeeds.
        mAdapterFilter = new WorkOrderProgressFilterAdapter(getActivity(), workOrderProgressFilterList);
        recyclerView.setAdapter(mAdapterFilter);

        // Reaches the EditText inside the support SearchView by its appcompat id, so its hint and
        // text colours can be styled and the search watcher attached later.
        et_search = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        et_search.setHint(getString(R.string.seacrh_middle));
        et_search.setHintTextColor(Color.LTGRAY);
        et_search.setTextColor(Color.WHITE);

        // The first load runs with refreshlayout false, so the progress panel, not the swipe
        // spinner, signals it.
        GetWorkOrder(service_point_id);

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling first stops a load that is still running from delivering its rows
                // into the lists that are cleared below.
                if (client != null)
                    client.cancelAllRequests(true);
                ll_progress.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);

                swipe_refresh.setRefreshing(true);
                refreshlayout = true;
                // Both lists are emptied before the search text is reset, so when the existing
                // watcher fires on setText("") it finds nothing in the full list to copy back.
                workOrderProgressList.clear();
                workOrderProgressFilterList.clear();

                aup = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_in_up);
                aup.setDuration(700);
                // Notifying right after the clear keeps the RecyclerView from drawing rows whose
                // backing entries are gone.
                mAdapterFilter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);

                et_search.setText("");
                searchView.onActionViewCollapsed();

                // Runs with refreshlayout true, so GetWorkOrder leaves ll_progress hidden and
                // whichever path ends the load turns off the swipe spinner instead.
                GetWorkOrder(service_point_id);
            }
        });

        // Uses the touch listener and click interface nested in ListWOFindingProgressFragment. The
        // reported position is an adapter position in workOrderProgressFilterList; with a search
        // active, position 0 is the first match, not the first loaded order.
        recyclerView.addOnItemTouchListener(new ListWOFindingProgressFragment.RecyclerTouchListener(getActivity(), recyclerView, new ListWOFindingProgressFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Fields are passed positionally, so this argument order must match
                // PushWorkOrderDetail's parameter list; swapping two getters of the same type
                // would still compile.
                WorkOrderProgressFilter workOrderProgressFilter=workOrderProgressFilterList.get(position);
                ((WorkOrderFindingActivity)getActivity()).PushWorkOrderDetail(
                        workOrderProgressFilter.getCode_wo(),
                        workOrderProgressFilter.getCreateddate(),
                        workOrderProgressFilter.getWo_address(),
                        workOrderProgressFilter.getWo_lat(),
                        workOrderProgressFilter.getWo_long(),
                        workOrderProgressFilter.getId_status(),
                        workOrderProgressFilter.getStatus_name(),
                        workOrderProgressFilter.getDescription_wo(),
                        workOrderProgressFilter.getRoom_id(),
                        workOrderProgressFilter.getRequest_wo(),
                        workOrderProgressFilter.getId_status_temp(),
                        workOrderProgressFilter.getProb_id(),
                        workOrderProgressFilter.getProb_description(),
                        workOrderProgressFilter.getFtimestap(),
                        workOrderProgressFilter.getAr_id(),
                        workOrderProgressFilter.getStatus_level(),
                        workOrderProgressFilter.getWo_duration(),
                        workOrderProgressFilter.getCode_asset()
                );

            }

            // Long presses reach this method and do nothing.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return v;
    }

    /**
     * Loads completed findings for one service point. An empty serpo shows an error; otherwise the
     * method posts {"service_point": serpo} and returns, and the callbacks below run later when
     * the reply arrives.
     */
    private void GetWorkOrder(String serpo) {
        // A swipe refresh already shows its own spinner, so the progress panel appears only for
        // loads not started by a pull.
        if (!refreshlayout)
            ll_progress.setVisibility(View.VISIBLE);

        // An empty service point never reaches the server: the active indicator is hidden and the
        // error panel shows the missing-service-point message.
        if (serpo.equalsIgnoreCase("")) {
            if (refreshlayout) {
                refreshlayout = false;
                swipe_refresh.setRefreshing(false);
            } else {
                ll_progress.setVisibility(View.GONE);

            }
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_serpo));
        } else {
            String URL_POST = Constant.API.GET_DATA_WO_COMPLETED_FINDING;
            Log.i(TAG + " URL_POST ", URL_POST);

            // A fresh client for each call; 10000 ms gives a ten-second timeout for the request.
            client = new AsyncHttpClient();
            client.setTimeout(10000);

            JSONObject json = new JSONObject();
            try {
                json.putOpt("service_point", serpo);
            } catch (JSONException e) {
                ll_progress.setVisibility(View.GONE);
                e.printStackTrace();
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            System.out.println(TAG+" input "+json.toString());
            // StringEntity carries the JSON text as the request body, and the post below labels it
            // application/json.
            StringEntity entity = null;
            try {
                entity = new StringEntity(json.toString());
            } catch (Exception e) {
                ll_progress.setVisibility(View.GONE);
                e.printStackTrace();
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            // The token is read from the session on every load, so a token changed elsewhere takes
            // effect on the next refresh.
            client.addHeader("Authorization", "Bearer " + session.getUserProfile().get("api_token"));
            // JsonHttpResponseHandler sends a JSON array body to onSuccess(JSONArray), a failure
            // with a JSON object body to the JSONObject onFailure, and a failure whose body is not
            // JSON to the String onFailure.
            client.post(getActivity(),URL_POST,entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("success");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + response);
                    // The reply can arrive after the fragment has left its activity. getString and
                    // the view updates need it attached, so a late reply is dropped.
                    if (getActivity() != null && isAdded()) {

                        // An empty array is not a server error, but it is shown in the error panel
                        // with the empty-data message.
                        if (response.length() == 0) {
                            if (refreshlayout) {
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            } else {
                                ll_progress.setVisibility(View.GONE);

                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.empty_data));

                        } else {
                            try {
                                // getString throws JSONException on any missing key, which ends
                                // the loop in the catch below. For example, if the third record
                                // lacks code_asset, the first two stay in the full list while the
                                // displayed list gets none.
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject responseObj = response.getJSONObject(i);

                                    String code_wo = responseObj.getString("code_wo");
                                    String ar_id = responseObj.getString("ar_id");
                                    String id_status = responseObj.getString("id_status");
                                    // This local shadows the field of the same name; the field
                                    // keeps the session's service point, which refresh reuses.
                                    String service_point_id = responseObj.getString("service_point_id");
                                    String reason = responseObj.getString("reason");
                                    String description_wo = responseObj.getString("description_wo");
                                    String wo_address = responseObj.getString("wo_address");
                                    String wo_lat = responseObj.getString("wo_lat");
                                    String wo_long = responseObj.getString("wo_long");
                                    String room_id = responseObj.getString("room_id");
                                    String created_at = responseObj.getString("created_at");
                                    String status_name = responseObj.getString("status_name");
                                    String id_status_temp = responseObj.getString("id_status_temp");
                                    String id_level_wo = responseObj.getString("id_level_wo");
                                    String wo_duration = responseObj.getString("wo_duration");
                                    String code_asset = responseObj.getString("code_asset");

                                    // The argument order follows the constructor rather than the
                                    // JSON key order (wo_address comes after wo_long here). Three
                                    // arguments are empty strings instead of response fields.
                                    workOrderProgress = new WorkOrderProgress(code_wo, ar_id, id_status, service_point_id, reason, description_wo, wo_lat, wo_long,
                                            wo_address, created_at, room_id, status_name, id_status_temp, "", "", "", id_level_wo, wo_duration, code_asset);
                                    workOrderProgressList.add(workOrderProgress);
                                }

                                // Copies every loaded record into the displayed list in the same
                                // order. The full list stays untouched as the source for searches.
                                for (int i = 0; i < workOrderProgressList.size(); i++) {

                                    workOrderProgressFilter = new WorkOrderProgressFilter(workOrderProgressList.get(i).getCode_wo(),
                                            workOrderProgressList.get(i).getAr_id(),
                                            workOrderProgressList.get(i).getId_status(),
                                            workOrderProgressList.get(i).getService_point_id(),
                                            workOrderProgressList.get(i).getRequest_wo(),
                                            workOrderProgressList.get(i).getDescription_wo(),
                                            workOrderProgressList.get(i).getWo_lat(),
                                            workOrderProgressList.get(i).getWo_long(),
                                            workOrderProgressList.get(i).getWo_address(),
                                            workOrderProgressList.get(i).getCreateddate(),
                                            workOrderProgressList.get(i).getRoom_id(),
                                            workOrderProgressList.get(i).getStatus_name(),
                                            workOrderProgressList.get(i).getId_status_temp(),
                                            workOrderProgressList.get(i).getProb_id(),
                                            workOrderProgressList.get(i).getProb_description(),
                                            workOrderProgressList.get(i).getFtimestap(),
                                            workOrderProgressList.get(i).getStatus_level(),
                                            workOrderProgressList.get(i).getWo_duration(),
                                            workOrderProgressList.get(i).getCode_asset());
                                    workOrderProgressFilterList.add(workOrderProgressFilter);
                                    mAdapterFilter.notifyItemInserted(workOrderProgressFilterList.size());
                                    mAdapterFilter.notifyDataSetChanged();
                                }
                                // Ends whichever loading indicator refreshlayout selects: the
                                // swipe spinner after a pull, otherwise the progress panel.
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_refresh.setRefreshing(false);
                                } else {
                                    if (refreshlayout) {
                                        refreshlayout = false;
                                        swipe_refresh.setRefreshing(false);
                                    } else {
                                        ll_progress.setVisibility(View.GONE);

                                    }
                                }
                                // Each successful load builds a new watcher. Removing the previous
                                // one first keeps a single watcher on the shared search field, so
                                // each keystroke rebuilds the list once. On the first load
                                // searchWatcher is null and the removal does nothing.
                                et_search.removeTextChangedListener(searchWatcher);
                                searchWatcher = new TextWatcher() {

                                    @Override
                                    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                                        // When user changed the Text
                                        String text = cs.toString().toLowerCase();
                                        // The list is rebuilt from scratch on every change: clear
                                        // the displayed rows, then re-add each full-list entry
                                        // whose lowercased code or description contains the
                                        // lowercased query.
                                        workOrderProgressFilterList.clear();
                                        mAdapterFilter.notifyDataSetChanged();

                                        System.out.println("length workorder " + workOrderProgressList.size());


                                        for (int i = 0; i < workOrderProgressList.size(); i++) {
                                            String text1 = workOrderProgressList.get(i).getCode_wo().toLowerCase();
                                            // Both getCode_wo() and getDescription_wo() must be
                                            // non-null here, or toLowerCase throws.
                                            String text2 = workOrderProgressList.get(i).getDescription_wo().toLowerCase();

                                            // Every string contains the empty string, so clearing
                                            // the query restores all loaded rows. A query "AB"
                                            // becomes "ab" and keeps code "WO-AB7", which
                                            // lowercases to "wo-ab7".
                                            if (text1.contains(text) || text2.contains(text)) {
                                                workOrderProgressFilter = new WorkOrderProgressFilter(workOrderProgressList.get(i).getCode_wo(),
                                                        workOrderProgressList.get(i).getAr_id(),
                                                        workOrderProgressList.get(i).getId_status(),
                                                        workOrderProgressList.get(i).getService_point_id(),
                                                        workOrderProgressList.get(i).getRequest_wo(),
                                                        workOrderProgressList.get(i).getDescription_wo(),
                                                        workOrderProgressList.get(i).getWo_lat(),
                                                        workOrderProgressList.get(i).getWo_long(),
                                                        workOrderProgressList.get(i).getWo_address(),
                                                        workOrderProgressList.get(i).getCreateddate(),
                                                        workOrderProgressList.get(i).getRoom_id(),
                                                        workOrderProgressList.get(i).getStatus_name(),
                                                        workOrderProgressList.get(i).getId_status_temp(),
                                                        workOrderProgressList.get(i).getProb_id(),
                                                        workOrderProgressList.get(i).getProb_description(),
                                                        workOrderProgressList.get(i).getFtimestap(),
                                                        workOrderProgressList.get(i).getStatus_level(),
                                                        workOrderProgressList.get(i).getWo_duration(),
                                                        workOrderProgressList.get(i).getCode_asset());
                                                workOrderProgressFilterList.add(workOrderProgressFilter);
                                                mAdapterFilter.notifyItemInserted(workOrderProgressFilterList.size());

                                                mAdapterFilter.notifyDataSetChanged();
                                            }
                                        }


                                    }

                                    @Override
                                    public void beforeTextChanged(
                                            CharSequence arg0, int arg1, int arg2,
                                            int arg3) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable arg0) {
                                    }
                                };
                                et_search.addTextChangedListener(searchWatcher);

                            } catch (JSONException e) {
                                // Any missing key or non-object element ends up here. Records
                                // parsed before the failure stay in the full list, the displayed
                                // list stays empty, and the previous search watcher is not
                                // replaced.
                                e.printStackTrace();
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_refresh.setRefreshing(false);
                                } else {
                                    ll_progress.setVisibility(View.GONE);

                                }
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String throwable, Throwable t) {
                    super.onFailure(statusCode, headers, throwable, t);
                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + throwable);
                    if (getActivity() != null && isAdded()) {

                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);

                        }
                        ll_error.setVisibility(View.VISIBLE);
                        if (statusCode == 302) {
                            tv_error.setText(getString(R.string.error_token));
                        } else {
                            tv_error.setText(getString(R.string.error_server));
                        }

                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    super.onFailure(statusCode, headers, throwable, response);
                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + response);
                    FragmentActivity activity=getActivity();
                    if (isAdded() && activity != null) {
                        if (statusCode == 401) {
                            try {
                                String error = response.getString("error");
                                System.out.println("error " + error);
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_refresh.setRefreshing(false);
                                } else {
                                    ll_progress.setVisibility(View.GONE);

                                }
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_refresh.setRefreshing(false);
                                } else {
                                    ll_progress.setVisibility(View.GONE);

                                }
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        } else {

                            if (refreshlayout) {
                                refreshlayout = false;
                                swipe_refresh.setRefreshing(false);
                            } else {
                                ll_progress.setVisibility(View.GONE);

                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }

                    }

                }
            });
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");
        if (client != null)
            client.cancelAllRequests(true);
        if (searchWatcher != null) {
            et_search.removeTextChangedListener(searchWatcher);
            searchWatcher = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        et_search.setText("");
        searchView.onActionViewCollapsed();
    }

    /**
     * Turns raw touches on a RecyclerView into tap and long-press callbacks for the row under the
     * finger. The GestureDetector is fed from onInterceptTouchEvent, and results go to a
     * ListWOFindingProgressFragment.ClickListener.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ListWOFindingProgressFragment.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ListWOFindingProgressFragment.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The detector recognises a long press with its own timer, so the row is
                    // looked up here and not through onInterceptTouchEvent's return value.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Because && short-circuits, the detector only receives events that land on a row
            // while a listener is set; a touch in the empty space below the last row never reaches
            // it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }

            // Returning false lets the RecyclerView keep handling the gesture, so scrolling and
            // flinging still work after a tap has been reported.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    }

}
