// Stand-in for RongCloud IMLib's Message: one message of a conversation with its sender.
package io.rong.imlib.model;

public class Message {
    private String mTargetId;
    private MessageContent mContent;
    private String mSenderUserId;

    private Message() {
    }

    /**
     * The type argument is ignored in this stub, unlike RongCloud's Message, which stores it.
     */
    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.mTargetId = targetId;
        message.mContent = content;
        return message;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public MessageContent getContent() {
        return mContent;
    }

    public String getSenderUserId() {
        return mSenderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        mSenderUserId = senderUserId;
    }
}
