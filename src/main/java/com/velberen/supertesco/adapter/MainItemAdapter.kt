/*
 * Supplies the sub-item cells of a category grid. Each cell shows a title, colored by whether the
 * sub-item has products, and a divider whose visibility depends on the cell's column and on
 * whether it is last. The owner replaces mList before attaching the adapter. Views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.velberen.supertesco.adapter

import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.velberen.supertesco.R
import com.velberen.supertesco.modle.MainIndex

class MainItemAdapter : BaseAdapter(){

   var mList = ArrayList<MainIndex.ProTypeListBean.ListBean>()

    override fun getItem(position: Int): MainIndex.ProTypeListBean.ListBean {
        return mList.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var mConvertView : View? = convertView
        var holder : ViewHolder?
        if (convertView == null){
            mConvertView = LayoutInflater.from(parent?.context).inflate(R.layout.item_main_item,null)
            holder = ViewHolder(mConvertView)
            mConvertView.tag = holder
        }else{
            holder = convertView.tag as ViewHolder?
        }
        holder?.let { it.mTvTitle?.setText(getItem(position).getTitle()) }
        // A product count above zero picks color_fe2a2a, and zero or less picks color_333. The
        // context comes from parent, so a null parent throws.
        if (getItem(position).getProductCount() > 0) {
            holder?.let { it.mTvTitle?.setTextColor(ContextCompat.getColor(parent?.context!!,R.color.color_fe2a2a)) }
        }else{
            holder?.let { it.mTvTitle?.setTextColor(ContextCompat.getColor(parent?.context!!,R.color.color_333)) }
        }
        // no divider after the third column or after the last item
        if ((position + 1) % 3 == 0){
            holder?.let { it.mViewLine?.setVisibility(View.GONE) }
        }else if (position + 1 != mList.size){
            holder?.let { it.mViewLine?.setVisibility(View.VISIBLE) }
        }else{
            holder?.let { it.mViewLine?.setVisibility(View.GONE) }
        }

        return mConvertView!!
    }

    class ViewHolder(view:View){
        var mTvTitle = view.findViewById<View>(R.id.tv_Title) as? TextView
        var mViewLine = view.findViewById<View>(R.id.view_line)
    }
}
