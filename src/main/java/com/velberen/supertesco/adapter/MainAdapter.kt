/*
 * Renders each product category as a row with a styled title and a collapsible NoScrollGridView of
 * its sub-items, filled by a new MainItemAdapter on every bind. The open or closed state lives in
 * each bean's display flag: the toggle writes it and each bind reads it back, so recycled rows
 * show the stored state. Tapping a sub-item starts SpecialsActivity when mTpye is 1 and
 * FactoryStayActivity otherwise, passing the sub-item's ID.
 */
package com.velberen.supertesco.adapter

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.activities.SpecialsActivity
import com.velberen.supertesco.activities.factory.FactoryStayActivity
import com.velberen.supertesco.modle.MainIndex
import com.velberen.supertesco.utils.log.LogUtils
import com.velberen.supertesco.widget.NoScrollGridView

class MainAdapter(var mTpye:Int) : BaseQuickAdapter<MainIndex.ProTypeListBean,BaseViewHolder>(R.layout.item_main_adapte) {
    override fun convert(helper: BaseViewHolder?, item: MainIndex.ProTypeListBean?) {
        if (helper == null) return
        helper.setText(R.id.tv_title,item?.getTitle())
        var mGridView = helper.getView<NoScrollGridView>(R.id.nsg_grid)
        // The listener is replaced on each bind and captures this bind's grid and item, so a
        // recycled holder never toggles an earlier row's grid.
        helper.getView<TextView>(R.id.tv_pack_up).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (mGridView.visibility == View.VISIBLE){
                    mGridView.visibility = View.GONE
                    helper.setText(R.id.tv_pack_up,"展开")
                    // Flag 1 means collapsed and 0 means expanded, matching the check further
                    // down. The flag is written to the data element at layout position minus one.
                    data[helper.getLayoutPosition() - 1]?.setDisplay(1)
                    LogUtils.e("-"+item?.isDisplay()!!.toString())

                }else{
                    mGridView.visibility = View.VISIBLE
                    helper.setText(R.id.tv_pack_up,"收起")
                    data[helper.getLayoutPosition() -1]?.setDisplay(0)
                    LogUtils.e("--"+item?.isDisplay()!!.toString())

                }
            }
        })

        LogUtils.e(helper.getLayoutPosition().toString()+"  ---"+item?.isDisplay()!!.toString())

        // Any flag other than 0 collapses the grid, so both 1 and an unexpected value start
        // folded.
        if (item?.isDisplay() == 0){

            mGridView.visibility = View.VISIBLE
            helper.setText(R.id.tv_pack_up,"收起")
        }else{

            mGridView.visibility = View.GONE
            helper.setText(R.id.tv_pack_up,"展开")
        }
        var llTitle = helper.getView<LinearLayout>(R.id.ll_title)
        // Style IDs 1 to 3 pick a title background; any other gets the layout's own (type 1), as a
        // freshly inflated row has.
        when(item?.getStyleID()){
            1 -> {
                var drawable = ContextCompat.getDrawable(mContext, R.drawable.sp_main_type1)
                llTitle.background = drawable
            }
            2 -> {
                var drawable = ContextCompat.getDrawable(mContext, R.drawable.sp_main_type2)
                llTitle.background = drawable
            }
            3 -> {
                var drawable = ContextCompat.getDrawable(mContext, R.drawable.sp_main_type3)
                llTitle.background = drawable
            }
            else -> llTitle.background = ContextCompat.getDrawable(mContext, R.drawable.sp_main_type1)
        }
        // Each bind builds its own inner adapter, so no two grids share one adapter or list.
        var adapter = MainItemAdapter()
        // The category's getList must return an ArrayList; a null item or a null list throws here.
        adapter.mList = (item?.getList() as ArrayList<MainIndex.ProTypeListBean.ListBean>?)!!
        mGridView.adapter = adapter
        mGridView.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // When mTpye is 1, this opens the specials screen for the tapped sub-item's
                // product type, with an empty S_ID. Any other mode opens the factory list for that
                // type, with model type "0" and a fixed title.
                if (item != null && mTpye == 1){
                    var bundle = Bundle()
                    bundle.putString(Constants.PRODUCTTYPEID,item.getList().get(position).getID().toString())
                    bundle.putString(Constants.S_ID,"")
                    mContext.startActivity(Intent(mContext,SpecialsActivity::class.java).putExtras(bundle))
                }else if (item != null){
                    var bundle = Bundle()
                    bundle.putString(FactoryStayActivity.TITLE_NAME,"厂家列表")
                    bundle.putString(FactoryStayActivity.MODEL_TYPE,"0")
                    bundle.putString(FactoryStayActivity.Companion.PRODUCT_TYPE_ID,item.getList().get(position).getID().toString())
                    mContext.startActivity(Intent(mContext,FactoryStayActivity::class.java).putExtras(bundle))
                }
            }
        })
    }
}
