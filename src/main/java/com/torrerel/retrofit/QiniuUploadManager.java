/*
 * One process-wide instance runs every batch on its single worker thread, so batches from separate
 * calls queue behind each other. For each file the worker hashes it, makes a blocking token
 * request through RetrofitClient, then either takes the server's URL or performs a synchronous
 * Qiniu put and forwards its progress. Every hook is handed to the main thread through post or
 * finish on one Handler, so callers see them in the order the worker produced them. A batch ends
 * with a single onFinish.
 */
package com.torrerel.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.torrerel.retrofit.interceptor.BaseInterceptor;
import com.torrerel.retrofit.response.Response;
import com.torrerel.retrofit.upload.FileTypeEnum;
import com.torrerel.retrofit.upload.TaskTypeEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import org.json.JSONObject;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Uploads files to the Qiniu storage: for each file the app's server is asked for an upload token
 * (fileType, taskType, needTran, md5, sourceServer -> {isExist, url, resName, token}); a file the
 * server already holds (isExist) is not sent again, any other goes through the Qiniu SDK under the
 * resName key. Files are sent one after another on a worker thread; callbacks arrive on the main
 * thread. With the zcq.server setting (see BaseInterceptor) the storage host is that address too.
 */
public class QiniuUploadManager {
    /**
     * Path of the upload-token request on the app's server (ApiConstants.DEFAULT_REQUEST_URL).
     */
    static final String TOKEN_PATH = "/legacy/default_request_url";

    /**
     * Created lazily by getInstance.
     */
    private static QiniuUploadManager instance;

    /**
     * One thread, so files and whole batches run strictly in sequence.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The upload-token answer.
     */
    public static class QiniuModel {
        /**
         * When true, url is the final address and nothing is sent. Otherwise resName and token key
         * and authorize the put, and url is the fallback address.
         */
        public boolean isExist;
        public String url;
        public String resName;
        public String token;
    }

    /**
     * Hooks of one upload or a batch; index counts from 0, percent runs 0..100.
     */
    public static abstract class AbsQiniuUploadCallBack {
        /**
         * Called before each path, including paths kept as URLs.
         */
        public void onStart(int index, int total) {
        }

        /**
         * Only for files actually sent; for example, an SDK fraction of 0.456 becomes 45.
         */
        public void onProgress(int percent, int index, int total) {
        }

        /**
         * For a path kept as a URL, url is that path.
         */
        public void onComplete(String url, int index, int total) {
        }

        /**
         * msg is the exception's message, or its toString when the message is null.
         */
        public void onError(String msg, int index) {
        }

        /**
         * urls holds the results in path order; after a failure it holds only the paths before the
         * failing one.
         */
        public void onFinish(ArrayList<String> urls, boolean isSuccess) {
        }
    }

    /**
     * Sends the params as form fields of a POST, through Retrofit.
     */
    interface TokenApi {
        @FormUrlEncoded
        @POST(TOKEN_PATH)
        Observable<Response<QiniuModel>> getUploadToken(@FieldMap Map<String, Object> params);
    }

    public static synchronized QiniuUploadManager getInstance() {
        if (instance == null) {
            instance = new QiniuUploadManager();
        }
        return instance;
    }

