/*
 * Conversation screen: inflates activity_conversation, titles the toolbar from the launch URI, and
 * adjusts the layout for the soft keyboard.
 */
package com.velberen.supertesco.activities.rongyun

import android.os.Bundle
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.utils.SoftHideKeyBoardUtil

/**
 * @func 融云连接对象实现
 */
class ConversationActivity : AbsActivity() {

    override fun initView() {

    }

    override fun setView(): Int {
        return R.layout.activity_conversation
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        // The launching intent must carry a data URI, and its title query parameter becomes the
        // toolbar text.
        toolBarTitle.text = this.getIntent().data.getQueryParameter("title")

        SoftHideKeyBoardUtil.assistActivity(this)
    }

}
