/*
 * Binds each Comment.ListBean in the list to an item_rc_comment row through BaseQuickAdapter,
 * which calls convert for each row it shows. convert copies the content, user name and date into
 * text views, and loads productImg as a circle-cropped image when it has one. It then maps starNum
 * to a review label and icon. The same starNum mapping fills both the product-quality and the
 * aftermarket rating views.
 */
package com.velberen.supertesco.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.Comment
import com.velberen.supertesco.widget.GlideCircleTransform

/**
 * 评论适配器
 */

class CommentAdapter(data: ArrayList<Comment.ListBean>) : BaseQuickAdapter<Comment.ListBean,BaseViewHolder>(R.layout.item_rc_comment,data){
    override fun convert(helper: BaseViewHolder?, item: Comment.ListBean?) {
        // A null item makes this cast throw; after it, item counts as non-null, so the later safe
        // calls only guard helper.
        item as Comment.ListBean
        helper?.setText(R.id.tv_description,item?.content)
        helper?.setText(R.id.tv_user_name,item?.userName)
        helper?.setText(R.id.tv_Evaluation_date,item?.addDate)
        // When productImg is empty or null, no load starts and iv_head is left as it is; otherwise
        // the placeholder shows until the image arrives.
        if (!TextUtils.isEmpty(item?.productImg)) {
            Glide.with(mContext)
                    .load(item?.productImg)
                    .placeholder(R.mipmap.ic_main_user)
                    .transform(GlideCircleTransform(mContext))
                    .into(helper?.getView<ImageView>(R.id.iv_head))
        }
        val tv_product_quality_Evaluation = helper?.getView<TextView>(R.id.tv_product_quality_Evaluation)
        // A starNum of 0 or 1 gives the bad label and icon, 3 the middle one and 5 the good one;
        // 2, 4 or any other value matches no branch and leaves the view unchanged.
        when (item?.starNum) {
            1,0 -> {
                tv_product_quality_Evaluation?.text = "差评"
                tv_product_quality_Evaluation?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_bad_true), null, null, null)
            }
            3 -> {
                tv_product_quality_Evaluation?.text = "中评"
                tv_product_quality_Evaluation?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_average_true), null, null, null)
            }
            5 -> {
                tv_product_quality_Evaluation?.text = "好评"
                tv_product_quality_Evaluation?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_praise_true), null, null, null)
            }
        }

        val tv_Aftermarket_Evaluation = helper?.getView<TextView>(R.id.tv_Aftermarket_Evaluation)
        // Reads the same starNum with the same mapping as above, so both rating views always show
        // the same label and icon.
        when (item?.starNum) {
            1,0 -> {
                tv_Aftermarket_Evaluation?.text = "差评"
                tv_Aftermarket_Evaluation?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_bad_true), null, null, null)
            }
            3 -> {
                tv_Aftermarket_Evaluation?.text = "中评"
                tv_Aftermarket_Evaluation?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_average_true), null, null, null)
            }
            5 -> {
                tv_Aftermarket_Evaluation?.text = "好评"
                tv_Aftermarket_Evaluation?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_praise_true), null, null, null)
            }
        }
    }

}
