/*
 * Binds MyPayInfo.ListBean records into item_recharge_record rows: receiver, validDate, and
 * payMoney with a ¥ prefix, plus a status label.
 */
package com.velberen.supertesco.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.MyPayInfo

class RechargeRecordAdapter:BaseQuickAdapter<MyPayInfo.ListBean,BaseViewHolder>(R.layout.item_recharge_record) {

    override fun convert(helper: BaseViewHolder?, item: MyPayInfo.ListBean?) {

        helper?.setText(R.id.tv_title,item?.receiver)
        helper?.setText(R.id.tv_time,item?.validDate)
        helper?.setText(R.id.tv_price,"¥"+item?.payMoney)

        val status=item?.status

        // A status of 0 shows the failed label and 1 the success label; any other value, or null,
        // leaves tv_status as it was.
        if (status==0){
            helper?.setText(R.id.tv_status,"交易失败")
        }else if (status==1){
            helper?.setText(R.id.tv_status,"交易成功")
        }

    }
}
