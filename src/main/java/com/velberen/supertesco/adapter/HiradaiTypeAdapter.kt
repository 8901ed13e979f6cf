/*
 * Shows one text row per HiradaiType.ListBean in item_hiradai_type, filled from its title.
 */
package com.velberen.supertesco.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.HiradaiType

class HiradaiTypeAdapter : BaseQuickAdapter<HiradaiType.ListBean, BaseViewHolder>(R.layout.item_hiradai_type) {

    override fun convert(helper: BaseViewHolder?, item: HiradaiType.ListBean?) {
        // A null item passes a null title to the text view.
        helper?.setText(R.id.tv_name,item?.title)
    }
}
