/*
 * Home screen built on AbsActivity's hooks. initBasic refreshes the platform info and connects the
 * saved user to chat and push. initView sets up a RecyclerView whose adapter carries a banner
 * header, a grid of entries and the sections from the index request. The two tabs switch the
 * adapter's mTpye between 0 and 1 and redraw the same data. Entries that need a user go through
 * logged, which opens the login screen for a result; onActivityResult then runs connect for the
 * new user.
 */
package com.velberen.supertesco.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSON
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.buyin.BuyingInformationActivity
import com.velberen.supertesco.activities.buyin.MyBuyInfoActivity
import com.velberen.supertesco.activities.factory.FactoryStayActivity
import com.velberen.supertesco.activities.factory.NewFactoryDetailActivity
import com.velberen.supertesco.activities.order.CommentDetailActivity
import com.velberen.supertesco.activities.order.FactoryCommentActivity
import com.velberen.supertesco.activities.order.OrderCenterActivity
import com.velberen.supertesco.activities.rongyun.ConversationListActivity
import com.velberen.supertesco.activities.rongyun.SubConversationListActivity
import com.velberen.supertesco.activities.side.ContactPlatformActivity
import com.velberen.supertesco.activities.side.MyCollectionActivity
import com.velberen.supertesco.activities.side.MyFootprintActivity
import com.velberen.supertesco.activities.side.PlatformActivity
import com.velberen.supertesco.activities.side.SettingActivity
import com.velberen.supertesco.activities.side.SteelNewsActivity
import com.velberen.supertesco.activities.special.MySaleInfoActivity
import com.velberen.supertesco.activities.special.SpecialInformationActivity
import com.velberen.supertesco.activities.user.BaseUserInfoActivity
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.activities.user.RechargeRecordActivity
import com.velberen.supertesco.activities.user.RechargeVipActivity
import com.velberen.supertesco.adapter.MainAdapter
import com.velberen.supertesco.banner.ADInfo
import com.velberen.supertesco.banner.CycleViewPager
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.AdList
import com.velberen.supertesco.modle.BaseInfo
import com.velberen.supertesco.modle.MainIndex
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ViewFactory
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.jvm.internal.Ref

/**
 * Home page: the banner, a grid of ways into the other screens, and the product-type sections of
 * GetIndexInfo. Type 0 sections open factory lists, type 1 the products of the special zone.
 */
class MainActivity : AbsActivity() {
    val mAdapter = MainAdapter(0)
    /**
     * This is found in initView from the header's fragment. If the cast fails it stays null, and
     * the ?. calls below are skipped.
     */
    var mCycleViewPager: CycleViewPager? = null

    override fun setView(): Int {
        return R.layout.activity_main
    }

    override fun initToolbar(): Toolbar? = null

