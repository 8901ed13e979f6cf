/*
 * Shows the shopping cart as one row per shop and lets the user pick one shop, see its total,
 * remove shops, open shop pages and place an order for the picked shop. onResume reloads the
 * stored cart entries from PreferenceUtils and groups them by each entry's userID into MyShopCart
 * rows for ShoppingCartAdapter1. The adapter's selectPosition, -1 meaning nothing picked, is the
 * shared state that the row clicks, the total price and toList all read or write. An order goes
 * through HttpManager.toList, and on success the shop is dropped from storage and the order screen
 * opens.
 */
package com.velberen.supertesco.activities

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.factory.FactoryDetailActivity
import com.velberen.supertesco.activities.factory.FactoryStayActivity
import com.velberen.supertesco.activities.order.OrderBillInfoActivity
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.adapter.ShoppingCartAdapter1
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.MyShopCart
import com.velberen.supertesco.modle.ShoppingCart
import com.velberen.supertesco.modle.ToList
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean

import java.io.Serializable

class ShoppingCartActivity : AbsActivity(), View.OnClickListener {
    override fun initView() {
    }

    /**
     * Sum of num times price over the picked shop's entries; it is reset to zero on every resume
     * and whenever the selection is cleared.
     */
    var mTotalPrice = 0.0

    var mAdapter = ShoppingCartAdapter1()
    override fun setView(): Int {
        return R.layout.activity_shopping_cart
    }

