/*
 * Drives the change-password form that opens from settings and checks its toast answers. It then
 * logs in again to confirm that the server kept the new password. Each form is filled through one
 * submit routine: it sets two text fields, clears earlier toasts, clicks a button and waits for a
 * new toast. The second test makes the stub server answer late and presses back before the answer
 * arrives. It then checks that the settings menu is still the screen shown.
 */
package com.developer.bismo.UserManagement;

import static com.developer.bismo.UserManagement.SettingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A new password needs the same confirmation; once changed, login takes it and refuses the old one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {
    private final StubServer server = Host.startServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types into the two (or login) fields, taps the button and returns the toast that answers. */
    private static String submit(Activity activity, int first, String a, int second, String b, int button) throws Exception {
        ((TextView) activity.findViewById(first)).setText(a);
        ((TextView) activity.findViewById(second)).setText(b);
        // Resetting first makes the wait below stop only at a toast raised by this click, not at
        // one left from the previous submit.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // One more step lets work queued with the toast run before the caller inspects the form.
        Host.step();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String change(Activity setting, String password, String confirmation) throws Exception {
        return submit(setting, R.id.et_newpassword_changepass, password, R.id.et_confirmpassword_changepass,
                confirmation, R.id.bt_changepass);
    }

    private static String login(Activity login, String password) throws Exception {
        return submit(login, R.id.et_username_login_fragment, "tech@example.com", R.id.et_pass_login_fragment,
                password, R.id.bt_login);
    }

    @Test
    public void aMatchingNewPasswordReplacesTheOldOneAtTheNextLogin() throws Exception {
        SettingActivity setting = SettingActivityTest.openSettings();
        setting.findViewById(R.id.ll_changepass_setting).performClick();
        Host.step();
        // Empty fields are refused first; the mismatch pair differs only in the case of the first
        // letter, so the comparison is case sensitive.
        assertEquals(setting.getString(R.string.password_check), change(setting, "", ""));
        assertEquals(setting.getString(R.string.password_check_not_same), change(setting, "Secret9", "secret9"));
        assertEquals("Password changed", change(setting, "Secret9", "Secret9"));
        // A successful change leaves both fields empty.
        assertEquals("", text(setting, R.id.et_newpassword_changepass));
        assertEquals("", text(setting, R.id.et_confirmpassword_changepass));

        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        Activity login = Host.start(LoginActivity.class, new Intent());
        // The login is only submitted once the login screen has stored a register id in the
        // session.
        assertTrue(Host.until(() -> !session.getRegisterId().isEmpty()));
        // The seeded password tech123 no longer works after the change.
        assertEquals("Wrong password", login(login, "tech123"));
        ((TextView) login.findViewById(R.id.et_pass_login_fragment)).setText("Secret9");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(Host.until(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    public void anAnswerThatComesAfterBackClosedTheFormIsDropped() throws Exception {
        SettingActivity setting = SettingActivityTest.openSettings();
        // the server answers a second late: first the change, then a refusal
        server.on("POST", "api/postchangepass", r -> {
            // The one-second delay leaves time to press back before the answer comes.
            Thread.sleep(1000);
            // Only Secret9 is accepted and any other password gets a 404, so the loop covers a
            // late success and then a late refusal.
            if (!r.field("password").equals("Secret9")) {
                throw new StubServer.Fail(404, "User not found");
            }
            return StubServer.Response.ok(StubServer.obj("message", "Password changed"));
        });
        for (String password : new String[]{"Secret9", "Refused9"}) {
            setting.findViewById(R.id.ll_changepass_setting).performClick();
            Host.step();
            ((TextView) setting.findViewById(R.id.et_newpassword_changepass)).setText(password);
            ((TextView) setting.findViewById(R.id.et_confirmpassword_changepass)).setText(password);
            setting.findViewById(R.id.bt_changepass).performClick();
            // Back is pressed straight after the click, while the delayed answer is still pending.
            setting.onBackPressed();
            // Gives the late answer time to arrive and be handled while the form is closed.
            Host.follow(setting, 2000);
            // The title is still the settings one, so the late answer did not change the menu that
            // back returned to.
            assertEquals(setting.getString(R.string.setting), ((Toolbar) setting.findViewById(R.id.toolbar_setting)).getTitle());
        }
    }
}
