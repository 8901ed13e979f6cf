/*
 * Dialog asking whether to add again an item the cart already holds, with the count supplied
 * through setNum. Confirm sends true to the listener and dismisses, while cancel only dismisses.
 */
package com.velberen.supertesco.dialog

import android.widget.TextView

import com.velberen.supertesco.R

class Select3Dialog : AbsDialog() {

    var mNum = 0
    /**
     * Call this before initView builds the sentence, or mNum stays 0 in the text.
     */
    fun setNum(goodsNum: Int) {
        this.mNum = goodsNum
    }
    companion object {
        fun getReceiptDialog(abs: AbsDialogClickListener<Boolean>): Select3Dialog {
            val dialog = Select3Dialog()
            dialog.setAbsDialogClickListener(abs)
            return dialog
        }
    }

    override fun setAnimation(): Int {
        return R.style.DialogAnimation_fade_in2fade_out
    }

    override fun setView(): Int {
        return R.layout.dialog_select3
    }

    override fun initView() {
        // The count is joined into a fixed sentence, so mNum = 3 shows 3 between the two text
        // fragments.
        view.findViewById<TextView>(R.id.tv_content).text = "该商品在购物车中有" + mNum + "件是否需要在添加?"
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_define).setOnClickListener {
            mAbsDialogClickListener.onClickDefine(true)
            dismiss()
        }
    }


}
