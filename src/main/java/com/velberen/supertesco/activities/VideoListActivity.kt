/*
 * Shows a list loaded from the server and opens the tapped entry in WebActivity. initView attaches
 * the adapter, registers the click handler and then calls GetVideoList. On success, GetVideoList
 * parses the whole response into a VideoList and hands its list to the adapter.
 */
package com.velberen.supertesco.activities

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.velberen.supertesco.R
import com.velberen.supertesco.adapter.VideoListAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.modle.VideoList
import com.velberen.supertesco.net.HttpManager
import com.velberen.supertesco.net.NetCallback
import com.fendadex.hokhttp.net.core.ResponseBean
import kotlinx.android.synthetic.main.activity_video_list.*

class VideoListActivity : AbsActivity() {
    override fun setView(): Int {
        return R.layout.activity_video_list
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    // The adapter is created with the activity, so initView can attach it before any data arrives,
    // and GetVideoList fills it later.
    var mAdapter = VideoListAdapter()

    override fun initView() {
        rc_list.layoutManager = LinearLayoutManager(this)
        rc_list.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The item is looked up when it is clicked, and if getItem returns null, a null title
            // and a null url go into the bundle.
            bundle.putString(WebActivity.TITLE, mAdapter.getItem(position)?.title)
            bundle.putString(WebActivity.URL, mAdapter.getItem(position)?.linkurl)
            goActivity(WebActivity::class.java, bundle)
        }
        GetVideoList()
    }

    private fun GetVideoList() {
        mLoadingView?.show()
        HttpManager.getVideoList(object : NetCallback() {
            override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
                mLoadingView?.dismiss()
                val jsonObject = JSON.parseObject(response, VideoList::class.java)
                // The parsed list goes straight to replaceData. On failure the adapter is not
                // touched and keeps whatever it already showed.
                mAdapter.replaceData(jsonObject.list)
            }

            override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
                super.onFailure(statusCode, errMsg, response)
                mLoadingView?.dismiss()
            }

        })
    }
}
