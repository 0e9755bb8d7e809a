/*
 * Wires fragment_book_shelf's views into BookShelfFragment's fields and hooks two clicks: the sign
 * image calls onSignClick and the visitStore view calls onVisitStoreClick. The constructor binds
 * and unbind undoes it; the two clicked views are kept here only so their listeners can be
 * removed. unbind may run only once.
 */
package com.cynezo.xiuxiu.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

/**
 * Binds the shelf's views (fragment_book_shelf) onto BookShelfFragment: the sign button goes to
 * onSignClick and the empty shelf's store button to onVisitStoreClick.
 */
public class BookShelfFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BookShelfFragment target;
  private View viewSign;
  private View viewVisitStore;

  @UiThread
  public BookShelfFragment_ViewBinding(final BookShelfFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source or the view has another
    // type, and the quoted text names the field in that error.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.id_layout_cl_root_test, "field 'layoutTitle'", ConstraintLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The view is found once and serves both the mSign field and the click hook.
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'mSign' and method 'onSignClick'");
    target.mSign = Utils.castView(view, R.id.iv_sign, "field 'mSign'", ImageView.class);
    viewSign = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one burst of taps
    // calls onSignClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_shelf, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoneView = Utils.findRequiredView(source, R.id.none, "field 'mNoneView'");
    target.tvReadTime = Utils.findRequiredViewAsType(source, R.id.tv_user_readtime, "field 'tvReadTime'", TextView.class);
    target.mInsertAdBox = Utils.findRequiredViewAsType(source, R.id.ad_insert_box, "field 'mInsertAdBox'", FrameLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    // visitStore has no field on the fragment; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.visitStore, "method 'onVisitStoreClick'");
    viewVisitStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisitStoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfFragment target = this.target;
    // A second unbind throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.ivBack = null;
    target.mSign = null;
    target.mRecyclerView = null;
    target.mNoneView = null;
    target.tvReadTime = null;
    target.mInsertAdBox = null;
    target.linearLayout = null;

    // Removing the listeners stops the views from calling back into the fragment after unbind.
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewVisitStore.setOnClickListener(null);
    viewVisitStore = null;
  }
}
