/*
 * Lets the user rate an order's products and the platform, with an optional photo, and submit the
 * review. The flow runs in this order: initView reads the order id and loads the comment list into
 * mOrderComment. The radio groups and the photo picker fill mScoreid, mPlatScoreId and mFilePath.
 * The submit button then either calls commentorder directly or compresses and uploads the photo
 * first, passing the returned URL to commentorder. A successful submit sets RESULT_OK and closes
 * the screen.
 */
package com.velberen.supertesco.activities.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import cn.huangqiqiang.halbum.common.PictureConfig
import cn.huangqiqiang.halbum.entity.LocalMedia

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.OrderComment
import com.velberen.supertesco.modle.RequstItemList
import com.velberen.supertesco.modle.SingleFile
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean

import java.io.File

import kotlinx.android.synthetic.main.activity_order_evaluation.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class OrderEvaluationActivity : AbsActivity() {
    /**
     * Filled by getordercommentlist's success callback; commentorder reads it, so a submit tap
     * does nothing until the comment list has loaded.
     */
    lateinit var mOrderComment: OrderComment
    /**
     * Local path of the chosen photo; an empty string means no photo, which makes submit skip
     * compression and upload.
     */
    var mFilePath = ""
    var mOrderid = ""
    /**
     * Zero means no choice yet. The radio listeners set 5, 3 or 1, and commentorder refuses to
     * send while either score is still zero.
     */
    var mScoreid = 0
    var mPlatScoreId = 0

    override fun initBasic(savedInstanceState: Bundle?) {

    }

    override fun setView() = R.layout.activity_order_evaluation
    override fun initView() {
        // Clearing the path here makes the next submit go straight to commentorder with an empty
        // URL.
        iv_delete.setOnClickListener {
            iv_select.visibility = View.GONE
            iv_delete.visibility = View.GONE
            mFilePath = ""
        }
            iv_add.setOnClickListener {
                // Only the first selected item is kept, and it replaces any earlier pick.
                PictureConfig.getInstance().openPhoto(
                    this@OrderEvaluationActivity,
                    object : PictureConfig.OnSelectResultCallback{
                        override fun onSelectSuccess(resultList: List<LocalMedia>) {
                           mFilePath = resultList.get(0).path
                            Glide.with(mContext).load(mFilePath).into(iv_select)
                            iv_select.visibility = View.VISIBLE
                            iv_delete.visibility = View.VISIBLE

                        }

                        override fun onSelectSuccess(media: LocalMedia) {
                        }
                    }
                )
        }

        // Maps good to 5, average to 3 and bad to 1; any other id leaves the previous score
        // unchanged.
        rg_Aftermarket_Evaluation.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rb_Aftermarket_good -> mScoreid = 5
                R.id.rb_Aftermarket_average -> mScoreid = 3
                R.id.rb_Aftermarket_bad -> mScoreid = 1
            }
        }
        rg_platform.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rb_platform_good -> mPlatScoreId = 5
                R.id.rb_platform_average -> mPlatScoreId = 3
                R.id.rb_platform_bad -> mPlatScoreId = 1
            }
        }
        // The id must be read before getordercommentlist, which sends it to the server.
        mOrderid = intent.getStringExtra(Constants.KEY_ORDER_ID)
        getordercommentlist()

        barRightText.text = "评价"
        barRightText.visibility = View.VISIBLE
        barRightText.setOnClickListener {
            // Blocks submission until the comment list has arrived, since commentorder
            // dereferences mOrderComment.
            if (!::mOrderComment.isInitialized) return@setOnClickListener
            if (mFilePath.isEmpty()) {
                commentorder("")
            } else {
               mLoadingView?.show()
                // Compresses the photo before upload. The listener callbacks hop back with
                // runOnUiThread because they touch views and start the next request.
                Luban.with(mContext)
                    .ignoreBy(100)
                    .load(mFilePath)
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                            // 压缩开始前调用
                            runOnUiThread{
                                mLoadingView?.dismiss()
                            }
                        }

                        override fun onError(e: Throwable?) {
                            runOnUiThread{
                                mLoadingView?.dismiss()
                                ToastUtils.showToast("图片压缩失败")
                            }
                            // 当压缩过程出现问题时调用
                        }

                        override fun onSuccess(file: File?) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            runOnUiThread{
                                uploadFile(file)
                            }

                        }

                    }).launch()
            }
        }
    }

    /**
     * A null file does nothing. On success the response is parsed as SingleFile, and its url, not
     * the local path, is what commentorder puts in the review.
     */
    fun uploadFile(file:File?) {
        if (file != null) {
            HttpManager.singleFile(file.path, object : NetCallback() {
                override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                    super.onFailure(statusCode, errMsg, response)
                }

                override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                    var bean = JSON.parseObject(response, SingleFile::class.java)
                    commentorder(bean!!.url)
                }

            })
        }
    }

    /**
     * Checks the product score, then the remark, then the platform score. The first one missing
     * shows a toast and returns before any item is built or any request is sent.
     */
    fun commentorder(fullUrl:String) {
        if (mScoreid == 0) {
            ToastUtils.showToast("请选择商品分数'")
            return
        }
        var remark = edt_evaluation.text.toString().trim()
        if (remark.isEmpty()) {
            ToastUtils.showToast("请对商品评价")
            return
        }
        if (mPlatScoreId == 0) {
            ToastUtils.showToast("请选择平台分数'")
            return
        }

        // Builds one request item per product in the order, and every item shares the same remark,
        // score, anonymity flag and image. For example, two products with URL u give two items
        // whose imagelist is "[u]", while no photo gives "[]".
        var list:MutableList<RequstItemList> = ArrayList()
        for (item in mOrderComment.list) {
            val bean = RequstItemList()
            bean.pid = item.pid
            bean.title = item.title
            bean.pic = item.pic
            bean.remark = remark
            bean.scoreid = mScoreid
            bean.isanony = if(cb_select_all.isChecked) 1 else 0
            bean.imagelist = "["+fullUrl+"]"
            list.add(bean)
        }

      mLoadingView?.show()
        // The platform score and shop id are sent once per order, not per item. Success reports
        // RESULT_OK to the caller and finishes.
        HttpManager.commentorder(mOrderid, mOrderComment.shopID, mPlatScoreId, list,object : NetCallback() {
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
               mLoadingView?.dismiss()
            }

            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
               mLoadingView?.dismiss()
                ToastUtils.showToast("评价成功")
                setResult(Activity.RESULT_OK)
                finish()
            }

        })
    }

    private fun getordercommentlist() {
       mLoadingView?.show()
        HttpManager.getordercommentlist(mOrderid,object : NetCallback() {
            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
               mLoadingView?.dismiss()
            }

            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                // The parsed list is assigned before the loading view is dismissed, so the submit
                // guard passes from here on.
                mOrderComment = JSON.parseObject(response, OrderComment::class.java)
               mLoadingView?.dismiss()
            }

        })
    }

    companion object {
        /**
         * Started from a Fragment so the result arrives in that fragment's onActivityResult with
         * request code 51.
         */
        fun open(context: Fragment, orderid:String) {
            val intent = Intent(context.context, OrderEvaluationActivity::class.java)
            intent.putExtra(Constants.KEY_ORDER_ID,orderid)
            context.startActivityForResult(intent, 51)
        }
    }
}
