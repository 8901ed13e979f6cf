/*
 * Yes/no dialog where both buttons notify the listener and then dismiss. Unlike the other select
 * dialogs, cancel sends false and confirm sends true, so callers always get an answer.
 */
package com.velberen.supertesco.dialog

import android.widget.TextView

import com.velberen.supertesco.R

class Select4Dialog : AbsDialog() {

    var mNum = 0

    fun setNum(goodsNum: Int) {
        this.mNum = goodsNum
    }

    companion object {
        /**
         * Only attaches the listener; no prompt or count is set.
         */
        fun getReceiptDialog(abs: AbsDialogClickListener<Boolean>): Select4Dialog {
            val dialog = Select4Dialog()
            dialog.setAbsDialogClickListener(abs)
            return dialog
        }
    }

    override fun setAnimation(): Int {
        return R.style.DialogAnimation_fade_in2fade_out
    }

    override fun setView(): Int {
        return R.layout.dialog_select4
    }

    override fun initView() {
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Sending false here lets callers react to refusal, not just to dismissal.
            mAbsDialogClickListener.onClickDefine(false)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_define).setOnClickListener {
            mAbsDialogClickListener.onClickDefine(true)
            dismiss()
        }
    }


}
