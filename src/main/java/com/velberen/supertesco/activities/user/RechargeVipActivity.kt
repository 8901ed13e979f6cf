/*
 * Lets the user choose a business company and a renewal duration, shows that duration's prices,
 * and asks the server for payment data for the chosen pair before handing off to PayActivity. On
 * start, initBasic requests the company list, and that request's success or failure callback then
 * requests the charge-type list, so the two calls run one after the other and the loading view
 * closes after the second. The first entry of each list fills the labels and sets mCid and mTid;
 * choices in the wheel dialogs set up in initView overwrite them. The pay button sends mTid and
 * mCid only while the agreement flag mPromt is true.
 */
package com.velberen.supertesco.activities.user

import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.velberen.supertesco.R
import com.velberen.supertesco.activities.PayActivity
import com.velberen.supertesco.activities.WebActivity
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.dialog.WheelDialog
import com.velberen.supertesco.modle.ChargeType
import com.velberen.supertesco.modle.GetPayAppData
import com.velberen.supertesco.modle.PayCompany
import com.velberen.supertesco.modle.WXBean
import com.velberen.supertesco.net.HttpConstants
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.widget.wheel.WheelPicker
import com.fendadex.hokhttp.net.core.HOKNetCallback
import com.fendadex.hokhttp.net.core.ResponseBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class RechargeVipActivity : AbsActivity() {
    /**
     * Starts true, so the rules count as agreed until the user taps tv_prompt; each tap flips it
     * and swaps the check icon.
     */
    var mPromt = true
    private var api: IWXAPI?=null
    var  mPayCompany:PayCompany?=null
    var  mChargeType:ChargeType?=null
    /**
     * mCid and mTid stay 0 until their list loads, so a pay request sent after a failed load
     * carries 0.
     */
    var mCid:Int =0
    var mTid:Int =0

    override fun initBasic(savedInstanceState: Bundle?) {
        getPayCompanyList()
        findViewById<RadioButton>(R.id.rb_wechar).isChecked = true
    }
    /**
     * Called only from getPayCompanyList's callbacks; the loading view that getPayCompanyList
     * showed is dismissed here.
     */
    private fun getChargeTypeList(){
        HttpManager.getChargeTypeList(object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                mChargeType = JSON.parseObject(response,ChargeType::class.java)
                // Entry 0 is the default duration; an empty or missing list throws inside this
                // callback instead of leaving the labels blank.
                findViewById<TextView>(R.id.tv_Time).text = (mChargeType?.list?.get(0)?:throw NullPointerException()).title

                mTid = mChargeType?.list?.get(0)?.id?:throw NullPointerException()
                findViewById<TextView>(R.id.tv_OriginalPrice).text = "原价:¥"+(mChargeType?.list?.get(0)?:throw NullPointerException()).originalPrice
                findViewById<TextView>(R.id.tv_CurrentPrice).text = "¥"+(mChargeType?.list?.get(0)?:throw NullPointerException()).currentPrice

            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }
    private fun getPayCompanyList(){
        mLoadingView?.show()
        HttpManager.getPayCompanyList(object :NetCallback(){

            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                // Requesting charge types before parsing means they still load even if the parsing
                // below throws.
                getChargeTypeList()
                mPayCompany = JSON.parseObject(response,PayCompany::class.java)
                findViewById<TextView>(R.id.tv_company).text = (mPayCompany?.list?.get(0)?:throw NullPointerException()).title
                mCid = mPayCompany?.list?.get(0)?.id?:throw NullPointerException()

            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                // Charge types are loaded even after a failed company request so the duration
                // picker can still be filled.
                getChargeTypeList()
                mLoadingView?.dismiss()
            }

        })
    }
    override fun initView() {

        findViewById<TextView>(R.id.tv_company).setOnClickListener {


            val list = ArrayList<String>()
            // A tap before the company list has loaded throws here.
            mPayCompany?.list?:throw NullPointerException()
            for (item in mPayCompany!!.list){
                list.add(item.title)
            }


            WheelDialog("业务公司",list,object: WheelPicker.OnItemSelectedListener {
                override fun onItemSelected(p0: WheelPicker?, p1: Any?, p2: Int) {
                    findViewById<TextView>(R.id.tv_company).text = p1!!.toString()
                    // p2 indexes the titles list, which was built from mPayCompany.list in the
                    // same order, so it selects the matching id; a null lookup keeps the previous
                    // mCid.
                    mCid = mPayCompany?.list?.get(p2)?.id ?: mCid
                }
            }).show(fragmentManager, "123")
        }
        findViewById<TextView>(R.id.tv_Time).setOnClickListener {


            val list = ArrayList<String>()
            // As with the company picker, a tap before the charge types load throws here.
            mChargeType?.list?:throw NullPointerException()
            for (item in mChargeType!!.list){
                list.add(item.title)
            }
            WheelDialog("续期时长",list, object :WheelPicker.OnItemSelectedListener{
                override fun onItemSelected(p0: WheelPicker?, p1: Any?, p2: Int) {
                    findViewById<TextView>(R.id.tv_Time).text = p1!!.toString()
                    // Unlike the company picker, a missing id throws instead of keeping the old
                    // value.
                    mTid = mChargeType?.list?.get(p2)?.id?:throw NullPointerException()
                    findViewById<TextView>(R.id.tv_OriginalPrice).text = "原价:"+(mChargeType?.list?.get(p2)?:throw NullPointerException()).originalPrice
                    findViewById<TextView>(R.id.tv_CurrentPrice).text = "¥"+(mChargeType?.list?.get(p2)?:throw NullPointerException()).currentPrice

                }
            }).show(fragmentManager, "123")
        }

        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            val bundle = Bundle()
            // Every "/api" is removed from the base address before the page name is appended, so a
            // base ending in "/api/" becomes one ending in "/".
            bundle.putString(WebActivity.URL, HttpConstants.BASE_ADDRESS.replace("/api","")+"getrechargedetails.html")
            bundle.putString(WebActivity.TITLE, "缴费规则")
            goActivity(WebActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.tv_prompt).setOnClickListener {
            if (mPromt) {
                findViewById<TextView>(R.id.tv_prompt).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_check_ok_m, 0, 0, 0)
                mPromt = false
            } else {
                findViewById<TextView>(R.id.tv_prompt).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_check_ok, 0, 0, 0)
                mPromt = true
            }
        }
        findViewById<Button>(R.id.btn_pay).setOnClickListener {
            allinPayMoblie()
        }
    }

    /**
     * Stops with a toast unless the rules are agreed. On success the parsed GetPayAppData goes to
     * PayActivity and this screen finishes, so Back does not return here; on failure only the
     * default NetCallback handling runs and the user can tap pay again.
     */
    private fun allinPayMoblie(){
        if (!mPromt){
            ToastUtils.showToast("请同意缴费规则")
            return
        }
        HttpManager.getPayAppData(mTid,mCid,"recharge",object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val bean = JSON.parseObject(response,GetPayAppData::class.java)
                PayActivity.open(this@RechargeVipActivity,bean)
                finish()
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
            }
        })
    }

    /**
     * Creates a WeChat API handle, rejects installs whose supported API level is below the
     * threshold, then fetches order data from testWXPay and sends it to WeChat as a PayReq.
     */
    private fun pay(){
        api = WXAPIFactory.createWXAPI(this@RechargeVipActivity, "YOUR_WECHAT_APP_ID")
        val wxSdkVersion: Int? = api!!.getWXAppSupportAPI()
        // minimum WeChat SDK version that supports payment
        if ((wxSdkVersion?:throw NullPointerException()) < 570425345) {
            ToastUtils.showToast("请安装最新版本的微信")
            return
        }

        HttpManager.testWXPay(object :HOKNetCallback{
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                // Each PayReq field is copied one to one from the parsed WXBean; the server's
                // field names are lower-case, and packageValue comes from packageX.
                val bean = JSON.parseObject(response,WXBean::class.java)
                val payReq  = PayReq()
                payReq.appId = bean.appid
                payReq.partnerId = bean.partnerid
                payReq.prepayId = bean.prepayid
                payReq.nonceStr = bean.noncestr
                payReq.timeStamp =bean.timestamp
                payReq.packageValue = bean.packageX
                payReq.sign = bean.sign
                payReq.extData =  "app data"
                api?:throw NullPointerException()
                api!!.sendReq(payReq)
            }

            // A failed order request is ignored: no toast and no request is sent to WeChat.
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {

            }
        })

    }

    /**
     * Returns the layout resource that the base activity inflates for this screen.
     */
    override fun setView(): Int {
        return R.layout.activity_recharge_vip
    }
}
