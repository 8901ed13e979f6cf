/*
 * Writes each TransactionDetails item's title and msg straight into the two TextViews of
 * item_transaction_details, setting their text property instead of going through the holder's
 * setText helper.
 */
package com.velberen.supertesco.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.TransactionDetails

class TransactionDetailsAdapter:BaseQuickAdapter<TransactionDetails,BaseViewHolder>(R.layout.item_transaction_details) {
    override fun convert(helper: BaseViewHolder?, item: TransactionDetails?) {
        helper?.getView<TextView>(R.id.tv_title)?.text=item?.title
        helper?.getView<TextView>(R.id.tv_msg)?.text=item?.msg
    }
}
