// Stand-in for the Qiscus chat SDK's QiscusApi (com.qiscus.sdk.data.remote): the chat service's REST calls (BASE_URL + "chat/") through retrofit and RxJava.
package com.qiscus.sdk.data.remote;

import com.developer.bismo.utility.Constant;
import com.qiscus.sdk.Qiscus;
import com.qiscus.sdk.data.model.QiscusAccount;
import com.qiscus.sdk.data.model.QiscusChatRoom;
import com.qiscus.sdk.data.model.QiscusComment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;
import rx.exceptions.Exceptions;

/**
 * Every Observable is cold and answers on the thread it is subscribed on. An HTTP error answer
 * arrives as a retrofit2.HttpException, a failed connection as an IOException.
 */
public class QiscusApi {

    interface ChatService {

        @POST("chat/users")
        Observable<ResponseBody> users(@Body RequestBody body);

        @GET("chat/rooms/{id}")
        Observable<ResponseBody> room(@Path("id") long roomId);

        @GET("chat/rooms/{id}/messages")
        Observable<ResponseBody> messages(@Path("id") long roomId);

        @POST("chat/rooms/{id}/messages")
        Observable<ResponseBody> postMessage(@Path("id") long roomId, @Body RequestBody body);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static QiscusApi instance;

    private final ChatService service;

    private QiscusApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = Qiscus.getToken();
                    if (!token.isEmpty()) {
                        request = request.newBuilder().header("QISCUS_SDK_TOKEN", token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Every request here goes to the app's own Constant.BASE_URL. The SDK's QiscusApi talks to
        // the Qiscus app server configured for the app instead.
        service = new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ChatService.class);
    }

    public static synchronized QiscusApi getInstance() {
        if (instance == null) {
            instance = new QiscusApi();
        }
        return instance;
    }

    /** Registers the account, or signs it in when it exists with this password. */
    public Observable<QiscusAccount> loginOrRegister(String email, String password, String username, String avatarUrl) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email).put("password", password).putOpt("username", username).putOpt("avatar_url", avatarUrl);
        } catch (JSONException e) {
            return Observable.error(e);
        }
        return service.users(RequestBody.create(JSON, body.toString())).map(response -> {
            JSONObject user = read(response).optJSONObject("user");
            return new QiscusAccount(user.optString("email"), user.optString("username"),
                    user.optString("avatar_url"), user.optString("token"));
        });
    }

    public Observable<QiscusChatRoom> getChatRoom(long roomId) {
        return service.room(roomId).map(response -> {
            JSONObject room = read(response).optJSONObject("room");
            return new QiscusChatRoom(Long.parseLong(room.optString("id")), room.optString("name"));
        });
    }

    /** The room's messages, oldest first. */
    public Observable<List<QiscusComment>> getComments(long roomId) {
        return service.messages(roomId).map(response -> {
            JSONArray messages = read(response).optJSONArray("messages");
            List<QiscusComment> comments = new ArrayList<>();
            for (int i = 0; messages != null && i < messages.length(); i++) {
                comments.add(comment(messages.optJSONObject(i)));
            }
            return comments;
        });
    }

    /** Sends a message as the signed-in account. */
    public Observable<QiscusComment> postComment(long roomId, String text) {
        JSONObject body = new JSONObject();
        try {
            QiscusAccount account = Qiscus.getQiscusAccount();
            body.putOpt("sender_email", account == null ? null : account.getEmail()).put("text", text);
        } catch (JSONException e) {
            return Observable.error(e);
        }
        return service.postMessage(roomId, RequestBody.create(JSON, body.toString()))
                .map(response -> comment(read(response).optJSONObject("message")));
    }

    private static QiscusComment comment(JSONObject message) {
        return new QiscusComment(message.optString("sender_email"), message.optString("sender_name"),
                message.optString("text"), message.optString("created_at"));
    }

    private static JSONObject read(ResponseBody response) {
        try {
            return new JSONObject(response.string());
        } catch (IOException | JSONException e) {
            throw Exceptions.propagate(e);
        } finally {
            response.close();
        }
    }
}
