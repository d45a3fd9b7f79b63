// Stand-in for the Qiscus chat SDK's QiscusComment (com.qiscus.sdk.data.model): one message of a room.
package com.qiscus.sdk.data.model;

public class QiscusComment {

    private final String senderEmail;
    private final String sender;
    private final String message;
    private final String time;

    public QiscusComment(String senderEmail, String sender, String message, String time) {
        this.senderEmail = senderEmail;
        this.sender = sender;
        this.message = message;
        this.time = time;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
