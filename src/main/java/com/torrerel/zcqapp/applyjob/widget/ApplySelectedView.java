/*
 * Four filter tabs sit above a shared content panel. Tapping a tab highlights it, makes the
 * matching fragment the visible one in the frame layout, reveals the panel and logs a tab event;
 * touching the overlay view hides the panel. All four fragments are built up front in initViews,
 * but setActivity attaches only the default one. The other three are added the first time their
 * tab is picked, and after that they are only hidden and shown. setActivity has to run before any
 * tab is tapped, because switchFragment reads the stored activity to get its fragment manager.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.ui.ApplyDefaultFragment;
import com.torrerel.zcqapp.applyjob.ui.ApplyLendingFragment;
import com.torrerel.zcqapp.applyjob.ui.ApplyPayFragment;
import com.torrerel.zcqapp.applyjob.ui.ApplyRefundFragment;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

public class ApplySelectedView extends LinearLayout implements View.OnClickListener {
  private TextView defaultTab, workStateTab, stateTab, otherTab;
  private FrameLayout contentContainer;

  private FrameLayout fragmentContainer;
  /**
   * The fragment now shown. switchFragment compares against it so a tap on the open tab does
   * nothing, and hides it when another fragment takes over.
   */
  private BaseFragment currentFragment;
  private BaseActivity activity;

  private ApplyDefaultFragment defaultFragment;
  private ApplyPayFragment payFragment;
  private ApplyRefundFragment refundFragment;
  private ApplyLendingFragment lendingFragment;

  /**
   * Tabs in display order. highlightTab walks this list, so a tab missing from it would never
   * change color.
   */
  private ArrayList<TextView> tabViews;

  public ApplySelectedView(Context context) {
    super(context);
    initViews(context);
  }

  public ApplySelectedView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  protected int getLayoutId() {
    return R.layout.apply_selected_view;
  }

  protected void initViews(Context context) {
    LayoutInflater.from(context).inflate(getLayoutId(), this);
    defaultTab = (TextView) findViewById(R.id.post_default_textview);
    defaultTab.setOnClickListener(this);
    workStateTab = (TextView) findViewById(R.id.post_work_state);
    workStateTab.setOnClickListener(this);
    stateTab = (TextView) findViewById(R.id.post_state_view);
    stateTab.setOnClickListener(this);
    otherTab = (TextView) findViewById(R.id.post_other_view);
    otherTab.setOnClickListener(this);
    contentContainer = (FrameLayout) findViewById(R.id.post_contet);
    // Returning true consumes every touch on the overlay, so the panel closes and the touch does
    // not reach views beneath it.
    findViewById(R.id.touchView).setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        contentContainer.setVisibility(GONE);
        return true;
      }
    });

    fragmentContainer = (FrameLayout) findViewById(R.id.frame_layout_view);

    tabViews = new ArrayList<>();
    tabViews.add(defaultTab);
    tabViews.add(workStateTab);
    tabViews.add(stateTab);
    tabViews.add(otherTab);

    defaultFragment = ApplyDefaultFragment.newInstance(context);
    payFragment = ApplyPayFragment.newInstance(context);
    refundFragment = ApplyRefundFragment.newInstance(context);
    lendingFragment = ApplyLendingFragment.newInstance(context);

    // Starts with the first tab highlighted to match defaultFragment, which setActivity attaches
    // as the initial content.
    highlightTab(defaultTab);
  }

  public void setActivity(BaseActivity activity) {
    this.activity = activity;
    // Adds rather than replaces, so the default fragment stays in the manager and switchFragment
    // can later hide and show it.
    activity.getSupportFragmentManager().beginTransaction()
        .add(R.id.frame_layout_view, defaultFragment).commit();

    currentFragment = defaultFragment;
  }

  /**
   * Hands the same listener to all four fragments, so whichever tab is open reports through one
   * callback.
   */
  public void setSubmitLiChangeListener(ApplyTypeListener listener) {
    defaultFragment.setListener(listener);
    payFragment.setListener(listener);
    refundFragment.setListener(listener);
    lendingFragment.setListener(listener);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // A tap inside the fast-click window falls through with no tab change, yet trackViewOnClick
    // below still records it.
    if (ClickUtils.isFastClick()) {
    } else {
      if (v == defaultTab) {
        highlightTab(defaultTab);
        switchFragment(currentFragment, defaultFragment);
        contentContainer.setVisibility(VISIBLE);
        // Each branch sends the same event name and id, with a different tab label as the
        // parameter value.
        EventTracker.onEvent("我收到的应聘申请", "tabView",
            102023, EventTracker.buildParams("tab", "应聘状态"));
      } else if (v == workStateTab) {
        highlightTab(workStateTab);
        switchFragment(currentFragment, payFragment);
        contentContainer.setVisibility(VISIBLE);
        EventTracker.onEvent("我收到的应聘申请", "tabView",
            102023, EventTracker.buildParams("tab", "支付状态"));
      } else if (v == stateTab) {
        highlightTab(stateTab);
        switchFragment(currentFragment, refundFragment);
        contentContainer.setVisibility(VISIBLE);
        EventTracker.onEvent("我收到的应聘申请", "tabView",
            102023, EventTracker.buildParams("tab", "退款状态"));
      } else if (v == otherTab) {
        highlightTab(otherTab);
        switchFragment(currentFragment, lendingFragment);
        contentContainer.setVisibility(VISIBLE);
        EventTracker.onEvent("我收到的应聘申请", "tabView",
            102023, EventTracker.buildParams("tab", "放款状态"));
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * 高亮
   *
   * @param tabView
   */
  public void highlightTab(TextView tabView) {
    // The matching tab gets the theme color and the selected arrow as its right-hand drawable, and
    // every other tab is reset, so only one looks active. A view not in tabViews leaves all four
    // reset.
    for (int i = 0; i < tabViews.size(); i++) {
      TextView view = tabViews.get(i);
      if (view == tabView) {
        view.setTextColor(getResources().getColor(R.color.master_them_color));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0);
      } else {
        view.setTextColor(getResources().getColor(R.color.master_text_color_4));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
      }
    }
  }

  public void hideContent() {
    if (contentContainer != null) {
      contentContainer.setVisibility(GONE);
    }
  }

  /**
   * 替换fragment
   */
  private void switchFragment(BaseFragment from, BaseFragment to) {
    // Example: default is current and the pay tab is tapped for the first time. payFragment is not
    // yet added, so the transaction hides default and adds pay. Tapping default again hides pay
    // and shows default, which setActivity added earlier. Tapping the open tab changes nothing.
    if (currentFragment != to) {
      // currentFragment is updated before the commit. from was passed in by the caller, so it
      // still refers to the fragment being hidden.
      currentFragment = to;
      FragmentTransaction ft = activity.getSupportFragmentManager()
          .beginTransaction();
      if (!to.isAdded()) {
        ft.hide(from).add(R.id.frame_layout_view, to).commit();
      } else {
        ft.hide(from).show(to).commit();
      }
    }
  }
}
