package com.velberen.supertesco.utils.log;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "SuperTesco";

    /**
     * Logs String.valueOf(msg) at error level; null is logged as "null".
     */
    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
