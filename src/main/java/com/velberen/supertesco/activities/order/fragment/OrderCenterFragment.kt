/*
 * Shows one tab's list of orders and handles the actions on each row. initView turns the tab index
 * into a 1-based order type, wires the list adapter and its click handlers, then loads the first
 * page. getBillList fetches the page in mPageIndex for that type, replacing the list on page 1 and
 * appending on later pages. Closing an order, confirming receipt and a RESULT_OK return for
 * request 51 all reset mPageIndex to 1 and reload. Row taps open payment, evaluation, a RongIM
 * private chat or the phone dialer.
 */
package com.velberen.supertesco.activities.order.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.PayActivity
import com.velberen.supertesco.activities.order.OrderBillInfoActivity
import com.velberen.supertesco.activities.order.OrderEvaluationActivity
import com.velberen.supertesco.activities.order.adapter.OrderCenterAdapter
import com.velberen.supertesco.activities.order.adapter.OrderCenterListAdapter
import com.velberen.supertesco.modle.OrderCenterList
import com.velberen.supertesco.base.AbsFragment
import com.velberen.supertesco.dialog.AbsDialogClickListener
import com.velberen.supertesco.dialog.Select2Dialog
import com.velberen.supertesco.modle.GetPayAppData
import com.velberen.supertesco.modle.RyUserInfo
import com.velberen.supertesco.modle.Uenterser
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.widget.LoadingView
import com.fendadex.hokhttp.net.core.ResponseBean

import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo

/**
 * 订单中心页面
 */
