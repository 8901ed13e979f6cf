/*
 * Shows one sale listing, fetched by the id passed in the intent, and lets the viewer share it,
 * collect it, call or chat with the publisher, or start an order. initBasic wires the click
 * handlers and the toolbar share action, then initView calls getBuy. getBuy's success callback
 * stores the parsed detail and the publisher id, fills the text views and adds one image per
 * picture. Share, order and chat all depend on detail and mPublishUserId, so they return early or
 * do nothing until getBuy succeeds. Ordering runs a chain of checks: login, then VIP status, then
 * a server query of the publisher's auth state in getUserInfo before the order screen opens.
 */
package com.velberen.supertesco.activities.special

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.order.OrderBillInfoActivity
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.img.PreviewUrlActivity
import com.velberen.supertesco.modle.BuyingDetail
import com.velberen.supertesco.modle.UserAuthState
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.CommonUtil
import com.velberen.supertesco.utils.PubUtils
import com.velberen.supertesco.utils.ShareUtils
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import io.rong.imkit.RongIM
import kotlinx.android.synthetic.main.activity_special_information_detail.*
import java.util.ArrayList

/**
 * 特价信息详情页
 */
class SpecialInformationDetailActivity : AbsActivity(), View.OnClickListener {
    companion object {
        /**
         * Key of the string extra that holds the listing id, read into mId by initBasic.
         */
        var ID: String = "id"
    }

