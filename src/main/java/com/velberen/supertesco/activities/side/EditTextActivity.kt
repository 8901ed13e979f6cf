/*
 * Generic single-field editor: the caller passes a title, initial text and line count as extras.
 * The right toolbar text returns the trimmed input as RESULT_OK under Constants.RESULT_OK_VALE,
 * then finishes the screen.
 */
package com.velberen.supertesco.activities.side

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.velberen.supertesco.Constants
import com.velberen.supertesco.R
import com.velberen.supertesco.base.AbsActivity

/**
 * @func 通用编辑框
 */

class EditTextActivity : AbsActivity() {

    override fun setView(): Int {
        return R.layout.activity_edit_text
    }

    override fun initView() {

        val mTvRight = barRightText
        mTvRight.text = "确定"
        mTvRight.visibility = View.VISIBLE
        mTvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent()
                // The text is read when the button is tapped, so the result includes every edit
                // made after setup.
                intent.putExtra(Constants.RESULT_OK_VALE, findViewById<EditText>(R.id.edt_content).text.toString().trim())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })

        // Defaults to one line when the caller sends no line-count extra.
        val lines = getIntent().getIntExtra(Constants.KEY_EDT_LENGHT, 1)
        findViewById<EditText>(R.id.edt_content).setLines(lines)

        toolBarTitle.text = getIntent().getStringExtra(Constants.KEY_TITLE)

        // A missing initial-value extra gives null, which leaves the field empty.
        findViewById<EditText>(R.id.edt_content).setText(getIntent().getStringExtra(Constants.KEY_VALEU))

    }

    override fun initBasic(savedInstanceState: Bundle?) {

    }

}
