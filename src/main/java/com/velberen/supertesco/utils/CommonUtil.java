package com.velberen.supertesco.utils;

import android.app.Activity;
import android.content.Context;

public class CommonUtil {

    /**
     * 32 lowercase hex characters of the MD5 of s.
     */
    public static String MD5_32bit(String s) {
        return PubUtils.getEncryptedStr(s, "MD5");
    }

    /**
     * Hides the soft keyboard for the activity's focused view.
     */
    public static void hideKeyboard(Activity activity, Context context) {
        PubUtils.hideInputMethod(context, activity.getCurrentFocus());
    }

    public static boolean isWeixinAvilible(Context context) {
        return PubUtils.isAppInstalled(context, "com.tencent.mm");
    }
}
