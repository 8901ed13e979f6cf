/*
 * Lists comments page by page. The USERAGENT extra chooses the toolbar title and is sent with
 * every request. initView sets up the list and loads the first page, and the adapter's load-more
 * callback fetches later pages through the same method. mPageIndex is the shared state between
 * these calls and advances only after a full page. Tapping an item passes it to
 * CommentListActivity.
 */
package com.velberen.supertesco.activities.order

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velberen.supertesco.R
import com.velberen.supertesco.activities.order.adapter.FactoryCommentAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.GetBillCommentPageList2
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_factory_comment.*

class FactoryCommentActivity : AbsActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        getbillcommentlist()
    }

    // Page to request next. It starts at 1 and is increased only when a page returns ten or more
    // items.
    var mPageIndex = 1
    var mAdapter: FactoryCommentAdapter = FactoryCommentAdapter()
    // Sent as the second argument of every list request. "1" selects the factory-comment title,
    // and any other value selects the own-comments title.
    var mUserAgent: String = "1"
    override fun setView(): Int {
        return R.layout.activity_factory_comment
    }

    override fun initBasic(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        mUserAgent = intent.getStringExtra(USERAGENT)
        if ("1".equals(mUserAgent)) {
            mToolbar?.title = "厂家评价"
        } else {
            mToolbar?.title = "我的评价"
        }
        rc_list.layoutManager = LinearLayoutManager(this)
        rc_list.adapter = mAdapter
        // Registers this activity so that onLoadMoreRequested runs when the list scrolls to its
        // end.
        mAdapter.setOnLoadMoreListener(this, rc_list)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putParcelable(
                "GetBillCommentPageList2",
                mAdapter.getItem(position)
            )
            goActivity(CommentListActivity::class.java, bundle)
        }
        getbillcommentlist()
    }

    private fun getbillcommentlist() {
        mLoadingView?.show()
        HttpManager.getbillcommentlist(mPageIndex, mUserAgent, object : NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                val list = JSON.parseObject(response,GetBillCommentPageList2::class.java)
                // The first page replaces whatever the adapter holds, and later pages are
                // appended.
                if (mPageIndex == 1){
                    mAdapter.replaceData(list.list)
                }else {
                    mAdapter.addData(list.list)
                }
                // Fewer than ten items marks the last page. For example, a page of 7 ends
                // load-more and leaves mPageIndex unchanged, while a page of 10 completes and
                // moves to the next page.
                if (list.list.size <10){
                    mAdapter.loadMoreEnd()
                }else {
                    mAdapter.loadMoreComplete()
                    mPageIndex++
                }

            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                // Marks the load-more footer as failed. mPageIndex is unchanged, so a retry
                // requests the same page.
                mAdapter.loadMoreFail()
            }
        })
    }

    companion object {
        var USERAGENT: String = "USERAGENT"
    }
}
