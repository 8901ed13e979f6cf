// Stand-in for RongCloud IMLib's UserInfo: id and display name of a chat user.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private String mUserId;
    private String mName;

    public UserInfo(String userId, String name, Uri portraitUri) {
        mUserId = userId;
        mName = name;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getName() {
        return mName;
    }
}
