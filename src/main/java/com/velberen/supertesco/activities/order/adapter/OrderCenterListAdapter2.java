/*
 * Renders orders like OrderCenterListAdapter but with its own row layout and fewer actions: only
 * the ship button depends on state, while company name, phone and detail views are always
 * clickable. Header text, the nested product list and the amount label are built the same way as
 * in the sibling adapter.
 */
package com.velberen.supertesco.activities.order.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velberen.supertesco.R;
import com.velberen.supertesco.adapter.ShoppingCartAdapter;
import com.velberen.supertesco.modle.OrderCenterList;

public class OrderCenterListAdapter2 extends BaseQuickAdapter<OrderCenterList.ListBean, BaseViewHolder> {
    public OrderCenterListAdapter2() {
        super(R.layout.item_order_center_list2);
    }

    @Override
    protected void convert(final BaseViewHolder holder, OrderCenterList.ListBean item) {
        holder.setText(R.id.tv_orderno, item.getOrderno());
        holder.setText(R.id.tv_orderstate, item.getOrderstate());
        holder.setText(R.id.tv_ordertime, "交易时间: "+item.getOrdertime());
        holder.setText(R.id.tv_contactmobile, "联系人 : "+item.getContactname()+item.getContactmobile());

        // The inner list and adapter are rebuilt on each bind, so the row always shows this
        // order's products.
        RecyclerView recyclerView = holder.getView(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ShoppingCartAdapter shoppingCartAdapter = new ShoppingCartAdapter();
        recyclerView.setAdapter(shoppingCartAdapter);
        shoppingCartAdapter.replaceData(item.getProlist());

        holder.setVisible(R.id.tv_ship, false);
        // Same amount mapping as the sibling adapter, but pay state 1 reveals no button here.
        switch (item.getO_paystate()){

            case -1:
                holder.setText(R.id.tv_totalAmount, "¥"+item.getAmount());
                break;
            case 0:
                holder.setText(R.id.tv_totalAmount, "待付：¥"+item.getAmount());
                break;
            case 1:
                holder.setText(R.id.tv_totalAmount, "预付：¥"+item.getPrepay_amount()+" 总金额 ￥"+item.getAmount());
                break;
            default:
                holder.setText(R.id.tv_totalAmount, " 实付额：￥"+item.getAmount());
                break;

        }

        // Ship appears only when order state is 1 or 100 and pay state is 2; for example, state
        // 100 with pay state 1 keeps it hidden. The else branch resets it for recycled rows.
        if ((item.getO_state() == 1|| item.getO_state() == 100)&&item.getO_paystate()==2){

            holder.setVisible(R.id.tv_ship, true);

        }else {
            holder.setVisible(R.id.tv_ship, false);
        }


        // Taps on these views, including a hidden ship button, go to the host's child-click
        // callback, keyed by view id.
        holder.addOnClickListener(R.id.tv_companyname);
        holder.addOnClickListener(R.id.tv_call_phone);
        holder.addOnClickListener(R.id.tv_ship);

        holder.addOnClickListener(R.id.tv_go_detail);
    }
}
