/*
 * Shows a web page in a WebView under a toolbar that can share the page and, when a shop ID is
 * passed in, a bottom menu for ordering from or chatting with that shop's owner. initBasic wires
 * the toolbar and menu from the launching Intent's extras, whose keys sit in the companion object,
 * while initView configures the WebView and loads the URL extra. The WebViewClient intercepts tel
 * links and two page paths, and MyWebChromeClient keeps the toolbar title and progress bar in step
 * with the page. The chat button chains two requests, getUserInfo then getUserInfo2, before
 * opening a chat.
 */
package com.velberen.supertesco.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.order.OrderBillInfoActivity
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.UserAuthState
import com.velberen.supertesco.modle.UserLogIn
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.utils.log.LogUtils
import com.fendadex.hokhttp.net.core.ResponseBean

import io.rong.imkit.RongIM

class WebActivity : AbsActivity() {
	private var url = SApplication.getInstance().getBaseInfo().getShareUrlForDefault();
	private var mTitle = SApplication.getInstance().getBaseInfo().getShareTileForDefault();
	/**
	 * description is the share text for every share type except 3.
	 */
	private var description = SApplication.getInstance().getBaseInfo().getShareContentForDefault();

				/**
				 * Set from the SHOP_ID extra in initBasic; null or empty hides the whole bottom
				 * menu.
				 */
				var mShopId: String?=""
				override fun initBasic(savedInstanceState: Bundle?) {
								(mToolbar?.findViewById<View>(R.id.tv_bar_title) as? TextView)?.text = intent.getStringExtra(TITLE)

								(mToolbar?.findViewById<View>(R.id.tv_bar_right) as? TextView)?.run {
												text = "分享"
												visibility = View.VISIBLE
												setOnClickListener {
																// Share type 3 shares fixed title and text; any
																// other type shares the current toolbar title, which
																// onReceivedTitle may already have replaced with the
																// page's own title.
																if (3 == intent.getIntExtra(SHARE_TYPE, 0)) {
																				ShareUtils(this@WebActivity).initShare(intent.getStringExtra(URL), "全国推广-（免费网店）", "超能易购电商平台（网店免费推广）欢迎使用超能易购APP软件")
																} else {
																				ShareUtils(this@WebActivity).initShare(intent.getStringExtra(URL), (mToolbar?.findViewById<View>(R.id.tv_bar_title) as? TextView)?.text.toString(), description)
																}
												}
								}

								// Works like onBackPressed: it steps back through WebView history
								// first and leaves the screen only when there is none.
								mToolbar?.findViewById<ImageView>(R.id.iv_bar_back)?.setOnClickListener {
												if (findViewById<WebView>(R.id.wb_webView).canGoBack()) {//表示按返回键 时的操作
																findViewById<WebView>(R.id.wb_webView).goBack()   //后退
																return@setOnClickListener
												}
												onBackPressed()
								}
								mShopId = intent.getStringExtra(SHOP_ID)
								// The menu shows only for a non-empty shop ID; for example, an
								// absent extra or "" hides it.
								if (mShopId == null || mShopId?.length == 0) {
												findViewById<LinearLayout>(R.id.ll_menu).visibility = View.GONE
								} else {
												findViewById<LinearLayout>(R.id.ll_menu).visibility = View.VISIBLE
												// Hidden again when the logged-in user's first list
												// entry has the same userID as the shop, so users
												// never see the menu on their own shop.
												if (SApplication.getInstance().userLogIn != null && mShopId == SApplication.getInstance().userLogIn.list[0].userID) {
																findViewById<LinearLayout>(R.id.ll_menu).visibility = View.GONE
												}
												// Share type 3 hides only the cart button; the chat
												// button stays visible.
												if (3 == intent.getIntExtra(SHARE_TYPE, 0)) {
																findViewById<Button>(R.id.btn_shopping_cart).visibility = View.GONE
												} else {
																findViewById<Button>(R.id.btn_shopping_cart).visibility = View.VISIBLE
												}
												// Users who are not logged in go to LoginActivity; a
												// matching user ID only shows a toast; anyone else
												// opens the order screen for this shop.
												findViewById<Button>(R.id.btn_shopping_cart).setOnClickListener {
																//购物车
																if (SApplication.getInstance().userLogIn == null) {
																				goActivity(LoginActivity::class.java)
																} else {
																				if (mShopId != SApplication.getInstance().userLogIn.list[0].userID) {
																								OrderBillInfoActivity.open3(mContext!!, mShopId!!)
																				} else {
																								ToastUtils.showToast("不支持和自己下单!")
																				}
																}
												}
												// Same login and same-user gate as the cart button,
												// but a pass starts the two-step chat lookup.
												findViewById<Button>(R.id.btn_communication).setOnClickListener {
																if (SApplication.getInstance().userLogIn == null) {
																				goActivity(LoginActivity::class.java)
																} else {
																				if (mShopId != SApplication.getInstance().userLogIn.list[0].userID) {
																								getUserInfo(mShopId)
																				} else {
																								ToastUtils.showToast("不支持和自己聊天!")
																				}
																}
												}
								}
				}

