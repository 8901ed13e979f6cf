/*
 * Supplies the pages of a tabbed order center. The seven fixed titles set both the page count and
 * the tab titles. Each page is an OrderCenterFragment that carries its tab index under
 * KEY_POSITION. Pages are built on first request and cached by position, so later requests for a
 * tab reuse that instance.
 */
package com.velberen.supertesco.activities.order.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray

import com.velberen.supertesco.activities.order.fragment.OrderCenterFragment

class OrderCenterAdapter(var fm: FragmentManager) : FragmentPagerAdapter(fm) {
    var mSparseArray = SparseArray<Fragment>() // 使用SparseArray优化
    var mList = ArrayList<String>()

    init {
        mList.add("全部")
        mList.add("待付款")
        mList.add("预付款")
        mList.add("待发货")
        mList.add("待收货")
        mList.add("待完成")
        mList.add("已完成");
    }

    override fun getItem(position: Int): Fragment? {
        // 使用SparseArray优化
        var fragment = mSparseArray.get(position);
        // On a cache miss the page is built once. The index stored in its arguments is what the
        // fragment turns into its order type.
        if (fragment==null){
            fragment = OrderCenterFragment()
            var args = Bundle();
            args.putInt(KEY_POSITION, position);
            fragment.setArguments(args);
            mSparseArray.append(position, fragment)
        }
        return fragment;
    }

    override fun getCount():Int{
        return mList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mList[position]
    }
    companion object {
        var KEY_POSITION = "position";
    }
}
