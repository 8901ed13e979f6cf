/*
 * Supplies the activity_free_admission layout to AbsActivity and adds no setup of its own in
 * initView or initBasic.
 */
package com.velberen.supertesco.activities

import android.os.Bundle
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity

/**
 * @describe (免费入住)
 */
class FreeAdmissionActivity : AbsActivity() {
    override fun setView(): Int {
        return R.layout.activity_free_admission
    }

    override fun initView() {
    }

    override fun initBasic(savedInstanceState: Bundle?) {
    }

}
