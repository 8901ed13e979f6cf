/*
 * Shows a paged list of comments for the id passed in the launching intent, fetched with
 * HttpManager.getcomment and parsed by fastjson. The first page loads from initView, later pages
 * come from the adapter's load-more callback, and pull-to-refresh sets pageIndex back to 1 before
 * fetching again. Each successful response replaces the adapter data on page 1 and appends it
 * otherwise, then advances pageIndex, so pageIndex names the next page to request.
 */
package com.velberen.supertesco.activities.factory

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.adapter.CommentAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.Comment
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.fendadex.hokhttp.net.core.ResponseBean

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_comment.*

class CommentActivity : AbsActivity(), BaseQuickAdapter.RequestLoadMoreListener {


    var pageSize = 10
    // Page 1 means the next response replaces the list instead of appending to it.
    var pageIndex = 1
    var userID = ""

    var mList = ArrayList<Comment.ListBean>()

    val mCommentAdapter = CommentAdapter(mList)

    override fun initBasic(savedInstanceState: Bundle?) {
        initPull()
        userID = intent.getStringExtra(Constants.S_ID)
    }

    override fun initView() {
        rc_Comment.layoutManager = LinearLayoutManager(this)
        rc_Comment.adapter = mCommentAdapter
        mCommentAdapter.setOnLoadMoreListener(this, rc_Comment)
        getcomment()
    }

    private fun initPull() {
        ptr_Comment.setPullToRefresh(false)
        ptr_Comment.setKeepHeaderWhenRefresh(true)
        ptr_Comment.setLastUpdateTimeRelateObject(this)
        ptr_Comment.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Refresh is allowed only when rc_Comment is scrolled to its top; the list is
                // checked rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rc_Comment, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Without this reset a refresh would append the next page to the rows already
                // shown.
                pageIndex = 1
                getcomment()
            }

        })
    }

    override fun onLoadMoreRequested() {
        getcomment()
    }


    private fun getcomment() {
        mLoadingView?.show()
        HttpManager.getcomment(userID, pageIndex.toString(), pageSize.toString(), object : NetCallback() {

            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {

                mLoadingView?.dismiss()

                val comment = JSON.parseObject(response, Comment::class.java)


                if (pageIndex == 1) {

                    mCommentAdapter.replaceData(comment.list)

                } else {

                    mCommentAdapter.addData(comment.list)
                }

                ptr_Comment.refreshComplete()

                // Paging stops once the shown count reaches totalCount, e.g. 10 rows with
                // totalCount 10; with totalCount 0 it also stops when the adapter holds exactly
                // the last page, as after a single page.
                if (mCommentAdapter.data.size == comment.totalCount || (comment.totalCount == 0
                                && mCommentAdapter.data.size == comment.list.size)) {
                    mCommentAdapter.loadMoreEnd()
                } else {
                    mCommentAdapter.loadMoreComplete()
                }

                // With no rows after the update, the item_empty layout is shown in place of the
                // list.
                if (mCommentAdapter.data.size == 0) {
                    mCommentAdapter.setEmptyView(R.layout.item_empty)
                }


                // After page 1 arrives, the next load-more asks for page 2.
                pageIndex++

            }

            override fun onFailure(statusCode: String?, errMsg: String, response: String) {
                super.onFailure(statusCode, errMsg, response)

                mLoadingView?.dismiss()
                ptr_Comment.refreshComplete()
                // pageIndex is left unchanged on failure, so the next load-more asks for the same
                // page again.
                mCommentAdapter.loadMoreFail()
            }
        })


    }

    override fun setView(): Int {
        return R.layout.activity_comment
    }
}
