/*
 * A login screen that prefills the saved user name, fetches hint text for both fields from the
 * server, and sends the trimmed credentials together with a value from Utils.initMiei and the
 * JPush registration id. On success it saves the user name and the raw response in preferences,
 * puts the parsed UserLogIn on the application singleton, returns RESULT_OK and finishes. A
 * failure whose body parses to result -10 opens WebActivity on the returned url. initView also
 * asks for the phone-state permission under request code 4, and onRequestPermissionsResult asks
 * again after a denial.
 */
package com.velberen.supertesco.activities.user

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.Html
import android.text.TextUtils
import android.view.View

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
import com.velberen.supertesco.utils.PubUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.utils.Utils
import com.velberen.supertesco.utils.log.LogUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AbsActivity(), View.OnClickListener {

    override fun initBasic(savedInstanceState: Bundle?) {
        btn_login.setOnClickListener(this)
        ll_view_call_phone.setOnClickListener(this)
        // The phone number is only shown when the application's base info is present; otherwise
        // the layout's own text stays.
        if (SApplication.getInstance().baseInfo != null) {
            tv_view_call_phone.text = SApplication.getInstance().baseInfo.tel
        }
    }

    override fun initToolbar(): Toolbar? {
        return null
    }

    override fun initView() {
        val userName = PreferenceUtils.getUserName(mContext)
        edt_login_userName.setText(userName)
        tv_login_call_phone.text=SApplication.getInstance()?.baseInfo?.name
        tv_login_name.text = SApplication.getInstance()?.baseInfo?.tel
        tv_login_name.setOnClickListener(this)
        tv_registered.setOnClickListener(this)
        tv_foget_password.setOnClickListener(this)
        // The two-argument Html.fromHtml exists only from API 24, so older versions fall back to
        // the one-argument form for the same colored text.
        if (android.os.Build.VERSION.SDK_INT >= 24) {//根据sdk大小为TextView设置文本
            tv_registered.text = Html.fromHtml("<font color=\"#0099ff\">还没帐号→立即免费注册</font>", Html.FROM_HTML_MODE_LEGACY)
        } else {
            tv_registered.text = Html.fromHtml("<font color=\"#0099ff\">还没帐号→立即免费注册</font>")
        }

        initPassworListenner(cb_login_password, edt_login_passWord)
        getPlaceHolder()
        // Request code 4 is the value onRequestPermissionsResult matches in order to ask again.
        if (!hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            requestPermission(4, Manifest.permission.READ_PHONE_STATE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is read because a single permission is requested; each denial
        // triggers a fresh request with the same code.
        if (grantResults.isNotEmpty() && grantResults[0] == PERMISSION_DENIED) {
            when (requestCode) {

                4 -> {
                    requestPermission(4, Manifest.permission.READ_PHONE_STATE)
                }
            }
        }
    }

    override fun setView() = R.layout.activity_login


    /**
     * 获取placeholder值
     */
    private fun getPlaceHolder() {
        // Whatever the server returns, the layout's own hints stay in place until this callback
        // succeeds.
        HttpManager.getPlaceHolder(0, object : NetCallback() {
            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                LogUtils.e(response)
                val placeHolder = JSON.parseObject(response, PlaceHolder::class.java)
                // Only the first entry supplies the hints; an empty list leaves the existing hints
                // untouched.
                if (placeHolder.list.size > 0) {
                    edt_login_userName.hint = placeHolder.list[0].userName
                    edt_login_passWord.hint = placeHolder.list[0].passWordOne
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_foget_password ->// 忘记密码
                goActivity(ForgetPasswordActivity::class.java)
            R.id.ll_view_call_phone -> PubUtils.callPhone(SApplication.getInstance().baseInfo.tel)
            R.id.tv_login_name -> PubUtils.callPhone(SApplication.getInstance().baseInfo.tel)
            R.id.tv_registered -> goActivity(RegisteredActivity::class.java) //注册
            R.id.btn_login -> //登陆
                login()
        }
    }

    /**
     * 登陆事件
     */
    private fun login() {
        val userName = edt_login_userName.text.toString().trim()// 账号
        val passWord = edt_login_passWord.text.toString().trim()// 密码
        // Values are trimmed first, so whitespace-only input counts as empty; the user name is
        // checked before the password, so at most one toast appears per tap.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入账号")
            return
        }
        if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showToast("请输入密码")
            return
        }
        LogUtils.e(JPushInterface.getRegistrationID(this))
        // The loading view is dismissed in both onSuccess and onFailure, so it does not stay on
        // screen after the request ends.
        mLoadingView?.show()
        HttpManager.login(userName, passWord, Utils.initMiei(mContext), JPushInterface.getRegistrationID(this), object : NetCallback() {
            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                // Saving the name here is what lets initView prefill it on the next visit; a
                // failed login leaves the previously saved name unchanged.
                PreferenceUtils.setUserName(mContext, userName)
                PreferenceUtils.setUserLogin(mContext, response)// 保存登陆信息
                val userLogIn = JSON.parseObject(response, UserLogIn::class.java)
                SApplication.getInstance().userLogIn = userLogIn
                // RESULT_OK tells the caller that the login succeeded. The saved login is already
                // in place by this point.
                setResult(RESULT_OK)// 成功跳转
                finish()
            }

            override fun onFailure(statusCode: String, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                // An error body is parsed as UserLogIn; an empty body skips parsing entirely.
                if (!TextUtils.isEmpty(response)) {
                    val userLogIn = JSON.parseObject(response!!, UserLogIn::class.java)
                    // Only result -10 is handled, for example by opening its url in WebActivity
                    // under a fixed title; any other result gets nothing here beyond the
                    // superclass call.
                    when (userLogIn.result) {
                        -10 -> {
                            val bundle = Bundle()
                            bundle.putString(WebActivity.URL, userLogIn.url)
                            bundle.putString(WebActivity.TITLE, "登录信息")
                            goActivity(WebActivity::class.java, bundle)
                        }
                    }
                }
            }

        })
    }

}
