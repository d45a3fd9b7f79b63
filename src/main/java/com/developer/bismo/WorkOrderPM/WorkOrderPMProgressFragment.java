/*
 * Fetches the open preventive-maintenance work orders for the user's service point, shows them in
 * a pull-to-refresh list with a text filter, and hands a tapped row to the host activity.
 * GetWorkOrder posts the service point id with the session's bearer token; on success each JSON
 * object becomes a WorkOrderPM in a full list, which is then copied row by row into a filter list
 * that backs the adapter. The search watcher rebuilds that filter list from the full list on every
 * keystroke, so the full list must stay untouched between fetches. The refreshlayout flag links
 * the swipe listener to the response callbacks and decides which loading indicator each outcome
 * must hide.
 */
package com.developer.bismo.WorkOrderPM;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.WorkOrder.WorkCompletedFragment;
import com.developer.bismo.adapter.WorkOrderProgressAdapter;
import com.developer.bismo.adapter.WorkOrderProgressFilterAdapter;
import com.developer.bismo.entity.WorkOrderPM;
import com.developer.bismo.entity.WorkOrderProgressFilter;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderPMProgressFragment extends Fragment{

    @BindView(R.id.et_search_wo_completed)
    EditText et_search;

    @BindView(R.id.recycle_wo_completed)
    RecyclerView recycler_wo;

    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    @BindView(R.id.ll_error_wo_completed)
    LinearLayout ll_error;

    @BindView(R.id.tv_error_wo_completed)
    TextView tv_error;

    @BindView(R.id.swipe_wo_completed)
    SwipeRefreshLayout swipe_wo;
    private AsyncHttpClient client;
    private TextWatcher searchWatcher;
    private Gson gson;
    private SessionManager session;
    /**
     * Every work order from the last fetch, unfiltered; the search watcher reads it to rebuild the
     * visible rows, and only onRefresh clears it.
     */
    private List<WorkOrderPM> workOrderProgressList;
    /**
     * Rows the adapter actually shows; click positions index into this list, not the full one.
     */
    private List<WorkOrderProgressFilter> workOrderProgressFilterList;
    private GlobalVariable gv;
    private WorkOrderPM workOrderProgress;
    private WorkOrderProgressFilter workOrderProgressFilter;
    private WorkOrderProgressAdapter mAdapter;
    private WorkOrderProgressFilterAdapter mAdapterFilter;
    /**
     * True while a pull-to-refresh fetch is running, so callbacks stop the swipe spinner instead
     * of hiding llProgress; every ending path resets it to false.
     */
    private boolean refreshlayout = false;
    private Animation aup;
    /**
     * Read from the session profile once in onCreateView and reused by the initial fetch and every
     * refresh.
     */
    private String service_point_id = "";

    private static String TAG = WorkCompletedFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_progress, container, false);
        ButterKnife.bind(this, view);
        // Keeps the keyboard closed when the fragment opens even though the search field is on
        // screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        session = new SessionManager(getActivity());
        // The application context is cast to GlobalVariable, so the app must declare that class as
        // its Application.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        service_point_id = session.getUserProfile().get("service_point_id");
        Log.i("serpo id", service_point_id);

        workOrderProgressList = new ArrayList<>();
        workOrderProgressFilterList = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_wo.setLayoutManager(mLayoutManager);
        recycler_wo.setItemAnimator(new DefaultItemAnimator());
        recycler_wo.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The adapter is given the filter list itself, so later add and clear calls on that list
        // change what it draws once it is notified.
        mAdapterFilter = new WorkOrderProgressFilterAdapter(getActivity(), workOrderProgressFilterList);
        recycler_wo.setAdapter(mAdapterFilter);
        // First load runs with refreshlayout false, so llProgress is the indicator shown and later
        // hidden.
        GetWorkOrder(service_point_id);

        swipe_wo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh hides the error panel and the centre progress view because the swipe
                // spinner takes over as the only loading indicator.
                ll_error.setVisibility(View.GONE);
                llProgress.setVisibility(View.GONE);
                swipe_wo.setRefreshing(true);
                refreshlayout = true;
                // Both lists are emptied before refetching, since the success callback appends to
                // them; without this a refresh would show every work order twice.
                workOrderProgressList.clear();
                workOrderProgressFilterList.clear();
                // The slide-in animation lasts 700 ms and starts right after the request is
                // queued, so it plays on the emptied list while the response is pending.
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapterFilter.notifyDataSetChanged();
                GetWorkOrder(service_point_id);
                recycler_wo.startAnimation(aup);
            }
        });

        recycler_wo.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_wo, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // getChildAdapterPosition returns NO_POSITION (-1) for a row whose position is not
                // known, for example during a layout change; using it would throw on get.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The tapped row's fields are passed one by one to the host, which must be a
                // WorkOrderPMActivity or the cast throws ClassCastException.
                WorkOrderProgressFilter listWorkOrder = workOrderProgressFilterList.get(position);
                ((WorkOrderPMActivity)getActivity()).PushWorkOrderDetail(listWorkOrder.getCode_wo(), listWorkOrder.getCreateddate(),
                        listWorkOrder.getWo_address(), listWorkOrder.getWo_lat(), listWorkOrder.getWo_long(), listWorkOrder.getId_status(),
                        listWorkOrder.getStatus_name(), listWorkOrder.getDescription_wo(), listWorkOrder.getRoom_id(), listWorkOrder.getRequest_wo(),
                        listWorkOrder.getId_status_temp(), listWorkOrder.getProb_id(), listWorkOrder.getProb_description(),
                        listWorkOrder.getFtimestap(), listWorkOrder.getAr_id(), listWorkOrder.getStatus_level(), listWorkOrder.getWo_duration(),
                        listWorkOrder.getCode_asset());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;

    }

    /**
     * Posts the service point to the work-order endpoint and fills both lists from the reply;
     * every outcome ends by hiding whichever indicator refreshlayout says is showing, then either
     * shows rows or the error panel.
     */
    private void GetWorkOrder(String service_point_id) {

        // During a swipe refresh the SwipeRefreshLayout spinner already shows progress, so the
        // centre view is only shown for a normal load.
        if (!refreshlayout) {
            llProgress.setVisibility(View.VISIBLE);
        }

        // With no service point the request is never sent; the user sees the service point error
        // instead.
        if (service_point_id.equalsIgnoreCase("")) {
            if (refreshlayout) {
                refreshlayout = false;
                swipe_wo.setRefreshing(false);
            } else {
                llProgress.setVisibility(View.GONE);
            }
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_serpo));
        } else {
            String url = Constant.API.POSTPMGETWO;
            Log.i(TAG + " URL_POST ", url);
            // Cancelling the previous client's requests means a slow earlier reply cannot append
            // its rows after a refresh has cleared the lists.
            if (client != null) {
                client.cancelAllRequests(true);
            }
            client = new AsyncHttpClient();
            // Timeout of 10000 ms; a timed-out request is reported through one of the onFailure
            // overloads as a server error.
            client.setTimeout(10000);

            JSONObject jsonParams = new JSONObject();
            try {
                // The request body is a single field, for example {"service_point":"12"} when the
                // profile holds "12".
                jsonParams.putOpt("service_point", service_point_id);
            } catch (JSONException e) {
                llProgress.setVisibility(View.GONE);
                e.printStackTrace();
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            System.out.println(TAG + " input " + jsonParams.toString());
            StringEntity entity = null;
            try {
                entity = new StringEntity(jsonParams.toString());
            } catch (Exception e) {
                llProgress.setVisibility(View.GONE);
                e.printStackTrace();
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            // The token is read from the session on every call, so a token saved after login is
            // picked up on the next fetch.
            String api_token_post = "Bearer " + session.getUserProfile().get("api_token");
            client.addHeader("Authorization", api_token_post);

            client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("success");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + response);
                    // The reply may arrive after the fragment is detached; getString and the views
                    // would then fail, so nothing is updated unless the fragment is still added.
                    if (getActivity() != null && isAdded()) {
                        // An empty array is not treated as an error by the client, so it is shown
                        // here as the empty-data message.
                        if (response.length() == 0) {
                            if (refreshlayout) {
                                refreshlayout = false;
                                swipe_wo.setRefreshing(false);
                            } else {
                                llProgress.setVisibility(View.GONE);
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.empty_data));
                        } else {
                            try {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject object = response.getJSONObject(i);
                                    gson = new GsonBuilder().serializeNulls().create();
                                    // Gson maps each object's keys onto WorkOrderPM fields; with
                                    // three objects in the reply the full list gains three
                                    // entries.
                                    workOrderProgress = gson.fromJson(object.toString(), WorkOrderPM.class);
                                    workOrderProgressList.add(workOrderProgress);
                                }
                                // The filter list is built from the whole full list, so on first
                                // load every fetched work order becomes one visible row.
                                for (int index=0; index < workOrderProgressList.size(); index++){
                                        // The same argument list is built again in the search
                                        // watcher; a change to the row mapping must be made in
                                        // both places.
                                        workOrderProgressFilter = new WorkOrderProgressFilter(workOrderProgressList.get(index).getCode_wo(), workOrderProgressList.get(index).getAr_id(), workOrderProgressList.get(index).getId_status(), workOrderProgressList.get(index).getService_point_id(), workOrderProgressList.get(index).getReason(),
                                                workOrderProgressList.get(index).getDescription_wo(), workOrderProgressList.get(index).getWo_lat(), workOrderProgressList.get(index).getWo_long(), workOrderProgressList.get(index).getWo_address(),
                                                workOrderProgressList.get(index).getCreated_at(), workOrderProgressList.get(index).getRoom_id(), workOrderProgressList.get(index).getStatus_name(), workOrderProgressList.get(index).getId_status_temp(), "",
                                                workOrderProgressList.get(index).getDescription_wo(), "", "", workOrderProgressList.get(index).getWo_duration(), workOrderProgressList.get(index).getCode_asset());
                                        workOrderProgressFilterList.add(workOrderProgressFilter);
                                        mAdapterFilter.notifyItemInserted(workOrderProgressFilterList.size());
                                        mAdapterFilter.notifyDataSetChanged();
                                }
                                // Ends whichever loading indicator this fetch started, the swipe
                                // spinner after a refresh or llProgress after a normal load.
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                } else {
                                    if (refreshlayout) {
                                        refreshlayout = false;
                                        swipe_wo.setRefreshing(false);
                                    } else {
                                        llProgress.setVisibility(View.GONE);
                                    }
                                }

                                // Each successful fetch attaches a new watcher, so the old one is
                                // removed first; otherwise several watchers would each rebuild the
                                // list on every keystroke.
                                if (searchWatcher != null) et_search.removeTextChangedListener(searchWatcher);
                                et_search.addTextChangedListener(searchWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // Matching is case-insensitive: both the query and the
                                        // fields are lowercased, so typing "Pump" keeps a row
                                        // whose description holds "pump" anywhere.
                                        String text = s.toString().toLowerCase();
                                        recycler_wo.removeAllViews();
                                        // The visible list is rebuilt from scratch on every
                                        // change; an empty query matches every row, because
                                        // contains("") is always true.
                                        workOrderProgressFilterList.clear();
                                        mAdapterFilter.notifyDataSetChanged();

                                        System.out.println("length workorder " +workOrderProgressList.size());
                                        for (int index=0; index< workOrderProgressList.size(); index++){

                                            String wo_code = workOrderProgressList.get(index).getCode_wo().toLowerCase();
                                            String wo_desc = workOrderProgressList.get(index).getDescription_wo().toLowerCase();
                                            // A row is kept when either its code or its
                                            // description contains the query; no other field is
                                            // searched.
                                            if (wo_code.contains(text) || wo_desc.contains(text)) {
                                                workOrderProgressFilter = new WorkOrderProgressFilter(workOrderProgressList.get(index).getCode_wo(), workOrderProgressList.get(index).getAr_id(), workOrderProgressList.get(index).getId_status(), workOrderProgressList.get(index).getService_point_id(), workOrderProgressList.get(index).getReason(),
                                                        workOrderProgressList.get(index).getDescription_wo(), workOrderProgressList.get(index).getWo_lat(), workOrderProgressList.get(index).getWo_long(), workOrderProgressList.get(index).getWo_address(),
                                                        workOrderProgressList.get(index).getCreated_at(), workOrderProgressList.get(index).getRoom_id(), workOrderProgressList.get(index).getStatus_name(), workOrderProgressList.get(index).getId_status_temp(), "",
                                                        workOrderProgressList.get(index).getDescription_wo(), "", "", workOrderProgressList.get(index).getWo_duration(), workOrderProgressList.get(index).getCode_asset());
                                                workOrderProgressFilterList.add(workOrderProgressFilter);
                                                mAdapterFilter.notifyItemInserted(workOrderProgressFilterList.size());
                                                mAdapterFilter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                } else {
                                    llProgress.setVisibility(View.GONE);
                                }
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        }
                    }
                }

                // Called when the body is not JSON; a 302 is shown as an expired-token message and
                // any other status as a server error.
                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    super.onFailure(statusCode, headers, response, throwable);
                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + response);

                    if (getActivity() != null && isAdded()) {
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_wo.setRefreshing(false);
                        } else {
                            llProgress.setVisibility(View.GONE);
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        // The token message is chosen from the status code alone; the body is only
                        // printed.
                        if (statusCode == 302) {
                            tv_error.setText(getString(R.string.error_token));
                        } else {
                            tv_error.setText(getString(R.string.error_server));
                        }

                    }
                }

                // Called when the error body is a JSON object; a 401 shows the server's own
                // "error" text, any other status the generic server error.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + errorResponse);

                    final FragmentActivity activity = getActivity();
                    if (isAdded() && activity != null) {
                        if (statusCode == 401) {
                            try {
                                // If the 401 body has no "error" key, getString throws and the
                                // catch below shows the generic server error instead.
                                String error = errorResponse.getString("error");
                                System.out.println("error " + error);
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                } else {
                                    llProgress.setVisibility(View.GONE);
                                }
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                } else {
                                    llProgress.setVisibility(View.GONE);
                                }
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        } else {
                            if (refreshlayout) {
                                refreshlayout = false;
                                swipe_wo.setRefreshing(false);
                            } else {
                                llProgress.setVisibility(View.GONE);
                            }
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback that RecyclerTouchListener reports taps and long presses through, with the adapter
     * position of the touched row.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into row clicks by running them through a
     * GestureDetector and finding the row under the touch point.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recycle, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report the up event of a
                    // single tap, which is what fires onClick below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses come through this callback instead, so they are resolved to a
                    // row here; a press over empty space finds no child and is ignored.
                    View child = recycle.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycle.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // onClick fires only for an event the detector recognises as a completed tap over a
            // row; scrolls and long presses do not match.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always returns false so the RecyclerView still receives every event and keeps
            // scrolling normally.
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
     * Cancelling pending requests stops their callbacks from running against views that no longer
     * exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the search field runs the attached watcher, which with an empty query refills
        // the visible list with every fetched work order when the fragment comes back.
        et_search.setText("");
    }
}
