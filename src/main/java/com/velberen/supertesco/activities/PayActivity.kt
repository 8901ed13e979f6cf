/*
 * Shows a payment screen for an order bundle that open() passes in as a Parcelable extra. The
 * WeChat button builds a PayReq from the bundle and sends it to the WeChat SDK. The Alipay button
 * runs PayTask on a new thread and posts the result map to mHandler. The web option opens
 * WebActivity at the bundle's URL. Every click reads mGetPayAppData, which initView sets.
 */
package com.velberen.supertesco.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import com.alipay.sdk.app.PayTask
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.GetPayAppData
import com.velberen.supertesco.modle.PayResult
import com.velberen.supertesco.utils.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayActivity : AbsActivity() {

    var mGetPayAppData: GetPayAppData? = null
    /**
     * Created along with the activity, so it is bound to that thread's looper and handleMessage
     * runs there, not on the Alipay worker thread; msg.obj is the payV2 result map.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val payResult = PayResult(msg.obj as Map<String, String>)

            val resultStatus = payResult.resultStatus
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.showToast("支付成功")
                this@PayActivity.startActivity(Intent(this@PayActivity, MainActivity::class.java))
                // Reports RESULT_OK to the caller of open(); cancel and failure only show a toast
                // and keep this screen open.
                this@PayActivity.setResult(Activity.RESULT_OK)
                this@PayActivity.finish()
            } else {
                // 判断resultStatus 为非9000则代表可能支付失败

                // 如果resultStatus为6001代表用户取消，其他值代表其它错误
                if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.showToast("取消支付")
                } else {
                    ToastUtils.showToast("支付失败")
                }
            }
        }
    }

    override fun setView(): Int {
        return R.layout.activity_pay
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        // open() writes this under the key "data". If the extra is missing, this stays null and
        // the handlers below read null fields.
        mGetPayAppData = this.intent.getParcelableExtra("data")

        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener{
            val data = mGetPayAppData?.list?.data_wechat
            val request = PayReq()
            // Does nothing when the bundle has no WeChat data; the WeChat payment result is not
            // received in this class.
            data?.let {
                val msgApi = WXAPIFactory.createWXAPI(this, data.appid)
                request.appId = data.appid
                request.partnerId = data.wechat_data.partnerid
                request.prepayId = data.wechat_data.prepayid
                request.nonceStr = data.wechat_data.noncestr
                request.timeStamp = data.wechat_data.timestamp
                request.packageValue = "Sign=WXPay"
                request.sign = data.wechat_data.sign
                request.extData = "app data";
                msgApi!!.sendReq(request)
            }
        }

        findViewById<LinearLayout>(R.id.ll_aliPay).setOnClickListener{

            // payV2 blocks until the Alipay flow ends, so it runs off the main thread; true asks
            // the SDK to show its loading indicator.
            val payRunnable = Runnable {
                val alipay = PayTask(mContext as Activity)
                val result = alipay.payV2(mGetPayAppData?.list?.data_alipay?.alipay_data?.orderStr, true)
                Log.i("msp", result.toString())

                val msg = Message()
                msg.obj = result
                mHandler.sendMessage(msg)
            }

            val payThread = Thread(payRunnable)
            payThread.start()
        }

        findViewById<LinearLayout>(R.id.ll_other).setOnClickListener{
            val bundle = Bundle()
            bundle.putString(WebActivity.URL, mGetPayAppData?.list?.data_weburl)
            bundle.putString(WebActivity.TITLE, "支付")
            goActivity(WebActivity::class.java, bundle)
        }
    }

    companion object {
        fun open(activity: Activity, bundle: GetPayAppData) {
            val intent = Intent(activity, PayActivity::class.java)
            intent.putExtra("data", bundle)
            activity.startActivityForResult(intent, 999)
        }
    }

}
