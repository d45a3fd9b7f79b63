/*
 * Tests the two finding lists, in progress and completed, which Findings.list picks by its
 * boolean. The tests cover row counts from the stub data and toolbar search by code (ignoring
 * case), by a partial code and by other row text such as a word of the description. They also
 * cover a pull to refresh that shows a change another client posted, the toolbar being restored
 * after leaving a detail, and the server's error text when the token is revoked. Server changes
 * are made by plain HTTP POSTs to the stub, outside the app.
 */
package com.developer.bismo.WorkOrderFinding;

import static com.developer.bismo.WorkOrderFinding.Findings.list;
import static com.developer.bismo.WorkOrderFinding.Findings.row;
import static com.developer.bismo.WorkOrderFinding.Findings.rowTexts;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** The findings of the technician's service point: in progress and completed, searched from the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class ListWOFindingProgressFragmentTest {
    /**
     * A new server per test instance, stopped in tearDown.
     */
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inProgressListSearchesRefreshesOpensTheDetailAndComesBackWithItsToolbar() throws Exception {
        WorkOrderFindingActivity activity = Findings.open();
        assertEquals(activity.getString(R.string.menu_findings), activity.tv_title.getText().toString());
        RecyclerView list = list(activity, false);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, row(list, "#FD-0002")).contains("On The Way|Critical|"));

        EditText search = activity.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Lower-case fd-0004 still finds FD-0004, so matching by code ignores case.
        search.setText("fd-0004");
        Host.step();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, 0).startsWith("#FD-0004|"));
        search.setText("leaning"); // a word of the problem's description
        Host.step();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, 0).startsWith("#FD-0002|"));

        // another device starts driving to FD-0001; a pull on the list shows it
        post(Constant.API.POSTUPDATESTATUSWO, "{\"code_wo\":\"FD-0001\",\"id_status\":\"" + Constant.Code.StatusWOOnTheWay + "\"}");
        // The post bypasses the app, so the list only learns of it through the refresh; the count
        // stays 6 while FD-0001's status changes.
        refresh((SwipeRefreshLayout) list.getParent());
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 6));
        assertTrue(rowTexts(list, row(list, "#FD-0001")).contains("On The Way|"));

        Findings.detail(activity, false, "FD-0001");
        // The detail hides the search view, and back must restore it along with the title row and
        // the title text.
        assertEquals(View.GONE, activity.searchView.getVisibility());
        activity.onBackPressed();
        assertTrue(Findings.inList(activity, "FD-0001").startsWith("#FD-0001|"));
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        assertEquals(View.VISIBLE, activity.ll_title.getVisibility());
        assertEquals(activity.getString(R.string.menu_findings), activity.tv_title.getText().toString());
        // The search still filters after returning, on the list found again by list().
        search.setText("FD-0005");
        Host.step();
        assertEquals(1, list(activity, false).getAdapter().getItemCount());
    }

    @Test
    public void completedListShowsTheFinishedFindings() throws Exception {
        WorkOrderFindingActivity activity = Findings.open();
        RecyclerView list = list(activity, true);
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(rowTexts(list, row(list, "#FD-0008")).contains("Completed|"));
        EditText search = activity.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        search.setText("Bintaro");
        Host.step();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, 0).startsWith("#FD-0008|"));
        // The partial code 0007 matches a single row, so the search matches part of a code.
        search.setText("0007");
        Host.step();
        assertEquals(1, list.getAdapter().getItemCount());

        Findings.detail(activity, true, "FD-0007");
        assertEquals("Completed|", Findings.text(activity, R.id.tv_status_wo_detail));
        // A completed finding shows neither action button.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_button_wo_detail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_button2_wo_detail).getVisibility());
    }

    @Test
    public void aRevokedTokenShowsTheServersAnswer() throws Exception {
        WorkOrderFindingActivity activity = Findings.open();
        // The refresh then gets Unauthenticated from the server, and that text appears in
        // tv_error, found three parents above the list.
        post(Constant.API.POSTLOGOUT, "{\"user_id\":\"1\"}"); // signed out on another device
        refresh((SwipeRefreshLayout) list(activity, true).getParent());
        TextView error = ((View) list(activity, true).getParent().getParent().getParent()).findViewById(R.id.tv_error);
        assertTrue(Host.until(() -> "Unauthenticated".equals(error.getText().toString())));
    }

    /** What the user's pull on the list does. */
    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // The refresh listener is held in SwipeRefreshLayout's private mListener field, read by
        // reflection; setRefreshing(true) is set first, as a real pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Host.step();
    }

    /**
     * Sends a raw JSON body straight to the stub server; getResponseCode makes the request
     * complete before the method returns, and the answer is ignored.
     */
    static void post(String url, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        http.getResponseCode();
    }
}
