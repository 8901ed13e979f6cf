/*
 * Lets the user pick a platform type from a two-column grid, after first getting the server base
 * address. initBasic may show a one-time prompt and then calls cndzurl. cndzurl retries every
 * second until it gets a usable body. It then stores that body as HttpConstants.BASE_ADDRESS,
 * requests permissions and only then calls getPlatFormList, so the list request goes to the new
 * address. The list fills mAdapter, which initView sets up. A permission grant with code
 * VERSIONTYPE starts getVersion, and tapping a tile saves its id and routes to the main or login
 * screen.
 */
package com.velberen.supertesco.activities.user

import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.MainActivity
import com.velberen.supertesco.adapter.HiradaiTypeAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.dialog.ShowWarmPromptDialog
import com.velberen.supertesco.dialog.UpdateVersion
import com.velberen.supertesco.modle.CndzUrl
import com.velberen.supertesco.modle.HiradaiType
import com.velberen.supertesco.modle.Version
import com.velberen.supertesco.net.HttpConstants
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PackageUtil
import com.velberen.supertesco.utils.PermissionUtils
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.PubUtils
import com.velberen.supertesco.widget.divider.Divider
import com.velberen.supertesco.widget.divider.DividerBuilder
import com.velberen.supertesco.widget.divider.DividerItemDecoration
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_hiradai_type.*

class HiradaiTypeActivity : AbsActivity() {

    override fun initBasic(savedInstanceState: Bundle?) {
        // The prompt dialog is shown only while the stored flag reads 0; this method reads the
        // flag but never writes it.
        if (PreferenceUtils.getIsShowWarmPrompt(this@HiradaiTypeActivity) == 0) {
            ShowWarmPromptDialog.showsDialog(supportFragmentManager)
        }
        cndzurl()
    }

    override fun initToolbar(): Toolbar? {
        return null
    }

    override fun setView(): Int {
        return R.layout.activity_hiradai_type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results for request code 1 are dropped here; every other code goes to PermissionUtils,
        // which reports grants through mPermissionGrant.
        if (requestCode != 1) {
            PermissionUtils.requestPermissionsResult(this@HiradaiTypeActivity, requestCode, permissions, grantResults,
                mPermissionGrant)
        }
    }

