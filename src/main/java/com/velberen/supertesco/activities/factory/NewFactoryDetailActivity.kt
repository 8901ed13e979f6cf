/*
 * Shows one factory's details as a single six-column grid list, built by appending mixed item
 * types to mList in a fixed order. initBasic reads the factory from the intent, and initView adds
 * the factory header and its WeChat entries, wires up the comment form, then starts the product
 * query. Only when the product query succeeds does initRc append the about, honor and case
 * sections, attach the adapter and request comments, which are appended last before a refresh. The
 * rating groups write hidService and hidStar, which addcomment posts along with the trimmed text.
 */
package com.velberen.supertesco.activities.factory

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View

import com.alibaba.fastjson.JSON
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.activities.user.LoginActivity
import com.velberen.supertesco.adapter.FactoryDetailAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.BaseInfo
import com.velberen.supertesco.modle.Comment
import com.velberen.supertesco.modle.FactoryDetailTitle
import com.velberen.supertesco.modle.Products
import com.velberen.supertesco.modle.Uenterser
import com.velberen.supertesco.modle.UserLogIn
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.PubUtils
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_new_factory_detail.*

import java.util.ArrayList

class NewFactoryDetailActivity : AbsActivity() {


    /**
     * Created in initRc and null until the product request succeeds, which is why getcomment
     * refreshes it through ?.
     */
    private var mAdapter: FactoryDetailAdapter? = null
    /**
     * Null when the intent extra is missing or is not a Uenterser.ListBean, because of as?. In
     * that case the list gets no header and both queries send a null userID.
     */
    var uenterser: Uenterser.ListBean? = null
    /**
     * Rows of mixed types for FactoryDetailAdapter. The span lookup in initRc picks each row's
     * width from its runtime type, so any type it does not name falls back to full width (6).
     */
    var mList: ArrayList<Any> = ArrayList()
    /**
     * Sent to both the product and the comment queries. pageIndex stays 1 in this code, so each
     * section loads only its first page.
     */
    var pageSize: Int = 6
    var pageIndex: Int = 1
    override fun setView(): Int {
        return R.layout.activity_new_factory_detail
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        uenterser = intent.getSerializableExtra(Constants.FACTORYDETAILACTIVITY_DETAIL) as? Uenterser.ListBean

    }

    /**
     * Ratings posted by addcomment. Each is 0 until a button is chosen, then 1, 3 or 5 for bad,
     * average or good. hidService follows rg_Evaluation and hidStar follows
     * rg_Aftermarket_Evaluation.
     */
    var hidService: Int = 0
    var hidStar: Int = 0


