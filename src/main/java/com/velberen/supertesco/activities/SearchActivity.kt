/*
 * Shows a search screen that lists either factory entries or supply/demand entries from the server
 * for the text in the search box, using one RecyclerView that swaps between two adapters.
 * mSearchTag (1 for factories, 2 for products) decides which adapter is shown, which fetch runs on
 * search, refresh and load-more, and which screen an item tap opens. Each fetch reads the box text
 * and asks for page pageIndex of pageSize items. Page 1 replaces the list and later pages append
 * to it, and load-more ends once the list reaches the server's totalCount. The search button, the
 * keyboard search action, the two tabs and pull-to-refresh all go back to page 1 through
 * searchFactory or searchCommodity.
 */
package com.velberen.supertesco.activities

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.factory.FactoryDetailActivity
import com.velberen.supertesco.activities.special.SpecialInformationDetailActivity
import com.velberen.supertesco.adapter.BuyInfoAdapter
import com.velberen.supertesco.adapter.UenterserAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.BuyInfo
import com.velberen.supertesco.modle.Uenterser
import com.velberen.supertesco.modle.UserLogIn
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.CommonUtil
import com.velberen.supertesco.widget.SearchView
import com.fendadex.hokhttp.net.core.ResponseBean

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 *
 * 模块：搜索界面
 */

