/*
 * Shows the details of one payment record as a vertical list of label and value rows. The record
 * arrives as an intent extra, is turned into TransactionDetails rows in a fixed order, and the
 * rows are handed to TransactionDetailsAdapter on a RecyclerView.
 */
package com.velberen.supertesco.activities.user

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.adapter.TransactionDetailsAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.MyPayInfo
import com.velberen.supertesco.modle.TransactionDetails
import kotlinx.android.synthetic.main.activity_transaction_details.*

class TransactionDetailsActivity : AbsActivity() {
    override fun setView(): Int {
        return R.layout.activity_transaction_details
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        val list = ArrayList<TransactionDetails>()
        // The extra must be a MyPayInfo.ListBean; the `as` cast throws if it is missing or of
        // another type.
        val info = intent.getSerializableExtra(Constants.MY_PAY_INFO_DETAIL) as MyPayInfo.ListBean
        // Types 1, 2 and 3 map to one, two or three years of membership; any other value gives an
        // empty value.
        when (info.type) {
            1 -> list.add(TransactionDetails("类型", "充值会员一年"))
            2 -> list.add(TransactionDetails("类型", "充值会员两年"))
            3 -> list.add(TransactionDetails("类型", "充值会员三年"))
            else -> list.add(TransactionDetails("类型", ""))
        }
        list.add(TransactionDetails("收单方", info.receiver))
        // The same type field picks the payment method label, so type 2 yields both the two-year
        // row and the Alipay row.
        when (info.type) {
            1 -> list.add(TransactionDetails("交易方式", "微信支付"))
            2 -> list.add(TransactionDetails("交易方式", "支付宝支付"))
            3 -> list.add(TransactionDetails("交易方式", "银联支付"))
            else -> list.add(TransactionDetails("交易方式", ""))
        }
        // Status 0 is failure, 1 is success, and anything else leaves the value blank.
        when (info.status) {
            0 -> list.add(TransactionDetails("当前状态", "交易失败"))
            1 -> list.add(TransactionDetails("当前状态", "交易成功"))
            else -> list.add(TransactionDetails("当前状态", ""))
        }
        list.add(TransactionDetails("交易日期", ""))
        list.add(TransactionDetails("生效日期", info.validDate))
        list.add(TransactionDetails("失效日期", info.invalidDate))
        list.add(TransactionDetails("订单编号", info.orderNo))
        // The adapter receives the rows in insertion order, which is the order they are displayed
        // in.
        val detailsAdapter = TransactionDetailsAdapter()
        detailsAdapter.addData(list)
        rcv_transaction_details.layoutManager = LinearLayoutManager(this)
        rcv_transaction_details.adapter = detailsAdapter
    }
}
