package com.velberen.supertesco.net;

import com.fendadex.hokhttp.net.HOkHttp;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadImage {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Synchronous multipart POST: each file goes in a part named by its map key. Returns the reply
     * body, or null when the request fails or the status is not 2xx. Call it off the main thread.
     */
    public static String postFile(String url, Map<String, String> params, Map<String, File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        try (Response response = HOkHttp.getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return body.string();
        } catch (IOException e) {
            return null;
        }
    }
}
