/*
 * Shows the service point's completed work orders in a searchable, pull-to-refresh list and opens
 * a tapped row's details through the hosting activity. onCreateView reads the service point id
 * from the session, sets up the list and calls GetWorkOrder. GetWorkOrder posts the id as JSON and
 * fills two lists from the JSON array reply: a master list kept for searching, and a displayed
 * list that backs the adapter. Each successful load installs a fresh search watcher that rebuilds
 * the displayed list from the master list. The refreshlayout flag records whether the swipe
 * spinner or the full-screen progress panel is showing, so each completion path hides the right
 * one.
 */
package com.developer.bismo.WorkOrder;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.developer.bismo.adapter.WorkOrderCompletedAdapter;
import com.developer.bismo.adapter.WorkOrderCompletedFilterAdapter;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The master list, the displayed list and the adapter are fields so the refresh handler, the
 * response callbacks and the search watcher all work on the same instances; the adapter is built
 * once over the displayed list and is never replaced.
 */
public class WorkCompletedFragment extends Fragment {

    private static String TAG = WorkCompletedFragment.class.getSimpleName();

    private SessionManager session;
    /**
     * A new client is made on each load; it is kept in a field so the refresh handler and
     * onDestroyView can cancel its pending requests.
     */
    private AsyncHttpClient client;
    private GlobalVariable gv;
    /**
     * Slide-up animation played on the list when a swipe refresh starts; it is reloaded on every
     * refresh.
     */
    private Animation aup;

    /**
     * These views are set by ButterKnife.bind in onCreateView and are null until then.
     */
    @BindView(R.id.ll_progress) LinearLayout llProgress;
    @BindView(R.id.ll_error_wo_progress) LinearLayout ll_error;

    @BindView(R.id.tv_error_wo_progress) TextView tv_error;

    @BindView(R.id.et_search_wo_progress) EditText et_search;

    @BindView(R.id.recycle_wo_progress) RecyclerView  recycler_wo;
    @BindView(R.id.swipe_wo_progress) SwipeRefreshLayout swipe_wo;

    /**
     * True while a load started by a swipe is running. Completion paths read it to choose between
     * stopping the swipe spinner and hiding llProgress, and they reset it to false.
     */
    private boolean refreshlayout = false;
    /**
     * Service point id from the session profile. When it is empty, GetWorkOrder shows an error
     * instead of calling the server.
     */
    private String serpo = "";
    /**
     * Kept so the previous watcher can be removed before a new one is added; otherwise each reload
     * would stack another watcher on et_search.
     */
    private TextWatcher searchWatcher;

    /**
     * Master copy of the last load's rows. It is never filtered, so every search can rebuild the
     * displayed list from it.
     */
    private List<WorkOrderProgress> workOrderProgressList;
    /**
     * Rows currently shown. The adapter reads this list and the click handler indexes into it, so
     * a tap position always matches what is on screen, including after a search.
     */
    private List<WorkOrderProgressFilter> workOrderProgressFilterList;

    private WorkOrderCompletedAdapter mAdapter;
    private WorkOrderCompletedFilterAdapter mAdapterFilter;

