// Stand-in for RongCloud IMLib's Conversation: only the conversation type enum.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
