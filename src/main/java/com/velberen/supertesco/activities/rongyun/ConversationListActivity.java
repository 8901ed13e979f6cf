/*
 * Inflates activity_conversation_list and, in initBasic, passes itself to
 * SoftHideKeyBoardUtil.assistActivity; it loads no data and initView does nothing.
 */
package com.velberen.supertesco.activities.rongyun;

import android.os.Bundle;

import com.velberen.supertesco.R;
import com.velberen.supertesco.base.AbsActivity;
import com.velberen.supertesco.utils.SoftHideKeyBoardUtil;

public class ConversationListActivity extends AbsActivity {

    @Override
    public void initBasic(Bundle savedInstanceState) {
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public int setView() {
        return R.layout.activity_conversation_list;
    }
}
