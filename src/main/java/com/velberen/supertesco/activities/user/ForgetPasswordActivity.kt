/*
 * Resets a forgotten password with an SMS code: the user enters a phone number, asks for a code,
 * then submits it with the new password typed twice. initView wires the password checkboxes, the
 * send-code label and the submit button, and fetches hint texts. The first tap on tv_sms builds
 * one 60-second CountDownTimer, and getSms starts it only after the server accepts the request.
 * tv_sms stays disabled until the timer finishes or the request fails. A successful reset clears
 * the stored and in-memory login, passes LoginActivity to goActivity and finishes, and onDestroy
 * cancels the timer.
 */
package com.velberen.supertesco.activities.user

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.PlaceHolder
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.utils.log.LogUtils
import com.fendadex.hokhttp.net.core.ResponseBean

class ForgetPasswordActivity : AbsActivity() {
    /**
     * Null until the first tap on tv_sms and reused after that, which is why getSms and onDestroy
     * reach it through safe calls.
     */
    var mCountDownTimer:CountDownTimer? =null
    override fun initView() {
        val cbChangePasswordNewPassword = findViewById<CheckBox>(R.id.cb_change_password_new_password)
        val edtChangePasswordNewPassword = findViewById<EditText>(R.id.edt_change_password_new_password)
        initPassworListenner(cbChangePasswordNewPassword,edtChangePasswordNewPassword)

        val cbChangePasswordNewPasswordAgain = findViewById<CheckBox>(R.id.cb_change_password_new_password_again)
        val edtChangePasswordNewPasswordAgain = findViewById<EditText>(R.id.edt_change_password_new_password_again)
        initPassworListenner(cbChangePasswordNewPasswordAgain,edtChangePasswordNewPasswordAgain)

        findViewById<TextView>(R.id.tv_sms).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Building the timer only once means later taps reuse it instead of adding more
                // timers that would each write to tv_sms.
                if (mCountDownTimer==null){
                    // Runs 60 000 ms in total and ticks every 1000 ms, so the label counts down
                    // from about 59.
                    mCountDownTimer = object :CountDownTimer(60 * 1000, 1000){
                        // Restores the label and re-enables tv_sms, which getSms disabled after a
                        // successful send.
                        override fun onFinish() {
                            findViewById<TextView>(R.id.tv_sms).text ="获取验证码"
                            findViewById<TextView>(R.id.tv_sms).isEnabled = true
                        }
                        override fun onTick(millisUntilFinished: Long) {
                            // Shows whole seconds left: 42 700 ms gives 42700/1000 = 42, followed
                            // by the resend suffix.
                            findViewById<TextView>(R.id.tv_sms).text = (millisUntilFinished/1000).toString()+"后重发"
                        }
                    }
                }
                // Runs on every tap, but tv_sms is disabled while the countdown runs, so another
                // request can only start after onFinish or a failed send.
                getSms()
            }

        })
        findViewById<Button>(R.id.btn_change_password).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onModifypassword()
            }
        })
        getPlaceHolder()
    }

    /**
     * Works as in ChangePasswordActivity but with argument 2 and four fields: the first list entry
     * gives the hints for phone, code and both new-password fields, and an empty list leaves the
     * layout hints.
     */
    private fun getPlaceHolder(){
        HttpManager.getPlaceHolder(2,object : NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                LogUtils.e(response)
                val holder = JSON.parseObject(response, PlaceHolder::class.java)
                if (holder.list.size>0){
                    findViewById<EditText>(R.id.edt_phone).hint=holder.list[0].userName
                    findViewById<EditText>(R.id.edt_sms).hint=holder.list[0].code
                    findViewById<EditText>(R.id.edt_change_password_new_password).hint=holder.list[0].passWordOne
                    findViewById<EditText>(R.id.edt_change_password_new_password_again).hint=holder.list[0].passWordTwo
                }
            }
        })
    }

    /**
     * The phone check is only on length: a trimmed "1380013800" (10 characters) is rejected, and
     * anything of 11 or more characters passes.
     */
    fun getSms(){
        val phone = findViewById<EditText>(R.id.edt_phone).text.toString().trim()
        if (phone.length < 11) {
            ToastUtils.showToast("请输入正确的手机号码")
            return
        }
        mLoadingView?.show()
        HttpManager.sendsms(phone,2,object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // The countdown starts here rather than on the tap, so a rejected request never
                // locks tv_sms.
                mCountDownTimer?.start()
                findViewById<TextView>(R.id.tv_sms).isEnabled = false
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                // The toast text is the failure's message, as the callback has it from the reply.
                ToastUtils.showToast(errMsg)
                // Puts the label and enabled state back as onFinish would, since the timer never
                // started.
                findViewById<TextView>(R.id.tv_sms).text ="获取验证码"
                findViewById<TextView>(R.id.tv_sms).isEnabled = true
            }
        })
    }

    /**
     * The phone check is repeated because the number can be edited after the code is sent. The
     * code must be non-empty and the two new passwords non-empty and equal, and the method stops
     * at the first failure with a single toast.
     */
    private fun onModifypassword(){
        val phone = findViewById<EditText>(R.id.edt_phone).text.toString().trim()
        if (phone.length < 11) {
            ToastUtils.showToast("请输入正确的手机号码")
            return
        }

        val code = findViewById<EditText>(R.id.edt_sms).text.toString().trim()
        if (TextUtils.isEmpty(code)){
            ToastUtils.showToast("请输入验证码")
            return
        }

        val newPassword = findViewById<EditText>(R.id.edt_change_password_new_password).text.toString().trim()
        val newPasswordAgain = findViewById<EditText>(R.id.edt_change_password_new_password_again).text.toString().trim()

        if (TextUtils.isEmpty(newPassword)){
            ToastUtils.showToast("新密码,请输入6-16位")
            return
        }
        if (TextUtils.isEmpty(newPasswordAgain)){
            ToastUtils.showToast("确认新密码")
            return
        }
        if (newPassword!=newPasswordAgain){
            ToastUtils.showToast("新密码不一致")
            return
        }

        mLoadingView?.show()
        // Arguments go in this order: phone, new password, confirmation, then code.
        HttpManager.forgetpwd(phone,newPassword,newPasswordAgain,code,object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                goActivity(LoginActivity::class.java)
                // As after a password change, both the saved login and SApplication's userLogIn
                // are cleared before finish.
                PreferenceUtils.setUserLogin(mContext,"")
                SApplication.getInstance().userLogIn = null
                finish()
            }
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    override fun setView(): Int {
        return R.layout.activity_forget_password
    }
    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending ticks from updating tv_sms after the screen is gone.
        mCountDownTimer?.cancel()
    }
}
