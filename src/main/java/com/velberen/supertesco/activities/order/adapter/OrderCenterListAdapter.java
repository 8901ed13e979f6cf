/*
 * Renders one order per row: header text, a nested product list fed by ShoppingCartAdapter, an
 * amount label chosen by pay state, and action buttons whose visibility depends on pay state and
 * order state. All five action buttons are hidden first and then selectively shown, so a recycled
 * row does not keep buttons from the order it showed before. Every action view is registered for
 * clicks, so the hosting screen handles taps through the adapter's child-click callback and tells
 * them apart by view id.
 */
package com.velberen.supertesco.activities.order.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velberen.supertesco.R;
import com.velberen.supertesco.adapter.ShoppingCartAdapter;
import com.velberen.supertesco.modle.OrderCenterList;

public class OrderCenterListAdapter extends BaseQuickAdapter<OrderCenterList.ListBean, BaseViewHolder> {
    public OrderCenterListAdapter() {
        super(R.layout.item_order_center_list);
    }

    @Override
    protected void convert(final BaseViewHolder holder, OrderCenterList.ListBean item) {
        holder.setText(R.id.tv_orderno, item.getOrderno());
        holder.setText(R.id.tv_orderstate, item.getOrderstate());
        holder.setText(R.id.tv_ordertime, "交易时间: "+item.getOrdertime());

        // A new LinearLayoutManager and inner adapter are created on every bind, replacing
        // whatever the recycled row held; replaceData then loads this order's products.
        RecyclerView recyclerView = holder.getView(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ShoppingCartAdapter shoppingCartAdapter = new ShoppingCartAdapter();
        recyclerView.setAdapter(shoppingCartAdapter);
        shoppingCartAdapter.replaceData(item.getProlist());

        holder.setText(R.id.tv_contactmobile, "联系人 : "+item.getContactname()+item.getContactmobile());

        holder.setVisible(R.id.tv_close, false);
        holder.setVisible(R.id.tv_carry_on_pay, false);
        holder.setVisible(R.id.tv_pay, false);
        holder.setVisible(R.id.tv_Receipt, false);
        holder.setVisible(R.id.tv_Evaluation, false);
        // Pay state picks the amount text: -1 shows the bare amount, 0 an amount due, 1 the
        // prepaid part plus the total and also reveals the continue-pay button, any other value
        // the amount as paid. Example: state 1 with prepay 50 and amount 200 gives "预付：¥50 总金额
        // ￥200".
        switch (item.getO_paystate()){

            case -1:
                holder.setText(R.id.tv_totalAmount, "¥"+item.getAmount());
                break;
            case 0:
                holder.setText(R.id.tv_totalAmount, "待付：¥"+item.getAmount());
                break;
            case 1:
                holder.setText(R.id.tv_totalAmount, "预付：¥"+item.getPrepay_amount()+" 总金额 ￥"+item.getAmount());
                holder.setVisible(R.id.tv_carry_on_pay, true);
                break;
            default:
                holder.setText(R.id.tv_totalAmount, " 实付额：￥"+item.getAmount());
                break;

        }

        // Order state decides the remaining buttons: 0 and 100 show close and pay, 2 shows
        // receipt, 3 shows evaluation, 1 adds nothing, and any other state shows close. This is
        // independent of the continue-pay button set above.
        switch (item.getO_state()){

            case 0:
                holder.setVisible(R.id.tv_close, true);
                holder.setVisible(R.id.tv_pay, true);
                break;
            case 1:
                holder.setVisible(R.id.tv_close, false);
                break;
            case 2:
                holder.setVisible(R.id.tv_close, false);
                holder.setVisible(R.id.tv_Receipt, true);
                break;
            case 3:
                holder.setVisible(R.id.tv_close, false);
                holder.setVisible(R.id.tv_Evaluation, true);
                break;

            case 100:
                holder.setVisible(R.id.tv_close, true);
                holder.setVisible(R.id.tv_pay, true);
                break;

            default:
                holder.setVisible(R.id.tv_close, true);
                break;
        }

        // Listeners are registered whether or not the view is currently visible.
        holder.addOnClickListener(R.id.tv_call_phone);
        holder.addOnClickListener(R.id.tv_pay);
        holder.addOnClickListener(R.id.tv_companyname);
        holder.addOnClickListener(R.id.tv_close);
        holder.addOnClickListener(R.id.tv_Receipt);
        holder.addOnClickListener(R.id.tv_Evaluation);
        holder.addOnClickListener(R.id.tv_carry_on_pay);
    }
}
