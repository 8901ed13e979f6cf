/*
 * Shows a paged list of orders and lets each row open delivery, chat, detail or the dialer.
 * initView sets up the RecyclerView with OrderCenterListAdapter2, routes child-view taps to the
 * helpers below, then fetches the first page. getBillList is the only loader: it reads mPageIndex,
 * replaces or appends rows, and advances the index. onLoadMoreRequested and onActivityResult only
 * call it again. When DeliveryOrderActivity reports success under request code 34, the list
 * reloads from page 1.
 */
package com.velberen.supertesco.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velberen.supertesco.R
import com.velberen.supertesco.activities.order.adapter.OrderCenterListAdapter2
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.OrderBillInfo
import com.velberen.supertesco.modle.OrderCenterList
import com.velberen.supertesco.modle.RyUserInfo
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.widget.LoadingView
import com.velberen.supertesco.widget.divider.Divider
import com.velberen.supertesco.widget.divider.DividerBuilder
import com.velberen.supertesco.widget.divider.DividerItemDecorationPX
import com.fendadex.hokhttp.net.core.ResponseBean
import com.umeng.socialize.utils.DeviceConfig

import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo
import kotlinx.android.synthetic.main.activity_customer_order.*

class CustomerOrderActivity:AbsActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    // Next page to request. It starts at 1, moves forward only after a successful page that still
    // leaves rows unloaded, and is reset to 1 for a full reload. Page 1 replaces the adapter data;
    // any other page appends to it.
    var mPageIndex = 1
    // One adapter instance is reused for every page, so appended rows collect in its data list,
    // which getBillList compares against the total count.
    var mAdapter = OrderCenterListAdapter2()

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun setView(): Int = R.layout.activity_customer_order

    override fun initView() {
        rc_order_center.layoutManager = LinearLayoutManager(mContext)
        rc_order_center.adapter = mAdapter
        // Draws a bottom line of height x5 in color_3efa2a under each row; a new Divider is built
        // for every position asked for.
        rc_order_center.addItemDecoration(object : DividerItemDecorationPX(){
            override fun getDivider(parent: RecyclerView?,itemPosition: Int): Divider? {
                return DividerBuilder().setBottomSideLine(ContextCompat.getColor(mContext!!,
                        R.color.color_3efa2a), resources.getDimension(R.dimen.x5))
                        .create()
            }
        },0)
        // Makes scrolling near the end of rc_order_center call this activity's
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this,rc_order_center)
        mAdapter.setOnItemClickListener { _, _, _ ->
        }
        // Each branch reads the tapped row through getItem(position), so its fields reach the
        // helpers as nullable values.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.tv_ship->{
                    // Starts the delivery screen for result under request code 34, which
                    // onActivityResult matches to reload the list.
                    DeliveryOrderActivity.open(this,mAdapter.getItem(position)?.orderid,mAdapter.getItem(position)?.amount)
                }
                R.id.tv_companyname->{
                    getRongyunToken(mAdapter.getItem(position)?.contactuserId)
                }
                R.id.tv_go_detail ->{
                    getOrderInfo(mAdapter.getItem(position)?.orderid)
                }
                R.id.tv_call_phone->{
                    startActivity(Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + mAdapter.getItem(position)?.contactmobile)))
                }
            }
        }
        //第一次加载要请求网络并要获取总条数
        getBillList()
    }

    // Fetches the contact's chat profile, caches its id, name and avatar in RongIM, then opens a
    // private chat with userId under the returned name. An empty list only shows a toast. It uses
    // its own LoadingView rather than mLoadingView and dismisses it on both success and failure.
    private fun getRongyunToken(userId: String?) {
        val loadingView = LoadingView(this)
        loadingView.show()

        HttpManager.getRyUserInfo(userId, object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val contact = JSON.parseObject(response, RyUserInfo::class.java)
                loadingView.dismiss()
                if (contact.list.isNotEmpty()) {
                    RongIM.getInstance().refreshUserInfoCache(UserInfo(contact.list[0].userID, contact.list[0].name, Uri.parse(contact.list[0].avatar)))
                    RongIM.getInstance().startPrivateChat(DeviceConfig.context, userId, contact.list[0].name)
                } else {
                    ToastUtils.showToast("未查询到该用户")
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                loadingView.dismiss()
            }

        })
    }

    // Fetches the order's bill info and opens WebActivity on its shareUrl, which serves as both
    // the page and the share link, with the same title for each. A null orderId does nothing.
    private fun getOrderInfo(orderId: String?) {
        if (orderId!=null) {
            mLoadingView?.show()
            HttpManager.getOrderInfo(orderId, object :NetCallback(){
                override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                    mLoadingView?.dismiss()
                    val data = JSON.parseObject(response, OrderBillInfo::class.java)
                    val bundle = Bundle().also {
                        it.putString(WebActivity.URL,data.list.data.shareUrl)
                        it.putString(WebActivity.TITLE,"订单详情")
                        it.putString(WebActivity.SHARE_UTL,data.list.data.shareUrl)
                        it.putString(WebActivity.SHARE_TITLE,"订单详情")
                    }
                    goActivity(WebActivity::class.java,bundle)
                }

                override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                    super.onFailure(statusCode, errMsg, response)
                    mLoadingView?.dismiss()
                }
            })
        }
    }

    // Code 34 must match the one passed in DeliveryOrderActivity.open. Resetting the index first
    // makes getBillList replace the rows rather than append to them.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when{
            RESULT_OK == resultCode && requestCode == 34 ->{
                //重新加载数据
                mPageIndex = 1
                getBillList()
            }
        }
    }

    override fun onLoadMoreRequested() {
        getBillList()
    }

    // Loads page mPageIndex. It is first called from initView, then by load-more and by the
    // refresh after a delivery.
    private fun getBillList(){
        mLoadingView?.show()
        HttpManager.getbilllistorder(mPageIndex,object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val bean = JSON.parseObject(response, OrderCenterList::class.java)
                mLoadingView?.dismiss()
                //当前页码是1，说明是第一页，直接替换数据，否则追加数据
                if (mPageIndex == 1) {
                    mAdapter.replaceData(bean.list)
                } else {
                    mAdapter.addData(bean.list)
                }
                //如果显示的条数小于总条数，说明还有更多数据，否则说明已经加载到最后了
                if (mAdapter.data.size < bean.totalCount) {
                    mAdapter.loadMoreComplete()
                    mPageIndex++
                } else {
                    mAdapter.loadMoreEnd()
                }
            }

            // The index is left as it was, so a load-more retry asks for the same page again.
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                mAdapter.loadMoreFail()
            }
        })
    }

}
