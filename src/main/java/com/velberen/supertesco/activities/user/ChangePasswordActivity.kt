/*
 * Lets a signed-in user change their password. initView pairs each of the three password fields
 * with its checkbox, hooks the submit button and the call-phone row to onClick, and asks the
 * server for hint texts. Pressing submit runs modifypassword, which checks the inputs locally,
 * shows the loading view and sends the request through HttpManager. On success the saved login in
 * preferences and SApplication's userLogIn are both cleared, LoginActivity is passed to goActivity
 * and this screen finishes, so the user must sign in again.
 */
package com.velberen.supertesco.activities.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.PlaceHolder
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.PubUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.utils.log.LogUtils
import com.fendadex.hokhttp.net.core.ResponseBean

class ChangePasswordActivity : AbsActivity() ,View.OnClickListener {
    /**
     * A null view has no id, so the when matches no branch and the click is ignored.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_change_password ->modifypassword()
            // The number is read from SApplication's baseInfo at click time, the same value
            // initView puts into tv_view_call_phone.
            R.id.ll_view_call_phone ->  PubUtils.callPhone(SApplication.getInstance().baseInfo.tel)
        }
    }


    override fun initView() {
        // Each checkbox is handed to initPassworListenner from AbsActivity together with the field
        // it sits beside, and the three pairs are wired the same way.
        val cbChangePasswordOldPassword = findViewById<CheckBox>(R.id.cb_change_password_old_password)
        val edtChangePasswordOldPassword = findViewById<EditText>(R.id.edt_change_password_old_password)
        initPassworListenner(cbChangePasswordOldPassword,edtChangePasswordOldPassword)

        val cbChangePasswordNewPassword = findViewById<CheckBox>(R.id.cb_change_password_new_password)
        val edtChangePasswordNewPassword = findViewById<EditText>(R.id.edt_change_password_new_password)
        initPassworListenner(cbChangePasswordNewPassword,edtChangePasswordNewPassword)

        val cbChangePasswordNewPasswordAgain = findViewById<CheckBox>(R.id.cb_change_password_new_password_again)
        val edtChangePasswordNewPasswordAgain = findViewById<EditText>(R.id.edt_change_password_new_password_again)
        initPassworListenner(cbChangePasswordNewPasswordAgain,edtChangePasswordNewPasswordAgain)

        findViewById<Button>(R.id.btn_change_password).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_view_call_phone).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_view_call_phone).text = SApplication.getInstance().baseInfo.tel
        getPlaceHolder()
    }
    /**
     * Requests placeholder texts with argument 3 and parses the raw reply into PlaceHolder with
     * fastjson. Only the first list entry is used, and an empty list leaves the layout's own hints
     * in place. Here the entry's userName becomes the old-password hint.
     */
    private fun getPlaceHolder(){
        HttpManager.getPlaceHolder(3,object : NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                LogUtils.e(response)
                val holder = JSON.parseObject(response, PlaceHolder::class.java)
                if (holder.list.size>0){
                    findViewById<EditText>(R.id.edt_change_password_old_password).hint=holder.list[0].userName
                    findViewById<EditText>(R.id.edt_change_password_new_password).hint=holder.list[0].passWordOne
                    findViewById<EditText>(R.id.edt_change_password_new_password_again).hint=holder.list[0].passWordTwo
                }
            }
        })
    }

    /**
     * All three fields are trimmed, so input of only spaces counts as empty. The checks run in
     * order and return at the first failure, so each press shows at most one toast; for example
     * old "a", new "abc123", again "abc124" passes the three emptiness checks and stops at the
     * mismatch.
     */
    private fun modifypassword(){
        val oldPassword = findViewById<EditText>(R.id.edt_change_password_old_password).text.toString().trim()
        val newPassword = findViewById<EditText>(R.id.edt_change_password_new_password).text.toString().trim()
        val newPasswordAgain = findViewById<EditText>(R.id.edt_change_password_new_password_again).text.toString().trim()

        if (TextUtils.isEmpty(oldPassword)){
            ToastUtils.showToast("请输入旧密码")
            return
        }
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
        // The loading view is shown only once validation passes, and both callbacks dismiss it.
        mLoadingView?.show()
        // The confirmation is sent as well, although at this point it already equals newPassword.
        HttpManager.modifyPassword(oldPassword,newPassword,newPasswordAgain,object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                goActivity(LoginActivity::class.java)
                // Both the stored login and the in-memory userLogIn are cleared, so the old
                // session is dropped in preferences and in SApplication alike.
                PreferenceUtils.setUserLogin(mContext,"")
                SApplication.getInstance().userLogIn = null
                finish()
            }
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                // The base onFailure still runs before the loading view is dismissed; this
                // override adds no toast of its own.
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })

    }

    override fun setView(): Int {
        return R.layout.activity_change_password
    }
    override fun initBasic(savedInstanceState: Bundle?) {
    }
}
