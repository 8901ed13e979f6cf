/*
 * Shows a web page in a WebView with a toolbar. The toolbar title follows the page title, a share
 * button shares the page, and back navigation walks the page history before leaving. The page URL
 * and a fallback title come from intent extras, and the share description comes from the
 * application's base info when the activity is constructed. initView sets up how links are
 * handled, the WebView settings and two shop buttons. Phone links open outside the WebView, and
 * certain payment-result pages send the user to BaseUserInfoActivity and close this screen. The
 * cart and chat buttons need a logged-in user and refuse to act when the shop id matches the
 * user's own id.
 */
package com.velberen.supertesco.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.order.OrderBillInfoActivity
import com.velberen.supertesco.activities.user.BaseUserInfoActivity
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.utils.log.LogUtils

import io.rong.imkit.RongIM

import kotlinx.android.synthetic.main.activity_web1.*

class WebActivity1 : AbsActivity() {
    private var url: String
    private var mTitle:String
    // Only replaced in init, then passed to ShareUtils as the share text.
    private var description = ""

    // Runs at construction, so SApplication.getInstance().baseInfo must already be set before this
    // activity is created.
    init{
        url = SApplication.getInstance().baseInfo.shareUrlForDefault
        mTitle = SApplication.getInstance().baseInfo.shareTileForDefault
        description = SApplication.getInstance().baseInfo.shareContentForDefault
    }

    // Extra keys; URL and TITLE are read from the launching intent below.
    companion object {
        var URL = "url"
        var TITLE = "title"
        var SHARE_TYPE = "share_type"
        var SHARE_UTL = "share_url"
        var SHARE_TITLE = "share_tiele"
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        // Starts with the TITLE extra; MyWebChromeClient.onReceivedTitle overwrites it once the
        // page reports a non-empty title.
        mToolbar?.findViewById<TextView?>(R.id.tv_bar_title)?.let {
            it.text = intent.getStringExtra(TITLE)
        }
        mToolbar?.findViewById<TextView?>(R.id.tv_bar_right)?.let {
            it.text = "分享"
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                shareMethod()
            }
        }
        // Steps back through WebView history first; with no history it calls onBackPressed, which
        // checks canGoBack again and then falls through to super to close the activity.
        mToolbar?.findViewById<ImageView?>(R.id.iv_bar_back)?.setOnClickListener {
            if (wb_webView.canGoBack()) {
                wb_webView.goBack()
            } else {
                onBackPressed()
            }
        }
    }

    private fun shareMethod() {
        var shareUtils = ShareUtils(this@WebActivity1)
        // Shares the URL extra and whatever the toolbar title currently shows, so after a page
        // title arrives the page's own title is shared.
        shareUtils.initShare(intent.getStringExtra(URL), mToolbar?.findViewById<TextView?>(R.id.tv_bar_title)?.text.toString(), description)
    }

    override fun initView() {
        var url = intent.getStringExtra(URL)
        wb_webView.webViewClient = object : WebViewClient() {
            // Returning true for tel links keeps the WebView from loading them; for example
            // "tel:123" becomes an ACTION_VIEW intent, and if no app handles it the exception is
            // printed and true is still returned. The payment-result URLs open
            // BaseUserInfoActivity and finish, but still reach the default return below.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && !TextUtils.isEmpty(url) && url.startsWith("tel")) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                } else if (url!!.contains("recive.html") || url.contains("NotifyMchtPayResultServlet.action")) {
                    goActivity(BaseUserInfoActivity::class.java)
                    finish()
                }
                LogUtils.e(url)
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        wb_webView.webChromeClient = MyWebChromeClient()
        with(wb_webView.settings) {
            // Appends "/appcndz" to the WebView's existing user agent rather than replacing it.
            setUserAgentString(userAgentString + "/appcndz")
            javaScriptEnabled = true
            pluginState = WebSettings.PluginState.ON
            useWideViewPort = true

            setAllowFileAccess(true)
            // 支持缩放(适配到当前屏幕)
            setSupportZoom(true)

            domStorageEnabled = true

            blockNetworkImage = false

            // 6.取消缓存
            cacheMode = WebSettings.LOAD_NO_CACHE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0以上不让https页面加载http的内容
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
        LogUtils.e("WebView $url")
        wb_webView.loadUrl(url)
        // 判断是否是自己的店铺,如果是自己店铺不显示菜单
        val shopId = intent.getStringExtra(Constants.KEY_SHOP_ID)
        // Compares the shop id with the userID of the first entry in the logged-in user's list, so
        // that list must be non-empty whenever a user is logged in.
        if (SApplication.getInstance().userLogIn != null && shopId == SApplication.getInstance().userLogIn.list[0].userID) {
            ll_menu.visibility = View.GONE
        }
        // 进入购物车
        btn_shopping_cart.setOnClickListener {
            // Three cases: not logged in opens LoginActivity; another user's shop opens
            // OrderBillInfoActivity.open3 with shopId; the user's own shop shows a toast.
            if (SApplication.getInstance().userLogIn == null) {
                goActivity(LoginActivity::class.java)
            } else if (shopId != SApplication.getInstance().userLogIn.list[0].userID) {
                OrderBillInfoActivity.open3(mContext!!, shopId)
            } else {
                ToastUtils.showToast("不支持和自己下单!")
            }
        }
        // 和店铺聊天
        btn_communication.setOnClickListener {
            if (SApplication.getInstance().userLogIn == null) {
                goActivity(LoginActivity::class.java)
            } else if (shopId != SApplication.getInstance().userLogIn.list[0].userID) {
                // Starts a private chat with shopId as the target and the TITLE extra as the chat
                // title.
                RongIM.getInstance().startPrivateChat(this, shopId, intent.getStringExtra(TITLE))
            } else {
                ToastUtils.showToast("不支持和自己聊天!")
            }
        }

    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // At 100 the bar is hidden; for example, 40 shows the bar and sets it to 40.
            if (newProgress == 100) {
                pb_progress.visibility = View.GONE
            } else {
                pb_progress.visibility = View.VISIBLE
                pb_progress.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            // Returning false leaves the alert to the WebView's default handling.
            return false
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null or empty page title falls back to the TITLE extra.
            if (TextUtils.isEmpty(title)) {
                mToolbar?.findViewById<TextView?>(R.id.tv_bar_title)?.let {
                    it.text = intent.getStringExtra(TITLE)
                }
            } else {
                mToolbar?.findViewById<TextView?>(R.id.tv_bar_title)?.let {
                    it.text = title
                }
            }
        }
    }

    override fun onBackPressed() {
        if (wb_webView.canGoBack()) {
            wb_webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The WebView is removed from its parent before it is stopped and destroyed.
        if (wb_webView != null) {
            if (wb_webView.parent != null) {
                (wb_webView.parent as ViewGroup).removeView(wb_webView)
            }
            // 3. 停止网页加载
            wb_webView.stopLoading()
            // 4. 取消网页的Js
            wb_webView.settings.javaScriptEnabled = false
            // 5.清除历史记录
            wb_webView.clearHistory()
            wb_webView.clearView()
            wb_webView.removeAllViews()
            // 6. 移除Webview相关内容
            wb_webView.destroy()
        }
        // super.onDestroy is called only after the WebView has been destroyed.
        super.onDestroy()
    }

    // Supplies the layout that provides wb_webView, pb_progress, ll_menu and the two buttons.
    override fun setView(): Int = R.layout.activity_web1
}
