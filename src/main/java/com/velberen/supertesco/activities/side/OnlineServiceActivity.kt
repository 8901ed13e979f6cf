/*
 * Shows the organization's contact details, taken from the application-wide base info, and dials
 * the hotline when the phone text is tapped. The overridden hooks split the work: setView names
 * the layout, initBasic calls initShare, and initView fills the texts, attaches the WeChat list
 * adapter and registers the click listener.
 */
package com.velberen.supertesco.activities.side

import android.os.Bundle
import android.view.View
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.adapter.OnlineWecharAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.utils.PubUtils
import kotlinx.android.synthetic.main.activity_online_service.*

class OnlineServiceActivity : AbsActivity(), View.OnClickListener {
    // Only the hotline text is registered with this listener, so only its id leads to a call.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_online_Tel // 点击电话
            ->
                PubUtils.callPhone(SApplication.getInstance().baseInfo.getTel())
        }
    }

    override fun initView() {
        // 机构名称
        tv_online_name.text = SApplication.getInstance().baseInfo.getName()
        // 全国热线
        tv_online_Tel.text = "全国服务热线: ${SApplication.getInstance().baseInfo.getTel()}"
        // 在线客服时间
        tv_online_WorkTime.text = "在线客服时间: ${SApplication.getInstance().baseInfo.getWorkTime()}"
        // qq
        tv_online_QQ.text = SApplication.getInstance().baseInfo.getQQ()
        // 微信
        tv_online_Wechat.text = SApplication.getInstance().baseInfo.getWechat()
        // 地址
        tv_online_Address.text = SApplication.getInstance().baseInfo.getAddress()
        // email
        tv_online_Email.text = SApplication.getInstance().baseInfo.getEmail()
        // 微信列表
        nsg_online.adapter = OnlineWecharAdapter(SApplication.getInstance().baseInfo.getWechatList())


        // Without this registration, taps on the hotline text never reach onClick and no call is
        // placed.
        tv_online_Tel.setOnClickListener(this)
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        initShare()
    }

    override fun setView(): Int {
        return R.layout.activity_online_service
    }

}
