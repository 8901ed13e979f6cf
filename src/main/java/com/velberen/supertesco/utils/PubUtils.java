package com.velberen.supertesco.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velberen.supertesco.SApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PubUtils {

    /**
     * Authority of the FileProvider declared in the manifest (paths: res/xml/file_paths.xml).
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.velberen.supertesco.fileprovider";

    /**
     * Lowercase hex digest of src's UTF-8 bytes with the MessageDigest algorithm (e.g. "MD5").
     */
    public static String getEncryptedStr(String src, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Data-URI prefix for an upper-case image extension, or "" when it is not an image type.
     */
    public static String getImageHead(String upperExt) {
        if (upperExt == null) {
            return "";
        }
        switch (upperExt) {
            case "PNG":
                return "data:image/png;base64,";
            case "JPG":
            case "JPEG":
                return "data:image/jpeg;base64,";
            case "GIF":
                return "data:image/gif;base64,";
            case "BMP":
                return "data:image/bmp;base64,";
            case "WEBP":
                return "data:image/webp;base64,";
            default:
                return "";
        }
    }

    /**
     * Base64 of the file's bytes without line breaks, or "" when the file cannot be read.
     */
    public static String getBase64(String filePath) {
        File file = new File(filePath);
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Opens the dialer with the number, from the application context. Null or empty is ignored.
     */
    public static void callPhone(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SApplication.getInstance().startActivity(intent);
    }

    /**
     * A content uri through the app's FileProvider on API 24 and later, a file uri before.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * An ACTION_VIEW intent that opens the file as a Word document.
     */
    public static Intent getWordFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(getUriForFile(SApplication.getInstance(), file), "application/msword");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static boolean isQQClientAvailable(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq") || isAppInstalled(context, "com.tencent.qqlite");
    }

    static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the focused view is an EditText and the touch lies outside it.
     */
    public static boolean isShouldHideInput(View focused, MotionEvent event) {
        if (!(focused instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        focused.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        return !(event.getX() > left && event.getX() < left + focused.getWidth()
                && event.getY() > top && event.getY() < top + focused.getHeight());
    }

    /**
     * Hides the soft keyboard shown for the focused view; true if it was hidden.
     */
    public static boolean hideInputMethod(Context context, View focused) {
        if (focused == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /**
     * The dimension's size in dp (px / density).
     */
    public static int getDp(Context context, int dimenRes) {
        return (int) (context.getResources().getDimension(dimenRes)
                / context.getResources().getDisplayMetrics().density);
    }
}
