// Stand-in for RongCloud IMKit's ConversationListFragment: lists the conversations that have kept messages.
package io.rong.imkit.fragment;

import android.content.Context;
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

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationListFragment extends Fragment {
    private RecyclerView mList;
    private final ConversationAdapter mAdapter = new ConversationAdapter();
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mList.setAdapter(mAdapter);
        return mList;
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
        // Only conversations with messages RongIM holds in memory since the app started appear
        // here, newest first; IMKit's list reads stored conversations and shows unread counts and
        // times, which these rows lack.
        mAdapter.mTargetIds = RongIM.getInstance().getConversationTargetIds();
        mAdapter.notifyDataSetChanged();
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mSummary;

        RowHolder(LinearLayout row, TextView name, TextView summary) {
            super(row);
            mName = name;
            mSummary = summary;
        }
    }

    private static class ConversationAdapter extends RecyclerView.Adapter<RowHolder> {
        List<String> mTargetIds = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mTargetIds.size();
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 16, 24, 16);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(context);
            name.setTextSize(16);
            TextView summary = new TextView(context);
            summary.setTextSize(13);
            summary.setSingleLine(true);
            row.addView(name);
            row.addView(summary);
            return new RowHolder(row, name, summary);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final String targetId = mTargetIds.get(position);
            UserInfo user = RongIM.getInstance().getUserInfo(targetId);
            final String name = user != null && user.getName() != null ? user.getName() : targetId;
            holder.mName.setText(name);
            List<Message> messages = RongIM.getInstance().getMessages(targetId);
            holder.mSummary.setText(summary(messages.get(messages.size() - 1).getContent()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping always opens a private chat, while IMKit opens the conversation in
                    // its own type.
                    RongIM.getInstance().startPrivateChat(v.getContext(), targetId, name);
                }
            });
        }

        @SuppressWarnings("unchecked")
        private static CharSequence summary(MessageContent content) {
            IContainerItemProvider.MessageProvider template = RongIM.getInstance().getMessageTemplate(content);
            if (template != null) {
                return template.getContentSummary(content);
            }
            return content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
        }
    }
}
