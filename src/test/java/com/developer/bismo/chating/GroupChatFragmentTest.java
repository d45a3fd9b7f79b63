/*
 * Drives the group-chat screens end to end against the stub server. The technician logs in and
 * opens Group chat from Home's drawer; the tests then check the rooms list, its refresh and the
 * opening of a room. One test opens a room's member list and places a video call, which must be
 * recorded on the server. openGroupChat, openRoom and refresh are shared by the tests; openRoom
 * expects the list that openGroupChat returns. The last test checks the room ids that the contact
 * list adapter makes for calls.
 */
package com.developer.bismo.chating;

import static com.developer.bismo.WorkOrder.WorkOrderDriver.row;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.rowTexts;
import static com.developer.bismo.WorkOrder.WorkOrderDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.developer.bismo.Host;
import com.developer.bismo.R;
import com.developer.bismo.adapter.ContactListAdapter;
import com.qiscus.rtc.QiscusCallActivity;
import com.qiscus.rtc.QiscusRTC;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** The user's group chats list from the chat service's rooms; a room opens, and its members can be called. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theUsersRoomsShowTheirLastMessageAfterARefreshAndOpen() throws Exception {
        GroupChatActivity groups = openGroupChat();
        RecyclerView rooms = groups.findViewById(R.id.recycle_group_chat);
        assertEquals(24, rooms.getAdapter().getItemCount()); // not FD-0009 and PM-0006: tech is no member
        // More than one row must be laid out as views, not only counted by the adapter.
        assertTrue(rooms.getChildCount() > 1);
        // Finds the position of the room row from its title text.
        int room = row(rooms, "WO-0001 Fiber cut Kebayoran|");
        // rowTexts gives the row's texts in order, each ending in "|", so this one string pins
        // every label and its value.
        assertEquals("WO-0001 Fiber cut Kebayoran|No Incident : PRB-0001|No AR : AR-0001|No WO : WO-0001|"
                + "Desc Incident : Fiber cut near Kebayoran market|Last message : On the way to pick it up.|", rowTexts(rooms, room));

        // Stores a newer message for room 101 straight in the stub data. Only a reload can show
        // it.
        server.store().insert("chat_messages", StubServer.obj("room_id", "101", "sender_email", "agen@example.com",
                "sender_name", "agen", "text", "Cable is in the van.", "created_at", "2024-05-01 09:30:00"));
        // A refresh clears the list, so the wait below is for the full 24 rooms to be back.
        refresh(groups.findViewById(R.id.swipe_group_chat));
        assertTrue(Host.until(() -> rooms.getAdapter().getItemCount() == 24));
        assertTrue(rowTexts(rooms, row(rooms, "WO-0001 ")).endsWith("Last message : Cable is in the van.|"));

        CustomChatActivity chat = openRoom(groups, "WO-0001 ");
        // The room id handed to the chat screen must be the id of the tapped room.
        assertEquals(101L, chat.getIntent().getLongExtra("room_id", 0));
    }

    @Test
    public void aRoomMemberIsCalledOnTheirDevice() throws Exception {
        CustomChatActivity chat = openRoom(openGroupChat(), "WO-0001 ");
        // The subtitle names agen only after the room's members have loaded. Tapping it before
        // then is not tested.
        assertTrue(Host.until(() -> ((android.widget.TextView) chat.findViewById(R.id.tv_subtitle_custom_chat)).getText().toString().contains("agen")));
        chat.findViewById(R.id.tv_subtitle_custom_chat).performClick();
        // Tapping the subtitle starts the member list, which is taken from the chat activity's
        // started intents and then built.
        ContactListActivity members = (ContactListActivity) Host.start(shadowOf(chat).getNextStartedActivity());
        RecyclerView list = members.findViewById(R.id.recycle_contactlist);
        assertTrue(Host.until(() -> list.getAdapter().getItemCount() == 2));
        // The row order is pinned: agen is first and viewer is second.
        assertEquals("viewer|viewer@example.com|", rowTexts(list, 1));
        assertEquals("agen|agen@example.com|", rowTexts(list, 0));
        assertEquals(2, list.getChildCount());

        // Taps the video button on agen's row, at position 0.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_video_custom_contact).performClick();
        Intent call = shadowOf(members).getNextStartedActivity();
        assertEquals(QiscusCallActivity.class.getName(), call.getComponent().getClassName());
        // The call screen must start in the caller role.
        assertEquals(QiscusRTC.CallAs.CALLER, call.getSerializableExtra("call_as"));
        List<JSONObject> calls = server.store().list("chat_calls");
        assertTrue(Host.until(() -> !calls.isEmpty()));
        // The stored call must name agen as callee, video as type and tech as caller. Its room id
        // must be the one the call intent carries.
        assertEquals("agen video tech " + call.getStringExtra("call_room_id"), calls.get(0).getString("callee_username") + " "
                + calls.get(0).getString("call_type") + " " + calls.get(0).getString("caller_username") + " " + calls.get(0).getString("room_id"));
    }

    @Test
    public void aTapOnARoomWhileTheListReloadsIsIgnored() throws Exception {
        GroupChatActivity groups = openGroupChat();
        RecyclerView rooms = groups.findViewById(R.id.recycle_group_chat);
        // Takes the second visible row and aims at its centre before the refresh clears the list.
        View row = rooms.getChildAt(1);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        refresh(groups.findViewById(R.id.swipe_group_chat)); // the list is cleared, not yet laid out again
        // Both events share one down time, and the up comes 50 ms later, so the pair forms a
        // single tap at the old row's spot.
        long now = SystemClock.uptimeMillis();
        rooms.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rooms.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The test passes only if the tap on the emptied list raises nothing and the reload still
        // brings all 24 rooms.
        assertTrue(Host.until(() -> rooms.getAdapter().getItemCount() == 24));
    }

    @Test
    public void everyCallTapGetsARoomIdThatTheTapAccepts() {
        // 2000 draws are there to catch rare bad outputs from random(). Each must be at least two
        // characters long and must not read "null" in any letter case.
        for (int i = 0; i < 2000; i++) {
            String id = ContactListAdapter.random();
            assertTrue(id, id.length() >= 2);
            assertNotEquals("null", id.toLowerCase());
        }
    }

    /** Logs the technician in and opens Group chat from Home's drawer; waits for the rooms. */
    private static GroupChatActivity openGroupChat() throws Exception {
        // Logs in through the real login flow and returns the Home activity.
        Activity home = Host.login("tech@example.com", "tech123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.ll_group_chat).performClick();
        // Host.follow hands back the activity that Home started, here the group chat screen.
        GroupChatActivity groups = (GroupChatActivity) Host.follow(home, 300);
        RecyclerView rooms = groups.findViewById(R.id.recycle_group_chat);
        // Waits until the rooms have loaded, so callers can look up rows at once.
        assertTrue(Host.until(() -> rooms.getAdapter().getItemCount() > 0));
        return groups;
    }

    private static CustomChatActivity openRoom(GroupChatActivity groups, String name) throws Exception {
        RecyclerView rooms = groups.findViewById(R.id.recycle_group_chat);
        tap(rooms, row(rooms, name));
        // Peeks first, so the wait does not use up the started intent. The next line takes it and
        // builds the chat activity from it.
        assertTrue(Host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return (CustomChatActivity) Host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A pull on the list, as the refresh gesture reports it. */
    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // The listener field is private, so reflection reads it to fire a refresh without a real
        // swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Puts the layout in the refreshing state first, as a real pull would, before the listener
        // runs.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
