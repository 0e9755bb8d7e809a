/*
 * Binds the eleven views that a BookFindFragment.FindViewHolder shows for one feed item. The
 * constructor finds each id in the item view, casts it to the declared widget type and assigns the
 * matching holder field. unbind nulls every one of those fields so the holder no longer refers to
 * the view tree. Each lookup is required, so a layout missing one of these ids fails when the
 * holder is built rather than on first use.
 */
package com.cynezo.xiuxiu.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.view.radiusview.RadiusTextView;

public class BookFindFragment$FindViewHolder_ViewBinding implements Unbinder {
  private BookFindFragment.FindViewHolder target;

  @UiThread
  public BookFindFragment$FindViewHolder_ViewBinding(BookFindFragment.FindViewHolder target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", ImageView.class);
    target.ivMainLarge = Utils.findRequiredViewAsType(source, R.id.iv_main_large, "field 'ivMainLarge'", ImageView.class);
    target.tvWriter = Utils.findRequiredViewAsType(source, R.id.tv_writer, "field 'tvWriter'", TextView.class);
    target.llFeedDesc = Utils.findRequiredViewAsType(source, R.id.ll_feed_desc, "field 'llFeedDesc'", LinearLayout.class);
    target.linearThreeIv = Utils.findRequiredViewAsType(source, R.id.ll_three_iv, "field 'linearThreeIv'", LinearLayout.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_small_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_small_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_small_3, "field 'iv3'", ImageView.class);
    // The classify id must resolve to a RadiusTextView, not just any TextView, for the cast to
    // succeed.
    target.tvClassify = Utils.findRequiredViewAsType(source, R.id.classify, "field 'tvClassify'", RadiusTextView.class);
    target.tvReadTimes = Utils.findRequiredViewAsType(source, R.id.tv_read_times, "field 'tvReadTimes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookFindFragment.FindViewHolder target = this.target;
    // target is read and cleared first, so calling unbind twice throws on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.ivMain = null;
    target.ivMainLarge = null;
    target.tvWriter = null;
    target.llFeedDesc = null;
    target.linearThreeIv = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.tvClassify = null;
    target.tvReadTimes = null;
  }
}
