/*
 * Lets the user browse storage folders and pick a file, returning its path and name to the calling
 * activity. initView starts from the root chosen by getRootPath, lists it through
 * FileMamagerHelper and shows it in the RecyclerView. Tapping a folder replaces the list with its
 * contents, and the right bar button lists the parent of mCurrentPath. Tapping a file sets
 * RESULT_OK with an Intent holding the file's path and name, then finishes.
 */
package com.velberen.supertesco.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import cn.huangqiqiang.halbum.decoration.RecycleViewDivider
import cn.huangqiqiang.halbum.utils.Utils
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.adapter.FileBrowserAdapter
import com.velberen.supertesco.base.AbsActivity
import com.velberen.supertesco.utils.FileMamagerHelper
import com.velberen.supertesco.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_file_browser.*
import java.io.File

class FileBrowserActivity : AbsActivity() {
    var mFiles = ArrayList<File>()
    var mAdapter = FileBrowserAdapter()
    var TAG = "FileBrowserActivity"
    /**
     * Path of the folder whose listing is on screen. It changes only after the new listing comes
     * back non-null, so the back button always starts from what the user sees.
     */
    var mCurrentPath = ""
    /**
     * Chooses the source in getRootPath: true reads the primary external storage directory, false
     * the SECONDARY_STORAGE environment variable.
     */
    var pathFlag = true

    override fun setView(): Int {
        return R.layout.activity_file_browser
    }

    override fun initView() {

        rc_file_browser.layoutManager = LinearLayoutManager(this)
        rc_file_browser.adapter = mAdapter
        // The divider height is 0.5 dp converted to pixels, drawn in line_color.
        val itemDecoration = RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, Utils.dip2px(this, 0.5f), ContextCompat.getColor(this, R.color.line_color))
        rc_file_browser.addItemDecoration(itemDecoration)

        mCurrentPath = getRootPath()
        // A null listing falls back to an empty list, so the adapter starts empty rather than
        // failing.
        mFiles = FileMamagerHelper.getFilesByPath(mCurrentPath) as ArrayList<File>? ?: ArrayList()
        mAdapter.replaceData(mFiles)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mAdapter.getItem(position)!!.isFile) {
                ToastUtils.showToast("文件${mAdapter.getItem(position)!!.name}")
                val bundle = Intent()
                bundle.putExtra(Constants.KEY_FILE_PATH, mAdapter.getItem(position)!!.path)
                bundle.putExtra(Constants.KEY_FILE_NAME, mAdapter.getItem(position)!!.name)
                setResult(Activity.RESULT_OK, bundle)
                finish()
                return@setOnItemClickListener
            }
            // A null listing leaves both mCurrentPath and the shown list unchanged and only shows
            // a toast.
            val files = FileMamagerHelper.getFilesByPath(mAdapter.getItem(position)!!.path)
            if (files != null) {
                mCurrentPath = mAdapter.getItem(position)!!.path
                mAdapter.replaceData(files)
            } else {
                ToastUtils.showToast("已经没有文件了")
            }
        }
    }

    override fun initBasic(savedInstanceState: Bundle?) {
        barRightText.text = "后退"
        barRightText.visibility = View.VISIBLE

        barRightText.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The parent is listed before mCurrentPath moves, so a null listing or a missing
                // parent keeps the user where they are.
                if (FileMamagerHelper.hasParent(mCurrentPath)) {
                    val files = FileMamagerHelper.getFilesByPath(FileMamagerHelper.getParent(mCurrentPath))
                    if (files != null) {
                        mCurrentPath = FileMamagerHelper.getParent(mCurrentPath)
                        mAdapter.replaceData(files)
                    } else {
                        ToastUtils.showToast("已经是根目录了")
                    }
                } else {
                    ToastUtils.showToast("已经是根目录了")
                }
            }

        })
    }

    private fun getRootPath(): String {
        try {
            return if (pathFlag) {
                Log.d(TAG, "getRootPath: 正在获取内置SD卡根目录")
                val rootPath = Environment.getExternalStorageDirectory().toString()  //内置SD卡路径
                Log.d(TAG, "getRootPath: 内置SD卡目录为:$rootPath")
                rootPath
            } else {
                // When the variable is unset, or equals the primary path so that rootPath2 becomes
                // null, the !! in the log line throws and the catch below returns an empty string.
                val rootPath = System.getenv("SECONDARY_STORAGE")   //外置SD卡路径
                val externalStorage = Environment.getExternalStorageDirectory().toString()
                val rootPath2 = if (rootPath == externalStorage) null else rootPath
                Log.d(TAG, "getRootPath:  外置SD卡路径为：${rootPath2!!}")
                rootPath2
            }
        } catch (e: Exception) {
            return ""
        }


    }

}
