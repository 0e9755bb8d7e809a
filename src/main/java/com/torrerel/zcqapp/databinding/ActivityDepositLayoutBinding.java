/*
 * Gives typed access to the two id-carrying views of activity_deposit_layout, the title bar and
 * the pull-to-refresh container. Every static inflate and bind overload routes to DataBindingUtil
 * with this layout id, using the default DataBindingComponent when none is given, and casts the
 * result to this type. ActivityDepositLayoutBindingImpl builds the concrete object and hands both
 * views to the protected constructor here, so the fields are set once and never change.
 */
package com.torrerel.zcqapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;

public abstract class ActivityDepositLayoutBinding extends ViewDataBinding {
  @NonNull
  public final PullRefreshLayout pullToRefresh;

  @NonNull
  public final BaseTitleBar titleBar;

  /**
   * _localFieldCount is the number of observed local fields; ActivityDepositLayoutBindingImpl
   * passes 0.
   */
  protected ActivityDepositLayoutBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, PullRefreshLayout pullToRefresh,
      BaseTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pullToRefresh = pullToRefresh;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityDepositLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the new view is not added to root; root then only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDepositLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil picks the binding class from the layout id, which is why the cast to this
    // type holds.
    return (ActivityDepositLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.activity_deposit_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDepositLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDepositLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a hierarchy
    // itself.
    return (ActivityDepositLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.activity_deposit_layout, null, false, component);
  }

  public static ActivityDepositLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDepositLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must come from activity_deposit_layout; the cast relies on bind returning the
    // binding for that layout id.
    return (ActivityDepositLayoutBinding)bind(component, view, R.layout.activity_deposit_layout);
  }
}
