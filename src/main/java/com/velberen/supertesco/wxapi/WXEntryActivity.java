package com.velberen.supertesco.wxapi;

import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d("WXEntryActivity", "onPayFinish,errCode=" + resp.errCode);
        }
        // Every response type goes on to the share SDK, which finishes; only payment results are
        // logged.
        super.onResp(resp);
    }

}
