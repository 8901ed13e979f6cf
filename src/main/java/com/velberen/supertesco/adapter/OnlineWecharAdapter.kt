/*
 * Shows each BaseInfo.WechatListBean in mList as a ListView row with its title text and its pic
 * image loaded by Glide. getView inflates item_online_wechar only when no recycled view is passed
 * in. It then stores a ViewHolder in the view's tag, so later calls reuse the holder and the
 * findViewById lookups run once per inflated row. mList is a public var shared with the caller,
 * and getCount and getItem read it live.
 */
package com.velberen.supertesco.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.BaseInfo

class OnlineWecharAdapter(var mList:MutableList<BaseInfo.WechatListBean>):BaseAdapter() {

    /**
     * Indexes mList directly, so a position outside 0 until mList.size throws.
     */
    override fun getItem(position: Int): BaseInfo.WechatListBean {
        return mList.get(position)
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so ids are not stable when mList is reordered.
        return position.toLong()
    }

    override fun getCount(): Int {

        return mList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder:ViewHolder
        var convertView=convertView
        if (convertView==null){
            convertView = LayoutInflater.from(parent?.getContext()).inflate(R.layout.item_online_wechar, null);
            holder = ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            // A recycled view must carry the ViewHolder set in the branch above, or this cast
            // throws.
            holder = convertView.getTag() as ViewHolder;
        }
        holder.mTvWechar?.setText(getItem(position).title);
        Glide.with(parent?.getContext()).load(getItem(position).pic).into(holder.mIvWechar);

        // Never null here: it was either passed in or just inflated.
        return convertView!!

    }

   class ViewHolder(view: View){
       var mIvWechar: ImageView?
       var mTvWechar: TextView?

        init {
            // as? yields null when the id is missing or of another type, and the ?. call in
            // getView then skips the title.
            mIvWechar= view.findViewById<View>(R.id.iv_item_online_wechar)as? ImageView
            mTvWechar= view.findViewById<View>(R.id.tv_iten_online_Wechat)as? TextView
        }
    }
}