class SearchActivity : AbsActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /** 标记==》搜索类型 **/
    var mSearchTag = 1
    /** 一页的数量 **/
    var pageSize: Int = 10
    /** 页数 **/
    var pageIndex: Int = 1
    /** 搜索关键字 **/
    var keyword: String = ""
    /** 供求类型厂商 **/
    var modelType = "0"
    /** 加载厂家列表Adapter **/
    var mUenterserAdapter: UenterserAdapter = UenterserAdapter()
    /** 获取产品列表Adapter **/
    var mAdapter: BuyInfoAdapter = BuyInfoAdapter(0)
    var productTypeID = ""
    var isVip = "1"
    var sID = ""

    /**
     * Wires the back, search and tab buttons, fills the box with the keyword passed under
     * Constants.SEARCH_DATA, and maps the keyboard's search action to goSearch.
     */
    override fun initBasic(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_search_menu_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_menu_search).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_serch_factory).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_serch_commodity).setOnClickListener(this)
        keyword = intent.getStringExtra(Constants.SEARCH_DATA)
        findViewById<SearchView>(R.id.edt_search_menu).setText(keyword)
        findViewById<SearchView>(R.id.edt_search_menu).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    CommonUtil.hideKeyboard(this@SearchActivity, SApplication.getInstance())
                    goSearch()
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // for the action still runs after the search starts.
                return false
            }
        })
    }

    /** 搜索 **/
    private fun goSearch() {
        // The fetch methods read and trim the box text again themselves, so this value is replaced
        // before any request is sent.
        keyword = findViewById<SearchView>(R.id.edt_search_menu).text.toString().trim()
        if (mSearchTag == 1) {
            searchFactory()
        } else {
            searchCommodity()
        }
    }

    /**
     * The screen starts in factory mode, with mUenterserAdapter attached and page 1 of factories
     * requested straight away.
     */
    override fun initView() {
        initPull()
        findViewById<RecyclerView>(R.id.rc_sercch).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_sercch).adapter = mUenterserAdapter
        // Only the factory adapter gets its load-more listener here; mAdapter gets its listener in
        // searchCommodity each time it is shown.
        mUenterserAdapter.setOnLoadMoreListener(this, findViewById(R.id.rc_sercch))
        getUenterserlist()
        // One touch listener serves both adapters, and mSearchTag picks which adapter's data the
        // tapped position indexes.
        findViewById<RecyclerView>(R.id.rc_sercch).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (mSearchTag == 1) {
                    val bean: Uenterser.ListBean? = mUenterserAdapter.data.get(position)
                    // Entries without a url open the native factory detail with the whole bean
                    // serialized. Entries with a url open WebActivity with that url, the name as
                    // title and the userID as shop id.
                    if (TextUtils.isEmpty(bean?.url)) {
                        val bundle = Bundle()
                        bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, bean)
                        goActivity(FactoryDetailActivity::class.java,bundle)
                    } else {
                        val bundle = Bundle()
                        bundle.putString(WebActivity.URL, bean?.url)
                        bundle.putString(WebActivity.TITLE, bean?.name)
                        bundle.putString(WebActivity.SHOP_ID, bean?.userID)
                        goActivity(WebActivity::class.java,bundle)
                    }
                } else {
                    val bundle = Bundle()
                    // Product taps pass only the entry's id, as a string, to the detail screen.
                    bundle.putString(Constants.BUYING_DETAIL_ID, mAdapter.data.get(position).id.toString())
                    goActivity(SpecialInformationDetailActivity::class.java,bundle)
                }
            }
        })
        // Child-view clicks branch on mSearchTag like item taps, but the web branch here passes no
        // SHOP_ID.
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                if (mSearchTag == 1) {
                    val bean: Uenterser.ListBean? = mUenterserAdapter.data.get(i)
                    if (TextUtils.isEmpty(bean?.url)) {
                        val bundle = Bundle()
                        bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, bean)
                        goActivity(FactoryDetailActivity::class.java,bundle)
                    } else {
                        val bundle = Bundle()
                        bundle.putString(WebActivity.URL, bean?.url)
                        bundle.putString(WebActivity.TITLE, bean?.name)
                        goActivity(WebActivity::class.java,bundle)
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putString(Constants.BUYING_DETAIL_ID, mAdapter.data.get(i).id.toString())
                    goActivity(SpecialInformationDetailActivity::class.java,bundle)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_search_menu_left -> {
                finish()
            }
            R.id.tv_menu_search -> {
                goSearch()
            }
            // The factory tab sets the tag itself and highlights its own label before reloading
            // page 1.
            R.id.tv_serch_factory -> {
                mSearchTag = 1
                findViewById<TextView>(R.id.tv_serch_commodity).setTextColor(ContextCompat.getColor(mContext!!, R.color.color_333))
                findViewById<TextView>(R.id.tv_serch_factory).setTextColor(ContextCompat.getColor(mContext!!, R.color.color_3ea4ff))
                searchFactory()
            }
            // This tab does not touch mSearchTag here; searchCommodity sets it to 2.
            R.id.tv_serch_commodity -> {
                findViewById<TextView>(R.id.tv_serch_factory).setTextColor(ContextCompat.getColor(mContext!!, R.color.color_333))
                findViewById<TextView>(R.id.tv_serch_commodity).setTextColor(ContextCompat.getColor(mContext!!, R.color.color_3ea4ff))
                searchCommodity()
            }


        }
    }

    /** 展示供求 **/
    private fun searchCommodity() {
        // Setting the tag inside this method means every path into it (tab, goSearch, refresh)
        // switches the screen into product mode.
        mSearchTag = 2
        keyword = findViewById<SearchView>(R.id.edt_search_menu).text.toString()
        // Swapping the adapter shows mAdapter's existing data at once; the page-1 replacement only
        // arrives with the response.
        findViewById<RecyclerView>(R.id.rc_sercch).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rc_sercch).setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
        mAdapter.notifyDataSetChanged()
        mAdapter.setOnLoadMoreListener(this, findViewById(R.id.rc_sercch))
        // Resetting to 1 makes the success handler replace the list instead of appending to the
        // old results.
        pageIndex = 1
        getProducts()
    }

    /** 展示厂家 **/
    private fun searchFactory() {
        keyword = findViewById<SearchView>(R.id.edt_search_menu).text.toString()
        findViewById<RecyclerView>(R.id.rc_sercch).adapter = mUenterserAdapter
        // The factory list uses color_bg behind its items, while the product list uses white.
        findViewById<RecyclerView>(R.id.rc_sercch).setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.color_bg))
        mUenterserAdapter.notifyDataSetChanged()
        // Same page reset as for products, so a new keyword never appends to earlier factory
        // results.
        pageIndex = 1
        getUenterserlist()
    }

    /** 下拉刷新初始化 **/
    private fun initPull() {
        // With pull-to-refresh off, the refresh starts when the user releases the pull, not as
        // soon as the pull passes the header height.
        findViewById<PtrClassicFrameLayout>(R.id.ptr_search).setPullToRefresh(false)
        findViewById<PtrClassicFrameLayout>(R.id.ptr_search).setKeepHeaderWhenRefresh(true)
        findViewById<PtrClassicFrameLayout>(R.id.ptr_search).setLastUpdateTimeRelateObject(this)
        findViewById<PtrClassicFrameLayout>(R.id.ptr_search).setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Checks the RecyclerView, not the content view passed in, so a pull only
                // refreshes when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, findViewById<RecyclerView>(R.id.rc_sercch), header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                pageIndex = 1
                if (mSearchTag == 1) {
                    searchFactory()
                } else {
                    searchCommodity()
                }
            }
        })
    }

    /**
     * 加载分页
     */
    override fun onLoadMoreRequested() {
        // The page number is raised before the fetch, and the failure handlers lower it again.
        pageIndex ++
        if (mSearchTag == 1) {
            getUenterserlist()
        } else if (mSearchTag == 2){
            getProducts()
        }
    }

    /**
     * 获取所有供求信息
     */
    private fun getProducts() {
        keyword = findViewById<SearchView>(R.id.edt_search_menu).text.toString().trim()
        mLoadingView?.show()
        HttpManager.getSaleInfo(pageSize, pageIndex, keyword, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // refreshComplete runs on every success, so the refresh header collapses whether
                // or not the fetch came from a pull.
                findViewById<PtrClassicFrameLayout>(R.id.ptr_search).refreshComplete()
                val databean = JSON.parseObject<BuyInfo>(response, BuyInfo::class.java)
                if (pageIndex == 1) {
                    mAdapter.replaceData(databean.list)
                } else {
                    mAdapter.addData(databean.list)
                }
                // The end is reached when the list holds totalCount items. With totalCount 23 and
                // pageSize 10, pages 1 and 2 leave 10 and 20 items, so loading continues, and page
                // 3 adds 3 to reach 23 and ends. When the server reports 0, the end is reached
                // once the whole list came from this single response.
                if (mAdapter.data.size == databean.totalCount
                        || (databean.totalCount == 0 && mAdapter.data.size == databean.list.size)) {
                    mAdapter.loadMoreEnd()
                    // Every fetch reads the box again, so clearing this field does not change the
                    // next request.
                    keyword = ""
                } else {
                    mAdapter.loadMoreComplete()
                }
                // The empty-state view shows only when the adapter holds no items after the
                // update.
                if (mAdapter.data.size > 0) {
                    findViewById<LinearLayout>(R.id.ll_serch_no_date).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_serch_no_date).visibility = View.VISIBLE
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                // The refresh header and the load-more footer are both released on failure, so
                // neither stays in its loading state.
                findViewById<PtrClassicFrameLayout>(R.id.ptr_search).refreshComplete()
                mAdapter.loadMoreFail()
                // The failed page is asked for again on the next load-more.
                if (pageIndex > 1) pageIndex--
            }
        })
    }

    /**
     * 获取所有厂家
     */
    private fun getUenterserlist() {
        // The keyword is trimmed here, so leading or trailing spaces never reach the request even
        // though searchFactory stores the untrimmed text.
        keyword = findViewById<SearchView>(R.id.edt_search_menu).text.toString().trim()
        mLoadingView?.show()
        // Besides the paging values and keyword, the request carries modelType ("0" as
        // initialised) and an empty string.
        HttpManager.getUenterserlist(pageSize, pageIndex, keyword, modelType, "", object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                findViewById<PtrClassicFrameLayout>(R.id.ptr_search).refreshComplete()
                val databean: Uenterser = JSON.parseObject<Uenterser>(response, Uenterser::class.java)
                if (pageIndex == 1) {
                    mUenterserAdapter.replaceData(databean.list)
                } else {
                    mUenterserAdapter.addData(databean.list)
                }
                // Same end rule as for products, applied to the factory adapter's item count.
                if (mUenterserAdapter.data.size == databean.totalCount
                        || (databean.totalCount == 0 && mUenterserAdapter.data.size == databean.list.size)) {
                    mUenterserAdapter.loadMoreEnd()
                    keyword = ""
                } else {
                    mUenterserAdapter.loadMoreComplete()
                }
                if (mUenterserAdapter.data.size > 0) {
                    findViewById<LinearLayout>(R.id.ll_serch_no_date).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_serch_no_date).visibility = View.VISIBLE
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                findViewById<PtrClassicFrameLayout>(R.id.ptr_search).refreshComplete()
                mUenterserAdapter.loadMoreFail()
                // For example, if page 3 fails, pageIndex drops back to 2, and the next load-more
                // raises it to 3 again. Page 1 is never lowered below 1.
                if (pageIndex > 1) pageIndex--
            }
        })
    }


    /**
     * The activity supplies no Toolbar to the base class.
     */
    override fun initToolbar(): Toolbar? {
        return null
    }

    /**
     * Loads a user by id and, if the response list is non-empty, opens the factory detail with its
     * first entry as a Uenterser.ListBean. An empty list only dismisses the loading view.
     */
    private fun getUserInfo(userID: String) {
        mLoadingView?.show()
        HttpManager.getUserinfo(userID, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                val userLogInBean = JSON.parseObject((response), UserLogIn::class.java)
                if (userLogInBean.list.size > 0) {
                    val bundle = Bundle()
                    val bean: Uenterser.ListBean? = userLogInBean.list.get(0)
                    bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, bean)
                    mLoadingView?.dismiss()
                    goActivity(FactoryDetailActivity::class.java,bundle)

                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    /**
     * Supplies the layout resource that holds every view this activity looks up by id.
     */
    override fun setView(): Int {
        return R.layout.activity_search
    }
}