    /**
     * Wires the order button and the row child clicks; the rows themselves are loaded later, in
     * onResume.
     */
    override fun initBasic(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.tv_to_list).setOnClickListener(this)

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_check_in -> {

                    // Only one shop can be picked at a time, so the previously picked row is
                    // redrawn and the tapped icon is set to checked directly. Tapping the already
                    // picked row keeps it picked.
                    val lastSelectIndex = mAdapter.selectPosition

                    mAdapter.selectPosition = position

                    if (lastSelectIndex > -1 && lastSelectIndex != position) {
                        mAdapter.notifyItemChanged(lastSelectIndex)
                        (view as ImageView).setImageResource(R.mipmap.ic_check_ok)
                    } else {
                        (view as ImageView).setImageResource(R.mipmap.ic_check_ok)
                    }

                    // The total is rebuilt from zero for the newly picked shop, for example
                    // entries of 2 at 3.5 and 1 at 10.0 give 7.0 + 10.0 = 17.0.
                    mTotalPrice = 0.0
                    for (shoppingCart in mAdapter.getItem(position)?.shoppingCartList!!) {

                        mTotalPrice += shoppingCart.num * shoppingCart.price

                        findViewById<TextView>(R.id.tv_total_price).text = mTotalPrice.toString()
                    }
                }
                R.id.tv_remove -> {
                    // Any current selection is cleared, even when a different row is being
                    // removed, because row positions shift after the removal.
                    if (mAdapter.selectPosition > -1) {

                        val oldSelectPosition = mAdapter.selectPosition
                        mAdapter.selectPosition = -1
                        mTotalPrice = 0.0
                        findViewById<TextView>(R.id.tv_total_price).text = mTotalPrice.toString()

                        mAdapter.notifyItemChanged(oldSelectPosition)
                    }
                    // The shop id comes from the first entry's listBean. If it is null, neither
                    // storage nor the list changes.
                    val userId = mAdapter.getItem(position)?.shoppingCartList?.get(0)?.listBean?.userID
                    if (null != userId) {
                        PreferenceUtils.removeShop(mContext!!, userId)
                        mAdapter.remove(position)
                    }
                }
                // The head, the add icon and the shop name all open the detail page of the row's
                // first entry, with type 2.
                R.id.iv_userHead, R.id.iv_add, R.id.tv_shop_name -> {
                    val bundle = Bundle()
                    bundle.putSerializable(
                        Constants.FACTORYDETAILACTIVITY_DETAIL,
                        mAdapter.getItem(position)!!.shoppingCartList[0].listBean as Serializable
                    )
                    bundle.putInt(Constants.FACTORYDETAILACTIVITY_TYPE, 2)

                    goActivity(FactoryDetailActivity::class.java, bundle)

                }
            }
        }


    }

    override fun onResume() {
        super.onResume()

        // The cart is rebuilt from preferences on every resume, so changes made on other screens
        // show up here; the rebuilt rows start with no shop selected.
        mTotalPrice = 0.0
        mAdapter.selectPosition = -1
        val shoppings = PreferenceUtils.getShopping(mContext!!)
        // Group the stored cart entries by shop owner
        val map = HashMap<String, ArrayList<ShoppingCart>>()
        // For example, entries for shops A, B, A become two rows, [first, third] and [second]. Row
        // order follows HashMap iteration, not the stored order.
        for (shopping in shoppings.values) {
            var shoppingCarts = map[shopping.userID]
            if (null == shoppingCarts || shoppingCarts.isEmpty()) {
                shoppingCarts = ArrayList()
                shoppingCarts.add(shopping)
                map[shopping.userID] = shoppingCarts
            } else {
                shoppingCarts.add(shopping)
            }
        }

        findViewById<TextView>(R.id.tv_total_price).text=mTotalPrice.toString()

        findViewById<RecyclerView>(R.id.rc_list).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rc_list).adapter = mAdapter

        val dataList = ArrayList<MyShopCart>()

        for (value in map.values) {
            dataList.add(MyShopCart(value))
        }

        // The bottom menu with the total and the order button is hidden while the cart has no
        // rows.
        if (dataList.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.cl_menu).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_menu).visibility = View.VISIBLE
        }

        mAdapter.replaceData(
            dataList
        )

    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tv_to_list -> {

                // Ordering needs a logged-in user; otherwise the login screen opens instead.
                if (SApplication.getInstance().userLogIn != null) {
                    toList()
                } else {
                    goActivity(LoginActivity::class.java)
                }

            }
            R.id.iv_add -> {
                val bundle = Bundle()
                // Opens the shop list with model type "2" and an empty product type id.
                bundle.putString(FactoryStayActivity.TITLE_NAME, "厂家网店")
                bundle.putString(FactoryStayActivity.MODEL_TYPE, "2")
                bundle.putString(FactoryStayActivity.PRODUCT_TYPE_ID, "")

                goActivity(FactoryStayActivity::class.java, bundle)
            }
        }
    }


    fun toList() {

        // These membership checks run before the selection check, so a blocked member sees their
        // message even with no shop picked.
        if("3"==SApplication.getInstance().vitType){
            ToastUtils.showToast(SApplication.getInstance().getString(R.string.not_vip3))
            return
        }

        if("4"==SApplication.getInstance().vitType){
            ToastUtils.showToast("您不是会员请续费后，才能交易")
            return
        }



        if (mAdapter.selectPosition < 0) {
            ToastUtils.showToast("请选择商家")
            return
        }
        // The shop id is read before the request so that the success callback removes the same
        // shop that was ordered.
        val userId = mAdapter.getItem(mAdapter.selectPosition)?.shoppingCartList?.get(0)?.listBean?.userID


        // The remark is read from the selected row's own input field and trimmed; a row scrolled
        // off screen has no field, and the order goes without a remark.
        val beizhu = mAdapter.getViewByPosition(
            findViewById(R.id.rc_list),
            mAdapter.selectPosition,
            R.id.edt_Remark
        ) as EditText?

        val content = beizhu?.text?.toString()?.trim() ?: ""


        // The loading view is dismissed in both onFailure and onSuccess.
        mLoadingView?.show()
        HttpManager.toList(
            mAdapter.getItem(mAdapter.selectPosition)!!.shoppingCartList,
            content,
            object : NetCallback() {
                override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                    super.onFailure(statusCode, errMsg, response)
                    mLoadingView?.dismiss()
                }


                override fun onSuccess(
                    statusCode: String?,
                    response: String?,
                    responseBean: ResponseBean?
                ) {

                    mLoadingView?.dismiss()

                    // The raw response is parsed into ToList, whose msg is shown and whose
                    // list.orderId identifies the new order.
                    var tolist = JSON.parseObject(
                        response,
                        ToList::class.java
                    )

                    ToastUtils.showToast(tolist.msg)

                    if (null != userId) {
                        PreferenceUtils.removeShop(
                            mContext!!,
                            userId
                        )
                    }


                    // selectPosition is read again when the callback runs, and the seller id comes
                    // from the first entry of that row.
                    OrderBillInfoActivity.open4(
                        mContext!!,
                        tolist.list.orderId,
                        (mAdapter.data[mAdapter.selectPosition] as MyShopCart).shoppingCartList[0].userID
                    )
                    // The cart screen is closed, so going back from the order screen does not
                    // return to it.
                    finish()
                }

            })

    }
}