    /**
     * Must run after initBasic, because it reads uenterser to seed mList.
     */
    override fun initView() {
        if (uenterser != null) {
            mList.add(uenterser!!)
        }
        if (uenterser?.wechatList != null) {
            if (uenterser?.wechatList!!.size > 0) {
                for (i in 0..uenterser?.wechatList!!.size - 1) {
                    val wechatListBean = uenterser?.wechatList!!.get(i)
                    // The first WeChat entry keeps its isImg value and later ones are flagged. For
                    // example, with three entries, indexes 1 and 2 get isImg = true.
                    if (i != 0) {
                        wechatListBean.isImg = true
                    }
                    mList.add(wechatListBean)
                }
            }
        }

        edt_add.clearFocus()
        // The rating row shows only while the comment box has focus, so every clearFocus call
        // elsewhere also hides it through this listener.
        edt_add.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                ll_Rating_level.visibility = View.VISIBLE
            } else {
                ll_Rating_level.visibility = View.GONE
            }
        }

        rc_factory_detail?.setOnClickListener {
            edt_add.clearFocus()
        }

        rg_Evaluation?.setOnCheckedChangeListener { p0, p1 ->
            when (p1) {
                R.id.rb_bad -> {
                    hidService = 1
                }
                R.id.rb_good -> {
                    hidService = 5

                }
                R.id.rb_average -> {
                    hidService = 3

                }
            }
        }

        rg_Aftermarket_Evaluation.setOnCheckedChangeListener { p0, p1 ->
            when (p1) {
                R.id.rb_Aftermarket_bad -> {
                    hidStar = 1
                }
                R.id.rb_Aftermarket_good -> {
                    hidStar = 5

                }
                R.id.rb_Aftermarket_average -> {
                    hidStar = 3

                }
            }
        }

        // Posting needs a logged-in user. Without one, the login screen opens and nothing is sent.
        btn_add?.setOnClickListener {
            if (SApplication.getInstance().userLogIn != null) {
                addcomment()
            } else {
                goActivity(LoginActivity::class.java)
            }
        }

        edt_add?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                tv_edit_num.text="评论可以输入30个字符,剩余${30-p0!!.length}字"
                // Input longer than 30 characters is cut to 30. The setText call re-enters this
                // callback, so a 32-character paste first shows -2 remaining, then 0.
                if (30-p0.length<0){
                    edt_add.setText(p0.subSequence(0,30).toString())
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }


        })
        // Starts the request chain that builds the rest of the list. If this request fails, no
        // adapter is ever attached.
        getProducts()

        // Checked only once here, so the form's visibility reflects the login state when the view
        // was created.
        if (SApplication.getInstance().userLogIn != null) {
            ll_evaluation.visibility = View.VISIBLE
        } else {
            ll_evaluation.visibility = View.GONE
        }


    }

    private fun addcomment() {
        val s = edt_add.text.toString().trim()
        // Blank or whitespace-only text is rejected before any request is made or the loading view
        // is shown.
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showToast("内容不能为空")
            return
        }
        mLoadingView?.show()
        HttpManager.addcomment(uenterser?.userID, s, hidStar.toString(), hidService.toString(),
                object : NetCallback() {
                    override fun onSuccess(p0: String?, p1: String?, p2: ResponseBean?) {
                        mLoadingView?.dismiss()

                        // clearCheck() hands the listener the old choice first, so the reset follows it.
                        rg_Aftermarket_Evaluation.clearCheck()
                        hidStar = 0
                        edt_add.setText("")
                        edt_add.clearFocus()
                        ll_Rating_level.visibility = View.GONE
                    }

                    override fun onFailure(p0: String?, p1: String?, p2: String?) {
                        mLoadingView?.dismiss()
                    }

                })
    }

    private fun getProducts() {
        mLoadingView?.show()
        HttpManager.getProducts(pageSize, pageIndex,  "", "",uenterser?.userID, "",object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, p2: ResponseBean?) {
                mLoadingView?.dismiss()
                val result = JSON.parseObject(response, Products::class.java)
                // A total of at least 6, the page size here, gives a type-1 title carrying the
                // factory userID (null without a factory, as the query). Smaller totals get a
                // plain type-0 title.
                if (result.totalCount >= 6) {
                    val factoryDetailTitle = FactoryDetailTitle(1, "产品展示")
                    factoryDetailTitle.userId = uenterser?.userID
                    mList.add(factoryDetailTitle)
                } else {
                    mList.add(FactoryDetailTitle(0, "产品展示"))
                }
                // Products follow their title, after the factory header and WeChat rows already in
                // mList.
                if (result.list.size > 0) {
                    for (list: Products.ListBean in result.list) {
                        mList.add(list)
                    }
                }
                initRc()
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }

        })

    }

    /**
     * Called only from the product success callback, so these three sections always come after the
     * products, each title added even when its list is empty.
     */
    private fun initRc() {
        //关于我们
        mList.add(FactoryDetailTitle(0, "关于我们"))
        if (uenterser?.aboutList != null) {
            if (uenterser?.aboutList!!.size > 0) {
                for (aboutListBean: UserLogIn.ListBean.AboutListBean in uenterser?.aboutList!!) {
                    mList.add(aboutListBean)
                }
            }
        }
        //荣誉资质
        mList.add(FactoryDetailTitle(0, "荣誉资质"))
        if (uenterser?.honorList != null) {
            if (uenterser?.honorList!!.size > 0) {
                for (honorListBean: BaseInfo.HonorListBean in uenterser?.honorList!!) {
                    mList.add(honorListBean)
                }
            }
        }

        //成功案例
        mList.add(FactoryDetailTitle(0, "成功案例"))
        if (uenterser?.caseList != null) {
            if (uenterser?.caseList!!.size > 0) {
                for (caseListBean: UserLogIn.ListBean.CaseListBean in uenterser?.caseList!!) {
                    mList.add(caseListBean)
                }
            }
        }





        // The grid has six columns: span 6 fills a row, span 3 puts two items per row and span 2
        // puts three per row, so honor items sit three to a row.
        val gridLayoutManager = GridLayoutManager(this, 6)
        rc_factory_detail.layoutManager = gridLayoutManager

        mAdapter = FactoryDetailAdapter(mList)

        mAdapter!!.setSpanSizeLookup { gridLayoutManager, position ->
            val any = mList[position]
            if (any is Uenterser.ListBean) {
                6
            } else if (any is BaseInfo.WechatListBean) {
                3
            } else if (any is FactoryDetailTitle) {
                6
            } else if (any is Products.ListBean) {
                3
            } else if (any is UserLogIn.ListBean.AboutListBean) {
                3
            } else if (any is UserLogIn.ListBean.CaseListBean) {
                3
            } else if (any is BaseInfo.HonorListBean) {
                2
            } else {
                6
            }
        }
        rc_factory_detail.adapter = mAdapter
        //评论
        getcomment()
    }

    private fun getcomment() {
        // This call takes the page index before the page size, the reverse of the order in
        // getProducts.
        HttpManager.getcomment(uenterser?.userID, pageIndex.toString(), pageSize.toString(),
                object : NetCallback() {
                    override fun onSuccess(p0: String?, response: String?, p2: ResponseBean?) {
                        val comment = JSON.parseObject(response, Comment::class.java)
                        // Uses the same threshold as products: a total of 6 or more gives a type-1
                        // title carrying the factory userID, and fewer gives a type-0 title.
                        if (comment.totalCount >= 6) {
                            val factoryDetailTitle = FactoryDetailTitle(1, "网友评价")
                            factoryDetailTitle.userId = uenterser?.userID
                            mList.add(factoryDetailTitle)
                        } else {
                            mList.add(FactoryDetailTitle(0, "网友评价"))
                        }
                        if (comment.list.size > 0) {
                            for (list: Comment.ListBean in comment.list) {
                                mList.add(list)
                            }
                        }
                        // Comment rows are added at the end of mList, after the case section, so a
                        // full data-set refresh shows them without rebuilding the adapter.
                        mAdapter?.notifyDataSetChanged()

                    }

                })
    }


    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN is examined, and only when the press lands above the top edge of the
        // evaluation form.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            if (event.y < ll_evaluation.top) {
                //判断当前点击的位置是否是在文本编辑框内
                if (PubUtils.isShouldHideInput(currentFocus, event)) {
                    ll_Rating_level.visibility = View.GONE
                    edt_add?.clearFocus()
                    val hideInputMethod = PubUtils.hideInputMethod(this, currentFocus)
                    // The press is consumed only when the keyboard was actually hidden. Otherwise
                    // it goes on to normal dispatch.
                    if (hideInputMethod) {
                        return true
                    }
                }

            }
        }
        return super.dispatchTouchEvent(event)
    }
}
