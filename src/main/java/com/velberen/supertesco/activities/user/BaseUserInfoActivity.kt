/*
 * Shows and edits the user profile held as the first entry of the login record cached in
 * SApplication. initView fills the views from that entry, and each click handler opens
 * EditTextActivity or ProductTypeActivity with its own request code. onActivityResult writes the
 * returned text into the matching view. save copies the shown texts into the cached entry, stores
 * the record through PreferenceUtils and sends the fields to the server. On success it reloads the
 * profile, which replaces the cached record and refreshes the views. Picking a photo uploads it
 * and stores the avatar the server returns.
 */
package com.velberen.supertesco.activities.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.huangqiqiang.halbum.common.PictureConfig
import cn.huangqiqiang.halbum.entity.LocalMedia

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.side.EditTextActivity
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.dialog.WheelDialog
import com.velberen.supertesco.modle.EditAvatar
import com.velberen.supertesco.modle.PayCompany
import com.velberen.supertesco.modle.UserLogIn
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.utils.log.LogUtils
import com.velberen.supertesco.widget.GlideCircleTransform
import com.velberen.supertesco.widget.wheel.WheelPicker
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_base_user_info.*

class BaseUserInfoActivity : AbsActivity() {
    // Holds the productTypes value, apart from the names shown in tv_productType, because save
    // sends this value and not the shown text.
    var mProductTypes = ""

    override fun setView(): Int {
        return R.layout.activity_base_user_info
    }

    override fun initView() {
        // The cached login record must hold at least one entry, because index 0 is read without a
        // check.
        val userLogIn = SApplication.getInstance().userLogIn.list[0]
        tv_base_user_info_name.text = userLogIn.name
        tv_Content.text = userLogIn.info
        tv_info.text = userLogIn.content
        tv_name.text = userLogIn.realName
        tv_phone.text = userLogIn.mobile
        tv_tel.text = userLogIn.tel
        tv_address.text = userLogIn.address
        tv_productType.text = userLogIn.productTypeNames
        // The placeholder shows until the avatar loads, and the transform crops it to a circle.
        Glide.with(mContext)
                .load(userLogIn.avatar)
                .placeholder(R.mipmap.ic_base_user_head)
                .transform(GlideCircleTransform(mContext))
                .into(iv_base_info_head)
        // initView also runs after an avatar upload and after a profile reload, so each call
        // replaces every shown field and mProductTypes with the cached values.
        mProductTypes = SApplication.getInstance().userLogIn.list[0].productTypes
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        // The right-hand bar text is the only trigger for save.
        barRightText.text = "保存"
        barRightText.visibility = View.VISIBLE
        initClick()
    }

