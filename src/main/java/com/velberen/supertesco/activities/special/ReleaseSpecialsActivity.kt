/*
 * Collects a special-offer listing (title, price, specification, quantity, company, contact,
 * phone, address, WeChat, remark, details, model and photos) and submits it through
 * HttpManager.AddSaleInfo. initView builds the photo grid from mFiles and pre-fills ten fields
 * from PreferenceUtils. The submit button runs addBuyInfo, which validates the fields in order and
 * stops at the first failure with a toast. It then strips the trailing photo entry and starts the
 * upload on a new thread. On success the same ten values are written back to PreferenceUtils, so
 * the next visit starts pre-filled.
 */
package com.velberen.supertesco.activities.special

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.huangqiqiang.halbum.entity.LocalMedia

import com.velberen.supertesco.R
import com.velberen.supertesco.adapter.AddPhotosAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ToastUtils
import com.velberen.supertesco.widget.NoScrollGridView
import com.fendadex.hokhttp.net.core.ResponseBean

class ReleaseSpecialsActivity : AbsActivity(), View.OnClickListener {

    override fun setView(): Int {
        return R.layout.activity_release_specials
    }

    override fun initToolbar(): Toolbar? {
        return null
    }

    /**
     * Binds the three clickable views to this activity; onClick tells them apart by view id.
     */
    override fun initBasic(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_add_buyinfo).setOnClickListener(this)
        findViewById<ImageView>(R.id.ic_release_specialsclose).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_addbuy_Info_bar_right).setOnClickListener(this)
    }


    override fun initView() {
        mAdapter = AddPhotosAdapter()
        // Seeds the list with one blank LocalMedia before the adapter receives it; addBuyInfo
        // later removes a trailing entry whose path is null before uploading.
        mFiles.add(LocalMedia())
        mAdapter?.setList(mFiles)
        findViewById<NoScrollGridView>(R.id.ng_release_specials_photo).adapter = mAdapter

        // Each getter pairs with a setter in the success callback, but content and model are
        // neither restored nor saved, so they always open empty.
        findViewById<EditText>(R.id.edt_release_specials_title).setText(PreferenceUtils.getTitle(mContext))
        findViewById<EditText>(R.id.edt_release_specials_price).setText(PreferenceUtils.getPrice(mContext))
        findViewById<EditText>(R.id.edt_release_specials_specification).setText(PreferenceUtils.getSpecification(mContext))
        findViewById<EditText>(R.id.edt_release_specials_number).setText(PreferenceUtils.getNumber(mContext))
        findViewById<EditText>(R.id.edt_release_specials_remark).setText(PreferenceUtils.getRemark(mContext))
        findViewById<EditText>(R.id.edt_release_specials_company_name).setText(PreferenceUtils.getCompanyName(mContext))
        findViewById<EditText>(R.id.edt_release_specials_name).setText(PreferenceUtils.getName(mContext))
        findViewById<EditText>(R.id.edt_release_specials_phone).setText(PreferenceUtils.getPhone(mContext))
        findViewById<EditText>(R.id.edt_release_specials_address).setText(PreferenceUtils.getAddress(mContext))
        findViewById<EditText>(R.id.edt_add_release_specials_wechar).setText(PreferenceUtils.getWeChar(mContext))
    }


    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.tv_addbuy_Info_bar_right -> {
                ShareUtils(this).initShare()
            }
            R.id.ic_release_specialsclose -> {
                finish()
            }
            R.id.btn_add_buyinfo -> {
                addBuyInfo()
            }
        }
    }

    /**
     * 校验输入并在后台线程提交特价信息，成功后保存输入内容
     */
    private fun addBuyInfo() {
        //标题
        val titles = findViewById<EditText>(R.id.edt_release_specials_title).text.toString().trim()
        // Checks run in a fixed order and the method returns at the first failure, so only one
        // toast is shown per tap; content, model, WeChat and remark are never checked and may be
        // empty.
        if (TextUtils.isEmpty(titles)) {
            ToastUtils.showToast("请输入标题")
            return
        }
        //详情
        val content = findViewById<EditText>(R.id.edt_release_specials_content).text.toString().trim()
        //型号
        val model = findViewById<EditText>(R.id.edt_release_specials_model).text.toString().trim()
        //价格
        val price = findViewById<EditText>(R.id.edt_release_specials_price).text.toString().trim()
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showToast("请输入价格")
            return
        }
        //规格
        val specification = findViewById<EditText>(R.id.edt_release_specials_specification).text.toString().trim()
        if (TextUtils.isEmpty(specification)) {
            ToastUtils.showToast("请输入规格")
            return
        }
        //数量
        val number = findViewById<EditText>(R.id.edt_release_specials_number).text.toString().trim()
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showToast("请输入数量")
            return
        }
        //公司名称
        val companyName = findViewById<EditText>(R.id.edt_release_specials_company_name).text.toString().trim()
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showToast("请输入公司名称")
            return
        }

        //联系人
        val name = findViewById<EditText>(R.id.edt_release_specials_name).text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入联系人")
            return
        }
        //联系电话
        val phone = findViewById<EditText>(R.id.edt_release_specials_phone).text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("联系电话不能为空")
            return
        }

        // The value was already trimmed, so surrounding spaces don't count toward the length; a
        // 10- or 12-character entry is rejected here.
        if (phone.length != 11) {
            ToastUtils.showToast("联系电话必须是11位的")
            return
        }

        //地址
        val address = findViewById<EditText>(R.id.edt_release_specials_address).text.toString().trim()
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请输入地址信息")
            return
        }

        //图片，去掉末尾用于添加图片的空项
        val mSpecialsPictures = mAdapter?.files
        // Only the last entry is examined: with three photos plus a trailing null-path entry, four
        // items shrink to three; if the last entry has a path, nothing is removed.
        if (mSpecialsPictures!!.size > 0) {
            val localMedia = mSpecialsPictures[mSpecialsPictures.size - 1]
            if (localMedia.path == null) {
                // This removes the entry from the list the adapter returned, and that same list
                // object is what gets uploaded.
                mSpecialsPictures.removeAt(mSpecialsPictures.size - 1)
            }
        }
        //微信
        val wechar = findViewById<EditText>(R.id.edt_add_release_specials_wechar).text.toString().trim()
        //备注
        val remark = findViewById<EditText>(R.id.edt_release_specials_remark).text.toString().trim()

        // The loading view is shown before the worker thread starts, and each callback branch
        // dismisses it.
        mLoadingView?.show()
        Thread(Runnable {
            // Every value is captured after validation and trimming, so later edits to the form
            // don't change what is sent.
            HttpManager.AddSaleInfo(titles, price, model, specification, number, remark,
                    content, companyName, name, phone, address, mSpecialsPictures, wechar,
                    object : NetCallback() {
                        override fun onSuccess(statusCode: String, response: String, responseBean: ResponseBean) {
                            mLoadingView?.dismiss()
                            ToastUtils.showToast("发布成功")
                            // The inputs are saved only after a successful submit; a failed submit
                            // leaves the earlier stored values in place.
                            PreferenceUtils.setTitle(mContext, titles)
                            PreferenceUtils.setPrice(mContext, price)
                            PreferenceUtils.setSpecification(mContext, specification)
                            PreferenceUtils.setNumber(mContext, number)
                            PreferenceUtils.setRemark(mContext, remark)
                            PreferenceUtils.setCompanyName(mContext, companyName)
                            PreferenceUtils.setAddress(mContext, address)
                            PreferenceUtils.setPhone(mContext, phone)
                            PreferenceUtils.setName(mContext, name)
                            PreferenceUtils.setWeChar(mContext, wechar)
                            // Closes the screen only after the values are stored, so the next
                            // launch reads them back in initView.
                            finish()
                        }

                        override fun onFailure(statusCode: String, errMsg: String, response: String) {
                            // Runs the base failure handling before dismissing the loading view,
                            // and the form stays open with its inputs intact.
                            super.onFailure(statusCode, errMsg, response)
                            mLoadingView?.dismiss()
                        }
                    }
            )
        }).start()
    }

    /**
     * Assigned in initView; addBuyInfo reads the photo list back through it.
     */
    var mAdapter: AddPhotosAdapter? = null
    /**
     * Becomes the adapter's backing list in initView, beginning with a single blank entry.
     */
    internal var mFiles: MutableList<LocalMedia> = ArrayList<LocalMedia>()
}
