// Stand-in for the Qiscus chat SDK's QiscusChatRoom (com.qiscus.sdk.data.model): a chat room's id and name.
package com.qiscus.sdk.data.model;

import java.io.Serializable;

public class QiscusChatRoom implements Serializable {

    private final long id;
    private final String name;

    public QiscusChatRoom(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
