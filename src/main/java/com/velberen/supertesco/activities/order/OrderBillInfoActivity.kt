/*
 * Shows one order's bill and lets the user change it, pay for it, or send it as a chat card. Each
 * opener puts a type code in the intent. initView branches on that code to get an order id, either
 * from a request or from the intent. Every branch ends in getOrderInfo, which parses the order
 * into orderBillInfo, fills the views and the goods list, and decides which pay buttons show and
 * whether the user counts as buyer. Goods edits, removals and additions, and RESULT_OK returns
 * from the tax and buyer screens, all reload through getOrderInfo. A saved remark is instead
 * written straight into the view and the cached order.
 */
package com.velberen.supertesco.activities.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.EdtBuyingActivity
import com.velberen.supertesco.activities.EdtCustomerActivity
import com.velberen.supertesco.activities.PayActivity
import com.velberen.supertesco.activities.TaxMessageActivity
import com.velberen.supertesco.adapter.ShoppingCartAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.dialog.AbsDialogClickListener
import com.velberen.supertesco.dialog.AddGoodsDialog
import com.velberen.supertesco.dialog.EdtGoodsDialog
import com.velberen.supertesco.dialog.PrepaymentDialog
import com.velberen.supertesco.dialog.SaveProDataDialog
import com.velberen.supertesco.dialog.SelectDialog
import com.velberen.supertesco.modle.GetPayAppData
import com.velberen.supertesco.modle.OrderBillInfo
import com.velberen.supertesco.modle.OrderUrl
import com.velberen.supertesco.modle.RyUserInfo
import com.velberen.supertesco.modle.SaveSendBill
import com.velberen.supertesco.modle.ShoppingCart
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.plugin.MyCustomizeBean
import com.velberen.supertesco.plugin.MyCustomizeMessage
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.utils.log.LogUtils
import com.fendadex.hokhttp.net.core.ResponseBean

import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient

import kotlinx.android.synthetic.main.activity_order_bill_info.*

class OrderBillInfoActivity : AbsActivity() {

    // Assigned only in getOrderInfo's onSuccess. The click handlers that read it (share, edit,
    // tax, remark, chat) do nothing until an order has loaded; the goods rows come with it.
    lateinit var orderBillInfo: OrderBillInfo

    // Copied from the loaded order's prepayment amount on every successful load.
    var prepay_amount: Double = 0.0

    // Holds the order's goods rows. Its data is replaced as a whole on each load, so row positions
    // used by the item dialogs refer to the latest load.
    val mShoppingCartAdapter: ShoppingCartAdapter =
        ShoppingCartAdapter()

    // Read from the "type" extra in initView. It selects how the order id is found, and in
    // getOrderInfo whether a load may overwrite mBuyer, which it does for every type except 1.
    var mType: Int = 1

    // Empty until a request returns an id or type 4 supplies one. The add-goods button does
    // nothing while it is empty, and every request that changes the order sends it.
    var mOrderId: String = ""
    // When true, adding goods is refused, and the value is passed to the goods edit dialog. For
    // type 1 it comes only from the isqiugou extra; for the other types getOrderInfo sets it from
    // whether the logged-in user owns the order's shop.
    var mBuyer: Boolean = true//判断是不是编辑商品权限

    // Taken from the shop id extra, which all five openers set. It keys the order-url, send-bill
    // and chat-user requests, and it is the chat target unless empty.
    var mShopID : String = ""

    // The isqiugou extra kept as a string. open1 puts "1", which makes the user a non-buyer; open2
    // puts "2". It is also sent with the order-url request.
    var mIsqiugou: String = ""

