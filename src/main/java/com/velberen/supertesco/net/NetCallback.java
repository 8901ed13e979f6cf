/*
 * Base network callback whose failure handler toasts the error message; subclasses implement the
 * rest of HOKNetCallback.
 */
package com.velberen.supertesco.net;

import com.velberen.supertesco.utils.ToastUtils;
import com.fendadex.hokhttp.net.core.HOKNetCallback;

public abstract class NetCallback implements HOKNetCallback {

    @Override
    public void onFailure(String statusCode, String errMsg, String response) {
        ToastUtils.showToast(errMsg);
    }

}
