/*
 * Gives typed access to the five id-carrying views of activity_refund: two TextViews, an EditText,
 * a submit Button and the title bar. Every static inflate and bind overload routes to
 * DataBindingUtil with this layout id, using the default DataBindingComponent when none is given,
 * and casts the result to this type. A concrete subclass supplies the views through the protected
 * constructor, which stores them in final fields.
 */
package com.torrerel.zcqapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

public abstract class ActivityRefundBinding extends ViewDataBinding {
  @NonNull
  public final TextView miaoHint;

  @NonNull
  public final EditText refundEditViewMiao;

  @NonNull
  public final Button refundSubmitView;

  @NonNull
  public final TextView refundrightNumView;

  @NonNull
  public final BaseTitleBar titleBar;

  /**
   * Parameters are ordered by field name, so a subclass must pass its views in exactly this order.
   */
  protected ActivityRefundBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView miaoHint, EditText refundEditViewMiao,
      Button refundSubmitView, TextView refundrightNumView, BaseTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.miaoHint = miaoHint;
    this.refundEditViewMiao = refundEditViewMiao;
    this.refundSubmitView = refundSubmitView;
    this.refundrightNumView = refundrightNumView;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false keeps the new view out of root, which then only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil chooses the binding class from the layout id, which is why the cast holds.
    return (ActivityRefundBinding)DataBindingUtil.inflate(inflater, R.layout.activity_refund, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attaching here, so the caller must add getRoot() to a hierarchy itself.
    return (ActivityRefundBinding)DataBindingUtil.inflate(inflater, R.layout.activity_refund, null, false, component);
  }

  public static ActivityRefundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRefundBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must come from activity_refund; the cast relies on bind returning the binding for
    // that layout id.
    return (ActivityRefundBinding)bind(component, view, R.layout.activity_refund);
  }
}
