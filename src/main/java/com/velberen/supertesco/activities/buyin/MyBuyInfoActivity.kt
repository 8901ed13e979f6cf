/*
 * Shows the user's own purchase listings as a paged list with keyword search, pull-to-refresh,
 * load-more, tap to open a detail screen and long-press to delete. Search, refresh and load-more
 * each set keyword and pageIndex first and then call getMyBuyInfo. Its success callback replaces
 * the list when pageIndex is 1 and appends otherwise. These fields are shared between the
 * listeners and the callback, so they must be set before the request starts. Deletion asks the
 * server first and removes the row only when the server reports success.
 */
package com.velberen.supertesco.activities.buyin

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.adapter.BuyInfoAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.dialog.AbsDialogClickListener
import com.velberen.supertesco.dialog.DeleteDialog
import com.velberen.supertesco.modle.BuyInfo
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.CommonUtil
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_my_buy_info.*

class MyBuyInfoActivity : AbsActivity() {
    var pageSize = 10
    // Pages are counted from 1. Page 1 replaces the adapter data and any higher page is appended
    // to it.
    var pageIndex = 1
    // Sent with each page request. It is reset on pull-to-refresh and again once the final page
    // has arrived.
    var keyword = ""
    var mAdapter: BuyInfoAdapter = BuyInfoAdapter(0)

    override fun setView(): Int {
        return R.layout.activity_my_buy_info
    }

    override fun initBasic(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        rc_collection_infomatio.layoutManager = LinearLayoutManager(this)
        rc_collection_infomatio.adapter = mAdapter
        mAdapter.setOnLoadMoreListener({
            // The page number is raised before the request. onFailure lowers it again, so a failed
            // page is retried on the next load-more.
            pageIndex++
            getMyBuyInfo()
        }, rc_collection_infomatio)
        rc_collection_infomatio.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bundle = Bundle()
                // The position indexes the adapter's current data. The item id is passed on as a
                // string.
                bundle.putString(Constants.BUYING_DETAIL_ID, mAdapter.data.get(position).id.toString())
                bundle.putBoolean(Constants.DETAIL_IS_DONE, false)
                goActivity(BuyingDetailActivity::class.java, bundle)
            }
        })

        sv_infomation_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId === EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtil.hideKeyboard(this@MyBuyInfoActivity, SApplication.getInstance());

                    // Search starts again from page 1, so the results replace the list instead of
                    // being added to it.
                    keyword = sv_infomation_search.text.toString().trim()
                    pageIndex = 1
                    getMyBuyInfo()
                }
                // Returning false leaves the editor action to the default handling as well.
                return false
            }
        })
        mAdapter.setOnItemLongClickListener { adapter, view, i ->

            DeleteDialog.getDeleteDialog(object : AbsDialogClickListener<Boolean>() {
                override fun onClickDefine(t: Boolean?) {
                    // The `!!` throws if the dialog reports a null choice.
                    if (t!!) {
                        // The position is captured when the long press happens and is used after
                        // the server answers. The id may be null.
                        saveremoveqgtjinfo(mAdapter?.getItem(i)?.id, i)
                    }
                }
            }).show(supportFragmentManager)

            // Returning true consumes the long press, so no normal click follows it.
            true
        }
        initPull()
        // The first load uses the starting state of page 1 with the keyword as it stands.
        getMyBuyInfo()
    }

    /**
     * 删除
     */
    internal fun saveremoveqgtjinfo(integer: Int?, position: Int) {
        mLoadingView?.show()
        HttpManager.saveremoveqgtjinfo(integer, "buy", object : NetCallback() {
            public override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                mAdapter.remove(position)
                ToastUtils.showToast("删除成功")

            }

            public override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    fun getMyBuyInfo() {
        mLoadingView?.show()
        HttpManager.getMyBuyInfo(pageSize.toString(), pageIndex.toString(), keyword, object : NetCallback() {
            public override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // This runs for every successful response, whether the request came from a
                // refresh, a search or a load-more.
                ptr_collection_infomatio.refreshComplete()
                val parseObject = JSON.parseObject(response, BuyInfo::class.java)
                if (pageIndex == 1) {
                    mAdapter.replaceData(parseObject.list)
                } else {
                    mAdapter.addData(parseObject.list)
                }
                if (mAdapter.getData().size == 0) {
                    mAdapter.setEmptyView(R.layout.item_empty)

                } else if (mAdapter.data.size == parseObject.totalCount || (parseObject.totalCount == 0 && mAdapter.data.size == parseObject.list.size)) {
                    mAdapter.loadMoreEnd()
                    keyword = ""
                } else {
                    mAdapter.loadMoreComplete()
                }
                if (mAdapter.data.size == 0) {
                    mAdapter.setEmptyView(R.layout.item_empty)
                }
            }

            public override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ptr_collection_infomatio.refreshComplete()
                mAdapter.loadMoreFail()
                // The failed page is asked for again on the next load-more.
                if (pageIndex > 1) pageIndex--
            }
        })
    }

    private fun initPull() {
        // With this off, the refresh starts when the user releases the pull, not as soon as the
        // header passes the threshold. The header then stays visible while data loads.
        ptr_collection_infomatio.setPullToRefresh(false)
        ptr_collection_infomatio.setKeepHeaderWhenRefresh(true)
        ptr_collection_infomatio.setLastUpdateTimeRelateObject(this)
        ptr_collection_infomatio.setPtrHandler(object : PtrHandler {

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Clears the search box and the keyword, so a refresh shows an unfiltered page 1.
                sv_infomation_search.setText("")
                keyword = ""
                pageIndex = 1
                getMyBuyInfo()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull is allowed only when the list is scrolled to its top. Otherwise the
                // gesture scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rc_collection_infomatio, header)
            }
        })
    }
}
