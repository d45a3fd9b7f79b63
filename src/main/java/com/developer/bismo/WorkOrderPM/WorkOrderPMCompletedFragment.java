/*
 * Shows the completed maintenance work orders for the user's service point in a list and lets the
 * user search them and open one. GetWorkOrder sends the service point id as a JSON POST with a
 * bearer token. Gson parses each element of the array response into a WorkOrderPM, which is kept
 * in a full list and copied into WorkOrderProgressFilter rows that back the adapter. Typing in the
 * search box rebuilds the rows from the full list, and a swipe clears both lists and fetches
 * again. The refreshlayout flag and a request counter are shared by every callback so that only
 * the newest response updates the screen.
 */
package com.developer.bismo.WorkOrderPM;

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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderPMCompletedFragment extends Fragment {

    /**
     * Prefix for the log lines that print the POST URL and the request body.
     */
    private static String TAG = "WorkOrderPMCompletedFragment";
    private GlobalVariable gv;
    private SessionManager session;
    private AsyncHttpClient client;
    /**
     * Counts requests. Each request captures its own number and its callbacks return early once a
     * newer request has started. For example, two quick refreshes get numbers 1 and 2; if the
     * reply to 1 arrives after 2 has started, 1 != 2 and that reply is ignored.
     */
    private int requestSeq = 0;
    /**
     * The current search watcher is kept so that the next successful load can remove it before
     * adding a new one. Without that, every refresh would stack another watcher, and each would
     * rebuild the list.
     */
    private TextWatcher searchWatcher;
    private Gson gson;
    private Animation aup;
    /**
     * True while a load started by the swipe gesture is running. Completion code reads it to
     * choose between stopping the swipe spinner and hiding llProgress, and every completion path
     * resets it to false.
     */
    private boolean refreshlayout = false;
    /**
     * Service point id read from the session profile. An empty value makes GetWorkOrder show an
     * error instead of sending a request.
     */
    private String serpo = "";

    /**
     * These views are bound by ButterKnife in onCreateView and are null until then.
     */
    @BindView(R.id.et_search_wo_progress)
    EditText et_search;
    @BindView(R.id.swipe_wo_progress) SwipeRefreshLayout swipe_wo;
    @BindView(R.id.recycle_wo_progress) RecyclerView recycler_wo;
    @BindView(R.id.ll_progress) LinearLayout llProgress;
    @BindView(R.id.ll_error_wo_progress) LinearLayout ll_error;
    @BindView(R.id.tv_error_wo_progress) TextView tv_error;

    private WorkOrderPM workOrderProgress;
    /**
     * The full parsed result set. Search filters from this list, and it is cleared only when the
     * user refreshes.
     */
    private List<WorkOrderPM> workOrderProgressList;

    private WorkOrderProgressFilter workOrderProgressFilter;
    /**
     * Rows currently shown by the filter adapter. The click handler indexes this list by adapter
     * position, so its order must match the display.
     */
    private List<WorkOrderProgressFilter> workOrderProgressFilterList;

    private WorkOrderCompletedAdapter mAdapter;
    private WorkOrderCompletedFilterAdapter mAdapterFilter;

    /**
     * Inflates and binds the views, then reads the service point from the session. It attaches the
     * filter adapter, starts the first load, and registers the swipe refresh and tap handlers.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_work_order_open, container, false);
        ButterKnife.bind(this, rootview);

        session = new SessionManager(getActivity());
        gv = (GlobalVariable) getActivity().getApplicationContext();

        HashMap<String, String> serpos = session.getUserProfile();
        serpo = serpos.get("service_point_id");
        Log.i("serpo id", serpo);

        workOrderProgressList = new ArrayList<>();
        workOrderProgressFilterList = new ArrayList<>();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_wo.setLayoutManager(mLayoutManager);
        recycler_wo.setItemAnimator(new DefaultItemAnimator());
        recycler_wo.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter holds this same list instance, so changing the list and calling a notify
        // method updates the display without replacing the adapter.
        mAdapterFilter = new WorkOrderCompletedFilterAdapter(getActivity(), workOrderProgressFilterList);
        recycler_wo.setAdapter(mAdapterFilter);

        // The first load runs with refreshlayout false, so llProgress is shown instead of the
        // swipe spinner.
        GetWorkOrder(serpo);

        swipe_wo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ll_error.setVisibility(View.GONE);
                llProgress.setVisibility(View.GONE);
                swipe_wo.setRefreshing(true);
                // Set before GetWorkOrder runs so it keeps llProgress hidden and so completion
                // stops the swipe spinner instead.
                refreshlayout = true;
                // Both lists are cleared so the new response is not appended to old rows. The
                // notifyDataSetChanged that follows empties the screen while the request is
                // pending.
                workOrderProgressList.clear();
                workOrderProgressFilterList.clear();
                // The slide-in-up animation is shortened to 700 ms and played on the list as the
                // refresh starts.
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapterFilter.notifyDataSetChanged();
                recycler_wo.startAnimation(aup);
                GetWorkOrder(serpo);
            }
        });

        recycler_wo.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_wo, new WorkOrderPMCompletedFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // getChildAdapterPosition can return -1 for a view that is not bound, and a search
                // or refresh can shrink the list under a pending tap; this guard covers both
                // cases.
                if (position < 0 || position >= workOrderProgressFilterList.size()) return;
                WorkOrderProgressFilter temprowitem = workOrderProgressFilterList.get(position);
                String wocode = temprowitem.getCode_wo();
                String wodate = temprowitem.getCreateddate();
                String woaddress = temprowitem.getWo_address();
                String wolat = temprowitem.getWo_lat();
                String wolong = temprowitem.getWo_long();
                String statusid = temprowitem.getId_status();
                String statusname = temprowitem.getStatus_name();
                String wodetail = temprowitem.getDescription_wo();
                String roomid = temprowitem.getRoom_id();
                String typewo = temprowitem.getRequest_wo();
                String probid = temprowitem.getProb_id();
                String probdesc = temprowitem.getProb_description();
                String datetime = temprowitem.getFtimestap();
                String borrowid = temprowitem.getAr_id();
                // codeasset, assetids and wotemp are passed as empty strings. The row's asset code
                // goes into the last argument of PushWorkOrderDetail.
                String codeasset = "";
                String assetids = "";
                String wotemp = "";
                String codeAsset = temprowitem.getCode_asset();

                ((WorkOrderPMActivity)getActivity()).PushWorkOrderDetail(wocode, wodate, woaddress, wolat, wolong, statusid, statusname, wodetail, roomid, typewo, codeasset, probid, probdesc, datetime, borrowid, assetids, wotemp, codeAsset);
            }

            // Long presses are detected but do nothing in this list.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return rootview;
    }

    /**
     * Every outcome hides whichever loading indicator was shown. An empty result or an error also
     * shows ll_error with a message, while success appends the parsed rows to both lists.
     */
    private void GetWorkOrder(String servicepoint) {
        if (!refreshlayout) {
            llProgress.setVisibility(View.VISIBLE);
        }
        // With no service point id, no request is sent; the indicator is hidden and the
        // error_serpo message is shown.
        if (servicepoint.equalsIgnoreCase("")) {
            if (refreshlayout) {
                refreshlayout = false;
                swipe_wo.setRefreshing(false);
            } else {
                llProgress.setVisibility(View.GONE);
            }
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_serpo));
        } else {
            String url = Constant.API.POSTPMGETWOCOMPLETED;
            Log.i(TAG + " URL_POST ", url);
            // The new request number is captured in a final local so that the callbacks can
            // compare it with the field later.
            final int seq = ++requestSeq;
            // A new client is created for each call and replaces the field, so onDestroyView
            // cancels only the requests of the most recent client.
            client = new AsyncHttpClient();
            // Timeout in milliseconds, which is 10 seconds here.
            client.setTimeout(10000);
            StringEntity entity = null;


            // For service point "12", the body becomes {"service_point":"12"}.
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.putOpt("service_point", servicepoint);
            } catch (JSONException e) {
                if (refreshlayout) {
                    refreshlayout = false;
                    swipe_wo.setRefreshing(false);
                } else {
                    llProgress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            System.out.println(TAG + " input " + jsonParams.toString());
            try {
                entity = new StringEntity(jsonParams.toString());
            } catch (Exception e) {
                if (refreshlayout) {
                    refreshlayout = false;
                    swipe_wo.setRefreshing(false);
                } else {
                    llProgress.setVisibility(View.GONE);
                }
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
            // The token is read from the session on every call.
            String token = session.getUserProfile().get("api_token");
            client.addHeader("Authorization", "Bearer " + token);
            // JsonHttpResponseHandler picks the callback by the body type: a JSON array reaches
            // onSuccess, a JSON object error body reaches the JSONObject onFailure, and other
            // failures reach the String onFailure.
            client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("success");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + response);

                    // These checks drop stale replies and replies that arrive after the fragment
                    // has left its activity. getString would throw on a detached fragment.
                    if (seq != requestSeq) return;
                    if (getActivity() == null) return;
                    if (!isAdded()) return;

                    // An empty array is not treated as an error; the empty_data message is shown
                    // instead.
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
                                JSONObject workOrderList = response.getJSONObject(i);

                                gson = new GsonBuilder().serializeNulls().create();
                                // Each array element is turned back into a string and parsed by
                                // Gson into a WorkOrderPM.
                                workOrderProgress = gson.fromJson(workOrderList.toString(), WorkOrderPM.class);
                                workOrderProgressList.add(workOrderProgress);
                            }

                            // This loop walks the whole full list. A refresh clears that list
                            // first, so it holds only this response's items.
                            for (int i = 0; i < workOrderProgressList.size(); i++) {
                                // Rows are built with the same argument layout as in the search
                                // watcher, so both places must change together. The description is
                                // passed twice, and three positions are empty strings.
                                workOrderProgressFilter = new WorkOrderProgressFilter(
                                        workOrderProgressList.get(i).getCode_wo(),
                                        workOrderProgressList.get(i).getAr_id(),
                                        workOrderProgressList.get(i).getId_status(),
                                        workOrderProgressList.get(i).getService_point_id(),
                                        workOrderProgressList.get(i).getReason(),
                                        workOrderProgressList.get(i).getDescription_wo(),
                                        workOrderProgressList.get(i).getWo_lat(),
                                        workOrderProgressList.get(i).getWo_long(),
                                        workOrderProgressList.get(i).getWo_address(),
                                        workOrderProgressList.get(i).getCreated_at(),
                                        workOrderProgressList.get(i).getRoom_id(),
                                        workOrderProgressList.get(i).getStatus_name(),
                                        workOrderProgressList.get(i).getId_status_temp(),
                                        "",
                                        workOrderProgressList.get(i).getDescription_wo(),
                                        "",
                                        "",
                                        workOrderProgressList.get(i).getWo_duration(),
                                        workOrderProgressList.get(i).getCode_asset()
                                );
                                workOrderProgressFilterList.add(workOrderProgressFilter);
                                mAdapterFilter.notifyItemInserted(workOrderProgressFilterList.size());
                                mAdapterFilter.notifyDataSetChanged();
                            }
                            // Success ends by hiding the active indicator. ll_error is not touched
                            // here because a refresh hides it at the start.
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

                            // Rebuild the shown list from work orders whose code or description contains the search text
                            if (searchWatcher != null) et_search.removeTextChangedListener(searchWatcher);
                            // The watcher is attached only after a successful non-empty load.
                            // Before that, typing in the search box changes nothing.
                            et_search.addTextChangedListener(searchWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                                    // Matching is a case-insensitive substring test on code or
                                    // description. Empty text matches every row, so clearing the
                                    // box restores the full list. For example, "pm" matches the
                                    // code "WO-PM-01".
                                    String text = s.toString().toLowerCase();
                                    // The shown rows are cleared before matches are added, so each
                                    // keystroke rebuilds the list from the full set.
                                    workOrderProgressFilterList.clear();
                                    mAdapterFilter.notifyDataSetChanged();
                                    System.out.println("length workorder "+workOrderProgressList.size());
                                    for (int j = 0; j < workOrderProgressList.size(); j++) {
                                        String titlewo = workOrderProgressList.get(j).getCode_wo().toLowerCase();
                                        String titledetail = workOrderProgressList.get(j).getDescription_wo().toLowerCase();
                                        if (titlewo.contains(text) || titledetail.contains(text)) {
                                            workOrderProgressFilter = new WorkOrderProgressFilter(
                                                    workOrderProgressList.get(j).getCode_wo(),
                                                    workOrderProgressList.get(j).getAr_id(),
                                                    workOrderProgressList.get(j).getId_status(),
                                                    workOrderProgressList.get(j).getService_point_id(),
                                                    workOrderProgressList.get(j).getReason(),
                                                    workOrderProgressList.get(j).getDescription_wo(),
                                                    workOrderProgressList.get(j).getWo_lat(),
                                                    workOrderProgressList.get(j).getWo_long(),
                                                    workOrderProgressList.get(j).getWo_address(),
                                                    workOrderProgressList.get(j).getCreated_at(),
                                                    workOrderProgressList.get(j).getRoom_id(),
                                                    workOrderProgressList.get(j).getStatus_name(),
                                                    workOrderProgressList.get(j).getId_status_temp(),
                                                    "",
                                                    workOrderProgressList.get(j).getDescription_wo(),
                                                    "",
                                                    "",
                                                    workOrderProgressList.get(j).getWo_duration(),
                                                    workOrderProgressList.get(j).getCode_asset()
                                            );
                                            workOrderProgressFilterList.add(workOrderProgressFilter);
                                            mAdapterFilter.notifyItemInserted(workOrderProgressFilterList.size());
                                            mAdapterFilter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });
                        } catch (JSONException e) {
                            // A malformed element stops the loop with error_server. Elements
                            // parsed before it stay in the full list, but no rows were built from
                            // them.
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

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + responseString);

                    if (seq != requestSeq) return;
                    if (getActivity() == null) return;
                    if (!isAdded()) return;

                    if (refreshlayout) {
                        refreshlayout = false;
                        swipe_wo.setRefreshing(false);
                    } else {
                        llProgress.setVisibility(View.GONE);
                    }
                    ll_error.setVisibility(View.VISIBLE);
                    if (statusCode == 302) {
                        tv_error.setText(getString(R.string.error_token));
                    } else {
                        tv_error.setText(getString(R.string.error_server));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + errorResponse);

                    if (seq != requestSeq) return;
                    if (getActivity() == null) return;
                    if (!isAdded()) return;


                    // Any status other than 401 gets the generic error_server message.
                    if (statusCode == 401) {
                        try {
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
            });
        }
    }

    /**
     * Cancels any request still running on the latest client when the view is destroyed, so
     * pending responses are dropped.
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
     * Clears the search box on every resume. Once a watcher is attached, this rebuilds the full
     * list.
     */
    @Override
    public void onResume() {
        super.onResume();
        et_search.setText("");
    }

    /**
     * Turns raw touches on the list into click and long-press callbacks that carry the touched
     * child view and its adapter position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private WorkOrderPMCompletedFragment.ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final WorkOrderPMCompletedFragment.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long-pressed row is found from the coordinates of the press.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // Because of short-circuit evaluation, the detector is fed only events that land on a
            // child view, and onClick fires when it reports a tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }

            // Returning false means touches are never intercepted, so item views and scrolling
            // still receive them.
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
     * Callbacks receive the child view and its adapter position, which can be -1 when the view is
     * not bound.
     */
    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }
}
