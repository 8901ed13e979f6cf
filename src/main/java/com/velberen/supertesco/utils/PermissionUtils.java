/*
 * Checks the three permissions, asks only for those still missing, and reports success through
 * PermissionGrant with code 100, either at once or later from the result callback. The activity
 * must forward its onRequestPermissionsResult arguments to requestPermissionsResult, because the
 * platform delivers the user's answer there and not to requestMultiPermissions. Success is the
 * only outcome reported; a denial calls nothing.
 */
package com.velberen.supertesco.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: storage and phone state, asked together under request code 100.
 */
public class PermissionUtils {

    private static final int CODE_MULTI_PERMISSION = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Asks for the permissions not granted yet; when all are granted already, calls
     * grant.onPermissionGranted(100) at once.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Example: storage already granted but phone state not, so only READ_PHONE_STATE is
        // requested and grant waits for the result callback.
        if (missing.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }

    /**
     * Calls grant.onPermissionGranted(100) when the request with code 100 was granted in full.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        // Another request code belongs to some other request; an empty result array means the
        // request was cancelled, so both return without calling grant.
        if (requestCode != CODE_MULTI_PERMISSION || grantResults.length == 0) {
            return;
        }
        // One denial is enough to stop: results GRANTED, DENIED, GRANTED return here and grant is
        // never called.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        grant.onPermissionGranted(CODE_MULTI_PERMISSION);
    }
}
