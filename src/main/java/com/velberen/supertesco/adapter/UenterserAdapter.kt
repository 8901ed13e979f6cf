/*
 * Shows each Uenterser.ListBean in an item_uenterser row with four text fields: name, mobile, tel
 * and info.
 */
package com.velberen.supertesco.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.Uenterser

/**
 * The null second argument starts the adapter with no data, so items must be supplied afterwards
 * through the base adapter's data methods.
 */
class UenterserAdapter:BaseQuickAdapter<Uenterser.ListBean,BaseViewHolder>(R.layout.item_uenterser,null){

    override fun convert(helper: BaseViewHolder?, item: Uenterser.ListBean?) {
        helper?.setText(R.id.tv_uenterser_title,item?.name)
        helper?.setText(R.id.tv_uenterser_phone,item?.mobile)
        helper?.setText(R.id.tv_uenterser_tel,item?.tel)
        helper?.setText(R.id.tv_uenterser_info,item?.info)
    }
}
