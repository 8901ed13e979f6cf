/*
 * Lets the user pick product categories and hands the picks back to the activity that started this
 * one. The screen lists top-level types fetched from the server. Tapping a row opens
 * ProductTypeDetailActivity, where sub-types are toggled in the lists `productTypes` and
 * `productTypeTitles` held on `SApplication`. When the view is built, those lists are first filled
 * from the comma-separated fields of the logged-in user's record. The confirm button later joins
 * the two lists back into comma-separated strings and returns them with RESULT_OK.
 */
package com.velberen.supertesco.activities.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.huangqiqiang.halbum.decoration.RecycleViewDivider
import cn.huangqiqiang.halbum.utils.Utils

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.adapter.ProductTypeAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.ProductType
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_product_type.*

class ProductTypeActivity : AbsActivity() {
    override fun setView(): Int {
        return R.layout.activity_product_type
    }

    // Sets up the confirm button in the toolbar; all the selection state it reads lives on the
    // application singleton, not in this activity.
    override fun initBasic(savedInstanceState: Bundle?) {
        barRightText.text = "确定"
        barRightText.visibility = View.VISIBLE
        barRightText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                var instance = SApplication.getInstance()
                // With nothing selected, it shows a toast and returns, so no result is set and the
                // activity stays open.
                if (instance.productTypes.size == 0) {
                    ToastUtils.showToast("至少选择一个分类")
                    return@onClick
                }

                // Each entry is followed by a comma, e.g. ids ["3","7"] build "3,7,", which the
                // substring below trims to "3,7".
                var productTypesBuilder : StringBuilder = StringBuilder()
                instance = SApplication.getInstance()
                for (age in instance.productTypes
                ) {
                    productTypesBuilder.append(age).append(",")
                }

                var productTypeTitlesBuilder : StringBuilder = StringBuilder()
                instance = SApplication.getInstance()
                for (age in instance.productTypeTitles
                ) {
                    productTypeTitlesBuilder.append(age).append(",")
                }

                // A builder of length 0 or 1 (empty, or just ",") becomes ""; otherwise its last
                // character is cut off.
                var intent : Intent = Intent()
                // drop the trailing comma
                intent.putExtra(Constants.RESULT_OK_PRODUCT_TYPES,  if (productTypesBuilder.toString().length <= 1) "" else productTypesBuilder.toString().substring(0,productTypesBuilder.toString().length-1))
                intent.putExtra(Constants.RESULT_OK_PRODUCT_TYPE_NAMES,  if (productTypeTitlesBuilder.toString().length <= 1) "" else productTypeTitlesBuilder.toString().substring(0,productTypeTitlesBuilder.toString().length-1))
                // The caller reads the joined ids and names from the two Constants keys after this
                // activity finishes.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    // Starts the top-level fetch, attaches the adapter and divider, wires row clicks, then seeds
    // the shared selection from the login record.
    override fun initView() {
        initProduct()
        rc_product_type.layoutManager = LinearLayoutManager(this)
        rc_product_type.adapter = mProductTypeAdapter
        var mItemDecoration = RecycleViewDivider(this, LinearLayoutManager.VERTICAL, Utils.dip2px(this, 0.5f),ContextCompat.getColor(this, R.color.line_color))
        rc_product_type.addItemDecoration(mItemDecoration)

        mProductTypeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // `position` indexes `mProductType.list` because the adapter rows come from that
                // same list, so clicks only make sense once the fetch has filled it.
                ToastUtils.showToast(mProductType!!.list[position].title)
                var bundle : Bundle = Bundle()
                bundle.putString(Constants.KET_PRODUCT_TYPE_DETAIL_ACTIVITY_ID, mProductType!!.list[position].id.toString())
                bundle.putString(Constants.KET_PRODUCT_TYPE_DETAIL_ACTIVITY_TITLE, mProductType!!.list[position].title)
                goActivity(ProductTypeDetailActivity::class.java, bundle)
            }
        })

        // Each non-null field of the first login entry replaces the matching shared list, e.g.
        // "3,7" gives ["3","7"]. A null field leaves the current list as it is. An empty string
        // splits into [""].
        if (SApplication.getInstance().userLogIn.list[0].productTypes != null) {
            SApplication.getInstance().productTypes = SApplication.getInstance().userLogIn.list[0].productTypes.split(",")
        }

        if (SApplication.getInstance().userLogIn.list[0].productTypeNames != null) {
            SApplication.getInstance().productTypeTitles = SApplication.getInstance().userLogIn.list[0].productTypeNames.split(",")
        }

        if (SApplication.getInstance().userLogIn.list[0].productParentTypeNames != null) {
            SApplication.getInstance().productParentTypeNames = SApplication.getInstance().userLogIn.list[0].productParentTypeNames.split(",")
        }

        if (SApplication.getInstance().userLogIn.list[0].productParentTypes != null) {
            SApplication.getInstance().productParentTypes = SApplication.getInstance().userLogIn.list[0].productParentTypes.split(",")
        }
        saveProduct()
    }

    // Stays null until the first successful response is parsed.
    var mProductType: ProductType? = null
    val mProductTypeAdapter = ProductTypeAdapter()
    private fun initProduct() {
        mLoadingView?.show()
        HttpManager.getFistProduct(object : NetCallback() {
            override fun onSuccess(code: String, msg: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // The response text in `msg` is parsed into the model. `addData` appends, so
                // calling this more than once would list the types twice.
                mProductType = JSON.parseObject(msg, ProductType::class.java)
                mProductTypeAdapter.addData(mProductType!!.list)
            }

            // On failure only the loading view is hidden, after the base handling runs, and the
            // list stays empty.
            override fun onFailure(code: String, msg: String, responseBody: String?) {
                super.onFailure(code, msg, responseBody)
                mLoadingView?.dismiss()
            }
        })
    }

    private fun saveProduct() {

    }
}
