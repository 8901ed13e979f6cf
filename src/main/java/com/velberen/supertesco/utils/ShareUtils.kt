/*
 * Shows a share board through the Umeng social SDK with WeChat, WeChat Moments, QQ and QZone. When
 * the user picks one of them, it shares a web link built from the stored URL, title and
 * description, with the app icon as thumbnail. Calling initShare() with no arguments uses defaults
 * read from the application's base info when the object is built. Each initShare call replaces the
 * stored text, creates a fresh result listener and opens the board. The nested listener reports
 * the share outcome to the user with toasts.
 */
package com.velberen.supertesco.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.Log
import com.umeng.socialize.utils.ShareBoardlistener
import java.lang.ref.WeakReference

class ShareUtils(var activity: Activity) {
    private var mShareAction: ShareAction? = null
    /**
     * The three defaults are read once, at construction, from the application instance. The
     * three-argument initShare overwrites them, so a later no-argument call reuses the last values
     * given.
     */
    private var mUrl: String = SApplication.getInstance().baseInfo.shareUrlForDefault
    private var mTitle: String = SApplication.getInstance().baseInfo.shareTileForDefault
    private var mDescription: String = SApplication.getInstance().baseInfo.shareContentForDefault
    private var mShareListener: UMShareListener? = null

    fun initShare() {
        initShare(mUrl, mTitle, mDescription)
    }

    fun initShare(url: String, title: String, description: String) {
        mUrl = url
        mTitle = title
        mDescription = description
        // A new listener is built on every call, and the click callback reads this field when a
        // share starts.
        mShareListener = CustomShareListener(activity)
        // 显示分享面板
        mShareAction = ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(object : ShareBoardlistener {
                    override fun onclick(platform: SnsPlatform, share_media: SHARE_MEDIA) {
                        // SMS and the copy buttons are not shared as a web page
                        if (share_media != SHARE_MEDIA.SMS && platform.mShowWord != "umeng_sharebutton_copy" && platform.mShowWord != "umeng_sharebutton_copyurl") {
                            // The fields are read when the user clicks, not when the board is
                            // built, so the link uses the values from the latest initShare call.
                            val web = UMWeb(mUrl)
                            web.setTitle(mTitle)
                            web.setDescription(mDescription)
                            web.setThumb(UMImage((activity as Context?)!!, R.mipmap.ic_super_tesco))
                            // This is a second ShareAction for the chosen platform only. The
                            // board's own ShareAction only displays the choices.
                            ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(mShareListener).share()
                        }
                    }
                })
        // The board opens with its page indicator hidden.
        val config = ShareBoardConfig()
        config.setIndicatorVisibility(false)
        mShareAction?.open(config)
    }

    /**
     * Toasts go through a weak reference, which does not keep the activity alive. The install
     * check in onError uses the activity property instead.
     */
    private class CustomShareListener(var activity: Activity) : UMShareListener {
        private val mActivity: WeakReference<Activity> = WeakReference(activity)

        override fun onStart(share_media: SHARE_MEDIA) {

        }

        override fun onResult(share_media: SHARE_MEDIA) {
            // The WeChat favourites result is matched by its enum name and gets its own message.
            if (share_media.name == "WEIXIN_FAVORITE") {
                Toast.makeText(mActivity.get(), "收藏成功啦", Toast.LENGTH_SHORT).show()
            } else {
                // For each of the four platforms on the board, the success toast is shown; the
                // listed platforms get none.
                if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                        && share_media != SHARE_MEDIA.EMAIL
                        && share_media != SHARE_MEDIA.FLICKR
                        && share_media != SHARE_MEDIA.FOURSQUARE
                        && share_media != SHARE_MEDIA.TUMBLR
                        && share_media != SHARE_MEDIA.POCKET
                        && share_media != SHARE_MEDIA.PINTEREST
                        && share_media != SHARE_MEDIA.INSTAGRAM
                        && share_media != SHARE_MEDIA.GOOGLEPLUS
                        && share_media != SHARE_MEDIA.YNOTE
                        && share_media != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), "分享成功啦", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable?) {
            // Failures use the same exclusion list as onResult.
            if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                    && share_media != SHARE_MEDIA.EMAIL
                    && share_media != SHARE_MEDIA.FLICKR
                    && share_media != SHARE_MEDIA.FOURSQUARE
                    && share_media != SHARE_MEDIA.TUMBLR
                    && share_media != SHARE_MEDIA.POCKET
                    && share_media != SHARE_MEDIA.PINTEREST
                    && share_media != SHARE_MEDIA.INSTAGRAM
                    && share_media != SHARE_MEDIA.GOOGLEPLUS
                    && share_media != SHARE_MEDIA.YNOTE
                    && share_media != SHARE_MEDIA.EVERNOTE) {
                // For WeChat or QQ, an extra install prompt is shown only when that app is
                // missing. The generic failure toast below still follows it.
                when (share_media) {
                    SHARE_MEDIA.WEIXIN -> if (!UMShareAPI.get(activity as Context?)?.isInstall(activity, SHARE_MEDIA.WEIXIN)!!) {
                        ToastUtils.showToast("请下载安装微信")
                    }
                    SHARE_MEDIA.QQ -> if (!UMShareAPI.get(activity as Context?)?.isInstall(activity, SHARE_MEDIA.QQ)!!) {
                        ToastUtils.showToast("请下载安装QQ")
                    }
                    else -> {
                    }
                }
                Toast.makeText(mActivity.get(), " 分享失败啦", Toast.LENGTH_SHORT).show()
                // Failure details go to the SDK log under the tag "throw", and only when a
                // throwable is supplied.
                if (throwable != null) {
                    Log.d("throw", "throw:" + throwable.message)
                }

            }
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            // Cancellation is reported for every platform, with no exclusion list.
            Toast.makeText(mActivity.get(), "分享取消了", Toast.LENGTH_SHORT).show()
        }
    }
}
