/*
 * Links BoyiBottomSheet's list and cancel fields to views in the inflated layout and sends cancel
 * taps to onCancelClick, and unbind undoes both. The required lookups throw when an id is missing
 * or a view has the wrong type, naming the field in the message.
 */
package com.cynezo.xiuxiu.common.view.popupwindow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.view.WrapListView;

public class BoyiBottomSheet_ViewBinding implements Unbinder {
  private BoyiBottomSheet target;

  private View cancelView;

  @UiThread
  public BoyiBottomSheet_ViewBinding(final BoyiBottomSheet target, View view) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(view,
        R.id.listView, "field 'mListView'", WrapListView.class);
    View foundCancel = Utils.findRequiredView(view,
        R.id.cancel, "field 'mCancel' and method 'onCancelClick'");
    target.mCancel = Utils.castView(foundCancel, R.id.cancel, "field 'mCancel'", TextView.class);
    cancelView = foundCancel;
    // The debouncing listener ignores a tap that comes right after another, so a quick double tap
    // calls onCancelClick only once.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    BoyiBottomSheet target = this.target;
    // A second unbind returns here instead of failing on the already nulled cancelView.
    if (target == null) {
      return;
    }
    this.target = null;
    target.mListView = null;
    target.mCancel = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }

}
