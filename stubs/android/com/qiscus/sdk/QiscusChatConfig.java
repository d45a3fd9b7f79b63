// Stand-in for the Qiscus chat SDK's chat configuration (com.qiscus.sdk): icons of the chat screen.
package com.qiscus.sdk;

public class QiscusChatConfig {

    private int sendButtonIcon;

    public QiscusChatConfig setSendButtonIcon(int drawableRes) {
        sendButtonIcon = drawableRes;
        return this;
    }

    /** The chat screen here has no attachment panel, so this icon is accepted and not kept. */
    public QiscusChatConfig setShowAttachmentPanelIcon(int drawableRes) {
        return this;
    }

    /** The send button's icon, or 0 for a plain "Send" button. */
    public int getSendButtonIcon() {
        return sendButtonIcon;
    }
}
