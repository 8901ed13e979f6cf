/*
 * Collects bank and identity details for an order and submits them as a delivery. open starts this
 * screen for result with the order id and amount. initView reads them back and shows the amount
 * left after the 1% fee. The button runs deliveryorder, which checks each field in turn before
 * calling HttpManager.deliveryorder. On success the screen returns RESULT_OK, so the caller can
 * reload its list.
 */
package com.velberen.supertesco.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.ShoukData
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_delivery_order.*

/**
 * 发货页面
 */
class DeliveryOrderActivity : AbsActivity(){

    // Both are filled from intent extras in initView; mOrderId is sent with the delivery request,
    // and mAmount only feeds the tip text.
    var mOrderId: String = ""
    var mAmount:String = ""
    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun setView(): Int = R.layout.activity_delivery_order

    override fun initView() {
        mOrderId = intent.getStringExtra(Constants.KEY_ORDER_ID)
        mAmount  = intent.getStringExtra(Constants.KEY_AMOUNT)
        if(mAmount.isNotEmpty()){
            // Subtracts the 1% fee and formats the result to two decimals: an amount of "200"
            // gives 198.00.
            val amount = (mAmount.toDouble()-(mAmount.toDouble()*0.01))
            tv_tip.text = "担保费率1%，该笔订单实际到账${String.format("%.2f", amount)}\n到帐时间：客户确认收货3-7天內到帐，节假日延迟，\n查询帐单：400-000-0000"
        }

        btn_success.setOnClickListener {
            deliveryorder()
        }
    }

    // Checks the six fields in screen order and stops at the first blank one with its own toast,
    // so at most one message shows per tap. Values are trimmed first, so input that is only
    // whitespace counts as blank.
    private fun deliveryorder() {
        val mSupplier = edt_name.text.toString().trim()
        if (mSupplier.isEmpty()) {
            ToastUtils.showToast("请输入供应商名称")
            return
        }
        val mDeposit = edt_openName.text.toString().trim()
        if (mDeposit.isEmpty()) {
            ToastUtils.showToast("请输入开户行名称")
            return
        }

        val mCardNo = edt_cardNo.text.toString().trim()
        if (mCardNo.isEmpty()) {
            ToastUtils.showToast("请输入开户行账号")
            return
        }
        val mName = edt_receiveName.text.toString().trim()
        if (mName.isEmpty()) {
            ToastUtils.showToast("请输入名字")
            return
        }

        val mPhone = edt_phone.text.toString().trim()
        if (mPhone.isEmpty()) {
            ToastUtils.showToast("请输入手机号")
            return
        }

        val mIdNumber = edt_IdNum.text.toString().trim()
        if (mIdNumber.isEmpty()) {
            ToastUtils.showToast("请输入身份证号码")
            return
        }
        // Arguments go in the order name, bank, phone, card number, supplier, ID number, which
        // differs from the order of the checks; any change must follow ShoukData's constructor
        // order.
        val data = ShoukData(mName,mDeposit,mPhone,mCardNo,mSupplier,mIdNumber)
        mLoadingView?.show()
        //请求发货接口
        HttpManager.deliveryorder(mOrderId,data,object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                ToastUtils.showToast("发货成功")
                //通知外层界面刷新数据
                setResult(Activity.RESULT_OK)
                finish()
            }

            // On failure the screen stays open with the entered values, so the user can tap again
            // to retry.
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    companion object {
        /**
         * Request code 34 is the value CustomerOrderActivity.onActivityResult checks before
         * reloading. Null orderId or amount values are stored as extras unchanged.
         */
        fun open(context: Activity,orderId:String?,amount:String?){
            Intent(context,DeliveryOrderActivity::class.java).run {
                putExtra(Constants.KEY_ORDER_ID,orderId)
                putExtra(Constants.KEY_AMOUNT,amount)
                context.startActivityForResult(this,34)
            }
        }
    }
}
