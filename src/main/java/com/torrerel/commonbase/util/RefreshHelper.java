/*
 * Finishes a SmartRefreshLayout's pull-to-refresh or load-more after a list request. It then shows
 * or hides an empty-hint TextView depending on whether the list has items. handleLoadResult can
 * swap that hint for a network-error text. It remembers each view's original text so that the next
 * result without an error restores it.
 */
package com.torrerel.commonbase.util;

import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表请求结束后的收尾：结束下拉刷新或上拉加载，列表为空时显示空提示。
 */
public class RefreshHelper {

    /**
     * Holds the original hint for each empty view only while the error text is shown. The weak
     * keys let views that are gone be collected.
     */
    private static final Map<TextView, CharSequence> sDefaultTexts = new WeakHashMap<>();

    public static void finishLoading(boolean refresh, SmartRefreshLayout refreshLayout, List<?> items, TextView emptyView) {
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 同 finishLoading；请求因网络出错时空提示改为网络错误 */
    public static void handleLoadResult(boolean refresh, SmartRefreshLayout refreshLayout, List<?> items, TextView emptyView,
                                        boolean hasNetError) {
        if (hasNetError) {
            // The original is saved just once, so that repeated errors don't overwrite it with the
            // error text itself.
            if (!sDefaultTexts.containsKey(emptyView)) {
                sDefaultTexts.put(emptyView, emptyView.getText());
            }
            emptyView.setText("网络连接失败，请检查网络后重试");
        } else if (sDefaultTexts.containsKey(emptyView)) {
            emptyView.setText(sDefaultTexts.remove(emptyView));
        }
        finishLoading(refresh, refreshLayout, items, emptyView);
    }
}
