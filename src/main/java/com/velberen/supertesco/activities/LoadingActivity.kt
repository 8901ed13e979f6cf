package com.velberen.supertesco.activities

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.Toolbar
import com.velberen.supertesco.R
import com.velberen.supertesco.activities.user.HiradaiTypeActivity
import com.velberen.supertesco.base.AbsActivity

class LoadingActivity : AbsActivity() {
    val hands = Handler()

    override fun setView(): Int {
        return R.layout.activity_loading
    }

    /**
     * Shows this screen for 3000 ms on the main thread. It then opens HiradaiTypeActivity and
     * finishes, so back does not return here. Leaving earlier drops the pending start.
     */
    override fun initView() {
        val runnable = Runnable {
            Thread.sleep(0)
            goActivity(HiradaiTypeActivity::class.java)
            finish()
        }
        hands.postDelayed(runnable,3000)
    }

    /**
     * This screen has no toolbar.
     */
    override fun initToolbar(): Toolbar?=null

    override fun initBasic(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        hands.removeCallbacksAndMessages(null)
    }

}
