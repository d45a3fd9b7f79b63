// Stand-in for the Qiscus call SDK's call screen (com.qiscus.rtc): a call is media on a device, so this only shows the call and ends it.
package com.qiscus.rtc;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QiscusCallActivity extends AppCompatActivity {

    static final String EXTRA_ROOM_ID = "call_room_id";
    static final String EXTRA_CALL_AS = "call_as";
    static final String EXTRA_CALL_TYPE = "call_type";
    static final String EXTRA_CALLER = "call_caller";
    static final String EXTRA_CALLEE = "call_callee";
    static final String EXTRA_DISPLAY_NAME = "call_display_name";
    static final String EXTRA_DISPLAY_AVATAR = "call_display_avatar";

    /** Shows the call type, the other party (the display name) and whether this side calls or is called. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QiscusRTC.CallType type = (QiscusRTC.CallType) getIntent().getSerializableExtra(EXTRA_CALL_TYPE);
        QiscusRTC.CallAs callAs = (QiscusRTC.CallAs) getIntent().getSerializableExtra(EXTRA_CALL_AS);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.rgb(30, 40, 60));

        TextView tv_type = new TextView(this);
        tv_type.setText(type == QiscusRTC.CallType.VIDEO ? "Video call" : "Voice call");
        TextView tv_name = new TextView(this);
        tv_name.setText(getIntent().getStringExtra(EXTRA_DISPLAY_NAME));
        tv_name.setTextSize(24);
        TextView tv_status = new TextView(this);
        tv_status.setText(callAs == QiscusRTC.CallAs.CALLEE ? "Incoming call" : "Calling…");
        for (TextView tv : new TextView[]{tv_type, tv_name, tv_status}) {
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(tv);
        }

        Button bt_end = new Button(this);
        bt_end.setText("End call");
        // End call only finishes this screen. Nothing here sets up or tears down call media,
        // unlike the SDK's call screen, which carries the actual call.
        bt_end.setOnClickListener(v -> finish());
        root.addView(bt_end);
        setContentView(root);
    }
}
