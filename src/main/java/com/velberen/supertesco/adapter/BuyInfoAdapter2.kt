/*
 * Binds BuyInfo.ListBean rows into item_buy_info for a BaseQuickAdapter list. convert writes the
 * id, title, introduction, time and up to six address characters, styles the id badge from the row
 * position, then picks one of three endings from mType and from whether SApplication has a
 * logged-in user. With a user, mType 1 marks the title by read state and shows the transaction
 * icon, while mType 2 marks it by transaction state and hides the icon. In every other case only
 * the icon is hidden.
 */
package com.velberen.supertesco.adapter

import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.modle.BuyInfo
import com.velberen.supertesco.utils.log.LogUtils

class BuyInfoAdapter2(var mType:Int)
    : BaseQuickAdapter<BuyInfo.ListBean, BaseViewHolder>(R.layout.item_buy_info) {

    override fun convert(helper: BaseViewHolder?, item: BuyInfo.ListBean?) {
        if (helper == null) return

        // When item is null, item?.id.toString() yields the text "null".
        helper?.setText(R.id.tv_id, item?.id.toString())
        helper?.setText(R.id.tv_title, item?.title)
        helper?.setText(R.id.tv_message, item?.introduction)
        helper?.setText(R.id.tv_time,"发布时间:"+item?.addDate)

        //地址最多显示前6个字符
        if(item != null && item.address.length != 0){
            if(item.address.length < 6){
                helper?.setText(R.id.tv_address, item.address)
            }else{
                var text = item.address.substring(0,6)
                helper?.setText(R.id.tv_address,text)
            }
        }

        // Positions 0, 1 and 2 use sp_buy_info_top with color_e19415, and position 3 onward uses
        // sp_buy_info_bottom with color_b0b4b8; below API 16 neither style is applied.
        if(helper?.layoutPosition!! > 2){
            val textView = helper.getView<TextView>(R.id.tv_id)
            val drawable:Drawable ?= ContextCompat.getDrawable(mContext, R.drawable.sp_buy_info_bottom)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                textView.setBackground(drawable)
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_b0b4b8))
            }
        }else{
            val textView = helper.getView<TextView>(R.id.tv_id)
            val drawable: Drawable? = ContextCompat.getDrawable(mContext, R.drawable.sp_buy_info_top)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(drawable)
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_e19415))
            }
        }
        //已登录时按阅读状态标记标题，并显示交易状态图标
        if(mType == 1){
            val application: SApplication = SApplication.getInstance()
            if(application.userLogIn != null){
               LogUtils.e(item?.isTransaction)
                var text:String ?= item?.title
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                // Example: title "Lamp" with isread "已读" becomes "Lamp" plus a green " [已读]";
                // unmatched values pass the bare title to Html.fromHtml.
                when(item?.isread){
                    "未读" -> {
                        text = item?.title + "<font color='#FF0000'>" +" [未读]" + "</font>"
                    }

                   "已读"-> {
                        text = item?.title + "<font color='#008000'>" + " [已读]" + "</font>"
                    }
                }
                tvTitle.text = Html.fromHtml(text)
                val ivTransactionType = helper.getView<ImageView>(R.id.iv_transaction_type)
                ivTransactionType.visibility = View.VISIBLE
                // Only "0" and "1" set an image, so other values keep the image left on the
                // recycled view.
                when(item?.isTransaction){
                   "0" -> {
                       val ivBuyInfoUnfinished = helper.getView<ImageView>(R.id.iv_transaction_type)
                       ivBuyInfoUnfinished.setImageResource(R.mipmap.bg_buy_info_unfinished)
                    }

                   "1" ->{
                        val ivBuyInfoUnfinished = helper.getView<ImageView>(R.id.iv_transaction_type)
                        ivBuyInfoUnfinished.setImageResource(R.mipmap.ic_buy_info_deal)
                    }
                }
                // The early return stops the final block from hiding the icon that was just made
                // visible.
                return
            }

        }
        //已登录时按交易状态标记标题，隐藏交易状态图标
        if(mType == 2){
            val application: SApplication = SApplication.getInstance()
            if(application.userLogIn != null){
                LogUtils.e(item?.isTransaction)
                val ivTransactionType = helper.getView<ImageView>(R.id.iv_transaction_type)
                ivTransactionType.visibility = View.GONE

                var text:String ?= item?.title
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                // Transaction state "0" maps to a green " [已读]" and "1" to a red " [未读]"; anything
                // else keeps the plain title.
                when(item?.isTransaction){
                   "0" -> {
                        text = item?.title + "<font color='#008000'>" +" [已读]" + "</font>"
                    }

                   "1"-> {
                        text = item?.title + "<font color='#FF0000'>" + " [未读]" + "</font>"
                    }

                }
                tvTitle.text = Html.fromHtml(text)
                return
            }

        }
        //其他情况隐藏交易状态图标
        val ivTransactionType = helper.getView<ImageView>(R.id.iv_transaction_type)
        ivTransactionType.visibility = View.GONE


    }
}
