/*
 * Checks that Home shows only the modules the signed-in user's flags allow, starts the right
 * screen from each tile and drawer entry, and replaces the stored profile with the server's answer
 * on resume. Each test seeds the session through Host.signIn and starts Home either from the
 * splash or directly. assertTiles taps each tile at its centre and reads which activity was
 * started. Back press behaviour depends on whether a work order has been started, and the update
 * dialog depends on whether the installed version name is older than the server's.
 */
package com.developer.bismo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.developer.bismo.Dashboard.DashboardActivity;
import com.developer.bismo.UserManagement.SettingActivity;
import com.developer.bismo.WorkOrder.WorkOrderActivity;
import com.developer.bismo.WorkOrderFinding.WorkOrderFindingActivity;
import com.developer.bismo.WorkOrderPM.WorkOrderPMActivity;
import com.developer.bismo.asset.AssetActivity;
import com.developer.bismo.asset_cable.AssetCableActivity;
import com.developer.bismo.chating.GroupChatActivity;
import com.developer.bismo.image_upload.ImageUploadActivity;
import com.developer.bismo.threepl.ThreePLActivity;
import com.developer.bismo.utility.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Home shows the signed-in user's modules, opens them, and re-checks the session with the server on resume. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Host.startServer();
        app = RuntimeEnvironment.getApplication();
        // Location permissions are granted up front so Home can read the location without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeOpensEachModuleOfTheUserAndKeepsStartedWorkOrders() throws Exception {
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        SessionManager session = new SessionManager(app);
        session.setLocation("Jl. Melati 1, Jakarta", "-6.2", "106.8");
        // 4500 ms covers the splash delay and Home's start.
        HomeActivity home = (HomeActivity) Host.follow(Host.start(SplashScreen.class, new Intent()), 4500);

        // The list of started work orders is filled from the server asynchronously, so it is
        // polled.
        assertTrue(Host.until(() -> session.getArrayWoStart().contains("WO-0001")));
        assertTrue(Host.until(() -> "Jl. Melati 1, Jakarta".equals(text(home, R.id.tv_location_home))));
        // All module flags are "1", yet six tiles are expected, in this order.
        assertTiles(home, WorkOrderPMActivity.class, WorkOrderActivity.class, AssetActivity.class,
                AssetCableActivity.class, WorkOrderFindingActivity.class, ThreePLActivity.class);
        View drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        int[] entries = {R.id.ll_dashboard, R.id.ll_setting, R.id.ll_group_chat, R.id.ll_image_upload};
        Class<?>[] screens = {DashboardActivity.class, SettingActivity.class, GroupChatActivity.class, ImageUploadActivity.class};
        // Each drawer entry is paired with the screen at the same index, and every click must
        // start exactly that activity.
        for (int i = 0; i < entries.length; i++) {
            drawer.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // With a started work order, back press keeps Home open and shows the started-work-order
        // message instead.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.message_wo_start), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void fewModulesNoStartedWorkOrderAndUpdateOnlyForAnOlderInstall() throws Exception {
        Host.signIn("4", "Old name", "viewer@example.com", "viewer", "seed-token-viewer", "2",
                "0", "1", "0", "1", "0", "1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0");
        SessionManager session = new SessionManager(app);
        HomeActivity home = Host.start(HomeActivity.class, new Intent());

        // the check stores the server's answer; installed 1.0 = server 1.0: no update dialog
        assertTrue(Host.until(() -> "Dewi Lestari".equals(session.getUserProfile().get("nama_user"))));
        assertNull(ShadowDialog.getLatestDialog());
        // One tile, for the work order screen, is all these flags allow.
        assertTiles(home, WorkOrderActivity.class);
        View drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(View.GONE, drawer.findViewById(R.id.ll_dashboard).getVisibility());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.ll_group_chat).getVisibility());
        home.onBackPressed();
        // With no started work order, back press finishes Home.
        assertTrue(home.isFinishing());

        // Lowering the installed version name below the server's makes the next check show the
        // update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Host.start(HomeActivity.class, new Intent());
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(app.getString(R.string.message_dialog_update_apps), message(ShadowDialog.getLatestDialog()));
        // The update dialog can be dismissed, so the update is not forced.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    /** The tiles open these screens, in this order, and there are no others. */
    private static void assertTiles(Activity home, Class<?>... screens) throws Exception {
        RecyclerView menu = home.findViewById(R.id.recycle_menu);
        // One step lets the RecyclerView lay out its tiles before they are counted.
        Host.step();
        // Counting laid-out children also checks that no extra tile is shown.
        assertEquals(screens.length, menu.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            View tile = menu.getChildAt(i);
            // Each tap lands at the tile's centre, in the RecyclerView's own coordinates, as a
            // down and an up 50 ms apart.
            float x = tile.getLeft() + tile.getWidth() / 2f;
            float y = tile.getTop() + tile.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        // Reads the platform's standard message view, which the alert dialogs here use for their
        // text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
