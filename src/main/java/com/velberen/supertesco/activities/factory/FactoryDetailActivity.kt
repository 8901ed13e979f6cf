/*
 * Shows the details of one supplier passed in through the intent as a Uenterser.ListBean, and lets
 * the user call, share, collect, order from or chat with that supplier. initView does all the
 * setup: it reads the bean, fills the text fields and the four image grids, and wires the buttons.
 * It then calls getProducts, which asynchronously fetches the first page of the supplier's
 * products and binds them to the nested FactoryAdapter. mUenterser is shared state that every
 * listener and the adapter read when they run. Login state held by SApplication decides whether
 * the collect, order and chat actions run or send the user to LoginActivity.
 */
package com.velberen.supertesco.activities.factory

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.SpecialsActivity
import com.velberen.supertesco.activities.order.OrderBillInfoActivity
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.adapter.AboutUsAdapter
import com.velberen.supertesco.adapter.CaseAdapter
import com.velberen.supertesco.adapter.HonorListAdapter
import com.velberen.supertesco.adapter.WecharAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.dialog.EdtDialog
import com.velberen.supertesco.img.PreviewUrlActivity
import com.velberen.supertesco.modle.Products
import com.velberen.supertesco.modle.Uenterser
import com.velberen.supertesco.modle.UserAuthState
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PubUtils
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.widget.NoScrollGridView
import com.fendadex.hokhttp.net.core.ResponseBean

import io.rong.imkit.RongIM

/**
 * The activity registers itself as click listener only for the load-more link; every other view
 * gets its own anonymous listener in initView.
 */
class FactoryDetailActivity : AbsActivity(), View.OnClickListener {

    /**
     * Assigned once in initView from the intent extra. The safe cast leaves it null when the extra
     * is absent or of another type.
     */
    var mUenterser: Uenterser.ListBean? = null
    /**
     * Holds the last product page parsed by getProducts; each successful response replaces it.
     */
    var mainIndex: Products? = null
    var mFragmentManager: FragmentManager? = null
    /**
     * pageSize and pageIndex are passed unchanged to getProducts, and nothing here advances
     * pageIndex. This screen therefore loads only the first page; further products are reached
     * through SpecialsActivity.
     */
    var pageSize = 6
    var pageIndex = 1

    override fun setView(): Int {
        return R.layout.activity_factory_detail
    }

    override fun initBasic(savedInstanceState: Bundle?) {

    }

