/*
 * Lets the user publish a buy-request by filling a form, optionally attaching photos and one
 * document, with contact fields prefilled from and saved back to preferences. A click on the
 * publish button first uploads the chosen document, if any, on a background thread and stores the
 * returned url in mFileUrl. addBuyInfo then checks the required fields, removes the photo
 * placeholder and sends everything through HttpManager.addbuyinfo on a new thread. On success the
 * parsed result goes back to the calling screen and this screen closes. The document is picked in
 * FileBrowserActivity and arrives through onActivityResult, which fills map.
 */
package com.velberen.supertesco.activities.buyin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import cn.huangqiqiang.halbum.entity.LocalMedia
import com.alibaba.fastjson.JSON
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.activities.FileBrowserActivity
import com.velberen.supertesco.adapter.AddPhotosAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.Addbuyinfo
import com.velberen.supertesco.modle.UpFile
import com.velberen.supertesco.net.HttpConstants
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.net.UploadImage
import com.velberen.supertesco.utils.PreferenceUtils
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_addbuyinfo.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

class AddbuyinfoActivity : AbsActivity(), View.OnClickListener  {
    override fun initToolbar(): Toolbar? {
        return null
    }

    override fun setView(): Int {
        return R.layout.activity_addbuyinfo
    }
    /**
     * Created in initView; addBuyInfo reads its files list for the photos to send.
     */
    var mAdapter: AddPhotosAdapter? = null
    /**
     * Starts with one empty LocalMedia added in initView; its null path is how addBuyInfo tells it
     * apart from a real photo.
     */
    internal var mFiles: MutableList<LocalMedia> = ArrayList()
    /**
     * Holds at most one entry, because onActivityResult always uses the key "File", so a later
     * pick replaces the earlier one; any entry makes the publish click upload before publishing.
     */
    var map = HashMap<String, File>()
    /**
     * Stays empty unless a document upload reported result 1, and is sent as is with the publish
     * request.
     */
    var mFileUrl = ""

    override fun initBasic(savedInstanceState: Bundle?) {
        btn_add_buyinfo.setOnClickListener(this)
        ic_add_buy_infoclose.setOnClickListener(this)
        tv_addbuy_Info_bar_right.setOnClickListener(this)

        tv_addbuy_update.setOnClickListener(this)
    }

