/*
 * Fills item_buy_info rows from ShopFavorites.ListBean: id, name, address and addDate. The id
 * badge takes its look from the row's layoutPosition. The first three positions get the
 * sp_buy_info_top background with color_e19415 text, and every later row gets sp_buy_info_bottom
 * with color_b0b4b8 text.
 */
package com.velberen.supertesco.adapter

import android.os.Build
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.ShopFavorites

class ShopFavoritesAdapter:BaseQuickAdapter<ShopFavorites.ListBean,BaseViewHolder>(R.layout.item_buy_info) {
    override fun convert(helper: BaseViewHolder?, item: ShopFavorites.ListBean?) {
        if (helper != null) {
            // toString on a nullable id gives the text "null" when the item or its id is null.
            helper.setText(R.id.tv_id,item?.id.toString())
            helper.setText(R.id.tv_title,item?.name)
            helper.setText(R.id.tv_message,item?.address)
            helper.setText(R.id.tv_time,item?.addDate)
            //控制背景图案
            if (helper.layoutPosition>2){
                val mTv:TextView=helper.getView(R.id.tv_id)
                val drawable= ContextCompat.getDrawable(mContext,R.drawable.sp_buy_info_bottom)
                // Below API 16 neither the background nor the text colour is changed.
                if (Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
                    mTv.background=drawable
                    mTv.setTextColor(ContextCompat.getColor(mContext,R.color.color_b0b4b8))
                }
            }else{
                val mTv:TextView=helper.getView(R.id.tv_id)
                val drawable= ContextCompat.getDrawable(mContext,R.drawable.sp_buy_info_top)
                if (Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    mTv.background = drawable
                    mTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_e19415))
                }
            }
        }
    }
}
