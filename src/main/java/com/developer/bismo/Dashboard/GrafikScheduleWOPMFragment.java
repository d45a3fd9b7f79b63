/*
 * Fetches per-region schedule and work-order totals from one JSON endpoint and shows them both as
 * a grouped bar chart and as a table in a RecyclerView. onCreateView copies the title argument
 * into the host activity's toolbar, attaches an adapter to an empty shared list, and starts
 * GetDataGrafikWO. The retry text empties that list and fetches again. GetDataGrafikWO switches
 * the progress and error panels, and its response handler appends a header row plus one row per
 * region to the list, builds two bar series indexed by region position, and writes the overall
 * totals to two text views. onDestroyView cancels requests on the latest client when the view goes
 * away.
 */
package com.developer.bismo.Dashboard;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.developer.bismo.R;
import com.developer.bismo.adapter.GrafikScheduleAdapter;
import com.developer.bismo.entity.DataScheduleGrafik;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.XYMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrafikScheduleWOPMFragment extends Fragment {

    /**
     * Used as a prefix on the Log tags below so the messages can be filtered by this screen.
     */
    private static String TAG = "GrafikScheduleWOPMFragment";
    @BindView(R.id.chart_wo_region_grafik) BarChart mChart;
    @BindView(R.id.tv_all_wo_region_grafik) TextView tv_all_wo;
    @BindView(R.id.tv_wo_open_region_grafik) TextView tv_schedule;
    @BindView(R.id.tv_wo_closed_region_grafik) TextView tv_wo;
    @BindView(R.id.tv_error_region_grafik) TextView tv_error;
    @BindView(R.id.tv_try_region_grafik) TextView tv_try;
    @BindView(R.id.recycle_wo_region_grafik) RecyclerView recycle_wo;
    @BindView(R.id.ll_progress_region_grafik) LinearLayout ll_progress;
    @BindView(R.id.ll_error_region_grafik) LinearLayout ll_error;
    @BindView(R.id.progress_region_grafik) ProgressBar progressBar;

    /**
     * Holds only the last row built in the loop; the table itself renders dataGrafikList.
     */
    private DataScheduleGrafik dataGrafik;
    /**
     * Shared by reference with mAdapter, so rows added here show up after the matching notify
     * call. The retry handler clears it first so the header row is not added twice.
     */
    private List<DataScheduleGrafik> dataGrafikList;
    private GrafikScheduleAdapter mAdapter;
    /**
     * A new client is created on every fetch, so onDestroyView can only cancel requests made by
     * the most recent one.
     */
    private AsyncHttpClient client;

    /**
     * Filled from top-level fields of the response, not summed from the per-region rows.
     */
    private int all_wo_allregion = 0;
    private int schedule_allregion= 0;
    /**
     * Both values are read from the arguments; tipe_grafik is only logged and does not change the
     * request URL.
     */
    private String tipe_grafik = "";
    private String title = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_grafik_schedule_wopm, container, false);
        ButterKnife.bind(this, view);
        // Casts the host activity to DashboardActivity to reach its toolbar, so hosting this
        // fragment anywhere else fails with ClassCastException.
        Toolbar toolbar = (Toolbar) ((DashboardActivity) getActivity()).findViewById(R.id.toolbar_dashboard);


        Bundle bundle=getArguments();
        // Without arguments the toolbar title is left as it was and both fields keep their initial
        // values.
        if (bundle!=null){
            tipe_grafik = bundle.getString("tipe_grafik");
            title = bundle.getString("title");
            Log.i(TAG+" tipe_wo",tipe_grafik);
            Log.i(TAG+" title",title);
            toolbar.setTitle(title);
        }

        //fill data grafik
        dataGrafikList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_wo.setLayoutManager(mLayoutManager);
        recycle_wo.setItemAnimator(new DefaultItemAnimator());
        recycle_wo.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter gets the same list instance that the response handler appends to later.
        mAdapter = new GrafikScheduleAdapter(getActivity(),dataGrafikList);
        recycle_wo.setAdapter(mAdapter);

        GetDataGrafikWO();

        // Clearing and notifying before the new fetch empties the table, so the reloaded header
        // and region rows start again at position 0.
        tv_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataGrafikList.clear();
                mAdapter.notifyDataSetChanged();
                GetDataGrafikWO();
            }
        });

        return view;
    }

    /**
     * Starts one asynchronous GET and reports its result only through the views. Before the
     * request it shows the spinner and hides the error panel. On success the progress panel is
     * hidden. On any failure the progress panel stays visible with the spinner hidden and the
     * error panel shown with a message.
     */
    private void GetDataGrafikWO() {

        ll_progress.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        String Full_url = Constant.API.GetDataScheduleRegionWO;

        Log.i(TAG+" Full URL GET",Full_url);

        client = new AsyncHttpClient();
        // The value is in milliseconds, so a server that gives no answer within 10 seconds ends in
        // one of the onFailure handlers.
        client.setTimeout(10000);
        client.get(getActivity(),Full_url,new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // When the response returned by REST has a 2xx Http response code
                System.out.println("success");
                System.out.println("status code "+statusCode);
                System.out.println("response "+response);

                // The response can arrive after the fragment is detached; at that point
                // getActivity is null and getString would throw IllegalStateException, so nothing
                // is touched.
                if(getActivity()!=null && isAdded()){
                    try {
                        JSONArray JsonData = response.getJSONArray("data");

                        // create bar count wo
                        ArrayList<String> xVals = new ArrayList<String>();
                        ArrayList<BarEntry> yVals1 = new ArrayList<>();
                        ArrayList<BarEntry> yVals2 = new ArrayList<>();

                        // Header row at position 0. Its arguments follow the constructor order
                        // used for data rows: region, region_fms, schedule, WO.
                        dataGrafikList.add(new DataScheduleGrafik("Region","","Schedule","WO"));
                        mAdapter.notifyItemInserted(dataGrafikList.size() - 1);

                        // Each bar uses the loop index i as its x value, which is also its index
                        // in xVals, so IndexAxisValueFormatter labels position i with that
                        // region's name. An empty data array adds no rows or bars, but the totals
                        // are still shown.
                        for (int i = 0; i < JsonData.length(); i++) {
                            JSONObject temp_data = JsonData.getJSONObject(i);

                            String region_bismo = temp_data.getString("region_bismo");
                            String region_fms = temp_data.getString("region_fms");
                            String total_wo = temp_data.getString("total_wo");
                            String total_schedule = temp_data.getString("total_schedule");

                            dataGrafik = new DataScheduleGrafik(region_bismo,region_fms,total_schedule,total_wo);
                            dataGrafikList.add(dataGrafik);
                            mAdapter.notifyItemInserted(dataGrafikList.size() - 1);

                            xVals.add(region_bismo);
                            // The totals arrive as JSON strings and are parsed to int for the bar
                            // heights.
                            yVals1.add(new BarEntry(i,Integer.valueOf(total_wo)));
                            yVals2.add(new BarEntry(i,Integer.valueOf(total_schedule)));
                        }

                        //set detail region
                        all_wo_allregion = response.getInt("total_all_region");
                        schedule_allregion = response.getInt("total_schedule_region");

                        //set view all region
                        tv_wo.setText(String.valueOf(all_wo_allregion));
                        tv_schedule.setText(String.valueOf(schedule_allregion));

                        //set grafik ke dalam bar chart
                        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xVals));
                        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                        mChart.getAxisLeft().setStartAtZero(true);
                        mChart.getXAxis().setAxisMinimum(0f);
                        System.out.println("max value axix "+ xVals.size());

                        // The axis runs from 0 to the region count; with 3 regions the range is
                        // 0..3, one unit for each group.
                        mChart.getXAxis().setAxisMaximum(xVals.size());

                        BarDataSet set1 = new BarDataSet(yVals1, getString(R.string.label_grafik));
                        set1.setColor(Color.BLUE);

                        BarDataSet set2 = new BarDataSet(yVals2, getString(R.string.label_schedule));
                        set2.setColor(Color.RED);

                        mChart.getXAxis().setCenterAxisLabels(true);

                        // The argument order sets the order inside each group: schedule (red)
                        // comes first, then WO (blue).
                        BarData data = new BarData(set2,set1);
                        data.setBarWidth(0.45f); // set custom bar width
                        // groupBars(fromX, groupSpace, barSpace): each group is 2 × (0.45 + 0.02)
                        // + 0.06 = 1.0 wide. Groups for i = 0..n-1 therefore tile [0, n] exactly,
                        // and the centred labels sit under each pair. If the width or spacing
                        // changes without keeping this sum at 1, the bars drift away from the axis
                        // range set above.
                        data.groupBars(0f, 0.06f, 0.02f); // perform the "explicit" grouping
                        mChart.setData(data); // set the data and list of lables into chart

                        mChart.getDescription().setEnabled(false);
                        mChart.animateY(2000);
                        //membuat label untuk bar
                        XYMarkerView mv = new XYMarkerView(getActivity(), mChart);
                        mv.setChartView(mChart); // For bounds control
                        mChart.setMarker(mv); // Set the marker to the chart

                        mChart.invalidate();

                        ll_progress.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_progress.setVisibility(View.VISIBLE);
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                        progressBar.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);

                System.out.println("failure");
                System.out.println("status code "+statusCode);
                System.out.println("response "+ response);

                if(getActivity()!=null && isAdded()){
                    ll_progress.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                super.onFailure(statusCode, headers, error, response);

                System.out.println("failure");
                System.out.println("status code "+statusCode);
                System.out.println("response "+ response);

                if(getActivity()!=null && isAdded()){

                    ll_progress.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    if(statusCode==401){
                        try {
                            String error_msg = response.getString("error");
                            System.out.println("error "+ error_msg);
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ll_error.setVisibility(View.VISIBLE);
                            tv_error.setText(getString(R.string.error_server));
                        }
                    }else{
                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(getString(R.string.error_server));
                    }
                }
            }
        });
    }

    private ArrayList<BarDataSet> getDataSet() {
        ArrayList<BarDataSet> dataSets = null;

        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        BarEntry v1e1 = new BarEntry(110.000f, 0);
        valueSet1.add(v1e1);
        BarEntry v1e2 = new BarEntry(40.000f, 1);
        valueSet1.add(v1e2);
        BarEntry v1e3 = new BarEntry(60.000f, 2);
        valueSet1.add(v1e3);
        BarEntry v1e4 = new BarEntry(30.000f, 3);
        valueSet1.add(v1e4);
        BarEntry v1e5 = new BarEntry(90.000f, 4);
        valueSet1.add(v1e5);
        BarEntry v1e6 = new BarEntry(100.000f, 5);
        valueSet1.add(v1e6);

        ArrayList<BarEntry> valueSet2 = new ArrayList<>();
        BarEntry v2e1 = new BarEntry(150.000f, 0);
        valueSet2.add(v2e1);
        BarEntry v2e2 = new BarEntry(90.000f, 1);
        valueSet2.add(v2e2);
        BarEntry v2e3 = new BarEntry(120.000f, 2);
        valueSet2.add(v2e3);
        BarEntry v2e4 = new BarEntry(60.000f, 3);
        valueSet2.add(v2e4);
        BarEntry v2e5 = new BarEntry(20.000f, 4);
        valueSet2.add(v2e5);
        BarEntry v2e6 = new BarEntry(80.000f, 5);
        valueSet2.add(v2e6);

        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "Brand 1");
        barDataSet1.setColor(Color.rgb(0, 155, 0));
        BarDataSet barDataSet2 = new BarDataSet(valueSet2, "Brand 2");
        barDataSet2.setColors(ColorTemplate.COLORFUL_COLORS);

        dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);
        return dataSets;
    }

    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<>();
        xAxis.add("JAN");
        xAxis.add("FEB");
        xAxis.add("MAR");
        xAxis.add("APR");
        xAxis.add("MAY");
        xAxis.add("JUN");

        return xAxis;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing true also interrupts requests still in flight; the handlers check isAdded as
        // well, in case a response is already being delivered.
        if(client!=null){
            client.cancelAllRequests(true);
        }
    }
}
