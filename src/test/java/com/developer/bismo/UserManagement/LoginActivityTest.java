/*
 * Exercises the login and forgotten-password forms against the stub server. Each outcome is read
 * from the latest toast and from the next activity the screen started. Every test except
 * loginOpensHome first opens the login screen and waits for a register id. It then fills fields
 * and clicks through tap(), which returns only a toast raised by that click. A successful login is
 * checked through the stored session, the Qiscus account and the RTC session.
 */
package com.developer.bismo.UserManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.developer.bismo.HomeActivity;
import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.SessionManager;
import com.qiscus.rtc.QiscusRTC;
import com.qiscus.sdk.Qiscus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Login and forgotten password on the login screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final StubServer server = Host.startServer();
    /**
     * Built on the application context, so it reads what the login screen stored.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
    private Activity activity;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the button and returns the toast that answers. */
    private String tap(int button) throws Exception {
        // Clears earlier toasts, so the wait only ends on the answer to this click.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        // If the wait gives up, the latest toast is still null and the caller's comparison fails.
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String login(String email, String password) throws Exception {
        ((TextView) activity.findViewById(R.id.et_username_login_fragment)).setText(email);
        ((TextView) activity.findViewById(R.id.et_pass_login_fragment)).setText(password);
        return tap(R.id.bt_login);
    }

    private String resetPassword(String email) throws Exception {
        ((TextView) activity.findViewById(R.id.et_email_forgot_pass)).setText(email);
        return tap(R.id.bt_reset_pass_forgot_pass);
    }

    private void openLogin() throws Exception {
        activity = Host.start(LoginActivity.class, new Intent());
        // Taps must wait until the screen has put a register id in the session.
        Host.until(() -> !session.getRegisterId().isEmpty());
    }

    @Test
    public void loginOpensHome() throws Exception {
        // Host.login goes all the way to Home; after that the stored profile, the module flags and
        // both chat accounts are checked.
        assertEquals(HomeActivity.class, Host.login("tech@example.com", "tech123").getClass());
        assertTrue(session.isLoggedIn());
        assertEquals("1", session.getUserProfile().get("user_id"));
        assertEquals("seed-token-tech", session.getUserProfile().get("api_token"));
        assertEquals("1", session.getModul().get("preventive_maintenance"));
        assertEquals("tech@example.com", Qiscus.getQiscusAccount().getEmail());
        assertTrue(QiscusRTC.hasSession());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndNoModules() throws Exception {
        openLogin();
        // Refusals in order: empty email, empty password, a wrong password refused by the server,
        // then valid credentials for a user with no modules.
        assertEquals(activity.getString(R.string.username_check), login("", ""));
        assertEquals(activity.getString(R.string.pass_check), login("tech@example.com", ""));
        assertEquals("Wrong password", login("tech@example.com", "wrong"));
        assertEquals(activity.getString(R.string.no_module), login("nomodule@example.com", "nomodule123"));
        // None of the four attempts stored a login or started another screen.
        assertFalse(session.isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void openForgotPassword() throws Exception {
        openLogin();
        activity.findViewById(R.id.tv_forgot_pass_login).performClick();
        // One step lets the forgot-password form replace the login form before its fields are
        // looked up.
        Host.step();
    }

    @Test
    public void forgotPasswordReturnsToLogin() throws Exception {
        openForgotPassword();
        // A known email gets the send-email toast, and the screen then starts a new LoginActivity.
        assertEquals(activity.getString(R.string.send_email), resetPassword("agen@example.com"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordShowsServerErrorForUnknownEmail() throws Exception {
        openForgotPassword();
        // The server's error text is shown as it comes, and no screen is started.
        assertEquals("Email is not registered", resetPassword("nobody@example.com"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
