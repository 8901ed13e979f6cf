/*
 * Shows a paged list of steel news items inside a pull-to-refresh frame, with an ad banner header
 * added only when ads come back, and a share button in the toolbar. initBasic sets up the pull
 * frame (which also requests the ad list) and the share button, and initView requests the first
 * page and wires the list to mAdapter. pageIndex is shared by refresh, load-more and the response
 * handler: refresh sets it to 1, load-more raises it, and getNews replaces or appends data
 * depending on its value.
 */
package com.velberen.supertesco.activities.side

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.huangqiqiang.halbum.decoration.RecycleViewDivider
import cn.huangqiqiang.halbum.utils.Utils
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.WebActivity
import com.velberen.supertesco.adapter.SteelNewsAdapter
import com.velberen.supertesco.banner.ADInfo
import com.velberen.supertesco.banner.CycleViewPager
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.AdList
import com.velberen.supertesco.modle.SteelNews
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ViewFactory
import com.fendadex.hokhttp.net.core.ResponseBean
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.activity_steel_news.*

class SteelNewsActivity : AbsActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    var mCycleViewPager: CycleViewPager? = null
    // Opens WebActivity for a banner item only when the pager is cycling and the item's content is
    // non-empty and not "#"; the shop id is passed only when isTrunShop is set.
    private val mAdCycleViewListener = CycleViewPager.ImageCycleViewListener { info, _, _ ->
        if (mCycleViewPager?.isCycle!! && !TextUtils.isEmpty(info.content) && "#" != info.content) {
            val bundle = Bundle()
            bundle.putString(WebActivity.URL, info.content)
            bundle.putString(WebActivity.TITLE, info.title)
            if (info.isTrunShop) {
                bundle.putString(WebActivity.SHOP_ID, info.shopId)
            }
            goActivity(WebActivity::class.java, bundle)
        }
    }
    override fun setView(): Int {
        return R.layout.activity_steel_news
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        initPull()
        (mToolbar?.findViewById<View>(R.id.tv_bar_right) as? TextView)?.apply {
            text = "分享"
            visibility = View.VISIBLE
            // The share link and text come from the application's base info each time the button
            // is tapped.
            setOnClickListener {
                ShareUtils(this@SteelNewsActivity).initShare(SApplication.getInstance().baseInfo.shareUrlForNew, "钢材信息", SApplication.getInstance().baseInfo.shareContentForDefault)
            }
        }
    }

    override fun initView() {
        getNews()
        rc_steel_news.addOnItemTouchListener(object : OnItemClickListener() {
            // The clicked row's url and title are read from mAdapter.data at the given position;
            // share type 1 and the share fields let WebActivity offer sharing of the news page.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bundle = Bundle()
                bundle.putString(WebActivity.URL, mAdapter.data[position].url)
                bundle.putString(WebActivity.TITLE, mAdapter.data[position].title)
                bundle.putInt(WebActivity.SHARE_TYPE, 1)
                bundle.putString(WebActivity.SHARE_UTL, SApplication.getInstance().baseInfo.shareUrlForNew)
                bundle.putString(WebActivity.SHARE_TITLE, "钢材信息")
                goActivity(WebActivity::class.java, bundle)
            }
        })
        rc_steel_news.layoutManager = LinearLayoutManager(this)
        rc_steel_news.adapter = mAdapter
        rc_steel_news.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, Utils.dip2px(this, 0.5f), ContextCompat.getColor(this, R.color.line_color)))
        // Ties the adapter's load-more trigger to onLoadMoreRequested on this activity.
        mAdapter.setOnLoadMoreListener(this, rc_steel_news)
    }

    var mAdapter: SteelNewsAdapter = SteelNewsAdapter()
    private fun initPull() {
        ptr_steel_news.setPullToRefresh(false)
        // The header stays visible while the refresh request runs and is released by
        // refreshComplete in either getNews callback.
        ptr_steel_news.setKeepHeaderWhenRefresh(true)
        ptr_steel_news.setLastUpdateTimeRelateObject(this)
        ptr_steel_news.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                // A pull may start a refresh only when the news list itself can no longer scroll
                // up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rc_steel_news, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // Resetting to page 1 before the request makes onSuccess replace the list instead
                // of appending to it.
                pageIndex = 1
                getNews()
            }
        })
        // The ad list is requested once, while the pull frame is set up, and is not requested
        // again on refresh.
        getadlist()
    }

    var pageSize = 10
    var pageIndex = 1

    /**
     * 获取广告轮播图
     */
    private fun getadlist() {
        val infoList = ArrayList<ADInfo>()
        val views = ArrayList<ImageView>()
        HttpManager.getAdList("MyNews", object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val adList = JSON.parseObject(response, AdList::class.java)
                // With no ads, no header is added and mCycleViewPager stays null, so the banner
                // listener never fires.
                if (adList.list.size <= 0) {
                    return
                }
                val localView = layoutInflater.inflate(R.layout.view_bannner, rc_steel_news.parent as? ViewGroup, false)
                mAdapter.addHeaderView(localView)
                // If the fragment is not found, mCycleViewPager is null and every ?. call below
                // does nothing.
                mCycleViewPager = fragmentManager.findFragmentById(R.id.fragment_cycle_viewpager_content) as? CycleViewPager
                /**
                 * 获取返回的广告轮播图
                 */
                infoList.clear()
                views.clear()
                // 将最后一个ImageView添加进来
                if (!adList.list.isEmpty() && adList.list.size > 0) {
                    // The views list is padded with the last image in front and the first image at
                    // the end: for ads A, B, C it becomes C, A, B, C, A (five views) while
                    // infoList holds only A, B, C.
                    views.add(ViewFactory.getImageView(mContext, adList.list[adList.list.size - 1].image))
                    for (datum in adList.list) {
                        val info = ADInfo()
                        info.url = datum.image
                        info.content = datum.webUrl
                        info.title = datum.title
                        info.isTrunShop = datum.isIsTrunShop
                        info.shopId = datum.shopId
                        infoList.add(info)
                        views.add(ViewFactory.getImageView(mContext, datum.image))
                    }

                    // 将第一个ImageView 添加进来
                    views.add(ViewFactory.getImageView(mContext, infoList[0].url))

                    // 设置循环
                    mCycleViewPager?.setWheel(true)
                    mCycleViewPager?.setData(views, infoList, mAdCycleViewListener)
                    // 设置轮播时间，单位毫秒
                    mCycleViewPager?.time = 2000
                    mCycleViewPager?.setIndicatorCenter()
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
            }
        })

    }

    override fun onLoadMoreRequested() {
        // The page number is raised before the request; onFailure steps it back so the same page
        // is asked for again.
        pageIndex++
        getNews()
    }

    private fun getNews() {
        // The loading view is shown for every page request, including load-more and refresh.
        mLoadingView?.show()
        HttpManager.GetNews(pageSize, pageIndex, object : NetCallback() {
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ptr_steel_news.refreshComplete()
                mAdapter.loadMoreFail()
                // The failed page is asked for again on the next load-more.
                if (pageIndex > 1) pageIndex--
            }

            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                ptr_steel_news.refreshComplete()
                val steelNews = JSON.parseObject(response, SteelNews::class.java)
                // Page 1 (first load or refresh) replaces all rows; later pages append.
                if (pageIndex == 1) {
                    mAdapter.replaceData(steelNews.list)
                } else {
                    mAdapter.addData(steelNews.list)
                }
                if (mAdapter.data.size == 0) {
                    // The empty view is shown only when no rows are held after this response.
                    mAdapter.setEmptyView(R.layout.item_empty)
                } else if (mAdapter.data.size == steelNews.totalCount || steelNews.totalCount == 0 && mAdapter.data.size == steelNews.list.size) {
                    mAdapter.loadMoreEnd()
                } else {
                    // Otherwise more pages are expected and the next scroll to the end calls
                    // onLoadMoreRequested.
                    mAdapter.loadMoreComplete()
                }
            }
        })
    }

}
