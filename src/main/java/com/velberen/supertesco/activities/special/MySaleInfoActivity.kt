/*
 * Shows the user's own entries as a paged, searchable list, with pull-to-refresh, load-more, tap
 * to open details and long-press to delete. The fields pageSize, pageIndex and keyword are shared
 * state: search, refresh and load-more each change them and then call getMySaleInfo. That method
 * replaces the adapter's data when pageIndex is 1, appends otherwise, and then sets the load-more
 * state. initView wires all listeners before the first fetch. A delete confirmed in the dialog
 * removes the row locally once the server reports success.
 */
package com.velberen.supertesco.activities.special

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.SApplication
import com.velberen.supertesco.adapter.BuyInfoAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.dialog.AbsDialogClickListener
import com.velberen.supertesco.dialog.DeleteDialog
import com.velberen.supertesco.modle.BuyInfo
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.velberen.supertesco.utils.CommonUtil
import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.ResponseBean
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.activity_my_sale_info.*

class MySaleInfoActivity : AbsActivity() {

    var pageSize:Int = 10
    // One-based page number. A value of 1 makes the next response replace the list, and higher
    // values append to it. Load-more raises it before fetching, and a failed fetch lowers it
    // again.
    var pageIndex:Int=1
    // Sent with every page request, so load-more keeps the current search filter. Pull-to-refresh
    // clears it.
    var keyword:String=""
    var mAdapter:BuyInfoAdapter= BuyInfoAdapter(0)

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun setView(): Int {
        return R.layout.activity_my_sale_info
    }

    override fun initView() {
        rc_collection_infomatio.layoutManager= LinearLayoutManager(this)
        rc_collection_infomatio.adapter=mAdapter

        // The increment must come before the fetch, because getMySaleInfo reads pageIndex to
        // choose which page to request.
        mAdapter.setOnLoadMoreListener({
            pageIndex++
            getMySaleInfo()
        },rc_collection_infomatio)

        rc_collection_infomatio.addOnItemTouchListener(object : OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bundle=Bundle()
                // Reads the id from the adapter's current data at the tapped position and passes
                // it as a string.
                bundle.putString(Constants.BUYING_DETAIL_ID,mAdapter.data[position].id.toString())
                bundle.putBoolean(Constants.DETAIL_IS_DONE,false)
                goActivity(SpecialInformationDetailActivity::class.java,bundle)
            }
        })

        sv_infomation_search.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // Only the search action reloads the list. Returning false leaves the event
                // unconsumed.
                if (p1== EditorInfo.IME_ACTION_SEARCH){
                    CommonUtil.hideKeyboard(this@MySaleInfoActivity,SApplication.getInstance())
                    keyword=sv_infomation_search.text.toString().trim()
                    // Resetting to page 1 makes the results replace the old list instead of being
                    // appended after it.
                    pageIndex=1
                    getMySaleInfo()
                }
                return false
            }

        })

        mAdapter.setOnItemLongClickListener { _, _, position ->
                        DeleteDialog.getDeleteDialog(object :AbsDialogClickListener<Boolean>(){
                            override fun onClickDefine(t: Boolean?) {
                                // The non-null assertion throws if the dialog passes null.
                                if (t!!){
                                    // The item is looked up by the position captured at the long
                                    // press, at the moment the user confirms.
                                    saveremoveqgtjinfo(mAdapter.getItem(position)?.id,position)
                                }
                            }
                        }).show(supportFragmentManager)
            true
        }


        initPull()
        getMySaleInfo()
    }

    fun saveremoveqgtjinfo(id:Int?,position:Int){
        mLoadingView?.show()
        HttpManager.saveremoveqgtjinfo(id,"buy",object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // Removes only that row locally; the list is not reloaded from the server.
                mAdapter.remove(position)
                ToastUtils.showToast("删除成功")
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }
        })
    }

    private fun initPull() {
        ptr_collection_infomatio.setPullToRefresh(false)
        ptr_collection_infomatio.setKeepHeaderWhenRefresh(true)
        ptr_collection_infomatio.setLastUpdateTimeRelateObject(this)
        ptr_collection_infomatio.setPtrHandler(object :PtrHandler{
            override fun checkCanDoRefresh(frame: PtrFrameLayout,
                                           content: View, header: View): Boolean {
                // A refresh may start only when the list cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,rc_collection_infomatio,header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Refresh clears both the search text and the keyword and starts again from page
                // 1, so the full unfiltered list replaces the current one.
                pageIndex=1
                keyword=""
                sv_infomation_search.setText("")
                getMySaleInfo()
            }

        })
    }

    private fun getMySaleInfo() {
        mLoadingView?.show()
        HttpManager.getMySaleInfo(pageSize,pageIndex,keyword,"",object :NetCallback(){
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                // Called on every response, whether or not the request came from a
                // pull-to-refresh.
                ptr_collection_infomatio.refreshComplete()
                val info=JSON.parseObject(response,BuyInfo::class.java)

                if (pageIndex==1){
                    mAdapter.replaceData(info.list)
                }else{
                    mAdapter.addData(info.list)
                }
                // For example, with pageSize 10 and totalCount 25, pages 1 and 2 give 20 rows,
                // which calls loadMoreComplete. Page 3 adds 5 rows, and 25 equals totalCount, so
                // loadMoreEnd follows. If totalCount is 0, loading stops when the whole list came
                // in one response.
                if (mAdapter.data.size==0){
                    mAdapter.setEmptyView(R.layout.item_empty)
                }else if (mAdapter.data.size==info.totalCount||(info.totalCount==0&&mAdapter.data.size==info.list.size)){
                    // everything has been loaded, no further pages
                    mAdapter.loadMoreEnd()
                }else{
                    mAdapter.loadMoreComplete()
                }
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
                ptr_collection_infomatio.refreshComplete()
                // Marks the load-more as failed so the adapter can offer another attempt.
                mAdapter.loadMoreFail()
                // The failed page is asked for again on the next load-more.
                if (pageIndex > 1) pageIndex--
            }
        })
    }

}
