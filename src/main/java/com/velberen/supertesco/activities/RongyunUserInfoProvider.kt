/*
 * Provides user details to RongIM by requesting them over HttpManager and pushing the first match
 * into RongIM's cache with refreshUserInfoCache.
 */
package com.velberen.supertesco.activities

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.velberen.supertesco.modle.RyUserInfo
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo

class RongyunUserInfoProvider : RongIM.UserInfoProvider {
    /**
     * Returns null without waiting for the request, so the user info reaches RongIM only when the
     * callback runs and refreshes the cache.
     */
    override fun getUserInfo(userId: String?): UserInfo? {
        HttpManager.getRyUserInfo(userId, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val data = JSON.parseObject(response, RyUserInfo::class.java)
                // Only the first entry of data.list is used; an empty list shows a toast and
                // caches nothing.
                if (data.list.isNotEmpty()) {
                    RongIM.getInstance().refreshUserInfoCache(UserInfo(data.list[0].userID, data.list[0].name, Uri.parse(data.list[0].avatar)))
                } else
                    ToastUtils.showToast("未查询到该用户")
            }
        })
        return null
    }
}
