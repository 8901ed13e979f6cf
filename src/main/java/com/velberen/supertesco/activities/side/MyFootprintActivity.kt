/*
 * Shows the user's browsing history in four tabs and pages through it from the server. The current
 * tab sets typeId, and typeId decides which request runs and which adapter fills the shared list.
 * History records for typeId 1 and 2 use getHistorys with mAdapter. Shop records for typeId 3 and
 * 4 use shophistorys with mUenterserAdapter. Tab switches and pull-to-refresh reset pageIndex to 1
 * so the list is replaced, load-more raises it to append a page, and a failed page lowers it
 * again.
 */
package com.velberen.supertesco.activities.side

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.WebActivity
import com.velberen.supertesco.activities.buyin.BuyingDetailActivity
import com.velberen.supertesco.activities.factory.FactoryDetailActivity
import com.velberen.supertesco.activities.special.SpecialInformationDetailActivity
import com.velberen.supertesco.adapter.HistoryAdapter
import com.velberen.supertesco.adapter.UenterserAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.History
import com.velberen.supertesco.modle.Uenterser
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.fendadex.hokhttp.net.core.ResponseBean

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_my_footprint.*

class MyFootprintActivity: AbsActivity() {

    // One-based page number that every request sends. It is reset to 1 on a tab switch or refresh,
    // raised by both load-more listeners, and lowered after a failed later page, so it never drops
    // below 1.
    var pageIndex = 1
    var pageSize = 10
    // Read by both request methods, both click listeners and the refresh handler. It must match
    // the adapter that is attached, or clicks and load-more act on the wrong kind of record.
    var typeId = "1" // 类型 1-求购，2-特价，3-厂家网店，4-入驻厂家

    /**
     *  求购、特价浏览历史
     */
    var mAdapter: HistoryAdapter? = HistoryAdapter(3)


    override fun setView(): Int {
        return R.layout.activity_my_footprint
    }

