/*
 * Shows a two-column grid of products fetched page by page from HttpManager.getProducts, either as
 * a special zone (mType 0) or as a product display (mType 1, which retitles the bar and sends
 * isVip "0"). initBasic reads the launch extras, builds the adapter and its tap handlers, and sets
 * up pull-to-refresh; initView then attaches the adapter and asks for page 1. Paging state lives
 * in pageIndex: load-more raises it, pull-to-refresh resets it to 1, and a failed page lowers it
 * back. Taps on a product preview the loaded pictures, open the owning shop through getUserInfo,
 * or open EdtDialog when the launching intent carried a shop.
 */
package com.velberen.supertesco.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.activities.factory.FactoryDetailActivity
import com.velberen.supertesco.adapter.ProductsAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.dialog.EdtDialog
import com.velberen.supertesco.img.PreviewUrlActivity
import com.velberen.supertesco.modle.Products
import com.velberen.supertesco.modle.Uenterser
import com.velberen.supertesco.modle.UserLogIn
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.fendadex.hokhttp.net.core.ResponseBean

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_specials.*

/**
 * 专题专区
 */
class SpecialsActivity : AbsActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    // Built in initBasic and null before it, so initView, load-more and the response handlers
    // depend on initBasic having run first.
    var mAdapter: ProductsAdapter? = null
    // The adapter calls this once the grid scrolls to its end, as bound in initView. The page
    // number is raised before the request, so getProducts appends the result rather than replacing
    // the list.
    override fun onLoadMoreRequested() {
        pageIndex++
        getProducts()
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        initShare()
        productTypeID = intent.getStringExtra(Constants.PRODUCTTYPEID)
        sID = intent.getStringExtra(Constants.S_ID)
        mType = intent.getIntExtra(Constants.SPECIAL_TYPE, 0)
        // Product display mode. isVip is set here, before initView's first request, so page 1 is
        // already fetched with "0".
        if (mType == 1) {
            (mToolbar?.findViewById<View>(R.id.tv_bar_title) as? TextView)?.text = "产品展示"
            isVip = "0"
        }
        mAdapter = ProductsAdapter(mType)
        mAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            if (mType == 1) {
                val list = ArrayList<String>()
                for (products in mAdapter!!.data) {
                    list.add(products.pic)
                }
                mContext?.startActivity(
                    Intent(mContext, PreviewUrlActivity::class.java)
                        .putExtra(PreviewUrlActivity.PIC_DATE, list)
                        .putExtra(PreviewUrlActivity.PIC_INDEX, i)
                )
            } else if (mType == 0) {
                getUserInfo(mAdapter?.data?.get(i)?.userID)
            }
        }
        // Only FactoryDetailActivity sends the shop; the other launchers send none.
        val parcelableExtra: Parcelable? = intent.getParcelableExtra(Constants.USER_BEAN)
        // The safe cast gives null when the extra is missing or of another type. A null here sends
        // the add-to-cart tap to the shop page instead of the dialog.
        var userBean = parcelableExtra as? Uenterser.ListBean
        mAdapter!!.setOnItemChildClickListener (
            { adapter, view, i ->
                when(view.id){
                    R.id.iv_log->{
                        // The preview gets every loaded picture in adapter order plus the tapped
                        // position i, so it opens on the tapped product. Pictures of pages not yet
                        // loaded are not in the list.
                        val list = ArrayList<String>()
                        for (products in mAdapter!!.data) {
                            list.add(products.pic)
                        }
                        startActivity(
                            Intent(mContext, PreviewUrlActivity::class.java)
                                .putExtra(PreviewUrlActivity.PIC_DATE, list)
                                .putExtra(PreviewUrlActivity.PIC_INDEX, i)
                        )
                    }
                    // Without the shop the cart line would have none: open the shop's page first.
                    R.id.ic_add_shop-> if (userBean == null) getUserInfo(mAdapter!!.getItem(i)?.userID) else
                        mAdapter!!.getItem(i)?.run {
                            // Inside run, this is the tapped product. It gets the launching shop
                            // attached and is then handed to EdtDialog.
                            setListBean(userBean)
                            val get = EdtDialog.getEdtDialog(this)
                            get.show(supportFragmentManager)
                        }
                }
            }

            )
        initPull()
    }

    var mType = 0 //0--专题专区。1---产品展示
    override fun initView() {
        rv_specials_list.layoutManager = GridLayoutManager(this, 2) //宫格
        rv_specials_list.adapter = mAdapter
        // Ties onLoadMoreRequested to reaching the end of this RecyclerView.
        mAdapter?.setOnLoadMoreListener(this, rv_specials_list)
        rv_specials_list.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Whole-item taps open the shop only in special zone mode. In product display mode
                // they do nothing here.
                if (mType == 0) {
                    getUserInfo(mAdapter?.data?.get(position)?.userID)
                }
            }
        })
        getProducts()
    }

    // Opens FactoryDetailActivity with the first entry of the returned user list, passed as a
    // Serializable under FACTORYDETAILACTIVITY_DETAIL. If the list is empty, the loading view just
    // closes and the screen stays.
    private fun getUserInfo(userID: String?) {
        mLoadingView?.show()
        HttpManager.getUserinfo(userID, object : NetCallback() {
            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                val user = JSON.parseObject(response, UserLogIn::class.java)
                if (user.list.size > 0) {
                    val bundle = Bundle()
                    bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, user.list[0])
                    mLoadingView?.dismiss()
                    goActivity(FactoryDetailActivity::class.java, bundle)
                }
            }

            override fun onFailure(statusCode: String, errMsg: String, response: String) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }


    private fun initPull() {
        // With this off, the library refreshes when the user releases the pull, not as soon as the
        // header height is reached. The header stays shown while loading.
        ptr_specials.setPullToRefresh(false)
        ptr_specials.setKeepHeaderWhenRefresh(true)

        ptr_specials.setLastUpdateTimeRelateObject(this)
        ptr_specials.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Checks the RecyclerView rather than the given content view, so a pull only
                // starts when the grid is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rv_specials_list, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Resetting to page 1 makes getProducts replace the list instead of appending.
                pageIndex = 1
                getProducts()
            }
        })
    }

    // Query values sent with every getProducts call. pageIndex is 1-based and names the page being
    // requested.
    var pageSize = 10
    var pageIndex = 1
    var keyword = ""
    var isVip = "1" //1--是会员   0---不是会员
    var sID = "" //sID---商铺ID
    var productTypeID = ""
    private fun getProducts() {
        mLoadingView?.show()
        HttpManager.getProducts(pageSize, pageIndex, keyword, isVip, sID, productTypeID, object : NetCallback() {
            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                // Closes the pull header on every response, whichever path started the request.
                ptr_specials.refreshComplete()
                val mainIndex = JSON.parseObject(response, Products::class.java)
                val totalCount = mainIndex.totalCount
                // Whether the page replaces or extends the data depends only on pageIndex when the
                // response arrives.
                if (pageIndex == 1) mAdapter?.replaceData(mainIndex.list) else mAdapter?.addData(mainIndex.list)
                // Paging stops once the loaded count equals the server's totalCount. Example with
                // pageSize 10 and totalCount 25: pages 1 and 2 leave 10 and 20 items and call
                // loadMoreComplete; page 3 brings 25 and calls loadMoreEnd.
                if (mAdapter?.data?.run { size == totalCount } == true) {
                    mAdapter?.loadMoreEnd()
                } else if (totalCount == 0 && mAdapter?.data?.size == totalCount) {
                    mAdapter?.loadMoreEnd() //代表没有数据
                } else {
                    mAdapter?.loadMoreComplete()
                }
                // ll_specials_date is the empty-state view, shown only when nothing is loaded.
                if (mAdapter?.data!!.size <= 0)
                    ll_specials_date.visibility=View.VISIBLE else ll_specials_date.visibility =  View.GONE;

            }

            override fun onFailure(statusCode: String, errMsg: String, response: String) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ptr_specials.refreshComplete()
                // Puts the adapter's load-more footer into its failed state.
                mAdapter?.loadMoreFail()
                // The failed page is asked for again on the next load-more.
                if (pageIndex > 1) pageIndex--
            }
        })
    }

    // Layout holding rv_specials_list, ptr_specials and ll_specials_date, which the synthetic
    // import resolves.
    override fun setView(): Int {
        return R.layout.activity_specials
    }


}
