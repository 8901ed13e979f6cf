/*
 * Measures and empties the app's internal and external cache directories. Both operations walk the
 * tree recursively: sizing adds up entry lengths, and clearing deletes depth-first so each
 * directory is empty before its own delete. The two cache roots themselves are kept.
 */
package com.velberen.supertesco.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CacheUtil {

    /**
     * Size of the internal and external cache directories, e.g. "1.25MB".
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir() is null while external storage is unavailable
        return formatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    /**
     * Deletes everything inside the internal and external cache directories.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        // listFiles returns null for a plain file or an unreadable directory, so that entry counts
        // with its own length.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null dir, such as an unavailable external cache, or a plain file has no children, so
        // nothing is deleted at this level.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children go first because File.delete fails on a non-empty directory.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Example: 1310720 bytes is 1280 KB, which prints as "1.25MB". Locale.US keeps '.' as the
     * decimal mark.
     */
    private static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