				/**
				 * Fetches the shop owner's auth state with the fixed argument "1" and shows
				 * authmsg when it is non-empty. It calls getUserInfo2 from onSuccess only,
				 * whatever the message, so a failed request never reaches the chat.
				 */
				private fun getUserInfo(userID: String?) {
								HttpManager.getUserAuthState(userID, "1", object : NetCallback() {
												override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
																var state = JSON.parseObject(response, UserAuthState::class.java)
																if (!TextUtils.isEmpty(state.authmsg)) {
																				ToastUtils.showToast(state.authmsg)
																}
																getUserInfo2(userID)
												}
								})
				}

				/**
				 * Checks login again, then loads the profile for userID, dismisses the loading
				 * view and opens a private chat titled with the first list entry's name. An empty
				 * list opens nothing.
				 */
				private fun getUserInfo2(userID: String?) {
								if (SApplication.getInstance().userLogIn != null) {
												HttpManager.getUserinfo(userID, object : NetCallback() {
																override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
																				mLoadingView?.dismiss()
																				var json = response
																				var user = JSON.parseObject(json, UserLogIn::class.java)
																				if (user!!.list.size > 0) {

																								RongIM.getInstance().startPrivateChat(mContext, userID, user.list[0].name/*融云聊天标题*/);
																				}
																}
												})
								} else {
												goActivity(LoginActivity::class.java)
								}
				}

				override fun setView(): Int = R.layout.activity_web

				override fun initView() {
								// This local shadows the url field; the page shown comes only from
								// the URL extra.
								val url = intent.getStringExtra(URL)
								findViewById<WebView>(R.id.wb_webView).webViewClient = object : WebViewClient() {
												// A tel link opens the dialer and returns true, so
												// the WebView does not load it, and a failure to
												// start the dialer is only printed. A URL containing
												// recive.html or personal/info.html opens
												// MainActivity and finishes this screen, but still
												// falls through to the default handling.
												override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
																if (url != null) {
																				if (!TextUtils.isEmpty(url) && url.startsWith("tel")) {
																								try {
																												val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
																												startActivity(intent)
																								} catch (e: Exception) {
																												e.printStackTrace()
																								}

																								return true
																				}
																				if (url.contains("recive.html") || url.contains("personal/info.html")) {
																								goActivity(MainActivity::class.java)
																								finish()
																				}
																} else {
																				throw NullPointerException()
																}
																LogUtils.e(url!!)
																return super.shouldOverrideUrlLoading(webView, url)
												}
								}
								findViewById<WebView>(R.id.wb_webView).webChromeClient = MyWebChromeClient()
								findViewById<WebView>(R.id.wb_webView).settings.run {
												// Appends a fixed suffix to the default user agent
												// string sent with each page request.
												userAgentString += "/appcndz"
												javaScriptEnabled = true
												pluginState = WebSettings.PluginState.ON
												useWideViewPort = true
												allowFileAccess = true
												setSupportZoom(true)
												domStorageEnabled = true
												blockNetworkImage = false
												// Pages are always fetched from the network, never
												// from the WebView cache.
												cacheMode = WebSettings.LOAD_NO_CACHE
												// mixedContentMode exists only from API 21; it stops
												// HTTPS pages from loading HTTP resources.
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
																mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
												}
								}
								// Page script can call this activity's @JavascriptInterface
								// methods through the global object android, for example
								// android.JSCallOC("x").
								findViewById<WebView>(R.id.wb_webView).addJavascriptInterface(this@WebActivity, "android")
								//添加js交互接口类，别名 android
								LogUtils.e("WebView " + url)
								findViewById<WebView>(R.id.wb_webView).loadUrl(url)
				}

				/**
				 * The system back key follows the same history-first rule as the toolbar back
				 * icon.
				 */
				override fun onBackPressed() {
								if (findViewById<WebView>(R.id.wb_webView).canGoBack()) {//表示按返回键 时的操作
												findViewById<WebView>(R.id.wb_webView).goBack()   //后退
												return
								}
								super.onBackPressed()
				}

				override fun onDestroy() {
								// Takes the WebView out of its parent before stopping, clearing
								// and destroying it, and calls super last so the view lookup
								// happens while the activity is still intact.
								val webView = findViewById<WebView>(R.id.wb_webView)
								if (webView != null) {
												val parent = webView.parent
												if (parent != null) {
																(parent as ViewGroup).removeView(webView)
												}
												webView.stopLoading()
												webView.getSettings().javaScriptEnabled = false
												webView.clearHistory()
												webView.clearView()
												webView.removeAllViews()
												webView.destroy()
								}

								super.onDestroy()
				}

				/**
				 * Runs when page script calls android.JSCallOC(str) and shows str in a toast.
				 */
				@JavascriptInterface //交给js调用方法
				fun JSCallOC(str: String) {
								ToastUtils.showToast("js 调用了 原生 sendToken " + str)
				}

				inner class MyWebChromeClient : WebChromeClient() {
								/**
								 * Returning false leaves JavaScript alert() to the WebView's
								 * default handling.
								 */
								override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
												return false
								}

								override fun onReceivedTitle(view: WebView?, title: String?) {
												super.onReceivedTitle(view, title)
												// A page with no title falls back to the TITLE
												// extra, so the toolbar never goes blank.
												if (TextUtils.isEmpty(title)) {
																(mToolbar?.findViewById<View>(R.id.tv_bar_title) as? TextView)?.text = intent.getStringExtra(TITLE)
												} else {
																(mToolbar?.findViewById<View>(R.id.tv_bar_title) as? TextView)?.text = title
												}
								}

								override fun onProgressChanged(view: WebView?, newProgress: Int) {
												// The bar hides at 100 and shows the current
												// percentage for any lower value.
												if (newProgress == 100) {
																findViewById<ProgressBar>(R.id.pb_progress).visibility = View.GONE
												} else {
																findViewById<ProgressBar>(R.id.pb_progress).visibility = View.VISIBLE
																findViewById<ProgressBar>(R.id.pb_progress).progress = newProgress
												}
												super.onProgressChanged(view, newProgress)
								}
				}

				/**
				 * Intent extra keys; callers must use these same keys, and SHOP_ID reuses the
				 * app-wide constant.
				 */
				companion object {
								var URL = "url"
								var TITLE = "title"
								var SHOP_ID = Constants.KEY_SHOP_ID
								var SHARE_TYPE = "share_type"
								var SHARE_UTL = "share_url"
								var SHARE_TITLE = "share_tiele"
				}
}
