// Stand-in for RongCloud Push's PushNotificationMessage: who a pushed message is from and what it says.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String mTargetId;
    private final String mPushTitle;
    private final String mPushContent;

    public PushNotificationMessage(String targetId, String pushTitle, String pushContent) {
        mTargetId = targetId;
        mPushTitle = pushTitle;
        mPushContent = pushContent;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getPushTitle() {
        return mPushTitle;
    }

    public String getPushContent() {
        return mPushContent;
    }
}
