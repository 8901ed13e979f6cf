/*
 * Lets the user edit the supplier details of an order and saves them to the server. Callers start
 * it through open, which puts the order id and supplier bean into the intent and starts the screen
 * for a result with request code 2. initView reads both extras into the lateinit fields, fills the
 * five inputs and makes the title bar's right text trigger save. save trims and checks the inputs,
 * builds a Customer from them and the supplier's id, and posts it with the stored order id. Unlike
 * the buyer screen, no tax data is sent.
 */
package com.velberen.supertesco.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.Customer
import com.velberen.supertesco.modle.OrderBillInfo
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_edt_customer.*

class EdtCustomerActivity : AbsActivity() {

    // Assigned in initView from the "supplierBean" extra that open puts in; any other caller must
    // use the same key.
    lateinit var mSupplierBean: OrderBillInfo.ListBean.DataBean.SupplierBean
    // Read once in initView, so save uses the id the screen was opened with.
    lateinit var mOrderId: String

    override fun setView(): Int {
        return R.layout.activity_edt_customer
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        mSupplierBean = intent.getParcelableExtra("supplierBean")
        mOrderId = intent.getStringExtra(Constants.KEY_ORDER_ID)

        edt_name.setText(mSupplierBean.companyName)
        edt_userName.setText(mSupplierBean.companyUserName)
        edt_phone.setText(mSupplierBean.companyPhone)
        edt_address.setText(mSupplierBean.companyAddress)
        edt_remark.setText(mSupplierBean.remark)

        barRightText.text = "保存"
        barRightText.visibility = View.VISIBLE
        barRightText.setOnClickListener {
            save()
        }

    }

    private fun save() {

        // Each trimmed input must be non-empty, remark included; the first blank one shows its
        // prompt and ends save before any request is made.
        val name = edt_name.text.toString().trim()
        if (name.isEmpty()){
            ToastUtils.showToast("请输入收货公司")
            return
        }

        val userName = edt_userName.text.toString().trim()
        if (userName.isEmpty()){
            ToastUtils.showToast("请输入收货方")
            return
        }

        val phone = edt_phone.text.toString().trim()
        if (phone.isEmpty()){
            ToastUtils.showToast("请输入联系方式")
            return
        }

        val address = edt_address.text.toString().trim()
        if (address.isEmpty()){
            ToastUtils.showToast("请输入收货地址")
            return
        }

        val remark = edt_remark.text.toString().trim()
        if (remark.isEmpty()){
            ToastUtils.showToast("请输入备注")
            return
        }

        // Only the id comes from the original bean; every other value is the trimmed text the user
        // entered.
        val customer =
            Customer(
                mSupplierBean.id,
                name,
                userName,
                phone,
                address,
                remark
            )
        // The loading view is nullable, so show and dismiss are skipped when the base class has
        // none.
        mLoadingView?.show()
        HttpManager.savesupplierdata(
            mOrderId,
            customer,
            object : NetCallback() {
                override fun onSuccess(
                    statusCode: String?,
                    response: String?,
                    responseBean: ResponseBean?
                ) {
                    mLoadingView?.dismiss()
                    ToastUtils.showToast("保存成功")
                    // RESULT_OK is delivered to the activity that called open, under request code
                    // 2, once this screen finishes.
                    setResult(RESULT_OK)
                }

                override fun onFailure(
                    statusCode: String?,
                    errMsg: String?,
                    response: String?
                ) {
                    // The loading view is hidden after the base failure handling, leaving the form
                    // as it was for another try.
                    super.onFailure(statusCode, errMsg, response)
                    mLoadingView?.dismiss()
                }
            })
    }

    companion object {
        /**
         * The context must be an Activity because the cast below throws otherwise; request code 2
         * lets the caller's onActivityResult tell this screen's result apart.
         */
        fun open(context: Context, supplierBean: OrderBillInfo.ListBean.DataBean.SupplierBean, orderId: String) {
            val intent = Intent(context, EdtCustomerActivity::class.java)
            intent.putExtra(Constants.KEY_ORDER_ID,orderId)
            intent.putExtra("supplierBean", supplierBean)
            (context as Activity).startActivityForResult(intent, 2)
        }
    }
}
