/*
 * Shows a paged, searchable list of sale posts from HttpManager.getSaleInfo, with an optional ad
 * banner above it and a share button in the toolbar. The search action, pull-to-refresh, load-more
 * and the first load each set pageIndex and then call getBuyInfo, the only list loader. Its
 * callback replaces the adapter data for page 1 and appends it for later pages, then sets the
 * adapter's empty, end or complete load-more state. getadlist adds the banner as an adapter
 * header, but only when ads come back and mDestroy is still false.
 */
package com.velberen.supertesco.activities.special

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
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
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.adapter.BuyInfoAdapter
import com.velberen.supertesco.banner.ADInfo
import com.velberen.supertesco.banner.CycleViewPager
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.AdList
import com.velberen.supertesco.modle.BuyInfo
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.CommonUtil
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ViewFactory
import com.fendadex.hokhttp.net.core.ResponseBean

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_special_information.*

/**
 * 特价信息列表界面
 */
class SpecialInformationActivity :AbsActivity(), View.OnClickListener {


    // Stays null until getadlist has inflated the banner header and found this fragment inside it.
    var mCycleViewPager: CycleViewPager? = null
    // Set in onDestroy so that a late ad response does not add a header to a finished screen.
    var mDestroy = false

    var pageSize = 10
    // Page numbers start at 1. Page 1 replaces the list and any higher page is appended to it.
    var pageIndex = 1
    // getBuyInfo reads this again from the search box before each request, so what is sent always
    // matches the box.
    var keyword = ""

    // The same adapter holds the BuyInfo.ListBean rows, the banner header and the load-more
    // footer, and item clicks read from it.
    var mAdapter = BuyInfoAdapter(2)

    override fun setView(): Int {

        return R.layout.activity_special_information
    }

