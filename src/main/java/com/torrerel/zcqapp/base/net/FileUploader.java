/*
 * Uploads local files to cloud storage in two steps: a request through the app's network utility
 * sends the file's MD5 and fileType, and the reply either marks the content as already stored,
 * with its URL, or carries an upload token and resource name. In the second case the SDK's
 * UploadManager puts the file, either the original or a JPEG recompressed at quality 80, under
 * that name. The outcome is turned into onSuccess, onFailure or onProgress on the main thread
 * through mainHandler. The batch methods upload a list one file at a time, recursing from each
 * success callback, and uploadToken is overwritten by every token reply.
 */
package com.torrerel.zcqapp.base.net;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.torrerel.commonbase.util.Md5Utils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.retrofit.QiniuUploadManager;
import com.torrerel.retrofit.upload.TaskTypeEnum;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.users.image.BitmapUtils;
import com.torrerel.zcqapp.users.image.ImageDirs;
import com.torrerel.zcqapp.utils.DateUtil;
import com.torrerel.zcqapp.utils.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:
 * 图片上传
 **/
@Deprecated
public class FileUploader {
    /**
     * Sent as the fileType parameter of every token request made by this instance.
     */
    private int fileType;
    /**
     * Holds the token from the latest reply for content the server did not already hold; each
     * upload path writes it just before calling put, so all uploads on one instance read and write
     * the same field.
     */
    private String uploadToken;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, and so does
     * every step of a batch.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only onSuccess must be implemented; url is really the storage key (the server's resName, the
     * key the SDK reports, or the caller's name on a request failure), while the download link is
     * read from response's url field.
     */
    public static abstract class SingleUploadListener {
        public abstract void onSuccess(String url, ResponseInfo info, JSONObject response);

        /**
         * progress is a whole percent produced by notifyProgress from the SDK's fraction.
         */
        public void onProgress(String url, int progress) {
        }

        public void onFailure(String url, ResponseInfo info, JSONObject response) {
        }
    }

    public FileUploader(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Single upload through the path that always attempts compression; url is only the key handed
     * to onFailure when the token request fails, because the stored name comes from the server
     * reply.
     */
    public void upload(File file, String url, final SingleUploadListener listener) {
        uploadFile(file, url, 1, 1, false, listener);
    }

    private void uploadFile(File file, String scretName, int current, int sum, boolean isBatch, final SingleUploadListener listener) {
        Configuration config = QiniuUploadManager.configuration();
        final UploadManager uploadManager = new UploadManager(config);
        // The MD5 is of the original file, taken before any compression, and lets the server
        // recognise content it already holds.
        String imgMd5 = Md5Utils.getFileMd5(file);
        DefaultRequest request = new DefaultRequest();
        request.addParam("fileType", fileType + "");
        request.addParam("taskType", TaskTypeEnum.UPLOAD.getType());
        request.addParam("needTran", "0");
        request.addParam("md5", imgMd5);
        request.addParam("sourceServer", "0");
        ZcqApplication.instance().getNetUtil().request(request, new JsonResponseCallback() {
            @Override
            public void updateUI(String jsonString, boolean flag) {
                super.updateUI(jsonString, flag);
                // Any other code, or a "data" object that cannot be parsed into a QiniuModel, ends
                // in onFailure.
                if (mCode == 200) {
                    QiniuUploadManager.QiniuModel qiniuModel = null;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // A reply without a data object makes optJSONObject return null and
                        // toString throw; the exception is caught, the model stays null, and the
                        // check below reports failure.
                        qiniuModel = GsonUtils.parseJsonWithGson(jsonObject.optJSONObject("data").toString(), QiniuUploadManager.QiniuModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (qiniuModel == null) {
                        notifyFailure(listener, scretName, null, null);
                        return;
                    }
                    //秒传
                    if (qiniuModel.isExist) {
                        // When the server already holds this content nothing is uploaded: success
                        // carries resName as key, a null ResponseInfo and a JSON object holding
                        // only url, so listeners must accept a null info.
                        try {
                            JSONObject backJson = new JSONObject();
                            backJson.put("url", qiniuModel.url);
                            notifySuccess(listener, qiniuModel.resName, null, backJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;

                    } else {
                        // Stored in the shared field and read back by put below.
                        uploadToken = qiniuModel.token;
                    }
                    File uploadFile = file;
                    // The compressed copy gets a new .jpg named by the current milliseconds in the
                    // image directory, and compression is attempted whatever the input type.
                    String targetPath = ImageDirs.getImageDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                    String localTarget = BitmapUtils.compressAndSave(file.getPath(), targetPath, 80);
                    File targetFile = new File(localTarget);
                    // If compression produced no file, the original is uploaded instead.
                    if (targetFile.exists()) {
                        uploadFile = targetFile;
                    }
                    // The object key is the server's resName, not scretName.
                    uploadManager.put(uploadFile, qiniuModel.resName, uploadToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // On success a url inside response.data is copied to the top level, so
                            // callers find it as response.url here just as in the already-stored
                            // case; when data is absent, response is passed on unchanged.
                            if (info.isOK()) {
                                JSONObject data = response.optJSONObject("data");
                                if (data != null) {
                                    try {
                                        response.put("url", data.optString("url"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (listener != null) {
                                    notifySuccess(listener, key, info, response);
                                }
                            } else {
                                if (listener != null) {
                                    notifyFailure(listener, key, info, response);
                                }
                            }

                        }
                    }, new UploadOptions(new HashMap<String, String>(), null, false,
                            new UpProgressHandler() {
                                // The SDK's fraction is passed through unchanged and scaled only
                                // in notifyProgress.
                                @Override
                                public void progress(String key, double percent) {
                                    if (listener != null)
                                        notifyProgress(listener, key, percent);
                                }
                            }
                            , null));
                } else {
                    notifyFailure(listener, scretName, null, null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network error reports failure with scretName as key and null info and
                // response, the same as a non-200 reply.
                notifyFailure(listener, scretName, null, null);
            }
        });
    }

    /**
     * All three methods are optional; onFinished fires only once the list is empty, and onFailed
     * ends the batch with no further calls.
     */
    public static class BatchCallback {
        public void onUploaded(int remainCount, String url) {
        }

        public void onFinished() {
        }

        public void onFailed(int failedCount) {
        }
    }


    /**
     * Consumes filePaths from the front one upload at a time and removes each entry on success, so
     * the caller's list shrinks; after a failure it holds the failed path and every path after it.
     * fileName becomes the leading folder of each generated name.
     */
    public void uploadBatch(final ArrayList<String> filePaths, final String fileName, final int fileSum, final BatchCallback callback) {
        if (filePaths == null || filePaths.size() == 0) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        final String path = filePaths.get(0);
        // An entry starting with http is treated as already uploaded: it is removed and reported
        // with the path itself as its URL, with no request made, and the recursion continues
        // directly.
        if (path.startsWith("http")) {
            filePaths.remove(path);
            int remainCount = filePaths.size();
            if (callback != null) {
                callback.onUploaded(remainCount, path);
            }
            uploadBatch(filePaths, fileName, fileSum, callback);
            return;
        }
        File file = new File(path);
        // Example: fileName "avatar" and file "/sd/b.png" give "avatar/<upload
        // folder>/<millis>/b.png"; this name only reaches onFailure, because the stored key comes
        // from the server.
        String scretName = String.format("%s/%s/%s/%s", fileName, DateUtil.getUploadFolder(), System.currentTimeMillis(), file.getName());
        // With fileSum 3 and two paths left, current is 3 - 2 = 1, the number already done.
        uploadFile(file, scretName, fileSum - filePaths.size(), fileSum, true, new SingleUploadListener() {
            @Override
            public void onSuccess(String url, ResponseInfo info, JSONObject response) {
                filePaths.remove(path);
                int remainCount = filePaths.size();
                // The URL comes from response.data when present, else from response.url;
                // onUploaded is skipped when response is null, but the next upload still starts.
                if (callback != null && response != null) {
                    JSONObject data = response.optJSONObject("data");
                    String uploadedUrl = data != null ? data.optString("url") : response.optString("url");
                    callback.onUploaded(remainCount, uploadedUrl);
                }
                // Because this callback was posted to the main looper, the next upload starts from
                // the main thread and the stack does not grow across uploaded files.
                uploadBatch(filePaths, fileName, fileSum, callback);
            }

            @Override
            public void onFailure(String key, ResponseInfo info, JSONObject response) {
                super.onFailure(key, info, response);
                if (callback != null) {
                    // failedCount is the list size including the failed path, since that path is
                    // removed only on success.
                    callback.onFailed(filePaths.size());
                }
            }
        });

    }

    /**
     * Same token request and already-stored shortcut as uploadFile, but the file is uploaded as
     * is, never recompressed, and the caller picks the key reported on request failure.
     */
    public void uploadRaw(File file, String scretName, final SingleUploadListener listener) {
        //创建配置类Configuration的对象
        Configuration config = QiniuUploadManager.configuration();
        //根据刚才创建的配置类的对象创建上传管理类的对象
        final UploadManager uploadManager = new UploadManager(config);
        String imgMd5 = Md5Utils.getFileMd5(file);
        DefaultRequest request = new DefaultRequest();
        request.addParam("fileType", fileType + "");
        request.addParam("taskType", TaskTypeEnum.UPLOAD.getType());
        request.addParam("needTran", "0");
        request.addParam("md5", imgMd5);
        request.addParam("sourceServer", "0");
        ZcqApplication.instance().getNetUtil().request(request, new JsonResponseCallback() {
            @Override
            public void updateUI(String jsonString, boolean flag) {
                super.updateUI(jsonString, flag);
                if (mCode == 200) {
                    QiniuUploadManager.QiniuModel qiniuModel = null;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        qiniuModel = GsonUtils.parseJsonWithGson(jsonObject.optJSONObject("data").toString(), QiniuUploadManager.QiniuModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (qiniuModel == null) {
                        notifyFailure(listener, scretName, null, null);
                        return;
                    }
                    //秒传
                    if (qiniuModel.isExist) {
                        try {
                            JSONObject backJson = new JSONObject();
                            backJson.put("url", qiniuModel.url);
                            notifySuccess(listener, qiniuModel.resName, null, backJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;

                    } else {
                        uploadToken = qiniuModel.token;
                    }
                    // Uploads the untouched original under the server's resName.
                    uploadManager.put(file, qiniuModel.resName, uploadToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                JSONObject data = response.optJSONObject("data");
                                if (data != null) {
                                    try {
                                        response.put("url", data.optString("url"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (listener != null) {
                                    notifySuccess(listener, key, info, response);
                                }
                            } else {
                                if (listener != null) {
                                    notifyFailure(listener, key, info, response);
                                }
                            }

                        }
                    }, new UploadOptions(new HashMap<String, String>(), null, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    if (listener != null)
                                        notifyProgress(listener, key, percent);
                                }
                            }
                            , null));
                } else {
                    notifyFailure(listener, scretName, null, null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                notifyFailure(listener, scretName, null, null);
            }
        });
    }

    /**
     * Same front-consuming recursion as uploadBatch, but without the http check, so every entry is
     * opened as a local file, and each upload goes through uploadCompressed.
     */
    public void uploadBatchWithProgress(final ArrayList<String> filePaths, final String fileName, final int fileSum, final BatchCallback callback) {
        if (filePaths == null || filePaths.size() == 0) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        final String path = filePaths.get(0);
        File file = new File(path);
        String scretName = String.format("%s/%s/%s/%s", fileName, DateUtil.getUploadFolder(), System.currentTimeMillis(), file.getName());
        uploadCompressed(file, scretName, fileSum - filePaths.size(), fileSum, true, new SingleUploadListener() {
            @Override
            public void onSuccess(String url, ResponseInfo info, JSONObject response) {
                filePaths.remove(path);
                int remainCount = filePaths.size();
                if (callback != null && response != null) {

                    JSONObject data = response.optJSONObject("data");
                    String uploadedUrl = data != null ? data.optString("url") : response.optString("url");
                    callback.onUploaded(remainCount, uploadedUrl);
                }
                uploadBatchWithProgress(filePaths, fileName, fileSum, callback);
            }

            @Override
            public void onProgress(String key, final int progress) {
                super.onProgress(key, progress);
                // onProgress already runs on the main thread via notifyProgress; posting again
                // defers the toast to a later pass of the main loop.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        com.torrerel.commonbase.util.ToastUtils.getInstance().setText("上传的进度" + progress + "%").show();
                    }
                });
            }

            @Override
            public void onFailure(String key, ResponseInfo info, JSONObject response) {
                super.onFailure(key, info, response);
                if (callback != null) {
                    callback.onFailed(filePaths.size());
                }
            }
        });

    }

    /**
     * Like uploadFile, except only files that FileTypeUtils classifies as images are recompressed;
     * other files go up unchanged.
     */
    private void uploadCompressed(File file, String scretName, int current, int sum, boolean isBatch, final SingleUploadListener listener) {
        //创建配置类Configuration的对象
        Configuration config = QiniuUploadManager.configuration();
        //根据刚才创建的配置类的对象创建上传管理类的对象
        final UploadManager uploadManager = new UploadManager(config);
        String imgMd5 = Md5Utils.getFileMd5(file);
        DefaultRequest request = new DefaultRequest();
        request.addParam("fileType", fileType + "");
        request.addParam("taskType", TaskTypeEnum.UPLOAD.getType());
        request.addParam("needTran", "0");
        request.addParam("md5", imgMd5);
        request.addParam("sourceServer", "0");
        ZcqApplication.instance().getNetUtil().request(request, new JsonResponseCallback() {
            @Override
            public void updateUI(String jsonString, boolean flag) {
                super.updateUI(jsonString, flag);
                if (mCode == 200) {
                    QiniuUploadManager.QiniuModel qiniuModel = null;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        qiniuModel = GsonUtils.parseJsonWithGson(jsonObject.optJSONObject("data").toString(), QiniuUploadManager.QiniuModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (qiniuModel == null) {
                        notifyFailure(listener, scretName, null, null);
                        return;
                    }
                    //秒传
                    if (qiniuModel.isExist) {
                        try {
                            JSONObject backJson = new JSONObject();
                            backJson.put("url", qiniuModel.url);
                            notifySuccess(listener, qiniuModel.resName, null, backJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;

                    } else {
                        uploadToken = qiniuModel.token;
                    }

                    boolean isImage = FileTypeUtils.isImage(file.getPath());
                    File uploadFile = file;
                    if (isImage) {
                        String targetPath = ImageDirs.getImageDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                        String localTarget = BitmapUtils.compressAndSave(file.getPath(), targetPath, 80);
                        File targetFile = new File(localTarget);
                        // When compression yields no file, the original image is sent.
                        if (targetFile.exists()) {
                            uploadFile = targetFile;
                        }
                    }


                    uploadManager.put(uploadFile, qiniuModel.resName, uploadToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                JSONObject data = response.optJSONObject("data");
                                if (data != null) {
                                    try {
                                        response.put("url", data.optString("url"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (listener != null) {
                                    notifySuccess(listener, key, info, response);
                                }
                            } else {
                                if (listener != null) {
                                    notifyFailure(listener, key, info, response);
                                }
                            }

                        }
                    }, new UploadOptions(new HashMap<String, String>(), null, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    if (listener != null)
                                        notifyProgress(listener, key, percent);
                                }
                            }
                            , null));
                } else {
                    notifyFailure(listener, scretName, null, null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                notifyFailure(listener, scretName, null, null);
            }
        });
    }

    /**
     * Converts the SDK fraction to a whole percent by truncation: 0.456 becomes 45, and 1.0
     * becomes 100.
     */
    private void notifyProgress(final SingleUploadListener listener, final String key, final double progress) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int percent = (int) (progress * 100);
                    listener.onProgress(key, percent);
                }
            });
        }
    }

    /**
     * Posts rather than calls, so onSuccess runs on the main thread after the current callback
     * returns, even when already on that thread; a null listener is ignored.
     */
    private void notifySuccess(final SingleUploadListener listener, final String key, final ResponseInfo info, final JSONObject response) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(key, info, response);
                }
            });
        }
    }

    /**
     * Posts onFailure to the main thread in the same way; a null listener is ignored.
     */
    private void notifyFailure(final SingleUploadListener listener, final String key, final ResponseInfo info, final JSONObject response) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(key, info, response);
                }
            });
        }
    }
}
