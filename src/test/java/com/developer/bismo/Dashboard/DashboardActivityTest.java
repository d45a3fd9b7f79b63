/*
 * Drives the dashboard from Home's drawer against the stub server and checks that each chart
 * screen's table, totals and bar marker match the server's stored work orders. The open helper
 * signs in, opens the dashboard and taps a card, then waits on table until the chart fragment's
 * rows have loaded. Every assertion reads whatever fragment currently fills the dashboard's form
 * container, so the screen reached by a row tap or by back presses is the one checked. The marker
 * helper taps a bar and redraws the chart so the marker's text is current. The retry test
 * overrides the server's answers, then restarts the server to bring the stored data back.
 */
package com.developer.bismo.Dashboard;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.row;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.tap;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.developer.bismo.HomeActivity;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The dashboard's charts show the figures the server computes from its stored work orders. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Started fresh for each test so handlers overridden in one test do not leak into the next.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void correctiveOrdersPerRegionThenPerBaseCamp() throws Exception {
        // Four rows means the header plus three data rows before any assertion reads them.
        DashboardActivity dashboard = open("Grafik WO Corrective Maintenance", 4);
        RecyclerView table = dashboard.findViewById(R.id.recycle_wo_region_grafik);
        assertEquals("Region|WO Open|WO Close|Duration|", rowTexts(table, 0));
        // Columns are region, open, closed and duration, so JAKARTA has 8 + 2 = 10 orders in all,
        // which the bar marker below repeats.
        assertEquals("JAKARTA|8|2|3.8 h|", rowTexts(table, 1));
        assertEquals("JABAR|1|0|2 h|", rowTexts(table, 2));
        // More than one laid-out child shows the rows are really drawn and not only counted by the
        // adapter.
        assertTrue(table.getChildCount() > 1);
        // Totals read as all, open and closed: 11 = 9 + 2, and 9 open is JAKARTA's 8 plus JABAR's
        // 1.
        assertEquals("11|9|2|", totals(dashboard));

        // a tap on the first bar shows its region and total in the marker
        BarChart chart = dashboard.findViewById(R.id.chart_wo_region_grafik);
        // The x is 40 dp in from the chart's left edge plus 20 px, which lands on the first bar;
        // the marker shows the 10 orders as a float.
        assertEquals("JAKARTA (10.0)", marker(chart, 40 * chart.getResources().getDisplayMetrics().density + 20));

        // Tapping JAKARTA's row narrows the data to its base camps, shown by a new fragment in the
        // same container.
        tap(table, 1);
        // The base camp screen's table is looked up again because the old view belongs to the
        // replaced fragment.
        table = table(dashboard, GrafikBaseCampFragment.class, 2);
        assertEquals("Basecamp Kebayoran|8|2|3.8 h|", rowTexts(table, 1));
        // The totals now cover JAKARTA alone: 10 = 8 + 2, matching its row on the region screen.
        assertEquals("10|8|2|", totals(dashboard));
    }

    @Test
    public void preventiveOrdersByValuationGroupAndAgainstTheSchedule() throws Exception {
        // The preventive card reuses the region screen, with a heading and a valuation group
        // filter of its own.
        DashboardActivity dashboard = open("Grafik WO Preventive Maintenance", 4);
        RecyclerView table = dashboard.findViewById(R.id.recycle_wo_region_grafik);
        assertEquals("Preventive Work Orders by Region|", text(dashboard, R.id.tv_name_region_grafik));
        assertEquals("JAKARTA|3|2|7.2 h|", rowTexts(table, 1));
        // JAKARTA's 3 + 2 = 5 leaves one more order outside it to reach the total of 6.
        assertEquals("6|4|2|", totals(dashboard));

        Spinner groups = dashboard.findViewById(R.id.spinner_valuation_region_grafik);
        assertEquals(4, groups.getCount());
        groups.setSelection(1); // Network equipment: PM-0002, PM-0003 open, PM-0005 closed
        // A new selection reloads from the server, so the test polls until the totals change
        // instead of reading them at once.
        assertTrue(Host.until(() -> "3|2|1|".equals(totals(dashboard))));
        assertEquals("JAKARTA|2|1|3.3 h|", rowTexts(table, 1));
        // A region with no orders in the chosen group still gets a row, with zero counts and 0 h
        // duration.
        assertEquals("JABAR|0|0|0 h|", rowTexts(table, 2));

        tap(table, 1);
        RecyclerView camps = table(dashboard, GrafikBaseCampFragment.class, 2);
        ((Spinner) shown(dashboard).findViewById(R.id.spinner_valuation_region_grafik)).setSelection(2); // Infrastructure
        assertTrue(Host.until(() -> "2|1|1|".equals(totals(dashboard))));
        assertEquals("Basecamp Kebayoran|1|1|13 h|", rowTexts(camps, 1));

        // Two back presses leave the base camp screen and then the region screen, and the step
        // that follows lets the menu lay out again.
        dashboard.onBackPressed();
        dashboard.onBackPressed();
        Host.step();
        RecyclerView menu = dashboard.findViewById(R.id.recycle_dashboard);
        menu.getLayoutManager().findViewByPosition(row(menu, "Grafik Schedule")).findViewById(R.id.card_dashboard).performClick();
        RecyclerView schedule = table(dashboard, GrafikScheduleWOPMFragment.class, 4);
        // The schedule table has no duration column; it compares scheduled preventive orders with
        // the orders made.
        assertEquals("Region|Schedule|WO|", rowTexts(schedule, 0));
        assertEquals("JAKARTA|5|5|", rowTexts(schedule, 1));
        assertEquals("JABAR|2|1|", rowTexts(schedule, 2));
        assertTrue(schedule.getChildCount() > 1);
        // The first total is left empty on this screen; 7 = 5 + 2 scheduled and 6 = 5 + 1 orders.
        assertEquals("|7|6|", totals(dashboard));
        // the second bar of a group (at x 0.735 of JAKARTA's group) is named by its own group
        BarChart chart = shown(dashboard).findViewById(R.id.chart_wo_region_grafik);
        float dp = chart.getResources().getDisplayMetrics().density;
        // Data x 0.735 is scaled by the axis maximum onto the plot width, taken as the chart width
        // less 48 dp and starting 40 dp from the left.
        assertEquals("JAKARTA (5.0)", marker(chart, 40 * dp + 0.735f / chart.getXAxis().getAxisMaximum() * (chart.getWidth() - 48 * dp)));
    }

    @Test
    public void anUnreadableAnswerShowsRetryWhichLoadsTheTableOnce() throws Exception {
        // Both handlers replace the stored data with minimal answers that the region screen shows
        // as an error.
        server.on("GET", "api/getdatavaluation", r -> StubServer.Response.ok(new JSONArray("[{\"id\":\"1\"}]")));
        server.on("POST", "api/getdatagrafikregionwo", r -> StubServer.Response.ok(StubServer.obj("data",
                new JSONArray("[{\"region_bismo\":\"JAKARTA\",\"region_fms\":\"JKT\",\"wo\":\"1\",\"woc\":\"0\",\"total\":\"1\",\"durasi\":\"1 h\"}]"))));
        DashboardActivity dashboard = open("Grafik WO Preventive Maintenance", 2);
        // Polled because the error panel appears only after the asynchronous request has failed.
        assertTrue(Host.until(() -> dashboard.findViewById(R.id.ll_error_region_grafik).getVisibility() == View.VISIBLE));
        assertEquals(dashboard.getString(R.string.error_server) + "|", text(dashboard, R.id.tv_error_region_grafik));

        int port = server.port();
        server.stop();
        // A server restarted on the same port drops the overriding handlers, so the retry gets the
        // stored data again.
        server = StubServer.start(port);
        dashboard.findViewById(R.id.tv_try_region_grafik).performClick();
        // The progress panel disappearing marks the end of the retried load.
        assertTrue(Host.until(() -> dashboard.findViewById(R.id.ll_progress_region_grafik).getVisibility() == View.GONE));
        RecyclerView table = dashboard.findViewById(R.id.recycle_wo_region_grafik);
        // Exactly four items shows that the retry loaded the table once, and did not add the rows
        // a second time after the first.
        assertEquals(4, table.getAdapter().getItemCount());
        assertEquals("JABAR|1|0|24 h|", rowTexts(table, 2));
    }

    /** Signs the technician in, opens Dashboard from Home's drawer and taps the card; waits for that many table rows. */
    private static DashboardActivity open(String card, int rows) throws Exception {
        // All 17 module flags are "1", so the Dashboard entry in the drawer is shown.
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        HomeActivity home = Host.start(HomeActivity.class, new Intent());
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.ll_dashboard).performClick();
        // 300 ms is enough for Home to start the dashboard, which follow then moves to.
        DashboardActivity dashboard = (DashboardActivity) Host.follow(home, 300);
        RecyclerView menu = dashboard.findViewById(R.id.recycle_dashboard);
        assertEquals(3, menu.getAdapter().getItemCount());
        // With all three cards laid out, row can find any card by its text without scrolling.
        assertEquals(3, menu.getChildCount()); // two cards a row, all rows shown
        menu.getLayoutManager().findViewByPosition(row(menu, card)).findViewById(R.id.card_dashboard).performClick();
        table(dashboard, GrafikRegionWOFragment.class, rows);
        return dashboard;
    }

    /** The table of the chart screen shown, once it has that many rows. */
    private static RecyclerView table(DashboardActivity dashboard, Class<? extends Fragment> screen, int rows) throws Exception {
        // Polls until the container holds the requested fragment type with its view created and at
        // least that many rows, since the fragment swap and the data load each finish later.
        assertTrue(Host.until(() -> {
            Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.form_dashboard);
            return screen.isInstance(shown) && shown.getView() != null
                    && ((RecyclerView) shown.getView().findViewById(R.id.recycle_wo_region_grafik)).getAdapter().getItemCount() >= rows;
        }));
        return shown(dashboard).findViewById(R.id.recycle_wo_region_grafik);
    }

    private static View shown(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.form_dashboard).getView();
    }

    /** Taps the chart at that x (pixels) and returns the marker's text. */
    private static String marker(BarChart chart, float x) {
        // Down and up at the same point, 50 ms apart, read as a tap that highlights the bar under
        // x, with y 100 px inside the plot.
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100, 0));
        // Drawing onto an offscreen bitmap makes the chart draw the highlighted bar's marker and
        // fill in its text.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // The marker is read from the chart's private field by reflection.
        MarkerView marker = ReflectionHelpers.getField(chart, "marker");
        return ((TextView) marker.findViewById(R.id.tvContent)).getText().toString();
    }

    /** All, open and closed as the screen shown writes them. */
    private static String totals(DashboardActivity dashboard) {
        View shown = shown(dashboard);
        // Each value is followed by a bar, so an empty field still keeps its position, as in the
        // schedule screen's "|7|6|".
        return ((TextView) shown.findViewById(R.id.tv_all_wo_region_grafik)).getText() + "|"
                + ((TextView) shown.findViewById(R.id.tv_wo_open_region_grafik)).getText() + "|"
                + ((TextView) shown.findViewById(R.id.tv_wo_closed_region_grafik)).getText() + "|";
    }
}
