/*
 * Chat screen for one room, opened with the room id and name as intent extras. onCreate wires the
 * views and an AsyncHttpClient that sends the Qiscus token header on each request, then loads the
 * room once for its title and members line. The refreshMessages runnable polls messages, started
 * by onResume and stopped by onPause. Sending a message posts it and then fetches the list at
 * once. All three calls go to BASE_URL plus chat/rooms/ and the room id.
 */
package com.developer.bismo.chating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.bismo.R;
import com.developer.bismo.utility.Constant;
import com.developer.bismo.utility.GlobalVariable;
import com.developer.bismo.utility.SessionManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiscus.sdk.Qiscus;
import com.qiscus.sdk.data.model.QiscusChatRoom;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group chat of one work order: its messages, newest last, refreshed every few seconds while
 * shown, and a field to send a message. The members line under the room name opens the member
 * list, from where a member can be called.
 */
public class CustomChatActivity extends AppCompatActivity {
    private static String TAG = "CustomChatActivity";
    /**
     * The poll period in milliseconds: one message fetch every 5 s while resumed, about 12 a
     * minute.
     */
    private static final int REFRESH_INTERVAL = 5000;

    private Toolbar toolbar;
    private TextView tv_title, tv_subtitle;
    private RecyclerView recycle_chat;
    private EditText et_message;
    private ImageView iv_send;
    private LinearLayout llProgress;

    private GlobalVariable gv;
    private SessionManager session;
    private AsyncHttpClient client;
    /**
     * This Handler is created with the activity on the main thread, so refreshMessages runs there
     * and may touch views.
     */
    private final Handler handler = new Handler();
    private ChatAdapter mAdapter;
    /**
     * It backs ChatAdapter and is refilled in place on each successful poll, never reassigned.
     */
    private final List<JSONObject> messageList = new ArrayList<>();
    /**
     * It is 0 when the intent has no room_id extra, and the URLs are then built with 0.
     */
    private long room_id = 0;
    /**
     * It is compared with each message's sender_email to choose the row side.
     */
    private String email_user = "";

    /**
     * onCreate reads room_id back with getLongExtra, so any other caller must store it as a long
     * under the same key.
     */
    public static Intent generateIntent(Context context, QiscusChatRoom qiscusChatRoom) {
        Intent intent = new Intent(context, CustomChatActivity.class);
        intent.putExtra("room_id", qiscusChatRoom.getId());
        intent.putExtra("room_name", qiscusChatRoom.getName());
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_chat);
        gv = (GlobalVariable) getApplicationContext();
        session = new SessionManager(getApplicationContext());
        email_user = session.getUserProfile().get("email_user");
        room_id = getIntent().getLongExtra("room_id", 0);

        toolbar = findViewById(R.id.toolbar_custom_chat);
        tv_title = findViewById(R.id.tv_title_custom_chat);
        tv_subtitle = findViewById(R.id.tv_subtitle_custom_chat);
        recycle_chat = findViewById(R.id.recycle_custom_chat);
        et_message = findViewById(R.id.et_message_custom_chat);
        iv_send = findViewById(R.id.iv_send_custom_chat);
        llProgress = findViewById(R.id.ll_progress);

