/*
 * Shows one buying-request record fetched by id from the server and lets the viewer collect it,
 * call, chat with or order from its publisher, share it, open its pictures and download its
 * attachment. initBasic reads the record id from the launching intent and wires the click
 * listeners, and initView starts getBuy. The success callback of getBuy fills detail and
 * mPublishUserId, and every later handler reads them from list[0]. Network calls go through
 * HttpManager with NetCallback objects that dismiss mLoadingView when they finish. Pictures load
 * through Glide and are added only while isDestort is false, which onDestroy sets.
 */
package com.velberen.supertesco.activities.buyin

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.order.OrderBillInfoActivity
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.img.PreviewUrlActivity
import com.velberen.supertesco.modle.BuyingDetail
import com.velberen.supertesco.modle.UserAuthState
import com.velberen.supertesco.net.DownloadUtil
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.CommonUtil
import com.velberen.supertesco.utils.PubUtils
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean

import io.rong.imkit.RongIM

import kotlinx.android.synthetic.main.activity_buying_detail.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class BuyingDetailActivity : AbsActivity(),View.OnClickListener{
    /**
     * Null until getBuy succeeds. getBuy finishes the activity when list is empty, so the handlers
     * that index list[0] rely on at least one entry being present.
     */
    var detail: BuyingDetail? = null

    /**
     * Dispatches clicks for the views registered in initBasic; the share and picture clicks have
     * their own listeners.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_shopping_cart,R.id.iv_shopping_cart -> {
                // The viewer is the first entry of userLogIn.list. Ordering is refused with a
                // toast when the viewer published the record.
                if(mPublishUserId!=SApplication.getInstance().userLogIn.list[0].userID){
                    getUserInfo(mPublishUserId)
                }else{
                    ToastUtils.showToast("不支持和自己下单!")
                }
            }
            R.id.tv_buying_detail_Mobile //电话
            -> {
                // The phone is dialled only when isAll is the string "1"; for any other value,
                // including null, the tap does nothing.
                var isAll = detail?.list?.get(0)?.isAll
                if("1"==isAll){
                    var s = detail?.list?.get(0)?.mobile
                    PubUtils.callPhone(s)

                }

            }

            R.id.btn_communication -> {
                if(mPublishUserId!=SApplication.getInstance().userLogIn.list[0].userID){
                    // Opens a private chat keyed by the publisher's id, using the displayed title
                    // text as the chat title.
                    RongIM.getInstance().startPrivateChat(this@BuyingDetailActivity,mPublishUserId, tv_buying_detail_title.text.toString())//跳转到与发布者单聊的界面，需要用户的Id和title
                }else{
                    ToastUtils.showToast("不支持和自己聊天!")
                }
            }

            R.id.tv_buying_detail_collect -> {

               addCollect(mId)
            }
        }

    }

    /**
     * Queries the auth state with the fixed argument "1". The order page opens whenever isauth is
     * anything but 1, and authmsg is toasted whenever it is non-empty, so one response can do
     * both.
     */
    private fun getUserInfo(userID: String) {
        HttpManager.getUserAuthState(userID,"1",object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                var data = JSON.parseObject(response,UserAuthState::class.java)
                if(data.isauth!=1){
                     OrderBillInfoActivity.open1(mContext!!,mPublishUserId,mId)
                }
                if(!TextUtils.isEmpty(data.authmsg)){
                    ToastUtils.showToast(data.authmsg)
                }
            }
        })
    }

    /**
     * The collected look is set only in the callbacks, so the label changes after the server
     * answers, not on the tap.
     */
    private fun addCollect(mId: String) {
        mLoadingView?.show()
        HttpManager.setcollection(mId,object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                 mLoadingView?.dismiss()
                tv_buying_detail_collect.text="已收藏"
                tv_buying_detail_collect.setTextColor(ContextCompat.getColor(mContext!!,R.color.color_ff951b))
                tv_buying_detail_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buying_collect_true,0,0,0)
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                 mLoadingView?.dismiss()
                 // Status "2" restores the uncollected text, colour and icon; any other failure
                 // status only shows the server message.
                 when(statusCode){
                     "2"->{
                         tv_buying_detail_collect.text="收藏"
                         tv_buying_detail_collect.setTextColor(ContextCompat.getColor(mContext!!,R.color.color_737373))
                         tv_buying_detail_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buying_collect_false,0,0,0)
                     }
                     else->{
                         ToastUtils.showToast(errMsg)
                     }
                 }
            }
        })
    }

    /**
     * Empty until initBasic reads Constants.BUYING_DETAIL_ID; getBuy, addCollect, addSuccess and
     * the share URL all depend on it.
     */
    var mId = ""
    /**
     * Empty until getBuy succeeds, so before then the self-check in onClick compares the user id
     * against an empty string.
     */
    var mPublishUserId:String=""

    override fun initBasic(savedInstanceState: Bundle?) {
        mId = intent.getStringExtra(Constants.BUYING_DETAIL_ID)
        tv_buying_detail_collect.setOnClickListener(this)
        tv_buying_detail_Mobile.setOnClickListener(this)
        btn_communication.setOnClickListener(this)
        btn_shopping_cart.setOnClickListener(this)
        iv_shopping_cart.setOnClickListener(this)
        // The safe cast leaves tvShare null when the toolbar or view is missing, and every
        // following call is then skipped.
        val tvShare = mToolbar?.findViewById(R.id.tv_bar_right)as?TextView
        tvShare?.text="分享"
        tvShare?.visibility =View.VISIBLE
        tvShare?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (detail == null) return
                var utils =ShareUtils(this@BuyingDetailActivity)
                // Replaces the {{_ID_}} placeholder with mId and appends platformId. For example,
                // a template ending in id={{_ID_}}&pf=, with mId 42 and platformId 3, gives
                // id=42&pf=3.
                var url=SApplication.getInstance().baseInfo.shareUrlForBuyDetail.replace("{{_ID_}}", mId) + SApplication.getInstance().platformId
                utils.initShare(url,detail?.list!![0].title,SApplication.getInstance().baseInfo.shareContentForDefault)

            }
        })

        tv_buying_detail_weixin.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the launcher activity named in the ComponentName in a new task only when
                // the availability check passes; the shown weixin text is not passed along.
                if (CommonUtil.isWeixinAvilible(this@BuyingDetailActivity)) {
                    val intent = Intent()
                    val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                    intent.setAction(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setComponent(cmp)
                    startActivity(intent)

                }
            }
        })
    }

    override fun setView(): Int {
        return R.layout.activity_buying_detail
    }

    override fun initView() {
        getBuy()
        // The extra defaults to true, so a launch without it hides the success button and shows
        // the chat button.
        if (intent.getBooleanExtra(Constants.DETAIL_IS_DONE, true)) {
            btn_success.visibility = View.GONE
            btn_communication.visibility = View.VISIBLE
        } else {
            btn_success.visibility = View.VISIBLE
        }

        btn_success.setOnClickListener {
            addSuccess()
        }
        tv_buying_annex.setOnClickListener{
            // Download is allowed only while signDate lies in the future. A signDate one day ahead
            // gives a positive difference and the download proceeds; a past date shows the expiry
            // toast.
            var format =SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINESE)
            var parse = format.parse(SApplication.getInstance().userLogIn.list[0].signDate)
            var nowTime = Date()
            if((parse.time-nowTime.time)>0){
                // The elvis return leaves the listener silently when detail or fileURL is missing.
                downLoadApk(detail?.list?.get(0)?.fileURL ?: return@setOnClickListener)
            }else{
                ToastUtils.showToast("您的会员已到期,请充值")
            }
        }
    }

    private fun getBuy() {
        mLoadingView?.show()
        HttpManager.getBuy(mId, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                detail = JSON.parseObject(response,BuyingDetail::class.java)
                // An empty list means the record is gone. The toast and finish stop the code below
                // from indexing list[0].
                if(detail?.list!!.size==0){
                    ToastUtils.showToast("当前信息可能删除或者过期了")
                    finish()
                    return
                }
                mPublishUserId=detail?.list!![0].publishUserId
                tv_buying_detail_title.text = detail?.list!![0].title
                tv_buying_detail_time.text="发布时间"+detail!!.list[0].addDate
                tv_buying_detail_Company.text = detail!!.list[0].company//联系人公司
                tv_buying_detail_Name.text = detail!!.list[0].name//联系人名字
                tv_buying_detail_Mobile.text= detail!!.list[0].mobile//电话
                tv_buying_detail_Address.text = detail!!.list[0].address//地址
                tv_buying_detail_weixin.text = detail!!.list[0].weixin
                tv_buying_detail_Content.text = detail!!.list[0].content
                tv_buying_detail_food_message.text = detail!!.list[0].remark
                // Only isCollected equal to 1 changes the label; any other value keeps the
                // layout's default look.
                if (detail!!.list[0].isCollected==1){
                    tv_buying_detail_collect.text="已收藏"
                    tv_buying_detail_collect.setTextColor(ContextCompat.getColor(mContext!!,R.color.color_ff951b))
                    tv_buying_detail_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buying_collect_true,0,0,0)
                }
                // Each picture is added from its own Glide callback, so views are appended as
                // loads complete and that order can differ from the pics order.
                for (str in detail!!.list[0].pics)
                    addViews(str)


                // Hides chat for the viewer's own record, matching the self-checks in onClick.
                if(mPublishUserId== SApplication.getInstance().userLogIn.list[0].userID){
                    btn_communication.visibility=View.GONE
                }


                // The transaction badge shows only when the caller passed type 1 and isTransaction
                // is "1", and the cart icon is then hidden.
                if (intent.getIntExtra(Constants.BUYING_DETAIL_TYPE, 0) == 1) {
                    val data = detail!!.list[0]
                    if ("1" == data.isTransaction) {
                        iv_buy_detail_success.visibility = View.VISIBLE
                        iv_shopping_cart.visibility = View.GONE
                    } else
                        iv_buy_detail_success.visibility = View.GONE
                } else
                    iv_buy_detail_success.visibility = View.GONE
                val data = detail!!.list[0]
                if (!TextUtils.isEmpty(data.fileURL)) {
                    // Shows only the name after the last slash. "a/b/c.doc" gives "c.doc"; with no
                    // slash, lastIndexOf returns -1, the start becomes 0 and the whole string
                    // shows.
                    tv_buying_annex.text = "附件 : " + detail!!.list[0].fileURL.substring(detail!!.list[0].fileURL.lastIndexOf("/") +1, detail!!.list[0].fileURL.length)
                } else
                    tv_buying_annex.visibility = View.GONE
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Set after the parent's teardown so that pending Glide callbacks stop adding views.
        isDestort=true
    }

    var isDestort=false


    @Synchronized
    private fun addViews(s: String?) {
        // Empty URLs are skipped, and nothing new is started once the activity is destroyed.
        if (TextUtils.isEmpty(s) || isDestort)
            return
        val view = ImageView(mContext)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.adjustViewBounds = true
        view.setPadding(0, 10, 0, 10)
        view.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                val pics: ArrayList<String> = arrayListOf()
                // Preview gets a one-element list at index 0, so each picture opens on its own
                // rather than in a gallery.
                pics.add(s!!)
                startActivity(Intent(mContext,PreviewUrlActivity::class.java)
                        .putExtra(PreviewUrlActivity.PIC_DATE,pics)
                        .putExtra(PreviewUrlActivity.PIC_INDEX,0))
            }
        })
        Glide.with(mContext).load(s).asBitmap().into(object: SimpleTarget<Bitmap>(){
            override fun onResourceReady(p0: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                // Rechecked here because the bitmap can arrive after onDestroy has run.
                if(!isDestort){
                    view.setImageBitmap(p0)
                    findViewById<LinearLayout>(R.id.ll_buying_detail_content).addView(view)
                }
            }

        })
    }

    /**
     * On success only the button is hidden; a failure is handled by the base NetCallback before
     * the loading view is dismissed.
     */
    private fun addSuccess() {
        mLoadingView?.show()
        HttpManager.upDateDetailStatus(mId, object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                btn_success.visibility = View.GONE
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }


    /**
     * Saves the file under the "download" name given to DownloadUtil. Every listener callback goes
     * through runOnUiThread, so the dialog and the next activity are touched on the main thread
     * whatever thread DownloadUtil reports from.
     */
    protected fun downLoadApk(downUrl: String) {
        val progressDialog = ProgressDialog(mContext)    //进度条，在下载的时候实时更新进度
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setMessage("正在下载附件")
        // The dialog cannot be cancelled by back or by an outside touch, so it stays up until the
        // download succeeds or fails.
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        // Shows progress against max, for example "37 /100 ", with max fixed at 100 so the
        // reported value reads as a percentage.
        progressDialog.setProgressNumberFormat("%1d /%2d ")
        progressDialog.max = 100
        progressDialog.show()

        DownloadUtil.get().download(downUrl, "download", object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(path:String) {
                runOnUiThread {
                    progressDialog.dismiss()
                    // Opens the saved file with the view intent built by PubUtils for that path.
                    val word =PubUtils.getWordFileIntent (File(path))
                    startActivity(word)
                    ToastUtils.showToast("下载完成")
                }

            }
            override fun onDownloading(progress: Int) {
                runOnUiThread { progressDialog.progress = progress }
            }
            override fun onDownloadFailed() {
                runOnUiThread {
                    progressDialog.dismiss()
                    ToastUtils.showToast("下载失败")
                }
            }
        })
    }
    var mDownHandler =DownHandler()
    /**
     * Maps message what 1 to a download-failure toast and 2 to a file-open-failure toast; any
     * other value is ignored.
     */
    inner class DownHandler :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                1->{
                    ToastUtils.showToast("附件下载失败,请检查网络")
                }
                2->{
                    ToastUtils.showToast("文件打开失败")
                }
            }
        }
    }
}
