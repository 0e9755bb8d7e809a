/*
 * Binds BoyiItemView's fields to views in an inflated hierarchy and unbinds them. The constructor
 * finds each view by id in source and assigns it to the target's field, throwing if a view is
 * missing or has the wrong type. unbind nulls the same fields and drops the target, so the
 * bindings can be cleared only once.
 */
package com.cynezo.xiuxiu.common.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class BoyiItemView_ViewBinding implements Unbinder {
  private BoyiItemView target;

  @UiThread
  public BoyiItemView_ViewBinding(BoyiItemView target, View source) {
    // Holding the target is what lets unbind check whether the bindings were already cleared.
    this.target = target;

    // The string names the field in the error thrown when no view has this id.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    // The typed lookup also checks the view's class, so a layout that uses another widget under
    // this id fails here and not later.
    target.mItemIcon = Utils.findRequiredViewAsType(source, R.id.itemIcon, "field 'mItemIcon'", ImageView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.itemTitle, "field 'mItemTitle'", TextView.class);
    target.mItemSubTitle = Utils.findRequiredViewAsType(source, R.id.itemSubTitle, "field 'mItemSubTitle'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", TextView.class);
    target.mTipGroup = Utils.findRequiredViewAsType(source, R.id.tipGroup, "field 'mTipGroup'", LinearLayout.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvRedDot = Utils.findRequiredViewAsType(source, R.id.tv_red_dot, "field 'tvRedDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoyiItemView target = this.target;
    // A second unbind throws instead of running silently, because the target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.mItemIcon = null;
    target.mItemTitle = null;
    target.mItemSubTitle = null;
    target.mButton = null;
    target.mTipGroup = null;
    target.mTip = null;
    target.mCheckBox = null;
    target.tvDesc = null;
    target.tvRedDot = null;
  }
}