    // Request code that mPermissionGrant matches to start the version check.
    private val VERSIONTYPE = 100
    private fun getVersion() {
        HttpManager.getVersion(object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val version = JSON.parseObject(response, Version::class.java)
                var version1 = version.version
                // Versions are compared as integers made by deleting the dots. For example, server
                // "2.0.1" becomes 201 and local "1.9.9" becomes 199, so 201 > 199 opens the update
                // dialog. A version holding any character other than digits and dots makes
                // parseInt throw.
                val l = Integer.parseInt(version1.replace(".", ""))
                val versionName = PackageUtil.getVersionName(mContext)
                val local = Integer.parseInt(versionName.replace(".", ""))
                // An equal or lower server number shows nothing.
                if (l > local) {
                    val version2 = UpdateVersion(mContext!!, version)
                    version2.show()
                }
            }
        })
    }

    // Grant callback used by both onRequestPermissionsResult and the permission request in
    // cndzurl; codes other than VERSIONTYPE are ignored.
    var mPermissionGrant: PermissionUtils.PermissionGrant = PermissionUtils.PermissionGrant { requestCode ->
        if (requestCode == VERSIONTYPE) {
            getVersion()
        }
    }

    // Shows the loading view before each attempt. Only getPlatFormList dismisses it, so it stays
    // up through every retry here.
    fun cndzurl() {
        if (mLoadingView != null) {
            mLoadingView!!.show()
        }
        HttpManager.getCndzUrl(object : NetCallback() {
            // Nothing is done on this path; the address is read in onFailure when the status is
            // "0".
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                // Status "0" with a non-empty body is the only case that moves on, parsing the
                // body as CndzUrl.
                if (TextUtils.equals(statusCode, "0")) {
                    if (!TextUtils.isEmpty(response)) {
                        val cndzUrl = JSON.parseObject(response, CndzUrl::class.java)
                        PermissionUtils.requestMultiPermissions(this@HiradaiTypeActivity, mPermissionGrant)
                        // Must be set before getPlatFormList so that request uses the new base
                        // address.
                        HttpConstants.BASE_ADDRESS = cndzUrl.list
                        getPlatFormList()
                    } else {
                        // An empty body counts as a miss. The lookup repeats every 1000 ms until it
                        // gets a usable body or the screen is destroyed.
                        Handler().postDelayed({
                            if (!isDestroyed) cndzurl()
                        }, 1000)
                    }
                } else {
                    // Any other status retries the lookup after 1000 ms, unless the activity has
                    // been destroyed by then.
                    Handler().postDelayed({
                        if (!isDestroyed) cndzurl()
                    }, 1000)
                }
            }
        })
    }

    var mAdapter: HiradaiTypeAdapter? = null

    override fun initView() {
        // With two columns, an item's column is its position % 2, which the decoration below
        // relies on.
        rc_hiradai.layoutManager = GridLayoutManager(this@HiradaiTypeActivity, 2)
        mAdapter = HiradaiTypeAdapter()
        rc_hiradai.adapter = mAdapter
        // The tapped item's id is stored as the platform id before navigating, so the next screen
        // can read it from preferences.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val listBean = mAdapter?.getItem(position) // 平台类型集合实体类
            PreferenceUtils.setPlatformId(mContext, listBean?.id)

            var userLogIn = SApplication.getInstance().userLogIn

            // A logged-in user goes to MainActivity and this screen finishes. Otherwise
            // LoginActivity opens on top and this screen stays behind it.
            if (userLogIn != null) {
                goActivity(MainActivity::class.java)
                finish()
            } else {
                goActivity(LoginActivity::class.java)
            }
        }

        rc_hiradai.addItemDecoration(object : DividerItemDecoration(this@HiradaiTypeActivity) {
            override fun getDivider(parent: RecyclerView?, itemPosition: Int): Divider {
                // Odd positions sit in the right column. They get an x26 right side and x10 on the
                // other three, so position 3 is wide on its right.
                if (itemPosition % 2 == 1) {
                    return DividerBuilder()
                            .setTopSideLine(true, ContextCompat.getColor(mContext!!, R.color.white), PubUtils.getDp(mContext, R.dimen.x10).toFloat(), 0f, 0f)
                            .setBottomSideLine(true, ContextCompat.getColor(mContext!!, R.color.white), PubUtils.getDp(mContext, R.dimen.x10).toFloat(), 0f, 0f)
                            .setLeftSideLine(true, ContextCompat.getColor(mContext!!, R.color.white), PubUtils.getDp(mContext, R.dimen.x10).toFloat(), 0f, 0f)
                            .setRightSideLine(true, ContextCompat.getColor(mContext!!, R.color.white), PubUtils.getDp(mContext, R.dimen.x26).toFloat(), 0f, 0f)
                            .create()
                }
                // Even positions, in the left column, get the x26 side on the left instead, so
                // each column's wider side is the one away from the other column.
                return DividerBuilder()
                        .setTopSideLine(true, ContextCompat.getColor(mContext!!, R.color.white), PubUtils.getDp(mContext, R.dimen.x10).toFloat(), 0f, 0f)
                        .setBottomSideLine(true, ContextCompat.getColor(mContext!!, R.color.white), PubUtils.getDp(mContext, R.dimen.x10).toFloat(), 0f, 0f)
                        .setLeftSideLine(true, ContextCompat.getColor(mContext!!, R.color.white), PubUtils.getDp(mContext, R.dimen.x26).toFloat(), 0f, 0f)
                        .setRightSideLine(true, ContextCompat.getColor(mContext!!, R.color.white), PubUtils.getDp(mContext, R.dimen.x10).toFloat(), 0f, 0f)
                        .create()
            }
        })
    }

    // The retry below calls this again after each failure, and each call shows the loading view
    // again.
    fun getPlatFormList() {
        if (mLoadingView != null) {
            mLoadingView!!.show()
        }
        HttpManager.getPlatFormList(object : NetCallback() {
            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                if (mLoadingView != null) {
                    mLoadingView!!.dismiss()
                }
                val hiradaiType = JSON.parseObject(response, HiradaiType::class.java)
                // replaceData swaps the whole list, so a later successful call replaces the items
                // rather than adding to them.
                mAdapter?.replaceData(hiradaiType.list)
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                // The base class handling runs before the loading view is closed and the retry is
                // scheduled.
                super.onFailure(statusCode, errMsg, response)
                if (mLoadingView != null) {
                    mLoadingView!!.dismiss()
                }
                // After any failure the loading view is closed, and the list is fetched again
                // every 1000 ms until the screen is destroyed.
                Handler().postDelayed({
                    if (!isDestroyed) getPlatFormList()
                }, 1000)
            }
        })
    }

}
