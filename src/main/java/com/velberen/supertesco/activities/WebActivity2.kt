/*
 * Shows one web page in a WebView, taking its URL and a fallback toolbar title from intent extras.
 * The share text comes from the application's base info when the activity is created. The
 * WebViewClient opens tel links outside the page and leaves for BaseUserInfoActivity on
 * payment-notification URLs. The inner chrome client drives the progress bar and the toolbar
 * title. Back presses step through WebView history first, and onDestroy takes the WebView down.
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

import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.user.BaseUserInfoActivity
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.log.LogUtils
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity2 : AbsActivity() {

    // Keys for intent extras: callers put the page URL under URL and the fallback title under
    // TITLE.
    companion object {
        var URL: String = "url"
        var TITLE: String = "title"
    }

    // Set once in init, before initBasic runs, and used as the body text when sharing.
    private var description: String

    init {
        val mBaseInfo = SApplication.getInstance().baseInfo
        description = mBaseInfo.shareContentForDefault
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        mToolbar?.findViewById<TextView>(R.id.tv_bar_title)?.text = intent.getStringExtra(TITLE)

        // The share button sends the URL extra, the toolbar title at the time of the click and
        // description. That title may already have been replaced by the page title.
        mToolbar?.findViewById<TextView>(R.id.tv_bar_right)?.apply {
            text = "分享"
            visibility = View.VISIBLE
            setOnClickListener {

                ShareUtils(this@WebActivity2).initShare(
                    intent.getStringExtra(URL),
                    mToolbar?.findViewById<TextView>(R.id.tv_bar_title)?.text.toString(),
                    description
                )


            }
        }

        // The back icon walks back through WebView history and only leaves through onBackPressed
        // when there is no history left.
        mToolbar?.findViewById<ImageView>(R.id.iv_bar_back)?.setOnClickListener {
            if (wb_webView.canGoBack()) {
                wb_webView.goBack()
            } else {
                onBackPressed()
            }
        }

    }

    override fun initView() {
        val url = intent.getStringExtra(URL)
        wb_webView.apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // tel URLs go to an ACTION_VIEW intent, and returning true keeps the WebView
                    // from loading them. If no app handles the intent, the exception is printed
                    // and the URL is still consumed.
                    if (url != null && !TextUtils.isEmpty(url)) if (url.startsWith("tel")) { //处理电话
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return true
                    }

                    // 过滤到支付通知接口返回链接
                    if(url!!.contains("recive.html") || url.contains("NotifyMchtPayResultServlet.action")){
                        // Payment-notification return pages open BaseUserInfoActivity and finish
                        // this activity. The method still continues to the log call and the super
                        // call below.
                        goActivity(BaseUserInfoActivity::class.java)
                        finish()
                    }

                    LogUtils.e(url)
                    // The default WebViewClient returns false here, so the WebView loads the URL
                    // itself.
                    return super.shouldOverrideUrlLoading(view, url)
                }

            }
            webChromeClient = MyWebChromeClient()
            //取得WebSettings
            settings.run {
                // The suffix is added to the existing user agent string, so it appears in this
                // WebView's User-Agent header.
                userAgentString = userAgentString + "/appcndz"
                javaScriptEnabled = true
                pluginState = WebSettings.PluginState.ON
                useWideViewPort = true
                allowFileAccess = true//支持文件读取
                setSupportZoom(true)
                domStorageEnabled = true
                blockNetworkImage = false
                // Each load goes to the network instead of using cached copies.
                cacheMode = WebSettings.LOAD_NO_CACHE

                // mixedContentMode exists only from API 21, so older devices skip it.
                if (Build.VERSION.SDK_INT >= 21) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
            LogUtils.e("WebView " + url)
            loadUrl(url)


        }
    }

    override fun setView(): Int {
        return R.layout.activity_web
    }

    // The system back key follows the same history-first rule as the toolbar back icon.
    override fun onBackPressed() {
        if (wb_webView.canGoBack()) {
            wb_webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * @des This class used for webView progress
     */
    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * The bar hides at 100. Any other value shows it with that value, so 40 shows the bar at
         * 40.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            when {
                newProgress == 100 -> pb_progress.visibility = View.GONE
                else -> {
                    pb_progress.visibility = View.VISIBLE
                    pb_progress.progress = newProgress
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Returning false lets the WebView handle JavaScript alerts in its default way.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {

            return false
        }


        /**
         * A non-empty page title replaces the toolbar title. A null or empty one restores the
         * TITLE extra.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (TextUtils.isEmpty(title)) {
                mToolbar?.findViewById<TextView>(R.id.tv_bar_title)?.text = intent.getStringExtra(TITLE)
            } else {
                mToolbar?.findViewById<TextView>(R.id.tv_bar_title)?.text = title
            }
        }
    }

    override fun onDestroy() {
        // The WebView is detached from its parent before it is stopped, cleared and destroyed.
        // destroy is the last WebView call, and super.onDestroy runs after it.
        wb_webView?.let {
            it.parent?.let { vg ->
                (vg as ViewGroup).removeView(wb_webView)
            }
            wb_webView.stopLoading()
            wb_webView.settings.javaScriptEnabled = false
            wb_webView.clearHistory()
            wb_webView.clearView()
            wb_webView.removeAllViews()
            wb_webView.destroy()
        }
        super.onDestroy()
    }




}
