/*
 * Shows the comments of one entry that the caller passes in as a Parcelable under the key
 * "GetBillCommentPageList2". The entry fills the toolbar title and the RecyclerView adapter.
 * Tapping the communication button fetches user info for the entry's sEnId. When at least one user
 * comes back, it opens WebActivity with that user's url, name and id.
 */
package com.velberen.supertesco.activities.order

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.velberen.supertesco.R
import com.velberen.supertesco.activities.WebActivity
import com.velberen.supertesco.adapter.CommentListAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.GetBillCommentPageList2
import com.velberen.supertesco.modle.UserLogIn
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_comment_list.*

class CommentListActivity : AbsActivity() {
    override fun setView(): Int {

        return R.layout.activity_comment_list
    }

    var mPageIndex = 1
    var mAdapter : CommentListAdapter = CommentListAdapter()
    override fun initBasic(savedInstanceState: Bundle?) {
        rc_list.layoutManager = LinearLayoutManager(this)
        rc_list.adapter = mAdapter
        // FactoryCommentActivity writes its tapped item under this same key. If the extra is
        // absent, the variable is null and the run block below is skipped, which leaves the list
        // empty.
        var GetBillCommentPageList2: GetBillCommentPageList2.ListBean? =
            intent.getParcelableExtra("GetBillCommentPageList2")
        GetBillCommentPageList2?.run {
            toolBarTitle.text = sName
            mAdapter.replaceData(commentList)
        }

        btn_communication.setOnClickListener {
            getUserInfo(GetBillCommentPageList2!!.sEnId)
        }
    }

    override fun initView() {

    }

    // Shows the loading view and then requests user info. Both the success and failure callbacks
    // dismiss the view, so it does not stay up after the request ends.
    private fun getUserInfo(userID: String) {
        mLoadingView?.show()
        HttpManager.getUserinfo(userID, object : NetCallback() {
            override fun onSuccess(statusCode: String, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                val user = JSON.parseObject(response, UserLogIn::class.java)
                // Only the first entry of the parsed list is used. An empty list leaves the user
                // on this screen with nothing opened.
                if (user.list.size > 0) {
                    val bundle = Bundle()
                    bundle.putString(WebActivity.URL, user.list.get(0).url)
                    bundle.putString(WebActivity.TITLE, user.list.get(0).getName())
                    bundle.putString(WebActivity.SHOP_ID, user.list.get(0).getUserID())
                    goActivity(WebActivity::class.java, bundle)
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }
}
