/*
 * Shows each entry's name in tv_title and registers iv_check_in so taps reach the host's
 * child-click callback; no selection state is drawn here.
 */
package com.velberen.supertesco.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velberen.supertesco.R;
import com.velberen.supertesco.modle.Addbuyinfo;

public class FactoryAdapter extends BaseQuickAdapter<Addbuyinfo.ListBean, BaseViewHolder> {
    public FactoryAdapter() {
        super(R.layout.item_factory);
    }

    @Override
    protected void convert(BaseViewHolder helper, Addbuyinfo.ListBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.addOnClickListener(R.id.iv_check_in);
    }
}
