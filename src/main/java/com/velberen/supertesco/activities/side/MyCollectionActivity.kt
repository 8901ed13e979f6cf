/*
 * Shows the user's saved items in a single list, switching between four collection kinds through a
 * tab bar, a search box and pull-to-refresh. The typeID field decides both the request and the
 * adapter: kinds 1 and 2 go through favorites() into mAdapter, and kinds 3 and 4 go through
 * shopFavorites() into mShopFavoritesAdapter, which take turns on the same RecyclerView. The
 * pageIndex, pageSize and keyword fields are shared paging state. Fresh loads start from page 1,
 * load-more listeners advance the page, and failed requests step it back. Item taps and the header
 * button also read typeID to choose which detail, web or publishing screen to open.
 */
package com.velberen.supertesco.activities.side

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.WebActivity
import com.velberen.supertesco.activities.buyin.AddbuyinfoActivity
import com.velberen.supertesco.activities.buyin.BuyingDetailActivity
import com.velberen.supertesco.activities.factory.FactoryDetailActivity
import com.velberen.supertesco.activities.special.ReleaseSpecialsActivity
import com.velberen.supertesco.activities.special.SpecialInformationDetailActivity
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.adapter.BuyInfoAdapter
import com.velberen.supertesco.adapter.UenterserAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.BuyInfo
import com.velberen.supertesco.modle.Uenterser
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.CommonUtil
import com.velberen.supertesco.utils.log.LogUtils
import com.fendadex.hokhttp.net.core.ResponseBean

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_my_collection.*

class MyCollectionActivity : AbsActivity(), View.OnClickListener {

    // Page size sent with every request. The tab handler resets it to 10, and nothing else changes
    // it.
    var pageSize: Int = 10
    // One-based page number shared by both fetchers. A value of 1 makes a response replace the
    // adapter's rows, and any higher value makes it append them.
    var pageIndex: Int = 1
    // The fetchers overwrite this from the search box at the start of each request, so the box's
    // text, not this field, is what gets sent.
    var keyword: String = ""
    var typeID: Int = 1//1 求购信息 2 特价信息 3 厂家网店 4 入驻厂家

    // Backs kinds 1 and 2, whose rows are cast to BuyInfo.ListBean on click. While the other
    // adapter is attached it keeps its old rows until the next page-1 load replaces them.
    var mAdapter = BuyInfoAdapter(0)
    // Backs kinds 3 and 4, whose rows are Uenterser.ListBean.
    var mShopFavoritesAdapter = UenterserAdapter()