    private fun initClick() {
        barRightText.setOnClickListener { save() }
        // ProductTypeActivity returns both names and types, and onActivityResult handles them
        // separately.
        tv_productType.setOnClickListener { goActivity(ProductTypeActivity::class.java, Constants.REQUEST_CODE_PRODUCT_TYPE) }
        ll_base_user_info_name.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(Constants.KEY_TITLE, "名称")
            // The editor gets a title and the current trimmed text as its starting value, and its
            // result comes back under this request code.
            bundle.putString(Constants.KEY_VALEU, tv_base_user_info_name.text.toString().trim())
            goActivity(EditTextActivity::class.java, bundle, Constants.REQUEST_CODE_INFO_NAME)
        }
        tv_Content.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(Constants.KEY_TITLE, "一句简介")
            // Only the two introduction fields pass KEY_EDT_LENGHT, both with 4, and the other
            // editors leave it out.
            bundle.putInt(Constants.KEY_EDT_LENGHT, 4)
            bundle.putString(Constants.KEY_VALEU, tv_Content.text.toString().trim())
            goActivity(EditTextActivity::class.java, bundle, Constants.REQUEST_CODE_INFO_CONTENT)
        }
        ll_base_user_info_reale_name.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(Constants.KEY_TITLE, "联系人")
            bundle.putString(Constants.KEY_VALEU, tv_name.text.toString().trim())
            goActivity(EditTextActivity::class.java, bundle, Constants.REQUEST_CODE_CONTACT)
        }
        ll_base_user_info_phone.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(Constants.KEY_TITLE, "电话")
            // The "电话" entry edits tv_tel under REQUEST_CODE_TEL, and tv_phone is only refreshed
            // from cache or by a REQUEST_CODE_MOBILE result.
            bundle.putString(Constants.KEY_VALEU, tv_tel.text.toString().trim())
            goActivity(EditTextActivity::class.java, bundle, Constants.REQUEST_CODE_TEL)
        }
        ll_base_user_info_address.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(Constants.KEY_TITLE, "地址")
            bundle.putString(Constants.KEY_VALEU, tv_address.text.toString().trim())
            goActivity(EditTextActivity::class.java, bundle, Constants.REQUEST_CODE_ADDRESS)
        }
        ll_tv_info.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(Constants.KEY_TITLE, "详细介绍")
            bundle.putInt(Constants.KEY_EDT_LENGHT, 4)
            bundle.putString(Constants.KEY_VALEU, tv_info.text.toString().trim())
            goActivity(EditTextActivity::class.java, bundle, Constants.REQUEST_CODE_INFO)
        }
        // The chosen company is only written to tv_company, and save does not read it.
        tv_company.setOnClickListener { getPayCompanyList() }
        // The list callback uploads the first picked item, and the single-item callback does
        // nothing.
        iv_base_info_head.setOnClickListener { PictureConfig.getInstance().openPhoto(this@BaseUserInfoActivity, object : PictureConfig.OnSelectResultCallback {
            override fun onSelectSuccess(resultList: List<LocalMedia>) {
                // The list must be non-empty, since only index 0 is used and it is not checked.
                // The value passed is the picked file's path.
                editavatar(resultList[0].path)
            }

            override fun onSelectSuccess(localMedia: LocalMedia) {

            }
        }) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed editor returns here, so the views keep their current text.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when {
            // Each result is read from RESULT_OK_VALE, and a null intent or a missing extra sets
            // the view's text to null.
            requestCode == Constants.REQUEST_CODE_INFO_NAME -> tv_base_user_info_name.text = data?.getStringExtra(Constants.RESULT_OK_VALE)
            requestCode == Constants.REQUEST_CODE_INFO_CONTENT -> tv_Content.text = data?.getStringExtra(Constants.RESULT_OK_VALE)
            requestCode == Constants.REQUEST_CODE_CONTACT -> tv_name.text = data?.getStringExtra(Constants.RESULT_OK_VALE)
            requestCode == Constants.REQUEST_CODE_TEL -> tv_tel.text = data?.getStringExtra(Constants.RESULT_OK_VALE)
            requestCode == Constants.REQUEST_CODE_MOBILE -> tv_phone.text = data?.getStringExtra(Constants.RESULT_OK_VALE)
            requestCode == Constants.REQUEST_CODE_ADDRESS -> tv_address.text = data?.getStringExtra(Constants.RESULT_OK_VALE)
            requestCode == Constants.REQUEST_CODE_INFO -> tv_info.text = data?.getStringExtra(Constants.RESULT_OK_VALE)
            requestCode == Constants.REQUEST_CODE_PRODUCT_TYPE -> {
                // Names go to the view for display, and types go to mProductTypes for the next
                // save.
                tv_productType.text = data?.getStringExtra(Constants.RESULT_OK_PRODUCT_TYPE_NAMES)
                mProductTypes = data?.getStringExtra(Constants.RESULT_OK_PRODUCT_TYPES).toString()
            }
        }
    }

    private fun save() {
        val name = tv_base_user_info_name.text.toString().trim()
        val info = tv_Content.text.toString().trim()
        val realName = tv_name.text.toString().trim()
        val tel = tv_tel.text.toString().trim()
        val mobile = tv_phone.text.toString().trim()
        val address = tv_address.text.toString().trim()
        val content = tv_info.text.toString().trim()
        // The cached entry and the stored preferences change before the request is sent, so they
        // hold the edits whatever the server answers.
        SApplication.getInstance().userLogIn.list[0].name = name
        SApplication.getInstance().userLogIn.list[0].info = info
        SApplication.getInstance().userLogIn.list[0].realName = realName
        SApplication.getInstance().userLogIn.list[0].tel = tel
        SApplication.getInstance().userLogIn.list[0].mobile = mobile
        SApplication.getInstance().userLogIn.list[0].address = address
        SApplication.getInstance().userLogIn.list[0].content = content
        SApplication.getInstance().userLogIn.list[0].productTypes = mProductTypes
        PreferenceUtils.setUserLogin(this, SApplication.getInstance().userLogIn)
        // The loading view is dismissed in both callbacks. On failure only the base handling runs,
        // and the local edits stay.
        mLoadingView?.show()
        HttpManager.modifymyinfo(mProductTypes, name, info, realName, tel, mobile, address, content, object : NetCallback() {
            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                ToastUtils.showToast("保存成功")
                // The saved profile is reread from the server by the cached userID, so the views
                // end up showing the server's copy.
                getUserInfo(SApplication.getInstance().userLogIn.list[0].userID)
            }

            override fun onFailure(statusCode: String, errMsg: String, response: String) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    private fun getPayCompanyList() {
        mLoadingView?.show()
        HttpManager.getPayCompanyList(object : NetCallback() {
            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                // parseObject builds PayCompany from the raw response, and the non-null assertion
                // throws if parsing gives null.
                val payCompany = JSON.parseObject(response, PayCompany::class.java)
                val titleList = ArrayList<String>()
                // titleList keeps payCompany.list order, so a wheel position indexes both lists
                // alike. For example, position 2 gives the third title.
                for (aPayCompany in payCompany!!.list) {
                    titleList.add(aPayCompany.title)
                }
                val wheelDialog = WheelDialog("业务公司", titleList, object : WheelPicker.OnItemSelectedListener {
                    override fun onItemSelected(picker: WheelPicker, data: Any, position: Int) {
                        tv_company.text = payCompany.list[position].title
                    }
                })
                // The dialog is shown with the activity's fragmentManager under the tag "123".
                wheelDialog.show(fragmentManager, "123")
            }

            override fun onFailure(statusCode: String, errMsg: String, response: String) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    // Uploads the picked image path, then stores and shows the returned newAvatar.
    internal fun editavatar(imageToBase64: String) {
        mLoadingView?.show()
        HttpManager.editavatar(imageToBase64, object : NetCallback() {
            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                val editAvatar = JSON.parseObject(response, EditAvatar::class.java)
                // The cached entry is updated and persisted first, so the later initView reads the
                // new avatar.
                SApplication.getInstance().userLogIn.list[0].avatar  = editAvatar.newAvatar
                PreferenceUtils.setUserLogin(this@BaseUserInfoActivity, SApplication.getInstance().userLogIn)
                Glide.with(mContext)
                        .load(editAvatar.newAvatar)
                        .transform(GlideCircleTransform(mContext))
                        .into(iv_base_info_head)
                // initView loads the same avatar again with the placeholder and resets every text
                // field to the cached values, so any unsaved edits are dropped.
                initView()
            }

            override fun onFailure(statusCode: String, errMsg: String, response: String) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    private fun getUserInfo(userID: String) {
        mLoadingView?.show()
        HttpManager.getUserinfo(userID, object : NetCallback() {
            override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                mLoadingView?.dismiss()
                val userLogIn = JSON.parseObject(response, UserLogIn::class.java)
                // The cache is replaced only when the response has at least one entry, so the
                // list[0] reads in initView and save stay valid. An empty list leaves the old
                // record and views unchanged.
                if (userLogIn.list.size > 0) {
                    SApplication.getInstance().userLogIn = userLogIn
                    // mContext is asserted non-null here, so a null context would throw.
                    PreferenceUtils.setUserLogin(mContext!!, userLogIn)
                    initView()
                    LogUtils.e(userLogIn.toString())
                }
            }

            override fun onFailure(statusCode: String, errMsg: String, response: String) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }
}
