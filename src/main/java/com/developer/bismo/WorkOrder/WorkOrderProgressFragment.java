/*
 * Shows the work orders for the signed-in user's service point, loaded by one JSON POST and
 * narrowed by a search box. onCreateView reads the service point id from the session, wires the
 * RecyclerView to an adapter over workOrderProgressFilterList, and calls GetWorkOrder;
 * pull-to-refresh clears both lists and calls it again. A successful load fills
 * workOrderProgressList with the full set and copies every row into workOrderProgressFilterList,
 * the list on screen, which the search watcher later rebuilds from the full set on each keystroke.
 * The refreshlayout flag records whether a load came from a swipe, so each outcome stops the swipe
 * spinner or hides llProgress to match. Tapping a row hands that row's fields to
 * WorkOrderActivity.PushWorkOrderDetail.
 */
package com.developer.bismo.WorkOrder;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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

public class WorkOrderProgressFragment extends Fragment {
    /**
     * ButterKnife fills these in onCreateView; they stay null until bind runs, so GetWorkOrder and
     * every callback depend on onCreateView having run first.
     */
    @BindView(R.id.swipe_wo_completed)
    SwipeRefreshLayout swipe_wo;
    @BindView(R.id.ll_error_wo_completed)
    LinearLayout ll_error;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.tv_error_wo_completed)
    TextView tv_error;
    @BindView(R.id.recycle_wo_completed)
    RecyclerView recycler_wo;
    @BindView(R.id.et_search_wo_completed)
    EditText et_search;

    /**
     * Used only as a prefix for log and console output.
     */
    private static String TAG = WorkCompletedFragment.class.getSimpleName();
    /**
     * A new instance replaces this on every GetWorkOrder call, so only the latest client is
     * referenced; onRefresh and onDestroyView cancel requests through it.
     */
    private AsyncHttpClient client;
    private Animation aup;
    /**
     * Full set of rows from the last load; the search watcher reads it but never changes it, so
     * clearing the search can always restore every row.
     */
    private List<WorkOrderProgress> workOrderProgressList;
    /**
     * The rows the adapter shows; a tap position indexes this list, not workOrderProgressList, so
     * while a search is active position 0 is the first match.
     */
    private List<WorkOrderProgressFilter> workOrderProgressFilterList;
    /**
     * Scratch references reused while building rows; each add stores the object itself, so the
     * field only ever points at the last row built.
     */
    private WorkOrderProgress workOrderProgress;
    private WorkOrderProgressFilter workOrderProgressFilter;
    private WorkOrderProgressAdapter mAdapter;
    private WorkOrderProgressFilterAdapter mAdapterFilter;
    private GlobalVariable gv;
    private SessionManager session;
    /**
     * Held so the previous watcher can be detached before a new one is attached after each
     * successful load.
     */
    private TextWatcher searchWatcher;

    /**
     * True while a swipe-started load is pending; every exit path of a load sets it back to false
     * and stops the spinner, while a load started with it false shows and later hides llProgress
     * instead.
     */
    private boolean refreshlayout = false;
    /**
     * An empty value makes GetWorkOrder show the missing service point message instead of sending
     * a request.
     */
    private String service_point_id = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_work_order_progress, container, false);
        // Must come before any use of the bound views below, including the one inside
        // GetWorkOrder.
        ButterKnife.bind(this, view);
        session = new SessionManager(getActivity());
        // The cast requires the app's Application class to be GlobalVariable, or it throws
        // ClassCastException.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        // Read once per view creation; refreshes reuse this value rather than reading the session
        // again.
        service_point_id = session.getUserProfile().get("service_point_id");
        Log.i("serpo id", service_point_id);

        // The lists are built before the adapter so the adapter and the load share the same
        // instances; later resets use clear() instead of new lists to keep that sharing.
        workOrderProgressList = new ArrayList<>();
        workOrderProgressFilterList = new ArrayList<>();
        RecyclerView.LayoutManager lManager = new LinearLayoutManager(getActivity());
        recycler_wo.setLayoutManager(lManager);
        recycler_wo.setItemAnimator(new DefaultItemAnimator());
        recycler_wo.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter gets the filtered list, so anything not copied into
        // workOrderProgressFilterList is never drawn.
        mAdapterFilter = new WorkOrderProgressFilterAdapter(getActivity(), workOrderProgressFilterList);
        recycler_wo.setAdapter(mAdapterFilter);
        // First load runs with refreshlayout false, so the full-screen llProgress is shown rather
        // than the swipe spinner.
        GetWorkOrder(service_point_id);

        swipe_wo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A load still running is cancelled, or its late response would add every row
                // twice. It then never hides llProgress, so that is hidden here.
                if (client != null) {
                    client.cancelAllRequests(true);
                }
                llProgress.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);
                // The flag must be set before GetWorkOrder, which reads it to skip showing
                // llProgress and to decide how to end the load.
                swipe_wo.setRefreshing(true);
                refreshlayout = true;
                // Both lists are emptied so the new response is not added after the old rows.
                workOrderProgressList.clear();
                workOrderProgressFilterList.clear();
                // A fresh slide-in animation of 700 ms is built on each refresh and started once
                // the request has been sent, not when data arrives.
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                // Tells the adapter the list is now empty, so it does not bind rows that were just
                // removed.
                mAdapterFilter.notifyDataSetChanged();
                // With a watcher attached from an earlier load this fires onTextChanged, which
                // rebuilds from the now empty full list, so the screen stays empty until the new
                // response arrives.
                et_search.setText("");
                GetWorkOrder(service_point_id);
                recycler_wo.startAnimation(aup);
            }
        });
        // The touch listener reports the tapped row's adapter position; long presses are received
        // but do nothing here.
        recycler_wo.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recycler_wo, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Looks up the filtered list, matching what the adapter drew, so the tapped row's
                // own data is sent even mid-search; the cast requires the host to be a
                // WorkOrderActivity.
                WorkOrderProgressFilter mItemList = workOrderProgressFilterList.get(position);
                ((WorkOrderActivity) getActivity()).PushWorkOrderDetail(
                        mItemList.getCode_wo(),
                        mItemList.getCreateddate(),
                        mItemList.getWo_address(),
                        mItemList.getWo_lat(),
                        mItemList.getWo_long(),
                        mItemList.getId_status(),
                        mItemList.getStatus_name(),
                        mItemList.getDescription_wo(),
                        mItemList.getRoom_id(),
                        mItemList.getRequest_wo(),
                        mItemList.getId_status_temp(),
                        mItemList.getProb_id(),
                        mItemList.getProb_description(),
                        mItemList.getFtimestap(),
                        mItemList.getAr_id(),
                        mItemList.getStatus_level(),
                        mItemList.getWo_duration(),
                        mItemList.getCode_asset()
                );

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;
    }

    /**
     * Sends one request for the given service point and settles the UI through exactly one of the
     * empty id branch, the success callback or a failure callback; the parameter hides the field
     * of the same name.
     */
    private void GetWorkOrder(String service_point_id) {
        // A swipe refresh already shows its own spinner, so the centre progress view is shown only
        // for loads not started by a swipe.
        if (!refreshlayout) {
            llProgress.setVisibility(View.VISIBLE);
        }

        // Without a service point no request is made; the indicator in use is turned off and the
        // missing service point message is shown.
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
            String url = Constant.API.POSTWORKORDERPROGRESS;
            Log.i(TAG + " URL_POST ", url);

            // A 10000 ms timeout means a request with no answer after ten seconds ends in a
            // failure callback.
            client = new AsyncHttpClient();
            client.setTimeout(10000);

            // The body is a single object with a service_point key holding the id.
            JSONObject input = new JSONObject();
            try {
                input.putOpt("service_point", service_point_id);
            } catch (JSONException e) {
                llProgress.setVisibility(View.GONE);
                e.printStackTrace();
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
            System.out.println(TAG + " input " + input.toString());

            StringEntity entity = null;
            try {
                // The JSON text becomes the raw request body; the content type is given separately
                // in the post call.
                entity = new StringEntity(input.toString());
            } catch (Exception e) {
                llProgress.setVisibility(View.GONE);
                e.printStackTrace();
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            // The session's api_token goes in a Bearer Authorization header on this client only,
            // since each call builds a new client.
            client.addHeader("Authorization", "Bearer " + session.getUserProfile().get("api_token"));

            // Passing the activity as context ties the request to it, which lets
            // cancelAllRequests(true) in onDestroyView and onRefresh stop it.
            client.post(getActivity(), url, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("success");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + response);

                    // The fragment may have been detached while the request was in flight;
                    // getString and the views need it attached, so late responses are dropped.
                    if (getActivity() != null && isAdded()) {
                        // An empty array is not an error from the server, so it gets the
                        // empty_data message instead of error_server.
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
                                // getString throws JSONException when a key is absent, which jumps
                                // to the catch below and shows error_server; rows parsed before
                                // that element stay in workOrderProgressList.
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject c = response.getJSONObject(i);
                                    String code_wo = c.getString("code_wo");
                                    String ar_id = c.getString("ar_id");
                                    String id_status = c.getString("id_status");
                                    // This local hides both the field and the parameter; it holds
                                    // the point reported by the server for the row.
                                    String service_point_id = c.getString("service_point_id");
                                    // The server's reason key is stored as the request text, and
                                    // id_level_wo below becomes status_level.
                                    String request_wo = c.getString("reason");
                                    String description_wo = c.getString("description_wo");
                                    String lat = c.getString("wo_lat");
                                    String longi = c.getString("wo_long");
                                    String address = c.getString("wo_address");
                                    String createddate = c.getString("created_at");
                                    String room_id = c.getString("room_id");
                                    String status_name = c.getString("status_name");
                                    String id_status_temp = c.getString("id_status_temp");
                                    String prob_id = c.getString("prob_id");
                                    String prob_description = c.getString("prob_description");
                                    String ftimestap = c.getString("ftimestap");
                                    String status_level = c.getString("id_level_wo");
                                    String wo_duration = c.getString("wo_duration");
                                    String code_asset = c.getString("code_asset");

                                    workOrderProgress = new WorkOrderProgress(code_wo, ar_id, id_status, service_point_id, request_wo, description_wo,
                                            lat, longi, address, createddate, room_id, status_name, id_status_temp, prob_id, prob_description,
                                            ftimestap, status_level, wo_duration, code_asset);
                                    workOrderProgressList.add(workOrderProgress);

                                }

                                // Every parsed row is copied into the shown list, so before any
                                // search both lists hold the same rows; 3 parsed rows give 3 shown
                                // rows.
                                for (int i = 0; i < workOrderProgressList.size(); i++) {
                                    workOrderProgressFilter = new WorkOrderProgressFilter(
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
                                            workOrderProgressList.get(i).getId_status_temp(),
                                            workOrderProgressList.get(i).getProb_id(),
                                            workOrderProgressList.get(i).getProb_description(),
                                            workOrderProgressList.get(i).getFtimestap(),
                                            workOrderProgressList.get(i).getStatus_level(),
                                            workOrderProgressList.get(i).getWo_duration(),
                                            workOrderProgressList.get(i).getCode_asset()
                                    );
                                    workOrderProgressFilterList.add(workOrderProgressFilter);
                                    mAdapterFilter.notifyItemInserted(workOrderProgressFilterList.size());
                                    mAdapterFilter.notifyDataSetChanged();
                                }

                                // Ends whichever indicator this load started; the swipe spinner if
                                // refreshlayout is set, llProgress otherwise.
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                } else if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                } else {
                                    llProgress.setVisibility(View.GONE);
                                }

                                // Detaching the old watcher first keeps a single watcher on the
                                // field, so one keystroke rebuilds the list once instead of once
                                // per earlier load.
                                et_search.removeTextChangedListener(searchWatcher);
                                searchWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        // Both sides are lowercased, so matching ignores case:
                                        // typing Pump becomes pump and matches a problem
                                        // description of Pump leaking. Empty text is contained in
                                        // every string, so clearing the box shows every row again.
                                        String filterText = charSequence.toString().toLowerCase();
                                        // The shown list is emptied and rebuilt from the full list
                                        // each time, so deleting characters can bring back rows an
                                        // earlier, longer search removed.
                                        workOrderProgressFilterList.clear();
                                        mAdapterFilter.notifyDataSetChanged();
                                        System.out.println("length workorder " + workOrderProgressList.size());
                                        // Keep entries whose code or problem description contains the search text
                                        for (int xx = 0; xx < workOrderProgressList.size(); xx++) {
                                            String kode_wo = workOrderProgressList.get(xx).getCode_wo().toLowerCase();
                                            String pesan = workOrderProgressList.get(xx).getProb_description();
                                            pesan = pesan.toLowerCase();
                                            if (kode_wo.contains(filterText) || pesan.contains(filterText)) {
                                                workOrderProgressFilter = new WorkOrderProgressFilter(
                                                        workOrderProgressList.get(xx).getCode_wo(),
                                                        workOrderProgressList.get(xx).getAr_id(),
                                                        workOrderProgressList.get(xx).getId_status(),
                                                        workOrderProgressList.get(xx).getService_point_id(),
                                                        workOrderProgressList.get(xx).getRequest_wo(),
                                                        workOrderProgressList.get(xx).getDescription_wo(),
                                                        workOrderProgressList.get(xx).getWo_lat(),
                                                        workOrderProgressList.get(xx).getWo_long(),
                                                        workOrderProgressList.get(xx).getWo_address(),
                                                        workOrderProgressList.get(xx).getCreateddate(),
                                                        workOrderProgressList.get(xx).getRoom_id(),
                                                        workOrderProgressList.get(xx).getStatus_name(),
                                                        workOrderProgressList.get(xx).getId_status_temp(),
                                                        workOrderProgressList.get(xx).getProb_id(),
                                                        workOrderProgressList.get(xx).getProb_description(),
                                                        workOrderProgressList.get(xx).getFtimestap(),
                                                        workOrderProgressList.get(xx).getStatus_level(),
                                                        workOrderProgressList.get(xx).getWo_duration(),
                                                        workOrderProgressList.get(xx).getCode_asset()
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
                                };
                                // Attached only after a successful parse, so until the first load
                                // succeeds typing changes nothing.
                                et_search.addTextChangedListener(searchWatcher);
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

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    super.onFailure(statusCode, headers, res, t);
                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + res);

                    if (getActivity() != null && isAdded()) {
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_wo.setRefreshing(false);
                        } else {
                            llProgress.setVisibility(View.GONE);
                        }
                        ll_error.setVisibility(View.VISIBLE);

                        // A 302 redirect is shown as the token error message; every other status
                        // in this overload gets the generic server message.
                        if (statusCode == 302) {
                            tv_error.setText(getString(R.string.error_token));
                        } else {
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                    super.onFailure(statusCode, headers, t, response);
                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + response);

                    // The activity is read once and checked along with isAdded before any view or
                    // resource is touched.
                    FragmentActivity a = getActivity();
                    if (isAdded() && a != null) {
                        // For 401 the server's error field is shown word for word; if that key is
                        // absent, getString throws and the generic server message is shown
                        // instead.
                        if (statusCode == 401) {
                            try {
                                String code_message = response.getString("error");
                                System.out.println("error " + code_message);
                                if (refreshlayout) {
                                    refreshlayout = false;
                                    swipe_wo.setRefreshing(false);
                                } else {
                                    llProgress.setVisibility(View.GONE);
                                }
                                ll_error.setVisibility(View.VISIBLE);
                                tv_error.setText(code_message);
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
                            // Every status other than 401 in this overload shows the generic
                            // server message.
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
     * Callback used by RecyclerTouchListener to report a tap or long press on a row, with the
     * row's adapter position.
     */
    public static interface ClickListener {
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Watches touches on the RecyclerView without ever taking them over, and uses a
     * GestureDetector to tell a tap from a long press before calling the ClickListener.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returns true, so the detector's onTouchEvent returns true on the up
            // event that ends a tap, which is what onInterceptTouchEvent checks.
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

            // A click is reported only when the event lies over a row and the detector reports a
            // completed single tap for it.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }

            // Returning false keeps scrolling and the rows' own touch handling working, and means
            // RecyclerView never routes events to onTouchEvent below.
            return false;
        }


        /**
         * Left empty because onInterceptTouchEvent never returns true, so this is not called for
         * this listener.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }


        /**
         * Nothing to do; this listener keeps no state that a child refusing interception would
         * change.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the search each time the fragment resumes, for example on returning from a
        // detail screen, makes an attached watcher rebuild the shown list with every row.
        et_search.setText("");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view");
        // Only the most recent client is referenced, so this cancels the latest request; the
        // callbacks' isAdded checks cover any that still complete.
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }
}
