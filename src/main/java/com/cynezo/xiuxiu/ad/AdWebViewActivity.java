/*
 * Shows an ad page in a WebView that keeps every link inside itself and turns any download the
 * page starts into an APK download followed by an install prompt. launch() passes the address as
 * the KEY_URL extra. initializeView binds the views and wires back and close. initializeData then
 * sets up the settings, the clients and the download listener before loading that address. A
 * download goes through the system DownloadManager when the downloads provider is enabled, and
 * otherwise the address is handed to a browser. One DownloadCompleteReceiver at a time watches the
 * latest download, launches the installer on success, and is unregistered on the next download or
 * in onDestroy.
 */
package com.cynezo.xiuxiu.ad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.BaseActivity;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.common.view.textview.MarqueeTextView;
import com.cynezo.xiuxiu.newad.utils.AdUtils2;

import java.io.File;

/**
 * 内部广告页
 */
public class AdWebViewActivity extends BaseActivity {

    /**
     * Intent extra holding the page address, read back by loadIntentUrl.
     */
    public static final String KEY_URL = "key_url";

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_tile)
    MarqueeTextView tvTitle;

    /**
     * Receiver for the most recently enqueued download only. It is null before the first download
     * and after onDestroy, and is kept so it can be unregistered before a new one replaces it.
     */
    private DownloadCompleteReceiver downloadReceiver;

    /**
     * Puts url under KEY_URL so loadIntentUrl can load it once the activity has initialized.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, AdWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void initializeView() {
        setContentView(R.layout.activity_ad_web_view);
        ButterKnife.bind(this);

        addTopPaddingOfViewForIntrudeStatusBar(layoutTitle);
        ivBack.setOnClickListener(backClickListener);
        ivClose.setOnClickListener(this::onCloseClicked);

        // The base class title bar is hidden because this layout carries its own title, back and
        // close views.
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * Close ends the page through finishThis no matter how much WebView history exists, unlike
     * back.
     */
    private void onCloseClicked(View view) {
        finishThis();
    }

    /**
     * The back icon behaves like the hardware back key, so both walk the WebView history first.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Steps back one page while the WebView has history, and only at the first page does the
     * activity handle back itself.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps the receiver from outliving the activity. A download still
        // running then finishes without an install prompt.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initializeData() {
        // Settings and clients are applied before loading, so the first page already runs with
        // JavaScript on and its links kept inside the WebView.
        configureWebSettings(webView);
        setupWebView(webView);
        setupDownloadListener(webView);

        loadIntentUrl(getIntent());
    }

    /**
     * 从Intent中获取要加载的地址并进行加载
     * @param intent Intent
     */
    private void loadIntentUrl(Intent intent) {
        // With no extras nothing is loaded and the WebView stays blank.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String url = bundle.getString(KEY_URL);
            webView.loadUrl(url);
        }
    }

    private void setupDownloadListener(WebView webView) {
        // Every download the page triggers is treated as an APK. Only url is used, and the user
        // agent, content disposition, MIME type and length are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                startDownload(url);
            }
        });
    }

    /**
     * Returns the system DownloadManager only when the service exists and the downloads provider
     * app is not disabled. Otherwise it returns null, so startDownload falls back to the browser.
     */
    private static DownloadManager getDownloadManager(Context context) {
        DownloadManager downloadManager;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return null;
        }

        // 查询失败时按下载服务不可用处理
        int state = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // getApplicationEnabledSetting throws IllegalArgumentException for a package that is not
        // installed, and swallowing it leaves state at its disabled default.
        try {
            state = context.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (IllegalArgumentException e) {
        }
        // The default and enabled states both pass, while any of the three disabled states returns
        // null.
        if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == state || PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER == state || PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED == state) {
            return null;
        }

        return downloadManager;
    }

    /**
     * 开始下载
     * @param url  URL
     */
    private void startDownload(String url) {
        // The toast shows even when the download then falls back to the browser.
        AppUtils2.showToast("开始下载...");

        DownloadManager downloadManager = getDownloadManager(this);
        if (downloadManager == null) {
            openInBrowser(url);
            return;
        }

        // The name is guessed from the url with the APK MIME type as a hint. A guess without the
        // suffix gets .apk appended, so "game" becomes "game.apk", while "app.apk" stays as it is.
        String fileName = URLUtil.guessFileName(url, null, "application/vnd.android.package-archive");
        if (!fileName.endsWith(".apk")) {
            fileName += ".apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // path points into the same app-specific Downloads directory that
        // setDestinationInExternalFilesDir writes to, so the receiver can install from it.
        File downloadDirectory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadDirectory, fileName);
        String path = file.getAbsolutePath();

        request.setDestinationInExternalFilesDir(getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, fileName);
        // Mobile and Wi-Fi are allowed here, but setAllowedOverMetered(false) below further limits
        // the download to unmetered connections.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.allowScanningByMediaScanner();  // 设置为可被媒体扫描器找到
        request.setAllowedOverMetered(false); // 禁止在计费网络下载
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE); // 设置通知的显示类型，下载进行时显示通知
        request.setMimeType("application/vnd.android.package-archive");
        // enqueue returns the id that the completion receiver uses to query this download's
        // status.
        long downloadId = downloadManager.enqueue(request);

        // Only the latest download is tracked. An earlier receiver is dropped, so an older
        // download that finishes later gets no install prompt.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        downloadReceiver = new DownloadCompleteReceiver(downloadId, path);
        // ACTION_DOWNLOAD_COMPLETE fires for downloads across the system, so the receiver checks
        // its own id by query.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Holds one download id and its target path, and on a completion broadcast installs the APK if
     * that download succeeded.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        private long downloadId;
        private String apkPath;

        public DownloadCompleteReceiver(long downloadId, String apkPath) {
            this.downloadId = downloadId;
            this.apkPath = apkPath;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Looks up the stored id instead of reading the id carried by the broadcast. Only
            // STATUS_SUCCESSFUL leads to install, and pending or failed rows are ignored.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    installApk(this.apkPath);
                }
            }
            // The cursor is closed whether or not a row was found.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 在浏览器中打开地址
     * @param url URL
     */
    private void openInBrowser(String url) {
        // Hands the address to whichever app handles ACTION_VIEW for it, normally a browser.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 安装应用
     * @param fileName apk文件路径
     */
    private void installApk(String fileName) {
        Intent intent = new Intent();
        // NEW_TASK starts the installer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(fileName);
        Uri apkUri;
        // From Android N a file Uri cannot be passed to another app, so a FileProvider content Uri
        // is used with read permission granted. Older versions use the plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(this, AdUtils2.getFileProviderAuthority(context), file);
        } else {
            apkUri = Uri.fromFile(file);
        }
        // 通过Intent安装APK文件
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void setupWebView(final WebView webView) {
        /*
         * 所有URL都直接在当前webView中加载.
         */
        WebViewClient webViewClient = new WebViewClient() {
            // Returning true marks the url as handled here. The load then runs through loadUrl in
            // this WebView, which also records it in the back history.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Placeholder text until onReceivedTitle supplies the page's own title.
                tvTitle.setText("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the base class loading layout once any page finishes.
                mLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(webView, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Skips a title that appears inside the current url, such as the bare address, so
                // the bar keeps the loading text or the earlier title.
                if (title != null && !view.getUrl().contains(title)) {
                    tvTitle.setText(title);
                }
            }
        };

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
    }

    private void configureWebSettings(WebView webView) {
        WebSettings ws = webView.getSettings();
        // 设置居中
        ws.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode fits pages laid out for a wider screen to the
        // device width.
        ws.setUseWideViewPort(true);
        // JavaScript and DOM storage are enabled for scripted pages.
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // 隐藏缩放控件
        ws.setDisplayZoomControls(false);
        ws.setBuiltInZoomControls(false);
        // A fixed 100 percent text zoom keeps page text from following the system font size.
        ws.setTextZoom(100);
        ws.setAllowFileAccess(true);
        ws.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content, which the default mode
            // on Lollipop and later blocks.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ws.setLoadsImagesAutomatically(true);
    }
}
