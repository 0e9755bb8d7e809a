/*
 * Generated ButterKnife binder for ManagePopup. The constructor finds the four menu views in the
 * given source view and assigns them to the popup's fields. It gives each one a debounced click
 * listener that calls the matching handler. unbind clears the fields and the listeners, and it may
 * run only once.
 */
package com.cynezo.xiuxiu.shelf.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class ManagePopup_ViewBinding implements Unbinder {
  private ManagePopup target;
  /**
   * These four fields keep the clickable views so that unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View showModeView;
  private View editShelfView;
  private View readHistoryView;
  private View updatePushView;

  @UiThread
  public ManagePopup_ViewBinding(ManagePopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the source layout; the description string
    // names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.showMode, "field 'mShowMode' and method 'onShowModeClick'");
    target.mShowMode = Utils.castView(view, R.id.showMode, "field 'mShowMode'", TextView.class);
    showModeView = view;
    // Clicks go through ButterKnife's debouncing listener, which filters rapid repeated taps
    // before it calls the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowModeClick();
      }
    });
    // Each of the remaining three views follows the same find, cast, store and listen sequence
    // with its own id and handler.
    view = Utils.findRequiredView(source, R.id.editShelf, "field 'mEditShelf' and method 'onEditShelfClick'");
    target.mEditShelf = Utils.castView(view, R.id.editShelf, "field 'mEditShelf'", TextView.class);
    editShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditShelfClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.readHistory, "field 'mReadHistory' and method 'onReadHistoryClick'");
    target.mReadHistory = Utils.castView(view, R.id.readHistory, "field 'mReadHistory'", TextView.class);
    readHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.updatePush, "field 'mUpdatePush' and method 'onUpdatePushClick'");
    target.mUpdatePush = Utils.castView(view, R.id.updatePush, "field 'mUpdatePush'", TextView.class);
    updatePushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdatePushClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagePopup target = this.target;
    // Reading target into a local lets its fields be cleared after this.target is nulled, and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowMode = null;
    target.mEditShelf = null;
    target.mReadHistory = null;
    target.mUpdatePush = null;

    // Each anonymous listener captures the popup, so removing them drops those references along
    // with the stored views.
    showModeView.setOnClickListener(null);
    showModeView = null;
    editShelfView.setOnClickListener(null);
    editShelfView = null;
    readHistoryView.setOnClickListener(null);
    readHistoryView = null;
    updatePushView.setOnClickListener(null);
    updatePushView = null;
  }
}