class OrderCenterFragment : AbsFragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Order type sent with every list request. initView overwrites the initial 1 with the tab
     * index plus one.
     */
    var mType = 1;// 页面类型，初始化
    override fun initView() {
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rc_order_center)
        recyclerView.layoutManager = LinearLayoutManager(activity);
        recyclerView.adapter = mAdapter;

        // Tab index 0 gives type 1 and index 6 gives type 7. A missing key falls back to index 0,
        // which gives type 1.
        mType = this.arguments!!.getInt(OrderCenterAdapter.KEY_POSITION,0) + 1; // 页面类型

        // Load-more requests come back through onLoadMoreRequested, which fetches the page held in
        // mPageIndex.
        mAdapter.setOnLoadMoreListener(this, view!!.findViewById(R.id.rc_order_center));

        mAdapter.setOnItemClickListener { _, _, _ ->
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var orderid: String? = null;
            when (view.id) {
                R.id.tv_close -> {// 关闭订单
                    // The order is closed only when the dialog reports true. Any other answer does
                    // nothing.
                    Select2Dialog.getCloseOrderDialog(object : AbsDialogClickListener<Boolean>() {
                        override fun onClickDefine(t: Boolean?) {
                            if (t!!) {
                                closeOrder(mAdapter.getItem(position)?.orderid);
                            }
                        }
                    }).show(childFragmentManager)
                }
                R.id.tv_pay -> {// 支付
                    // Payment opens with the order id and the row's other party, the chat target.
                    OrderBillInfoActivity.open4(context!!,mAdapter.getItem(position)?.orderid + "",mAdapter.getItem(position)?.contactuserId + "");
                }
                R.id.tv_Evaluation -> {// 评价
                    orderid = mAdapter.getItem(position)?.orderid;
                    OrderEvaluationActivity.open(this,orderid!!);
                }
                R.id.tv_companyname -> {// 公司名
                    // The chat opens only after getRongyunToken has fetched the other party's
                    // profile.
                    getRongyunToken(mAdapter.getItem(position)?.contactuserId);
                }
                R.id.tv_Receipt -> {// 确认收货
                    Select2Dialog.getReceiptDialog(object: AbsDialogClickListener<Boolean>(){
                        override fun onClickDefine(t: Boolean) {
                            if (t) {
                                receiveorder(mAdapter.getItem(position)?.orderid);
                            }
                        }
                    }).show(childFragmentManager);
                }
                R.id.tv_carry_on_pay->{// 继续支付
                    // Fetches payment data for the existing order using the "balance_cartorder"
                    // type, then passes the parsed GetPayAppData to PayActivity. Failures go only
                    // to the base callback.
                    HttpManager.getPayAppDataBalance(mAdapter.getItem(position)?.orderid + "","balance_cartorder", object : NetCallback(){
                        override fun onSuccess(statusCode: String?, response: String?, responseObject: ResponseBean?) {
                            var bean=JSON.parseObject(response,GetPayAppData::class.java)
                            PayActivity.open(activity!!, bean);
                        }
                        override fun onFailure(statusCode: String?, errMsg: String?, errURL: String?) {
                            super.onFailure(statusCode, errMsg, errURL)
                        }
                    })
                }
                R.id.tv_call_phone->{// 拨打电话
                    val intent=Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL only fills the dialer with the row's contact number. The user
                    // still places the call.
                    intent.data= Uri.parse("tel:"+mAdapter.getItem(position)?.contactmobile)
                    startActivity(intent)
                }
                else -> {
                }
            }
        }
        getBillList();
    }

    /**
     * Fetches the user's profile by id and caches the first entry's id, name and avatar with
     * RongIM. It then opens a private chat with that id. An empty result shows a not-found toast
     * instead. The loading view is dismissed on both success and failure.
     */
    fun getRongyunToken(userID:String?){
        val loadingView= LoadingView(context)
        loadingView!!.show()
        HttpManager.getRyUserInfo(userID,object : NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseObject: ResponseBean?) {
                var userinfo:RyUserInfo=JSON.parseObject(response,RyUserInfo::class.java);
                loadingView.dismiss();
                if (userinfo.list.isEmpty()){
                    ToastUtils.showToast("未查询到该用户")
                }else{
                    //把userinfo添加到缓存中
                    RongIM.getInstance().refreshUserInfoCache(UserInfo(userinfo.list[0].userID, userinfo.list[0].name,
                            Uri.parse(userinfo.list[0].avatar)))
                    RongIM.getInstance().startPrivateChat(context,userID,userinfo.list[0].name);
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, errURL: String?) {
                super.onFailure(statusCode, errMsg, errURL)
                loadingView.dismiss()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 51 with RESULT_OK resets to page 1 and reloads. Other results leave
        // the list as it is.
        if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
            mPageIndex = 1;
            getBillList();
        }

    }

    override fun setView(): Int {
        return R.layout.fragment_order_center;
    }
    var mAdapter = OrderCenterListAdapter();
    override fun initBasic(savedInstanceState: Bundle?) {

    }

    /**
     * Confirms receipt on the server. On success it opens the evaluation screen when the order id
     * is non-null, then reloads from page 1. On failure it only dismisses the loading view.
     */
    fun receiveorder(orderid: String?){
        var loadView = LoadingView(activity)
        loadView.show();
        HttpManager.receiveorder(orderid, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseObject: ResponseBean?) {
                loadView.dismiss();
                ToastUtils.showToast("确认收货成功")
                if (orderid != null) {
                    OrderEvaluationActivity.open(this@OrderCenterFragment,orderid)
                }

                mPageIndex = 1
                getBillList()
            }

            override fun onFailure(statusCode: String?, errMsg: String?, errURL: String?) {
                loadView.dismiss();
            }
        })
    }

    /**
     * Cancels the order on the server and, on success, reloads from page 1 so the list shows the
     * order's new state. On failure it only dismisses the loading view.
     */
    fun closeOrder(orderid: String?) {
        var loadView = LoadingView(activity)
        loadView.show();
        HttpManager.cancelorder(orderid, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseObject: ResponseBean?) {
                loadView.dismiss();
                mPageIndex = 1;
                ToastUtils.showToast("关闭成功")
                getBillList();
            }

            override fun onFailure(statusCode: String?, errMsg: String?, errURL: String?) {
                loadView.dismiss();
            }
        })
    }

    override fun onLoadMoreRequested() {
        getBillList();
    }

    /**
     * Next page to request. A value of 1 replaces the list and larger values append to it. It
     * advances only after a page arrives and more rows remain.
     */
    var mPageIndex = 1;
    private fun getBillList() {
        HttpManager.getBillList(mPageIndex,mType, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseObject: ResponseBean?) {
                var bean = JSON.parseObject(response, OrderCenterList::class.java)

                if (mPageIndex == 1) {
                    mAdapter.replaceData(bean.list);
                } else {
                    mAdapter.addData(bean.list);
                }

                // Example: with totalCount 25, two pages of 10 give 20 rows, so loading continues
                // and mPageIndex becomes 3. After the third page there are 25 rows, which is not
                // below 25, so load-more ends and the index stays.
                if (mAdapter.data.size < bean.totalCount) {
                    mAdapter.loadMoreComplete();
                    mPageIndex++;
                } else {
                    mAdapter.loadMoreEnd();
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, errURL: String?) {
                super.onFailure(statusCode, errMsg, errURL)
                // A failed fetch leaves mPageIndex unchanged, so the next load-more asks for the
                // same page again.
                mAdapter.loadMoreFail()
            }
        })
    }

}
