/*
 * Wires the screening panel's views into ClassifyDetailActivity: the condition RecyclerView and
 * the reset and complete TextViews. Clicks on the last two go to onResetClick and onCompleteClick.
 * unbind nulls the fields and removes both listeners, and it may run only once.
 */
package com.cynezo.xiuxiu.library;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

/**
 * Binds the screening panel (layout_library_classify_child_screening) onto
 * ClassifyDetailActivity: the condition list, and the reset and complete buttons with their
 * clicks.
 */
public class ClassifyDetailActivity_ViewBinding implements Unbinder {
  private ClassifyDetailActivity target;
  private View viewReset;
  private View viewComplete;

  @UiThread
  public ClassifyDetailActivity_ViewBinding(final ClassifyDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mConditionRecyclerView = Utils.findRequiredViewAsType(source, R.id.conditionRecyclerView, "field 'mConditionRecyclerView'", RecyclerView.class);
    // The same view fills mReset and carries the debounced click, and it is kept in viewReset for
    // unbind.
    view = Utils.findRequiredView(source, R.id.reset, "field 'mReset' and method 'onResetClick'");
    target.mReset = Utils.castView(view, R.id.reset, "field 'mReset'", TextView.class);
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "field 'mComplete' and method 'onCompleteClick'");
    target.mComplete = Utils.castView(view, R.id.complete, "field 'mComplete'", TextView.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyDetailActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConditionRecyclerView = null;
    target.mReset = null;
    target.mComplete = null;

    // Listeners are removed so the buttons stop calling into the activity.
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
