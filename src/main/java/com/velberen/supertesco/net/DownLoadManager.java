package com.velberen.supertesco.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.fendadex.hokhttp.net.HOkHttp;
import com.velberen.supertesco.utils.PubUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking APK download and install. Also holds the download core that DownloadUtil shares.
 */
public class DownLoadManager {

    /**
     * Bytes written so far and the total size (-1 when the server sends no length).
     */
    interface Progress {
        void onProgress(long done, long total);
    }

    /**
     * Downloads url to fileName under the external storage root, showing the progress in KB on pd.
     * Blocks, so call it off the main thread. Returns the file, or null on failure.
     */
    public static File getFileFromServer(String url, final ProgressDialog pd, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try {
            Response response = HOkHttp.getClient().newCall(newRequest(url)).execute();
            save(response, file, new Progress() {
                private int mLastKb = -1;

                @Override
                public void onProgress(long done, long total) {
                    int kb = (int) (done / 1024);
                    if (kb == mLastKb) {
                        return;
                    }
                    mLastKb = kb;
                    if (total > 0 && pd.getMax() != (int) (total / 1024)) {
                        pd.setMax((int) (total / 1024));
                    }
                    pd.setProgress(kb);
                }
            });
            return file;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Opens the package installer for the APK (a FileProvider uri on API 24 and later).
     */
    public static void installApk(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(PubUtils.getUriForFile(context, file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * @throws IllegalArgumentException for a null or malformed url
     */
    static Request newRequest(String url) {
        return new Request.Builder().url(url).build();
    }

    /**
     * Writes the response body to file, reporting progress. Closes the response; a status other
     * than 2xx is an IOException.
     */
    static void save(Response response, File file, Progress progress) throws IOException {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    progress.onProgress(done, total);
                }
            }
        }
    }
}