    // Each opener starts this screen with a type code and the shop id; the code picks the order
    // lookup done in initView.
    companion object {
        fun open1(context: Context, userId: String, mId: String) {
            val intent = Intent(context, OrderBillInfoActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra(Constants.KEY_SHOP_ID, userId)
            intent.putExtra("msgId", mId.toString())
            intent.putExtra("isqiugou", 1.toString())
            context.startActivity(intent)
        }

        /**
         * Same as open1 but with isqiugou "2", so mBuyer keeps its default true.
         */
        fun open2(context: Context, userId: String, mId: String) {
            val intent = Intent(context, OrderBillInfoActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra(Constants.KEY_SHOP_ID, userId)
            intent.putExtra("msgId", mId.toString())
            intent.putExtra("isqiugou", 2.toString())
            context.startActivity(intent)
        }

        /**
         * Type 3 needs only the shop id; the order id comes back from getRyOrder.
         */
        fun open3(context: Context, userId: String) {
            val intent = Intent(context, OrderBillInfoActivity::class.java)
            intent.putExtra("type", 3)
            intent.putExtra(Constants.KEY_SHOP_ID, userId)
            context.startActivity(intent)
        }
        /**
         * Type 4 already knows the order id and loads it directly.
         */
        fun open4(context: Context, orderid:String,userId: String) {
            val intent = Intent(context, OrderBillInfoActivity::class.java)
            intent.putExtra("type", 4)
            intent.putExtra(Constants.KEY_ORDER_ID,orderid)
            intent.putExtra(Constants.KEY_SHOP_ID, userId)
            context.startActivity(intent)
        }

        /**
         * Type 5 creates a bill through saveSendBill. A userType of "0" starts the user as
         * non-buyer, and userType is also sent with that request.
         */
        fun open5(context: Context, userId: String,userType:String) {
            val intent = Intent(context, OrderBillInfoActivity::class.java)
            intent.putExtra("type", 5)
            intent.putExtra("userType", userType)
            intent.putExtra(Constants.KEY_SHOP_ID, userId)
            context.startActivity(intent)
        }
    }


    override fun setView() = R.layout.activity_order_bill_info

    override fun initView() {

        // Read before the type branch, because getOrderUrl, getRyOrder and saveSendBill all send
        // it.
        mShopID = intent.getStringExtra(Constants.KEY_SHOP_ID)

        barRightText.text = "分享"
        barRightText.visibility = View.VISIBLE
        barRightText.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!::orderBillInfo.isInitialized) return
                val shareUtils =   ShareUtils(this@OrderBillInfoActivity)
                shareUtils.initShare(orderBillInfo.list.data.shareUrl,
                    "购物清单",SApplication.getInstance().baseInfo.shareContentForDefault)
            }
        })

        rc_list.layoutManager = LinearLayoutManager(mContext)
        rc_list.adapter = mShoppingCartAdapter
        rc_list.isNestedScrollingEnabled = true

        // Types 1 and 2 go through getOrderUrl, 3 through getRyOrder, 5 through saveSendBill, and
        // 4 takes the id from the intent; each path ends in getOrderInfo. Any other value loads
        // nothing and leaves the screen empty.
        mType = intent.getIntExtra("type", 1)
        when (mType) {
            1 -> getOrderUrl()
            2 -> getOrderUrl()
            3 -> getRyOrder()
            4 -> {
                mOrderId = intent.getStringExtra(Constants.KEY_ORDER_ID)
                getOrderInfo()
            }
            5 ->  saveSendBill()
        }
        // Type 5 with userType "0", or type 1 with isqiugou "1", starts as non-buyer; every other
        // case keeps the default true.
        if(mType == 5){
            if(intent.getStringExtra("userType").equals("0")){
                mBuyer = false
            }
        }else if(mType == 1){
            mIsqiugou =  intent.getStringExtra("isqiugou")
            if("1".equals(mIsqiugou)){
                mBuyer = false
            }
        }

        // Tapping a row opens a choice dialog. The position i is captured now and used when the
        // choice returns, and both actions reload the order afterwards.
        mShoppingCartAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
                val selectDialog =SelectDialog()
                selectDialog.setAbsDialogClickListener(object : AbsDialogClickListener<Int>() {
                    override fun onClickDefine(t: Int?) {
                        // A result of 1 edits the row in EdtGoodsDialog and 2 removes it; any
                        // other value does nothing.
                        when (t) {
                            1 -> {
                                val editGoods = EdtGoodsDialog()
                                editGoods.setProData(mShoppingCartAdapter.getItem(i))
                                editGoods.setEdit(mBuyer)
                                editGoods.setAbsDialogClickListener(object : AbsDialogClickListener<ShoppingCart>() {
                                    override fun onClickDefine(t: ShoppingCart) {
                                        saveoeditproduct(i,t)
                                    }
                                })
                                editGoods.show(supportFragmentManager)
                            }
                            2 -> saveoremoveproduct(i)
                        }
                    }
                })
                selectDialog.show(supportFragmentManager)


            }

        initOnClick()

    }

    // Creates a bill for the shop and user type, stores the returned order id, and loads that
    // order.
    private fun saveSendBill(){
        val mtype = intent.getStringExtra("userType")
        mLoadingView?.show()
        HttpManager.saveSendBill(mShopID,mtype, object : NetCallback() {
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                // Status "-2" closes the screen; other failures leave it open and empty.
                when (statusCode) {
                    "-2" -> {
                        finish()
                    }
                }

            }

            override fun onSuccess(statusCode: String?, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                val saveSendBill = com.alibaba.fastjson.JSON.parseObject(response, SaveSendBill::class.java)
                mOrderId = saveSendBill.list.orderId
                getOrderInfo()
            }
        })
    }

    // Sends the edited row with the order id and the proId of the order's product, so
    // orderBillInfo must already be loaded. Rows only appear after a load, so a tap on a row comes
    // after one. On success the whole order reloads.
    private fun saveoeditproduct(position: Int,shoppingCart:ShoppingCart) {
        mLoadingView?.show()
        HttpManager.saveoeditproduct(mOrderId,shoppingCart, orderBillInfo.list.data.product.proId,
            object : NetCallback() {
                override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                    super.onFailure(statusCode, errMsg, response)
                    mLoadingView?.dismiss()
                }

                override fun onSuccess(statusCode: String?, response: String, responseBean: ResponseBean) {
                    mLoadingView?.dismiss()
                    getOrderInfo()
            }
        })

    }

    // Removes the tapped row by its id and reloads on success. The id is read through ?., so a
    // missing item sends null.
    private fun saveoremoveproduct(position: Int) {
        mLoadingView?.show()
        HttpManager.saveoremoveproduct(mOrderId,mShoppingCartAdapter.getItem(position)?.id, orderBillInfo.list.data.product.proId,
            object : NetCallback() {
                override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                    super.onFailure(statusCode, errMsg, response)
                    mLoadingView?.dismiss()
                }

                override fun onSuccess(statusCode: String?, response: String, responseBean: ResponseBean) {
                    mLoadingView?.dismiss()
                    getOrderInfo()
                }
            })

    }

    // The type 3 path asks for the shop's order by shop id alone, stores the returned id, and
    // loads it. A failure only hides the loading view.
    private fun getRyOrder() {
        mLoadingView?.show()
        HttpManager.getorderurl(mShopID, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                val ry = com.alibaba.fastjson.JSON.parseObject(response, OrderUrl::class.java)
                mOrderId = ry.orderId
                getOrderInfo()

            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }


    // Wires the edit, payment, chat and dial controls. Controls that read orderBillInfo return
    // early until a load has assigned it; the pay buttons use only mOrderId.
    private fun initOnClick() {
        tv_edt_customer.setOnClickListener {
            if (!::orderBillInfo.isInitialized) return@setOnClickListener
            // This screen is opened without a request code, so onActivityResult never reloads
            // after it.
            EdtCustomerActivity.open(
                mContext!!,
                orderBillInfo.list.data.supplier,
                mOrderId
            )
        }

        // Passes the buyer, the taxation and the order id with request code 2; a RESULT_OK return
        // reloads the order in onActivityResult.
        cl_Tax_information.setOnClickListener {
            if (!::orderBillInfo.isInitialized) return@setOnClickListener
            val Bundle = Bundle()
            Bundle.putParcelable("buyeer", orderBillInfo.list.data.buyer)
            Bundle.putString(Constants.KEY_ORDER_ID, mOrderId)
            Bundle.putParcelable("taxation", orderBillInfo.list.data.taxation)
            goActivity(TaxMessageActivity::class.java, Bundle, 2)
        }

        // Uses the same bundle keys and request code as the tax panel, but opens the buyer edit
        // screen.
        tv_edt.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!::orderBillInfo.isInitialized) return
                val Bundle = Bundle()
                Bundle.putParcelable("buyeer", orderBillInfo.list.data.buyer)
                Bundle.putString(Constants.KEY_ORDER_ID, mOrderId)
                Bundle.putParcelable("taxation", orderBillInfo.list.data.taxation)
                goActivity(EdtBuyingActivity::class.java, Bundle, 2)
            }
        })

        edt_buyer_Remark.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!::orderBillInfo.isInitialized) return
                // The dialog is prefilled with the current remark, and the confirmed text is saved
                // by saveprodata.
                val dialog = SaveProDataDialog()
                dialog.mConten = orderBillInfo.list.data.product.remark
                dialog.setAbsDialogClickListener(object : AbsDialogClickListener<String>() {
                    override fun onClickDefine(t: String) {
                        saveprodata(t)
                    }
                })
                dialog.show(supportFragmentManager)
            }
        })

        tv_add_goods.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // Ignored until an order id is known, and refused with a toast while mBuyer is
                // true.
                if(mOrderId.length > 0){
                    if (mBuyer == true){
                        ToastUtils.showToast("买家没有权限添加商品")
                        return
                    }
                    val addGoodsDialog = AddGoodsDialog()
                    addGoodsDialog.mOrderId = mOrderId
                    addGoodsDialog.setAbsDialogClickListener(object : AbsDialogClickListener<Boolean>() {
                        // Reloads on any confirm, whatever the Boolean is.
                        override fun onClickDefine(t: Boolean?) {
                            getOrderInfo()
                        }

                    })
                    addGoodsDialog.show(supportFragmentManager)
                }
            }

        })

        // Requests full-payment data for the order and hands the parsed result to PayActivity. The
        // button is visible only after getOrderInfo shows it, and by then a load has set mOrderId.
        // No loading view is shown, and failures get only the base handling.
        btn_pay.setOnClickListener {
            HttpManager.getPayAppDataFull(mOrderId, "full_cartorder", object : NetCallback() {
                override fun onSuccess(statusCode: String?, response: String, responseBean: ResponseBean) {
                    val payAppData = com.alibaba.fastjson.JSON.parseObject(response, GetPayAppData::class.java)
                    PayActivity.open(
                        this@OrderBillInfoActivity,
                        payAppData
                    )

                }

                override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                    super.onFailure(statusCode, errMsg, response)

                }
            })

        }
        btn_pre_pay.setOnClickListener {


            val dialog = PrepaymentDialog()
            dialog.setAbsDialogClickListener(object : AbsDialogClickListener<String>() {
                // The amount typed in the dialog is sent as a string with the advance type; the
                // rest matches the full-payment flow.
                override fun onClickDefine(price: String?) {

                    HttpManager.getPayAppDataAdvance(mOrderId,price,"advance_cartorder", object :
                        NetCallback() {
                        override fun onSuccess(statusCode: String?, response: String, responseBean: ResponseBean) {
                            val payAppData = com.alibaba.fastjson.JSON.parseObject(response, GetPayAppData::class.java)
                            PayActivity.open(
                                this@OrderBillInfoActivity,
                                payAppData
                            )

                        }

                        override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                            super.onFailure(statusCode, errMsg, response)

                        }
                    })
                }
            })
            dialog.show(supportFragmentManager)


        }
        // Needs the loaded order, because the chat card built in getShopInfo carries it.
        btn_send_message.setOnClickListener {
            if (!::orderBillInfo.isInitialized) return@setOnClickListener
            getShopInfo()

        }
        // Dials the buyer phone text shown on screen. ACTION_DIAL opens the dialer with the number
        // and places no call, and empty text does nothing.
        tv_buyer_companyPhone.setOnClickListener {
            val tel = tv_buyer_companyPhone.text.toString()
            if (tel.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:$tel")
                intent.data = data
                startActivity(intent)
            }
        }

    }

    // Looks up the shop's chat user, builds a custom message that carries the whole order plus
    // that user's name, avatar and id, and sends it as a private message. The target is mShopID;
    // when that is empty, for example with mOrderId "A1", the message goes to "A1". Send errors
    // show a toast.
    private fun getShopInfo() {
        mLoadingView?.show()
        HttpManager.getRyUserInfo(mShopID, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String, responseBean: ResponseBean) {
                val ryUser = com.alibaba.fastjson.JSON.parseObject(response, RyUserInfo::class.java)
                // An empty user list means the shop's chat user was not found. In that case no
                // message is sent and the loading view is closed.
                if (ryUser.list.isNotEmpty()) {
                    val userBean = MyCustomizeBean.UserBean(
                        ryUser.list[0].name,
                        ryUser.list[0].avatar, ryUser.list[0].userID
                    )
                    val customizeMessage = MyCustomizeMessage(orderBillInfo, userBean)
                    val content = customizeMessage
                    var mobj = mShopID
                    if(mobj.length == 0){/*没有店铺ID时改用订单ID作为会话目标*/
                        mobj = mOrderId
                    }
                    // Closed before sending, so the screen is usable while the send is in flight;
                    // the send callbacks do not touch the loading view.
                    mLoadingView?.dismiss()
                    val myMessage = io.rong.imlib.model.Message.obtain(mobj,
                        io.rong.imlib.model.Conversation.ConversationType.PRIVATE, content)


                    RongIM.getInstance().sendMessage(myMessage, null, null,
                        object : IRongCallback.ISendMessageCallback {
                            override fun onAttached(message: io.rong.imlib.model.Message?) {
                                LogUtils.e("onAttached")
                            }

                            // The chat opens only after the message is sent, so the card is
                            // already in the conversation when it appears. The chat target's
                            // name becomes the chat title.
                            override fun onSuccess(message: io.rong.imlib.model.Message?) {
                                LogUtils.e("onSuccess")
                                RongIM.getInstance().startPrivateChat(mContext, mobj,
                                    ryUser.list[0].name)
                            }

                            override fun onError(message: io.rong.imlib.model.Message?, errorCode: RongIMClient.ErrorCode?) {
                                LogUtils.e("onError$message")
                                ToastUtils.showToast("发送失败,请重新登录")
                            }
                        })

                } else {
                    mLoadingView?.dismiss()
                    ToastUtils.showToast("未查询到该用户")
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    // Saves the remark and, on success, writes it into both the view and the cached order, so the
    // remark dialog reopens with the new text without a reload.
    private fun saveprodata(t: String) {
        mLoadingView?.show()
        HttpManager.saveprodata(mOrderId, t, object : NetCallback() {
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }

            override fun onSuccess(statusCode: String?, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                edt_buyer_Remark.text =t
                orderBillInfo.list.data.product.remark = t
            }
        })
    }

    // For types 1 and 2, gets the order id from the shop id, the message id and isqiugou, then
    // loads that order.
    private fun getOrderUrl() {
        val msgId = intent.getStringExtra("msgId")
        mIsqiugou = intent.getStringExtra("isqiugou")
        mLoadingView?.show()
        HttpManager.getOrderUrl(mShopID,msgId,mIsqiugou, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                val ry = com.alibaba.fastjson.JSON.parseObject(response, OrderUrl::class.java)
                mOrderId = ry.orderId
                getOrderInfo()
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    // Request code 2 is used by both the tax panel and the buyer edit screen. Only RESULT_OK
    // reloads, so a cancelled edit keeps the data already shown.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && requestCode == 2) {
            getOrderInfo()
        }
    }

    // Loads the order by mOrderId and rebuilds the whole screen from it. It is the end of every
    // open path and the reload after every change.
    private fun getOrderInfo() {
        mLoadingView?.show()
        HttpManager.getOrderInfo(mOrderId, object : NetCallback() {
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                // Any failed load closes the screen, including a reload after an edit.
                finish()
            }

            override fun onSuccess(statusCode: String?, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                // Replaces the cached order on every load, so all later handlers read the latest
                // data.
                orderBillInfo = com.alibaba.fastjson.JSON.parseObject(response, OrderBillInfo::class.java)
                // Supplier fields are read through ?. and may show empty; buyer, product and order
                // fields are read directly.
                tv_companyName.text = orderBillInfo.list.data.supplier?.companyName
                tv_companyUserName.text = orderBillInfo.list.data?.supplier?.companyUserName
                tv_companyPhone.text = orderBillInfo.list.data?.supplier?.companyPhone
                tv_companyAddress.text = orderBillInfo.list.data?.supplier?.companyAddress
                tv_remark.text = orderBillInfo.list.data?.supplier?.remark
                mShoppingCartAdapter.replaceData(orderBillInfo.list.data.prolist)
                edt_buyer_Remark.text = orderBillInfo.list.data.product.remark
                tv_product_dateTime.text = "生成时间: " + orderBillInfo.list.data.order.ordertime

                // The amount is shown with a ¥ prefix and its own toString, with no other
                // formatting.
                tv_product_proPrice.text = "¥"+orderBillInfo.list.data.order.amount.toString()
                prepay_amount = orderBillInfo.list.data.order.prepay_amount
                tv_buyer_companyName.text = orderBillInfo.list.data.buyer.companyName
                tv_buyer_companyUserName.text = orderBillInfo.list.data.buyer.companyUserName
                tv_buyer_companyAddress.text = orderBillInfo.list.data.buyer.companyAddress
                tv_buyer_remark.text = orderBillInfo.list.data.buyer.remark
                tv_buyer_companyPhone.text = orderBillInfo.list.data.buyer.companyPhone
                // Both pay buttons are hidden on every load and shown again only for non-owners in
                // the states below, so a state change seen on reload hides them.
                btn_pay.visibility = View.GONE
                btn_pre_pay.visibility = View.GONE
                val shopId = orderBillInfo.list.data.shopID
                val userBean = SApplication.getInstance().userLogIn.list[0]
                // The user owns the shop when the first logged-in user's userID equals the order's
                // shopID. An owner never sees the pay buttons.
                if (userBean.userID.equals(shopId)) {
                    //是供应商
                    LogUtils.e("我是供应商")
                    // Outside type 1, the owner becomes a non-buyer and may add goods.
                    if(mType != 1){
                        mBuyer = false
                    }
                }else {/*求购者*/
                    // For a non-owner, state -1 shows only the prepay button. States 0 and 100
                    // show both buttons, but only while o_paystate is 0; state 100 with paystate 1
                    // shows neither. Any other state shows neither.
                    when (orderBillInfo.list.data.order.o_state) {
                        -1 -> {
                            btn_pre_pay.visibility = View.VISIBLE
                        }
                        0 ->{
                            if(orderBillInfo.list.data.order.o_paystate == 0){
                                btn_pay.visibility = View.VISIBLE
                                btn_pre_pay.visibility = View.VISIBLE
                            }
                        }
                        100 ->{
                            if(orderBillInfo.list.data.order.o_paystate == 0){
                                btn_pay.visibility = View.VISIBLE
                                btn_pre_pay.visibility = View.VISIBLE
                            }
                        }
                    }


                    // Outside type 1, a non-owner is a buyer, which blocks adding goods; type 1
                    // keeps the value taken from isqiugou.
                    if(mType != 1){
                        mBuyer = true
                    }
                    LogUtils.e("我是求购者")
                }


                LogUtils.e("mShopID $mShopID")

            }

        })
    }

}
