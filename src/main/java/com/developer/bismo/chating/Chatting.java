/*
 * Opens a group chat room through the Qiscus SDK. onCreate first registers a chat user if the SDK
 * has none set up. It then requests a room by a fixed id on an IO thread, turns the room into a
 * group chat intent on the main thread and starts that activity. Failures are only logged or
 * printed, leaving this activity's own layout on screen.
 */
package com.developer.bismo.chating;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.developer.bismo.R;
import com.developer.bismo.utility.GlobalVariable;
import com.qiscus.sdk.Qiscus;
import com.qiscus.sdk.data.model.QiscusAccount;
import com.qiscus.sdk.data.remote.QiscusApi;
import com.qiscus.sdk.ui.QiscusGroupChatActivity;

import java.io.IOException;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Chatting extends Activity {
    private GlobalVariable gv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        gv=(GlobalVariable) getApplicationContext();

        // Skipped when the SDK already has a user, so registration happens only when none is set
        // up.
        if (!Qiscus.hasSetupUser()) {
            Qiscus.setUser("chat.user@mail.example", "QISCUS_USER_PASSWORD")
                    .save(new Qiscus.SetUserListener() {
                        @Override
                        public void onSuccess(QiscusAccount qiscusAccount) {
                            Log.i("QISCUS_CHAT", "Initialized");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Setup errors reach the user as a short toast with the exception
                            // message; the room request below is issued regardless.
                            throwable.printStackTrace();
                            Toast.makeText(Chatting.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        QiscusApi.getInstance()
                .getChatRoom(38268L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(qiscusChatRoom -> QiscusGroupChatActivity.generateIntent(Chatting.this, qiscusChatRoom))
                .subscribe(this::startActivity, throwable -> {
                    // An HttpException means the server answered with an error status, and its
                    // error body is read and logged. Reading that body can itself throw
                    // IOException, which is caught here.
                    if (throwable instanceof HttpException) { //from retrofit2
                        HttpException e = (HttpException) throwable;
                        try {
                            Log.i("error message", e.response().errorBody().string());
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else if (throwable instanceof IOException) { // from java.io
                        System.out.println("Can not connect to qiscus server!");
                    } else {
                        System.out.println("Unexpected error!");
                    }
                });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
