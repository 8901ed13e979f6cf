/*
 * Lists files, one row each with the file's name and a date string from
 * FileMamagerHelper.getFileLastDate.
 */
package com.velberen.supertesco.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velberen.supertesco.R
import com.velberen.supertesco.utils.FileMamagerHelper

import java.io.File

/**
 * 文件浏览
 */
class FileBrowserAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_file_browser) {

    override fun convert(helper: BaseViewHolder?,item: File?) {
        helper?.setText(R.id.tv_name,item?.name)
        // The date text comes entirely from the helper, which receives the file even when it is
        // null.
        helper?.setText(R.id.tv_msg, FileMamagerHelper.getFileLastDate(item))
    }
}
