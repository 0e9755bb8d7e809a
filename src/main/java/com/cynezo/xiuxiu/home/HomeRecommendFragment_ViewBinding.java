/*
 * Connects a HomeRecommendFragment to its views. The constructor finds seven views by id in the
 * given root, casts each one and stores it in the fragment's field, then links the search view's
 * click to onSearchClick. unbind undoes this by clearing those fields and the listener. It works
 * only once per binding, because the target reference is cleared on the first call.
 */
package com.cynezo.xiuxiu.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.library.magicindicator.MagicIndicator;

public class HomeRecommendFragment_ViewBinding implements Unbinder {
  private HomeRecommendFragment target;

  /**
   * Keeps the search view so unbind can remove its click listener.
   */
  private View view7f0b0196;

  @UiThread
  public HomeRecommendFragment_ViewBinding(final HomeRecommendFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'mTitleLayout'", ViewGroup.class);
    target.mInsertAdBox = Utils.findRequiredViewAsType(source, R.id.adGift, "field 'mInsertAdBox'", FrameLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.btnLevitate = Utils.findRequiredViewAsType(source, R.id.btn_levitate, "field 'btnLevitate'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fr_home, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'onSearchClick'");
    view7f0b0196 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens SearchActivity
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRecommendFragment target = this.target;
    // The target was set to null by an earlier unbind, so a second call fails here instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mTitleLayout = null;
    target.mInsertAdBox = null;
    target.searchLayout = null;
    target.ivBack = null;
    target.btnLevitate = null;
    target.frameLayout = null;

    view7f0b0196.setOnClickListener(null);
    view7f0b0196 = null;
  }
}
