/*
 * Sets a BaseQuickAdapter's empty view to show one of three list states: a centered spinner while
 * loading, a no-data text, or an error text. Each call builds a fresh view from the context
 * returned by AppContextUtils and replaces the previous empty view. Callers switch states by
 * calling the matching method.
 */
package com.torrerel.commonbase.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表的加载状态：数据为空时，适配器的空布局依次显示“加载中”“暂无数据”或“加载失败”；
 * 加载失败时上拉加载也置为失败（可点击重试）。
 */
public class RecyclerViewUtils {

    public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Builds a centered label with 40dp of padding on every side, converted to pixels through
     * DensityUtils.
     */
    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 40);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    // ---- 加载中 ----

    public static void showLoading(BaseQuickAdapter<?, ?> adapter) {
        Context context = AppContextUtils.getContext();
        FrameLayout layout = new FrameLayout(context);
        int padding = DensityUtils.dp2px(context, 40);
        layout.setPadding(0, padding, 0, padding);
        // The FrameLayout with WRAP_CONTENT and CENTER keeps the spinner at its own size in the
        // middle, with 40dp above and below it.
        layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adapter.setEmptyView(layout);
    }

    // ---- 加载完成 ----

    public static void showEmpty(BaseQuickAdapter<?, ?> adapter) {
        adapter.setEmptyView(text(AppContextUtils.getContext(), "暂无数据"));
    }

    // ---- 加载失败 ----

    public static void showError(BaseQuickAdapter<?, ?> adapter) {
        // Also marks the adapter's load-more as failed, so a failed paging request shows the
        // failure footer as well as the error empty view.
        adapter.loadMoreFail();
        adapter.setEmptyView(text(AppContextUtils.getContext(), "加载失败，请稍后重试"));
    }
}
