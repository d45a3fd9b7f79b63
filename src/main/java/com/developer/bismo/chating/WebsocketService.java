/*
 * Polls the chat service over HTTP while started. onStartCommand creates the client and posts
 * checkCalls to the main looper. checkCalls queries URL_CALLS for the current RTC user, hands each
 * returned call to ShowIncomingCall and reschedules itself. The checking flag is the shared state:
 * it keeps a second loop from starting, and onDestroy clears it, removes the pending post and
 * cancels requests to end the loop. initCall is static and works without a running instance.
 */
package com.developer.bismo.chating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.developer.bismo.utility.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiscus.rtc.QiscusRTC;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Call signalling between users. initCall tells the callee's device about a new voice or video
 * call (room, type, caller and the caller's avatar) through the chat service; the service of every
 * signed-in device asks the chat service for calls addressed to its user and opens the call
 * screen as callee for each. HomeActivity starts and binds it for the whole signed-in session.
 */
public class WebsocketService extends Service {
    private static final String TAG = "WebsocketService";
    private static final String URL_CALLS = Constant.BASE_URL + "chat/calls";
    /**
     * Delay in milliseconds between checks; the next check is posted as soon as a request is sent,
     * without waiting for its reply.
     */
    private static final int CHECK_INTERVAL = 5000;

    /**
     * Returned by onBind, so a bound component reaches this instance through getService.
     */
    private final Binder binder = new Binder();
    /**
     * Bound to the main looper, so checkCalls and each rescheduled run execute on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AsyncHttpClient client;
    /**
     * True from the first onStartCommand until onDestroy; checkCalls reads it before doing any
     * work.
     */
    private boolean checking = false;

    public static Intent startIntent(Context context) {
        return new Intent(context, WebsocketService.class);
    }

    public class Binder extends android.os.Binder {
        public WebsocketService getService() {
            return WebsocketService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Also called directly by HomeActivity with a null intent once bound; the checks start only
     * once however often it is called.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!checking) {
            checking = true;
            // Created before the first post, so checkCalls always finds a client; the 10 s timeout
            // is twice the polling interval.
            client = new AsyncHttpClient();
            client.setTimeout(10000);
            handler.post(checkCalls);
        }
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which the guard above accepts.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checking = false;
        // Clearing the flag and dropping the pending post together stop the loop;
        // cancelAllRequests(true) also interrupts a request still in flight.
        handler.removeCallbacks(checkCalls);
        if (client != null) {
            client.cancelAllRequests(true);
        }
    }

    private final Runnable checkCalls = new Runnable() {
        @Override
        public void run() {
            if (!checking) {
                return;
            }
            String username = QiscusRTC.getUser();
            // Without an RTC user no request is made, but the loop still reschedules below, so
            // polling starts on its own once a user is set.
            if (username != null && !username.equalsIgnoreCase("")) {
                // The username is URI-encoded, so a name with a space is sent as %20 and stays one
                // query parameter.
                client.get(getApplicationContext(), URL_CALLS + "?username=" + android.net.Uri.encode(username), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // A reply without a calls array counts as no calls.
                        JSONArray calls = response.optJSONArray("calls");
                        for (int i = 0; calls != null && i < calls.length(); i++) {
                            ShowIncomingCall(calls.optJSONObject(i), username);
                        }
                    }

                    // The client uses this overload when the error body is not JSON and the next
                    // one when it is.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        System.out.println(TAG + " check calls failed " + statusCode + " " + res);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                        System.out.println(TAG + " check calls failed " + statusCode + " " + response);
                    }
                });
            }
            // Runs whatever the outcome above, so only the checking flag and onDestroy end the
            // loop.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    /**
     * Opens the call screen as callee, in the room the caller opened.
     */
    private void ShowIncomingCall(JSONObject call, String username) {
        // optJSONObject yields null for an array element that is not an object, which is skipped.
        if (call == null) {
            return;
        }
        System.out.println(TAG + " incoming call " + call);
        // Any call_type other than video, including a missing field, gives a voice call.
        QiscusRTC.CallType type = call.optString("call_type").equalsIgnoreCase("video") ? QiscusRTC.CallType.VIDEO : QiscusRTC.CallType.VOICE;
        // The display name and avatar are filled from the caller's fields, so the callee's screen
        // shows the caller.
        QiscusRTC.CallActivityBuilder.buildCallWith(call.optString("room_id"))
                .setCallAs(QiscusRTC.CallAs.CALLEE)
                .setCallType(type)
                .setCallerUsername(call.optString("caller_username"))
                .setCalleeUsername(username)
                .setCalleeDisplayName(call.optString("caller_username"))
                .setCalleeDisplayAvatar(call.optString("caller_avatar"))
                .show(getApplicationContext());
    }

    /**
     * Tells calleeUsername's device about the call, before the caller's own call screen opens in
     * room roomId.
     */
    public static void initCall(String roomId, QiscusRTC.CallType type, String calleeUsername, String callerUsername, String callerAvatarUrl) {
        // putOpt leaves a key out when its value is null, so for example a null avatar is just not
        // sent.
        JSONObject input = new JSONObject();
        StringEntity entity;
        try {
            input.putOpt("room_id", roomId);
            input.putOpt("call_type", type == QiscusRTC.CallType.VIDEO ? "video" : "voice");
            input.putOpt("callee_username", calleeUsername);
            input.putOpt("caller_username", callerUsername);
            input.putOpt("caller_avatar", callerAvatarUrl);
            // On any exception while building the body nothing is sent and the method returns.
            entity = new StringEntity(input.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        System.out.println(TAG + " input " + input.toString());
        // A client per call, so initCall needs no running service instance.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        // A null context means this request belongs to no context group for cancelling.
        client.post(null, URL_CALLS, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.println(TAG + " call sent " + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i(TAG, "call not sent " + statusCode + " " + res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                Log.i(TAG, "call not sent " + statusCode + " " + response);
            }
        });
    }
}
