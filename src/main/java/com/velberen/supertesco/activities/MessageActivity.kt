/*
 * Shows a list in rc_list through MessageAdapte, filled with placeholder strings, and registers
 * itself as the adapter's load-more listener. onLoadMoreRequested has an empty body, so a
 * load-more request adds no items.
 */
package com.velberen.supertesco.activities

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velberen.supertesco.R
import com.velberen.supertesco.adapter.MessageAdapte
import com.velberen.supertesco.base.AbsActivity
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : AbsActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    var mAdapter = MessageAdapte()

    override fun setView(): Int {
        return R.layout.activity_message
    }

    override fun initView() {
        rc_list.layoutManager = LinearLayoutManager(mContext)
        rc_list.adapter = mAdapter
        val list = ArrayList<String>()
        // The range 0..10 is inclusive, giving 11 entries, "0" through "10".
        for (i in 0..10) {
            list.add(i.toString())
        }
        mAdapter.replaceData(list)
        mAdapter.setOnLoadMoreListener(this, rc_list)
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun onLoadMoreRequested() {

    }

}
