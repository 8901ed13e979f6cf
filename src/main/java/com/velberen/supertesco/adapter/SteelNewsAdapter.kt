/*
 * Binds SteelNews.ListBean items into item_steel_news rows. Each row shows the title and addDate
 * and loads pic into iv_steel_news_log with Glide, scoped to the adapter's mContext.
 */
package com.velberen.supertesco.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.SteelNews

class SteelNewsAdapter:BaseQuickAdapter<SteelNews.ListBean,BaseViewHolder>(R.layout.item_steel_news) {

    override fun convert(helper: BaseViewHolder?, item: SteelNews.ListBean?) {
        if (helper != null) {
            helper.setText(R.id.tv_title,item?.title)
            helper.setText(R.id.tv_time,item?.addDate)
            val mIv:ImageView=helper.getView(R.id.iv_steel_news_log)
            val mPic=item?.pic
            // Loading into the same ImageView replaces the request left by the row's previous item
            // when the view is recycled.
            Glide.with(mContext).load(mPic).into(mIv)
        }

    }

}
