/*
 * Renders one product per row with fixed Chinese labels for unit price, unit, quantity and
 * specification, plus the title and a Glide-loaded picture without a placeholder. The order list
 * adapters and ShoppingCartAdapter1 use it as the nested list inside their rows.
 */
package com.velberen.supertesco.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velberen.supertesco.R;
import com.velberen.supertesco.modle.ShoppingCart;

public class ShoppingCartAdapter extends BaseQuickAdapter<ShoppingCart, BaseViewHolder> {
    public ShoppingCartAdapter() {
        super(R.layout.item_shopping_cart);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCart item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_price, "单价: "+item.getPrice());
        helper.setText(R.id.tv_remark, "单位: "+item.getRemark());
        helper.setText(R.id.tv_num, "数量: "+item.getNum());
        helper.setText(R.id.tv_attr, "产品规格: "+item.getAttr());
        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
