/*
 * Renders one cart group per row: a nested ShoppingCartAdapter list of its items, the shop name
 * and round avatar taken from the first item, a check icon for single selection, and a date label.
 * Selection lives in mSelectPosition, which the host sets and then refreshes the adapter so the
 * icons change.
 */
package com.velberen.supertesco.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velberen.supertesco.R;
import com.velberen.supertesco.modle.MyShopCart;
import com.velberen.supertesco.widget.GlideCircleTransform;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShoppingCartAdapter1 extends BaseQuickAdapter<MyShopCart, BaseViewHolder> {

    public ShoppingCartAdapter1() {
        super(R.layout.item_shopping_cart1);
    }

    /**
     * -1 means no row is selected; the value is compared with each row's layout position.
     * setSelectPosition does not notify the adapter.
     */
    int mSelectPosition = -1;
    public void setSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
    }
    public int getSelectPosition() {
        return mSelectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyShopCart item) {

        RecyclerView recyclerView = helper.getView(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ShoppingCartAdapter shoppingCartAdapter = new ShoppingCartAdapter();
        recyclerView.setAdapter(shoppingCartAdapter);
        shoppingCartAdapter.replaceData(item.getShoppingCartList());
        // Shop name and avatar are bound only when the group has items; an empty group leaves
        // these views as the recycled row had them.
        if (item.getShoppingCartList().size() > 0){

            helper.setText(R.id.tv_shop_name, ""+item.getShoppingCartList().get(0).getListBean().getName());
            Glide.with(mContext).load(item.getShoppingCartList().get(0).getListBean().getAvatar()).placeholder(R.mipmap.ic_main_user)
                    .transform(new GlideCircleTransform(mContext)).into((ImageView) helper.getView(R.id.iv_userHead));
        }

        if (mSelectPosition == helper.getLayoutPosition()){
            helper.setImageResource(R.id.iv_check_in, R.mipmap.ic_check_ok);
        }else {
            helper.setImageResource(R.id.iv_check_in, R.mipmap.ic_check_ok_m);
        }

        // The time label shows the current date at bind time in yyyy-MM-dd form, not a value from
        // the cart item.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        helper.setText(R.id.tv_time, "生成时间: " + simpleDateFormat.format(calendar.getTime()));

        // Root, check icon, avatar, name and remove all route taps to the host's child-click
        // callback.
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.iv_check_in);
        helper.addOnClickListener(R.id.iv_userHead);
        helper.addOnClickListener(R.id.tv_shop_name);
        helper.addOnClickListener(R.id.tv_remove);
        
    }
}