    override fun initBasic(savedInstanceState: Bundle?) {
        HttpManager.getBasicInfo(object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                // The raw reply is parsed into app state and also saved, and SApplication.onCreate
                // parses it again on the next start.
                SApplication.getInstance().baseInfo = JSON.parseObject(response, BaseInfo::class.java)
                PreferenceUtils.setBaseInfo(mContext, response)
            }
        })
        // connect runs at once, without waiting for getBasicInfo, because it needs only the saved
        // login.
        connect()
    }

    override fun initView() {
        rc_main.layoutManager = LinearLayoutManager(this)
        rc_main.adapter = mAdapter
        // The header is inflated against rc_main without attaching it, so the RecyclerView's
        // layout params apply when the adapter adds it.
        val header = layoutInflater.inflate(R.layout.view_bannner, rc_main, false)
        mAdapter.addHeaderView(header)
        // The fragment is declared inside the header layout, so it can be looked up only after the
        // inflate above. The platform fragmentManager matches CycleViewPager's
        // android.app.Fragment base.
        mCycleViewPager = fragmentManager.findFragmentById(R.id.fragment_cycle_viewpager_content) as? CycleViewPager
        // Header order is the banner first, then the entry grid, both above the sections.
        mAdapter.addHeaderView(initEntries())
        tv_main_search.setOnClickListener {
            goActivity(SearchActivity::class.java, Bundle().apply { putString(Constants.SEARCH_DATA, "") })
        }
        tv_main_factory.setOnClickListener { showSections(0) }
        tv_main_special.setOnClickListener { showSections(1) }
        // Both requests start together, and the sections and the banner each fill in when their
        // reply arrives.
        getIndexInfo()
        getAdList()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the counts refresh after returning from any other screen.
        HttpManager.getInfoUnreadCount(object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val count = JSON.parseObject(response)
                // getIntValue gives 0 for a missing field, so the line still shows zero counts
                // instead of failing.
                tv_unread.text = "新求购" + count.getIntValue("infoCount") + "条  新特价" + count.getIntValue("productCount") + "条"
            }
        })
    }

    /**
     * Chat and push registration need the signed-in user.
     */
    private fun connect() {
        // With nobody signed in nothing is connected; a later login connects through
        // onActivityResult.
        val userLogIn = SApplication.getInstance().userLogIn ?: return
        // The first login entry is wrapped in a Ref.ObjectRef holder, which RongyunTokenCallback
        // receives together with this activity.
        val user = Ref.ObjectRef<Any>()
        user.element = userLogIn.list[0]
        // The chat token is requested with the first entry's id, name and avatar.
        HttpManager.getRongyunToken(userLogIn.list[0].userID, userLogIn.list[0].name, userLogIn.list[0].avatar, RongyunTokenCallback(this, user))
        // This sends this device's push registration id to the server.
        HttpManager.savejgregisterid(JPushInterface.getRegistrationID(this), JgRegisterIdCallback())
    }

    private fun showSections(type: Int) {
        // Both tab states are set from type, so exactly one tab is selected.
        tv_main_factory.isSelected = type == 0
        tv_main_special.isSelected = type == 1
        mAdapter.mTpye = type
        // A full redraw shows the same sections under the new mTpye, without a new request.
        mAdapter.notifyDataSetChanged()
    }

    private fun getIndexInfo() {
        // The loading view is dismissed on both the success path and the failure path below.
        mLoadingView?.show()
        HttpManager.getIndexInfo(object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // The raw index reply is saved before it is parsed into sections.
                PreferenceUtils.setMainIndex(mContext, response)
                mAdapter.replaceData(JSON.parseObject(response, MainIndex::class.java).proTypeList)
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                // The super call keeps NetCallback's own failure handling before the loader is
                // hidden.
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    private fun getAdList() {
        HttpManager.getAdList("MyIndex", object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val adlist = JSON.parseObject(response, AdList::class.java)
                // An empty list returns early, which keeps the banner's earlier pages and keeps
                // infos[0] below from being read.
                if (adlist.list.isEmpty()) return
                val infos = ArrayList<ADInfo>()
                val views = ArrayList<View>()
                // One page more at each end, so the banner loops.
                views.add(ViewFactory.getImageView(mContext, adlist.list[adlist.list.size - 1].image))
                for (bean in adlist.list) {
                    val info = ADInfo()
                    info.url = bean.image
                    info.content = bean.webUrl
                    info.title = bean.title
                    info.isTrunShop = bean.isIsTrunShop
                    info.shopId = bean.shopId
                    infos.add(info)
                    views.add(ViewFactory.getImageView(mContext, bean.image))
                }
                // With ads A, B, C the pages are C, A, B, C, A: five views for three infos, which
                // is the shape setData expects.
                views.add(ViewFactory.getImageView(mContext, infos[0].url))
                // setWheel, setData and setTime each restart the timer, so the banner ends up
                // cycling every 2000 ms once all three have run.
                mCycleViewPager?.setWheel(true)
                mCycleViewPager?.setData(views, infos, CycleViewPager.ImageCycleViewListener { info, _, _ ->
                    if (!TextUtils.isEmpty(info.content) && "#" != info.content) {
                        val bundle = Bundle()
                        bundle.putString(WebActivity.URL, info.content)
                        bundle.putString(WebActivity.TITLE, info.title)
                        if (info.isTrunShop) bundle.putString(WebActivity.SHOP_ID, info.shopId)
                        goActivity(WebActivity::class.java, bundle)
                    }
                })
                mCycleViewPager?.setTime(2000)
                mCycleViewPager?.setIndicatorCenter()
            }

            // This is an empty override with no super call, so NetCallback's own failure handling
            // does not run for the banner.
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
            }
        })
    }

    /**
     * One way into each screen that no other screen opens. Those that read the signed-in user ask
     * for a login first.
     */
    private fun initEntries(): View {
        val grid = GridLayout(this)
        // With four columns, the entries fill the grid row by row in list order.
        grid.columnCount = 4
        val entries = listOf<Pair<String, () -> Unit>>(
                "求购信息" to { goActivity(BuyingInformationActivity::class.java) },
                "特价信息" to { goActivity(SpecialInformationActivity::class.java) },
                "入驻厂家" to { factories("1", "入驻厂家") },
                "厂家网店" to { factories("2", "厂家网店") },
                "网店" to { factories("3", "网店") },
                "钢材资讯" to { goActivity(SteelNewsActivity::class.java) },
                "视频" to { goActivity(VideoListActivity::class.java) },
                "平台介绍" to { goActivity(PlatformActivity::class.java) },
                "联系平台" to { goActivity(ContactPlatformActivity::class.java) },
                "消息" to { goActivity(MessageActivity::class.java) },
                "免费入驻" to { goActivity(FreeAdmissionActivity::class.java) },
                "设置" to { goActivity(SettingActivity::class.java) },
                "我的资料" to { logged { goActivity(BaseUserInfoActivity::class.java) } },
                "我的店铺" to {
                    logged {
                        // This runs only inside logged, so userLogIn is not null here, and its
                        // first entry is passed as the factory to show.
                        goActivity(NewFactoryDetailActivity::class.java, Bundle().apply { putSerializable(Constants.FACTORYDETAILACTIVITY_DETAIL, SApplication.getInstance().userLogIn.list[0]) })
                    }
                },
                "我的网店" to {
                    logged {
                        // The user's own shop page opens from the first login entry's url, with
                        // the user id as the shop id.
                        val me = SApplication.getInstance().userLogIn.list[0]
                        goActivity(WebActivity1::class.java, Bundle().apply {
                            putString(WebActivity1.URL, me.url)
                            putString(WebActivity1.TITLE, me.name)
                            putString(Constants.KEY_SHOP_ID, me.userID)
                        })
                    }
                },
                "平台地图" to { goActivity(WebActivity2::class.java, Bundle().apply { putString(WebActivity2.URL, SApplication.getInstance().baseInfo.map); putString(WebActivity2.TITLE, "在线地图") }) },
                "我的订单" to { logged { goActivity(OrderCenterActivity::class.java) } },
                "客户订单" to { logged { goActivity(CustomerOrderActivity::class.java) } },
                "供应商" to { logged { goActivity(EdtSupplierActivity::class.java) } },
                "我的收藏" to { logged { goActivity(MyCollectionActivity::class.java, Bundle().apply { putInt(Constants.COLLECTION_TYPE, 1) }) } },
                "我的足迹" to { logged { goActivity(MyFootprintActivity::class.java) } },
                "我的求购" to { logged { goActivity(MyBuyInfoActivity::class.java) } },
                "我的特价" to { logged { goActivity(MySaleInfoActivity::class.java) } },
                "会员充值" to { logged { goActivity(RechargeVipActivity::class.java) } },
                "充值记录" to { logged { goActivity(RechargeRecordActivity::class.java) } },
                "厂家评价" to { goActivity(FactoryCommentActivity::class.java, Bundle().apply { putString(FactoryCommentActivity.USERAGENT, "1") }) },
                "我的评价" to { logged { goActivity(FactoryCommentActivity::class.java, Bundle().apply { putString(FactoryCommentActivity.USERAGENT, "2") }) } },
                "评价详情" to { goActivity(CommentDetailActivity::class.java) },
                "会话" to { logged { goActivity(ConversationListActivity::class.java) } },
                "群组会话" to { logged { goActivity(SubConversationListActivity::class.java) } })
        // Each Pair destructures into a cell label and the action that cell runs.
        for ((title, open) in entries) {
            val entry = TextView(this)
            entry.text = title
            entry.setPadding(20, 20, 20, 20)
            // Actions run on click, not while the grid is built, so logged checks the sign-in
            // state at the moment of the tap.
            entry.setOnClickListener { open() }
            grid.addView(entry)
        }
        return grid
    }

    /**
     * modelType "1", "2" or "3" comes from the three listing entries, and PRODUCT_TYPE_ID is
     * passed empty because no section is chosen from here.
     */
    private fun factories(modelType: String, title: String) {
        val bundle = Bundle()
        bundle.putString(FactoryStayActivity.TITLE_NAME, title)
        bundle.putString(FactoryStayActivity.MODEL_TYPE, modelType)
        bundle.putString(FactoryStayActivity.PRODUCT_TYPE_ID, "")
        goActivity(FactoryStayActivity::class.java, bundle)
    }

    private fun logged(open: () -> Unit) {
        if (SApplication.getInstance().userLogIn == null) {
            // The login screen starts for a result, and the tapped action is dropped. After a
            // successful login, onActivityResult only runs connect, so the user taps again.
            goActivity(LoginActivity::class.java, Constants.REQUEST_CODE_MAIN2LOGIN)
        } else {
            open()
        }
    }

    /**
     * Back from a login asked for here: the new user connects to chat and push.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result other than RESULT_OK, changes nothing here.
        if (requestCode == Constants.REQUEST_CODE_MAIN2LOGIN && resultCode == Activity.RESULT_OK) {
            connect()
        }
    }
}