    override fun initBasic(savedInstanceState: Bundle?) {

        // Tab labels are the keys that onTabSelected compares against, so renaming a label here
        // also needs the matching string changed there. Tab index 2 maps to kind 4 and index 3
        // maps to kind 3.
        tb_my_collection_menu.addTab(tb_my_collection_menu.newTab().setText("求购信息"))
        tb_my_collection_menu.addTab(tb_my_collection_menu.newTab().setText("特价信息"))
        tb_my_collection_menu.addTab(tb_my_collection_menu.newTab().setText("入驻厂家"))
        tb_my_collection_menu.addTab(tb_my_collection_menu.newTab().setText("厂家网店"))

        initShare()
        initPull()

        // Defaults to kind 1 when the extra is absent. Only kinds 1 and 2 get a tab preselected
        // here.
        typeID = intent.getIntExtra(Constants.COLLECTION_TYPE, 1)
        when (typeID) {
            1 -> {
                tb_my_collection_menu.getTabAt(0)?.select()
                favorites()
            }
            2 -> {
                tb_my_collection_menu.getTabAt(1)?.select()
                favorites()
            }
        }

        // The listener is attached after the preselection above, so that select() call does not
        // trigger a load through it.
        tb_my_collection_menu.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                LogUtils.e(tab?.text)
                // Paging is reset and the search box is cleared before fetching, because the
                // fetchers read the keyword from the box and would otherwise carry the old search
                // into the new kind.
                pageSize = 10
                pageIndex = 1
                keyword = ""
                tv_collection_infomation_search.setText("")
                if (tab?.text == "求购信息") {
                    typeID = 1
                    rc_collection_infomatio.adapter = mAdapter
                    // List kinds get a white background and shop kinds get color_f3f3f3. Each
                    // branch also swaps which adapter the RecyclerView shows.
                    rc_collection_infomatio.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
                    favorites()
                } else if (tab?.text == "特价信息") {
                    rc_collection_infomatio.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
                    typeID = 2
                    rc_collection_infomatio.adapter = mAdapter
                    favorites()
                } else if (tab?.text == "入驻厂家") {
                    rc_collection_infomatio.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.color_f3f3f3))
                    typeID = 4
                    rc_collection_infomatio.adapter = mShopFavoritesAdapter
                    shopFavorites()
                } else if (tab?.text == "厂家网店") {
                    rc_collection_infomatio.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.color_f3f3f3))
                    typeID = 3
                    rc_collection_infomatio.adapter = mShopFavoritesAdapter
                    shopFavorites()
                }
            }

        })

        tv_collection_infomation_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // Only the keyboard's search action triggers a query. Returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtil.hideKeyboard(this@MyCollectionActivity, SApplication.getInstance())
                    keyword = tv_collection_infomation_search.text.toString().trim()
                    pageIndex = 1
                    // Kinds 3 and 4 are shop collections and use the shop endpoint. Every other
                    // kind goes to favorites().
                    if (typeID == 3 || typeID == 4) {
                        shopFavorites()
                    } else {
                        favorites()
                    }
                }
                return false
            }
        })


        ll_collection_infomatio.setOnClickListener(this)
        rc_collection_infomatio.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // Position indexes into whichever adapter matches typeID, which the tab handler
                // keeps in step with the attached adapter.
                when (typeID) {
                    1 -> {
                        val bundle = Bundle()
                        bundle.putString(Constants.BUYING_DETAIL_ID, (mAdapter.data[position] as BuyInfo.ListBean).id.toString())
                        goActivity(BuyingDetailActivity::class.java, bundle)
                    }
                    2 -> {
                        val bundle = Bundle()
                        bundle.putString(SpecialInformationDetailActivity.ID, (mAdapter.data[position] as BuyInfo.ListBean).id.toString())
                        goActivity(SpecialInformationDetailActivity::class.java, bundle)
                    }
                    3, 4 -> {
                        val shopListBean: Uenterser.ListBean? = mShopFavoritesAdapter.data[position]

                        // A shop without a url opens the native detail screen with the whole bean.
                        // A shop with a url opens in WebActivity titled with the shop name.
                        if (TextUtils.isEmpty(shopListBean?.url)) {
                            when (typeID) {
                                3 -> {
                                    val bundle = Bundle()
                                    bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, shopListBean)
                                    goActivity(FactoryDetailActivity::class.java, bundle)
                                }
                                4 -> {
                                    val bundle = Bundle()
                                    bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, shopListBean)
                                    goActivity(FactoryDetailActivity::class.java, bundle)
                                }
                            }
                        } else {
                            val bundle = Bundle()
                            bundle.putString(WebActivity.URL, shopListBean?.url)
                            bundle.putString(WebActivity.TITLE, shopListBean?.name)
                            // Only typeID 3 (厂家网店) pages get share settings: share type 2, the shop
                            // share URL from the app's base info, and a fixed title.
                            if (typeID != 3) {
                                goActivity(WebActivity::class.java, bundle)
                            } else {
                                bundle.putInt(WebActivity.SHARE_TYPE, 2)
                                bundle.putString(WebActivity.SHARE_UTL, SApplication.getInstance().baseInfo.shareUrlForShop)
                                bundle.putString(WebActivity.SHARE_TITLE, "厂家网店")
                                goActivity(WebActivity::class.java, bundle)
                            }
                        }
                    }
                }
            }
        })

        favorites()
    }

    // Requests one page of shop collections. The server type is typeID - 2, so kind 3 sends "1"
    // and kind 4 sends "2".
    private fun shopFavorites() {
        keyword = tv_collection_infomation_search.text.toString().trim()
        mLoadingView?.show()
        HttpManager.shopFavorites(pageSize, pageIndex, keyword, (typeID - 2).toString(), object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // The pull-to-refresh header is stopped on every response, whether or not a
                // refresh started this request.
                ptr_collection_infomatio.refreshComplete()

                val uenterser = JSON.parseObject(response, Uenterser::class.java)

                if (pageIndex == 1) {
                    mShopFavoritesAdapter.replaceData(uenterser.list)
                } else {
                    mShopFavoritesAdapter.addData(uenterser.list)
                }

                // The paging rule, traced for totalCount 23 and pageSize 10. Page 1 holds 10 rows
                // and page 2 holds 20, so both call loadMoreComplete. Page 3 reaches 23 rows and
                // calls loadMoreEnd. When the server reports totalCount 0, paging ends as soon as
                // the rows held equal the last page's size, which is only true after the first
                // page.
                if (mShopFavoritesAdapter.data.size == 0) {
                    mShopFavoritesAdapter.setEmptyView(R.layout.item_empty)
                } else if (mShopFavoritesAdapter.data.size == uenterser.totalCount || (uenterser.totalCount == 0 && mShopFavoritesAdapter.data.size == uenterser.list.size)) {
                    mShopFavoritesAdapter.loadMoreEnd()
                    keyword = ""
                } else {
                    mShopFavoritesAdapter.loadMoreComplete()
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ptr_collection_infomatio.refreshComplete()
                mShopFavoritesAdapter.loadMoreFail()
                // The failed page is asked for again on the next load-more.
                if (pageIndex > 1) pageIndex--
            }

        })
    }


    // The header button only acts for kinds 1 and 2. Each case opens the matching publishing
    // screen when a user is logged in, and otherwise opens the login screen.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_collection_infomatio -> {
                when (typeID) {
                    1 -> {
                        if (SApplication.getInstance().userLogIn != null) {
                            goActivity(AddbuyinfoActivity::class.java)
                        } else {
                            goActivity(LoginActivity::class.java)
                        }
                    }
                    2 -> {
                        if (SApplication.getInstance().userLogIn != null) {
                            goActivity(ReleaseSpecialsActivity::class.java)
                        } else {
                            // Only kind 2 starts login with a request code, so only its publishing
                            // screen is reopened automatically after login.
                            goActivity(LoginActivity::class.java, Constants.REQUEST_CODE_RELEASE2LOGIN)
                        }
                    }
                }
            }

        }
    }

    override fun setView(): Int {
        return R.layout.activity_my_collection
    }

    // When login returns RESULT_OK for the kind-2 request, the login state is checked again. If
    // the user is logged in, the publishing screen opens. If not, login is started again with the
    // same code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_RELEASE2LOGIN) {
                if (SApplication.getInstance().userLogIn != null) {
                    goActivity(ReleaseSpecialsActivity::class.java)
                } else {
                    goActivity(LoginActivity::class.java, Constants.REQUEST_CODE_RELEASE2LOGIN)
                }
            }
        }
    }


    override fun initView() {
        // mAdapter is the starting adapter, which matches the default kind 1.
        rc_collection_infomatio.layoutManager = LinearLayoutManager(this)
        rc_collection_infomatio.adapter = mAdapter

        // Both adapters register a load-more listener on the same RecyclerView. Each listener
        // advances the shared page and calls its own fetcher, so only the attached adapter's
        // listener should fire.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageIndex += 1
            favorites()
        }, rc_collection_infomatio)


        mShopFavoritesAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageIndex += 1
            shopFavorites()
        }, rc_collection_infomatio)
    }

    private fun initPull() {
        // With pull-to-refresh off, the library starts a refresh when the finger is released past
        // the threshold, not while the user is still pulling.
        ptr_collection_infomatio.setPullToRefresh(false)
        // Keeps the header shown while the refresh request runs. The fetchers hide it again with
        // refreshComplete.
        ptr_collection_infomatio.setKeepHeaderWhenRefresh(true)//刷新头是否保持头部
        ptr_collection_infomatio.setLastUpdateTimeRelateObject(this)
        ptr_collection_infomatio.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // The RecyclerView is checked instead of the content view, so a pull only starts a
                // refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rc_collection_infomatio, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // A refresh reloads page 1 for the current kind, so the response replaces the rows
                // instead of appending them.
                pageIndex = 1
                if (typeID == 1 || typeID == 2) {
                    favorites()
                } else if (typeID == 3 || typeID == 4) {
                    shopFavorites()
                }
            }

        })

    }


    // Requests one page of the list-type collections, passing typeID directly as the server type.
    // It applies the same replace-or-append and end-of-list rules as shopFavorites, but uses
    // mAdapter.
    private fun favorites() {
        keyword = tv_collection_infomation_search.text.toString().trim()
        mLoadingView?.show()
        HttpManager.favorites(pageSize, pageIndex, keyword, typeID.toString(), object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                ptr_collection_infomatio.refreshComplete()

                val buyInfo = JSON.parseObject(response, BuyInfo::class.java)

                if (pageIndex == 1) {
                    mAdapter.replaceData(buyInfo.list)
                } else {
                    mAdapter.addData(buyInfo.list)
                }

                if (mAdapter.data.size == 0) {
                    mAdapter.setEmptyView(R.layout.item_empty)
                } else if (mAdapter.data.size == buyInfo.totalCount || (buyInfo.totalCount == 0 && mAdapter.data.size == buyInfo.list.size)) {
                    mAdapter.loadMoreEnd()
                    keyword = ""
                } else {
                    mAdapter.loadMoreComplete()
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ptr_collection_infomatio.refreshComplete()
                mAdapter.loadMoreFail()
                // The guard keeps pageIndex at 1 or above when the first page fails.
                if (pageIndex > 1) pageIndex--
            }
        })
    }

}
