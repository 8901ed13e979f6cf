/*
 * An activity built on AbsActivity that inflates the comment detail layout and, during basic
 * setup, shows the loading view through getCommentDetail.
 */
package com.velberen.supertesco.activities.order

import android.os.Bundle

import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity

class CommentDetailActivity : AbsActivity() {
    override fun setView(): Int {
        return R.layout.activity_comment_detail
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        getCommentDetail()
    }

    override fun initView() {

    }

    private fun getCommentDetail() {
        mLoadingView?.show()
    }
}
