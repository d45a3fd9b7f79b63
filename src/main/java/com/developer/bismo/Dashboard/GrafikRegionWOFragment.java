/*
 * Shows work-order figures per region as a list and a bar chart, and opens a per-region drill-down
 * when a data row is tapped. onCreateView reads the chart type and title from the arguments and
 * wires the list and touch handling. For type "1" it loads valuation groups first; for any other
 * type it posts straight for the region data. GetDataValuation fills the spinner, and each spinner
 * selection sets valuation_group and reloads through GetDataGrafikWO. Both requests share the
 * single client field, which GetDataGrafikWO and onDestroyView cancel. Each response callback
 * returns early once the fragment is detached, and each reload must clear dataGrafikList first
 * because the success handler appends a header row plus one row per region.
 */
package com.developer.bismo.Dashboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.developer.bismo.adapter.GrafikRegionAdapter;
import com.developer.bismo.adapter.SpinnerValuationadapter;
import com.developer.bismo.entity.DataGrafik;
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

public class GrafikRegionWOFragment extends Fragment {
    private static String TAG = "GrafikRegionWOFragment";

    /**
     * Whole-report totals, read from the response's total_region, total_wo_close and total_wo_open
     * fields rather than summed from the rows.
     */
    private int all_wo_allregion = 0;
    private int wo_open_allregion = 0;
    private int wo_close_allregion = 0;
    /**
     * tipe_grafik and title come from the arguments and are passed on to the drill-down.
     * valuation_group starts at "0", the id of the ALL entry, and is replaced by each spinner
     * selection.
     */
    private String tipe_grafik = "", title = "", valuation_group ="0";
    /**
     * Shared by both requests and replaced on each call, so cancelling here reaches only the most
     * recently created client.
     */
    private AsyncHttpClient client;

    @BindView(R.id.recycle_wo_region_grafik)
    RecyclerView recycle_wo;
    @BindView(R.id.chart_wo_region_grafik)
    BarChart mChart;
    @BindView(R.id.tv_all_wo_region_grafik)
    TextView tv_all_wo;
    @BindView(R.id.tv_wo_open_region_grafik)
    TextView tv_wo_open;
    @BindView(R.id.tv_wo_closed_region_grafik)
    TextView tv_wo_closed;
    @BindView(R.id.tv_name_region_grafik)
    TextView tv_name_grafik;

    //error
    @BindView(R.id.tv_error_region_grafik)
    TextView tv_error;
    @BindView(R.id.tv_try_region_grafik)
    TextView tv_try;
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
     * The adapter's backing list; after a successful load index 0 holds the header row, so data
     * rows start at 1.
     */
    private List<DataGrafik> dataGrafikList;
    private GrafikRegionAdapter mAdapter;
    private DataGrafik dataGrafik;

