/*
 * Binds products like ShoppingCartAdapter but omits the unit line, and extends
 * BaseItemDraggableAdapter so rows can be dragged or swiped once the host enables it. It starts
 * with an empty list.
 */
package com.velberen.supertesco.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velberen.supertesco.R;
import com.velberen.supertesco.modle.ShoppingCart;

import java.util.ArrayList;

public class ShoppingCartAdapter3 extends BaseItemDraggableAdapter<ShoppingCart, BaseViewHolder> {
    public ShoppingCartAdapter3() {
        // The draggable base takes an explicit list, so an empty ArrayList is passed and data is
        // supplied later through the adapter's data methods.
        super(R.layout.item_shopping_cart, new ArrayList<ShoppingCart>());
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCart item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_price, "单价: "+item.getPrice());
        helper.setText(R.id.tv_num, "数量: "+item.getNum());
        helper.setText(R.id.tv_attr, "产品规格: "+item.getAttr());
        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
