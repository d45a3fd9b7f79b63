// Stand-in for the Qiscus chat SDK's QiscusAccount (com.qiscus.sdk.data.model): the signed-in chat account.
package com.qiscus.sdk.data.model;

public class QiscusAccount {

    private final String email;
    private final String username;
    private final String avatar;
    private final String token;

    public QiscusAccount(String email, String username, String avatar, String token) {
        this.email = email;
        this.username = username;
        this.avatar = avatar;
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    /** Sent with every room request (header QISCUS_SDK_TOKEN). */
    public String getToken() {
        return token;
    }
}
