/*
 * Lets the user review and edit an order's invoice tax details and send them to the server.
 * initView fills the edit fields from the taxation parcelable in the intent and makes the title
 * bar's right-hand text call save. save copies each field back into a TaxData that keeps the
 * original id, and stops at the first blank field. If every field is filled, it posts the data
 * with the buyer parcelable and the order id from the intent through HttpManager.savebuyerdata
 * while the loading view is shown.
 */
package com.velberen.supertesco.activities

import android.app.Activity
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
import kotlinx.android.synthetic.main.activity_tax_message.*

class TaxMessageActivity : AbsActivity() {
    override fun setView(): Int {
        return R.layout.activity_tax_message
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    // Both beans are set in initView and read again in save, so save can only run after initView.
    lateinit var mTaxationBean: OrderBillInfo.ListBean.DataBean.TaxationBean
    lateinit var mBuyerBean: OrderBillInfo.ListBean.DataBean.BuyerBean

    override fun initView() {
        // The extras are read under the keys "taxation" and "buyeer" exactly as written here, so
        // the starting activity has to use the same keys.
        mTaxationBean = intent.getParcelableExtra("taxation")
        mBuyerBean = intent.getParcelableExtra("buyeer")
        edt_companyName.setText(mTaxationBean.companyName)
        edt_taxNo.setText(mTaxationBean.taxNo)
        edt_cardNo.setText(mTaxationBean.cardNo)
        // The bank address field is filled from the bean's address, but save writes it to
        // TaxData.openAddress. The same happens with the contact field, which comes from
        // receiveName and goes out as contactName.
        edt_openAddress.setText(mTaxationBean.address)
        edt_openName.setText(mTaxationBean.openName)
        edt_contactName.setText(mTaxationBean.receiveName)
        edt_phone.setText(mTaxationBean.receivePhone)
        edt_address.setText(mTaxationBean.receiveAddress)
        barRightText.text = "保存"
        barRightText.visibility = View.VISIBLE
        barRightText.setOnClickListener { save() }
    }

    private fun save() {
        val taxData = TaxData()
        taxData.id = mTaxationBean.id
        // Each value is trimmed, so a field holding only spaces counts as empty. The checks run in
        // the order written, and the first blank field shows its prompt and returns before any
        // request is made.
        val companyName = edt_companyName.text.toString().trim()
        if (companyName.isEmpty()) {
            ToastUtils.showToast("请输入公司名称")
            return
        }
        taxData.companyName = companyName

        val taxNo = edt_taxNo.text.toString().trim()
        if (taxNo.isEmpty()) {
            ToastUtils.showToast("请输入税号")
            return
        }
        taxData.taxNo = taxNo

        val cardNo = edt_cardNo.text.toString().trim()
        if (cardNo.isEmpty()) {
            ToastUtils.showToast("请输入银行账号")
            return
        }
        taxData.cardNo = cardNo

        val openName = edt_openName.text.toString().trim()
        if (openName.isEmpty()) {
            ToastUtils.showToast("请输入开户行名称")
            return
        }
        taxData.openName = openName

        val openAddress = edt_openAddress.text.toString().trim()
        if (openAddress.isEmpty()) {
            ToastUtils.showToast("请输入地址")
            return
        }
        taxData.openAddress = openAddress

        val receiveName = edt_contactName.text.toString().trim()
        if (receiveName.isEmpty()) {
            ToastUtils.showToast("请输入收票信息")
            return
        }
        taxData.contactName = receiveName

        val phone = edt_phone.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtils.showToast("请输入收票电话")
            return
        }
        taxData.phone = phone
        val address = edt_address.text.toString().trim()
        if (address.isEmpty()) {
            ToastUtils.showToast("请输入收票地址")
            return
        }
        taxData.address = address
        val buyData = BuyData(mBuyerBean)
        val id = intent.getStringExtra(Constants.KEY_ORDER_ID)
        // Both callbacks dismiss the loading view, so it does not stay up after the request ends
        // either way.
        mLoadingView?.show()
        HttpManager.savebuyerdata(id, buyData, taxData, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                ToastUtils.showToast("保存成功")
                // RESULT_OK is set only on success, so a caller that started this activity for a
                // result can tell a saved edit from one that was not saved.
                setResult(Activity.RESULT_OK)
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }
}
