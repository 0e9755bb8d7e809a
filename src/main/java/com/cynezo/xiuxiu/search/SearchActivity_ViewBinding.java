/*
 * Binds SearchActivity's annotated view fields to views found by id in a source view, and wires
 * clicks on switchKeys and clear to onSwitchKeys and onClearClick through debouncing listeners.
 * The constructor does every lookup and sets up both listeners, and unbind reverses this by
 * nulling each field it set and detaching both listeners. The two clickable views are also kept in
 * fields of their own, so unbind can reach them after the activity's fields are nulled.
 */
package com.cynezo.xiuxiu.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.pull2refresh.LoadFooterView;
import com.cynezo.xiuxiu.common.pull2refresh.layout.PullRefreshLayout;
import com.cynezo.xiuxiu.common.scrollayout.RecyclerFrameLayout;
import com.cynezo.xiuxiu.common.scrollayout.ScrollLayout;
import com.cynezo.xiuxiu.common.view.FlowLayout;
import com.cynezo.xiuxiu.newad.view.AD_Banner_View;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind uses null here to detect a second call.
   */
  private SearchActivity target;

  private View viewSwitchKeys;

  private View viewClear;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup carries the field name for its error message; the required lookups fail when the
    // id is missing and, for typed ones, when the view is of another type.
    target.mResultPanel = Utils.findRequiredView(source, R.id.resultPanel, "field 'mResultPanel'");
    target.mResultNum = Utils.findRequiredViewAsType(source, R.id.resultNum, "field 'mResultNum'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mLoadFooter = Utils.findRequiredViewAsType(source, R.id.loadFooter, "field 'mLoadFooter'", LoadFooterView.class);
    target.mResultView = Utils.findRequiredViewAsType(source, R.id.resultView, "field 'mResultView'", RecyclerView.class);
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollLayout, "field 'mScrollLayout'", ScrollLayout.class);
    target.mRecommendLayout = Utils.findRequiredView(source, R.id.recommendLayout, "field 'mRecommendLayout'");
    target.mRecyclerFrameLayout = Utils.findRequiredViewAsType(source, R.id.recyclerFrameLayout, "field 'mRecyclerFrameLayout'", RecyclerFrameLayout.class);
    target.mHotSearchKeyLayout = Utils.findRequiredView(source, R.id.hotSearchKeyLayout, "field 'mHotSearchKeyLayout'");
    // The chained assignment stores one view both in the activity field and in viewSwitchKeys.
    viewSwitchKeys = target.mSwitchKeys = Utils.findRequiredView(source, R.id.switchKeys, "field 'mSwitchKeys' and method 'onSwitchKeys'");
    viewSwitchKeys.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchKeys();
      }
    });
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", FlowLayout.class);
    target.mHotSearchWorkLayout = Utils.findRequiredView(source, R.id.hotSearchWorkLayout, "field 'mHotSearchWorkLayout'");
    target.mHotSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.hotSearchRecyclerView, "field 'mHotSearchRecyclerView'", RecyclerView.class);
    target.adBannerView = Utils.findRequiredViewAsType(source, R.id.banner_ad_box, "field 'adBannerView'", AD_Banner_View.class);
    View view;
    // The clear view only triggers a method and has no activity field, so only this binding holds
    // it.
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClearClick'");
    viewClear = view;
    viewClear.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultPanel = null;
    target.mResultNum = null;
    target.mRefreshLayout = null;
    target.mLoadFooter = null;
    target.mResultView = null;
    target.mScrollLayout = null;
    target.mRecommendLayout = null;
    target.mRecyclerFrameLayout = null;
    target.mHotSearchKeyLayout = null;
    target.mSwitchKeys = null;
    target.mFlowLayout = null;
    target.mHotSearchWorkLayout = null;
    target.mHotSearchRecyclerView = null;
    target.adBannerView = null;

    // Removing the listeners means the views no longer hold listeners that capture the activity.
    viewSwitchKeys.setOnClickListener(null);
    viewSwitchKeys = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
