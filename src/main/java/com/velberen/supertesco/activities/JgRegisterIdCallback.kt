/*
 * Network callback whose success and failure handlers both do nothing, so a request using it has
 * no effect here.
 */
package com.velberen.supertesco.activities

import com.velberen.supertesco.net.NetCallback
import com.fendadex.hokhttp.net.core.ResponseBean

class JgRegisterIdCallback : NetCallback() {
    override fun onSuccess(statusCode: String?, response: String?, responseBean: ResponseBean?) {
    }

    override fun onFailure(statusCode: String?, errMsg: String?, response: String?) {
    }
}
