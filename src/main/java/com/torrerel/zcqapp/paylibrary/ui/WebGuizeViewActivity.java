/*
 * Full-screen page that shows the payment rules in a WebView, loaded from a fixed address
 * constant, with a title-bar back image that closes the page. onCreate sets the layout before
 * looking up views, then configures the WebView, loads the page and styles the status bar.
 */
package com.torrerel.zcqapp.paylibrary.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torrerel.zcqapp.paylibrary.R;
import com.torrerel.zcqapp.paylibrary.utils.HttpUrlContents;
import com.torrerel.zcqapp.paylibrary.utils.StatusBarUtil;

/**
 * 支付规则页面。
 */

public class WebGuizeViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBackImageView;
    private WebView mPayWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_guize_layout);


        mBackImageView = (ImageView) findViewById(R.id.title_bar_back);
        mBackImageView.setOnClickListener(this);

        mPayWebView = (WebView) findViewById(R.id.pay_guize_webview);
        WebSettings webSettings = mPayWebView.getSettings();
        // Scripts stay off, so the DOM storage and geolocation settings below have no script to
        // serve.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 便于自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true); // 保存表单数据
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true); // 设置可以使用localStorage
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        // Repeats the zoom-control setting made above, this time with false; the later call wins,
        // so no built-in zoom controls show.
        webSettings.setBuiltInZoomControls(false);

        mPayWebView.requestFocus();
        // A fixed constant not built from SERVER, so debug mode and setServerUrl do not change it.
        mPayWebView.loadUrl(HttpUrlContents.SERVER_ONLINE_PAY_GUIZE_URL);

        //设置状态栏。
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.translucent(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBackImageView) {
            finish();
        }
    }
}
