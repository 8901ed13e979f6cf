/*
 * Shows a paged list of purchase requests from HttpManager.getBuyInfo, with keyword search,
 * pull-to-refresh, load-more, an ad banner header and a share button in the toolbar. initBasic
 * wires the search box, the list clicks and the toolbar, then loads the first page; initView
 * attaches the adapter and its load-more listener, then asks for the banner. All list loads go
 * through getBuyInfo, which reads pageIndex and decides from it whether the response replaces or
 * extends mAdapter's data. Opening a detail needs a logged-in user, and the membership expiry date
 * decides whether a renewal prompt appears first.
 */
package com.velberen.supertesco.activities.buyin

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.WebActivity
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.activities.user.RechargeVipActivity
import com.velberen.supertesco.adapter.BuyInfoAdapter
import com.velberen.supertesco.banner.ADInfo
import com.velberen.supertesco.banner.CycleViewPager
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.dialog.FactoryDialog
import com.velberen.supertesco.modle.AdList
import com.velberen.supertesco.modle.Addbuyinfo
import com.velberen.supertesco.modle.BuyInfo
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.CommonUtil
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ViewFactory
import com.velberen.supertesco.widget.CusPtrClassicFrameLayout
import com.velberen.supertesco.widget.SearchView
import com.fendadex.hokhttp.net.core.ResponseBean

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 求购信息列表界面
 */
class BuyingInformationActivity: AbsActivity(),View.OnClickListener{
    /**
     * 自定义ActivityResult
     */
    companion object {
        /**
         * Request code for AddbuyinfoActivity. The same value is checked in onActivityResult to
         * pick up the "list_bean" result.
         */
        var code = 0X100
    }