    /**
     * Filled only by GetDataValuation, with the ALL entry always first.
     */
    private List<ValuationGroup> valuationGroupList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grafikregionwo, container, false);
        ButterKnife.bind(this, view);

        // The host must be DashboardActivity, since its toolbar is fetched through this cast.
        // Without arguments tipe_grafik stays empty, the title is left unchanged, and the chart
        // loads with an empty type.
        Toolbar toolbar = (Toolbar) ((DashboardActivity) getActivity()).findViewById(R.id.toolbar_dashboard);
        Bundle bundle = getArguments();

        if( bundle!=null){
            tipe_grafik = bundle.getString("tipe_grafik");
            title = bundle.getString("title");
            Log.i(TAG+" tipe_wo", tipe_grafik);
            Log.i(TAG+" title", title);
            toolbar.setTitle(title);
            tv_name_grafik.setText(title);
        }
        // The adapter keeps this same list instance, so rows are always added and cleared in place
        // and announced with notify calls rather than by swapping the list.
        dataGrafikList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_wo.setLayoutManager(mLayoutManager);
        recycle_wo.setItemAnimator(new DefaultItemAnimator());
        recycle_wo.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mAdapter = new GrafikRegionAdapter(getActivity(), dataGrafikList);
        recycle_wo.setAdapter(mAdapter);
        // Retry clears the old rows first; otherwise the next success would append a second header
        // row and duplicate every region.
        tv_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataGrafikList.clear();
                mAdapter.notifyDataSetChanged();
                GetDataGrafikWO(tipe_grafik,valuation_group);
            }
        });


        // Taps arrive with adapter positions, which can be -1 for a view without one, hence the
        // bounds check below.
        recycle_wo.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycle_wo, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (position < 0 || position >= dataGrafikList.size()) {
                    return;
                }

                DataGrafik dataGrafik = dataGrafikList.get(position);
                // Position 0 is the header row and is ignored. For example, with two regions
                // loaded, tapping position 2 opens GrafikBaseCampFragment with the second region's
                // region_bismo and region_fms, plus the same type and title.
                switch (position){
                    case 0:
                        break;
                    default:
                        Fragment fragment = new GrafikBaseCampFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("tipe_grafik", tipe_grafik);
                        bundle.putString("title", title);
                        bundle.putString("region_bismo", dataGrafik.getRegion_bismo());
                        bundle.putString("region_fms", dataGrafik.getRegion_fms());
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,R.anim.exit_to_right);
                        fragmentTransaction.replace(R.id.form_dashboard, fragment);
                        // Added to the back stack so Back returns to this region view, playing the
                        // reverse animations.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        break;
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Type "1" shows the valuation picker and leaves the chart load to GetDataValuation; any
        // other type loads at once with valuation_group "0".
        if(tipe_grafik.equalsIgnoreCase("1"))
        { GetDataValuation();rl_valuation.setVisibility(View.VISIBLE);}
        else
            GetDataGrafikWO(tipe_grafik,valuation_group);
        iv_choose_valuation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon only opens the spinner's dropdown.
                spin_valuation.performClick();
            }
        });

        return view;
    }

    /**
     * Fills the valuation spinner, with "ALL" always first. If this request fails or its list can't
     * be read, the chart still loads with the current valuation_group.
     */
    private void GetDataValuation() {
        // The same progress area is reused by the chart request that follows.
        ll_progress.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        String api = Constant.API.GetDataValuation;
        Log.i(TAG+" Full URL GET", api);

        // This is the client that GetDataGrafikWO cancels before posting its own request.
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.get(getActivity(), api, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                // The response can arrive after the fragment is detached, when getString and the
                // views can no longer be used, so it is dropped.
                if (getActivity() == null || !isAdded()) return;

                valuationGroupList = new ArrayList<>();
                // ALL uses id "0", which matches the initial valuation_group, so choosing it
                // requests the unfiltered data.
                valuationGroupList.add(new ValuationGroup("0", "0", "ALL"));
                try {

                    for (int i =0; i<response.length();i++)
                    {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String code = jsonObject.getString("code");
                        String name = jsonObject.getString("name");
                        valuationGroupList.add(new ValuationGroup(id, code, name));
                    }

                    SpinnerValuationadapter valuationadapter = new SpinnerValuationadapter(getActivity(), R.layout.custom_spinner_short,R.id.title,valuationGroupList);
                    spin_valuation.setAdapter(valuationadapter);
                    // Every selection resets the rows and reloads the chart, including the one
                    // Spinner reports for its initial item once the adapter is set; on this path
                    // that is what starts the first chart load.
                    spin_valuation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View arg1, int position, long id) {

                            ValuationGroup clickedItem = (ValuationGroup) adapterView.getItemAtPosition(position);
                            String id_valuation = clickedItem.getId_valuation();
                            String name_valuation = clickedItem.getName_valuation();
                            Log.i("Id:",id_valuation);
                            Log.i("name:",name_valuation);
                            valuation_group = id_valuation;

                            dataGrafikList.clear();
                            mAdapter.notifyDataSetChanged();
                            GetDataGrafikWO(tipe_grafik,valuation_group);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                            Log.i("Message", "Nothing is selected");
                        }
                    });
                    }
                catch (JSONException e)
                {
                    // A malformed item ends the loop before the adapter is set, so the picker
                    // stays empty, but the chart still loads with the current group.
                    e.printStackTrace();
                    GetDataGrafikWO(tipe_grafik,valuation_group);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both failure overloads fall back to loading the chart with the current
                // valuation_group, leaving the picker empty.
                super.onFailure(statusCode, headers, responseString, throwable);
                if (getActivity() == null || !isAdded()) return;

                GetDataGrafikWO(tipe_grafik,valuation_group);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (getActivity() == null || !isAdded()) return;
                GetDataGrafikWO(tipe_grafik,valuation_group);
            }
        });
    }
    /**
     * Posts the type and valuation group as JSON. On success it appends a header row and one row
     * per region, plots each region's total as a bar and fills the three total labels. Callers
     * must clear dataGrafikList beforehand.
     */
    private void GetDataGrafikWO(final String tipeGrafik, String id_valuation_group) {
        ll_progress.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        String api = Constant.API.GetDataGrafikRegionWO;
        Log.i(TAG+" Full URL POST", api);

        if (client != null) {
            // A still-running earlier load, such as one started by a previous spinner selection,
            // is cancelled before this one can add rows.
            client.cancelAllRequests(true);
        }
        client = new AsyncHttpClient();
        client.setTimeout(10000);
        JSONObject jsonParams = new JSONObject();
        try {

            // putOpt skips null values, so a null type or group is left out of the body rather
            // than sent as null.
            jsonParams.putOpt("tipe_wo", tipeGrafik);
            jsonParams.putOpt("val_group", id_valuation_group);

        } catch (JSONException e) {
            e.printStackTrace();
            // The error state used throughout keeps the progress container visible with its bar
            // hidden, and shows the error row with the generic server message.
            ll_progress.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
            progressBar.setVisibility(View.GONE);
        }

        System.out.println("input "+jsonParams.toString());

        StringEntity stringEntity = null;
        try {
            stringEntity = new StringEntity(jsonParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ll_progress.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.VISIBLE);
            tv_error.setText(getString(R.string.error_server));
            progressBar.setVisibility(View.GONE);
        }

        client.post(getActivity(), api, stringEntity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int responseCode, Header[] headers, JSONObject response) {
                super.onSuccess(responseCode, headers, response);
                System.out.println("success");
                System.out.println("status code "+responseCode);
                System.out.println("response "+response);

                if (getActivity() == null || !isAdded()) return;

                try {
                    JSONArray jsonArray = response.getJSONArray("data");
                    List<String> months = new ArrayList<String>();
                    List<BarEntry> entries = new ArrayList<BarEntry>();
                    // The header row goes first so the list shows column titles at position 0; its
                    // empty strings fill the fields the header does not use.
                    dataGrafikList.add(new DataGrafik("Region", "","WO Open","WO Close","","Duration"));
                    mAdapter.notifyItemInserted(dataGrafikList.size() - 1);
                    // For example, data
                    // [{region_bismo:"A",…,total:"5"},{region_bismo:"B",…,total:"3"}] gives the
                    // rows header, A, B, and bars at x 0 (height 5, labelled A) and x 1 (height 3,
                    // labelled B). This works because bar index i matches the index in months.
                    for (int i = 0; i< jsonArray.length();i++)
                    {
                        JSONObject dataobj = jsonArray.getJSONObject(i);
                        String region_bismo = dataobj.getString("region_bismo");
                        String region_fms = dataobj.getString("region_fms");
                        String wo_open = dataobj.getString("wo");
                        String wo_close = dataobj.getString("woc");
                        String total_wo = dataobj.getString("total");
                        String duration = dataobj.getString("durasi");
                        dataGrafik = new DataGrafik(region_bismo, region_fms, wo_open, wo_close, total_wo,duration);

                        dataGrafikList.add(dataGrafik);
                        mAdapter.notifyItemInserted(dataGrafikList.size() - 1);
                        months.add(region_bismo);
                        entries.add(new BarEntry(i, Integer.valueOf(total_wo)));
                    }
                    // These totals come from separate top-level fields, and nothing here checks
                    // them against the rows.
                    all_wo_allregion = response.getInt("total_region");
                    wo_close_allregion = response.getInt("total_wo_close");
                    wo_open_allregion = response.getInt("total_wo_open");
                    tv_all_wo.setText(String.valueOf(all_wo_allregion));
                    tv_wo_closed.setText(String.valueOf(wo_close_allregion));
                    tv_wo_open.setText(String.valueOf(wo_open_allregion));

                    // IndexAxisValueFormatter labels each x index with the same-index entry of
                    // months, which holds the region_bismo names.
                    mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(months));
                    mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                    mChart.getAxisLeft().setStartAtZero(true);

                    BarDataSet dataSet = new BarDataSet(entries, getString(R.string.label_grafik));
                    dataSet.setColor(Color.BLUE);
                    BarData data = new BarData(dataSet);
                    mChart.getDescription().setEnabled(false);
                    mChart.setData(data);
                    mChart.animateY(2000);

                    XYMarkerView mv = new XYMarkerView(getActivity(), mChart);
                    // The marker shows the values of a touched bar, and setChartView lets it keep
                    // within the chart's bounds.
                    mv.setChartView(mChart); // For bounds control
                    mChart.setMarker(mv);

                    mChart.invalidate();
                    // Only the progress container needs hiding on success, because the error row
                    // was already hidden when the load began.
                    ll_progress.setVisibility(View.GONE);

                }
                catch (JSONException e)
                {
                    // A missing or mistyped field leaves any rows appended so far in the list and
                    // then shows the error.
                    e.printStackTrace();
                    ll_progress.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.VISIBLE);
                    tv_error.setText(getString(R.string.error_server));
                    progressBar.setVisibility(View.GONE);
                }

            }
            @Override
            public void onFailure(int responseCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(responseCode, headers, responseString, throwable);
                System.out.println("failure");
                System.out.println("status code "+responseCode);
                System.out.println("response "+responseString);

                if (getActivity() == null || !isAdded()) return;

                ll_progress.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText(getString(R.string.error_server));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int responseCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(responseCode, headers, throwable, errorResponse);
                System.out.println("failure");
                System.out.println("status code "+responseCode);
                System.out.println("response "+errorResponse);

                if (getActivity() == null || !isAdded()) return;

                ll_progress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // A 401 whose JSON body has an error field shows the server's own text. Any other
                // JSON failure, or a 401 without that field, shows the generic message.
                if (responseCode == 401 && errorResponse != null) {
                    try {
                        String error = errorResponse.getString("error");
                        System.out.println("error "+error);

                        ll_error.setVisibility(View.VISIBLE);
                        tv_error.setText(error);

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

        // Cancels the pending request so its callbacks stop reaching this view; the isAdded checks
        // in the handlers cover any response that still arrives.
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }


    /**
     * Turns raw touches on the list into tap and long-press callbacks that carry the touched
     * child's adapter position. Each intercepted event goes to the GestureDetector, and
     * onSingleTapUp returning true makes the detector report the tap, which fires onClick.
     * Interception always returns false, so the RecyclerView keeps handling scrolling itself.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses come through the detector's own callback, which uses the press
                    // coordinates to find the row.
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
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        /**
         * Left empty because interception never returns true, so RecyclerView routes no events
         * here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Positions are adapter positions and can be -1 when the touched view has none.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
