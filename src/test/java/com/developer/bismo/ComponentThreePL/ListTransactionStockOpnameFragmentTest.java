/*
 * Tests the stock-opname request screens in two roles. As the technician, the request list is
 * paged, pulled and searched, a request opens its lines in the same recycler, and approving one's
 * own request is refused. As the approver, each line is approved or rejected through decide, the
 * result is checked in the stub's stock and serial tables, and the request then shows Completed.
 * visible and shown read only the views a user can see.
 */
package com.developer.bismo.ComponentThreePL;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.threepl.ThreePLActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Stock-opname requests: the user's own, paged, searched and refreshed; the approver's, decided line by line. */
@RunWith(RobolectricTestRunner.class)
public class ListTransactionStockOpnameFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRequestsArePagedSearchedAndOpenTheirLines() throws Exception {
        // The loop adds SO-0010 to SO-0019 with no lines; with the stub's two requests that makes
        // twelve.
        for (int i = 10; i < 20; i++) {
            server.store().insert("stock_opname_requests", new JSONObject().put("code_stock_req", "SO-00" + i)
                    .put("id_storage", "1").put("region", "JAKARTA").put("created_by", "1").put("created_at", "2024-05-04 10:00:00"));
        }
        ThreePLActivity activity = open("tech@example.com", "tech123", R.id.ll_stock_opname_threepl);
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(list, 10));
        // The newest request is first; an inserted request has no lines, so it shows 0 requested
        // and Completed.
        assertEquals("#SO-0019|4 May 2024 10:00|0 requested||||Completed|", rowTexts(list, 0));
        StockDriver.scrollToEnd(list);
        assertTrue(StockDriver.rows(list, 12));
        // The last of the twelve rows is the oldest request from the stub's data.
        assertEquals("#SO-0001|20 Apr 2024 14:30|2 requested||||Completed|", rowTexts(list, 11));
        StockDriver.slowNetwork(server, () -> StockDriver.pull(activity));
        assertTrue(StockDriver.rows(list, 10));

        SearchView search = activity.findViewById(R.id.searchView);
        // The search is submitted while slowNetwork holds a request, and the lowercase code still
        // finds SO-0002.
        StockDriver.slowNetwork(server, () -> search.setQuery("so-0002", true));
        assertTrue(StockDriver.rows(list, 1));
        StockDriver.pick(list, 0);
        // The lines are read again by the same id, because the request's lines replace its list in
        // the same place.
        RecyclerView lines = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(lines, 2));
        // visible drops hidden views, so the expected text lists only what a user sees, including
        // both decision buttons.
        assertEquals("Supreme|Fiber cable 12 core|5 Meter (Stock opname credit)|Unrestricted|Cut for drop cables|Waiting|Approve|Reject|",
                visible(lines, 0));
        assertEquals("ZTE|GTGO 8-port GPON card|1 Piece (Stock opname credit)|Unrestricted|Card burnt|Waiting|Approve|Reject|",
                visible(lines, 1));
        StockDriver.pick(lines, 1);
        assertEquals("SN-0002|", texts(ShadowDialog.getLatestDialog().findViewById(R.id.list_view)));
        // the maker of a request is not its approver
        decide(lines, 0, R.id.ll_approve_stock, "Mine");
        assertEquals("You are not the approver of this storage", ShadowToast.getTextOfLatestToast());
        // Line id 3 keeps status "0" after the refused approval, so nothing is changed on the
        // server.
        assertEquals("0", server.store().find("stock_opname_lines", "id", "3").getString("status"));

        activity.onBackPressed();
        Host.step();
        activity.findViewById(R.id.fab).performClick();
        Host.step();
        // The fab leads to the new-opname screen, which has no local drafts here.
        assertEquals("Stock Opname|", texts(activity.findViewById(R.id.tv_title)));
        assertEquals(activity.getString(R.string.empty_data) + "|", texts(activity.findViewById(R.id.tv_error)));
    }

    @Test
    public void theApproverDecidesEachLineAndAnApprovedCreditLeavesTheStock() throws Exception {
        ThreePLActivity activity = open("agen@example.com", "agen123", R.id.ll_stock_opname_approve_threepl);
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(list, 2));
        // The approver's screen has no fab, so an approver cannot add a request from it.
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals("#SO-0002|2 May 2024 09:00|2 requested|Storage: Basecamp Kebayoran store|||Waiting|", rowTexts(list, 0));
        StockDriver.pick(list, 0);
        RecyclerView lines = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(lines, 2));

        JSONObject cable = server.store().find("stock", "id", "1");
        cable.put("qty_unrestricted", "3");
        decide(lines, 0, R.id.ll_approve_stock, "Counted twice");
        // With 3 m in stock, approving the 5 m credit is refused with a toast.
        assertEquals("Only 3 Meter in stock", ShadowToast.getTextOfLatestToast());
        cable.put("qty_unrestricted", "100");
        // The same decision is made again after the quantity is set back to 100.
        decide(lines, 0, R.id.ll_approve_stock, "Counted twice");
        assertTrue(Host.until(() -> "Approved: SO-0002".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StockDriver.rows(lines, 2));
        assertTrue(visible(lines, 0).endsWith("|Approved|"));
        assertEquals(View.GONE, StockDriver.view(lines, 0, R.id.ll_button_approve).getVisibility());
        // Approving the credit takes 5 from 100, leaving 95 on the cable row.
        assertEquals("95", cable.getString("qty_unrestricted"));
        assertEquals("Counted twice", server.store().find("stock_opname_lines", "id", "3").getString("approval_notes"));

        decide(lines, 1, R.id.ll_reject_stock, "");
        assertTrue(Host.until(() -> "Rejected: SO-0002".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StockDriver.rows(lines, 2));
        assertTrue(visible(lines, 1).endsWith("|Rejected|"));
        // After the rejection the card keeps its quantity of 2 and SN-0002 stays in storage 1.
        assertEquals("2", server.store().find("stock", "id", "2").getString("qty_unrestricted"));
        assertEquals("1", server.store().find("serial_numbers", "serial", "SN-0002").getString("id_storage"));

        activity.onBackPressed();
        Host.step();
        RecyclerView again = activity.findViewById(R.id.recycle_list);
        assertTrue(StockDriver.rows(again, 2));
        // Once both lines are decided, the reloaded request list shows the request as Completed.
        assertTrue(rowTexts(again, 0).endsWith("|Completed|"));
    }

    /** Logs in, opens 3PL and taps the menu entry. */
    private static ThreePLActivity open(String email, String password, int entry) throws Exception {
        // threePL has run setup on the controller, so the activity is live before the entry is
        // tapped.
        ThreePLActivity activity = StockDriver.threePL(email, password).get();
        activity.findViewById(entry).performClick();
        Host.step();
        return activity;
    }

    /** Taps approve or reject on the line, types the notes and saves them. */
    static void decide(RecyclerView lines, int position, int button, String notes) throws Exception {
        StockDriver.click(lines, position, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ta_notes)).setText(notes);
        // Toasts are cleared before save, so the wait ends only on this decision's answer.
        ShadowToast.reset();
        dialog.findViewById(R.id.ll_save).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        Host.step();
    }

    /** The texts of the row's shown views. */
    static String visible(RecyclerView list, int position) throws Exception {
        // Scrolling and one step lay out the row; findViewByPosition returns null for a row that
        // is not laid out.
        list.scrollToPosition(position);
        Host.step();
        return shown(list.getLayoutManager().findViewByPosition(position));
    }

    /**
     * Walks the view tree depth-first: a hidden view returns "" and hides its children too, a text
     * view gives its text and "|", and a group joins its children in order; a row of TextViews
     * "A", hidden "B" and "C" gives "A|C|".
     */
    private static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof test is in the loop condition, so a view that is neither a TextView nor a
        // ViewGroup adds nothing.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(shown(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