    override fun initView() {
        mAdapter = AddPhotosAdapter()
        mFiles.add(LocalMedia())
        mAdapter?.setList(mFiles)
        ng_add_buy_info_photo.adapter = mAdapter

        // Prefills the contact fields with the values saved after the last successful publish.
        edt_add_buy_info_company_name.setText(PreferenceUtils.getCompanyName(mContext))
        edt_add_buy_info_name.setText(PreferenceUtils.getName(mContext))
        edt_add_buy_info_phone.setText(PreferenceUtils.getPhone(mContext))
        edt_add_buy_info_address.setText(PreferenceUtils.getAddress(mContext))
        edt_add_buy_info_wecha.setText(PreferenceUtils.getWeChar(mContext))
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_add_buyinfo->{
                // With no document attached, the upload is skipped and the form is published with
                // the current mFileUrl.
                if (map.size > 0) {
                    mLoadingView?.show()
                    // upload the attached document first, then publish with its url
                    doAsync {
                        // postFile is a blocking call, so it runs inside doAsync and stays off the
                        // main thread.
                        val rs = UploadImage.postFile(HttpConstants.BASE_ADDRESS + "docfile.html", null, map)
                        rs.let {
                            // A failed upload (rs null) or a reply that can't be read leaves
                            // uploadResponse null, and it stops here like a refused upload.
                            val uploadResponse = try { JSON.parseObject(rs, UpFile::class.java) } catch (e: Exception) { null }

                            if (uploadResponse?.result != 1) {
                                uiThread {
                                    ToastUtils.showToast(uploadResponse?.msg ?: "文件上传失败,请检查网络")
                                    mLoadingView?.dismiss()
                                }

                                return@doAsync
                            }
                            uiThread {
                                // uploadResponse cannot be null here, because a null response
                                // fails the result check above.
                                mFileUrl = uploadResponse!!.url
                                // addBuyInfo runs on the UI thread because it reads and changes
                                // the form views.
                                addBuyInfo()
                            }
                        }
                    }
                }else{
                    mLoadingView?.show()
                    addBuyInfo()
                }
            }
            R.id.ic_add_buy_infoclose->finish()

            R.id.tv_addbuy_update->{
                // The chosen file comes back in onActivityResult under Constants.REQUEST_CODE_DOC.
                goActivity(FileBrowserActivity::class.java, Constants.REQUEST_CODE_DOC)
            }
            R.id.tv_addbuy_Info_bar_right->{
                ShareUtils(this).initShare()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the previous document, if any, in place.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Constants.REQUEST_CODE_DOC -> {
                    // The button text shows the chosen file name, so the user can see what will be
                    // uploaded.
                    tv_addbuy_update.text = data?.getStringExtra(Constants.KEY_FILE_NAME)
                    map.put("File", File(data?.getStringExtra(Constants.KEY_FILE_PATH)))
                }

            }
        }
    }


    /**
     * Checks title, specification, number, company name, contact name, phone and address in that
     * order. The first empty one shows a toast, hides the loading view and returns, so nothing is
     * sent. Content, model, WeChat and remark may be empty.
     */
    fun addBuyInfo() {
        val title = edt_add_buy_info_title.text.toString().trim()
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("请输入标题")
            mLoadingView?.dismiss()
            return
        }

        val content = edt_add_buy_info_content.text.toString().trim()
        val model = edt_add_buy_info_model.text.toString().trim()

        val specification = edt_add_buy_info_specification.text.toString().trim()

        if (TextUtils.isEmpty(specification)) {
            ToastUtils.showToast("请输入规格")
            mLoadingView?.dismiss()

            return
        }

        val number = edt_add_buy_info_number.text.toString().trim()
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showToast("请输入数量")
            mLoadingView?.dismiss()
            return
        }

        val companyName = edt_add_buy_info_company_name.text.toString().trim()

        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showToast("请输入公司名称")
            mLoadingView?.dismiss()
            return
        }

        val name = edt_add_buy_info_name.text.toString().trim()

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入联系人")
            mLoadingView?.dismiss()
            return
        }

        val phone = edt_add_buy_info_phone.text.toString().trim()

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("联系电话不能为空")
            mLoadingView?.dismiss()
            return
        } else {
            // Only the trimmed length is checked. A ten-character "1380013800" is rejected, while
            // any eleven characters pass, digits or not.
            if (phone.length != 11) {
                ToastUtils.showToast("联系电话必须是11位的")
                mLoadingView?.dismiss()
                return
            }
        }

        val address = edt_add_buy_info_address.text.toString().trim()

        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请输入地址信息")
            mLoadingView?.dismiss()
            return
        }

        val files = mAdapter?.files


        // drop the trailing "add photo" placeholder item
        if (files!!.size > 0) {
            val localMedia = files[files.size - 1]

            if (localMedia.path == null) {
                files.removeAt(files.size - 1)
            }
        }

        val weixin = edt_add_buy_info_wecha.text.toString().trim()
        val remark = edt_add_buy_info_remark.text.toString().trim()

        // The loading view is shown again here, because each validation failure above dismisses
        // it.
        mLoadingView?.show()

        // The request runs on a plain thread, separate from the doAsync used for the upload.
        Thread(Runnable {
            HttpManager.addbuyinfo(title, model, specification, number, remark, content, companyName, name,
                    phone, address, files, mFileUrl, weixin, object : NetCallback() {

                override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                    mLoadingView?.dismiss()
                    ToastUtils.showToast("发布成功")

                    // The contact fields are saved so that initView prefills them the next time
                    // the screen opens.
                    PreferenceUtils.setAddress(mContext, address)
                    PreferenceUtils.setPhone(mContext, phone)
                    PreferenceUtils.setName(mContext, name)
                    PreferenceUtils.setWeChar(mContext, weixin)
                    PreferenceUtils.setCompanyName(mContext, companyName)

                    // The response body is parsed into Addbuyinfo and returned to the caller under
                    // "list_bean" with RESULT_OK before the screen closes.
                    val bean = JSON.parseObject(response, Addbuyinfo::class.java)
                    val intent = Intent()
                    intent.putExtra("list_bean", bean)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                    // A failure only hides the loading view and keeps the screen open with its
                    // entries, so the user can retry.
                    super.onFailure(statusCode, errMsg, response)
                    mLoadingView?.dismiss()
                }
            })
        }).start()

    }
}
