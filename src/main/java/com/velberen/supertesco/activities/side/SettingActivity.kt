/*
 * Settings screen that shows the app version and cache size, clears the cache, and opens the
 * password change, login, privacy policy and user agreement screens. onResume sets the login
 * button's label from whether SApplication holds a logged-in user. The button's click handler
 * reads that label back to choose between opening LoginActivity and calling loginOut. Logout is a
 * network call: on success it clears the in-memory and stored login, opens the login screen and
 * logs out of RongIM.
 */
package com.velberen.supertesco.activities.side

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.PromptActivity
import com.velberen.supertesco.activities.user.ChangePasswordActivity
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.CacheUtil
import com.velberen.supertesco.utils.PackageUtil
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean

import io.rong.imkit.RongIM

class SettingActivity : AbsActivity() {

    override fun setView(): Int {
        return R.layout.activity_setting
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        val version: TextView = findViewById(R.id.tv_version)
        // The version name gets a "V" prefix.
        version.text = "V" + PackageUtil.getVersionName(mContext)
        val tvCache: TextView = findViewById(R.id.tv_cache)
        tvCache.text = CacheUtil.getTotalCacheSize(mContext)
        findViewById<LinearLayout>(R.id.ll_cache).setOnClickListener { v: View? ->
            CacheUtil.clearAllCache(mContext)
            // The size is read again after clearing, so the label shows whatever cache remains.
            val tv: TextView = findViewById(R.id.tv_cache)
            tv.text = CacheUtil.getTotalCacheSize(mContext)
            ToastUtils.showToast("缓存已清理")
        }
        /**
         * 修改密码
         */
        findViewById<LinearLayout>(R.id.ll_update_Password).setOnClickListener{v:View ->
            if(SApplication.getInstance().userLogIn==null){
                ToastUtils.showToast("请先登录")
            }else{
                goActivity(ChangePasswordActivity::class.java)
            }
        }
        findViewById<Button>(R.id.btn_login_out).setOnClickListener{v:View ->
            val tv:Button = findViewById(R.id.btn_login_out)
            // Routing depends on comparing the label with the logged-out text written in onResume,
            // so the two strings must stay identical.
            if("免费登录"==tv.text.toString()){
                goActivity(LoginActivity::class.java)
            }else{
                loginOut()
            }
        }
        findViewById<LinearLayout>(R.id.ll_warm_prompt_policy).setOnClickListener {
            //隐私政策
            val bundle = Bundle()
            // The "type" extra picks the page PromptActivity shows: "1" here for the privacy
            // policy, "2" below for the user agreement.
            bundle.putString("type", "1")
            goActivity(PromptActivity::class.java, bundle)
        }
        findViewById<LinearLayout>(R.id.ll_warm_prompt_agreement).setOnClickListener{
            //用户协议
            val bundle = Bundle()
            bundle.putString("type", "2")
            goActivity(PromptActivity::class.java, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the label is refreshed after returning from LoginActivity.
        if(SApplication.getInstance().userLogIn==null){
            findViewById<Button>(R.id.btn_login_out).text="免费登录"
        }else{
            findViewById<Button>(R.id.btn_login_out).text="退出登录"
        }
    }

    /**
     * 退出登录
     */
    private fun loginOut(){
        mLoadingView?.show()
        HttpManager.loginOut(object: NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // Both the in-memory user and the stored login are cleared; the stored one is
                // overwritten with an empty string.
                SApplication.getInstance().userLogIn=null
                PreferenceUtils.setUserLogin(mContext,"")
                goActivity(LoginActivity::class.java)
                RongIM.getInstance().logout()
            }

            // On failure the login state is left unchanged.
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })

    }
}
