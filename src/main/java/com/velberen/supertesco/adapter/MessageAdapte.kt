/*
 * Declares a BaseQuickAdapter of strings on item_message whose convert sets nothing, so rows keep
 * the inflated layout unchanged.
 */
package com.velberen.supertesco.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R

class MessageAdapte : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_message) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
