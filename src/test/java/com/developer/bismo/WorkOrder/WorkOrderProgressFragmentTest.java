/*
 * Robolectric tests of the two work order lists, run against a stub server that each test gets
 * fresh and stops in tearDown. Each test opens the screen through WorkOrderDriver and reads rows
 * as their texts joined by "|". It filters a list by typing into its search box and, for the
 * in-progress list, reloads it by calling the SwipeRefreshLayout listener directly. Changes "from
 * another device" are posted straight to the stub server with HttpURLConnection, so only a reload
 * brings them into the list. The in-progress list is read through R.id.recycle_wo_completed and
 * the completed list through R.id.recycle_wo_progress.
 */
package com.developer.bismo.WorkOrder;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.list;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.row;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;

/** The two lists of the service point's corrective orders: in progress and completed. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderProgressFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts its own server with
     * its own store.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void inProgressListSearchesRefreshesAndOpensTheDetail() throws Exception {
        WorkOrderActivity activity = WorkOrderDriver.open();
        RecyclerView list = list(activity, R.id.recycle_wo_completed);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 1); // rows wrap their content: several show at once
        // contains rather than equals pins only the status and level that follow each other in the
        // row.
        assertTrue(rowTexts(list, row(list, "#WO-0003")).contains("Preparation|High|"));

        EditText search = activity.findViewById(R.id.et_search_wo_completed);
        // The filter matches words beyond the order code, and at 58 the lowercase "wo-0004" still
        // finds "#WO-0004", so matching ignores case.
        search.setText("KEMANG poles");
        // Lets the text watcher filter and the adapter rebind before the count is read.
        Host.step();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, 0).startsWith("#WO-0006|"));
        search.setText("wo-0004");
        Host.step();
        assertTrue(rowTexts(list, 0).startsWith("#WO-0004|"));

        // another device starts driving to WO-0003; a pull on the list shows it
        post(Constant.API.POSTUPDATESTATUSWO, "{\"code_wo\":\"WO-0003\",\"id_status\":\"" + Constant.Code.StatusWOOnTheWay + "\"}");
        // The search box still holds "wo-0004" here, yet the count goes back to 8: a reload
        // replaces the filtered list with the full answer from the server.
        refresh(activity.findViewById(R.id.swipe_wo_completed));
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 8));
        assertTrue(rowTexts(list, row(list, "#WO-0003")).contains("On The Way|"));

        // A real touch on the row, so the row's own click handling opens the detail; the wait ends
        // once the detail's code view exists.
        WorkOrderDriver.tap(list, row(list, "#WO-0003"));
        assertTrue(Host.until(() -> activity.findViewById(R.id.tv_wo_code_wo_detail) != null));
        assertEquals("#WO-0003", ((TextView) activity.findViewById(R.id.tv_wo_code_wo_detail)).getText().toString());
    }

    @Test
    public void anOrderWithAnUnreadableDateIsStillListed() throws Exception {
        // The live stored record is edited before the screen opens, so the first fetch already
        // carries the unparseable date.
        server.store().find("work_orders", "code_wo", "WO-0003").put("created_at", "unknown");
        WorkOrderActivity activity = WorkOrderDriver.open();
        RecyclerView list = list(activity, R.id.recycle_wo_completed);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, row(list, "#WO-0003")).contains("unknown|")); // the raw value
    }

    @Test
    public void completedListShowsTheFinishedOrders() throws Exception {
        WorkOrderActivity activity = WorkOrderDriver.open();
        RecyclerView list = list(activity, R.id.recycle_wo_progress);
        // Polls until the completed list holds its 2 orders instead of reading the count at once.
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(rowTexts(list, row(list, "#WO-0011")).contains("Completed|"));
        ((EditText) activity.findViewById(R.id.et_search_wo_progress)).setText("radio dalam");
        Host.step();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, 0).startsWith("#WO-0010|"));

        WorkOrderDriver.detail(activity, R.id.recycle_wo_progress, "WO-0010");
        assertEquals("Completed|", WorkOrderDriver.text(activity, R.id.tv_status_wo_detail));
        // A completed order hides the stop-clock button on its detail.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_button_wo_detail).getVisibility());
    }

    @Test
    public void aRevokedTokenShowsTheServersAnswer() throws Exception {
        WorkOrderActivity activity = WorkOrderDriver.open();
        // Logging out revokes the token the app still holds, so the next reload is refused and its
        // error text shows in the list's error view.
        post(Constant.API.POSTLOGOUT, "{\"user_id\":\"1\"}"); // signed out on another device
        refresh(activity.findViewById(R.id.swipe_wo_completed));
        TextView error = activity.findViewById(R.id.tv_error_wo_completed);
        assertTrue(Host.until(() -> "Unauthenticated".equals(error.getText().toString())));
    }

    /** What the user's pull on the list does. */
    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // The support SwipeRefreshLayout keeps its listener in the private field mListener, read
        // by reflection; if the field is renamed, getDeclaredField throws NoSuchFieldException.
        // setRefreshing(true) comes first, as a real pull shows the spinner before the listener
        // runs.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Host.step();
    }

    /**
     * setDoOutput(true) makes HttpURLConnection send a POST. Codes of 400 and above are read from
     * the error stream, so refusals still parse into JSON. The "\\A" delimiter reads the whole
     * body as one token; an empty body makes next() throw NoSuchElementException.
     */
    static JSONObject post(String url, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
