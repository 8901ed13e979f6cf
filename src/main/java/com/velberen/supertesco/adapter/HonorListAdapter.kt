/*
 * Feeds a list of honor images to an AdapterView. Each new row inflates item_honor_list once and
 * caches its ImageView in a ViewHolder stored as the view's tag. On every bind, Glide loads the
 * item's pic into that ImageView.
 */
package com.velberen.supertesco.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.BaseInfo

class HonorListAdapter(var mList: List<BaseInfo.HonorListBean>) : BaseAdapter() {
    override fun getItem(position: Int): BaseInfo.HonorListBean {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var mConvertView: View? = convertView
        // A recycled view already carries its holder in its tag, so inflation and the view lookup
        // run only for new views.
        val holder: ViewHolder?
        if (mConvertView == null) {
            mConvertView = LayoutInflater.from(parent?.context).inflate(R.layout.item_honor_list, null)
            holder = ViewHolder(mConvertView)
            mConvertView.setTag(holder)
        } else {
            holder = mConvertView.getTag() as ViewHolder
        }
        Glide.with(parent?.context).load(getItem(position).pic).into(holder.mIvHonnor)
        return mConvertView!!
    }

    class ViewHolder(view: View) {
        /**
         * This is null when the inflated view is not an ImageView.
         */
        var mIvHonnor: ImageView? = view.findViewById<View>(R.id.iv_honor) as? ImageView
    }
}
