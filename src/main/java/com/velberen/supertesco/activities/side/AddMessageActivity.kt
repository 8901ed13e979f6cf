/*
 * Collects a visitor's name, mobile, message and optional email, checks them and posts them
 * through HttpManager, closing the screen once the server reports success. initBasic binds the
 * submit button to onClick, which calls addMessage. That method checks each required field in
 * turn, and the first empty one stops submission with a toast.
 */
package com.velberen.supertesco.activities.side

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean

/**
 * 前端留言
 */

class AddMessageActivity : AbsActivity(), View.OnClickListener {

    override fun setView(): Int {
        return R.layout.activity_add_message
    }

    override fun initView() {
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_add_message).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_add_message ->
                addMessage()
            else -> {
            }
        }
    }

    private fun addMessage() {
        // Each field is trimmed before the check, so input made only of spaces counts as empty.
        val name = findViewById<EditText>(R.id.edt_add_message_name).text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名")
            return
        }
        val mobile = findViewById<EditText>(R.id.edt_add_message_mobile).text.toString().trim()
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("请输入联系方式")
            return
        }
        val content = findViewById<EditText>(R.id.edt_add_message_content).text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("告诉我们你的想法")
            return
        }
        // Email has no check; if the field is left blank, an empty string is sent.
        val email = findViewById<EditText>(R.id.edt_add_message_email).text.toString().trim()

        mLoadingView?.dismiss()

        HttpManager.addmMssage(name, email, mobile, content, object : NetCallback() {

            // Only the success path is handled here: it dismisses any loading view, confirms with
            // a toast and finishes the activity.
            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                ToastUtils.showToast("留言成功")
                finish()
            }

        })
    }
}
