package com.cynezo.xiuxiu.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.manager.UmengManager;
import com.cynezo.xiuxiu.common.utils.StatusBarUtils;
import com.cynezo.xiuxiu.common.view.TitleBar;

/**
 * The reader's screens: a title bar over a frame that shows the loading view, the content (what
 * setContentView puts in) or the error view, whose retry calls reload(). Subclasses build their
 * views in initializeView() and load their data in initializeData().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity context;
    protected Activity mContext;
    protected ViewGroup mRootLayout;
    protected TitleBar mTitleBar;
    protected View mLoadingLayout;
    protected FrameLayout mContentLayout;
    protected View mWrongLayout;
    protected int mCheckedColor;
    protected int mNormalColor;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        mCheckedColor = ContextCompat.getColor(this, R.color.xx_theme);
        mNormalColor = ContextCompat.getColor(this, R.color.text_color2);
        super.setContentView(R.layout.activity_base);
        mRootLayout = findViewById(R.id.rootLayout);
        mTitleBar = findViewById(R.id.titleBar);
        mLoadingLayout = findViewById(R.id.loadingLayout);
        mContentLayout = findViewById(R.id.contentLayout);
        mWrongLayout = findViewById(R.id.wrongLayout);
        mTitleBar.setLeftImageViewOnClickListener(v -> onBackPressed());
        mWrongLayout.setOnClickListener(v -> {
            mWrongLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            reload();
        });
        initializeView();
        initializeData();
    }

    /** The screen's own layout goes in the content frame, under the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        mContentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContentLayout, true);
    }

    protected abstract void initializeView();

    protected abstract void initializeData();

    /** Loads the screen's data again after an error. */
    protected void reload() {
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Moves a view that lies under the transparent status bar down by the bar's height. */
    protected void addTopPaddingOfViewForIntrudeStatusBar(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Counts an opening of the screen from a pushed message (the intent's "push"). */
    protected void handleOpenClick() {
        if (getIntent().getBooleanExtra("push", false)) {
            UmengManager.INSTANCE.onEvent(this, "push_open");
        }
    }

    /** Closes the screen (after a change that makes it stale, such as a sign-out). */
    protected void finishThis() {
        finish();
    }

    protected int getResColor(int res) {
        return ContextCompat.getColor(this, res);
    }

    protected void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(getResColor(colorRes));
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
