/*
 * Shows an update prompt built from a Version and, on confirm, downloads the APK on a background
 * thread while a progress dialog is shown, then passes the file to the installer. Failures post a
 * code to DownHandler, which shows a toast, and also open a download web page. When isUpdate is
 * set the cancel button is hidden and back is ignored, so download is the only way forward.
 */
package com.velberen.supertesco.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.velberen.supertesco.R
import com.velberen.supertesco.modle.Version
import com.velberen.supertesco.net.DownLoadManager
import com.velberen.supertesco.utils.ToastUtils

import java.io.File

class UpdateVersion(@SuppressLint("StaticFieldLeak") var mContext: Context, var mVersion: Version) : Dialog(mContext),
    View.OnClickListener {

    /**
     * Handler() binds to the Looper of the thread that constructs this dialog, so messages from
     * the download thread run on that thread.
     */
    var mDownHandler = DownHandler()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_update_cancel -> {
                dismiss()
            }
            R.id.tv_update_determine -> {
                // The prompt is not dismissed here; it stays under the progress dialog.
                downLoadApk(mVersion.getUrl())
            }
        }
    }

    /**
     * Left empty so the back key cannot close the prompt.
     */
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update_version)

        // Together with the ignored back key, this keeps the prompt open until a button is
        // pressed.
        setCanceledOnTouchOutside(false)

        //控制dialog大小
        window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val tv_remark = findViewById<TextView>(R.id.tv_update_remark)

        tv_remark.text = mVersion.remark
        findViewById<TextView>(R.id.tv_update_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_update_determine).setOnClickListener(this)
        // true marks a forced update: with cancel gone, only the download button remains.
        if (mVersion.isUpdate) {
            findViewById<TextView>(R.id.tv_update_cancel).visibility = View.GONE
        }

    }

    /**
     * 下载最新的APK
     */
    protected fun downLoadApk(downUrl: String) {
        val pd: ProgressDialog // 进度条对话框
        pd =
            ProgressDialog(mContext)
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        pd.setMessage("正在下载更新")

        pd.setCancelable(false)
        pd.setCanceledOnTouchOutside(false)
        // The two placeholders take the progress dialog's current and maximum values, shown with
        // kb labels.
        pd.setProgressNumberFormat("%1d kb/%2d kb")
        pd.show()
        object : Thread() {
            override fun run() {
                try {
                    // pd is handed to the download so progress can be reported against it; a null
                    // result is treated as a failed download.
                    val file: File? = DownLoadManager.getFileFromServer(downUrl, pd, "update.apk")
                    if (file == null) {
                        pd.dismiss()
                        // Code 1 shows the download-failure toast; the web page is then opened so
                        // the user can fetch the APK another way.
                        mDownHandler.sendEmptyMessage(1)
                        mContext.startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                    "https://downloads.example/download.html"
                                )
                            )
                        )
                        return
                    }
                    //下载完成后进入安装界面
                    sleep(1000)
                    // The progress dialog stays on screen until installApk returns, one second
                    // after the download finishes.
                    DownLoadManager.installApk(file, mContext)
                    //结束掉进度条对话框
                    pd.dismiss()
                } catch (e: Exception) {
                    // Any exception, from the download or from installApk, lands here, posts code
                    // 2 and opens the same page.
                    mDownHandler.sendEmptyMessage(2)
                    mContext.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://downloads.example/download.html"
                            )
                        )
                    )
                    pd.dismiss()
                    e.printStackTrace()
                }
            }
        }.start()
    }

    inner class DownHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Codes 1 and 2 come from the download thread; any other code is ignored.
            when (msg.what) {
                1 -> ToastUtils.showToast("apk下载失败,请检查网络")
                2 -> ToastUtils.showToast("apk安装失败,请检查网络")
            }
        }
    }
}
