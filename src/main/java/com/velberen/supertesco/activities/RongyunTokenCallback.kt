/*
 * Handles the reply to a token request by connecting RongIM with the returned token. The response
 * is parsed into GetRongyunToken, and the connect runs inside activity.runOnUiThread. A successful
 * connect caches the logged-in user's id, name and avatar in RongIM. A connect error or incorrect
 * token clears the stored login and sends the user to LoginActivity.
 */
package com.velberen.supertesco.activities

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.modle.GetRongyunToken
import com.velberen.supertesco.modle.Uenterser
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.utils.log.LogUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.UserInfo
import kotlin.jvm.internal.Ref

/**
 * useBean.element must hold a non-null Uenterser.ListBean when the connect succeeds, because it is
 * cast to that type there.
 */
class RongyunTokenCallback(private val activity: MainActivity,private val useBean: Ref.ObjectRef<*>) : NetCallback() {

    override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
        LogUtils.e(response)
        // The parsed result is held in a Ref so the nested anonymous objects can read it; the !!
        // below throws if parsing produced null.
        val data = Ref.ObjectRef<GetRongyunToken>()
         data.element = JSON.parseObject(response, GetRongyunToken::class.java)
        activity.runOnUiThread(object :Runnable{
            override fun run() {
                // Only list.token from the parsed response is used for the connection.
                RongIM.connect(data.element!!.list.token, object : RongIMClient.ConnectCallback() {
                    override fun onSuccess(userid: String?) {
                        LogUtils.e("getRongyunToken onSuccess")
                        val user = useBean.element as Uenterser.ListBean
                        // The avatar string goes through Uri.parse, and the user info comes from
                        // useBean, not from the token response.
                        RongIM.getInstance().refreshUserInfoCache(UserInfo(user.userID, user.name, Uri.parse(user.avatar)))
                    }

                    // The same order is used in onTokenIncorrect: clear the in-memory login, clear
                    // the stored login, open LoginActivity, then log out of RongIM.
                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        LogUtils.e(" getRongyunToken onError")
                        ToastUtils.showToast("登录过期请重新登录")
                        SApplication.getInstance().setUserLogIn(null)
                        PreferenceUtils.setUserLogin(activity.mContext, "")
                        activity.goActivity(LoginActivity::class.java)
                        RongIM.getInstance().logout()
                    }

                    override fun onTokenIncorrect() {
                        ToastUtils.showToast("登录过期请重新登录")
                        SApplication.getInstance().setUserLogIn(null)
                        PreferenceUtils.setUserLogin(activity.mContext, "")
                        activity.goActivity(LoginActivity::class.java)
                        RongIM.getInstance().logout()
                        LogUtils.e("getRongyunToken onTokenIncorrect")
                    }
                })
            }
        })
    }
}
