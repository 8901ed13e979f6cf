/*
 * Binds ProductType.ListBean items into item_product_type rows, showing the title. A row is
 * coloured color_0498ff when its id, as a string, is listed in SApplication's productParentTypes;
 * otherwise it is white.
 */
package com.velberen.supertesco.adapter

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.modle.ProductType

class ProductTypeAdapter:BaseQuickAdapter<ProductType.ListBean,BaseViewHolder>(R.layout.item_product_type) {

    override fun convert(helper: BaseViewHolder?, item: ProductType.ListBean?) {
        helper?.setText(R.id.tv_item_title,item?.title)
        // Each non-matching entry sets white and the first match sets blue and breaks, so with
        // ["2","5"] an id of 5 ends blue.
        if (SApplication.getInstance().productParentTypes!=null){
            for (i in SApplication.getInstance().productParentTypes){
                // A null id throws only if productParentTypes is non-null and has at least one
                // entry.
                if (item?.id == null){
                    throw NullPointerException()
                }
                if (item.id.toString()==i){
                    helper?.convertView?.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_0498ff))
                    break
                }else{
                    helper?.convertView?.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white))
                }
            }
        }else{
            helper?.convertView?.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white))
        }
    }
}
