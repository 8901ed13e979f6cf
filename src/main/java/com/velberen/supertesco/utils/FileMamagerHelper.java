package com.velberen.supertesco.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Directory listing for the file browser.
 */
public class FileMamagerHelper {

    /**
     * The visible entries of the directory, folders first, then by name; null when path is not a
     * readable directory.
     */
    public static List<File> getFilesByPath(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return null;
        }
        ArrayList<File> list = new ArrayList<>();
        for (File file : files) {
            if (!file.isHidden()) {
                list.add(file);
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return list;
    }

    /**
     * False at the external storage root (the browser's root) or at the file system root.
     */
    public static boolean hasParent(String path) {
        File file = new File(path);
        return file.getParentFile() != null
                && !file.equals(Environment.getExternalStorageDirectory());
    }

    /**
     * The parent directory's path, or path itself when it has none.
     */
    public static String getParent(String path) {
        String parent = new File(path).getParent();
        return parent == null ? path : parent;
    }

    /**
     * The last-modified time as "yyyy-MM-dd HH:mm", or "" for null.
     */
    public static String getFileLastDate(File file) {
        if (file == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(file.lastModified()));
    }
}
