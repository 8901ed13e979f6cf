/*
 * Inflates activity_edt_supplier through setView and does nothing else, since initBasic and
 * initView are empty, so no data or listeners are attached.
 */
package com.velberen.supertesco.activities;

import android.os.Bundle;

import com.velberen.supertesco.R;
import com.velberen.supertesco.base.AbsActivity;

/**
 * 编辑供应商信息
 */
public class EdtSupplierActivity extends AbsActivity {
    @Override
    public void initBasic(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public int setView() {
        return R.layout.activity_edt_supplier;
    }
}
