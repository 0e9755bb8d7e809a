/*
 * Generated ButterKnife binder for EditPopup. The constructor finds the delete view in the popup
 * content, stores it in mDelete and routes debounced clicks to onDeleteClick, and unbind undoes
 * both.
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

public class EditPopup_ViewBinding implements Unbinder {
  private EditPopup target;
  /**
   * Kept so that unbind can detach the click listener after the target field is cleared.
   */
  private View deleteView;

  @UiThread
  public EditPopup_ViewBinding(EditPopup target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onDeleteClick'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPopup target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDelete = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
