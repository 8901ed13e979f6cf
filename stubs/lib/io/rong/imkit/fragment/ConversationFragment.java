// Stand-in for RongCloud IMKit's ConversationFragment: lists one conversation's kept messages above a RongExtension.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * There is no onActivityResult override, so a plugin's result, such as a picked image, is dropped;
 * IMKit's ConversationFragment passes activity results on to the input area's plugins.
 */
public class ConversationFragment extends Fragment {
    private String mTargetId;
    private RecyclerView mList;
    private final MessageAdapter mAdapter = new MessageAdapter();
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The activity is opened with rong://{package}/conversation/private?targetId=..&title=..
        Uri data = getActivity().getIntent().getData();
        // Only targetId is read, so the chat is always treated as private; IMKit's fragment also
        // takes the conversation type from the last path segment.
        mTargetId = data != null ? data.getQueryParameter("targetId") : null;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new RecyclerView(context);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setAdapter(mAdapter);
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(new RongExtension(context, this, mTargetId), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addChangeListener(mRefresh);
        refresh();
    }

    @Override
    public void onPause() {
        RongIM.getInstance().removeChangeListener(mRefresh);
        super.onPause();
    }

    private void refresh() {
        if (mList == null) {
            return;
        }
        mAdapter.mMessages = RongIM.getInstance().getMessages(mTargetId);
        mAdapter.mTemplates = RongIM.getInstance().getMessageTemplates();
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getItemCount() > 0) {
            mList.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final TextView mSender;
        final View mContent;

        RowHolder(LinearLayout row, TextView sender, View content) {
            super(row);
            mSender = sender;
            mContent = content;
        }
    }

    /** View type 0 is a plain row (text); type i + 1 is drawn by the i-th registered template. */
    @SuppressWarnings("unchecked")
    private static class MessageAdapter extends RecyclerView.Adapter<RowHolder> {
        List<Message> mMessages = new ArrayList<>();
        List<IContainerItemProvider.MessageProvider> mTemplates = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        @Override
        public int getItemViewType(int position) {
            IContainerItemProvider.MessageProvider template =
                    RongIM.getInstance().getMessageTemplate(mMessages.get(position).getContent());
            return template == null ? 0 : mTemplates.indexOf(template) + 1;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(16, 8, 16, 8);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView sender = new TextView(context);
            sender.setTextSize(12);
            row.addView(sender);
            View content = viewType == 0 ? new TextView(context) : mTemplates.get(viewType - 1).newView(context, row);
            row.addView(content);
            return new RowHolder(row, sender, content);
        }

        @Override
        public void onBindViewHolder(final RowHolder holder, int position) {
            final Message message = mMessages.get(position);
            final MessageContent content = message.getContent();
            UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            holder.mSender.setText(sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId());

            int viewType = holder.getItemViewType();
            if (viewType == 0) {
                ((TextView) holder.mContent).setText(content instanceof TextMessage ? ((TextMessage) content).getContent() : "");
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
                return;
            }
            final IContainerItemProvider.MessageProvider template = mTemplates.get(viewType - 1);
            final UIMessage uiMessage = UIMessage.obtain(message);
            template.bindView(holder.mContent, position, content, uiMessage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    template.onItemClick(holder.mContent, holder.getAdapterPosition(), content, uiMessage);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    template.onItemLongClick(holder.mContent, holder.getAdapterPosition(), content, uiMessage);
                    return true;
                }
            });
        }
    }
}