    /**
     * Listing id used for the fetch, the status update, collecting, the share URL and the order
     * screen.
     */
    var mId: String = ""
    /**
     * Null until getBuy succeeds; every field shown comes from list[0] only.
     */
    var detail: BuyingDetail? = null
    /**
     * Empty until getBuy succeeds; compared with the logged-in user's userID to block chatting
     * with or ordering from oneself.
     */
    var mPublishUserId: String = ""
    override fun initBasic(savedInstanceState: Bundle?) {
        mId=intent.getStringExtra(ID)
        tv_buying_detail_collect.setOnClickListener(this)
        tv_buying_detail_Mobile.setOnClickListener(this)
        btn_communication.setOnClickListener(this)
        iv_shopping_cart.setOnClickListener(this)
        btn_shopping_cart.setOnClickListener(this)
        (mToolbar?.findViewById<View>(R.id.tv_bar_right) as? TextView)?.apply {
            text="分享"
            visibility = View.VISIBLE
            setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if (detail == null) return
                    val shareUtils=ShareUtils(this@SpecialInformationDetailActivity)
                    this@SpecialInformationDetailActivity.run {
                        // The {{_ID_}} placeholder in the configured template is replaced by mId,
                        // so a template ending in {{_ID_}} with mId 42 ends in 42.
                        var shareUrl = SApplication.getInstance().baseInfo.shareUrlForSaleDetail.replace("{{_ID_}}",
                                mId)
                        // detail is loaded here: until getBuy succeeds, the tap returns above.
                        shareUtils.initShare(shareUrl, detail?.list!![0].title,
                                SApplication.getInstance().baseInfo.shareContentForDefault)
                    }
                }

            })
        }

        // A missing extra counts as true, which hides the success button; only an explicit false
        // shows it and leaves the communication button at its layout default.
        if (intent.getBooleanExtra(Constants.DETAIL_IS_DONE,true)){
            btn_success.visibility=View.GONE
            // mPublishUserId is still empty here; getBuy's success callback hides the button on
            // one's own post.
            if (SApplication.getInstance().userLogIn==null||mPublishUserId!=SApplication.getInstance().userLogIn.list[0].userID)
                btn_communication.visibility=View.VISIBLE
        }else{
            btn_success.visibility=View.VISIBLE
        }
        // Tapping the success button sends the status update for this listing through addSuccess.
        btn_success.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                addSuccess()
            }

        })
        tv_buying_detail_wexin.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // WeChat is launched only when CommonUtil reports it available, otherwise the tap
                // does nothing; the intent opens WeChat's launcher screen in a new task and passes
                // no contact data.
                if (CommonUtil.isWeixinAvilible(this@SpecialInformationDetailActivity)){
                    val intent = Intent()
                    val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                    intent.action = Intent.ACTION_MAIN
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.component = cmp
                    startActivity(intent)
                }
            }

        })
    }

    /**
     * Sends the status update for mId; both outcomes only dismiss the loading view, so nothing on
     * screen changes afterwards.
     */
    private fun addSuccess() {
        mLoadingView?.show()
        HttpManager.upDateDetailStatus(mId,object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?,responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }

        })
    }

    /**
     * getBuy reads mId, which initBasic sets, so initBasic has to run before this.
     */
    override fun initView() {
        getBuy()
    }

    private fun getBuy() {
        mLoadingView?.show()
        HttpManager.getSale(mId,object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?,responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // The later lines index list[0], so a response with an empty or missing list
                // throws here instead of showing an empty page.
                detail = JSON.parseObject(response, BuyingDetail::class.java)
                tv_buying_detail_title.text = detail?.list!![0].title
                // The add date is prefixed with the label meaning "publish time".
                tv_buying_detail_time.text = "发布时间${detail!!.list[0].addDate}"
                tv_buying_detail_Company.text = detail!!.list[0].company
                tv_buying_detail_Name.text = detail!!.list[0].name
                tv_buying_detail_Mobile.text = detail!!.list[0].mobile
                tv_buying_detail_Address.text = detail!!.list[0].address
                tv_buying_detail_wexin.text = detail!!.list[0].weixin
                tv_buying_detail_Content.text = detail!!.list[0].content
                tv_buying_detail_food_message.text = detail!!.list[0].remark
                mPublishUserId=detail!!.list[0].publishUserId
                // Now that the publisher id is known, hides the communication button that
                // initBasic may have shown for one's own post.
                if (SApplication.getInstance().userLogIn!=null&&mPublishUserId==SApplication.getInstance().userLogIn.list[0].userID)
                    btn_communication.visibility=View.GONE
                // Only isCollected == 1 switches to the collected label, colour and icon; any
                // other value keeps the layout's default look.
                if (detail!!.list[0].isCollected==1){
                    tv_buying_detail_collect.text = "已收藏"
                    tv_buying_detail_collect.setTextColor(ContextCompat.getColor(mContext!!,R.color.color_ff951b))
                    tv_buying_detail_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buying_collect_true, 0, 0, 0)
                }
                // One addViews call per picture URL, and the images are appended as each load
                // finishes, so screen order follows load completion rather than list order.
                for (url in detail!!.list[0].pics) {
                    addViews(url)
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }

        })

    }

    /**
     * Each image view is attached to ll_buying_detail_content only inside Glide's ready callback,
     * so a picture that never loads leaves no empty slot.
     */
    @Synchronized
    private fun addViews(url: String?) {
        var imageView = ImageView(mContext)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageView.layoutParams = layoutParams
        // Padding is 10 raw pixels above and below, not scaled by density.
        imageView.setPadding(0, 10, 0, 10)
        imageView.adjustViewBounds = true
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val list = ArrayList<String>()
                // The preview receives a one-item list holding just this picture at index 0, not
                // the whole set.
                list.add(url!!)
                startActivity(Intent(mContext, PreviewUrlActivity::class.java)
                        .putExtra(PreviewUrlActivity.PIC_DATE, list)
                        .putExtra(PreviewUrlActivity.PIC_INDEX, 0))
            }

        })
        Glide.with(mContext)
                .load(url)
                .asBitmap()
                .override(750, 750)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        imageView.setImageBitmap(resource)
                        ll_buying_detail_content.addView(imageView)
                    }
                })
    }

    /**
     * The parameter shadows the field of the same name. Success shows the collected look, a
     * failure with status "2" restores the uncollected look, and any other failure shows the
     * server message, so the label follows the server's answer on each tap.
     */
    private fun addCollect(mId: String){
        mLoadingView?.show()
        HttpManager.setcollection(mId, object : NetCallback() {

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                mLoadingView?.dismiss()
                when (statusCode) {
                    "2" -> {
                        tv_buying_detail_collect.text = "收藏"
                        tv_buying_detail_collect.setTextColor(ContextCompat.getColor(mContext!!,R.color.color_737373))
                        tv_buying_detail_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buying_collect_false, 0, 0, 0)
                    }
                    else -> ToastUtils.showToast(errMsg)
                }
            }

            override fun onSuccess(statusCode: String?, response: String?,responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                tv_buying_detail_collect.text = "已收藏"
                tv_buying_detail_collect.setTextColor(ContextCompat.getColor(mContext!!,R.color.color_ff951b))
                tv_buying_detail_collect.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_buying_collect_true, 0, 0, 0)
            }

        })
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_buying_detail_Mobile->{
                // A call is placed only when isAll is "1"; before the detail loads the null-safe
                // chain compares against null and nothing happens.
                if ("1" == detail?.list?.get(0)?.isAll) {
                    PubUtils.callPhone(detail?.list?.get(0)?.mobile)
                }
            }
            R.id.tv_buying_detail_collect->addCollect(mId)
            // Ordering requires a login, the loaded detail, a publisher other than the current user,
            // and VIP status, checked in that order.
            R.id.btn_shopping_cart,R.id.iv_shopping_cart->{
                if (SApplication.getInstance().userLogIn==null) goActivity(LoginActivity::class.java)
                else if (detail == null) return
                else if (mPublishUserId!=SApplication.getInstance().userLogIn.list[0].userID){
                    val instance = SApplication.getInstance()
                    if (instance.isVip){
                        // The auth-state check runs against the publisher, not the current user.
                        getUserInfo(this.mPublishUserId)
                    }else {
                        ToastUtils.showToast(getString(R.string.not_vip))
                    }
                }else{
                    ToastUtils.showToast("不支持和自己下单!")
                }
            }
            R.id.btn_communication->{
                if (SApplication.getInstance().userLogIn==null) goActivity(LoginActivity::class.java)
                else{
                    if (detail == null) return
                    if (mPublishUserId==SApplication.getInstance().userLogIn.list[0].userID){
                        ToastUtils.showToast("不支持和自己聊天")
                    }else{
                        // The private chat targets the publisher's id and uses the displayed title
                        // as the conversation title.
                        RongIM.getInstance().startPrivateChat(this,detail?.list?.get(0)!!.publishUserId,tv_buying_detail_title.text.toString())
                    }
                }
            }
        }
    }

    /**
     * The layout whose views the synthetic imports bind as the properties used above.
     */
    override fun setView(): Int {
        return R.layout.activity_special_information_detail
    }

    /**
     * Queries the publisher's auth state with the second argument "0". The order screen opens only
     * when isauth is not 1, and authmsg is toasted whenever it is non-empty, so isauth 0 with an
     * empty message opens the order silently, while isauth 1 with a message only shows the toast.
     * There is no failure override and no loading view here.
     */
    private fun getUserInfo(id: String) {
        HttpManager.getUserAuthState(id, "0",object : NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                val state = JSON.parseObject(response, UserAuthState::class.java)
                if (state.isauth!=1) OrderBillInfoActivity.open2(mContext!!,mPublishUserId,mId)
                if (!TextUtils.isEmpty(state.authmsg)) ToastUtils.showToast(state.authmsg)

            }

        })
    }

}
