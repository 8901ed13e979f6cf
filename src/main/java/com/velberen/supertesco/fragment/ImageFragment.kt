package com.velberen.supertesco.fragment

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsFragment
import com.velberen.supertesco.modle.BaseInfo

class ImageFragment(var item: BaseInfo.HjListBean = BaseInfo.HjListBean()) : AbsFragment() {
    // The picture rides in the arguments, which the framework gives back to the empty fragment it
    // rebuilds after a restart.
    init { arguments = Bundle().apply { putString("pic", item.pic) } }

    override fun setView(): Int { return R.layout.fragment_image }
    override fun initBasic(savedInstanceState: Bundle?) { }
    /**
     * view!! and context!! throw if this runs before the fragment's view exists or after it is
     * detached.
     */
    override fun initView() {
        Glide.with(context!!).load(arguments!!.getString("pic")).into(view!!.findViewById<ImageView>(R.id.fragment_image))
    }

}
