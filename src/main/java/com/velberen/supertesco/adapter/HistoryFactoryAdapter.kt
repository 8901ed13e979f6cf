/*
 * Fills the shared item_buy_info row with HistoryFactory.ListBean data for a BaseQuickAdapter
 * list. The id, name, address and a labelled add date go into the four text cells. The id badge is
 * styled by the row's layout position, and the transaction-type icon is hidden because the row is
 * shared with other lists.
 */
package com.velberen.supertesco.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.HistoryFactory

class HistoryFactoryAdapter : BaseQuickAdapter<HistoryFactory.ListBean,BaseViewHolder>(R.layout.item_buy_info) {
    override fun convert(helper: BaseViewHolder?, item: HistoryFactory.ListBean?) {
        if (helper == null) return
        helper.setText(R.id.tv_id,item?.getID().toString())
        helper.setText(R.id.tv_title, item?.getName())
        helper.setText(R.id.tv_message, item?.getAddress())
        helper.setText(R.id.tv_time,"发布时间:"+ item?.getAddDate())
        // The first three layout positions (0, 1, 2) use the top background and color, and
        // positions 3 and up use the bottom pair. Setting both in each branch resets a recycled
        // row's previous style.
        if (helper.getLayoutPosition() > 2){
            var textView = helper.getView<TextView>(R.id.tv_id)
            var drawable = ContextCompat.getDrawable(mContext, R.drawable.sp_buy_info_bottom)
            // Below API 16 the badge keeps whatever style the layout or the last bind gave it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                textView.background = drawable
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_b0b4b8))
            }
        }else{
            var textView = helper.getView<TextView>(R.id.tv_id)
            var drawable = ContextCompat.getDrawable(mContext, R.drawable.sp_buy_info_top)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                textView.background = drawable
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_e19415))
            }
        }
        // Hidden on every bind, since these rows carry no transaction type.
        var imageView = helper.getView<ImageView>(R.id.iv_transaction_type)
        imageView.visibility = View.GONE
    }
}
