/*
 * Handles push notifications: on arrival it plays the order sound and logs, then returns false so
 * the SDK still shows its own notification. A click is only logged and also returns false.
 */
package com.velberen.supertesco.plugin;

import android.content.Context;

import com.velberen.supertesco.SoundHelper;
import com.velberen.supertesco.utils.log.LogUtils;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    /**
     * 在此添加收到通知时的提示音等
     *
     * @param context context
     * @param s       PushNotificationMessage
     * @return true 自己处理消息时showNotification与否都会被调用；
     * false：自己没处理消息，showNotification()不弹出消息通知，sdk会发出默认通知声音
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage s) {
        SoundHelper.get().palyOrder();
        LogUtils.e("1111111111onNotificationMessageArrived");
        //因为会显示2次一次是默认的，一次是自己的，所以返回 false
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        // Returning false reports the click as not handled by this receiver.
        LogUtils.e("11111111111111onNotificationMessageClicked");
        return false;
    }
}
