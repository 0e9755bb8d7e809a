/*
 * Connects the work-detail activity to its layout: one pass over the source view fills the
 * activity's view fields, and five clickable views get handlers that call the activity's click
 * methods. The binding keeps the activity and those five views so that unbind can reverse
 * everything later. A binding should be unbound once, after which it no longer holds the activity,
 * the activity's bound fields are null and the five views have no click listener.
 */
package com.cynezo.xiuxiu.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.view.AutoRollBanner;
import com.cynezo.xiuxiu.common.view.FlowLayout;
import com.cynezo.xiuxiu.common.view.radiusview.RadiusTextView;
import com.cynezo.xiuxiu.common.view.textview.ExpandableTextView;
import com.cynezo.xiuxiu.newad.view.AD_Banner_View;

public class WorkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  private WorkDetailActivity target;

  /**
   * The clickable views are kept here apart from the activity's fields so unbind can remove their
   * listeners; moreComment, newChapter and doReward have no activity field at all.
   */
  private View doCollectView;

  private View startReadView;

  private View moreCommentView;

  private View newChapterView;

  private View doRewardView;

  @UiThread
  public WorkDetailActivity_ViewBinding(final WorkDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mClickCount = Utils.findRequiredViewAsType(source, R.id.clickCount, "field 'mClickCount'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.cp, "field 'mAuthor'", TextView.class);
    target.mWordTotal = Utils.findRequiredViewAsType(source, R.id.wordTotal, "field 'mWordTotal'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", ExpandableTextView.class);
    target.mNewChapterName = Utils.findRequiredViewAsType(source, R.id.newChapterName, "field 'mNewChapterName'", TextView.class);
    target.mDetailType = Utils.findRequiredViewAsType(source, R.id.detail_type, "field 'mDetailType'", RadiusTextView.class);
    target.mDetailStatus = Utils.findRequiredViewAsType(source, R.id.detail_status, "field 'mDetailStatus'", TextView.class);
    // Layout containers and the divider are bound as plain View, so no cast is made and any view
    // type in the layout is accepted.
    target.mFansLayout = Utils.findRequiredView(source, R.id.fansLayout, "field 'mFansLayout'");
    target.mBannerLayout = Utils.findRequiredView(source, R.id.bannerLayout, "field 'mBannerLayout'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", AutoRollBanner.class);
    target.mSortRecommendLayout = Utils.findRequiredView(source, R.id.sortRecommendLayout, "field 'mSortRecommendLayout'");
    target.mSortRecyclerView = Utils.findRequiredViewAsType(source, R.id.sortRecyclerView, "field 'mSortRecyclerView'", RecyclerView.class);
    // The description names both the field and the handler, so a missing id points to both in the
    // error.
    view = Utils.findRequiredView(source, R.id.doCollect, "field 'mDoCollect' and method 'onCollectClick'");
    target.mDoCollect = view;
    doCollectView = view;
    // A debouncing listener drops repeat taps that arrive before the first click has been handled,
    // so onCollectClick is not fired twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectClick();
      }
    });
    target.mCollect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'mCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.startRead, "field 'mStartRead' and method 'onStartReadClick'");
    // The view is found once as a plain View and then cast, so the raw view can still be kept for
    // its listener while the activity gets the TextView.
    target.mStartRead = Utils.castView(view, R.id.startRead, "field 'mStartRead'", TextView.class);
    startReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartReadClick();
      }
    });
    target.tvReading = Utils.findRequiredViewAsType(source, R.id.tv_reading, "field 'tvReading'", TextView.class);
    target.tvChapterType = Utils.findRequiredViewAsType(source, R.id.tv_chapter_type, "field 'tvChapterType'", TextView.class);
    target.adBannerView = Utils.findRequiredViewAsType(source, R.id.banner_ad_box, "field 'adBannerView'", AD_Banner_View.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line_2, "field 'viewLine'");
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", TextView.class);
    target.tvHotScore = Utils.findRequiredViewAsType(source, R.id.tv_hot_score, "field 'tvHotScore'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.tvScale = Utils.findRequiredViewAsType(source, R.id.tv_scale, "field 'tvScale'", TextView.class);
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", FlowLayout.class);
    // This view is only looked up to attach the click handler; the activity keeps no reference to
    // it.
    view = Utils.findRequiredView(source, R.id.moreComment, "method 'onMoreCommentClick'");
    moreCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.newChapter, "method 'onNewChapterClick'");
    newChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewChapterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.doReward, "method 'onRewardClick'");
    doRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRewardClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is needed because this.target is cleared on the next lines, but the activity's
    // fields still have to be nulled through it.
    WorkDetailActivity target = this.target;
    // A second call to unbind throws rather than clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released even if the activity object itself lives on.
    target.mScrollView = null;
    target.mCover = null;
    target.mTitle = null;
    target.mClickCount = null;
    target.mAuthor = null;
    target.mWordTotal = null;
    target.mDescription = null;
    target.mNewChapterName = null;
    target.mDetailType = null;
    target.mDetailStatus = null;
    target.mFansLayout = null;
    target.mBannerLayout = null;
    target.mBanner = null;
    target.mSortRecommendLayout = null;
    target.mSortRecyclerView = null;
    target.mDoCollect = null;
    target.mCollect = null;
    target.mStartRead = null;
    target.tvReading = null;
    target.tvChapterType = null;
    target.adBannerView = null;
    target.viewLine = null;
    target.tvScore = null;
    target.tvPercentage = null;
    target.tvHotScore = null;
    target.tvHot = null;
    target.tvScale = null;
    target.llTag = null;
    target.mFlowLayout = null;

    // Each anonymous listener holds the activity, so it is removed from its view before the view
    // reference is dropped; otherwise the views would keep the activity reachable.
    doCollectView.setOnClickListener(null);
    doCollectView = null;
    startReadView.setOnClickListener(null);
    startReadView = null;
    moreCommentView.setOnClickListener(null);
    moreCommentView = null;
    newChapterView.setOnClickListener(null);
    newChapterView = null;
    doRewardView.setOnClickListener(null);
    doRewardView = null;
  }
}
