/*
 * Two-button confirmation dialog that reports the choice to the listener set through
 * getDeleteDialog, false for cancel and true for confirm, and then closes with a fade animation.
 */
package com.velberen.supertesco.dialog

import com.velberen.supertesco.R

import kotlinx.android.synthetic.main.dialog_select5.*

class DeleteDialog : AbsDialog() {
    override fun setView(): Int {
        return R.layout.dialog_select5
    }

    override fun initView() {
        tv_cancel.setOnClickListener {
            // On both buttons the listener is called before dismiss, so it runs while the dialog
            // is still shown.
            mAbsDialogClickListener.onClickDefine(false)
            dismiss()
        }
        tv_define.setOnClickListener {
            mAbsDialogClickListener.onClickDefine(true)
            dismiss()
        }
    }

    override fun setAnimation():Int{
       return R.style.DialogAnimation_fade_in2fade_out
    }

    var mNum = 0
    fun setNum(goodsNum: Int) {
        this.mNum = goodsNum
    }

    companion object {
        /**
         * Returns the dialog with its listener already set, since both buttons call
         * mAbsDialogClickListener.
         */
        fun getDeleteDialog(abs: AbsDialogClickListener<Boolean>): DeleteDialog {
            val dialog = DeleteDialog()
            dialog.setAbsDialogClickListener(abs)
            return dialog
        }
    }
}
