/*
 * Binds each comment group to a list row, showing the group's name followed by its comment count
 * and a one-based row number.
 */
package com.velberen.supertesco.activities.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velberen.supertesco.R;
import com.velberen.supertesco.modle.GetBillCommentPageList2;

public class FactoryCommentAdapter extends BaseQuickAdapter<GetBillCommentPageList2.ListBean, BaseViewHolder> {
    public FactoryCommentAdapter() {
        super(R.layout.item_factory_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBillCommentPageList2.ListBean item) {
        // Example: a name "A" holding three comments renders as "A(3)"; getCommentList() is
        // dereferenced, so the list must be non-null.
        helper.setText(R.id.tv_SName, item.getSName()+"("+item.getCommentList().size()+")");
        // getLayoutPosition is zero-based, so the first row shows 1.
        helper.setText(R.id.tv_num, (helper.getLayoutPosition()+1)+"");
    }
}