    // Adds four tabs in the order typeId 1, 2, 4, 3. Each tab listed in the listener below sets
    // its own typeId and adapter before it loads page 1.
    override fun initBasic(savedInstanceState: Bundle?) {
        tb_my_footprint_menu.addTab(tb_my_footprint_menu.newTab().setText("\u6c42\u8d2d\u4fe1\u606f"))
        tb_my_footprint_menu.addTab(tb_my_footprint_menu.newTab().setText("\u7279\u4ef7\u4fe1\u606f"))
        tb_my_footprint_menu.addTab(tb_my_footprint_menu.newTab().setText("\u5165\u9a7b\u5382\u5bb6"))
        tb_my_footprint_menu.addTab(tb_my_footprint_menu.newTab().setText("\u5382\u5bb6\u7f51\u5e97"))
        rc_my_footprint.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
        // The listener is attached after the tabs are added. So TabLayout's automatic selection of
        // the first tab fires no request, and the first load is left to initView's getHistorys
        // call.
        tb_my_footprint_menu.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                pageIndex = 1
                when(tab?.text) {
                    "\u6c42\u8d2d\u4fe1\u606f" -> {
                        rc_my_footprint.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
                        rc_my_footprint.adapter = mAdapter
                        typeId ="1"
                        getHistorys()
                    }
                    "\u7279\u4ef7\u4fe1\u606f" -> {
                        rc_my_footprint.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
                        rc_my_footprint.adapter = mAdapter
                        typeId ="2"
                        getHistorys()
                    }
                    "\u5165\u9a7b\u5382\u5bb6" -> {
                        rc_my_footprint.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.color_f3f3f3))
                        // Both shop tabs share one adapter. The next page-1 load replaces the
                        // other tab's rows.
                        rc_my_footprint.adapter = mUenterserAdapter
                        typeId ="4"
                        shophistorys()
                    }
                    "\u5382\u5bb6\u7f51\u5e97" -> {
                        rc_my_footprint.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.color_f3f3f3))
                        rc_my_footprint.adapter = mUenterserAdapter
                        typeId ="3"
                        shophistorys()
                    }
                }
            }

            // Reselecting the current tab does nothing, so a second tap on it does not reload.
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        initPull()
    }

    /**
     *厂家网店浏览历史
     */
    private fun shophistorys(){
        mLoadingView?.show()
        // Maps the shop typeId to the query's type value: typeId "3" sends "1" and typeId "4"
        // sends "2".
        HttpManager.shopHistorys(pageSize, pageIndex, (typeId.toInt() - 2).toString(), object : NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // Ends the pull-to-refresh header on every response, whichever of refresh, tab
                // switch or load-more started the request.
                ptr_my_footprint.refreshComplete()
                val uenterser = JSON.parseObject(response, Uenterser::class.java)
                if (pageIndex == 1) {
                    mUenterserAdapter.replaceData(uenterser.getList())
                } else {
                    mUenterserAdapter.addData(uenterser.getList())
                }
                if (mUenterserAdapter.data.size == 0) {
                    mUenterserAdapter.setEmptyView(R.layout.item_empty)
                    return
                }
                // More pages are offered only while the shown count differs from totalCount. A
                // totalCount of 0 combined with one page holding every shown row is also treated
                // as the end. Example with pageSize 10 and total 25: after page 1, 10 ≠ 25 so
                // loading continues; after page 3, 25 = 25 so loadMoreEnd is called.
                if (mUenterserAdapter.data.size != uenterser.getTotalCount() && !(uenterser.getTotalCount() == 0 && mUenterserAdapter.data.size == uenterser.getList().size)) {
                    mUenterserAdapter.loadMoreComplete()
                } else {
                    mUenterserAdapter.loadMoreEnd()
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ptr_my_footprint.refreshComplete()
                mUenterserAdapter.loadMoreFail()
                // The failed page is asked for again on the next load-more.
                if (pageIndex > 1) pageIndex--
            }
        })
    }
    // Initialized when the activity is constructed, before initView wires its load-more and click
    // listeners.
    var mUenterserAdapter = UenterserAdapter()

    override fun initView() {
        rc_my_footprint.layoutManager = LinearLayoutManager(MyFootprintActivity@this)
        rc_my_footprint.adapter = mAdapter
        // Each load-more request asks for the next page of history, using the current typeId (1 or
        // 2).
        mAdapter?.setOnLoadMoreListener({
            pageIndex += 1
            getHistorys()
        }, rc_my_footprint)
        // Opens the detail screen for the tapped record by its ID. Type 2 also passes
        // DETAIL_IS_DONE as true, and any other typeId is ignored.
        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            when(typeId) {
                "1" -> {
                    val bundle = Bundle()
                    bundle.putString(Constants.BUYING_DETAIL_ID, mAdapter?.data?.get(i)?.getID().toString())
                    goActivity(BuyingDetailActivity::class.java, bundle)
                }
                "2" -> {
                    val bundle = Bundle()
                    bundle.putString(Constants.BUYING_DETAIL_ID, mAdapter?.data?.get(i)?.getID().toString())
                    bundle.putBoolean(Constants.DETAIL_IS_DONE, true)
                    goActivity(SpecialInformationDetailActivity::class.java, bundle)
                }
            }
        }

        // A shop without a URL opens FactoryDetailActivity with the whole record serialized. A
        // shop with a URL opens WebActivity with its URL and name.
        mUenterserAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val data = mUenterserAdapter.data[i]
            if (TextUtils.isEmpty(data?.getUrl())) {
                when(typeId) {
                    "3" -> {
                        val bundle = Bundle()
                        bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, data)
                        goActivity(FactoryDetailActivity::class.java, bundle)
                    }
                    "4" -> {
                        val bundle = Bundle()
                        bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, data)
                        goActivity(FactoryDetailActivity::class.java, bundle)
                    }
                }
            } else {
                val bundle = Bundle()
                bundle.putString(WebActivity.URL, data?.getUrl())
                bundle.putString(WebActivity.TITLE, data?.getName())
                when(typeId) {
                    "3" -> {
                        // Share settings for type 3 are share type 2 and the shop share URL from
                        // the app's base info. Type 4 uses share type 3, the enter share URL and
                        // the record's user ID as the shop ID.
                        bundle.putInt(WebActivity.SHARE_TYPE, 2)
                        bundle.putString(WebActivity.SHARE_UTL, SApplication.getInstance().getBaseInfo().getShareUrlForShop()) // 工厂
                        bundle.putString(WebActivity.SHARE_TITLE, "\u5382\u5bb6\u7f51\u5e97")
                        goActivity(WebActivity::class.java, bundle)
                        return@OnItemClickListener
                    }
                    "4" -> {
                        bundle.putInt(WebActivity.SHARE_TYPE, 3)
                        bundle.putString(WebActivity.SHARE_UTL, SApplication.getInstance().getBaseInfo().getShareUrlForEnter()) // 入驻
                        bundle.putString(WebActivity.SHARE_TITLE, "\u5165\u9a7b\u5382\u5bb6")
                        bundle.putString(Constants.KEY_SHOP_ID, data!!.getUserID())
                        goActivity(WebActivity::class.java, bundle)
                        return@OnItemClickListener
                    }
                }
                // Reached only when typeId is neither "3" nor "4", so the web page opens without
                // share settings.
                goActivity(WebActivity::class.java, bundle)
            }
        }
        mUenterserAdapter.setOnLoadMoreListener({
            pageIndex += 1
            shophistorys()
        }, rc_my_footprint)
        rc_my_footprint.adapter = mAdapter
        // First load uses the default typeId "1" with page 1.
        getHistorys()
    }


    /**
     * 获取浏览历史
     */
    private fun getHistorys() {
        mLoadingView?.show()
        HttpManager.getHistorys(pageSize, pageIndex, typeId, object : NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                ptr_my_footprint.refreshComplete()
                val history = JSON.parseObject(response, History::class.java)
                // Page 1 replaces the rows, so results from another typeId or before a refresh do
                // not remain.
                if (pageIndex == 1){
                    mAdapter?.replaceData(history.getList())
                } else {
                    mAdapter?.addData(history.getList())
                }
                // An empty result shows the empty layout and skips the load-more state update.
                if (null != mAdapter?.data && mAdapter?.data?.size == 0){
                    mAdapter?.setEmptyView(R.layout.item_empty)
                    return
                }
                // Load-more ends when the shown count reaches totalCount. It also ends when
                // totalCount is 0 and one page holds every shown row. Example: totalCount 0 and a
                // first page of 4 rows with 4 shown ends paging.
                if ((null != mAdapter?.data && mAdapter?.data?.size == history.getTotalCount())|| (history.getTotalCount() == 0 && mAdapter?.data?.size == history.getList().size)){
                    mAdapter?.loadMoreEnd()
                } else {
                    mAdapter?.loadMoreComplete()
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ptr_my_footprint.refreshComplete()
                mAdapter?.loadMoreFail()
                // The guard keeps a failed first page at index 1 rather than 0.
                if (pageIndex > 1) pageIndex--
            }
        })
    }



    /**
     * 初始化下拉刷新
     */
    private fun initPull(){
        // Refresh starts on release of the pull, not while pulling. The header stays visible until
        // refreshComplete is called from a response.
        ptr_my_footprint.setPullToRefresh(false)
        ptr_my_footprint.setKeepHeaderWhenRefresh(true)
        ptr_my_footprint.setLastUpdateTimeRelateObject(MyFootprintActivity@this)
        ptr_my_footprint.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Pulling down is allowed only when the RecyclerView itself is scrolled to its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rc_my_footprint, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // A refresh always reloads from page 1 for the current tab.
                pageIndex = 1
                // 厂家列表走厂家浏览历史接口
                if (typeId == "3" || typeId == "4") {
                    shophistorys()
                } else {
                    getHistorys()
                }
            }
        })
    }
}
