/*
 * Reads the device IMEI and turns every failure into an empty string, so callers never receive
 * null.
 */
package com.velberen.supertesco.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class Utils {

    /**
     * The device IMEI, or "" without READ_PHONE_STATE or when the platform refuses it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String initMiei(Context context) {
        // Checking first avoids the SecurityException getDeviceId throws without the permission; a
        // null context also yields "".
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        // Newer platforms can still refuse getDeviceId with a SecurityException even when
        // READ_PHONE_STATE is granted.
        try {
            String imei = tm.getDeviceId();
            // getDeviceId can return null, for example on a device without telephony.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
