/*
 * Downloads a url in the background into a folder under external storage and names the file after
 * the url's last path segment. download builds the request through DownLoadManager.newRequest,
 * enqueues it on the shared HOkHttp client, and in the callback hands the response to
 * DownLoadManager.save. It turns byte counts into whole percents for the listener. The listener
 * sees progress calls that end in one success or one failure call.
 */
package com.velberen.supertesco.net;

import android.os.Environment;

import com.fendadex.hokhttp.net.HOkHttp;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous file download. The listener is called on an OkHttp worker thread.
 */
public class DownloadUtil {

    private static DownloadUtil sInstance;

    /**
     * synchronized so two threads calling get() at once cannot create two instances.
     */
    public static synchronized DownloadUtil get() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    /**
     * Saves url as external storage/saveDir/(the url's file name), reporting percent progress.
     */
    public void download(String url, String saveDir, final OnDownloadListener listener) {
        // The target is fixed before the request starts. A url ending in '/' gives an empty name,
        // so the target is the directory itself; the write then fails and is reported through
        // onDownloadFailed.
        final File file = new File(new File(Environment.getExternalStorageDirectory(), saveDir), getNameFromUrl(url));
        Request request;
        // A malformed url is reported at once on the calling thread, and no call is enqueued.
        try {
            request = DownLoadManager.newRequest(url);
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        HOkHttp.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // save closes the response on every path, so this callback does not close it
                // itself.
                try {
                    DownLoadManager.save(response, file, new DownLoadManager.Progress() {
                        private int mLastPercent = -1;

                        @Override
                        public void onProgress(long done, long total) {
                            // Example: 512000 of 1024000 bytes gives 50; multiplying before
                            // dividing in long math keeps the fraction without overflow. With no
                            // known length (total -1) the value stays 0.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Only changes are passed on, so a download yields at most 101
                            // progress calls, not one per 8 KB buffer.
                            if (percent != mLastPercent) {
                                mLastPercent = percent;
                                listener.onDownloading(percent);
                            }
                        }
                    });
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                }
                listener.onDownloadSuccess(file.getAbsolutePath());
            }
        });
    }

    private static String getNameFromUrl(String url) {
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public interface OnDownloadListener {
        /**
         * @param path the absolute path of the saved file
         */
        void onDownloadSuccess(String path);

        /**
         * @param progress percent, 0 to 100
         */
        void onDownloading(int progress);

        /**
         * Gets no detail, because download drops the exception.
         */
        void onDownloadFailed();
    }
}