    /**
     * mUenterser must be read first, because every view below and every listener is filled from
     * it.
     */
    override fun initView() {
        mFragmentManager = supportFragmentManager
        mUenterser = intent.getSerializableExtra(Constants.FACTORYDETAILACTIVITY_DETAIL) as? Uenterser.ListBean
        // The share action lives in the toolbar's right text view. mToolbar and the cast may both
        // yield null, so each step uses a safe call.
        val setRightText = mToolbar?.findViewById<View>(R.id.tv_bar_right) as? TextView
        setRightText?.text = "分享"
        setRightText?.visibility = View.VISIBLE
        setRightText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val shareUtils = ShareUtils(this@FactoryDetailActivity)
                // The share link replaces the {{_ID_}} placeholder with the supplier's userID and
                // then appends platformId. For example, a template "a{{_ID_}}b" with userID 42 and
                // platformId 7 gives "a42b7". A null bean turns the id into the text "null".
                shareUtils.initShare(SApplication.getInstance().baseInfo.shareUrlForUserDetail.replace(
                        "{{_ID_}}", mUenterser?.userID.toString()) + SApplication.getInstance().platformId,

                        mUenterser?.name!!, SApplication.getInstance()
                        .baseInfo.shareContentForDefault)

            }
        })
        findViewById<TextView>(R.id.tv_factory_detail_name).setText(mUenterser?.name)
        // tv_online_Wechat shows mobile and tv_online_QQ shows tel. The two click listeners below
        // dial the same field that each view displays.
        findViewById<TextView>(R.id.tv_online_Wechat).setText(mUenterser?.mobile)
        findViewById<TextView>(R.id.tv_online_QQ).setText(mUenterser?.tel)
        findViewById<TextView>(R.id.tv_factory_detail_info).setText(mUenterser?.info)
        findViewById<TextView>(R.id.tv_online_Address).setText(mUenterser?.address)
        findViewById<TextView>(R.id.tv_factory_detail_content).setText(mUenterser?.content)
        findViewById<TextView>(R.id.tv_factory_detail_content2).setText(mUenterser?.content2)

        findViewById<TextView>(R.id.tv_online_QQ).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PubUtils.callPhone(mUenterser?.tel)
            }
        })
        findViewById<TextView>(R.id.tv_online_Wechat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                PubUtils.callPhone(mUenterser?.mobile)
            }
        })

        // The four grid blocks that follow share one pattern. An adapter is built over one of the
        // bean's lists, and tapping an item gathers the pic of every entry in list order, then
        // opens PreviewUrlActivity at the tapped position. Because the order matches, position 2
        // in a five-item grid opens the third of five URLs.
        val honorList = mUenterser?.honorList
        // An empty list skips the block and leaves the grid without an adapter. The !! expects the
        // list to be present whenever mUenterser is.
        if (mUenterser != null && honorList!!.size > 0) {
            val honorListAdapter = HonorListAdapter(honorList)
            findViewById<NoScrollGridView>(R.id.nsg_factory_detail_honor).setAdapter(honorListAdapter)
            findViewById<NoScrollGridView>(R.id.nsg_factory_detail_honor).setOnItemClickListener { parent, view, position, id ->
                var urls = arrayListOf<String?>()
                for (url in mUenterser?.honorList!!) {
                    urls.add(url.pic)
                }
                startActivity(Intent(mContext, PreviewUrlActivity::class.java)
                        .putExtra(PreviewUrlActivity.PIC_DATE, urls)
                        .putExtra(PreviewUrlActivity.PIC_INDEX, position))

            }

        }
        // Same pattern as the honor grid, for caseList.
        val caseList = mUenterser?.caseList
        if (mUenterser != null && caseList!!.size > 0) {
            val caseAdapter = CaseAdapter(caseList)
            findViewById<NoScrollGridView>(R.id.nsg_factory_detail_case_list).setAdapter(caseAdapter)
            findViewById<NoScrollGridView>(R.id.nsg_factory_detail_case_list).setOnItemClickListener { parent, view, position, id ->
                var urls = arrayListOf<String?>()
                for (url in mUenterser?.caseList!!) {
                    urls.add(url.pic)
                }
                startActivity(Intent(mContext, PreviewUrlActivity::class.java)
                        .putExtra(PreviewUrlActivity.PIC_DATE, urls)
                        .putExtra(PreviewUrlActivity.PIC_INDEX, position))
            }

        }
        // Same pattern as the honor grid, for aboutList.
        val aboutList = mUenterser?.aboutList
        if (mUenterser != null && aboutList!!.size > 0) {
            val aboutUsAdapter = AboutUsAdapter(aboutList)
            findViewById<NoScrollGridView>(R.id.nsg_factory_detail_about_us).setAdapter(aboutUsAdapter)
            findViewById<NoScrollGridView>(R.id.nsg_factory_detail_about_us).setOnItemClickListener { parent, view, position, id ->
                var urls = arrayListOf<String?>()
                for (url in mUenterser?.aboutList!!) {
                    urls.add(url.pic)
                }
                startActivity(Intent(mContext, PreviewUrlActivity::class.java)
                        .putExtra(PreviewUrlActivity.PIC_DATE, urls)
                        .putExtra(PreviewUrlActivity.PIC_INDEX, position))
            }

        }

        // Same pattern as the honor grid, for wechatList. This branch also scrolls the page back
        // to the top after the grid is filled.
        val wechatList = mUenterser?.wechatList
        if (mUenterser != null && wechatList!!.size > 0) {
            val wecharAdapter = WecharAdapter(wechatList)
            findViewById<NoScrollGridView>(R.id.nsg_factory_detail_wechar_list).setAdapter(wecharAdapter)
            // FOCUS_BACKWARD makes fullScroll jump to the top of the ScrollView. It runs only when
            // the wechat list is non-empty.
            findViewById<ScrollView>(R.id.sclv_factory_detail).fullScroll(View.FOCUS_BACKWARD)
            findViewById<NoScrollGridView>(R.id.nsg_factory_detail_wechar_list).setOnItemClickListener { parent, view, position, id ->
                var urls = arrayListOf<String?>()
                for (url in mUenterser?.wechatList!!) {
                    urls.add(url.pic)
                }
                startActivity(Intent(mContext, PreviewUrlActivity::class.java)
                        .putExtra(PreviewUrlActivity.PIC_DATE, urls)
                        .putExtra(PreviewUrlActivity.PIC_INDEX, position))
            }

        }

        // The collect button shows only when the type extra is non-zero; the extra defaults to 0
        // when absent. The login check below runs afterwards, so a logged-out user never sees the
        // button.
        if (intent.getIntExtra(Constants.FACTORYDETAILACTIVITY_TYPE, 0) != 0) {
            findViewById<TextView>(R.id.tv_detail_collect).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_detail_collect).visibility = View.GONE
        }
        if (SApplication.getInstance().userLogIn == null) {
            findViewById<TextView>(R.id.tv_detail_collect).visibility = View.GONE
        }
        // The listener is attached even when the button is hidden, so it has effect only while the
        // button is visible.
        findViewById<TextView>(R.id.tv_detail_collect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                addCollect()
            }
        })
        // Any non-empty isCollected value counts as collected and restyles the button. The button
        // stays clickable, so tapping it calls addCollect again.
        if (!TextUtils.isEmpty(mUenterser?.isCollected)) {
            findViewById<TextView>(R.id.tv_detail_collect).text = "已收藏"
            findViewById<TextView>(R.id.tv_detail_collect).setTextColor(ContextCompat.getColor(mContext!!, R.color.color_ff951b))
            findViewById<TextView>(R.id.tv_detail_collect)
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buying_collect_true, 0, 0, 0)
        }

        // Starts the asynchronous product request; the grid and the load-more visibility are set
        // only when the response arrives.
        getProducts()

        findViewById<TextView>(R.id.tv_factory_detail_load_more).setOnClickListener(this)
        // When the logged-in user's first list entry has the same userID as the supplier, the
        // ll_menu bar is hidden, so users cannot order from or chat with themselves through it.
        if (SApplication.getInstance().userLogIn != null) {
            val userBean = SApplication.getInstance().getUserLogIn()
            if (mUenterser?.userID == userBean.getList().get(0).getUserID()) {
                findViewById<LinearLayout>(R.id.ll_menu).setVisibility(View.GONE)
            }
        }

        // Ordering has three outcomes: logged out goes to LoginActivity; the same userID shows a
        // toast; any other user opens OrderBillInfoActivity.open3 with the supplier's userID.
        findViewById<Button>(R.id.btn_shopping_cart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                if (SApplication.getInstance().userLogIn == null) {
                    goActivity(LoginActivity::class.java)
                } else {
                    if (mUenterser?.userID != SApplication.getInstance().userLogIn.list[0].userID) {
                        OrderBillInfoActivity.open3(mContext!!, mUenterser!!.userID)
                    } else {
                        ToastUtils.showToast("不支持和自己下单!")
                    }

                }
            }
        })
        // Chat follows the same login and self checks as ordering, then opens a RongIM private
        // chat with the supplier's userID as target and their name as title.
        findViewById<Button>(R.id.btn_communication).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (SApplication.getInstance().userLogIn == null) {
                    goActivity(LoginActivity::class.java)
                } else {
                    if (mUenterser?.userID != SApplication.getInstance().userLogIn.list[0].userID) {
                        RongIM.getInstance().startPrivateChat(this@FactoryDetailActivity,
                                mUenterser?.userID, mUenterser?.name)
                    } else {
                        ToastUtils.showToast("不支持和自己聊天!")
                    }

                }

            }
        })


    }


    /**
     * Posts a collect request for the supplier and shows the loading view until either callback
     * dismisses it. Success switches the button to the collected look: orange text and filled
     * icon. On failure, status code "2" switches it back to the uncollected look (grey text, empty
     * icon); any other code only shows errMsg.
     */
    private fun addCollect() {
        mLoadingView?.show()
        HttpManager.setShopCollection(mUenterser?.userID, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                findViewById<TextView>(R.id.tv_detail_collect).text = "已收藏"
                findViewById<TextView>(R.id.tv_detail_collect).setTextColor(ContextCompat.getColor(mContext!!, R.color.color_ff951b))
                findViewById<TextView>(R.id.tv_detail_collect)
                        .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buying_collect_true, 0, 0, 0)
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                mLoadingView?.dismiss()
                when (statusCode) {
                    "2" -> {
                        findViewById<TextView>(R.id.tv_detail_collect).text = "收藏"
                        findViewById<TextView>(R.id.tv_detail_collect).setTextColor(ContextCompat.getColor(mContext!!, R.color.color_737373))
                        findViewById<TextView>(R.id.tv_detail_collect)
                                .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buying_collect_false, 0, 0, 0)
                    }
                    else -> {
                        ToastUtils.showToast(errMsg)
                    }
                }
            }

        })
    }

    /**
     * Only tv_factory_detail_load_more is registered with this listener, so it is the only id
     * handled.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_factory_detail_load_more -> {
                // Opens SpecialsActivity with an empty product type, the supplier's userID as
                // S_ID, SPECIAL_TYPE 1 and the whole bean. This hands paging over to that screen.
                var bundle = Bundle()
                bundle.putString(Constants.PRODUCTTYPEID, "")
                bundle.putString(Constants.S_ID, mUenterser?.userID)
                bundle.putInt(Constants.SPECIAL_TYPE, 1)
                // A null mUenterser passes through as null.
                bundle.putParcelable(Constants.USER_BEAN, mUenterser)
                goActivity(SpecialsActivity::class.java, bundle)
            }
        }
    }

    /**
     * Requests products of the supplier's userID; every other filter is passed as an empty string.
     * The loading view is dismissed on both success and failure.
     */
    private fun getProducts() {
        mLoadingView?.show()
        HttpManager.getProducts(pageSize, pageIndex, "", "", mUenterser?.userID, "", object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                mainIndex = JSON.parseObject(response, Products::class.java)
                // Load-more is hidden when the page returns fewer than 6 entries, a literal that
                // matches pageSize. For example, 4 results hide it, while exactly 6 keep it
                // visible even if no further products exist.
                if (mainIndex!!.list.size < 6) {
                    findViewById<TextView>(R.id.tv_factory_detail_load_more).visibility = View.GONE
                }
                // A new FactoryAdapter is created on each success. The adapter takes non-null
                // arguments, so both mUenterser and mainIndex must be set by this point.
                findViewById<NoScrollGridView>(R.id.nsg_factory_detail)
                        .setAdapter(FactoryAdapter(mUenterser!!, mainIndex!!.list, supportFragmentManager))
                // After the grid is filled, the page is scrolled to the top and focus is moved
                // onto the banner image at the head of the page.
                findViewById<ScrollView>(R.id.sclv_factory_detail).fullScroll(View.FOCUS_BACKWARD)
                findViewById<ImageView>(R.id.iv_factory_banner).setFocusable(true)
                findViewById<ImageView>(R.id.iv_factory_banner).setFocusableInTouchMode(true)
                findViewById<ImageView>(R.id.iv_factory_banner).requestFocus()
            }

            // On failure, the grid keeps whatever adapter it had, so nothing is bound on the first
            // load.
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }


    /**
     * Binds product rows for the supplier's grid. It keeps the supplier bean so add-to-cart can
     * attach it to a product, and the fragment manager so it can show EdtDialog.
     */
    internal class FactoryAdapter(var mUenterser: Uenterser.ListBean, var mList: List<Products.ListBean>,
                                  var supportFragmentManager: FragmentManager) : BaseAdapter() {

        /**
         * The position doubles as the item id, since the list has no stable ids here.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItem(position: Int): Products.ListBean {
            return mList[position]
        }

        override fun getCount(): Int {
            return mList.size
        }

        /**
         * Uses the view-holder pattern: a row is inflated once, its holder is stored in the tag,
         * and recycled rows reuse that holder instead of looking up views again. Inflating with a
         * null root is what the lint suppression covers.
         */
        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var holder: ViewHolder
            var rvView: View
            if (convertView == null) {
                rvView = LayoutInflater.from(parent?.context).inflate(R.layout.item_factory_detail, null)

                holder = ViewHolder(rvView)
                rvView.tag = holder

            } else {
                rvView = convertView
                holder = rvView.tag as ViewHolder
            }
            holder.mTvTitle?.text = getItem(position).productName
            // The price is shown with a "¥" prefix joined directly to the price value.
            holder.mTvPrice?.text = "¥"+getItem(position).price
            Glide.with(parent?.context).load(getItem(position)?.pic)
                    .into(holder.mIvHonnor)
            // Both branches set visibility because rows are recycled; setting only the visible
            // case would leave badges on reused non-VIP rows.
            if (getItem(position)?.isVip == 1) {
                holder.mtvIsVip?.visibility = View.VISIBLE
            } else {
                holder.mtvIsVip?.visibility = View.GONE
            }

            // Listeners are reassigned on every bind, so the captured position always matches the
            // row's current item. Tapping the image previews the whole product list starting at
            // that position.
            holder.mIvHonnor?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val urls = arrayListOf<String?>()
                    for (url in mList) {
                        urls.add(url.pic)
                    }

                    parent?.context?.startActivity(Intent(parent?.context, PreviewUrlActivity::class.java)
                            .putExtra(PreviewUrlActivity.PIC_DATE, urls)
                            .putExtra(PreviewUrlActivity.PIC_INDEX, position))
                }
            })
            // Before the auth check, the tapped product is given the supplier bean through
            // setListBean, so the dialog receives both.
            holder.mIvAddShop?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var product: Products.ListBean = getItem(position)
                    product.setListBean(mUenterser)
                    getUserInfo(product)
                }
            })

            return rvView
        }

        /**
         * Requests the auth state for the product's userID, with "0" passed as the second
         * argument. If isauth is 1 nothing opens; any other value shows EdtDialog for the product.
         * A non-empty authmsg is shown as a toast in either case.
         */
        private fun getUserInfo(product: Products.ListBean) {
            val userID = product?.userID
            HttpManager.getUserAuthState(userID, "0", object : NetCallback() {
                override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                    val userAuthState = JSON.parseObject(response, UserAuthState::class.java)
                    when (userAuthState.isauth) {
                        1 -> {
                        }
                        else -> {
                            EdtDialog.getEdtDialog(product).show(supportFragmentManager)
                        }
                    }
                    if (!TextUtils.isEmpty(userAuthState.authmsg)) {
                        ToastUtils.showToast(userAuthState.authmsg)
                    }
                }
            })
        }

        /**
         * Caches the five views of one inflated row. The safe casts leave a field null when its id
         * is missing from the layout, which is why getView reaches them through safe calls.
         */
        internal class ViewHolder(rvView: View) {

            var mIvHonnor: ImageView? = null
            var mIvAddShop: ImageView? = null
            var mTvPrice: TextView? = null
            var mTvTitle: TextView? = null
            var mtvIsVip: TextView? = null

            init {
                mIvHonnor = rvView.findViewById<View>(R.id.iv_log) as? ImageView
                mTvTitle = rvView.findViewById<View>(R.id.tv_title) as? TextView
                mTvPrice = rvView.findViewById<View>(R.id.tv_price) as? TextView
                mIvAddShop = rvView.findViewById<View>(R.id.ic_add_shop) as? ImageView
                mtvIsVip = rvView.findViewById<View>(R.id.tv_isVip) as? TextView
            }

        }


    }
}
