/*
 * Three-button dialog that reports an Int choice. The edit button sends 1 and the confirm button
 * sends 2, while cancel only closes, so listeners must handle both codes.
 */
package com.velberen.supertesco.dialog

import android.widget.TextView

import com.velberen.supertesco.R

class SelectDialog : AbsDialog() {

    override fun setAnimation(): Int {
        return R.style.DialogAnimation_fade_in2fade_out
    }

    override fun setView(): Int {
        return R.layout.dialog_select
    }

    override fun initView() {
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_edt).setOnClickListener {
            // 1 identifies the edit choice; 2 below identifies confirm.
            mAbsDialogClickListener.onClickDefine(1)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_define).setOnClickListener {
            mAbsDialogClickListener.onClickDefine(2)
            dismiss()
        }
    }


}
