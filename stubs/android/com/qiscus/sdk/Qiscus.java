// Stand-in for the Qiscus chat SDK (com.qiscus.sdk.Qiscus): signs the chat account in on the chat service and keeps it in the app's SharedPreferences.
package com.qiscus.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiscus.sdk.data.model.QiscusAccount;
import com.qiscus.sdk.data.remote.QiscusApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Qiscus {

    private static final String PREFS = "qiscus_account";
    private static final QiscusChatConfig chatConfig = new QiscusChatConfig();

    public interface SetUserListener {

        void onSuccess(QiscusAccount qiscusAccount);

        void onError(Throwable throwable);
    }

    public static class SetUserBuilder {

        private final String email;
        private final String password;
        private String username;
        private String avatarUrl;

        SetUserBuilder(String email, String password) {
            this.email = email;
            this.password = password;
        }

        public SetUserBuilder withUsername(String username) {
            this.username = username;
            return this;
        }

        public SetUserBuilder withAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        /**
         * Registers or signs in the account on the chat service. The listener hears, on the main
         * thread, onSuccess with the stored account, or onError with the failure (an HTTP error
         * answer is a retrofit2.HttpException).
         */
        public void save(final SetUserListener listener) {
            QiscusApi.getInstance().loginOrRegister(email, password, username, avatarUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(account -> {
                        prefs().edit()
                                .putString("email", account.getEmail())
                                .putString("username", account.getUsername())
                                .putString("avatar", account.getAvatar())
                                .putString("token", account.getToken())
                                .apply();
                        listener.onSuccess(account);
                    }, listener::onError);
        }
    }

    public static SetUserBuilder setUser(String email, String password) {
        return new SetUserBuilder(email, password);
    }

    public static boolean hasSetupUser() {
        return getQiscusAccount() != null;
    }

    /** The stored account, or null when no user is set up. */
    public static QiscusAccount getQiscusAccount() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        if (token == null) {
            return null;
        }
        return new QiscusAccount(prefs.getString("email", ""), prefs.getString("username", ""),
                prefs.getString("avatar", ""), token);
    }

    /** The stored account's token (sent as header QISCUS_SDK_TOKEN), or "" when no user is set up. */
    public static String getToken() {
        return prefs().getString("token", "");
    }

    public static void clearUser() {
        prefs().edit().clear().apply();
    }

    public static QiscusChatConfig getChatConfig() {
        return chatConfig;
    }

    /** The app's context (no init call exists in the app, so it is taken from the running process). */
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    private static SharedPreferences prefs() {
        return getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
