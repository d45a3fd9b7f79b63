/*
 * Checks that a message typed and sent in a work order's chat room adds exactly one row to the
 * room's message list and clears the input box. The test signs in both the app session and the
 * chat-service user before it builds the screen. Between steps it calls settle so that background
 * replies can reach the main thread.
 */
package com.developer.bismo.chating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.utility.SessionManager;
import com.qiscus.sdk.Qiscus;
import com.qiscus.sdk.data.model.QiscusAccount;
import com.qiscus.sdk.data.model.QiscusChatRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A message sent in a work order's group chat is stored by the chat service and shown in the room. */
@RunWith(RobolectricTestRunner.class)
public class CustomChatActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs twenty rounds of idling the main looper, each followed by a 100 ms sleep, for about 2 s
     * in all. This gives work on other threads time to post its results back, and those posted
     * tasks run on the next idle.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void sentMessageShowsInTheRoom() throws Exception {
        // Puts a signed-in app session for the technician in place before any chat call is made.
        // Every argument not given here is null.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", "Budi", "tech@example.com",
                null, null, null, null, null, null, null, null, null, null, null, null, null, "tech", null, null,
                null, null, null, null, null, null, null, null, null, null);
        // Registers the same email with the chat service. A failure raises an AssertionError from
        // the callback; the success callback needs no action.
        Qiscus.setUser("tech@example.com", "123456").save(new Qiscus.SetUserListener() {
            @Override public void onSuccess(QiscusAccount account) { }
            @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        });
        settle();

        // Builds the screen through create, start and resume, with an intent for room 101 named
        // "WO-0001".
        CustomChatActivity activity = Robolectric.buildActivity(CustomChatActivity.class,
                CustomChatActivity.generateIntent(RuntimeEnvironment.getApplication(), new QiscusChatRoom(101, "WO-0001"))).setup().get();
        settle();
        RecyclerView messages = activity.findViewById(R.id.recycle_custom_chat);
        // Records the count before sending, so the final check does not depend on how many
        // messages the room already holds.
        int before = messages.getAdapter().getItemCount();
        // The subtitle must already name the member agen once the room has loaded.
        assertTrue(((TextView) activity.findViewById(R.id.tv_subtitle_custom_chat)).getText().toString().contains("agen"));

        ((TextView) activity.findViewById(R.id.et_message_custom_chat)).setText("Cable spliced");
        activity.findViewById(R.id.iv_send_custom_chat).performClick();
        settle();

        // Sending must add exactly one row, the new message.
        assertEquals(before + 1, messages.getAdapter().getItemCount());
        // After the send, the input box must be empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.et_message_custom_chat)).getText().toString());
    }
}
