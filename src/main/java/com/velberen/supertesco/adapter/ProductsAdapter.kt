/*
 * Binds Products.ListBean items into item_products rows: productName, price with a ¥ prefix, and
 * pic loaded into iv_log by Glide. mType is fixed at construction and gates the VIP badge. The
 * logo and the ic_add_shop views are registered as child click targets, so the host's child-click
 * listener can tell them apart.
 */
package com.velberen.supertesco.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.Products

class ProductsAdapter(var mType:Int):BaseQuickAdapter<Products.ListBean,BaseViewHolder>(R.layout.item_products){
    override fun convert(helper: BaseViewHolder?, item: Products.ListBean?) {
        if (helper != null) {
            helper.setText(R.id.tv_title,item?.productName)
            helper.setText(R.id.tv_price,"¥"+item?.price)
            val mIv:ImageView=helper.getView(R.id.iv_log)
            Glide.with(mContext).load(item?.pic).into(mIv)
            //是VIP
            if (item?.isVip==1&&mType==1){
                val mTv:TextView=helper.getView(R.id.tv_isVip)as TextView
                mTv.setVisibility(View.VISIBLE)
            }else{
                val mTv:TextView=helper.getView(R.id.tv_isVip)as TextView
                mTv.setVisibility(View.GONE)
            }
            helper.addOnClickListener(R.id.iv_log)
            helper.addOnClickListener(R.id.ic_add_shop)
        }
    }


}
