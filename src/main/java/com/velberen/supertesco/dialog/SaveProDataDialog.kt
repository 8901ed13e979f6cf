/*
 * Edits a remark text: mConten, when set before initView runs, fills the field; cancel dismisses,
 * and confirm passes non-empty text as a String to mAbsDialogClickListener.onClickDefine and then
 * dismisses.
 */
package com.velberen.supertesco.dialog

import android.widget.EditText
import android.widget.TextView

import com.velberen.supertesco.R
import com.velberen.supertesco.utils.ToastUtils

class SaveProDataDialog : AbsDialog() {

    var mConten = ""

    override fun setView(): Int {
        return R.layout.dialog_edt_pro
    }

    override fun initView() {

        view!!.findViewById<EditText>(R.id.edt_content).setText(mConten)

        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_define).setOnClickListener {
            val content = view!!.findViewById<EditText>(R.id.edt_content).text.toString()
            // Only empty text is refused; the text is not trimmed, so spaces alone pass.
            if (content.isEmpty()) {
                ToastUtils.showToast("请输入备注")
                return@setOnClickListener
            }
            mAbsDialogClickListener.onClickDefine(content)
            dismiss()
        }
    }
}
