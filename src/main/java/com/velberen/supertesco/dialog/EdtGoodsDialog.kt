/*
 * Edits a ShoppingCart entry's name, attr, price, count and remark in a form and returns the entry
 * through mAbsDialogClickListener.onClickDefine. Callers set the entry with setProData and the
 * mode with setEdit before the view is built, because initView reads both when it fills the fields
 * and hides the price row. Confirming validates the fields, writes them into the entry, reports it
 * and dismisses; cancelling dismisses with no change.
 */
package com.velberen.supertesco.dialog

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.velberen.supertesco.R
import com.velberen.supertesco.modle.ShoppingCart
import com.velberen.supertesco.utils.ToastUtils

class EdtGoodsDialog : AbsDialog() {

    /**
     * 产品ID
     */
    var mProId = ""
    /**
     * 父产品ID
     */
    var mProProId = ""
    /**
     * 订单ID
     */
    var mOrderId = ""
    /**
     * 当前列表项
     */
    var mItem : ShoppingCart? = null
    // 为 true 时隐藏价格栏且价格必填
    var mIsEdit = true

    fun setOrderId(id : String) {
        mOrderId = id
    }

    fun setProData(item : ShoppingCart?) {
        mItem = item
    }

    fun setEdit(edit : Boolean) {
        mIsEdit = edit
    }

    override fun setView(): Int {
        return R.layout.dialog_add_goods
    }

    override fun initView() {
        view!!.findViewById<EditText>(R.id.edt_name).setText(mItem?.title)
        view!!.findViewById<EditText>(R.id.edt_attr).setText(mItem?.attr)
        // When mItem is set, its price is filled in here, so a hidden price row in edit mode still
        // holds text: a price of 12.5 gives "12.5", which passes the required check and parses
        // back to 12.5.
        view!!.findViewById<EditText>(R.id.edt_price).setText(mItem?.price.toString())
        view!!.findViewById<EditText>(R.id.edt_num).setText(mItem?.num.toString())
        if (mIsEdit) {
            view!!.findViewById<LinearLayout>(R.id.ll_price).visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_determine).setOnClickListener {
            val name = view!!.findViewById<EditText>(R.id.edt_name).text.toString().trim()
            val attr = view!!.findViewById<EditText>(R.id.edt_attr).text.toString().trim()
            val price = view!!.findViewById<EditText>(R.id.edt_price).text.toString().trim()
            val num = view!!.findViewById<EditText>(R.id.edt_num).text.toString().trim()
            val remark = view!!.findViewById<EditText>(R.id.edt_remark).text.toString().trim()

            // Fields are checked in the order name, attr, remark, num, price; the first empty one
            // shows its toast and stops without changing mItem.
            if (name.isEmpty()) {
                ToastUtils.showToast("请输入名称")
                return@setOnClickListener
            }
            if (attr.isEmpty()) {
                ToastUtils.showToast("请输入规格")
                return@setOnClickListener
            }
            if (remark.isEmpty()) {
                ToastUtils.showToast("请输入单位")
                return@setOnClickListener
            }
            // Checked before the price is written, so a refused edit leaves mItem as it was.
            if (num.isEmpty()) {
                ToastUtils.showToast("请输入数量")
                return@setOnClickListener
            }
            if (mIsEdit) {
                if (price.isEmpty()) {
                    ToastUtils.showToast("请输入价格")
                    return@setOnClickListener
                }
                mItem?.price = price.toDouble()
            } else {
                // Outside edit mode the price may be left empty, and it is then stored as 0.0.
                if (TextUtils.isEmpty(price)) {
                    mItem?.price = 0.toDouble()
                } else {
                    mItem?.price = price.toDouble()
                }
            }

            // These writes go into the same object the caller passed to setProData, so the
            // caller's reference sees the edits; when mItem is null each write is skipped and null
            // is passed on.
            mItem?.title = name
            mItem?.attr = attr
            mItem?.num = num.toInt()
            mItem?.remark = remark

            mAbsDialogClickListener.onClickDefine(mItem)
            dismiss()
        }
    }
}
