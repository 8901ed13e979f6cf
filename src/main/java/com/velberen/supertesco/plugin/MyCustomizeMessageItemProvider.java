/*
 * Renders MyCustomizeMessage rows in a chat. newView inflates the layout once and caches its three
 * TextViews in a ViewHolder tag, and bindView fills them from the message's bean for each row.
 * Tapping tv_edt opens the order screen with the bean's order id and the conversation target id.
 * getContentSummary supplies the text shown for the message in the conversation list.
 */
package com.velberen.supertesco.plugin;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velberen.supertesco.R;
import com.velberen.supertesco.activities.order.OrderBillInfoActivity;
import com.velberen.supertesco.net.HttpManager;
import com.velberen.supertesco.net.NetCallback;
import com.fendadex.hokhttp.net.core.ResponseBean;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = MyCustomizeMessage.class)
public class MyCustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<MyCustomizeMessage> {
    class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_edt;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the root's XML layout params are not applied; bindView
        // depends on the tag set below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_mymessage, null);
        ViewHolder holder = new ViewHolder();//创建自定义的内部类
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        holder.tv_edt = (TextView) view.findViewById(R.id.tv_edt);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(final View v, final int position, final MyCustomizeMessage content, final UIMessage message) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        // getContent() is null when the byte constructor failed to parse; such a row shows the
        // fixed label, as in the summary, and opens nothing.
        if (content.getContent() == null) {
            holder.tv_title.setText(getContentSummary(content));
            // Clearing the text and listener matters because row views are reused: without it, a
            // recycled row would still show and open the previous message's order.
            holder.tv_content.setText(null);
            holder.tv_edt.setOnClickListener(null);
            return;
        }
        holder.tv_title.setText(content.getContent().getTitle());//title
        holder.tv_content.setText(content.getContent().getRemark());
        holder.tv_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderBillInfoActivity.Companion.open4(v.getContext(), content.getContent().getOrderid(), message.getTargetId());
            }
        });
    }

    /**
     * Fetches the order first and opens the same screen as bindView, but only from onSuccess, so a
     * failed request opens nothing.
     */
    private void getOrderId(final View v, final String orderid, final String targetId) {
        HttpManager.getOrderInfo(orderid, new NetCallback() {
            @Override
            public void onSuccess(String message, String json, ResponseBean bean) {
                OrderBillInfoActivity.Companion.open4(v.getContext(), orderid, targetId);
            }
        });
    }


    /**
     * 会话列表的消息内容展示
     */
    @Override
    public Spannable getContentSummary(MyCustomizeMessage content) {
        // Both a null message and a bean that failed to parse give the fixed label.
        if (content != null && content.getContent() != null) {
            return new SpannableString(content.getContent().title);
        } else {
            return new SpannableString("自定义消息");
        }
    }

    // -----------------------------------重写空方法---------------------------------------------------

    @Override
    public void onItemClick(View v, int position, MyCustomizeMessage content, UIMessage message) {

    }

    /**
     * Whole-row clicks and long clicks do nothing; the only reaction is the tv_edt listener set in
     * bindView.
     */
    @Override
    public void onItemLongClick(View v, int position, MyCustomizeMessage content, UIMessage message) {

    }

}
