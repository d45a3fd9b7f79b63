// Stand-in for the Qiscus call SDK (com.qiscus.rtc.QiscusRTC): the call user's session, kept in the app's SharedPreferences, and the call screen's builder.
package com.qiscus.rtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qiscus.sdk.Qiscus;

public class QiscusRTC {

    public enum CallType { VOICE, VIDEO }

    public enum CallAs { CALLER, CALLEE }

    private static final String PREFS = "qiscus_rtc";

    public static void register(String username, String displayName, String avatarUrl) {
        prefs().edit()
                .putString("user", username)
                .putString("display_name", displayName)
                .putString("avatar_url", avatarUrl)
                .apply();
    }

    public static void setSession() {
        prefs().edit().putBoolean("session", true).apply();
    }

    public static boolean hasSession() {
        return prefs().getBoolean("session", false);
    }

    /** The registered username, or "" before register. */
    public static String getUser() {
        return prefs().getString("user", "");
    }

    private static SharedPreferences prefs() {
        return Qiscus.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Opens the call screen of a room; a call is media on a device, so the screen only shows who and how. */
    public static class CallActivityBuilder {

        private final Intent intent = new Intent();

        private CallActivityBuilder(String roomId) {
            intent.putExtra(QiscusCallActivity.EXTRA_ROOM_ID, roomId);
        }

        public static CallActivityBuilder buildCallWith(String roomId) {
            return new CallActivityBuilder(roomId);
        }

        public CallActivityBuilder setCallAs(CallAs callAs) {
            intent.putExtra(QiscusCallActivity.EXTRA_CALL_AS, callAs);
            return this;
        }

        public CallActivityBuilder setCallType(CallType callType) {
            intent.putExtra(QiscusCallActivity.EXTRA_CALL_TYPE, callType);
            return this;
        }

        public CallActivityBuilder setCallerUsername(String username) {
            intent.putExtra(QiscusCallActivity.EXTRA_CALLER, username);
            return this;
        }

        public CallActivityBuilder setCalleeUsername(String username) {
            intent.putExtra(QiscusCallActivity.EXTRA_CALLEE, username);
            return this;
        }

        public CallActivityBuilder setCalleeDisplayName(String displayName) {
            intent.putExtra(QiscusCallActivity.EXTRA_DISPLAY_NAME, displayName);
            return this;
        }

        public CallActivityBuilder setCalleeDisplayAvatar(String avatarUrl) {
            intent.putExtra(QiscusCallActivity.EXTRA_DISPLAY_AVATAR, avatarUrl);
            return this;
        }

        public void show(Context context) {
            Intent start = new Intent(intent).setClass(context, QiscusCallActivity.class);
            if (!(context instanceof Activity)) {
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(start);
        }
    }
}
