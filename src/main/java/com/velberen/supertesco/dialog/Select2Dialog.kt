/*
 * Confirmation dialog with a cancel and a confirm button whose prompt text can be replaced before
 * it is shown. The companion factories build instances with a preset prompt and listener. Confirm
 * sends true to the listener and then dismisses. Cancel only dismisses, so the listener hears
 * nothing on cancel.
 */
package com.velberen.supertesco.dialog

import android.widget.TextView

import com.velberen.supertesco.R

class Select2Dialog : AbsDialog() {

    /**
     * An empty value keeps the layout's own prompt text, because initView overwrites it only when
     * this is non-empty.
     */
    var content = ""

    companion object {

        /**
         * Both factories differ only in the prompt they set; the listener is attached before the
         * dialog is returned.
         */
        fun getCloseOrderDialog(abs: AbsDialogClickListener<Boolean>): Select2Dialog {
            val dialog = Select2Dialog()
            dialog.content = "是否关闭订单"
            dialog.setAbsDialogClickListener(abs)
            return dialog
        }

        fun getReceiptDialog(abs: AbsDialogClickListener<Boolean>): Select2Dialog {
            val dialog = Select2Dialog()
            dialog.content = "确认收货"
            dialog.setAbsDialogClickListener(abs)
            return dialog
        }
    }

    override fun setAnimation(): Int {
        return R.style.DialogAnimation_fade_in2fade_out
    }

    override fun setView(): Int {
        return R.layout.dialog_select2
    }

    override fun initView() {
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_define).setOnClickListener {
            mAbsDialogClickListener.onClickDefine(true)
            dismiss()
        }
        // This is read when initView runs, so content must be assigned before that for it to show.
        if (content.isNotEmpty()) {
            view.findViewById<TextView>(R.id.tv_content).text = content
        }
    }


}
