/*
 * Generated ButterKnife binder for PushUpdateManagerActivity. It assigns the refresh layout,
 * refresh header, list and the two bulk buttons from the source view. It also wires debounced
 * clicks on close-all and open-all to their handlers. unbind nulls every field, detaches the two
 * listeners, and throws if it is called twice.
 */
package com.cynezo.xiuxiu.shelf.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.pull2refresh.RefreshHeaderView;
import com.cynezo.xiuxiu.common.pull2refresh.layout.PullRefreshLayout;

public class PushUpdateManagerActivity_ViewBinding implements Unbinder {
  private PushUpdateManagerActivity target;
  /**
   * Only the two clickable views are kept, because the other three fields have no listener to
   * detach.
   */
  private View closeAllView;
  private View openAllView;

  @UiThread
  public PushUpdateManagerActivity_ViewBinding(PushUpdateManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step for views that need no click listener.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'mRefreshHeader'", RefreshHeaderView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Views with a click handler are found and cast in separate steps so that the raw view can be
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.closeAll, "field 'mCloseAll' and method 'onCloseAllClick'");
    target.mCloseAll = Utils.castView(view, R.id.closeAll, "field 'mCloseAll'", TextView.class);
    closeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.openAll, "field 'mOpenAll' and method 'onOpenAllClick'");
    target.mOpenAll = Utils.castView(view, R.id.openAll, "field 'mOpenAll'", TextView.class);
    openAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenAllClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushUpdateManagerActivity target = this.target;
    // The target is read into a local and then nulled, so a repeated unbind fails here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRefreshHeader = null;
    target.mRecyclerView = null;
    target.mCloseAll = null;
    target.mOpenAll = null;

    // Removing the listeners releases the callbacks, which capture the activity.
    closeAllView.setOnClickListener(null);
    closeAllView = null;
    openAllView.setOnClickListener(null);
    openAllView = null;
  }
}
