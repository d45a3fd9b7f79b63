/*
 * Signs the technician in, starts Home and waits for the server's session check to fill the
 * profile. It then follows the drawer's Setting entry into SettingActivity. Other settings tests
 * reuse this route and the text helper. The test visits each of the three rows in turn. For each
 * it checks the toolbar title and a view found only on that screen, presses back, and checks that
 * the menu title returns and the view is gone.
 */
package com.developer.bismo.UserManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.developer.bismo.HomeActivity;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The settings menu opened from the home drawer: each row opens its screen under its own title. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home as the technician after the server's session check, then the drawer's Setting entry. */
    static SettingActivity openSettings() throws Exception {
        // Stores the session directly rather than going through the login screen.
        Host.signIn("1", "Budi Santoso", "tech@example.com", "tech", "seed-token-tech", "1",
                "1", "1", "1", "1", "0", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        HomeActivity home = Host.start(HomeActivity.class, new Intent());
        // mobile_user stays empty until Home's session check fills it, so this wait means the
        // check has finished.
        assertTrue(Host.until(() -> !session.getUserProfile().get("mobile_user").isEmpty()));
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.ll_setting).performClick();
        // Under Robolectric the click only records an intent; Host.start turns it into a running
        // SettingActivity.
        return (SettingActivity) Host.start(shadowOf(home).getNextStartedActivity());
    }

    static String text(SettingActivity setting, int id) {
        // The id must name a TextView in the current layout, or the cast or the call fails.
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenProfilePasswordAndAboutWithTheVersionAndBackReturnsToTheMenu() throws Exception {
        SettingActivity setting = openSettings();
        Toolbar toolbar = setting.findViewById(R.id.toolbar_setting);
        assertEquals(setting.getString(R.string.setting), toolbar.getTitle());
        // The three arrays run in parallel: row i opens the screen titled titles[i] that holds
        // views[i].
        int[] rows = {R.id.ll_profile_setting, R.id.ll_changepass_setting, R.id.ll_about_setting};
        int[] titles = {R.string.profile, R.string.change_pass, R.string.about_title};
        int[] views = {R.id.tv_full_name_profile, R.id.bt_changepass, R.id.tv_version_about};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Host.step();
            assertEquals(setting.getString(titles[i]), toolbar.getTitle());
            assertNotNull(setting.findViewById(views[i]));
            if (views[i] == R.id.tv_version_about) {
                // Only the About screen's version text is checked.
                assertEquals("Version 1.0", text(setting, R.id.tv_version_about));
            }
            setting.onBackPressed();
            Host.step();
            assertEquals(setting.getString(R.string.setting), toolbar.getTitle());
            // Back removed the screen, so its view is no longer in the hierarchy.
            assertNull(setting.findViewById(views[i]));
        }
    }
}
