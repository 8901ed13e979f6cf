// Stand-in for RongCloud IMKit's IContainerItemProvider: MessageProvider draws one message type in a chat.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    /** Register with RongIM.registerMessageTemplate; the class's @ProviderTag names the message type. */
    abstract class MessageProvider<T extends MessageContent> {

        public MessageProvider() {
        }

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View v, int position, T content, UIMessage message);

        /** The line shown for the conversation in the conversation list. */
        public abstract Spannable getContentSummary(T content);

        public abstract void onItemClick(View v, int position, T content, UIMessage message);

        public abstract void onItemLongClick(View v, int position, T content, UIMessage message);
    }
}