        // Status bar colour can only be set from Lollipop on, so older versions keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is left empty because the room name goes in tv_title.
        getSupportActionBar().setTitle("");
        // The intent's name shows until GetRoom replaces it with the server's room name.
        tv_title.setText(getIntent().getStringExtra("room_name"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list against the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);
        recycle_chat.setLayoutManager(layoutManager);
        mAdapter = new ChatAdapter();
        recycle_chat.setAdapter(mAdapter);

        client = new AsyncHttpClient();
        // Each request times out after 10000 ms.
        client.setTimeout(10000);
        // The token is read once here, and every later request sends this same value.
        client.addHeader("QISCUS_SDK_TOKEN", Qiscus.getToken());

        tv_subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member list reads the room from GlobalVariable.
                gv.setRoomId((int) room_id);
                // GlobalVariable takes an int, so the cast keeps room_id unchanged only up to
                // 2147483647.
                startActivity(new Intent(CustomChatActivity.this, ContactListActivity.class));
            }
        });

        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a message of only spaces is not sent, and the trimmed
                // text is what gets posted.
                String text = et_message.getText().toString().trim();
                if (!text.equalsIgnoreCase("")) {
                    SendMessage(text);
                }
            }
        });

        // The progress stays until the first messages response, success or failure, hides it.
        llProgress.setVisibility(View.VISIBLE);
        // The room is loaded once, and the messages come from the poll that onResume starts.
        GetRoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post runs the first fetch at once, and each run then schedules the next.
        handler.post(refreshMessages);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending run stops polling in the background, but a request already sent
        // still completes.
        handler.removeCallbacks(refreshMessages);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels every request of this client and allows running ones to be interrupted.
        client.cancelAllRequests(true);
    }

    /**
     * GetMessages returns before its answer arrives, so a new fetch starts every 5 s whether or
     * not the last one has replied.
     */
    private final Runnable refreshMessages = new Runnable() {
        @Override
        public void run() {
            GetMessages();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    /**
     * For example, room_id 42 gives BASE_URL + "chat/rooms/42", and "/messages" is appended for
     * the message calls.
     */
    private String urlRoom() {
        return Constant.BASE_URL + "chat/rooms/" + room_id;
    }

    /**
     * The members line lists the participants by name.
     */
    private void GetRoom() {
        client.get(this, urlRoom(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject room = response.optJSONObject("room");
                // If the reply has no room object or the activity is closing, the toolbar keeps
                // the intent's name.
                if (room == null || isFinishing()) {
                    return;
                }
                JSONArray participants = room.optJSONArray("participants");
                StringBuilder members = new StringBuilder();
                // A missing participants array leaves members empty, so the subtitle is just the
                // label and ": ".
                for (int i = 0; participants != null && i < participants.length(); i++) {
                    JSONObject member = participants.optJSONObject(i);
                    String name = member.optString("username");
                    // Names are joined with ", ", and a member with an empty username shows its
                    // email instead. For example, members u1 and one with no username and email e2
                    // give "u1, e2".
                    members.append(i == 0 ? "" : ", ").append(name.equalsIgnoreCase("") ? member.optString("email") : name);
                }
                tv_title.setText(room.optString("name"));
                tv_subtitle.setText(getString(R.string.list_member) + ": " + members);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                System.out.println(TAG + " room failure " + statusCode + " " + res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                // Only the JSON failure shows the not-registered message; a plain-text failure is
                // only logged.
                System.out.println(TAG + " room failure " + statusCode + " " + response);
                if (!isFinishing()) {
                    Toast.makeText(CustomChatActivity.this, getString(R.string.not_register_groupchat), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void GetMessages() {
        client.get(this, urlRoom() + "/messages", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A reply that arrives while the activity closes is dropped before it touches any
                // view.
                if (isFinishing()) {
                    return;
                }
                // Later polls set GONE again, which has no visible effect.
                llProgress.setVisibility(View.GONE);
                JSONArray messages = response.optJSONArray("messages");
                if (messages == null) {
                    return;
                }
                // The counts are compared before the copy. Only a change in the number of messages
                // notifies the adapter and scrolls to the last one. For example, 10 then 11
                // redraws and scrolls, but 10 then 10 just refills the list in memory.
                boolean changed = messages.length() != messageList.size();
                messageList.clear();
                // messageList is refilled in reply order, so position i is the i-th message of the
                // reply.
                for (int i = 0; i < messages.length(); i++) {
                    messageList.add(messages.optJSONObject(i));
                }
                if (changed) {
                    mAdapter.notifyDataSetChanged();
                    recycle_chat.scrollToPosition(messageList.size() - 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Failures only log and hide the progress, and the next poll tries again.
                System.out.println(TAG + " messages failure " + statusCode + " " + res);
                llProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                System.out.println(TAG + " messages failure " + statusCode + " " + response);
                llProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The field is cleared and the list reloaded once the chat service has stored the message.
     */
    private void SendMessage(String text) {
        // The send button is disabled until the post answers either way, so a second tap cannot
        // send the same text again meanwhile.
        iv_send.setClickable(false);
        JSONObject input = new JSONObject();
        StringEntity entity = null;
        try {
            // This is the same email that each message's sender_email is compared with when the
            // rows are drawn.
            input.putOpt("sender_email", email_user);
            input.putOpt("text", text);
            // The body is encoded as UTF-8 to match the application/json content type set on the
            // post.
            entity = new StringEntity(input.toString(), "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(TAG + " input " + input.toString());
        client.post(this, urlRoom() + "/messages", entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The field is cleared only on success, so after a failure the text stays for
                // another try.
                iv_send.setClickable(true);
                et_message.setText("");
                // The list is fetched at once rather than at the next 5 s poll.
                GetMessages();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                iv_send.setClickable(true);
                Toast.makeText(CustomChatActivity.this, getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                iv_send.setClickable(true);
                Toast.makeText(CustomChatActivity.this, getString(R.string.not_connect_qiscuss), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * One row per message: sender name over the text, the user's own messages on the right.
     */
    private class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {

        /**
         * Child 0 is the sender and child 1 the text, which is the order onCreateViewHolder adds
         * them in.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_message;
            TextView tv_sender, tv_text;

            MessageViewHolder(LinearLayout view) {
                super(view);
                ll_message = view;
                tv_sender = (TextView) view.getChildAt(0);
                tv_text = (TextView) view.getChildAt(1);
            }
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is built in code with no layout file, and its padding values are pixels, not
            // dp.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 12, 24, 12);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView sender = new TextView(parent.getContext());
            sender.setTypeface(null, Typeface.BOLD);
            row.addView(sender);
            row.addView(new TextView(parent.getContext()));
            return new MessageViewHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            JSONObject message = messageList.get(position);
            holder.tv_sender.setText(message.optString("sender_name"));
            holder.tv_text.setText(message.optString("text"));
            // Gravity is set on every bind because rows are recycled. Messages whose sender_email
            // matches email_user in any letter case go to the end side, and all others go to the
            // start.
            holder.ll_message.setGravity(message.optString("sender_email").equalsIgnoreCase(email_user) ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return messageList.size();
        }
    }
}
