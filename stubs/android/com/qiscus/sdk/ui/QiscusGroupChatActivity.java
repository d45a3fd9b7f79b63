// Stand-in for the Qiscus chat SDK's QiscusGroupChatActivity (com.qiscus.sdk.ui): shows a room's messages and sends one (view built in code).
package com.qiscus.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qiscus.sdk.Qiscus;
import com.qiscus.sdk.data.model.QiscusAccount;
import com.qiscus.sdk.data.model.QiscusChatRoom;
import com.qiscus.sdk.data.model.QiscusComment;
import com.qiscus.sdk.data.remote.QiscusApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QiscusGroupChatActivity extends AppCompatActivity {

    /** The room (a Serializable QiscusChatRoom) this screen shows. */
    protected static final String EXTRA_ROOM = "qiscus_chat_room";

    protected QiscusChatRoom qiscusChatRoom;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ScrollView sv_messages;
    private LinearLayout ll_messages;
    private EditText et_message;
    private View bt_send;

    public static Intent generateIntent(Context context, QiscusChatRoom qiscusChatRoom) {
        Intent intent = new Intent(context, QiscusGroupChatActivity.class);
        intent.putExtra(EXTRA_ROOM, qiscusChatRoom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qiscusChatRoom = (QiscusChatRoom) getIntent().getSerializableExtra(EXTRA_ROOM);
        float dp = getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * dp);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView tv_title = new TextView(this);
        tv_title.setText(qiscusChatRoom == null ? "" : qiscusChatRoom.getName());
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setTextSize(18);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setBackgroundColor(Color.rgb(40, 90, 160));
        tv_title.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
        root.addView(tv_title);

        sv_messages = new ScrollView(this);
        ll_messages = new LinearLayout(this);
        ll_messages.setOrientation(LinearLayout.VERTICAL);
        ll_messages.setPadding(pad, pad, pad, pad);
        sv_messages.addView(ll_messages);
        root.addView(sv_messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout ll_input = new LinearLayout(this);
        ll_input.setPadding(pad, pad, pad, pad);
        et_message = new EditText(this);
        et_message.setHint("Type a message");
        ll_input.addView(et_message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        int icon = Qiscus.getChatConfig().getSendButtonIcon();
        if (icon != 0) {
            ImageButton ib_send = new ImageButton(this);
            ib_send.setImageResource(icon);
            ib_send.setContentDescription("Send");
            bt_send = ib_send;
        } else {
            Button b_send = new Button(this);
            b_send.setText("Send");
            bt_send = b_send;
        }
        bt_send.setOnClickListener(v -> send());
        ll_input.addView(bt_send);
        root.addView(ll_input);
        setContentView(root);

        // The messages are fetched once, when the screen opens, and a message that arrives later
        // from someone else only shows after the screen is reopened. The SDK's chat screen instead
        // adds incoming messages as they arrive.
        if (qiscusChatRoom != null) {
            loadMessages();
        }
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    private void loadMessages() {
        subscriptions.add(QiscusApi.getInstance().getComments(qiscusChatRoom.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comments -> {
                    ll_messages.removeAllViews();
                    for (QiscusComment comment : comments) {
                        addMessage(comment);
                    }
                }, throwable -> showError()));
    }

    private void send() {
        final String text = et_message.getText().toString().trim();
        if (text.isEmpty() || qiscusChatRoom == null) {
            return;
        }
        bt_send.setEnabled(false);
        subscriptions.add(QiscusApi.getInstance().postComment(qiscusChatRoom.getId(), text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comment -> {
                    bt_send.setEnabled(true);
                    et_message.setText("");
                    addMessage(comment);
                }, throwable -> {
                    bt_send.setEnabled(true);
                    showError();
                }));
    }

    /** One message: sender, text and time; the signed-in user's own messages sit on the right. */
    private void addMessage(QiscusComment comment) {
        QiscusAccount account = Qiscus.getQiscusAccount();
        boolean own = account != null && account.getEmail().equalsIgnoreCase(comment.getSenderEmail());
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);

        LinearLayout ll_bubble = new LinearLayout(this);
        ll_bubble.setOrientation(LinearLayout.VERTICAL);
        ll_bubble.setPadding(pad, pad, pad, pad);
        ll_bubble.setBackgroundColor(own ? Color.rgb(210, 230, 250) : Color.rgb(235, 235, 235));
        TextView tv_sender = new TextView(this);
        tv_sender.setText(comment.getSender());
        tv_sender.setTypeface(Typeface.DEFAULT_BOLD);
        TextView tv_text = new TextView(this);
        tv_text.setText(comment.getMessage());
        TextView tv_time = new TextView(this);
        tv_time.setText(comment.getTime());
        tv_time.setTextSize(11);
        ll_bubble.addView(tv_sender);
        ll_bubble.addView(tv_text);
        ll_bubble.addView(tv_time);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = own ? Gravity.END : Gravity.START;
        params.bottomMargin = pad;
        ll_messages.addView(ll_bubble, params);
        sv_messages.post(() -> sv_messages.fullScroll(View.FOCUS_DOWN));
    }

    private void showError() {
        Toast.makeText(this, "Can't reach the chat service", Toast.LENGTH_SHORT).show();
    }
}
