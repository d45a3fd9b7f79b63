/*
 * Loads the work-order findings that are in progress for the signed-in user's service point and
 * shows them in a list that supports pull-to-refresh, text search and tap-to-open. onCreateView
 * connects the RecyclerView to a filter adapter backed by workOrderProgressFilterList. It also
 * takes the toolbar search field from the host WorkOrderFindingActivity and starts GetWorkOrder.
 * GetWorkOrder posts the service point id with a bearer token, parses each returned object into
 * workOrderProgressList, which holds every row, and copies those rows into the displayed filter
 * list. It then attaches a TextWatcher that rebuilds the displayed list from the full list. The
 * refreshlayout flag is shared by the refresh listener and every response branch, and it decides
 * whether a load ends by stopping the swipe spinner or by hiding the progress panel.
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

public class ListWOFindingProgressFragment extends Fragment {

    /**
     * A new client is created on each GetWorkOrder call, and the field keeps the latest one so
     * that a refresh or onDestroyView can cancel its pending request.
     */
    private AsyncHttpClient client;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.recycle_list)
    RecyclerView recyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    private ImageView iv_toolbar;
    private TextView tv_title;
    private SearchView searchView;
    private EditText et_search;
    /**
     * Holds the single watcher attached to et_search; it is replaced after each successful load
     * and detached in onDestroyView.
     */
    private TextWatcher searchWatcher;

    private SessionManager session;

    /**
     * Holds every parsed row from the last load; a search always filters from this list, so it
     * must never be narrowed by a query.
     */
    private List<WorkOrderProgress> workOrderProgressList;
    /**
     * Holds the rows the adapter displays, so click positions index into this list and not into
     * workOrderProgressList.
     */
    private List<WorkOrderProgressFilter> workOrderProgressFilterList;
    private WorkOrderProgressAdapter mAdapter;
    private WorkOrderProgressFilterAdapter mAdapterFilter;
    /**
     * Scratch instances that are overwritten for every row built during parsing or filtering; they
     * hold no state between calls.
     */
    private WorkOrderProgress workOrderProgress;
    private WorkOrderProgressFilter workOrderProgressFilter;
    private static String TAG = "ListWOFindingProgressFragment";
    /**
     * Is true while a pull-to-refresh load is pending, and every end branch of GetWorkOrder sets
     * it back to false. While it is true, progress is shown by the swipe spinner instead of
     * ll_progress.
     */
    private boolean refreshlayout = false;
    private GlobalVariable gv;
    private LinearLayout ll_title;
    private Animation aup;

    /**
     * Is read from the session profile in onCreateView; an empty value makes GetWorkOrder show an
     * error instead of sending a request.
     */
    private String service_point_id = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout supplies the progress panel, error panel, list, FAB and swipe container that
        // ButterKnife binds into the annotated fields.
        View view = inflater.inflate(R.layout.fragment_list_with_swipe, container, false);
        ButterKnife.bind(this, view);

        session = new SessionManager(getActivity());
        // The cast assumes the application object is a GlobalVariable.
        gv = (GlobalVariable) getActivity().getApplicationContext();

        // These views belong to the host activity, so the casts require the fragment to be
        // attached to a WorkOrderFindingActivity and would throw ClassCastException otherwise.
        ll_title = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.ll_title);
        iv_toolbar = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.iv_toolbar);
        tv_title = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.tv_title);

        searchView = ((WorkOrderFindingActivity) getActivity()).findViewById(R.id.searchView);
        // The floating button is hidden because this list offers no create action.
        fab.setVisibility(View.GONE);

        // A missing key in the profile map would give null here and fail later in
        // equalsIgnoreCase, so the profile must contain service_point_id.
        service_point_id = session.getUserProfile().get("service_point_id");
        Log.i("serpo id", service_point_id);

        workOrderProgressList = new ArrayList<>();
        workOrderProgressFilterList = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The adapter keeps a reference to workOrderProgressFilterList, so the list is changed in
        // place and followed by notify calls instead of being reassigned.
        mAdapterFilter = new WorkOrderProgressFilterAdapter(getActivity(), workOrderProgressFilterList);
        recyclerView.setAdapter(mAdapterFilter);

        // The text field inside the appcompat SearchView is found by its library id, so that hint
        // and colours can be set and a TextWatcher attached.
        et_search = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        et_search.setHint(getString(R.string.seacrh_middle));
        et_search.setHintTextColor(Color.LTGRAY);
        et_search.setTextColor(Color.WHITE);

        // Starts the first load; refreshlayout is still false, so ll_progress shows the wait.
        GetWorkOrder(service_point_id);

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cancelling first keeps a response from the earlier request out of the lists that
                // are cleared below.
                if (client != null) {
                    client.cancelAllRequests(true);
                }

                // The swipe spinner becomes the only indicator, so both panels are hidden before
                // the spinner starts.
                ll_progress.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);
                swipe_refresh.setRefreshing(true);
                refreshlayout = true;
                // Both lists are emptied so that the new response replaces the rows instead of
                // being appended after them.
                workOrderProgressList.clear();
                workOrderProgressFilterList.clear();

                //animation
                aup = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                aup.setDuration(700);
                mAdapterFilter.notifyDataSetChanged();
                recyclerView.startAnimation(aup);


                // Clearing the text fires the current watcher, which filters the already empty
                // full list, so the display stays empty until the new response arrives.
                et_search.setText("");
                searchView.onActionViewCollapsed();
                GetWorkOrder(service_point_id);
            }
        });

        // Taps are detected by RecyclerTouchListener, defined below, which reports the adapter
        // position of the touched row.
        recyclerView.addOnItemTouchListener(new ListWOFindingProgressFragment.RecyclerTouchListener(getActivity(), recyclerView, new ListWOFindingProgressFragment.ClickListener() {

            @Override
            public void onClick(View view, int position) {
                // The position comes from the filtered list, so after a search the detail opened
                // is the row the user sees, not the one at the same index in the full list.
                WorkOrderProgressFilter data = workOrderProgressFilterList.get(position);
                ((WorkOrderFindingActivity) getActivity()).PushWorkOrderDetail(
                        data.getCode_wo(),
                        data.getCreateddate(),
                        data.getWo_address(),
                        data.getWo_lat(),
                        data.getWo_long(),
                        data.getId_status(),
                        data.getStatus_name(),
                        data.getDescription_wo(),
                        data.getRoom_id(),
                        data.getRequest_wo(),
                        data.getId_status_temp(),
                        data.getProb_id(),
                        data.getProb_description(),
                        data.getFtimestap(),
                        data.getAr_id(),
                        data.getStatus_level(),
                        data.getWo_duration(),
                        data.getCode_asset()
                );
            }

            // A long press is detected but has no action.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    /**
     * Runs one load for the given service point. It shows progress, posts {"service_point": id},
     * and fills both lists on success. Every branch stops whichever indicator refreshlayout
     * selected and, if there is no data, shows ll_error with a message.
     */
    private void GetWorkOrder(String serpo_id) {
        // During a refresh the swipe spinner is already running, so the panel is shown only for an
        // ordinary load.
        if (!refreshlayout) {
            ll_progress.setVisibility(View.VISIBLE);
        }

        // An empty id sends no request, and the load ends at once with the error_serpo message.
        if (serpo_id.equalsIgnoreCase("")) {
            if (refreshlayout) {
                refreshlayout = false;
                swipe_refresh.setRefreshing(false);
            } else {
                ll_progress.setVisibility(View.GONE);
            }
            ll_error.setVisibility(View.VISIBLE);

            tv_error.setText(getString(R.string.error_serpo));
        } else {
            String URL_POST = Constant.API.GET_DATA_WO_PROGRESS_FINDING;
            Log.i(TAG + " URL_POST ", URL_POST);

            // A 10000 ms timeout applies to this request, after which a failure callback runs.
            client = new AsyncHttpClient();
            client.setTimeout(10000);
            // The request body is a JSON object with the single key service_point.
            JSONObject json = new JSONObject();
            try {
                json.putOpt("service_point", serpo_id);
            } catch (JSONException e) {
                ll_progress.setVisibility(View.GONE);
                e.printStackTrace();

                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }
            System.out.println(TAG + " " + "input " + json.toString());
            StringEntity entity = null;
            try {
                entity = new StringEntity(json.toString());
            } catch (Exception e) {
                ll_progress.setVisibility(View.GONE);
                e.printStackTrace();

                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
            }

            // The token is read from the session for each call, so a token renewed in the session
            // is used on the next load.
            client.addHeader("Authorization", "Bearer " + session.getUserProfile().get("api_token"));
            // Callbacks arrive after the fragment may have left its activity, which is why each
            // handler checks getActivity() and isAdded() before touching views or resources.
            client.post(getActivity(), URL_POST, entity, "application/json", new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    System.out.println("success");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + responseBody);

                    if (getActivity() != null && isAdded()) {
                        // An empty array is reported as empty data through the error panel rather
                        // than as an empty list.
                        if (responseBody.length() == 0) {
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
                                // getString throws JSONException when any key is absent from an
                                // object, which jumps to the catch below and shows the server
                                // error.
                                for (int i = 0; i < responseBody.length(); i++) {
                                    JSONObject object = responseBody.getJSONObject(i);
                                    String code_wo = object.getString("code_wo");
                                    String ar_id = object.getString("ar_id");
                                    String id_status = object.getString("id_status");
                                    // This local variable shadows the field of the same name, so
                                    // the field keeps the session value used by later refreshes.
                                    String service_point_id = object.getString("service_point_id");
                                    // The reason key fills request_wo, and further down
                                    // id_level_wo fills status_level; the local names differ from
                                    // the response keys.
                                    String request_wo = object.getString("reason");
                                    String description_wo = object.getString("description_wo");
                                    String wo_address = object.getString("wo_address");
                                    String wo_lat = object.getString("wo_lat");
                                    String wo_long = object.getString("wo_long");
                                    String room_id = object.getString("room_id");
                                    String created_at = object.getString("created_at");
                                    String status_name = object.getString("status_name");
                                    String id_status_temp = object.getString("id_status_temp");
                                    String status_level = object.getString("id_level_wo");
                                    String wo_duration = object.getString("wo_duration");
                                    String code_asset = object.getString("code_asset");

                                    // The arguments are passed by position into the
                                    // WorkOrderProgress constructor, and the three blank strings
                                    // fill positions for which the response supplies no field.
                                    workOrderProgress = new WorkOrderProgress(
                                            code_wo,
                                            ar_id,
                                            id_status,
                                            service_point_id,
                                            request_wo,
                                            description_wo,
                                            wo_lat,
                                            wo_long,
                                            wo_address,
                                            created_at,
                                            room_id,
                                            status_name,
                                            id_status_temp,
                                            "",
                                            "",
                                            "",
                                            status_level,
                                            wo_duration,
                                            code_asset);

                                    workOrderProgressList.add(workOrderProgress);
                                }

                                // Every parsed row is copied into the displayed list, so the first
                                // view shows all results unfiltered.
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

                                // Ends the wait with the indicator that refreshlayout selected
                                // when the load started.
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

                                // only one search watcher may filter the list at a time
                                if (searchWatcher != null) {
                                    et_search.removeTextChangedListener(searchWatcher);
                                }
                                // The watcher reads the lists at call time, so it always filters
                                // the latest workOrderProgressList, including one cleared by a
                                // refresh.
                                searchWatcher = new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // Matching is a case-insensitive substring test on code_wo
                                        // or description_wo. For example, query "ab" matches code
                                        // "WO-AB12", and an empty query matches every row because
                                        // contains("") is true.
                                        String text = s.toString().toLowerCase();
                                        // The displayed list is rebuilt from scratch on every
                                        // keystroke instead of being narrowed further, so deleting
                                        // characters brings back rows.
                                        workOrderProgressFilterList.clear();
                                        mAdapterFilter.notifyDataSetChanged();
                                        System.out.println("length workorder " + workOrderProgressList.size());
                                        for (int j = 0; j < workOrderProgressList.size(); j++) {

                                            final String text_code_wo = workOrderProgressList.get(j).getCode_wo().toLowerCase();
                                            final String text_code_prob = workOrderProgressList.get(j).getDescription_wo().toLowerCase();
                                            if (text_code_wo.contains(text) || text_code_prob.contains(text)) {
                                                workOrderProgressFilter = new WorkOrderProgressFilter(
                                                        workOrderProgressList.get(j).getCode_wo(),
                                                        workOrderProgressList.get(j).getAr_id(),
                                                        workOrderProgressList.get(j).getId_status(),
                                                        workOrderProgressList.get(j).getService_point_id(),
                                                        workOrderProgressList.get(j).getRequest_wo(),
                                                        workOrderProgressList.get(j).getDescription_wo(),
                                                        workOrderProgressList.get(j).getWo_lat(),
                                                        workOrderProgressList.get(j).getWo_long(),
                                                        workOrderProgressList.get(j).getWo_address(),
                                                        workOrderProgressList.get(j).getCreateddate(),
                                                        workOrderProgressList.get(j).getRoom_id(),
                                                        workOrderProgressList.get(j).getStatus_name(),
                                                        workOrderProgressList.get(j).getId_status_temp(),
                                                        workOrderProgressList.get(j).getProb_id(),
                                                        workOrderProgressList.get(j).getProb_description(),
                                                        workOrderProgressList.get(j).getFtimestap(),
                                                        workOrderProgressList.get(j).getStatus_level(),
                                                        workOrderProgressList.get(j).getWo_duration(),
                                                        workOrderProgressList.get(j).getCode_asset());

                                                workOrderProgressFilterList.add(workOrderProgressFilter);
                                                mAdapterFilter.notifyItemInserted(workOrderProgressFilterList.size());
                                                mAdapterFilter.notifyDataSetChanged();

                                            }
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }
                                };
                                // Attached only after a successful parse, so no search filtering
                                // happens until data has loaded.
                                et_search.addTextChangedListener(searchWatcher);

                            } catch (JSONException e) {
                                // The rows added before the bad object stay in the lists, while
                                // the error panel is shown over the list.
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

                // This overload receives responses whose body is not JSON, as well as failures
                // that have no body.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + responseString);

                    if (getActivity() != null && isAdded()) {
                        if (refreshlayout) {
                            refreshlayout = false;
                            swipe_refresh.setRefreshing(false);
                        } else {
                            ll_progress.setVisibility(View.GONE);
                        }

                        ll_error.setVisibility(View.VISIBLE);

                        // Status 302 is shown with the token error message; every other status in
                        // this overload shows the generic server error.
                        if (statusCode == 302) {
                            tv_error.setText(getString(R.string.error_token));
                        } else {
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }

                }

                // This overload receives failures whose body parsed as a JSON object.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    System.out.println("failure");
                    System.out.println("status code " + statusCode);
                    System.out.println("response " + errorResponse);

                    FragmentActivity activity = getActivity();

                    if (isAdded() && activity != null) {
                        // For 401 the server's own "error" text is shown directly; if that key is
                        // missing, the generic server message is used instead.
                        if (statusCode == 401) {
                            try {
                                // errorResponse is used without a null check, so this branch
                                // expects a 401 to carry a JSON body.
                                String error = errorResponse.getString("error");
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
                            // Status codes other than 401 in this overload all show the generic
                            // server error.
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

    @Override
    public void onDestroyView() {
        // Cancelling pending requests keeps late callbacks from running against views of a
        // destroyed layout.
        super.onDestroyView();
        System.out.println("destroy view");
        if (client != null) {
            client.cancelAllRequests(true);
        }
        // et_search belongs to the activity and outlives this view, so the watcher is removed to
        // stop it from filtering lists after the view is gone.
        if (searchWatcher != null) {
            et_search.removeTextChangedListener(searchWatcher);
            searchWatcher = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the text on every resume fires the watcher with an empty query, which refills
        // the displayed list with all loaded rows.
        et_search.setText("");
        searchView.onActionViewCollapsed();
    }

    /**
     * Callback used by RecyclerTouchListener to report a single tap or a long press, with the row
     * view and its adapter position.
     */
    public static interface ClickListener {

        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the RecyclerView into item taps and long presses through a
     * GestureDetector, without consuming the touches, so scrolling and child views still work.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ListWOFindingProgressFragment.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ListWOFindingProgressFragment.ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true
            // only on the up event of a completed single tap, which is what triggers onClick.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Looks up the row under the press point; a press over empty space finds no
                    // child and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event is fed to the detector, even when it lands on no row, so gesture state
            // stays consistent across events.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false means the RecyclerView never claims the gesture, so it keeps
            // scrolling and delivering events normally.
            return false;
        }

        /**
         * Empty because onInterceptTouchEvent never returns true, so the RecyclerView does not
         * route events here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        /**
         * Children's requests to stop interception need no handling, since this listener never
         * intercepts.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

}
