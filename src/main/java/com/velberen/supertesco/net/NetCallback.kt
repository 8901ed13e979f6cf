package com.velberen.supertesco.net

import com.velberen.supertesco.utils.ToastUtils
import com.fendadex.hokhttp.net.core.HOKNetCallback

abstract class NetCallback : HOKNetCallback {

    /**
     * Every request failure shows errMsg as a toast; subclasses override this to handle failures
     * another way.
     */
    override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
        ToastUtils.showToast(errMsg)
    }

}