    /**
     * Scratch holders for the row being built; each is reassigned per row and then added to its
     * list.
     */
    private WorkOrderProgress workOrderProgress ;
    private WorkOrderProgressFilter workOrderProgressFilter ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_work_order_open, container, false);
        // Binding must follow inflate, because ButterKnife looks up the annotated ids inside this
        // view.
        ButterKnife.bind(this, view);

        session = new SessionManager(getActivity());
        // The application object must be a GlobalVariable for this cast to succeed.
        gv = (GlobalVariable)getActivity().getApplicationContext();

        // Keeps the soft keyboard closed when the screen opens, even though the search box can
        // take focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        HashMap<String, String> user = session.getUserProfile();
        serpo = user.get("service_point_id");
        Log.i("serpo id",serpo);

        // Both lists are created before the adapter because the adapter keeps a reference to the
        // displayed list; later clear and add calls change what it shows.
        workOrderProgressList = new ArrayList<WorkOrderProgress>();
        workOrderProgressFilterList = new ArrayList<WorkOrderProgressFilter>();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_wo.setLayoutManager(mLayoutManager);
        recycler_wo.setItemAnimator(new DefaultItemAnimator());
        recycler_wo.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        mAdapterFilter = new WorkOrderCompletedFilterAdapter(getActivity(), workOrderProgressFilterList);

        recycler_wo.setAdapter(mAdapterFilter);

        // First load: refreshlayout is still false, so the full-screen progress panel is used
        // instead of the swipe spinner.
        GetWorkOrder(serpo);

        swipe_wo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A load still running is cancelled, or its late response would add every row twice.
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                // The error and progress panels are hidden so that only the swipe spinner shows
                // during this load.
                ll_error.setVisibility(View.GONE);
                llProgress.setVisibility(View.GONE);
                swipe_wo.setRefreshing(true);

                // Set before GetWorkOrder so that it skips showing llProgress and its completion
                // stops the spinner instead.
                refreshlayout = true;

                // Both lists are cleared because the success path appends to the master list and
                // copies all of it into the displayed list; without clearing, rows would
                // accumulate.
                workOrderProgressList.clear();
                workOrderProgressFilterList.clear();

                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);

                // If a watcher is attached, this fires it with an empty query. Because the master
                // list was just cleared, the rebuild leaves the displayed list empty.
                et_search.setText("");

                // Notifies after the clear so the RecyclerView does not bind positions that no
                // longer exist.
                mAdapterFilter.notifyDataSetChanged();

                recycler_wo.startAnimation(aup);

                GetWorkOrder(serpo);

            }
        });

        recycler_wo.addOnItemTouchListener(new WorkCompletedFragment.RecyclerTouchListener(getActivity(), recycler_wo, new WorkCompletedFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The position comes from the tapped child's adapter position and indexes the
                // displayed list, so a filtered view still opens the row that was tapped. The host
                // activity must be a WorkOrderActivity for the cast below; the row's fields are
                // passed by position, with empty strings in three slots, so the order must match
                // PushWorkOrderDetail's parameters.
                WorkOrderProgressFilter wo = workOrderProgressFilterList.get(position);


                ((WorkOrderActivity)getActivity()).PushWorkOrderDetail(wo.getCode_wo(),wo.getCreateddate(),wo.getWo_address(),
                        wo.getWo_lat(),wo.getWo_long(),wo.getId_status(),wo.getStatus_name()
                        ,wo.getDescription_wo(),wo.getRoom_id(), wo.getRequest_wo(),"",
                        wo.getProb_id(),wo.getProb_description(),wo.getFtimestap(),wo.getAr_id(),"","",wo.getCode_asset());
            }

            // Long presses are recognized by the touch listener but have no action here.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return  view;
    }

    /**
     * Starts one asynchronous load for the given service point and returns at once. All list and
     * view updates happen later in the response handler's callbacks.
     */
    private void GetWorkOrder(String serpo){

        // The full-screen progress panel is used only for loads that were not started by a swipe.
        if(!refreshlayout)
        {
            llProgress.setVisibility(View.VISIBLE);
        }

        // An empty id skips the request entirely: whichever indicator is active is stopped, and
        // error_serpo is shown in the error panel.
        if(serpo.equalsIgnoreCase(""))
        {
            if(refreshlayout)
            {
                refreshlayout = false;
                swipe_wo.setRefreshing(false);
            }
            else
            {
                llProgress.setVisibility(View.GONE);
            }

            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_serpo));
        }
        else
        {
            // The endpoint comes from the shared constants.
            String url = Constant.API.POSTWORKORDERCOMPLETED;

            Log.i(TAG+" URL_POST ",url);

            // A fresh client per call, with a 10000 ms (10 second) timeout.
            client = new AsyncHttpClient();
            client.setTimeout(10000);

            // Request body is a single field; for a service point "12" it is
            // {"service_point":"12"}.
            final JSONObject input = new JSONObject();

            try {
                input.putOpt("service_point",serpo);
            } catch (JSONException e) {

                if(refreshlayout)
                {
                    refreshlayout = false;
                    swipe_wo.setRefreshing(false);
                }
                else
                {
                    llProgress.setVisibility(View.GONE);
                }

                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            System.out.println(TAG + " input " + input.toString());

            StringEntity entity = null;
            try {
                // Wraps the JSON text as the request body; the content type is passed separately
                // to post.
                entity = new StringEntity(input.toString());
            } catch (Exception e) {
                if(refreshlayout)
                {
                    refreshlayout = false;
                    swipe_wo.setRefreshing(false);
                }
                else
                {
                    llProgress.setVisibility(View.GONE);
                }

                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            // The token is read from the session when the request is made, so a token updated by a
            // later login is picked up on the next load.
            HashMap<String,String> user = session.getUserProfile();
            String api_token = user.get("api_token");

            // The bearer token goes in the Authorization header of every request from this client.
            client.addHeader("Authorization", "Bearer " + api_token);
            client.post(getActivity(), url, entity, "application/json",  new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);

                    System.out.println("success");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + response);

                    // The reply can arrive after the fragment is detached, when getString and view
                    // access would fail, so everything is skipped in that case.
                    if(getActivity() != null && isAdded())
                    {
                        // An empty array leaves both lists empty, stops the active indicator and
                        // shows empty_data in the error panel.
                        if(response.length() == 0)
                        {
                            if(refreshlayout)
                            {
                                refreshlayout = false;
                                swipe_wo.setRefreshing(false);
                            }
                            else
                            {
                                llProgress.setVisibility(View.GONE);
                            }

                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.empty_data));
                        }
                        else
                        {
                            try {

                                // Every element must have all sixteen keys; getString throws on a
                                // missing key, which sends control to the catch below with the
                                // rows parsed so far already in the master list. Non-string values
                                // such as numbers are converted to their text.
                                for(int i=0;i<response.length();i++)
                                {
                                    JSONObject obj = response.getJSONObject(i);

                                    String code_wo = obj.getString("code_wo");
                                    String ar_id = obj.getString("ar_id");
                                    String id_status = obj.getString("id_status");
                                    String service_point_id = obj.getString("service_point_id");
                                    // The server's "reason" field is stored as request_wo.
                                    String request_wo = obj.getString("reason");
                                    String description_wo = obj.getString("description_wo");
                                    String wo_address = obj.getString("wo_address");
                                    String wo_lat = obj.getString("wo_lat");
                                    String wo_long = obj.getString("wo_long");
                                    String room_id = obj.getString("room_id");
                                    String created_at = obj.getString("created_at");
                                    String status_name = obj.getString("status_name");
                                    String prob_id = obj.getString("prob_id");
                                    String prob_description = obj.getString("prob_description");
                                    String ftimestap = obj.getString("ftimestap");
                                    String code_asset = obj.getString("code_asset");

                                    // Arguments follow the constructor's order, which differs from
                                    // the order the keys are read (latitude and longitude come
                                    // before the address, created_at before room_id).
                                    workOrderProgress = new WorkOrderProgress(code_wo,ar_id,id_status,service_point_id,request_wo,description_wo,wo_lat,wo_long,wo_address,created_at,room_id,status_name,prob_id,prob_description,ftimestap,code_asset);
                                    workOrderProgressList.add(workOrderProgress);
                                }

                                // Copies every master row into the displayed list, so before any
                                // search both lists hold the same rows in the same order.
                                for(int i=0;i<workOrderProgressList.size();i++)
                                {
                                    workOrderProgressFilter = new WorkOrderProgressFilter
                                            (
                                                    workOrderProgressList.get(i).getCode_wo(),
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
                                                    workOrderProgressList.get(i).getProb_id(),
                                                    workOrderProgressList.get(i).getProb_description(),
                                                    workOrderProgressList.get(i).getFtimestap(),
                                                    workOrderProgressList.get(i).getCode_asset()
                                            );

                                    workOrderProgressFilterList.add(workOrderProgressFilter);
                                    mAdapterFilter.notifyItemInserted(workOrderProgressFilterList.size());
                                    mAdapterFilter.notifyDataSetChanged();
                                }

                                // Stops whichever indicator this load started.
                                if(refreshlayout)
                                {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                }
                                else
                                {
                                    if(refreshlayout)
                                    {
                                        refreshlayout = false;
                                        swipe_wo.setRefreshing(false);
                                    }
                                    else
                                    {
                                        llProgress.setVisibility(View.GONE);
                                    }
                                }

                                // The watcher from the previous load is removed first so that only
                                // one watcher is attached to et_search.
                                if(searchWatcher != null)
                                {
                                    et_search.removeTextChangedListener(searchWatcher);
                                }
                                // The watcher is installed only after a successful non-empty load;
                                // before that, typing leaves the list unchanged.
                                searchWatcher = new TextWatcher() {

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // Matching is a case-insensitive substring test on the
                                        // code or the problem description. For example, "Pump"
                                        // becomes "pump" and matches "Water pump leak". An empty
                                        // query matches every row, because contains("") is true.
                                        String query = s.toString().toLowerCase();

                                        // The displayed list is rebuilt from scratch on every
                                        // keystroke, keeping master order, so removed characters
                                        // bring back rows that were hidden.
                                        workOrderProgressFilterList.clear();
                                        mAdapterFilter.notifyDataSetChanged();

                                        System.out.println("length workorder "+ workOrderProgressList.size());
                                        for(int i=0;i<workOrderProgressList.size();i++)
                                        {
                                            String code_wo = workOrderProgressList.get(i).getCode_wo().toLowerCase();
                                            String problem = workOrderProgressList.get(i).getProb_description().toLowerCase();

                                            if (code_wo.contains(query) || problem.contains(query)) {
                                                workOrderProgressFilter = new WorkOrderProgressFilter
                                                        (
                                                                workOrderProgressList.get(i).getCode_wo(),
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
                                                                workOrderProgressList.get(i).getProb_id(),
                                                                workOrderProgressList.get(i).getProb_description(),
                                                                workOrderProgressList.get(i).getFtimestap(),
                                                                workOrderProgressList.get(i).getCode_asset()
                                                        );

                                                workOrderProgressFilterList.add(workOrderProgressFilter);
                                                mAdapterFilter.notifyItemInserted(workOrderProgressFilterList.size());
                                                mAdapterFilter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    // Required by TextWatcher; only onTextChanged is used.
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }

                                };
                                et_search.addTextChangedListener(searchWatcher);

                            } catch (JSONException e) {
                                e.printStackTrace();

                                if(refreshlayout)
                                {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                }
                                else
                                {
                                    llProgress.setVisibility(View.GONE);
                                }

                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }
                        }
                    }
                }

                // Failure overload that receives the body as plain text rather than parsed JSON.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);

                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + responseString);

                    // Same detached-fragment guard as in onSuccess.
                    if(getActivity() != null && isAdded())
                    {
                        if(refreshlayout)
                        {
                            refreshlayout = false;
                            swipe_wo.setRefreshing(false);
                        }
                        else
                        {
                            llProgress.setVisibility(View.GONE);
                        }

                        ll_error.setVisibility(View.VISIBLE);

                        // Status 302 shows error_token; every other status shows the generic
                        // server error.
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

                    if(getActivity() != null && isAdded())
                    {
                        // Only a 401 with a body shows the server's own "error" text; a missing
                        // "error" key, a null body or any other status shows error_server.
                        if(statusCode == 401 && response != null){

                            try {
                                String error = response.getString("error");
                                System.out.println("error "+error);

                                if(refreshlayout)
                                {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                }
                                else
                                {
                                    llProgress.setVisibility(View.GONE);
                                }

                                ll_error.setVisibility(View.VISIBLE);
                                // Shows the server's message verbatim in the error panel.
                                tv_error.setText(error);

                            } catch (JSONException e) {
                                e.printStackTrace();

                                if(refreshlayout)
                                {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                }
                                else
                                {
                                    llProgress.setVisibility(View.GONE);
                                }

                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(getString(R.string.error_server));
                            }

                        }
                        else
                        {
                            if(refreshlayout)
                            {
                                refreshlayout = false;
                                swipe_wo.setRefreshing(false);
                            }
                            else
                            {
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
     * Row callbacks that receive the touched child view and its adapter position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Watches touches on the list without consuming them: a gesture detector decides whether a
     * sequence was a single tap or a long press, and the result is reported through the
     * ClickListener.
     */
    public  static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private WorkCompletedFragment.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final WorkCompletedFragment.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes the detector report the tap's up event, which is
                    // what triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Resolves the row under the press point at the moment the long press is
                    // detected.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Because of the short-circuit order, the detector only sees events that land on a
            // child while a listener is set. Returning false lets the RecyclerView keep scrolling
            // and lets the rows receive the touches.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        /**
         * Never called, because onInterceptTouchEvent always returns false.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        /**
         * Ignored; there is no gesture state to reset.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Pending requests are cancelled when the view goes away, so their callbacks do not run
     * against views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        System.out.println("destroy view");
        if(client != null)
        {
            client.cancelAllRequests(true);
        }
    }

    /**
     * Clearing the search on each resume fires the watcher, if one exists, with an empty query,
     * which refills the displayed list with every row in the master list.
     */
    @Override
    public void onResume() {
        super.onResume();

        et_search.setText("");
    }
}
