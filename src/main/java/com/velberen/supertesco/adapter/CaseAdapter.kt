/*
 * Shows a list of case entries in an adapter-backed list view, each row with its title and a
 * picture that Glide loads from pic. Rows reuse the item_about_us layout and its view ids, and a
 * ViewHolder kept in the view's tag is reused when the view is recycled.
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
import com.velberen.supertesco.modle.UserLogIn

/**
 * Counts and items are read from mList on each call, so the adapter follows whatever list the
 * property holds.
 */
class CaseAdapter(var mList:List<UserLogIn.ListBean.CaseListBean>):BaseAdapter(){

    override fun getItem(position: Int): UserLogIn.ListBean.CaseListBean {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val viewHolder: ViewHolder
        // The cast in the else branch depends on every recycled view having been given its tag
        // here.
        if(convertView == null){
            convertView = LayoutInflater.from(parent?.context).inflate(R.layout.item_about_us, null)
            viewHolder = ViewHolder(convertView)
            convertView.tag = viewHolder
        }else{
            viewHolder = convertView.tag as ViewHolder
        }

        viewHolder.mTvWechar?.text = getItem(position).title

        // Loading on each bind swaps out the image a recycled row showed before.
        Glide.with(parent?.context).load(getItem(position).pic).into(viewHolder.mIvWechar)

        return convertView!!
    }


    /**
     * If an id is absent or of another type, the safe cast leaves that field null, and the title
     * assignment is skipped.
     */
    class ViewHolder(view: View){
        var mIvWechar:ImageView?= view.findViewById(R.id.iv_item_about_us) as? ImageView
        var mTvWechar:TextView ?= view.findViewById(R.id.tv_iten_about_us) as? TextView
    }
}
