/*
 * Shows a paged, searchable list of entries for one of four modes chosen by the modelType extra
 * ("0" to "3"), inside a pull-to-refresh frame, with a banner header and, in mode "3", a rotating
 * notice header. initBasic reads the extras and wires sharing, search and row clicks, then starts
 * the header chain. initView attaches the adapter and loads the first page. Search, refresh and
 * load-more all go through getUenterserlist, sharing pageIndex: it is reset to 1 for a fresh list
 * and advanced after each successful page. The headers arrive by chained requests (category ads,
 * then banner, then notices, then the ticker), and mDestroy plus the handler cleanup in onDestroy
 * stop late callbacks from changing the screen.
 */
package com.velberen.supertesco.activities.factory

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.WebActivity
import com.velberen.supertesco.adapter.UenterserAdapter
import com.velberen.supertesco.banner.ADInfo
import com.velberen.supertesco.banner.CycleViewPager
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.AdList
import com.velberen.supertesco.modle.CategoryAdList
import com.velberen.supertesco.modle.NoticeList
import com.velberen.supertesco.modle.Uenterser
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.CommonUtil
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ViewFactory
import com.velberen.supertesco.utils.log.LogUtils
import com.fendadex.hokhttp.net.core.ResponseBean

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_factory_stay.*

class FactoryStayActivity : AbsActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    // Number of rows asked for per request.
    var pageSize = 10
    // One-based page requested next. Search and refresh set it to 1, and each successful response
    // moves it on, so load-more asks for the page after the last one received.
    var pageIndex = 1
    var keyword = ""
    var productTypeID = ""
    // Selects the banner source, share link and row-click target. The "0" default is replaced by
    // the intent extra in initBasic.
    var modelType = "0"
    //轮播
    var mCycleViewPager: CycleViewPager? = null
    // Holds the list rows and the banner and notice header views.
    var mUenterserAdapter = UenterserAdapter()
    // Set only in onDestroy and checked by the asynchronous callbacks before they add headers.
    var mDestroy:Boolean = false
    //公告
    var userList: List<NoticeList.UserListBean>? = null
    // Created lazily in initPlacard and drives the notice ticker.
    var mHandler:Handler? = null
    // Index of the notice shown on the next tick.
    var mStart:Int = 0
    //跑马灯
    var mRunable = Runnable {
        // Each run shows the notice at mStart in the header TextView and stores that index in the
        // view's tag. It then advances mStart and posts message 1, which schedules the next run.
        // With 3 notices the shown index goes 0, 1, 2, 0.
        if (userList == null) return@Runnable
        val tvPlacard = mUenterserAdapter.headerLayout.findViewById<TextView>(R.id.tv_head_placard)
        if (tvPlacard != null) {
            tvPlacard.text = userList!![mStart].title
        }
        tvPlacard?.tag = mStart
        // Wrap-around example: after index 2 of 3 is shown, mStart becomes 3. Since 3 < 4, it is
        // reset to 0.
        mStart++
        if (userList!!.size < mStart + 1) mStart = 0
        // Message 1 makes the handler re-post this runnable 3000 ms later, which keeps the loop
        // going.
        mHandler?.sendEmptyMessage(1)
    }

    // Layout whose views back the synthetic references used below (ptr_factory_stay,
    // rc_factory_stay, tv_factory_stay_search).
    override fun setView(): Int {
        return R.layout.activity_factory_stay
    }

    // Intent extra keys that initBasic reads.
    companion object {
        var TITLE_NAME = "title_name"
        var MODEL_TYPE = "modelType"
        var PRODUCT_TYPE_ID = "productTypeID"
    }

    // initPull runs first so the refresh handler is in place. The extras are read before the share
    // listener and banner requests are set up, because those depend on modelType and
    // productTypeID.
    override fun initBasic(savedInstanceState: Bundle?) {
        initPull()
        val titleName = intent.getStringExtra(TITLE_NAME)
        val tvRight = mToolbar?.findViewById<TextView>(R.id.tv_bar_right)
        modelType = intent.getStringExtra(MODEL_TYPE)
        productTypeID = intent.getStringExtra(PRODUCT_TYPE_ID)
        (mToolbar?.findViewById(R.id.tv_bar_title) as? TextView)?.text =titleName
        tvRight?.text = "分享"
        tvRight?.visibility = View.VISIBLE
        // The share link is the mode's template with "{{_ID_}}" replaced by productTypeID, with
        // platformId appended. Mode "3" uses the supplier link without an id. Any other mode
        // shares nothing.
        tvRight?.setOnClickListener {
            //分享
            val platformId = SApplication.getInstance().platformId
            when(modelType){
                "0" -> {
                    ShareUtils(this@FactoryStayActivity).initShare(SApplication.getInstance().baseInfo.shareUrlForUser.replace("{{_ID_}}", productTypeID) + platformId, "厂家列表", SApplication.getInstance().baseInfo.shareContentForDefault)
                }
                "1" -> {
                    ShareUtils(this@FactoryStayActivity).initShare(SApplication.getInstance().baseInfo.shareUrlForEnter.replace("{{_ID_}}", productTypeID) + platformId, "仓库网店", SApplication.getInstance().baseInfo.shareContentForDefault)
                }
                "2" -> {
                    ShareUtils(this@FactoryStayActivity).initShare(SApplication.getInstance().baseInfo.shareUrlForShop.replace("{{_ID_}}", productTypeID)+platformId,"厂家网店", SApplication.getInstance().baseInfo.shareContentForDefault)
                }
                "3" -> {
                    ShareUtils(this@FactoryStayActivity).initShare(SApplication.getInstance().baseInfo.shareUrlForSupplier + platformId,"全国推广-（免费网店）", SApplication.getInstance().baseInfo.shareContentForDefault)
                }
            }
        }
        // Mode "0" first fetches category ads and passes them to getadlist under "MyShop". Modes
        // "1" to "3" ask for their banner slot directly. Any other value requests no banner and no
        // notices.
        when(modelType) {
            "0" -> {
                //轮播 厂家列表
                getcategoryadlist()
            }
            "1" -> {
                //轮播 入驻厂家
                getadlist("InCome", null)
            }
            "2" -> {
                //轮播 商家列表 MyShop
                getadlist("MyShop", null)
            }
            "3" -> {
                //轮播 网店页面	mysupplier
                getadlist("mysupplier", null)
            }
        }
        //搜索
        tv_factory_stay_search.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Only the search action is consumed (returns true). A search resets pageIndex to 1, so
        // its results replace the current rows.
        tv_factory_stay_search.setOnEditorActionListener { _, actionId, _ ->
            var isOk = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CommonUtil.hideKeyboard(this@FactoryStayActivity,SApplication.getInstance())
                keyword = tv_factory_stay_search.text.toString().trim()
                pageIndex = 1
                getUenterserlist()
                isOk = true
            }
            isOk
        }
        //条目点击
        rc_factory_stay.addOnItemTouchListener(object : OnItemClickListener() {
            // Rows with an empty url open FactoryDetailActivity with the row serialized; mode "2"
            // also passes type 2, and mode "3" does nothing. Rows with a url open WebActivity with
            // share type 4, 1, 2 or 3 for modes "0" to "3".
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mUenterserAdapter.data[position]
                if (TextUtils.isEmpty(item?.url)){
                    when(modelType) {
                        "0" -> {
                            //调转厂家详情
                            val bundle = Bundle()
                            bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, item)
                            goActivity(FactoryDetailActivity::class.java, bundle)
                        }
                        "1" -> {
                            //调转厂家详情
                            val bundle = Bundle()
                            bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, item)
                            goActivity(FactoryDetailActivity::class.java, bundle)
                        }
                        "2" -> {
                            //调转厂家详情
                            val bundle = Bundle()
                            bundle.putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, item)
                            bundle.putInt(Constants.FACTORYDETAILACTIVITY_TYPE, 2) //2商家
                            goActivity(FactoryDetailActivity::class.java, bundle)
                        }
                    }
                }else {
                    val bundle = Bundle()
                    bundle.putString(WebActivity.URL, item?.url)
                    bundle.putString(WebActivity.TITLE, item?.name)
                    when(modelType) {
                        "0" -> {
                            bundle.putInt(WebActivity.SHARE_TYPE, 4)
                            // Only mode "0" fills productTypeID into the share link here; modes
                            // "1" and "2" pass their templates unchanged.
                            bundle.putString(WebActivity.SHARE_UTL, SApplication.getInstance().baseInfo.shareUrlForUser.replace("{{_ID_}}", productTypeID))
                            bundle.putString(WebActivity.SHARE_TITLE, "厂家列表")
                            bundle.putString(WebActivity.SHOP_ID, item.userID)
                            goActivity(WebActivity::class.java, bundle)
                        }
                        "1" -> {
                            bundle.putInt(WebActivity.SHARE_TYPE, 1)
                            bundle.putString(WebActivity.SHARE_UTL, SApplication.getInstance().baseInfo.shareUrlForEnter)
                            bundle.putString(WebActivity.SHARE_TITLE, "入驻厂家")
                            // This mode stores the shop id under Constants.KEY_SHOP_ID, while the
                            // other modes use WebActivity.SHOP_ID.
                            bundle.putString(Constants.KEY_SHOP_ID, item.userID)
                            goActivity(WebActivity::class.java, bundle)
                        }
                        "2" -> {
                            bundle.putInt(WebActivity.SHARE_TYPE, 2)
                            bundle.putString(WebActivity.SHARE_UTL, SApplication.getInstance().baseInfo.shareUrlForShop)
                            bundle.putString(WebActivity.SHARE_TITLE, "厂家网店")
                            bundle.putString(WebActivity.SHOP_ID, item.userID)
                            goActivity(WebActivity::class.java, bundle)
                        }
                        "3" -> {
                            bundle.putInt(WebActivity.SHARE_TYPE, 3)
                            bundle.putString(WebActivity.SHARE_UTL, SApplication.getInstance()?.baseInfo?.shareUrlForSupplierDetail)
                            bundle.putString(WebActivity.SHARE_TITLE, "超能易购电商平台（网店免费推广）欢迎使用超能易购APP软件")
                            bundle.putString(WebActivity.SHOP_ID, item.userID)
                            goActivity(WebActivity::class.java, bundle)
                        }
                    }
                }
            }
        })
    }

    // Registering the load-more listener makes the adapter call onLoadMoreRequested when the list
    // end is reached. The first page is then fetched with pageIndex still 1.
    override fun initView() {
        //适配器
        rc_factory_stay.layoutManager = LinearLayoutManager(this@FactoryStayActivity)
        rc_factory_stay.adapter = mUenterserAdapter
        mUenterserAdapter.setOnLoadMoreListener(this@FactoryStayActivity, rc_factory_stay)
        //联网
        getUenterserlist()
    }

    // With setPullToRefresh(false), a refresh starts on release rather than while pulling. The
    // header stays visible until refreshComplete. A pull is allowed only when the list is scrolled
    // to its top.
    private fun initPull() {
        //页面刷新
        ptr_factory_stay.setPullToRefresh(false)
        ptr_factory_stay.setKeepHeaderWhenRefresh(true)
        ptr_factory_stay.setLastUpdateTimeRelateObject(this@FactoryStayActivity)
        ptr_factory_stay.setPtrHandler(object :PtrHandler{
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rc_factory_stay, header)
            }
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Refresh restarts paging so that the response replaces the rows.
                pageIndex = 1
                getUenterserlist()
            }
        })
    }

    private fun getUenterserlist() {
        // Every request uses the current search box text, trimmed. This replaces whatever was
        // assigned to keyword before.
        keyword = tv_factory_stay_search.text.toString().trim()
        // The loading view is dismissed in both the success and failure callbacks.
        mLoadingView?.show()
        //厂家列表   入驻厂家    商家列表    网店
        HttpManager.getUenterserlist(pageSize, pageIndex, keyword, modelType, productTypeID, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val uenterser = JSON.parseObject(response,Uenterser::class.java)
                mLoadingView?.dismiss()
                ptr_factory_stay.refreshComplete()
                LogUtils.e("-------------"+uenterser.toString())
                // Page 1 (first load, search or refresh) replaces the rows; later pages are
                // appended.
                if (pageIndex == 1){
                    mUenterserAdapter.replaceData(uenterser.list)
                }else{
                    mUenterserAdapter.addData(uenterser.list)
                }
                // End-of-data check. With totalCount 25 and pageSize 10, the row counts go 10, 20,
                // 25, and the third response calls loadMoreEnd. When totalCount is 0, the list
                // ends when the adapter holds exactly the items of this response, which happens on
                // the first page. No rows at all shows the empty layout.
                if (mUenterserAdapter.data.size == 0) {
                    mUenterserAdapter.setEmptyView(R.layout.item_empty)
                }else if (mUenterserAdapter.data.size == uenterser.totalCount
                        || uenterser.totalCount == 0 && mUenterserAdapter.data.size == uenterser.list.size){
                    mUenterserAdapter.loadMoreEnd()
                    keyword = ""
                }else{
                    mUenterserAdapter.loadMoreComplete()
                }
                // Runs after every success, including the last page. On failure pageIndex is left
                // unchanged, so the next request asks for the same page again.
                pageIndex++
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ptr_factory_stay.refreshComplete()
                // Marks the load-more footer as failed, so a later load-more retries the same
                // page.
                mUenterserAdapter.loadMoreFail()
            }
        })
    }

    // position names the server's ad slot. Only the first element of adlist, when present, is
    // placed in front of the fetched ads. The pager views get one extra image at each end: ads A,
    // B, C give views C, A, B, C, A while mADInfoList holds A, B, C.
    private fun getadlist(position:String, adlist: List<AdList.ListBean>?) {
        val mADInfoList = java.util.ArrayList<ADInfo>()
        val views = java.util.ArrayList<View>()
        HttpManager.getAdList(position, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val adList = JSON.parseObject(response, AdList::class.java)
                // Stops only when both the fetched list and the passed category list are empty. No
                // banner header is added in that case, but the notices are still asked for.
                if (adList.list.size<=0&&(adlist==null||adlist.size == 0)) { getnoticelist(); return }
                // Once the activity is destroyed, neither the banner header nor the notice request
                // is added.
                if (!mDestroy){
                    //轮播
                    val inflater = layoutInflater
                    mUenterserAdapter.addHeaderView(inflater.inflate(R.layout.view_bannner, (rc_factory_stay.parent as? ViewGroup), false))
                    // The pager fragment is looked up right after the banner header is inflated.
                    // If it is not found, mCycleViewPager is null and the pager calls below do
                    // nothing.
                    mCycleViewPager = fragmentManager.findFragmentById(R.id.fragment_cycle_viewpager_content) as? CycleViewPager
                    mADInfoList.clear()
                    views.clear()
                    if (adlist != null && adlist.size>0)adList.list.add(0,adlist[0])
                    if (adList.list.isNotEmpty()&&adList.list.size>0) {
                        // Leading copy of the last image, matching the trailing copy of the first
                        // image added after the loop.
                        views.add(ViewFactory.getImageView(mContext, adList.list?.get(adList.list.size - 1)!!.image))
                        for (value in adList.list) {
                            val info = ADInfo()
                            info.url = value!!.image
                            info.content = value.webUrl
                            info.title = value.title
                            info.isTrunShop = value.isIsTrunShop
                            info.shopId = value.shopId
                            mADInfoList.add(info)
                            views.add(ViewFactory.getImageView(mContext, value.image))
                        }
                        views.add(ViewFactory.getImageView(mContext, mADInfoList[0].url))
                        //设置轮播
                        mCycleViewPager?.setWheel(true)
                        // Clicks on banner images go to mAdCycleViewListener.
                        mCycleViewPager?.setData(views, mADInfoList, mAdCycleViewListener)
                        // 设置轮播时间
                        mCycleViewPager?.setTime(2000)
                        //设置圆点指示图标组居中显示
                        mCycleViewPager?.setIndicatorCenter()
                    }
                    // The notice header is requested only after the banner response (or its
                    // failure), so its header comes after the banner.
                    getnoticelist()
                }
            }
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                getnoticelist()
            }
        })
    }

    // Runs only in mode "3". A successful response stores the notices for the ticker, adds a text
    // header after the banner and starts the ticker. An empty list, or a destroyed activity, adds
    // nothing. Failures are left to NetCallback's default handling.
    private  fun getnoticelist() {
        // 公告只在网店页面显示
        if (modelType != "3") return
        HttpManager.getNoticeList(object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                userList = JSON.parseObject(response, NoticeList::class.java)?.userList
                if (userList?.size == 0 || mDestroy) return
                val inflater = layoutInflater
                val view = inflater.inflate(R.layout.view_text_view, (rc_factory_stay.parent as? ViewGroup), false)
                mUenterserAdapter.addHeaderView(view)
                initPlacard()
            }
        })
    }

    // Used only in mode "0". The category ads for productTypeID are fetched first, so that the
    // first of them leads the "MyShop" banner.
    private fun getcategoryadlist() {
        HttpManager.getCategoryAdList(productTypeID, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val categoryAdList = JSON.parseObject(response, CategoryAdList::class.java)
                getadlist("MyShop", categoryAdList.adlist)
            }
        })
    }

    /**
     * 轮播图点击
     */
    private val mAdCycleViewListener = object : CycleViewPager.ImageCycleViewListener {
        // Clicks act only while the pager reports cycling. An empty content or "#" does nothing.
        // Otherwise content is opened as a WebActivity URL, and a shop id is passed only when
        // isTrunShop is set.
        override fun onImageClick(info: ADInfo, position: Int, imageView: View) {
            if (mCycleViewPager?.isCycle!!) {
                if (TextUtils.isEmpty(info.content) || "#" == info.content) {
                } else {
                    val bundle = Bundle()
                    bundle.putString(WebActivity.URL, info.content)
                    bundle.putString(WebActivity.TITLE, info.title)
                    if (info.isTrunShop) bundle.putString(WebActivity.SHOP_ID, info.shopId)
                    goActivity(WebActivity::class.java, bundle)
                }
            }
        }
    }

    // The first call creates the handler on the current thread's looper. On later calls the
    // pending run is removed before posting again, so repeated notice loads restart the ticker
    // instead of running two loops. postAtTime with time 0 lies in the past, so the run happens on
    // the next looper turn.
    private fun initPlacard() {
        if (mHandler == null) {
            mHandler = object : Handler() {
                override fun handleMessage(msg: Message?) {
                    super.handleMessage(msg)
                    when (msg?.what) {
                        1 -> {
                            // Removing the run before postDelayed keeps at most one tick pending.
                            mHandler?.removeCallbacks(mRunable)
                            mHandler?.postDelayed(mRunable, 3000)
                        }
                    }
                }
            }
            mHandler?.postAtTime(mRunable, 0)
        } else {
            mHandler?.removeCallbacks(mRunable)
            mHandler?.postAtTime(mRunable, 0)
        }
    }

    // Uses pageIndex as already advanced by the previous success.
    override fun onLoadMoreRequested() {
        getUenterserlist()
    }

    // Setting mDestroy blocks late network callbacks from adding headers.
    // removeCallbacksAndMessages(null) clears both the pending runnable and message 1, which stops
    // the ticker.
    override fun onDestroy() {
        super.onDestroy()
        mDestroy = true
        mHandler?.removeCallbacksAndMessages(null)
    }
}
