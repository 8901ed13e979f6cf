/*
 * Base fragment that builds its root view once, keeps it across onCreateView calls, and runs
 * initBasic then initView only the first time a view is created. Subclasses supply the layout and
 * both init steps, and get goActivity helpers that start activities from the host.
 */
package com.velberen.supertesco.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class AbsFragment : Fragment() {
    /**
     * Kept across view recreation, so a fragment coming back from the back stack reuses the same
     * view.
     */
    private var mRootView: View? = null

    /**
     * Makes initBasic and initView run once per fragment instance, not on each onViewCreated.
     */
    private var mLoaded: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutRes = setView()
        val customRootView = setRootView()

        // setRootView returns null, so the root is inflated from setView; a layout id of 0 leaves
        // onCreateView returning null, and the init steps never run.
        if (mRootView == null && (layoutRes != 0 || customRootView != null)) {
            mRootView = customRootView?:LayoutInflater.from(context).inflate(layoutRes, container, false)
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!mLoaded && mRootView != null) {
            mLoaded = true
            initBasic(savedInstanceState)
            initView()

        }
    }

    abstract fun setView(): Int

    protected fun setRootView(): View? {
        return null
    }

    abstract fun initBasic(savedInstanceState: Bundle?)

    //初始化
    abstract fun initView()

    //页面跳转,传递数据
    fun goActivity(activity: Class<out Activity>) {
        goActivity(activity, null)
    }

    fun goActivity(activity: Class<out Activity>, bundle: Bundle?) {
        // Uses the host activity as the context, so the fragment must be attached.
        val mIntent = Intent(getActivity(), activity)
        if (bundle != null) mIntent.putExtras(bundle)
        startActivity(mIntent)
    }
}
