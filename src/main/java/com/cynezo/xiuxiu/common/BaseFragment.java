/*
 * Builds each tab on the shared activity_base layout. onCreateView inflates the layout and keeps
 * its title bar, loading, content and error views. onViewCreated then calls bindView, fetchData
 * and the first visibility callback, in that order. Tapping the error view hides it, shows the
 * loading view and calls reload(), which fetches again unless a subclass overrides it. One
 * non-cancellable progress dialog is made on first use and reused.
 */
package com.cynezo.xiuxiu.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.utils.StatusBarUtils;
import com.cynezo.xiuxiu.common.view.TitleBar;

/**
 * The reader's tabs: the same frame as BaseActivity (title bar, loading, content, error). The
 * views are built in bindView(), the data loaded in fetchData() once the view exists, and
 * onFragmentVisibleChange() tells when the tab is shown or hidden.
 */
public abstract class BaseFragment extends Fragment {
    public Activity context;
    protected TitleBar mTitleBar;
    protected View mLoadingLayout;
    protected FrameLayout mContentLayout;
    protected View mWrongLayout;
    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity is taken when the view is made. showLoading builds its dialog on it,
        // so call showLoading only after onCreateView.
        context = getActivity();
        // Inflated with attachToRoot false, because the fragment attaches the returned root
        // itself.
        View root = inflater.inflate(R.layout.activity_base, container, false);
        mTitleBar = root.findViewById(R.id.titleBar);
        mLoadingLayout = root.findViewById(R.id.loadingLayout);
        mContentLayout = root.findViewById(R.id.contentLayout);
        mWrongLayout = root.findViewById(R.id.wrongLayout);
        mWrongLayout.setOnClickListener(v -> {
            mWrongLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            reload();
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindView runs before fetchData so the fetch can fill the views it made.
        bindView();
        fetchData();
        // Called once here with the current state, because onHiddenChanged fires only on later
        // show or hide changes, not when the tab first appears.
        onFragmentVisibleChange(!isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onFragmentVisibleChange(!hidden);
    }

    protected abstract void bindView();

    protected abstract void fetchData();

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /** Loads the tab's data again after an error. */
    protected void reload() {
        fetchData();
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Dismisses only a dialog that is showing, so calling this before any showLoading, or
        // twice, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void addTopPaddingOfViewForIntrudeStatusBar(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
