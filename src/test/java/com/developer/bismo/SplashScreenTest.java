/*
 * Launches the splash screen twice against the stub server and checks which activity it hands over
 * to. The first launch runs with no stored session. The second runs after a technician session has
 * been written through SessionManager and a Qiscus RTC user and session have been registered.
 */
package com.developer.bismo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.developer.bismo.UserManagement.LoginActivity;
import com.developer.bismo.utility.SessionManager;
import com.qiscus.rtc.QiscusRTC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The splash routes to the login screen without a session and to Home with a stored one. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void routesBySession() throws Exception {
        // Host.follow returns the activity the splash started, waiting up to the 4000 limit for it
        // to appear.
        assertEquals(LoginActivity.class, Host.follow(Host.start(SplashScreen.class, new Intent()), 4000).getClass());

        // The session is written directly, with no login round trip, so only the stored state
        // decides the second route.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", "Budi Santoso", "tech@example.com",
                "1", null, null, null, null, null, null, null, "tech.png", "1", "1", null, null, "tech", "seed-token-tech",
                "", "", "", "Technician", "", "", "", "", "1", "SERPO", "ROLE_USER");
        // The RTC user and session are registered too, so the second launch sees both a stored
        // login and a call session.
        QiscusRTC.register("tech", "Budi Santoso", "tech.png");
        QiscusRTC.setSession();
        assertEquals(HomeActivity.class, Host.follow(Host.start(SplashScreen.class, new Intent()), 4000).getClass());
    }
}
