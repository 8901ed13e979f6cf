/*
 * Shows one of two web pages in wv_prompt, chosen by the "type" extra: "1" picks the privacy page,
 * and anything else, including no extra, picks the agreement. Both load from the API base address
 * with "/api" removed.
 */
package com.velberen.supertesco.activities

import android.os.Bundle
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.net.HttpConstants
import kotlinx.android.synthetic.main.activity_prompt.*

/**
 * Shows the site's privacy policy (type "1") or user agreement (type "2").
 */
class PromptActivity : AbsActivity() {

    override fun setView(): Int {
        return R.layout.activity_prompt
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        val policy = intent.getStringExtra("type") == "1"
        toolBarTitle.text = if (policy) "隐私政策" else "用户协议"
        wv_prompt.loadUrl(HttpConstants.BASE_ADDRESS.replace("/api", "") + if (policy) "privacypolicy.html" else "useragreement.html")
    }
}
