/*
 * Binds the ad container of a BookFindFragment.AdViewHolder: the constructor looks up the
 * FrameLayout with id ad_view in the item view and stores it in adView, and unbind releases it.
 */
package com.cynezo.xiuxiu.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class BookFindFragment$AdViewHolder_ViewBinding implements Unbinder {
  private BookFindFragment.AdViewHolder target;

  @UiThread
  public BookFindFragment$AdViewHolder_ViewBinding(BookFindFragment.AdViewHolder target,
      View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookFindFragment.AdViewHolder target = this.target;
    // Clearing target before the field means a second unbind finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
  }
}
