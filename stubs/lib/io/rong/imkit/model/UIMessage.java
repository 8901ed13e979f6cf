// Stand-in for RongCloud IMKit's UIMessage: a kept message as handed to the list's message templates.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
    private final Message mMessage;

    private UIMessage(Message message) {
        mMessage = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return mMessage;
    }

    public String getTargetId() {
        return mMessage.getTargetId();
    }
}
