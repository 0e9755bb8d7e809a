/*
 * Binds the textView field of a SearchHistoryAdapter history row by id and nulls it on unbind,
 * which throws if called a second time.
 */
package com.cynezo.xiuxiu.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class SearchHistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.HistoryViewHolder target;

  @UiThread
  public SearchHistoryAdapter$HistoryViewHolder_ViewBinding(SearchHistoryAdapter.HistoryViewHolder target,
      View source) {
    this.target = target;

    // Fails when the row layout has no textView id or that view is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryAdapter.HistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
