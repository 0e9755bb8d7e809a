package com.torrerel.zcqapp.communal.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.users.image.BitmapUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * The two start overloads choose the source: a jobId leads to a download, and a File is shown
 * directly.
 */
public class PostInfoImageActivity extends BaseActivity {
    private String jobId;
    private WebView webView;
    /**
     * Counts repeat downloads. onFinish stops once it exceeds 3, so there are at most five
     * requests: the first plus retries at counts 0 through 3.
     */
    private int retryCount = 0;

    /**
     * Set from the "file" extra or by a download; shareImage and saveImage both read it.
     */
    private File imageFile;

    public static void start(Context context, String jobId) {
        Intent intent = new Intent(context, PostInfoImageActivity.class);
        intent.putExtra("jobId", jobId);
        context.startActivity(intent);
    }

    public static void start(Context context, File file) {
        Intent intent = new Intent(context, PostInfoImageActivity.class);
        intent.putExtra("file", file);
        context.startActivity(intent);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        // Without extras jobId and imageFile stay null, so setupViews takes the download path.
        if (bundle == null) {
            return;
        } else {
            jobId = bundle.getString("jobId");
            imageFile = (File) bundle.getSerializable("file");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity_post_info_image);

        // Transparent, full-screen status bar, with a placeholder view keeping the status bar's
        // height.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .fullScreen(true)
                .statusBarView(R.id.view_status_bar_height)
                .init();

        setupViews();
    }

    private void setupViews() {
        findViewById(R.id.iv_share).setOnClickListener(this::onShareClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        webView = (WebView) findViewById(R.id.webview);
        // Pinch zoom without on-screen zoom buttons; the wide viewport and overview mode fit the
        // image to the screen width.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        if (imageFile != null) {
            // A local file is displayed and the share popup opens at once.
            webView.loadUrl(String.format("file://%s", imageFile.getAbsolutePath()));
            shareImage();
        } else {
            loadImageFromNetwork();
        }
    }

    private void onShareClick(View view) {
        shareImage();
        EventTracker.onEvent("职位图片", "分享");
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void shareImage() {
        // With no file yet, such as while the download runs, the share icon does nothing.
        if (imageFile == null) {
            return;
        }
        // 设置分享内容
        ShareItem shareItem = new ShareItem();
        shareItem.shareType = 2;
        shareItem.shareImageUrl = imageFile.getAbsolutePath();
        ShareBasePopupWindow window = new ShareBasePopupWindow(mContext, shareItem);
        window.setShareSource("职位", "", "职位图片");
        window.show();
        // The added option calls saveImage with the popup window and the option's position.
        window.addOption(R.drawable.ic_save_image, "保存图片", this::saveImage);
    }

    /**
     * Decodes the image file to a bitmap, then asks for WRITE_EXTERNAL_STORAGE and saves the
     * bitmap to the album only if the permission is granted.
     */
    private void saveImage(ShareBasePopupWindow window, int position) {
        ImageLoader2.loadBitmap(mContext, imageFile.getAbsolutePath(), new ImageLoader2.BitmapCallback() {
            @SuppressLint("CheckResult")
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // requestEach emits one Permission for the single permission asked for.
                new RxPermissions(mContext).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe((Consumer<Permission>) permission -> {
                            saveWithPermission(bitmap, permission);
                        });
            }

            private void saveWithPermission(Bitmap bitmap, Permission permission) throws Exception {
                if (permission.granted) {
                    BitmapUtils.saveBitmapToAlbum(mContext, bitmap);
                    ToastUtils.show("保存成功");
                } else {
                    // A toast appears only when the request is denied and the system will not show
                    // a rationale; a denial with a rationale available fails silently.
                    if (!permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.show("保存失败，请开启存储权限");
                    }

                }
            }
        });
    }


    private void loadImageFromNetwork() {
        // Shown for each attempt, including retries, and dismissed in onFinish.
        LoadingPopup.getInstance().show();
        RetrofitManager.getInstance().getJobImage(jobId).subscribe(new CustomerObserver(this, true) {
            @Override
            protected void onSafeNext(Object o) {
                handleImage((ResponseBody) o);
            }

            protected void handleImage(ResponseBody responseBody) {
                super.onSafeNext(responseBody);
                imageFile = saveStreamToFile(responseBody.byteStream());
                // saveStreamToFile returns a file even when the copy fails (deleted, so its length
                // is 0), so this length check also catches failures.
                if (imageFile.length() != 0) {
                    webView.loadUrl(String.format("file://%s", imageFile.getAbsolutePath()));
                    shareImage();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                LoadingPopup.getInstance().dismiss();
                if (retryCount > 3) {
                    return;
                }
                // 未拿到图片时重新请求
                if (imageFile == null || imageFile.length() == 0) {
                    retryCount++;
                    loadImageFromNetwork();
                }
            }
        });
    }

    private File saveStreamToFile(InputStream is) {
        // The current time in milliseconds names the file, giving each download a new .png in the
        // external cache dir.
        File file = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".png");
        // try-with-resources closes the output file and the response stream, even when the copy
        // fails.
        try (OutputStream outstream = new FileOutputStream(file); InputStream input = is) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies 8192-byte chunks until read returns -1 at the end of the stream.
            while ((len = input.read(buffer, 0, 8192)) != -1) {
                outstream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file is deleted, so the returned File reports a length of 0 to the caller.
            file.delete();
        }
        return file;
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }
}
