/*
 * Checks that a video call from tech reaches agen's device as an incoming call, and only once.
 * This device signs in as agen and opens Home, which starts and binds the socket service. The call
 * is then sent through WebsocketService.initCall as if it came from tech's contact list. After the
 * call screen appears, the test waits again to prove that no second call screen starts.
 */
package com.developer.bismo.chating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.developer.bismo.HomeActivity;
import com.developer.bismo.Host;
import com.developer.bismo.utility.Constant;
import com.qiscus.rtc.QiscusCallActivity;
import com.qiscus.rtc.QiscusRTC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A call made on one user's device reaches the callee's device, which shows it as an incoming call once. */
@RunWith(RobolectricTestRunner.class)
public class WebsocketServiceTest {
    private StubServer server;

    /**
     * The server is started inside the test rather than in a Before method; this stops it when the
     * test ends.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aVideoCallFromTechRingsOnAgensDeviceOnce() throws Exception {
        server = Host.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // this device: agen, signed in, on Home (which starts and binds the service)
        Host.signIn("2", "Sari Wulandari", "agen@example.com", "agen", "seed-token-agen", "1",
                "1", "1", "1", "1", "0", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        Host.start(HomeActivity.class, new Intent());

        // tech's device, as its contact list's video button calls it
        WebsocketService.initCall("7301", QiscusRTC.CallType.VIDEO, "agen", "tech", Constant.API.GETIMAGEPROFILE + "tech.png");

        assertTrue(Host.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QiscusCallActivity.class.getName(), started.getComponent().getClassName());
        // Builds the started call screen and collects every text shown in its window.
        String shown = texts(Host.start(started).getWindow().getDecorView());
        // The failure message is the full collected text, so a failed check shows what was on
        // screen.
        assertTrue(shown, shown.contains("Video call") && shown.contains("tech") && shown.contains("Incoming call"));

        Host.until(() -> false); // 8 s: several more checks
        // No further activity may have started during that wait; a repeated message would start a
        // second call screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Walks the view tree depth first and joins the text of each TextView, with "|" after each
     * one. Views that are neither TextViews nor groups add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