    override fun initBasic(savedInstanceState: Bundle?) {

        tv_special_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // Only the IME search key acts here. Resetting pageIndex makes the results replace
                // the current list instead of being appended.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    CommonUtil.hideKeyboard(this@SpecialInformationActivity as Activity, (SApplication.getInstance()) as Application)
                    keyword = tv_special_search.text.toString().trim()
                    pageIndex = 1

                    getBuyInfo()

                }
                // Returning false lets the editor's default handling run as well.
                return false
            }

        })

        ll_special_infomatio.setOnClickListener(this)

        initPull()

        rc_special_infomatio.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

                var bundle = Bundle()

                // The detail screen receives the post id as a string under BUYING_DETAIL_ID.
                bundle.putString(Constants.BUYING_DETAIL_ID, (mAdapter.data[i] as BuyInfo.ListBean).id.toString())

                goActivity(SpecialInformationDetailActivity::class.java, bundle)

                (mAdapter.data[i] as BuyInfo.ListBean).isread = "已读"
                // The read mark is changed only in memory, and every row is rebound so that it
                // shows when the user comes back.
                mAdapter.notifyDataSetChanged()

            }
        })

        // Because of the as? cast, a missing tv_bar_right leaves mTvRight null, and the calls
        // below then do nothing.
        var mTvRight = mToolbar?.findViewById<View>(R.id.tv_bar_right) as? TextView
        mTvRight?.text = "分享"
        mTvRight?.visibility = View.VISIBLE
        mTvRight?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var shareUtils = ShareUtils(this@SpecialInformationActivity as Activity)
                // The share link is shareUrlForSale with the platform id appended.
                shareUtils.initShare(SApplication.getInstance().baseInfo.shareUrlForSale + SApplication.getInstance().getPlatformId(),"特价信息", SApplication.getInstance().baseInfo.shareContentForDefault)
            }

        })
        getBuyInfo()

    }

    override fun onClick(v: View?) {

        when (v?.id) {
            // Logged-in users go to the release screen and everyone else goes to login.
            R.id.ll_special_infomatio ->  if(SApplication.getInstance().userLogIn != null) goActivity(ReleaseSpecialsActivity::class.java) else goActivity(LoginActivity::class.java)
        }

    }


    override fun initView() {
        getadlist()

        rc_special_infomatio.layoutManager = LinearLayoutManager(this)
        rc_special_infomatio.adapter = mAdapter

        // pageIndex is raised before the request. onFailure lowers it again so that the same page
        // is asked for next time.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageIndex++

            getBuyInfo()

        }, rc_special_infomatio)

    }

    private fun initPull(){

        // With false, a refresh starts when the user releases the pull, not as soon as the pull is
        // long enough.
        ptr_special_infomatio.setPullToRefresh(false)
        ptr_special_infomatio.setKeepHeaderWhenRefresh(true)
        ptr_special_infomatio.setLastUpdateTimeRelateObject(this)

        ptr_special_infomatio.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {

                pageIndex = 1

                getBuyInfo()

            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rc_special_infomatio, header)
            }
        })
    }

    private fun getBuyInfo(){

        keyword = tv_special_search.text.toString().trim()

        mLoadingView?.show()
        HttpManager.getSaleInfo(pageSize, pageIndex, keyword, object : NetCallback() {
            override fun onSuccess(tag: String?, data: String?, response: ResponseBean?) {
                mLoadingView?.dismiss()
                // Both the success and failure paths end any pull-to-refresh that is running,
                // whatever started the load.
                ptr_special_infomatio.refreshComplete()

                var buyInfo = JSON.parseObject(data, BuyInfo::class.java)

                tv_special_infomation_num.text = "最新信息"+ buyInfo.totalCount.toString() +"条"

                // For example, pageIndex 1 puts the list back to 10 rows, while pageIndex 3 adds
                // rows 21 to 30.
                if (pageIndex == 1) {
                    mAdapter.replaceData(buyInfo.list)
                } else {
                    mAdapter.addData(buyInfo.list)
                }
                if (mAdapter.data.size == 0) {
                    mAdapter.setEmptyView(R.layout.item_empty)
                } else if(mAdapter.data.size == buyInfo.totalCount || (buyInfo.totalCount == 0 && mAdapter.data.size == buyInfo.list.size)){
                    mAdapter.loadMoreEnd()
                    keyword = ""
                } else {
                    // The footer is kept so that a later scroll can ask for pageIndex + 1.
                    mAdapter.loadMoreComplete()
                }

                // Stores the server date that came with this response.
                PreferenceUtils.setReqProductDate(mContext,buyInfo.serverDate)

            }

            override fun onFailure(errType: String?, msg: String?, response: String?) {
                super.onFailure(errType, msg, response)
                mLoadingView?.dismiss()
                ptr_special_infomatio.refreshComplete()
                // Marks the load-more footer as failed so the user can try again.
                mAdapter.loadMoreFail()
                // The failed page is asked for again on the next load-more.
                if (pageIndex > 1) pageIndex--
            }

        })


    }

    override fun onDestroy() {
        super.onDestroy()

        // The ad callback checks this flag before it touches the views.
        mDestroy = true
    }

    private fun getadlist() {

        val infos = ArrayList<ADInfo>()
        val views = ArrayList<View>()

        HttpManager.getAdList("MySale",object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {


                val adList = JSON.parseObject(response, AdList::class.java)
                // Nothing is added when the server returns no ads.
                if (adList.list.size > 0 && !mDestroy) {

                    val inflater = this@SpecialInformationActivity.layoutInflater
                    var parent = rc_special_infomatio.parent
                    // The list's parent is passed only for layout params. Because attachToRoot is
                    // false, the adapter decides where the header goes.
                    val inflate =inflater.inflate(R.layout.view_bannner, if(parent is ViewGroup) parent else null, false)

                    mAdapter.addHeaderView(inflate)

                    // The fragment sits inside the banner layout just inflated. If it is not
                    // found, the as? cast gives null and the ?. calls below are skipped.
                    mCycleViewPager = fragmentManager
                            .findFragmentById(R.id.fragment_cycle_viewpager_content) as? CycleViewPager
                    infos.clear()
                    views.clear()

                    if (!adList.getList().isEmpty() && adList.getList().size > 0) {
                        // Extra pages at both ends (last ad first, first ad last) for seamless cycling
                        views.add(ViewFactory.getImageView(mContext,adList.getList()[adList.getList().size - 1].image))

                        // Each ad becomes an ADInfo: its image is the url, its webUrl is the
                        // content, and its title and shop fields are copied.
                        for (`object` in adList.list) {
                            var url = ADInfo()
                            url.url = `object`.image
                            url.content = `object`.webUrl
                            url.title = `object`.title
                            url.isTrunShop = `object`.isIsTrunShop
                            url.shopId = `object`.shopId
                            infos.add(url)
                            views.add(ViewFactory.getImageView(mContext,`object`.image))
                        }
                        // For ads A, B and C, views becomes C, A, B, C, A while infos stays A, B,
                        // C, so the cycling has a copy to wrap onto at each end.
                        views.add(ViewFactory.getImageView(mContext,infos[0].url))

                        mCycleViewPager?.setWheel(true)
                        mCycleViewPager?.setData(views, infos, mAdCycleViewListener)
                        mCycleViewPager?.setTime(2000)
                        mCycleViewPager?.setIndicatorCenter()
                    }
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
            }

        })


    }

    private val mAdCycleViewListener = object : CycleViewPager.ImageCycleViewListener {
        override fun onImageClick(info: ADInfo, position: Int, imageView: View) {

            // Ads without a link, or with "#" as the link, do nothing when tapped.
            if (mCycleViewPager?.isCycle!! && !TextUtils.isEmpty(info.getContent()) && "#" != info.getContent()) {
                var bundle = Bundle()
                bundle.run { putString(WebActivity.URL, info.getContent())
                    putString(WebActivity.TITLE, info.title)
                    // A shop id is passed only for ads flagged isTrunShop.
                    if (info.isTrunShop) {
                        bundle.putString(WebActivity.SHOP_ID, info.shopId)
                    }
                    goActivity(WebActivity::class.java,this)
                }
            }
        }
    }

}
