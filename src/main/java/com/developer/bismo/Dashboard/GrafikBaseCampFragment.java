/*
 * Shows a work-order dashboard for base camps as a bar chart, a table and three totals, all filled
 * from one JSON POST whose body comes from the fragment arguments and an optional valuation group.
 * When the argument tipe_grafik is "1", a GET first loads valuation groups into a spinner.
 * Choosing a group, a JSON parse error in that list, or a failure reported as a string or JSON
 * object then triggers the POST. For every other type the POST starts at once. Each successful
 * POST appends a header row plus one row per base camp to dataGrafikList, which the adapter
 * shares, and rebuilds the chart, so the retry and spinner paths clear that list before reloading.
 * The nested touch listener turns taps and long presses on RecyclerView rows into ClickListener
 * calls.
 */
package com.developer.bismo.Dashboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.GrafikBaseCampAdapter;
import com.developer.bismo.adapter.SpinnerValuationadapter;
import com.developer.bismo.entity.DataGrafikSerpo;
import com.developer.bismo.entity.ValuationGroup;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.XYMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrafikBaseCampFragment extends Fragment {
    private static String TAG = GrafikBaseCampFragment.class.getSimpleName();
    /**
     * Holds the client created by the most recent GetDataValuation or GetDataGrafikWO call,
     * because each call replaces it; cancelling it on a spinner change or in onDestroyView stops
     * that latest client's requests.
     */
    private AsyncHttpClient client;
    @BindView(R.id.chart_wo_region_grafik)
    BarChart mChart;
    @BindView(R.id.tv_all_wo_region_grafik)
    TextView tv_all_wo;
    @BindView(R.id.tv_wo_open_region_grafik)
    TextView tv_wo_open;
    @BindView(R.id.tv_wo_closed_region_grafik)
    TextView tv_wo_closed;
    @BindView(R.id.tv_error_region_grafik)
    TextView tv_error;
    @BindView(R.id.tv_try_region_grafik)
    TextView tv_try;
    @BindView(R.id.tv_name_region_grafik)
    TextView tv_name_grafik;
    @BindView(R.id.recycle_wo_region_grafik)
    RecyclerView recycle_wo;
    @BindView(R.id.ll_progress_region_grafik)
    LinearLayout ll_progress;
    @BindView(R.id.ll_error_region_grafik)
    LinearLayout ll_error;
    @BindView(R.id.progress_region_grafik)
    ProgressBar progressBar;
    @BindView(R.id.spinner_valuation_region_grafik)
    Spinner spin_valuation;
    @BindView(R.id.iv_choose_valuation_region_grafik)
    ImageView iv_choose_valuation;
    @BindView(R.id.rl_valuation_region_grafik)
    RelativeLayout rl_valuation;

    /**
     * Backs the table: this same list instance is handed to GrafikBaseCampAdapter, so it is
     * changed in place and each change is followed by a notify call rather than the list being
     * replaced.
     */
    private List<DataGrafikSerpo> dataGrafikList;
    /**
     * Rebuilt on each successful valuation GET, always starting with an ALL entry whose id is "0",
     * the same value valuation_group starts with.
     */
    private List<ValuationGroup> valuationGroupList;
    private GrafikBaseCampAdapter mAdapter;
    /**
     * Row most recently built in the response loop; it is only read inside that loop.
     */
    private DataGrafikSerpo dataGrafik;
    /**
     * Totals shown in the three text views, read from response fields total_region, total_wo_close
     * and total_wo_open; they stay 0 until a response parses that far.
     */
    private int all_wo_allregion=0;
    private int wo_open_allregion=0;
    private int wo_close_allregion=0;

    /**
     * Request parameters taken from the arguments; with no arguments bundle they stay empty
     * strings, so the type is not "1" and the chart loads directly.
     */
    private String tipe_grafik="";
    private String region="";
    private String region_bismo="";
    private String region_fms="";
    /**
     * Id of the chosen valuation group, sent as val_group; "0" matches the ALL entry and is kept
     * for retries until the spinner changes it.
     */
    private String valuation_group = "0";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_grafikregionwo, container, false);
        ButterKnife.bind(this, rootview);
        // The host activity is cast to DashboardActivity, so hosting this fragment in any other
        // activity throws ClassCastException here.
        Toolbar toolbar = (Toolbar)((DashboardActivity) getActivity()).findViewById(R.id.toolbar_dashboard);
        Bundle bundle = this.getArguments();
        if(bundle!=null) {
            tipe_grafik = bundle.getString("tipe_grafik");
            String title = bundle.getString("title");
            region_bismo = bundle.getString("region_bismo");
            region_fms = bundle.getString("region_fms");
            Log.i(TAG + " tipe_wo", tipe_grafik);
            System.out.println(TAG + " title " + title);
            Log.i(TAG + " region_bismo", region_bismo);
            Log.i(TAG + " region_fms", region_fms);
            toolbar.setTitle(title);
            tv_name_grafik.setText(title);
        }

        dataGrafikList = new ArrayList<>();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycle_wo.setLayoutManager(layoutManager);
        recycle_wo.setItemAnimator(new DefaultItemAnimator());
        recycle_wo.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The adapter gets dataGrafikList itself, so every later add or clear on the list must be
        // paired with a notify call on mAdapter.
        mAdapter = new GrafikBaseCampAdapter(getActivity(), dataGrafikList);
        recycle_wo.setAdapter(mAdapter);

        tv_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends the same four values that were used for the last request, into an
                // empty table.
                dataGrafikList.clear();
                // Notifying right after the clear keeps the adapter from showing rows that are no
                // longer in the list before new ones arrive.
                mAdapter.notifyDataSetChanged();
                GetDataGrafikWO(tipe_grafik, region_bismo, region_fms, valuation_group);
            }
        });

        if(tipe_grafik.equalsIgnoreCase("1")){
            // the chart data is loaded once a valuation group is selected
            GetDataValuation();
            // Only type "1" makes the valuation row visible in this method.
            rl_valuation.setVisibility(View.VISIBLE);
        } else {
            GetDataGrafikWO(tipe_grafik, region_bismo, region_fms, valuation_group);
        }

        iv_choose_valuation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick on the spinner opens its drop-down, so the image works as a second
                // trigger for the same selector.
                spin_valuation.performClick();
            }
        });

        return rootview;
    }

    /**
     * Loads the valuation groups with a 10-second timeout and fills the spinner, whose selection
     * then starts the chart request. When the list can't be parsed, or the GET fails with a string
     * or JSON-object body, the chart is loaded directly with the current valuation_group.
     */
    private void GetDataValuation(){
        ll_progress.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String url_get_grafik = Constant.API.GetDataValuation;
        Log.i(TAG + " Full URL GET", url_get_grafik);
        client = new AsyncHttpClient();
        client.setTimeout(10*1000);
        client.get(getActivity(), url_get_grafik, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                // Skips all view work when the response arrives after the fragment has left its
                // activity, since getActivity() is then null.
                if(getActivity()==null || !isAdded())
                    return;
                valuationGroupList = new ArrayList<>();
                // ALL sits at position 0 with id "0", the default valuation_group, so the initial
                // selection requests the same data as an unfiltered load.
                valuationGroupList.add(new ValuationGroup("0", "0", "ALL"));
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        // If any entry lacks one of these keys, getString throws and the loop
                        // stops. No adapter is set, and the catch loads the chart as it is.
                        String id = object.getString("id");
                        String code = object.getString("code");
                        String name = object.getString("name");
                        valuationGroupList.add(new ValuationGroup(id, code, name));
                    }

                    SpinnerValuationadapter adapter = new SpinnerValuationadapter(getActivity(), R.layout.custom_spinner_short, R.id.title, valuationGroupList);
                    spin_valuation.setAdapter(adapter);

                    // The listener is set after the adapter. A Spinner reports its initial
                    // selection once it is laid out, so position 0 (ALL) starts the first chart
                    // request without user input.
                    spin_valuation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            ValuationGroup valuationGroup = (ValuationGroup) adapterView.getItemAtPosition(position);
                            Log.i("Id:", valuationGroup.getId_valuation());
                            Log.i("name:", valuationGroup.getName_valuation());
                            valuation_group = valuationGroup.getId_valuation();
                            // Cancels the latest client's pending request so an older chart
                            // response doesn't append rows right after the table is cleared.
                            if (client != null) {
                                client.cancelAllRequests(true);
                            }
                            dataGrafikList.clear();
                            mAdapter.notifyDataSetChanged();
                            GetDataGrafikWO(tipe_grafik, region_bismo, region_fms, valuation_group);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            Log.i("Message", "Nothing is selected");
                        }
                    });
                } catch (JSONException e){
                    e.printStackTrace();
                    GetDataGrafikWO(tipe_grafik, region_bismo, region_fms, valuation_group);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseString);
                if(getActivity()==null || !isAdded())
                    return;
                // The chart still loads with the current valuation_group when the list can't be
                // fetched; the spinner then has no adapter, since it is only set on success.
                GetDataGrafikWO(tipe_grafik, region_bismo, region_fms, valuation_group);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                if(getActivity()==null || !isAdded())
                    return;
                // Hides the progress bar briefly; GetDataGrafikWO shows it again at once when it
                // starts.
                ll_progress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                GetDataGrafikWO(tipe_grafik, region_bismo, region_fms, valuation_group);
            }
        });
    }

    /**
     * Posts the four filters as JSON with a 10-second timeout. On success it appends a header row
     * and one row per base camp, sets the three totals and rebuilds the chart. Rows are appended,
     * not replaced, so reloads need dataGrafikList cleared first. The parameters shadow the fields
     * of the same names.
     */
    private void GetDataGrafikWO(String tipe_wo, String region_bismo, String region_fms, String valuation_group){
        ll_progress.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String url_get_grafik = Constant.API.GetDataGrafikBaseCampWO;
        Log.i(TAG + " Full URL POST", url_get_grafik);
        client = new AsyncHttpClient();
        client.setTimeout(10*1000);
        JSONObject inputuserjson = new JSONObject();
        try {
            // putOpt leaves a key out when its value is null, so a null region argument drops that
            // key from the body instead of sending null.
            inputuserjson.putOpt("tipe_wo", tipe_wo);
            inputuserjson.putOpt("region_bismo", region_bismo);
            inputuserjson.putOpt("region_fms", region_fms);
            inputuserjson.putOpt("val_group", valuation_group);
        } catch (JSONException e) {
            e.printStackTrace();
            ll_progress.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
            progressBar.setVisibility(View.GONE);
        }
        System.out.println("input " + inputuserjson.toString());
        StringEntity entity =null;
        try {
            // StringEntity carries only the JSON text; the application/json content type is passed
            // separately to post.
            entity = new StringEntity(inputuserjson.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ll_progress.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
            progressBar.setVisibility(View.GONE);
        }

        client.post(getActivity(), url_get_grafik, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("success");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);

                if(getActivity()==null || !isAdded())
                    return;

                try {
                    // A response without a data array, or an item missing any of the six keys,
                    // ends parsing in the catch with the generic server error; rows already
                    // inserted stay in the table.
                    JSONArray jsonArray = response.getJSONArray("data");
                    ArrayList<String> xVals = new ArrayList<>();
                    ArrayList<BarEntry> entries = new ArrayList<>();

                    // The table's first item holds column titles instead of data, so data item i
                    // sits at list position i+1 but at chart x index i.
                    dataGrafikList.add(new DataGrafikSerpo("", "Base Camp", "WO Open", "WO Close", "", "Duration"));
                    mAdapter.notifyItemInserted(dataGrafikList.size() - 1);

                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("timserpo_id");
                        String tim_serpo_name = object.getString("tim_serpo_name");
                        String wo_open = object.getString("wo");
                        String wo_closed = object.getString("woc");
                        String total = object.getString("total");
                        String durasi = object.getString("durasi");

                        dataGrafik = new DataGrafikSerpo(id, tim_serpo_name, wo_open, wo_closed, total, durasi);
                        dataGrafikList.add(dataGrafik);
                        mAdapter.notifyItemInserted(dataGrafikList.size() - 1);

                        xVals.add(tim_serpo_name);
                        // Example: data items named A with total "5" and B with total "3" give
                        // bars at x 0 and 1 with heights 5 and 3, and xVals [A, B] labels them
                        // because IndexAxisValueFormatter maps x index n to the nth label.
                        entries.add(new BarEntry(i, Integer.valueOf(total)));
                    }

                    // The totals are read from top-level response fields, not summed from the
                    // rows, so they need not equal the bar heights.
                    all_wo_allregion = response.getInt("total_region");
                    wo_close_allregion = response.getInt("total_wo_close");
                    wo_open_allregion = response.getInt("total_wo_open");
                    tv_all_wo.setText(String.valueOf(all_wo_allregion));
                    tv_wo_closed.setText(String.valueOf(wo_close_allregion));
                    tv_wo_open.setText(String.valueOf(wo_open_allregion));

                    mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));
                    mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                    // Anchoring the left axis at zero makes bar heights comparable from a common
                    // base.
                    mChart.getAxisLeft().setStartAtZero(true);

                    // One red data set built from the entries, labelled with the label_grafik
                    // string.
                    BarDataSet bardataset = new BarDataSet(entries, getString(R.string.label_grafik));
                    bardataset.setColor(Color.RED);
                    BarData data = new BarData(bardataset);

                    mChart.getDescription().setEnabled(false);
                    mChart.setData(data);
                    // Bars grow upward over 2000 ms after the new data is set.
                    mChart.animateY(2000);

                    // A fresh marker is attached on every load and linked to this chart so it can
                    // be drawn for a highlighted bar.
                    XYMarkerView mv = new XYMarkerView(getActivity(), mChart);
                    mv.setChartView(mChart);
                    mChart.setMarker(mv); // Set the marker to the chart
                    mChart.invalidate();

                    // Only a fully parsed response hides the progress area; each error path in
                    // this method leaves it visible with the progress bar hidden and ll_error
                    // shown.
                    ll_progress.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ll_progress.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + responseString);
                if(getActivity()==null || !isAdded())
                    return;
                ll_progress.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject response) {
                super.onFailure(statusCode, headers, throwable, response);
                System.out.println("failure");
                System.out.println("status code " + statusCode);
                System.out.println("response " + response);
                if(getActivity()==null || !isAdded())
                    return;
                ll_progress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Only a 401 that carries a JSON body shows the server's own "error" text. Any
                // other status, a null body, or a 401 body without that key falls back to the
                // generic error_server string.
                if(statusCode == 401 && response != null){
                    try {
                        String messageobj = response.getString("error");
                        System.out.println("error " + messageobj);
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(messageobj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                } else {
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the latest client's requests when the view is destroyed, so their callbacks
        // don't run against views that are being torn down.
        if (client!=null){
            client.cancelAllRequests(true);
        }
    }

    /**
     * Turns raw touches on a RecyclerView into row clicks and long presses for a ClickListener,
     * using a GestureDetector to tell a completed tap from other motions.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true marks a completed single tap, which makes
                    // gestureDetector.onTouchEvent return true for that up event and so triggers
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press point; a press between rows finds no child and
                    // is ignored.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            // Because && short-circuits, the detector only sees events that land on a row while a
            // listener is set. getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a
            // row that is being removed.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so scrolling and the rows' own touch
            // handling carry on.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Receives the touched row view and its adapter position for taps and long presses reported by
     * RecyclerTouchListener.
     */
    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }
}
