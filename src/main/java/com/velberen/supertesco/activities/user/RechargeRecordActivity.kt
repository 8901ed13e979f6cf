/*
 * Shows the user's recharge and transaction records as a paged list with pull-to-refresh,
 * load-more and a tap-through to a detail screen. initView sets up the list and loads the first
 * page. Refresh sets pageIndex to 1 and load-more raises it by one, and both then call
 * getMyPayInfo. Its callback replaces the list data for page 1 and appends it for later pages.
 * pageIndex is the state shared by these paths, so it must be set before each request is sent.
 */
package com.velberen.supertesco.activities.user

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.huangqiqiang.halbum.decoration.RecycleViewDivider
import cn.huangqiqiang.halbum.utils.Utils

import com.alibaba.fastjson.JSON
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.adapter.RechargeRecordAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.MyPayInfo
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.fendadex.hokhttp.net.core.ResponseBean

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_recharge_record.*

/**
 *   Desc:充值记录//交易记录
 */
class RechargeRecordActivity : AbsActivity() {

    // Records per page, sent as a string with every request.
    var pageSize: Int = 10
    // Page number counted from 1 and read by getMyPayInfo both when the request is built and when
    // its response arrives.
    var pageIndex: Int = 1
    var mAdapter: RechargeRecordAdapter = RechargeRecordAdapter()

    override fun setView(): Int {
        return R.layout.activity_recharge_record
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        initPull()
        val context = this
        rv_recharge_record.layoutManager = LinearLayoutManager(context)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // Passes the tapped record itself to the detail screen under
            // Constants.MY_PAY_INFO_DETAIL.
            bundle.putSerializable(Constants.MY_PAY_INFO_DETAIL, mAdapter.data[position])
            goActivity(TransactionDetailsActivity::class.java, bundle)
        }
        // Draws a 0.5dp divider line, converted to pixels, between rows.
        val itemDecoration = RecycleViewDivider(context, 0, Utils.dip2px(context, 0.5f), ContextCompat.getColor(context,R.color.line_color))
        rv_recharge_record.addItemDecoration(itemDecoration)
        rv_recharge_record.adapter = mAdapter
        mAdapter.setOnLoadMoreListener({
            // Raised before the request so that the next page is the one fetched.
            pageIndex += 1
            getMyPayInfo()}, rv_recharge_record)
        getMyPayInfo()
    }

    private fun initPull() {
        ptr_recharge_record.setPullToRefresh(false)
        ptr_recharge_record.setKeepHeaderWhenRefresh(true)
        ptr_recharge_record.setLastUpdateTimeRelateObject(this)
        ptr_recharge_record.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Tests the list instead of the content argument, so a pull starts only when the
                // list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rv_recharge_record, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Starting again at page 1 makes onSuccess replace the old rows instead of
                // appending to them.
                pageIndex = 1
                getMyPayInfo()
            }
        })
    }

    /**
     * 获取充值记录
     */
    private fun getMyPayInfo() {
        mLoadingView?.show()
        HttpManager.getMyPayInfo(pageSize.toString(), pageIndex.toString(), "", "", object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // Ends the refresh header here, and again in onFailure, so the header does not
                // stay visible after a request.
                ptr_recharge_record.refreshComplete()
                val info: MyPayInfo = JSON.parseObject(response, MyPayInfo::class.java)
                if(pageIndex==1){
                    mAdapter.replaceData(info.list)
                }else{
                    mAdapter.addData(info.list)
                }
                if(mAdapter.data.size==0){
                    // Shows the empty layout only when no rows exist after the merge.
                    mAdapter.setEmptyView(R.layout.item_empty)
                }
                // With totalCount 25 and 10 rows per page, sizes of 10 and 20 allow more loading,
                // and 25 ends it. With totalCount 0, loading ends once the adapter holds only this
                // page's rows.
                if (mAdapter.data.size != info.totalCount && (info.totalCount != 0 || mAdapter.data.size != info.list.size)) {
                    mAdapter.loadMoreComplete()
                } else {
                    mAdapter.loadMoreEnd()
                }

            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ptr_recharge_record.refreshComplete()
                mAdapter.loadMoreFail()
                // The failed page is asked for again on the next load-more.
                if (pageIndex > 1) pageIndex--
            }

        })
    }

}