    public void uploadImage(FileTypeEnum fileType, File file, AbsQiniuUploadCallBack callBack) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        // Wraps the file in a one-item batch, so the same hooks and onFinish apply.
        uploadImages(fileType, paths, "default", callBack);
    }

    /**
     * Uploads the paths in order; a path that already is a URL (http...) is kept as it is. The
     * first failure stops the batch: onError, then onFinish(urls so far, false). The directory
     * name is left to the server, which names each file (resName).
     */
    public void uploadImages(final FileTypeEnum fileType, final ArrayList<String> paths, String dir,
                             final AbsQiniuUploadCallBack callBack) {
        // The copy is taken on the caller's thread, so later changes to the caller's list do not
        // reach the running batch.
        final ArrayList<String> source = new ArrayList<>(paths);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> urls = new ArrayList<>();
                int total = source.size();
                for (int i = 0; i < total; i++) {
                    String path = source.get(i);
                    post(callBack, Hook.START, null, i, total, 0);
                    String url;
                    try {
                        // Anything starting with "http", "https" included, skips hashing and the
                        // token request.
                        url = path.startsWith("http") ? path : upload(fileType, new File(path), i, total, callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                        post(callBack, Hook.ERROR, e.getMessage() == null ? e.toString() : e.getMessage(), i, total, 0);
                        // Reports the URLs gathered before this path as a failed batch.
                        finish(callBack, urls, false);
                        return;
                    }
                    urls.add(url);
                    post(callBack, Hook.COMPLETE, url, i, total, 100);
                }
                finish(callBack, urls, true);
            }
        });
    }

    private String upload(FileTypeEnum fileType, File file, final int index, final int total,
                          final AbsQiniuUploadCallBack callBack) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("fileType", fileType.getType() + "");
        params.put("taskType", TaskTypeEnum.UPLOAD.getType());
        params.put("needTran", "0");
        // Reads the whole file before any network call, so a missing or unreadable file fails
        // here.
        params.put("md5", md5(file));
        params.put("sourceServer", "0");
        Response<QiniuModel> answer = RetrofitClient.getInstance().create(TokenApi.class)
                .getUploadToken(params).blockingFirst();
        // An answer needs code 200 and data; the server's message becomes the error text.
        if (answer.getCode() != 200 || answer.getData() == null) {
            throw new Exception(answer.getMessage());
        }
        QiniuModel model = answer.getData();
        if (model.isExist) {
            return model.url;
        }
        // A new SDK manager for each file, built from configuration().
        UploadManager uploadManager = new UploadManager(configuration());
        // syncPut blocks until the put ends; its progress calls are forwarded to the main thread.
        ResponseInfo info = uploadManager.syncPut(file, model.resName, model.token,
                new UploadOptions(new HashMap<String, String>(), null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        post(callBack, Hook.PROGRESS, null, index, total, (int) (percent * 100));
                    }
                }, null));
        if (info == null || !info.isOK()) {
            throw new Exception(info == null ? "upload failed" : info.error);
        }
        JSONObject response = info.response;
        if (response != null) {
            JSONObject data = response.optJSONObject("data");
            // Prefers data.url in the storage response, else a top-level url. optString gives ""
            // when the field is missing, which falls through to model.url.
            String url = data != null ? data.optString("url") : response.optString("url");
            if (url != null && !url.isEmpty()) {
                return url;
            }
        }
        return model.url;
    }

    public static Configuration configuration() {
        // Default: the fixed zone1 over HTTPS.
        Zone zone = FixedZone.zone1;
        boolean https = true;
        String server = System.getProperty(BaseInterceptor.SERVER_PROPERTY);
        // An empty or unparseable setting keeps the default.
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target != null) {
            zone = new FixedZone(new String[]{target.host() + ":" + target.port()});
            https = target.isHttps();
        }
        return new Configuration.Builder().zone(zone).useHttps(https).build();
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // The stream is closed even when reading fails.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Two lowercase hex digits per byte, 32 characters in all.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Selects which callback post invokes.
     */
    private enum Hook {START, PROGRESS, COMPLETE, ERROR}

    private void post(final AbsQiniuUploadCallBack callBack, final Hook hook, final String text,
                      final int index, final int total, final int percent) {
        if (callBack == null) {
            return;
        }
        // One Handler on the main looper runs the posts in order, so START, PROGRESS and COMPLETE
        // arrive in sequence.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (hook) {
                    case START:
                        callBack.onStart(index, total);
                        break;
                    case PROGRESS:
                        callBack.onProgress(percent, index, total);
                        break;
                    case COMPLETE:
                        callBack.onComplete(text, index, total);
                        break;
                    default:
                        // Reached only for ERROR.
                        callBack.onError(text, index);
                }
            }
        });
    }

    private void finish(final AbsQiniuUploadCallBack callBack, final ArrayList<String> urls, final boolean ok) {
        if (callBack == null) {
            return;
        }
        // Posted through the same Handler, so onFinish follows every hook already posted for the
        // batch.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFinish(urls, ok);
            }
        });
    }
}
