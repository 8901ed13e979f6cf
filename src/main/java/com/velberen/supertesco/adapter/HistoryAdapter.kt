/*
 * Binds History.ListBean records into the shared item_buy_info row of a BaseQuickAdapter list. The
 * base class inflates the row; convert only fills it on each bind. It writes the id, title,
 * introduction and a labelled add date into the four text cells, styles the id badge by row
 * position, and hides the transaction-type icon.
 */
package com.velberen.supertesco.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.History

class HistoryAdapter(var mType: Int) : BaseQuickAdapter<History.ListBean, BaseViewHolder>(R.layout.item_buy_info) {
    override fun convert(helper: BaseViewHolder?, item: History.ListBean?) {
        if (helper == null) return
        helper.setText(R.id.tv_id, item?.getID().toString())
        helper.setText(R.id.tv_title, item?.getTitle())
        helper.setText(R.id.tv_message, item?.getIntroduction())
        helper.setText(R.id.tv_time, "发布时间:" + item?.getAddDate())
        // Layout positions 0 to 2 get the top badge background and color, and every later row gets
        // the bottom pair. For example, position 2 is top and position 3 is bottom. Both branches
        // set both properties, so a recycled holder never keeps the other style.
        if (helper.getLayoutPosition() > 2) {
            val textView = helper.getView<TextView>(R.id.tv_id)
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.sp_buy_info_bottom)
            // The background setter needs API 16, so on older devices neither the background nor
            // the color changes.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                textView.background = drawable
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_b0b4b8))
            }
        } else {
            val textView = helper.getView<TextView>(R.id.tv_id)
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.sp_buy_info_top)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                textView.background = drawable
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_e19415))
            }
        }
        // The shared row layout has a transaction-type icon that this list never shows.
        val imageView = helper.getView<ImageView>(R.id.iv_transaction_type)
        imageView.visibility = View.GONE
    }
}
