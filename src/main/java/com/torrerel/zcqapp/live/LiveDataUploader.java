package com.torrerel.zcqapp.live;

import android.util.Log;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a document the live player asks to report (its log files with their parameters) to the
 * given URL as one multipart/form-data POST. upload() blocks; it is called on the player's own
 * thread. It answers true only for HTTP 200; any other code, a missing file or an I/O failure
 * gives false.
 */
public class LiveDataUploader {

    private static final String TAG = "LiveDataUploader";
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> filePaths;

    public LiveDataUploader(String url, Map<String, String> params, Map<String, String> filePaths) {
        this.url = url;
        this.params = params;
        this.filePaths = filePaths;
    }

    public boolean upload() {
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            if (filePaths != null) {
                for (Map.Entry<String, String> entry : filePaths.entrySet()) {
                    File file = new File(entry.getValue());
                    if (!file.isFile()) {
                        Log.w(TAG, "missing file " + entry.getValue());
                        return false;
                    }
                    body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
                }
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .build();
            Request request = new Request.Builder().url(url).post(body.build()).build();
            try (Response response = client.newCall(request).execute()) {
                return response.code() == 200;
            }
        } catch (Exception e) {
            Log.w(TAG, "upload failed: " + e);
            return false;
        }
    }
}
