/*
 * A row of six status tabs drives a pager. Each tab maps to a fixed page index in layout order,
 * from 0 for the first tab to 5 for the last, and a tap jumps straight to that page. setViewPager
 * must be called first, since onClick uses the stored pager without a check.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.utils.ClickUtils;

public class ApplyTabIndicator extends RelativeLayout implements View.OnClickListener {
  // tab
  private RelativeLayout allTab, dealTab, dealingTab, dontTab, finishTab, endTab;

  private BaseViewPager viewPager;

  public ApplyTabIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  /**
   * Inflates the tab layout into this view, then registers the view itself as the click listener
   * for every tab.
   */
  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.apply_tab_indicator, this);
    allTab = (RelativeLayout) findViewById(R.id.all_layout_new);
    allTab.setOnClickListener(this);
    dealTab = (RelativeLayout) findViewById(R.id.deale_layout_view);
    dealTab.setOnClickListener(this);
    dealingTab = (RelativeLayout) findViewById(R.id.dealeing_layout_view);
    dealingTab.setOnClickListener(this);
    dontTab = (RelativeLayout) findViewById(R.id.dont_layout_view);
    dontTab.setOnClickListener(this);
    finishTab = (RelativeLayout) findViewById(R.id.finish_layout_view);
    finishTab.setOnClickListener(this);
    endTab = (RelativeLayout) findViewById(R.id.end_layout_view);
    endTab.setOnClickListener(this);
  }

  /**
   * The pager that the tabs switch; its host sets it before a tab can be tapped.
   */
  public void setViewPager(BaseViewPager viewPager) {
    this.viewPager = viewPager;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // A tap inside the fast-click window changes no page, but the click is still tracked below.
    if (ClickUtils.isFastClick()) {
    } else {
      if (v == allTab) {
        // The second argument false switches pages without the scroll animation. Page indices must
        // match the order of pages in the pager's adapter.
        viewPager.setCurrentItem(0, false);
      } else if (v == dealTab) {
        viewPager.setCurrentItem(1, false);
      } else if (v == dealingTab) {
        viewPager.setCurrentItem(2, false);
      } else if (v == dontTab) {
        viewPager.setCurrentItem(3, false);
      } else if (v == finishTab) {
        viewPager.setCurrentItem(4, false);
      } else if (v == endTab) {
        viewPager.setCurrentItem(5, false);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
