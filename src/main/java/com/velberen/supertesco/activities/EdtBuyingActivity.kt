/*
 * Lets the user edit the buyer details handed in by the caller and saves them to the server.
 * initView reads the "taxation" and "buyeer" extras into the two lateinit fields, fills the five
 * inputs from the buyer bean and makes the title bar's right text trigger save. save trims and
 * checks each input, builds a BuyData and sends it with the order id and a TaxData made from the
 * taxation bean. A loading view covers the request and is hidden on both success and failure.
 */
package com.velberen.supertesco.activities

import android.os.Bundle
import android.view.View
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.BuyData
import com.velberen.supertesco.modle.OrderBillInfo
import com.velberen.supertesco.modle.TaxData
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_edt_buying.*

/**
 * 购买方编辑
 */
class EdtBuyingActivity : AbsActivity() {
    // Both lateinit fields are assigned only in initView, so save must not run before it.
    lateinit var mBuyerBean: OrderBillInfo.ListBean.DataBean.BuyerBean
    lateinit var mTaxationBean: OrderBillInfo.ListBean.DataBean.TaxationBean

    override fun setView(): Int {
        return R.layout.activity_edt_buying
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        // The taxation bean is never shown or edited here; save only wraps it in TaxData and sends
        // it with the buyer data.
        mTaxationBean = intent.getParcelableExtra("taxation")
        mBuyerBean = intent.getParcelableExtra("buyeer")

        edt_name.setText(mBuyerBean.companyName)
        edt_userName.setText(mBuyerBean.companyUserName)
        edt_phone.setText(mBuyerBean.companyPhone)
        edt_address.setText(mBuyerBean.companyAddress)
        edt_remark.setText(mBuyerBean.remark)

        barRightText.text = "保存"
        barRightText.visibility = View.VISIBLE
        // This title-bar click is the only place save is called.
        barRightText.setOnClickListener {
            save()
        }

    }

    private fun save() {

        // Inputs are checked in screen order and the first empty one stops the save; with name and
        // phone both blank, only the company prompt appears.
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

        // The id comes from the bean passed in, not from the form, so the edited values stay tied
        // to the buyer this screen was opened for.
        val buyData =
            BuyData(
                mBuyerBean.id,
                name,
                userName,
                phone,
                address,
                remark
            )
        // The order id is read from the intent at save time rather than stored in a field.
        val orderId = intent.getStringExtra(Constants.KEY_ORDER_ID)
        val taxData = TaxData(mTaxationBean)
        mLoadingView?.show()
        HttpManager.savebuyerdata(
            orderId,
            buyData,
            taxData,
            object : NetCallback() {
                override fun onSuccess(
                    statusCode: String?,
                    response: String?,
                    responseBean: ResponseBean?
                ) {
                    mLoadingView?.dismiss()
                    ToastUtils.showToast("保存成功")
                    // RESULT_OK only reaches the caller when this screen finishes; after a
                    // successful save it stays open.
                    setResult(RESULT_OK)
                }

                override fun onFailure(
                    statusCode: String?,
                    errMsg: String?,
                    response: String?
                ) {
                    // The base callback's failure handling runs first, then the loading view is
                    // hidden so the user can edit and save again.
                    super.onFailure(statusCode, errMsg, response)
                    mLoadingView?.dismiss()
                }
            })
    }
}
