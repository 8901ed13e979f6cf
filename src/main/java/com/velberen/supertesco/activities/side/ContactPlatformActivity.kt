/*
 * Contact menu that wires five rows in initView: two open in-app screens, one dials, one opens a
 * web map, and one hands a QQ link to the system. The phone number, map URL and QQ link are read
 * from SApplication's baseInfo inside each click lambda, so they are read at tap time rather than
 * at setup.
 */
package com.velberen.supertesco.activities.side

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.WebActivity
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.utils.PubUtils
import com.velberen.supertesco.utils.ToastUtils

class ContactPlatformActivity : AbsActivity() {
    override fun initView() {

        findViewById<LinearLayout>(R.id.ll_add_message).setOnClickListener { goActivity(AddMessageActivity::class.java) }

        findViewById<LinearLayout>(R.id.ll_Online_Service).setOnClickListener { goActivity(OnlineServiceActivity::class.java) }


        findViewById<LinearLayout>(R.id.ll_call_phone).setOnClickListener { PubUtils.callPhone(SApplication.getInstance().baseInfo.tel) }

        findViewById<LinearLayout>(R.id.ll_main_map).setOnClickListener {
            val bundle = Bundle()
            // WebActivity receives the map URL and a fixed title under the bundle keys it defines.
            bundle.putString(WebActivity.URL, SApplication.getInstance().baseInfo.map)
            bundle.putString(WebActivity.TITLE, "在线地图")
            goActivity(WebActivity::class.java,bundle)
        }

        findViewById<LinearLayout>(R.id.ll_QQUrl).setOnClickListener {
            if (PubUtils.isQQClientAvailable(mContext)) {
                val intent = Intent()
                // A generic VIEW intent lets the system route the QQ URL to whichever installed
                // app handles it.
                intent.action = "android.intent.action.VIEW"
                val url = SApplication.getInstance().baseInfo.qqUrl
                intent.data = Uri.parse(url)
                startActivity(intent)
            } else {
                ToastUtils.showToast("请先安装QQ")
            }
        }

    }

    override fun initBasic(savedInstanceState: Bundle?) {

    }

    override fun setView(): Int {
        return R.layout.activity_contact_platform
    }

}
