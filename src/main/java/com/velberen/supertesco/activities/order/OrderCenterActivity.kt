/*
 * Hosts the order-center pages in a ViewPager. initView builds an OrderCenterAdapter on the
 * support fragment manager, sets it on the pager, and links the tab layout so the tabs follow the
 * adapter's pages.
 */
package com.velberen.supertesco.activities.order

import android.os.Bundle

import com.velberen.supertesco.R
import com.velberen.supertesco.activities.order.adapter.OrderCenterAdapter
import com.velberen.supertesco.base.AbsActivity
import kotlinx.android.synthetic.main.activity_order_center.*

class OrderCenterActivity : AbsActivity() {
    override fun setView(): Int {
        return R.layout.activity_order_center
    }

    override fun initBasic(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        var adapter: OrderCenterAdapter = OrderCenterAdapter(supportFragmentManager)
        vp_order_center.adapter = adapter
        tableLayout.setupWithViewPager(vp_order_center)
    }
}
