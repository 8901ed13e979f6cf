/*
 * Shows the sub-types of one product category and lets the user toggle each one in or out of the
 * selection shared through `SApplication`. The category id and title arrive as intent extras from
 * ProductTypeActivity. The id drives a server fetch whose result replaces the adapter's rows. Each
 * tap adds or removes the row's id and title together in the shared lists. Row colour marks the
 * choice, and the parent screen later reads these lists to build its result.
 */
package com.velberen.supertesco.activities.user

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.huangqiqiang.halbum.decoration.RecycleViewDivider
import cn.huangqiqiang.halbum.utils.Utils

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.adapter.ProductDetailTypeAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.ProductType
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_product_type_detail.*

class ProductTypeDetailActivity : AbsActivity() {
    override fun setView(): Int {
        return R.layout.activity_product_type_detail
    }

    // Reads the title and id that ProductTypeActivity put into the intent, then starts loading
    // that category's children.
    override fun initBasic(savedInstanceState: Bundle?) {
        toolBarTitle.text = intent.getStringExtra(Constants.KET_PRODUCT_TYPE_DETAIL_ACTIVITY_TITLE)
        var id = intent.getStringExtra(Constants.KET_PRODUCT_TYPE_DETAIL_ACTIVITY_ID)
        getPrductType(id)
    }

    override fun initView() {
        rc_product_detail_type.layoutManager = LinearLayoutManager(this)
        rc_product_detail_type.adapter = mProductTypeAdapter
        var mItemDecoration = RecycleViewDivider(this, LinearLayoutManager.VERTICAL, Utils.dip2px(this, 0.5f),ContextCompat.getColor(this, R.color.line_color))
        rc_product_detail_type.addItemDecoration(mItemDecoration)

        mProductTypeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                ToastUtils.showToast(mProductType!!.list[position].title)

                // toggle the selection of the clicked type
                if (SApplication.getInstance().productTypes.contains(mProductType!!.list[position].id.toString())) {
                    // Membership is tested by the id as a string. The id and title are always
                    // removed or added together so the two shared lists match up when
                    // ProductTypeActivity joins them.
                    view.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
                    SApplication.getInstance().productTypes.remove(mProductType!!.list[position].id.toString())
                    SApplication.getInstance().productTypeTitles.remove(mProductType!!.list[position].title)
                } else {
                    // The highlight colour marks a selected row; white is used above for a
                    // deselected one.
                    view.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.color_0498ff))
                    SApplication.getInstance().productTypes.add(mProductType!!.list[position].id.toString())
                    SApplication.getInstance().productTypeTitles.add(mProductType!!.list[position].title)
                }
            }
        })
    }

    var mProductType: ProductType? = null
    val mProductTypeAdapter = ProductDetailTypeAdapter()

    // Uses the overload of `getFistProduct` that takes a parent id, unlike the no-argument call in
    // ProductTypeActivity.
    private fun getPrductType(productTypeId : String) {
        mLoadingView?.show()
        HttpManager.getFistProduct(productTypeId.toString(), object : NetCallback() {
            override fun onSuccess(code: String, msg: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                mProductType = JSON.parseObject(msg, ProductType::class.java)
                // `replaceData` swaps the whole row set, so a repeated response does not duplicate
                // rows, unlike `addData` in the parent screen.
                mProductTypeAdapter.replaceData(mProductType!!.list)
            }

            // On failure the loading view is hidden and the list keeps whatever rows it had.
            override fun onFailure(code: String, msg: String, responseBody: String?) {
                super.onFailure(code, msg, responseBody)
                mLoadingView?.dismiss()
            }
        })
    }
}
