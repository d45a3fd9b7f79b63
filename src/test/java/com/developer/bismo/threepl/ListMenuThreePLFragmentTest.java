/*
 * Each test writes a modul_access list into the user's row before login, opens 3PL and reads the
 * visibility of every menu entry. entries turns that into a string with one digit for each entry,
 * in ENTRIES order, so one assertion checks the whole menu. The two module sets together cover all
 * seven entries, each shown by one test and hidden by the other.
 */
package com.developer.bismo.threepl;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.developer.bismo.Host;
import com.developer.bismo.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The 3PL menu: an entry for each 3PL module the user has, and no other. */
@RunWith(RobolectricTestRunner.class)
public class ListMenuThreePLFragmentTest {
    /**
     * The order of this array fixes the position of each digit in the string entries returns.
     */
    private static final int[] ENTRIES = {R.id.ll_reservation_threepl, R.id.ll_approval_threepl, R.id.ll_delivery_threepl,
            R.id.ll_good_receive_threepl, R.id.ll_stock_threepl, R.id.ll_stock_opname_threepl, R.id.ll_stock_opname_approve_threepl};
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reservationAndGoodsReceiveOnly() throws Exception {
        // M08, M09 and M12 show only the first and fourth entries, reservation and goods receive.
        assertEquals("1001000", entries("M08", "M09", "M12"));
    }

    @Test
    public void theOtherFiveModules() throws Exception {
        // These six modules show the other five entries and hide reservation and goods receive.
        assertEquals("0110111", entries("M08", "M10", "M11", "M13", "M14", "M15"));
    }

    /** Logs in with those modules and opens 3PL; "1" for each entry shown, in menu order. */
    private String entries(String... modules) throws Exception {
        // The module list is replaced in the store before login, so the activity sees only these
        // modules.
        server.store().find("users", "email", "agen@example.com").put("modul_access", new JSONArray(modules));
        ThreePLActivity activity = ThreePl.open("agen@example.com", "agen123", 0).get();
        StringBuilder shown = new StringBuilder();
        for (int entry : ENTRIES) {
            shown.append(activity.findViewById(entry).getVisibility() == View.VISIBLE ? "1" : "0");
        }
        return shown.toString();
    }
}
