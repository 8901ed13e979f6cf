package com.velberen.supertesco.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velberen.supertesco.SApplication;

public class ToastUtils {

    /**
     * A short toast with the application context. Null or empty text is ignored; calls from
     * another thread are posted to the main thread.
     */
    public static void showToast(Object msg) {
        if (msg == null) {
            return;
        }
        final CharSequence text = msg instanceof CharSequence ? (CharSequence) msg : String.valueOf(msg);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    private static void show(CharSequence text) {
        Toast.makeText(SApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