    /**
     * Set only in getadlist, and only when the ad list is non-empty, so it stays null when there
     * are no ads or the request fails.
     */
    var mCycleViewPager: CycleViewPager? = null
    var pageSize = 10
    /**
     * One-based page number. It goes back to 1 on search and on refresh, goes up by one on
     * load-more, and goes down by one when a later page fails.
     */
    var pageIndex = 1
    /**
     * getBuyInfo reads this again from the search box at the start of every request, so the box's
     * text is what is actually sent.
     */
    var keyword = ""
    /**
     * Holds every page loaded so far. Item clicks index into its data by adapter position.
     */
    var mAdapter = BuyInfoAdapter(1)
    override fun initBasic(savedInstanceState: Bundle?) {
        //输入框搜索
        findViewById<SearchView>(R.id.tv_buying_infomation_search).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a query. Returning false leaves the
                // event to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH){
                    //关闭键盘
                    CommonUtil.hideKeyboard(this@BuyingInformationActivity, SApplication.getInstance())
                    keyword = findViewById<SearchView>(R.id.tv_buying_infomation_search).text.toString().trim()
                    // Starting again at page 1 makes getBuyInfo replace the list instead of
                    // appending to it.
                    pageIndex = 1
                    getBuyInfo()
                }
                return false
            }
        })
        findViewById<LinearLayout>(R.id.ll_buying_infomatio).setOnClickListener(this)
        initPull()
        findViewById<RecyclerView>(R.id.rc_buying_infomatio).addOnItemTouchListener(object : OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (SApplication.getInstance().userLogIn == null) {
                    goActivity(LoginActivity::class.java)
                } else {
                    // Takes the signDate of the first entry in the logged-in user's list as the
                    // membership expiry.
                    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
                            Locale.CHINESE)
                    //当前账号有效期
                    var date = sdf.parse(SApplication.getInstance().userLogIn.list[0].signDate)
                    // A positive difference means the expiry is still ahead. For example, an
                    // expiry one minute from now gives about 60000 and opens the detail, while an
                    // expiry equal to or before now shows the renewal prompt.
                    if ((date.time - Date().time) > 0) {
                        val bundle = Bundle()
                        bundle.putString(Constants.BUYING_DETAIL_ID, mAdapter.data[position].id.toString())
                        bundle.putInt(Constants.BUYING_DETAIL_TYPE, 1)
                        goActivity(BuyingDetailActivity::class.java,bundle)
                        // Marks the item as read only in local data and redraws the list. The
                        // shown code sends nothing to the server for this.
                        mAdapter.data[position].isread = "已读"
                        mAdapter.notifyDataSetChanged()
                    } else {
                        showPromptDialog(position)
                    }
                }
            }

        })
        //配置分享
        (mToolbar!!.findViewById(R.id.tv_bar_right) as TextView?)?.setText("分享")
        (mToolbar!!.findViewById(R.id.tv_bar_right) as TextView?)?.visibility = View.VISIBLE
        (mToolbar!!.findViewById(R.id.tv_bar_right) as TextView?)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                var ut = ShareUtils(this@BuyingInformationActivity)
                // The share link is baseInfo.shareUrlForBuy with the platformId appended directly,
                // with no separator added.
                ut.initShare(SApplication.getInstance().baseInfo.shareUrlForBuy + SApplication.getInstance().platformId,
                        "求购信息",  SApplication.getInstance().baseInfo.shareContentForDefault)
            }
        })
        // First load, with pageIndex still at 1.
        getBuyInfo()
    }

    /**
     * Asks an expired member to renew. Confirming opens RechargeVipActivity. Cancelling still
     * opens the detail with the same bundle and read-marking as a valid member gets.
     */
    private fun showPromptDialog(position: Int): Unit {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("您的会员已到期，是否续费?")
        builder.setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                goActivity(RechargeVipActivity::class.java)
                dialog?.dismiss()
            }
        })
        builder.setNegativeButton("取消", object : DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, which: Int) {
                val bundle = Bundle()
                // position was captured when the dialog was built, so it assumes the adapter's
                // data has not shrunk in the meantime.
                bundle.putString(Constants.BUYING_DETAIL_ID, mAdapter.data[position].id.toString())
                bundle.putInt(Constants.BUYING_DETAIL_TYPE, 1)
                goActivity(BuyingDetailActivity::class.java,bundle)
                mAdapter.data[position].isread = "已读"
                mAdapter.notifyDataSetChanged()
            }
        })
        builder.show()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            //跳转添加求购页面
            R.id.ll_buying_infomatio->{
                if (SApplication.getInstance().userLogIn == null) {
                    // The login is started for a result. onActivityResult then goes straight on to
                    // the add screen once login returns RESULT_OK.
                    goActivity(LoginActivity::class.java, Constants.REQUEST_CODE_BuyingInformationActivity_2_LoginActivity)
                } else {
                    goActivity(AddbuyinfoActivity::class.java, code)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_BuyingInformationActivity_2_LoginActivity){
            goActivity(AddbuyinfoActivity::class.java, code)
        } else if (resultCode == Activity.RESULT_OK && requestCode == code){
            var list : Addbuyinfo? = null
            if (data!= null)
                list = data.getParcelableExtra("list_bean")
            if (list!=null){
                val bundle = Bundle()
                bundle.putParcelable("list_bean", list)
                FactoryDialog().also {
                    it.setArguments(bundle)
                }.show(getSupportFragmentManager())
            }
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rc_buying_infomatio).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_buying_infomatio).adapter = mAdapter
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Moves to the next page before fetching. onFailure steps it back so the same page
                // is asked for again.
                pageIndex++
                getBuyInfo()
            }
        }, findViewById<RecyclerView>(R.id.rc_buying_infomatio))
        // The banner request runs independently of the list requests and only adds a header when
        // ads come back.
        getadlist()
    }
    private fun initPull() {
        // The PTR library options here make the refresh start on release rather than while
        // pulling, and keep the header visible until refreshComplete.
        findViewById<CusPtrClassicFrameLayout>(R.id.ptr_buying_infomatio).setPullToRefresh(false)
        findViewById<CusPtrClassicFrameLayout>(R.id.ptr_buying_infomatio).setKeepHeaderWhenRefresh(true)
        findViewById<CusPtrClassicFrameLayout>(R.id.ptr_buying_infomatio).setLastUpdateTimeRelateObject(this)
        findViewById<CusPtrClassicFrameLayout>(R.id.ptr_buying_infomatio).setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // The check runs against the RecyclerView, not the content argument. A pull can
                // start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, findViewById<RecyclerView>(R.id.rc_buying_infomatio), header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                pageIndex = 1
                getBuyInfo()
            }
        })
    }

    /**
     * 网络请求:获取求购信息(列表)
     */
    private fun getBuyInfo(): Unit {
        // Always refreshes keyword from the search box, so page loads after a search keep using
        // the current text.
        keyword = findViewById<SearchView>(R.id.tv_buying_infomation_search).text.toString().trim()
        // The loading view is dismissed in both callbacks, and refreshComplete is called in both,
        // so the pull header never stays open.
        mLoadingView?.show()
        HttpManager.getBuyInfo(pageSize, pageIndex, keyword, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                findViewById<CusPtrClassicFrameLayout>(R.id.ptr_buying_infomatio).refreshComplete()
                val buyinfo = JSON.parseObject(response, BuyInfo::class.java)
                findViewById<TextView>(R.id.tv_buying_infomation_num).setText("最新信息"+buyinfo.totalCount.toString()+"条")
                // Page 1 replaces the data, which covers search and refresh. Later pages are
                // appended.
                if (pageIndex == 1) {
                    mAdapter.replaceData(buyinfo.list)
                } else {
                    mAdapter.addData(buyinfo.list)
                }
                if (mAdapter.data.size == 0) {
                    mAdapter.setEmptyView(R.layout.item_empty);
                } else {
                    // && binds tighter than ||. For example, with totalCount 25 and pageSize 10,
                    // the data size goes 10, 20, 25, and the end of the list is declared at 25.
                    // When the server reports totalCount 0, the end is declared if all data came
                    // from this one response.
                    if (mAdapter.data.size == buyinfo.totalCount || buyinfo.totalCount == 0 && mAdapter.data.size == buyinfo.list.size) {
                        mAdapter.loadMoreEnd()
                        keyword = ""
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }
                // Stores the response's serverDate through PreferenceUtils.
                PreferenceUtils.setReqInfoDate(mContext,buyinfo.serverDate)
            }
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                findViewById<CusPtrClassicFrameLayout>(R.id.ptr_buying_infomatio).refreshComplete()
                mAdapter.loadMoreFail()
                // The failed page is asked for again on the next load-more.
                if (pageIndex > 1) pageIndex--
            }
        })
    }

    /**
     * 网络请求---广告条获取
     */
    private fun getadlist() : Unit{
        // 广告数据
        val infos = ArrayList<ADInfo>()
        // 广告View
        val views = ArrayList<View>()
        // The banner header is inflated and added only when this request returns at least one ad.
        HttpManager.getAdList("MyBuy",object : NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val adlist = JSON.parseObject(response,AdList::class.java)
                if (adlist.list.size > 0) {
                    val inflater = getLayoutInflater();
                    val banner = inflater.inflate(R.layout.view_bannner, findViewById<RecyclerView>(R.id.rc_buying_infomatio).getParent() as? ViewGroup, false);
                    mAdapter.addHeaderView(banner);
                    // Looked up through the platform fragmentManager by id. If it is not found, it
                    // stays null and every later pager call is skipped.
                    mCycleViewPager = fragmentManager.findFragmentById(R.id.fragment_cycle_viewpager_content) as? CycleViewPager;
                    infos.clear();
                    views.clear();
                    if (adlist.list.isNotEmpty()) {
                        if (adlist.list.size > 0){
                            // The view list is padded for wraparound: the last ad's image goes
                            // first and the first ad's image goes last. For ads A, B and C, views
                            // become C, A, B, C, A, while infos stay A, B, C.
                            views.add(ViewFactory.getImageView(mContext,adlist.list!!.get(adlist.list!!.size - 1).image))
                            for (bean in adlist.list){
                                var info = ADInfo()
                                info.setUrl(bean.image)
                                info.setContent(bean.webUrl)
                                info.setTitle(bean.title)
                                info.setTrunShop(bean.isIsTrunShop)
                                info.setShopId(bean.shopId)
                                infos.add(info)
                                views.add(ViewFactory.getImageView(mContext,bean.image))
                            }
                            views.add(ViewFactory.getImageView(mContext,infos!!.get(0).url))
                            mCycleViewPager?.setWheel(true)
                            // The click listener reaches the pager only through this call, so it
                            // fires only after mCycleViewPager was found non-null.
                            mCycleViewPager?.setData(views,infos,mAdCycleViewListener)
                            mCycleViewPager?.setTime(2000)
                            mCycleViewPager?.setIndicatorCenter()
                       }
                    }
                }
            }

            // A failed ad request is ignored, and the list shows without a banner.
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {

            }
        })
    }

    private val mAdCycleViewListener = object : CycleViewPager.ImageCycleViewListener {
        override fun onImageClick(info: ADInfo, position: Int, imageView: View) {
            // Clicks act only while the pager reports isCycle. The shop id is passed to
            // WebActivity only for ads flagged isTrunShop.
            if (mCycleViewPager?.isCycle()!!) {
                var bundle = Bundle()
                //过滤空地址和#
                if (!TextUtils.isEmpty(info.getContent()) && "#" != info.getContent()){
                    bundle.putString(WebActivity.URL,info.getContent())
                    bundle.putString(WebActivity.TITLE,info.getTitle())
                    if (info.isTrunShop){
                        bundle.putString(WebActivity.SHOP_ID,info.shopId)
                    }
                    goActivity(WebActivity::class.java,bundle)
                }
            }
        }
    }

    /**
     * The layout must contain every view id this class looks up with findViewById.
     */
    override fun setView(): Int {
        return R.layout.activity_buying_information
    }
}
