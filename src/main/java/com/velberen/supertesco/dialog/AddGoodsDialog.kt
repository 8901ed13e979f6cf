/*
 * Dialog for adding a product to an order: on confirm it trims the five fields, checks each one is
 * filled, sends them with the order id through HttpManager.saveoaddproduct and, on success, closes
 * and reports true to the dialog's click listener.
 */
package com.velberen.supertesco.dialog

import com.velberen.supertesco.R
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean

import kotlinx.android.synthetic.main.dialog_add_goods.*

class AddGoodsDialog : AbsDialog() {


    // Empty until setOrderId is called, and sent as-is, so it must be set before the dialog is
    // confirmed.
    var mOrderId:String=""
    fun setOrderId(id:String){
        this.mOrderId=id
    }
    override fun setView(): Int {
        return R.layout.dialog_add_goods
    }


    override fun initView() {
        tv_cancel.setOnClickListener { dismiss() }
        tv_determine.setOnClickListener {
            // Fields are checked in the order name, attr, remark, price, num; the first empty one
            // shows its toast and stops the submit, so at most one toast appears per click.
            var name = edt_name.text.toString().trim()
            var attr = edt_attr.text.toString().trim()
            var price = edt_price.text.toString().trim()
            var num = edt_num.text.toString().trim()
            var remark = edt_remark.text.toString().trim()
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
            if (price.isEmpty()) {
                ToastUtils.showToast("请输入单价")
                return@setOnClickListener
            }
            if (num.isEmpty()) {
                ToastUtils.showToast("请输入数量")
                return@setOnClickListener
            }
            // On success the loading view and the dialog are dismissed, then the listener gets
            // true; on failure only the loading view goes.
            mLoadingView.show()
            // price and num are sent as the entered text and are never parsed into numbers here.
            HttpManager.saveoaddproduct(mOrderId,name,attr,price,num,remark, object : NetCallback(){
                override fun onFailure(statusCode: String?,errMsg: String?,response: String?) {
                   super.onFailure(statusCode, errMsg, response)
                   // The dialog stays open with its input so the user can try again, and the
                   // listener is not called.
                   mLoadingView?.dismiss()
                }
                override fun onSuccess(statusCode: String,response: String, responseBean: ResponseBean) {
                   mLoadingView?.dismiss()
                   dismiss()
                   mAbsDialogClickListener.onClickDefine(true)
                }

            })
        }

    }

}
