/*
 * Thumbnail card for an image list. setInfo loads the image from a URL string, and updateNum can
 * show the card's 1-based position as a counter. Tapping the container opens the large-image
 * screen. setFixedWidth fixes the card width at 80dp.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.ui.NewLargeImageActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

public class ConcludeImageCardView extends BaseCardView implements View.OnClickListener {

  private LinearLayout container;
  private ImageView imageView;
  private TextView numTextView;


  public ConcludeImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ConcludeImageCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ConcludeImageCardView(Context context) {
    super(context);
  }

  @Override
  protected void  initViews() {
    imageView = (ImageView) findView(R.id.conclude_image_view);
    numTextView = (TextView) findView(R.id.conclude_image_num);
    container = (LinearLayout) findViewById(R.id.conclude_relative_view);
  }

  @Override
  public void setInfo(Object info) {
    // info must be a String URL; any other type throws ClassCastException at the cast.
    ImageLoader2.loadUrl(imageView, (String)info);
  }

  /**
   * 更新num
   */
  public void updateNum(boolean isRefund, boolean fistMore) {
    // fistMore takes precedence: when it is set, the counter is shown even if isRefund is true, so
    // position 2 shows 3. With both false, the counter keeps whatever visibility it had before.
    if (fistMore) {
      numTextView.setVisibility(VISIBLE);
      numTextView.setText(String.valueOf(this.position+1));
    } else if (isRefund) {
      numTextView.setVisibility(GONE);
    }
  }

  /**
   * 宽度
   */
  public void setFixedWidth() {
    // 80dp is converted to pixels for the current screen density before it is applied.
    setInnerViewForRecyclerViewWidth(DensityUtils.dp2px(80f));
  }

   @Override
  public int getLayoutId()
  {
    return R.layout.cardview_conclude_item_layout;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    if (ClickUtils.isFastClick()) {
    } else {
      if (v == container) {
        Intent toBigIntent = new Intent(getBaseActivity(), NewLargeImageActivity.class);
        getBaseActivity().startActivity(toBigIntent);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
