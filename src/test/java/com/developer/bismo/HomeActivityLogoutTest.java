/*
 * Checks the two ways out of a signed-in session: the drawer's logout button, and a logout forced
 * when the session re-check is refused. Both log in through the stub server and queue photo upload
 * lists first, then assert the same end state: the login screen is shown, the session and photo
 * queues are cleared, the background service is stopped and the chat account is gone.
 */
package com.developer.bismo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.developer.bismo.UserManagement.LoginActivity;
import com.developer.bismo.service.MyService;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.SessionManager;
import com.qiscus.sdk.Qiscus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** Logout from the drawer, and the logout that a refused session re-check brings. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityLogoutTest {
    /**
     * Set up as a field, so JUnit starts a fresh server for each test instance.
     */
    private final StubServer server = Host.startServer();
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Empty upload arrays are stored so that the cleared value "" after logout shows the queues
     * were wiped.
     */
    private Activity loginWithQueuedPhotos() throws Exception {
        Activity home = Host.login("tech@example.com", "tech123");
        assertTrue(Host.running(MyService.class));
        session.CreateArrayUploadFoto("[]");
        session.CreateArrayUploadFotoTemp("[]");
        return home;
    }

    /**
     * Expects the cleared queue values to be "" rather than "[]".
     */
    private void assertLoggedOut(Activity shown) {
        assertEquals(LoginActivity.class, shown.getClass());
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getArrayUploadFoto().get(SessionManager.KEY_JSONARRAY_UPLOADFOTO));
        assertEquals("", session.getArrayUploadFotoTemp().get(SessionManager.KEY_JSONARRAY_UPLOADFOTO_TEMP));
        assertFalse(Host.running(MyService.class));
        assertNull(Qiscus.getQiscusAccount());
    }

    @Test
    public void drawerLogoutReturnsToLogin() throws Exception {
        Activity home = loginWithQueuedPhotos();
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.ll_logout).performClick();
        // One step lets the confirmation dialog appear before its positive button is pressed.
        Host.step();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 2000 ms gives the logout time to finish and start the login screen.
        assertLoggedOut(Host.follow(home, 2000));
    }

    @Test
    public void refusedSessionCheckLogsOut() throws Exception {
        loginWithQueuedPhotos();
        // The user logs out on another device: the server drops the token.
        HttpURLConnection logout = (HttpURLConnection) new URL(Constant.API.POSTLOGOUT).openConnection();
        logout.setDoOutput(true);
        // Posting the user id straight to the logout endpoint drops the token on the server,
        // outside the app.
        logout.getOutputStream().write("{\"user_id\":\"1\"}".getBytes());
        assertEquals(200, logout.getResponseCode());

        // A fresh launch from the splash runs the session re-check; 6000 ms lets the refusal
        // arrive and the app log out.
        assertLoggedOut(Host.follow(Host.start(SplashScreen.class, new Intent()), 6000));
    }
}
