/*
 * Runs sign-up: the user requests an SMS code, fills in the form, submits a registration, and is
 * then logged in with the same name and password. initView wires the clicks and loads hint texts.
 * getSms checks the phone number, asks the server to send a code, and on success starts a
 * 60-second countdown that keeps tv_sms disabled. registered checks that both passwords match and
 * that a platform id is stored, then calls userregister and chains into login. login saves the
 * response to preferences and SApplication, returns RESULT_OK and finishes; onDestroy cancels the
 * shared timer.
 */
package com.velberen.supertesco.activities.user

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils

import cn.jpush.android.api.JPushInterface

import com.alibaba.fastjson.JSON
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.WebActivity
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.PlaceHolder
import com.velberen.supertesco.modle.UserLogIn
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.utils.Utils
import com.velberen.supertesco.utils.log.LogUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_registered.*

class RegisteredActivity : AbsActivity() {
    // Passed with HiradaiTypeActivity to goActivity when ll_type is tapped.
    val KEY_DATA = 111
    // Created lazily on the first tap of tv_sms and reused after that; it is started only from the
    // SMS success callback and cancelled in onDestroy.
    var mCountDownTimer: CountDownTimer? = null
    /*
    * 平台id
    * */
    var platformId: String = ""
    override fun setView(): Int {
        return R.layout.activity_registered
    }


    override fun initView() {
        tv_sms.setOnClickListener { v ->
            if (mCountDownTimer == null) {
                // 60,000 ms total with 1,000 ms ticks, so the label counts down from about 59;
                // with 42,000 ms left it reads "42后重发".
                mCountDownTimer = object : CountDownTimer(1000 * 60.toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        tv_sms.text = "${millisUntilFinished / 1000}" + "后重发"
                    }

                    // Restores the original label and re-enables the button so another code can be
                    // requested.
                    override fun onFinish() {
                        tv_sms.text = "获取验证码"
                        tv_sms.isEnabled = true //设置可点击
                    }
                }
            }
            // Runs on every tap; repeat taps during a countdown are blocked only because the
            // success callback disabled tv_sms.
            getSms()
        }
        btn_registered.setOnClickListener { registered() }
        ll_type.setOnClickListener { goActivity(HiradaiTypeActivity::class.java, KEY_DATA) }
        // Hints are fetched once, when the view is built.
        getPlaceHolder()

    }

    /**
     * 注册获取背景提示
     * */
    private fun getPlaceHolder() {
        HttpManager.getPlaceHolder(1, object : NetCallback() {

            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                LogUtils.e(response)
                val placeHolder = JSON.parseObject(response, PlaceHolder::class.java)
                // Only the first entry is used; an empty list leaves the layout's own hints in
                // place.
                if (placeHolder.list.size > 0) {
                    edt_user_name.hint = placeHolder.list[0].userName
                    edt_phone.hint = placeHolder.list[0].mobile
                    edt_sms.hint = placeHolder.list[0].code
                    edt_old_password.hint = placeHolder.list[0].passWordOne
                    edt_password.hint = placeHolder.list[0].passWordTwo
                }
            }

        })
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        // Each checkbox is paired with its own password field.
        initPassworListenner(cb_old_password, edt_old_password)
        initPassworListenner(cb_password, edt_password)
    }

    /*
    * 获取验证码
    * */
    internal fun getSms() {
        val phone = edt_phone.text.toString().trim()
        // Only length is checked, so any trimmed input of 11 or more characters goes to the
        // server.
        if (phone.length < 11) {
            ToastUtils.showToast("请输入正确的手机号码")
            return
        }

        // Shown before the request and dismissed in both callbacks.
        mLoadingView?.show()
        HttpManager.sendsms(phone, 1, object : NetCallback() {
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ToastUtils.showToast(errMsg)
                // On failure the timer is not started and the button is put back in its clickable
                // state.
                tv_sms.text = "获取验证码"
                tv_sms.isEnabled = true //设置可点击
            }

            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                mCountDownTimer?.start()
                tv_sms.isEnabled = false //设置不可点击
            }

        })
    }

    private fun registered() {
        val userName = edt_user_name.text.toString().trim()
        val phone = edt_phone.text.toString().trim()
        val sms = edt_sms.text.toString().trim()
        val oldPassword = edt_old_password.text.toString().trim()
        val password = edt_password.text.toString().trim()
        // Equal passwords pass even when both are empty, since this is the only check on them.
        if (password != oldPassword) {
            ToastUtils.showToast("两次密码不一致")
            return
        }
        platformId = PreferenceUtils.getPlatformId(mContext).toString()
        // With no platform id the user is sent to pick one and no request is made.
        if (platformId.isEmpty()) {
            ToastUtils.showToast("请选择厂家类型")
            goActivity(HiradaiTypeActivity::class.java)
            return
        }
        mLoadingView?.show()
        // The loading view stays up on success because login shows it again and dismisses it when
        // done.
        HttpManager.userregister(userName, phone, sms, oldPassword, oldPassword, JPushInterface.getRegistrationID(this), platformId, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                ToastUtils.showToast("注册成功")
                // Logs in straight away with the name and password just registered.
                login(userName, oldPassword)
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }

        })

    }


    private fun login(userName: String, passWord: String) {
        LogUtils.e(JPushInterface.getRegistrationID(this))
        mLoadingView?.show()
        HttpManager.login(userName, passWord, Utils.initMiei(mContext), JPushInterface.getRegistrationID(this), object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                PreferenceUtils.setUserName(mContext, userName)
                // The raw JSON is stored in preferences, and the parsed UserLogIn is set on the
                // SApplication instance for other screens to read.
                PreferenceUtils.setUserLogin(mContext, response)
                val userLogIn = JSON.parseObject(response, UserLogIn::class.java)
                val sApplication = SApplication.getInstance()
                sApplication.userLogIn = userLogIn
                goActivity(HiradaiTypeActivity::class.java)
                // RESULT_OK tells the caller that registration and login both finished.
                setResult(Activity.RESULT_OK)
                finish()

            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                if (!TextUtils.isEmpty(response)) {
                    val userLogIn = JSON.parseObject(response, UserLogIn::class.java)
                    // Only a failure body that parses with result -10 leads to a screen change:
                    // its url opens in WebActivity.
                    if (userLogIn.result == -10) {
                        val bundle = Bundle()
                        bundle.putString(WebActivity.URL, userLogIn.url)
                        bundle.putString(WebActivity.TITLE, "登录信息")
                        goActivity(WebActivity::class.java, bundle)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from updating tv_sms after the activity is gone.
        mCountDownTimer?.cancel()
    }
}
