/*
 * Shows the platform's profile: contact fields, a list of phone lines built at runtime, a paged
 * image gallery with a "current/total" counter, and an honor list. All data comes from the
 * application-wide base info. initBasic registers the call button with onClick, which dials only
 * when a phone number is set. initView builds every view.
 */
package com.velberen.supertesco.activities.side

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.adapter.HonorListAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.fragment.ImageFragment
import com.velberen.supertesco.utils.PubUtils
import kotlinx.android.synthetic.main.activity_platform.*
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.textView

class PlatformActivity: AbsActivity(), View.OnClickListener {
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_platform_call_phone // 拨打电话
            -> if (!TextUtils.isEmpty(SApplication.getInstance().baseInfo.getTel()))
                PubUtils.callPhone(SApplication.getInstance().baseInfo.getTel())
        }
    }

    override fun initView() {
        // 平台名称
        tv_platform_name.text = SApplication.getInstance().baseInfo.getName()
        // 全国热线
        tv_platform_Tel.text = "全国服务热线: ${SApplication.getInstance().baseInfo.getTel()}"
        //qq
        tv_platform_QQ.text = SApplication.getInstance().baseInfo.getQQ()
        // 微信
        tv_online_Wechat.text = SApplication.getInstance().baseInfo.getWechat()
        // 地址
        tv_platform_Address.text = SApplication.getInstance().baseInfo.getAddress()
        // email
        tv_platform_email.text = SApplication.getInstance().baseInfo.getEmail()
        // 简介
        tv_platform_content.text =SApplication.getInstance().baseInfo.getInfo()

        SApplication.getInstance().baseInfo.getTelList().forEach {
            // 在独立的 Anko 上下文中创建文本，再加入电话列表布局
            val telView = AnkoContextImpl(this, this, false).textView("${it.title}:${it.tel}") {
                setTextColor(ContextCompat.getColor(context, R.color.color_737373))
                // The 10-pixel top padding separates the rows; only the top is padded.
                setPadding(0,10,0,0)
            }
            ll_platform_tel_list.addView(telView)
        }

        val mList : ArrayList<ImageFragment> = ArrayList()
        SApplication.getInstance().baseInfo.getHjList().forEach {
            mList.add(ImageFragment(it))
        }
        // The total is fixed here and reused by the page listener. With three images the counter
        // starts at "1/3"; with none it still shows "1/0".
        val tempNum = mList.size
        tv_platform_vp.text = "1/$tempNum"

        vp_platform.adapter = PlatformAdapter(mList,supportFragmentManager)
        // Although the object also implements OnAdapterChangeListener, it is passed only as a
        // page-change listener, so only onPageSelected has any effect. For example, position 2 of
        // three shows "3/3".
        vp_platform.setOnPageChangeListener(object : ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                tv_platform_vp.text = "${position + 1}/${tempNum}"
            }

            override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

        })

        val mHonList = SApplication.getInstance().baseInfo.getHonorList()

        val mAdapter = HonorListAdapter(mHonList)
        nsg_plaform.adapter = mAdapter
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        // Registered before initShare, so the call button dispatches to onClick.
        iv_platform_call_phone.setOnClickListener(this)
        initShare()
    }

    override fun setView(): Int {
        return R.layout.activity_platform
    }

    /**
     * getItem returns the prebuilt fragments from the list rather than creating new ones.
     * FragmentPagerAdapter asks for a position only when no fragment for it is already held by the
     * manager.
     */
    class PlatformAdapter(var mList: List<ImageFragment>, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager){
        override fun getCount(): Int {
            return mList.size
        }

        override fun getItem(position: Int): Fragment {
            return mList[position]
        }

    }
}
