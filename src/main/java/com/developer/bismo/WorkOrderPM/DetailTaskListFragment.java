/*
 * Shows the tasks of one work order and asset in a swipe-refreshable list, loaded by POSTing the
 * two codes as JSON to a task-list endpoint. onCreateView reads the work order code, asset code
 * and status from the application-wide GlobalVariable, attaches the adapter to the shared list and
 * starts the first fetch; pull-to-refresh clears the list and fetches again. The refreshLayout
 * flag records which indicator is showing, the swipe spinner or the full progress panel, so each
 * completion path hides that one and resets the flag. Item taps reach the fragment through
 * RecyclerTouchListener and open the task detail in the host WorkOrderPMActivity only while the
 * work order is in its start-work status.
 */
package com.developer.bismo.WorkOrderPM;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.WorkOrderTaskListAdapter;
import com.developer.bismo.entity.WorkOrderPMTaskList;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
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

public class DetailTaskListFragment extends Fragment {

    private GlobalVariable gv;
    /**
     * Backing list shared by reference with the adapter; refresh and response handlers mutate it
     * in place and then notify the adapter, so it must never be replaced by a new list.
     */
    private List<WorkOrderPMTaskList> workOrderPMTaskListList;
    private Gson gson;
    private WorkOrderPMTaskList workOrderPMTaskList;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * At most one client is kept; getTaskList cancels the previous one before creating the next,
     * and onDestroyView cancels the last.
     */
    private AsyncHttpClient client;
    /**
     * True while the swipe spinner is the visible indicator; every finish path sets it back to
     * false after stopping the spinner, otherwise it hides the progress panel.
     */
    private Boolean refreshLayout = false;
    /**
     * Work order and asset codes are read once in onCreateView and reused by every refresh and by
     * the add-task button.
     */
    private String code_wo = "";
    private String code_asset = "";

