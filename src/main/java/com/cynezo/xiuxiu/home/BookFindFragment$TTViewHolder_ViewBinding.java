/*
 * Binds the two views of a BookFindFragment.TTViewHolder from the ad item layout and releases them
 * in unbind, which throws if it is called a second time.
 */
package com.cynezo.xiuxiu.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class BookFindFragment$TTViewHolder_ViewBinding implements Unbinder {
  private BookFindFragment.TTViewHolder target;

  @UiThread
  public BookFindFragment$TTViewHolder_ViewBinding(BookFindFragment.TTViewHolder target,
      View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", FrameLayout.class);
    // adLine is bound as a plain View, so no type cast is applied; only its presence in the layout
    // is required.
    target.adLine = Utils.findRequiredView(source, R.id.ad_line, "field 'adLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookFindFragment.TTViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.adLine = null;
  }
}
