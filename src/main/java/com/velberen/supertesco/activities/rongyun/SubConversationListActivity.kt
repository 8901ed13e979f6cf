/*
 * Screen that only inflates activity_sub_conversation_list_activtiy; its own view and setup hooks
 * are empty, so content comes from that layout and the base class.
 */
package com.velberen.supertesco.activities.rongyun

import android.os.Bundle
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity

class SubConversationListActivity : AbsActivity() {
    override fun initView() {

    }

    override fun setView(): Int {
        return R.layout.activity_sub_conversation_list_activtiy
    }

    override fun initBasic(savedInstanceState: Bundle?) {

    }

}