    @BindView(R.id.recycle_wo_tasklist)
    RecyclerView recycle_wo_tasklist;
    @BindView(R.id.swipe_wo_tasklist)
    SwipeRefreshLayout swipe_wo_tasklist;
    @BindView(R.id.ll_error_wo_tasklist)
    LinearLayout ll_error_wo_tasklist;
    @BindView(R.id.tv_error_wo_tasklist)
    TextView tv_error_wo_tasklist;
    @BindView(R.id.fab_wo_tasklist)
    FloatingActionButton float_add_tasklist;
    @BindView(R.id.tv_count_asset_child)
    TextView tv_count_asset_child;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_order_tasklist, container, false);
        ButterKnife.bind(this, view);

        // Assumes the application object is a GlobalVariable; it carries the selected work order's
        // code, asset and status between screens.
        gv = (GlobalVariable) getActivity().getApplicationContext();
        code_wo = gv.getCodeWO();
        code_asset = gv.getCodeAsset();

        // A fresh list on each view creation, handed to the adapter below so both see the same
        // rows.
        workOrderPMTaskListList = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_wo_tasklist.setLayoutManager(mLayoutManager);
        mAdapter = new WorkOrderTaskListAdapter(getActivity(), workOrderPMTaskListList);
        recycle_wo_tasklist.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycle_wo_tasklist.setAdapter(mAdapter);

        //hide FAB unless the work order has started
        if (!gv.getStatusIDWO().equalsIgnoreCase(Constant.Code.StatusWOStartWork)) {
            // The add button stays visible only when the status equals the start-work code,
            // compared ignoring case.
            float_add_tasklist.setVisibility(View.GONE);
        }

        // First load runs with refreshLayout still false, so getTaskList shows the full progress
        // panel rather than the spinner.
        getTaskList(code_wo, code_asset);

        swipe_wo_tasklist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any earlier error panel is hidden so the new result starts from a clean state.
                ll_error_wo_tasklist.setVisibility(View.GONE);
                swipe_wo_tasklist.setRefreshing(true);

                // Set before the fetch so getTaskList skips the progress panel and the handlers
                // stop the spinner instead.
                refreshLayout = true;
                llProgress.setVisibility(View.GONE);
                // The success handler appends rows, so the old rows must be cleared first or a
                // refresh would show every task twice.
                workOrderPMTaskListList.clear();
                mAdapter.notifyDataSetChanged();
                getTaskList(code_wo, code_asset);
            }
        });

        recycle_wo_tasklist.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycle_wo_tasklist, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // getChildAdapterPosition returns NO_POSITION for a view not bound to an adapter
                // row, which would make the get below fail.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Adapter positions index directly into the shared backing list.
                WorkOrderPMTaskList workOrderPMTask = workOrderPMTaskListList.get(position);

                //open task detail
                if (gv.getStatusIDWO().equalsIgnoreCase(Constant.Code.StatusWOStartWork)) {
                    ((WorkOrderPMActivity) getActivity()).setContentTaskDetail(workOrderPMTask);
                } else {
                    // Outside the start-work status a tap only shows a short message and no detail
                    // opens.
                    Toast.makeText(getActivity(), getString(R.string.error_task_click), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        //FAB add task
        float_add_tasklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((WorkOrderPMActivity) getActivity()).FormaddTask(code_wo, code_asset);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling any in-flight request keeps its callbacks from touching views after they are
        // gone; the callbacks also check isAdded.
        super.onDestroyView();
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

    //get task list
    private void getTaskList(String codeWo, String codeAsset) {

        // The codes are sent as given; a null code is dropped from the body by putOpt below.
        Log.d("GETTASKLIST", "code_wo: " + codeWo);
        // During a pull-to-refresh the swipe spinner is already visible, so the progress panel is
        // shown only for the first load.
        if (!refreshLayout) {
            //set progress visible
            llProgress.setVisibility(View.VISIBLE);
        }

        //set url end point
        String URL_POST = Constant.API.POSTPMGETWOTASKLIST;
        Log.i("GETTASKLIST", " URL_POST " + URL_POST);

        //set timeout to 10 seconds
        if (client != null) {
            // Cancelling the earlier request stops a fast second refresh from letting two
            // responses append to the same list.
            client.cancelAllRequests(true);
        }
        client = new AsyncHttpClient();
        // AsyncHttpClient takes the timeout in milliseconds, so this is 10 seconds.
        client.setTimeout(10 * 1000);

        //set json object for async http client
        JSONObject jsonParams = new JSONObject();
        StringEntity entity = null;
        try {
            // putOpt adds the key only when the value is non-null, so a missing code is omitted
            // from the JSON body rather than sent as null.
            jsonParams.putOpt("code_wo", codeWo);
            jsonParams.putOpt("code_asset", codeAsset);
        } catch (JSONException e) {
            // The error panel is shown with the generic server message after the active indicator
            // is hidden.
            e.printStackTrace();

            //show error
            if (refreshLayout) {
                refreshLayout = false;
                swipe_wo_tasklist.setRefreshing(false);
            } else {
                //set progress gone
                llProgress.setVisibility(View.GONE);
            }
            ll_error_wo_tasklist.setVisibility(View.VISIBLE);
            tv_error_wo_tasklist.setText(getString(R.string.error_server));
        }
        Log.d("GETTASKLIST", " input " + jsonParams.toString());

        try {
            // The body is the JSON text; its content type is passed separately as application/json
            // in the post call.
            entity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            e.printStackTrace();

            //show error
            if (refreshLayout) {
                refreshLayout = false;
                swipe_wo_tasklist.setRefreshing(false);
            } else {
                //set progress gone
                llProgress.setVisibility(View.GONE);
            }
            ll_error_wo_tasklist.setVisibility(View.VISIBLE);
            tv_error_wo_tasklist.setText(getString(R.string.error_server));
        }

        //post request
        client.post(getActivity(), URL_POST, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The expected body is an object holding a data array of task objects and a
                // count_task_asset value shown in the count label.
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                // The callback can arrive after the fragment is detached; getString and the views
                // need an attached fragment, so the response is then ignored.
                if (getActivity() != null && isAdded()) {
                    try {
                        //get json array
                        JSONArray array = response.getJSONArray("data");
                        // getString throws JSONException when the key is absent, which lands in
                        // the outer catch and shows the server error.
                        String countTaskAsset = response.getString("count_task_asset");
                        System.out.println("array " + array);
                        System.out.println("count_asset_child " + countTaskAsset);

                        // An empty data array shows the empty-data text in the error panel and
                        // leaves the count label unchanged.
                        if (array.length() == 0) {
                            if (refreshLayout) {
                                refreshLayout = false;
                                swipe_wo_tasklist.setRefreshing(false);
                            } else {
                                //set progress gone
                                llProgress.setVisibility(View.GONE);
                            }
                            ll_error_wo_tasklist.setVisibility(View.VISIBLE);
                            tv_error_wo_tasklist.setText(getString(R.string.empty_data));
                        } else {
                            try {
                                List<CountAssetTask> countAssetTasks = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {

                                    //get json object
                                    JSONObject dataObj = array.getJSONObject(i);

                                    //deserialize object with gson
                                    gson = new GsonBuilder().serializeNulls()
                                            .create();

                                    // Each array element is turned back into JSON text and mapped
                                    // by Gson onto WorkOrderPMTaskList fields.
                                    workOrderPMTaskList = gson.fromJson(dataObj.toString(), WorkOrderPMTaskList.class);
                                    workOrderPMTaskListList.add(workOrderPMTaskList);
                                    mAdapter.notifyItemInserted(workOrderPMTaskListList.size());
                                    mAdapter.notifyDataSetChanged();

                                    // org.json returns the text "null" for a JSON null value,
                                    // which is why the check below rejects "null" as well as an
                                    // empty code.
                                    String codeAsset = dataObj.getString("code_asset");
                                    // Distinct child assets are counted ignoring case, so codes
                                    // A1, a1, empty and B2 give a list of two: A1 and B2.
                                    if (codeAsset != null && !codeAsset.equalsIgnoreCase("null") && !codeAsset.equalsIgnoreCase("")) {
                                        //count distinct child assets
                                        boolean recordAvailable = false;
                                        //check available data in array
                                        for (int a = 0; a < countAssetTasks.size(); a++) {
                                            if (codeAsset.equalsIgnoreCase(countAssetTasks.get(a).getCode_asset())) {
                                                recordAvailable = true;
                                            }
                                        }
                                        if (recordAvailable == false) {
                                            countAssetTasks.add(new CountAssetTask(codeAsset));
                                        }
                                    }
                                }
                                //set count task asset / child
                                tv_count_asset_child.setText(getString(R.string.count_asset) + " (" + countTaskAsset + "/" + countAssetTasks.size() + ")");

                                //set progress gone
                                if (refreshLayout) {
                                    // Success ends here: whichever indicator is active is hidden,
                                    // and the list rows and count label stay on screen.
                                    refreshLayout = false;
                                    swipe_wo_tasklist.setRefreshing(false);
                                } else if (refreshLayout) {
                                    refreshLayout = false;
                                    swipe_wo_tasklist.setRefreshing(false);
                                } else {
                                    //set progress gone
                                    llProgress.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                // A row failing mid-loop keeps the rows already appended and still
                                // shows the error panel over them.
                                e.printStackTrace();

                                //error system
                                if (refreshLayout) {
                                    refreshLayout = false;
                                    swipe_wo_tasklist.setRefreshing(false);
                                } else {
                                    //set progress gone
                                    llProgress.setVisibility(View.GONE);
                                }
                                ll_error_wo_tasklist.setVisibility(View.VISIBLE);
                                tv_error_wo_tasklist.setText(getString(R.string.error_server));
                            }
                        }
                    } catch (JSONException e) {
                        // Reached when data or count_task_asset is missing or of the wrong type.
                        e.printStackTrace();

                        //error system
                        if (refreshLayout) {
                            refreshLayout = false;
                            swipe_wo_tasklist.setRefreshing(false);
                        } else {
                            //set progress gone
                            llProgress.setVisibility(View.GONE);
                        }
                        ll_error_wo_tasklist.setVisibility(View.VISIBLE);
                        tv_error_wo_tasklist.setText(getString(R.string.error_server));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Called when the failure body is not JSON, including timeouts and connection
                // errors; the generic server message is shown.
                super.onFailure(statusCode, headers, res, t);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + res);

                if (getActivity() != null && isAdded()) {
                    //error from server
                    if (refreshLayout) {
                        refreshLayout = false;
                        swipe_wo_tasklist.setRefreshing(false);
                    } else {
                        //set progress gone
                        llProgress.setVisibility(View.GONE);
                    }
                    ll_error_wo_tasklist.setVisibility(View.VISIBLE);
                    tv_error_wo_tasklist.setText(getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                // Called when the failure body parses as a JSON object.
                super.onFailure(statusCode, headers, t, response);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                if (getActivity() != null && isAdded()) {
                    // Only a 401 with a body shows the server's own error text; every other status
                    // shows the generic message.
                    if (statusCode == 401 && response != null) {
                        try {
                            // A 401 body without an error key falls to the catch below and shows
                            // the generic message.
                            String error = response.getString("error");
                            System.out.println("error " + error);

                            if (refreshLayout) {
                                refreshLayout = false;
                                swipe_wo_tasklist.setRefreshing(false);
                            } else {
                                llProgress.setVisibility(View.GONE);
                            }
                            ll_error_wo_tasklist.setVisibility(View.VISIBLE);
                            tv_error_wo_tasklist.setText(error);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //error from server
                            if (refreshLayout) {
                                refreshLayout = false;
                                swipe_wo_tasklist.setRefreshing(false);
                            } else {
                                //set progress gone
                                llProgress.setVisibility(View.GONE);
                            }
                            ll_error_wo_tasklist.setVisibility(View.VISIBLE);
                            tv_error_wo_tasklist.setText(getString(R.string.error_server));
                        }
                    } else {
                        //error from server
                        if (refreshLayout) {
                            refreshLayout = false;
                            swipe_wo_tasklist.setRefreshing(false);
                        } else {
                            //set progress gone
                            llProgress.setVisibility(View.GONE);
                        }
                        ll_error_wo_tasklist.setVisibility(View.VISIBLE);
                        tv_error_wo_tasklist.setText(getString(R.string.error_server));
                    }
                }
            }
        });
    }

    /**
     * Holds one asset code so the success handler can count distinct child assets; only the
     * one-argument constructor is used here.
     */
    private class CountAssetTask {
        private String code_asset;

        private CountAssetTask() {

        }

        private CountAssetTask(String code_asset) {
            this.code_asset = code_asset;
        }

        public String getCode_asset() {
            return code_asset;
        }

        public void setCode_asset(String code_asset) {
            this.code_asset = code_asset;
        }
    }

    //click callbacks for recycler view items
    public interface ClickListener {
        /**
         * Receives the tapped row view and its adapter position, which may be NO_POSITION.
         */
        void onClick(View view, int position);

        /**
         * Fired from the gesture detector's long press; the fragment's listener leaves it empty.
         */
        void onLongClick(View view, int position);
    }

    //touch listener dispatching clicks on recycler view items
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Decides whether a touch sequence is a tap, which is what turns a raw event into a click.
         */
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent report true on
            // the up event of a tap, the signal onInterceptTouchEvent uses to fire onClick.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row under the press point is looked up at the moment the long press is
                    // detected; no row there means no callback.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Every touch event on the list passes through here and is fed to the gesture
            // detector, but only when a row lies under the point.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the list still scrolls and the row
            // views still get their own touch events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
